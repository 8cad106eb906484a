// Stands in for the app's book server (which can't be had here): a small in-memory server on loopback that
// answers the paths of the app's StoreApi and UserApi (JSON as the *JsonAdapter files name it, errors as HTTP
// error statuses with a {"code","desc"} body), the web pages the app opens, analytics uploads and HTTP DNS.
// Seed data comes from stubs/seed.json (relative to the working directory).
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Every request goes through handle, which parses a Req, runs route under the server's lock, and
 * turns the result into JSON, a Raw body or a Fail status. Paths outside the public store and
 * account set need a bearer token and go on to userRoute. Accounts, tokens, shelves, logs and
 * orders exist only in memory, built from the seed file at start, so nothing outlives stop or a
 * restart. Callers read that state back through lastSmsCode, readLog and reports.
 */
public final class BookServer {
    private static final String[] BOOK_KEYS = {"book_id", "section_id", "user_id", "book_name", "author_name",
            "book_label", "book_intro", "book_short_intro", "book_tags", "book_update", "book_chapters",
            "last_chapter_id", "last_chapter_title", "book_words", "book_status", "class_name", "subclass_name",
            "whole_subscribe", "vote_number", "read_num"};
    private static final String[] SEARCH_BOOK_KEYS = {"book_id", "section_id", "book_name", "author_name",
            "book_label", "book_intro", "book_words", "book_status", "class_name", "subclass_name"};
    private static final String[] RANK_BOOK_KEYS = {"book_id", "section_id", "book_name", "book_words",
            "book_status", "book_intro", "class_name"};
    private static final String[] CHAPTER_KEYS = {"chapter_id", "book_id", "chapter_title", "chapter_vip",
            "chapter_code", "chapter_sequence", "chapter_words", "chapter_pubtime", "chapter_price"};
    private static final String[] USER_KEYS = {"user_id", "user_nick", "user_mobile", "user_reg_time",
            "user_vip_level", "user_vip_time", "user_vip_expiry", "user_coin", "user_premium"};
    private static final String[] BALANCE_KEYS = {"gold_total", "gold_remain", "cash_total", "cash_remain"};
    private static final String[] CASH_LOG_KEYS = {"id", "user_id", "channel", "cash", "timeline",
            "complete_time", "status", "status_text", "type_text", "channel_text"};

    private static final Set<String> USER_PATHS = new HashSet<>(Arrays.asList("user.info", "user.surplus",
            "user.nick", "user.setpass", "user.bindmobile", "user.snsinfo", "user.bindsns", "user.goldlist",
            "user.incomeList", "user.charge", "user.cashlist", "user.cashinfo", "welfare.daily", "welfare.receive",
            "charge.alipay", "charge.weixin", "readlog.save", "comment.vote", "comment.post", "book.vote",
            "freewithdraw.vip", "freewithdraw.gold", "shelf.sync", "freetask.bind_introducer",
            "freetask.get_read_gold", "freetask.dailyshare", "freetask.once"));

    private final HttpServer http;
    private final ExecutorService executor;
    private final String base;
    private final SecureRandom random = new SecureRandom();

    private final Map<String, Object> seed;
    private final List<Map<String, Object>> books;
    private final List<Map<String, Object>> users;
    private final List<Map<String, Object>> comments;
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Map<String, String> lastSms = new HashMap<>();
    private final Map<String, Integer> tokens = new HashMap<>();
    private final Map<Long, Map<Long, Long>> shelves = new HashMap<>();
    private final Map<Long, List<Map<String, Object>>> walletLogs = new HashMap<>();
    private final Map<Long, List<Map<String, Object>>> cashLogs = new HashMap<>();
    private final Map<Long, Map<Long, Map<String, Object>>> readLogs = new HashMap<>();
    private final List<Map<String, Object>> orders = new ArrayList<>();
    private final Set<String> done = new HashSet<>();
    private final List<byte[]> reports = Collections.synchronizedList(new ArrayList<byte[]>());
    private int nextId = 1;

    /** An error answer: HTTP status plus the {"code","desc"} body that ErrorTransformer reads. */
    private static final class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int status;
        final int code;

        Fail(int status, int code, String desc) {
            super(desc);
            this.status = status;
            this.code = code;
        }
    }

    /** A non-JSON answer. */
    private static final class Raw {
        final String type;
        final byte[] bytes;

        Raw(String type, byte[] bytes) {
            this.type = type;
            this.bytes = bytes;
        }
    }

    /** One request: query and form fields merged in {@code p}, a JSON body in {@code json}. */
    private static final class Req {
        final String path;
        final Map<String, String> p;
        final Map<String, Object> json;
        final byte[] body;
        final String token;

        @SuppressWarnings("unchecked")
        Req(HttpExchange ex) throws IOException {
            String raw = ex.getRequestURI().getPath();
            path = raw.substring(raw.startsWith("/") ? 1 : 0).trim();
            body = Wire.readAll(ex.getRequestBody());
            p = Wire.parseForm(ex.getRequestURI().getRawQuery());
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            String text = new String(body, StandardCharsets.UTF_8).trim();
            if (type.contains("x-www-form-urlencoded")) {
                p.putAll(Wire.parseForm(text));
            }
            json = type.contains("json") && text.startsWith("{")
                    ? (Map<String, Object>) Wire.parseJson(text) : new HashMap<String, Object>();
            String auth = ex.getRequestHeaders().getFirst("Authorization");
            token = auth != null && auth.startsWith("Bearer ") ? auth.substring(7).trim() : "";
        }

        String s(String key) {
            Object v = p.containsKey(key) ? p.get(key) : json.get(key);
            return v == null ? "" : String.valueOf(v).trim();
        }

        int i(String key, int def) {
            Object v = p.containsKey(key) ? p.get(key) : json.get(key);
            if (v instanceof Number) {
                return ((Number) v).intValue();
            }
            if (v instanceof Boolean) {
                return (Boolean) v ? 1 : 0;
            }
            try {
                return v == null ? def : Integer.parseInt(String.valueOf(v).trim());
            } catch (NumberFormatException e) {
                return def;
            }
        }

        @SuppressWarnings("unchecked")
        List<Long> ids(String key) {
            List<Long> out = new ArrayList<>();
            if (json.get(key) instanceof List) {
                for (Object o : (List<Object>) json.get(key)) {
                    out.add(((Number) o).longValue());
                }
            }
            return out;
        }
    }

    @SuppressWarnings("unchecked")
    private BookServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        base = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        seed = (Map<String, Object>) Wire.parseJson(
                new String(Files.readAllBytes(Paths.get("stubs", "seed.json")), StandardCharsets.UTF_8));
        books = list(seed, "books");
        users = list(seed, "users");
        comments = list(seed, "comments");
        // Chapter counts, sequence numbers, word counts and the last-chapter fields are derived
        // here rather than seeded. Each seeded book needs at least one chapter, because the last
        // one is read without a check.
        for (Map<String, Object> b : books) {
            List<Map<String, Object>> chapters = list(b, "chapters");
            int seq = 0;
            for (Map<String, Object> c : chapters) {
                c.put("book_id", b.get("book_id"));
                c.put("chapter_code", 0L);
                c.put("chapter_sequence", (long) ++seq);
                // chapter_words is the character count of the chapter text, not a count of words.
                c.put("chapter_words", (long) str(c, "text").length());
            }
            Map<String, Object> last = chapters.get(chapters.size() - 1);
            b.put("book_chapters", (long) chapters.size());
            b.put("last_chapter_id", last.get("chapter_id"));
            b.put("last_chapter_title", last.get("chapter_title"));
        }
        for (Map<String, Object> u : users) {
            // New users are numbered from one past the highest seeded id, so seeded ids 1 and 7
            // make the first new user 8.
            nextId = Math.max(nextId, (int) n(u, "user_id") + 1);
        }
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "book-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(executor);
        http.createContext("/", this::handle);
    }

    /** Starts the server on 127.0.0.1; port 0 takes a free port. */
    public static BookServer start(int port) throws IOException {
        BookServer server = new BookServer(port);
        server.http.start();
        return server;
    }

    /** {@code http://127.0.0.1:<port>/}; endpoint paths such as {@code user.login} are relative to it. */
    public String baseUrl() {
        return base;
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    /** The last SMS code issued to this mobile (null if none was sent). */
    public synchronized String lastSmsCode(String mobile) {
        return lastSms.get(mobile);
    }

    /** Makes every issued token unknown, so the next user call answers code 5001. */
    public synchronized void expireTokens() {
        tokens.clear();
    }

    /** The reading progress this user last saved for this book on readlog.save (null if none). */
    public synchronized Map<String, Object> readLog(long userId, long bookId) {
        return readLogs.getOrDefault(userId, Collections.emptyMap()).get(bookId);
    }

    /** The bodies received on POST /log, in order. */
    public List<byte[]> reports() {
        synchronized (reports) {
            return new ArrayList<>(reports);
        }
    }

    public static void main(String[] args) throws Exception {
        BookServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8088);
        System.out.println("Book server at " + server.baseUrl());
        Thread.sleep(Long.MAX_VALUE);
    }

    private void handle(HttpExchange ex) throws IOException {
        int status = 200;
        String type = "application/json; charset=utf-8";
        byte[] out;
        try {
            Req r = new Req(ex);
            Object result;
            // One lock around route means the plain maps and lists of state see one request at a
            // time, even though the cached pool runs handlers on many threads.
            synchronized (this) {
                result = route(r);
            }
            if (result instanceof Raw) {
                type = ((Raw) result).type;
                out = ((Raw) result).bytes;
            } else {
                out = Wire.toJson(result).getBytes(StandardCharsets.UTF_8);
            }
        } catch (Fail f) {
            status = f.status;
            out = Wire.toJson(map("code", f.code, "desc", f.getMessage())).getBytes(StandardCharsets.UTF_8);
        } catch (RuntimeException e) {
            status = 500;
            out = Wire.toJson(map("code", 500, "desc", String.valueOf(e))).getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        // A length of -1 tells HttpServer there is no body, which is what the empty protobuf
        // answer to /log needs.
        ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private Object route(Req r) {
        if (r.path.startsWith("cover/")) {
            // OR-ing with 0x808080 keeps each colour channel at 0x80 or above, so every cover is a
            // light tint, and the same path always gives the same colour; a hash whose low bits
            // are all zero gives plain grey 0x808080.
            return new Raw("image/png", Wire.png(30, 40, 0x808080 | (r.path.hashCode() & 0x7f7f7f)));
        }
        switch (r.path) {
            // ---- store (StoreApi) ----
            case "banner.index": {
                List<Object> out = new ArrayList<>();
                for (Map<String, Object> b : inSection(list(seed, "banners"), r.i("section", 0))) {
                    out.add(map("cover", url(str(b, "cover")), "type", b.get("type"), "book_id", b.get("book_id"),
                            "url", url(str(b, "url")), "desc", b.get("desc")));
                }
                return out;
            }
            case "recommend.get": {
                Map<String, Object> all = obj(seed, "recommend");
                // An app_page that the seed doesn't list falls back to the default entry.
                Map<String, Object> rec = obj(all, all.containsKey(r.s("app_page")) ? r.s("app_page") : "default");
                return map("name", rec.get("name"), "data", bookModels(inSection(booksOf(rec.get("books")),
                        r.i("section", 0))), "type", rec.get("type"), "limit_time", 0, "pos_id", rec.get("pos_id"));
            }
            case "recommend.index_new": {
                List<Object> out = new ArrayList<>();
                for (Map<String, Object> s : inSection(list(seed, "store_recommend"), r.i("section", 0))) {
                    out.add(map("name", s.get("name"), "books", bookModels(booksOf(s.get("books"))),
                            "topics", new ArrayList<>(), "type", s.get("type"), "limit_time", s.get("limit_time"),
                            "pos_id", s.get("pos_id")));
                }
                return out;
            }
            case "recommend.rand_banner": {
                List<Object> out = new ArrayList<>();
                for (Map<String, Object> s : page(inSection(list(seed, "selected"), r.i("section", 0)), r)) {
                    Map<String, Object> m = new LinkedHashMap<>(s);
                    m.remove("section");
                    String cover = s.containsKey("cover") ? str(s, "cover") : "cover/" + str(s, "book_id") + ".png";
                    m.put("cover", url(cover));
                    m.put("book_cover", map("vert", url(cover)));
                    if (s.containsKey("ad_link")) {
                        m.put("ad_link", url(str(s, "ad_link")));
                    }
                    out.add(m);
                }
                return out;
            }
            case "index.guessyoulike":
                return bookModels(page(inSection(books, r.i("section", 0)), r));
            case "index.navigation": {
                List<Object> out = new ArrayList<>();
                for (Map<String, Object> n : list(seed, "navigation")) {
                    Map<String, Object> m = new LinkedHashMap<>(n);
                    m.put("icon", url(str(n, "icon")));
                    m.put("url", url(str(n, "url")));
                    out.add(m);
                }
                return out;
            }
            case "book.list": {
                List<Map<String, Object>> found = new ArrayList<>();
                for (Map<String, Object> b : books) {
                    if (str(b, "class_id").equals(r.s("target_class_id"))) {
                        found.add(b);
                    }
                }
                return pagination(found, r, SEARCH_BOOK_KEYS);
            }
            case "rank.list": {
                Object ids = obj(seed, "ranks").get(r.s("type"));
                return pick(inSection(booksOf(ids), r.i("section", 0)), RANK_BOOK_KEYS);
            }
            case "book.show":
                return bookModel(book(r.i("book_id", 0)));
            case "version.check":
                return seed.get("version");
            case "book.classlist": {
                List<Object> out = new ArrayList<>();
                for (Map<String, Object> c : inSection(list(seed, "classes"), r.i("section_id", 0))) {
                    out.add(map("name", c.get("name"), "target_class_id", c.get("target_class_id"),
                            "class_type", c.get("class_type"), "image_url", url(str(c, "image_url"))));
                }
                return out;
            }
            case "rank.name":
                return seed.get("rank_names");
            case "book.chapters": {
                List<Map<String, Object>> chapters = new ArrayList<>(list(book(r.i("book_id", 0)), "chapters"));
                if (r.i("sort", 0) == 1) {
                    Collections.reverse(chapters);
                }
                // A limit of zero or less returns every chapter; total is always the full count,
                // paged or not.
                List<Map<String, Object>> shown = r.i("limit", 0) <= 0 ? chapters : page(chapters, r);
                return map("data", pick(shown, CHAPTER_KEYS), "total", chapters.size());
            }
            case "chapter.encrypted":
                return chapterContent(r);
            case "comment.list":
                return commentList(r);
            case "search.hot_keyword": {
                Object words = obj(seed, "hot_keywords").get(String.valueOf(r.i("section", 0)));
                return words == null ? new ArrayList<>() : words;
            }
            case "search.same_author": {
                Map<String, Object> b = book(r.i("book_id", 0));
                List<Map<String, Object>> found = new ArrayList<>();
                for (Map<String, Object> o : books) {
                    if (o != b && str(o, "author_name").equals(str(b, "author_name"))) {
                        found.add(o);
                    }
                }
                return pick(found, SEARCH_BOOK_KEYS);
            }
            // ---- accounts (UserApi) ----
            case "user.checkmobile":
                return map("exists", userByMobile(r.s("mobile")) != null);
            case "sms.send": {
                String mobile = r.s("mobile");
                if (mobile.isEmpty()) {
                    throw new Fail(400, 1004, "请输入手机号");
                }
                // This gives a zero-padded six-digit code, such as 4271 becoming 004271. It is
                // printed instead of texted, and lastSms keeps it even after checkSms has used it
                // up.
                String code = String.format("%06d", random.nextInt(1000000));
                smsCodes.put(mobile, code);
                lastSms.put(mobile, code);
                System.out.println("[BookServer] SMS code for " + mobile + ": " + code);
                return ok("验证码已发送");
            }
            case "user.register": {
                String mobile = r.s("mobile");
                if (userByMobile(mobile) != null) {
                    throw new Fail(400, 1003, "该手机号已注册");
                }
                if (r.s("password").isEmpty()) {
                    throw new Fail(400, 1001, "请输入密码");
                }
                checkSms(mobile, r.s("smscode"));
                Map<String, Object> u = newUser(r.s("nickname"));
                u.put("user_mobile", mobile);
                u.put("password", r.s("password"));
                return auth(u, newToken(u));
            }
            case "user.login": {
                Map<String, Object> u = userByMobile(r.s("mobile"));
                if (u == null || !str(u, "password").equals(r.s("password"))) {
                    throw new Fail(400, 1001, "手机号或密码错误");
                }
                return auth(u, newToken(u));
            }
            case "user.sns":
                return snsLogin(r);
            case "user.resetpass": {
                Map<String, Object> u = userByMobile(r.s("mobile"));
                if (u == null) {
                    throw new Fail(400, 1004, "该手机号未注册");
                }
                if (r.s("password").isEmpty()) {
                    throw new Fail(400, 1001, "请输入密码");
                }
                checkSms(r.s("mobile"), r.s("smscode"));
                u.put("password", r.s("password"));
                return ok("密码已重置");
            }
            case "book.batch": {
                List<Map<String, Object>> found = new ArrayList<>();
                for (long id : r.ids("book_id")) {
                    Map<String, Object> b = findBook(id);
                    if (b != null) {
                        found.add(b);
                    }
                }
                return bookModels(found);
            }
            case "search.multi":
                return search(r);
            // ---- web pages, analytics, HTTP DNS ----
            case "free/task/task-list":
                return html("福利任务", "阅读、签到、分享好友都能赚金币。");
            case "feedback/index":
                return html("意见反馈", "请描述您遇到的问题。");
            case "feedback/my":
                return html("我的反馈", "暂无反馈记录。");
            case "user/question":
                return html("常见问题", "金币可兑换VIP或提现到微信零钱。");
            case "cashwithdrawal/guide":
                return html("提现说明", "绑定微信后即可提现，提现金额从零钱余额中扣除。");
            case "free/qrcode":
                return new Raw("image/png", Wire.png(40, 40, 0x000000));
            case "log": {
                // Decoded as the app's protobuf LogInfo; a body that doesn't decode is refused.
                int events;
                try {
                    events = proto.AppEvent.LogInfo.parseFrom(r.body).getBusinessInfoList().size();
                } catch (com.google.protobuf.InvalidProtocolBufferException e) {
                    throw new Fail(400, 400, "bad report");
                }
                System.out.println("[BookServer] analytics report: " + events + " events");
                reports.add(r.body);
                return new Raw("application/x-protobuf", new byte[0]);
            }
            case "d":
                // HTTP DNS always answers loopback, whatever host was asked for.
                return new Raw("text/plain; charset=utf-8", "127.0.0.1".getBytes(StandardCharsets.UTF_8));
            default:
                // An unlisted path gets 404 before any token check; a listed one resolves the
                // token first, so a missing or expired token gives 401 with code 5001 before its
                // handler runs.
                if (!USER_PATHS.contains(r.path)) {
                    throw new Fail(404, 404, "未知接口: " + r.path);
                }
                return userRoute(r, user(r));
        }
    }

    /** Endpoints that need a signed-in user (Authorization: Bearer token). */
    private Object userRoute(Req r, Map<String, Object> u) {
        long uid = n(u, "user_id");
        switch (r.path) {
            case "user.info":
                return userModel(u);
            case "user.surplus": {
                Map<String, Object> m = map("coin", u.get("user_coin"), "premium", u.get("user_premium"));
                for (String k : BALANCE_KEYS) {
                    m.put(k, n(u, k));
                }
                return m;
            }
            case "user.nick":
                if (r.s("nickname").isEmpty()) {
                    throw new Fail(400, 1010, "昵称不能为空");
                }
                u.put("user_nick", r.s("nickname"));
                return ok("昵称已修改");
            case "user.setpass":
                if (r.s("password").isEmpty()) {
                    throw new Fail(400, 1001, "请输入密码");
                }
                u.put("password", r.s("password"));
                // Changing the password keeps the caller's current token rather than issuing a new
                // one.
                return auth(u, r.token);
            case "user.bindmobile": {
                Map<String, Object> other = userByMobile(r.s("mobile"));
                if (other != null && other != u) {
                    throw new Fail(400, 1003, "该手机号已被绑定");
                }
                checkSms(r.s("mobile"), r.s("smscode"));
                u.put("user_mobile", r.s("mobile"));
                return ok("手机号已绑定");
            }
            case "user.snsinfo":
                return map("accounts", accounts(u));
            case "user.bindsns": {
                String platform = r.s("sns_platform");
                String id = platform.equals("qq") ? r.s("unionid") : r.s("code");
                if (id.isEmpty() || !(platform.equals("qq") || platform.equals("weixin"))) {
                    throw new Fail(400, 1011, "授权失败");
                }
                String account = platform.equals("qq") ? "qq" : "wx_gzh";
                if (!accounts(u).contains(account)) {
                    accounts(u).add(account);
                }
                u.put("sns_" + platform, id);
                return ok("绑定成功");
            }
            case "user.goldlist":
            case "user.incomeList": {
                String key = r.path.equals("user.goldlist") ? "gold_num" : "cash_num";
                List<Map<String, Object>> found = new ArrayList<>();
                for (Map<String, Object> e : logs(walletLogs, uid)) {
                    // The amounts are stored as strings, so a zero is the text 0. goldlist keeps
                    // entries that moved gold, and incomeList keeps those that moved cash.
                    if (!str(e, key).equals("0")) {
                        found.add(e);
                    }
                }
                return page(found, r);
            }
            case "user.charge":
                return page(list(u, "charges"), r);
            case "user.cashlist":
                return pick(page(logs(cashLogs, uid), r), CASH_LOG_KEYS);
            case "user.cashinfo":
                for (Map<String, Object> e : logs(cashLogs, uid)) {
                    if (n(e, "id") == r.i("id", 0)) {
                        return pick(Collections.singletonList(e), CASH_LOG_KEYS).get(0);
                    }
                }
                throw new Fail(404, 404, "记录不存在");
            case "welfare.daily": {
                List<Object> out = new ArrayList<>();
                for (Map<String, Object> w : list(seed, "welfare")) {
                    boolean got = done.contains(uid + ":welfare:" + w.get("id") + ":" + LocalDate.now());
                    Map<String, Object> m = new LinkedHashMap<>(w);
                    m.put("icon", url(str(w, "icon")));
                    m.put("status_code", got ? "done" : "todo");
                    m.put("progress", got ? 1 : 0);
                    out.add(m);
                }
                return map("welfare_list", out, "banner",
                        map("url", url("free/task/task-list"), "image", url("cover/welfare-banner.png")));
            }
            case "welfare.receive":
                for (Map<String, Object> w : list(seed, "welfare")) {
                    if (n(w, "id") == r.i("id", 0)) {
                        // add returns false when today's key is already present, which is how a
                        // second claim gets 1007.
                        if (!done.add(uid + ":welfare:" + w.get("id") + ":" + LocalDate.now())) {
                            throw new Fail(400, 1007, "今日已领取");
                        }
                        earn(u, n(w, "reward_value"), 0, str(w, "task_name"));
                        return ok("领取成功，获得" + w.get("reward_value") + "金币");
                    }
                }
                throw new Fail(404, 404, "任务不存在");
            case "charge.alipay":
            case "charge.weixin":
                return order(r, uid);
            case "readlog.save":
                readLogs.computeIfAbsent(uid, k -> new HashMap<>()).put((long) r.i("book_id", 0),
                        map("book_id", r.i("book_id", 0), "chapter_id", r.i("chapter_id", 0),
                                "chapter_title", r.s("chapter_title"), "position", r.i("position", 0),
                                "readtime", r.i("readtime", 0)));
                return ok("已保存");
            case "comment.vote":
                for (Map<String, Object> c : comments) {
                    if (n(c, "comment_id") == r.i("comment_id", 0)) {
                        // A repeat vote from the same user leaves the count unchanged but still
                        // answers success.
                        if (done.add(uid + ":vote:" + c.get("comment_id"))) {
                            c.put("vote_num", n(c, "vote_num") + 1);
                        }
                        return ok("点赞成功");
                    }
                }
                throw new Fail(404, 404, "评论不存在");
            case "comment.post": {
                if (r.s("comment_content").isEmpty()) {
                    throw new Fail(400, 1012, "评论内容不能为空");
                }
                long id = 0;
                for (Map<String, Object> c : comments) {
                    id = Math.max(id, n(c, "comment_id"));
                }
                comments.add(map("comment_id", id + 1, "comment_type", r.i("comment_type", 1),
                        "comment_target", r.i("comment_target", 0), "chapter_id", r.i("chapter_id", 0),
                        "user_id", uid, "user_nick", u.get("user_nick"), "user_avatar", u.get("user_avatar"),
                        "comment_title", "", "comment_content", r.s("comment_content"),
                        "comment_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()),
                        "vote_num", 0));
                return ok("评论成功");
            }
            case "book.vote": {
                Map<String, Object> b = book(r.i("book_id", 0));
                b.put("vote_number", n(b, "vote_number") + r.i("vote_num", 1));
                return ok("投票成功");
            }
            case "freewithdraw.vip":
                return exchangeVip(u, r.i("days", 0));
            case "freewithdraw.gold":
                return withdraw(u, r.i("cash", 0));
            case "shelf.sync": {
                Map<Long, Long> shelf = shelves.computeIfAbsent(uid, k -> new LinkedHashMap<>());
                for (long id : r.ids("save")) {
                    if (findBook(id) != null && !shelf.containsKey(id)) {
                        shelf.put(id, now());
                    }
                }
                for (long id : r.ids("del")) {
                    shelf.remove(id);
                }
                List<Object> out = new ArrayList<>();
                for (Map.Entry<Long, Long> e : shelf.entrySet()) {
                    Map<String, Object> b = findBook(e.getKey());
                    // Inserting at index 0 reverses the shelf order, so the book added last is
                    // listed first.
                    out.add(0, map("book_id", e.getKey(), "fav_time", e.getValue(), "book_name", b.get("book_name"),
                            "book_update", b.get("book_update"), "last_chapter_id", b.get("last_chapter_id"),
                            "last_chapter_title", b.get("last_chapter_title")));
                }
                return out;
            }
            case "freetask.bind_introducer": {
                if (u.containsKey("introducer")) {
                    throw new Fail(400, 9028, "您已绑定过邀请码");
                }
                for (Map<String, Object> o : users) {
                    if (o != u && Wire.inviteCode((int) n(o, "user_id")).equalsIgnoreCase(r.s("invite_code"))) {
                        u.put("introducer", o.get("user_id"));
                        long cash = n(obj(seed, "rewards"), "introducer_cash");
                        earn(u, 0, cash, "绑定邀请码奖励");
                        return map("cash", cash);
                    }
                }
                throw new Fail(400, 9027, "邀请码无效");
            }
            case "freetask.get_read_gold":
                earn(u, n(obj(seed, "rewards"), "read_gold"), 0, "阅读奖励");
                return ok("获得" + n(obj(seed, "rewards"), "read_gold") + "金币");
            case "freetask.dailyshare":
                if (done.add(uid + ":share:" + LocalDate.now())) {
                    earn(u, n(obj(seed, "rewards"), "dailyshare"), 0, "每日分享");
                }
                return ok("分享成功");
            case "freetask.once":
                if (done.add(uid + ":once:" + r.i("task_id", 0))) {
                    earn(u, n(obj(seed, "rewards"), "once"), 0, "任务奖励");
                }
                return ok("任务已完成");
            default:
                throw new IllegalStateException(r.path);
        }
    }

    // ---- larger handlers ----

    private Object chapterContent(Req r) {
        int bookId = r.i("book_id", 0);
        int chapterId = r.i("chapter_id", 0);
        for (Map<String, Object> c : list(book(bookId), "chapters")) {
            if (n(c, "chapter_id") == chapterId) {
                // A VIP chapter is served to a VIP reader: the app asks with spread_shield=false
                // (= !isVip), or sends the token of a user whose VIP has not expired.
                Integer uid = tokens.get(r.token);
                boolean vip = "false".equals(r.s("spread_shield"))
                        || (uid != null && n(userById(uid), "user_vip_expiry") > now());
                if (n(c, "chapter_vip") == 1 && !vip) {
                    throw new Fail(403, 4, "本章为VIP章节，开通VIP后阅读");
                }
                return map("chapter_id", chapterId, "chapter_note", "",
                        "chapter_content", Wire.encodeChapter(str(c, "text"), bookId, chapterId));
            }
        }
        throw new Fail(404, 404, "章节不存在");
    }

    private Object commentList(Req r) {
        List<Map<String, Object>> found = new ArrayList<>();
        int type = r.i("comment_type", 0);
        for (Map<String, Object> c : comments) {
            if (n(c, "comment_target") == r.i("comment_target", 0) && (type == 0 || n(c, "comment_type") == type)) {
                // Comments are appended as they are posted, so inserting at the front lists the
                // newest first.
                found.add(0, c);
            }
        }
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> c : page(found, r)) {
            Map<String, Object> m = new LinkedHashMap<>(c);
            m.remove("chapter_id");
            m.put("user_avatar", url(str(c, "user_avatar")));
            out.add(m);
        }
        return out;
    }

    private Object search(Req r) {
        String keyword = r.s("keyword").toLowerCase();
        int section = r.i("section", 0);
        int status = r.i("status", 0);
        String classId = r.s("class_id");
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> b : books) {
            if ((keyword.isEmpty() || str(b, "book_name").toLowerCase().contains(keyword)
                    || str(b, "author_name").toLowerCase().contains(keyword))
                    && (section <= 0 || n(b, "section_id") == section)
                    && (status <= 0 || n(b, "book_status") == status)
                    && (classId.isEmpty() || classId.equals("0") || classId.equals(str(b, "class_id")))) {
                found.add(b);
            }
        }
        return pagination(found, r, SEARCH_BOOK_KEYS);
    }

    private Object snsLogin(Req r) {
        String platform = r.s("sns_platform");
        String id = platform.equals("qq") ? r.s("openid") : r.s("code");
        if (id.isEmpty() || !(platform.equals("qq") || platform.equals("weixin"))) {
            throw new Fail(400, 1011, "授权失败");
        }
        for (Map<String, Object> u : users) {
            if (id.equals(u.get("sns_" + platform))) {
                return auth(u, newToken(u));
            }
        }
        Map<String, Object> u = newUser(platform.equals("qq") ? "QQ用户" : "微信用户");
        u.put("sns_" + platform, id);
        accounts(u).add(platform.equals("qq") ? "qq" : "wx_gzh");
        return auth(u, newToken(u));
    }

    private Object exchangeVip(Map<String, Object> u, int days) {
        long coins;
        switch (days) {
            // The price is 10000 coins per day, so 90 days costs 900000.
            case 30: coins = 300000; break;
            case 90: coins = 900000; break;
            case 180: coins = 1800000; break;
            default: throw new Fail(400, 1013, "不支持的兑换天数");
        }
        if (n(u, "gold_remain") < coins) {
            throw new Fail(400, 1005, "金币不足，兑换" + days + "天VIP需要" + coins + "金币");
        }
        earn(u, -coins, 0, "兑换" + days + "天VIP");
        // VIP time extends from whichever is later, now or the current expiry; an expiry 5 days
        // away plus a 30-day exchange ends 35 days from now.
        long start = Math.max(now(), n(u, "user_vip_expiry"));
        u.put("user_vip_expiry", start + days * 86400L);
        u.put("user_vip_time", now());
        u.put("user_vip_level", 1L);
        return ok("兑换成功");
    }

    /** {@code cash} is in yuan, as the app's confirm dialog shows it; balances and logs are in fen. */
    private Object withdraw(Map<String, Object> u, int cash) {
        if (!accounts(u).contains("wx_gzh")) {
            throw new Fail(400, 1009, "请先绑定微信");
        }
        // 12 yuan becomes 1200 fen. A zero or negative amount is refused, as is one above
        // cash_remain.
        long fen = cash * 100L;
        if (fen <= 0) {
            throw new Fail(400, 1014, "提现金额有误");
        }
        if (n(u, "cash_remain") < fen) {
            throw new Fail(400, 1006, "零钱余额不足");
        }
        u.put("cash_remain", n(u, "cash_remain") - fen);
        List<Map<String, Object>> log = logs(cashLogs, n(u, "user_id"));
        log.add(0, map("id", (long) log.size() + 1, "user_id", u.get("user_id"), "channel", 1, "cash", fen,
                "timeline", now(), "complete_time", 0, "status", 0, "status_text", "审核中",
                "type_text", "零钱提现", "channel_text", "微信"));
        return ok("提现申请已提交");
    }

    /** Creates an order and answers its payment payload; the order stays unpaid. */
    private Object order(Req r, long uid) {
        int fee = r.i("fee", 0);
        if (fee <= 0) {
            throw new Fail(400, 1015, "订单金额有误");
        }
        String no = "XS" + System.currentTimeMillis() + orders.size();
        orders.add(map("order_no", no, "user_id", uid, "fee", fee, "type", r.i("type", 0),
                "channel", r.path, "status", "UNPAID", "create_time", now()));
        if (r.path.equals("charge.alipay")) {
            // Both payloads carry placeholder app ids and an unsigned sign, so no payment app can
            // settle them.
            return map("payload", "app_id=YOUR_ALIPAY_APP_ID&method=alipay.trade.app.pay&charset=utf-8"
                    + "&out_trade_no=" + no + "&total_amount=" + String.format("%.2f", fee / 100.0) + "&subject=VIP");
        }
        return map("payload", map("appid", "YOUR_WECHAT_APP_ID", "partnerid", "stub", "prepayid", no,
                "package", "Sign=WXPay", "noncestr", UUID.randomUUID().toString().replace("-", ""),
                "timestamp", String.valueOf(now()), "sign", "unsigned"));
    }

    // ---- users and tokens ----

    private Map<String, Object> user(Req r) {
        Integer uid = tokens.get(r.token);
        if (uid == null) {
            throw new Fail(401, 5001, "登录已过期，请重新登录");
        }
        return userById(uid);
    }

    private Map<String, Object> userById(long uid) {
        for (Map<String, Object> u : users) {
            if (n(u, "user_id") == uid) {
                return u;
            }
        }
        throw new Fail(401, 5001, "登录已过期，请重新登录");
    }

    private Map<String, Object> userByMobile(String mobile) {
        for (Map<String, Object> u : users) {
            if (!mobile.isEmpty() && mobile.equals(u.get("user_mobile"))) {
                return u;
            }
        }
        return null;
    }

    private Map<String, Object> newUser(String nick) {
        int id = nextId++;
        Map<String, Object> u = map("user_id", (long) id, "user_nick", nick.isEmpty() ? "书友" + id : nick,
                "user_avatar", "", "user_mobile", "", "password", "", "user_reg_time", now(),
                "user_vip_level", 0L, "user_vip_time", 0L, "user_vip_expiry", 0L, "user_coin", 0L, "user_premium", 0L,
                "gold_total", 0L, "gold_remain", 0L, "cash_total", 0L, "cash_remain", 0L,
                "accounts", new ArrayList<>(), "charges", new ArrayList<>());
        users.add(u);
        return u;
    }

    private String newToken(Map<String, Object> u) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, (int) n(u, "user_id"));
        return token;
    }

    private void checkSms(String mobile, String code) {
        // The code is removed only when it matches; a wrong guess leaves it valid for another try.
        if (code.isEmpty() || !code.equals(smsCodes.get(mobile))) {
            throw new Fail(400, 1002, "验证码错误");
        }
        smsCodes.remove(mobile);
    }

    private Map<String, Object> auth(Map<String, Object> u, String token) {
        return map("user", userModel(u), "token", token);
    }

    private Map<String, Object> userModel(Map<String, Object> u) {
        Map<String, Object> m = pick(Collections.singletonList(u), USER_KEYS).get(0);
        m.put("user_avatar", url(str(u, "user_avatar")));
        m.put("sign_in", false);
        m.put("vip_state", n(u, "user_vip_expiry") > now());
        return m;
    }

    /** Adds coins (gold) and cash (fen) to a user and writes a wallet log entry. */
    private void earn(Map<String, Object> u, long gold, long cash, String title) {
        u.put("gold_remain", n(u, "gold_remain") + gold);
        // Totals only grow: spending passes negative gold, which lowers gold_remain alone; a
        // 30-day exchange cuts gold_remain by 300000 and leaves gold_total unchanged.
        u.put("gold_total", n(u, "gold_total") + Math.max(gold, 0));
        u.put("cash_remain", n(u, "cash_remain") + cash);
        u.put("cash_total", n(u, "cash_total") + Math.max(cash, 0));
        List<Map<String, Object>> log = logs(walletLogs, n(u, "user_id"));
        log.add(0, map("id", (long) log.size() + 1, "user_id", u.get("user_id"), "target_id", 0,
                "gold_num", String.valueOf(gold), "cash_num", String.valueOf(cash), "timeline", now(),
                "client_time", now(), "title", title));
    }

    private static List<Map<String, Object>> logs(Map<Long, List<Map<String, Object>>> all, long uid) {
        return all.computeIfAbsent(uid, k -> new ArrayList<>());
    }

    // ---- books ----

    private Map<String, Object> findBook(long id) {
        for (Map<String, Object> b : books) {
            if (n(b, "book_id") == id) {
                return b;
            }
        }
        return null;
    }

    private Map<String, Object> book(long id) {
        Map<String, Object> b = findBook(id);
        if (b == null) {
            throw new Fail(404, 404, "书籍不存在");
        }
        return b;
    }

    @SuppressWarnings("unchecked")
    private List<Map<String, Object>> booksOf(Object ids) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Object id : ids == null ? Collections.emptyList() : (List<Object>) ids) {
            Map<String, Object> b = findBook(((Number) id).longValue());
            if (b != null) {
                out.add(b);
            }
        }
        return out;
    }

    private Map<String, Object> bookModel(Map<String, Object> b) {
        return pick(Collections.singletonList(b), BOOK_KEYS).get(0);
    }

    private List<Map<String, Object>> bookModels(List<Map<String, Object>> list) {
        return pick(list, BOOK_KEYS);
    }

    /** Copies the given keys (books also get book_cover, a PNG on this server). */
    private List<Map<String, Object>> pick(List<Map<String, Object>> list, String[] keys) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> src : list) {
            Map<String, Object> m = new LinkedHashMap<>();
            for (String k : keys) {
                if (src.containsKey(k)) {
                    m.put(k, src.get(k));
                }
            }
            if (Arrays.asList(keys).contains("book_name")) {
                m.put("book_cover", map("vert", url("cover/" + src.get("book_id") + ".png")));
            }
            out.add(m);
        }
        return out;
    }

    private static List<Map<String, Object>> inSection(List<Map<String, Object>> list, int section) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> m : list) {
            long s = m.containsKey("section") ? n(m, "section") : n(m, "section_id");
            if (section <= 0 || s == section) {
                out.add(m);
            }
        }
        return out;
    }

    private static <T> List<T> page(List<T> list, Req r) {
        int offset = Math.max(0, r.i("offset", 0));
        int limit = r.i("limit", 20);
        // Offset 20 with limit 20 on 25 items returns items 20 to 24, and an offset past the end
        // returns an empty list.
        return new ArrayList<>(list.subList(Math.min(offset, list.size()),
                Math.min(list.size(), offset + Math.max(0, limit))));
    }

    /** PaginationModel: data, total, and next (the next offset, left out on the last page). */
    private Map<String, Object> pagination(List<Map<String, Object>> all, Req r, String[] keys) {
        List<Map<String, Object>> shown = page(all, r);
        Map<String, Object> m = map("data", pick(shown, keys), "total", all.size());
        // Offset 0 with limit 20 over 25 books gives next 20; offset 20 gives 25, which isn't
        // below 25, so next is left out.
        int next = Math.max(0, r.i("offset", 0)) + shown.size();
        if (next < all.size()) {
            m.put("next", next);
        }
        return m;
    }

    // ---- small helpers ----

    private String url(String path) {
        return path.isEmpty() || path.startsWith("http") ? path : base + path;
    }

    private static Raw html(String title, String text) {
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head>"
                + "<body><h1>" + title + "</h1><p>" + text + "</p></body></html>";
        return new Raw("text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    private static Map<String, Object> ok(String desc) {
        return map("code", 200, "desc", desc);
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> obj(Map<String, Object> m, String key) {
        return (Map<String, Object>) m.get(key);
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> list(Map<String, Object> m, String key) {
        return (List<Map<String, Object>>) m.get(key);
    }

    @SuppressWarnings("unchecked")
    private static List<String> accounts(Map<String, Object> u) {
        return (List<String>) u.get("accounts");
    }

    private static String str(Map<String, Object> m, String key) {
        Object v = m.get(key);
        return v == null ? "" : String.valueOf(v);
    }

    private static long n(Map<String, Object> m, String key) {
        Object v = m.get(key);
        // Any value that isn't a JSON number, including a number written as a string in the seed,
        // reads as 0.
        return v instanceof Number ? ((Number) v).longValue() : 0;
    }
}
