// Stand-in for the ads SDK's internal logger; the ads service is not bundled.
package com.google.android.gms.internal.ads;

import android.util.Log;

public final class AdsLog {

  private AdsLog() {}

  /** Logs an error with its cause under the tag "Ads". */
  public static void error(String message, Throwable cause) {
    Log.e("Ads", message, cause);
  }
}
