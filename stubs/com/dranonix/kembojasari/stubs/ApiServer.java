/*
 * Runs an HTTP server on the loopback address that answers requests under
 * /kembojasari/index.php/Api/ by action name, keeping access codes and requests in in-memory maps
 * and writing uploaded files to a temporary folder. For each request, layani decodes the query
 * string, reads a URL-encoded or multipart body through bacaBody and passes both to jawab, which
 * picks the action by the rest of the path. An unknown action gets a 404 with no body, and any
 * exception becomes a status 0 answer whose pesan is the exception text. Every other answer is a
 * JSON map of status, pesan and data. Because layani is synchronized, requests are handled one at
 * a time against the shared maps and folder.
 */
package com.dranonix.kembojasari.stubs;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.apache.commons.fileupload.FileItem;
import org.apache.commons.fileupload.FileUpload;
import org.apache.commons.fileupload.RequestContext;
import org.apache.commons.fileupload.disk.DiskFileItemFactory;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Stand-in for the app's PHP back end, which can't be had here: a small working server for the
 * paths of network/ApiInterface under kembojasari/index.php/, on loopback. It keeps access codes
 * and requests in memory and the uploaded files in a temporary folder. Every answer is
 * {"status", "pesan", "data"} as ResponseApi reads it. Run by hand it takes a port and prints the
 * base URL to give the app as the system property kembojasari.host.
 */
public class ApiServer {
    private static final String API = "/kembojasari/index.php/Api/";
    private static final List<String> BERKAS_PERMINTAAN = Arrays.asList(
            "bukti_kematian", "foto_kk", "identitas_saksi_1", "identitas_saksi_2");
    private static final List<String> BERKAS_PENGAJUAN = Arrays.asList(
            "foto_kk", "foto_akta_kematian", "foto_kehilangan", "foto_akta_rusak", "alasan_lainnya_1", "alasan_lainnya_2");

    private final Gson gson = new Gson();
    private final Random random = new Random();
    private final Map<String, String> nikPerKodeAkses = new HashMap<>();
    private final Map<String, Map<String, String>> permintaanPerKode = new HashMap<>();
    private final Path folder;
    private final HttpServer server;

    public ApiServer(int port) throws IOException {
        folder = Files.createTempDirectory("kembojasari-upload");
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext(API, this::layani);
        server.start();
    }

    public static void main(String[] args) throws IOException {
        System.out.println(new ApiServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080).baseUrl());
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/kembojasari/index.php/";
    }

    private synchronized void layani(HttpExchange exchange) throws IOException {
        Map<String, Object> jawaban;
        try {
            Map<String, String> query = urlDecode(exchange.getRequestURI().getRawQuery());
            Map<String, String> isian = new HashMap<>();
            Map<String, FileItem> berkas = new HashMap<>();
            bacaBody(exchange, isian, berkas);
            jawaban = jawab(exchange.getRequestURI().getPath().substring(API.length()), query, isian, berkas);
        } catch (Exception e) {
            jawaban = hasil(0, e.toString(), null);
        }
        if (jawaban == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        byte[] body = gson.toJson(jawaban).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    private Map<String, Object> jawab(String aksi, Map<String, String> query, Map<String, String> isian,
                                      Map<String, FileItem> berkas) throws Exception {
        switch (aksi) {
            case "register":
                if (nikPerKodeAkses.containsValue(isian.get("nik")))
                    return hasil(0, "NIK sudah terdaftar", null);
                String kodeAkses = kodeBaru();
                nikPerKodeAkses.put(kodeAkses, isian.get("nik"));
                return hasil(1, kodeAkses, null);
            case "login":
                return nikPerKodeAkses.containsKey(isian.get("kode"))
                        ? hasil(1, "Berhasil masuk", null) : hasil(0, "Kode akses tidak ditemukan", null);
            case "cekNik":
                for (Map<String, String> permintaan : permintaanPerKode.values()) {
                    if (permintaan.get("nik_mayit").equals(query.get("nik_mayit")))
                        return hasil(0, "NIK sudah ada yang punya", null);
                }
                return hasil(1, "NIK belum dipakai", null);
            case "buatPermintaan":
            case "buatPengajuan":
                if (!nikPerKodeAkses.containsKey(query.get("kode")))
                    return hasil(0, "Kode akses tidak ditemukan", null);
                String kode = kodeBaru();
                Map<String, String> baru = new HashMap<>();
                for (String nama : aksi.equals("buatPermintaan") ? BERKAS_PERMINTAAN : BERKAS_PENGAJUAN)
                    baru.put(nama, "");
                baru.put("id_permintaan", String.valueOf(permintaanPerKode.size() + 1));
                baru.put("kode_permintaan", kode);
                baru.put("tanggal_permintaan", LocalDate.now().toString());
                baru.put("nama_status", "Data Diterima");
                baru.put("label_status", "Data Diterima");
                baru.put("keterangan", "");
                baru.putAll(isian);
                if (aksi.equals("buatPermintaan"))
                    baru.put("jenis", "AKTA BARU");
                simpanBerkas(baru, berkas);
                permintaanPerKode.put(kode, baru);
                return hasil(1, kode, null);
            case "editPermintaan":
            case "editPengajuan":
                Map<String, String> lama = permintaanPerKode.get(query.get("kode"));
                if (lama == null)
                    return hasil(0, "Kode permohonan tidak ditemukan", null);
                lama.putAll(isian);
                simpanBerkas(lama, berkas);
                return hasil(1, query.get("kode"), null);
            case "ambilPermintaan":
                Map<String, String> permintaan = permintaanPerKode.get(query.get("kode_akses"));
                return permintaan == null
                        ? hasil(0, "Kode permohonan tidak ditemukan", null) : hasil(1, "Berhasil", permintaan);
            default:
                return null;
        }
    }

    /** Saves each uploaded file as <request code>_<field>.<extension> and stores that name under its field. */
    private void simpanBerkas(Map<String, String> permintaan, Map<String, FileItem> berkas) throws Exception {
        for (Map.Entry<String, FileItem> entry : berkas.entrySet()) {
            String namaAsli = entry.getValue().getName();
            String nama = permintaan.get("kode_permintaan") + "_" + entry.getKey() + namaAsli.substring(namaAsli.lastIndexOf('.'));
            entry.getValue().write(folder.resolve(nama).toFile());
            permintaan.put(entry.getKey(), nama);
        }
    }

    private void bacaBody(final HttpExchange exchange, Map<String, String> isian, Map<String, FileItem> berkas) throws Exception {
        final String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type == null)
            return;
        if (type.startsWith("application/x-www-form-urlencoded")) {
            isian.putAll(urlDecode(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
            return;
        }
        RequestContext context = new RequestContext() {
            public String getCharacterEncoding() {
                return "UTF-8";
            }

            public int getContentLength() {
                return -1;
            }

            public String getContentType() {
                return type;
            }

            public InputStream getInputStream() {
                return exchange.getRequestBody();
            }
        };
        for (List<FileItem> items : new FileUpload(new DiskFileItemFactory()).parseParameterMap(context).values()) {
            FileItem item = items.get(0);
            if (item.isFormField())
                isian.put(item.getFieldName(), item.getString("UTF-8"));
            else
                berkas.put(item.getFieldName(), item);
        }
    }

    private static Map<String, String> urlDecode(String text) throws IOException {
        Map<String, String> values = new HashMap<>();
        if (text == null || text.isEmpty())
            return values;
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            values.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                    eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return values;
    }

    private String kodeBaru() {
        String huruf = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
        StringBuilder kode = new StringBuilder();
        for (int i = 0; i < 8; i++)
            kode.append(huruf.charAt(random.nextInt(huruf.length())));
        return kode.toString();
    }

    private static Map<String, Object> hasil(int status, String pesan, Object data) {
        Map<String, Object> hasil = new HashMap<>();
        hasil.put("status", status);
        hasil.put("pesan", pesan);
        hasil.put("data", data);
        return hasil;
    }
}
