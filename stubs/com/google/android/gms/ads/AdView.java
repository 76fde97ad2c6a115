/* Stand-in for the Google Mobile Ads SDK, which is an ad service and cannot run here: no real ads are served. */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

/** A banner: once loaded, a plain solid box of its size. */
public final class AdView extends View {
  private AdSize adSize;
  private String adUnitId;

  public AdView(Context context) {
    super(context);
  }

  public AdSize getAdSize() {
    return adSize;
  }

  public void setAdSize(AdSize adSize) {
    this.adSize = adSize;
  }

  public void setAdUnitId(String adUnitId) {
    this.adUnitId = adUnitId;
  }

  public void loadAd(AdRequest request) {
    // Unlike the SDK, this ignores the ad unit id and request, and a successful load only paints
    // the view.
    AdLoadCallback.answer(getContext(), this, new AdLoadCallback<AdView>() {
      @Override
      public void onAdLoaded(AdView ad) {
        setBackgroundColor(Color.rgb(255, 193, 7));
      }
    });
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    float density = getResources().getDisplayMetrics().density;
    setMeasuredDimension(Math.round(adSize.getWidth() * density),
        Math.round(adSize.getHeight() * density));
  }
}
