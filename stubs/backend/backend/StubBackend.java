/*
 * Stand-in for the app's backend server (http://203.0.113.10:8081, http://203.0.113.1:8081 and the
 * push WebSocket ws://203.0.113.20:8085), and behind it the SMS gateway and the bank's CTID gateway.
 * One small server on 127.0.0.1 that the app reaches through the JVM's proxy setting
 * (http.proxyHost=127.0.0.1, http.proxyPort=<port>): it takes proxy requests (absolute-form) and
 * plain ones, answers CONNECT to the push address by tunnelling to its own WebSocket endpoint, and
 * opens no connection to anything but 127.0.0.1. Data and endpoints: Api.
 * In tests: StubBackend s = StubBackend.start(0); s.port(); ... s.stop().
 * As a process: java backend.StubBackend [port] (default 18080).
 */
package backend;

import com.google.gson.JsonParser;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.*;
import java.util.concurrent.*;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class StubBackend {

    static final String KEY = "fennelinJzs2021k", IV = "fennelinJzs2021v", PUSH = "203.0.113.20:8085";
    static final java.nio.charset.Charset LATIN = StandardCharsets.ISO_8859_1, UTF8 = StandardCharsets.UTF_8;

    private final ServerSocket server;
    private final Push push = new Push();
    private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "stub-backend");
        t.setDaemon(true);
        return t;
    });
    private final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
    final Api api = new Api(this);

    private StubBackend(int port) throws IOException {
        server = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        push.start();
        try {
            push.up.await();
        } catch (InterruptedException e) {
            throw new IOException(e);
        }
        pool.execute(() -> {
            while (!server.isClosed()) {
                try {
                    Socket s = server.accept();
                    pool.execute(() -> serve(s));
                } catch (IOException e) {
                    // closed by stop()
                }
            }
        });
    }

    public static StubBackend start(int port) throws IOException {
        return new StubBackend(port);
    }

    public int port() {
        return server.getLocalPort();
    }

    public void stop() {
        try {
            server.close();
            push.stop(500);
        } catch (IOException | InterruptedException e) {
            // stopping anyway
        }
        pool.shutdownNow();
    }

    /** The last SMS code "sent" to this phone (null when none is pending). */
    public String smsCode(String phone) {
        return api.smsCode(phone);
    }

    /** Paths received so far, e.g. "users/login", "uploads/adv.png". */
    public List<String> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    /** Sends "1" (refresh your code) to the user's push sockets; gives how many got it. */
    public int push(String userId) {
        int n = 0;
        for (WebSocket c : push.sockets.getOrDefault(userId, Collections.<WebSocket>emptySet())) {
            if (c.isOpen()) {
                c.send("1");
                n++;
            }
        }
        return n;
    }

    public static void main(String[] args) throws Exception {
        StubBackend s = start(args.length > 0 ? Integer.parseInt(args[0]) : 18080);
        System.out.println("[stub] backend listening on 127.0.0.1:" + s.port());
        new CountDownLatch(1).await();
    }

    /** One parsed HTTP request: path without "/api/", query and form fields, file parts. */
    static class Req {
        String method, host = "", path;
        final Map<String, String> form = new HashMap<>();
        final Map<String, byte[]> files = new HashMap<>();
        final Map<String, String> fileNames = new HashMap<>();
    }

    /** One answer. */
    static class Reply {
        final int status;
        final String type;
        final byte[] body;

        Reply(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }
    }

    private void serve(Socket s) {
        try (Socket sock = s) {
            InputStream in = new BufferedInputStream(sock.getInputStream());
            String line = readLine(in);
            if (line == null || line.isEmpty()) return;
            String[] rl = line.split(" ");
            Map<String, String> h = new HashMap<>();
            for (String l = readLine(in); l != null && !l.isEmpty(); l = readLine(in)) {
                int i = l.indexOf(':');
                if (i > 0) h.put(l.substring(0, i).trim().toLowerCase(), l.substring(i + 1).trim());
            }
            if ("CONNECT".equals(rl[0])) {
                tunnel(sock, in, rl[1]);
                return;
            }
            Req r = parse(rl[0], rl[1], h, readBody(in, h));
            requests.add(r.path);
            Reply rep;
            try {
                rep = !r.host.isEmpty() && !r.host.startsWith("203.0.113.")
                        ? new Reply(502, "text/plain", "stub backend: no outside connections".getBytes(UTF8)) : api.handle(r);
            } catch (RuntimeException e) {
                rep = new Reply(500, "text/plain", ("stub backend: bad request: " + e).getBytes(UTF8));
            }
            OutputStream out = sock.getOutputStream();
            out.write(("HTTP/1.1 " + rep.status + (rep.status == 200 ? " OK" : " Error") + "\r\nContent-Type: "
                    + rep.type + "\r\nContent-Length: " + rep.body.length + "\r\nConnection: close\r\n\r\n").getBytes(LATIN));
            out.write(rep.body);
            out.flush();
        } catch (IOException | RuntimeException e) {
            System.out.println("[stub] " + e);
        }
    }

    /** CONNECT to the push address: join the socket to the own WebSocket endpoint. */
    private void tunnel(Socket client, InputStream in, String target) throws IOException {
        OutputStream out = client.getOutputStream();
        if (!PUSH.equals(target)) {
            out.write("HTTP/1.1 403 Forbidden\r\nContent-Length: 0\r\nConnection: close\r\n\r\n".getBytes(LATIN));
            return;
        }
        requests.add("CONNECT " + target);
        try (Socket ws = new Socket("127.0.0.1", push.getPort())) {
            out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(LATIN));
            out.flush();
            pool.execute(() -> {
                try {
                    pipe(ws.getInputStream(), out);
                    client.close();
                } catch (IOException e) {
                    // tunnel over
                }
            });
            pipe(in, ws.getOutputStream());
        }
    }

    private static void pipe(InputStream in, OutputStream out) {
        byte[] b = new byte[8192];
        try {
            for (int n; (n = in.read(b)) > 0; ) {
                out.write(b, 0, n);
                out.flush();
            }
        } catch (IOException e) {
            // one side closed
        }
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        int c;
        while ((c = in.read()) != -1 && c != '\n') if (c != '\r') b.write(c);
        return c == -1 && b.size() == 0 ? null : new String(b.toByteArray(), UTF8);
    }

    private static byte[] readBody(InputStream in, Map<String, String> h) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        if ("chunked".equalsIgnoreCase(h.get("transfer-encoding"))) {
            for (int n; (n = Integer.parseInt(readLine(in).split(";")[0].trim(), 16)) > 0; readLine(in)) copy(in, b, n);
            readLine(in);
        } else if (h.containsKey("content-length")) {
            copy(in, b, Integer.parseInt(h.get("content-length")));
        }
        return b.toByteArray();
    }

    private static void copy(InputStream in, ByteArrayOutputStream b, int n) throws IOException {
        for (int c; n-- > 0 && (c = in.read()) != -1; ) b.write(c);
    }

    private static Req parse(String method, String target, Map<String, String> h, byte[] body) throws IOException {
        Req r = new Req();
        r.method = method;
        if (target.startsWith("http://")) {
            int slash = target.indexOf('/', 7);
            r.host = target.substring(7, slash < 0 ? target.length() : slash);
            target = slash < 0 ? "/" : target.substring(slash);
        }
        int q = target.indexOf('?');
        r.path = (q < 0 ? target : target.substring(0, q)).replaceFirst("^/(api/)?", "");
        if (q >= 0) fields(target.substring(q + 1), r.form);
        String type = h.getOrDefault("content-type", "");
        if (type.startsWith("application/x-www-form-urlencoded")) {
            fields(new String(body, UTF8), r.form);
        } else if (type.startsWith("multipart/form-data")) {
            String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
            for (String part : new String(body, LATIN).split(boundary)) {
                int i = part.indexOf("\r\n\r\n");
                if (i < 0) continue;
                String head = part.substring(0, i), data = part.substring(i + 4, Math.max(i + 4, part.length() - 2));
                String name = attr(head, "name"), file = attr(head, "filename");
                if (name == null) continue;
                if (file != null) {
                    r.files.put(name, data.getBytes(LATIN));
                    r.fileNames.put(name, file);
                } else {
                    r.form.put(name, new String(data.getBytes(LATIN), UTF8));
                }
            }
        }
        return r;
    }

    private static String attr(String head, String name) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + name + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    private static void fields(String s, Map<String, String> into) throws IOException {
        for (String kv : s.split("&")) {
            if (kv.isEmpty()) continue;
            int i = kv.indexOf('=');
            into.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), "UTF-8"), i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
        }
    }

    /** The app's cipher (MyAESUril.getMes): AES-CBC, base64, "+" written as 加号, URL-encoded. */
    static String encrypt(String json) {
        try {
            String b = Base64.getEncoder().encodeToString(cipher(Cipher.ENCRYPT_MODE).doFinal(json.getBytes(UTF8)));
            return URLEncoder.encode(b.replace("+", "加号"), "UTF-8");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The reverse of encrypt; null when it is not a cipher text of the app's key. */
    static String decrypt(String plain) {
        try {
            byte[] b = Base64.getDecoder().decode(URLDecoder.decode(plain, "UTF-8").replace("加号", "+").trim());
            return new String(cipher(Cipher.DECRYPT_MODE).doFinal(b), UTF8);
        } catch (Exception e) {
            return null;
        }
    }

    private static Cipher cipher(int mode) throws Exception {
        Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
        c.init(mode, new SecretKeySpec(KEY.getBytes(UTF8), "AES"), new IvParameterSpec(IV.getBytes(UTF8)));
        return c;
    }

    static String md5(String s) {
        try {
            StringBuilder b = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(s.getBytes(UTF8))) b.append(String.format("%02x", x));
            return b.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The push endpoint: a client sends {"user_id":..} on open and as heartbeat; its socket is kept per user. */
    private static class Push extends WebSocketServer {
        final Map<String, Set<WebSocket>> sockets = new ConcurrentHashMap<>();
        final CountDownLatch up = new CountDownLatch(1);

        Push() {
            super(new InetSocketAddress("127.0.0.1", 0));
            setReuseAddr(true);
            setDaemon(true);
        }

        @Override
        public void onOpen(WebSocket conn, ClientHandshake handshake) {
        }

        @Override
        public void onClose(WebSocket conn, int code, String reason, boolean remote) {
            for (Set<WebSocket> s : sockets.values()) s.remove(conn);
        }

        @Override
        public void onMessage(WebSocket conn, String message) {
            try {
                String id = JsonParser.parseString(message).getAsJsonObject().get("user_id").getAsString();
                sockets.computeIfAbsent(id, k -> ConcurrentHashMap.newKeySet()).add(conn);
            } catch (RuntimeException e) {
                // not a {"user_id":..} message
            }
        }

        @Override
        public void onError(WebSocket conn, Exception ex) {
            up.countDown();
        }

        @Override
        public void onStart() {
            up.countDown();
        }
    }
}
