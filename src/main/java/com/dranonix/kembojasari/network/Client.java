/*
 * Builds one Retrofit instance when the class loads and creates a single ApiInterface proxy from
 * it on first use, so all calls share one base URL, OkHttp client and Gson converter.
 */
package com.dranonix.kembojasari.network;

import com.dranonix.kembojasari.SettingApp;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class Client {
    /**
     * Cached proxy, null until the first getApi() call.
     */
    private static ApiInterface apiInterface;

    /**
     * baseUrl rejects a URL whose path lacks a trailing '/', and each timeout allows 300 seconds
     * before the Call fails.
     */
    private static final Retrofit retrofit = new Retrofit.Builder()
            // The system property kembojasari.host points the app at another server, e.g. one on this machine.
            .baseUrl(System.getProperty("kembojasari.host", SettingApp.HOST))
            .client(new OkHttpClient.Builder()
                    .readTimeout(300, TimeUnit.SECONDS)
                    .writeTimeout(300, TimeUnit.SECONDS)
                    .connectTimeout(300, TimeUnit.SECONDS)
                    .build())
            .addConverterFactory(GsonConverterFactory.create())
            .build();


    public static final ApiInterface getApi() {
        if (apiInterface == null) {
            apiInterface = retrofit.create(ApiInterface.class);
        }

        return apiInterface;
    }
}
