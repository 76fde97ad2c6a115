/* Stand-in for the Google Mobile Ads SDK, which is an ad service and cannot run here: no real ads are served. */
package com.google.android.gms.ads;

public final class AdRequest {
  public static final int ERROR_CODE_NETWORK_ERROR = 2;

  private AdRequest() {}

  /**
   * This builder has no setters, unlike the SDK's.
   */
  public static final class Builder {
    public AdRequest build() {
      return new AdRequest();
    }
  }
}
