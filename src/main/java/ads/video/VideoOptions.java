package ads.video;

import com.google.android.gms.internal.ads.fy;

/**
 * Options that should be applied to video ads.
 */
public final class VideoOptions {
    // Is Ad muted?
    private final boolean startMuted;

    // Does User want custom control?
    private final boolean customControlsRequested;

    // Does User want to click on the ad to expand?
    private final boolean clickToExpandRequested;


    /* Reads the options from the given fy object. */
    public VideoOptions(fy options){
        // The three flags are copied once, so later changes to options do not show here. A null
        // options throws NullPointerException.
        this.startMuted = options.c;
        this.customControlsRequested = options.d;
        this.clickToExpandRequested = options.e;
    }

    public boolean isClickToExpandRequested() {
        return clickToExpandRequested;
    }

    public boolean isCustomControlsRequested() {
        return customControlsRequested;
    }

    public boolean isStartMuted() {
        return startMuted;
    }
}
