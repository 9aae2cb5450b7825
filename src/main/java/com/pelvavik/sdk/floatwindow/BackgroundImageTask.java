/*
 * Downloads the float panel's background picture off the main thread and applies it to the
 * activity's background view. doInBackground opens a stream for the activity's imageUrl through
 * ApiClient and decodes it. onPostExecute runs on the UI thread and installs either the bitmap or
 * a fallback drawable. FloatInfoTask starts this task only after it sets imageUrl, so the URL must
 * be filled in before execute.
 */
package com.pelvavik.sdk.floatwindow;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;

import com.pelvavik.sdk.util.ApiClient;
import com.pelvavik.sdk.util.MResource;

import java.io.IOException;
import java.io.InputStream;

/**
 * 悬浮窗背景图片下载
 *
 */
class BackgroundImageTask extends AsyncTask<Void, Void, Bitmap> {

    /**
     * Gives access to the activity, whose imageUrl is read and whose backgroundView is updated.
     */
    final  FloatInfoTask parentTask;

    BackgroundImageTask(FloatInfoTask parentTask){
        this.parentTask=parentTask;
    }

    @Override
    protected Bitmap doInBackground(Void... voids) {
        InputStream is = ApiClient.getInstance(parentTask.activity).openStream(parentTask.activity.imageUrl);
        // A stream that cannot be decoded gives a null bitmap, which onPostExecute treats as
        // failure.
        Bitmap bitmap = BitmapFactory.decodeStream(is);
        // Only a stream that was opened is closed; a close error is printed and the decoded bitmap
        // is still returned.
        if (is != null) {
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return bitmap;
    }

    @Override
    protected void onPostExecute(Bitmap result) {
        super.onPostExecute(result);
        if (result != null) {
            BitmapDrawable bd = new BitmapDrawable(parentTask.activity
                    .getResources(), result);
            parentTask.activity.backgroundView.setBackgroundDrawable(bd);
        } else {
            Resources resources = parentTask.activity.getResources();
            parentTask.activity.backgroundView.setBackgroundDrawable(resources
                    .getDrawable(MResource.getIdByName(parentTask.activity, "drawable",
                            "mgsdk_float_fail_picture")));
        }

    }
}
