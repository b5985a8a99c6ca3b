package com.obletro.oldmen.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the app's backend (the "communityhealthNew" web service), which cannot be had.
 * Listens on 127.0.0.1:8085 and speaks HTTPS with the self-signed certificate in stubs/server/standin.p12
 * (password "standin"; it names every host in stubs/hosts), which the test JVM trusts as its trust store
 * (Surefire's argLine); stubs/hosts points every host name the app calls at it.
 * Paths: /communityhealthNew/admin/ws/&lt;module&gt;/&lt;action&gt; (GET query or POST form, values are strings)
 * and /communityhealthNew/uploadAndroidServlet (multipart). State is kept in memory ({@link Store}),
 * seeded from stubs/server/data.json. The actions live in Accounts, Health, Shop, Services and Doctors.
 */
public final class StandInServer {

    public static final int PORT = 8085;
    static final String BASE = "/communityhealthNew";
    static final String WS = BASE + "/admin/ws/";

    /** One backend action: gets the request, answers the whole JSON body. */
    public interface Action {
        JsonObject run(Req r) throws Exception;
    }

    static final Map<String, Action> ACTIONS = new HashMap<>();
    /** Faults a test sets: the named action answers HTTP 500 (true) or a refusal (false) instead of running. */
    public static final Map<String, Boolean> FAULTS = new ConcurrentHashMap<>();
    private static HttpsServer server;
    /** The stand-in's key and certificate, also the test JVM's trust store (Surefire's argLine). */
    private static final char[] KEYSTORE_PASSWORD = "standin".toCharArray();

    private static final byte[] PIXEL = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGPwmnATAALbAbQ+eVLWAAAAAElFTkSuQmCC");

    private StandInServer() {
    }

    /** Starts the stand-in in this JVM unless it already runs here or the port is taken; safe to call many times. */
    public static synchronized void start() {
        if (server != null) {
            return;
        }
        Store.load();
        Accounts.register(ACTIONS);
        Health.register(ACTIONS);
        Shop.register(ACTIONS);
        Services.register(ACTIONS);
        Doctors.register(ACTIONS);
        try {
            HttpsServer s = HttpsServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
            s.setHttpsConfigurator(new HttpsConfigurator(tls()));
            s.createContext("/", StandInServer::handle);
            s.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "stand-in-server");
                t.setDaemon(true);
                return t;
            }));
            s.start();
            server = s;
        } catch (BindException e) {
            // the port is taken: another stand-in already answers there
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static SSLContext tls() throws IOException {
        try (InputStream in = Files.newInputStream(Store.dataFile().resolveSibling("standin.p12"))) {
            KeyStore ks = KeyStore.getInstance("PKCS12");
            ks.load(in, KEYSTORE_PASSWORD);
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(ks, KEYSTORE_PASSWORD);
            SSLContext ctx = SSLContext.getInstance("TLS");
            ctx.init(kmf.getKeyManagers(), null, null);
            return ctx;
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    /** True when this JVM's stand-in is listening. */
    public static synchronized boolean isRunning() {
        return server != null;
    }

    public static void main(String[] args) {
        start();
        if (!isRunning()) {
            System.err.println("Port " + PORT + " is in use; the stand-in is not started.");
            System.exit(1);
        }
        System.out.println("Backend stand-in on https://127.0.0.1:" + PORT + WS + "<module>/<action> (data: "
                + Store.dataFile() + ")");
    }

    private static void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith(BASE + "/upload/") || path.startsWith(BASE + "/img/")) {
                byte[] file = Store.uploads.get(path.substring(path.lastIndexOf('/') + 1));
                send(ex, 200, "image/png", file != null ? file : PIXEL);
                return;
            }
            Req r = Req.read(ex);
            String key = path.equals(BASE + "/uploadAndroidServlet") ? "uploadAndroidServlet"
                    : path.startsWith(WS) ? path.substring(WS.length()) : null;
            Action a = key == null ? null : ACTIONS.get(key);
            if (a == null) {
                send(ex, 404, "application/json;charset=UTF-8", Store.GSON.toJson(fail("接口不存在")).getBytes(StandardCharsets.UTF_8));
                return;
            }
            Boolean fault = FAULTS.get(key);
            if (fault != null) {
                send(ex, fault ? 500 : 200, "application/json;charset=UTF-8", Store.GSON.toJson(fail("请求失败")).getBytes(StandardCharsets.UTF_8));
                return;
            }
            JsonObject body;
            synchronized (Store.class) {
                body = a.run(r);
            }
            send(ex, 200, "application/json;charset=UTF-8", Store.GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "application/json;charset=UTF-8", Store.GSON.toJson(fail("服务器错误")).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    // ---- envelopes ----

    static JsonObject head(int ret, String msg) {
        JsonObject h = new JsonObject();
        h.addProperty("ret", ret);
        h.addProperty("msg", msg);
        return h;
    }

    static JsonObject ok(JsonElement data) {
        return ok(data, "成功");
    }

    static JsonObject ok(JsonElement data, String msg) {
        JsonObject o = new JsonObject();
        o.add("head", head(0, msg));
        o.add("data", data == null ? new JsonObject() : data);
        return o;
    }

    static JsonObject ok(String msg) {
        return ok(null, msg);
    }

    /** Refusal: ret 1 with the message, which is also the data (some screens toast the data on failure). */
    static JsonObject fail(String msg) {
        JsonObject o = new JsonObject();
        o.add("head", head(1, msg));
        o.add("data", new JsonPrimitive(msg));
        return o;
    }

    /** A request: its string params (query and form) and uploaded files. */
    public static final class Req {
        final Map<String, String> params = new LinkedHashMap<>();
        final Map<String, byte[]> files = new LinkedHashMap<>();

        /** The param, or "" when absent. */
        String p(String name) {
            String v = params.get(name);
            return v == null ? "" : v;
        }

        boolean has(String name) {
            return !p(name).isEmpty();
        }

        int i(String name, int def) {
            try {
                return Integer.parseInt(p(name).trim());
            } catch (NumberFormatException e) {
                return def;
            }
        }

        double d(String name) {
            try {
                return Double.parseDouble(p(name).trim());
            } catch (NumberFormatException e) {
                return 0;
            }
        }

        static Req read(HttpExchange ex) throws IOException {
            Req r = new Req();
            r.form(ex.getRequestURI().getRawQuery());
            byte[] body = readAll(ex.getRequestBody());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("multipart/")) {
                r.multipart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""));
            } else if (body.length > 0) {
                r.form(new String(body, StandardCharsets.UTF_8));
            }
            return r;
        }

        private void form(String text) {
            if (text == null) {
                return;
            }
            for (String pair : text.split("&")) {
                if (pair.isEmpty()) {
                    continue;
                }
                int eq = pair.indexOf('=');
                String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
                String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
                // urls written with a trailing "?" (getNurse?, submitNurseReserve?) get one more
                params.put(k.replaceFirst("^\\?+", ""), v);
            }
        }

        private void multipart(byte[] body, String boundary) {
            String text = new String(body, StandardCharsets.ISO_8859_1);
            String sep = "--" + boundary;
            int pos = text.indexOf(sep);
            while (pos >= 0) {
                int start = pos + sep.length();
                int next = text.indexOf(sep, start);
                if (next < 0) {
                    break;
                }
                String part = text.substring(start, next);
                int split = part.indexOf("\r\n\r\n");
                if (split > 0) {
                    String headers = part.substring(0, split);
                    String content = part.substring(split + 4, Math.max(split + 4, part.length() - 2));
                    String name = attr(headers, "name");
                    String fileName = attr(headers, "filename");
                    byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
                    if (fileName != null) {
                        files.put(name == null ? fileName : name, bytes);
                    } else if (name != null) {
                        params.put(name, new String(bytes, StandardCharsets.UTF_8));
                    }
                }
                pos = next;
            }
        }

        private static String attr(String headers, String key) {
            int i = headers.indexOf(" " + key + "=\"");
            if (i < 0) {
                i = headers.indexOf(";" + key + "=\"");
            }
            if (i < 0) {
                return null;
            }
            int s = i + key.length() + 3;
            return headers.substring(s, headers.indexOf('"', s));
        }

        private static byte[] readAll(InputStream in) throws IOException {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        }
    }
}
