/*
 * Holds one record for Gson, mapping each snake_case JSON key named in @SerializedName onto a
 * camelCase field, with a plain getter and setter per field and no validation or conversion.
 * PermintaanActivity parses it from its "permintaan" extra and reads the name, NIK, gender,
 * address, age and birth-date values to prefill its form. Keys missing from the JSON leave string
 * fields null and idPermintaan 0.
 */
package com.dranonix.kembojasari.model;

import com.google.gson.annotations.SerializedName;

public class Permintaan {
    /**
     * The annotation value, not the Java name, is the JSON key for both parsing and serializing,
     * so fields can be renamed but these strings must match the server's keys.
     */
    @SerializedName("id_permintaan")
    private int idPermintaan;
    @SerializedName("no_telp")
    private String noTelp;
    @SerializedName("nama_status")
    private String namaStatus;
    /**
     * Dates and times are kept as the raw strings received; nothing in this class parses them.
     */
    @SerializedName("tanggal_permintaan")
    private String tanggalPermintaan;
    /**
     * Several of these keys, such as "nama_mayit" and "nik_mayit", are also the names
     * PermintaanActivity uses for its Intent extras, though the birth date travels there as
     * "tlahir_mayit".
     */
    @SerializedName("nama_mayit")
    private String namaMayit;
    @SerializedName("keterangan")
    private String keterangan;
    /**
     * PermintaanActivity accepts only 16-character values on submit, but this field stores
     * whatever the JSON held.
     */
    @SerializedName("nik_mayit")
    private String nikMayit;
    /**
     * PermintaanActivity writes "L" or "P" and, when prefilling, treats "L" as one choice and any
     * other value as the other.
     */
    @SerializedName("gender_mayit")
    private String genderMayit;
    /**
     * PermintaanActivity splits this on "-" and takes the parts as year, month and day.
     */
    @SerializedName("tanggallahir_mayit")
    private String tanggalLahirMayit;
    @SerializedName("lokasi_mayit")
    private String lokasiMayit;
    @SerializedName("alamat_mayit")
    private String alamatMayit;
    @SerializedName("agama_mayit")
    private String agamaMayit;
    /**
     * Kept as text although the age is numeric; PermintaanActivity sends it as String.valueOf of
     * an int, e.g. "0" when no age was entered.
     */
    @SerializedName("umur_mayit")
    private String umurMayit;
    @SerializedName("kelurahan_mayit")
    private String kelurahanMayit;
    @SerializedName("kecamatan_mayit")
    private String kecamatanMayit;
    @SerializedName("waktu_meninggal")
    private String waktuMeninggal;
    @SerializedName("tempat_meninggal")
    private String tempatMeninggal;
    @SerializedName("penyebab_kematian")
    private String penyebabKematian;
    @SerializedName("bukti_kematian")
    private String buktiKematian;
    @SerializedName("foto_kk")
    private String fotoKk;
    @SerializedName("identitas_saksi_1")
    private String identitasSaksi1;
    @SerializedName("identitas_saksi_2")
    private String identitasSaksi2;
    @SerializedName("nama_pelapor")
    private String namaPelapor;
    /**
     * The only field whose Java name keeps the underscore, which is why its accessors are
     * getEmail_pelapor and setEmail_pelapor.
     */
    @SerializedName("email_pelapor")
    private String email_pelapor;
    @SerializedName("nik_pelapor")
    private String nikPelapor;
    @SerializedName("tanggallahir_pelapor")
    private String tanggalLahirPelapor;
    @SerializedName("pekerjaan_pelapor")
    private String pekerjaanPelapor;
    @SerializedName("alamat_pelapor")
    private String alamatPelapor;
    @SerializedName("kelurahan_pelapor")
    private String kelurahanPelapor;
    @SerializedName("kecamatan_pelapor")
    private String kecamatanPelapor;
    @SerializedName("jenis")
    private String jenis;
    @SerializedName("alamat_pos_pengiriman")
    private String alamatPosPengiriman;

    public String getAlamatPosPengiriman() {
        return alamatPosPengiriman;
    }

    /**
     * Gson fills fields by reflection and bypasses these setters, so logic added to any setter
     * does not run during parsing.
     */
    public void setAlamatPosPengiriman(String alamatPosPengiriman) {
        this.alamatPosPengiriman = alamatPosPengiriman;
    }

    /**
     * Returns 0 when the JSON carried no id_permintaan.
     */
    public int getIdPermintaan() {
        return idPermintaan;
    }

    public void setIdPermintaan(int idPermintaan) {
        this.idPermintaan = idPermintaan;
    }

    public String getPekerjaanPelapor() {
        return pekerjaanPelapor;
    }

    public void setPekerjaanPelapor(String pekerjaanPelapor) {
        this.pekerjaanPelapor = pekerjaanPelapor;
    }

    public String getJenis() {
        return jenis;
    }

    public void setJenis(String jenis) {
        this.jenis = jenis;
    }

    public String getEmail_pelapor() {
        return email_pelapor;
    }

    public void setEmail_pelapor(String email_pelapor) {
        this.email_pelapor = email_pelapor;
    }

    public String getNamaMayit() {
        return namaMayit;
    }

    public void setNamaMayit(String namaMayit) {
        this.namaMayit = namaMayit;
    }

    public String getKeterangan() {
        return keterangan;
    }

    public void setKeterangan(String keterangan) {
        this.keterangan = keterangan;
    }

    public String getNikMayit() {
        return nikMayit;
    }

    public void setNikMayit(String nikMayit) {
        this.nikMayit = nikMayit;
    }

    /**
     * Null when the key was absent from the JSON.
     */
    public String getGenderMayit() {
        return genderMayit;
    }

    public void setGenderMayit(String genderMayit) {
        this.genderMayit = genderMayit;
    }

    /**
     * Returned exactly as stored; any reordering for display happens in the caller.
     */
    public String getTanggalLahirMayit() {
        return tanggalLahirMayit;
    }

    public void setTanggalLahirMayit(String tanggalLahirMayit) {
        this.tanggalLahirMayit = tanggalLahirMayit;
    }

    public String getUmurMayit() {
        return umurMayit;
    }

    public void setUmurMayit(String umurMayit) {
        this.umurMayit = umurMayit;
    }

    public String getAgamaMayit() {
        return agamaMayit;
    }

    public void setAgamaMayit(String agamaMayit) {
        this.agamaMayit = agamaMayit;
    }

    public String getAlamatMayit() {
        return alamatMayit;
    }

    public void setAlamatMayit(String alamatMayit) {
        this.alamatMayit = alamatMayit;
    }

    public String getKelurahanMayit() {
        return kelurahanMayit;
    }

    public void setKelurahanMayit(String kelurahanMayit) {
        this.kelurahanMayit = kelurahanMayit;
    }

    public String getKecamatanMayit() {
        return kecamatanMayit;
    }

    public void setKecamatanMayit(String kecamatanMayit) {
        this.kecamatanMayit = kecamatanMayit;
    }

    public String getWaktuMeninggal() {
        return waktuMeninggal;
    }

    public void setWaktuMeninggal(String waktuMeninggal) {
        this.waktuMeninggal = waktuMeninggal;
    }

    public String getTempatMeninggal() {
        return tempatMeninggal;
    }

    public void setTempatMeninggal(String tempatMeninggal) {
        this.tempatMeninggal = tempatMeninggal;
    }

    public String getPenyebabKematian() {
        return penyebabKematian;
    }

    public void setPenyebabKematian(String penyebabKematian) {
        this.penyebabKematian = penyebabKematian;
    }

    public String getBuktiKematian() {
        return buktiKematian;
    }

    public void setBuktiKematian(String buktiKematian) {
        this.buktiKematian = buktiKematian;
    }

    public String getFotoKk() {
        return fotoKk;
    }

    public void setFotoKk(String fotoKk) {
        this.fotoKk = fotoKk;
    }

    public String getIdentitasSaksi1() {
        return identitasSaksi1;
    }

    public void setIdentitasSaksi1(String identitasSaksi1) {
        this.identitasSaksi1 = identitasSaksi1;
    }

    public String getIdentitasSaksi2() {
        return identitasSaksi2;
    }

    public void setIdentitasSaksi2(String identitasSaksi2) {
        this.identitasSaksi2 = identitasSaksi2;
    }

    public String getLokasiMayit() {
        return lokasiMayit;
    }

    public void setLokasiMayit(String lokasiMayit) {
        this.lokasiMayit = lokasiMayit;
    }

    public String getNamaPelapor() {
        return namaPelapor;
    }

    public void setNamaPelapor(String namaPelapor) {
        this.namaPelapor = namaPelapor;
    }

    public String getNikPelapor() {
        return nikPelapor;
    }

    public void setNikPelapor(String nikPelapor) {
        this.nikPelapor = nikPelapor;
    }

    public String getTanggalLahirPelapor() {
        return tanggalLahirPelapor;
    }

    public void setTanggalLahirPelapor(String tanggalLahirPelapor) {
        this.tanggalLahirPelapor = tanggalLahirPelapor;
    }

    public String getAlamatPelapor() {
        return alamatPelapor;
    }

    public void setAlamatPelapor(String alamatPelapor) {
        this.alamatPelapor = alamatPelapor;
    }

    public String getKelurahanPelapor() {
        return kelurahanPelapor;
    }

    public void setKelurahanPelapor(String kelurahanPelapor) {
        this.kelurahanPelapor = kelurahanPelapor;
    }

    public String getKecamatanPelapor() {
        return kecamatanPelapor;
    }

    public void setKecamatanPelapor(String kecamatanPelapor) {
        this.kecamatanPelapor = kecamatanPelapor;
    }

    public String getNoTelp() {
        return noTelp;
    }

    public void setNoTelp(String noTelp) {
        this.noTelp = noTelp;
    }

    public String getNamaStatus() {
        return namaStatus;
    }

    public void setNamaStatus(String namaStatus) {
        this.namaStatus = namaStatus;
    }

    public String getTanggalPermintaan() {
        return tanggalPermintaan;
    }

    /**
     * Setters overwrite without checks; a null value here is left out when Gson serializes with
     * its default settings.
     */
    public void setTanggalPermintaan(String tanggalPermintaan) {
        this.tanggalPermintaan = tanggalPermintaan;
    }
}
