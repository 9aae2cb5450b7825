/*
 * Uploads the role fields, the session token and the current username on a background thread, then
 * logs whether the upload succeeded; nothing is reported back to the caller.
 */
package com.pelvavik.sdk;

import android.content.Context;
import android.os.AsyncTask;

import com.pelvavik.sdk.domain.ResponseData;
import com.pelvavik.sdk.util.ApiClient;
import com.pelvavik.sdk.util.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上传游戏角色信息Task
 */
class SetGameRoleTask extends AsyncTask<Void, Void, ResponseData> {
    final Context context;
    final String serverId;
    final String serverName;
    final String roleName;
    final String roleId;
    final String roleBalance;
    final String vipLevel;
    final String roleLevel;
    final String partyName;
    final String roleCreateTime;
    final boolean createRole;

    /**
     * Values are fixed in final fields at construction, and doInBackground reads only these.
     */
    SetGameRoleTask(YTSDKManager manager, Context context, String serverId, String serverName, String roleName,
                    String roleId, String roleBalance, String vipLevel, String roleLevel, String partyName,
                    String roleCreateTime, boolean createRole) {
        this.context = context;
        this.serverId = serverId;
        this.serverName = serverName;
        this.roleName = roleName;
        this.roleId = roleId;
        this.roleBalance = roleBalance;
        this.vipLevel = vipLevel;
        this.roleLevel = roleLevel;
        this.partyName = partyName;
        this.roleCreateTime = roleCreateTime;
        this.createRole = createRole;
    }

    @Override
    protected ResponseData doInBackground(Void... params) {
        JSONObject param = new JSONObject();
        try {
            param.put("a", YTAppService.sessionToken);
            // With no logged-in user an empty username is sent instead of failing.
            param.put("b", YTAppService.loginUser == null ? "" : YTAppService.loginUser.username);
            param.put("c", roleId);
            param.put("d", roleName);
            param.put("e", roleLevel);
            param.put("f", serverId);
            param.put("g", serverName);
            param.put("h", vipLevel);
            param.put("i", roleBalance);
            param.put("j", partyName);
            param.put("k", roleCreateTime);
            // Sent as a JSON boolean. Any role value that is null drops its key, because
            // JSONObject.put with a null value removes the name.
            param.put("l", createRole);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Runs on the background thread, so the network call stays off the UI thread.
        return ApiClient.getInstance(context).setGameRole(param.toString());
    }

    @Override
    protected void onPostExecute(ResponseData data) {
        // Code 1 is logged as success; anything else, including a null response, is logged as
        // failure.
        if (data != null && data.code == 1) {
            LogUtil.log("角色信息上传成功");
        } else {
            LogUtil.log("角色信息上传失败");
        }
    }
}
