/*
 * Stand-in for the app's backend server (stubs/server), which can't be had here: the https front.
 * Serves every API path under /medical/ on any host name (all POST, answered by Api from its state),
 * uploaded files (files/), generated placeholder pictures (img/) and sounds (media/), and small
 * pages for the URLs in the data (page/). Started by start.sh:
 *   java Server --root PROJECT [--port 443] [--watch PID]   runs; with --watch, exits once PID ends
 *   java Server --root PROJECT [--port 443] --ping [--watch PID]   exit 0 if this build already answers
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class Server {
    static final char[] PASSWORD = "changeit".toCharArray();
    static Path root, out, uploads;
    static long build;
    static volatile boolean watching;
    static final Set<Long> parents = ConcurrentHashMap.newKeySet();
    private static final Map<String, byte[]> generated = new ConcurrentHashMap<>();

    public static void main(String[] args) throws Exception {
        int port = 443;
        Long watch = null;
        boolean ping = false;
        for (int k = 0; k < args.length; k++) {
            switch (args[k]) {
                case "--root": root = Paths.get(args[++k]); break;
                case "--port": port = Integer.parseInt(args[++k]); break;
                case "--watch": watch = Long.valueOf(args[++k]); break;
                case "--ping": ping = true; break;
                default: throw new IllegalArgumentException(args[k]);
            }
        }
        out = root.resolve("target/server");
        uploads = out.resolve("uploads");
        build = Files.getLastModifiedTime(Paths.get(Server.class.getResource("Server.class").toURI())).toMillis();
        if (ping) System.exit(ping(port, watch));

        Files.createDirectories(uploads);
        Api.load(Files.readString(root.resolve("stubs/server/seed.json")));
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(out.resolve("server.p12"))) {
            ks.load(in, PASSWORD);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, PASSWORD);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        // binds where the hosts file given to this JVM sends the app's host names (127.0.0.1)
        InetAddress addr = InetAddress.getByName("www.shop.example");
        HttpsServer server = HttpsServer.create(new InetSocketAddress(addr, port), 50);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", Server::handle);
        // a thread per connection: an https connection holds its thread while it waits for a request,
        // and the app leaves open connections that never send one
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        log("listening on https://" + addr.getHostAddress() + ":" + port + "/medical/");
        if (watch != null) {
            watching = true;
            parents.add(watch);
            Thread t = new Thread(() -> {
                while (true) {
                    try { Thread.sleep(1000); } catch (InterruptedException e) { return; }
                    parents.removeIf(p -> !ProcessHandle.of(p).map(ProcessHandle::isAlive).orElse(false));
                    if (parents.isEmpty()) {
                        log("the processes that started or reused this server have ended; stopping");
                        System.exit(0);
                    }
                }
            });
            t.setDaemon(true);
            t.start();
        }
    }

    /** Asks a server on the port (through the trust store and hosts file given to this JVM) whether it runs this build. */
    private static int ping(int port, Long watch) {
        try {
            HttpsURLConnection c = (HttpsURLConnection) new URL("https://www.shop.example:" + port + "/medical/_watch").openConnection();
            c.setConnectTimeout(2000);
            c.setReadTimeout(5000);
            c.setDoOutput(true);
            Map<String, Object> body = new LinkedHashMap<>();
            body.put("pid", watch == null ? 0 : watch);
            body.put("build", build);
            c.getOutputStream().write(Json.write(body).getBytes(StandardCharsets.UTF_8));
            Map<?, ?> r = (Map<?, ?>) Json.parse(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
            return "1".equals(r.get("executeResult")) ? 0 : 2;
        } catch (Exception e) {
            return 1;
        }
    }

    static void log(String s) {
        System.out.println(new SimpleDateFormat("HH:mm:ss ").format(new Date()) + s);
    }

    @SuppressWarnings("unchecked")
    private static void handle(HttpExchange x) throws IOException {
        try {
            String path = x.getRequestURI().getPath();
            Map<String, Object> params = new LinkedHashMap<>(form(x.getRequestURI().getRawQuery()));
            if (!path.startsWith("/medical/")) {
                send(x, 404, "text/plain", "not found".getBytes());
                return;
            }
            path = path.substring("/medical/".length());
            if (!x.getRequestMethod().equals("POST")) {
                get(x, path, params);
                return;
            }
            byte[] body = x.getRequestBody().readAllBytes();
            String type = String.valueOf(x.getRequestHeaders().getFirst("Content-Type"));
            List<Object[]> files = new ArrayList<>();
            if (type.startsWith("multipart/")) multipart(body, type, params, files);
            else {
                String text = new String(body, StandardCharsets.UTF_8).trim();
                if (text.startsWith("{")) params.putAll((Map<String, Object>) Json.parse(text));
                else params.putAll(form(text));
            }
            Map<String, String> headers = new LinkedHashMap<>();
            x.getRequestHeaders().forEach((k, v) -> headers.put(k.toLowerCase(), v.get(0)));
            String host = headers.getOrDefault("host", "www.shop.example");
            if (path.equals("_reset")) { // the tests: back to the seed data
                Api.load(Files.readString(root.resolve("stubs/server/seed.json")));
                send(x, 200, "application/json", "{\"executeResult\":\"1\"}".getBytes(StandardCharsets.UTF_8));
                return;
            }
            if (path.equals("_watch")) {
                send(x, 200, "application/json", Json.write(watch(params)).getBytes(StandardCharsets.UTF_8));
                return;
            }
            Object res = Api.call(path, params, headers, host, files);
            log(path + " " + Json.write(params).replaceAll("(?i)\"(password|passWord|newPassword|oldPassword)\":\"[^\"]*\"", "\"$1\":\"*\""));
            send(x, 200, "application/json;charset=UTF-8", Json.write(res).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace(System.out);
            send(x, 200, "application/json;charset=UTF-8", "{\"executeResult\":\"0\",\"executeMessage\":\"服务器错误\"}".getBytes(StandardCharsets.UTF_8));
        }
    }

    /** start.sh's check: answers success only for this build, and keeps the server up while the new PID runs. */
    private static Map<String, Object> watch(Map<String, Object> p) {
        Map<String, Object> r = new LinkedHashMap<>();
        boolean same = String.valueOf(build).equals(String.valueOf(p.get("build")));
        r.put("executeResult", same ? "1" : "0");
        long pid = Long.parseLong(String.valueOf(p.get("pid")));
        if (same && watching && pid > 0) parents.add(pid);
        if (!same && watching) {
            log("a newer build asks for the port; stopping");
            new Thread(() -> { try { Thread.sleep(300); } catch (InterruptedException e) { } System.exit(0); }).start();
        }
        return r;
    }

    private static void get(HttpExchange x, String path, Map<String, Object> q) throws IOException {
        int slash = path.indexOf('/');
        String kind = slash < 0 ? path : path.substring(0, slash), name = slash < 0 ? "" : path.substring(slash + 1);
        if (name.isEmpty() || name.contains("/") || name.startsWith(".")) {
            send(x, 404, "text/plain", "not found".getBytes());
        } else if (kind.equals("img")) {
            send(x, 200, "image/png", generated.computeIfAbsent("img/" + name, k -> png(name)));
        } else if (kind.equals("media")) {
            send(x, 200, name.endsWith(".apk") ? "application/vnd.android.package-archive" : "audio/wav", generated.computeIfAbsent("media", k -> wav()));
        } else if (kind.equals("files") && Files.isRegularFile(uploads.resolve(name))) {
            String type = Files.probeContentType(uploads.resolve(name));
            send(x, 200, type == null ? "application/octet-stream" : type, Files.readAllBytes(uploads.resolve(name)));
        } else if (kind.equals("page") && q.size() > 0) {
            String html = Api.page(name, String.valueOf(q.values().iterator().next()));
            if (html == null) send(x, 404, "text/plain", "not found".getBytes());
            else send(x, 200, "text/html;charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
        } else {
            send(x, 404, "text/plain", "not found".getBytes());
        }
    }

    private static void send(HttpExchange x, int code, String type, byte[] body) throws IOException {
        x.getResponseHeaders().set("Content-Type", type);
        x.sendResponseHeaders(code, body.length);
        x.getResponseBody().write(body);
        x.close();
    }

    private static Map<String, String> form(String raw) {
        Map<String, String> m = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) return m;
        for (String kv : raw.split("&")) {
            int e = kv.indexOf('=');
            if (e > 0) m.put(URLDecoder.decode(kv.substring(0, e), StandardCharsets.UTF_8), URLDecoder.decode(kv.substring(e + 1), StandardCharsets.UTF_8));
        }
        return m;
    }

    /** Splits a multipart/form-data body: plain fields go to params, file parts to files as {field, file name, bytes}. */
    private static void multipart(byte[] body, String type, Map<String, Object> params, List<Object[]> files) {
        String boundary = type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1").trim();
        String raw = new String(body, StandardCharsets.ISO_8859_1), dash = "--" + boundary;
        int at = raw.indexOf(dash);
        while (at >= 0) {
            int start = at + dash.length();
            if (raw.startsWith("--", start)) break;
            int next = raw.indexOf(dash, start);
            if (next < 0) break;
            String part = raw.substring(start, next);
            int split = part.indexOf("\r\n\r\n");
            if (split > 0) {
                String head = part.substring(0, split);
                String content = part.substring(split + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
                String name = head.replaceAll("(?s).*[^e]name=\"([^\"]*)\".*", "$1");
                if (head.contains("filename=\"")) {
                    String file = new String(head.replaceAll("(?s).*filename=\"([^\"]*)\".*", "$1").getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
                    files.add(new Object[]{name, file, content.getBytes(StandardCharsets.ISO_8859_1)});
                } else {
                    params.put(name, new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
                }
            }
            at = next;
        }
    }

    /** Stores an uploaded file and answers the absolute URL it is served at. */
    static String save(String host, String file, byte[] data) throws IOException {
        String clean = file.replaceAll("[^A-Za-z0-9._-]", "");
        String name = System.currentTimeMillis() + "-" + (clean.isEmpty() || clean.startsWith(".") ? "file" + clean : clean);
        Files.write(uploads.resolve(name), data);
        return "https://" + host + "/medical/files/" + name;
    }

    /** A 96×96 placeholder: a solid square in one of eight colours (chosen by the name) on a lighter ground. */
    private static byte[] png(String name) {
        int[] palette = {0x3F7FBF, 0xC0504D, 0x4F9A55, 0xD98C2B, 0x8064A2, 0x2E9C9C, 0xC2557F, 0x6B7B8C};
        int c = palette[Math.floorMod(name.hashCode(), palette.length)], light = (c >> 1 & 0x7F7F7F) + 0x808080, n = 96;
        ByteArrayOutputStream rows = new ByteArrayOutputStream();
        for (int y = 0; y < n; y++) {
            rows.write(0);
            for (int x = 0; x < n; x++) {
                int v = x >= 24 && x < 72 && y >= 24 && y < 72 ? c : light;
                rows.write(v >> 16); rows.write(v >> 8 & 255); rows.write(v & 255);
            }
        }
        try {
            ByteArrayOutputStream z = new ByteArrayOutputStream();
            try (DeflaterOutputStream d = new DeflaterOutputStream(z)) { d.write(rows.toByteArray()); }
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            DataOutputStream o = new DataOutputStream(png);
            o.write(new byte[]{(byte) 137, 80, 78, 71, 13, 10, 26, 10});
            chunk(o, "IHDR", new byte[]{0, 0, 0, (byte) n, 0, 0, 0, (byte) n, 8, 2, 0, 0, 0});
            chunk(o, "IDAT", z.toByteArray());
            chunk(o, "IEND", new byte[0]);
            return png.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(DataOutputStream o, String type, byte[] data) throws IOException {
        CRC32 crc = new CRC32();
        crc.update(type.getBytes(StandardCharsets.US_ASCII));
        crc.update(data);
        o.writeInt(data.length);
        o.writeBytes(type);
        o.write(data);
        o.writeInt((int) crc.getValue());
    }

    /** One second of silence, 8 kHz 8-bit mono WAV: the placeholder for voice and video files. */
    private static byte[] wav() {
        int n = 8000;
        byte[] b = new byte[44 + n];
        java.nio.ByteBuffer h = java.nio.ByteBuffer.wrap(b).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        h.put("RIFF".getBytes()).putInt(36 + n).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(8000).putInt(8000).putShort((short) 1).putShort((short) 8).put("data".getBytes()).putInt(n);
        java.util.Arrays.fill(b, 44, b.length, (byte) 0x80);
        return b;
    }
}
