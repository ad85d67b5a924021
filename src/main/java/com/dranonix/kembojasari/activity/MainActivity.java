/*
 * Wires the launcher's buttons to their flows. The register button opens DaftarActivity directly.
 * Every other button opens LoginActivity with an integer "req" extra that picks what follows the
 * login. The three document-kind buttons also pass a "jenis" string, which LoginActivity hands on
 * to PengajuanActivity.
 */
package com.dranonix.kembojasari.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.dranonix.kembojasari.R;

/**
 * Launcher screen. It opens registration and, through LoginActivity's "req", every other flow.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        findViewById(R.id.btn_daftar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MainActivity.this, DaftarActivity.class));
            }
        });
        // The three req-3 buttons share one code and differ only in jenis. Under req 1 a valid
        // access code leads to PermintaanActivity, and under req 2 a request code leads to
        // AktaActivity.
        bukaLogin(R.id.btn_permohonan, 1, null);
        bukaLogin(R.id.btn_lihat, 2, null);
        bukaLogin(R.id.btn_akta_rusak, 3, "AKTA RUSAK");
        bukaLogin(R.id.btn_perubahan_akta, 3, "PERUBAHAN AKTA");
        bukaLogin(R.id.btn_akta_hilang, 3, "AKTA HILANG");
        bukaLogin(R.id.btn_edit, 4, null);
    }

    private void bukaLogin(int idTombol, final int req, final String jenis) {
        findViewById(idTombol).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MainActivity.this, LoginActivity.class);
                intent.putExtra("req", req);
                // Only the req-3 buttons carry a jenis; with null the extra is left out
                // altogether.
                if (jenis != null)
                    intent.putExtra("jenis", jenis);
                startActivity(intent);
            }
        });
    }
}
