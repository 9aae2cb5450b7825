/*
 * Builds popup windows from layouts looked up by name. One is an install prompt with install and
 * cancel listeners supplied by the caller; the other is a notice with a title, a date and an HTML
 * body. Each build method inflates a new contentView and replaces popupWindow, after which show()
 * displays the popup centered and hide() or dismissIfShowing() closes it. The notice also dims the
 * host window to 0.7 alpha and registers WindowAlphaResetListener to restore it on dismiss.
 */
package com.pelvavik.sdk.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pelvavik.sdk.util.MResource;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TipPopupHelper {

    /**
     * Replaced by each showInstallTip or showNotice call and set to null by dismissIfShowing.
     */
    PopupWindow popupWindow;
    /**
     * Set only by showNotice; WindowAlphaResetListener uses it to undo the dimming.
     */
    Window window;

    public TipPopupHelper() {
    }

    private View contentView;

    /**
     * Needs a prior showInstallTip or showNotice call to set contentView and popupWindow; despite
     * their names, those methods only build the popup.
     */
    public void show() {
        popupWindow.showAtLocation(contentView, Gravity.CENTER, 0, 0);
    }

    public void showInstallTip(Context context, String name, View.OnClickListener okInstall, View.OnClickListener cancelInstall) {
        contentView = LayoutInflater.from(context).inflate(
                MResource.getIdByName(context, "layout", "mgsdk_sdk_install_tip"), null);
        TextView tv_title = contentView.findViewById(MResource.getIdByName(context, "id", "tv_title_notice"));
        name = TextUtils.isEmpty(name) ? "" : name;

        tv_title.setText(name);
        Button btn_install = contentView.findViewById(MResource.getIdByName(context, "id", "btn_install_installtip"));

        Button btn_cancel = contentView.findViewById(MResource.getIdByName(context, "id", "btn_cancle_installtip"));

        btn_install.setOnClickListener(okInstall);
        btn_cancel.setOnClickListener(cancelInstall);
        popupWindow = new PopupWindow(contentView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        popupWindow.setOutsideTouchable(true);
        // Setting a background drawable together with outside-touchable lets a touch outside the
        // popup dismiss it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

    }

    public void showNotice(Context context, String title, String content, String time) {
        contentView = LayoutInflater.from(context).inflate(
                MResource.getIdByName(context, "layout", "mgsdk_sdk_notice"), null);
        TextView tv_title = contentView.findViewById(MResource.getIdByName(context, "id", "tv_title_notice"));
        TextView tv_time = contentView.findViewById(MResource.getIdByName(context, "id", "tv_date_notice"));
        WebView tv_content = contentView.findViewById(MResource.getIdByName(context, "id", "tv_content_notice"));
        ImageButton ibtn_close = contentView.findViewById(MResource.getIdByName(context, "id", "ibtn_close"));

        ibtn_close.setOnClickListener(new PopupCloseListener(this));

        title = TextUtils.isEmpty(title) ? "" : title;
        tv_title.setText(title);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        // time is a decimal string of seconds since the epoch, multiplied by 1000 because Date
        // takes milliseconds; for example "90" becomes 90000 ms. A non-numeric value throws
        // NumberFormatException.
        time = TextUtils.isEmpty(time) ? "" : sdf.format(new Date(Long.parseLong(time) * 1000));
        tv_time.setText(time);

        tv_content.setHorizontalScrollBarEnabled(false);
        tv_content.setVerticalScrollBarEnabled(false);

        tv_content.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);

        // 创建PopupWindow实例
        popupWindow = new PopupWindow(contentView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        popupWindow.setOutsideTouchable(true);
        // 设置允许在外点击消失
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // context must be an Activity, because its window is dimmed here.
        window = ((Activity) context).getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.alpha = 0.7f;
        window.setAttributes(params);
        popupWindow.setOnDismissListener(new WindowAlphaResetListener(this));
    }

    public void hide() {
        popupWindow.dismiss();
    }

    /**
     * Unlike hide(), this does nothing when no popup exists, and it clears the reference so a
     * repeated call also does nothing.
     */
    public void dismissIfShowing() {
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }

}
