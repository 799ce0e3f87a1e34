// Stand-in for the OpenWeatherMap client library's OpenWeatherMapHelper (the library is not
// served): an HTTP client of the current-weather service at baseUrl, answering on the main thread.
package com.kwabenaberko.openweathermaplib.implementation;

import com.google.gson.Gson;
import com.kwabenaberko.openweathermaplib.models.currentweather.CurrentWeather;

import standin.Http;

public class OpenWeatherMapHelper {
    public static String baseUrl = "https://api.openweathermap.org/";
    private String apiKey = "";
    private String units;

    public interface CurrentWeatherCallback {
        void onSuccess(CurrentWeather currentWeather);

        void onFailure(Throwable throwable);
    }

    public void setApiKey(String apiKey) {
        this.apiKey = apiKey;
    }

    public void setUnits(String units) {
        this.units = units;
    }

    public void getCurrentWeatherByGeoCoordinates(double latitude, double longitude, CurrentWeatherCallback callback) {
        String url = baseUrl + "data/2.5/weather?lat=" + latitude + "&lon=" + longitude
                + (units != null ? "&units=" + units : "") + "&appid=" + apiKey;
        Http.get(url, (body, error) -> {
            if (error != null) callback.onFailure(error);
            else callback.onSuccess(new Gson().fromJson(body, CurrentWeather.class));
        });
    }
}
