/* Stand-in for the Google Mobile Ads SDK, which is an ad service and cannot run here: no real ads are served. */
package com.google.android.gms.ads;

import android.content.Context;

/** A banner's size in dp. */
public final class AdSize {
  private final int width;
  private final int height;

  private AdSize(int width, int height) {
    this.width = width;
    this.height = height;
  }

  public int getWidth() {
    return width;
  }

  public int getHeight() {
    return height;
  }

  /** The stand-in's own rule: an eighth of the width, kept between 50 and 90 dp. */
  public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
    // The context is ignored here; the SDK uses it to read the device's screen.
    return new AdSize(width, Math.max(50, Math.min(90, width / 8)));
  }
}
