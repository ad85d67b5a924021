/*
 * Drives registration from MainActivity's button through DaftarActivity. The daftar helper opens a
 * new MainActivity on each call, fills in the NIK and a fixed email, presses submit and returns
 * the form for inspection. The success path checks that the code shown on HasilTambahActivity logs
 * in at the server and can be copied. The failure path checks local NIK validation and the
 * server's refusal of a NIK that is already registered.
 */
package com.dranonix.kembojasari;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;

import com.dranonix.kembojasari.activity.DaftarActivity;
import com.dranonix.kembojasari.activity.HasilTambahActivity;
import com.dranonix.kembojasari.activity.MainActivity;
import com.dranonix.kembojasari.network.Client;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class DaftarTest extends AppTest {

    private static DaftarActivity daftar(String nik) {
        MainActivity main = buka(MainActivity.class, null);
        klik(main, R.id.btn_daftar);
        DaftarActivity daftar = buka(DaftarActivity.class, berikut(main, DaftarActivity.class));
        isi(daftar, R.id.edt_nik, nik);
        isi(daftar, R.id.edt_email, "warga@contoh.id");
        klik(daftar, R.id.btn_daftar);
        return daftar;
    }

    @Test
    public void daftarMenampilkanKodeAksesDariServerYangBisaDisalin() throws Exception {
        DaftarActivity daftar = daftar(nikBaru());
        // The registration call answers asynchronously, so the result screen appears only after
        // polling the main looper.
        tungguLayarBerikut(daftar);
        HasilTambahActivity hasil = buka(HasilTambahActivity.class, berikut(daftar, HasilTambahActivity.class));
        String kode = teks(hasil, R.id.txt_notif);
        assertEquals("Kode Akses Login", teks(hasil, R.id.txt_title));
        // Logging in with the shown code directly through the API proves the code came from the
        // server and was not only shown on screen.
        assertEquals(1, Client.getApi().actionLogin(kode).execute().body().getStatus());

        klik(hasil, R.id.btn_salin);
        ClipboardManager clipboard = (ClipboardManager) hasil.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(kode, clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        kembali(hasil);
    }

    @Test
    public void nikKosongAtauPendekTidakDikirimDanNikGandaDitolakServer() throws Exception {
        DaftarActivity kosong = daftar("");
        assertEquals("Nik Tidak boleh kosong", galat(kosong, R.id.edt_nik).toString());
        // Fifteen digits, one short of the sixteen that nikBaru produces, must be refused locally
        // as incomplete.
        DaftarActivity pendek = daftar("320100000000001");
        assertEquals("Isi NIK dengan lengkap", galat(pendek, R.id.edt_nik).toString());
        // Neither invalid NIK may get past the form: no dialog appears and no screen is started.
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(shadowOf(pendek).getNextStartedActivity());

        String nik = nikBaru();
        // Registering this NIK first through the API makes the form's submission a duplicate.
        Client.getApi().actionRegister(nik, "warga@contoh.id").execute();
        DaftarActivity ganda = daftar(nik);
        assertEquals("NIK sudah terdaftar", tungguPesan());
        assertNull(shadowOf(ganda).getNextStartedActivity());
    }
}
