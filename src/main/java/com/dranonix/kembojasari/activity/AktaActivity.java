/*
 * Shows the status of a death-certificate request whose JSON arrives in the "permintaan" intent
 * extra. The same JSON is parsed twice, as Permintaan and as Pengajuan, and the two objects are
 * read side by side. Pengajuan decides which rows are visible and drives a second pass of status
 * checks. Permintaan supplies the status line, the names, the NIK and the note ket. Each known
 * status string picks an explanation for txtKeterangan and, for some statuses, a follow-up
 * instruction for txtLabel; an unknown status leaves both at their layout text.
 */
package com.dranonix.kembojasari.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.dranonix.kembojasari.R;
import com.dranonix.kembojasari.model.Pengajuan;
import com.dranonix.kembojasari.model.Permintaan;
import com.google.gson.Gson;

public class AktaActivity extends AppCompatActivity {

    private TextView txtNamaMayit, txtNik, txtStatus, txtPelapor, txtKeterangan, txtLabel;
    private LinearLayoutCompat LnNama, LnNik, LnNamaPelapor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_akta);
        txtNamaMayit = findViewById(R.id.txt_nama_meniggal);
        txtNik = findViewById(R.id.txt_nik);
        txtStatus = findViewById(R.id.txt_status);
        LnNama = findViewById(R.id.ln_nama_meninggal);
        LnNik = findViewById(R.id.ln_nik_meninggal);
        LnNamaPelapor = findViewById(R.id.ln_nama_pelapor);
        txtPelapor = findViewById(R.id.txt_nama_pelapor);
        txtKeterangan = findViewById(R.id.txt_keterangan_ditolak);
        txtLabel = findViewById(R.id.txt_label);
      // Both cases read from the intent extras; the saved-state bundle itself is never read.
      if (getIntent() != null || savedInstanceState != null) {
            Bundle extra = getIntent().getExtras();
            String strPermintaan = extra.getString("permintaan");
            Permintaan permintaan = new Gson().fromJson(strPermintaan, Permintaan.class);
            // The same JSON is read a second time as Pengajuan for its jenis and label_status
            // fields.
            Pengajuan pengajuan = new Gson().fromJson(strPermintaan,Pengajuan.class);
            // A new certificate ("AKTA BARU") keeps the deceased's name and NIK rows and hides the
            // reporter row; any other jenis does the reverse.
            if (pengajuan.getJenis().equals("AKTA BARU")){
                LnNamaPelapor.setVisibility(View.GONE);
            } else {
                LnNik.setVisibility(View.GONE);
                LnNama.setVisibility(View.GONE);
            }
            Log.d("nama status", permintaan.getNamaStatus());
            // Rewrites the prefix for display, e.g. "Data Ditolak" becomes "Permohonan Ditolak".
            String s = permintaan.getNamaStatus().replace("Data","Permohonan");
            String namaMayit = permintaan.getNamaMayit();
            String nik = permintaan.getNikMayit();
            String pelapor = permintaan.getNamaPelapor();
            String ket = permintaan.getKeterangan();
            SpannableStringBuilder spannable = new SpannableStringBuilder();
            spannable.append(s);
            // Colours from the first space to the end red. In "Permohonan Ditolak" that is index
            // 10 to 18 (" Ditolak"), while "Permohonan" keeps the default colour. The status must
            // contain a space, because indexOf returns -1 when there is none.
            spannable.setSpan(
                    new ForegroundColorSpan(Color.RED),
                    s.indexOf(" "),
                    s.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            );
            // These checks compare the raw status, still starting with "Data", not the rewritten
            // s. Each check sets the text on its own, and only one can match a given status.
            if (permintaan.getNamaStatus().equals("Data Selesai")){
                txtKeterangan.setText("Permohonan Akta Kematian sudah selesai dan dapat diambil di Kantor Dinas Kependudukan dan Pencatatan Sipil pada tanggal : "+ket);
                txtLabel.setText("Harap membawa berkas persyaratan yang asli untuk ditukar dengan Akta Kematian.\n Terima kasih");
            }
            if (permintaan.getNamaStatus().equals("Data Ditolak")){
                txtKeterangan.setText("Permohonan Pengajuan Akta Kematian Anda di tolak karena "+ket);
            }
            if (permintaan.getNamaStatus().equals("Data Diproses")){
                txtKeterangan.setText("Permohonan Pengajuan Akta Kematian di proses penyelesaiannya. akan selesai dalam waktu paling lama 5 hari kerja terhitung sejak tanggal setelah pengajuan permohonan diterima. Terima Kasih");
            }
            if (permintaan.getNamaStatus().equals("Data Kurang Persyaratan")){
                txtKeterangan.setText("Permohonan Anda di tunda karena kurang persyaratan yaitu "+ket);
                txtLabel.setText("Silahkan perbaiki permohonan Anda di Menu Edit Permohonan Akta Kematian,\n Terima Kasih.");
            }
            if (permintaan.getNamaStatus().equals("Data Diterima")){
                txtKeterangan.setText("Permohonan telah diterima untuk di verifikasi data dan persyaratannya, jika persyaratan dinyatakan lengkap akan selesai dalam waktu paling lama 5 hari kerja. Terima Kasih");
            }
            // This second pass over label_status runs after the Permintaan checks, so where both
            // match, its text replaces theirs. txtLabel is written only for "Selesai" and "Kurang
            // Persyaratan", so any other status keeps whatever label was set earlier.
            if (pengajuan.getLabel_status().equals("Data Selesai")){
                txtKeterangan.setText("Permohonan Akta Kematian sudah selesai dan dapat diambil di Kantor Dinas Kependudukan dan Pencatatan Sipil pada tanggal :"+ket);
                txtLabel.setText("Harap membawa berkas persyaratan yang asli untuk ditukar dengan Akta Kematian.\n Terima kasih");
            }
            if (pengajuan.getLabel_status().equals("Data Ditolak")){
                txtKeterangan.setText("Permohonan Pengajuan Akta Kematian Anda di tolak karena" +ket);
            }
            if (pengajuan.getLabel_status().equals("Data Diproses")){
                txtKeterangan.setText("Permohonan Pengajuan Akta Kematian di proses penyelesaiannya. akan selesai dalam waktu paling lama 5 hari kerja terhitung sejak tanggal setelah pengajuan permohonan diterima. Terima Kasih");
            }
            if (pengajuan.getLabel_status().equals("Data Kurang Persyaratan")){
                txtKeterangan.setText("Permohonan Anda di tunda karena kurang persyaratan yaitu" +ket);
                txtLabel.setText("Silahkan perbaiki permohonan Anda di Menu Edit Permohonan Akta Kematian,\n Terima Kasih.");
            }
            if (pengajuan.getLabel_status().equals("Data Diterima")){
                txtKeterangan.setText("Permohonan telah diterima untuk di verifikasi data dan persyaratannya, jika persyaratan dinyatakan lengkap akan selesai dalam waktu paling lama 5 hari kerja. Terima Kasih");
            }




            txtStatus.setText(spannable);
            // A null field leaves the layout's default text in that view.
            if (namaMayit != null)
                txtNamaMayit.setText(namaMayit);
            if (nik != null)
                txtNik.setText(nik);
            if (pelapor!= null)
                txtPelapor.setText(pelapor);

        }
    }
}
