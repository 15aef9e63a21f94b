/*
 * Declares one POST to moreapps under APIClient's base URL that sends a JSON body and reads the
 * answer as GetRingToneByCategory.
 */
package com.ixterix.agecalculatorapp.retrofit;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface APIInterface {

    /** Asks the more-apps server for its list; the body holds the app's sha1. */
    @POST("moreapps")
    Call<GetRingToneByCategory> getMoreApps(@Body JsonObject params);
}
