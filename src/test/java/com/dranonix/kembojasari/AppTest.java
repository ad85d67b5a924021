package com.dranonix.kembojasari;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;

import com.dranonix.kembojasari.activity.HasilTambahActivity;
import com.dranonix.kembojasari.activity.LoginActivity;
import com.dranonix.kembojasari.activity.MainActivity;
import com.dranonix.kembojasari.model.Pengajuan;
import com.dranonix.kembojasari.model.ResponseApi;
import com.dranonix.kembojasari.network.Client;
import com.dranonix.kembojasari.stubs.ApiServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

/**
 * Runs the app's screens in Robolectric against the stand-in API server, started once on a free
 * loopback port and given to the app through the system property kembojasari.host.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    private static ApiServer server;

    @BeforeClass
    public static void mulaiServer() throws IOException {
        if (server == null) {
            // Retrofit calls back on the main looper only on the Android platform, which it tells by
            // this name; the JVM ignores it on the command line.
            System.setProperty("java.vm.name", "Dalvik");
            server = new ApiServer(0);
            System.setProperty("kembojasari.host", server.baseUrl());
        }
    }

    /** The permissions the screens ask for, granted as the user would, so that no request is started. */
    @Before
    public void beriIzin() throws ReflectiveOperationException {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        // Each test gets new app folders, while FileProvider keeps the first ones it saw.
        Field folderFileProvider = FileProvider.class.getDeclaredField("sCache");
        folderFileProvider.setAccessible(true);
        ((Map<?, ?>) folderFileProvider.get(null)).clear();
    }

    /** LoginActivity as MainActivity's button tombol starts it. */
    protected static LoginActivity login(int tombol) {
        MainActivity main = buka(MainActivity.class, null);
        klik(main, tombol);
        return buka(LoginActivity.class, berikut(main, LoginActivity.class));
    }

    /** Logs in on the given screen and opens the screen it leads to. */
    protected static <T extends Activity> T masuk(LoginActivity login, String kode, Class<T> kelas) throws Exception {
        isi(login, R.id.edt_login, kode);
        klik(login, R.id.btn_login);
        tungguLayarBerikut(login);
        return buka(kelas, berikut(login, kelas));
    }

    protected static <T extends Activity> T buka(Class<T> kelas, Intent intent) {
        return Robolectric.buildActivity(kelas, intent).setup().get();
    }

    /** The screen that dari started last, checked to be of kelas. */
    protected static Intent berikut(Activity dari, Class<? extends Activity> kelas) {
        Intent intent = shadowOf(dari).getNextStartedActivity();
        assertEquals(kelas.getName(), intent.getComponent().getClassName());
        return intent;
    }

    protected static void isi(Activity activity, int id, String teks) {
        ((TextView) activity.findViewById(id)).setText(teks);
    }

    protected static String teks(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static CharSequence galat(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getError();
    }

    protected static void klik(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void tunggu(Callable<Boolean> syarat) throws Exception {
        for (long akhir = System.currentTimeMillis() + 20000; System.currentTimeMillis() < akhir; Thread.sleep(10)) {
            shadowOf(Looper.getMainLooper()).idle();
            if (syarat.call())
                return;
        }
        fail("waktu habis");
    }

    protected static void tungguLayarBerikut(final Activity dari) throws Exception {
        tunggu(() -> shadowOf(dari).peekNextStartedActivity() != null);
    }

    /** Presses Back on the result screen and confirms "Yakin ingin kembali ?". */
    protected static void kembali(HasilTambahActivity hasil) {
        hasil.onBackPressed();
        assertEquals("Yakin ingin kembali ?", pesan());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(hasil.isFinishing());
    }

    /** Waits for the app's message dialog and returns its text. */
    protected static String tungguPesan() throws Exception {
        tunggu(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        return pesan();
    }

    protected static String pesan() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog instanceof AlertDialog && dialog.isShowing()
                ? ((TextView) dialog.findViewById(android.R.id.message)).getText().toString() : null;
    }

    protected static void pilihTanggal(Activity activity, int tombol, int tahun, int bulan, int hari) {
        klik(activity, tombol);
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(tahun, bulan - 1, hari);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps entry nomor of the list dialog that the button tombol opens. */
    protected static void pilihItem(Activity activity, int tombol, int nomor) {
        klik(activity, tombol);
        ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        list.performItemClick(list.getAdapter().getView(nomor, null, list), nomor, nomor);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Plays the other app (gallery, file picker, camera) that answers the last startActivityForResult. */
    protected static Intent jawabHasil(Activity activity, Intent hasil) {
        Intent diminta = shadowOf(activity).getNextStartedActivity();
        shadowOf(activity).receiveResult(diminta, Activity.RESULT_OK, hasil);
        shadowOf(Looper.getMainLooper()).idle();
        return diminta;
    }

    /** Plays the camera app: writes a photo into the file it was given and returns its request. */
    protected static ShadowActivity.IntentForResult potret(Activity layar) throws IOException {
        ShadowActivity.IntentForResult potret = shadowOf(layar).peekNextStartedActivityForResult();
        try (OutputStream foto = layar.getContentResolver().openOutputStream((Uri) potret.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            foto.write(gambarPng());
        }
        return potret;
    }

    /** A real image: a small PNG written with ImageIO. */
    protected static byte[] gambarPng() throws IOException {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", png);
        return png.toByteArray();
    }

    protected static Uri berkas(String nama, byte[] isi) throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), nama);
        Files.write(file.toPath(), isi);
        return Uri.fromFile(file);
    }

    protected static String nikBaru() {
        return String.valueOf(3200000000000000L + (long) (Math.random() * 1e14));
    }

    protected static String kodeAksesBaru() throws IOException {
        return Client.getApi().actionRegister(nikBaru(), "warga@contoh.id").execute().body().getPesan();
    }

    /** Files a submission with a new access code, as PengajuanActivity2 sends it, and returns its request code. */
    protected static String kirimPengajuan(Pengajuan pengajuan) throws IOException {
        return Client.getApi().actionBuatPengajuan(kodeAksesBaru(), new HashMap<>(pengajuan.toMap())).execute().body().getPesan();
    }

    /** The request as the server holds it. */
    protected static Map<String, Object> tersimpan(String kodePermohonan) throws IOException {
        ResponseApi jawaban = Client.getApi().actionAmbilPengajuan(kodePermohonan).execute().body();
        assertEquals(1, jawaban.getStatus());
        return (Map<String, Object>) jawaban.getData();
    }
}
