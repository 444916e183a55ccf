// Stand-in for the ads SDK's internal video options parcel; the ads service is not bundled.
package com.google.android.gms.internal.ads;

public final class VideoOptionsParcel {

  /** Start muted. */
  public boolean startMuted;

  /** Custom controls requested. */
  public boolean customControlsRequested;

  /** Click to expand requested. */
  public boolean clickToExpandRequested;
}
