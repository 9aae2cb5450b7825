/*
 * Bridges Lua script code and the FDSDK plugin singletons: Lua calls the public static methods to
 * log in, pay, share, push and report data, and SDK results come back through the on* methods,
 * which SDKListener invokes. Lua first registers function handles with setCallback, one per event
 * type code; each handle starts at -1, meaning unregistered, and the on* methods skip an event
 * while its handle is still -1. Results are turned into JSON strings and handed to doCallback,
 * which runs the Lua function on the GL thread. init must be called first, since it stores the
 * activity that doCallback, getAppName and getPackageParam use and creates the DownloadUtil used
 * by installApk.
 */
package com.ixviza.lib;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.bridevan.sdk.FDSDK;
import com.bridevan.sdk.InitResult;
import com.bridevan.sdk.PayParams;
import com.bridevan.sdk.PayResult;
import com.bridevan.sdk.ShareParams;
import com.bridevan.sdk.UserExtraData;
import com.bridevan.sdk.plugin.FDPay;
import com.bridevan.sdk.plugin.FDPush;
import com.bridevan.sdk.plugin.FDShare;
import com.bridevan.sdk.plugin.FDUser;
import com.bridevan.sdk.verify.UToken;

import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All state is static, so one activity and one set of Lua handles serve the whole process.
 */
public class SDKApi {

    //初始化
    private static final int TYPE_INIT = 1;
    //用户登录
    private static final int TYPE_LOGIN = 2;
    //用户登出
    private static final int TYPE_LOGOUT = 3;
    //切换账号
    private static final int TYPE_SWITCH = 4;
    // 支付
    private static final int TYPE_PAY = 5;
    //默认退出回调
    private static final int TYPE_DEFAULT_EXIT = 6;
    //result回调
    private static final int TYPE_RESULT = 7;
    //分享回调
    private static final int TYPE_SHARE = 8;
    private static Cocos2dxActivity context;
    private static DownloadUtil downloadUtil;
    /**
     * Lua function handles registered through setCallback; -1 marks an event with no registered
     * handler.
     */
    private static int callback_init = -1, callback_login = -1,
            callback_logout = -1, callback_switch = -1, callback_pay = -1, callback_default_exit = -1, callback_result = -1, callback_share = -1;
    /**
     * Set by onResult when code 30 arrives; getDeviceToken returns the empty string until then.
     */
    private static String device_token = "";

    public static void addAlias(String alias) {
        FDPush.getInstance().addAlias(alias);
    }

    public static void addTags(String... tags) {
        FDPush.getInstance().addTags(tags);
    }

    /**
     * Runs the Lua handle with the result string on the GL thread; when release is true the handle
     * is freed afterwards and must not be called again. Every call in this class passes false, so
     * registered handles stay valid for repeated events.
     */
    private static void doCallback(final int callback, final String result, final boolean release) {
        SDKApi.context.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                //调用Lua回调函数
                Cocos2dxLuaJavaBridge.callLuaFunctionWithString(callback, result);
                //是否释放Lua回调函数
                if (release) {
                    Cocos2dxLuaJavaBridge.releaseLuaFunction(callback);
                }
            }
        });
    }

    // 默认设置exit回调,直接调用lua层的回调
    public static void exit() {
        // When the channel has no exit of its own, the default-exit Lua handler is called directly
        // with an empty string.
        if (!FDUser.getInstance().isSupport("exit")) {
            SDKApi.doCallback(SDKApi.callback_default_exit, "", false);
        } else {
            FDUser.getInstance().exit();
        }
    }

    public static int getAppID() {
        return FDSDK.getInstance().getAppID();
    }

    public static String getAppName() {
        PackageManager packageManager = SDKApi.context.getPackageManager();
        ApplicationInfo applicationInfo = SDKApi.context.getApplicationInfo();
        // Returns the application label resolved through the package manager.
        return applicationInfo.loadLabel(packageManager).toString();
    }

    public static int getCurrChannel() {
        return FDSDK.getInstance().getCurrChannel();
    }

    public static String getDeviceToken() {
        return device_token;
    }

    public static int getLogicChannel() {
        return FDSDK.getInstance().getLogicChannel();
    }

    public static String getPackageParam(String key) {

        // 查找 APK 中 META-INF/<key>_<value> 形式的条目，返回第一个下划线之后的部分
        String apkPath = SDKApi.context.getApplicationInfo().sourceDir;

        // Entries are matched by prefix, so with key channel the entry META-INF/channel_1001
        // matches and the first match in zip order wins.
        key = "META-INF/" + key;

        String result = "";
        ZipFile zipFile = null;
        try {
            // The APK at sourceDir is opened as a zip to scan entry names; the finally block
            // closes it on every path, including the early return.
            zipFile = new ZipFile(apkPath);
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            String jarName = null;
            while (entries.hasMoreElements()) {
                ZipEntry element = entries.nextElement();
                String name = element.getName();
                if (name.startsWith(key)) {
                    jarName = name;
                    break;
                }
            }

            // No matching entry returns the empty string.
            if (TextUtils.isEmpty(jarName)) {
                return result;
            }

            String[] jarSplit = jarName.split("_");
            // An entry name without an underscore splits into one piece and leaves the result
            // empty.
            if (null != jarSplit && jarSplit.length >= 2) {
                // Skipping the first piece plus one character keeps everything after the first
                // underscore, later underscores included: META-INF/channel_a_b splits into three
                // pieces and yields a_b.
                result = jarName.substring(jarSplit[0].length() + 1);
            }
        } catch (Exception e) {
            // Any failure to open or read the APK is logged and leaves the result empty.
            e.printStackTrace();
        } finally {
            if (zipFile != null) {
                try {
                    zipFile.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    public static int getVersionCode() {
        return FDSDK.getInstance().getVersionCode();
    }

    //初始化SDK
    public static void init(final Cocos2dxActivity context) {
        // Order matters for later calls: context must be set before anything reaches doCallback,
        // and downloadUtil before installApk; push starts as the last step.
        SDKApi.context = context;
        FDSDK.getInstance().init(SDKApi.context);
        SDKApi.downloadUtil = new DownloadUtil(context);
        SDKApi.startPush();
    }

    public static void installApk(String apkPath) {
        SDKApi.downloadUtil.openFileByPath(apkPath);
    }

    //渠道登陆
    public static void login() {
        FDUser.getInstance().login();
    }

    public static void login(final String coin) {
        FDUser.getInstance().login(coin);
    }

    //登陆登出
    public static void logout() {
        // Channels without their own logout skip the SDK and report logout to Lua at once;
        // otherwise the result comes back later through onLogout.
        if (!FDUser.getInstance().isSupport("logout")) {
            if (SDKApi.callback_logout != -1) {
                SDKApi.doCallback(SDKApi.callback_logout, "",
                        false);
            }
        } else {
            FDUser.getInstance().logout();
        }
    }

    // 登陆回调函数
    public static void onAuthResult(final UToken token) {
        // Each token field is copied into a JSON object; a JSONException stops the filling, but
        // the partly filled object is still sent.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("isSuc", token.isSuc());
            jsonObject.put("userID", token.getUserID());
            jsonObject.put("username", token.getUsername());
            jsonObject.put("sdkUserID", token.getSdkUserID());
            jsonObject.put("sdkUsername", token.getSdkUsername());
            jsonObject.put("token", token.getToken());
            jsonObject.put("extension", token.getExtension());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String jsonStr = jsonObject.toString();
        // A token flagged as an account switch goes to the switch handler instead of the login
        // handler, with the same JSON shape.
        if (token.isSwitch()) {
            if (SDKApi.callback_switch != -1) {
                SDKApi.doCallback(SDKApi.callback_switch, jsonStr,
                        false);
            }
        } else {
            if (SDKApi.callback_login != -1) {
                SDKApi.doCallback(SDKApi.callback_login, jsonStr,
                        false);
            }
        }

    }

    /**
     * Only signals that init finished: the InitResult is not passed on and Lua gets an empty
     * string.
     */
    public static void onInitResult(InitResult result) {
        if (SDKApi.callback_init != -1) {
            SDKApi
                    .doCallback(SDKApi.callback_init, "",
                            false);
        }
    }

    // 登出回调函数
    public static void onLogout() {

        if (SDKApi.callback_logout != -1) {
            SDKApi.doCallback(SDKApi.callback_logout, "",
                    false);
        }

    }

    public static void onPayResult(PayResult result) {
        if (SDKApi.callback_pay != -1) {
            // The JSON sent to Lua holds only productID, productName and extension.
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("productID", result.getProductID());
                jsonObject.put("productName", result.getProductName());
                jsonObject.put("extension", result.getExtension());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            SDKApi.doCallback(SDKApi.callback_pay, jsonObject.toString(),
                    false);
        }
    }

    /**
     * Every code reaches the result handler as a JSON object with code and msg; code 30 also
     * stores msg as the device token, even when no handler is registered.
     */
    public static void onResult(int code, String msg) {
        // 30: 获取到 device token
        if (code == 30) {
            SDKApi.device_token = msg;
        }
        if (SDKApi.callback_result != -1) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("code", code);
                jsonObject.put("msg", msg);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            SDKApi.doCallback(SDKApi.callback_result, jsonObject.toString(),
                    false);
        }
    }

    public static void onShareResult() {
        if (SDKApi.callback_share != -1) {
            SDKApi.doCallback(SDKApi.callback_share, "",
                    false);
        }
    }

    // 解析用户数据上报的json字符串
    private static UserExtraData parseExtraData(String jsonStr) {
        // Keys absent from the JSON leave the UserExtraData defaults. A parse error or a wrong
        // value type throws out of the chain, keeping the fields already set:
        // {"roleID":"7","serverID":"abc"} sets roleID, fails on serverID and returns with the
        // remaining fields unset.
        UserExtraData data = new UserExtraData();
        JSONObject object;
        try {
            object = new JSONObject(jsonStr);

            // 数据类型
            if (object.has("dataType")) {
                data.setDataType(object.getInt("dataType"));
            }
            // 角色id
            if (object.has("roleID")) {
                data.setRoleID(object.getString("roleID"));
            }
            // 角色名字
            if (object.has("roleName")) {
                data.setRoleName(object.getString("roleName"));
            }
            if (object.has("roleLevel")) {
                data.setRoleLevel(object.getString("roleLevel"));
            }
            // 服务器id
            if (object.has("serverID")) {
                data.setServerID(object.getInt("serverID"));
            }
            // 服务器名字
            if (object.has("serverName")) {
                data.setServerName(object.getString("serverName"));
            }
            // 当前元宝数量
            if (object.has("moneyNum")) {
                data.setMoneyNum(object.getInt("moneyNum"));
            }
            // vip等级
            if (object.has("vipLv")) {
                data.setVipLv(object.getInt("vipLv"));
            }
            // 工会名
            if (object.has("unionName")) {
                data.setUnionName(object.getString("unionName"));
            }
            // 玩家创建时间
            if (object.has("createTime")) {
                data.setCreateTime(object.getInt("createTime"));
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return data;
    }

    // 解析充值请求的json字符串
    private static PayParams parsePayParams(String jsonStr) {

        // Same pattern as parseExtraData: missing keys keep their defaults, and a JSONException
        // returns whatever was set before it. These keys use a lowercase Id (orderId, roleId,
        // serverId), while parseExtraData expects roleID and serverID, so Lua must spell them
        // differently for the two parsers.
        PayParams payParams = new PayParams();
        JSONObject object;
        try {
            object = new JSONObject(jsonStr);

            // 订单号
            if (object.has("orderId")) {
                payParams.setOrderID(object.getString("orderId"));
            }

            if (object.has("productId")) {
                payParams.setProductId(object.getString("productId"));

            }
            if (object.has("productName")) {
                payParams.setProductName(object.getString("productName"));
            }
            if (object.has("productDesc")) {
                payParams.setProductDesc(object.getString("productDesc"));
            }
            if (object.has("price")) {
                // price, ratio, buyNum, coinNum and roleLevel are read with getInt, so a value
                // that is not a number throws and ends parsing at that key.
                payParams.setPrice(object.getInt("price"));
            }
            if (object.has("ratio")) {
                payParams.setRatio(object.getInt("ratio"));
            }
            if (object.has("buyNum")) {
                payParams.setBuyNum(object.getInt("buyNum"));
            }
            if (object.has("coinNum")) {
                payParams.setCoinNum(object.getInt("coinNum"));
            }
            if (object.has("serverId")) {
                payParams.setServerId(object.getString("serverId"));
            }
            if (object.has("serverName")) {
                payParams.setServerName(object.getString("serverName"));
            }
            if (object.has("roleId")) {
                payParams.setRoleId(object.getString("roleId"));
            }
            if (object.has("roleName")) {
                payParams.setRoleName(object.getString("roleName"));
            }
            if (object.has("roleLevel")) {
                payParams.setRoleLevel(object.getInt("roleLevel"));
            }
            if (object.has("vip")) {
                payParams.setVip(object.getString("vip"));
            }
            if (object.has("union")) {
                payParams.setUnion(object.getString("union"));
            }
            if (object.has("extension")) {
                payParams.setExtension(object.getString("extension"));
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }

        return payParams;
    }

    // 充值
    public static void pay(final String params) {

        // Malformed input is not rejected here; the order still goes to FDPay with whatever fields
        // parsed.
        PayParams payParams = SDKApi.parsePayParams(params);
        FDPay.getInstance().orderAndPay(payParams);

    }

    public static void postGiftCode(String giftCode) {
        FDUser.getInstance().postGiftCode(giftCode);
    }

    public static void queryAntiAddiction() {
    }

    public static void realNameRegister() {
    }

    public static void removeAlias(String alias) {
        FDPush.getInstance().removeAlias(alias);
    }

    public static void removeTags(String... tags) {
        FDPush.getInstance().removeTags(tags);
    }

    /**
     * Stores the Lua handle for one event type code from 1 to 8, and other codes are ignored;
     * registering the same type again replaces the stored handle.
     */
    public static void setCallback(final int type, final int callback) {
        switch (type) {
            case TYPE_INIT:
                SDKApi.callback_init = callback;
                break;
            case TYPE_LOGIN:
                callback_login = callback;
                break;
            case TYPE_LOGOUT:
                callback_logout = callback;
                break;
            case TYPE_SWITCH:
                callback_switch = callback;
                break;
            case TYPE_PAY:
                callback_pay = callback;
                break;
            case TYPE_DEFAULT_EXIT:
                callback_default_exit = callback;
                break;
            case TYPE_RESULT:
                callback_result = callback;
                break;
            case TYPE_SHARE:
                callback_share = callback;
                break;
            default:
                break;
        }
    }
    public static void setUserId(int userId) {
        FDSDK.getInstance().setUserId(userId);
    }

    /**
     * Identical to shareToWechat except for the platform code; both use the icon drawable as share
     * image, and success comes back through SDKListener to onShareResult.
     */
    public static void shareToFriend(String url, String title) {
        ShareParams params = new ShareParams();
        params.setUrl(url);
        params.setTitle(title);
        params.setPlatform(1);
        params.setImgUrl("drawable/icon");
        FDShare.getInstance().share(params);
    }

    public static void shareToWechat(String url, String title) {
        ShareParams params = new ShareParams();
        params.setUrl(url);
        params.setTitle(title);
        params.setPlatform(2);
        params.setImgUrl("drawable/icon");
        FDShare.getInstance().share(params);
    }

    // 用户中心接口
    public static void showAccountCenter() {
        FDUser.getInstance().showAccountCenter();
    }

    public static void startPush() {
        FDPush.getInstance().startPush();
    }

    public static void stopPush() {
        FDPush.getInstance().stopPush();
    }

    // 玩家游戏行为数据上传
    public static void submitExtraData(final String data) {
        // On channels without submitExtraData nothing happens, and the JSON is not even parsed.
        if (FDUser.getInstance().isSupport("submitExtraData")) {
            UserExtraData extraData = SDKApi.parseExtraData(data);
            FDUser.getInstance().submitExtraData(extraData);
        }
    }

    public static void switchLogin() {
        // Does nothing on channels without switchLogin support; a successful switch comes back
        // through onAuthResult with isSwitch set.
        if (FDUser.getInstance().isSupport("switchLogin")) {
            FDUser.getInstance().switchLogin();
        }
    }



}
