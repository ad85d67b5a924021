/*
 * Registers a user by NIK and email and, on success, hands the server's access code to
 * HasilTambahActivity. A click validates the NIK length and checks the NIK against the optional
 * region list in SettingApp. It then sends actionRegister through Client's API and waits for the
 * asynchronous callback. The progress dialog is shown only after validation passes and is closed
 * in both callbacks.
 */
package com.dranonix.kembojasari.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.dranonix.kembojasari.R;
import com.dranonix.kembojasari.SettingApp;
import com.dranonix.kembojasari.model.ResponseApi;
import com.dranonix.kembojasari.network.Client;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DaftarActivity extends AppCompatActivity {

    private EditText edtNik,edtEmail;
    private Button btnDaftar;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daftar);
        edtNik = findViewById(R.id.edt_nik);
        edtEmail = findViewById(R.id.edt_email);
        btnDaftar = findViewById(R.id.btn_daftar);
        // Caps input at 16 characters. Together with the length check below, this means a NIK is
        // accepted only at exactly 16 characters.
        edtNik.setFilters(new InputFilter[]{new InputFilter.LengthFilter(16)});
        progressDialog = new ProgressDialog(this);
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Sedang Meloading...");
        btnDaftar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String nik = edtNik.getText().toString().trim();
                String email = edtEmail.getText().toString().trim();
                if (TextUtils.isEmpty(nik)){
                    edtNik.setError("Nik Tidak boleh kosong");
                    edtNik.requestFocus();
                } else if (nik.length() < 16){
                    edtNik.setError("Isi NIK dengan lengkap");
                    edtNik.requestFocus();
                } else {
                    String wilayah = "";
                    // Each WILAYAH_APP row is {NIK prefix, region name, ...}. The NIK passes if it
                    // starts with any row's prefix, e.g. prefix "33" admits "3301...". With
                    // WILAYAH_APP null, as SettingApp sets it, every NIK passes.
                    boolean allowed = SettingApp.WILAYAH_APP == null;
                    if (SettingApp.WILAYAH_APP != null){
                        for (String[] nama : SettingApp.WILAYAH_APP) {
                            if (nik.startsWith(nama[0])) {
                                allowed = true;
                                break;
                            }
                        }
                    }
                    // Builds the rejection text from the names in at most the first three rows,
                    // joined by spaces. A fourth or later row still counts for the prefix check
                    // but is not named in the message.
                    if (SettingApp.WILAYAH_APP != null){
                        for (int i = 0; i < SettingApp.WILAYAH_APP.length; i++) {
                            if (i >= 3){
                                break;
                            }
                            wilayah = wilayah + SettingApp.WILAYAH_APP[i][1]+" ";
                        }
                    }

                    if (!allowed){
                        new AlertDialog.Builder(DaftarActivity.this).setMessage("Mohon maaf anda bukan orang "+wilayah.trim()).show();
                        return;
                    }

                    // The dialog is not cancelable, so back cannot dismiss it while this request
                    // is pending.
                    progressDialog.show();

                    Call<ResponseApi> api = Client.getApi().actionRegister(nik, email);
                    api.enqueue(new Callback<ResponseApi>() {
                        @Override
                        public void onResponse(Call<ResponseApi> call, Response<ResponseApi> response) {
                            progressDialog.dismiss();
                            if (response.isSuccessful()) {
                                // Status 1 means the account was created, and pesan carries the
                                // access code. Any other status carries an error message in pesan
                                // instead.
                                if (response.body().getStatus() == 1) {
                                    Intent intent = new Intent(DaftarActivity.this, HasilTambahActivity.class);
                                    intent.putExtra("title","Kode Akses Login");
                                    intent.putExtra("kode",response.body().getPesan());
                                    intent.putExtra("ss","Harap screenshoot kode akses ini untuk mengajukan permohonan akta kematian yang digunakan pada saat login");
                                    startActivity(intent);
                                    // Finishing removes the form from the back stack, so leaving
                                    // the code screen does not return to it.
                                    finish();
                                } else {
                                    new AlertDialog.Builder(DaftarActivity.this)
                                        .setMessage(response.body().getPesan())
                                        .show();
                                }
                            } else {
                                // For a non-2xx HTTP response, shows the HTTP status message,
                                // since no body is read.
                                new AlertDialog.Builder(DaftarActivity.this)
                                        .setMessage(response.message())
                                        .show();
                            }
                        }

                        @Override
                        public void onFailure(Call<ResponseApi> call, Throwable t) {
                            progressDialog.hide();
                            Log.d(DaftarActivity.class.getSimpleName(), "Error", t);
                            new AlertDialog.Builder(DaftarActivity.this)
                                    .setMessage(t.getMessage())
                                    .show();
                        }
                    });
                }
            }
        });
    }
}
