/*
 * Stand-in server, layer 5 of 5: the HTTP side. A small working replacement for the app's backend
 * (the base URLs in com.dravolia.network.ApiURL), on 127.0.0.1 with the JDK's HttpServer. It takes
 * the app's JSON (or multipart) POSTs, answers {"status","data":{"common":{...},...payload}}, says
 * code 4 / status false for a missing or unknown token, keeps uploads in memory and serves them,
 * placeholder images, and plain pages for the web views. Point the app at it with
 * -Dycp.server=<base URL> (read by ApiURL). Start alone: java ... stubserver.StubServer [port].
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.*;
import java.util.function.Supplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StubServer extends Shop {
    private final Map<String, Supplier<JsonObject>> open = new HashMap<>(), authed = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final Map<String, String> fileTypes = new HashMap<>();
    private final int port;
    private HttpServer http;
    private byte[] upload;
    private String uploadName, uploadType;
    /** Analytics posts received, only counted. */
    public int records;

    public StubServer() { this(0); }

    /** port 0 takes a free port. */
    public StubServer(int port) {
        this.port = port;
        routes();
    }

    /** Starts on 127.0.0.1 and returns the base URL, e.g. "http://127.0.0.1:40123/". */
    public synchronized String start() throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        String url = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        try {
            load(url);
        } catch (Exception e) {
            throw new IOException("cannot load seed.json", e);
        }
        prepareOrders();
        JsonObject v = cfg.getAsJsonObject("version");
        release(s(v, "latest"), s(v, "min"));
        http.createContext("/", this::serve);
        http.start();
        return url;
    }

    public synchronized void stop() {
        if (http != null) http.stop(0);
        http = null;
    }

    /** Moves the server clock forward, so time-driven steps (shipping, refunds, task days) can be reached at once. */
    public synchronized void advance(long seconds) { clockOffset += seconds * 1000; }

    /** Publishes an app version: the latest one (its APK is served at the download URL) and the oldest still allowed. */
    public synchronized void release(String latest, String min) {
        JsonObject v = cfg.getAsJsonObject("version");
        v.addProperty("latest", latest);
        v.addProperty("min", min);
        v.addProperty("download_url", base + "files/app-" + latest + ".apk");
        // The APK published here is 64 KiB of zero bytes. That is not a valid Android package,
        // which is a ZIP archive. The version check and the download both work, but the file
        // cannot be installed.
        keep("files/app-" + latest + ".apk", new byte[64 * 1024], "application/vnd.android.package-archive");
    }

    /** The SMS code last sent to a phone (it is also printed to stdout), or null. */
    public synchronized String smsCode(String phone) { return sms.containsKey(phone) ? s(sms.get(phone), "code") : null; }

    /** When the last SMS code was sent to a phone (server clock, ms), or 0. */
    public synchronized long smsSentAt(String phone) { return sms.containsKey(phone) ? sms.get(phone).get("at").getAsLong() : 0; }

    /** A copy of one row of the state (table "users", "contents", "comments", …), or null: what the server holds. */
    public synchronized JsonObject peek(String table, String id) {
        JsonObject r = tab(table).get(id);
        return r == null ? null : new JsonParser().parse(r.toString()).getAsJsonObject();
    }

    public static void main(String[] args) throws IOException {
        String url = new StubServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080).start();
        System.out.println("[stubserver] listening on " + url + " ; run the app with -Dycp.server=" + url);
    }

    private void on(String path, Supplier<JsonObject> h) { authed.put(path, h); }

    private void routes() {
        open.put("api/sso/wechat-app-login", this::loginParams);
        open.put("api/sso/wechat-login/callback", this::loginCallback);
        open.put("api/java/static/version", this::version);
        on("api/java/cms/get/user/info", this::userInfo);
        on("api/java/cms/update/user/info", this::updateUser);
        on("api/java/static/avatar/upload", this::stored);
        on("api/java/cms/list/label-alias/for-registered", this::labelAliases);
        on("api/java/cms/save/label/alias/for-registered", this::saveAliases);
        on("api/sso/app-bind-phone/sendsms", this::sendSms);
        on("api/sso/app-bind-phone/bind", this::bindPhone);
        on("api/java/cms/list/label/app", this::labels);
        on("api/java/pay-assets/first-login-flag", this::firstLoginFlag);
        on("api/java/pay-assets/gift/first-login", this::firstLoginGift);
        on("api/java/badge/new", this::badgeNew);
        on("api/java/badge/right", this::badgeRight);
        on("api/java/config-center/get/release/config", this::releaseConfig);
        on("api/java/config-center/search/hot-word", this::searchHotWords);
        on("api/java/config-center/list/hot-word", this::editHotWords);
        on("api/java/config-center/get/app-share-info", this::appShare);
        on("api/java/share/get/share/info", this::shareInfo);
        on("api/java/cms/get/user-data", this::tipState);
        on("api/java/cms/save/user-data", this::saveTip);
        on("api/java/message-center/unread/num", this::unread);
        on("api/java/cms/homepage/list/content/v1.6.0", this::homeList);
        on("api/java/cms/homepage/list/discount", this::discounts);
        on("api/java/cms/search/content", this::searchContents);
        on("api/java/cms/search/author", this::searchAuthors);
        on("api/java/cms/exposure/content", this::exposure);
        on("api/java/cms/author/blacklist", this::blacklist);
        on("api/java/cms/attention/author", this::attention);
        on("api/java/cms/attention/author/list", this::attentionList);
        on("api/java/cms/get/author", this::authorDetail);
        on("api/java/cms/author/content/list", this::authorContents);
        on("api/java/cms/show/content/v1.2.0", this::showContent);
        on("api/java/pay-assets/mark/view-start", this::viewStart);
        on("api/java/pay-assets/mark/view-end", this::viewEnd);
        on("api/java/cms/collection/content", this::collect);
        on("api/java/cms/list/content/recommend", this::recommends);
        on("api/java/pdm/list/user/comment/for/app", this::seriesReviews);
        on("api/java/pdm/upvote/comment", this::upvote);
        on("api/java/cms/report/content", this::reportContent);
        on("api/java/pay-assets/task/notify", this::taskNotify);
        on("api/java/comment/first/level", this::firstComments);
        on("api/java/comment/second/level", this::secondComments);
        on("api/java/comment/save", this::saveComment);
        on("api/java/comment/report", this::reportComment);
        on("api/java/pdm/series/get", this::seriesDetail);
        on("api/java/pdm/series/pic/list", this::seriesPicList);
        on("api/java/order/buycart/add", this::cartAdd);
        on("api/java/order/buycart/query", this::cartList);
        on("api/java/order/buycart/delete", this::cartDelete);
        on("api/java/order/buycart/update", this::cartUpdate);
        on("api/sso/address/get", this::addresses);
        on("api/sso/address/save", this::saveAddress);
        on("api/sso/address/delete", this::deleteAddress);
        on("api/java/pay-assets/query/total", this::assets);
        on("api/java/coupon/list/coupon/order", this::orderCoupons);
        on("api/java/coupon/check/user-coupon", this::couponCheck);
        on("api/java/order/create", this::createOrder);
        on("api/java/order/pay", this::pay);
        on("api/java/order/list", this::orderList);
        on("api/java/order/detail", this::orderDetail);
        on("api/java/order/cancel", this::cancelOrder);
        on("api/java/promotion/first-payed-order", this::firstOrderGift);
        on("api/java/order/waybill/detail", this::waybillDetail);
        on("api/java/order/quick", this::latestOrder);
        on("api/java/cms/user/favor/num", this::favorNum);
        on("api/java/coupon/list/my/available/coupon", () -> couponList(true));
        on("api/java/coupon/list/my-history/coupon", () -> couponList(false));
        on("api/java/order/list/refund/order/app", this::refundList);
        on("api/java/order/get/single-order/unit/price", this::unitPrice);
        on("api/java/static/aliyun/upload", this::stored);
        on("api/java/order/create/refund/order", this::createRefund);
        on("api/java/order/get/refund/order", this::refundDetail);
        on("api/java/order/cancel/refund/order", this::cancelRefund);
        on("api/java/order/fill-up/return/exp-number", this::fillReturnWaybill);
        on("api/java/comment/get/series/comment", this::myReview);
        on("api/java/pdm/save/user/comment", () -> review(need("comment", "评价内容不能为空")));
        on("api/java/cms/have/read/agreement", this::agreement);
        on("api/java/cms/get/user/release-content-num", this::releaseNum);
        on("api/java/cms/user/become/author", this::becomeAuthor);
        on("api/java/cms/save/ugc/content", this::saveUgc);
        on("api/java/static/aliyun/video/upload", this::videoParams);
        on("api/java/pdm/tbk/query", this::tbkQuery);
        on("api/java/cms/get/ugc-content/detail", this::ugcDetail);
        on("api/java/cms/delete/ugc/content", this::deleteUgc);
        on("api/java/cms/list/ugc/my-content", this::myWorks);
        on("api/java/cms/collection/content/list", () -> savedList("collections", "contents"));
        on("api/java/cms/list/footprints", () -> savedList("footprints", "foot_prints_content_list"));
        on("api/java/pay-assets/task/list", this::taskList);
        on("api/java/pay-assets/task/get-income", this::taskIncome);
        on("api/java/pay-assets/query/income/list", this::incomeList);
        on("api/java/pay-assets/query/consum/list", this::consumList);
        on("api/java/pay-assets/query/invite-income/limit", this::dividends);
        on("api/java/pay-assets/query/ugc-income/list", () -> incomes("ugc", "ugc_income_list"));
        on("api/java/pay-assets/query/invite-income/list", this::inviteIncomes);
        on("api/java/pay-assets/active/invite-income", this::claimInviteIncome);
        on("api/java/cms/random/nick", this::randomNicks);
    }

    /* ---------- HTTP ---------- */

    private synchronized void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().replaceAll("^/+", "");
            if ("GET".equals(ex.getRequestMethod())) { get(ex, path); return; }
            byte[] body = ex.getRequestBody().readAllBytes();
            String ctype = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            p = new JsonObject();
            me = null;
            upload = null;
            if (ctype.contains("multipart/")) multipart(body, ctype);
            else if (body.length > 0) {
                JsonElement e = new JsonParser().parse(new String(body, StandardCharsets.UTF_8));
                if (e.isJsonObject()) p = e.getAsJsonObject();
            }
            if (path.equals("record")) { records++; reply(ex, envelope(true, 0, "ok", o())); return; }
            if (path.equals("oss/upload")) {
                if (upload != null) keep("files/" + ps("key"), upload, uploadType);
                send(ex, 204, null, new byte[0]);
                return;
            }
            tick();
            Supplier<JsonObject> h = open.get(path);
            String who = tokens.get(ps("token"));
            me = who == null ? null : user(who);
            if (h == null) {
                h = authed.get(path);
                if (h == null) { reply(ex, envelope(false, 404, "接口不存在: " + path, o())); return; }
                if (me == null) { reply(ex, envelope(false, 4, "登录已失效，请重新登录", o())); return; }
            }
            reply(ex, envelope(true, 0, "success", h.get()));
        } catch (Fail f) {
            reply(ex, envelope(f.status, f.code, f.getMessage(), o()));
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply(ex, envelope(false, 500, "服务器错误: " + e, o()));
        } finally {
            ex.close();
        }
    }

    private JsonObject envelope(boolean status, int code, String msg, JsonObject payload) {
        JsonObject common = o("code", code, "message", msg, "is_success", status && code == 0, "server_time", nowIso());
        if (payload.has("show_shop_bag")) common.add("show_shop_bag", payload.remove("show_shop_bag"));
        payload.add("common", common);
        return o("status", status, "data", payload);
    }

    private void reply(HttpExchange ex, JsonObject json) throws IOException {
        send(ex, 200, "application/json; charset=utf-8", json.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
        if (type != null) ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) try (OutputStream out = ex.getResponseBody()) { out.write(bytes); }
    }

    private static String find(String text, String regex) {
        Matcher m = Pattern.compile(regex, Pattern.CASE_INSENSITIVE).matcher(text);
        return m.find() ? m.group(1) : null;
    }

    /** Form fields go to the parameters ("k[]" fields become arrays); the file part is kept for the upload call. */
    private void multipart(byte[] body, String ctype) {
        String boundary = "--" + find(ctype, "boundary=\"?([^\";]+)");
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split(Pattern.quote(boundary))) {
            int h = part.indexOf("\r\n\r\n");
            if (h < 0) continue;
            String head = part.substring(0, h), val = part.substring(h + 4);
            if (val.endsWith("\r\n")) val = val.substring(0, val.length() - 2);
            String name = find(head, ";\\s*name=\"([^\"]*)\""), fn = find(head, "filename=\"([^\"]*)\"");
            if (name == null) continue;
            if (fn != null) {
                upload = val.getBytes(StandardCharsets.ISO_8859_1);
                uploadName = fn.replaceAll("[^A-Za-z0-9._-]", "_");
                uploadType = Objects.toString(find(head, "Content-Type:\\s*(\\S+)"), "application/octet-stream");
                continue;
            }
            String v = new String(val.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
            if (name.endsWith("[]")) a(p, name.substring(0, name.length() - 2)).add(v);
            else p.addProperty(name, v);
        }
    }

    private void keep(String path, byte[] bytes, String type) {
        files.put(path, bytes);
        fileTypes.put(path, type);
    }

    /** Keeps the uploaded file in memory and returns the URL it is served at. */
    JsonObject stored() {
        if (upload == null || upload.length == 0) throw fail("请选择要上传的文件");
        String path = "files/up/" + nid() + "/" + uploadName;
        keep(path, upload, uploadType);
        return o("url", base + path, "id", String.valueOf(seq));
    }

    /* ---------- GET: uploaded files, placeholder media, pages for the web views ---------- */

    private void get(HttpExchange ex, String path) throws IOException {
        if (files.containsKey(path)) { send(ex, 200, fileTypes.get(path), files.get(path)); return; }
        if (path.startsWith("img/")) {
            if (!path.endsWith(".png")) { send(ex, 200, "video/mp4", new byte[]{0, 0, 0, 8, 'f', 't', 'y', 'p'}); return; }
            BufferedImage img = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
            // Each .png path under img/ gets a generated 48×48 square in one colour, not a real
            // picture. The colour comes from the path's hash: OR-ing with 0x808080 keeps each
            // channel between 128 and 255, so the same path always gives the same light colour.
            int rgb = 0x808080 | (path.hashCode() & 0x7f7f7f);
            for (int y = 0; y < 48; y++) for (int x = 0; x < 48; x++) img.setRGB(x, y, rgb);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            send(ex, 200, "image/png", out.toByteArray());
            return;
        }
        if (path.startsWith("files/")) { send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8)); return; }
        Map<String, String> q = new HashMap<>();
        String raw = ex.getRequestURI().getRawQuery();
        if (raw != null) for (String kv : raw.split("&")) {
            int e = kv.indexOf('=');
            if (e > 0) q.put(kv.substring(0, e), URLDecoder.decode(kv.substring(e + 1), StandardCharsets.UTF_8));
        }
        String title = path, html;
        JsonObject c = tab("contents").get(q.getOrDefault("sid", q.getOrDefault("id", "")));
        if (path.startsWith("statics/content/") && c != null) {
            title = s(c, "title");
            StringBuilder b = new StringBuilder("<h1>" + esc(title) + "</h1>");
            for (String para : s(c, "text").split("\n")) b.append("<p>").append(esc(para)).append("</p>");
            for (String u : strs(a(c, "pics"))) b.append("<img src=\"").append(esc(u)).append("\" width=\"100%\">");
            html = b.toString();
        } else html = "<h1>" + esc(title) + "</h1><p>本地替身服务器页面</p>";
        send(ex, 200, "text/html; charset=utf-8", ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(title)
                + "</title></head><body>" + html + "</body></html>").getBytes(StandardCharsets.UTF_8));
    }

    private static String esc(String t) { return t.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;"); }
}
