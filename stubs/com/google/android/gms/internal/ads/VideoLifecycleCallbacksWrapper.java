// Stand-in for the ads SDK's internal wrapper that carries video lifecycle callbacks to the
// ads service; the ads service is not bundled.
package com.google.android.gms.internal.ads;

import ads.video.VideoController.VideoLifecycleCallbacks;

public final class VideoLifecycleCallbacksWrapper {

  private final VideoLifecycleCallbacks callbacks;

  public VideoLifecycleCallbacksWrapper(VideoLifecycleCallbacks callbacks) {
    this.callbacks = callbacks;
  }

  /** The callbacks this wraps. */
  public VideoLifecycleCallbacks callbacks() {
    return callbacks;
  }
}
