/*
 * Lazily builds and caches one Retrofit instance per backend (ads, consent and place lookup) and
 * turns service interfaces such as ApiInterface into callable clients. All of these instances
 * share one OkHttpClient with 60-second connect and read timeouts and a body-level logging
 * interceptor whose output is thrown away. Nothing is built until a create method is first called;
 * after that the cached Retrofit is reused, so later changes to a base URL value do not reach an
 * instance that already exists.
 */
package com.symedor.gpsmapcamera.datalayers.retrofit;

import app.dialogs.AppConstants;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import java.util.concurrent.TimeUnit;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitProvider {
    private static Retrofit analysisRetrofit;
    private static Retrofit adRetrofit;
    private static Retrofit retrofitForConsent;
    /**
     * Cached instance for the place endpoints; filled on first use by getRetrofitForNearByPlace
     * and shared after that.
     */
    private static Retrofit retrofit;


    /**
     * The logger body is empty, so even with BODY level set below, the intercepted request and
     * response text goes nowhere.
     */
    private static HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
        @Override
        public void log(String message) {
            // Log output is discarded.
        }
    });

    static {

        // Static initializers run in textual order, so this runs after the field above is
        // assigned; moving the block above that field would call setLevel on null.
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);


    }

    /**
     * Single client shared by every Retrofit built here, so all backends use the same timeouts,
     * connection pool and interceptor.
     */
    private static OkHttpClient okHttpClient;

    private static Retrofit getAdRetrofit() {

        if (adRetrofit == null) {

            Retrofit.Builder builder = new Retrofit.Builder();
            builder.baseUrl(AppConstants.adBaseUrl);
            builder.client(getHttpClient());
            builder.addConverterFactory(GsonConverterFactory.create());

            adRetrofit = builder.build();
        }

        return adRetrofit;
    }

    /**
     * Builds the client only once; later calls return the cached instance, so changing the
     * timeouts here affects every backend.
     */
    private static OkHttpClient getHttpClient() {
        if (okHttpClient == null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            builder.connectTimeout(60, TimeUnit.SECONDS);
            builder.readTimeout(60, TimeUnit.SECONDS);
            builder.addInterceptor(loggingInterceptor);

            okHttpClient = builder.build();
        }

        return okHttpClient;
    }

    /**
     * Each call returns a new proxy for the interface, but the Retrofit and OkHttpClient beneath
     * it are the shared cached ones.
     */
    public static <S> S createAdService(Class<S> serviceClass) {
        return getAdRetrofit().create(serviceClass);
    }

 public static <S> S createConsentService(Class<S> serviceClass) {
        return getRetrofitForConsent().create(serviceClass);
    }

    public static <S> S createServiceForPlace(Class<S> serviceClass) {
        return getRetrofitForNearByPlace().create(serviceClass);
    }

    private static Retrofit getRetrofitForConsent() {

        if (retrofitForConsent == null) {

            Retrofit.Builder builder = new Retrofit.Builder();
            builder.baseUrl(AppConstants.consentBaseUrl);
            builder.client(getHttpClient());
            builder.addConverterFactory(GsonConverterFactory.create());

            retrofitForConsent = builder.build();
        }

        return retrofitForConsent;
    }
    private static Retrofit getRetrofitForNearByPlace() {

        if (retrofit == null) {

            Retrofit.Builder builder = new Retrofit.Builder();
            builder.baseUrl(AppConstants.mapsApiBaseUrl);
            builder.client(getHttpClient());
            builder.addConverterFactory(GsonConverterFactory.create());

            retrofit = builder.build();
        }

        return retrofit;
    }
}
