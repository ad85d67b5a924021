/*
 * Shows a form for a person's details, optionally prefilled from a JSON "permintaan" extra parsed
 * into Permintaan, and on the next button validates the input and forwards the values as Intent
 * extras to Permintaan2Activity. The Calendar c is shared between the prefill step, which sets it
 * from the stored birth date, and the lazily built date picker, which opens on it. The kelurahan
 * spinner's contents are replaced whenever a kecamatan is chosen. Unless the incoming extras carry
 * edit_mode true, the NIK is first checked through Client.getApi().actionCekNik, and the next
 * screen starts only on status 1. onCreate ends by asking for camera permission.
 */
package com.dranonix.kembojasari.activity;

import android.Manifest;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.dranonix.kembojasari.R;
import com.dranonix.kembojasari.model.Permintaan;
import com.dranonix.kembojasari.model.ResponseApi;
import com.dranonix.kembojasari.network.Client;
import com.google.gson.Gson;

import java.util.Calendar;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PermintaanActivity extends AppCompatActivity {
    private EditText edtNamaMayit;
    private EditText edtNik;
    private EditText edtUmur;
    private RadioButton rbLaki;
    private RadioButton rbWanita;
    private Button btnTLahir;
    private EditText edtAlamat;
    private Spinner listKecamatan;
    private Spinner listKelurahan;
    private Spinner listAgama;
    private Button btnNext;
    /**
     * Shown during the NIK check; built in onCreate as indeterminate and not cancelable, so the
     * user cannot back out of it while the request runs.
     */
    private ProgressDialog progressDialog;
    /**
     * Created on the first tap of btnTLahir and reused afterwards, so its starting date is read
     * from c only once.
     */
    private DatePickerDialog datePickerDialog;
    private EditText edtEmailPelapor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_permintaan);
        edtNamaMayit = findViewById(R.id.edt_nama);
        edtNik = findViewById(R.id.edt_nik);
        rbLaki = findViewById(R.id.rb_laki);
        rbWanita = findViewById(R.id.rb_perempuan);
        btnTLahir = findViewById(R.id.edt_tlahir);
        edtUmur = findViewById(R.id.edt_umur);
        edtAlamat = findViewById(R.id.edt_alamat);
        listAgama = findViewById(R.id.list_agama);
        listKelurahan = findViewById(R.id.list_kelurahan);
        listKecamatan = findViewById(R.id.list_kecamatan);
        btnNext = findViewById(R.id.btn_next);
        progressDialog = new ProgressDialog(this);
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Sedang Meloading...");
        // Starts at today; overwritten below when the prefilled birth date parses.
        Calendar c = Calendar.getInstance();
        // When this extra is absent, every field keeps its layout default.
        String datas = getIntent().getStringExtra("permintaan");
        if (datas != null) {
            Permintaan permintaan = new Gson().fromJson(datas, Permintaan.class);
            edtNamaMayit.setText(permintaan.getNamaMayit());
            edtNik.setText(permintaan.getNikMayit());
            // Only an exact "L" checks rbLaki; any other value checks rbWanita.
            if (permintaan.getGenderMayit().equals("L")) {
                rbLaki.setChecked(true);
            } else {
                rbWanita.setChecked(true);
            }
            edtAlamat.setText(permintaan.getAlamatMayit());
            edtUmur.setText(permintaan.getUmurMayit());
            edtAlamat.setText(permintaan.getAlamatMayit());
            // The raw stored text is shown first so it stays visible if the parsing below fails,
            // in which case the empty catch also leaves c at today.
            btnTLahir.setText(permintaan.getTanggalLahirMayit());
            try {
                // Expects year-month-day order: for "1990-05-21" the button shows "21-05-1990" and
                // c becomes YEAR 1990, MONTH 4, DATE 21.
                String[] tgl = permintaan.getTanggalLahirMayit().split("-");
                btnTLahir.setText(tgl[2] + "-"+tgl[1]+"-"+tgl[0]);
                c.set(Calendar.YEAR,Integer.parseInt(tgl[0]));
                // Calendar months are zero-based
                c.set(Calendar.MONTH,Integer.parseInt(tgl[1]) - 1);
                c.set(Calendar.DATE,Integer.parseInt(tgl[2]));
            }catch (Exception e){
            }
        }
        // Caps NIK input at 16 characters; together with the exact-length check on submit, 16 is
        // the only accepted length.
        edtNik.setFilters(new InputFilter[]{new InputFilter.LengthFilter(16)});
        btnTLahir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // c is read only here, at construction, so later changes to c do not move an
                // already built picker.
                if (datePickerDialog == null) {
                    datePickerDialog = new DatePickerDialog(PermintaanActivity.this, new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
                            // The picker's month is zero-based, hence +1; parts are not
                            // zero-padded, e.g. 5 March 1990 gives "5-3-1990", which the submit
                            // handler reorders.
                            btnTLahir.setText(dayOfMonth + "-" + (month + 1) + "-" + year);
                        }
                    },c.get(Calendar.YEAR),c.get(Calendar.MONTH),c.get(Calendar.DATE));
                }
                datePickerDialog.show();
            }
        });
        listAgama.setAdapter(new ArrayAdapter(this, android.R.layout.simple_list_item_1, getResources().getStringArray(R.array.agama)));
        listKecamatan.setAdapter(new ArrayAdapter(this, android.R.layout.simple_list_item_1, getResources().getStringArray(R.array.kecamatan)));
        listKecamatan.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                int id;
                // Builds a resource name from the chosen kecamatan text, e.g. an entry "X" looks
                // up the string-array "kelurahan_X"; every entry of R.array.kecamatan needs such
                // an array, since getIdentifier returns 0 when none exists and getStringArray(0)
                // throws.
                String kec = "kelurahan_"+getResources().getStringArray(R.array.kecamatan)[i];
                id = PermintaanActivity.this.getResources().getIdentifier(kec,"array",PermintaanActivity.this.getPackageName());
                listKelurahan.setAdapter(new ArrayAdapter(PermintaanActivity.this, android.R.layout.simple_list_item_1, PermintaanActivity.this.getResources().getStringArray(id)));
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                // Clears the dependent list so no kelurahan from an earlier kecamatan stays
                // selectable.
                listKelurahan.setAdapter(null);
            }
        });
        btnNext.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                final String namaMayit = edtNamaMayit.getText().toString().trim();
                final String nikmayit = edtNik.getText().toString().trim();
                // If neither radio button is checked, the value is still "P".
                final String genderMayit = rbLaki.isChecked() ? "L" : "P";
                final String alamatMayit = edtAlamat.getText().toString().trim();
                final String agamaMayit = String.valueOf(listAgama.getSelectedItem());
                final String kelMayit = String.valueOf(listKelurahan.getSelectedItem());
                final String kecMayit = String.valueOf(listKecamatan.getSelectedItem());
                // Checked in this order; only the first empty field gets the error and focus, then
                // the click is abandoned.
                EditText[] inputs = new EditText[]{edtNamaMayit, edtNik, edtAlamat};
                for (EditText input : inputs) {
                    if (TextUtils.isEmpty(input.getText().toString().trim())) {
                        input.setError("Isi bagian ini");
                        input.requestFocus();
                        return;
                    }
                }
                // The length filter already caps input at 16, so this only rejects shorter NIKs.
                if (nikmayit.length() != 16) {
                    new AlertDialog.Builder(PermintaanActivity.this).setMessage("NIK harus 16 digit").show();
                    return;
                }
                int umur;
                try {
                    String umurs = edtUmur.getText().toString().trim();
                    // An empty age counts as 0, meaning not given; non-numeric text or a value
                    // beyond int range makes parseInt throw, and its message is shown.
                    umur = Integer.parseInt(TextUtils.isEmpty(umurs) ? "0" : umurs);
                } catch (Exception e) {
                    new AlertDialog.Builder(PermintaanActivity.this).setMessage(e.getMessage()).show();
                    return;
                }
                String tgllahir = btnTLahir.getText().toString().trim();
                // The button still showing its placeholder, matched case-insensitively, means no
                // date was picked; a picked date or a non-zero age is required.
                if (tgllahir.toLowerCase().equals("dd-mm-yyyy") && umur == 0) {
                    new AlertDialog.Builder(PermintaanActivity.this).setMessage("Pilih Salah satu untuk umur / tanggal lahir almarhum").show();
                    edtUmur.requestFocus();
                    return;
                }
                // Reorders day-month-year into year-month-day, e.g. "21-5-1990" becomes
                // "1990-5-21"; when only an age was given, the placeholder text is reordered the
                // same way.
                String[] tgl = tgllahir.split("-");
                tgllahir = tgl[2] + "-"+tgl[1]+"-"+tgl[0];
                // namaMayit, nikmayit and alamatMayit already passed the loop above and
                // genderMayit is always "L" or "P", so this mainly depends on the three spinner
                // values.
                if (!TextUtils.isEmpty(namaMayit) &&
                        !TextUtils.isEmpty(nikmayit) &&
                        !TextUtils.isEmpty(genderMayit) &&
                        !TextUtils.isEmpty(alamatMayit) &&
                        !TextUtils.isEmpty(agamaMayit) &&
                        !TextUtils.isEmpty(kelMayit) &&
                        !TextUtils.isEmpty(kecMayit)) {
                    Intent intent = new Intent(PermintaanActivity.this, Permintaan2Activity.class);
                    // Copies every incoming extra, including "permintaan" and any "edit_mode", so
                    // they reach the next screen; the putExtra calls below overwrite keys with the
                    // same name.
                    if (getIntent() != null)
                        intent.putExtras(getIntent());
                    Log.d("detail1", tgllahir);
                    intent.putExtra("nama_mayit", namaMayit);
                    intent.putExtra("nik_mayit", nikmayit);
                    intent.putExtra("gender_mayit", genderMayit);
                    intent.putExtra("alamat_mayit", alamatMayit);
                    intent.putExtra("agama_mayit", agamaMayit);
                    intent.putExtra("kelurahan_mayit", kelMayit);
                    intent.putExtra("kecamatan_mayit", kecMayit);
                    intent.putExtra("tlahir_mayit", tgllahir);
                    intent.putExtra("umur_mayit", String.valueOf(umur));
                    // Reads edit_mode from the copied extras; when it is absent or false, the NIK
                    // must pass the server check before moving on.
                    if (!intent.getBooleanExtra("edit_mode", false)) {
                        progressDialog.show();
                        // Runs asynchronously; Retrofit on Android delivers these callbacks on the
                        // main thread, so the dialogs and startActivity below run on the UI
                        // thread.
                        Client.getApi().actionCekNik(nikmayit).enqueue(new Callback<ResponseApi>() {
                            @Override
                            public void onResponse(Call<ResponseApi> call, Response<ResponseApi> response) {
                                // The dialog is hidden rather than dismissed, so the same instance
                                // is shown again on the next click.
                                progressDialog.hide();
                                if (response.isSuccessful()) {
                                    // Status 1 is the only value that continues; any other status
                                    // keeps the user here and returns focus to the NIK field once
                                    // the message closes.
                                    if (response.body().getStatus() == 1) {
                                        startActivity(intent);
                                    } else {
                                        new AlertDialog.Builder(PermintaanActivity.this).setMessage("NIK sudah ada yang punya")
                                                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                                                    @Override
                                                    public void onDismiss(DialogInterface dialogInterface) {
                                                        dialogInterface.dismiss();
                                                        edtNik.requestFocus();
                                                    }
                                                }).show();

                                    }
                                } else {
                                    // A non-2xx HTTP reply shows its status message and does not
                                    // continue.
                                    new AlertDialog.Builder(PermintaanActivity.this).setMessage(response.message()).show();
                                }
                            }

                            @Override
                            public void onFailure(Call<ResponseApi> call, Throwable t) {
                                progressDialog.hide();
                                // Network or conversion failures show the throwable's message; the
                                // user stays here and can press next again.
                                new AlertDialog.Builder(PermintaanActivity.this).setMessage(t.getMessage()).show();
                            }
                        });
                    } else {
                        // In edit mode the NIK check is skipped entirely.
                        startActivity(intent);
                    }
                } else {
                    new AlertDialog.Builder(PermintaanActivity.this).setMessage("Tidak boleh ada inputan yang kosong").show();
                }
            }
        });
        requestPermissions();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Adds the launching Intent's extras to the saved state before the superclass writes its
        // own entries; onCreate itself reads from getIntent(), not from this Bundle.
        outState.putAll(getIntent().getExtras());
        super.onSaveInstanceState(outState);
    }

    /**
     * Requests CAMERA with request code 1 only when it is not yet granted and the system does not
     * advise a rationale; when a rationale is advised, nothing is asked and no rationale is shown.
     */
    private void requestPermissions() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 1);
            }
        }
    }
}
