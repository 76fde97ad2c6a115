/* Stand-in for the Google Mobile Ads SDK, which is an ad service and cannot run here: no real ads are served. */
package com.google.android.gms.ads;

/**
 * Carries only a code; the SDK's error also has a message and a domain.
 */
public final class LoadAdError {
  private final int code;

  public LoadAdError(int code) {
    this.code = code;
  }

  public int getCode() {
    return code;
  }
}
