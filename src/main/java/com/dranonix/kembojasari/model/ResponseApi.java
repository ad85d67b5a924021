package com.dranonix.kembojasari.model;

import com.google.gson.annotations.SerializedName;

/**
 * Envelope of every API answer. A status of 1 means accepted; pesan carries the code made on
 * success or the message to show otherwise.
 */
public class ResponseApi<T> {
    @SerializedName("status")
    private int status;
    @SerializedName("pesan")
    private String pesan;
    @SerializedName("data")
    private T data;

    public int getStatus() {
        return status;
    }

    public String getPesan() {
        return pesan;
    }

    public T getData() {
        return data;
    }
}
