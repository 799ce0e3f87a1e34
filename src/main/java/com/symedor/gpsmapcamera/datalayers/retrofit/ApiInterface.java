/*
 * Declares the HTTP endpoints the app calls through Retrofit: ads fetched by app key, a consent
 * policy fetch with a post of the user's choice, and place text search and place details;
 * RetrofitProvider binds them to separate base URLs.
 */
package com.symedor.gpsmapcamera.datalayers.retrofit;

import com.symedor.gpsmapcamera.datalayers.model.AdDataResponse;
import com.symedor.gpsmapcamera.datalayers.model.Consent;
import com.symedor.gpsmapcamera.datalayers.model.ConsentResponse;
import com.symedor.gpsmapcamera.datalayers.model.DetailList;
import com.symedor.gpsmapcamera.datalayers.model.NearByPlaces;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface ApiInterface {

    @GET("/app/getAds")
    Call<AdDataResponse> getServerAdsUsingAppKey(@Query("appKey") String appKey);

    @GET("/consent/privacy-policy")
    Call<Consent> getConsent(@QueryMap HashMap<String, Object> postParameters);

    /**
     * Unlike the GET paths above, this path has no leading slash, so Retrofit resolves it relative
     * to the base URL's path instead of from the host root.
     */
    @POST("consent/policy-button")
    Call<ConsentResponse> postSelection(@Body HashMap<String, Object> postParameters);

    @GET("api/place/textsearch/json?")
    Call<NearByPlaces> getNearByPlaces(@QueryMap Map<String, Object> postParameters);

    @GET("api/place/details/json?&rankby=distance")
    Call<DetailList> getPlaceDetail(@Query("placeid") String placeId, @Query("key") String key, @Query("location") String location);

}
