// Stand-in for the app's shop API server: a small local replacement that serves the shop API
// (RetrofitInterface under /api/), the web pages the preload points at, and product images,
// computed from shop-data.json.
package shop;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.UUID;
import java.util.stream.Collectors;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public class ShopServer implements HttpHandler {
    static final Gson G = new GsonBuilder().disableHtmlEscaping().create();
    static final TimeZone TZ = TimeZone.getTimeZone("Asia/Bangkok");
    static final String SEP = "\u220f";
    static final String[][] SORTS = {{"POP", "Popular"}, {"NEW", "Newest"}, {"LOW", "Lowest price"}, {"HIGH", "Highest price"}, {"REVIEW", "Most reviews"}};
    static final String[][] SHIP = {{"", "All"}, {"FREE", "Free shipping"}, {"LOCAL", "Ships from Thailand"}, {"OVERSEA", "Overseas shipping"}};

    static class Cat { int no, meta, level; String name; List<Cat> children = new ArrayList<>(); transient Cat parent; }
    static class Meta { int no; String name; }
    static class Seller { long memNo; String homeNo, name, province; int satisfaction; boolean power; }
    static class Member { String memNo, email, password, name, grade; boolean minor; int coupons, points; }
    static class Val { String name; int stock, add; }
    static class Opt { String name; List<Val> values; }
    static class Review { String member, text, date, option; int star; boolean photo; }
    static class Qna { String member, type, subject, content, date, answer; boolean secret; }
    static class Deal { String start, end; int qty, sold; }
    static class Prd {
        int no, ctgr, price, salePrice, sold, stock, point, limit; long seller; String name, brand, date;
        boolean freeShipping, oversea, adult, freeInstallment, cod;
        Map<String, String> attrs = new TreeMap<>(), info = new LinkedHashMap<>();
        List<Opt> options = new ArrayList<>(); List<String> inputs = new ArrayList<>();
        List<Review> reviews = new ArrayList<>(); List<Qna> qna = new ArrayList<>(); Deal deal;
    }
    static class Banner { String title, image, link, text, color, name, start, end; }
    static class Event { int id; String title, text, start, end; List<Integer> products = new ArrayList<>(); }
    static class Ad { String id, text, start, end, link, btnType, btnPos; }
    static class Push { String msgId, msgType, title, message, link, image; }
    static class Winner { int event; String member, prize; }
    static class Data {
        String callCenterTel; Map<String, String> provinces; List<Meta> metas; List<Cat> categories; List<Seller> sellers;
        List<Member> members; List<Prd> products; Map<String, List<Banner>> banners; List<Event> events; List<Winner> winners;
        List<Ad> ads; List<Banner> intro; List<Push> pushes; Map<String, Integer> keywords; List<Banner> services, myPage;
    }
    static class Line { int prd, qty; int[] idx; String input = ""; }
    static class Order { int no; String memNo, date; List<Line> lines; boolean paid, fromCart; }
    static class Device { String pushKey = "", model, name, osVersion, appVersion, extras, memNo; boolean agree, autoLogin; }
    static class Bad extends Exception { Bad(String m) { super(m); } }

    static class Req {
        String method, path, host, base; Member m; boolean keep;
        Map<String, String> p = new LinkedHashMap<>(), cookies = new HashMap<>(), outHeaders = new LinkedHashMap<>();
        int status = 200;
        String p(String k, String def) { String v = p.get(k); return v == null || v.isEmpty() ? def : v; }
        int i(String k, int def) { long v = num(p(k, "")); return v < 0 ? def : (int) v; }
    }

    final HttpServer http;
    final Data d;
    final int latestVersion = Integer.getInteger("shop.appVersion", 239), minVersion = Integer.getInteger("shop.minAppVersion", 239);
    final Map<Integer, Cat> cats = new HashMap<>();
    final Map<Integer, Prd> prds = new LinkedHashMap<>();
    final Map<String, Member> sessions = new HashMap<>();
    final Set<String> kept = new HashSet<>();
    final Map<String, List<Line>> carts = new HashMap<>();
    final Map<String, LinkedHashSet<Integer>> wishes = new HashMap<>();
    final Map<String, LinkedHashSet<Long>> stores = new HashMap<>();
    final Map<String, LinkedList<Integer>> recent = new HashMap<>();
    final Map<String, Device> devices = new HashMap<>();
    final Map<Integer, Order> orders = new LinkedHashMap<>();
    final List<JsonObject> shakeLogs = new ArrayList<>();
    final Map<String, Integer> keywords;

    public static ShopServer start(int port) throws IOException { return new ShopServer(port); }

    public static void main(String[] args) throws IOException {
        ShopServer s = start(Integer.getInteger("shop.port", 18480));
        System.out.println("Shop server: http://127.0.0.1:" + s.port() + "/api/");
    }

    ShopServer(int port) throws IOException {
        File f = new File(System.getProperty("shop.data", "stubs/servers/shop/shop-data.json"));
        try (InputStreamReader in = new InputStreamReader(new FileInputStream(f), StandardCharsets.UTF_8)) { d = G.fromJson(in, Data.class); }
        for (Cat c : d.categories) index(c, null, 1);
        for (Prd p : d.products) prds.put(p.no, p);
        keywords = new HashMap<>(d.keywords);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this);
        http.start();
    }

    void index(Cat c, Cat parent, int level) {
        c.parent = parent; c.level = level;
        if (parent != null) c.meta = parent.meta;
        cats.put(c.no, c);
        for (Cat k : c.children) index(k, c, level + 1);
    }

    public int port() { return http.getAddress().getPort(); }

    public void stop() { http.stop(0); }

    // ---------------------------------------------------------------- HTTP plumbing

    @Override
    public void handle(HttpExchange ex) throws IOException {
        Req r = new Req();
        byte[] body;
        String type = "application/json;charset=UTF-8";
        try {
            parse(ex, r);
            Object out;
            synchronized (this) { out = route(r); }
            if (out == null) { r.status = 404; out = fail(404, "Not found: " + r.path); }
            if (out instanceof byte[]) { body = (byte[]) out; type = "image/png"; }
            else if (out instanceof String) { body = ((String) out).getBytes(StandardCharsets.UTF_8); type = "text/html;charset=UTF-8"; }
            else body = G.toJson((JsonElement) out).getBytes(StandardCharsets.UTF_8);
        } catch (Exception e) {
            r.status = 500;
            body = G.toJson(fail(500, String.valueOf(e))).getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().add("Content-Type", type);
        for (Map.Entry<String, String> h : r.outHeaders.entrySet()) ex.getResponseHeaders().add(h.getKey(), h.getValue());
        ex.sendResponseHeaders(r.status, body.length == 0 ? -1 : body.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(body); }
    }

    void parse(HttpExchange ex, Req r) throws IOException {
        r.method = ex.getRequestMethod();
        r.path = ex.getRequestURI().getPath();
        r.host = ex.getRequestHeaders().getFirst("Host");
        if (r.host == null) r.host = "127.0.0.1:" + port();
        r.base = "http://" + r.host;
        form(ex.getRequestURI().getRawQuery(), r.p);
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        try (InputStream in = ex.getRequestBody()) { byte[] b = new byte[4096]; for (int n; (n = in.read(b)) > 0; ) buf.write(b, 0, n); }
        if (buf.size() > 0) form(new String(buf.toByteArray(), StandardCharsets.UTF_8), r.p);
        for (String h : ex.getRequestHeaders().getOrDefault("Cookie", Collections.<String>emptyList()))
            for (String c : h.split(";")) { int e = c.indexOf('='); if (e > 0) r.cookies.put(c.substring(0, e).trim(), c.substring(e + 1).trim()); }
        r.m = sessions.get(r.cookies.get("JSESSIONID"));
        r.keep = kept.contains(r.cookies.get("JSESSIONID"));
    }

    static void form(String s, Map<String, String> into) throws UnsupportedEncodingException {
        if (s == null) return;
        for (String kv : s.split("&")) {
            int e = kv.indexOf('=');
            if (kv.isEmpty()) continue;
            String k = URLDecoder.decode(e < 0 ? kv : kv.substring(0, e), "UTF-8"), v = e < 0 ? "" : URLDecoder.decode(kv.substring(e + 1), "UTF-8");
            if (!into.containsKey(k)) into.put(k, v);
        }
    }

    Object route(Req r) throws Exception {
        if (r.path.startsWith("/api/")) return api(r, r.path.substring(5));
        if (r.path.equals("/login/performNativeLogin.do")) return nativeLogin(r);
        if (r.path.startsWith("/img/")) return png(r.path.substring(5));
        return web(r, r.path);
    }

    Object api(Req r, String path) throws Exception {
        switch (path) {
            case "main/getAppPreloadData.do": case "main/getAppPreloadDataGen.do": return preload(r);
            case "main/getTabDataJson.do": return homeTab(r);
            case "main/getBestItemWithPageNo": return bestItems(r);
            case "main/getShockingDealCategory": return deals(r);
            case "main/getEventData.do": return eventTab(r);
            case "main/getAppSideMenu.do": return ok(req(r), o("bigCategoryList", bigCategoryList(r), "bigCategoryListCount", d.metas.size() + d.categories.size(),
                    "categoryUrl", r.base + "/api/category/getBigCategoryJson.do", "sideServiceList", services(r, d.services), "sideServiceListCount", d.services.size()));
            case "main/getCartCount": return o("status", "200", "message", "OK", "entries", o("cartCount", cart(r).size()));
            case "main/getCartInfo": return o("cnt", cart(r).size(), "prdList", cart(r).stream().map(l -> String.valueOf(l.prd)).distinct().collect(Collectors.toList()), "bunchPrdList", new JsonArray());
            case "main/inAppPop.do": return ok(req(r), o("inAppPopList", ads(r)));
            case "mypage/getAppMyPage.do": return myPage(r);
            case "device/getMemberInfoData.do": return ok(req(r), o("memberInfo", memberInfo(r.m, r.keep), "cookiess", o("JSESSIONID", r.cookies.get("JSESSIONID"), "EL_MOBILE_LANG", r.p("lang", ""))));
            case "category/getBigCategoryJson.do": return ok(req(r), o("bigCategoryList", bigCategoryList(r), "bigCategoryListCount", d.metas.size() + d.categories.size()));
            case "category/getMiddleCategoryJson.do": return middleCategories(r, cats.get(r.i("dispCtgrNo", -1)));
            case "category/getSmallCategoryJson.do": return smallCategories(r, cats.get(r.i("dispMiddleCtgrNo", -1)));
            case "category/getProductListJson.do": return productList(r, false);
            case "search/getSearchProductList.do": return productList(r, true);
            case "search/getTopKeyword.do": return topKeywords(r);
            case "search/getSearchAutoComplete.do": return autoComplete(r);
            case "product/getProductDetail.do": return productDetail(r);
            case "product/getProductDetailReviewList.do": return reviews(r);
            case "product/getProductDetailQnAList.do": return qnaList(r);
            case "product/getProductOptionInfo.do": return optionInfo(r);
            case "product/getProductDetailSubOptionList.do": return subOptions(r);
            case "product/getCartAddResult.do": return addToCart(r);
            case "product/justOrderProduct.do": return buyNow(r);
            case "product/interestProductTransit.do": return addWish(r);
            case "product/insertPopStore.do": return addStore(r);
            case "push/key.do": return push(r, true);
            case "push/set.do": return push(r, false);
            case "push/noticeInfo.do": return noticeInfo(r);
            case "checkUpdate.do": {
                int v = r.i("appVer", 0);
                int type = v < minVersion ? 1 : v < latestVersion ? 2 : 0;
                return o("updateType", type, "version", String.valueOf(latestVersion), "msg", type == 0 ? "You have the latest version." : "Version " + latestVersion + " is available.");
            }
            case "shake/log.do": {
                JsonObject log = o("deviceId", r.p("deviceId", ""), "brand", r.p("brand", ""), "model", r.p("model", ""), "maxG", r.p("maxG", ""), "avgG", r.p("avgG", ""), "shakeCount", r.p("shakeCount", ""), "time", now());
                shakeLogs.add(log);
                return ok(req(r), o("logCount", shakeLogs.size()));
            }
            default: return null;
        }
    }

    // ---------------------------------------------------------------- JSON helpers

    static JsonObject o(Object... kv) {
        JsonObject j = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2)
            if (kv[i + 1] != null) j.add((String) kv[i], kv[i + 1] instanceof JsonElement ? (JsonElement) kv[i + 1] : G.toJsonTree(kv[i + 1]));
        return j;
    }

    static JsonObject ok(JsonObject req, JsonObject res) { return o("request", req, "response", res, "status", o("code", 200, "message", "OK")); }

    static JsonObject fail(int code, String msg) { return o("status", o("code", code, "message", msg)); }

    static JsonObject req(Req r) { return o("appWidth", r.i("appWidth", 0)); }

    /** A whole number, or -1 when the text is not one. */
    static long num(String s) { try { return Long.parseLong(s.trim()); } catch (NumberFormatException e) { return -1; } }

    static String yn(boolean b) { return b ? "Y" : "N"; }

    static String money(long v) { return String.format(Locale.US, "%,d", v); }

    static String enc(String s) { try { return URLEncoder.encode(s, "UTF-8"); } catch (UnsupportedEncodingException e) { throw new IllegalStateException(e); } }

    static String slug(String s) { return s.toLowerCase(Locale.US).replaceAll("[^a-z0-9]+", "-").replaceAll("(^-|-$)", ""); }

    static SimpleDateFormat fmt(String f) { SimpleDateFormat s = new SimpleDateFormat(f, Locale.US); s.setTimeZone(TZ); return s; }

    static String now() { return fmt("yyyy-MM-dd HH:mm:ss").format(new Date()); }

    static Date date(String s) {
        try { return fmt(s.length() > 10 ? "yyyy-MM-dd HH:mm:ss" : "yyyy-MM-dd").parse(s); } catch (ParseException e) { throw new IllegalArgumentException(s); }
    }

    static boolean current(String start, String end) { Date n = new Date(); return !n.before(date(start)) && !n.after(date(end)); }

    String img(Req r, String name) { return r.base + "/img/" + name + ".png"; }

    String prdImg(Req r, Prd p, int i) { return img(r, "p" + p.no + "_" + i); }

    String prdUrl(Req r, Prd p) { return r.base + "/productdetail/" + slug(p.name) + "-" + p.no; }

    String detailApi(Req r, Prd p) { return r.base + "/api/product/getProductDetail.do?prdNo=" + p.no; }

    String listApi(Req r, int ctgr) { return r.base + "/api/category/getProductListJson.do?dispCtgrNo=" + ctgr; }

    String searchApi(Req r, String kwd) { return r.base + "/api/search/getSearchProductList.do?kwd=" + enc(kwd); }

    String ctgrApi(Req r, Cat c) {
        if (c == null) return r.base + "/api/category/getBigCategoryJson.do";
        return c.level == 1 ? r.base + "/api/category/getMiddleCategoryJson.do?dispCtgrNo=" + c.no : r.base + "/api/category/getSmallCategoryJson.do?dispMiddleCtgrNo=" + c.no;
    }

    String pageUrl(Req r, String page) {
        if (page.equals("cart")) return r.base + "/cart/cartList.do";
        if (page.equals("pc")) return r.base + "/common/connectPcWeb.do";
        return r.base + "/m/" + page;
    }

    /** Resolves a link of the data file ("product:1001", "category:10", "list:1010", ...) to what the app opens. */
    String link(Req r, String spec) {
        int c = spec.indexOf(':');
        String kind = spec.substring(0, c), v = spec.substring(c + 1);
        switch (kind) {
            case "product": return prdUrl(r, prds.get(Integer.parseInt(v)));
            case "category": return "app://gocategory/" + enc(ctgrApi(r, cats.get(Integer.parseInt(v))));
            case "list": return "app://golistproduct/" + enc(listApi(r, Integer.parseInt(v)));
            case "search": return "app://golistproduct/" + enc(searchApi(r, v));
            case "tab": return "elevenstth://opentab/" + v;
            case "promo": return "elevenstth://openpromotion/" + v;
            case "event": return r.base + "/m/event?id=" + v;
            default: return pageUrl(r, v);
        }
    }

    JsonObject banner(Req r, String title, String image, String link, String extra) {
        String l = link(r, link);
        return o("title", title, "bnnrImage", img(r, image), "sBnnrImage", img(r, image + "_s"), "bnnrLink", l, "sBnnrLink", l, "extraText", extra);
    }

    List<JsonObject> banners(Req r, String kind) {
        return d.banners.getOrDefault(kind, Collections.<Banner>emptyList()).stream().map(b -> banner(r, b.title, b.image, b.link, b.color != null ? b.color : b.text)).collect(Collectors.toList());
    }

    List<JsonObject> services(Req r, List<Banner> list) {
        return list.stream().map(b -> o("dispObjNm", b.title, "dispObjLnkUrl", link(r, b.link))).collect(Collectors.toList());
    }

    static <T> List<T> page(List<T> all, int pageNo, int size) {
        int from = Math.max(0, (pageNo - 1) * size);
        return from >= all.size() ? new ArrayList<T>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    // ---------------------------------------------------------------- product facts

    Seller seller(Prd p) { return d.sellers.stream().filter(s -> s.memNo == p.seller).findFirst().orElse(null); }

    Cat cat(Prd p, int level) { Cat c = cats.get(p.ctgr); while (c != null && c.level > level) c = c.parent; return c; }

    boolean inCat(Prd p, int no) { for (Cat c = cats.get(p.ctgr); c != null; c = c.parent) if (c.no == no) return true; return false; }

    Meta meta(int no) { return d.metas.stream().filter(m -> m.no == no).findFirst().orElse(null); }

    int dc(Prd p) { return p.price == 0 ? 0 : Math.round((p.price - p.salePrice) * 100f / p.price); }

    int star(Prd p) { return p.reviews.isEmpty() ? 0 : Math.round((float) p.reviews.stream().mapToInt(x -> x.star).sum() / p.reviews.size()); }

    boolean dealOn(Prd p) { return p.deal != null && current(p.deal.start, p.deal.end); }

    boolean dealOut(Prd p) { return p.deal.sold >= p.deal.qty || bestStock(p) == 0; }

    /** Stock of one option combination: the smallest stock of its chosen values. */
    int stock(Prd p, int[] idx) {
        if (p.options.isEmpty()) return p.stock;
        int s = Integer.MAX_VALUE;
        for (int l = 0; l < idx.length; l++) s = Math.min(s, p.options.get(l).values.get(idx[l]).stock);
        return s;
    }

    int bestStock(Prd p) {
        if (p.options.isEmpty()) return p.stock;
        return p.options.stream().mapToInt(o -> o.values.stream().mapToInt(v -> v.stock).max().orElse(0)).min().orElse(0);
    }

    String statusCd(Prd p) { return bestStock(p) > 0 ? "103" : "104"; }

    int unitPrice(Prd p, int[] idx) { int v = p.salePrice; for (int l = 0; l < idx.length; l++) v += p.options.get(l).values.get(idx[l]).add; return v; }

    String optName(Prd p, Line l) {
        List<String> parts = new ArrayList<>();
        for (int i = 0; i < l.idx.length; i++) parts.add(p.options.get(i).values.get(l.idx[i]).name);
        if (!l.input.isEmpty()) parts.add(l.input);
        return String.join(" / ", parts);
    }

    List<Prd> visible() { return new ArrayList<>(prds.values()); }

    // ---------------------------------------------------------------- members and sessions

    Member member(String email) { return d.members.stream().filter(m -> m.email.equalsIgnoreCase(email)).findFirst().orElse(null); }

    JsonObject memberInfo(Member m, boolean autoLogin) {
        if (m == null) return o("isAuthYn", "N", "isAutoLoginYn", "N", "isMinorYn", "Y", "memID", "", "name", "");
        return o("isAuthYn", "Y", "isAutoLoginYn", yn(autoLogin), "isMinorYn", yn(m.minor), "memID", m.email, "memNo", m.memNo, "name", m.name, "buyerGrade", m.grade);
    }

    String login(Req r, Member m, boolean keep) {
        String sid = UUID.randomUUID().toString().replace("-", "");
        sessions.put(sid, m);
        if (keep) kept.add(sid);
        r.outHeaders.put("Set-Cookie", "JSESSIONID=" + sid + "; Path=/" + (keep ? "; Max-Age=2592000" : ""));
        r.m = m;
        r.keep = keep;
        return sid;
    }

    Object nativeLogin(Req r) {
        String method = r.p("method", "");
        if (!method.equals("login")) return o("code", 400, "message", "Signing in with " + method + " is not available. Please use your e-mail and password.");
        Member m = member(r.p("email", ""));
        if (m == null || !m.password.equals(r.p("ordScrtNO", ""))) return o("code", 401, "message", "The e-mail or password is incorrect.");
        boolean keep = r.p("keepLOGIN", "off").equals("on");
        login(r, m, keep);
        JsonObject e = memberInfo(m, keep);
        return o("code", 200, "message", "Welcome back, " + m.name + ".", "entries", e);
    }

    String who(Req r) { return r.m != null ? r.m.memNo : "dev:" + r.p("deviceId", ""); }

    List<Line> cart(Req r) { return r.m == null ? new ArrayList<Line>() : carts.computeIfAbsent(r.m.memNo, k -> new ArrayList<>()); }

    // ---------------------------------------------------------------- preload, tabs, menus

    JsonArray bigCategoryList(Req r) {
        JsonArray a = new JsonArray();
        int rank = 0;
        for (Meta m : d.metas) {
            a.add(o("ctgrNo", m.no, "ctgrNm", m.name, "ctgrLv", 1, "ctgrGrpCd", "G" + m.no, "ctgrCd", "M" + m.no, "ctgrKindCd", "01", "dispRnk", ++rank, "hgCtgrNo", 0,
                    "imgIconUrl", img(r, "meta_" + m.no), "ctgrAPIUrl", ctgrApi(r, null)));
            for (Cat c : d.categories) if (c.meta == m.no)
                a.add(o("ctgrNo", c.no, "ctgrNm", c.name, "ctgrLv", 2, "ctgrGrpCd", "G" + m.no, "ctgrCd", "B" + c.no, "ctgrKindCd", "02", "dispRnk", ++rank, "hgCtgrNo", m.no,
                        "ctgrRefNo", c.no, "imgIconUrl", img(r, "ctgr_" + c.no), "ctgrAPIUrl", ctgrApi(r, c)));
        }
        return a;
    }

    List<JsonObject> metaInfo(Req r) {
        List<JsonObject> l = new ArrayList<>();
        l.add(o("mtCtgrNo", "0", "mtCtgrNM", "All", "mtImgUrl", img(r, "meta_0"), "mtImgPressUrl", img(r, "meta_0_on"), "order", "0"));
        for (Meta m : d.metas) l.add(o("mtCtgrNo", String.valueOf(m.no), "mtCtgrNM", m.name, "mtImgUrl", img(r, "meta_" + m.no), "mtImgPressUrl", img(r, "meta_" + m.no + "_on"), "order", String.valueOf(l.size())));
        return l;
    }

    /** The deal and best tabs send the position in bestMetaInfo; 0 is "All". */
    boolean inMetaIndex(Prd p, int idx) { return idx <= 0 || idx > d.metas.size() || cat(p, 1).meta == d.metas.get(idx - 1).no; }

    Object preload(Req r) {
        String b = r.base;
        JsonObject links = o("alimiUrl", b + "/m/alimi", "allServiceUrl", b + "/m/services", "benefitUrl", b + "/m/benefit", "cartUrl", b + "/cart/cartList.do",
                "customerUrl", b + "/m/customer", "homeUrl", b + "/", "joinUrl", b + "/member/memberJoinFr.do", "loginUrl", b + "/login/loginForm.do",
                "logoutUrl", b + "/login/logout.do", "pcHomeUrl", b + "/common/connectPcWeb.do", "privacyPolicyUrl", b + "/m/privacy",
                "recentlyViewUrl", b + "/m/recent", "serviceUsageUrl", b + "/m/terms", "winnerUrl", b + "/m/winners", "wishListUrl", b + "/m/wishlist");
        JsonObject api = o("apiHomeUrl", b + "/api/main/getTabDataJson.do?tabName=homeTab", "categoryPrdList", b + "/api/category/getProductListJson.do?",
                "categoryUrl", ctgrApi(r, null), "searchUrl", b + "/api/search/getSearchProductList.do?", "sideMenuApiUrl", b + "/api/main/getAppSideMenu.do");
        String[][] tabs = {{"home", "Home"}, {"deals", "Deals"}, {"best", "Best"}, {"events", "Events"}};
        JsonArray tabArr = new JsonArray();
        for (int i = 0; i < tabs.length; i++) tabArr.add(o("index", i, "name", tabs[i][0], "title", tabs[i][1], "url", b + "/#" + (i + 1)));
        List<JsonObject> intro = d.intro.stream().filter(i -> current(i.start, i.end))
                .map(i -> o("name", i.name, "image", img(r, i.image), "startDate", i.start, "endDate", i.end)).collect(Collectors.toList());
        JsonObject res = o("appMenuLink", links, "appApiLink", api, "addInfo", o("callCenterTel", d.callCenterTel, "iosBackgroundTime", "0"),
                "bestMetaInfo", metaInfo(r), "bigCategoryList", bigCategoryList(r), "bigCategoryListCount", d.metas.size() + d.categories.size(),
                "sideServiceList", services(r, d.services), "sideServiceListCount", d.services.size(), "intro", intro, "inAppPopList", ads(r),
                "memberInfo", memberInfo(r.m, r.keep), "ProcessURL", o("ImgURL", b + "/img/", "MainURL", Arrays.asList(b + "/", b + "/main/showMain.do")),
                "productNativeYn", "Y", "mainTabTitles", tabArr, "featureSwitch", o("prdDtlSmartOptionSwitch", "on"),
                "updateInfo", o("majorVersion", String.valueOf(minVersion), "minorVersion", String.valueOf(latestVersion), "androidUpdateUrl", b + "/m/appUpdate",
                        "iosUpdateUrl", "", "iosmajorVersion", "0", "iosminorVersion", "0"),
                "cachedDynamicPreloadDataLastUpdateTime", now(), "cachedStaticPreloadDataLastUpdateTime", now());
        JsonObject out = ok(req(r), res);
        out.add("cache", o("cacheMinutes", 180));
        return out;
    }

    Object homeTab(Req r) {
        if (!r.p("tabName", "").equals("homeTab")) return fail(404, "Unknown tab " + r.p("tabName", ""));
        String b = r.base;
        List<JsonObject> notice = banners(r, "notice");
        List<JsonObject> ctgrBanners = d.categories.stream().map(c -> banner(r, c.name, "ctgr_" + c.no, "category:" + c.no, meta(c.meta).name)).collect(Collectors.toList());
        List<JsonObject> events = currentEvents().stream().map(e -> eventBanner(r, e)).collect(Collectors.toList());
        JsonObject res = o("noticeBanner", notice.isEmpty() ? null : notice.get(0), "billboardBanners", banners(r, "billboard"), "happyzoneBanners", banners(r, "happyzone"),
                "benefitBanners", banners(r, "benefit"), "exclusiveBanners", banners(r, "exclusive"), "categoryBanners", ctgrBanners, "eventBanners", events,
                "mainDealListJson", page(dealList(r, 0, ""), 1, 6), "bestItemList", page(bestList(0), 1, 10).stream().map(p -> bestItem(r, p)).collect(Collectors.toList()),
                "homeLinkUrl", o("allserviceUrl", b + "/m/services", "benefitInfoUrl", b + "/m/benefit", "customerUrl", b + "/m/customer", "hotSellingUrl", b + "/main/showMain.do#bestitems0",
                        "loginUrl", b + "/login/loginForm.do", "logoutUrl", b + "/login/logout.do", "pcHomeUrl", b + "/common/connectPcWeb.do", "pointTokenUrl", b + "/m/point",
                        "privacyPolicyUrl", b + "/m/privacy", "promotionUrl", b + "/m/promotion", "serviceUsageUrl", b + "/m/terms", "shockingDealsUrl", b + "/main/showMain.do#deals0"),
                "cachedStaticLastUpdateTime", now());
        return ok(new JsonObject(), res);
    }

    List<Prd> bestList(int metaIdx) {
        return visible().stream().filter(p -> inMetaIndex(p, metaIdx)).sorted(Comparator.comparingInt((Prd p) -> -p.sold).thenComparingInt(p -> p.no)).collect(Collectors.toList());
    }

    JsonObject bestItem(Req r, Prd p) {
        return o("prdNo", String.valueOf(p.no), "prdNm", p.name, "img1", prdImg(r, p, 0), "prc1", money(p.price), "prc2", money(p.salePrice), "dis", dc(p), "dealYn", yn(dealOn(p)),
                "minorYN", yn(!p.adult), "url1", prdUrl(r, p), "txt1", p.brand, "satisfyGrade", String.valueOf(star(p)), "isFreeShipping", yn(p.freeShipping),
                "isAppCdtFreeYn", "N", "isOverseaShipping", yn(p.oversea), "freeInstallmentYn", yn(p.freeInstallment));
    }

    Object bestItems(Req r) {
        int pageNo = r.i("pageNum", 1), cnt = r.i("cnt", 20);
        List<Prd> all = bestList(r.i("mtCtgrIdx", 0));
        List<JsonObject> items = page(all, pageNo, cnt).stream().map(p -> bestItem(r, p)).collect(Collectors.toList());
        return ok(o("pageNum", pageNo, "appWidth", r.i("appWidth", 0)), o("bestItemListCount", all.size(), "bestItemList", items, "bannerList", pageNo == 1 ? banners(r, "best") : null));
    }

    List<JsonObject> dealList(Req r, int metaIdx, String exclude) {
        Set<String> ex = new LinkedHashSet<>(Arrays.asList(exclude.split(",")));
        return visible().stream().filter(p -> dealOn(p) && inMetaIndex(p, metaIdx) && !ex.contains(String.valueOf(p.no)))
                .sorted(Comparator.comparing(this::dealOut).thenComparingInt(p -> -p.deal.sold))
                .map(p -> dealItem(r, p)).collect(Collectors.toList());
    }

    JsonObject dealItem(Req r, Prd p) {
        int left = Math.max(0, p.deal.qty - p.deal.sold);
        boolean out = dealOut(p);
        String img = prdImg(r, p, 0);
        return o("productNumber", p.no, "productName", p.name, "productDisplayName", p.name, "productSubhead", p.brand, "productImg", img, "bannerImage", img,
                "bannerThumb", img, "thumbnailUrl", img, "bannerName", p.name, "bannerDescription", p.brand, "bannerUrl", prdUrl(r, p), "productUrl", prdUrl(r, p),
                "displayBannerUrl", prdUrl(r, p), "dealPrice", money(p.salePrice), "originalPrice", money(p.price), "discountRate", dc(p),
                "startDate", p.deal.start, "endDate", p.deal.end, "requestedDate", now(), "totalQty", String.valueOf(p.deal.qty), "totalSold", money(p.deal.sold),
                "remainingQty", left, "isSoldOut", String.valueOf(out), "isAlmostSoldOut", String.valueOf(!out && left * 10 <= p.deal.qty),
                "isFreeShipping", yn(p.freeShipping), "isAppCdtFreeYn", "N", "isOverseaShipping", yn(p.oversea), "isGlobalProduct", yn(p.oversea),
                "freeInstallmentYn", yn(p.freeInstallment), "isMinorAllowed", yn(!p.adult), "metaCtgrNo", String.valueOf(cat(p, 1).meta),
                "satisfyGrade", String.valueOf(star(p)), "score", (long) star(p), "totalScore", (long) p.reviews.size(), "viewType", 1, "isHighlight", dc(p) >= 20);
    }

    Object deals(Req r) {
        String exclude = r.p("dealExclude", "");
        List<JsonObject> all = dealList(r, r.i("metaCtgrNo", 0), exclude);
        int pageNo = r.i("pageNo", 1);
        boolean allOut = !all.isEmpty() && all.stream().allMatch(j -> j.get("isSoldOut").getAsString().equals("true"));
        return o("dealExclude", exclude, "isSoldOut", allOut, "deals", page(all, pageNo, r.i("cnt", 10)), "benefitBanners", pageNo == 1 ? banners(r, "benefit") : new ArrayList<JsonObject>());
    }

    List<Event> currentEvents() {
        return d.events.stream().filter(e -> current(e.start, e.end)).sorted(Comparator.comparing((Event e) -> date(e.start)).reversed()).collect(Collectors.toList());
    }

    JsonObject eventBanner(Req r, Event e) {
        String l = r.base + "/m/event?id=" + e.id;
        return o("title", e.title, "bnnrImage", img(r, "event_" + e.id), "sBnnrImage", img(r, "event_" + e.id + "_s"), "bnnrLink", l, "sBnnrLink", l, "extraText", e.end);
    }

    Object eventTab(Req r) {
        int pageNo = r.i("pageNum", 1);
        List<JsonObject> list = page(currentEvents(), pageNo, 5).stream().map(e -> eventBanner(r, e)).collect(Collectors.toList());
        return ok(o("pageNum", pageNo, "appWidth", r.i("appWidth", 0)), o("promotionList", list, "cachedStaticLastUpdateTime", now()));
    }

    List<JsonObject> ads(Req r) {
        return d.ads.stream().filter(a -> current(a.start, a.end)).map(a -> o("id", a.id, "TXT", a.text, "linkUrl", r.base + "/m/ad?id=" + enc(a.id), "startDate", a.start,
                "endDate", a.end, "btnType", a.btnType, "btnPos", a.btnPos, "zoomAble", false)).collect(Collectors.toList());
    }

    Object myPage(Req r) {
        Member m = r.m;
        String b = r.base;
        LinkedList<Integer> seen = recent.getOrDefault(who(r), new LinkedList<Integer>());
        List<JsonObject> recentList = seen.stream().map(prds::get).map(p -> o("prdNo", String.valueOf(p.no), "prdNm", p.name, "prdImgUrl", prdImg(r, p, 0),
                "prdPrc", money(p.salePrice), "prdDtUrl", detailApi(r, p))).collect(Collectors.toList());
        String[] grades = {"", "Family", "Silver", "Gold", "VIP", "VVIP"};
        int g = m == null ? 0 : Integer.parseInt(m.grade);
        return ok(req(r), o("memberInfo", memberInfo(m, r.keep), "gradeInfo", o("buyGrdCd", m == null ? "" : m.grade, "buyGrdCdNm", grades[g], "alimiUrl", b + "/m/alimi", "benefitUrl", b + "/m/benefit"),
                "benefitInfo", o("couponCnt", money(m == null ? 0 : m.coupons), "couponUrl", b + "/m/coupon", "pointCnt", money(m == null ? 0 : m.points), "pointUrl", b + "/m/point"),
                "linkInfo", o("myPageUrl", b + "/m/mypage", "recentlyViewUrl", b + "/m/recent"), "myPageMenuInfo", services(r, d.myPage),
                "recentlyViewedProductList", recentList, "cookiess", o("JSESSIONID", r.cookies.get("JSESSIONID"), "EL_MOBILE_LANG", r.p("lang", ""))));
    }

    // ---------------------------------------------------------------- categories

    Object middleCategories(Req r, Cat big) {
        if (big == null || big.level != 1) return fail(404, "Category not found.");
        Meta m = meta(big.meta);
        List<JsonObject> list = big.children.stream().map(c -> o("ctgrNo", c.no, "ctgrNm", c.name, "ctgrKindCd", "03", "dispCtgrCd", "C" + c.no,
                "ctgrSmallUrl", ctgrApi(r, c), "ctgrPrdListUrl", listApi(r, c.no))).collect(Collectors.toList());
        return ok(req(r), o("bigCategoryNm", big.name, "bigCategoryNo", big.no, "metaCategoryNm", m.name, "metaCategoryNo", m.no, "metaImgUrl", img(r, "meta_" + m.no),
                "ctgrMetaUrl", ctgrApi(r, null), "middleCategoryList", list, "middleCategoryListCount", list.size()));
    }

    Object smallCategories(Req r, Cat mid) {
        if (mid == null || mid.level != 2) return fail(404, "Category not found.");
        Cat big = mid.parent;
        Meta m = meta(big.meta);
        List<JsonObject> list = mid.children.stream().map(c -> o("ctgrNo", c.no, "ctgrNm", c.name, "ctgrKindCd", "04", "dispCtgrCd", "C" + c.no,
                "ctgrPrdListUrl", listApi(r, c.no))).collect(Collectors.toList());
        return ok(req(r), o("bigCategoryNm", big.name, "bigCategoryNo", big.no, "metaCategoryNm", m.name, "metaCategoryNo", m.no, "metaImgUrl", img(r, "meta_" + m.no),
                "ctgrMetaUrl", ctgrApi(r, null), "ctgrMiddelUrl", ctgrApi(r, big), "middelCategoryNo", mid.no, "middleCategoryNm", mid.name,
                "smallCategoryList", list, "smallCategoryListCount", list.size()));
    }

    // ---------------------------------------------------------------- product lists and search

    static boolean matches(String text, String kwd) {
        String t = text.toLowerCase(Locale.US);
        for (String w : kwd.toLowerCase(Locale.US).trim().split("\\s+")) if (!t.contains(w)) return false;
        return true;
    }

    String searchText(Prd p) {
        StringBuilder s = new StringBuilder(p.name).append(' ').append(p.brand);
        for (Cat c = cats.get(p.ctgr); c != null; c = c.parent) s.append(' ').append(c.name);
        for (String v : p.attrs.values()) s.append(' ').append(v);
        return s.toString();
    }

    Object productList(Req r, boolean search) {
        String kwd = r.p("kwd", "");
        if (search && kwd.isEmpty()) return fail(400, "Please enter a keyword.");
        Integer ctgr = null;
        for (String k : new String[]{"dispSmallCtgrNo", "sCtgrNo", "dispMiddleCtgrNo", "mCtgrNo", "dispBigCtgrNo", "lCtgrNo", "dispCtgrNo"})
            if (r.i(k, -1) > 0) { ctgr = r.i(k, -1); break; }
        final Integer ctgrNo = ctgr;
        if (ctgrNo != null && !cats.containsKey(ctgrNo)) return fail(404, "Category not found.");
        int pageNo = Math.max(1, r.i("pageNum", 1)), size = Math.max(1, r.i("pageSize", 20));
        if (search && pageNo == 1) keywords.merge(kwd.trim().toLowerCase(Locale.US), 1, Integer::sum);
        List<Prd> base = visible().stream().filter(p -> (ctgrNo == null || inCat(p, ctgrNo)) && (kwd.isEmpty() || matches(searchText(p), kwd))).collect(Collectors.toList());

        String prev = r.p("previousKwd", ""), brand = r.p("brandCode", ""), ship = r.p("shippingCd", ""), prov = r.p("province", ""), attrs = r.p("smtAttr", "");
        long min = num(r.p("minPrice", "0")), max = num(r.p("maxPrice", "0"));
        List<String> chosen = attrs.isEmpty() ? new ArrayList<String>() : Arrays.asList(attrs.split("@"));
        List<Prd> list = base.stream().filter(p -> (prev.isEmpty() || matches(searchText(p), prev)) && (brand.isEmpty() || brand.equals(slug(p.brand)))
                && p.salePrice * 100L >= min && (max == 0 || p.salePrice * 100L <= max)
                && (ship.isEmpty() || ship.equals("FREE") && p.freeShipping || ship.equals("OVERSEA") && p.oversea || ship.equals("LOCAL") && !p.oversea)
                && (prov.isEmpty() || prov.equals(seller(p).province))
                && chosen.stream().allMatch(a -> a.equals(a.split("=")[0] + "=" + p.attrs.get(a.split("=")[0])))).collect(Collectors.toList());
        String sort = r.p("sortCd", "POP").toUpperCase(Locale.US);
        Comparator<Prd> cmp;
        switch (sort) {
            case "NEW": cmp = Comparator.comparing((Prd p) -> date(p.date)).reversed(); break;
            case "LOW": cmp = Comparator.comparingInt(p -> p.salePrice); break;
            case "HIGH": cmp = Comparator.comparingInt((Prd p) -> -p.salePrice); break;
            case "REVIEW": cmp = Comparator.comparingInt((Prd p) -> -p.reviews.size()); break;
            default: sort = "POP"; cmp = Comparator.comparingInt((Prd p) -> -p.sold);
        }
        list.sort(cmp.thenComparingInt(p -> p.no));

        List<JsonObject> brands = new ArrayList<>(), ships = new ArrayList<>(), locs = new ArrayList<>(), attrList = new ArrayList<>();
        brands.add(o("brandCode", "", "brandName", "All"));
        base.stream().map(p -> p.brand).distinct().sorted().forEach(n -> brands.add(o("brandCode", slug(n), "brandName", n)));
        for (String[] s : SHIP) ships.add(o("shippingCd", s[0], "shippingNm", s[1]));
        locs.add(o("province", "", "provinceNm", "All", "isDisabled", false, "selected", prov.isEmpty()));
        for (Map.Entry<String, String> e : d.provinces.entrySet())
            locs.add(o("province", e.getKey(), "provinceNm", e.getValue(), "isDisabled", base.stream().noneMatch(p -> seller(p).province.equals(e.getKey())), "selected", prov.equals(e.getKey())));
        Map<String, Set<String>> facets = new TreeMap<>();
        for (Prd p : base) for (Map.Entry<String, String> e : p.attrs.entrySet()) facets.computeIfAbsent(e.getKey(), k -> new TreeSet<String>()).add(e.getValue());
        for (Map.Entry<String, Set<String>> e : facets.entrySet()) {
            List<JsonObject> vals = new ArrayList<>();
            vals.add(o("valueCd", "", "valueNm", "All"));
            for (String v : e.getValue()) vals.add(o("valueCd", e.getKey() + "=" + v, "valueNm", v));
            attrList.add(o("attrName", e.getKey(), "list", vals));
        }
        JsonObject filters = o("brandList", brands, "brandListCount", brands.size(), "shipTypeList", ships, "shipTypeListCount", ships.size(),
                "locationList", locs, "locationCount", locs.size(), "locationListCount", locs.size(), "attrList", attrList, "attrListCount", attrList.size());

        Cat c = ctgrNo == null ? null : cats.get(ctgrNo);
        JsonObject path = null;
        String addUrl = search ? searchApi(r, kwd) : listApi(r, ctgrNo == null ? 0 : ctgrNo);
        if (c != null) {
            Cat big = c, mid = null, small = null;
            while (big.level > 1) { if (big.level == 3) small = big; else mid = big; big = big.parent; }
            String s = search ? searchApi(r, kwd) + "&" : null;
            path = o("curCtgrMetaNm", meta(big.meta).name, "curCtgrMetaUrl", search ? searchApi(r, kwd) : ctgrApi(r, null),
                    "curCtgrBigNm", big.name, "curCtgrBigUrl", search ? s + "lCtgrNo=" + big.no : ctgrApi(r, big),
                    "curCtgrMiddleNm", mid == null ? null : mid.name, "curCtgrMiddleUrl", mid == null ? null : search ? s + "mCtgrNo=" + mid.no : listApi(r, mid.no),
                    "curCtgrSmallNm", small == null ? null : small.name, "curCtgrSmallUrl", small == null ? null : search ? s + "sCtgrNo=" + small.no : "app://golistproduct/" + enc(listApi(r, small.no)));
            addUrl += "&lCtgrNo=" + big.no + (mid == null ? "" : "&mCtgrNo=" + mid.no) + (small == null ? "" : "&sCtgrNo=" + small.no);
        }
        List<JsonObject> bySmall = new ArrayList<>();
        if (search) {
            Map<Cat, Long> counts = list.stream().collect(Collectors.groupingBy(p -> cats.get(p.ctgr), LinkedHashMap::new, Collectors.counting()));
            for (Map.Entry<Cat, Long> e : counts.entrySet())
                bySmall.add(o("categoryNo", String.valueOf(e.getKey().no), "categoryName", e.getKey().name, "prdCount", String.valueOf(e.getValue()),
                        "categorySearchUrl", searchApi(r, kwd) + "&sCtgrNo=" + e.getKey().no));
        }
        JsonObject request = o("appWidth", r.i("appWidth", 0), "pageNum", pageNo, "pageSize", size, "sortCd", sort, "brandCode", brand, "minPrice", String.valueOf(min),
                "maxPrice", String.valueOf(max), "shippingCd", ship, "dlvType", ship, "province", prov, "previousKwd", prev, "firstInputKwd", kwd, "kwd", search ? kwd : null,
                "smtAttr", attrs, "dispCtgrNo", ctgrNo == null ? "" : String.valueOf(ctgrNo),
                "lCtgrNo", r.p("lCtgrNo", ""), "mCtgrNo", r.p("mCtgrNo", ""), "sCtgrNo", r.p("sCtgrNo", ""), "researchFlag", r.p("researchFlag", "N"));
        List<JsonObject> sorts = new ArrayList<>();
        for (String[] s : SORTS) sorts.add(o("selSortCd", s[0], "selSortNm", s[1]));
        List<JsonObject> items = page(list, pageNo, size).stream().map(p -> listItem(r, p)).collect(Collectors.toList());
        return ok(request, o("productList", items, "productListCount", list.size(), "totalCount", list.size(), "selSortList", sorts, "selSortListCount", sorts.size(),
                "smartFilters", filters, "thumbPattern", r.base + "/img/", "basePattern", r.base + "/img/", "viewType", c != null && c.meta == 1 ? "gallery" : "list",
                "addProductUrl", addUrl, "displayCategoryPath", path, "categorySrchList", search ? bySmall : null, "categorySrchListCount", search ? bySmall.size() : null));
    }

    JsonObject listItem(Req r, Prd p) {
        Seller s = seller(p);
        return o("prdNo", p.no, "prdNm", p.name, "baseImgUrl", "p" + p.no + "_0.png", "selPrc", money(p.price), "finalDscPrc", money(p.salePrice), "dcRate", dc(p),
                "dealYn", yn(dealOn(p)), "freeShippingYn", yn(p.freeShipping), "appCdtFreeYn", "N", "isOverseaShipping", yn(p.oversea), "freeInstallmentYn", yn(p.freeInstallment),
                "mallPntYn", yn(p.point > 0), "mallPnt", String.valueOf(p.point), "buySatisfy", String.valueOf(star(p)), "prdEvlTotQty", String.valueOf(p.reviews.size()),
                "nckNm", s.name, "minorSelCnYn", yn(!p.adult), "dlvMthdCd", p.oversea ? "02" : "01", "selMthdCd", dealOn(p) ? "02" : "01", "selStatCd", statusCd(p),
                "prdDtUrl", detailApi(r, p));
    }

    Object topKeywords(Req r) {
        List<JsonObject> top = keywords.entrySet().stream().sorted((a, b) -> a.getValue().equals(b.getValue()) ? a.getKey().compareTo(b.getKey()) : b.getValue() - a.getValue())
                .limit(10).map(e -> o("topKeywordNm", e.getKey())).collect(Collectors.toList());
        return ok(new JsonObject(), o("topKeywordList", top, "topKeywordListCount", top.size()));
    }

    Object autoComplete(Req r) {
        String q = r.p("Q", r.p("q", "")).trim().toLowerCase(Locale.US);
        Map<String, Object[]> found = new LinkedHashMap<>();
        if (!q.isEmpty()) {
            for (Map.Entry<String, Integer> e : keywords.entrySet()) suggest(found, e.getKey(), q, "keyword", e.getValue());
            for (Prd p : prds.values()) { suggest(found, p.name, q, "product", p.sold); suggest(found, p.brand, q, "brand", p.sold); }
            for (Cat c : cats.values()) suggest(found, c.name, q, "category", 0);
        }
        List<JsonObject> docs = found.values().stream().sorted(Comparator.comparing((Object[] v) -> !"prefix".equals(v[1])).thenComparingLong(v -> -(Long) v[3]))
                .limit(10).map(v -> o("keyword", v[0], "kwd", v[0], "match", v[1], "ref", v[2], "score", v[3])).collect(Collectors.toList());
        return ok(o("query_time", System.currentTimeMillis()), o("ac", o("documents", docs, "header", o("count", docs.size()))));
    }

    static void suggest(Map<String, Object[]> found, String text, String q, String ref, long score) {
        String t = text.toLowerCase(Locale.US);
        if (!t.contains(q)) return;
        Object[] prev = found.get(t);
        if (prev == null || (Long) prev[3] < score) found.put(t, new Object[]{text, t.startsWith(q) ? "prefix" : "contain", ref, score});
    }

    // ---------------------------------------------------------------- product detail, reviews, Q&A

    Prd prd(Req r) { return prds.get(r.i("prdNo", -1)); }

    Object productDetail(Req r) {
        Prd p = prd(r);
        if (p == null) return fail(404, "This product does not exist.");
        if (p.adult && (r.m == null || r.m.minor)) return fail(r.m == null ? 401 : 403, r.m == null ? "Please log in to see this product." : "This product is for adults only.");
        LinkedList<Integer> seen = recent.computeIfAbsent(who(r), k -> new LinkedList<>());
        seen.remove((Integer) p.no);
        seen.addFirst(p.no);
        while (seen.size() > 20) seen.removeLast();
        String b = r.base;
        Seller s = seller(p);
        Cat small = cat(p, 3), mid = cat(p, 2), big = cat(p, 1);
        List<JsonObject> ctgrInfo = Arrays.asList(o("type", "ctgrDepth1", "ctgrNm", big.name, "ctgrUrl", String.valueOf(big.no)),
                o("type", "ctgrDepth2", "ctgrNm", mid.name, "ctgrUrl", String.valueOf(mid.no)),
                o("type", "ctgrDepth3", "ctgrNm", small.name, "ctgrUrl", "app://golistproduct/" + enc(listApi(r, small.no))));
        List<String> imgs = new ArrayList<>();
        for (int i = 0; i < 3; i++) imgs.add(prdImg(r, p, i));
        List<String> icons = new ArrayList<>();
        if (p.freeShipping) icons.add(img(r, "icon_free_shipping"));
        if (p.freeInstallment) icons.add(img(r, "icon_installment"));
        int bought = orders.values().stream().filter(o -> o.paid && r.m != null && o.memNo.equals(r.m.memNo)).flatMap(o -> o.lines.stream()).filter(l -> l.prd == p.no).mapToInt(l -> l.qty).sum();
        JsonObject info = o("prdBasic", o("prdNo", p.no, "prdNm", p.name, "prdPrice", o("selPrc", money(p.price), "finalDscPrc", money(p.salePrice), "dcRate", dc(p), "vatYn", "Y"),
                        "prdPurchaseOptType", 0),
                "prdImg", imgs, "ctgrInfo", ctgrInfo, "prdBenefitIcon", icons, "shockingDealYn", yn(dealOn(p)), "isFreeInstallment", p.freeInstallment,
                "prdReviews", o("prdSatisfy", star(p), "prdReviewCnt", p.reviews.size()),
                "shipping", o("COD", yn(p.cod), "isFreeShipping", p.freeShipping, "freeShippingLabel", p.freeShipping ? "Free shipping" : "", "isOverseaShipping", p.oversea,
                        "eVoucherYn", "N", "popupLink", b + "/m/shipping?prdNo=" + p.no, "remark", "Ships from " + d.provinces.get(s.province) + (p.oversea ? " (imported)" : "") + " within 2 days.",
                        "lowerBasePrc", p.freeShipping ? null : "500", "lowerBuyPrc", p.freeShipping ? null : "50"),
                "addWishListUrl", b + "/api/product/interestProductTransit.do?prdNo=" + p.no,
                "optionStckNo", p.no + "-0", "selOptCnt", String.valueOf(p.options.size()), "insOptCnt", String.valueOf(p.inputs.size()),
                "isSelLimitYN", yn(p.limit > 0), "selLimitTypCd", p.limit > 0 ? "01" : "", "selLimitQty", p.limit, "selLimitPrdBuyCnt", bought,
                "isSelMinLimitYN", "N", "selMinLimitTypCd", "", "selMinLimitQty", 0);
        if (p.point > 0 || p.freeInstallment)
            info.add("benefit", o("point", p.point > 0 ? String.valueOf(p.point) : null,
                    "cardPromotion", p.freeInstallment ? o("label", "0% installment up to 10 months", "popupLink", b + "/m/benefit") : null));
        if (dealOn(p))
            info.add("shockingDeal", o("curTime", now(), "endDateTime", fmt("yyyy-MM-dd-HH-mm-ss").format(date(p.deal.end)), "totalSoldQty", money(p.deal.sold)));
        List<JsonObject> detailInfo = new ArrayList<>();
        detailInfo.add(o("infoNm", "Brand", "info", p.brand));
        for (Map.Entry<String, String> e : p.info.entrySet()) detailInfo.add(o("infoNm", e.getKey(), "info", e.getValue()));
        detailInfo.add(o("infoNm", "Seller", "info", s.name));
        List<JsonObject> others = visible().stream().filter(x -> x.seller == p.seller && x.no != p.no)
                .map(x -> o("prdNo", String.valueOf(x.no), "prdNm", x.name, "prdImgUrl", prdImg(r, x, 0), "prdPrc", money(x.salePrice))).collect(Collectors.toList());
        boolean fav = r.m != null && stores.getOrDefault(r.m.memNo, new LinkedHashSet<Long>()).contains(s.memNo);
        JsonObject sellerInfo = o("sellerMemNo", s.memNo, "sellerHomeNo", s.homeNo, "sellerStoreNm", s.name, "satisfaction", String.valueOf(s.satisfaction),
                "powerYn", yn(s.power), "eVoucherYn", "N", "isPartonYn", yn(fav), "hmpgUrl", b + "/m/store?no=" + s.memNo, "popupLink", b + "/m/store?no=" + s.memNo, "prdList", others);
        boolean owner = r.m != null && r.m.memNo.equals(String.valueOf(s.memNo));
        String share = "app://popupBrowser/open/{\"layerURL\":\"" + b + "/m/share?url=" + enc(prdUrl(r, p)) + "\",\"layerType\":\"A\",\"controls\":\"\"}";
        JsonObject res = o("prdInfo", info, "prdStatus", o("code", statusCd(p), "isProductOwnerYn", yn(owner), "saleProductYn", yn(bestStock(p) > 0)),
                "prdDetail", o("detailInfo", detailInfo, "sellerInfo", sellerInfo, "viewDetailLink", b + "/m/productDesc?prdNo=" + p.no),
                "prdReview", o("reviewApiUrl", b + "/api/product/getProductDetailReviewList.do?prdNo=" + p.no + "&pageNo=1&imgYn=N", "totalCount", p.reviews.size()),
                "prdQna", o("qnaApiUrl", b + "/api/product/getProductDetailQnAList.do?prdNo=" + p.no + "&pageNo=1", "totalCount", p.qna.size()),
                "postSnsSet", Arrays.asList(o("type", "Facebook", "scheme", share), o("type", "Twitter", "scheme", share), o("type", "Line", "scheme", share)),
                "prdTemplate", o("prdPurchaseOptType", 0, "btnLeft", "Add to cart", "btnRight", "Buy now"), "optDrawerYn", "Y",
                "productListUrl", listApi(r, small.no), "exchangeUrl", b + "/m/exchange?prdNo=" + p.no);
        return ok(o("prdNo", String.valueOf(p.no)), res);
    }

    static String local(String id) { return id.contains("@") ? id.substring(0, id.indexOf('@')) : id; }

    static String mask(String id) { String s = local(id); return s.substring(0, Math.min(3, s.length())) + "****"; }

    Object reviews(Req r) {
        Prd p = prd(r);
        if (p == null) return fail(404, "This product does not exist.");
        String imgYn = r.p("imgYn", "N");
        int pageNo = Math.max(1, r.i("pageNo", 1));
        List<Integer> idx = new ArrayList<>();
        for (int i = p.reviews.size() - 1; i >= 0; i--) if (!"Y".equals(imgYn) || p.reviews.get(i).photo) idx.add(i);
        idx.sort(Comparator.comparing((Integer i) -> date(p.reviews.get(i).date)).reversed());
        List<JsonObject> list = new ArrayList<>();
        for (int i : page(idx, pageNo, 5)) {
            Review v = p.reviews.get(i);
            Member m = d.members.stream().filter(x -> local(x.email).equals(local(v.member))).findFirst().orElse(null);
            list.add(o("contNo", p.no + "-" + i, "topTitle", v.text, "totalStar", v.star, "tmpGrade", m == null ? "" : new String[]{"", "F", "S", "V", "VV", "VV"}[Integer.parseInt(m.grade)],
                    "viewId", mask(v.member), "createDt", v.date, "slctPrdOptNm", v.option, "imgUrl", v.photo ? img(r, "review_" + p.no + "_" + i) : null,
                    "detailUrl", r.base + "/m/review?prdNo=" + p.no + "&idx=" + i));
        }
        long photos = p.reviews.stream().filter(v -> v.photo).count();
        List<JsonObject> box = Arrays.asList(o("optionNm", "All reviews (" + p.reviews.size() + ")", "imgYn", "N", "selectedYn", yn(!"Y".equals(imgYn))),
                o("optionNm", "Photo reviews (" + photos + ")", "imgYn", "Y", "selectedYn", yn("Y".equals(imgYn))));
        return ok(o("prdNo", String.valueOf(p.no), "pageNo", pageNo, "imgYn", imgYn, "contNo", "", "pageTypCd", "", "buyGrdCd", "", "prdEvlPnt", ""),
                o("list", list, "totalReviewCnt", idx.size(), "selectBox", box));
    }

    Object qnaList(Req r) {
        Prd p = prd(r);
        if (p == null) return fail(404, "This product does not exist.");
        int pageNo = Math.max(1, r.i("pageNo", 1));
        List<Qna> all = new ArrayList<>(p.qna);
        all.sort(Comparator.comparing((Qna q) -> date(q.date)).reversed());
        boolean owner = r.m != null && r.m.memNo.equals(String.valueOf(p.seller));
        List<JsonObject> list = new ArrayList<>();
        for (Qna q : page(all, pageNo, 5)) {
            boolean mine = r.m != null && local(r.m.email).equals(local(q.member));
            boolean show = !q.secret || mine || owner;
            list.add(o("qnaDtlsCdNm", q.type, "brdInfoSbjc", show ? q.subject : "Secret question", "brdInfoCont", show ? q.content : null, "viewId", mask(q.member),
                    "createDt", q.date, "answerYn", yn(q.answer != null), "answerCont", show ? q.answer : null, "secretYn", yn(q.secret), "dispYn", yn(show),
                    "difCase", show ? null : "Only the writer and the seller can read this question."));
        }
        return ok(o("prdNo", p.no, "pageNo", pageNo, "contNo", "", "pageTypeCd", ""),
                o("list", list, "pagingTotcnt", all.size(), "postQnaLink", r.base + "/m/qnaWrite?prdNo=" + p.no));
    }

    // ---------------------------------------------------------------- options, cart, order

    JsonObject optItem(Prd p, int level, int i, int stock) {
        Val v = p.options.get(level).values.get(i);
        String no = String.valueOf((level + 1) * 100 + i + 1);
        return o("optNo", no, "dtlOptNm", v.name, "optFullNm", v.name, "addPrc", money(v.add), "stckQty", stock, "optionStckNo", p.no + "-" + no, "prdStckNo", p.no + "-" + no);
    }

    Object optionInfo(Req r) {
        Prd p = prd(r);
        if (p == null) return fail(404, "This product does not exist.");
        JsonArray opts = new JsonArray();
        for (int l = 0; l < p.options.size(); l++) {
            JsonArray items = new JsonArray();
            if (l == 0) for (int i = 0; i < p.options.get(0).values.size(); i++) {
                int[] best = new int[p.options.size()];
                best[0] = i;
                for (int k = 1; k < best.length; k++) best[k] = bestIndex(p.options.get(k));
                items.add(optItem(p, 0, i, stock(p, best)));
            }
            opts.add(o("optItemNm", p.options.get(l).name, "optionName", p.options.get(l).name, "optClfCd", "01", "optItemList", items));
        }
        for (int i = 0; i < p.inputs.size(); i++) opts.add(o("optItemNm", p.inputs.get(i), "optionName", p.inputs.get(i), "optionNo", 901 + i, "optClfCd", "03"));
        return ok(o("prdNo", String.valueOf(p.no)), o("prdNo", String.valueOf(p.no), "shockingDealYn", yn(dealOn(p)), "optList", opts, "addPrdList", new JsonArray()));
    }

    static int bestIndex(Opt o) { int b = 0; for (int i = 1; i < o.values.size(); i++) if (o.values.get(i).stock > o.values.get(b).stock) b = i; return b; }

    Object subOptions(Req r) {
        Prd p = prd(r);
        if (p == null) return fail(404, "This product does not exist.");
        int[] idx;
        try { idx = chosen(p, r.p("optNo", "").split(","), false); } catch (Bad e) { return fail(400, e.getMessage()); }
        int level = r.i("selOptCnt", idx.length + 1) - 1;
        if (level != idx.length || level >= p.options.size()) return fail(400, "There is no further option to choose.");
        JsonArray items = new JsonArray();
        int[] combo = Arrays.copyOf(idx, p.options.size());
        for (int i = 0; i < p.options.get(level).values.size(); i++) {
            combo[level] = i;
            for (int k = level + 1; k < combo.length; k++) combo[k] = bestIndex(p.options.get(k));
            items.add(optItem(p, level, i, stock(p, combo)));
        }
        JsonObject out = ok(o("prdNo", String.valueOf(p.no), "optNo", r.p("optNo", ""), "selOptCnt", level + 1), o("optList", items));
        out.add("optInfo", o("prdStckNo", p.no + "-" + r.p("optNo", "").replace(',', '-'), "stckQty", String.valueOf(stock(p, Arrays.copyOf(idx, idx.length)))));
        return out;
    }

    /** Maps option numbers (100 * level + value, 1-based) to value indexes, level by level. */
    int[] chosen(Prd p, String[] optNos, boolean complete) throws Bad {
        List<Integer> idx = new ArrayList<>();
        for (String s : optNos) {
            if (s.trim().isEmpty()) continue;
            int n = (int) num(s), level = n / 100 - 1, i = n % 100 - 1;
            if (level != idx.size() || level >= p.options.size() || i < 0 || i >= p.options.get(level).values.size()) throw new Bad("Unknown option " + s + ".");
            idx.add(i);
        }
        if (complete && idx.size() != p.options.size()) throw new Bad("Please choose all options.");
        int[] a = new int[idx.size()];
        for (int i = 0; i < a.length; i++) a[i] = idx.get(i);
        return a;
    }

    /** Reads the lines of an add-to-cart or buy-now form: groups of option numbers and quantities joined by U+220F. */
    List<Line> lines(Req r, Prd p, List<Line> already) throws Bad {
        if (p == null) throw new Bad("This product does not exist.");
        String[] groups = r.p("optNo", "").split(SEP, -1), counts = r.p("optCnt", "1").split(SEP, -1);
        List<Line> out = new ArrayList<>();
        int total = 0;
        for (int g = 0; g < groups.length; g++) {
            Line l = new Line();
            l.prd = p.no;
            List<String> optNos = new ArrayList<>(), inputs = new ArrayList<>();
            for (String part : groups[g].split(";")) {
                int c = part.indexOf(':');
                if (c < 0) optNos.add(part);
                else {
                    long n = num(part.substring(0, c)) - 901;
                    if (n < 0 || n >= p.inputs.size()) throw new Bad("Unknown input option " + part.substring(0, c) + ".");
                    if (!part.substring(c + 1).trim().isEmpty()) inputs.add(p.inputs.get((int) n) + ": " + part.substring(c + 1).trim());
                }
            }
            l.idx = chosen(p, optNos.toArray(new String[0]), true);
            l.input = String.join(", ", inputs);
            l.qty = (int) num(g < counts.length ? counts[g] : "1");
            if (l.qty < 1) throw new Bad("Invalid quantity.");
            int left = stock(p, l.idx);
            if (left < l.qty) throw new Bad(left == 0 ? p.name + (l.idx.length > 0 ? " (" + optName(p, l) + ")" : "") + " is sold out." : "Only " + left + " left of " + p.name + ".");
            total += l.qty;
            out.add(l);
        }
        for (Line l : already) if (l.prd == p.no) total += l.qty;
        if (p.limit > 0 && total > p.limit) throw new Bad("You can buy at most " + p.limit + " of " + p.name + ".");
        return out;
    }

    static String key(Line l) { return l.prd + Arrays.toString(l.idx) + l.input; }

    Object addToCart(Req r) {
        if (r.m == null) return o("result", "FAIL", "msg", "Please log in to use your cart.");
        List<Line> cart = cart(r);
        try {
            for (Line l : lines(r, prd(r), cart)) {
                Line same = cart.stream().filter(x -> key(x).equals(key(l))).findFirst().orElse(null);
                if (same != null) same.qty += l.qty; else cart.add(l);
            }
        } catch (Bad e) { return o("result", "FAIL", "msg", e.getMessage()); }
        return o("result", "SUCCESS", "msg", "The item was added to your cart.\nGo to the cart now?", "cartCount", cart.size());
    }

    Order newOrder(Member m, List<Line> lines, boolean fromCart) {
        Order o = new Order();
        o.no = 700001 + orders.size();
        o.memNo = m.memNo; o.lines = lines; o.fromCart = fromCart; o.date = now();
        orders.put(o.no, o);
        return o;
    }

    Object buyNow(Req r) {
        if (r.m == null) return o("result", "FAIL", "resultMessage", "Please log in to place an order.");
        try {
            Order o = newOrder(r.m, lines(r, prd(r), new ArrayList<Line>()), false);
            return o("result", "SUCCESS", "orderUrl", r.base + "/order/orderSheet.do?ordNo=" + o.no, "params", "&prdNo=" + r.p("prdNo", ""), "ordNo", o.no);
        } catch (Bad e) { return o("result", "FAIL", "resultMessage", e.getMessage()); }
    }

    long total(Order o) { return o.lines.stream().mapToLong(l -> (long) unitPrice(prds.get(l.prd), l.idx) * l.qty).sum(); }

    /** Pays an order: takes the stock, counts the sales and empties the cart lines it came from. */
    String pay(Order o) {
        for (Line l : o.lines) {
            Prd p = prds.get(l.prd);
            if (stock(p, l.idx) < l.qty) return p.name + " no longer has enough stock.";
        }
        for (Line l : o.lines) {
            Prd p = prds.get(l.prd);
            if (p.options.isEmpty()) p.stock -= l.qty;
            for (int i = 0; i < l.idx.length; i++) p.options.get(i).values.get(l.idx[i]).stock -= l.qty;
            p.sold += l.qty;
            if (dealOn(p)) p.deal.sold += l.qty;
        }
        if (o.fromCart) carts.getOrDefault(o.memNo, new ArrayList<Line>()).removeIf(l -> o.lines.stream().anyMatch(x -> key(x).equals(key(l))));
        o.paid = true;
        return null;
    }

    Object addWish(Req r) {
        Prd p = prd(r);
        if (r.m == null) return fail(401, "Please log in to use your wish list.");
        if (p == null) return fail(404, "This product does not exist.");
        if (!wishes.computeIfAbsent(r.m.memNo, k -> new LinkedHashSet<>()).add(p.no)) return fail(409, p.name + " is already in your wish list.");
        return ok(o("prdNo", String.valueOf(p.no)), o("wishCount", wishes.get(r.m.memNo).size()));
    }

    Object addStore(Req r) {
        if (r.m == null) return fail(401, "Please log in to save favourite stores.");
        long sellerNo = num(r.p("sellerMemNo", ""));
        Seller s = d.sellers.stream().filter(x -> x.memNo == sellerNo && x.homeNo.equals(r.p("sellerHomeNo", x.homeNo))).findFirst().orElse(null);
        String rst;
        if (s == null) rst = "99";
        else if (r.m.memNo.equals(String.valueOf(s.memNo))) rst = "88";
        else rst = stores.computeIfAbsent(r.m.memNo, k -> new LinkedHashSet<>()).add(s.memNo) ? "00" : "77";
        return ok(o("sellerMemNo", sellerNo), o("rstCd", rst, "storeCount", stores.getOrDefault(r.m.memNo, new LinkedHashSet<Long>()).size()));
    }

    // ---------------------------------------------------------------- push

    Object push(Req r, boolean register) throws UnsupportedEncodingException {
        String dev = r.p("deviceId", ""), mode = r.p("mode", "update");
        if (register && r.p("pushKey", "").isEmpty()) return o("errCode", "400", "errMsg", "pushKey is required.");
        Device v = devices.computeIfAbsent(dev, k -> new Device());
        if (!mode.equals("select")) {
            v.pushKey = r.p("pushKey", v.pushKey);
            v.model = r.p("modelNm", v.model); v.name = r.p("deviceNm", v.name); v.osVersion = r.p("osVersion", v.osVersion);
            v.appVersion = r.p("appVersion", v.appVersion); v.extras = r.p("extras", v.extras);
            if (r.m != null) v.memNo = r.m.memNo;
            if (!r.p("isAgree", "").isEmpty()) v.agree = r.p("isAgree", "").equals("Y");
            String g = r.p("groups", "");
            if (g.startsWith("%")) g = URLDecoder.decode(g, "UTF-8");
            JsonElement e = null;
            try { e = g.isEmpty() ? null : JsonParser.parseString(g); } catch (RuntimeException ignored) { }
            JsonArray groups = e == null ? null : e.isJsonArray() ? e.getAsJsonArray() : e.isJsonObject() && e.getAsJsonObject().has("groups") ? e.getAsJsonObject().getAsJsonArray("groups") : null;
            if (e != null && e.isJsonObject())
                for (String k : new String[]{"isAutoLogin", "autoLogin"})
                    if (e.getAsJsonObject().has(k)) v.autoLogin = e.getAsJsonObject().get(k).getAsBoolean();
            if (r.p("changeAllOption", "").isEmpty() && groups != null)
                for (JsonElement grp : groups)
                    if (grp.isJsonObject() && grp.getAsJsonObject().has("items"))
                        for (JsonElement it : grp.getAsJsonObject().getAsJsonArray("items"))
                            if (it.isJsonObject() && "PUSH_ALL".equals(str(it.getAsJsonObject(), "itemId")) && it.getAsJsonObject().has("value"))
                                v.agree = it.getAsJsonObject().get("value").getAsBoolean();
        }
        JsonObject item = o("itemId", "PUSH_ALL", "title", "Shopping notifications", "name", "pushAll", "dataType", "bool", "value", v.agree, "needLogin", false,
                "desc", o("originDesc", "Deals, order updates and events", "expandedDesc", "Get flash deals, delivery updates and event news.",
                        "logoffDesc", "Log in to get order updates.", "autoLoginDesc", "Order updates need auto login."));
        return o("errCode", "200", "errMsg", "OK", "mode", mode, "appId", "01", "deviceId", dev, "pushKey", v.pushKey, "appVersion", v.appVersion, "osName", "Android",
                "osVersion", v.osVersion, "isAgree", yn(v.agree), "autoLogin", v.autoLogin, "isAutoLogin", v.autoLogin,
                "groups", Collections.singletonList(o("groupId", "1", "title", "Notifications", "header", "Choose what we send you", "footer", "You can change this at any time.",
                        "items", Collections.singletonList(item))));
    }

    static String str(JsonObject j, String k) { return j.has(k) && j.get(k).isJsonPrimitive() ? j.get(k).getAsString() : null; }

    Object noticeInfo(Req r) {
        String id = r.p("msgId", ""), type = r.p("msgType", "");
        Push p = d.pushes.stream().filter(x -> x.msgId.equals(id) && (type.isEmpty() || x.msgType.equals(type))).findFirst().orElse(null);
        if (p == null) return o("errCode", "404", "errMsg", "Unknown message " + id + ".");
        return o("errCode", "200", "errMsg", "OK", "pushMsgNo", p.msgId, "title", p.title, "message", p.message, "notiTitle", p.title, "notiMessage", p.message,
                "detailUrl", link(r, p.link), "thumbnailUrl", p.image == null ? "" : img(r, p.image), "bannerUrl", p.image == null ? "" : img(r, p.image + "_banner"),
                "imgTypCd", p.image == null ? "01" : "02", "isSilent", false, "popupType", "1", "formTime", "", "toTime", "");
    }

    // ---------------------------------------------------------------- web pages

    static String esc(String s) { return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;"); }

    static String html(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\"><title>" + esc(title) + "</title>"
                + "<style>body{font-family:sans-serif;margin:12px}li{margin:6px 0}.price{color:#d33;font-weight:bold}</style></head><body><h1>" + esc(title) + "</h1>"
                + body + "<p><a href=\"/\">Home</a></p></body></html>";
    }

    String needLogin() { return html("Please log in", "<p>This page needs you to be logged in.</p><p><a href=\"/login/loginForm.do\">Log in</a></p>"); }

    String prdLinks(Req r, Iterable<Integer> nos) {
        StringBuilder s = new StringBuilder("<ul>");
        for (int no : nos) { Prd p = prds.get(no); s.append("<li><a href=\"").append(esc(prdUrl(r, p))).append("\">").append(esc(p.name)).append("</a> <span class=price>")
                .append(money(p.salePrice)).append(" baht</span></li>"); }
        return s.append("</ul>").toString();
    }

    String orderTable(Order o) {
        StringBuilder s = new StringBuilder("<ul>");
        for (Line l : o.lines) { Prd p = prds.get(l.prd); s.append("<li>").append(esc(p.name)).append(l.idx.length + l.input.length() > 0 ? " (" + esc(optName(p, l)) + ")" : "")
                .append(" x ").append(l.qty).append(" = <span class=price>").append(money((long) unitPrice(p, l.idx) * l.qty)).append("</span></li>"); }
        return s.append("</ul><p>Total: <span class=price>").append(money(total(o))).append(" baht</span></p>").toString();
    }

    Object web(Req r, String path) {
        boolean post = r.method.equals("POST");
        switch (path) {
            case "/": case "/main/showMain.do": case "/html/main.html":
                return html("Shop", "<h2>Categories</h2><ul>" + d.categories.stream().map(c -> "<li>" + esc(c.name) + "</li>").collect(Collectors.joining())
                        + "</ul><h2>Best sellers</h2>" + prdLinks(r, bestList(0).stream().limit(5).map(p -> p.no).collect(Collectors.toList())));
            case "/login/loginForm.do": {
                String msg = "";
                if (post) {
                    Member m = member(r.p("email", ""));
                    if (m != null && m.password.equals(r.p("password", ""))) { login(r, m, r.p("keep", "").equals("on")); return mpage(r, "mypage"); }
                    msg = "<p>The e-mail or password is incorrect.</p>";
                }
                return html("Log in", msg + "<form method=\"post\" action=\"/login/loginForm.do\"><p>E-mail <input name=\"email\" value=\"" + esc(r.p("email", ""))
                        + "\"></p><p>Password <input type=\"password\" name=\"password\"></p><p><label><input type=\"checkbox\" name=\"keep\">Keep me logged in</label></p>"
                        + "<p><button>Log in</button></p></form><p><a href=\"/member/memberJoinFr.do\">Join</a> | <a href=\"/login/searchPWDForm.do\">Forgot password</a></p>");
            }
            case "/login/logout.do":
                sessions.remove(r.cookies.get("JSESSIONID"));
                kept.remove(r.cookies.get("JSESSIONID"));
                r.outHeaders.put("Set-Cookie", "JSESSIONID=; Path=/; Max-Age=0");
                return html("Logged out", "<p>You have been logged out.</p>");
            case "/member/memberJoinFr.do": {
                String msg = "";
                if (post) {
                    String email = r.p("email", "").trim(), pw = r.p("password", "");
                    if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) msg = "<p>Please enter a valid e-mail.</p>";
                    else if (member(email) != null) msg = "<p>This e-mail is already registered.</p>";
                    else if (pw.length() < 6) msg = "<p>The password needs at least 6 characters.</p>";
                    else {
                        Member m = new Member();
                        Set<String> taken = d.members.stream().map(x -> x.memNo).collect(Collectors.toSet());
                        int n = 10001;
                        while (taken.contains(String.valueOf(n))) n++;
                        m.memNo = String.valueOf(n); m.email = email; m.password = pw; m.name = r.p("name", mask(email)); m.grade = "1";
                        d.members.add(m);
                        login(r, m, false);
                        return html("Welcome", "<p>Welcome, " + esc(m.name) + ". Your account is ready.</p>");
                    }
                }
                return html("Join", msg + "<form method=\"post\"><p>Name <input name=\"name\"></p><p>E-mail <input name=\"email\"></p><p>Password <input type=\"password\" name=\"password\"></p><p><button>Join</button></p></form>");
            }
            case "/login/searchPWDForm.do":
                if (post) return html("Forgot password", member(r.p("email", "")) == null ? "<p>No account uses this e-mail.</p>" : "<p>We sent a reset link to " + esc(r.p("email", "")) + ".</p>");
                return html("Forgot password", "<form method=\"post\"><p>E-mail <input name=\"email\"></p><p><button>Send</button></p></form>");
            case "/common/connectPcWeb.do":
                return html("Open on PC", "<p>Open " + esc(r.base) + "/ on your computer to continue shopping.</p>");
            case "/cart/cartList.do": case "/cart/getDeleteCart.do": {
                if (r.m == null) return needLogin();
                List<Line> cart = cart(r);
                int del = r.i("idx", -1);
                if (path.endsWith("getDeleteCart.do") && del >= 0 && del < cart.size()) cart.remove(del);
                Order view = new Order();
                view.lines = cart;
                StringBuilder s = new StringBuilder("<ul>");
                for (int i = 0; i < cart.size(); i++) { Line l = cart.get(i); Prd p = prds.get(l.prd);
                    s.append("<li>").append(esc(p.name)).append(l.idx.length + l.input.length() > 0 ? " (" + esc(optName(p, l)) + ")" : "").append(" x ").append(l.qty)
                            .append(" <a href=\"/cart/getDeleteCart.do?idx=").append(i).append("\">Delete</a></li>"); }
                s.append("</ul>");
                return html("Cart", cart.isEmpty() ? "<p>Your cart is empty.</p>" : s + "<p>Total: <span class=price>" + money(total(view)) + " baht</span></p>"
                        + "<form method=\"post\" action=\"/order/orderSheet.do\"><input type=\"hidden\" name=\"fromCart\" value=\"Y\"><button>Order all</button></form>");
            }
            case "/order/orderSheet.do": {
                if (r.m == null) return needLogin();
                Order o;
                if (r.p("fromCart", "").equals("Y")) {
                    if (cart(r).isEmpty()) return html("Order", "<p>Your cart is empty.</p>");
                    List<Line> copy = new ArrayList<>();
                    for (Line l : cart(r)) { Line c = new Line(); c.prd = l.prd; c.idx = l.idx; c.input = l.input; c.qty = l.qty; copy.add(c); }
                    o = newOrder(r.m, copy, true);
                } else o = orders.get(r.i("ordNo", -1));
                if (o == null || !o.memNo.equals(r.m.memNo)) return html("Order", "<p>This order does not exist.</p>");
                return html("Order " + o.no, orderTable(o) + (o.paid ? "<p>This order is paid.</p>"
                        : "<form action=\"/order/getOrderDone.do\"><input type=\"hidden\" name=\"orderNo\" value=\"" + o.no + "\"><button>Pay now</button></form>"));
            }
            case "/order/getOrderDone.do": {
                if (r.m == null) return needLogin();
                Order o = orders.get(r.i("orderNo", -1));
                if (o == null || !o.memNo.equals(r.m.memNo)) return html("Order", "<p>This order does not exist.</p>");
                String err = o.paid ? null : pay(o);
                if (err != null) return html("Order " + o.no, "<p>" + esc(err) + "</p>");
                String prdNos = G.toJson(o.lines.stream().map(l -> String.valueOf(l.prd)).distinct().collect(Collectors.toList()));
                return html("Thank you", "<p>Order " + o.no + " is paid.</p>" + orderTable(o) + "<script>if(window.Android)Android.placeOrder('" + prdNos.replace("'", "") + "','"
                        + total(o) * 100 + "',1);</script>");
            }
        }
        if (path.equals("/product/getProductDetail.do")) path = "/productdetail/" + r.p("prdNo", "");
        if (path.startsWith("/productdetail/")) {
            String last = path.substring(path.lastIndexOf('/') + 1);
            Prd p = prds.get((int) num(last.substring(last.lastIndexOf('-') + 1)));
            if (p == null) return null;
            return html(p.name, "<img src=\"" + prdImg(r, p, 0) + "\" width=240><p><s>" + money(p.price) + "</s> <span class=price>" + money(p.salePrice) + " baht</span></p><p>"
                    + esc(p.brand) + " - " + esc(seller(p).name) + "</p><p>" + (statusCd(p).equals("103") ? "In stock" : "Sold out") + "</p>");
        }
        if (path.startsWith("/m/")) return mpage(r, path.substring(3));
        return null;
    }

    Object mpage(Req r, String page) {
        Member m = r.m;
        switch (page) {
            case "mypage":
                if (m == null) return needLogin();
                return html("My page", "<p>" + esc(m.name) + " (" + esc(m.email) + ")</p><ul>" + d.myPage.stream().map(b -> "<li><a href=\"" + esc(link(r, b.link)) + "\">"
                        + esc(b.title) + "</a></li>").collect(Collectors.joining()) + "</ul><p><a href=\"/login/logout.do\">Log out</a></p>");
            case "orders": {
                if (m == null) return needLogin();
                StringBuilder s = new StringBuilder();
                for (Order o : orders.values()) if (o.memNo.equals(m.memNo))
                    s.append("<h3><a href=\"/order/orderSheet.do?ordNo=").append(o.no).append("\">Order ").append(o.no).append("</a> ").append(o.date).append(o.paid ? " paid" : " not paid")
                            .append("</h3>").append(orderTable(o));
                return html("My orders", s.length() == 0 ? "<p>No orders yet.</p>" : s.toString());
            }
            case "wishlist":
                if (m == null) return needLogin();
                return html("Wish list", prdLinks(r, wishes.getOrDefault(m.memNo, new LinkedHashSet<Integer>())));
            case "stores": {
                if (m == null) return needLogin();
                Set<Long> mine = stores.getOrDefault(m.memNo, new LinkedHashSet<Long>());
                return html("Favourite stores", "<ul>" + d.sellers.stream().filter(s -> mine.contains(s.memNo)).map(s -> "<li><a href=\"/m/store?no=" + s.memNo + "\">" + esc(s.name) + "</a></li>")
                        .collect(Collectors.joining()) + "</ul>");
            }
            case "recent":
                return html("Recently viewed", prdLinks(r, recent.getOrDefault(who(r), new LinkedList<Integer>())));
            case "coupon":
                return m == null ? needLogin() : html("My coupons", "<p>You have " + m.coupons + " coupons.</p>");
            case "point":
                return m == null ? needLogin() : html("My points", "<p>You have " + money(m.points) + " points.</p>");
            case "alimi":
                return m == null ? needLogin() : html("Notifications", "<p>" + orders.values().stream().filter(o -> o.memNo.equals(m.memNo) && o.paid).count() + " paid orders are on their way.</p>");
            case "store": {
                long no = r.i("no", -1);
                Seller s = d.sellers.stream().filter(x -> x.memNo == no).findFirst().orElse(null);
                if (s == null) return null;
                return html(s.name, "<p>Satisfaction " + s.satisfaction + "%, " + esc(d.provinces.get(s.province)) + "</p>"
                        + prdLinks(r, visible().stream().filter(p -> p.seller == s.memNo).map(p -> p.no).collect(Collectors.toList())));
            }
            case "event": {
                Event e = d.events.stream().filter(x -> x.id == r.i("id", -1)).findFirst().orElse(null);
                if (e == null) return null;
                return html(e.title, "<p>" + esc(e.text) + "</p><p>" + e.start + " - " + e.end + (current(e.start, e.end) ? "" : " (ended)") + "</p>" + prdLinks(r, e.products));
            }
            case "winners":
                return html("Event winners", "<ul>" + d.winners.stream().map(w -> "<li>" + esc(d.events.stream().filter(e -> e.id == w.event).findFirst().map(e -> e.title).orElse(""))
                        + ": " + esc(mask(w.member)) + " - " + esc(w.prize) + "</li>").collect(Collectors.joining()) + "</ul>");
            case "ad": {
                Ad a = d.ads.stream().filter(x -> x.id.equals(r.p("id", ""))).findFirst().orElse(null);
                if (a == null) return null;
                return html("For you", "<p>" + esc(a.text) + "</p><p><a href=\"" + esc(link(r, a.link)) + "\">See more</a></p>");
            }
            case "qnaWrite": {
                Prd p = prd(r);
                if (p == null) return null;
                if (m == null) return needLogin();
                if (r.method.equals("POST") && !r.p("subject", "").trim().isEmpty()) {
                    Qna q = new Qna();
                    q.member = m.email; q.type = r.p("type", "Product"); q.subject = r.p("subject", "").trim(); q.content = r.p("content", "").trim();
                    q.secret = r.p("secret", "").equals("on"); q.date = fmt("yyyy-MM-dd").format(new Date());
                    p.qna.add(q);
                    return html("Question sent", "<p>Your question about " + esc(p.name) + " was posted.</p>");
                }
                return html("Ask about " + p.name, "<form method=\"post\"><p>Type <select name=\"type\"><option>Product</option><option>Size</option><option>Delivery</option></select></p>"
                        + "<p>Subject <input name=\"subject\"></p><p><textarea name=\"content\"></textarea></p><p><label><input type=\"checkbox\" name=\"secret\">Secret</label></p><p><button>Send</button></p></form>");
            }
            case "review": {
                Prd p = prd(r);
                int i = r.i("idx", -1);
                if (p == null || i < 0 || i >= p.reviews.size()) return null;
                Review v = p.reviews.get(i);
                return html("Review of " + p.name, "<p>" + v.star + "/5 by " + esc(mask(v.member)) + " on " + v.date + "</p><p>" + esc(v.text) + "</p>"
                        + (v.photo ? "<img src=\"" + img(r, "review_" + p.no + "_" + i) + "\" width=240>" : ""));
            }
            case "productDesc": case "exchange": case "shipping": {
                Prd p = prd(r);
                if (p == null) return null;
                Seller s = seller(p);
                if (page.equals("productDesc")) return html(p.name, "<ul>" + p.info.entrySet().stream().map(e -> "<li>" + esc(e.getKey()) + ": " + esc(e.getValue()) + "</li>").collect(Collectors.joining())
                        + "</ul><p>Refunds within 7 days of delivery for unused items.</p>");
                if (page.equals("exchange")) return html("Returns and exchanges", "<p>Send " + esc(p.name) + " back to " + esc(s.name) + " within 7 days. Call " + esc(d.callCenterTel) + ".</p>");
                return html("Shipping", "<p>" + (p.freeShipping ? "Free shipping." : "Shipping 50 baht, free from 500 baht.") + (p.cod ? " Cash on delivery available." : "") + "</p>");
            }
            case "share":
                return html("Share", "<p><a href=\"" + esc(r.p("url", "")) + "\">" + esc(r.p("url", "")) + "</a></p>");
            case "appUpdate":
                return html("App update", "<p>The latest version is " + latestVersion + "; versions before " + minVersion + " must update.</p>");
            case "services":
                return html("Services", "<ul>" + d.services.stream().map(b -> "<li><a href=\"" + esc(link(r, b.link)) + "\">" + esc(b.title) + "</a></li>").collect(Collectors.joining()) + "</ul>");
            case "customer":
                return html("Customer service", "<p>Call " + esc(d.callCenterTel) + ", 9:00-18:00 every day.</p>");
            case "terms":
                return html("Terms of use", "<p>Orders are contracts between you and the seller. Prices include VAT.</p>");
            case "privacy":
                return html("Privacy policy", "<p>We keep your name, e-mail and orders to deliver your purchases.</p>");
            case "benefit": case "promotion": case "hot": case "deals":
                return html(page.equals("hot") ? "Hot selling" : page.equals("deals") ? "Deals" : "Benefits", prdLinks(r, (page.equals("deals")
                        ? visible().stream().filter(this::dealOn) : bestList(0).stream().limit(5)).map(p -> p.no).collect(Collectors.toList())));
            default: return null;
        }
    }

    // ---------------------------------------------------------------- images

    /** A plain PNG whose colour comes from the image name, so each picture differs. */
    static byte[] png(String name) throws IOException {
        int w = 240, h = 240, c = name.hashCode();
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < h; y++) {
            raw.write(0);
            for (int x = 0; x < w; x++) {
                boolean edge = x < 8 || y < 8 || x >= w - 8 || y >= h - 8;
                for (int k = 16; k >= 0; k -= 8) raw.write(edge ? 255 : ((c >> k) & 0xff) / 2 + 96);
            }
        }
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        try (DeflaterOutputStream out = new DeflaterOutputStream(z)) { raw.writeTo(out); }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(new byte[]{(byte) 137, 80, 78, 71, 13, 10, 26, 10});
        chunk(png, "IHDR", new byte[]{0, 0, 0, (byte) w, 0, 0, 0, (byte) h, 8, 2, 0, 0, 0});
        chunk(png, "IDAT", z.toByteArray());
        chunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        for (int k = 24; k >= 0; k -= 8) out.write(data.length >> k);
        out.write(t);
        out.write(data);
        for (int k = 24; k >= 0; k -= 8) out.write((int) (crc.getValue() >> k));
    }
}
