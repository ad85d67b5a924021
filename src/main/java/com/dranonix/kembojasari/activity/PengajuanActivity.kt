/*
 * Runs the first page of a submission form: it fills the fields from an incoming Pengajuan extra,
 * adjusts the title and hints by the "jenis" extra, and checks the input when Next is pressed.
 * Checking stops at the first blank or invalid field, which gets an error and a toast. When every
 * check passes, the values are copied into a Pengajuan and sent to PengajuanActivity2, along with
 * the "edit_mode" and "kode" extras. The address travels as one string of seven parts joined by
 * "-", which is split when the form is filled and rebuilt when it is saved.
 */
package com.dranonix.kembojasari.activity

import android.content.Intent
import android.os.Bundle
import android.text.InputFilter
import android.util.Log
import android.util.Patterns
import android.view.View
import android.widget.Button
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.dranonix.kembojasari.R
import com.dranonix.kembojasari.SettingApp
import com.dranonix.kembojasari.model.Pengajuan
import com.google.android.material.textfield.TextInputLayout

/**
 * Does all its work in onCreate. No fields are kept: every view is a local value that the click
 * listener captures.
 */
class PengajuanActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pengajuan);

        val txt_judul_form = findViewById<TextView>(R.id.txt_judul_form);
        val btn_next = findViewById<Button>(R.id.btn_next);
        val edt_nik_pemohon = findViewById<TextView>(R.id.edt_nik_pemohon);
        val edt_no_kk_pemohon = findViewById<TextView>(R.id.edt_no_kk_pemohon);
        val edt_nama_pemohon = findViewById<TextView>(R.id.edt_nama_pemohon);
        val edt_email_pemohon = findViewById<TextView>(R.id.edt_email_pemohon);
        val edt_no_hp_pemohon = findViewById<TextView>(R.id.edt_no_hp_pemohon);
        val edt_catatan = findViewById<TextView>(R.id.edt_catatan);
        val edt_provinsi = findViewById<TextView>(R.id.edt_provinsi);
        val edt_kota_kab = findViewById<TextView>(R.id.edt_kota_kab);
        val edt_kecamatan = findViewById<TextView>(R.id.edt_kecamatan);
        val edt_kelurahan_desa = findViewById<TextView>(R.id.edt_kelurahan_desa);
        val edt_alamat = findViewById<TextView>(R.id.edt_alamat);
        val edt_rt = findViewById<TextView>(R.id.edt_rt);
        val edt_rw = findViewById<TextView>(R.id.edt_rw);
        val edt_nik_mayit = findViewById<TextView>(R.id.edt_nik_mayit);
        val edt_nama_mayit = findViewById<TextView>(R.id.edt_nama_mayit);
        val txt_perubahan_penjelasan = findViewById<TextView>(R.id.txt_perubahan_penjelasan);
        val ln_keterangan = findViewById<TextInputLayout>(R.id.ln_keterangan);
        // This looks up the same id as edt_catatan, so edt_keterangan and edt_catatan are one view
        // under two names.
        val edt_keterangan = findViewById<TextView>(R.id.edt_catatan);

        // max input length NIK
        edt_nik_pemohon.filters = arrayOf<InputFilter>(
            InputFilter.LengthFilter(16)
        )

        // max input length NO KK
        edt_no_kk_pemohon.filters = arrayOf<InputFilter>(
            InputFilter.LengthFilter(SettingApp.MAX_NUMBER_OF_KK)
        )

        // max input length NIK Mayit
        edt_nik_mayit.filters = arrayOf<InputFilter>(
            InputFilter.LengthFilter(16)
        )


        // max input length NO hp
        edt_no_hp_pemohon.filters = arrayOf<InputFilter>(
            InputFilter.LengthFilter(SettingApp.MAX_NUMBER_PHONE)
        )

        // When this extra is present, the form opens with the saved values. Without it, the fields
        // stay as the layout defines them.
        val pengajuan = intent.getParcelableExtra<Pengajuan>("pengajuan");
        if (pengajuan != null) {
            // This writes keterangan into the shared view, but the write of alasan below replaces
            // it.
            edt_keterangan.text = pengajuan.keterangan;
            edt_nama_mayit.text = pengajuan.nama_mayit;
            edt_nik_mayit.text = pengajuan.nik_mayit;
            edt_nik_pemohon.text = pengajuan.nik_pelapor;
            edt_no_kk_pemohon.text = pengajuan.no_kk_pelapor;
            edt_nama_pemohon.text = pengajuan.nama_pelapor;
            edt_email_pemohon.text = pengajuan.email_pelapor;
            edt_no_hp_pemohon.text = pengajuan.no_telp;
            edt_catatan.text = pengajuan.alasan;

            // A split on a non-null string always returns at least one element, so get(0) on the
            // next line cannot go out of range. If alamat_pelapor is null, list is null, and each
            // safe get sets the field's text to null.
            val list = pengajuan.alamat_pelapor?.split("-");
            edt_provinsi.text = list?.get(0);
            // stop filling address parts at the first missing one
            run alamat@{
                // Fields are filled in pairs, and get throws IndexOutOfBoundsException past the
                // last part. For example, "P-K" fills provinsi and kota_kab, then get(2) throws,
                // so kecamatan and every later field stay untouched. Five parts fill the first two
                // pairs and stop at get(5).
                try{
                    edt_kota_kab.text = list?.get(1);
                    edt_kecamatan.text = list?.get(2);
                }catch (e:Exception){
                    return@alamat;
                }
                try{
                    edt_kelurahan_desa.text = list?.get(3);
                    edt_alamat.text = list?.get(4);
                }catch (e:Exception){
                    return@alamat;
                }
                // This is the last pair, so its catch only swallows the error. With six parts, rt
                // is set and rw is left empty.
                try{
                    edt_rt.text = list?.get(5);
                    edt_rw.text = list?.get(6);
                }catch (e:Exception){

                }
            }
        }

        // Only three jenis values change the screen. Any other value, or no extra at all, leaves
        // the layout's defaults.
        val jenis = intent.getStringExtra("jenis");
        if(jenis != null){
            when(jenis){
                "AKTA RUSAK"-> {
                    txt_perubahan_penjelasan.visibility = View.GONE;
                    ln_keterangan.hint = "Keterangan / Penjelasan";
                    // This runs once, when the screen is created, and only flags a blank NIK for
                    // the deceased. It does not block the Next button.
                    if(edt_nik_mayit.text.isBlank()){
                        edt_nik_mayit.error = "NIK Yang Meninggal Tidak Boleh Kosong"
                        edt_nik_mayit.isFocusable= true
                        Toast.makeText(this, "NIK Yang Meninggal Tidak Boleh Kosong", Toast.LENGTH_SHORT).show()
                    }
                }
                "PERUBAHAN AKTA"->{
                    // Unlike the other two cases, this keeps the txt_perubahan_penjelasan text
                    // visible.
                    txt_judul_form.text = "FORMULIR PENGAJUAN PERUBAHAN AKTA";
                    ln_keterangan.hint = "Alasan Perubahan";
                    if(edt_nik_mayit.text.isBlank()){
                        edt_nik_mayit.error = "NIK Yang Meninggal Tidak Boleh Kosong"
                        edt_nik_mayit.isFocusable= true
                        Toast.makeText(this, "NIK Yang Meninggal Tidak Boleh Kosong", Toast.LENGTH_SHORT).show()
                    }
                }
                "AKTA HILANG"->{
                    txt_perubahan_penjelasan.visibility = View.GONE;
                    txt_judul_form.text = "FORMULIR PENGAJUAN AKTA HILANG";
                    ln_keterangan.hint = "Keterangan / Penjelasan";

                }
            }
        }

        // The checks run top to bottom, and the first failure returns from the listener. The user
        // therefore sees at most one error per press, always for the earliest bad field in this
        // order.
        btn_next.setOnClickListener(View.OnClickListener {
            if(edt_nik_pemohon.text.isBlank()){
                edt_nik_pemohon.error = "NIK Pemohon Tidak Boleh Kosong"
                edt_nik_pemohon.isFocusable= true
                Toast.makeText(this, "NIK Pemohon Tidak Boleh Kosong", Toast.LENGTH_SHORT).show()
                return@OnClickListener
            }

            if(edt_no_kk_pemohon.text.isBlank()){
                edt_no_kk_pemohon.error = "Nomor Kartu Keluarga Pemohon Tidak Boleh Kosong"
                edt_no_kk_pemohon.isFocusable= true
                Toast.makeText(this, "Nomor Kartu Keluarga Pemohon Tidak Boleh Kosong", Toast.LENGTH_SHORT).show()
                return@OnClickListener
            }

            if(edt_nama_pemohon.text.isBlank()){
                edt_nama_pemohon.error = "Nama Pemohon Tidak Boleh Kosong"
                edt_nama_pemohon.isFocusable= true
                Toast.makeText(this, "Nama Pemohon Tidak Boleh Kosong", Toast.LENGTH_SHORT).show()
                return@OnClickListener
            }

            if(edt_email_pemohon.text.isBlank()){
                edt_email_pemohon.error = "Email Pemohon Tidak Boleh Kosong"
                edt_email_pemohon.isFocusable= true
                Toast.makeText(this, "Email Pemohon Tidak Boleh Kosong", Toast.LENGTH_SHORT).show()
                return@OnClickListener
            }

            // This only runs once the field is not blank. Patterns.EMAIL_ADDRESS checks that the
            // text has the shape of an address, not that the mailbox exists.
            if(!Patterns.EMAIL_ADDRESS.matcher(edt_email_pemohon.text.toString()).matches()){
                edt_email_pemohon.error = "Harus Berupa Email"
                edt_email_pemohon.isFocusable= true
                Toast.makeText(this, "Harus Berupa Email", Toast.LENGTH_SHORT).show()
                return@OnClickListener
            }

            // The length is capped by the SettingApp filter set above, but nothing here checks
            // that the text is made of digits.
            if(edt_no_hp_pemohon.text.isBlank()){
                edt_no_hp_pemohon.error = "No Hp Pemohon Tidak Boleh Kosong"
                edt_no_hp_pemohon.isFocusable= true
                Toast.makeText(this, "No Hp Pemohon Tidak Boleh Kosong", Toast.LENGTH_SHORT).show()
                return@OnClickListener
            }

            // edt_catatan is the same view as edt_keterangan, so this one check covers the
            // explanation text under both hints.
            if(edt_catatan.text.isBlank()){
                edt_catatan.error = "Keeterangan Tidak Boleh Kosong"
                edt_catatan.isFocusable= true
                Toast.makeText(this, "Keeterangan Tidak Boleh Kosong", Toast.LENGTH_SHORT).show()
                return@OnClickListener
            }

            // The address checks follow the same order as the parts of the joined address string.
            if(edt_provinsi.text.isBlank()){
                edt_provinsi.error = "Provinsi Asal Harus Diisi"
                edt_provinsi.isFocusable= true
                Toast.makeText(this, "Provinsi Asal Harus Diisi", Toast.LENGTH_SHORT).show()
                return@OnClickListener
            }

            if(edt_kota_kab.text.isBlank()){
                edt_kota_kab.error = "Kota / Kabupaten Asal Harus Diisi"
                edt_kota_kab.isFocusable= true
                Toast.makeText(this, "Kota / Kabupaten Asal Harus Diisi", Toast.LENGTH_SHORT).show()
                return@OnClickListener
            }

            if(edt_kecamatan.text.isBlank()){
                edt_kecamatan.error = "Kecamatan Asal Harus Diisi"
                edt_kecamatan.isFocusable= true
                Toast.makeText(this, "Kecamatan Asal Harus Diisi", Toast.LENGTH_SHORT).show()
                return@OnClickListener
            }

            if(edt_kelurahan_desa.text.isBlank()){
                edt_kelurahan_desa.error = "Kelurahan / Desa Asal Harus Diisi"
                edt_kelurahan_desa.isFocusable= true
                Toast.makeText(this, "Kelurahan / Desa Asal Harus Diisi", Toast.LENGTH_SHORT).show()
                return@OnClickListener
            }

            if(edt_alamat.text.isBlank()){
                edt_alamat.error = "Alamat Asal Harus Diisi"
                edt_alamat.isFocusable= true
                Toast.makeText(this, "Alamat Asal Harus Diisi", Toast.LENGTH_SHORT).show()
                return@OnClickListener
            }

            if(edt_rt.text.isBlank()){
                edt_rt.error = "RT Asal Harus Diisi"
                edt_rt.isFocusable= true
                Toast.makeText(this, "RT Asal Harus Diisi", Toast.LENGTH_SHORT).show()
                return@OnClickListener
            }

            if(edt_rw.text.isBlank()){
                edt_rw.error = "RW Asal Harus Diisi"
                edt_rw.isFocusable= true
                Toast.makeText(this, "RW Asal Harus Diisi", Toast.LENGTH_SHORT).show()
                return@OnClickListener
            }

            // Only the name of the deceased is required at this step.
            if(edt_nama_mayit.text.isBlank()){
                edt_nama_mayit.error = "Nama Mayit Tidak Boleh Kosong"
                edt_nama_mayit.isFocusable= true
                Toast.makeText(this, "Nama Mayit Tidak Boleh Kosong", Toast.LENGTH_SHORT).show()
                return@OnClickListener
            }

            // The extra is read again so that a Pengajuan passed in keeps any fields this page
            // does not edit. Without one, a new empty Pengajuan is filled in.
            val pindah:Intent = Intent(this, PengajuanActivity2::class.java );
            var pengajuan = intent.getParcelableExtra<Pengajuan>("pengajuan");
            if(pengajuan == null){
                pengajuan = Pengajuan();
            }

            pengajuan.nik_pelapor = edt_nik_pemohon.text.toString();
            pengajuan.no_kk_pelapor = edt_no_kk_pemohon.text.toString();
            pengajuan.nama_pelapor = edt_nama_pemohon.text.toString();
            pengajuan.email_pelapor = edt_email_pemohon.text.toString();
            pengajuan.no_telp = edt_no_hp_pemohon.text.toString();
            // The parts are joined with "-" in a fixed order, for example "P-K-C-D-A-01-02". The
            // prefill code above relies on this order when it splits by index.
            pengajuan.alamat_pelapor = "${edt_provinsi.text.toString()}-${edt_kota_kab.text.toString()}-${edt_kecamatan.text.toString()}-${edt_kelurahan_desa.text.toString()}-${edt_alamat.text.toString()}-${edt_rt.text.toString()}-${edt_rw.text.toString()}"
            // The address of the deceased gets exactly the same string as the applicant's address.
            pengajuan.alamat_mayit = "${edt_provinsi.text.toString()}-${edt_kota_kab.text.toString()}-${edt_kecamatan.text.toString()}-${edt_kelurahan_desa.text.toString()}-${edt_alamat.text.toString()}-${edt_rt.text.toString()}-${edt_rw.text.toString()}"
            // If no jenis extra came in, the value already on the Pengajuan is kept.
            pengajuan.jenis = intent.getStringExtra("jenis") ?: pengajuan.jenis;
            pengajuan.alasan = edt_catatan.text.toString();
            pengajuan.nik_mayit = edt_nik_mayit.text.toString();
            pengajuan.nama_mayit = edt_nama_mayit.text.toString();

            // edit_mode defaults to false, and kode is forwarded even when it is null, so the next
            // page gets the same context this page received.
            pindah.putExtra("edit_mode", intent.getBooleanExtra("edit_mode", false));
            pindah.putExtra("kode", intent.getStringExtra("kode"));
            pindah.putExtra("pengajuan", pengajuan);
            Log.d("pengajuan1", pengajuan.toString());
            // This page is not finished, so pressing back returns to the form with its entered
            // values.
            startActivity(pindah);
        })
    }
}
