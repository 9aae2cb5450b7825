/*
 * Builds and shows the SDK's loading, exit, logout and real-name dialogs, finding each style,
 * layout and view through MResource by name. Each show method inflates a fresh layout, attaches
 * one listener object to its buttons and stores the dialog and buttons in static fields. The
 * listener classes compare the clicked view's id against those static buttons and then call
 * dismissAllDialogs. dismissAllDialogs clears the exit, logout and real-name dialogs but never the
 * loading dialog, which has its own fields and is cleared by hideLoading.
 */
package com.pelvavik.sdk.util;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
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

public class DialogUtil {

    /**
     * Set by showLoading through buildLoadingDialog and reset to null by hideLoading;
     * isLoadingShowing reads it.
     */
    private static Dialog loadingDialog;

    private static View loadingView;
    private static TextView loadingMessage;
    private static ImageView loadingCircle;

    /**
     * Shared by the real-name, exit and logout dialogs, so each show call overwrites it with its
     * own close button.
     */
    static ImageButton closeButton;

    static ImageButton bbsButton;
    static ImageButton giftButton;
    static ImageButton logoutExitButton;
    private static Dialog logoutDialog;

    /**
     * Both this and logoutExitButton are looked up under the same resource id name, each in its
     * own layout.
     */
    static ImageButton exitConfirmButton;
    private static Dialog exitDialog;

    static Button confirmButton;
    static EditText nameEdit;
    static EditText numberEdit;
    static Dialog realNameDialog;

    static LinearLayout nameLayout;
    static RelativeLayout successLayout;
    /**
     * Starts as the value passed to showRealNameDialog. RealNameVerifyHandler sets it to true
     * after a successful check, and RealNameCancelListener reads it.
     */
    static boolean realNameVerified;

    /**
     * Builds a separate loading dialog that is kept only in the returned reference and not in the
     * static fields, so hideLoading and isLoadingShowing never see it and the caller must dismiss
     * it.
     */
    public static Dialog showLoadingDialog(Context context, boolean cancelable, String message) {
        Dialog dialog = new Dialog(context, MResource.getIdByName(context, "style", "mgsdk_customDialog"));
        LayoutInflater inflater = LayoutInflater.from(context);
        View loadingView = inflater.inflate(MResource.getIdByName(context, "layout", "mgsdk_ttw_pd"), null);
        ImageView circleView = loadingView.findViewById(MResource.getIdByName(context, "id", "iv_circle"));
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        TextView loadingMessage = loadingView.findViewById(MResource.getIdByName(context, "id", "tv_msg"));
        dialog.setContentView(loadingView);
        loadingMessage.setText(message);
        // The dialog was just created, so it is never null or showing here; the caller's
        // cancelable flag replaces the false set above just before the dialog is shown.
        if (dialog != null && !dialog.isShowing()) {
            dialog.setCancelable(cancelable);
            circleView.startAnimation(createRotateAnimation());
            dialog.show();
        }
        return dialog;
    }

    /**
     * Because cancel also runs each dialog's registered cancel listener, those listeners fire
     * after any button path that calls this method, not just on the back key.
     */
    public static void dismissAllDialogs() {
        if (logoutDialog != null) {
            logoutDialog.dismiss();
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
     * Overwrites all four static loading fields each time it is called, so a later hideLoading
     * reaches only the newest dialog.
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
        DialogUtil.loadingMessage = DialogUtil.loadingView.findViewById(MResource.getIdByName(context, "id", "tv_msg"));
        DialogUtil.loadingDialog.setContentView(DialogUtil.loadingView);
    }

    public static void showRealNameDialog(final Context context, final int dialogType, boolean verified,
                                           RealNameDialogListener listener) {
        realNameVerified = verified;
        realNameDialog = new Dialog(context, MResource.getIdByName(context, "style", "mgsdk_exitDialog"));
        View dialogView = LayoutInflater.from(context).inflate(MResource.getIdByName(context, "layout", "mgsdk_ttw_real_name_dialog"), null);
        closeButton = dialogView.findViewById(MResource.getIdByName(context, "id", "ibtn_close"));
        confirmButton = dialogView.findViewById(MResource.getIdByName(context, "id", "btn_confirm"));
        nameEdit = dialogView.findViewById(MResource.getIdByName(context, "id", "et_name"));
        numberEdit = dialogView.findViewById(MResource.getIdByName(context, "id", "et_number"));
        nameLayout = dialogView.findViewById(MResource.getIdByName(context, "id", "ll_real_name"));
        successLayout = dialogView.findViewById(MResource.getIdByName(context, "id", "rl_real_name_success"));
        RealNameClickListener clickListener = new RealNameClickListener(context, listener);
        closeButton.setOnClickListener(clickListener);
        confirmButton.setOnClickListener(clickListener);
        // Type 2 is cancelable whatever the verified flag says. Type 3 with verified true ignores
        // the back key and hides the close button, while type 3 with verified false allows both.
        // Any other type keeps the dialog's default cancelable state and the layout's close-button
        // visibility.
        if (dialogType == 2) {
            realNameDialog.setCancelable(true);
        } else if (dialogType == 3) {
            if (realNameVerified) {
                realNameDialog.setCancelable(false);
                closeButton.setVisibility(View.INVISIBLE);
            } else {
                realNameDialog.setCancelable(true);
                closeButton.setVisibility(View.VISIBLE);
            }
        }
        // The listener keeps dialogType so it can later decide whether a cancel is reported to the
        // caller.
        realNameDialog.setOnCancelListener(new RealNameCancelListener(dialogType, listener));
        realNameDialog.setCanceledOnTouchOutside(false);
        realNameDialog.setContentView(dialogView);
        realNameDialog.getWindow().setGravity(Gravity.CENTER);
        // The dialog is newly created, so this branch runs on every call.
        if (realNameDialog != null && !realNameDialog.isShowing()) {
            realNameDialog.show();
        }

    }

    public static void showExitDialog(Context context, ExitCallback callback) {
        exitDialog = new Dialog(context, MResource.getIdByName(context, "style", "mgsdk_exitDialog"));
        View dialogView = LayoutInflater.from(context).inflate(MResource.getIdByName(context, "layout", "mgsdk_ttw_exit_dialog"), null);
        closeButton = dialogView.findViewById(MResource.getIdByName(context, "id", "ibtn_close"));
        exitConfirmButton = dialogView.findViewById(MResource.getIdByName(context, "id", "ibtn_exit"));
        ExitDialogClickListener clickListener = new ExitDialogClickListener(callback);
        closeButton.setOnClickListener(clickListener);
        exitConfirmButton.setOnClickListener(clickListener);
        // The back key cancels the dialog and runs ExitDialogCancelListener, while touches outside
        // it are ignored.
        exitDialog.setCancelable(true);
        exitDialog.setOnCancelListener(new ExitDialogCancelListener(callback));
        exitDialog.setCanceledOnTouchOutside(false);
        exitDialog.setContentView(dialogView);
        exitDialog.getWindow().setGravity(Gravity.CENTER);
        if (exitDialog != null && !exitDialog.isShowing()) {
            exitDialog.show();
        }

    }

    public static void showLogoutDialog(Context context, LogoutDialogListener listener) {
        logoutDialog = new Dialog(context, MResource.getIdByName(context, "style", "mgsdk_exitDialog"));
        View dialogView = LayoutInflater.from(context).inflate(MResource.getIdByName(context, "layout", "mgsdk_ttw_logout_dialog"), null);
        closeButton = dialogView.findViewById(MResource.getIdByName(context, "id", "ibtn_close"));
        bbsButton = dialogView.findViewById(MResource.getIdByName(context, "id", "ibtn_bbs"));
        giftButton = dialogView.findViewById(MResource.getIdByName(context, "id", "ibtn_gift"));
        logoutExitButton = dialogView.findViewById(MResource.getIdByName(context, "id", "ibtn_exit"));
        // One listener serves all four buttons and dispatches by view id.
        LogoutDialogClickListener clickListener = new LogoutDialogClickListener(listener);
        closeButton.setOnClickListener(clickListener);
        bbsButton.setOnClickListener(clickListener);
        giftButton.setOnClickListener(clickListener);
        logoutExitButton.setOnClickListener(clickListener);
        logoutDialog.setCancelable(true);
        logoutDialog.setOnCancelListener(new LogoutDialogCancelListener(listener));
        logoutDialog.setCanceledOnTouchOutside(false);
        logoutDialog.setContentView(dialogView);
        logoutDialog.getWindow().setGravity(Gravity.CENTER);
        if (logoutDialog != null && !logoutDialog.isShowing()) {
            logoutDialog.show();
        }

    }

    /**
     * Each call builds a new loading dialog before showing it, and the circle keeps spinning until
     * hideLoading clears it.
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
     * Does nothing unless the stored loading dialog is showing. Nulling the field afterwards makes
     * isLoadingShowing return false.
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
        // Turns about the view centre from 0 to 355 degrees.
        RotateAnimation animation = new RotateAnimation(0.0F, 355.0F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
        animation.setInterpolator(new LinearInterpolator());
        // One 355-degree turn takes 888 ms, which is about 0.4 degrees per millisecond.
        animation.setDuration(888L);
        // Repeats forever, restarting from the start; clearAnimation in hideLoading stops it.
        animation.setRepeatCount(Animation.INFINITE);
        animation.setStartOffset(0L);
        animation.setRepeatMode(Animation.RESTART);
        return animation;
    }

    /**
     * Covers only the dialog from showLoading and not the dialogs returned by showLoadingDialog.
     */
    public static boolean isLoadingShowing() {
        return DialogUtil.loadingDialog != null && DialogUtil.loadingDialog.isShowing();
    }
}
