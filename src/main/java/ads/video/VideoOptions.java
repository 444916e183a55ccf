package ads.video;

import com.google.android.gms.internal.ads.VideoOptionsParcel;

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


    /* Reads the options from the given VideoOptionsParcel. */
    public VideoOptions(VideoOptionsParcel options){
        // The three flags are copied once, so later changes to options do not show here. A null
        // options throws NullPointerException.
        this.startMuted = options.startMuted;
        this.customControlsRequested = options.customControlsRequested;
        this.clickToExpandRequested = options.clickToExpandRequested;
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
