// Stand-in for the game's backend server, which is not part of this app: a small HTTP server on the
// JDK's com.sun.net.httpserver. It answers every address the app posts to from the request's own
// values and the accounts it keeps in memory, and serves the H5 pages as plain pages. A login code
// "sent by SMS" is printed and kept for codeSentTo. Run it alone with: java backend.BackendServer [port]
package backend;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class BackendServer {

    private static final int[] SIGN_IN_COINS = {10, 20, 30, 40, 50, 60, 100};

    /** Handed out by /api/config: the first-login reward and the mode switches. */
    public volatile int loginCoins = 100;
    public volatile boolean polling;
    public volatile boolean simpleMode;
    public volatile boolean popupEnabled;
    public volatile String popupText = "";
    /** The newest app version; /api/update offers it to older apps. */
    public volatile String latestVersion = "1.0.0";

    /** What the app reported, each request's parameters. */
    public final List<Map<String, String>> pushRecords = new CopyOnWriteArrayList<>();
    public final List<Map<String, String>> feedbacks = new CopyOnWriteArrayList<>();
    public final List<Map<String, String>> events = new CopyOnWriteArrayList<>();

    private final Map<String, String> codes = new ConcurrentHashMap<>();
    private final Map<String, Account> accountsByToken = new ConcurrentHashMap<>();
    private final Map<String, Account> accountsByPhone = new ConcurrentHashMap<>();
    private final Random random = new Random();
    private final Gson gson = new Gson();
    private final HttpServer server;

    private static class Account {
        final String openid = UUID.randomUUID().toString();
        final String inviteCode = UUID.randomUUID().toString().substring(0, 6).toUpperCase();
        String nickname;
        String mobile;
        int loginType;
        boolean invited;
        int coins;
        int signNum;
        LocalDate lastSignIn;
        boolean rewardClaimed;
    }

    private BackendServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Port 0 takes a free one. */
    public static BackendServer start(int port) throws IOException {
        return new BackendServer(port);
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** The code last sent to the phone and not yet used. */
    public String codeSentTo(String phone) {
        return codes.get(phone);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> params = params(exchange);
        byte[] body;
        String type;
        int status = 200;
        if (path.startsWith("/h5/")) {
            String page = path.substring(4).replace(".html", "");
            body = ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + page + "</title></head>"
                    + "<body><h1>" + page + "</h1></body></html>").getBytes(StandardCharsets.UTF_8);
            type = "text/html; charset=utf-8";
        } else {
            Object answer;
            synchronized (this) {
                answer = answer(path, params);
            }
            if (answer == null) {
                status = 404;
                answer = fail("no such address: " + path);
            }
            body = gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
            type = "application/json; charset=utf-8";
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private Object answer(String path, Map<String, String> p) {
        Account account = accountsByToken.get(p.getOrDefault("lt", ""));
        switch (path) {
            case "/api/config":
                Map<String, Object> config = new LinkedHashMap<>();
                config.put("login_coins", loginCoins);
                config.put("polling", polling);
                config.put("simple_mode", simpleMode);
                config.put("popup_enabled", popupEnabled);
                config.put("popup_text", popupText);
                return ok("", config);
            case "/api/login/code":
                String phone = p.getOrDefault("phone", "");
                if (!phone.matches("1\\d{10}")) {
                    return fail("请输入正确的手机号");
                }
                String code = String.format("%04d", random.nextInt(10000));
                codes.put(phone, code);
                System.out.println("SMS to " + phone + ": login code " + code);
                return ok("验证码已发送", null);
            case "/api/login":
                return login(p);
            case "/api/stats":
                events.add(p);
                return ok("", null);
            case "/api/update":
                Map<String, Object> update = new LinkedHashMap<>();
                update.put("has_update", compareVersions(latestVersion, p.getOrDefault("version", "")) > 0);
                update.put("version", latestVersion);
                update.put("url", getBaseUrl() + "/h5/download.html");
                return ok("", update);
            case "/api/push":
                if (p.getOrDefault("regid", "").isEmpty()) {
                    return fail("regid missing");
                }
                pushRecords.add(p);
                return ok("", null);
            default:
                break;
        }
        if (!path.startsWith("/api/")) {
            return null;
        }
        if (account == null) {
            return fail("请先登录");
        }
        switch (path) {
            case "/api/user/update":
                return updateUser(account, p);
            case "/api/signin/config":
                return ok("", signInConfig(account));
            case "/api/signin":
                if (!openCycle(account)) {
                    return fail("今天已签到");
                }
                int coins = SIGN_IN_COINS[account.signNum];
                account.signNum++;
                account.lastSignIn = LocalDate.now();
                account.coins += coins;
                return ok("签到成功 +" + coins + "金币", null);
            case "/api/balance":
                Map<String, Object> gold = new LinkedHashMap<>();
                gold.put("balance", account.coins);
                gold.put("balance_money", account.coins / 10000.0);
                return ok("", gold);
            case "/api/reward":
                Map<String, Object> reward = new LinkedHashMap<>();
                reward.put("state", account.rewardClaimed ? 0 : 1);
                reward.put("coins", loginCoins);
                return ok("", reward);
            case "/api/reward/claim":
                if (account.rewardClaimed) {
                    return fail("奖励已领取");
                }
                account.rewardClaimed = true;
                account.coins += loginCoins;
                return ok("领取成功 +" + loginCoins + "金币", null);
            case "/api/feedback":
                if (p.getOrDefault("type", "").isEmpty()) {
                    return fail("请选择反馈原因");
                }
                feedbacks.add(p);
                return ok("反馈成功，感谢您的支持", null);
            default:
                return null;
        }
    }

    private Object login(Map<String, String> p) {
        Account account;
        if ("1".equals(p.get("visitor"))) {
            account = new Account();
            account.nickname = "游客" + String.format("%04d", random.nextInt(10000));
        } else {
            String phone = p.getOrDefault("phone", "");
            String code = codes.get(phone);
            if (code == null || !code.equals(p.get("code"))) {
                return fail("验证码错误");
            }
            codes.remove(phone);
            account = accountsByPhone.get(phone);
            if (account == null) {
                account = new Account();
                account.nickname = "用户" + phone.substring(7);
                account.mobile = phone;
                account.loginType = 1;
                accountsByPhone.put(phone, account);
            }
        }
        if (!p.getOrDefault("invite_code", "").isEmpty()) {
            account.invited = true;
        }
        String token = UUID.randomUUID().toString();
        accountsByToken.put(token, account);
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("openid", account.openid);
        info.put("token", token);
        info.put("nickname", account.nickname);
        info.put("avatar", "");
        info.put("invite_code", account.inviteCode);
        info.put("mobile", account.mobile);
        info.put("login_type", account.loginType);
        info.put("have_invited", account.invited ? 1 : 0);
        return ok("登录成功", info);
    }

    private Object updateUser(Account account, Map<String, String> p) {
        if (p.containsKey("nickname")) {
            if (p.get("nickname").isEmpty()) {
                return fail("昵称不能为空");
            }
            account.nickname = p.get("nickname");
        }
        if (p.containsKey("mobile")) {
            String mobile = p.get("mobile");
            if (!mobile.matches("1\\d{10}") || accountsByPhone.containsKey(mobile)) {
                return fail("手机号不可用");
            }
            account.mobile = mobile;
            accountsByPhone.put(mobile, account);
        }
        return ok("保存成功", null);
    }

    /** False when today is signed already; otherwise a finished cycle starts again. */
    private static boolean openCycle(Account account) {
        if (LocalDate.now().equals(account.lastSignIn)) {
            return false;
        }
        if (account.signNum == SIGN_IN_COINS.length) {
            account.signNum = 0;
        }
        return true;
    }

    /** The day open today, if any, is marked is_sign 1. */
    private Map<String, Object> signInConfig(Account account) {
        boolean open = openCycle(account);
        Object[] days = new Object[SIGN_IN_COINS.length];
        for (int i = 0; i < days.length; i++) {
            Map<String, Object> day = new LinkedHashMap<>();
            day.put("coin", SIGN_IN_COINS[i]);
            day.put("is_sign", open && i == account.signNum ? 1 : 0);
            days[i] = day;
        }
        Map<String, Object> config = new LinkedHashMap<>();
        config.put("signNum", account.signNum);
        config.put("config", days);
        return config;
    }

    private static Map<String, Object> ok(String message, Object data) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("code", 0);
        answer.put("message", message);
        answer.put("data", data);
        return answer;
    }

    private static Map<String, Object> fail(String message) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("code", 1);
        answer.put("message", message);
        return answer;
    }

    /** Dotted versions, part by part as numbers; a missing part counts as 0. */
    static int compareVersions(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(part(x, i), part(y, i));
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }

    private static int part(String[] parts, int i) {
        return i < parts.length && parts[i].matches("\\d+") ? Integer.parseInt(parts[i]) : 0;
    }

    private static Map<String, String> params(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        parse(exchange.getRequestURI().getRawQuery(), params);
        InputStream in = exchange.getRequestBody();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            body.write(buffer, 0, n);
        }
        parse(body.toString("UTF-8"), params);
        return params;
    }

    private static void parse(String form, Map<String, String> params) throws UnsupportedEncodingException {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
    }

    public static void main(String[] args) throws IOException {
        BackendServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("backend on " + server.getBaseUrl());
    }
}
