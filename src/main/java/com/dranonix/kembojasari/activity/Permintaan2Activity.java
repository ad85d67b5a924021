/*
 * Second step of a form that collects a time of death, place and cause text, up to four
 * attachments and an optional last known location, then hands everything to Permintaan3Activity.
 * The time is picked with a date dialog followed by a time dialog. Each attachment slot can be
 * filled from the camera, the gallery or a PDF picker. The slot and the source travel as the
 * request code and come back through onActivityResult, which puts the accepted file into one of
 * the four File fields and shows a tick on that slot's button. Those fields, the pending camera
 * file and resLokasi are the shared state: onSaveInstanceState stores them as strings and onCreate
 * rebuilds them. On Next, the time text is checked and reformatted, the launch extras are copied
 * forward and the new values are added on top.
 */
package com.dranonix.kembojasari.activity;

import android.Manifest;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.dranonix.kembojasari.R;
import com.dranonix.kembojasari.SettingApp;
import com.dranonix.kembojasari.model.Permintaan;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class Permintaan2Activity extends AppCompatActivity {
    /**
     * Each code holds the slot in its tens digit (1 for the _BUKTI codes, 2 for _KK, 3 for
     * _SAKSI_1, 4 for _SAKSI_2) and the source in its units digit (1 camera, 2 gallery, 3 PDF
     * file). Every test in onActivityResult, copy() and Copy compares whole codes rather than
     * digits, so a new code only has to be distinct and added to the matching tests.
     */
    private static final int AMBIL_FOTO_BUKTI = 11;
    private static final int AMBIL_FOTO_KK = 21;
    private static final int AMBIL_FOTO_SAKSI_1 = 31;
    private static final int AMBIL_FOTO_SAKSI_2 = 41;
    private static final int PILIH_FOTO_BUKTI = 12;
    private static final int PILIH_FOTO_KK = 22;
    private static final int PILIH_FOTO_SAKSI_1 = 32;
    private static final int PILIH_FOTO_SAKSI_2 = 42;
    private static final int PILIH_FILE_BUKTI = 13;
    private static final int PILIH_FILE_KK = 23;
    private static final int PILIH_FILE_SAKSI_1 = 33;
    private static final int PILIH_FILE_SAKSI_2 = 43;

    /**
     * The button's text is also where the chosen time is kept: the pickers write it, Next parses
     * it and onSaveInstanceState saves it.
     */
    private Button btnWaktuMeninggal;
    private EditText edtTempat;
    private EditText edtPenyebab;
    private Button btnBukti;
    private Button btnKK;
    private Button btnSaksi1;
    private Button btnSaksi2;
    private Button btnLokasi;


    private Button btnPrev;
    private Button btnNext;

    /**
     * One file per attachment slot, null until a result is accepted. Only fileBukti is required by
     * Next. The others are sent as empty strings when null, and onBackPressed deletes all four.
     */
    private File fileBukti, fileKK, fileSaksi1, fileSaksi2;

    /** The camera's output file, put into its slot only when the camera returns a photo. */
    private File fileKamera;

    /**
     * Rebuilt on every openImageFor call, so it only refers to the last chooser shown.
     */
    private AlertDialog alertImportImage;

    /**
     * Both dialogs are built once in onCreate and start from the calendar's values there. Choosing
     * a date opens the time dialog.
     */
    private TimePickerDialog timePickerDialog;
    private DatePickerDialog datePickerDialog;

    private FusedLocationProviderClient fusedLocationProviderClient;

    /**
     * Holds "geo:latitude,longitude" once a position has been read. The empty string means none,
     * and it is what Next forwards when no location was taken.
     */
    private String resLokasi = "";

    private ProgressDialog progressDialog;

    /**
     * The order is relied on by openImageFor's click handler: index 0 starts the camera, 1 the
     * gallery, 2 the PDF picker and 3 only dismisses.
     */
    final String[] items = new String[] {"Ambil Gambar", "Ambil dari galeri", "Berkas PDF", "Batalkan"};

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_permintaan2);

        btnWaktuMeninggal = findViewById(R.id.waktu_meninggal);
        edtTempat = findViewById(R.id.edt_tempat);
        edtPenyebab = findViewById(R.id.edt_penyebab);
        btnBukti = findViewById(R.id.img_kematian);
        btnKK = findViewById(R.id.img_kk);
        btnSaksi1 = findViewById(R.id.img_saksi1);
        btnSaksi2 = findViewById(R.id.img_saksi2);
        btnLokasi = findViewById(R.id.btn_share);

        btnPrev = findViewById(R.id.btn_kembali);
        btnNext = findViewById(R.id.btn_next);

        // Built once here and shown only while a Copy task runs. Because it is not cancelable, the
        // user cannot dismiss it during the copy.
        progressDialog = new ProgressDialog(this);
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Sedang Mengirim Data...");

        // Starts at the current time. If the incoming request carries a time that parses, the
        // block below moves the calendar there, and both picker dialogs open on that value.
        final Calendar calendar = Calendar.getInstance();

        // A request passed in as JSON pre-fills the place, the cause and the time. Without the
        // extra, the views keep what the layout gives them.
        String permintaan = getIntent().getStringExtra("permintaan");
        if (permintaan != null) {
            Permintaan permintaanModel = new Gson().fromJson(permintaan, Permintaan.class);
            edtTempat.setText(permintaanModel.getTempatMeninggal());
            edtPenyebab.setText(permintaanModel.getPenyebabKematian());
            btnWaktuMeninggal.setText(permintaanModel.getWaktuMeninggal());

            // The stored time is read as "Y-M-D h:m..." and shown as "D-M-Y h:m", the layout Next
            // parses back. A stored "Y-M-D h:m:s" loses its seconds here and gets ":00" again on
            // Next. Any failure (null time, no space, too few parts, non-numeric part) is
            // swallowed. The button then keeps the raw text set just above, and the calendar stays
            // at now.
            try {
                String[] datetime = permintaanModel.getWaktuMeninggal().split(" ");
                String[] date = datetime[0].split("-");
                String[] time = datetime[1].split(":");

                btnWaktuMeninggal.setText(date[2] + "-" + date[1] + "-" + date[0] + " " + time[0] + ":" + time[1]);
                calendar.set(Calendar.YEAR, Integer.parseInt(date[0]));
                // Calendar months are zero-based
                calendar.set(Calendar.MONTH, Integer.parseInt(date[1]) - 1);
                calendar.set(Calendar.DAY_OF_MONTH, Integer.parseInt(date[2]));
                calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(time[0]));
                calendar.set(Calendar.MINUTE, Integer.parseInt(time[1]));
            } catch (Exception e) {
            }
        }

        // A recreated screen (after a rotation, or while the camera app was in front) gets back
        // its time, attachments, location and pending camera file.
        if (savedInstanceState != null) {
            // Runs after the extras were applied, so saved values win over the incoming request.
            btnWaktuMeninggal.setText(savedInstanceState.getString("waktu"));
            fileBukti = pulihkan(savedInstanceState.getString("res_bukti"), btnBukti);
            fileKK = pulihkan(savedInstanceState.getString("res_kk"), btnKK);
            fileSaksi1 = pulihkan(savedInstanceState.getString("res_saksi1"), btnSaksi1);
            fileSaksi2 = pulihkan(savedInstanceState.getString("res_saksi2"), btnSaksi2);
            // Without this, fileKamera would be null after recreation, and the camera branch of
            // onActivityResult would skip both the size check and the slot update.
            if (savedInstanceState.getString("foto_kamera") != null)
                fileKamera = new File(savedInstanceState.getString("foto_kamera"));
            resLokasi = savedInstanceState.getString("res_lokasi", "");
            if (!resLokasi.isEmpty()) {
                btnLokasi.setText("");
                btnLokasi.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_check_black_24dp, 0);
            }
        }

        timePickerDialog = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                // The time dialog is only opened from onDateSet, so the text here is the date just
                // written, and the time is appended after a single space. Hour and minute are not
                // zero-padded: 9 and 5 give " 9:5". If the time dialog is cancelled, the text
                // holds only a date and Next rejects it.
                btnWaktuMeninggal.setText(btnWaktuMeninggal.getText() + " " + hourOfDay + ":" + minute);
            }
        }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true);

        datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // DatePicker months are zero-based, hence +1. Day and month are not zero-padded,
                // and this date alone is shown until a time is set.
                btnWaktuMeninggal.setText(dayOfMonth + "-" + (month + 1) + "-" + year);
                timePickerDialog.show();
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));

        // Asks for storage read access when the screen starts. The outcome is not checked here,
        // and all three sources stay available either way.
        requestPermissions();

        btnWaktuMeninggal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                datePickerDialog.show();
            }
        });

        // Each slot button passes its own three request codes. The title only labels the chooser.
        btnBukti.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openImageFor("Bukti Kematian", AMBIL_FOTO_BUKTI, PILIH_FOTO_BUKTI, PILIH_FILE_BUKTI);
            }
        });

        btnKK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openImageFor("Foto Kartu Keluarga", AMBIL_FOTO_KK, PILIH_FOTO_KK, PILIH_FILE_KK);
            }
        });

        btnSaksi1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openImageFor("Foto Identitas Saksi 1", AMBIL_FOTO_SAKSI_1, PILIH_FOTO_SAKSI_1, PILIH_FILE_SAKSI_1);
            }
        });

        btnSaksi2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openImageFor("Foto Identitas Saksi 2", AMBIL_FOTO_SAKSI_2, PILIH_FOTO_SAKSI_2, PILIH_FILE_SAKSI_2);
            }
        });

        btnLokasi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the last known position rather than requesting a fresh fix, and keeps it
                // as a geo string.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    String[] permission = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};

                    if (ContextCompat.checkSelfPermission(Permintaan2Activity.this, permission[0]) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(Permintaan2Activity.this, permission[1]) != PackageManager.PERMISSION_GRANTED) {
                        // A request is made, and this tap ends, when either permission is missing
                        // and no rationale is due for at least one of them. Nothing here waits for
                        // the grant, so the user taps again afterwards. When a rationale is due
                        // for both, no request is made and the code goes on to query the location.
                        if (!ActivityCompat.shouldShowRequestPermissionRationale(Permintaan2Activity.this, permission[0]) || !ActivityCompat.shouldShowRequestPermissionRationale(Permintaan2Activity.this, permission[1])) {
                            ActivityCompat.requestPermissions(Permintaan2Activity.this, permission, 1);
                            return;
                        }
                    }
                }

                try {

                    // Created on the first tap and reused for later taps.
                    if (fusedLocationProviderClient == null)
                        fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(Permintaan2Activity.this);

                    // The flush is started but not awaited, so getLastLocation below begins at
                    // once. A failed flush only shows a toast.
                    fusedLocationProviderClient.flushLocations()
                            .addOnFailureListener(new OnFailureListener() {
                                @Override
                                public void onFailure(@NonNull Exception e) {
                                    Toast.makeText(Permintaan2Activity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                                }
                            });

                    fusedLocationProviderClient.getLastLocation()
                            .addOnSuccessListener(new OnSuccessListener<Location>() {
                                @Override
                                public void onSuccess(Location location) {
                                    // The task can succeed with a null location when no position
                                    // is available. That case leaves resLokasi unchanged and only
                                    // shows a toast.
                                    if (location != null) {
                                        // For example, latitude 1.5 and longitude 2.25 give
                                        // "geo:1.5,2.25". The tick icon replaces the text,
                                        // matching what onCreate restores for a non-empty value.
                                        resLokasi = "geo:" + location.getLatitude() + "," + location.getLongitude();
                                        btnLokasi.setText("");
                                        btnLokasi.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_check_black_24dp, 0);
                                        Toast.makeText(Permintaan2Activity.this, "Berhasil", Toast.LENGTH_SHORT).show();
                                    } else
                                        Toast.makeText(Permintaan2Activity.this, "Gagal, Tidak bisa ambil lokasi", Toast.LENGTH_SHORT).show();
                                }
                            })
                            .addOnFailureListener(new OnFailureListener() {
                                @Override
                                public void onFailure(@NonNull Exception e) {
                                    Toast.makeText(Permintaan2Activity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                                }
                            });
                } catch (final Exception e) {
                    // Exceptions thrown while starting the tasks are shown in a dialog. Failures
                    // of the tasks themselves arrive through the failure listeners as toasts.
                    new AlertDialog.Builder(Permintaan2Activity.this).setMessage(e.getMessage()).show();
                }
            }
        });

        btnPrev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaves the screen without deleting attached files. Only onBackPressed removes
                // them.
                finish();
            }
        });

        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Intent intent = new Intent(Permintaan2Activity.this, Permintaan3Activity.class);

                String waktuMeninggal = null;

                // The button text "D-M-Y h:m" becomes "Y-M-D h:m:00": "5-3-Y 9:5" gives "Y-3-5
                // 9:5:00". Text with no space, or without a "-" separated date or ":" separated
                // time, throws an index error here. The catch turns that into the prompt to fill
                // in the time.
                try {
                    String[] datetime = btnWaktuMeninggal.getText().toString().trim().split(" ");
                    String[] date = datetime[0].split("-");
                    String[] time = datetime[1].split(":");
                    waktuMeninggal = date[2] + "-" + date[1] + "-" + date[0] + " " + time[0] + ":" + time[1] + ":00";
                } catch (Exception e) {
                    // The error mark and focus are applied only after the dialog closes, so they
                    // land on the button once the dialog is gone.
                    new AlertDialog.Builder(Permintaan2Activity.this).setMessage("Mohon isi bagian waktu meninggal").setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            btnWaktuMeninggal.setError("Isi ini");
                            btnWaktuMeninggal.requestLayout();
                            btnWaktuMeninggal.requestFocus();
                        }
                    }).show();
                    return;
                }

                Log.d("detail2", waktuMeninggal);

                String tempat = edtTempat.getText().toString().trim();
                String sebab = edtPenyebab.getText().toString().trim();

                // Place is checked before cause. Only the first empty field is marked and focused,
                // and the click stops there.
                EditText[] editTexts = new EditText[]{edtTempat, edtPenyebab};
                for (EditText ed : editTexts) {
                    if (TextUtils.isEmpty(ed.getText().toString().trim())) {
                        ed.setError("Isi bagian ini");
                        ed.requestFocus();
                        return;
                    }
                }

                if (TextUtils.isEmpty(tempat) || TextUtils.isEmpty(sebab)) {
                    new AlertDialog.Builder(Permintaan2Activity.this).setMessage("Input tidak boleh kosong").show();
                    return;
                }

                if (waktuMeninggal == null) {
                    new AlertDialog.Builder(Permintaan2Activity.this).setMessage("Waktu meninggal tidak boleh kosong").show();
                    return;
                }

                // The BUKTI slot is the only required attachment. The other three slots are
                // optional.
                if (fileBukti == null) {
                    new AlertDialog.Builder(Permintaan2Activity.this).setMessage("Sertakan bukti kematian berupa gambar").show();
                    return;
                }

                // The launch extras go in first, so the keys put below replace any extra of the
                // same name.
                if (getIntent() != null)
                    intent.putExtras(getIntent());

                intent.putExtra("waktu_meninggal", waktuMeninggal);
                intent.putExtra("res_bukti", fileBukti.getAbsolutePath());
                // An empty string, not a missing key, marks a slot without a file.
                intent.putExtra("res_kk", fileKK != null ? fileKK.getAbsolutePath() : "");
                intent.putExtra("res_saksi1", fileSaksi1 != null ? fileSaksi1.getAbsolutePath() : "");
                intent.putExtra("res_saksi2", fileSaksi2 != null ? fileSaksi2.getAbsolutePath() : "");
                intent.putExtra("res_lokasi", resLokasi);
                intent.putExtra("tempat", tempat);
                intent.putExtra("sebab", sebab);

                // This screen is not finished here, and its files stay on disk while the next step
                // uses their paths.
                startActivity(intent);
            }
        });

    }

    private void requestPermissions() {
        // From API level M on, asks for READ_EXTERNAL_STORAGE when it is not granted and no
        // rationale is due. It uses request code 1, the same code as the location request.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String[] permission = {Manifest.permission.READ_EXTERNAL_STORAGE};

            if (ContextCompat.checkSelfPermission(Permintaan2Activity.this, permission[0]) != PackageManager.PERMISSION_GRANTED) {
                if (!ActivityCompat.shouldShowRequestPermissionRationale(Permintaan2Activity.this, permission[0])) {
                    ActivityCompat.requestPermissions(Permintaan2Activity.this, permission, 1);
                }
            }
        }
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        // The saved state is rebuilt from the launch extras and what onCreate restores. Super then
        // adds its own view and fragment state on top.
        outState.clear();
        outState.putAll(getIntent().getExtras());
        outState.putString("waktu", btnWaktuMeninggal.getText().toString());
        // Only filled slots are written. A missing key comes back as null through pulihkan, so the
        // slot stays empty.
        if (fileBukti != null) outState.putString("res_bukti", fileBukti.getAbsolutePath());
        if (fileKK != null) outState.putString("res_kk", fileKK.getAbsolutePath());
        if (fileSaksi1 != null) outState.putString("res_saksi1", fileSaksi1.getAbsolutePath());
        if (fileSaksi2 != null) outState.putString("res_saksi2", fileSaksi2.getAbsolutePath());
        if (fileKamera != null) outState.putString("foto_kamera", fileKamera.getAbsolutePath());
        // Always written, and empty when no location was taken. onCreate shows the tick only for a
        // non-empty value.
        outState.putString("res_lokasi", resLokasi);
        super.onSaveInstanceState(outState);
    }

    /** Marks the button of a restored slot as done and returns its file, or null if none was saved. */
    private File pulihkan(String path, Button button) {
        if (path == null)
            return null;
        button.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_check_black_24dp, 0);
        button.setText("");
        return new File(path);
    }

    private void openImageFor(String title, final int AMBIL, final int PILIH_FOTO, final int PILIH_FILE) {
        // Shows the source chooser for one slot. The chosen source's request code is given to its
        // Intent, so onActivityResult can tell slot and source apart. Nothing changes for the slot
        // until a result arrives.
        alertImportImage = new AlertDialog.Builder(Permintaan2Activity.this)
                .setTitle("Tambahkan " + title)
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 0) {
                            try {
                                // The timestamp goes into the prefix and createTempFile adds a
                                // unique part, so repeated captures do not collide. Files go to
                                // the app's own external Pictures directory.
                                String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
                                String imageFileName = "kembojasari_" + timeStamp;
                                File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
                                // The file is created empty before the camera starts. The camera
                                // branch of onActivityResult puts it into the slot once the photo
                                // was written.
                                File image = File.createTempFile(imageFileName, ".jpg", storageDir);
                                // A later capture for any slot replaces this, so only the most
                                // recent camera request can be accepted.
                                fileKamera = image;
                                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                // If no camera app resolves, no capture is started and the slot
                                // keeps its file.
                                if (intent.resolveActivity(Permintaan2Activity.this.getPackageManager()) != null) {
                                    // getUriForFile needs this authority to match a FileProvider
                                    // declared by the app that shares this directory. Otherwise it
                                    // throws IllegalArgumentException, which the catch below
                                    // reports as a toast.
                                    Uri photoURI = FileProvider.getUriForFile(Permintaan2Activity.this,
                                            "com.dranonix.kembojasari.fileprovider",
                                            image);
                                    // With EXTRA_OUTPUT the camera writes the full image into the
                                    // file and returns no image data. That is why the camera
                                    // branch reads fileKamera and ignores data.
                                    intent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                                    startActivityForResult(intent, AMBIL);
                                }
                            } catch (Exception e) {
                                Log.d(Permintaan2Activity.class.getSimpleName(), "Error", e);
                                Toast.makeText(Permintaan2Activity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        } else if (which == 1) {
                            // The result carries a content URI. The gallery branch decodes it and
                            // stores a re-encoded copy instead of keeping the URI.
                            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            startActivityForResult(Intent.createChooser(intent,
                                    "Pilih Gambar"), PILIH_FOTO);
                        } else if (which == 2) {
                            // Any source of PDF content can answer. The PDF branch copies its
                            // bytes into a file of its own.
                            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                            intent.setType("application/pdf");
                            startActivityForResult(Intent.createChooser(intent,
                                    "Pilih Berkas PDF"), PILIH_FILE);
                        } else if (which == 3) {
                            dialog.dismiss();
                        }
                    }
                }).create();
        alertImportImage.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled or failed result leaves every slot as it was. A camera file created for that
        // request stays on disk and stays in fileKamera.
        if (resultCode != RESULT_OK)
            return;

        // The camera wrote straight into the file chosen in openImageFor. Within the size limit,
        // this branch puts that file into the slot and marks the button.
        if (requestCode == AMBIL_FOTO_BUKTI || requestCode == AMBIL_FOTO_KK || requestCode == AMBIL_FOTO_SAKSI_1 || requestCode == AMBIL_FOTO_SAKSI_2) {
            try {
                // fileKamera is not cleared after use, so the slot field and fileKamera then refer
                // to the same file.
                File file = fileKamera;
                if (file != null) {
                    // Sizes are compared in whole KiB against MAX_UPLOAD_SIZE, 20480 KiB (20 MiB).
                    // Integer division drops the remainder: 21,000,000 bytes gives 20507 KiB
                    // and is rejected, while 20 MiB plus 1023 bytes still gives 20480 and passes.
                    // The same rule is repeated in the gallery branch, copy() and Copy.
                    if (file.length() / 1024 > SettingApp.MAX_UPLOAD_SIZE) {
                        new AlertDialog.Builder(Permintaan2Activity.this).setMessage("File tidak boleh lebih dari " + SettingApp.MAX_UPLOAD_SIZE_NAME).show();
                        return;
                    }
                }

                // The slot's previous file is not deleted here, unlike in copy().
                if (requestCode == AMBIL_FOTO_BUKTI) {
                    if (file != null) {
                        fileBukti = file;
                        btnBukti.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_check_black_24dp, 0);
                    }
                }

                if (requestCode == AMBIL_FOTO_KK) {
                    if (file != null) {
                        fileKK = file;
                        btnKK.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_check_black_24dp, 0);
                        btnKK.setText("");
                    }
                }

                if (requestCode == AMBIL_FOTO_SAKSI_1) {
                    if (file != null) {
                        fileSaksi1 = file;
                        btnSaksi1.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_check_black_24dp, 0);
                        btnSaksi1.setText("");
                    }
                }

                if (requestCode == AMBIL_FOTO_SAKSI_2) {
                    if (file != null) {
                        fileSaksi2 = file;
                        btnSaksi2.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_check_black_24dp, 0);
                        btnSaksi2.setText("");
                    }
                }

            } catch (Exception e) {
                Log.d(Permintaan2Activity.class.getSimpleName(), "Error", e);
                Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
            }
            return;
        }

        if (requestCode == PILIH_FOTO_BUKTI || requestCode == PILIH_FOTO_KK || requestCode == PILIH_FOTO_SAKSI_1 || requestCode == PILIH_FOTO_SAKSI_2) {
            try {
                // The copy goes to internal storage under a nanoTime-based name, separate from
                // where camera photos and PDFs are kept.
                File file = File.createTempFile("kembojasari-" + System.nanoTime(), ".jpg", getFilesDir());

                if (file.length() / 1024 > SettingApp.MAX_UPLOAD_SIZE) {
                    new AlertDialog.Builder(Permintaan2Activity.this).setMessage("File tidak boleh lebih dari " + SettingApp.MAX_UPLOAD_SIZE_NAME).show();
                    return;
                }

                // The whole image is decoded into memory and re-encoded as JPEG at KUALITAS_GAMBAR
                // quality. Any picked format therefore ends up as JPEG, and the limit below
                // applies to the re-encoded size. If decoding fails, bmp is null and compress
                // throws, which the catch reports as a toast while the new file stays on disk.
                InputStream in = Permintaan2Activity.this.getContentResolver().openInputStream(data.getData());
                Bitmap bmp = BitmapFactory.decodeStream(in);
                in.close();
                OutputStream out = Permintaan2Activity.this.getContentResolver().openOutputStream(Uri.fromFile(file));
                bmp.compress(Bitmap.CompressFormat.JPEG, SettingApp.KUALITAS_GAMBAR, out);
                out.close();

                if (file != null) {

                    // When the file is still too large after compression, the dialog is shown and
                    // the slot keeps its old file. The new file stays on disk.
                    if (file.length() / 1024 > SettingApp.MAX_UPLOAD_SIZE) {
                        new AlertDialog.Builder(Permintaan2Activity.this).setMessage("File tidak boleh lebih dari " + SettingApp.MAX_UPLOAD_SIZE_NAME).show();
                        return;
                    }

                    // These three-code tests are the same as in copy() and Copy. The slot's
                    // previous file is not deleted on this path.
                    if (requestCode == AMBIL_FOTO_BUKTI || requestCode == PILIH_FOTO_BUKTI || requestCode == PILIH_FILE_BUKTI) {
                        btnBukti.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_check_black_24dp, 0);
                        fileBukti = file;
                    }

                    if (requestCode == AMBIL_FOTO_KK || requestCode == PILIH_FOTO_KK || requestCode == PILIH_FILE_KK) {
                        btnKK.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_check_black_24dp, 0);
                        btnKK.setText("");
                        fileKK = file;
                    }

                    if (requestCode == AMBIL_FOTO_SAKSI_1 || requestCode == PILIH_FOTO_SAKSI_1 || requestCode == PILIH_FILE_SAKSI_1) {
                        btnSaksi1.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_check_black_24dp, 0);
                        btnSaksi1.setText("");
                        fileSaksi1 = file;
                    }

                    if (requestCode == AMBIL_FOTO_SAKSI_2 || requestCode == PILIH_FOTO_SAKSI_2 || requestCode == PILIH_FILE_SAKSI_2) {
                        btnSaksi2.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_check_black_24dp, 0);
                        btnSaksi2.setText("");
                        fileSaksi2 = file;
                    }
                }
            } catch (Exception e) {
                Log.d(Permintaan2Activity.class.getSimpleName(), "Error", e);
                Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
            }

            return;
        }

        if (requestCode == PILIH_FILE_BUKTI || requestCode == PILIH_FILE_KK || requestCode == PILIH_FILE_SAKSI_1 || requestCode == PILIH_FILE_SAKSI_2) {
            // copy() deletes the previous file of this slot once the PDF has replaced it.
            try {
                // "yyy" prints the full year, since SimpleDateFormat shortens the year only for
                // exactly two letters. The name has one-second precision, so two PDFs picked
                // within the same second share a path and the second overwrites the first.
                String timeStamp = new SimpleDateFormat("ddMMyyy_HHmmss").format(new Date());
                File file = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "kembojasari-" + timeStamp + ".pdf");

                // The arguments are evaluated first: if openInputStream throws, or the result has
                // no data, copy never runs and the catch below reports the exception.
                copy(
                        file,
                        requestCode,
                        getContentResolver().openInputStream(data.getData()),
                        Uri.fromFile(file)
                );

            } catch (Exception e) {
                Log.d(Permintaan2Activity.class.getSimpleName(), "Error", e);
                Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
            }

            return;
        }
    }

    /**
     * Copies src to target with a 4 KiB buffer on the calling thread. If the copy worked, it then
     * applies the 20 MiB limit and, if the file is within it, puts the file into the slot selected
     * by requestCode in place of the slot's previous file, which is deleted.
     */
    public void copy(File file, int requestCode, InputStream src, Uri target) {
        // try-with-resources closes out before the finally block closes src.
        try (OutputStream out = getContentResolver().openOutputStream(target)) {
            byte[] buf = new byte[SettingApp.MAX_BUFFER_LOAD];
            int len;

            // read returns -1 at end of stream. Each chunk writes only its len bytes, so a short
            // last read adds nothing extra.
            while ((len = src.read(buf)) != -1)
                out.write(buf, 0, len);

            out.flush();

        } catch (Exception e) {
            Log.d(Permintaan2Activity.class.getSimpleName(), "Error", e);
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
            // The finally block still runs before this return. The slot keeps its previous file,
            // and a partly written target stays on disk.
            return;
        } finally {
            // src is closed whether or not the copy worked.
            try {
                src.close();
            } catch (IOException e1) {
                e1.printStackTrace();
            }
        }

        if (file != null) {

            if (file.length() / 1024 > SettingApp.MAX_UPLOAD_SIZE) {
                new AlertDialog.Builder(Permintaan2Activity.this).setMessage("File tidak boleh lebih dari " + SettingApp.MAX_UPLOAD_SIZE_NAME).show();
                return;
            }

            // The request codes of different slots are all distinct, so at most one of these four
            // tests matches, and other slots are never touched.
            if (requestCode == AMBIL_FOTO_BUKTI || requestCode == PILIH_FOTO_BUKTI || requestCode == PILIH_FILE_BUKTI) {
                btnBukti.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_check_black_24dp, 0);
                // The old file is deleted only when it is a different path. With a same-second PDF
                // name, the old and new paths are equal, and deleting would remove the file just
                // written.
                if (fileBukti != null && !fileBukti.equals(file))
                    fileBukti.delete();
                fileBukti = file;
            }

            if (requestCode == AMBIL_FOTO_KK || requestCode == PILIH_FOTO_KK || requestCode == PILIH_FILE_KK) {
                btnKK.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_check_black_24dp, 0);
                btnKK.setText("");
                if (fileKK != null && !fileKK.equals(file))
                    fileKK.delete();
                fileKK = file;
            }

            if (requestCode == AMBIL_FOTO_SAKSI_1 || requestCode == PILIH_FOTO_SAKSI_1 || requestCode == PILIH_FILE_SAKSI_1) {
                btnSaksi1.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_check_black_24dp, 0);
                btnSaksi1.setText("");
                if (fileSaksi1 != null && !fileSaksi1.equals(file))
                    fileSaksi1.delete();
                fileSaksi1 = file;
            }

            if (requestCode == AMBIL_FOTO_SAKSI_2 || requestCode == PILIH_FOTO_SAKSI_2 || requestCode == PILIH_FILE_SAKSI_2) {
                btnSaksi2.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_check_black_24dp, 0);
                btnSaksi2.setText("");
                if (fileSaksi2 != null && !fileSaksi2.equals(file))
                    fileSaksi2.delete();
                fileSaksi2 = file;
            }
        }
    }

    /**
     * Runs the same copy as copy() on a worker thread behind progressDialog, then updates the slot
     * on the UI thread. Unlike copy(), it does not delete the slot's previous file. execute takes
     * args[0] as the InputStream to read and args[1] as the target Uri.
     */
    class Copy extends AsyncTask<Object, Void, Boolean> {
        /**
         * Used only for the size check and the slot update after copying. The bytes go to the Uri
         * in args[1], so both must refer to the same file.
         */
        private File file;
        private int requestCode;

        public Copy(File file, int requestCode) {
            this.file = file;
            this.requestCode = requestCode;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
        }

        @Override
        protected Boolean doInBackground(Object... args) {
            try {
                // args[1] is cast to Uri here and args[0] to InputStream below, so the order given
                // to execute matters.
                OutputStream out = getContentResolver().openOutputStream((Uri) args[1]);
                try {
                    byte[] buf = new byte[SettingApp.MAX_BUFFER_LOAD];
                    int len;

                    while ((len = ((InputStream)args[0]).read(buf)) != -1)
                        out.write(buf, 0, len);

                    out.flush();
                } finally {
                    // out is closed inside and the input in the outer finally, so both close on
                    // success and on failure. A failure is reported as false.
                    out.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            } finally {
                try {
                    ((InputStream)args[0]).close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return true;
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);

            // onPostExecute runs on the UI thread, so the dialog, the buttons and the slot fields
            // below can be changed directly.
            progressDialog.hide();

            if (!aBoolean) {
                Toast.makeText(Permintaan2Activity.this, "Tidak bisa Upload Gambar", Toast.LENGTH_SHORT).show();
                return;
            }

            if (file != null) {

                // The same size rule as elsewhere. When it fails, the dialog is already hidden and
                // the slot keeps its previous file.
                if (file.length() / 1024 > SettingApp.MAX_UPLOAD_SIZE) {
                    new AlertDialog.Builder(Permintaan2Activity.this).setMessage("File tidak boleh lebih dari " + SettingApp.MAX_UPLOAD_SIZE_NAME).show();
                    return;
                }

                if (requestCode == AMBIL_FOTO_BUKTI || requestCode == PILIH_FOTO_BUKTI || requestCode == PILIH_FILE_BUKTI) {
                    btnBukti.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_check_black_24dp, 0);
                    fileBukti = file;
                }

                if (requestCode == AMBIL_FOTO_KK || requestCode == PILIH_FOTO_KK || requestCode == PILIH_FILE_KK) {
                    btnKK.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_check_black_24dp, 0);
                    btnKK.setText("");
                    fileKK = file;
                }

                if (requestCode == AMBIL_FOTO_SAKSI_1 || requestCode == PILIH_FOTO_SAKSI_1 || requestCode == PILIH_FILE_SAKSI_1) {
                    btnSaksi1.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_check_black_24dp, 0);
                    btnSaksi1.setText("");
                    fileSaksi1 = file;
                }

                if (requestCode == AMBIL_FOTO_SAKSI_2 || requestCode == PILIH_FOTO_SAKSI_2 || requestCode == PILIH_FILE_SAKSI_2) {
                    btnSaksi2.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_check_black_24dp, 0);
                    btnSaksi2.setText("");
                    fileSaksi2 = file;
                }
            }

        }
    }

    @Override
    public void onBackPressed() {
        // Deletes the file of every filled slot, whatever its source, before leaving. Failed
        // deletions and exceptions are ignored. fileKamera is deleted only if it also sits in a
        // slot, since it is not handled on its own.
        try {
            if (fileBukti != null) fileBukti.delete();
            if (fileKK != null) fileKK.delete();
            if (fileSaksi1 != null) fileSaksi1.delete();
            if (fileSaksi2 != null) fileSaksi2.delete();
        } catch (Exception e) {}
        super.onBackPressed();
    }
}
