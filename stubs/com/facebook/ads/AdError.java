// Stand-in for the Facebook Audience Network SDK (an ad service, not rebuilt here).
// There is no ad server here, so every load is answered with this "no fill" error.
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;

import java.util.function.Supplier;

public class AdError {

    private final String errorMessage;

    AdError(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    /** Answers a load on the main thread, to the listener set by then (apps set it after loadAd). */
    static void postNoFill(Ad ad, Supplier<? extends AdListener> listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            AdListener current = listener.get();
            if (current != null) {
                current.onError(ad, new AdError("No fill: there is no ad server here"));
            }
        });
    }
}
