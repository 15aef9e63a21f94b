/*
 * Gson fills these fields by matching their names to the JSON keys; status and message report the
 * outcome, and a key absent from the answer leaves its field null or false.
 */
package com.ixterix.agecalculatorapp.retrofit;

import java.util.List;

/**
 * The more-apps server's answer, as Gson reads it.
 */
public class GetRingToneByCategory {

    public boolean status;
    public String message;
    public List<Datum> data;

    /** One app: its name, its icon path relative to the server and its store link. */
    public static class Datum {
        public String ringtone_name;
        public String ringtone_image_url;
        public String ringtone_url;
    }
}
