/*
 * Holds one request record as 25 nullable string fields, each defaulting to an empty string.
 * Android Parcelable support lets the record move between components: writeToParcel and the Parcel
 * constructor both follow the same fixed field order, and CREATOR connects the two. toMap turns a
 * subset of the fields into named multipart text parts for sending.
 */
package com.dranonix.kembojasari.model

import android.os.Parcel
import android.os.Parcelable
import okhttp3.MediaType
import okhttp3.RequestBody

data class Pengajuan(
    var id_permintaan: String? = "",
    var id_user: String? = "",
    var kode_permintaan: String? = "",
    var jenis: String? = "",
    var nik_pelapor: String? = "",
    var no_kk_pelapor: String? = "",
    var nama_pelapor: String? = "",
    var email_pelapor: String? = "",
    var no_telp: String? = "",
    var alamat_pelapor: String? = "",
    var id_status: String? = "",
    var tanggal_permintaan: String? = "",
    var keterangan: String? = "",
    var label_status: String? = "",
    var alasan_lainnya_1: String? = "",
    var alasan_lainnya_2: String? = "",
    var foto_kehilangan: String? = "",
    var foto_akta_rusak: String? = "",
    var foto_akta_kematian: String? = "",
    var foto_kk: String? = "",
    var nik_mayit: String? = "",
    var nama_mayit: String? = "",
    var alamat_mayit: String? = "",
    var alasan: String? = "",
    var alamat_pos_pengiriman: String? = ""
): Parcelable {
    /**
     * Reads 25 strings and passes them to the primary constructor in parameter order, so each read
     * must match its write in writeToParcel; adding, removing or reordering a field in one place
     * without the other shifts every later value into the wrong property.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
    ) {
    }

    /**
     * Writes all 25 fields in the primary constructor's declaration order, which is the layout the
     * Parcel constructor reads back; for example, the fifth string written is nik_pelapor, and it
     * becomes the fifth constructor argument.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id_permintaan)
        parcel.writeString(id_user)
        parcel.writeString(kode_permintaan)
        parcel.writeString(jenis)
        parcel.writeString(nik_pelapor)
        parcel.writeString(no_kk_pelapor)
        parcel.writeString(nama_pelapor)
        parcel.writeString(email_pelapor)
        parcel.writeString(no_telp)
        parcel.writeString(alamat_pelapor)

        parcel.writeString(id_status)
        parcel.writeString(tanggal_permintaan)
        parcel.writeString(keterangan)
        parcel.writeString(label_status)
        parcel.writeString(alasan_lainnya_1)
        parcel.writeString(alasan_lainnya_2)

        parcel.writeString(foto_kehilangan)
        parcel.writeString(foto_akta_rusak)
        parcel.writeString(foto_akta_kematian)
        parcel.writeString(foto_kk)

        parcel.writeString(nik_mayit)
        parcel.writeString(nama_mayit)
        parcel.writeString(alamat_mayit)

        parcel.writeString(alasan)
        parcel.writeString(alamat_pos_pengiriman)
    }

    /**
     * Returns 0 because the parcel carries only strings and no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android finds this object through the static CREATOR field that a companion of that name
     * produces, and uses it to rebuild instances.
     */
    companion object CREATOR : Parcelable.Creator<Pengajuan> {
        override fun createFromParcel(parcel: Parcel): Pengajuan {
            return Pengajuan(parcel)
        }

        /**
         * Returns an array of the requested size filled with nulls, to be filled by the caller.
         */
        override fun newArray(size: Int): Array<Pengajuan?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Sends only 12 of the 25 fields: the id, status, date, keterangan, alasan_lainnya and foto
     * fields are not included. Each value is wrapped as a RequestBody with the multipart/form-data
     * media type, and its map key matches the property name.
     */
    fun toMap(): Map<String, RequestBody> {
        return mapOf(
            "nik_pelapor" to RequestBody.create(MediaType.parse("multipart/form-data"), nik_pelapor),
            "no_kk_pelapor" to RequestBody.create(MediaType.parse("multipart/form-data"), no_kk_pelapor),
            "nama_pelapor" to RequestBody.create(MediaType.parse("multipart/form-data"), nama_pelapor),
            "email_pelapor" to RequestBody.create(MediaType.parse("multipart/form-data"), email_pelapor),
            "no_telp" to RequestBody.create(MediaType.parse("multipart/form-data"), no_telp),
            "alamat_pelapor" to RequestBody.create(MediaType.parse("multipart/form-data"), alamat_pelapor),
            "jenis" to RequestBody.create(MediaType.parse("multipart/form-data"), jenis),
            "alasan" to RequestBody.create(MediaType.parse("multipart/form-data"), alasan),
            "nama_mayit" to RequestBody.create(MediaType.parse("multipart/form-data"), nama_mayit),
            "nik_mayit" to RequestBody.create(MediaType.parse("multipart/form-data"), nik_mayit),
            "alamat_mayit" to RequestBody.create(MediaType.parse("multipart/form-data"), alamat_mayit),
            "alamat_pos_pengiriman" to RequestBody.create(MediaType.parse("multipart/form-data"), alamat_pos_pengiriman),
        )
    }
}
