/*
 * Robolectric tests. One checks that a VideoController logs a failing RemoteException under "Ads",
 * keeps the callbacks it was given, and passes them wrapped to the next controller set. The other
 * checks that VideoOptions takes its values at construction, what AdSizeFactory answers for four
 * kinds of size, and that VideoMetadataKeys has a single key.
 */
package ads.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.os.RemoteException;

import com.google.android.gms.internal.ads.VideoLifecycleCallbacksWrapper;
import com.google.android.gms.internal.ads.VideoOptionsParcel;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class VideoTest {

    @Test
    public void controllerLogsFailureKeepsCallbacksAndSendsThemOn() {
        VideoController controller = new VideoController();
        VideoController.VideoLifecycleCallbacks callbacks = new VideoController.VideoLifecycleCallbacks() {};
        RemoteException failure = new RemoteException("down");
        // The first controller throws on every call, so setting the callbacks makes it fail and
        // log.
        controller.setVideoController(wrapped -> { throw failure; });
        controller.setVideoLifecycleCallbacks(callbacks);
        // The first "Ads" log entry must carry this exact exception.
        assertSame(failure, ShadowLog.getLogsForTag("Ads").get(0).throwable);

        List<VideoLifecycleCallbacksWrapper> received = new ArrayList<>();
        // Once set, the new controller receives the kept callbacks before the assertion reads
        // them.
        controller.setVideoController(received::add);
        assertSame(callbacks, received.get(0).callbacks());
    }

    private static String answers(AdSize s) {
        // Builds text such as "flexible 50-50": the flags that hold, then the min and max heights.
        return (AdSizeFactory.isFixedSize(s) ? "fixed " : "") + (AdSizeFactory.isFlexible(s) ? "flexible " : "")
            + (AdSizeFactory.isAuto(s) ? "auto " : "") + AdSizeFactory.getMinHeight(s) + "-" + AdSizeFactory.getMaxHeight(s);
    }

    @Test
    public void optionsSizesAndKeys() {
        VideoOptionsParcel raw = new VideoOptionsParcel();
        raw.startMuted = raw.clickToExpandRequested = true;
        VideoOptions options = new VideoOptions(raw);
        // Changing the parcel after construction must not change the options, which still report
        // startMuted as true.
        raw.startMuted = false;
        assertEquals("true false true", options.isStartMuted() + " "
            + options.isCustomControlsRequested() + " " + options.isClickToExpandRequested());

        assertEquals("flexible 50-50", answers(AdSizeFactory.createFixedHeight(320, 50)));
        // A fixed width gives a min height of 0 and a max of the given 250.
        assertEquals("flexible 0-250", answers(AdSizeFactory.createFixedWidth(320, 250)));
        assertEquals("fixed 250-250", answers(AdSizeFactory.createAdSize(300, 250, "rect")));
        // A zero height with no fixing flag makes the size auto at 0 to 0.
        assertEquals("auto 0-0", answers(AdSizeFactory.createAdSize(320, 0, "auto")));
        assertEquals("additional_video_csi 1", VideoMetadataKeys.KEYS[0].getName() + " " + VideoMetadataKeys.KEYS[0].getValue());
        assertEquals(1, VideoMetadataKeys.KEYS.length);
    }
}
