/*
 * Checks what AktaActivity shows for a request. It is reached first as a user would, by logging in
 * on the view flow with a request code, and then opened directly with a JSON "permintaan" extra,
 * once for each status. The status label swaps "Data" for "Permohonan", and the explanation and
 * hint texts follow the status. Depending on the request, the reporter's row or the deceased's row
 * is hidden.
 */
package com.dranonix.kembojasari;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.dranonix.kembojasari.activity.AktaActivity;
import com.dranonix.kembojasari.model.Pengajuan;

import org.junit.Test;


public class AktaTest extends AppTest {

    @Test
    public void kodePermohonanMenampilkanStatusDanNama() throws Exception {
        Pengajuan pengajuan = new Pengajuan();
        pengajuan.setJenis("AKTA HILANG");
        pengajuan.setNama_pelapor("Siti Aminah");
        pengajuan.setNama_mayit("Ahmad");
        pengajuan.setNik_mayit(nikBaru());
        // kirimPengajuan registers a fresh access code and files the submission through the API;
        // the pesan of the answer is the request code used to log in.
        String kode = kirimPengajuan(pengajuan);

        // btn_lihat gives req 2, under which the login field takes a request code rather than an
        // access code.
        AktaActivity akta = masuk(login(R.id.btn_lihat), kode, AktaActivity.class);
        assertEquals("Permohonan Diterima", teks(akta, R.id.txt_status));
        assertEquals("Siti Aminah", teks(akta, R.id.txt_nama_pelapor));
        assertEquals(View.GONE, akta.findViewById(R.id.ln_nama_meninggal).getVisibility());
        assertTrue(teks(akta, R.id.txt_keterangan_ditolak).startsWith("Permohonan telah diterima"));
    }

    @Test
    public void keteranganMengikutiStatus() {
        String[][] harapan = {
                {"Data Selesai", "Permohonan Akta Kematian sudah selesai", "Harap membawa"},
                {"Data Ditolak", "Permohonan Pengajuan Akta Kematian Anda di tolak karena", ""},
                {"Data Diproses", "Permohonan Pengajuan Akta Kematian di proses", ""},
                {"Data Kurang Persyaratan", "Permohonan Anda di tunda karena kurang persyaratan", "Silahkan perbaiki"},
                {"Data Diterima", "Permohonan telah diterima", ""},
        };
        for (String[] h : harapan) {
            // The status name and label get the same text, so each row tests one status; "Data
            // Ditolak", for example, must show as "Permohonan Ditolak".
            String json = "{\"jenis\":\"AKTA BARU\",\"nama_mayit\":\"Ahmad\",\"nik_mayit\":\"3201000000000001\",\"nama_status\":\""
                    + h[0] + "\",\"label_status\":\"" + h[0] + "\",\"keterangan\":\"berkas kurang\"}";
            AktaActivity akta = buka(AktaActivity.class, new Intent().putExtra("permintaan", json));
            assertEquals(h[0].replace("Data", "Permohonan"), teks(akta, R.id.txt_status));
            assertEquals("Ahmad", teks(akta, R.id.txt_nama_meniggal));
            assertEquals(View.GONE, akta.findViewById(R.id.ln_nama_pelapor).getVisibility());
            assertTrue(h[0], teks(akta, R.id.txt_keterangan_ditolak).startsWith(h[1]));
            // Rows with an empty expected hint pass with any text, so only the finished and
            // incomplete statuses really check txt_label.
            assertTrue(h[0], teks(akta, R.id.txt_label).startsWith(h[2]));
        }
    }
}
