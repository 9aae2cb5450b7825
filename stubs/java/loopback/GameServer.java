// Stands in for the game's own server: login verification (FDVerify.auth) and orders (FDOrderUtils.getOrder).
package loopback;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * The game's app as registered on its server (the same id and key as assets/developer_config.properties),
 * the users it has verified and the orders it has issued, in memory.
 */
public class GameServer {

    static final String APP_ID = "1001";
    static final String APP_KEY = "5f69f662181dd7aa49b7fba9551e2381";
    /**
     * No context on this HttpServer serves this path, so a payment notice posted here gets the
     * server's 404, and no game order is ever marked paid.
     */
    static final String NOTIFY_URL = "http://127.0.0.1:" + LoopbackServer.PORT + "/game/pay/notify";

    /** username on the platform → userID on the game server */
    static final Map<String, Integer> USERS = new HashMap<>();
    /** order id → the order's form fields; every order stays unpaid here */
    public static final Map<String, Map<String, String>> ORDERS = new LinkedHashMap<>();
    private static int nextUserId = 100001;
    private static int nextOrder = 1;

    public static void register(HttpServer server) {
        server.createContext("/game/auth", new Handler() {
            @Override
            JSONObject answer(Map<String, String> form) throws Exception {
                return auth(form);
            }
        });
        server.createContext("/game/order", new Handler() {
            @Override
            JSONObject answer(Map<String, String> form) throws Exception {
                return order(form);
            }
        });
    }

    /**
     * FDVerify signs appID, channelID and the URL-encoded extension with the app key; the extension is the
     * platform's login info "sign=..&logintime=..&username=..&memkey=..".
     */
    static synchronized JSONObject auth(Map<String, String> form) throws Exception {
        String extension = form.get("extension");
        String sign = md5("appID=" + form.get("appID") + "&channelID=" + form.get("channelID")
                + "&extension=" + extension + APP_KEY);
        if (!APP_ID.equals(form.get("appID")) || !sign.equals(form.get("sign"))) {
            return error(1);
        }
        String loginInfo = URLDecoder.decode(extension, "UTF-8");
        String username = parseForm(loginInfo).get("username");
        if (username == null || username.isEmpty()) {
            return error(2);
        }
        Integer userId = USERS.get(username);
        if (userId == null) {
            userId = nextUserId++;
            USERS.put(username, userId);
        }
        JSONObject data = new JSONObject();
        data.put("userID", userId);
        data.put("sdkUserID", username);
        data.put("sdkUserName", username);
        // A fresh random token on each call, kept nowhere, so no later request can be checked
        // against it.
        data.put("token", UUID.randomUUID().toString().replace("-", ""));
        data.put("extension", loginInfo);
        return ok(data);
    }

    /**
     * An order for a user this server verified, signed over its fields in FDOrderUtils' order with the app key;
     * its extension tells the channel where to notify payment.
     */
    static synchronized JSONObject order(Map<String, String> form) throws Exception {
        StringBuilder signed = new StringBuilder();
        for (String key : new String[]{"appID", "channelID", "extension", "money", "orderExt", "productID",
                "productName", "productDesc", "roleID", "roleName", "serverID", "serverName", "userID"}) {
            signed.append(signed.length() == 0 ? "" : "&").append(key).append('=').append(form.get(key));
        }
        if (!APP_ID.equals(form.get("appID")) || !USERS.containsValue(Integer.valueOf(form.get("userID")))
                || !md5(signed + APP_KEY).equals(form.get("sign"))) {
            return error(1);
        }
        String orderId = String.format("%d%06d", System.currentTimeMillis() / 1000, nextOrder++);
        ORDERS.put(orderId, form);
        JSONObject extension = new JSONObject();
        extension.put("notifyUrl", NOTIFY_URL);
        JSONObject data = new JSONObject();
        data.put("orderID", orderId);
        data.put("extension", extension.toString());
        data.put("payWay", 0);
        return ok(data);
    }

    private static JSONObject ok(JSONObject data) throws JSONException {
        return new JSONObject().put("errorCode", 0).put("data", data);
    }

    private static JSONObject error(int code) throws JSONException {
        return new JSONObject().put("errorCode", code);
    }

    static Map<String, String> parseForm(String body) throws UnsupportedEncodingException {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                        URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }

    static String md5(String text) throws NoSuchAlgorithmException {
        StringBuilder sb = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    /** Reads the form body of a POST and writes the JSON answer. */
    private abstract static class Handler implements HttpHandler {

        abstract JSONObject answer(Map<String, String> form) throws Exception;

        @Override
        public void handle(HttpExchange exchange) throws IOException {
            byte[] reply;
            try {
                reply = answer(parseForm(read(exchange.getRequestBody()))).toString().getBytes(StandardCharsets.UTF_8);
            } catch (Exception e) {
                reply = e.toString().getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(500, reply.length);
                write(exchange, reply);
                return;
            }
            exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
            exchange.sendResponseHeaders(200, reply.length);
            write(exchange, reply);
        }

        private static String read(InputStream in) throws IOException {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return out.toString("UTF-8");
        }

        private static void write(HttpExchange exchange, byte[] reply) throws IOException {
            OutputStream out = exchange.getResponseBody();
            out.write(reply);
            out.close();
        }
    }
}
