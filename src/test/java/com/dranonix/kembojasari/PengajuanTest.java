/*
 * Covers the two-screen submission for AKTA RUSAK, PERUBAHAN AKTA and AKTA HILANG.
 * PengajuanActivity holds the applicant's text fields, and PengajuanActivity2 holds the two photos
 * and the delivery choice. The ISIAN table drives both the full fill-in and the check of
 * validation order, and EditTest reuses it together with kirimFoto. kirimFoto picks a photo source
 * from a button's list dialog and answers the request that follows, either as the camera or as the
 * file picker. One test submits end to end and reads the stored record back; the others open the
 * screens directly to check validation and the texts for each kind.
 */
package com.dranonix.kembojasari;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.RadioButton;

import com.dranonix.kembojasari.activity.HasilTambahActivity;
import com.dranonix.kembojasari.activity.PengajuanActivity;
import com.dranonix.kembojasari.activity.PengajuanActivity2;
import com.dranonix.kembojasari.model.Pengajuan;
import com.google.android.material.textfield.TextInputLayout;

import org.junit.Test;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

public class PengajuanTest extends AppTest {

    /** The applicant form's fields in form order, a valid value and the error each gets when left empty. */
    static final Object[][] ISIAN = {
            {R.id.edt_nik_pemohon, "3201000000000002", "NIK Pemohon Tidak Boleh Kosong"},
            {R.id.edt_no_kk_pemohon, "3201000000000003", "Nomor Kartu Keluarga Pemohon Tidak Boleh Kosong"},
            {R.id.edt_nama_pemohon, "Siti Aminah", "Nama Pemohon Tidak Boleh Kosong"},
            {R.id.edt_email_pemohon, "siti@contoh.id", "Email Pemohon Tidak Boleh Kosong"},
            {R.id.edt_no_hp_pemohon, "081234567890", "No Hp Pemohon Tidak Boleh Kosong"},
            {R.id.edt_catatan, "Nama orang tua salah", "Keeterangan Tidak Boleh Kosong"},
            {R.id.edt_provinsi, "Jawa Barat", "Provinsi Asal Harus Diisi"},
            {R.id.edt_kota_kab, "Bandung", "Kota / Kabupaten Asal Harus Diisi"},
            {R.id.edt_kecamatan, "Coblong", "Kecamatan Asal Harus Diisi"},
            {R.id.edt_kelurahan_desa, "Dago", "Kelurahan / Desa Asal Harus Diisi"},
            {R.id.edt_alamat, "Jl. Melati 3", "Alamat Asal Harus Diisi"},
            {R.id.edt_rt, "01", "RT Asal Harus Diisi"},
            {R.id.edt_rw, "02", "RW Asal Harus Diisi"},
            {R.id.edt_nama_mayit, "Ahmad Sutisna", "Nama Mayit Tidak Boleh Kosong"},
    };

    /**
     * sumber is the list entry. With 0 the camera is played: a PNG is written into the file the
     * app passed as EXTRA_OUTPUT. With 1 a cached PNG's file Uri comes back as a picker result.
     */
    static void kirimFoto(PengajuanActivity2 layar, int tombol, int sumber) throws Exception {
        pilihItem(layar, tombol, sumber);
        if (sumber == 0) {
            potret(layar);
            // The camera result carries no data, since the photo is read from the file the app
            // chose, not from the result intent.
            jawabHasil(layar, null);
        } else {
            jawabHasil(layar, new Intent().setData(berkas("foto.png", gambarPng())));
        }
    }

    @Test
    public void pengajuanPerubahanAktaTerkirimDenganFotoGaleriDanKamera() throws Exception {
        // The form's title and note hint follow jenis, here PERUBAHAN AKTA from the button.
        PengajuanActivity form = masuk(login(R.id.btn_perubahan_akta), kodeAksesBaru(), PengajuanActivity.class);
        assertEquals("FORMULIR PENGAJUAN PERUBAHAN AKTA", teks(form, R.id.txt_judul_form));
        assertEquals("Alasan Perubahan", ((TextInputLayout) form.findViewById(R.id.ln_keterangan)).getHint().toString());
        String nikMayit = nikBaru();
        // The deceased's NIK is not in ISIAN, so it gets a new value here on each run.
        isi(form, R.id.edt_nik_mayit, nikMayit);
        for (Object[] isian : ISIAN)
            isi(form, (Integer) isian[0], (String) isian[1]);
        klik(form, R.id.btn_next);
        PengajuanActivity2 foto = buka(PengajuanActivity2.class, berikut(form, PengajuanActivity2.class));
        assertEquals("Foto Akta Kematian", teks(foto, R.id.txt_2));

        kirimFoto(foto, R.id.btn_foto_1, 1);
        // Photo 1 comes from the file picker and photo 2 from the camera, so both source paths
        // reach the server.
        kirimFoto(foto, R.id.btn_foto_2, 0);
        ((RadioButton) foto.findViewById(R.id.rd_cod_pengajuan)).setChecked(true);
        // With the post option checked, the address typed here is the one stored.
        isi(foto, R.id.edt_alamat_pengiriman, "Jl. Kenanga 5");
        klik(foto, R.id.btn_kirim);
        tungguLayarBerikut(foto);
        Map<String, Object> tersimpan = tersimpan(berikut(foto, HasilTambahActivity.class).getStringExtra("kode"));

        assertEquals("PERUBAHAN AKTA", tersimpan.get("jenis"));
        assertEquals("Siti Aminah", tersimpan.get("nama_pelapor"));
        // Province, city, district, village, street, RT and RW are joined with '-' in form order.
        assertEquals("Jawa Barat-Bandung-Coblong-Dago-Jl. Melati 3-01-02", tersimpan.get("alamat_pelapor"));
        assertEquals(nikMayit, tersimpan.get("nik_mayit"));
        assertEquals("Ahmad Sutisna", tersimpan.get("nama_mayit"));
        // The form's note field is stored as alasan.
        assertEquals("Nama orang tua salah", tersimpan.get("alasan"));
        assertEquals("Jl. Kenanga 5", tersimpan.get("alamat_pos_pengiriman"));
        assertTrue(((String) tersimpan.get("foto_kk")).endsWith("foto_kk.jpg"));
        assertTrue(((String) tersimpan.get("foto_akta_kematian")).endsWith("foto_akta_kematian.jpg"));
    }

    @Test
    public void isianPertamaYangSalahMenurutUrutanFormulirDitandai() {
        // Opened directly with only a jenis and no login, so every field starts empty.
        PengajuanActivity form = buka(PengajuanActivity.class, new Intent().putExtra("jenis", "AKTA HILANG"));
        // On each press of next, exactly the first empty field in ISIAN order must get its error,
        // with the same text shown as a toast; the loop then fills that field and moves on.
        for (int i = 0; i < ISIAN.length; i++) {
            klik(form, R.id.btn_next);
            assertEquals(ISIAN[i][2], galat(form, (Integer) ISIAN[i][0]).toString());
            assertEquals(ISIAN[i][2], ShadowToast.getTextOfLatestToast());
            // Later fields must still be free of errors, which shows that validation stops at the
            // first failure.
            for (int j = i + 1; j < ISIAN.length; j++)
                assertNull(galat(form, (Integer) ISIAN[j][0]));
            // When the email's turn comes, an address with no part after the domain must be
            // refused as not an email before the valid one goes in.
            if (ISIAN[i][0].equals(R.id.edt_email_pemohon)) {
                isi(form, R.id.edt_email_pemohon, "siti@contoh");
                klik(form, R.id.btn_next);
                assertEquals("Harus Berupa Email", galat(form, R.id.edt_email_pemohon).toString());
            }
            isi(form, (Integer) ISIAN[i][0], (String) ISIAN[i][1]);
        }
        // With every field valid, next opens PengajuanActivity2 with a Pengajuan parcel that keeps
        // the jenis.
        klik(form, R.id.btn_next);
        assertEquals("AKTA HILANG", ((Pengajuan) berikut(form, PengajuanActivity2.class).getParcelableExtra("pengajuan")).getJenis());
    }

    @Test
    public void fotoWajibYangKurangBatalAtauBukanGambarTidakTerkirim() throws Exception {
        Pengajuan pengajuan = new Pengajuan();
        pengajuan.setJenis("AKTA HILANG");
        PengajuanActivity2 foto = buka(PengajuanActivity2.class, new Intent().putExtra("pengajuan", pengajuan));
        // As on a device, a file that is no image decodes to null.
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        // Photo 1 is answered with text bytes under a .png name, which must not count as a photo.
        pilihItem(foto, R.id.btn_foto_1, 1);
        jawabHasil(foto, new Intent().setData(berkas("kk.png", "bukan gambar".getBytes())));
        // The camera is then chosen for photo 1 and cancelled, which must not count either.
        pilihItem(foto, R.id.btn_foto_1, 0);
        shadowOf(foto).receiveResult(shadowOf(foto).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        // Photo 2 is valid, so only photo 1 is missing, yet the AKTA HILANG message names both
        // required photos.
        kirimFoto(foto, R.id.btn_foto_2, 1);
        klik(foto, R.id.btn_kirim);
        assertEquals("Foto Kartu Keluarga dan Surat Keterangan Hilang Tidak Boleh Kosong", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tanpaFotoTidakTerkirimDanJudulMengikutiJenis() {
        // For each kind: the jenis, the form title, and the toast that names that kind's two
        // required photos.
        String[][] jenis = {
                {"AKTA RUSAK", "FORMULIR PENGAJUAN AKTA RUSAK", "Foto Kartu Keluarga dan Foto Akta Kematian Rusak Tidak Boleh Kosong"},
                {"PERUBAHAN AKTA", "FORMULIR PENGAJUAN PERUBAHAN AKTA", "Foto Kartu Keluarga dan Foto Akta Kematian Tidak Boleh Kosong"},
                {"AKTA HILANG", "FORMULIR PENGAJUAN AKTA HILANG", "Foto Kartu Keluarga dan Surat Keterangan Hilang Tidak Boleh Kosong"},
        };
        for (String[] j : jenis) {
            Pengajuan pengajuan = new Pengajuan();
            pengajuan.setJenis(j[0]);
            PengajuanActivity2 foto = buka(PengajuanActivity2.class, new Intent().putExtra("pengajuan", pengajuan));
            assertEquals(j[1], teks(foto, R.id.txt_judul_form));
            // Pressing send with no photos shows only the toast and opens no dialog.
            klik(foto, R.id.btn_kirim);
            assertEquals(j[2], ShadowToast.getTextOfLatestToast());
            assertNull(ShadowDialog.getLatestDialog());
        }
    }
}
