// Stand-in for the ads SDK's internal logger; the ads service is not bundled.
package com.google.android.gms.internal.ads;

import android.util.Log;

public final class vk0 {

  private vk0() {}

  /** Logs an error with its cause under the tag "Ads". */
  public static void d(String message, Throwable cause) {
    Log.e("Ads", message, cause);
  }
}
