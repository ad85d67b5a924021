/*
 * Robolectric tests that walk the request screens PermintaanActivity, Permintaan2Activity and
 * Permintaan3Activity as a user would, using helpers inherited from AppTest. The first test fills
 * all three screens, attaches a picked image, a picked PDF and a camera shot, shares a simulated
 * GPS fix, submits, and then reads the saved record back by the code shown on HasilTambahActivity
 * to check its fields. The second checks that the chosen time, the attachments and the location
 * survive a cancelled camera result and a recreation of Permintaan2Activity. The last two check
 * validation messages on all three screens and that a rejected screen starts nothing.
 */
package com.dranonix.kembojasari;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.RadioButton;

import com.dranonix.kembojasari.activity.HasilTambahActivity;
import com.dranonix.kembojasari.activity.MainActivity;
import com.dranonix.kembojasari.activity.Permintaan2Activity;
import com.dranonix.kembojasari.activity.Permintaan3Activity;
import com.dranonix.kembojasari.activity.PermintaanActivity;
import com.dranonix.kembojasari.model.Pengajuan;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Map;

public class PermintaanTest extends AppTest {

    /**
     * Reaches PermintaanActivity through login(R.id.btn_permohonan) and masuk with a code from
     * kodeAksesBaru, then fills name, address and gender with fixed values and the NIK with the
     * caller's. The birth date or age is left to the caller, so dataMayitDitolakSebelumLanjut can
     * check the message for leaving both out.
     */
    private static PermintaanActivity isiDataMayit(String nik) throws Exception {
        PermintaanActivity permintaan = masuk(login(R.id.btn_permohonan), kodeAksesBaru(), PermintaanActivity.class);
        isi(permintaan, R.id.edt_nama, "Ahmad Sutisna");
        isi(permintaan, R.id.edt_nik, nik);
        isi(permintaan, R.id.edt_alamat, "Jl. Melati 3");
        ((RadioButton) permintaan.findViewById(R.id.rb_laki)).setChecked(true);
        return permintaan;
    }

    /**
     * Picking the date on R.id.waktu_meninggal is expected to open a TimePickerDialog straight
     * after, so the latest dialog is taken as the time picker. Setting 14:30 and pressing OK gives
     * "2026-12-1 14:30:00", with month and day unpadded, which both flow tests assert.
     */
    private static void pilihWaktuMeninggal(Permintaan2Activity layar) {
        pilihTanggal(layar, R.id.waktu_meninggal, 2026, 12, 1);
        TimePickerDialog jam = (TimePickerDialog) ShadowDialog.getLatestDialog();
        jam.updateTime(14, 30);
        jam.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the tasks the OK click posted to the main looper, so the chosen time is set before
        // the caller continues.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A camera app that answers ACTION_IMAGE_CAPTURE, which Permintaan2Activity looks for. */
    private static void pasangKamera() {
        ComponentName kamera = new ComponentName("com.contoh.kamera", "com.contoh.kamera.Kamera");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(kamera);
        IntentFilter potretan = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        // An implicit intent started as an activity only matches filters that include
        // CATEGORY_DEFAULT, so without it no camera would be found for the capture intent.
        potretan.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(kamera, potretan);
    }

    private static void bagikanLokasi(Permintaan2Activity layar) {
        Location lokasi = new Location(LocationManager.GPS_PROVIDER);
        lokasi.setLatitude(-6.9);
        lokasi.setLongitude(107.6);
        // A fix stamped with the current time is the newest of all providers, which is the one
        // ShadowFusedLocationProviderClient hands back as the last location.
        lokasi.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) layar.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(lokasi);
        klik(layar, R.id.btn_share);
        // The "Berhasil" toast shows the fix was taken and is later expected as "geo:-6.9,107.6".
        // With no simulated fix the toast reads "Gagal, Tidak bisa ambil lokasi" instead, as
        // dataKematianDanPelaporDitolakSebelumLanjut checks.
        assertEquals("Berhasil", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Fills every Permintaan3Activity field except the radio choice. The email is a parameter so
     * the last test can pass a value with no "@". The date 1980, 3, 5 is saved as "1980-3-5".
     */
    private static void isiPelapor(Permintaan3Activity layar, String email) {
        isi(layar, R.id.edt_nama_pelapor, "Siti Aminah");
        isi(layar, R.id.edt_nik_pelapor, "3201000000000002");
        isi(layar, R.id.edt_pekerjaan, "Guru");
        isi(layar, R.id.edt_alamat_pelapor, "Jl. Melati 3");
        isi(layar, R.id.edt_tlp_pelapor, "081234567890");
        isi(layar, R.id.edt_email, email);
        pilihTanggal(layar, R.id.edt_tgl, 1980, 3, 5);
    }

    @Test
    public void permohonanBaruTerkirimDenganLampiranDanLokasi() throws Exception {
        // A fresh NIK from nikBaru, kept so nik_mayit in the saved record can be compared with it.
        String nikMayit = nikBaru();
        PermintaanActivity permintaan = isiDataMayit(nikMayit);
        pilihTanggal(permintaan, R.id.edt_tlahir, 1950, 3, 5);
        klik(permintaan, R.id.btn_next);
        // The first screen's next step waits for an answer that arrives later (the same NIK check
        // is read with tungguPesan in dataMayitDitolakSebelumLanjut), so the test waits before
        // looking for the started screen.
        tungguLayarBerikut(permintaan);
        Permintaan2Activity kematian = buka(Permintaan2Activity.class, berikut(permintaan, Permintaan2Activity.class));

        pilihWaktuMeninggal(kematian);
        isi(kematian, R.id.edt_tempat, "Rumah");
        isi(kematian, R.id.edt_penyebab, "Sakit");
        pilihItem(kematian, R.id.img_kematian, 1);
        // Item 1 is expected to open a chooser. The picked PNG is later expected under a name
        // ending in bukti_kematian.jpg.
        assertEquals(Intent.ACTION_CHOOSER, jawabHasil(kematian, new Intent().setData(berkas("bukti.png", gambarPng()))).getAction());
        pilihItem(kematian, R.id.img_kk, 2);
        // Item 2 answered with a PDF keeps its extension: foto_kk is expected to end in
        // foto_kk.pdf.
        jawabHasil(kematian, new Intent().setData(berkas("kk.pdf", "%PDF-1.4 kartu keluarga".getBytes())));

        // Installed only here, because item 0 starts a capture intent that needs an app to resolve
        // it.
        pasangKamera();
        pilihItem(kematian, R.id.img_saksi1, 0);
        potret(kematian);
        // The result carries no data, since the photo goes to the EXTRA_OUTPUT Uri of the capture
        // intent. identitas_saksi_1 is still expected to end in .jpg.
        jawabHasil(kematian, null);

        bagikanLokasi(kematian);
        klik(kematian, R.id.btn_next);
        // Unlike the first and last screens, the second screen's next button is opened at once,
        // without tungguLayarBerikut.
        Permintaan3Activity pelapor = buka(Permintaan3Activity.class, berikut(kematian, Permintaan3Activity.class));

        isiPelapor(pelapor, "siti@contoh.id");
        ((RadioButton) pelapor.findViewById(R.id.rd_langsung)).setChecked(true);
        klik(pelapor, R.id.btn_kirim_data);
        tungguLayarBerikut(pelapor);
        HasilTambahActivity hasil = buka(HasilTambahActivity.class, berikut(pelapor, HasilTambahActivity.class));
        // The text shown on the result screen is used as the code for reading the saved record.
        String kode = teks(hasil, R.id.txt_notif);
        kembali(hasil);
        // Going back from HasilTambahActivity is expected to start MainActivity.
        berikut(hasil, MainActivity.class);

        Map<String, Object> tersimpan = tersimpan(kode);
        assertEquals("AKTA BARU", tersimpan.get("jenis"));
        assertEquals("Ahmad Sutisna", tersimpan.get("nama_mayit"));
        assertEquals(nikMayit, tersimpan.get("nik_mayit"));
        assertEquals("L", tersimpan.get("gender_mayit"));
        // The kecamatan and kelurahan are never typed in, so both "Kembojasari" values come from
        // the app itself.
        assertEquals("Kembojasari", tersimpan.get("kecamatan_mayit"));
        assertEquals("Kembojasari", tersimpan.get("kelurahan_mayit"));
        assertEquals("1950-3-5", tersimpan.get("tanggallahir_mayit"));
        assertEquals("2026-12-1 14:30:00", tersimpan.get("waktu_meninggal"));
        assertEquals("geo:-6.9,107.6", tersimpan.get("lokasi_mayit"));
        assertEquals("Siti Aminah", tersimpan.get("nama_pelapor"));
        assertEquals("1980-3-5", tersimpan.get("tanggallahir_pelapor"));
        assertEquals("-", tersimpan.get("alamat_pos_pengiriman"));
        assertTrue(((String) tersimpan.get("bukti_kematian")).endsWith("bukti_kematian.jpg"));
        assertTrue(((String) tersimpan.get("foto_kk")).endsWith("foto_kk.pdf"));
        assertTrue(((String) tersimpan.get("identitas_saksi_1")).endsWith("identitas_saksi_1.jpg"));
    }

    @Test
    public void lampiranTetapSaatKameraBatalDanSaatLayarDibuatUlang() throws Exception {
        // Starts Permintaan2Activity with a "kode" extra, skipping login and the first screen, and
        // keeps the controller so the screen can be recreated later.
        ActivityController<Permintaan2Activity> pengendali = Robolectric.buildActivity(Permintaan2Activity.class,
                new Intent().putExtra("kode", "KODE")).setup();
        Permintaan2Activity kematian = pengendali.get();
        pilihWaktuMeninggal(kematian);
        isi(kematian, R.id.edt_tempat, "Rumah");
        isi(kematian, R.id.edt_penyebab, "Sakit");
        pilihItem(kematian, R.id.img_kematian, 1);
        jawabHasil(kematian, new Intent().setData(berkas("bukti.png", gambarPng())));
        pasangKamera();
        pilihItem(kematian, R.id.img_kematian, 0);
        // A cancelled capture on the slot that already holds the picked PNG must leave it in
        // place; res_bukti is later checked to name a non-empty file.
        shadowOf(kematian).receiveResult(shadowOf(kematian).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        bagikanLokasi(kematian);

        // The screen is made anew while the camera app is in front.
        pilihItem(kematian, R.id.img_kk, 0);
        ShadowActivity.IntentForResult potret = potret(kematian);
        // The camera result is delivered to the new instance with the old request code. The
        // request, the pending output Uri and the earlier choices therefore have to survive
        // recreation.
        kematian = pengendali.recreate().get();
        shadowOf(kematian).callOnActivityResult(potret.requestCode, Activity.RESULT_OK, null);
        klik(kematian, R.id.btn_next);

        Intent pelapor = berikut(kematian, Permintaan3Activity.class);
        assertEquals("2026-12-1 14:30:00", pelapor.getStringExtra("waktu_meninggal"));
        assertTrue(new File(pelapor.getStringExtra("res_bukti")).length() > 0);
        // The file passed as res_kk must be the one the camera was told to write, matched by name.
        assertEquals(potret.intent.<Uri>getParcelableExtra(MediaStore.EXTRA_OUTPUT).getLastPathSegment(),
                new File(pelapor.getStringExtra("res_kk")).getName());
        assertEquals("geo:-6.9,107.6", pelapor.getStringExtra("res_lokasi"));
    }

    @Test
    public void dataMayitDitolakSebelumLanjut() throws Exception {
        // "320100000000001" has 15 digits, one short of the required 16.
        PermintaanActivity pendek = isiDataMayit("320100000000001");
        pilihTanggal(pendek, R.id.edt_tlahir, 1950, 3, 5);
        klik(pendek, R.id.btn_next);
        assertEquals("NIK harus 16 digit", pesan());

        PermintaanActivity tanpaUmur = isiDataMayit(nikBaru());
        klik(tanpaUmur, R.id.btn_next);
        // Neither a birth date nor an age was given, so the screen rejects the form before
        // anything else.
        assertEquals("Pilih Salah satu untuk umur / tanggal lahir almarhum", pesan());

        Pengajuan lain = new Pengajuan();
        lain.setJenis("AKTA HILANG");
        lain.setNik_mayit(nikBaru());
        // A submission of another kind, "AKTA HILANG", takes a new NIK. Reusing that NIK below
        // shows that the check also covers such submissions.
        kirimPengajuan(lain);
        PermintaanActivity terpakai = isiDataMayit(lain.getNik_mayit());
        // An age stands in for the birth date, so the NIK is the only thing left to fail.
        isi(terpakai, R.id.edt_umur, "70");
        klik(terpakai, R.id.btn_next);
        // This rejection arrives later, so it is read with tungguPesan instead of pesan.
        assertEquals("NIK sudah ada yang punya", tungguPesan());
        assertNull(shadowOf(terpakai).getNextStartedActivity());
    }

    @Test
    public void dataKematianDanPelaporDitolakSebelumLanjut() throws Exception {
        // Opened with an empty intent, so there is no "kode" extra. The time check fires first.
        Permintaan2Activity tanpaWaktu = buka(Permintaan2Activity.class, new Intent());
        klik(tanpaWaktu, R.id.btn_next);
        assertEquals("Mohon isi bagian waktu meninggal", pesan());

        Permintaan2Activity tanpaBukti = buka(Permintaan2Activity.class, new Intent());
        pilihWaktuMeninggal(tanpaBukti);
        isi(tanpaBukti, R.id.edt_tempat, "Rumah");
        isi(tanpaBukti, R.id.edt_penyebab, "Sakit");
        // No fix has been simulated, so sharing the location fails with the failure toast.
        klik(tanpaBukti, R.id.btn_share);
        assertEquals("Gagal, Tidak bisa ambil lokasi", ShadowToast.getTextOfLatestToast());
        klik(tanpaBukti, R.id.btn_next);
        // Time, place and cause are filled in, which leaves the missing image as the reason for
        // the rejection.
        assertEquals("Sertakan bukti kematian berupa gambar", pesan());
        assertNull(shadowOf(tanpaBukti).getNextStartedActivity());

        Permintaan3Activity pelapor = buka(Permintaan3Activity.class, new Intent());
        // The email has " di " where "@" should be, so only the email check fails.
        isiPelapor(pelapor, "siti di contoh.id");
        klik(pelapor, R.id.btn_kirim_data);
        assertEquals("Harus Berupa Email", pesan());
    }
}
