package com.dranonix.kembojasari;

public class SettingApp {
    /*
    jika Wilayah_APP di isi maka hanya orang yang berasal dari wilayah itu yang bisa mendaftar di aplikasi ini.
    isi value Wilayah_APP dengan 2 dimensi array: {awalan NIK, nama wilayah, ...}
    null berarti semua wilayah diizinkan.
     */
    public static final String[][] WILAYAH_APP = null;
    public static final String HOST = "http://203.0.113.10/kembojasari/index.php/";
    public static final String HOST1 = "https://app-server.example/kembojasari/";
    public static final String HOST_UPLOAD_ASSET = "https://app-server.example/kembojasari//assets/upload/";

    public static final int KUALITAS_GAMBAR = 100; // dari 0%(jelek) ke 100%(bagus)
    public static final int MAX_UPLOAD_SIZE = 10 * 2048;// dalam kb
    public static final String MAX_UPLOAD_SIZE_NAME = "20MB";
    public static final int MAX_NUMBER_OF_KK = 16;
    public static final int MAX_NUMBER_PHONE = 13;
    public static final int MAX_BUFFER_LOAD = 4096 ;
}
