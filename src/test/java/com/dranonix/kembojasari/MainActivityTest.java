/*
 * Checks MainActivity's routing to DaftarActivity and LoginActivity. It also checks how
 * LoginActivity's title, field hint and button text follow req, building LoginActivity straight
 * from an intent.
 */
package com.dranonix.kembojasari;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.dranonix.kembojasari.activity.DaftarActivity;
import com.dranonix.kembojasari.activity.LoginActivity;
import com.dranonix.kembojasari.activity.MainActivity;
import com.google.android.material.textfield.TextInputLayout;

import org.junit.Test;

public class MainActivityTest extends AppTest {

    @Test
    public void setiapTombolMembukaAlurnyaDenganReqDanJenis() {
        MainActivity main = buka(MainActivity.class, null);
        klik(main, R.id.btn_daftar);
        buka(DaftarActivity.class, berikut(main, DaftarActivity.class));

        // Each row holds a button, the req it must send and the jenis it must send. A null row
        // checks that no jenis arrives, since getStringExtra gives null for a missing extra.
        Object[][] tombol = {
                {R.id.btn_permohonan, 1, null},
                {R.id.btn_lihat, 2, null},
                {R.id.btn_akta_rusak, 3, "AKTA RUSAK"},
                {R.id.btn_perubahan_akta, 3, "PERUBAHAN AKTA"},
                {R.id.btn_akta_hilang, 3, "AKTA HILANG"},
                {R.id.btn_edit, 4, null},
        };
        for (Object[] t : tombol) {
            // All clicks start intents from the same MainActivity; berikut takes the next one off
            // the queue, so each row sees only its own intent.
            klik(main, (Integer) t[0]);
            Intent intent = berikut(main, LoginActivity.class);
            // getIntExtra falls back to 0, which no button uses, so a missing req fails here.
            assertEquals(t[1], intent.getIntExtra("req", 0));
            assertEquals(t[2], intent.getStringExtra("jenis"));
        }
    }

    @Test
    public void loginMemilihJudulPetunjukDanTombolMenurutReq() {
        // Rows are indexed by req - 1. Only req 2 asks for a request code, req 1 and 3 look the
        // same, and req 4 differs only in the button text.
        String[][] harapan = {
                {"Log In", "Masukan Kode Akses", "Masuk"},
                {"Lihat Permohonan Akta Kematian", "Masukan Kode Permohonan", "Cari Permohonan"},
                {"Log In", "Masukan Kode Akses", "Masuk"},
                {"Log In", "Masukan Kode Akses", "Edit Permohonan"},
        };
        for (int req = 1; req <= 4; req++) {
            // LoginActivity is started straight from an intent that carries only req.
            LoginActivity login = buka(LoginActivity.class, new Intent().putExtra("req", req));
            assertEquals(harapan[req - 1][0], ((TextView) login.findViewById(R.id.txt_title)).getText().toString());
            assertEquals(harapan[req - 1][1], ((TextInputLayout) login.findViewById(R.id.edt_login_layout)).getHint().toString());
            assertEquals(harapan[req - 1][2], ((TextView) login.findViewById(R.id.btn_login)).getText().toString());
        }
    }
}
