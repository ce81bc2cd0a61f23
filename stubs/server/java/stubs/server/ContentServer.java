/*
 * Runs the API and file server on the loopback address: a front ServerSocket accepts each
 * connection and relays its requests to the JDK HttpServer on another free port, percent-encoding
 * request-line characters a URI may not hold, while a pooled task copies replies back. The
 * HttpServer sends /App/ paths to call, which holds the lock of the shared ServerState while the
 * named handler checks the token's session, reads or changes the state and builds a JSON reply
 * with errorcode and datetime. Stored content passes through out, which maps "@" and "@@" strings
 * to this server's /files/ and /play/ URLs. start must come before use; stop closes every socket,
 * the HttpServer and the pool.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import stubs.server.ServerState.Account;
import stubs.server.ServerState.Activity;
import stubs.server.ServerState.Device;
import stubs.server.ServerState.Session;

/**
 * Replacement content server and asset bucket (stand-in for the app's outside servers, not part of
 * the app). Runs in-process on 127.0.0.1 on the JDK's HTTP server:
 * <ul>
 * <li>{@code <base>/App/v1.4.2/<name>.aspx}: the API (form bodies and raw query strings in, UTF-8 JSON out),
 * computed from the request and {@link ServerState};</li>
 * <li>{@code <base>/bucket/<file>}: the files of data/bucket (mychiaohu.json: the service notice as {@link ServerState#notice} holds it now);</li>
 * <li>{@code <base>/files/<file>/<any name>}: the placeholder data/media/&lt;file&gt; under the names content.json gives.</li>
 * <li>{@code <base>/play/<file>/<any name>}: a redirect to the same file under /files/ ("@@" links of content.json).</li>
 * </ul>
 * Data comes from the folder named by the system property {@code stubs.server.data}, by default
 * {@code stubs/server/data} under the working directory (the project directory).
 * Use: {@code ContentServer server = ContentServer.start(0); server.setAppProperties(); ... server.stop();}
 */
public class ContentServer {

    public static final String API_PATH = "/App/v1.4.2";
    /** errorcode of a token that is unknown or whose device is no longer bound: makes the app log in again */
    static final String SESSION = "01";

    private final ServerState state;
    private final Path dataDir;
    private final HttpServer http;
    private final ServerSocket front;
    private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "content-server");
        t.setDaemon(true);
        return t;
    });
    private final Set<Socket> open = ConcurrentHashMap.newKeySet();
    private final String filesUrl;

    private ContentServer(int port) throws IOException {
        dataDir = Paths.get(System.getProperty("stubs.server.data", "stubs/server/data")).toAbsolutePath();
        state = new ServerState(dataDir);
        front = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.setExecutor(pool);
        http.createContext("/App/", this::api);
        http.createContext("/bucket/", ex -> file(ex, dataDir.resolve("bucket"), "/bucket/"));
        http.createContext("/bucket/mychiaohu.json", ex -> {
            byte[] body;
            synchronized (state) {
                body = out(state.notice).toString().getBytes(StandardCharsets.UTF_8);
            }
            send(ex, 200, "application/json; charset=utf-8", body);
        });
        http.createContext("/files/", ex -> file(ex, dataDir.resolve("media"), "/files/"));
        http.createContext("/play/", this::redirect);
        filesUrl = baseUrl() + "/files/";
    }

    /** Starts the server on the port (0 = any free port). */
    public static ContentServer start(int port) throws IOException {
        ContentServer server = new ContentServer(port);
        server.http.start();
        server.pool.execute(server::acceptLoop);
        return server;
    }

    public void stop() {
        try {
            front.close();
        } catch (IOException ignored) {
        }
        for (Socket socket : open) {
            close(socket);
        }
        http.stop(0);
        pool.shutdownNow();
    }

    public int port() {
        return front.getLocalPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    /** The app's ApiClient base URL (system property api.base.url). */
    public String apiUrl() {
        return baseUrl() + API_PATH;
    }

    /** The app's bucket URL (system property bucket.url), ending with "/". */
    public String bucketUrl() {
        return baseUrl() + "/bucket/";
    }

    /** Points the app at this server: sets api.base.url and bucket.url. */
    public void setAppProperties() {
        System.setProperty("api.base.url", apiUrl());
        System.setProperty("bucket.url", bucketUrl());
    }

    public ServerState state() {
        return state;
    }

    public static void main(String[] args) throws IOException {
        ContentServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("-Dapi.base.url=" + server.apiUrl() + " -Dbucket.url=" + server.bucketUrl());
    }

    // ---- HTTP ----

    private void api(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            JsonObject reply = path.startsWith(API_PATH + "/") ? call(path.substring(API_PATH.length() + 1), params(ex)) : null;
            if (reply == null) {
                send(ex, 404, "text/plain", "no such endpoint".getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 200, "application/json; charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private void file(HttpExchange ex, Path dir, String prefix) throws IOException {
        String rest = ex.getRequestURI().getPath().substring(prefix.length());
        String name = rest.contains("/") ? rest.substring(0, rest.indexOf('/')) : rest;
        Path file = dir.resolve(name);
        if (name.isEmpty() || name.startsWith(".") || !Files.isRegularFile(file)) {
            send(ex, 404, "text/plain", "no such file".getBytes(StandardCharsets.UTF_8));
            return;
        }
        send(ex, 200, contentType(rest), Files.readAllBytes(file));
    }

    /** {@code <base>/play/<file>/<name>}: a 302 to {@code <base>/files/<file>/<name>} (VideoActivity plays only a redirect's target). */
    private void redirect(HttpExchange ex) throws IOException {
        ex.getResponseHeaders().set("Location", filesUrl + ex.getRequestURI().getRawPath().substring("/play/".length()));
        ex.sendResponseHeaders(302, -1);
        ex.close();
    }

    private static String contentType(String name) {
        String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
        switch (ext) {
            case "json": return "application/json; charset=utf-8";
            case "png": return "image/png";
            case "jpg": case "jpeg": return "image/jpeg";
            case "mp3": return "audio/mpeg";
            case "mp4": return "video/mp4";
            case "html": return "text/html; charset=utf-8";
            default: return "application/octet-stream";
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.getResponseHeaders().set("Cache-Control", "no-cache");
        boolean head = "HEAD".equals(ex.getRequestMethod());
        ex.sendResponseHeaders(status, head ? -1 : body.length);
        if (!head) {
            ex.getResponseBody().write(body);
        }
        ex.close();
    }

    /** Query string and form body together. The app puts raw JSON in query strings, so "+" stays "+" there. */
    private static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> params = new HashMap<>();
        String query = ex.getRequestURI().getRawQuery();
        if (query != null) {
            split(query.replace("+", "%2B"), params);
        }
        byte[] body = ex.getRequestBody().readAllBytes();
        if (body.length > 0) {
            split(new String(body, StandardCharsets.ISO_8859_1), params);
        }
        return params;
    }

    private static void split(String encoded, Map<String, String> params) {
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
    }

    // The app sends JSON such as {"a":5} and [{"id":7}] in query strings without encoding them, and
    // the JDK's HttpServer answers 400 to a request line that is not a valid URI. So the public port
    // is this small relay: it percent-encodes what a URI may not hold in each request line and passes
    // the request on to the HttpServer, and the reply back unchanged.

    private void acceptLoop() {
        while (!front.isClosed()) {
            try {
                Socket client = front.accept();
                pool.execute(() -> relay(client));
            } catch (IOException e) {
                return;
            }
        }
    }

    private void relay(Socket client) {
        Socket back = null;
        open.add(client);
        try {
            back = new Socket(InetAddress.getLoopbackAddress(), http.getAddress().getPort());
            open.add(back);
            Socket backend = back;
            pool.execute(() -> {
                try {
                    backend.getInputStream().transferTo(client.getOutputStream());
                } catch (IOException ignored) {
                } finally {
                    close(client);
                }
            });
            InputStream in = new BufferedInputStream(client.getInputStream());
            OutputStream out = back.getOutputStream();
            String line;
            while ((line = readLine(in)) != null) {
                if (line.isEmpty()) {
                    continue;
                }
                StringBuilder head = new StringBuilder(encodeRequestLine(line)).append("\r\n");
                long length = 0;
                boolean chunked = false;
                while ((line = readLine(in)) != null && !line.isEmpty()) {
                    String lower = line.toLowerCase(Locale.ROOT);
                    if (lower.startsWith("content-length:")) {
                        length = Long.parseLong(line.substring(15).trim());
                    } else if (lower.startsWith("transfer-encoding:") && lower.contains("chunked")) {
                        chunked = true;
                    }
                    head.append(line).append("\r\n");
                }
                out.write(head.append("\r\n").toString().getBytes(StandardCharsets.ISO_8859_1));
                if (chunked) {
                    in.transferTo(out);
                    break;
                }
                for (; length > 0; length--) {
                    int b = in.read();
                    if (b < 0) {
                        break;
                    }
                    out.write(b);
                }
                out.flush();
            }
        } catch (IOException ignored) {
        } finally {
            close(client);
            close(back);
            open.remove(client);
            if (back != null) {
                open.remove(back);
            }
        }
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        int b;
        while ((b = in.read()) != '\n') {
            if (b < 0) {
                return line.size() == 0 ? null : line.toString(StandardCharsets.ISO_8859_1);
            }
            if (b != '\r') {
                line.write(b);
            }
        }
        return line.toString(StandardCharsets.ISO_8859_1);
    }

    /** "POST /a?x={"a":5} HTTP/1.1" becomes "POST /a?x=%7B%22a%22:5%7D HTTP/1.1". */
    static String encodeRequestLine(String line) {
        int first = line.indexOf(' ');
        int last = line.lastIndexOf(' ');
        if (first < 0 || last <= first) {
            return line;
        }
        String target = line.substring(first + 1, last);
        StringBuilder sb = new StringBuilder(line.substring(0, first + 1));
        for (int i = 0; i < target.length(); i++) {
            char c = target.charAt(i);
            boolean escape = c == '%' && isHex(target, i + 1) && isHex(target, i + 2);
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')
                    || "-_.!~*'();/?:@&=+$,".indexOf(c) >= 0 || escape) {
                sb.append(c);
            } else {
                sb.append('%').append(String.format("%02X", c & 0xff));
            }
        }
        return sb.append(line.substring(last)).toString();
    }

    private static boolean isHex(String s, int i) {
        return i < s.length() && Character.digit(s.charAt(i), 16) >= 0;
    }

    private static void close(Socket socket) {
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }

    // ---- API ----

    private JsonObject call(String name, Map<String, String> p) {
        synchronized (state) {
            switch (name) {
                case "login.aspx": return login(p);
                case "initial.aspx": return initial(p);
                case "register.aspx": return register(p);
                case "checkaccount.aspx": return checkAccount(p);
                case "getpw.aspx": return getPassword(p);
                case "setParent.aspx": return setParent(p);
                case "getmemberdata.aspx": return memberData(p);
                case "updatememberdata.aspx": return updateMemberData(p);
                case "uaa.aspx": return usage(p);
                case "activity.aspx": return activity(p);
                case "ericroom.aspx": return room(p);
                case "ericPurchase.aspx": return purchase(p);
                case "ericDecoSave.aspx": return saveOutfit(p);
                case "ericgames.aspx": return games(p);
                case "ericlearnmenu.aspx": return learnMenu(p);
                case "ericlearnsubmenu.aspx": return learnSubMenu(p);
                case "ericnews.aspx": return news(p);
                case "ericsay.aspx": return say(p);
                case "ericcamera.aspx": return camera(p);
                case "ericcoin.aspx": return coin(p);
                default: return null;
            }
        }
    }

    private static JsonObject reply(String errorcode) {
        JsonObject reply = new JsonObject();
        reply.addProperty("errorcode", errorcode);
        reply.addProperty("datetime", new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new Date()));
        return reply;
    }

    /** The session of the request's token while its device is bound, else null. */
    private Session session(Map<String, String> p) {
        Session session = state.session(p.get("token"));
        return state.isBound(session) ? session : null;
    }

    /**
     * validatecode as the app makes it (util.PasswordValidator.getValidateCode): the lowercase hex MD5
     * of "com.norvivel.baby" + the UTC date as yyyyMMdd; the day before and after pass too.
     */
    static boolean isValidCode(String code) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        for (int day = -1; day <= 1; day++) {
            String text = "com.norvivel.baby" + format.format(new Date(System.currentTimeMillis() + day * 86400000L));
            try {
                byte[] md5 = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
                if (String.format("%032x", new BigInteger(1, md5)).equals(code)) {
                    return true;
                }
            } catch (NoSuchAlgorithmException e) {
                throw new IllegalStateException(e);
            }
        }
        return false;
    }

    /** Data with every "@file/path" ("@@file/path") string written as a file (redirect) URL of this server and "_" keys left out. */
    private JsonElement out(JsonElement e) {
        if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString() && e.getAsString().startsWith("@@")) {
            return new JsonPrimitive(baseUrl() + "/play/" + e.getAsString().substring(2));
        }
        if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString() && e.getAsString().startsWith("@")) {
            return new JsonPrimitive(filesUrl + e.getAsString().substring(1));
        }
        if (e.isJsonArray()) {
            JsonArray array = new JsonArray();
            e.getAsJsonArray().forEach(x -> array.add(out(x)));
            return array;
        }
        if (e.isJsonObject()) {
            JsonObject object = new JsonObject();
            e.getAsJsonObject().entrySet().stream().filter(x -> !x.getKey().startsWith("_"))
                    .forEach(x -> object.add(x.getKey(), out(x.getValue())));
            return object;
        }
        return e;
    }

    private JsonObject content(String key) {
        return state.content.getAsJsonObject(key);
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    private static boolean isPassword(String pw) {
        return pw != null && pw.matches("[A-Za-z0-9]{6,20}");
    }

    private static JsonArray devices(Account account, String udid) {
        JsonArray devices = new JsonArray();
        for (Device device : account.devices) {
            JsonObject d = new JsonObject();
            d.addProperty("devicesNo", device.no);
            d.addProperty("devicesNM", device.name);
            d.addProperty("devicesThis", device.udid.equals(udid) ? "Y" : "N");
            devices.add(d);
        }
        return devices;
    }

    /** login.aspx: 00 ok, 01 validatecode mismatch, 02 no such account, 03 device limit, 04/05/06 devicesid/deviceType/deviceUDID missing, 07 wrong password. */
    private JsonObject login(Map<String, String> p) {
        Account account = state.accounts.get(p.get("no"));
        String udid = p.get("deviceUDID");
        String code;
        if (!p.containsKey("devicesid")) {
            code = "04";
        } else if (empty(p.get("deviceType"))) {
            code = "05";
        } else if (empty(udid)) {
            code = "06";
        } else if (!isValidCode(p.get("validatecode"))) {
            code = "01";
        } else if (account == null) {
            code = "02";
        } else if (!account.pw.equals(p.get("pw"))) {
            code = "07";
        } else if (!account.guest && state.bind(account, udid, empty(p.get("devicesnm")) ? "Android" : p.get("devicesnm")) == null) {
            code = "03";
        } else {
            code = "00";
        }
        JsonObject reply = reply(code);
        // The app reads these arrays whatever the code.
        reply.add("datalist", new JsonArray());
        reply.add("defaultAnimate", new JsonArray());
        if ("03".equals(code)) {
            // A token that may only unbind devices, so the device list dialog can make room.
            reply.addProperty("token", state.newSession(account, udid).token);
            reply.add("devices", devices(account, udid));
        } else if ("00".equals(code)) {
            JsonObject login = (JsonObject) out(content("login"));
            reply.addProperty("token", state.newSession(account, udid).token);
            reply.addProperty("benesseid", account.no);
            reply.addProperty("coin", String.valueOf(account.coin));
            reply.addProperty("devicesqt", String.valueOf(account.devices.size()));
            reply.add("devices", devices(account, udid));
            for (String key : new String[]{"folder", "bgimg", "bgimgurl", "datalist", "defaultAnimate", "popup", "settingbtn"}) {
                reply.add(key, login.get(key));
            }
        }
        return reply;
    }

    /** initial.aspx: version 0 = update needed (below minVersion), 2 = newer one exists, 1 = up to date; the start-up downloads. */
    private JsonObject initial(Map<String, String> p) {
        if (!isValidCode(p.get("validatecode"))) {
            return reply("04");
        }
        JsonObject initial = content("initial");
        String version = p.get("version");
        JsonObject reply = reply("00");
        if (empty(version) || compareVersions(version, initial.get("latestVersion").getAsString()) >= 0) {
            reply.addProperty("version", "1");
        } else {
            reply.addProperty("version", compareVersions(version, initial.get("minVersion").getAsString()) < 0 ? "0" : "2");
        }
        JsonArray download = new JsonArray();
        for (JsonElement e : initial.getAsJsonArray("download")) {
            JsonObject entry = (JsonObject) out(e);
            String ref = e.getAsJsonObject().get("fileUrl").getAsString();
            String name = ref.substring(1, ref.indexOf('/'));
            try {
                entry.addProperty("fileSize", String.valueOf(Files.size(dataDir.resolve("media").resolve(name))));
            } catch (IOException ex) {
                entry.addProperty("fileSize", "0");
            }
            entry.addProperty("fileType", ref.substring(ref.lastIndexOf('.') + 1));
            download.add(entry);
        }
        reply.add("download", download);
        return reply;
    }

    static int compareVersions(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(i < x.length ? number(x[i]) : 0, i < y.length ? number(y[i]) : 0);
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }

    private static int number(String s) {
        String digits = s.replaceAll("\\D.*", "");
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }

    /** register.aspx: 00 ok, 01 bad fields, 02 already registered, 03 no such subscriber, 04 validatecode mismatch, 07 bad password. */
    private JsonObject register(Map<String, String> p) {
        String no = p.get("no");
        String birthday = p.get("birthday");
        if (!isValidCode(p.get("validatecode"))) {
            return reply("04");
        }
        if (empty(no) || birthday == null || !birthday.matches("\\d{8}") || empty(p.get("pw")) || empty(p.get("mobile"))) {
            return reply("01");
        }
        if (!isPassword(p.get("pw"))) {
            return reply("07");
        }
        if (!birthday.equals(state.subscribers.get(no))) {
            return reply("03");
        }
        if (state.accounts.containsKey(no)) {
            return reply("02");
        }
        Account account = new Account();
        account.no = no;
        account.pw = p.get("pw");
        account.birthday = birthday;
        account.email = p.get("email") == null ? "" : p.get("email");
        account.mobile = p.get("mobile");
        account.coin = state.startCoin;
        state.addAccount(account);
        return reply("00");
    }

    /** checkaccount.aspx: 00 + exist true = subscriber who may register, 03 = already registered, 04 validatecode mismatch, 05 no such subscriber. */
    private JsonObject checkAccount(Map<String, String> p) {
        String no = p.get("no");
        String code;
        if (!isValidCode(p.get("validatecode"))) {
            code = "04";
        } else if (no == null || !no.equals(no.trim()) || p.get("birthday") == null || !p.get("birthday").equals(state.subscribers.get(no))) {
            code = "05";
        } else if (state.accounts.containsKey(no)) {
            code = "03";
        } else {
            code = "00";
        }
        JsonObject reply = reply(code);
        reply.addProperty("exist", "00".equals(code));
        return reply;
    }

    /** getpw.aspx: sets a new password and sends it (kept in ServerState.sentPasswords). 00 ok, 04 validatecode mismatch, 05 no such account. */
    private JsonObject getPassword(Map<String, String> p) {
        if (!isValidCode(p.get("validatecode"))) {
            return reply("04");
        }
        Account account = state.accounts.get(p.get("no"));
        if (account == null || account.guest) {
            return reply("05");
        }
        String letters = "abcdefghijkmnpqrstuvwxyz23456789";
        SecureRandom random = new SecureRandom();
        StringBuilder pw = new StringBuilder();
        for (int i = 0; i < 8; i++) {
            pw.append(letters.charAt(random.nextInt(letters.length())));
        }
        account.pw = pw.toString();
        state.sentPasswords.put(account.no, account.pw);
        System.out.println("[content server] new password for " + account.no + " sent to " + account.mobile);
        return reply("00");
    }

    /** setParent.aspx: merges child account nochild into the token's account. 00 ok, 01 session, 04 already merged, 05 no such child, 06 validatecode mismatch. */
    private JsonObject setParent(Map<String, String> p) {
        Session session = session(p);
        String child = p.get("nochild");
        if (session == null || session.account.guest) {
            return reply(SESSION);
        }
        if (!isValidCode(p.get("validatecode"))) {
            return reply("06");
        }
        if (empty(child) || child.equals(session.account.no) || !(state.subscribers.containsKey(child) || state.accounts.containsKey(child))) {
            return reply("05");
        }
        for (Account account : state.accounts.values()) {
            if (account.children.contains(child)) {
                return reply("04");
            }
        }
        session.account.children.add(child);
        if (state.accounts.containsKey(child)) {
            state.accounts.get(child).parent = session.account.no;
        }
        return reply("00");
    }

    private JsonObject memberData(Map<String, String> p) {
        Session session = session(p);
        if (session == null) {
            return reply(SESSION);
        }
        Account account = session.account;
        JsonObject reply = reply("00");
        reply.addProperty("no", account.no);
        reply.addProperty("pw", account.pw);
        reply.addProperty("email", account.email);
        reply.addProperty("mobile", account.mobile);
        for (String key : ServerState.PUSH_KEYS) {
            reply.addProperty(key, account.push.get(key));
        }
        reply.addProperty("audio", "1");
        reply.add("about", out(content("login").get("about")));
        reply.add("devices", devices(account, session.udid));
        JsonArray children = new JsonArray();
        for (String child : account.children) {
            JsonObject c = new JsonObject();
            c.addProperty("id", child);
            children.add(c);
        }
        reply.add("child", children);
        return reply;
    }

    /**
     * updatememberdata.aspx: the action follows the parameter keys: devicesNo unbinds that device (also
     * allowed with the token a device-limit login gives), pw / email / mobile / the five push flags
     * update the profile. 00 ok, 01 session, 04 bad parameter or no such device, 07 bad password.
     */
    private JsonObject updateMemberData(Map<String, String> p) {
        Session session = state.session(p.get("token"));
        JsonObject parameter;
        try {
            parameter = JsonParser.parseString(p.get("parameter")).getAsJsonObject();
        } catch (RuntimeException e) {
            return session == null ? reply(SESSION) : reply("04");
        }
        if (parameter.has("devicesNo") && session != null) {
            return reply(state.unbind(session.account, parameter.get("devicesNo").getAsString()) ? "00" : "04");
        }
        if (!state.isBound(session)) {
            return reply(SESSION);
        }
        Account account = session.account;
        Map<String, String> changes = new LinkedHashMap<>();
        parameter.entrySet().forEach(x -> changes.put(x.getKey(), x.getValue().getAsString()));
        if (changes.isEmpty()) {
            return reply("04");
        }
        for (Map.Entry<String, String> change : changes.entrySet()) {
            String key = change.getKey();
            String value = change.getValue();
            if ("pw".equals(key) && !isPassword(value)) {
                return reply("07");
            }
            boolean push = account.push.containsKey(key);
            if (!(push || "pw".equals(key) || "email".equals(key) || "mobile".equals(key)) || (push && !value.matches("[01]"))) {
                return reply("04");
            }
        }
        for (Map.Entry<String, String> change : changes.entrySet()) {
            switch (change.getKey()) {
                case "pw": account.pw = change.getValue(); break;
                case "email": account.email = change.getValue(); break;
                case "mobile": account.mobile = change.getValue(); break;
                default: account.push.put(change.getKey(), change.getValue());
            }
        }
        return reply("00");
    }

    /** uaa.aspx: stores a usage record. 00 ok, 01 session, 04 unknown category type (001-022). */
    private JsonObject usage(Map<String, String> p) {
        Session session = session(p);
        if (session == null) {
            return reply(SESSION);
        }
        String type = p.get("type");
        if (type == null || !type.matches("\\d{3}") || Integer.parseInt(type) < 1 || Integer.parseInt(type) > 22) {
            return reply("04");
        }
        state.usageLog.add(new String[]{new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new Date()),
                session.account.no, type, p.get("id"), p.get("devicetype")});
        return reply("00");
    }

    /**
     * activity.aspx: credits the coins of the action type (content.json rewards) and returns the new
     * balance; type 4 adds and type 10 removes a news favourite. 00 ok, 01 session (or another
     * device's UDID), 04 unknown type or news.
     */
    private JsonObject activity(Map<String, String> p) {
        Session session = session(p);
        String udid = p.get("deviceUDID");
        if (session == null || !(empty(udid) || "null".equals(udid) || udid.equals(session.udid))) {
            return reply(SESSION);
        }
        Account account = session.account;
        JsonObject rewards = content("rewards");
        String type = p.get("type");
        String itemID = p.get("itemID");
        JsonObject reply;
        if (type == null || !rewards.has(type) || type.startsWith("_")) {
            reply = reply("04");
        } else if (("4".equals(type) || "10".equals(type)) && newsItem(itemID) == null) {
            reply = reply("04");
        } else {
            if ("4".equals(type)) {
                account.favourites.add(itemID);
            } else if ("10".equals(type)) {
                account.favourites.remove(itemID);
            }
            Activity activity = new Activity();
            activity.account = account.no;
            activity.type = Integer.parseInt(type);
            activity.itemID = itemID;
            activity.coins = rewards.get(type).getAsInt();
            activity.time = System.currentTimeMillis();
            state.activities.add(activity);
            account.coin += activity.coins;
            reply = reply("00");
        }
        reply.addProperty("coin", String.valueOf(account.coin));
        return reply;
    }

    private JsonObject newsItem(String no) {
        for (JsonElement e : content("news").getAsJsonArray("datalist")) {
            if (e.getAsJsonObject().get("no").getAsString().equals(no)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject roomItem(String itemID) {
        for (JsonElement e : content("room").getAsJsonArray("items")) {
            if (e.getAsJsonObject().get("itemID").getAsString().equals(itemID)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** A store item as the app reads it, with the stock left now. */
    private JsonObject itemOut(JsonObject item) {
        JsonObject out = (JsonObject) out(item);
        out.addProperty("stock", state.stock.get(item.get("itemID").getAsString()));
        return out;
    }

    private JsonObject room(Map<String, String> p) {
        Session session = session(p);
        if (session == null) {
            return reply(SESSION);
        }
        Account account = session.account;
        JsonObject room = content("room");
        JsonObject reply = reply("00");
        reply.addProperty("coin", String.valueOf(account.coin));
        reply.add("categories", out(room.get("categories")));
        JsonArray outfit = new JsonArray();
        for (String itemID : account.outfit.values()) {
            outfit.add(itemOut(roomItem(itemID)));
        }
        reply.add("currentOutfit", outfit);
        JsonArray bought = new JsonArray();
        for (String itemID : account.owned) {
            bought.add(itemOut(roomItem(itemID)));
        }
        reply.add("buyedItems", bought);
        JsonArray items = new JsonArray();
        room.getAsJsonArray("items").forEach(e -> items.add(itemOut(e.getAsJsonObject())));
        reply.add("items", items);
        JsonArray backgrounds = new JsonArray();
        backgrounds.add(out(room.get("decoBG")));
        reply.add("decoBG", backgrounds);
        return reply;
    }

    /**
     * ericPurchase.aspx, item=[{"id":7},...]: 00 bought (coins deducted), 01 session, 04 no or unknown
     * item id, 05 already bought, 06 not enough coins, 07 sold out. coin = the balance after.
     */
    private JsonObject purchase(Map<String, String> p) {
        Session session = session(p);
        if (session == null) {
            return reply(SESSION);
        }
        Account account = session.account;
        String code = "00";
        int total = 0;
        Set<String> ids = new LinkedHashSet<>();
        try {
            for (JsonElement e : JsonParser.parseString(p.get("item")).getAsJsonArray()) {
                ids.add(e.getAsJsonObject().get("id").getAsString());
            }
        } catch (RuntimeException e) {
            ids.clear();
        }
        if (ids.isEmpty()) {
            code = "04";
        }
        for (String id : ids) {
            JsonObject item = roomItem(id);
            if (item == null) {
                code = "04";
            } else if (account.owned.contains(id)) {
                code = "05";
            } else if (state.stock.get(id) <= 0) {
                code = "07";
            } else {
                total += item.get("price").getAsInt();
                continue;
            }
            break;
        }
        if ("00".equals(code) && total > account.coin) {
            code = "06";
        }
        if ("00".equals(code)) {
            account.coin -= total;
            for (String id : ids) {
                account.owned.add(id);
                state.stock.put(id, state.stock.get(id) - 1);
            }
        }
        JsonObject reply = reply(code);
        reply.addProperty("coin", String.valueOf(account.coin));
        return reply;
    }

    /** ericDecoSave.aspx, outfit={"<category>":<itemID>,...}: 00 saved, 01 session, 04 an item not owned or not of that category. */
    private JsonObject saveOutfit(Map<String, String> p) {
        Session session = session(p);
        if (session == null) {
            return reply(SESSION);
        }
        Map<String, String> outfit = new LinkedHashMap<>();
        try {
            for (Map.Entry<String, JsonElement> e : JsonParser.parseString(p.get("outfit")).getAsJsonObject().entrySet()) {
                String id = e.getValue().getAsString();
                JsonObject item = roomItem(id);
                if (item == null || !session.account.owned.contains(id) || !item.get("category").getAsString().equals(e.getKey())) {
                    return reply("04");
                }
                outfit.put(e.getKey(), id);
            }
        } catch (RuntimeException e) {
            return reply("04");
        }
        session.account.outfit = outfit;
        return reply("00");
    }

    /** ericgames.aspx: the games of one gametype (1-4). 00 ok, 01 session, 04 unknown gametype. */
    private JsonObject games(Map<String, String> p) {
        if (session(p) == null) {
            return reply(SESSION);
        }
        JsonObject games = content("games");
        String type = p.get("gametype");
        if (type == null || type.startsWith("_") || !games.has(type)) {
            return reply("04");
        }
        JsonObject reply = reply("00");
        JsonObject set = (JsonObject) out(games.get(type));
        reply.add("folder", set.get("folder"));
        reply.add("category", set.get("category"));
        for (int i = 1; i <= 5; i++) {
            reply.add("cate" + i, set.has("cate" + i) ? set.get("cate" + i) : new JsonArray());
        }
        return reply;
    }

    private JsonObject learnMenu(Map<String, String> p) {
        boolean known = session(p) != null;
        JsonObject reply = reply(known ? "00" : SESSION);
        reply.add("ymData", known ? out(state.content.get("learnmenu")) : new JsonArray());
        return reply;
    }

    /** ericlearnsubmenu.aspx: dvd, cd and focus of one ym from content.json; record computed from the account's activities. */
    private JsonObject learnSubMenu(Map<String, String> p) {
        Session session = session(p);
        JsonObject all = content("learnsubmenu");
        String ymid = p.get("ymid");
        boolean known = ymid != null && !ymid.startsWith("_") && all.has(ymid);
        JsonObject reply = reply(session == null ? SESSION : known ? "00" : "04");
        JsonObject menu = new JsonObject();
        for (String group : new String[]{"dvd", "cd", "focus", "record"}) {
            JsonObject g = new JsonObject();
            g.addProperty("name", "");
            g.add("submenu", new JsonArray());
            menu.add(group, g);
        }
        if (session != null && known) {
            JsonObject sub = all.getAsJsonObject(ymid);
            for (String group : new String[]{"dvd", "cd", "focus"}) {
                menu.add(group, out(sub.get(group)));
            }
            menu.add("record", record(session.account, ymid, sub));
        }
        reply.add("ymSubmenu", menu);
        return reply;
    }

    /** The learning record of one ym: coins earned per DVD, CD, focus video and child news, and the favourites count. */
    private JsonObject record(Account account, String ymid, JsonObject sub) {
        int[] total = {0};
        JsonObject entry = new JsonObject();
        entry.addProperty("sort", "1");
        entry.addProperty("name", ymName(ymid));
        JsonArray dvd = recordList(account, 0, sub.getAsJsonObject("dvd").getAsJsonArray("submenu"), "DvdID", "name", "learndvd", total);
        JsonArray cd = recordList(account, 15, sub.getAsJsonObject("cd").getAsJsonArray("submenu"), "CdID", "name", "learncd", total);
        JsonArray focus = recordList(account, 16, sub.getAsJsonObject("focus").getAsJsonArray("submenu"), "DvdID", "name", "learncd", total);
        JsonArray news = recordList(account, 17, content("news").getAsJsonArray("datalist"), "no", "title", "learncd", total);
        entry.addProperty("goldtotal", String.valueOf(total[0]));
        entry.addProperty("parentslike", String.valueOf(account.favourites.size()));
        entry.add("recorddvddata", dvd);
        entry.add("recordcddata", cd);
        entry.add("recordfocusdata", focus);
        entry.add("recordchildnewsdata", news);
        JsonArray submenu = new JsonArray();
        submenu.add(entry);
        JsonObject record = new JsonObject();
        record.addProperty("name", sub.getAsJsonObject("record").get("name").getAsString());
        record.add("submenu", submenu);
        return record;
    }

    private JsonArray recordList(Account account, int type, JsonArray items, String idKey, String nameKey, String prefix, int[] total) {
        JsonArray list = new JsonArray();
        for (JsonElement e : items) {
            String id = e.getAsJsonObject().get(idKey).getAsString();
            int gold = 0;
            boolean done = false;
            for (Activity activity : state.activities) {
                if (activity.account.equals(account.no) && activity.type == type && id.equals(activity.itemID)) {
                    gold += activity.coins;
                    done = true;
                }
            }
            if (done) {
                JsonObject r = new JsonObject();
                r.addProperty("sort", String.valueOf(list.size() + 1));
                r.addProperty(prefix + "nm", e.getAsJsonObject().get(nameKey).getAsString());
                r.addProperty(prefix + "gold", String.valueOf(gold));
                list.add(r);
                total[0] += gold;
            }
        }
        return list;
    }

    private String ymName(String ymid) {
        for (JsonElement group : state.content.getAsJsonArray("learnmenu")) {
            for (JsonElement ym : group.getAsJsonObject().getAsJsonArray("ym")) {
                if (ym.getAsJsonObject().get("ymID").getAsString().equals(ymid)) {
                    return ym.getAsJsonObject().get("ymName").getAsString();
                }
            }
        }
        return "";
    }

    /** ericnews.aspx: news of one type ("" = all; the favourites type = the account's favourites) whose title holds the search text; collect Y/N per account. */
    private JsonObject news(Map<String, String> p) {
        Session session = session(p);
        if (session == null) {
            return reply(SESSION);
        }
        JsonObject news = content("news");
        String type = p.get("type") == null ? "" : p.get("type");
        String search = p.get("search") == null ? "" : p.get("search").trim();
        boolean favourites = false;
        for (JsonElement t : news.getAsJsonArray("typelist")) {
            JsonObject typeEntry = t.getAsJsonObject();
            favourites |= typeEntry.get("typecode").getAsString().equals(type) && typeEntry.has("_favourites");
        }
        JsonArray list = new JsonArray();
        for (JsonElement e : news.getAsJsonArray("datalist")) {
            JsonObject item = e.getAsJsonObject();
            String no = item.get("no").getAsString();
            boolean collected = session.account.favourites.contains(no);
            boolean ofType = type.isEmpty() || (favourites ? collected : item.get("type").getAsString().equals(type));
            if (ofType && item.get("title").getAsString().toLowerCase(Locale.ROOT).contains(search.toLowerCase(Locale.ROOT))) {
                JsonObject o = (JsonObject) out(item);
                o.addProperty("collect", collected ? "Y" : "N");
                list.add(o);
            }
        }
        JsonObject reply = reply("00");
        reply.add("typelist", out(news.get("typelist")));
        reply.add("datalist", list);
        return reply;
    }

    private JsonObject say(Map<String, String> p) {
        if (session(p) == null) {
            return reply(SESSION);
        }
        JsonObject reply = reply("00");
        JsonObject say = (JsonObject) out(content("say"));
        reply.add("folder", say.get("folder"));
        reply.add("datalist", say.get("datalist"));
        return reply;
    }

    private JsonObject camera(Map<String, String> p) {
        if (session(p) == null) {
            return reply(SESSION);
        }
        JsonObject reply = reply("00");
        ((JsonObject) out(content("camera"))).entrySet().forEach(x -> reply.add(x.getKey(), x.getValue()));
        return reply;
    }

    private JsonObject coin(Map<String, String> p) {
        Session session = session(p);
        if (session == null) {
            return reply(SESSION);
        }
        JsonObject reply = reply("00");
        reply.addProperty("coin", String.valueOf(session.account.coin));
        return reply;
    }
}
