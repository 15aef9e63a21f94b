// Stand-in for the Google Mobile Ads SDK (an ad service, not rebuilt here).
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {
        /**
         * Ignores the ID; the SDK's builder marks that device's requests as test requests.
         */
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
