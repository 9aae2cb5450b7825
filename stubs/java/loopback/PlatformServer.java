// Stands in for the PelvaVik platform server that util.ApiClient talks to: sessions, accounts, balances, orders, roles,
// real-name records, the newest game version (with its file) and the notice, all in memory.
// Bodies and replies are DES/CBC/PKCS5Padding with the key and iv of DesDeclaration, Base64 text.
// Request keys are those the SDK sends (LoginRequest.toJson for logins: a user, b password, g session token;
// others in ApiClient's argument order a, b, c...; register {a user, b password, g token}, phone/code {a phone},
// phone/register {a phone, b password, c code}, pay/info and balance {a token, b user}, pay/ptb {a token, b user,
// c amount}, role {a token, b user, c role id, ...}); reply keys are those the ResponseData parse methods read.
package loopback;

import com.pelvavik.sdk.domain.DesDeclaration;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class PlatformServer {

    static {
        System.loadLibrary("lysdk");
    }

    static class Account {
        String username;
        String password;
        int id;
        double balance;
        boolean realName;
        Map<String, JSONObject> roles = new HashMap<>();
    }

    static class Order {
        boolean paid;
    }

    /**
     * Made fresh each run and given to nothing else, so neither GameServer nor anything else here
     * can check the d sign in a login reply.
     */
    private static final String APP_KEY = UUID.randomUUID().toString();
    private static final Map<String, JSONObject> sessions = new HashMap<>();
    private static final Map<String, Account> accounts = new HashMap<>();
    private static final Map<String, Order> orders = new HashMap<>();
    private static final Map<String, String> phoneCodes = new HashMap<>();
    private static int nextId = 1;
    private static int newestVersion = 1;
    private static String noticeTitle = "公告";
    private static String noticeContent = "<p>欢迎来到三国</p>";
    private static long noticeTime = System.currentTimeMillis() / 1000;

    private interface Endpoint {
        JSONObject answer(JSONObject req, String base) throws Exception;
    }

    /** A test's own call: the order is paid. */
    public static synchronized void markPaid(String orderId) {
        orders.get(orderId).paid = true;
    }

    /** A test's own call: the code last sent to this phone (what its owner would read in the SMS). */
    public static synchronized String phoneCode(String phone) {
        return phoneCodes.get(phone);
    }

    /** A test's own call: the account's platform-coin balance. */
    public static synchronized void setBalance(String username, double balance) {
        accounts.get(username).balance = balance;
    }

    /** A test's own call: the newest version the server offers. */
    public static synchronized void setNewestVersion(int version) {
        newestVersion = version;
    }

    /** A test's own call: the notice (null title: no notice). */
    public static synchronized void setNotice(String title, String content) {
        noticeTitle = title;
        noticeContent = content;
        noticeTime = System.currentTimeMillis() / 1000;
    }

    /** A test's own call: the role the account last reported under this role id (null if none). */
    public static synchronized JSONObject role(String username, String roleId) {
        Account acc = accounts.get(username.toLowerCase());
        return acc == null ? null : acc.roles.get(roleId);
    }

    static void register(HttpServer s) {
        api(s, "init", (r, base) -> {
            if (r.optString("d").isEmpty()) {
                return reply("a", 0, "g", "游戏id为空");
            }
            String token = UUID.randomUUID().toString().replace("-", "");
            sessions.put(token, r);
            return reply("a", 1, "t", token);
        });
        api(s, "update", (r, base) -> r.optString("b").isEmpty() ? reply("a", 0, "g", "游戏id为空")
                : reply("a", 1, "v", newestVersion, "u", base + "download/sanguo.apk"));
        api(s, "notice", (r, base) -> noticeTitle == null ? reply("a", 0, "g", "暂无公告")
                : reply("a", 1, "t", noticeTitle, "g", noticeContent, "time", String.valueOf(noticeTime)));
        api(s, "login", (r, base) -> login(r));
        api(s, "switch", (r, base) -> login(r));
        api(s, "visitor", (r, base) -> {
            JSONObject session = sessions.get(r.optString("a"));
            if (session == null) {
                return reply("a", 0, "c", "会话无效");
            }
            Account acc = create(session.optString("c") + (100000 + nextId), null);
            acc.password = acc.username;
            return reply("a", 1, "b", acc.username, "c", "");
        });
        api(s, "register", (r, base) -> {
            String name = r.optString("a").toLowerCase();
            if (name.isEmpty() || r.optString("b").isEmpty()) {
                return reply("a", 0, "g", "账号或密码为空");
            }
            if (accounts.containsKey(name)) {
                return reply("a", 0, "g", "账号已存在");
            }
            return loginReply(create(name, r.optString("b")), r);
        });
        api(s, "phone/code", (r, base) -> {
            if (!r.optString("a").matches("1\\d{10}")) {
                return reply("a", 0, "b", "手机号格式错误");
            }
            // No SMS is sent: the six-digit code (100000 to 999999) is only stored, to be read
            // back through phoneCode.
            phoneCodes.put(r.optString("a"), String.valueOf(100000 + (int) (Math.random() * 900000)));
            return reply("a", 1, "b", "验证码已发送");
        });
        api(s, "phone/register", (r, base) -> {
            String phone = r.optString("a");
            if (!r.optString("c").equals(phoneCodes.get(phone))) {
                return reply("a", 0, "g", "验证码错误");
            }
            if (accounts.containsKey(phone)) {
                return reply("a", 0, "g", "账号已存在");
            }
            phoneCodes.remove(phone);
            return loginReply(create(phone, r.optString("b")), r);
        });
        api(s, "logout", (r, base) -> accounts.containsKey(r.optString("a").toLowerCase())
                ? reply("a", 1, "b", "退出成功") : reply("a", 0, "b", "用户不存在"));
        api(s, "user", (r, base) -> accounts.containsKey(r.optString("c").toLowerCase())
                ? reply("a", 1, "b", noticeTitle != null) : reply("a", 0));
        api(s, "balance", (r, base) -> {
            Account acc = accounts.get(r.optString("b").toLowerCase());
            return acc == null ? reply("a", 0, "c", "用户不存在") : reply("a", 1, "b", String.valueOf(acc.balance), "c", "");
        });
        api(s, "pay/info", (r, base) -> {
            Account acc = accounts.get(r.optString("b").toLowerCase());
            return acc == null ? reply("a", 0, "c", "用户不存在") : reply("a", 1, "b", String.valueOf(acc.balance), "c",
                    new JSONObject().put("ttb", 1).put("wxpay", 1).put("zfb", 1).toString());
        });
        api(s, "pay/ptb", (r, base) -> {
            Account acc = accounts.get(r.optString("b").toLowerCase());
            double amount = r.optDouble("c", 0);
            if (!sessions.containsKey(r.optString("a")) || acc == null) {
                return reply("a", 0, "b", "请先登录");
            }
            if (!(amount > 0) || acc.balance < amount) {
                return reply("a", 0, "b", "平台币余额不足");
            }
            acc.balance -= amount;
            String orderId = order();
            orders.get(orderId).paid = true;
            return reply("a", 1, "b", "", "c", orderId);
        });
        api(s, "role", (r, base) -> {
            Account acc = accounts.get(r.optString("b").toLowerCase());
            if (acc == null) {
                return reply("a", 0, "b", "用户不存在");
            }
            acc.roles.put(r.optString("c"), r);
            return reply("a", 1, "b", "");
        });
        api(s, "pay/order", (r, base) -> {
            if (!sessions.containsKey(r.optString("j")) || !accounts.containsKey(r.optString("c").toLowerCase())) {
                return reply("a", 0, "b", "请先登录");
            }
            if (!(r.optDouble("b", 0) > 0)) {
                return reply("a", 0, "b", "金额错误");
            }
            // The order starts unpaid and no payment is taken; only markPaid or a pay/ptb spend
            // makes an order paid.
            return reply("a", 1, "b", "", "c", order());
        });
        api(s, "pay/status", (r, base) -> {
            Order o = orders.get(r.optString("a"));
            return o == null ? reply("a", -2, "g", "订单不存在") : o.paid ? reply("a", 1, "g", "支付成功") : reply("a", -1, "g", "未支付");
        });
        api(s, "pay/wx", (r, base) -> {
            Order o = orders.get(r.optString("b"));
            return o != null && o.paid ? reply("a", 1, "b", "") : reply("a", 0, "b", o == null ? "订单不存在" : "订单未支付");
        });
        api(s, "realname/status", (r, base) -> {
            Account acc = accounts.get(r.optString("a").toLowerCase());
            return acc == null ? reply("code", 0, "message", "用户不存在")
                    : reply("code", 1, "message", "", "status", acc.realName ? 1 : 2);
        });
        api(s, "realname/verify", (r, base) -> {
            Account acc = accounts.get(r.optString("a").toLowerCase());
            if (acc == null) {
                return reply("code", 0, "message", "用户不存在");
            }
            // Only the form is checked: 17 digits then a digit or X, and a non-blank name. No
            // identity record is looked up, so any such pair verifies.
            if (r.optString("b").trim().isEmpty() || !r.optString("c").matches("\\d{17}[\\dXx]")) {
                return reply("code", 0, "message", "身份证号格式错误");
            }
            acc.realName = true;
            return reply("code", 1, "message", "认证成功");
        });
        api(s, "float", (r, base) -> reply("a", 1, "url", base + "float/page?gameid=" + r.optString("b"),
                "img_url", base + "float/bg.png"));
        // Every path under /download/ gets the same body, about 8 KB of text naming the newest
        // version. It is sent with the APK content type but is not an installable package.
        s.createContext("/download/", ex -> send(ex, "application/vnd.android.package-archive", apk()));
        // The page only echoes the request's query string, e.g. gameid=7, inside a bare HTML body.
        s.createContext("/float/page", ex -> send(ex, "text/html", ("<html><body>" + ex.getRequestURI().getQuery()
                + "</body></html>").getBytes(StandardCharsets.UTF_8)));
        s.createContext("/float/bg.png", ex -> send(ex, "image/png", png()));
    }

    private static JSONObject login(JSONObject r) throws Exception {
        Account acc = accounts.get(r.optString("a").toLowerCase());
        if (!sessions.containsKey(r.optString("g"))) {
            return reply("a", 0, "g", "会话无效");
        }
        if (acc == null || !acc.password.equals(r.optString("b"))) {
            return reply("a", 0, "g", "账号或密码错误");
        }
        return loginReply(acc, r);
    }

    // b 账号, c 密码, d 签名, e 登录时间, f memkey, g appId
    private static JSONObject loginReply(Account acc, JSONObject r) throws Exception {
        long time = System.currentTimeMillis() / 1000;
        JSONObject session = sessions.get(r.optString("g"));
        return reply("a", 1, "b", acc.username, "c", acc.password, "d", GameServer.md5("username=" + acc.username
                        + "&appkey=" + APP_KEY + "&logintime=" + time), "e", time, "f", String.valueOf(acc.id),
                "g", session == null ? r.optString("d") : session.optString("d"));
    }

    private static Account create(String username, String password) {
        Account acc = new Account();
        acc.id = nextId++;
        acc.username = username;
        acc.password = password;
        accounts.put(username, acc);
        return acc;
    }

    private static String order() {
        String orderId = String.valueOf(System.currentTimeMillis()) + (orders.size() + 1);
        orders.put(orderId, new Order());
        return orderId;
    }

    private static JSONObject reply(Object... keyValues) throws Exception {
        JSONObject json = new JSONObject();
        for (int i = 0; i < keyValues.length; i += 2) {
            json.put((String) keyValues[i], keyValues[i + 1]);
        }
        return json;
    }

    private static void api(HttpServer s, String path, Endpoint endpoint) {
        s.createContext("/" + path, ex -> {
            try {
                JSONObject req = new JSONObject(new String(des(Cipher.DECRYPT_MODE, read(ex.getRequestBody())), StandardCharsets.UTF_8));
                JSONObject answer;
                synchronized (PlatformServer.class) {
                    answer = endpoint.answer(req, "http://" + ex.getRequestHeaders().getFirst("Host") + "/");
                }
                send(ex, "text/plain", des(Cipher.ENCRYPT_MODE, answer.toString().getBytes(StandardCharsets.UTF_8)));
            } catch (Exception e) {
                e.printStackTrace();
                ex.sendResponseHeaders(400, -1);
                ex.close();
            }
        });
    }

    private static byte[] des(int mode, byte[] data) throws Exception {
        DesDeclaration values = new DesDeclaration();
        Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
        cipher.init(mode, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(values.getKeyValue())),
                new IvParameterSpec(values.getIv()));
        return mode == Cipher.ENCRYPT_MODE ? Base64.getEncoder().encode(cipher.doFinal(data))
                : cipher.doFinal(Base64.getDecoder().decode(data));
    }

    // 新版本安装包：几KB的内容，写明版本号
    private static synchronized byte[] apk() {
        StringBuilder sb = new StringBuilder();
        while (sb.length() < 8192) {
            sb.append("sanguo version ").append(newestVersion).append('\n');
        }
        return sb.toString().getBytes(StandardCharsets.UTF_8);
    }

    // 4x4 单色PNG (浮窗背景)
    private static byte[] png() throws java.io.IOException {
        java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(4, 4, java.awt.image.BufferedImage.TYPE_INT_RGB);
        for (int i = 0; i < 16; i++) {
            img.setRGB(i % 4, i / 4, 0x3366cc);
        }
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        javax.imageio.ImageIO.write(img, "png", bos);
        return bos.toByteArray();
    }

    private static byte[] read(InputStream is) throws java.io.IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = is.read(buf)) != -1) {
            bos.write(buf, 0, n);
        }
        return bos.toByteArray();
    }

    private static void send(HttpExchange ex, String type, byte[] body) throws java.io.IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, body.length);
        OutputStream os = ex.getResponseBody();
        os.write(body);
        os.close();
    }
}
