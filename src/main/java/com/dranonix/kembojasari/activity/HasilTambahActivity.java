/*
 * Displays a result code with a title and a hint line, taken from the "title", "kode" and "ss"
 * extras. It lets the user copy the code to the clipboard and asks for confirmation before
 * leaving. When the caller sets the boolean "exit" extra, confirming back also opens MainActivity.
 */
package com.dranonix.kembojasari.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.dranonix.kembojasari.R;

public class HasilTambahActivity extends AppCompatActivity {

    private TextView textTitle, textKode,txt_ss;
    private Button btnSalin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hasil_tambah);
        textTitle = findViewById(R.id.txt_title);
        textKode = findViewById(R.id.txt_notif);
        btnSalin = findViewById(R.id.btn_salin);
        txt_ss = findViewById(R.id.txt_screnshot);
        // The intent is the main source. The saved-state case reads "title" and "kode", which
        // onSaveInstanceState copies from the extras.
        if (getIntent() != null) {
            textTitle.setText(getIntent().getStringExtra("title"));
            textKode.setText(getIntent().getStringExtra("kode"));
            txt_ss.setText(getIntent().getStringExtra("ss"));
        } else if (savedInstanceState != null) {

            textTitle.setText(savedInstanceState.getString("title"));
            textKode.setText(savedInstanceState.getString("kode"));
            txt_ss.setText(getIntent().getStringExtra("ss"));

        }

        btnSalin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Copies the text the TextView currently shows, trimmed, as a plain-text clip
                // labelled "Source Text".
                String kod = textKode.getText().toString().trim();
                ClipboardManager manager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("Source Text", kod);
                manager.setPrimaryClip(clip);
                new AlertDialog.Builder(HasilTambahActivity.this).setMessage("Berhasil Disalin").show();
            }
        });
    }

    @Override
    public void onBackPressed() {
        new AlertDialog.Builder(this)
                .setMessage("Yakin ingin kembali ?").setCancelable(false)
                .setPositiveButton("Ya", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        // finish() only schedules the close, so MainActivity can still be started
                        // from this activity right after it.
                        finish();
                        if (getIntent().getBooleanExtra("exit",false)) {
                            Intent intent = new Intent(HasilTambahActivity.this, MainActivity.class);
                            startActivity(intent);
                        }
                    }
                }).setNegativeButton("Tidak", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        }).show();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Copies every extra into the saved state, so the keys that onCreate reads survive
        // recreation.
        outState.putAll(getIntent().getExtras());
        super.onSaveInstanceState(outState);
    }
}
