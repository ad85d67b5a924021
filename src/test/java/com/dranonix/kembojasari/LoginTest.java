/*
 * Checks LoginActivity against the server. A valid access code leads to the form that req selects,
 * with the code and any jenis passed along. A wrong code shows the server's message, and an empty
 * field is marked on the field itself.
 */
package com.dranonix.kembojasari;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.dranonix.kembojasari.activity.LoginActivity;
import com.dranonix.kembojasari.activity.PengajuanActivity;
import com.dranonix.kembojasari.activity.PermintaanActivity;

import org.junit.Test;

public class LoginTest extends AppTest {

    @Test
    public void kodeAksesMembukaFormulirSesuaiReq() throws Exception {
        String kode = kodeAksesBaru();
        LoginActivity baru = login(R.id.btn_permohonan);
        isi(baru, R.id.edt_login, kode);
        klik(baru, R.id.btn_login);
        tungguLayarBerikut(baru);
        // Under req 1 the next screen is PermintaanActivity, which receives the access code as
        // "kode".
        assertEquals(kode, berikut(baru, PermintaanActivity.class).getStringExtra("kode"));

        // The same code works again under req 3, and the jenis from MainActivity's button reaches
        // PengajuanActivity.
        LoginActivity hilang = login(R.id.btn_akta_hilang);
        isi(hilang, R.id.edt_login, kode);
        klik(hilang, R.id.btn_login);
        tungguLayarBerikut(hilang);
        Intent pengajuan = berikut(hilang, PengajuanActivity.class);
        assertEquals("AKTA HILANG", pengajuan.getStringExtra("jenis"));
        assertEquals(kode, pengajuan.getStringExtra("kode"));
    }

    @Test
    public void kodeSalahMenampilkanPesanServerDanKodeKosongDitandai() throws Exception {
        LoginActivity login = login(R.id.btn_permohonan);
        isi(login, R.id.edt_login, "SALAH123");
        klik(login, R.id.btn_login);
        // The dialog shows the pesan of the server's refusal, and no screen is started.
        assertEquals("Kode akses tidak ditemukan", tungguPesan());
        assertNull(shadowOf(login).getNextStartedActivity());

        LoginActivity kosong = login(R.id.btn_permohonan);
        // The empty field gets its error right after the click, with no wait for the server.
        klik(kosong, R.id.btn_login);
        assertEquals("Tidak boleh kosong", galat(kosong, R.id.edt_login).toString());
    }
}
