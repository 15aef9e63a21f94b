// Stand-in for the Google Mobile Ads SDK (an ad service, not rebuilt here).
// Every load fails with no fill, so the ad is never loaded and show() has nothing to show.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

    private AdListener listener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /**
     * No unit-ID check, unlike the SDK's IllegalStateException when it is unset.
     */
    public void loadAd(AdRequest request) {
        AdListener.postNoFill(() -> listener);
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
