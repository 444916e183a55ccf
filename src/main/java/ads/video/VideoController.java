package ads.video;

import android.os.RemoteException;

import androidx.annotation.RecentlyNonNull;

import com.google.android.gms.internal.ads.AdsLog;
import com.google.android.gms.internal.ads.IVideoController;
import com.google.android.gms.internal.ads.VideoLifecycleCallbacksWrapper;

import javax.annotation.concurrent.GuardedBy;

import androidx.core.util.Preconditions;

/**
 * Holds the callbacks even while no controller is attached, so callbacks set first still reach a
 * controller attached later.
 */
public final class VideoController {
    @GuardedBy("lock")
    private IVideoController videoController;

    @GuardedBy("lock")
    private VideoLifecycleCallbacks lifecycleCallbacks;

    private final Object lock = new Object();


    /**
     * Callbacks are stored before the null check, so they are kept even with no controller and are
     * re-sent by setVideoController.
     */
    public void setVideoLifecycleCallbacks(@RecentlyNonNull VideoLifecycleCallbacks callbacks) {
        Preconditions.checkNotNull(callbacks, "VideoLifecycleCallbacks may not be null.");

        synchronized (lock) {
            this.lifecycleCallbacks = callbacks;
            if (videoController == null) {
                return;
            }

            try {
                // A RemoteException here is logged and not rethrown, so the callbacks stay stored
                // even when forwarding fails.
                videoController.setVideoLifecycleCallbacks(new VideoLifecycleCallbacksWrapper(callbacks));
            } catch (RemoteException e) {
                AdsLog.error("Unable to call setVideoLifecycleCallbacks on video controller.", e);
            }
        }
    }

    /**
     * Sets the internal controller.
     *
     */
    public final void setVideoController(IVideoController videoController) {
        synchronized (lock) {
            this.videoController = videoController;
            if (this.lifecycleCallbacks != null) {
                // Java monitors are reentrant, so this nested call can take the lock again.
                // Passing null detaches the controller and keeps the stored callbacks.
                setVideoLifecycleCallbacks(this.lifecycleCallbacks);
            }
        }
    }

    /**
     * Returns the internal controller.
     *
     */
    public final IVideoController getVideoController() {
        synchronized (lock) {
            return videoController;
        }
    }

    /**
     * Callbacks for video lifecycle events.
     */
    public abstract static class VideoLifecycleCallbacks {
        /**
         * Called when the video playback has started.
         */
        public void onVideoStart() {}

        /**
         * Called when the video is muted or unmuted.
         */
        public void onVideoMute(boolean isMuted) {}

        /**
         * Called when a video has been played to the end.
         */
        public void onVideoEnd() {}

        /**
         * Called when a video has been paused.
         */
        public void onVideoPause() {}

        /**
         * Called when a video has been played.
         */
        public void onVideoPlay() {}
    }
}
