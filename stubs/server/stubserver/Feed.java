/*
 * Stand-in server, layer 3 of 5: contents and people. Home and label feeds, search, exposure and
 * blacklist, following, content detail, reading, collecting, recommendations, reports and sharing,
 * content comments, publishing, collections, footprints and counts.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.*;
import java.util.function.Predicate;

abstract class Feed extends Accounts {

    /** Writes a buyer's product review (a SERIES_COMMENT sent to the comment endpoint). */
    abstract JsonObject review(String text);

    /* ---------- views ---------- */

    boolean visible(JsonObject c) { return me == null || !has(a(me, "blacklist"), s(c, "author_id")); }

    boolean activity(JsonObject c) { return "activity".equals(s(c, "home_type")); }

    /** Visible contents, recommended first, newest first. */
    List<JsonObject> contents(Predicate<JsonObject> f) {
        List<JsonObject> r = rows("contents", c -> visible(c) && f.test(c));
        r.sort(Comparator.comparingInt((JsonObject c) -> activity(c) ? 0 : 1).thenComparingInt(c -> -i(c, "recommend"))
                .thenComparing((JsonObject c) -> s(c, "created_at"), Comparator.reverseOrder()));
        return r;
    }

    int[] priceRange(JsonObject se) {
        int lo = Integer.MAX_VALUE, hi = 0;
        for (JsonElement e : a(se, "products")) { int pr = i(e.getAsJsonObject(), "price"); lo = Math.min(lo, pr); hi = Math.max(hi, pr); }
        return new int[]{lo == Integer.MAX_VALUE ? 0 : lo, hi};
    }

    JsonObject firstSeries(JsonObject c) {
        for (String sid : strs(a(c, "series_ids"))) if (tab("series").containsKey(sid)) return tab("series").get(sid);
        return null;
    }

    int commentNum(String cid) { return rows("comments", x -> s(x, "content_id").equals(cid)).size(); }

    int duration(JsonObject c) { return c.has("video") ? i(c.getAsJsonObject("video"), "duration") : 0; }

    String body(JsonObject c) { return c.has("video") ? c.get("video").toString() : s(c, "text"); }

    /** The detail body: a video's VideoVo JSON; an article's or picture set's text as the editor's ops JSON, one insert a line. */
    String detailBody(JsonObject c) {
        if (c.has("video")) return body(c);
        JsonArray ops = new JsonArray();
        for (String line : s(c, "text").split("\n")) ops.add(o("insert", line + "\n"));
        return o("ops", ops).toString();
    }

    JsonArray pics(JsonObject c) {
        JsonArray r = new JsonArray();
        List<String> l = strs(a(c, "pics"));
        for (int n = 0; n < l.size(); n++)
            r.add(o("url", l.get(n), "content_id", s(c, "content_id"), "id", s(c, "content_id") + "-" + n, "extra", ""));
        return r;
    }

    boolean collected(JsonObject c) { return me != null && has(a(me, "collections"), s(c, "content_id")); }

    boolean follows(String authorId) { return me != null && has(a(me, "follows"), authorId); }

    JsonObject feedItem(JsonObject c) {
        JsonObject au = author(s(c, "author_id")), se = firstSeries(c);
        JsonObject r = copy(c, "content_id", "content_type", "title", "first_pic", "content_summary", "landing_page_url", "activity_id");
        return with(r, "home_type", activity(c) ? "activity" : "content", "content", body(c), "content_pics", pics(c),
                "author_id", s(c, "author_id"), "author_nick", s(au, "nick"), "author_avatar_url", s(au, "avatar_url"),
                "author_type", s(au, "author_type"), "user_badge", au == null ? "" : badgeIcon(au), "is_attention", follows(s(c, "author_id")),
                "is_collected", collected(c), "collected", collected(c), "collected_num", i(c, "collected_num"),
                "comment_num", commentNum(s(c, "content_id")), "watch_num", i(c, "watch_num"), "recommend", i(c, "recommend"),
                "video_duration", duration(c), "price", se == null ? 0 : priceRange(se)[0], "series_first_pic", s(se, "first_pic"), "is_shelf", 1);
    }

    JsonObject contentBean(JsonObject c) {
        JsonObject au = author(s(c, "author_id")), se = firstSeries(c);
        return o("content_id", s(c, "content_id"), "title", s(c, "title"), "first_pic", s(c, "first_pic"), "content_type", s(c, "content_type"),
                "type", s(c, "content_type"), "author_id", s(c, "author_id"), "author_nick", s(au, "nick"), "nick", s(au, "nick"),
                "author_avatar_url", s(au, "avatar_url"), "avatar_url", s(au, "avatar_url"), "content_summary", s(c, "content_summary"),
                "content", body(c), "video_duration", duration(c),
                "price", se == null ? 0 : priceRange(se)[0], "read_point", i(c, "watch_num"));
    }

    List<JsonObject> map(List<JsonObject> l, java.util.function.Function<JsonObject, JsonObject> f) {
        List<JsonObject> r = new ArrayList<>();
        for (JsonObject x : l) r.add(f.apply(x));
        return r;
    }

    int followers(String aid) { return rows("users", u -> has(a(u, "follows"), aid)).size(); }

    List<JsonObject> worksOf(String aid) { return contents(c -> !activity(c) && s(c, "author_id").equals(aid)); }

    int collectedOf(String aid) { return worksOf(aid).stream().mapToInt(c -> i(c, "collected_num")).sum(); }

    JsonObject authorInfo(JsonObject u) {
        String aid = s(u, "author_id");
        return o("author_id", aid, "zy_id", s(u, "zy_id"), "avatar_url", s(u, "avatar_url"), "nick", s(u, "nick"), "author_nick", s(u, "nick"),
                "cover_url", s(u, "cover_url"), "slogan", s(u, "slogan"), "author_type", s(u, "author_type"), "attentioned_num", followers(aid),
                "collected_num", collectedOf(aid), "content_num", worksOf(aid).size(), "is_attention", follows(aid));
    }

    /* ---------- feeds, search, authors ---------- */

    JsonObject homeList() {
        String label = ps("label_id");
        boolean home = label.isEmpty() || "0".equals(label);
        return with(page("home_page_contents", map(contents(c -> home || (!activity(c) && has(a(c, "label_ids"), label))), this::feedItem)),
                "gift_income", sum(ledger("gift")));
    }

    JsonObject discounts() {
        List<JsonObject> r = new ArrayList<>();
        for (JsonObject se : tab("series").values()) {
            if (!b(se, "promotion")) continue;
            List<JsonObject> cs = contents(c -> has(a(c, "series_ids"), s(se, "series_id")));
            int[] pr = priceRange(se);
            r.add(o("series_id", s(se, "series_id"), "series_name", s(se, "name"), "first_pic", s(se, "first_pic"), "price_min", pr[0],
                    "price_max", pr[1], "content_id", cs.isEmpty() ? "" : s(cs.get(0), "content_id"),
                    "content_type", cs.isEmpty() ? "" : s(cs.get(0), "content_type")));
        }
        long day = 86400000L;
        return o("discount_series", r, "remain_time", day - now() % day);
    }

    String keyword() {
        String k = ps("search_content").trim();
        if (sensitive(k) != null) throw new Fail(110, false, "输入关键词含有敏感词");
        return k;
    }

    JsonObject searchContents() {
        String k = keyword(), label = ps("label_id");
        return page("home_page_contents", map(contents(c -> !activity(c) && (label.isEmpty() || "0".equals(label) || has(a(c, "label_ids"), label))
                && (s(c, "title").contains(k) || s(c, "content_summary").contains(k) || s(c, "text").contains(k))), this::feedItem));
    }

    JsonObject searchAuthors() {
        String k = keyword();
        return page("author_list", map(rows("users", u -> s(u, "nick").contains(k) && !worksOf(s(u, "author_id")).isEmpty()), this::authorInfo));
    }

    JsonObject exposure() {
        for (String id : strs(pa("content_ids"))) {
            JsonObject c = tab("contents").get(id);
            if (c != null) c.addProperty("exposure", i(c, "exposure") + 1);
        }
        return o();
    }

    JsonObject blacklist() {
        String aid = need("author_id", "作者不存在");
        authorOrFail(aid);
        if (aid.equals(s(me, "author_id"))) throw fail("不能屏蔽自己");
        addU(a(me, "blacklist"), aid);
        rem(a(me, "follows"), aid);
        return o("author_id", aid);
    }

    JsonObject attention() {
        String aid = need("author_id", "作者不存在");
        authorOrFail(aid);
        if (aid.equals(s(me, "author_id"))) throw fail("不能关注自己");
        if ("CANCEL_ATTENTION".equals(ps("attention_type"))) rem(a(me, "follows"), aid);
        else if (!follows(aid)) { a(me, "follows").add(aid); count(me, "ATTENTION_EVENT"); }
        return o("attention_num", followers(aid));
    }

    JsonObject attentionList() {
        JsonObject u = ps("author_id").isEmpty() ? me : authorOrFail(ps("author_id"));
        List<JsonObject> r = new ArrayList<>();
        for (String aid : strs(a(u, "follows"))) if (author(aid) != null) r.add(authorInfo(author(aid)));
        return with(page("authors", r), "attention_num", r.size());
    }

    JsonObject authorDetail() {
        JsonObject u = authorOrFail(ps("author_id"));
        JsonArray icons = new JsonArray();
        for (String id : m(u, "badges").keySet()) if (tab("badges").containsKey(id)) icons.add(s(tab("badges").get(id), "icon"));
        return with(authorInfo(u), "attention", follows(s(u, "author_id")), "author_attention_num", a(u, "follows").size(),
                "last_login_at", nowIso(), "user_badge_list", icons);
    }

    JsonObject authorContents() { return page("home_page_contents", map(worksOf(authorOrFail(ps("author_id")).get("author_id").getAsString()), this::feedItem)); }

    /* ---------- detail, reading, collecting ---------- */

    JsonObject content(String id) {
        JsonObject c = tab("contents").get(id);
        if (c == null || activity(c)) throw fail("内容不存在或已删除");
        return c;
    }

    JsonObject detail(JsonObject c) {
        JsonObject au = author(s(c, "author_id"));
        JsonArray linked = new JsonArray();
        boolean promo = false;
        for (String sid : strs(a(c, "series_ids"))) {
            JsonObject se = tab("series").get(sid);
            if (se == null) continue;
            int[] pr = priceRange(se);
            promo |= b(se, "promotion");
            linked.add(o("content_id", s(c, "content_id"), "id", sid, "series_id", sid, "series_name", s(se, "name"), "tags", a(se, "tags"),
                    "promotion", b(se, "promotion"), "cate_name", s(se, "cate_name"), "first_pic", s(se, "first_pic"),
                    "price_min", pr[0], "price_max", pr[1], "sold_num", i(se, "sold_num")));
        }
        List<JsonObject> firsts = rows("comments", x -> s(x, "content_id").equals(s(c, "content_id")) && s(x, "root_comment_id").isEmpty());
        JsonObject last = firsts.isEmpty() ? null : firsts.get(firsts.size() - 1);
        return with(feedItem(c), "content", detailBody(c), "source", "", "linked_series", linked, "is_promotion", promo, "author", au == null ? null : authorInfo(au),
                "first_comment", s(last, "comment"), "comment_avatar", last == null ? "" : s(user(s(last, "user_id")), "avatar_url"));
    }

    JsonObject showContent() {
        JsonObject c = tab("contents").get(ps("content_id"));
        if (c == null || activity(c)) throw new Fail(130001, false, "内容不存在或已删除"); // the detail shows its removed state on status false
        JsonArray fp = a(me, "footprints");
        rem(fp, s(c, "content_id"));
        fp.add(s(c, "content_id"));
        return o("content", detail(c));
    }

    JsonObject viewStart() {
        m(me, "viewing").addProperty(content(ps("content_id")).get("content_id").getAsString(), now());
        return o();
    }

    /** A finished read: counts for badges and tasks, pays the reader (daily cap) and the author. */
    JsonObject viewEnd() {
        JsonObject c = content(ps("content_id"));
        String cid = s(c, "content_id");
        if (!m(me, "viewing").has(cid)) throw fail("未开始浏览");
        m(me, "viewing").remove(cid);
        c.addProperty("watch_num", i(c, "watch_num") + 1);
        count(me, "READ_EVENT");
        progress(me, "read");
        JsonObject reads = m(me, "reads");
        reads.addProperty(today(), i(reads, today()) + 1);
        if (i(reads, today()) <= i(cfg, "read_income_daily_max")) coins(me, i(cfg, "read_income"), "read", "阅读奖励", s(c, "title"), null);
        JsonObject au = author(s(c, "author_id"));
        if (au != null && au != me)
            coins(au, i(cfg, "ugc_income"), "ugc", "作品收益", s(c, "title"), o("nick", s(me, "nick"), "icon", s(me, "avatar_url")));
        return o("content", detail(c));
    }

    JsonObject collect() {
        JsonObject c = content(ps("content_id"));
        boolean add = !"CANCEL_COLLECTION".equals(ps("collection_type"));
        if (add && !collected(c)) {
            a(me, "collections").add(s(c, "content_id"));
            c.addProperty("collected_num", i(c, "collected_num") + 1);
            count(me, "COLLECTION_EVENT");
        } else if (!add && collected(c)) {
            rem(a(me, "collections"), s(c, "content_id"));
            c.addProperty("collected_num", Math.max(0, i(c, "collected_num") - 1));
        }
        return o("collected_num", i(c, "collected_num"));
    }

    JsonObject recommends() {
        JsonObject c = content(ps("id"));
        List<JsonObject> r = contents(x -> !activity(x) && x != c && strs(a(x, "label_ids")).stream().anyMatch(l -> has(a(c, "label_ids"), l)));
        if (r.size() > 6) r = r.subList(0, 6);
        return o("recommendList", map(r, this::contentBean));
    }

    JsonObject reportContent() {
        JsonObject c = content(ps("content_id"));
        if (s(me, "phone").isEmpty()) throw fail("请先绑定手机号");
        tab("reports").put(nid(), o("content_id", s(c, "content_id"), "user_id", uid(), "type", ps("report_content_type"), "time", nowIso()));
        return o();
    }

    JsonObject shareInfo() {
        if ("self_page_share".equals(ps("share_type"))) {
            JsonObject u = authorOrFail(ps("author_id"));
            return o("title", s(u, "nick") + "的种草主页", "body", s(u, "slogan").isEmpty() ? "来看看我的种草作品" : s(u, "slogan"),
                    "share_pic", s(u, "avatar_url"), "landing_page_url", base + "statics/author/index.html?id=" + s(u, "author_id"));
        }
        if ("invite_share".equals(ps("share_type"))) {
            JsonObject sh = cfg.getAsJsonObject("app_share");
            return o("title", s(sh, "share_title"), "body", s(sh, "share_desc"), "share_pic", s(sh, "share_cover_url"),
                    "landing_page_url", base + "statics/invite/index.html?from=" + s(me, "zy_id"));
        }
        JsonObject c = content(ps("content_id"));
        return o("title", s(c, "title"), "body", s(c, "content_summary"), "share_pic", s(c, "first_pic"),
                "landing_page_url", base + "statics/content/index.html?platform=android&sid=" + s(c, "content_id") + "&from=" + s(me, "zy_id"));
    }

    /* ---------- comments ---------- */

    JsonObject commentView(JsonObject x) {
        JsonObject u = user(s(x, "user_id")), to = user(s(x, "to_user_id"));
        JsonObject c = tab("contents").get(s(x, "content_id"));
        boolean first = s(x, "root_comment_id").isEmpty();
        return o("comment_id", s(x, "comment_id"), "comment_type", "CONTENT_COMMENT", "content_id", s(x, "content_id"),
                "comment", s(x, "comment"), "created_at", s(x, "created_at"), "create_time", s(x, "created_at"),
                "from_author_id", s(u, "author_id"), "from_nick", s(u, "nick"), "from_avatar", s(u, "avatar_url"),
                "from_zy_id", s(u, "zy_id"), "zy_id", s(u, "zy_id"), "user_badge", u == null ? "" : badgeIcon(u),
                "user_type", c != null && s(c, "author_id").equals(s(u, "author_id")) ? "AUTHOR" : "USER",
                "level_type", first ? "FIRST_LEVEL" : "SECOND_LEVEL", "root_comment_id", s(x, "root_comment_id"),
                "first_comment_id", s(x, "root_comment_id"), "parent_id", s(x, "parent_id"), "to_author_id", s(to, "author_id"),
                "to_nick", s(to, "nick"), "to_avatar", s(to, "avatar_url"), "reply_to_nick", s(to, "nick"), "reply_to_zy_id", s(to, "zy_id"),
                "display", 1, "comment_list", new JsonArray());
    }

    List<JsonObject> replies(String rootId) {
        List<JsonObject> r = rows("comments", x -> s(x, "root_comment_id").equals(rootId));
        r.sort(Comparator.comparing(x -> s(x, "created_at")));
        return map(r, this::commentView);
    }

    JsonObject firstLevel(JsonObject x) {
        JsonObject v = commentView(x);
        List<JsonObject> rs = replies(s(x, "comment_id"));
        v.add("comment_list", j(rs.subList(0, Math.min(2, rs.size()))));
        v.addProperty("second_comment_num", rs.size());
        v.addProperty("remain_num", Math.max(0, rs.size() - 2));
        return v;
    }

    JsonObject firstComments() {
        String cid = content(ps("id")).get("content_id").getAsString(), top = ps("comment_id");
        List<JsonObject> l = rows("comments", x -> s(x, "content_id").equals(cid) && s(x, "root_comment_id").isEmpty()
                && !has(a(x, "reports"), uid()) && visible(o("author_id", s(user(s(x, "user_id")), "author_id"))));
        l.sort(Comparator.comparingInt((JsonObject x) -> s(x, "comment_id").equals(top) ? 0 : 1)
                .thenComparing((JsonObject x) -> s(x, "created_at"), Comparator.reverseOrder()));
        JsonObject pg = page("comment_list", map(l, this::firstLevel));
        for (JsonElement e : a(pg, "comment_list"))
            e.getAsJsonObject().addProperty("topping", s(e.getAsJsonObject(), "comment_id").equals(top) ? 1 : 0);
        return pg;
    }

    JsonObject secondComments() {
        JsonObject x = row("comments", ps("id"), "评论");
        JsonObject v = commentView(x);
        v.add("comment_list", j(replies(s(x, "comment_id"))));
        return v;
    }

    JsonObject saveComment() {
        String text = need("comment", "评论内容不能为空").trim();
        if (sensitive(text) != null) throw new Fail(110, true, "评论含有敏感词");
        if ("SERIES_COMMENT".equals(ps("comment_type"))) return review(text);
        JsonObject c = content(ps("content_id"));
        String root = ps("root_comment_id"), parent = ps("parent_id").isEmpty() ? root : ps("parent_id");
        if (!root.isEmpty()) {
            String up = s(row("comments", root, "评论"), "root_comment_id");
            if (!up.isEmpty()) root = up;
        }
        String id = nid();
        JsonObject x = o("comment_id", id, "content_id", s(c, "content_id"), "user_id", uid(), "comment", text, "created_at", nowIso(),
                "root_comment_id", root, "parent_id", parent, "to_user_id", parent.isEmpty() ? "" : s(row("comments", parent, "评论"), "user_id"));
        tab("comments").put(id, x);
        count(me, "COMMENT_EVENT");
        return commentView(x);
    }

    JsonObject reportComment() {
        JsonObject x = row("comments", ps("comment_id"), "评论");
        addU(a(x, "reports"), uid());
        return o();
    }

    /* ---------- publishing ---------- */

    JsonObject agreement() { return o("read", b(me, "agreed")); }

    JsonObject becomeAuthor() { me.addProperty("agreed", true); return o(); }

    JsonObject releaseNum() { return o("release_content_num", worksOf(s(me, "author_id")).size(), "max_release_num", i(cfg, "max_release_num")); }

    JsonObject videoParams() {
        String name = "v" + nid();
        // The access id, policy and signature are fixed strings and the upload host is this
        // server, so nothing is signed or checked here, whereas a real object-storage form upload
        // needs a policy signed with a secret key; expire is the current Unix second plus 1800,
        // half an hour ahead.
        return o("host", base + "oss/upload", "accessid", "stub-access", "policy", "stub-policy", "signature", "stub-signature",
                "expire", String.valueOf(now() / 1000 + 1800), "dir", "video/", "file_name", name, "url", base + "files/video/" + name);
    }

    /** Publishes an article (Quill ops JSON) or a video (VideoContentInfo JSON) after the word check. */
    JsonObject saveUgc() {
        String title = ps("title").trim(), type = "VDO".equals(ps("content_type")) ? "VDO" : "IMG";
        if (title.isEmpty()) throw fail("标题不能为空");
        if (s(me, "phone").isEmpty()) throw fail("请先绑定手机号");
        if (!b(me, "agreed")) throw fail("请先同意发布说明");
        if (worksOf(s(me, "author_id")).size() >= i(cfg, "max_release_num")) throw fail("发布数量已达上限");
        StringBuilder text = new StringBuilder();
        JsonArray picList = new JsonArray();
        JsonObject video = null;
        JsonElement body = ps("content").isEmpty() ? new JsonObject() : new JsonParser().parse(ps("content"));
        if ("VDO".equals(type)) {
            JsonObject v = body.getAsJsonObject();
            video = o("video_name", title, "video_url", s(v, "video_url"), "cover", s(v, "cover"), "width", s(v, "width"),
                    "height", s(v, "height"), "duration", s(v, "duration"));
        } else if (body.isJsonObject()) {
            for (JsonElement op : a(body.getAsJsonObject(), "ops")) {
                JsonElement ins = op.getAsJsonObject().get("insert");
                if (ins != null && ins.isJsonPrimitive()) text.append(ins.getAsString());
                else if (ins != null && ins.isJsonObject()) picList.add(s(ins.getAsJsonObject(), "block-image"));
            }
        }
        String tw = sensitive(title), cw = sensitive(text.toString());
        if (tw != null || cw != null) {
            JsonArray words = new JsonArray();
            if (tw != null) words.add(tw);
            if (cw != null && !cw.equals(tw)) words.add(cw);
            return o("title_pass", tw == null, "content_pass", cw == null, "words", words);
        }
        JsonArray labels = new JsonArray();
        for (String al : strs(a(me, "aliases"))) if (tab("aliases").containsKey(al)) addU(labels, s(tab("aliases").get(al), "label_id"));
        String id = nid(), t = text.toString().trim();
        JsonObject c = o("content_id", id, "content_type", type, "title", title, "content_summary", t.length() > 30 ? t.substring(0, 30) : t,
                "first_pic", ps("first_pic"), "text", t, "pics", picList, "author_id", s(me, "author_id"), "label_ids", labels,
                "series_ids", new JsonArray(), "created_at", nowIso(), "watch_num", 0, "collected_num", 0, "recommend", 0, "ugc", true,
                "tbk_product", p.get("tbk_product"));
        if (video != null) c.add("video", video);
        tab("contents").put(id, c);
        count(me, "PUBLISH_EVENT");
        return o("title_pass", true, "content_pass", true, "words", new JsonArray(), "id", id);
    }

    JsonObject tbkQuery() {
        String k = ps("query_str").trim();
        return page("tbk_product_list", rows("tbk_products", g -> s(g, "title").contains(k)));
    }

    JsonObject ugcDetail() {
        JsonObject c = content(ps("ugc_content_id")), au = author(s(c, "author_id"));
        JsonObject g = c.get("tbk_product") instanceof JsonObject ? c.getAsJsonObject("tbk_product") : new JsonObject();
        return o("ugc_content_id", s(c, "content_id"), "content_type", s(c, "content_type"), "content", body(c), "title", s(c, "title"),
                "first_pic", s(c, "first_pic"), "created_at", s(c, "created_at"), "read_point", i(c, "watch_num"), "author_id", s(c, "author_id"),
                "nick", s(au, "nick"), "author_nick", s(au, "nick"), "author_avatar_url", s(au, "avatar_url"), "author_type", s(au, "author_type"),
                "user_badge", au == null ? "" : badgeIcon(au), "product_title", s(g, "title"), "product_pic", s(g, "pict_url"),
                "zk_final_price", s(g, "zk_final_price"), "volume", i(g, "volume"), "is_collected", collected(c),
                "collected_num", i(c, "collected_num"), "collection_num", i(c, "collected_num"), "comment_num", commentNum(s(c, "content_id")),
                "recommend", String.valueOf(i(c, "recommend")));
    }

    JsonObject deleteUgc() {
        JsonObject c = content(ps("ugc_content_id"));
        if (!s(c, "author_id").equals(s(me, "author_id"))) throw fail("只能删除自己的作品");
        tab("contents").remove(s(c, "content_id"));
        return o();
    }

    JsonObject myWorks() { return page("content_list", map(worksOf(s(me, "author_id")), this::contentBean)); }

    /** Collections or footprints, newest first. */
    JsonObject savedList(String field, String key) {
        List<String> ids = strs(a(me, field));
        Collections.reverse(ids);
        List<JsonObject> r = new ArrayList<>();
        for (String id : ids) { JsonObject c = tab("contents").get(id); if (c != null && visible(c)) r.add(contentBean(c)); }
        return with(page(key, r), "collected_num", a(me, "collections").size());
    }

    JsonObject favorNum() {
        return o("collection_num", a(me, "collections").size(), "attention_num", a(me, "follows").size(), "message_num", i(unread(), "notice_num") + i(unread(), "work_num"));
    }
}
