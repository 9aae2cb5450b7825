/*
 * Loads the float panel's configuration for the current session and game, then updates the
 * activity's display. doInBackground queries ApiClient. onPostExecute stores imageUrl and url on
 * the activity, starts BackgroundImageTask when both are present and otherwise shows the fallback
 * picture. Finally it swaps the progress view for the content view.
 */
package com.pelvavik.sdk.floatwindow;

import android.content.res.Resources;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.pelvavik.sdk.YTAppService;
import com.pelvavik.sdk.domain.ResponseData;
import com.pelvavik.sdk.util.ApiClient;
import com.pelvavik.sdk.util.MResource;

class FloatInfoTask extends AsyncTask<Void, Void, ResponseData> {

    final FloatWebActivity activity;

    FloatInfoTask(FloatWebActivity activity) {
        this.activity = activity;
    }

    @Override
    protected ResponseData doInBackground(Void... params) {
        return ApiClient.getInstance(activity).getFloatInfo(
                YTAppService.sessionToken, YTAppService.gameId);
    }

    @Override
    protected void onPostExecute(ResponseData data) {
        // A null response or any code other than 1 leaves imageUrl and url untouched, but the
        // content is still shown below.
        if (data != null && data.code == 1) {
            activity.imageUrl = data.imageUrl;
            activity.url = data.url;
            // Both fields are assigned before the image task runs, because that task reads
            // activity.imageUrl.
            if (!TextUtils.isEmpty(activity.imageUrl) && !TextUtils.isEmpty(activity.url)) {
                new BackgroundImageTask(this).execute();
            } else {
                Toast.makeText(activity,
                        "",
                        Toast.LENGTH_SHORT).show();
                // url is reset whenever either field is missing, so a url is never kept without
                // its picture.
                activity.url = "";
                Resources resources = activity.getResources();
                activity.backgroundView.setBackgroundDrawable(resources.getDrawable(MResource
                        .getIdByName(activity, "drawable",
                                "mgsdk_float_fail_picture")));
            }
        }
        // This runs on every outcome, so the progress view never stays up after the request ends.
        activity.progressView.setVisibility(View.GONE);
        activity.contentView.setVisibility(View.VISIBLE);

    }

}
