/*
 * Reads the app's signing certificate from the package manager and turns it into a colon-separated
 * SHA-1 fingerprint, returning null instead of throwing on any failure.
 */
package com.ixterix.agecalculatorapp.retrofit;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.security.MessageDigest;

public class MyConstants {

    /**
     * The SHA-1 of the app's first signing certificate as upper-case hex bytes joined by ":", or
     * null when the package has no signature to read.
     */
    public static String getCertificateSHA1Fingerprint(Context context) {
        try {
            Signature[] signatures = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
            if (signatures == null || signatures.length == 0) {
                return null;
            }
            // Only the first signature counts; SHA-1 yields 20 bytes, so the result has 40 hex
            // digits and 19 colons.
            byte[] digest = MessageDigest.getInstance("SHA1").digest(signatures[0].toByteArray());
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                if (hex.length() > 0) {
                    hex.append(':');
                }
                // %02X pads to two digits and uses the byte's unsigned value: 10 becomes 0A and -1
                // becomes FF.
                hex.append(String.format("%02X", b));
            }
            return hex.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
