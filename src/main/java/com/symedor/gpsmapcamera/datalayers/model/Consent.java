package com.symedor.gpsmapcamera.datalayers.model;

import com.google.gson.annotations.SerializedName;

/**
 * The consent service's answer: whether the user is in the EEA, and the privacy policy page.
 */
public class Consent {
    @SerializedName("data")
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        @SerializedName("is_eea")
        private boolean eea;
        @SerializedName("account")
        private Account account;

        public boolean isEea() {
            return eea;
        }

        public Account getAccount() {
            return account;
        }
    }

    public static class Account {
        @SerializedName("url_pp")
        private String urlPp;

        public String getUrlPp() {
            return urlPp;
        }
    }
}
