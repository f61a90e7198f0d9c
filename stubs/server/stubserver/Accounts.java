/*
 * Stand-in server, layer 2 of 5: accounts. WeChat login, profile, avatar upload result, interest
 * labels, SMS phone binding, app version, first-login gift, badges, configs and share texts,
 * unread counts, addresses, assets, the new-user 3-day tasks and the income lists, invitations.
 * Each method answers one path; it returns the payload that goes next to "common".
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.*;

abstract class Accounts extends Store {
    /**
     * One generator, created unseeded, supplies the login states, the tokens and the SMS codes, so
     * these values differ on each run.
     */
    final Random rnd = new Random();

    /* ---------- login ---------- */

    JsonObject loginParams() {
        // Masking with Long.MAX_VALUE clears the sign bit, so the hex has at most 16 digits and
        // never a leading minus (a raw -1 becomes 7fffffffffffffff). The state is remembered in
        // loginStates so that loginCallback can accept it.
        String st = Long.toHexString(rnd.nextLong() & Long.MAX_VALUE);
        loginStates.add(st);
        return o("params", o("state", st, "appId", s(cfg, "wx_app_id")));
    }

    /** A WeChat code names one WeChat account: a known code logs its user in, a new one registers a user. */
    JsonObject loginCallback() {
        String code = need("code", "缺少微信授权码");
        String st = ps("state");
        // An empty state skips the check. A non-empty state must have been issued by loginParams
        // and is removed here, so each state logs in once and a repeated callback with the same
        // state fails.
        if (!st.isEmpty() && !loginStates.remove(st)) throw fail("登录已失效，请重新登录");
        JsonObject u = null;
        // The scan keeps the last user whose wx_code equals the code, so a user registered by an
        // earlier callback is found again for the same code.
        for (JsonObject x : tab("users").values()) if (s(x, "wx_code").equals(code)) u = x;
        if (u == null) {
            // New user: the id must have at least four characters, because the nick ends with its
            // last four.
            String id = nid();
            u = o("user_id", "u" + id, "zy_id", id, "author_id", nid(), "nick", "草友" + id.substring(id.length() - 4),
                    "avatar_url", base + "img/avatar-" + id + ".png", "cover_url", "", "gender", "UNKNOWN", "birth", "",
                    "phone", "", "slogan", "", "author_type", "USER", "register_at", nowIso(), "wx_code", code, "coins", 0,
                    "gift_taken", false);
            tab("users").put(s(u, "user_id"), u);
            // Each new user gets one coupon row per entry of the seed's new_user_coupons list,
            // with state 0 and an expiry 30 days on (30 × 86 400 000 ms).
            for (String k : strs(a(seed, "new_user_coupons"))) {
                String cid = nid();
                tab("user_coupons").put(cid, o("user_coupon_id", cid, "user_id", s(u, "user_id"), "coupon_id", k,
                        "expire_time", iso(now() + 30L * 86400000), "state", 0));
            }
        }
        // Each login adds a fresh token for the user. Earlier tokens stay in the map and still
        // resolve to the same user id.
        String token = "tk" + Long.toHexString(rnd.nextLong() & Long.MAX_VALUE);
        tokens.put(token, s(u, "user_id"));
        // The login answer is the profile with pure_age added again, here as a string.
        return with(profile(u, token), "pure_age", String.valueOf(age(s(u, "birth"))));
    }

    JsonObject profile(JsonObject u, String token) {
        // age is sent twice: "age" as a string and "pure_age" as a number. grade is always "1".
        return o("author_id", s(u, "author_id"), "zy_id", s(u, "zy_id"), "nick", s(u, "nick"), "avatar_url", s(u, "avatar_url"),
                "cover_url", s(u, "cover_url"), "gender", s(u, "gender"), "phone", s(u, "phone"), "birth", s(u, "birth"),
                "age", String.valueOf(age(s(u, "birth"))), "pure_age", age(s(u, "birth")), "slogan", s(u, "slogan"),
                "token", token, "grade", "1", "register_at", s(u, "register_at"));
    }

    /** Age in years from a birth date written as yyyy-MM-dd, yyyyMMdd or epoch milliseconds. */
    int age(String birth) {
        // Only the digits are kept, so "1990-05-17" and "19900517" both become "19900517".
        String d = birth.replaceAll("\\D", "");
        // Twelve or more digits with no dash are taken as epoch milliseconds and turned into
        // yyyyMMdd through iso.
        if (d.length() >= 12 && !birth.contains("-")) d = iso(Long.parseLong(d)).substring(0, 10).replace("-", "");
        // Fewer than eight digits, an empty birth among them, gives age 0.
        if (d.length() < 8) return 0;
        String t = today().replace("-", "");
        int a = Integer.parseInt(t.substring(0, 4)) - Integer.parseInt(d.substring(0, 4));
        // The month-day parts are compared as four-digit strings. If today's "0301" sorts before
        // the birth's "0517", the birthday has not yet come this year and one year is taken off. A
        // birth in the future is clamped to 0.
        return Math.max(0, t.substring(4).compareTo(d.substring(4, 8)) < 0 ? a - 1 : a);
    }

    JsonObject userInfo() {
        String token = "";
        // The token is found by searching tokens for the current user id. With several tokens the
        // last one iterated wins; with none the token is empty.
        for (Map.Entry<String, String> e : tokens.entrySet()) if (e.getValue().equals(uid())) token = e.getKey();
        return profile(me, token);
    }

    JsonObject updateUser() {
        // Each pair maps a request field to the stored field, so "avatar" is saved as avatar_url.
        String[][] fields = {{"avatar", "avatar_url"}, {"cover_url", "cover_url"}, {"nick", "nick"}, {"slogan", "slogan"},
                {"gender", "gender"}, {"birth", "birth"}};
        boolean any = false;
        for (String[] f : fields) {
            // Only the fields present are changed. They are checked and written one at a time, so
            // a failure on a later field leaves earlier fields already saved.
            if (!p.has(f[0])) continue;
            String v = ps(f[0]).trim();
            if ("nick".equals(f[0]) && v.isEmpty()) throw fail("昵称不能为空");
            if ("gender".equals(f[0]) && !v.equals("MALE") && !v.equals("FEMALE")) throw fail("性别不正确");
            // age(v) must be above 0, so a birth less than a year ago, or one with fewer than
            // eight digits, is rejected.
            if ("birth".equals(f[0]) && age(v) <= 0) throw fail("生日不正确");
            if (sensitive(v) != null) throw fail("内容含有敏感词");
            me.addProperty(f[1], v);
            any = true;
        }
        if (!any) throw fail("没有要修改的内容");
        return o();
    }

    /* ---------- interests and labels ---------- */

    JsonObject labelAliases() {
        int sex = pi("sex");
        List<JsonObject> r = new ArrayList<>();
        // Aliases with sex 0 are listed for everyone; the others only when they match the
        // requested sex. isSelected marks the aliases already saved on the user.
        for (JsonObject al : tab("aliases").values())
            if (i(al, "sex") == 0 || i(al, "sex") == sex)
                r.add(o("alias_id", s(al, "alias_id"), "alias_name", s(al, "alias_name"), "label_pic_type", s(al, "label_pic_type"),
                        "sort", i(al, "sort"), "isSelected", has(a(me, "aliases"), s(al, "alias_id"))));
        r.sort(Comparator.comparingInt(x -> i(x, "sort")));
        return o("label_alias_list", r);
    }

    JsonObject saveAliases() {
        JsonArray ids = new JsonArray();
        for (JsonElement e : pa("label_alias_list")) {
            String id = e.isJsonObject() ? s(e.getAsJsonObject(), "alias_id") : e.getAsString();
            if (!tab("aliases").containsKey(id)) throw fail("兴趣标签不存在");
            addU(ids, id);
        }
        me.add("aliases", ids);
        return o();
    }

    /** Drawer labels: the ones behind the user's interests first, then by priority. */
    JsonObject labels() {
        Set<String> mine = new HashSet<>();
        // Saved aliases are turned into the label ids they point to. Aliases that no longer exist
        // are ignored.
        for (String al : strs(a(me, "aliases"))) if (tab("aliases").containsKey(al)) mine.add(s(tab("aliases").get(al), "label_id"));
        List<JsonObject> r = new ArrayList<>();
        for (JsonObject l : tab("labels").values())
            r.add(with(copy(l, "id", "label_name", "priority"), "label_type", "NORMAL", "label_status", "ON", "extra", ""));
        // Labels behind the user's interests take key 0 and the rest take 1. Within each group the
        // labels are ordered by priority, ascending.
        r.sort(Comparator.comparingInt((JsonObject l) -> mine.contains(s(l, "id")) ? 0 : 1).thenComparingInt(l -> i(l, "priority")));
        return o("labels", r);
    }

    /* ---------- SMS binding ---------- */

    JsonObject sendSms() {
        String phone = ps("phone").trim();
        // The number must be 11 digits beginning with 1.
        if (!phone.matches("1\\d{10}")) throw fail("请输入正确的手机号");
        for (JsonObject u : tab("users").values())
            if (phone.equals(s(u, "phone")) && u != me) throw fail("该手机号已绑定其他账号");
        StringBuilder code = new StringBuilder();
        // The code length comes from sms_code_length, with a floor of 4: 6 gives six digits, 2
        // gives four.
        for (int n = 0; n < Math.max(4, i(cfg, "sms_code_length")); n++) code.append(rnd.nextInt(10));
        // One pending code per phone. A new send replaces the earlier code and restarts its five
        // minutes.
        sms.put(phone, o("code", code.toString(), "user_id", uid(), "at", now()));
        // No SMS is sent; the code only appears on standard output.
        System.out.println("[stubserver] SMS code for " + phone + ": " + code);
        return o();
    }

    JsonObject bindPhone() {
        String phone = ps("phone").trim();
        JsonObject sent = sms.get(phone);
        if (sent == null || !s(sent, "user_id").equals(uid())) throw fail("请先获取验证码");
        // A code expires 5 × 60 000 = 300 000 ms after it was sent.
        if (now() - sent.get("at").getAsLong() > 5 * 60000) throw fail("验证码已过期，请重新获取");
        if (!s(sent, "code").equals(ps("code").trim())) throw fail("验证码错误");
        // A wrong code keeps the entry, so retries are possible until expiry. The right code
        // removes it, so it works once.
        sms.remove(phone);
        me.addProperty("phone", phone);
        return o();
    }

    /* ---------- version, gift, badges, configs ---------- */

    static int cmpVersion(String x, String y) {
        // Versions are compared number by number, and a missing segment counts as 0: "1.2" equals
        // "1.2.0", and "1.10" is newer than "1.9".
        String[] a = x.split("\\."), b = y.split("\\.");
        for (int n = 0; n < Math.max(a.length, b.length); n++) {
            int u = n < a.length ? num(a[n]) : 0, v = n < b.length ? num(b[n]) : 0;
            if (u != v) return Integer.compare(u, v);
        }
        return 0;
    }

    /**
     * Non-digits are dropped: "3-beta" gives 3 and "rc" gives 0. A digit run too long for an int
     * makes parseInt throw NumberFormatException.
     */
    static int num(String t) { String d = t.replaceAll("\\D", ""); return d.isEmpty() ? 0 : Integer.parseInt(d); }

    JsonObject version() {
        JsonObject v = cfg.getAsJsonObject("version");
        // current_version is used when present; otherwise the version parameter is used.
        String cur = ps("current_version").isEmpty() ? ps("version") : ps("current_version");
        // download_url is filled only when the client is older than latest. force_update is set
        // only when it is older than min.
        boolean newer = cmpVersion(cur, s(v, "latest")) < 0;
        return o("force_update", cmpVersion(cur, s(v, "min")) < 0, "download_url", newer ? s(v, "download_url") : "",
                "version", s(v, "latest"));
    }

    JsonObject firstLoginFlag() { return o("flag", !b(me, "gift_taken")); }

    JsonObject firstLoginGift() {
        // gift_taken is set before the coins are granted. taskIncome also sends its day-1 claim
        // here.
        if (b(me, "gift_taken")) throw fail("新人礼已领取");
        me.addProperty("gift_taken", true);
        coins(me, i(cfg, "first_login_gift"), "gift", "新人礼", "首次登录奖励", null);
        return o();
    }

    JsonObject badgeInfo(JsonObject bd, JsonObject got) {
        return o("badge_id", s(bd, "badge_id"), "title", s(bd, "title"), "desc", s(bd, "desc"), "icon", s(bd, "icon"),
                "name", s(bd, "name"), "icon_color", s(bd, "icon_color"), "max_num", i(bd, "max_num"),
                "curr_num", Math.min(i(bd, "max_num"), i(m(me, "counts"), s(bd, "gain_event"))), "show_flag", 1,
                "gain_flag", got == null ? 0 : 1, "alert_flag", got != null && b(got, "alerted") ? 1 : 0,
                "gain_time", got == null ? "" : s(got, "gain_time"));
    }

    /** The badge just gained for this event, announced once. */
    JsonObject badgeNew() {
        JsonObject gotAll = m(me, "badges");
        for (JsonObject bd : tab("badges").values()) {
            JsonObject got = gotAll.getAsJsonObject(s(bd, "badge_id"));
            // Returns the first badge in table order that was gained for this gain_event and not
            // yet announced. Marking it alerted makes the next call return the next such badge, or
            // an empty badge_id.
            if (got != null && !b(got, "alerted") && s(bd, "gain_event").equals(ps("gain_event"))) {
                got.addProperty("alerted", true);
                return o("badge", badgeInfo(bd, got));
            }
        }
        return o("badge", o("badge_id", ""));
    }

    JsonObject badgeRight() { return o("reader_right", right(me, "reader"), "writer_right", right(me, "writer")); }

    JsonObject releaseConfig() {
        // The config is deep-copied, so emptying release_content never changes cfg itself.
        JsonObject r = cfg.getAsJsonObject("release").deepCopy();
        r.add("release_content", new JsonArray());
        return r;
    }

    JsonObject searchHotWords() {
        List<JsonObject> r = new ArrayList<>();
        List<String> w = strs(a(cfg, "hot_words"));
        // Ids start at 1, and the first two words carry hot_flag 1.
        for (int n = 0; n < w.size(); n++) r.add(o("id", n + 1, "hot_flag", n < 2 ? 1 : 0, "keyword", w.get(n)));
        return o("keywords", r);
    }

    JsonObject editHotWords() { return o("words", a(cfg, "edit_hot_words")); }

    JsonObject appShare() { return cfg.getAsJsonObject("app_share").deepCopy(); }

    JsonObject tipState() { return o("prompted", has(a(me, "tips"), ps("type")) ? 1 : 0); }

    JsonObject saveTip() { addU(a(me, "tips"), ps("type")); return o(); }

    JsonObject unread() {
        int notice = 0, work = 0;
        // The user's own comments are skipped. A comment addressed to the user counts as a notice.
        // Otherwise a top-level comment (empty root_comment_id) on one of the user's works counts
        // as work. A comment that is both counts only as a notice.
        for (JsonObject c : tab("comments").values()) {
            if (s(c, "user_id").equals(uid())) continue;
            if (s(c, "to_user_id").equals(uid())) notice++;
            else if (s(c, "root_comment_id").isEmpty() && tab("contents").containsKey(s(c, "content_id"))
                    && s(tab("contents").get(s(c, "content_id")), "author_id").equals(s(me, "author_id"))) work++;
        }
        return o("message_num", 0, "notice_num", notice, "work_num", work); // no system messages here
    }

    /* ---------- addresses ---------- */

    List<JsonObject> myAddresses() {
        List<JsonObject> r = rows("addresses", x -> s(x, "user_id").equals(uid()));
        // The default address comes first. The sort is stable, so the others keep the order rows
        // gave.
        r.sort(Comparator.comparingInt(x -> b(x, "is_default") ? 0 : 1));
        return r;
    }

    JsonObject addressView(JsonObject x) {
        return with(copy(x, "addr_id", "receiver", "phone", "province", "city", "district", "detail", "is_default"), "zy_id", s(me, "zy_id"));
    }

    JsonObject addresses() {
        List<JsonObject> r = new ArrayList<>();
        for (JsonObject x : myAddresses()) r.add(addressView(x));
        return page("ads", r);
    }

    JsonObject saveAddress() {
        // receiver, phone, province and detail are required; city and district may be empty.
        for (String k : new String[]{"receiver", "phone", "province", "detail"}) need(k, "请填写完整的收货信息");
        String id = ps("addr_id");
        // An empty or "0" addr_id, an unknown id, or another user's id all create a new address
        // with a fresh id.
        JsonObject x = id.isEmpty() || "0".equals(id) ? null : tab("addresses").get(id);
        if (x == null || !s(x, "user_id").equals(uid())) {
            id = nid();
            x = o("addr_id", id, "user_id", uid());
            tab("addresses").put(id, x);
        }
        for (String k : new String[]{"receiver", "phone", "province", "city", "district", "detail"}) x.addProperty(k, ps(k));
        // The address becomes default when asked, or when it is the user's only one (size 1 counts
        // the address just stored).
        boolean def = pb("is_default") || myAddresses().size() == 1;
        if (def) for (JsonObject y : myAddresses()) y.addProperty("is_default", false);
        x.addProperty("is_default", def);
        return o("addr_id", id);
    }

    JsonObject deleteAddress() {
        JsonObject x = tab("addresses").get(ps("addr_id"));
        if (x == null || !s(x, "user_id").equals(uid())) throw fail("地址不存在");
        tab("addresses").remove(ps("addr_id"));
        List<JsonObject> left = myAddresses();
        // When the deleted address was the default, the first remaining address takes over.
        if (b(x, "is_default") && !left.isEmpty()) left.get(0).addProperty("is_default", true);
        return o("addr_id", ps("addr_id"));
    }

    /* ---------- assets, tasks, income lists ---------- */

    List<JsonObject> ledger(String... kinds) {
        List<String> k = Arrays.asList(kinds);
        // With no kinds given, all of the user's rows are returned. Rows are ordered newest first
        // by comparing their time strings.
        List<JsonObject> r = rows("ledger", x -> s(x, "user_id").equals(uid()) && (k.isEmpty() || k.contains(s(x, "kind"))));
        r.sort(Comparator.comparing((JsonObject x) -> s(x, "time")).reversed());
        return r;
    }

    int sum(List<JsonObject> l) { return l.stream().mapToInt(x -> i(x, "coins")).sum(); }

    int readsToday(JsonObject u) { return i(m(u, "reads"), today()); }

    JsonObject assets() {
        // gift_income adds gift and task rows. read_income_flag stays true while today's reads are
        // below read_income_daily_max.
        return o("total_assets", i(me, "coins"), "dividend", sum(ledger("dividend")), "gift_income", sum(ledger("gift", "task")),
                "use_flag", i(me, "coins") > 0, "read_income_flag", readsToday(me) < i(cfg, "read_income_daily_max"));
    }

    int taskDay(JsonObject u) {
        // A task day lasts task_day_seconds, with a floor of 1 s. With 86 400 s, 30 hours after
        // registering gives 30/24 = 1, plus 1, so day 2.
        long len = Math.max(1, i(cfg, "task_day_seconds")) * 1000L;
        return (int) ((now() - ms(s(u, "register_at"))) / len) + 1;
    }

    /** Progress of the current task day; the counters are kept per day number. */
    void progress(JsonObject u, String what) {
        // The counters sit under the current day number, so reads from an earlier day do not count
        // toward today's sub-tasks.
        JsonObject d = m(m(u, "task_days"), String.valueOf(taskDay(u)));
        d.addProperty(what, i(d, what) + 1);
    }

    JsonObject taskList() {
        int day = taskDay(me);
        JsonObject got = m(me, "task_got");
        // The tasks are over after day 3, or once day 3's reward is claimed; the answer then
        // carries task_id "0".
        if (day > 3 || (day == 3 && b(got, "3"))) return o("task_id", "0", "task_name", "NEWUSER_TASK_OVER", "finish_status", 1, "get_status", 1);
        JsonObject d = m(m(me, "task_days"), String.valueOf(day));
        List<JsonObject> subs = new ArrayList<>();
        if (day == 2) {
            subs.add(sub("READ_ONE", i(d, "read"), 1));
            subs.add(sub("SHARE_ONE", i(d, "share"), 1));
            subs.add(sub("OPEN_SYS_NOTIFY", b(me, "notify_on") ? 1 : 0, 1));
        } else if (day == 3) {
            subs.add(sub("READ_THREE", i(d, "read"), 3));
            subs.add(sub("BIND_PHONE", s(me, "phone").isEmpty() ? 0 : 1, 1));
            subs.add(sub("INVITE_ONE", i(me, "invited"), 1));
        }
        // Day 1 has no sub-tasks, so allMatch over the empty list is true and day 1 is always
        // finished. Its claimed state is gift_taken.
        boolean done = subs.stream().allMatch(x -> i(x, "finish_status") == 1);
        boolean claimed = day == 1 ? b(me, "gift_taken") : b(got, String.valueOf(day));
        return o("task_id", "NT" + day, "task_name", "NEWUSER_TASK_DAY" + day, "finish_status", done ? 1 : 0,
                "get_status", claimed ? 1 : 0, "prompted", 0, "sub_tasks", subs);
    }

    static JsonObject sub(String name, int cur, int target) {
        // current_num is capped at the target, so reading 5 of 3 shows 3.
        return o("sub_task_name", name, "current_num", Math.min(cur, target), "target_num", target, "finish_status", cur >= target ? 1 : 0);
    }

    JsonObject taskIncome() {
        JsonObject t = taskList();
        // The claim must name the current day's id, so a claim for an earlier day fails, and "0"
        // never matches.
        if (!s(t, "task_id").equals(ps("task_id")) || "0".equals(ps("task_id"))) throw fail("任务已过期");
        if (i(t, "finish_status") != 1) throw fail("任务还未完成");
        if (i(t, "get_status") == 1) throw fail("今日奖励已领取");
        int day = taskDay(me);
        if (day == 1) return firstLoginGift();
        m(me, "task_got").addProperty(String.valueOf(day), true);
        JsonArray rw = a(cfg, "task_rewards");
        // The reward is taken from task_rewards by day, clamped to the last entry: [a, b, c] on
        // day 2 gives b.
        coins(me, rw.get(Math.min(day, rw.size()) - 1).getAsInt(), "task", "新人任务第" + day + "天", "", null);
        return o();
    }

    JsonObject taskNotify() {
        String ev = ps("notify_event");
        // The event is matched by substring in the order SHARE, NOTIFY, INVITE, so a name
        // containing both SHARE and INVITE counts as a share. invited is set to 1, not
        // incremented.
        if (ev.contains("SHARE")) progress(me, "share");
        else if (ev.contains("NOTIFY")) me.addProperty("notify_on", true);
        else if (ev.contains("INVITE")) me.addProperty("invited", 1);
        else throw fail("未知的任务事件");
        return o();
    }

    JsonObject incomeList() {
        List<JsonObject> r = new ArrayList<>();
        for (JsonObject x : ledger()) if (i(x, "coins") > 0)
            r.add(o("title", s(x, "title"), "income_coin_num", i(x, "coins"), "description", s(x, "description"), "time", s(x, "time")));
        // consum rows hold negative coins, so subtracting their sum leaves the other rows: +100,
        // +50 and -30 give 120 - (-30) = 150.
        return o("self_income_list", r, "income_coin_num", sum(ledger()) - sum(ledger("consum")));
    }

    JsonObject consumList() {
        List<JsonObject> r = new ArrayList<>();
        for (JsonObject x : ledger("consum"))
            r.add(o("title", s(x, "title"), "consum_coin_num", -i(x, "coins"), "description", s(x, "description"), "time", s(x, "time")));
        return o("consum_detail_list", r, "consum_coin_num", -sum(ledger("consum")));
    }

    /** Dividend (friends' reading) or UGC (others reading my works) incomes, paged. */
    JsonObject incomes(String kind, String key) {
        List<JsonObject> r = new ArrayList<>();
        for (JsonObject x : ledger(kind))
            r.add(o("icon", s(x, "icon"), "nick_name", s(x, "nick"), "income_coin_num", i(x, "coins"), "income_num", i(x, "coins"),
                    "income_event", s(x, "title"), "income_detail", s(x, "description")));
        // income_num totals every row of the kind, not just the rows on this page.
        return with(page(key, r), "income_num", sum(ledger(kind)));
    }

    /* ---------- invitations: each invited friend has three steps (first read, read, bought) ---------- */

    /** The three steps of an invite, as the app names their fields (one_income_num, …). */
    static final String[] INVITE_STEPS = {"one", "two", "three"};

    List<JsonObject> myInvites() { return rows("invites", x -> s(x, "user_id").equals(uid())); }

    /** The user's invited friends, each as inviteView shows it. */
    List<JsonObject> myInviteViews() {
        List<JsonObject> r = new ArrayList<>();
        for (JsonObject x : myInvites()) r.add(inviteView(x));
        return r;
    }

    /** Step n of an invite: its amount once the friend has reached it (else 0); status 1 = claimable, 0 = claimed, 2 = not reached. */
    JsonObject inviteView(JsonObject x) {
        JsonObject f = user(s(x, "friend_id"));
        JsonObject r = o("nick", s(f, "nick"), "avatar", s(f, "avatar_url"), "zy_id", s(f, "zy_id"), "income", 0);
        for (int n = 1; n <= 3; n++) {
            boolean claimed = has(a(x, "claimed"), String.valueOf(n));
            // The step's amount is invite_rewards[n-1] once reached. With rewards [5, 10, 20],
            // steps 1 and 2 reached and step 1 claimed, the amounts are 5, 10, 0 and the statuses
            // 0, 1, 2.
            int amount = has(a(x, "reached"), String.valueOf(n)) ? a(cfg, "invite_rewards").get(n - 1).getAsInt() : 0;
            r.addProperty(INVITE_STEPS[n - 1] + "_income_id", s(x, "invite_id") + "-" + n);
            r.addProperty(INVITE_STEPS[n - 1] + "_income_num", amount);
            r.addProperty(INVITE_STEPS[n - 1] + "_income_status", claimed ? 0 : amount > 0 ? 1 : 2);
            // income counts only claimed steps: 5 in the example above.
            if (claimed) r.addProperty("income", i(r, "income") + amount);
        }
        return r;
    }

    /** The invited friends, with what was claimed (active), what waits to be claimed (unactive) and how many. */
    JsonObject inviteIncomes() {
        List<JsonObject> r = myInviteViews();
        int active = 0, waiting = 0;
        for (JsonObject v : r) {
            active += i(v, "income");
            for (String st : INVITE_STEPS)
                if (i(v, st + "_income_status") == 1) waiting += i(v, st + "_income_num");
        }
        // The totals and count cover all the user's invites, not just the page.
        return with(page("invite_incomes", r), "total_active_income", active, "total_unactive_income", waiting, "count", r.size());
    }

    /** The invited friends that the assets screen's 邀请奖励 tab shows before its 查看全部 link, which asks no page size. */
    static final int INVITE_PREVIEW = 2;

    /** A page of the dividend ledger (InComesActivity) and one of the invited friends with their incomes (the 邀请奖励 tab). */
    JsonObject dividends() {
        JsonObject r = incomes("dividend", "dividend_list"), p = page("invite_incomes", myInviteViews(), INVITE_PREVIEW);
        // One answer carries two paged lists. has_next is true when either list has more.
        return with(r, "invite_incomes", p.get("invite_incomes"), "has_next", r.get("has_next").getAsBoolean() || p.get("has_next").getAsBoolean());
    }

    /** Claims one step (asset_id = invite id + "-" + step). */
    JsonObject claimInviteIncome() {
        String[] id = ps("asset_id").split("-");
        JsonObject x = null;
        // An asset_id that does not split into exactly two parts (for example an invite id that
        // itself contains "-") matches no invite and fails.
        for (JsonObject y : myInvites()) if (id.length == 2 && s(y, "invite_id").equals(id[0])) x = y;
        if (x == null || !has(a(x, "reached"), id[1])) throw fail("该奖励还不能领取");
        if (has(a(x, "claimed"), id[1])) throw fail("该奖励已领取");
        int amount = a(cfg, "invite_rewards").get(Integer.parseInt(id[1]) - 1).getAsInt();
        addU(a(x, "claimed"), id[1]);
        coins(me, amount, "invite", "邀请好友奖励", s(user(s(x, "friend_id")), "nick"), null);
        return o("asset_id", ps("asset_id"));
    }

    /** Who got how much from invitations, for the ticker. */
    JsonObject randomNicks() {
        Map<String, Integer> got = new LinkedHashMap<>();
        // Invite rows of every user are summed per user. LinkedHashMap keeps the order in which
        // each user first appears in the ledger.
        for (JsonObject l : rows("ledger", x -> "invite".equals(s(x, "kind")))) got.merge(s(l, "user_id"), i(l, "coins"), Integer::sum);
        List<JsonObject> r = new ArrayList<>();
        for (Map.Entry<String, Integer> e : got.entrySet()) r.add(o("nick", s(user(e.getKey()), "nick"), "assets", e.getValue()));
        return o("random_nick_list", r);
    }
}
