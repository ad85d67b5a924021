/*
 * Serves one code-entry screen for four flows, chosen by the int "req" extra. 1 logs in and opens
 * PermintaanActivity; 3 logs in and opens PengajuanActivity; 2 looks up a request by code and
 * opens AktaActivity with its data as JSON; 4 looks up a request for editing. The title, hint and
 * button text come from the same value. On a status-1 reply the chosen activity starts with the
 * code in "kode", and this screen finishes. The screen also asks for the camera permission when it
 * is created.
 */
package com.dranonix.kembojasari.activity;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.dranonix.kembojasari.R;
import com.dranonix.kembojasari.model.Pengajuan;
import com.dranonix.kembojasari.model.ResponseApi;
import com.dranonix.kembojasari.network.Client;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginActivity extends AppCompatActivity {

    private TextView txtTitle;
    private EditText edtKode;
    private Button btnMasuk;
    private ProgressDialog progressDialog;
    private TextInputLayout edtLogin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        txtTitle = findViewById(R.id.txt_title);
        edtKode = findViewById(R.id.edt_login);
        btnMasuk = findViewById(R.id.btn_login);
        edtLogin = findViewById(R.id.edt_login_layout);
        progressDialog = new ProgressDialog(this);
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Sedang Meloading...");
        // Intent extras replace the passed bundle, so req and jenis come from the intent whenever
        // there is one. getInt returns 0 when req is missing.
        if (getIntent() != null)
            savedInstanceState = getIntent().getExtras();
        txtTitle.setText(savedInstanceState.getInt("req") == 2 ? "Lihat Permohonan Akta Kematian" : "Log In");
        edtLogin.setHint(savedInstanceState.getInt("req") == 2 ? "Masukan Kode Permohonan" : "Masukan Kode Akses");
        // Button label: req 4 gives "Edit Permohonan", 2 gives "Cari Permohonan", and any other
        // value gives "Masuk".
        btnMasuk.setText(savedInstanceState.getInt("req") == 4 ? "Edit Permohonan" : (savedInstanceState.getInt("req") == 2 ? "Cari Permohonan" : "Masuk"));

        // Target: req 1 or 4 goes to PermintaanActivity and 2 to AktaActivity. Any other value,
        // including 3 and a missing 0, goes to PengajuanActivity.
        Class classTarget = savedInstanceState.getInt("req") == 1 || savedInstanceState.getInt("req") == 4 ? PermintaanActivity.class : (savedInstanceState.getInt("req") == 2 ? AktaActivity.class : PengajuanActivity.class);
        // savedInstanceState was reassigned above, so it is not effectively final and the listener
        // cannot capture it; this copy can be captured.
        Bundle args = savedInstanceState;
        btnMasuk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final String kode = edtKode.getText().toString().trim();
                if (TextUtils.isEmpty(kode)) {
                    edtKode.setError("Tidak boleh kosong");

                } else {
                    progressDialog.show();
                    // req 1 and 3 authenticate with actionLogin. Every other value, including 2
                    // and 4, fetches the request with actionAmbilPengajuan.
                    Call<ResponseApi> apiCall = args.getInt("req") == 1 || args.getInt("req") == 3 ? Client.getApi().actionLogin(kode) :
                            Client.getApi().actionAmbilPengajuan(kode);

                    apiCall.enqueue(new Callback<ResponseApi>() {
                        @Override
                        public void onResponse(Call<ResponseApi> call, Response<ResponseApi> response) {
                            progressDialog.dismiss();
                            if (response.isSuccessful()) {
                                if (response.body().getStatus() == 1) {
                                    Intent intent = new Intent(LoginActivity.this, classTarget);
                                    if (args.getInt("req") == 2) {
                                        intent.putExtra("permintaan", new Gson().toJson(response.body().getData()));

                                    }
                                    // Forwards the caller's jenis. In edit mode it is overwritten
                                    // below with the fetched request's jenis.
                                    intent.putExtra("jenis",args.getString("jenis"));
                                    if (args.getInt("req") == 4) {
                                        // Turns the response data back into JSON and parses it as
                                        // Pengajuan to read its jenis. The JSON string itself is
                                        // what PermintaanActivity receives.
                                        String json = new Gson().toJson(response.body().getData());
                                        Pengajuan pengajuan = new Gson().fromJson(json, Pengajuan.class);
                                        Log.d("cekcek",String.valueOf(pengajuan.getJenis().equals("AKTA BARU")));
                                        Log.d("cekcek",classTarget.getName());
                                        if (pengajuan.getJenis().equals("AKTA BARU")){
                                            intent.putExtra("permintaan", json );
                                        } else {
                                            // Replacing the intent drops the jenis set above,
                                            // which is why jenis is put again after this branch.
                                            // Here the parsed Pengajuan object is passed directly
                                            // as an extra.
                                            intent = new Intent(LoginActivity.this, PengajuanActivity.class);
                                            intent.putExtra("pengajuan",pengajuan);
                                        }
                                        intent.putExtra("edit_mode", true);
                                       intent.putExtra("jenis", pengajuan.getJenis());
                                    }
                                    intent.putExtra("kode", kode);
                                    startActivity(intent);
                                    finish();
                                } else {
                                    // For a rejected code, clears the field, refocuses it and
                                    // shows the server's pesan.
                                    edtKode.setText("");
                                    edtKode.requestFocus();
                                    new AlertDialog.Builder(LoginActivity.this)
                                            .setMessage(response.body().getPesan())
                                            .show();
                                }
                            } else {
                                new AlertDialog.Builder(LoginActivity.this)
                                        .setMessage("Terjadi kesalahan")
                                        .show();
                            }
                        }

                        @Override
                        public void onFailure(Call<ResponseApi> call, Throwable t) {
                            progressDialog.hide();
                            t.printStackTrace(System.err);
                            new AlertDialog.Builder(LoginActivity.this)
                                    .setMessage(t.getMessage())
                                    .show();
                        }
                    });
                }
            }
        });
        requestPermissions();
    }

    /**
     * Requests CAMERA with request code 1 only when it is not granted and the system reports no
     * rationale to show. That happens on the first ask or after the user chose not to be asked
     * again.
     */
    private void requestPermissions() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) !=
                PackageManager.PERMISSION_GRANTED && !ActivityCompat.shouldShowRequestPermissionRationale(this,
                Manifest.permission.CAMERA )) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 1);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saves the intent extras, so req is present in a restored bundle.
        outState.putAll(getIntent().getExtras());
        super.onSaveInstanceState(outState);
    }

}
