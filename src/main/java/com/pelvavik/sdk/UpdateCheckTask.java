/*
 * Checks for a newer game build, then either shows an update dialog that cannot be cancelled or
 * moves on to the notice check. The background step sends the session token, game id and channel
 * id to checkUpdate. The UI step compares the server version with the local version code. The
 * dialog is kept in YTSDKManager.mUpdateDialog so recycle can cancel it, and its button passes
 * control to UpdateClickListener.
 */
package com.pelvavik.sdk;

import android.app.AlertDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.pelvavik.sdk.domain.ResponseData;
import com.pelvavik.sdk.util.ApiClient;
import com.pelvavik.sdk.util.DeviceUtil;

class UpdateCheckTask extends AsyncTask<Void, Void, ResponseData> {
    @Override
    protected ResponseData doInBackground(Void... params) {
        return fetchUpdateInfo(params);
    }

    @Override
    protected void onPostExecute(ResponseData info) {
        handleUpdateInfo(info);
    }

    /**
     * Used for the API client, the version lookup, the dialog, and later by NoticeTask and
     * UpdateClickListener.
     */
    final Context context;
    final YTSDKManager manager;

    UpdateCheckTask(YTSDKManager manager, Context context) {
        this.manager = manager;
        this.context = context;
    }

    protected ResponseData fetchUpdateInfo(Void... params) {
        //请求网络
        ApiClient instance = ApiClient.getInstance(context);
        return instance.checkUpdate(YTAppService.sessionToken, YTAppService.gameId, YTAppService.channelId);
    }

    protected void handleUpdateInfo(ResponseData info) {
        Log.d("notice", "queryUpdateAndNotice onPostExecute");
        // A null response or a code other than 1 ends the chain here, so no notice is fetched
        // either.
        if (info != null && info.code == 1) {
            String localVersionCode = DeviceUtil.getVersionCode(context);
            int localVersionInt = 0;
            // An empty local version code counts as 0, so any positive server version offers an
            // update.
            if (!TextUtils.isEmpty(localVersionCode)) {
                localVersionInt = Integer.parseInt(localVersionCode);
            }
            Log.d("notice", "queryUpdateAndNotice onPostExecute code = 1.." + "cpNewsetVersionCode =" + info.version + "..." + "localVersionInt ="
                    + localVersionInt);
            // info.extra is the download URL. Example: local 5, server 6 and a non-empty URL shows
            // the dialog, while local 6 and server 6 fall through to the notice.
            if (!TextUtils.isEmpty(info.extra) && localVersionInt >= 0 && localVersionInt < info.version) {

                Log.d("notice", "queryUpdateAndNotice onPostExecute cpNewsetVersionCode show" + info.version);
                /*
				 * 创建新版对话框
				 */
                YTSDKManager.mUpdateDialog = new AlertDialog.Builder(context).setTitle("注意").setMessage("发现新版本,是否更新？").setPositiveButton("更新", new UpdateClickListener(this, info))
                        .setCancelable(false).create();
                YTSDKManager.mUpdateDialog.show();
            } else {
                // The notice is shown only when no update is offered.
                new NoticeTask(this).execute();
            }

        }
    }
}
