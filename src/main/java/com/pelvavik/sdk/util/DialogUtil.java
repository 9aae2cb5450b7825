package com.pelvavik.sdk.util;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Holds every SDK dialog and its views in static fields, so only one of each kind is tracked at a
 * time; the click listeners compare against these fields.
 */
public class DialogUtil {

    private static Dialog loadingDialog;

    private static View loadingView;
    private static TextView loadingMessage;
    private static ImageView loadingCircle;

    /**
     * Shared by the real-name, exit and logout dialogs; whichever was built last owns it, and
     * listeners match clicks by its id.
     */
    static ImageButton closeButton;

    static ImageButton bbsButton;
    static ImageButton giftButton;
    static ImageButton logoutExitButton;
    private static Dialog logoutDialog;

    static ImageButton exitConfirmButton;
    private static Dialog exitDialog;

    static Button confirmButton;
    static EditText nameEdit;
    static EditText numberEdit;
    static Dialog realNameDialog;

    static LinearLayout nameLayout;
    static RelativeLayout successLayout;
    /**
     * Set when the real-name dialog is shown and set true after verification; read by the cancel
     * listener to decide whether to report a cancel.
     */
    static boolean realNameVerified;

    /**
     * Builds a fresh dialog each call and returns it without storing it, so hideLoading and
     * isLoadingShowing do not see it; the caller must dismiss it.
     */
    public static Dialog showLoadingDialog(Context context, boolean cancelable, String message) {
        Dialog customDialog = null;
        Dialog mDialog = new Dialog(context, MResource.getIdByName(context, "style", "mgsdk_customDialog"));
        LayoutInflater inflater = LayoutInflater.from(context);
        View loadingView = inflater.inflate(MResource.getIdByName(context, "layout", "mgsdk_ttw_pd"), null);
        ImageView circleView = (ImageView) loadingView.findViewById(MResource.getIdByName(context, "id", "iv_circle"));
        // Cancelable is first forced off, then overridden with the caller's value just before
        // showing.
        mDialog.setCancelable(false);
        mDialog.setCanceledOnTouchOutside(false);
        TextView loadingMessage = (TextView) loadingView.findViewById(MResource.getIdByName(context, "id", "tv_msg"));
        mDialog.setContentView(loadingView);
        loadingMessage.setText(message);
        customDialog = mDialog;
        // The dialog was just created, so this check always passes.
        if (customDialog != null && !customDialog.isShowing()) {
            customDialog.setCancelable(cancelable);
            circleView.startAnimation(createRotateAnimation());
            customDialog.show();
        }
        return customDialog;
    }

    /**
     * Nulls each reference after cancelling so a later call does nothing; the loading dialog is
     * not touched here.
     */
    public static void dismissAllDialogs() {
        if (logoutDialog != null) {
            logoutDialog.dismiss();
            // cancel() fires the dialog's cancel listener, which calls this method again; the
            // field is still set, so that nested pass repeats the dismiss-and-cancel before both
            // null it.
            logoutDialog.cancel();
            logoutDialog = null;
        }

        if (exitDialog != null) {
            exitDialog.dismiss();
            exitDialog.cancel();
            exitDialog = null;
        }

        if (realNameDialog != null) {
            realNameDialog.dismiss();
            realNameDialog.cancel();
            realNameDialog = null;
        }
    }

    /**
     * Overwrites any earlier loading dialog without dismissing it, so a dialog still showing loses
     * its reference.
     */
    private static void buildLoadingDialog(Context context) {
        DialogUtil.loadingDialog = new Dialog(context, MResource.getIdByName(context, "style", "mgsdk_customDialog"));
        DialogUtil.loadingView = LayoutInflater.from(context)
                .inflate(MResource.getIdByName(context, "layout", "mgsdk_ttw_pd"),
                        null);
        DialogUtil.loadingCircle = (ImageView) DialogUtil.loadingView
                .findViewById(MResource.getIdByName(context, "id", "iv_circle"));
        DialogUtil.loadingDialog.setCancelable(false);
        DialogUtil.loadingDialog.setCanceledOnTouchOutside(false);
        DialogUtil.loadingMessage = (TextView) DialogUtil.loadingView.findViewById(MResource.getIdByName(context, "id", "tv_msg"));
        DialogUtil.loadingDialog.setContentView(DialogUtil.loadingView);
    }

    /**
     * dialogType 2 is always cancelable; 3 depends on verified. Other values leave the default
     * cancelable state and close button.
     */
    public static void showRealNameDialog(final Context context, final int dialogType, boolean verified,
                                           RealNameDialogListener listener) {
        realNameVerified = verified;
        realNameDialog = new Dialog(context, MResource.getIdByName(context, "style", "mgsdk_exitDialog"));
        View dialogView = LayoutInflater.from(context).inflate(MResource.getIdByName(context, "layout", "mgsdk_ttw_real_name_dialog"), null);
        closeButton = (ImageButton) dialogView.findViewById(MResource.getIdByName(context, "id", "ibtn_close"));
        confirmButton = (Button) dialogView.findViewById(MResource.getIdByName(context, "id", "btn_confirm"));
        nameEdit = (EditText) dialogView.findViewById(MResource.getIdByName(context, "id", "et_name"));
        numberEdit = (EditText) dialogView.findViewById(MResource.getIdByName(context, "id", "et_number"));
        nameLayout = (LinearLayout) dialogView.findViewById(MResource.getIdByName(context, "id", "ll_real_name"));
        successLayout = (RelativeLayout) dialogView.findViewById(MResource.getIdByName(context, "id", "rl_real_name_success"));
        RealNameClickListener clickListener = new RealNameClickListener(context, listener);
        closeButton.setOnClickListener(clickListener);
        confirmButton.setOnClickListener(clickListener);
        if (dialogType == 2) {
            realNameDialog.setCancelable(true);
        } else if (dialogType == 3) {
            // An already verified user under type 3 can neither back out nor see the close button.
            if (realNameVerified) {
                realNameDialog.setCancelable(false);
                closeButton.setVisibility(View.INVISIBLE);
            } else {
                realNameDialog.setCancelable(true);
                closeButton.setVisibility(View.VISIBLE);
            }
        }
        // Cancel is reported differently per type; see RealNameCancelListener.
        realNameDialog.setOnCancelListener(new RealNameCancelListener(dialogType, listener));
        realNameDialog.setCanceledOnTouchOutside(false);
        realNameDialog.setContentView(dialogView);
        // Gravity 17 is Gravity.CENTER.
        realNameDialog.getWindow().setGravity(17);
        if (realNameDialog != null && !realNameDialog.isShowing()) {
            realNameDialog.show();
        }

    }

    /**
     * Back cancels the dialog, which reports fail only while logged in; touching outside does not
     * cancel.
     */
    public static void showExitDialog(Context context, ExitCallback callback) {
        exitDialog = new Dialog(context, MResource.getIdByName(context, "style", "mgsdk_exitDialog"));
        View dialogView = LayoutInflater.from(context).inflate(MResource.getIdByName(context, "layout", "mgsdk_ttw_exit_dialog"), null);
        closeButton = (ImageButton) dialogView.findViewById(MResource.getIdByName(context, "id", "ibtn_close"));
        exitConfirmButton = (ImageButton) dialogView.findViewById(MResource.getIdByName(context, "id", "ibtn_exit"));
        ExitDialogClickListener clickListener = new ExitDialogClickListener(callback);
        closeButton.setOnClickListener(clickListener);
        exitConfirmButton.setOnClickListener(clickListener);
        exitDialog.setCancelable(true);
        exitDialog.setOnCancelListener(new ExitDialogCancelListener(callback));
        exitDialog.setCanceledOnTouchOutside(false);
        exitDialog.setContentView(dialogView);
        exitDialog.getWindow().setGravity(17);
        if (exitDialog != null && !exitDialog.isShowing()) {
            exitDialog.show();
        }

    }

    /**
     * All four buttons share one listener that tells them apart by view id.
     */
    public static void showLogoutDialog(Context context, LogoutDialogListener listener) {
        logoutDialog = new Dialog(context, MResource.getIdByName(context, "style", "mgsdk_exitDialog"));
        View dialogView = LayoutInflater.from(context).inflate(MResource.getIdByName(context, "layout", "mgsdk_ttw_logout_dialog"), null);
        closeButton = (ImageButton) dialogView.findViewById(MResource.getIdByName(context, "id", "ibtn_close"));
        bbsButton = (ImageButton) dialogView.findViewById(MResource.getIdByName(context, "id", "ibtn_bbs"));
        giftButton = (ImageButton) dialogView.findViewById(MResource.getIdByName(context, "id", "ibtn_gift"));
        logoutExitButton = (ImageButton) dialogView.findViewById(MResource.getIdByName(context, "id", "ibtn_exit"));
        LogoutDialogClickListener clickListener = new LogoutDialogClickListener(listener);
        closeButton.setOnClickListener(clickListener);
        bbsButton.setOnClickListener(clickListener);
        giftButton.setOnClickListener(clickListener);
        logoutExitButton.setOnClickListener(clickListener);
        logoutDialog.setCancelable(true);
        logoutDialog.setOnCancelListener(new LogoutDialogCancelListener(listener));
        logoutDialog.setCanceledOnTouchOutside(false);
        logoutDialog.setContentView(dialogView);
        logoutDialog.getWindow().setGravity(17);
        if (logoutDialog != null && !logoutDialog.isShowing()) {
            logoutDialog.show();
        }

    }

    /**
     * Rebuilds the dialog on every call, so the showing check always passes for the new one.
     */
    public static void showLoading(Context context, String message) {
        buildLoadingDialog(context);
        DialogUtil.loadingMessage.setText(message);
        if (DialogUtil.loadingDialog != null && !DialogUtil.loadingDialog.isShowing()) {
            System.out.println("showDialog showDialog");
            DialogUtil.loadingCircle.startAnimation(createRotateAnimation());
            DialogUtil.loadingDialog.show();
        }

    }

    /**
     * Only a dialog that is showing is dismissed and released; a built but hidden one keeps its
     * reference.
     */
    public static void hideLoading() {
        if (DialogUtil.loadingDialog != null && DialogUtil.loadingDialog.isShowing()) {
            System.out.println("showDialog dismiss");
            DialogUtil.loadingDialog.dismiss();
            DialogUtil.loadingCircle.clearAnimation();
            DialogUtil.loadingDialog = null;
        }

    }

    public static Animation createRotateAnimation() {
        // Pivot type 1 is relative to self, so it turns about the view centre from 0 to 355
        // degrees.
        RotateAnimation animation = new RotateAnimation(0.0F, 355.0F, 1, 0.5F, 1, 0.5F);
        animation.setInterpolator(new LinearInterpolator());
        animation.setDuration(888L);
        // -1 repeats forever and mode 1 restarts from the start; clearAnimation in hideLoading
        // stops it.
        animation.setRepeatCount(-1);
        animation.setStartOffset(0L);
        animation.setRepeatMode(1);
        return animation;
    }

    public static boolean isLoadingShowing() {
        // Reports only the dialog from showLoading, not ones from showLoadingDialog.
        return DialogUtil.loadingDialog != null ? DialogUtil.loadingDialog.isShowing() : false;
    }
}
