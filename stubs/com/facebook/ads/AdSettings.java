// Stand-in for the Facebook Audience Network SDK (an ad service, not rebuilt here).
package com.facebook.ads;

public class AdSettings {
    /**
     * Ignores the hash; the SDK would serve that device test ads.
     */
    public static void addTestDevice(String deviceIdHash) {
    }
}
