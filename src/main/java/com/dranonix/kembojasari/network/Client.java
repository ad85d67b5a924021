package com.dranonix.kembojasari.network;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class Client {
    private static ApiInterface apiInterface;

    private static final Retrofit retrofit = new Retrofit.Builder()
            .baseUrl("http://203.0.113.10/kembojasari/index.php/")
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
