/*
 * Holds the views of one download list row and refreshes them from a DownloadBean. The views are
 * looked up once by resource name. DownloadListAdapter makes one holder per inflated row and calls
 * bind from getView. bind sets the name and passes the bean to updateStatus, which chooses the
 * progress value and speed text from the bean's status. The adapter's hideExtras flag is read only
 * in the constructor, so changing it later affects only rows inflated afterwards.
 */
package com.pelvavik.sdk.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pelvavik.sdk.download.DownloadBean;
import com.pelvavik.sdk.download.DownloadControl;
import com.pelvavik.sdk.util.MResource;
import com.pelvavik.sdk.util.ProgressUtil;

/**
 * 下载列表item
 */
class DownloadItemHolder {
    final DownloadListAdapter adapter;
    ProgressBar progressBar;
    ImageView iconView;
    TextView speedView;
    TextView nameView;

    public DownloadItemHolder(DownloadListAdapter adapter, View convertView, ViewGroup parent) {
        this.adapter = adapter;
        progressBar = convertView
                .findViewById(MResource.getIdByName(parent.getContext(), "id", "progress_download_item"));
        iconView = convertView
                .findViewById(MResource.getIdByName(parent.getContext(), "id", "iv_icon_download_item"));
        speedView = convertView.findViewById(MResource.getIdByName(parent.getContext(), "id",
                "tv_speed_download_item"));
        nameView = convertView
                .findViewById(MResource.getIdByName(parent.getContext(), "id", "tv_name_download_item"));

        if (adapter.hideExtras) {
            nameView.setVisibility(View.GONE);
            iconView.setVisibility(View.GONE);
        }
    }

    void bind(View v, DownloadBean downloadBean) {
        this.nameView.setText(downloadBean.name);
        updateStatus(downloadBean);
    }

    public void updateStatus(DownloadBean bean) {
        switch (bean.status) {
            case -3:
                progressBar.setProgress(100);
                speedView.setText("下载完成");
                // This branch hands the local path to DownloadControl every time a row in this
                // state is bound, including when a recycled row is rebound.
                DownloadControl.getImpl().complete(iconView.getContext(), bean.localpath);
                break;
            case -100:
            case 0:
            case 1:
            case 2:
            case 6:
                speedView.setText("速度: ---");
                progressBar.setProgress(0);
                break;
            case -2:
                // Percent is computed by ProgressUtil from the bytes received so far and the total
                // bytes.
                int progress = ProgressUtil.calculatePercent(bean.soFarBytes, bean.totalBytes);
                progressBar.setProgress(progress);
                speedView.setText("速度: ---");
                break;
            case -1:
                progress = ProgressUtil.calculatePercent(bean.soFarBytes, bean.totalBytes);
                progressBar.setMax(100);
                progressBar.setProgress(progress);
                speedView.setText("速度: ---");
                break;
            case 3:
                int curProgress = ProgressUtil.calculatePercent(bean.soFarBytes, bean.totalBytes);

                progressBar.setMax(100);
                progressBar.setProgress(curProgress);

                int speed = bean.speed;

                String finalTxt;
                // Speed is divided by 1000 with integer division, so 2500 shows "2MB / s". Values
                // up to and including 1000 stay in KB, so 800 shows "800KB / s".
                if (speed > 1000) {
                    finalTxt = String.valueOf(speed / 1000) + "MB / s";
                } else {
                    finalTxt = speed + "KB / s";
                }

                speedView.setText("速度: " + finalTxt);
                break;
            // Any other status leaves the views untouched, so a recycled row keeps whatever the
            // previous bean set.
            default:
                break;
        }
    }
}
