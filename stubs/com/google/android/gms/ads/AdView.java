// Stand-in for the Google Mobile Ads SDK (an ad service, not rebuilt here).
// An empty banner container; every load fails with no fill.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    private AdListener listener;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /**
     * No size or unit-ID check, unlike the SDK's IllegalStateException.
     */
    public void loadAd(AdRequest request) {
        AdListener.postNoFill(() -> listener);
    }
}
