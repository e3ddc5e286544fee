// Stand-in for the vendor's gateway (it can't be had here): a small working replacement on the JDK's
// HttpServer, loopback only, port from the setting "backend.port" (default 18080). It keeps real state
// (accounts with MD5 passwords, SMS codes it issues and checks, tokens, organisations, toolbar and zip
// settings, app version, uploaded files and logs), seeded from stubs/server/data.json, and serves the
// H5 packages of stubs/server/h5 as zips. Start: mvn -q exec:java (see README) or new BackendServer(port).start().
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class BackendServer {
    public static final String DIR = System.getProperty("backend.dir", "stubs/server");

    private final int port;
    private HttpServer http;
    private final JsonObject data;
    private final Random random = new Random();
    private final KeyPair rsa;

    /** phone -> account (phone, name, humanId, md5 password, unionid) */
    private final Map<String, JsonObject> accounts = new ConcurrentHashMap<>();
    /** phone -> last SMS code issued */
    private final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    /** token -> phone ("" for a guest) */
    private final Map<String, String> tokens = new ConcurrentHashMap<>();
    private final Map<String, String> aesKeys = new ConcurrentHashMap<>();
    /** QR code -> {created, token} */
    private final Map<String, JsonObject> qrCodes = new ConcurrentHashMap<>();
    private final Map<String, byte[]> uploads = new ConcurrentHashMap<>();
    public final List<JsonObject> logs = new ArrayList<>();
    /** every path asked for; tests read it while the server threads add to it */
    public final List<String> calls = new CopyOnWriteArrayList<>();
    /** live room id -> the enter stamps of the viewers now in it; the shares reported */
    public final Map<String, List<String>> liveViewers = new ConcurrentHashMap<>();
    public final List<JsonObject> liveShares = new ArrayList<>();
    private int workerId;
    /** websocket channels: /ws/app/<appId> (server -> app), /ws/proxy/<appId> (gateway calls) */
    private WebSocketEndpoint ws;
    /** the sn of each gateway call run for the websocket proxy */
    public final List<String> proxied = new ArrayList<>();

    public BackendServer(int port) throws Exception {
        this.port = port;
        data = JsonParser.parseString(new String(Files.readAllBytes(new File(DIR, "data.json").toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        for (JsonElement e : data.getAsJsonArray("accounts")) {
            JsonObject a = e.getAsJsonObject().deepCopy();
            a.addProperty("password", md5(a.get("password").getAsString()));
            accounts.put(a.get("phone").getAsString(), a);
        }
        for (Map.Entry<String, JsonElement> e : data.getAsJsonObject("wechatUnionIds").entrySet()) {
            accounts.get(e.getValue().getAsString()).addProperty("unionid", e.getKey());
        }
        KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
        g.initialize(2048);
        rsa = g.generateKeyPair();
    }

    public static void main(String[] args) throws Exception {
        BackendServer s = new BackendServer(Integer.getInteger("backend.port", 18080)).start();
        System.out.println("backend stand-in on " + s.baseUrl());
    }

    public BackendServer start() throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.start();
        ws = new WebSocketEndpoint(this::onWebSocketText).start();
        return this;
    }

    public void stop() {
        http.stop(0);
        ws.stop();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port;
    }

    /** The SMS the stand-in "sent" to this phone (what a user reads on the phone). */
    public String smsCode(String phone) {
        return smsCodes.get(phone);
    }

    /** Sets a setting of data.json for this run, e.g. set("appVersion", ...). */
    public JsonObject data() {
        return data;
    }

    /** The phone app confirms a QR code for this account (phone), or a WeChat scan (its unionid) not bound to a phone. */
    public void confirmQrLogin(String code, String phoneOrUnionid) {
        JsonObject q = qrCodes.get(code);
        for (JsonObject a : accounts.values()) {
            if (phoneOrUnionid.equals(str(a, "phone")) || phoneOrUnionid.equals(str(a, "unionid"))) {
                q.addProperty("token", newToken(str(a, "phone"), null));
                return;
            }
        }
        q.addProperty("unionid", phoneOrUnionid);
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        byte[] in = readAll(ex.getRequestBody());
        calls.add(path);
        try {
            if (path.startsWith("/ws/")) {
                ex.getResponseHeaders().set("Location", "http://127.0.0.1:" + ws.port() + path);
                send(ex, 307, new byte[0], "text/plain");
            } else if (path.startsWith("/zip/")) {
                send(ex, 200, zip(path.substring(5, path.length() - 4)), "application/zip");
            } else if (path.startsWith("/h5/") || path.startsWith("/download/")) {
                File f = new File(DIR, path.startsWith("/h5/") ? path.substring(1) : data.getAsJsonObject("appVersion").get("apk").getAsString());
                if (f.isFile()) send(ex, 200, Files.readAllBytes(f.toPath()), path.endsWith(".html") ? "text/html" : "application/octet-stream");
                else send(ex, 404, new byte[0], "text/plain");
            } else if (path.startsWith("/oss/")) {
                if ("GET".equals(ex.getRequestMethod())) {
                    byte[] b = uploads.get(path);
                    send(ex, b == null ? 404 : 200, b == null ? new byte[0] : b, "application/octet-stream");
                } else {
                    uploads.put(path + "/" + multipartField(in, "key"), multipartPart(in, "file"));
                    send(ex, 201, new byte[0], "text/plain");
                }
            } else {
                JsonObject reply = answer(path.substring(path.lastIndexOf('/') + 1).toLowerCase(), ex, params(ex, in));
                send(ex, 200, reply.toString().getBytes(StandardCharsets.UTF_8), "application/json;charset=utf-8");
            }
        } catch (Exception e) {
            send(ex, 500, String.valueOf(e).getBytes(StandardCharsets.UTF_8), "text/plain");
        }
    }

    private JsonObject answer(String name, HttpExchange ex, JsonObject p) throws Exception {
        String phone;
        switch (name) {
            case "queryappclientinfo": {
                JsonObject r = new JsonObject();
                r.addProperty("useWebsocket", data.get("useWebsocket").getAsBoolean());
                r.addProperty("useEncryption", data.get("useEncryption").getAsBoolean());
                return ok(r);
            }
            case "queryappclientupdate":
            case "updateapp": {
                JsonObject v = data.getAsJsonObject("appVersion").deepCopy();
                File apk = new File(DIR, v.remove("apk").getAsString());
                v.addProperty("file_hash_code", md5(Files.readAllBytes(apk.toPath())));
                v.addProperty("app_file_url", baseUrl() + "/download/" + v.get("current_version").getAsString() + ".apk");
                return ok(v);
            }
            case "assignworkerid":
            case "assignworkeridnew": {
                JsonObject r = new JsonObject();
                r.addProperty("data", String.valueOf(++workerId));
                return ok(r);
            }
            case "queryrsapublickey": {
                JsonObject r = new JsonObject();
                r.addProperty("publicKey", Base64.getEncoder().encodeToString(rsa.getPublic().getEncoded()));
                return ok(r);
            }
            case "saveaessecretkey":
                aesKeys.put(p.get("appId").getAsString(), p.get("aesKey").getAsString());
                return ok(new JsonObject());
            case "sendloginsms":
            case "sendloginsmsold":
            case "forgetpwdsend":
            case "forgetpwdsendold":
            case "sendsms4login":
            case "sendsms4loginold":
            case "sendsmsregist":
            case "sendsmsregistold": {
                phone = str(p, "phone");
                if (phone.isEmpty()) return fail("phone is empty");
                if (name.startsWith("sendsms4login") && !accounts.containsKey(phone)) {
                    // an unknown phone can't be bound: the app offers to register it
                    JsonObject r = fail("the phone is not registered");
                    JsonObject s = new JsonObject();
                    s.addProperty("code", "0006");
                    r.add("serviceResult", s);
                    return r;
                }
                boolean regist = name.startsWith("sendsmsregist");
                if (regist == accounts.containsKey(phone) && !name.startsWith("sendsms4login")) {
                    return fail(regist ? "the phone is already registered" : "the account does not exist");
                }
                smsCodes.put(phone, String.format("%06d", random.nextInt(1000000)));
                JsonObject r = new JsonObject();
                r.addProperty("code", accounts.containsKey(phone) ? "0000" : "0006");
                return ok(r);
            }
            case "pwddologin": {
                JsonObject a = accounts.get(str(p, "userName"));
                if (a == null || !a.get("password").getAsString().equalsIgnoreCase(str(p, "password"))) {
                    return fail("wrong account or password");
                }
                return login(a);
            }
            case "codedologin": {
                phone = str(p, "userName");
                if (!checkSms(phone, str(p, "loginCode"))) return fail("wrong verification code");
                JsonObject a = accounts.get(phone);
                return a == null ? fail("the account does not exist") : login(a);
            }
            case "guestlogin": {
                JsonObject r = new JsonObject();
                r.addProperty("token", newToken("", null));
                r.addProperty("weakPassword", false);
                return ok(r);
            }
            case "doqywxlogin":
            case "dojglogin":
            case "jgoauth": {
                String id = str(p, name.equals("doqywxlogin") ? "code" : "loginToken");
                for (JsonObject a : accounts.values()) {
                    // WeCom: the code names a WeChat account; one-tap: the carrier's token names the verified phone
                    if (id.equals(str(a, name.equals("doqywxlogin") ? "unionid" : "phone"))) return login(a);
                }
                JsonObject r = fail("the account is not bound to a phone");
                r.addProperty("errorCode", "9999");
                JsonObject s = new JsonObject();
                s.addProperty("code", "9999");
                s.addProperty("unionid", id);
                r.add("serviceResult", s);
                return r;
            }
            case "sendsms4linkmanlogin":
            case "confirm4linkmanlogin": {
                phone = str(p, "phone");
                if (!checkSms(phone, str(p, "smsCode"))) return fail("wrong verification code");
                JsonObject a = accounts.get(phone);
                if (a == null) return fail("the account does not exist");
                if (name.equals("sendsms4linkmanlogin") && !str(a, "unionid").isEmpty()) {
                    smsCodes.put(phone, str(p, "smsCode"));
                    JsonObject r = new JsonObject();
                    r.addProperty("code", "0011");
                    return ok(r);
                }
                a.addProperty("unionid", str(p, "unionid"));
                JsonObject r = login(a);
                r.getAsJsonObject("serviceResult").addProperty("code", "0000");
                return r;
            }
            case "loginregist": {
                phone = str(p, "cellphone");
                if (accounts.containsKey(phone)) return fail("the phone is already registered");
                if (!checkSms(phone, str(p, "smsCode"))) return fail("wrong verification code");
                JsonObject a = new JsonObject();
                a.addProperty("phone", phone);
                a.addProperty("name", str(p, "name"));
                a.addProperty("humanId", "h" + (accounts.size() + 1));
                a.addProperty("password", str(p, "password"));
                accounts.put(phone, a);
                JsonObject r = new JsonObject();
                r.addProperty("token", newToken(phone, null));
                r.addProperty("humanId", str(a, "humanId"));
                r.addProperty("name", str(a, "name"));
                r.addProperty("cellphone", phone);
                return ok(r);
            }
            case "forgetpwd": {
                phone = str(p, "userName");
                if (!str(p, "pwd").equalsIgnoreCase(str(p, "newPwdCon"))) return fail("the passwords differ");
                if (!checkSms(phone, str(p, "phoneCode"))) return fail("wrong verification code");
                JsonObject a = accounts.get(phone);
                if (a == null) return fail("the account does not exist");
                a.addProperty("password", str(p, "pwd"));
                a.remove("weakPassword");
                JsonObject r = new JsonObject();
                r.addProperty("msg", "the password has been reset");
                return ok(r);
            }
            case "queryqrcodeloginurl": {
                String code = Long.toString(Math.abs(random.nextLong()), 36);
                JsonObject q = new JsonObject();
                q.addProperty("created", System.currentTimeMillis());
                qrCodes.put(code, q);
                JsonObject e = new JsonObject();
                e.addProperty("code", "dorsanix");
                e.addProperty("loginUrl", baseUrl() + "/h5/qrlogin.html?code=" + code);
                JsonArray arr = new JsonArray();
                arr.add(e);
                return ok(arr);
            }
            case "queryqrcodeloginstate": {
                JsonObject q = qrCodes.get(str(p, "code"));
                if (q == null || System.currentTimeMillis() - q.get("created").getAsLong() > data.get("qrExpireSeconds").getAsLong() * 1000) {
                    return fail("the QR code has expired");
                }
                JsonObject d = new JsonObject();
                if (q.has("token")) d.add("token", q.get("token"));
                if (q.has("unionid")) d.add("unionid", q.get("unionid"));
                JsonObject r = new JsonObject();
                r.add("data", d);
                if (!q.has("unionid")) return ok(r);
                JsonObject unbound = fail("the account is not bound to a phone");
                unbound.addProperty("errorCode", "9999");
                unbound.add("serviceResult", r);
                return unbound;
            }
            case "confirmqrcodelogin":
                confirmQrLogin(str(p, "code"), str(p, "phone"));
                return ok(new JsonObject());
            case "sendapperrorlog":
            case "sendh5protocollog":
                synchronized (logs) {
                    p.addProperty("kind", name);
                    logs.add(p);
                }
                JsonObject r = ok(new JsonObject());
                r.addProperty("code", "0");
                return r;
            case "getnetip": {
                JsonObject ip = new JsonObject();
                ip.addProperty("ip", "127.0.0.1");
                return ok(ip);
            }
            case "getosssign": {
                JsonObject s = new JsonObject();
                s.addProperty("action", baseUrl() + "/oss/" + str(p, "bucketName"));
                s.addProperty("key", str(p, "basePath") + "/" + str(p, "fileName"));
                s.addProperty("accessKeyId", "local");
                s.addProperty("signature", md5(str(p, "fileName")));
                s.addProperty("policy", "local");
                return ok(s);
            }
            case "queryappmessagetypesettingandchannel": {
                JsonObject s = new JsonObject();
                JsonArray channels = new JsonArray();
                if (data.has("appMessageChannel") && data.get("appMessageChannel").getAsBoolean()) {
                    channels.add(baseUrl().replaceFirst("^http", "ws") + "/ws/app/");
                }
                s.add("channelList", channels);
                return ok(s);
            }
            default:
                break;
        }
        // every other call needs a valid token
        String token = token(ex, p);
        if (token == null || !tokens.containsKey(token)) return fail("the login has expired, please log in again");
        JsonObject a = accounts.get(tokens.get(token));
        switch (name) {
            case "querytoolbar":
                return ok(data.getAsJsonObject("toolbar"));
            case "getorganizationlist": {
                JsonObject r = new JsonObject();
                JsonObject first = data.getAsJsonArray("organizations").get(0).getAsJsonObject();
                for (JsonElement e : data.getAsJsonArray("organizations")) {
                    if (a != null && str(e.getAsJsonObject(), "organizeId").equals(str(a, "organizeId"))) first = e.getAsJsonObject();
                }
                r.addProperty("caid", first.get("caOrganizeId").getAsString());
                r.addProperty("id", first.get("organizeId").getAsString());
                r.addProperty("name", a == null ? "guest" : str(a, "name"));
                r.addProperty("portrait", "");
                JsonArray list = new JsonArray();
                for (JsonElement e : data.getAsJsonArray("organizations")) {
                    JsonObject o = new JsonObject();
                    o.addProperty("id", e.getAsJsonObject().get("organizeId").getAsString());
                    o.addProperty("name", e.getAsJsonObject().get("caOrganizeName").getAsString());
                    list.add(o);
                }
                r.add("dataOwnerOrgList", list);
                return ok(r);
            }
            case "queryappzipsetting":
            case "updatezipsetting": {
                JsonArray apps = new JsonArray();
                for (JsonElement e : data.getAsJsonArray("packages")) {
                    JsonObject w = e.getAsJsonObject().deepCopy();
                    String pkg = w.get("app_package_name").getAsString();
                    w.addProperty("zip_path", baseUrl() + "/zip/" + pkg + ".zip");
                    w.addProperty("webapp_url", baseUrl() + "/h5/" + pkg);
                    w.addProperty("file_hash_code", md5(zip(pkg)));
                    w.addProperty("using_online_url", false);
                    apps.add(w);
                }
                JsonObject r = new JsonObject();
                r.add("webApps", apps);
                return ok(r);
            }
            case "querydoctororganize": {
                JsonObject r = new JsonObject();
                r.add("data", data.getAsJsonArray("organizations"));
                return ok(r);
            }
            case "querycurrentloginhumaninfobytoken": {
                JsonObject h = new JsonObject();
                if (a != null) {
                    h.addProperty("humanId", str(a, "humanId"));
                    h.addProperty("name", str(a, "name"));
                    h.addProperty("cellphone", str(a, "phone"));
                }
                return ok(h);
            }
            case "imlogin": {
                JsonObject r = new JsonObject();
                r.addProperty("userId", a == null ? "guest" : str(a, "humanId"));
                r.addProperty("userSig", md5(token));
                return ok(r);
            }
            case "createorg": {
                JsonObject o = new JsonObject();
                String id = "org" + (data.getAsJsonArray("organizations").size() + 1);
                o.addProperty("caOrganizeId", "ca-" + id);
                o.addProperty("caOrganizeName", str(p, "name"));
                o.addProperty("organizeId", id);
                data.getAsJsonArray("organizations").add(o);
                JsonObject r = new JsonObject();
                r.addProperty("caid", "ca-" + id);
                return ok(r);
            }
            case "refreshtoken": {
                JsonObject r = ok(new JsonObject());
                r.addProperty("serviceResult", newToken(tokens.get(token), str(p, "dataOwnerOrgId")));
                return r;
            }
            case "changedoctororganize":
                if (a == null) return fail("a guest has no organisation");
                a.addProperty("organizeId", str(p, "organizeId"));
                return ok(new JsonObject());
            case "loseloginallbytoken":
                tokens.values().removeIf(v -> v.equals(tokens.get(token)));
                return ok(new JsonObject());
            case "getlivesign": {
                JsonObject r = ok(new JsonObject());
                r.addProperty("serviceResult", md5(token + str(p, "id")));
                return r;
            }
            case "checkenterroom": {
                // the room's settings in data.json: a blacklist of humanIds and a password flag
                JsonObject room = data.getAsJsonObject("liveRooms").getAsJsonObject(str(p, "id"));
                boolean inBlacklist = room != null && a != null && room.getAsJsonArray("blacklist").contains(a.get("humanId"));
                boolean password = room != null && room.get("password").getAsBoolean();
                JsonObject r = new JsonObject();
                r.addProperty("allowEnter", !inBlacklist && !password);
                r.addProperty("inBlacklist", inBlacklist);
                r.addProperty("encriptyRoom", password);
                return ok(r);
            }
            case "reportuserenterleaveroom": {
                List<String> viewers = liveViewers.computeIfAbsent(str(p, "roomId"), k -> new ArrayList<>());
                if ("1".equals(str(p, "type"))) viewers.add(str(p, "randomStamp"));
                else viewers.remove(str(p, "randomStamp"));
                JsonObject r = ok(new JsonObject());
                r.addProperty("serviceResult", String.valueOf(viewers.size()));
                return r;
            }
            case "reportusershare": {
                synchronized (liveShares) {
                    liveShares.add(p);
                }
                JsonObject r = ok(new JsonObject());
                r.addProperty("serviceResult", String.valueOf(liveShares.size()));
                return r;
            }
            case "querynlstoken": {
                // the speech service's access token for this user, and the app key data.json names
                JsonObject r = new JsonObject();
                r.addProperty("token", md5("nls" + token));
                r.addProperty("appKey", data.get("nlsAppKey").getAsString());
                return ok(r);
            }
            case "saveclientdevices":
            case "updatepackageinfo":
            case "getyfcuserinfodata":
            case "pushrecord":
            case "queryacceleratedlink":
            case "reportsunmisn":
                // calls whose answer the app only checks for opFlag, or does not read
                return ok(new JsonObject());
            default:
                return fail("unknown path");
        }
    }

    /** Pushes a message to the app's message channel (/ws/app); returns how many connections got it. */
    public int sendAppMessage(String appId, String text) {
        return ws.send("/ws/app/" + appId, text);
    }

    public int appChannelConnections(String appId) {
        return ws.connections("/ws/app/" + appId);
    }

    /** /ws/proxy: {sn, url, data, token} -> {sn, response}, running the gateway call on this server; /ws/app heartbeats need no answer. */
    private String onWebSocketText(String path, String text) {
        if (!path.startsWith("/ws/proxy/")) return null;
        JsonObject m = JsonParser.parseString(text).getAsJsonObject();
        JsonObject r = new JsonObject();
        r.addProperty("sn", str(m, "sn"));
        String url = str(m, "url");
        try {
            if (!url.startsWith(baseUrl() + "/")) throw new IOException("not a gateway address: " + url);
            java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json;charset=utf-8");
            c.setRequestProperty("token", str(m, "token"));
            try (OutputStream o = c.getOutputStream()) {
                o.write(str(m, "data").getBytes(StandardCharsets.UTF_8));
            }
            try (InputStream in = c.getInputStream()) {
                r.addProperty("response", new String(readAll(in), StandardCharsets.UTF_8));
            }
        } catch (IOException e) {
            r.addProperty("response", fail(String.valueOf(e.getMessage())).toString());
        }
        synchronized (proxied) {
            proxied.add(str(m, "sn"));
        }
        return r.toString();
    }

    private JsonObject login(JsonObject a) {
        JsonObject r = new JsonObject();
        r.addProperty("token", newToken(str(a, "phone"), null));
        r.addProperty("weakPassword", a.has("weakPassword") && a.get("weakPassword").getAsBoolean());
        r.addProperty("userName", str(a, "phone"));
        r.addProperty("msg", "ok");
        return ok(r);
    }

    private boolean checkSms(String phone, String code) {
        return !code.isEmpty() && code.equals(smsCodes.remove(phone));
    }

    /** A JWT-shaped token (standard Base64) whose payload carries the organisation. */
    private String newToken(String phone, String org) {
        JsonObject payload = new JsonObject();
        payload.addProperty("phone", phone);
        payload.addProperty("dataOwnerOrgId", org == null ? "org1" : org);
        payload.addProperty("n", random.nextInt(1 << 30));
        Base64.Encoder b = Base64.getEncoder();
        String t = b.encodeToString("{\"alg\":\"none\"}".getBytes(StandardCharsets.UTF_8)) + "."
                + b.encodeToString(payload.toString().getBytes(StandardCharsets.UTF_8)) + "." + md5(payload.toString());
        tokens.put(t, phone);
        return t;
    }

    private static String token(HttpExchange ex, JsonObject p) {
        String t = ex.getRequestHeaders().getFirst("token");
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        if ((t == null || t.isEmpty()) && auth != null) t = auth.replaceFirst("^Bearer ", "");
        if ((t == null || t.isEmpty()) && p.has("token")) t = p.get("token").getAsString();
        return t;
    }

    /** The business parameters of a call: the envelope of the gateway decoded, else the body itself. */
    private JsonObject params(HttpExchange ex, byte[] in) throws Exception {
        String body = new String(in, StandardCharsets.UTF_8).trim();
        if (!body.startsWith("{")) return new JsonObject();
        JsonObject b = JsonParser.parseString(body).getAsJsonObject();
        if (!b.has("demand")) return b;
        JsonElement d = b.get("demand");
        if (d.isJsonObject()) return d.getAsJsonObject();
        String s = d.getAsString();
        int type = b.has("secretType") ? b.get("secretType").getAsInt() : 2;
        if (type == 0 || s.trim().startsWith("{")) return JsonParser.parseString(s).getAsJsonObject();
        byte[] enc = Base64.getDecoder().decode(s);
        if (type == 1) {
            Cipher c = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            c.init(Cipher.DECRYPT_MODE, rsa.getPrivate());
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            for (int i = 0; i < enc.length; i += 256) out.write(c.doFinal(enc, i, Math.min(256, enc.length - i)));
            return JsonParser.parseString(out.toString("UTF-8")).getAsJsonObject();
        }
        String key = aesKeys.get(ex.getRequestHeaders().getFirst("appId"));
        Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
        c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
        return JsonParser.parseString(new String(c.doFinal(enc), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    /** The zip of an H5 package: the files of h5/<pkg> at the zip's root (fixed times, so the MD5 is stable). */
    private static byte[] zip(String pkg) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream z = new ZipOutputStream(out)) {
            File[] files = new File(DIR, "h5/" + pkg).listFiles();
            if (files == null) throw new IOException("no package " + pkg);
            for (File f : files) {
                ZipEntry e = new ZipEntry(f.getName());
                e.setTime(0);
                z.putNextEntry(e);
                z.write(Files.readAllBytes(f.toPath()));
                z.closeEntry();
            }
        }
        return out.toByteArray();
    }

    private static String multipartField(byte[] in, String field) {
        byte[] b = multipartPart(in, field);
        return b == null ? "file" : new String(b, StandardCharsets.UTF_8);
    }

    /** The content of the form part named field, up to the next boundary (the body's first line); null if there is none. */
    private static byte[] multipartPart(byte[] in, String field) {
        String s = new String(in, StandardCharsets.ISO_8859_1);
        int i = s.indexOf("name=\"" + field + "\"");
        if (i < 0) return null;
        int start = s.indexOf("\r\n\r\n", i) + 4;
        return Arrays.copyOfRange(in, start, s.indexOf("\r\n" + s.substring(0, s.indexOf("\r\n")), start));
    }

    private static JsonObject ok(JsonElement result) {
        JsonObject r = new JsonObject();
        r.addProperty("opFlag", true);
        r.add("serviceResult", result);
        return r;
    }

    private static JsonObject fail(String error) {
        JsonObject r = new JsonObject();
        r.addProperty("opFlag", false);
        r.addProperty("error", error);
        r.addProperty("errorMsg", error);
        return r;
    }

    private static String str(JsonObject o, String k) {
        return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : "";
    }

    public static String md5(String s) {
        return md5(s.getBytes(StandardCharsets.UTF_8));
    }

    private static String md5(byte[] b) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(b)) sb.append(String.format("%02x", x));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int code, byte[] body, String type) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream o = ex.getResponseBody()) {
            o.write(body);
        }
    }
}
