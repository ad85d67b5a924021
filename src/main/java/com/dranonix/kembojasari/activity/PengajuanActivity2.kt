/*
 * Runs the second step of a submission form. The user attaches up to four document photos from the
 * camera or gallery, chooses pick-up or delivery, and sends everything in one multipart request.
 * onCreate reads the Pengajuan passed in the intent, pre-fills the delivery choice and relabels
 * slot two by form type. Each slot button opens openImage, which starts the camera or gallery with
 * a request code unique to that slot. onActivityResult turns the result into a local file, stores
 * it in the slot's foto_* field and marks the button. The submit handler checks that the required
 * photos exist here or on the server, adds each picked file as a file part, and calls the create
 * or edit endpoint chosen by the edit_mode extra.
 */
package com.dranonix.kembojasari.activity

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.app.ProgressDialog
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.RadioButton
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider

import com.dranonix.kembojasari.R
import com.dranonix.kembojasari.SettingApp
import com.dranonix.kembojasari.model.Pengajuan
import com.dranonix.kembojasari.model.ResponseApi
import com.dranonix.kembojasari.network.Client
import com.google.android.material.textfield.TextInputLayout

import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date

import okhttp3.MediaType
import okhttp3.RequestBody

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The starting intent must carry a Pengajuan under "pengajuan". It reads the string "kode" and the
 * boolean "edit_mode" to decide which endpoint gets the upload.
 */
class PengajuanActivity2 : AppCompatActivity() {

    /**
     * Each button opens the picker dialog for its slot. After a successful pick it shows a check
     * icon and no text, and the delete item puts the text back to "UPLOAD" with no icon.
     */
    private lateinit var btnFoto1: Button
    private lateinit var btnFoto2: Button
    private lateinit var btnFoto3: Button
    private lateinit var btnFoto4: Button
    /**
     * Wraps the delivery address field. It is enabled only while the delivery radio button is
     * checked, so the address can be typed only for delivery.
     */
    private lateinit var edtTinput: TextInputLayout
    private lateinit var btnKirim: Button

    /**
     * When this is checked at submit time, the address text is stored in alamat_pos_pengiriman;
     * otherwise "-" is stored.
     */
    internal lateinit var rdDiantar: RadioButton
    internal lateinit var edtAlamatPengiriman: EditText

    /**
     * Each label shows the file name of the photo picked for its slot and is cleared by the delete
     * item.
     */
    private lateinit var txtFoto1: TextView
    private lateinit var txtFoto2: TextView
    private lateinit var txtFoto3: TextView
    private lateinit var txtFoto4: TextView

    /**
     * A null value means no photo has been picked for that slot in this screen. A non-null file is
     * set only by onActivityResult, cleared by the delete item, and sent as a file part on submit.
     * Slot two uses exactly one of foto_akta_kematian, foto_kehilangan or foto_akta_rusak, chosen
     * by the form type.
     */
    internal var foto_kk: File? = null
    internal var foto_akta_kematian: File? = null
    internal var foto_kehilangan: File? = null
    internal var foto_akta_rusak: File? = null
    internal var foto_alasan_1: File? = null
    internal var foto_alasan_2: File? = null

    /**
     * Pick-up option. It is pre-checked when the stored address is the marker "-".
     */
    private lateinit var rdDiambil: RadioButton
    private var foto_ktp_saksi: File? = null
    // The camera's output file, put into its slot only when the camera returns a photo.
    private var foto_kamera: File? = null


    /**
     * The order is relied on by openImage. Index 0 is camera, 1 is gallery, 2 is delete and 3 is
     * cancel, matching the item index the dialog passes as which.
     */
    private val dialogItems = mutableListOf<String>(
        "Ambil Gambar",
        "Ambil dari Galeri",
        "Hapus Gambar",
        "Batalkan"
    )

    /**
     * Binds the views, reads the submission from the intent, pre-fills the delivery choice,
     * relabels slot two, and wires the slot and submit buttons. It requests storage permission
     * last.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pengajuan2)

        val txtJudulForm =findViewById<TextView>(R.id.txt_judul_form)
        val txtTittle =findViewById<TextView>(R.id.txt_tittle)
        val txt2 =findViewById<TextView>(R.id.txt_2)

        edtAlamatPengiriman = findViewById(R.id.edt_alamat_pengiriman)
        edtTinput = findViewById(R.id.tinput_pengiriman)
        // Starts disabled and is enabled only when the stored submission or the user selects
        // delivery.
        edtTinput.isEnabled = false

        btnFoto1 = findViewById(R.id.btn_foto_1)
        btnFoto2 = findViewById(R.id.btn_foto_2)
        btnFoto3 = findViewById(R.id.btn_foto_3)
        btnFoto4 = findViewById(R.id.btn_foto_4)
        btnKirim = findViewById(R.id.btn_kirim)

        txtFoto1 = findViewById(R.id.txt_1_foto)
        txtFoto2 = findViewById(R.id.txt_2_foto)
        txtFoto3 = findViewById(R.id.txt_3_foto)
        txtFoto4 = findViewById(R.id.txt_4_foto)

        rdDiambil = findViewById(R.id.rd_langsung_pengajuan)
        rdDiantar = findViewById(R.id.rd_cod_pengajuan)


        // One progress dialog serves the whole upload. It cannot be cancelled, so it stays until a
        // network callback closes it.
        val dialog = ProgressDialog(this)
        dialog.isIndeterminate = true
        dialog.setMessage("Sedang Mengirim Data...")
        dialog.setCancelable(false)

        // The !! makes the screen throw at once if the caller left out the "pengajuan" extra.
        val pengajuan = intent.getParcelableExtra<Pengajuan>("pengajuan")!!
            // Three cases apply. A null address pre-checks neither option. "-" means pick-up. Any
            // other value means delivery, and that value is shown as the address.
            if (pengajuan.alamat_pos_pengiriman != null) {
                if (pengajuan.alamat_pos_pengiriman == "-") {
                    rdDiambil.isChecked = true
                } else {
                    rdDiantar.isChecked = true
                    // Enabled by hand here because the checked-change listener is attached only
                    // after this pre-check, so it does not fire for it.
                    edtTinput.isEnabled = true
                    edtAlamatPengiriman.setText(pengajuan.alamat_pos_pengiriman.toString())
                }
            }

            Log.d("asdasd",pengajuan.toString())

            // Keeps the address field's enabled state in step with the delivery option for every
            // later change.
            rdDiantar.setOnCheckedChangeListener { buttonView, isChecked ->
                Log.d("asdasdasd",isChecked.toString())
                edtTinput.isEnabled = isChecked
            }


        // Only these two types are relabeled. Any other type keeps the texts from the layout.
        when (pengajuan.jenis) {
            "PERUBAHAN AKTA" -> {
                txtJudulForm.setText("FORMULIR PENGAJUAN PERUBAHAN AKTA")
                txtTittle.setText(" Persyaratan Perubahan Akta Kematian")
                txt2.setText("Foto Akta Kematian")
            }
            "AKTA HILANG" -> {
                txtJudulForm.setText("FORMULIR PENGAJUAN AKTA HILANG")
                txtTittle.setText(" Persyaratan Akta Kematian Hilang")
                txt2.setText("Foto Surat Kehilangan Dari Kepolisian")
            }
        }

        // Slot one is always the family card, whatever the form type. The last argument is the
        // name already stored for it on the server.
        btnFoto1.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View) {
                openImage(
                    "Foto Kartu Keluarga"
                    , FOTO_KK_CAMERA
                    ,FOTO_KK_GALERI
                    ,foto_kk
                    , pengajuan.foto_kk
                )
            }

        })

        btnFoto2.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View) {
                // Slot two's field and request codes follow the form type. Any type other than the
                // two named ones, including "AKTA RUSAK", uses the damaged-certificate field.
                when (pengajuan.jenis) {
                    "PERUBAHAN AKTA" -> {
                        openImage(
                            "Foto Surat Kematian"
                            , FOTO_AKTA_KEMATIAN_CAMERA
                            ,FOTO_AKTA_KEMATIAN_GALERI
                            ,foto_akta_kematian
                            ,pengajuan.foto_akta_kematian
                        )
                    }
                    "AKTA HILANG" -> {
                        openImage(
                            "Surat Keterangan Hilang"
                            , FOTO_KEHILANGAN_CAMERA
                            ,FOTO_KEHILANGAN_GALERI
                            ,foto_kehilangan
                            ,pengajuan.foto_kehilangan
                        )
                    }
                    else -> {
                        openImage(
                            "Foto Akta Kematian Rusak"
                            , FOTO_AKTA_RUSAK_CAMERA
                            ,FOTO_AKTA_RUSAK_GALERI
                            ,foto_akta_rusak
                            ,pengajuan.foto_akta_rusak
                        )
                    }
                }
            }

        })

        // Slots three and four are optional extra-reason photos and are never checked before
        // upload.
        btnFoto3.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View) {
                openImage(
                    "Alasan Lainnya 1"
                    , FOTO_ALASAN_1_CAMERA
                    ,FOTO_ALASAN_1_GALERI
                    ,foto_alasan_1
                    ,pengajuan.alasan_lainnya_1
                )
            }

        })

        btnFoto4.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View) {
                openImage(
                    "Alasan Lainnya 2"
                    , FOTO_ALASAN_2_CAMERA
                    ,FOTO_ALASAN_2_GALERI
                    ,foto_alasan_2
                    ,pengajuan.alasan_lainnya_2
                )
            }

        })

        // Builds the request from the submission's fields plus any photos picked here, checks the
        // required photos, then sends it asynchronously.
        btnKirim.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Part name to body. Each part keeps only the last value put under its key.
                val map = HashMap<String, RequestBody>()
                Log.d("wasd", pengajuan.toString())
                Log.d("wasd", intent.getStringExtra("kode") ?: "Empty")
                // Writes the delivery choice back into the shared Pengajuan. The "-" for pick-up
                // is the same marker onCreate reads to pre-check the pick-up option.
                pengajuan.alamat_pos_pengiriman =
                    if (rdDiantar.isChecked) edtAlamatPengiriman.text.toString() else "-"

                // Plain fields go in first. The photo keys added below carry a filename suffix, so
                // they are separate map entries from any plain field key.
                map.putAll(pengajuan.toMap())

                // Only the first matching branch runs. Each branch stops the upload when either
                // photo required for that form type is neither picked here nor already uploaded
                // in the submission being edited, and it returns before the progress dialog is shown.
                when {
                    (foto_kk == null && pengajuan.foto_kk.isNullOrEmpty() || foto_kehilangan == null && pengajuan.foto_kehilangan.isNullOrEmpty()) && pengajuan.jenis == "AKTA HILANG" -> {
                        // && binds tighter than ||, so each side of || tests one photo. Example:
                        // for "AKTA HILANG" with foto_kk picked, foto_kehilangan null and
                        // pengajuan.foto_kehilangan empty, the right side is true, so this toast
                        // shows and nothing is sent.
                        Toast.makeText(this@PengajuanActivity2,"Foto Kartu Keluarga dan Surat Keterangan Hilang Tidak Boleh Kosong", Toast.LENGTH_SHORT).show()
                        return
                    }
                    (foto_kk == null && pengajuan.foto_kk.isNullOrEmpty() || foto_akta_kematian == null && pengajuan.foto_akta_kematian.isNullOrEmpty()) && pengajuan.jenis == "PERUBAHAN AKTA" -> {
                        Toast.makeText(this@PengajuanActivity2,"Foto Kartu Keluarga dan Foto Akta Kematian Tidak Boleh Kosong", Toast.LENGTH_SHORT).show()
                        return
                    }
                    (foto_kk == null && pengajuan.foto_kk.isNullOrEmpty() || foto_akta_rusak == null && pengajuan.foto_akta_rusak.isNullOrEmpty()) && pengajuan.jenis == "AKTA RUSAK" -> {
                        Toast.makeText(this@PengajuanActivity2,"Foto Kartu Keluarga dan Foto Akta Kematian Rusak Tidak Boleh Kosong", Toast.LENGTH_SHORT).show()
                        return
                    }
                }


                // The key is placed inside the part's name="..." of the Content-Disposition header
                // when the map is sent as multipart parts. The embedded quotes close the name and
                // add a filename, so the part goes out as a file upload named foto_kk.jpg.
                if (foto_kk != null) map.put(
                    "foto_kk\"; filename=\"foto_kk.jpg"
                    , RequestBody.create(MediaType.parse("multipart/form-data"), foto_kk!!)
                )
                // Uses the same header trick as foto_kk, so each slot-two photo goes out under its
                // own field name.
                if (foto_akta_kematian != null) map.put(
                    "foto_akta_kematian\"; filename=\"foto_akta_kematian.jpg"
                    , RequestBody.create(MediaType.parse("multipart/form-data"), foto_akta_kematian!!)
                )
                if (foto_kehilangan != null) map.put(
                    "foto_kehilangan\"; filename=\"foto_kehilangan.jpg"
                    , RequestBody.create(MediaType.parse("multipart/form-data"), foto_kehilangan!!)
                )
                if (foto_akta_rusak != null) map.put(
                    "foto_akta_rusak\"; filename=\"foto_akta_rusak.jpg"
                    , RequestBody.create(MediaType.parse("multipart/form-data"), foto_akta_rusak!!)
                )
                // The part name here is alasan_lainnya_1, the same as the Pengajuan field for this
                // slot, while the uploaded file name is foto_alasan_1.jpg. Slot four follows the
                // same pattern.
                if (foto_alasan_1 != null) map.put(
                    "alasan_lainnya_1\"; filename=\"foto_alasan_1.jpg", RequestBody.create(
                        MediaType.parse("multipart/form-data"), foto_alasan_1!!)
                )
                if (foto_alasan_2 != null) map.put(
                    "alasan_lainnya_2\"; filename=\"foto_alasan_2.jpg", RequestBody.create(
                        MediaType.parse("multipart/form-data"), foto_alasan_2!!)
                )

                // Shown only after validation passes, so the early returns above never leave a
                // spinner open.
                dialog.show()


                // Both endpoints get the same map and the "kode" extra, or an empty string when
                // the extra is absent. Only edit_mode decides between create and edit.
                val call: Call<out ResponseApi<out Any>> = if (!intent.getBooleanExtra("edit_mode",false)) {
                    Client.getApi()
                            .actionBuatPengajuan(intent.getStringExtra("kode") ?: "",map)
                } else {
                    Client.getApi()
                            .actionEditPengajuan(intent.getStringExtra("kode") ?: "",map)
                }
                (call as Call<ResponseApi<Any>>).enqueue(object : Callback<ResponseApi<Any>> {
                    // Runs when no HTTP response was obtained or it could not be converted. The
                    // user sees only a generic message, and the details go to the log.
                    override fun onFailure(call: Call<ResponseApi<Any>>, t: Throwable) {
                        dialog.hide()
                        t.printStackTrace(System.err)
                        Log.d("asw", t.fillInStackTrace().message ?: "")
                        Log.d("permohonan_api", t.message ?: "")
                        AlertDialog.Builder(
                            this@PengajuanActivity2
                        )
                            .setMessage("Terjadi masalah harap hubungi admin")
                            .show()
                    }

                    // Runs for every HTTP response, successful or not. The progress dialog is
                    // closed first in all cases.
                    override fun onResponse(
                        call: Call<ResponseApi<Any>>,
                        response: Response<ResponseApi<Any>>
                    ) {
                        dialog.dismiss()
                        if (response.isSuccessful) {
                            val body = response.body()
                            // A successful response with no body closes the dialog and shows
                            // nothing.
                            if (body != null) {
                                // Status 1 means accepted. The server's pesan then carries the
                                // submission code shown on the result screen.
                                if (body.status == 1) {
                                    val intent = Intent(
                                        this@PengajuanActivity2, HasilTambahActivity::class.java
                                    )
                                    intent.putExtra("title", "Kode Permohonan Penerbitan Akta Kematian")
                                    intent.putExtra("kode", body.pesan)
                                    intent.putExtra("ss","Harap simpan Kode Permohonan di atas untuk memantau proses pengajuan akta kematian")
                                    intent.putExtra("exit",true)
                                    // Closes this activity and every activity below it in the task
                                    // before the result screen opens, so Back cannot return to the
                                    // sent form.
                                    finishAffinity()
                                    startActivity(intent)
                                } else {
                                    // For any other status, the server's pesan is shown as the
                                    // error text, and the form stays open for another try.
                                    AlertDialog.Builder(
                                        this@PengajuanActivity2
                                    )
                                        .setMessage(body.pesan)
                                        .show()
                                }
                            }
                        } else {
                            // Non-2xx status. The error body is logged and the HTTP status message
                            // is shown to the user.
                            Log.d("asw", response.errorBody()?.string())
                            AlertDialog.Builder(
                                this@PengajuanActivity2
                            )
                                .setMessage(response.message())
                                .show()
                        }
                    }
                })
            }

        })

        // Runs after all listeners are set, on every creation of the activity.
        requestPermissions()
    }



    /**
     * Asks for READ_EXTERNAL_STORAGE only on API 23 and above, and only when it is not yet
     * granted. Request code 1 identifies the request.
     */
    private fun requestPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this,
                    Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {

                // Should we show an explanation?
                if (!ActivityCompat.shouldShowRequestPermissionRationale(this,
                        Manifest.permission.READ_EXTERNAL_STORAGE)
                ) {

                    // No explanation needed, we can request the permission.
                    ActivityCompat.requestPermissions(this,
                        arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE),
                        1)
                }
            }
        }
    }

    /**
     * Shows the add/remove dialog for one slot. cameraRequest identifies the slot for the camera
     * launch and the delete item, and galleryRequest is used for the gallery launch. The result
     * comes back through onActivityResult with one of these codes.
     */
    private fun openImage(
        title : String
        ,cameraRequest: Int
        ,galleryRequest: Int
        ,savedFile: File?
        ,editFile : String?
    ) {
        val editMode = intent.getBooleanExtra("edit_mode",false)
        AlertDialog.Builder(this)
            .setTitle("Tambahkan $title")
            .setItems(
                dialogItems.toTypedArray(),
                object : DialogInterface.OnClickListener {
                    override fun onClick(di: DialogInterface, which: Int) {
                        when (which) {
                            -1 -> {
                                // Show the selected image, or the uploaded one when editing
                                di.dismiss()
                                if (savedFile != null) {
                                    startActivity(Intent(Intent.ACTION_VIEW, Uri.fromFile(savedFile)))
                                } else {
                                    if (editMode && editFile != null) {
                                        startActivity(
                                            Intent(
                                                Intent.ACTION_VIEW,
                                                Uri.parse("https://files.example/assets/upload/$editFile")
                                            )
                                        )
                                        return
                                    }
                                    Toast.makeText(
                                        this@PengajuanActivity2,
                                        "Anda belum mengatur gambar untuk $title",
                                        Toast.LENGTH_LONG
                                    ).show()
                                }
                            }
                            // Creates an empty target file first and passes its content URI to the
                            // camera app, which writes the photo into it.
                            0 -> {
                                val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                                intent.resolveActivity(packageManager)


                                var photoFile: File? = null
                                try {
                                    // If the file cannot be created, the error is logged,
                                    // photoFile stays null and no camera is started.
                                    photoFile = generateMediaFile()
                                } catch (ex: IOException) {
                                    Log.e("Permohonan 3", "Get Image Camera", ex)
                                }

                                if (photoFile != null) {
                                    // The size is compared in KB against MAX_UPLOAD_SIZE.
                                    // onActivityResult checks the photo again once the camera has
                                    // written it.
                                    if ((photoFile.length() / 1024) <= SettingApp.MAX_UPLOAD_SIZE) {
                                        // onActivityResult puts the output file into the chosen
                                        // field only when the camera returns a photo.
                                        foto_kamera = photoFile
                                        // FileProvider turns the app-private file into a content
                                        // URI under this authority, so another app can write to
                                        // it.
                                        intent.putExtra(
                                            MediaStore.EXTRA_OUTPUT,
                                            FileProvider.getUriForFile(
                                                this@PengajuanActivity2,
                                                "com.dranonix.kembojasari.fileprovider",
                                                photoFile
                                            )
                                        )
                                        // The slot's camera code brings control back to
                                        // onActivityResult, which reads the photo from
                                        // foto_kamera.
                                        startActivityForResult(intent, cameraRequest)
                                    } else {
                                        AlertDialog.Builder(
                                            this@PengajuanActivity2
                                        )
                                            .setMessage("File tidak boleh lebih dari ${SettingApp.MAX_UPLOAD_SIZE_NAME}")
                                            .show()
                                    }

                                }

                            }
                            // Opens a picker over the shared image collection, wrapped in a
                            // chooser titled "Pilih Gambar". The chosen URI comes back with the
                            // slot's gallery code.
                            1 -> {
                                val intent =
                                    Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
                                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                startActivityForResult(
                                    Intent.createChooser(
                                        intent
                                        , "Pilih Gambar"
                                    )
                                    , galleryRequest
                                )
                            }
                            2 -> {
                                // Clears the slot's file, its label and its button.
                                when (cameraRequest) {
                                    FOTO_KK_CAMERA -> foto_kk = null
                                    FOTO_KEHILANGAN_CAMERA -> foto_kehilangan = null
                                    FOTO_ALASAN_1_CAMERA -> foto_alasan_1 = null
                                    FOTO_ALASAN_2_CAMERA -> foto_alasan_2 = null
                                    FOTO_AKTA_RUSAK_CAMERA -> foto_akta_rusak = null
                                    FOTO_AKTA_KEMATIAN_CAMERA -> foto_akta_kematian = null
                                }
                                // All three slot-two codes fall into else, since kehilangan,
                                // damaged-certificate and death-certificate photos share button
                                // and label two.
                                val (btnFoto, txtFoto) = when (cameraRequest) {
                                    FOTO_KK_CAMERA -> btnFoto1 to txtFoto1
                                    FOTO_ALASAN_1_CAMERA -> btnFoto3 to txtFoto3
                                    FOTO_ALASAN_2_CAMERA -> btnFoto4 to txtFoto4
                                    else -> btnFoto2 to txtFoto2
                                }
                                // Only the local file is cleared. The Pengajuan keeps its stored
                                // server name, so submit validation still accepts a photo that was
                                // already uploaded.
                                txtFoto.text = ""
                                btnFoto.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null)
                                btnFoto.text = "UPLOAD"
                                di.dismiss()
                            }
                            3 -> {
                                di.dismiss()
                            }
                        }
                    }
                }).show()
    }

    /**
     * Cancelled or failed picks are ignored, leaving the slot as it was. Otherwise it produces a
     * file, assigns it to the slot named by requestCode, and updates that slot's button and label.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            var file: File? = null
            when (requestCode) {
                FOTO_KK_GALERI,
                FOTO_KEHILANGAN_GALERI,
                FOTO_ALASAN_1_GALERI,
                FOTO_ALASAN_2_GALERI,
                FOTO_AKTA_RUSAK_GALERI,
                FOTO_AKTA_KEMATIAN_GALERI -> {
                    // A fresh app-storage file is created for every gallery pick, so an earlier
                    // pick's file is not overwritten.
                    file = generateMediaFile()
                    if (data != null) {
                        data.data?.let {
                            // The picked image is decoded and re-encoded as JPEG at quality 100
                            // into a new file in app storage. The upload then always reads a local
                            // file instead of the gallery URI.
                            // A file that does not decode as an image leaves the slot as it was.
                            val bm = contentResolver.openInputStream(it).use { BitmapFactory.decodeStream(it) } ?: return
                            // The compressed bitmap is written through a file URI on the new file.
                            // The use block closes the stream even if compression throws.
                            contentResolver.openOutputStream(Uri.fromFile(file!!)).use {
                                bm.compress(Bitmap.CompressFormat.JPEG, SettingApp.KUALITAS_GAMBAR, it)
                            }
                        }
                    }
                }
                FOTO_KK_CAMERA,
                FOTO_KEHILANGAN_CAMERA,
                FOTO_ALASAN_1_CAMERA,
                FOTO_ALASAN_2_CAMERA,
                FOTO_AKTA_RUSAK_CAMERA,
                FOTO_AKTA_KEMATIAN_CAMERA -> {
                    // The camera wrote its photo into the file chosen in openImage.
                    file = foto_kamera
                    // Sizes are compared in whole KB after integer division. Example: 1,048,575
                    // bytes / 1024 = 1023, which passes a 1023 KB limit. On rejection the slot
                    // keeps its previous file.
                    if (file != null && (file.length() / 1024) > SettingApp.MAX_UPLOAD_SIZE) {
                        AlertDialog.Builder(this).setMessage("File tidak boleh lebih dari ${SettingApp.MAX_UPLOAD_SIZE_NAME}").show()
                        return
                    }
                }
            }
            // The request code alone selects the field, so camera and gallery results for one slot
            // land in the same place.
            when (requestCode) {
                FOTO_KK_CAMERA, FOTO_KK_GALERI -> foto_kk = file
                FOTO_KEHILANGAN_CAMERA, FOTO_KEHILANGAN_GALERI -> foto_kehilangan = file
                FOTO_ALASAN_1_CAMERA, FOTO_ALASAN_1_GALERI -> foto_alasan_1 = file
                FOTO_ALASAN_2_CAMERA, FOTO_ALASAN_2_GALERI -> foto_alasan_2 = file
                FOTO_AKTA_RUSAK_CAMERA, FOTO_AKTA_RUSAK_GALERI -> foto_akta_rusak = file
                FOTO_AKTA_KEMATIAN_CAMERA, FOTO_AKTA_KEMATIAN_GALERI -> foto_akta_kematian = file
            }
            // The button label and icon are updated after the field is assigned, so each label
            // reads the name of the file just stored.
            when (requestCode) {
                FOTO_KK_CAMERA,
                FOTO_KK_GALERI -> {
                    btnFoto1.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.ic_check_black_24dp,0)
                    btnFoto1.text = ""
                    txtFoto1.text = foto_kk?.name
                }
                FOTO_KEHILANGAN_CAMERA,
                FOTO_KEHILANGAN_GALERI -> {
                    btnFoto2.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.ic_check_black_24dp,0)
                    btnFoto2.text = ""
                    txtFoto2.text = foto_kehilangan?.name
                }
                FOTO_ALASAN_1_CAMERA,
                FOTO_ALASAN_1_GALERI -> {
                    btnFoto3.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.ic_check_black_24dp,0)
                    btnFoto3.text = ""
                    txtFoto3.text = foto_alasan_1?.name
                }
                FOTO_ALASAN_2_CAMERA,
                FOTO_ALASAN_2_GALERI -> {
                    btnFoto4.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.ic_check_black_24dp,0)
                    btnFoto4.text = ""
                    txtFoto4.text = foto_alasan_2?.name
                }
                FOTO_AKTA_RUSAK_GALERI,
                FOTO_AKTA_RUSAK_CAMERA -> {
                    btnFoto2.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.ic_check_black_24dp,0)
                    btnFoto2.text = ""
                    txtFoto2.text = foto_akta_rusak?.name
                }
                FOTO_AKTA_KEMATIAN_CAMERA,
                FOTO_AKTA_KEMATIAN_GALERI -> {
                    btnFoto2.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.ic_check_black_24dp,0)
                    btnFoto2.text = ""
                    txtFoto2.text = foto_akta_kematian?.name
                }
            }
        }
    }

    /**
     * Creates a new empty .jpg file in the app's external pictures folder for a camera or gallery
     * result.
     */
    @SuppressLint("SimpleDateFormat")
    @Throws(IOException::class)
    private fun generateMediaFile(): File {
        // Create an image file name
        val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss").format(Date())
        // Can be null when external storage is unavailable. File.createTempFile then falls back to
        // the system's default temporary directory.
        val storageDir: File? = getExternalFilesDir(Environment.DIRECTORY_PICTURES)
        // createTempFile puts a random part between prefix and suffix, so two calls within the
        // same second still give distinct files.
        return File.createTempFile(
            "kembojasari$timeStamp",
            ".jpg",
            storageDir
        )
    }

    /**
     * Request codes for startActivityForResult. The tens digit names the slot, and the units digit
     * is 1 for camera and 2 for gallery. onActivityResult relies on every code being distinct.
     */
    companion object {
        const val FOTO_KK_CAMERA = 11
        const val FOTO_KK_GALERI = 12
        const val FOTO_KEHILANGAN_CAMERA = 21
        const val FOTO_KEHILANGAN_GALERI = 22
        const val FOTO_ALASAN_1_CAMERA = 31
        const val FOTO_ALASAN_1_GALERI = 32
        const val FOTO_ALASAN_2_CAMERA = 41
        const val FOTO_ALASAN_2_GALERI = 42
        const val FOTO_AKTA_RUSAK_CAMERA = 51
        const val FOTO_AKTA_RUSAK_GALERI = 52
        const val FOTO_AKTA_KEMATIAN_CAMERA = 61
        const val FOTO_AKTA_KEMATIAN_GALERI = 62
        const val FOTO_KTP_SAKSI_CAMERA = 71
        const val FOTO_KTP_SAKSI_GALERI = 72
    }
}
