/*
 * Checks that the download list adapter binds one DownloadBean to a list row: its progress bar,
 * its speed text and, once complete, an install screen for the local APK. After each change to the
 * bean, the same row is passed back into getView, so the test also checks that a reused row is
 * rebound from the bean's current fields. A fresh row built with hidden extras must hide its name
 * and icon.
 */
package com.pelvavik.sdk.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.norvora.yueyou.R;
import com.pelvavik.sdk.download.DownloadBean;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DownloadItemHolderTest {

    /** Each status shows its progress and speed; completed opens the install screen for the file. */
    @Test
    public void statusesShowProgressSpeedAndInstall() {
        // The rows get this activity as their context through the ListView, so the install intent
        // started at completion is read back from this activity's shadow.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ListView parent = new ListView(activity);
        DownloadListAdapter adapter = new DownloadListAdapter();
        DownloadBean bean = new DownloadBean();
        bean.name = "sanguo_2";
        bean.url = "http://127.0.0.1:18080/download/sanguo.apk";
        bean.localpath = "/data/atmp/sanguo_2.apk";
        // Statuses 3, -2 and -3 used here equal the progress, paused and completed codes of the
        // BaseDownloadTask stub; 25 of 100 bytes gives a progress of 25.
        bean.status = 3;
        bean.soFarBytes = 25;
        bean.totalBytes = 100;
        bean.speed = 1500;
        adapter.setItems(Collections.singletonList(bean));

        View item = adapter.getView(0, null, parent);
        ProgressBar bar = item.findViewById(R.id.progress_download_item);
        TextView speed = item.findViewById(R.id.tv_speed_download_item);
        assertEquals(25, bar.getProgress());
        // 1500 is shown in whole megabytes (1), while 800 further down stays in KB.
        assertEquals("速度: 1MB / s", speed.getText().toString());
        assertEquals(View.VISIBLE, item.findViewById(R.id.tv_name_download_item).getVisibility());

        bean.speed = 800;
        // Passing the earlier row as convertView rebinds it, so the bar and text looked up above
        // show the new values.
        adapter.getView(0, item, parent);
        assertEquals("速度: 800KB / s", speed.getText().toString());

        bean.status = -2;
        bean.soFarBytes = 50;
        adapter.getView(0, item, parent);
        assertEquals(50, bar.getProgress());
        // Paused keeps the 50 of 100 progress but shows no speed.
        assertEquals("速度: ---", speed.getText().toString());

        bean.status = 6;
        adapter.getView(0, item, parent);
        // Status 6, which is none of the codes above, puts the bar back to 0.
        assertEquals(0, bar.getProgress());

        bean.status = -3;
        adapter.getView(0, item, parent);
        // Completion fills the bar to 100 although soFarBytes is 50, and starts an ACTION_VIEW of
        // the local path typed as an APK.
        assertEquals(100, bar.getProgress());
        assertEquals("下载完成", speed.getText().toString());
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("file:///data/atmp/sanguo_2.apk", install.getDataString());
        assertEquals("application/vnd.android.package-archive", install.getType());

        adapter.setHideExtras(true);
        // A null convertView inflates a new row, so the hidden flag is seen on a row built after
        // it was set.
        View hidden = adapter.getView(0, null, parent);
        assertEquals(View.GONE, hidden.findViewById(R.id.tv_name_download_item).getVisibility());
        assertEquals(View.GONE, hidden.findViewById(R.id.iv_icon_download_item).getVisibility());
    }
}
