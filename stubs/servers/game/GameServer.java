// Stand-in for the app's promo game server (GameRetrofitInterface through GameApiHelper): a small local
// replacement that serves the shake, battle and super games' terms, prize info, tokens, prize issue,
// battle scores and share and access logs, computed from game-data.json. Payloads are encrypted as
// AesCipher does, with the cipher settings (cutils.* system properties) that the app's native config gets.
package game;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.TimeZone;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

public class GameServer implements HttpHandler {
    static final Gson G = new GsonBuilder().disableHtmlEscaping().create();
    static final TimeZone TZ = TimeZone.getTimeZone("Asia/Bangkok");
    static final String CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";

    static class Coupon { String type, detail, numberValidDate, discountMethodCode; int minPurchase, maxDiscount, discountAmount; }
    static class Point { int pntNo, pntAmt; String pntTypCd, exprDy, exprTyp, exprVal; }
    static class Prize { String prizeNo, przType, grpNo; int priority, wish, stock, limit; boolean special; List<Integer> grades; Coupon coupon; Point point; }
    static class Round { String roundNo, beginDate, endDate, messages; }
    static class Data {
        String promoNo, start, end, launchingMsg, termCond, battleTermCond; int tokenMinutes, lives;
        List<Round> rounds; List<Prize> prizes; Map<String, String> clientMessages, messages;
    }
    static class Token { String member, code, requestDt; String iv = "", key = ""; long expires; boolean used; List<String> salt = new ArrayList<>(), vectors = new ArrayList<>(); }
    static class Player { int life, total, best; String lastPlay; }
    static class Req { String path, base, tokenCode; Map<String, String> q = new HashMap<>(); JsonObject body = new JsonObject(); int status = 200; }

    final HttpServer http;
    final Data d;
    final Random random = new SecureRandom();
    final Map<String, Token> tokens = new LinkedHashMap<>();
    final Map<String, Integer> issued = new HashMap<>();
    final Map<String, Player> players = new HashMap<>();
    final List<JsonObject> accessLogs = new ArrayList<>(), shareLogs = new ArrayList<>();

    public static GameServer start(int port) throws IOException { return new GameServer(port); }

    public static void main(String[] args) throws IOException {
        GameServer s = start(Integer.getInteger("game.port", 18481));
        System.out.println("Game server: http://127.0.0.1:" + s.port() + "/");
    }

    GameServer(int port) throws IOException {
        try (InputStreamReader in = new InputStreamReader(new FileInputStream(System.getProperty("game.data", "stubs/servers/game/game-data.json")), StandardCharsets.UTF_8)) {
            d = G.fromJson(in, Data.class);
        }
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this);
        http.start();
    }

    public int port() { return http.getAddress().getPort(); }

    public void stop() { http.stop(0); }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        Req r = new Req();
        byte[] body;
        String type = "application/json;charset=UTF-8";
        try {
            r.path = ex.getRequestURI().getPath().replaceFirst("^/", "");
            r.base = "http://" + ex.getRequestHeaders().getFirst("Host");
            r.tokenCode = ex.getRequestHeaders().getFirst("TOKEN_CODE");
            String query = ex.getRequestURI().getRawQuery();
            if (query != null) for (String kv : query.split("&")) {
                int e = kv.indexOf('=');
                if (e > 0) r.q.put(URLDecoder.decode(kv.substring(0, e), "UTF-8"), URLDecoder.decode(kv.substring(e + 1), "UTF-8"));
            }
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            try (InputStream in = ex.getRequestBody()) { byte[] b = new byte[4096]; for (int n; (n = in.read(b)) > 0; ) buf.write(b, 0, n); }
            if (buf.size() > 0) r.body = JsonParser.parseString(new String(buf.toByteArray(), StandardCharsets.UTF_8)).getAsJsonObject();
            Object out;
            synchronized (this) { out = route(r); }
            if (out == null) { r.status = 404; out = fail("404", "Not found: " + r.path); }
            if (out instanceof byte[]) { body = (byte[]) out; type = "image/png"; }
            else body = G.toJson((JsonElement) out).getBytes(StandardCharsets.UTF_8);
        } catch (Exception e) {
            r.status = r.status == 200 ? 500 : r.status;
            body = G.toJson(fail(String.valueOf(r.status), String.valueOf(e))).getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().add("Content-Type", type);
        ex.sendResponseHeaders(r.status, body.length == 0 ? -1 : body.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(body); }
    }

    Object route(Req r) throws Exception {
        if (r.path.startsWith("img/")) return png(r.path.substring(4));
        switch (r.path) {
            case "getTermCond": return o("termCond", d.termCond);
            case "battle/getTermCond": return ok(o("termCond", d.battleTermCond));
            case "promo/shakePoint/messages": return ok(o("object", G.toJsonTree(d.messages)));
            case "getPrizeInfo": return sealed(prizeInfo(r, r.q.get("memberNo")), prop("key"), prop("iv"));
            case "getToken": return token(r);
            case "issuePrizeShake": return issue(r);
            case "battle/getUserStatus": {
                String member = r.q.get("memberNo");
                if (member == null || member.isEmpty()) return sealed(fail("1001", "Please log in to play."), prop("key"), prop("iv"));
                Player p = player(member);
                return sealed(ok(o("memberNo", member, "life", String.valueOf(p.life), "totalScore", String.valueOf(p.total), "lastPlayDate", p.lastPlay)), prop("key"), prop("iv"));
            }
            case "battle/getGameInfo": return sealed(ok(o("roundList", G.toJsonTree(d.rounds))), prop("key"), prop("iv"));
            case "battle/submitScore": return submit(r);
            case "insertAccessLog": {
                if (str(r.body, "eventName").isEmpty()) return bad(r, "eventName is required");
                r.body.addProperty("time", now());
                accessLogs.add(r.body);
                return ok(o("logCount", accessLogs.size()));
            }
            case "insertSharedLog": {
                if (str(r.body, "memberNo").isEmpty() || str(r.body, "channelType").isEmpty()) return bad(r, "memberNo and channelType are required");
                r.body.addProperty("time", now());
                shareLogs.add(r.body);
                return ok(o("shareCount", shareLogs.size()));
            }
            default: return null;
        }
    }

    // ---------------------------------------------------------------- games

    JsonObject prizeInfo(Req r, String member) {
        JsonArray list = new JsonArray();
        for (Prize p : d.prizes) {
            JsonObject j = o("prizeNo", p.prizeNo, "przType", p.przType, "grpNo", p.grpNo, "przPriorityNo", p.priority, "przImageUrl", r.base + "/img/" + p.prizeNo + ".png",
                    "wishCount", String.valueOf(p.wish), "special", p.special, "stocks", p.stock, "issueLimitLeft", left(member, p), "przBuyerGradeTypes", p.grades,
                    "etc", o("couponImg", r.base + "/img/" + p.prizeNo + "_coupon.png", "congratImg", r.base + "/img/" + p.prizeNo + "_congrat.png", "gamePlayImg", r.base + "/img/" + p.prizeNo + "_play.png"));
            if (p.coupon != null) {
                JsonObject c = G.toJsonTree(p.coupon).getAsJsonObject();
                c.addProperty("couponStocks", p.stock);
                c.addProperty("startValidDate", fmt("yyyy/MM/dd").format(new Date()));
                c.addProperty("endValidDate", fmt("yyyy/MM/dd").format(validUntil(p)));
                j.add("coupon", c);
            }
            if (p.point != null) j.add("point", G.toJsonTree(p.point));
            list.add(j);
        }
        Date start = date(d.start), end = date(d.end), now = new Date();
        return ok(o("promoNo", d.promoNo, "promoStatusCd", now.before(start) ? "READY" : now.after(end) ? "END" : "ING",
                "promoStartDateTime", fmt("yyyy/MM/dd HH:mm:ss").format(start), "promoEndDateTime", fmt("yyyy/MM/dd HH:mm:ss").format(end),
                "promoServerTime", fmt("yyyy/MM/dd HH:mm:ss").format(now), "isLaunchingYN", launching() ? "Y" : "N", "isLaunchingMsg", d.launchingMsg,
                "promoUrl", "elevenstth://openpromotion/" + d.promoNo, "bgnTime", fmt("HH:mm").format(start), "endTime", fmt("HH:mm").format(end),
                "prizeLists", list, "clientMessages", G.toJsonTree(d.clientMessages)));
    }

    /**
     * One token serves the three games: a code, the salt positions of the prize issue's cipher (8 for the IV, as
     * AesCipher.decodePrefix reads them, then 16 for the key; an AES IV of 8 characters needs two-byte ones) and
     * the battle score vectors.
     */
    Object token(Req r) throws Exception {
        JsonObject b = JsonParser.parseString(decrypt(str(r.body, "data"), prop("key"), prop("iv"))).getAsJsonObject();
        String member = str(b, "memberNo"), salt = prop("salt");
        if (member.isEmpty()) return sealed(fail("1001", "Please log in to play."), prop("key"), prop("iv"));
        Token t = new Token();
        t.member = member;
        t.code = UUID.randomUUID().toString().replace("-", "");
        t.requestDt = now();
        t.expires = System.currentTimeMillis() + d.tokenMinutes * 60000L;
        for (int i = 0; i < 24; i++) {
            int k = random.nextInt(salt.length());
            t.salt.add(String.format("%02x", k));
            if (i < 8) t.iv += salt.charAt(k); else t.key += salt.charAt(k);
        }
        for (int i = 0; i < 4; i++) {
            StringBuilder v = new StringBuilder();
            while (v.length() < 16) v.append(CHARS.charAt(random.nextInt(CHARS.length())));
            t.vectors.add(v.toString());
        }
        tokens.put(t.code, t);
        return sealed(ok(o("memberNo", member, "tokenId", String.valueOf(tokens.size()), "tokenCode", t.code, "token", t.code, "requestDt", t.requestDt, "createDate", t.requestDt,
                "expiredDt", fmt("yyyy-MM-dd HH:mm:ss").format(new Date(t.expires)), "salt", t.salt, "vectors", t.vectors)), prop("key"), prop("iv"));
    }

    /** The shake and super games' prize issue: the body is sealed with the token's salts, and so is the answer. */
    Object issue(Req r) throws Exception {
        Token t = r.tokenCode == null ? null : tokens.get(r.tokenCode);
        if (t == null) return bad(r, "Unknown TOKEN_CODE");
        JsonObject b = JsonParser.parseString(decrypt(str(r.body, "data"), t.key, t.iv)).getAsJsonObject();
        String member = str(b, "memberNo"), prizeNo = str(b, "prizeNo");
        int shakes = b.has("shakeCount") ? b.get("shakeCount").getAsInt() : 0;
        Prize p = null;
        for (Prize x : d.prizes) if (x.prizeNo.equals(prizeNo) && String.valueOf(x.priority).equals(str(b, "priority"))) p = x;
        JsonObject answer;
        if (t.used || t.expires < System.currentTimeMillis() || !t.requestDt.equals(str(b, "reqDateTime"))) answer = fail("1002", "Your game session has expired. Please play again.");
        else if (!t.member.equals(member)) answer = fail("1003", "This game session belongs to another member.");
        else if (!launching() || !d.promoNo.equals(str(b, "promoNo"))) answer = fail("1004", d.launchingMsg);
        else if (p == null) answer = fail("1005", "This prize is not in the promotion.");
        else if (shakes < p.wish) answer = fail("1006", d.clientMessages.get("notReachScore"));
        else if (p.stock <= 0) answer = fail("7777", d.clientMessages.get("reachCouponLimit"));
        else if (left(member, p) <= 0) answer = fail("1007", d.clientMessages.get("reachLimit"));
        else {
            p.stock--;
            issued.merge(member + "/" + p.prizeNo, 1, Integer::sum);
            String detail = p.coupon != null ? p.coupon.detail.replaceAll("<[^>]+>", "") : p.point.pntAmt + " points";
            String where = p.coupon != null ? "Your coupon is in My Coupons until " + fmt("d MMM yyyy").format(validUntil(p)) + "." : "Your points are in My Points.";
            List<String> details = new ArrayList<>();
            details.add("Congratulations!");
            details.add(detail);
            details.add("You scored " + shakes + " and won " + detail + ".<br>" + where);
            answer = ok(o("przNo", p.prizeNo, "przDetail", detail, "przType", p.przType, "przRemain", String.valueOf(p.stock),
                    "minPurchase", p.coupon == null ? null : String.valueOf(p.coupon.minPurchase), "maxDiscount", p.coupon == null ? null : String.valueOf(p.coupon.maxDiscount),
                    "successDetails", details, "successDetail1", details.get(0), "successDetail2", details.get(1), "successDetail3", details.get(2)));
        }
        t.used = true;
        return sealed(answer, t.key, t.iv);
    }

    /** A battle score comes sealed with one of the token's vectors, its first 4 characters before the text and the rest after. */
    Object submit(Req r) throws Exception {
        String data = str(r.body, "data");
        for (Token t : tokens.values()) {
            for (String v : t.vectors) {
                if (t.used || !data.startsWith(v.substring(0, 4)) || !data.endsWith(v.substring(4))) continue;
                JsonObject b;
                try {
                    b = JsonParser.parseString(decrypt(data.substring(4, data.length() - v.length() + 4), prop("key"), v)).getAsJsonObject();
                } catch (GeneralSecurityException | RuntimeException e) {
                    continue;
                }
                if (!t.code.equals(str(b, "token"))) continue;
                t.used = true;
                Player p = player(str(b, "memberNo"));
                JsonObject answer;
                if (t.expires < System.currentTimeMillis()) answer = fail("1002", "Your game session has expired. Please play again.");
                else if (!t.member.equals(str(b, "memberNo"))) answer = fail("1003", "This game session belongs to another member.");
                else if (p.life <= 0) answer = fail("2001", "You have no lives left.");
                else {
                    int score = b.get("score").getAsInt(), high = 0;
                    p.life--;
                    p.total += score;
                    p.best = Math.max(p.best, score);
                    p.lastPlay = now();
                    for (Player x : players.values()) high = Math.max(high, x.best);
                    answer = ok(o("memberNo", t.member, "life", String.valueOf(p.life), "totalScore", String.valueOf(p.total), "lastPlayDate", p.lastPlay, "globalHighScore", String.valueOf(high)));
                }
                return sealed(answer, prop("key"), v);
            }
        }
        return bad(r, "No game session matches this score");
    }

    Player player(String member) {
        return players.computeIfAbsent(member, m -> { Player p = new Player(); p.life = d.lives; return p; });
    }

    int left(String member, Prize p) { return member == null || member.isEmpty() ? p.limit : p.limit - issued.getOrDefault(member + "/" + p.prizeNo, 0); }

    boolean launching() { Date n = new Date(); return !n.before(date(d.start)) && !n.after(date(d.end)); }

    Date validUntil(Prize p) { return new Date(System.currentTimeMillis() + Long.parseLong(p.coupon.numberValidDate) * 86400000L); }

    // ---------------------------------------------------------------- cipher, JSON and images

    static String prop(String name) { return System.getProperty("cutils." + name, ""); }

    /** As AesCipher: the platform charset, the settings' algorithms, Base64 text. */
    static Cipher cipher(int mode, String key, String iv) throws GeneralSecurityException {
        Cipher c = Cipher.getInstance(prop("encryptionAlgorithm"));
        c.init(mode, new SecretKeySpec(key.getBytes(), prop("algorithm")), new IvParameterSpec(iv.getBytes()));
        return c;
    }

    static String decrypt(String data, String key, String iv) throws GeneralSecurityException {
        return new String(cipher(Cipher.DECRYPT_MODE, key, iv).doFinal(Base64.getMimeDecoder().decode(data)));
    }

    static JsonObject sealed(JsonObject answer, String key, String iv) throws GeneralSecurityException {
        return o("data", Base64.getEncoder().encodeToString(cipher(Cipher.ENCRYPT_MODE, key, iv).doFinal(G.toJson(answer).getBytes())));
    }

    static JsonObject o(Object... kv) {
        JsonObject j = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2)
            if (kv[i + 1] != null) j.add((String) kv[i], kv[i + 1] instanceof JsonElement ? (JsonElement) kv[i + 1] : G.toJsonTree(kv[i + 1]));
        return j;
    }

    static JsonObject ok(JsonObject j) { return status(j, "SUCCESS", "0000", ""); }

    static JsonObject fail(String code, String msg) { return status(new JsonObject(), "FAIL", code, msg); }

    static JsonObject status(JsonObject j, String status, String code, String msg) {
        j.addProperty("status", status);
        j.addProperty("msg", status);
        j.addProperty("errorCode", code);
        j.addProperty("errorMsg", msg);
        j.addProperty("currentTime", now());
        return j;
    }

    static JsonObject bad(Req r, String msg) { r.status = 400; return fail("400", msg); }

    static String str(JsonObject j, String k) { return j.has(k) && !j.get(k).isJsonNull() ? j.get(k).getAsString() : ""; }

    static SimpleDateFormat fmt(String f) { SimpleDateFormat s = new SimpleDateFormat(f, Locale.US); s.setTimeZone(TZ); return s; }

    static String now() { return fmt("yyyy-MM-dd HH:mm:ss").format(new Date()); }

    static Date date(String s) { try { return fmt("yyyy-MM-dd HH:mm:ss").parse(s); } catch (ParseException e) { throw new IllegalArgumentException(s); } }

    static byte[] png(String name) throws IOException {
        BufferedImage image = new BufferedImage(160, 160, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(name.hashCode() | 0x404040));
        g.fillRect(0, 0, 160, 160);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
