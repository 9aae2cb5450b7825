/*
 * Talks to the platform server. Each call turns its arguments into a JSON string. post encrypts
 * that string with DES-CBC under YTAppService's key and IV, sends it Base64-encoded as the POST
 * body to baseUrl plus a path, and decrypts the Base64 reply. request then hands the reply to the
 * Parser the caller chose, which fills a new ResponseData; null means the network, crypto or JSON
 * step failed. init also stores the session token in YTAppService when the server answers with
 * code 1.
 */
package com.pelvavik.sdk.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Base64;

import com.pelvavik.sdk.YTAppService;
import com.pelvavik.sdk.domain.ResponseData;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * 平台服务器接口：请求体为DES加密的JSON(Base64)，应答同样加密，解密后由对应的parse方法解析.
 * 地址取自清单meta-data "platform_url"。
 */
public class ApiClient {

    private static ApiClient instance;
    private final String baseUrl;

    /**
     * Reads the decrypted reply JSON into a ResponseData; the ResponseData:: method references and
     * parseLogin all have this shape.
     */
    private interface Parser {
        void parse(ResponseData data, JSONObject json) throws JSONException;
    }

    /**
     * Any exception while reading the manifest is caught, and baseUrl then stays the empty string.
     */
    private ApiClient(Context context) {
        String url = "";
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            url = info.metaData.getString("platform_url");
        } catch (Exception e) {
            e.printStackTrace();
        }
        baseUrl = url;
    }

    /**
     * The lock stops two threads from both creating the instance, and the application context is
     * kept rather than the caller's context.
     */
    public static synchronized ApiClient getInstance(Context context) {
        if (instance == null) {
            instance = new ApiClient(context.getApplicationContext());
        }
        return instance;
    }

    // 初始化：开启会话
    public void init() {
        // Keys a to f follow the same letter scheme as params: app key, secret, prefix, game id,
        // channel id, version code.
        JSONObject json = new JSONObject();
        try {
            json.put("a", YTAppService.deviceInfo.appKey);
            json.put("b", YTAppService.deviceInfo.appSecret);
            json.put("c", YTAppService.deviceInfo.prefix);
            json.put("d", YTAppService.gameId);
            json.put("e", YTAppService.channelId);
            json.put("f", YTAppService.versionCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Only a reply with code 1 replaces sessionToken; on a null reply or any other code, the
        // previous token stays.
        ResponseData data = request("init", json.toString(), ResponseData::parseVersion);
        if (data != null && data.code == 1) {
            YTAppService.sessionToken = data.token;
        }
    }

    public ResponseData checkUpdate(String token, String gameId, String channelId) {
        return request("update", params(token, gameId, channelId), ResponseData::parseTitle);
    }

    public ResponseData getSdkNotice(String token, String gameId, String channelId) {
        return request("notice", params(token, gameId, channelId), ResponseData::parseVersion);
    }

    /**
     * submitLogin and passwordLogin post to the same path with the same parser; only the caller's
     * JSON differs.
     */
    public ResponseData submitLogin(String json) {
        return request("login", json, ApiClient::parseLogin);
    }

    public ResponseData passwordLogin(String json) {
        return request("login", json, ApiClient::parseLogin);
    }

    public ResponseData switchLogin(String json) {
        return request("switch", json, ApiClient::parseLogin);
    }

    /**
     * Visitor replies are read with parseNameInfo alone, without the detail fields that parseLogin
     * adds.
     */
    public ResponseData visitorLogin(String json) {
        return request("visitor", json, ResponseData::parseNameInfo);
    }

    public ResponseData register(String json) {
        return request("register", json, ApiClient::parseLogin);
    }

    public ResponseData getPhoneCode(String json) {
        return request("phone/code", json, ResponseData::parseBasic);
    }

    public ResponseData phoneRegister(String json) {
        return request("phone/register", json, ApiClient::parseLogin);
    }

    public ResponseData logout(String json) {
        return request("logout", json, ResponseData::parseBasic);
    }

    public ResponseData queryUserInfo(String token, String gameId, String username) {
        return request("user", params(token, gameId, username), ResponseData::parseFlag);
    }

    public ResponseData getUserInfo(String token, String gameId, String username) {
        return queryUserInfo(token, gameId, username);
    }

    // 余额在name中
    public ResponseData queryBalance(String json) {
        return request("balance", json, ResponseData::parseSummary);
    }

    // 余额在name中，各渠道汇率(按渠道代码的JSON)在message中
    public ResponseData getPayInfo(String json) {
        return request("pay/info", json, ResponseData::parseSummary);
    }

    // 订单号在reference中
    public ResponseData ptbPay(String json) {
        return request("pay/ptb", json, ResponseData::parseReference);
    }

    public ResponseData setGameRole(String json) {
        return request("role", json, ResponseData::parseBasic);
    }

    // 下单，extraInfo为支付凭证
    public ResponseData createPayOrder(String payType, double amount, String username, String productId, String productName,
                                       String productDesc, String roleId, String gameId, String deviceId, String token,
                                       String channelId, String roleName, String serverId, String serverName, String extraData) {
        return request("pay/order", params(payType, amount, username, productId, productName, productDesc, roleId, gameId,
                deviceId, token, channelId, roleName, serverId, serverName, extraData), ResponseData::parseContent);
    }

    // 返回订单状态的原始应答
    public String queryPayStatus(String orderId, String token) {
        // Gives back the decrypted reply text without parsing it, or null if post failed.
        return post("pay/status", params(orderId, token));
    }

    // 已支付返回空串，否则返回原因
    public String queryWxPayResult(String token, String orderId) {
        ResponseData data = request("pay/wx", params(token, orderId), ResponseData::parseBasic);
        // A null reply gives the network-error text, code 1 gives "", and any other code gives the
        // server's message.
        return data == null ? "网络连接错误" : data.code == 1 ? "" : data.message;
    }

    public ResponseData getRealNameStatus(String username, String scene) {
        return request("realname/status", params(username, scene), ResponseData::parseResponseStatus);
    }

    public ResponseData verifyRealName(String username, String name, String idCard) {
        return request("realname/verify", params(username, name, idCard), ResponseData::parseResultCode);
    }

    public ResponseData getFloatInfo(String token, String gameId) {
        return request("float", params(token, gameId), ResponseData::parseUrls);
    }

    /**
     * A plain GET with no encryption. It returns null on failure, and the caller must close the
     * stream.
     */
    public InputStream openStream(String url) {
        try {
            return new URL(url).openStream();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    // 登录类应答：账号、密码、签名、登录时间、memkey、appId
    private static void parseLogin(ResponseData data, JSONObject json) {
        data.parseNameInfo(json);
        data.parseDetail(json);
    }

    // 按顺序以a,b,c...为键
    private static String params(Object... values) {
        // Example: params(token, gameId, channelId) gives {"a":token,"b":gameId,"c":channelId};
        // createPayOrder's 15 values use keys a to o. With Android's JSONObject, a null value
        // removes its key, so null arguments are left out of the JSON.
        JSONObject json = new JSONObject();
        try {
            for (int i = 0; i < values.length; i++) {
                json.put(String.valueOf((char) ('a' + i)), values[i]);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * Returns null when post fails or when the reply is not a JSON object the parser can read.
     * Otherwise it returns the filled data, whose code the caller still has to check.
     */
    private ResponseData request(String path, String json, Parser parser) {
        String reply = post(path, json);
        if (reply == null) {
            return null;
        }
        ResponseData data = new ResponseData();
        try {
            parser.parse(data, new JSONObject(reply));
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return data;
    }

    private String post(String path, String json) {
        HttpURLConnection conn = null;
        try {
            // The body is the Base64 text of the ciphertext, and no Content-Type header is set.
            conn = (HttpURLConnection) new URL(baseUrl + path).openConnection();
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            OutputStream os = conn.getOutputStream();
            os.write(des(Cipher.ENCRYPT_MODE, json.getBytes("UTF-8")));
            os.close();
            // For HTTP statuses of 400 and above, getInputStream throws; the catch then returns
            // null.
            InputStream is = conn.getInputStream();
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            int n;
            while ((n = is.read(buf)) != -1) {
                bos.write(buf, 0, n);
            }
            is.close();
            String reply = new String(des(Cipher.DECRYPT_MODE, bos.toByteArray()), "UTF-8");
            // Logs the path with the decrypted reply at debug level.
            LogUtil.debug(path + " " + reply);
            return reply;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            // The connection is released on the success path and the failure path alike.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    // 加密后Base64编码；解密前Base64解码
    private static byte[] des(int mode, byte[] data) throws Exception {
        // A new Cipher on each call means concurrent posts share no cipher state.
        Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
        // DESKeySpec reads the first 8 bytes of desKey and throws if fewer are given. The IV must
        // be exactly 8 bytes, the DES block size, or init throws.
        cipher.init(mode, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(YTAppService.desKey)),
                new IvParameterSpec(YTAppService.desIv));
        if (mode == Cipher.ENCRYPT_MODE) {
            return Base64.encode(cipher.doFinal(data), Base64.NO_WRAP);
        }
        // A reply that is not valid Base64 makes decode throw IllegalArgumentException, and a
        // wrong key or bad padding makes doFinal throw; post catches both and returns null.
        return cipher.doFinal(Base64.decode(data, Base64.NO_WRAP));
    }
}
