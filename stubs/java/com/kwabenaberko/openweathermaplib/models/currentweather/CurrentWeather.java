// Stand-in for the OpenWeatherMap client library's CurrentWeather (the library is not served):
// the parts of the current-weather JSON the app reads.
package com.kwabenaberko.openweathermaplib.models.currentweather;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CurrentWeather {
    @SerializedName("weather")
    private List<Weather> weatherArray;
    @SerializedName("main")
    private Main main;

    public List<Weather> getWeatherArray() {
        return weatherArray;
    }

    public Main getMain() {
        return main;
    }

    public static class Weather {
        @SerializedName("description")
        private String description;
        @SerializedName("icon")
        private String icon;

        public String getDescription() {
            return description;
        }

        public String getIcon() {
            return icon;
        }
    }

    public static class Main {
        @SerializedName("temp")
        private double temp;

        public double getTemp() {
            return temp;
        }
    }
}
