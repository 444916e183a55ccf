// Stand-in for the ads SDK's internal video controller; the ads service is not bundled.
package com.google.android.gms.internal.ads;

import android.os.RemoteException;

public interface IVideoController {

  /** Hands the wrapped lifecycle callbacks to the controller; a failed remote call throws. */
  void setVideoLifecycleCallbacks(VideoLifecycleCallbacksWrapper callbacks) throws RemoteException;
}
