/*
 * Collects the applicant's own details on this screen and sends them, together with values carried
 * in the launching Intent's extras and up to four attachment files, as one multipart request
 * through Client.getApi(). When the Intent holds a "permintaan" extra as JSON, the fields are
 * prefilled from it. The "edit_mode" extra chooses between the create call and the edit call; both
 * take the same arguments. Submitting runs a chain of checks, then enqueues the call. On status 1
 * the attachment files are deleted, the task is cleared and HasilTambahActivity opens with the
 * returned pesan as the code. The birth date is shown as day-month-year and sent as
 * year-month-day.
 */
package com.dranonix.kembojasari.activity;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.dranonix.kembojasari.R;
import com.dranonix.kembojasari.SettingApp;
import com.dranonix.kembojasari.model.Permintaan;
import com.dranonix.kembojasari.model.ResponseApi;
import com.dranonix.kembojasari.network.Client;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Holds the view references, one date picker built on first use, one progress dialog reused by
 * every submit, and AlamatPos, which each submit overwrites before it is sent.
 */
public class Permintaan3Activity extends AppCompatActivity {

    private EditText edtNama, edtNik, edtPekerjaan, edtAlamat, edtNoTelp, edtEmailPelapor;
    private Spinner listKelurahan, listKecamatan;
    private TextInputLayout edtTinput;
    private TextInputEditText edtAlamatPengiriman;
    private Button btnPrev, btnKirim, btnTLahir;
    private RadioButton rdDiantar, rdDiambil;
    private DatePickerDialog datePickerDialog;
    private ProgressDialog progressDialog;
    /**
     * Delivery address sent with the request. Each tap of btnKirim sets it to the trimmed shipping
     * text when rdDiantar is checked, otherwise to "-". onCreate reads "-" back to select
     * rdDiambil when prefilling.
     */
    private String AlamatPos = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_permintaan3);

        edtNama = findViewById(R.id.edt_nama_pelapor);
        edtEmailPelapor=findViewById(R.id.edt_email);
        edtNik = findViewById(R.id.edt_nik_pelapor);
        btnTLahir = findViewById(R.id.edt_tgl);
        edtPekerjaan = findViewById(R.id.edt_pekerjaan);
        edtAlamat = findViewById(R.id.edt_alamat_pelapor);
        edtNoTelp = findViewById(R.id.edt_tlp_pelapor);
        listKelurahan = findViewById(R.id.list_kelurahan);
        listKecamatan = findViewById(R.id.list_kecamatan);
        edtTinput = findViewById(R.id.tinput_pengiriman);
        edtAlamatPengiriman = findViewById(R.id.edt_alamat_pengiriman);
        btnPrev = findViewById(R.id.btn_prev);
        btnKirim = findViewById(R.id.btn_kirim_data);
        rdDiantar = findViewById(R.id.rd_cod);
        rdDiambil = findViewById(R.id.rd_langsung);
        // The shipping box starts disabled and accepts text only once rdDiantar is checked, either
        // by the prefill below or by the user through the listener set later.
        edtTinput.setEnabled(false);

        // Not cancelable, so the user cannot dismiss it while the request is running; only the
        // Retrofit callbacks close it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Sedang Meloading...");
        // Shared by the prefill code and the date picker. It starts at the current date and moves
        // to the stored birth date when that parses, so the picker opens on it.
        final Calendar calendar = Calendar.getInstance();

        // When this extra is absent, every field keeps its layout default, including the date
        // button's own label.
        String data = getIntent().getStringExtra("permintaan");
        if (data!= null){
            Permintaan permintaan = new Gson().fromJson(data,Permintaan.class);
            edtNama.setText(permintaan.getNamaPelapor());
            edtNik.setText(permintaan.getNikPelapor());
            edtPekerjaan.setText(permintaan.getPekerjaanPelapor());
            edtAlamat.setText(permintaan.getAlamatPelapor());
            edtNoTelp.setText(permintaan.getNoTelp());
            edtEmailPelapor.setText(permintaan.getEmail_pelapor());
            btnTLahir.setText(permintaan.getTanggalLahirPelapor());
            // A shipping address of "-" means pickup. Any other value, null included, selects
            // delivery and is copied into the shipping box.
            if ("-".equals(permintaan.getAlamatPosPengiriman())) {
                rdDiambil.setChecked(true);
            }else {
                rdDiantar.setChecked(true);
                edtTinput.setEnabled(true);
                edtAlamatPengiriman.setText(permintaan.getAlamatPosPengiriman());
            }
            // The stored date is expected as year-month-day. For "1990-03-05" the button shows
            // "05-03-1990" and the calendar gets year 1990, month index 2 and day 5. On null or
            // malformed input the exception is swallowed, and the button and calendar keep
            // whatever was set before the failing step.
            try {
                String[] tanggal = permintaan.getTanggalLahirPelapor().split("-");
                btnTLahir.setText(tanggal[2] + "-" + tanggal[1] + "-" + tanggal[0]);
                calendar.set(Calendar.YEAR, Integer.parseInt(tanggal[0]));
                calendar.set(Calendar.MONTH, Integer.parseInt(tanggal[1]) - 1);
                calendar.set(Calendar.DAY_OF_MONTH, Integer.parseInt(tanggal[2]));
            } catch (Exception e) {

            }

        }

        // Caps phone input at SettingApp.MAX_NUMBER_PHONE characters; setFilters replaces the
        // whole filter array, so any filters from the layout are dropped.
        edtNoTelp.setFilters(new InputFilter[]{new InputFilter.LengthFilter(SettingApp.MAX_NUMBER_PHONE)});

        // Its selection decides which kelurahan array the listener below loads into the other
        // spinner.
        listKecamatan.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, getResources().getStringArray(R.array.kecamatan)));

        listKecamatan.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The kelurahan list is found by resource name: the selected kecamatan text
                // prefixed with "kelurahan_". Selecting "abc" loads R.array.kelurahan_abc, so
                // every entry of R.array.kecamatan needs an array of that exact name;
                // getIdentifier returns 0 when it is missing. A Spinner also reports its initial
                // selection, so this runs once at layout, and again on every change, dropping the
                // earlier kelurahan choice.
                String idResource = "kelurahan_" + getResources().getStringArray(R.array.kecamatan)[position];
                int resId = getResources().getIdentifier(idResource, "array", getPackageName());
                listKelurahan.setAdapter(new ArrayAdapter<String>(Permintaan3Activity.this, android.R.layout.simple_list_item_1, getResources().getStringArray(resId)));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // With no adapter, getSelectedItem returns null, and String.valueOf on submit
                // turns that into the text "null".
                listKelurahan.setAdapter(null);
            }
        });

        // A 16-character cap that matches the exact-length check done on submit.
        edtNik.setFilters(new InputFilter[]{new InputFilter.LengthFilter(16)});

        btnTLahir.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {

                // Built on the first tap only, so its starting date is the calendar value at that
                // moment. Later taps reopen the same dialog, which keeps the date last picked.
                if (datePickerDialog == null) {
                    datePickerDialog = new DatePickerDialog(Permintaan3Activity.this, new DatePickerDialog.OnDateSetListener() {

                        @Override
                        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                            // Day and month are written without zero padding, so 5 March 1990
                            // becomes "5-3-1990". Submit splits on "-" and sends "1990-3-5".
                            btnTLahir.setText(dayOfMonth + "-" + (monthOfYear + 1) + "-" + year);
                        }
                    }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
                }
                datePickerDialog.show();
            }
        });

        rdDiantar.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Unchecking rdDiantar disables the box again; its text stays but is not sent,
                // because AlamatPos becomes "-".
                edtTinput.setEnabled(isChecked);
            }
        });

        btnPrev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes back to the previous screen without sending anything; nothing entered here
                // is kept.
                finish();
            }
        });

        btnKirim.setOnClickListener(new View.OnClickListener() {

            // Each check below stops at the first failure, so the user sees one problem per tap;
            // only after all pass is the multipart request built and enqueued.
            public void onClick(View v) {

                String namaPelapor = edtNama.getText().toString().trim();
                String nikPelapor = edtNik.getText().toString().trim();
                String pekerjaanPelapor = edtPekerjaan.getText().toString().trim();
                String alamatPelapor = edtAlamat.getText().toString().trim();
                String noTelepon = edtNoTelp.getText().toString().trim();
                String mKelurahan = String.valueOf(listKelurahan.getSelectedItem());
                String mKecamatan = String.valueOf(listKecamatan.getSelectedItem());
                // The email is the only field not trimmed, so surrounding spaces reach both the
                // empty check and the email pattern.
                String email_pelapor = edtEmailPelapor.getText().toString();

                if (rdDiantar.isChecked()) {
                    AlamatPos = edtAlamatPengiriman.getText().toString().trim();
                } else {
                    AlamatPos = "-";
                }

                // The first empty field in this order gets an inline error and focus. Email is not
                // in the list; it is checked later with a dialog instead.
                EditText[] edtFieldRequired = new EditText[]{
                        edtNama,
                        edtNik,
                        edtPekerjaan,
                        edtAlamat,
                        edtNoTelp
                };

                for (EditText editText : edtFieldRequired) {
                    String value = editText.getText().toString().trim();
                    if (TextUtils.isEmpty(value)) {
                        editText.setError("Isi bagian ini");
                        editText.requestFocus();
                        return;
                    }
                }

                // The button label doubles as the value. While it still equals "dd-mm-yyyy",
                // ignoring case, no date has been picked or prefilled.
                String tanggalLahirPelapor = btnTLahir.getText().toString().trim();
                Log.d("detail3",tanggalLahirPelapor);

                if (tanggalLahirPelapor.toLowerCase().equals("dd-mm-yyyy")) {
                    new AlertDialog.Builder(Permintaan3Activity.this)
                            .setMessage("Tanggal Lahir harus diisi")
                            .show();
                    return;
                }

                // Turns the shown day-month-year into year-month-day for sending, so "05-03-1990"
                // becomes "1990-03-05". Text with fewer than three parts throws here.
                String splitTanggal[] = tanggalLahirPelapor.split("-");
                tanggalLahirPelapor = splitTanggal[2] + "-" + splitTanggal[1] + "-" + splitTanggal[0];

                // Second pass over every value, including the date, the spinner texts and the
                // email. The text fields already passed the loop above, so in practice this
                // catches an empty email.
                if (TextUtils.isEmpty(namaPelapor) ||
                        TextUtils.isEmpty(nikPelapor) ||
                        TextUtils.isEmpty(tanggalLahirPelapor) ||
                        TextUtils.isEmpty(pekerjaanPelapor) ||
                        TextUtils.isEmpty(alamatPelapor) ||
                        TextUtils.isEmpty(noTelepon) ||
                        TextUtils.isEmpty(mKelurahan) ||
                        TextUtils.isEmpty(mKecamatan) ||
                        TextUtils.isEmpty(email_pelapor)
                ) {
                    new AlertDialog.Builder(Permintaan3Activity.this)
                            .setMessage("Input tidak boleh kosong")
                            .show();
                    return;
                }
                // Matched against the untrimmed field text, the same string that is sent as
                // email_pelapor.
                if (!Patterns.EMAIL_ADDRESS.matcher(
                        edtEmailPelapor.getText().toString()).matches()
                ) {
                    new AlertDialog.Builder(Permintaan3Activity.this)
                            .setMessage("Harus Berupa Email")
                            .show();
                    return;
                }
                // Exactly 16 characters are required; the length filter already blocks more, so
                // this rejects shorter input.
                if (nikPelapor.length() != 16) {
                    new AlertDialog.Builder(Permintaan3Activity.this)
                            .setMessage("NIK harus 16 digit")
                            .show();
                    return;
                }


                Bundle bundle;
                // Everything about the deceased, the code and the attachment paths comes
                // from these extras, not from this screen's fields.
                if (getIntent() != null) {
                    // The keys read below must be the ones the launching screen put into the
                    // Intent; onSaveInstanceState copies the same extras, so the fallback bundle
                    // carries the same keys.
                    bundle = getIntent().getExtras();

                } else {
                    bundle = savedInstanceState;
                }
                String kode = bundle.getString("kode");

                String namaMayit = bundle.getString("nama_mayit");
                String nikMayit = bundle.getString("nik_mayit");
                String jkMayit = bundle.getString("gender_mayit");
                String alamatMayit = bundle.getString("alamat_mayit");
                String agamaMayit = bundle.getString("agama_mayit");
                String kelurahanMayit = bundle.getString("kelurahan_mayit");
                String kecamatanMayit = bundle.getString("kecamatan_mayit");
                String tanggalLahirMayit = bundle.getString("tlahir_mayit");
                String umurMayit = bundle.getString("umur_mayit");
                String waktuMeninggal = bundle.getString("waktu_meninggal");
                // res_bukti is the only attachment always sent. The other three become null when
                // their path is missing or empty and are then left out of the upload.
                File res_bukti = new File(bundle.getString("res_bukti"));

                File res_kk;
                if (!TextUtils.isEmpty(bundle.getString("res_kk")))
                    res_kk = new File(bundle.getString("res_kk"));
                else res_kk = null;

                File res_saksi1;
                if (!TextUtils.isEmpty(bundle.getString("res_saksi1")))
                    res_saksi1 = new File(bundle.getString("res_saksi1"));
                else res_saksi1 = null;

                File res_saksi2;
                if (!TextUtils.isEmpty(bundle.getString("res_saksi2")))
                    res_saksi2 = new File(bundle.getString("res_saksi2"));
                else res_saksi2 = null;

                String strLoc = bundle.getString("res_lokasi");
                String tempatMeninggal = bundle.getString("tempat");
                String sebabMeninggal = bundle.getString("sebab");

                // Each attachment becomes a part with a fixed form name and a filename that keeps
                // the source extension. The type is application/pdf only for an exact "pdf"
                // extension and image/jpeg otherwise, so a path ending in ".png" is sent as
                // bukti_kematian.png typed image/jpeg.
                List<MultipartBody.Part> files = new ArrayList<>();
                String type;
                String extension;

                // The extension is whatever follows the last dot of the whole path string; with no
                // dot, lastIndexOf gives -1 and the full path becomes the extension.
                extension = res_bukti.toString().substring(res_bukti.toString().lastIndexOf(".") + 1);
                type = extension.equals("pdf") ? "application/pdf" : "image/jpeg";
                files.add(MultipartBody.Part.createFormData("bukti_kematian", "bukti_kematian." + extension, RequestBody.create(MediaType.parse(type), res_bukti)));

                if (res_kk != null) {
                    extension = res_kk.toString().substring(res_kk.toString().lastIndexOf(".") + 1);
                    type = extension.equals("pdf") ? "application/pdf" : "image/jpeg";
                    files.add(MultipartBody.Part.createFormData("foto_kk", "foto_kk." + extension, RequestBody.create(MediaType.parse(type), res_kk)));
                }

                if (res_saksi1 != null) {
                    extension = res_saksi1.toString().substring(res_saksi1.toString().lastIndexOf(".") + 1);
                    type = extension.equals("pdf") ? "application/pdf" : "image/jpeg";
                    files.add(MultipartBody.Part.createFormData("identitas_saksi_1", "identitas_saksi_1." + extension, RequestBody.create(MediaType.parse(type), res_saksi1)));
                }

                if (res_saksi2 != null) {
                    extension = res_saksi2.toString().substring(res_saksi2.toString().lastIndexOf(".") + 1);
                    type = extension.equals("pdf") ? "application/pdf" : "image/jpeg";
                    files.add(MultipartBody.Part.createFormData("identitas_saksi_2", "identitas_saksi_2." + extension, RequestBody.create(MediaType.parse(type), res_saksi2)));
                }


                // Shown before the call is built; both callbacks close it.
                progressDialog.show();
                Call<ResponseApi> call;
                // Absent or false takes the create call and true takes the edit call. Both receive
                // kode first and the same arguments in the same order, so a field change must be
                // made in both calls.
                if (!getIntent().getBooleanExtra("edit_mode", false)) {
                    // Each text value is wrapped as its own request body in the order the API
                    // method declares; the files list sits between sebabMeninggal and strLoc.
                    call = Client
                            .getApi()
                            .actionBuatPermintaan(
                                    kode,
                                    //data mayit
                                    RequestBody.create(MediaType.parse("multipart/form-data"), namaMayit),
                                    RequestBody.create(MediaType.parse("multipart/form-data"), nikMayit),
                                    RequestBody.create(MediaType.parse("multipart/form-data"), jkMayit),
                                    RequestBody.create(MediaType.parse("multipart/form-data"), tanggalLahirMayit),
                                    RequestBody.create(MediaType.parse("multipart/form-data"), umurMayit),
                                    RequestBody.create(MediaType.parse("multipart/form-data"), agamaMayit),
                                    RequestBody.create(MediaType.parse("multipart/form-data"), alamatMayit),
                                    RequestBody.create(MediaType.parse("multipart/form-data"), kelurahanMayit),
                                    RequestBody.create(MediaType.parse("multipart/form-data"), kecamatanMayit),
                                    RequestBody.create(MediaType.parse("multipart/form-data"), waktuMeninggal),
                                    RequestBody.create(MediaType.parse("multipart/form-data"), tempatMeninggal),
                                    RequestBody.create(MediaType.parse("multipart/form-data"), sebabMeninggal),
                                    files,
                                    RequestBody.create(MediaType.parse("multipart/form-data"), strLoc),
                                    //data pelapor
                                    RequestBody.create(MediaType.parse("multipart/form-data"), namaPelapor),
                                    RequestBody.create(MediaType.parse("multipart/form-data"), nikPelapor),
                                    RequestBody.create(MediaType.parse("multipart/form-data"), tanggalLahirPelapor),
                                    RequestBody.create(MediaType.parse("multipart/form-data"), alamatPelapor),
                                    RequestBody.create(MediaType.parse("multipart/form-data"), mKelurahan),
                                    RequestBody.create(MediaType.parse("multipart/form-data"), mKecamatan),
                                    RequestBody.create(MediaType.parse("multipart/form-data"), pekerjaanPelapor),
                                    RequestBody.create(MediaType.parse("multipart/form-data"), noTelepon),
                                    RequestBody.create(MediaType.parse("multipart/form-data"), email_pelapor),
                                    RequestBody.create(MediaType.parse("multipart/form-data"), AlamatPos));

                } else {
                    call = Client
                            .getApi()
                            .actionEditPermintaan(
                                    kode,
                                    //data mayit
                                    RequestBody.create(MediaType.parse("multipart/form-data"), namaMayit),
                                    RequestBody.create(MediaType.parse("multipart/form-data"), nikMayit),
                                    RequestBody.create(MediaType.parse("multipart/form-data"), jkMayit),
                                    RequestBody.create(MediaType.parse("multipart/form-data"), tanggalLahirMayit),
                                    RequestBody.create(MediaType.parse("multipart/form-data"), umurMayit),
                                    RequestBody.create(MediaType.parse("multipart/form-data"), agamaMayit),
                                    RequestBody.create(MediaType.parse("multipart/form-data"), alamatMayit),
                                    RequestBody.create(MediaType.parse("multipart/form-data"), kelurahanMayit),
                                    RequestBody.create(MediaType.parse("multipart/form-data"), kecamatanMayit),
                                    RequestBody.create(MediaType.parse("multipart/form-data"), waktuMeninggal),
                                    RequestBody.create(MediaType.parse("multipart/form-data"), tempatMeninggal),
                                    RequestBody.create(MediaType.parse("multipart/form-data"), sebabMeninggal),
                                    files,
                                    RequestBody.create(MediaType.parse("multipart/form-data"), strLoc),
                                    //data pelapor
                                    RequestBody.create(MediaType.parse("multipart/form-data"), namaPelapor),
                                    RequestBody.create(MediaType.parse("multipart/form-data"), nikPelapor),
                                    RequestBody.create(MediaType.parse("multipart/form-data"), tanggalLahirPelapor),
                                    RequestBody.create(MediaType.parse("multipart/form-data"), alamatPelapor),
                                    RequestBody.create(MediaType.parse("multipart/form-data"), mKelurahan),
                                    RequestBody.create(MediaType.parse("multipart/form-data"), mKecamatan),
                                    RequestBody.create(MediaType.parse("multipart/form-data"), pekerjaanPelapor),
                                    RequestBody.create(MediaType.parse("multipart/form-data"), noTelepon),
                                    RequestBody.create(MediaType.parse("multipart/form-data"), email_pelapor),
                                    RequestBody.create(MediaType.parse("multipart/form-data"), AlamatPos));
                }

                // Retrofit on Android delivers these callbacks on the main thread, so the dialogs
                // and navigation below can touch the UI directly.
                call.enqueue(new Callback<ResponseApi>() {
                    @Override
                    public void onResponse(Call<ResponseApi> call, Response<ResponseApi> response) {
                        progressDialog.dismiss();

                        // A successful HTTP response still needs status 1 in the body to count as
                        // accepted; any other status shows the body's pesan as the message and
                        // leaves the files in place.
                        if (response.isSuccessful()) {

                            if (response.body().getStatus() == 1) {
                                try {
                                    // Attachments are removed once the request is accepted, and
                                    // only then.
                                    if (res_bukti != null)
                                        res_bukti.delete();
                                    if (res_kk != null)
                                        res_kk.delete();
                                    if (res_saksi1 != null)
                                        res_saksi1.delete();
                                    if (res_saksi2 != null)
                                        res_saksi2.delete();
                                } catch (Exception e){

                                }
                                // On success pesan carries the new request code, which the result
                                // screen receives as "kode".
                                Intent intent = new Intent(Permintaan3Activity.this, HasilTambahActivity.class);
                                intent.putExtra("title", "Kode Permohonan Penerbitan Akta Kematian");
                                intent.putExtra("kode", response.body().getPesan());
                                intent.putExtra("ss", "Harap simpan Kode Permohonan di atas untuk memantau proses pengajuan Akta Kematian");
                                intent.putExtra("exit", true);
                                // finishAffinity closes this screen and the screens below it in
                                // the task, so pressing back on the result screen does not return
                                // to the form.
                                finishAffinity();
                                startActivity(intent);

                            } else {
                                new AlertDialog.Builder(Permintaan3Activity.this).setMessage(response.body().getPesan()).show();
                            }

                        } else {
                            // For a non-2xx response, the error body is logged and the HTTP reason
                            // phrase is shown. Reading the body can throw, and that exception is
                            // ignored.
                            try {
                                Log.d("asw", response.errorBody().string());
                            }catch (Exception e){

                            }
                            new AlertDialog.Builder(Permintaan3Activity.this).setMessage(response.message()).show();

                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseApi> call, Throwable t) {
                        // Runs on network or conversion failures; the dialog is hidden and the
                        // throwable's message shown, and nothing is deleted, so the user can tap
                        // submit again.
                        progressDialog.hide();
                        new AlertDialog.Builder(Permintaan3Activity.this).setMessage(t.getMessage()).show();
                        Log.d("asw",t.fillInStackTrace().toString());
                        Log.d("asw",String.valueOf(t.getMessage()));
                        t.printStackTrace(System.err);
                    }
                });

            }
        });
    }

    /**
     * Replaces the saved state with the launching Intent's extras, so the bundle onCreate gets
     * after recreation holds the keys that submit reads. super runs afterwards, so view state is
     * still added on top.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.clear();
        outState.putAll(getIntent().getExtras());
        super.onSaveInstanceState(outState);
    }
}
