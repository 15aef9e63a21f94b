/*
 * Builds a Retrofit client that reads JSON through Gson. It reads its base URL from the
 * moreapp.url property each time, so the value set before getClient is the one used.
 */
package com.ixterix.agecalculatorapp.retrofit;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class APIClient {

    /** The more-apps server; the system property moreapp.url points the app at another one. */
    public static String getBaseUrl() {
        // The base ends with a slash, which Retrofit requires so that relative paths such as
        // moreapps are appended to it.
        return System.getProperty("moreapp.url", "http://appvendor.example/moreapp/api/home/");
    }

    public static Retrofit getClient() {
        return new Retrofit.Builder()
                .baseUrl(getBaseUrl())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }
}
