// Stand-in for the ads SDK's internal video options parcel; the ads service is not bundled.
package com.google.android.gms.internal.ads;

public final class fy {

  /** Start muted. */
  public boolean c;

  /** Custom controls requested. */
  public boolean d;

  /** Click to expand requested. */
  public boolean e;
}
