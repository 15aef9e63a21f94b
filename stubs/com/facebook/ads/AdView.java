// Stand-in for the Facebook Audience Network SDK (an ad service, not rebuilt here).
// An empty banner container; every load answers "no fill".
package com.facebook.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout implements Ad {

    private AdListener listener;

    /**
     * Placement ID and size are dropped; the SDK requests ads with them.
     */
    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        AdError.postNoFill(this, () -> listener);
    }

    /** A destroyed banner no longer answers its listener. */
    public void destroy() {
        listener = null;
    }
}
