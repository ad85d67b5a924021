/*
 * Exercises the edit flow, req 4. Each test first creates a record straight through the API and
 * then logs in with the returned request code via the edit button. It checks that the forms come
 * back filled from the stored record, changes one value and resubmits. Reading the record back
 * from the server confirms the change was saved under the same code and that untouched values and
 * photos survive. One test covers the three-screen new death-certificate request; the other covers
 * a submission of another kind with its two screens.
 */
package com.dranonix.kembojasari;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.RadioButton;

import com.dranonix.kembojasari.activity.HasilTambahActivity;
import com.dranonix.kembojasari.activity.PengajuanActivity;
import com.dranonix.kembojasari.activity.PengajuanActivity2;
import com.dranonix.kembojasari.activity.Permintaan2Activity;
import com.dranonix.kembojasari.activity.Permintaan3Activity;
import com.dranonix.kembojasari.activity.PermintaanActivity;
import com.dranonix.kembojasari.model.Pengajuan;
import com.dranonix.kembojasari.network.Client;

import org.junit.Test;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class EditTest extends AppTest {

    /**
     * Wraps a plain value as a multipart text part, the form that actionBuatPermintaan takes for
     * each field.
     */
    private static RequestBody teks(String isi) {
        return RequestBody.create(MediaType.parse("multipart/form-data"), isi);
    }

    @Test
    public void permohonanAktaBaruDieditTanpaMengubahTanggalLahirPelapor() throws Exception {
        // Arguments follow actionBuatPermintaan's parameter order: the deceased's fields, the
        // death's date-time and place fields, an empty part list so that no proof file is stored
        // at first, then the reporter's fields. Dates are sent year-month-day without padding.
        String kode = Client.getApi().actionBuatPermintaan(kodeAksesBaru(), teks("Ahmad Sutisna"), teks(nikBaru()),
                teks("L"), teks("1950-3-5"), teks("0"), teks("Islam"), teks("Jl. Melati 3"), teks("Kembojasari"),
                teks("Kembojasari"), teks("2026-12-1 14:30:00"), teks("Rumah"), teks("Sakit"), new ArrayList<MultipartBody.Part>(),
                teks(""), teks("Siti Aminah"), teks("3201000000000002"), teks("1980-3-5"), teks("Jl. Melati 3"),
                teks("Kembojasari"), teks("Kembojasari"), teks("Guru"), teks("081234567890"), teks("siti@contoh.id"),
                teks("-")).execute().body().getPesan();

        PermintaanActivity mayit = masuk(login(R.id.btn_edit), kode, PermintaanActivity.class);
        // Stored dates come back on screen in day-month-year order, so 1950-3-5 shows as 5-3-1950.
        assertEquals("5-3-1950", teks(mayit, R.id.edt_tlahir));
        isi(mayit, R.id.edt_nama, "Ahmad Sutisna Putra");
        klik(mayit, R.id.btn_next);
        Permintaan2Activity kematian = buka(Permintaan2Activity.class, berikut(mayit, Permintaan2Activity.class));
        // The time of death loses its seconds on screen: 2026-12-1 14:30:00 shows as 1-12-2026
        // 14:30.
        assertEquals("1-12-2026 14:30", teks(kematian, R.id.waktu_meninggal));
        // Entry 1 of the source list is the file choice, answered with a PNG written to the cache
        // folder.
        pilihItem(kematian, R.id.img_kematian, 1);
        jawabHasil(kematian, new Intent().setData(berkas("bukti.png", gambarPng())));
        klik(kematian, R.id.btn_next);
        Permintaan3Activity pelapor = buka(Permintaan3Activity.class, berikut(kematian, Permintaan3Activity.class));
        assertEquals("5-3-1980", teks(pelapor, R.id.edt_tgl));
        // The direct option comes checked, matching the "-" the record was created with.
        assertTrue(((RadioButton) pelapor.findViewById(R.id.rd_langsung)).isChecked());
        klik(pelapor, R.id.btn_kirim_data);
        tungguLayarBerikut(pelapor);
        // Editing keeps the request code, so the result screen receives the code the record was
        // made with.
        assertEquals(kode, berikut(pelapor, HasilTambahActivity.class).getStringExtra("kode"));

        Map<String, Object> tersimpan = tersimpan(kode);
        assertEquals("Ahmad Sutisna Putra", tersimpan.get("nama_mayit"));
        // The reporter's birth date was never touched, so it must still be saved in its original
        // year-month-day form, not in the day-month-year form shown on screen.
        assertEquals("1980-3-5", tersimpan.get("tanggallahir_pelapor"));
        assertEquals("1950-3-5", tersimpan.get("tanggallahir_mayit"));
        // The server stores the upload under its own path, so only the file-name ending is
        // checked.
        assertTrue(((String) tersimpan.get("bukti_kematian")).endsWith("bukti_kematian.jpg"));
    }

    @Test
    public void pengajuanLainDieditDariIsianYangTersimpan() throws Exception {
        Pengajuan lama = new Pengajuan();
        lama.setJenis("AKTA RUSAK");
        lama.setNama_pelapor("Siti Aminah");
        lama.setAlamat_pelapor("Jawa Barat-Bandung-Coblong-Dago-Jl. Melati 3-01-02");
        lama.setAlasan("Akta sobek");
        lama.setNik_mayit(nikBaru());
        lama.setAlamat_pos_pengiriman("-");
        // toMap gives the text parts. The KK photo's key carries a multipart filename, which is
        // what makes the server take that part as a file.
        HashMap<String, RequestBody> berkas = new HashMap<>(lama.toMap());
        berkas.put("foto_kk\"; filename=\"foto_kk.jpg", RequestBody.create(MediaType.parse("image/jpeg"), gambarPng()));
        String kode = Client.getApi().actionBuatPengajuan(kodeAksesBaru(), berkas).execute().body().getPesan();
        // The stored photo path is kept so that the end of the test can check the edit did not
        // replace it.
        String fotoKk = (String) tersimpan(kode).get("foto_kk");
        assertTrue(fotoKk.endsWith("foto_kk.jpg"));

        PengajuanActivity form = masuk(login(R.id.btn_edit), kode, PengajuanActivity.class);
        // The stored address string is split on '-' into the separate fields: its third part,
        // Coblong, fills the district and its last part, 02, fills RW.
        assertEquals("Coblong", teks(form, R.id.edt_kecamatan));
        assertEquals("02", teks(form, R.id.edt_rw));
        assertEquals("Akta sobek", teks(form, R.id.edt_catatan));
        // Fields the record leaves empty get ISIAN's valid values so that validation passes;
        // prefilled fields keep what was loaded.
        for (Object[] isian : PengajuanTest.ISIAN) {
            if (teks(form, (Integer) isian[0]).isEmpty())
                isi(form, (Integer) isian[0], (String) isian[1]);
        }
        isi(form, R.id.edt_nama_pemohon, "Siti Rahma");
        klik(form, R.id.btn_next);
        PengajuanActivity2 foto = buka(PengajuanActivity2.class, berikut(form, PengajuanActivity2.class));
        assertTrue(((RadioButton) foto.findViewById(R.id.rd_langsung_pengajuan)).isChecked());
        // Only the second photo is replaced, from a file; the KK photo is left as stored.
        PengajuanTest.kirimFoto(foto, R.id.btn_foto_2, 1);
        klik(foto, R.id.btn_kirim);
        tungguLayarBerikut(foto);
        assertEquals(kode, berikut(foto, HasilTambahActivity.class).getStringExtra("kode"));

        Map<String, Object> tersimpan = tersimpan(kode);
        assertEquals("Siti Rahma", tersimpan.get("nama_pelapor"));
        assertEquals("AKTA RUSAK", tersimpan.get("jenis"));
        assertEquals("Akta sobek", tersimpan.get("alasan"));
        assertEquals("-", tersimpan.get("alamat_pos_pengiriman"));
        // The KK photo was not retaken, so its stored path must be unchanged.
        assertEquals(fotoKk, tersimpan.get("foto_kk"));
        assertTrue(((String) tersimpan.get("foto_akta_rusak")).endsWith("foto_akta_rusak.jpg"));
    }
}
