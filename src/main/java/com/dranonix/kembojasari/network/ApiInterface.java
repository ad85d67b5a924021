/*
 * Declares the server's HTTP endpoints as a Retrofit interface. Retrofit turns each method into a
 * request against the base URL set in Client, and the Gson converter there parses each JSON reply
 * into ResponseApi. Register and login send form-encoded fields, and the read calls send GET query
 * strings. The create and edit calls send multipart bodies but still pass the access code as a
 * kode query parameter. A caller gets the proxy from Client.getApi() and calls a method to get a
 * Call; nothing is sent until that Call is executed or enqueued.
 */
package com.dranonix.kembojasari.network;

import com.dranonix.kembojasari.model.Permintaan;
import com.dranonix.kembojasari.model.ResponseApi;

import java.util.HashMap;
import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Query;

/**
 * Paths have no leading slash, so Retrofit resolves them under the base URL's path rather than the
 * host root. actionAmbilPengajuan and actionAmbilPermintaan both request Api/ambilPermintaan with
 * the same kode_akses query; only the declared type differs, raw ResponseApi versus
 * ResponseApi<Permintaan>, and that decides how Gson types the payload. The PartMap calls take
 * their field names from the map keys. buatPermintaan and editPermintaan fix 23 named text parts
 * in the same order, plus an unnamed file list whose MultipartBody.Part values must already carry
 * their own field names.
 */
public interface ApiInterface {

    // =============== REGISTER & LOGIN USERS =============

    // PROSES REGISTRASI USER
    @FormUrlEncoded
    @POST("Api/register")
    Call<ResponseApi> actionRegister(@Field("nik") String nik,
                                     @Field("email") String email);

    // PROSES LOGIN USER
    @FormUrlEncoded
    @POST("Api/login")
    Call<ResponseApi> actionLogin(@Field("kode") String kode);

    // ================ PENGAJUAN AKTA KEMATIAN =============

    // AMBIL SEMUA PENGAJUAN
    @GET("Api/ambilPermintaan")
    Call<ResponseApi> actionAmbilPengajuan(@Query("kode_akses")String kode_akses);

    // BUAT PENGAJUAN AKTA KEMATIAN
    @Multipart
    @POST("Api/buatPengajuan")
    Call <ResponseApi>actionBuatPengajuan(@Query("kode") String kode, @PartMap HashMap<String, RequestBody> partmap);

    // EDIT AKTA KEMATIAN
    @Multipart
    @POST("Api/editPengajuan")
    Call<ResponseApi> actionEditPengajuan(@Query("kode") String kode, @PartMap HashMap<String, RequestBody> partmap);

    // CEK NIK
    @GET("Api/cekNik")
    Call<ResponseApi> actionCekNik(@Query("nik_mayit") String nik_mayit);


    // PERMINTAAN

    // AMBIL PERMINTAAN DARI KODE AKSES
    @GET("Api/ambilPermintaan")
    Call<ResponseApi<Permintaan>> actionAmbilPermintaan(@Query("kode_akses")String kode_akses);

    // BUAT PERMINTAAN
    @Multipart
    @POST("Api/buatPermintaan")
    Call <ResponseApi>actionBuatPermintaan(@Query("kode") String kode,
                                                          @Part("nama_mayit") RequestBody nama_mayit,
                                                          @Part("nik_mayit") RequestBody nik_mayit,
                                                          @Part("gender_mayit") RequestBody gender_mayit,
                                                          @Part("tanggallahir_mayit")RequestBody tanggallahir_mayit,
                                                          @Part("umur_mayit") RequestBody umur_mayit,
                                                          @Part("agama_mayit") RequestBody agama_mayit,
                                                          @Part("alamat_mayit") RequestBody alamat_mayit,
                                                          @Part("kelurahan_mayit") RequestBody kelurahan_mayit,
                                                          @Part("kecamatan_mayit") RequestBody kecamatan_mayit,
                                                          @Part("waktu_meninggal") RequestBody waktu_meninggal,
                                                          @Part("tempat_meninggal") RequestBody tempat_meninggal,
                                                          @Part("penyebab_kematian") RequestBody penyebab_kematian,
                                                          @Part List <MultipartBody.Part> file,
                                                          @Part("lokasi_mayit") RequestBody lokasi_mayit,
                                                          @Part("nama_pelapor") RequestBody nama_pelapor,
                                                          @Part("nik_pelapor") RequestBody nik_pelapor,
                                                          @Part("tanggallahir_pelapor") RequestBody tanggallahir_pelapor,
                                                          @Part("alamat_pelapor") RequestBody alamat_pelapor,
                                                          @Part("kelurahan_pelapor") RequestBody kelurahan_pelapor,
                                                          @Part("kecamatan_pelapor") RequestBody kecamatan_pelapor,
                                                          @Part("pekerjaan_pelapor") RequestBody pekerjaan_pelapor,
                                                          @Part("no_telp") RequestBody no_telp,
                                                          @Part("email_pelapor") RequestBody email_pelapor,
                                                          @Part("alamat_pos_pengiriman") RequestBody alamat_pos_pengiriman);

    // EDIT PERMINTAAN
    @Multipart
    @POST("Api/editPermintaan")
    Call <ResponseApi>actionEditPermintaan(@Query("kode") String kode,
                                             @Part("nama_mayit") RequestBody nama_mayit,
                                             @Part("nik_mayit") RequestBody nik_mayit,
                                             @Part("gender_mayit") RequestBody gender_mayit,
                                             @Part("tanggallahir_mayit")RequestBody tanggallahir_mayit,
                                             @Part("umur_mayit") RequestBody umur_mayit,
                                             @Part("agama_mayit") RequestBody agama_mayit,
                                             @Part("alamat_mayit") RequestBody alamat_mayit,
                                             @Part("kelurahan_mayit") RequestBody kelurahan_mayit,
                                             @Part("kecamatan_mayit") RequestBody kecamatan_mayit,
                                             @Part("waktu_meninggal") RequestBody waktu_meninggal,
                                             @Part("tempat_meninggal") RequestBody tempat_meninggal,
                                             @Part("penyebab_kematian") RequestBody penyebab_kematian,
                                             @Part List<MultipartBody.Part> file,
                                             @Part("lokasi_mayit") RequestBody lokasi_mayit,
                                             @Part("nama_pelapor") RequestBody nama_pelapor,
                                             @Part("nik_pelapor") RequestBody nik_pelapor,
                                             @Part("tanggallahir_pelapor") RequestBody tanggallahir_pelapor,
                                             @Part("alamat_pelapor") RequestBody alamat_pelapor,
                                             @Part("kelurahan_pelapor") RequestBody kelurahan_pelapor,
                                             @Part("kecamatan_pelapor") RequestBody kecamatan_pelapor,
                                             @Part("pekerjaan_pelapor") RequestBody pekerjaan_pelapor,
                                             @Part("no_telp") RequestBody no_telp,
                                             @Part("email_pelapor") RequestBody email_pelapor,
                                             @Part("alamat_pos_pengiriman") RequestBody alamat_pos_pengiriman);

}
