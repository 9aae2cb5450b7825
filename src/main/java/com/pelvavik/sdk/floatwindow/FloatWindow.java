/*
 * Singleton overlay toolbar. The first getInstance adds an inflated layout to the WindowManager as
 * a right-centered, non-focusable overlay, wires its icons and rows to touch and click listeners,
 * and starts an 8-second handler timer. The window manager, layout and params are static, so hide,
 * show and release act on the last window created and need getInstance to have run first. release
 * removes the view and clears the singleton, so the next getInstance builds a fresh window.
 * buildSignedUrl and openWebPage add login parameters and a signature to a url and open it in
 * FloatWebActivity.
 */
package com.pelvavik.sdk.floatwindow;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.pelvavik.sdk.YTAppService;
import com.pelvavik.sdk.domain.OnUserOutListener;
import com.pelvavik.sdk.util.MResource;
import com.pelvavik.sdk.util.Md5Util;
import com.pelvavik.sdk.util.ScreenUtil;

import java.lang.reflect.Field;

/**
 * Fuction：悬浮工具栏
 */

public class FloatWindow {


    /**
     * 浮窗窗口对象
     */
    static WindowManager windowManager;
    /**
     * Root view added to the window manager; null until the first getInstance and again after
     * release.
     */
    static RelativeLayout floatLayout;

    /**
     * 悬浮窗口参数
     */
    static LayoutParams layoutParams;

    /**
     * 单例工具栏实例对象
     */
    private static FloatWindow instance = null;
    private LayoutInflater layoutInflater;
    /**
     * 拖动参数
     */
    private boolean isDragging = false;
    private boolean isShowing = false;
    private int touchCount = 0;

    /**
     * 缩略状态
     */
    boolean isExpanded = true;

    private final int mode = 1;

    int screenWidth;
    int screenHeight;
    int statusBarHeight;

    ImageView floatIcon;
    ImageView itemIcon;
    ImageView giftIcon;

    LinearLayout userLayout;
    LinearLayout giftLayout;
    LinearLayout serverLayout;
    LinearLayout bbsLayout;
    LinearLayout userOutLayout;
    LinearLayout itemLayout;

    static Context appContext;
    Context context;

    boolean logoutInProgress = false;
    /**
     * Receives message 1 from scheduleAutoHide; this handler and the listeners below are given
     * this instance to act on.
     */
    Handler handler = new IconResetHandler(this);

    private OnClickListener clickListener = new ToolbarClickListener(this);
    public static OnUserOutListener userOutListener;
    /**
     * 是否显示退出入口
     */
    public static boolean showUserOut = false;

    /**
     * 构造方法
     */
    private FloatWindow(Context context) {
        // The view and later intents are built from the application context, not the caller's.
        init(context.getApplicationContext());
    }

    public static synchronized FloatWindow getInstance(Context context) {
        if (instance == null) {
            instance = new FloatWindow(context);
        }
        // appContext is replaced on every call, even when an existing instance is returned; the
        // window keeps the context it was built with.
        appContext = context;
        return instance;
    }

    public static void hide() {
        // Requires a window built by getInstance and not yet released, because floatLayout is null
        // otherwise.
        floatLayout.setVisibility(View.GONE);
    }

    public static void release() {
        // Above KitKat Watch the view is removed directly; older versions clear its children
        // first.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH) {
            windowManager.removeView(floatLayout);
        } else {
            floatLayout.removeAllViews();
            windowManager.removeView(floatLayout);
        }
        // Clearing instance lets the next getInstance build a fresh window; windowManager and
        // layoutParams keep their old values until then.
        floatLayout = null;
        instance = null;
        appContext = null;
    }

    public static void show() {
        floatLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 创建浮动窗口
     */
    private void createWindow() {
        layoutParams = new LayoutParams();
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Log.i("FloatActivity", "mWindowManager--->" + windowManager);

        // Android O and later need TYPE_APPLICATION_OVERLAY; TYPE_PHONE is used below that.
        layoutParams.type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? LayoutParams.TYPE_APPLICATION_OVERLAY : LayoutParams.TYPE_PHONE;
        layoutParams.format = PixelFormat.RGBA_8888;
        //不获取焦点，并接收窗口外的触摸事件
        layoutParams.flags = LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH | LayoutParams.FLAG_NOT_FOCUSABLE;
        // With RIGHT gravity, x counts from the right edge, so x=0 and y=0 put the toolbar flush
        // right at mid-height.
        layoutParams.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;

        screenWidth = ScreenUtil.getScreenWidth(context);
        screenHeight = ScreenUtil.getScreenHeight(context);
        // This is -1 when the reflection in getStatusBarHeight fails.
        statusBarHeight = getStatusBarHeight(context);

        layoutParams.x = 0;
        layoutParams.y = 0;
        layoutParams.width = LayoutParams.WRAP_CONTENT;
        layoutParams.height = LayoutParams.WRAP_CONTENT;

        LayoutInflater inflater = LayoutInflater.from(context);
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Layout and view ids are looked up by name through MResource, here the mgsdk_float_layout
        // layout.
        floatLayout = (RelativeLayout) inflater.inflate(MResource.getIdByName(context, "layout", "mgsdk_float_layout"), null);
        floatLayout.setOnTouchListener(new OutsideTouchListener(this));
        //添加浮窗布局
        windowManager.addView(floatLayout, layoutParams);

        initViews();
        scheduleAutoHide();
    }

    private void initViews() {
        floatIcon = floatLayout.findViewById(MResource.getIdByName(context, "id", "iv_float"));
        itemLayout = floatLayout.findViewById(MResource.getIdByName(context, "id", "item_lay"));
        itemIcon = floatLayout.findViewById(MResource.getIdByName(context, "id", "float_item_id"));
        giftIcon = floatLayout.findViewById(MResource.getIdByName(context, "id", "iv_gift"));
        // The red gift background is chosen when YTAppService.notifyEnabled is set at creation
        // time, and it is not refreshed later in this class.
        if (YTAppService.notifyEnabled) {
            giftIcon.setImageResource(MResource.getIdByName(context, "drawable", "mgsdk_float_gift_bg_red"));
        } else {
            giftIcon.setImageResource(MResource.getIdByName(context, "drawable", "mgsdk_float_gift_bg"));
        }

        userLayout = floatLayout.findViewById(MResource.getIdByName(context, "id", "float_item_user_lay"));
        giftLayout = floatLayout.findViewById(MResource.getIdByName(context, "id", "float_item_gift_lay"));
        serverLayout = floatLayout.findViewById(MResource.getIdByName(context, "id", "float_item_server_lay"));
        bbsLayout = floatLayout.findViewById(MResource.getIdByName(context, "id", "float_item_bbs_lay"));

        // showUserOut is read only here, so changing it later has no effect until the window is
        // rebuilt.
        userOutLayout = floatLayout.findViewById(MResource.getIdByName(context, "id", "float_item_user_out"));
        //是否显示退出游戏入口
        userOutLayout.setVisibility(FloatWindow.showUserOut ? View.VISIBLE : View.GONE);

        // Measuring with UNSPECIFIED specs gives the layout its natural size, so the measured
        // width and height are usable before the first layout pass.
        floatLayout.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED));

        // floatIcon and itemIcon get both a drag touch listener and the shared click listener; the
        // item rows get only the click listener.
        floatIcon.setOnTouchListener(new DragTouchListener(this));
        itemIcon.setOnTouchListener(new ExpandedDragTouchListener(this));
        floatIcon.setOnClickListener(clickListener);
        itemIcon.setOnClickListener(clickListener);
        giftLayout.setOnClickListener(clickListener);
        serverLayout.setOnClickListener(clickListener);
        bbsLayout.setOnClickListener(clickListener);
        userLayout.setOnClickListener(clickListener);

        userOutLayout.setOnClickListener(clickListener);

    }

    /**
     * 8秒后发送消息1，之前未处理的同类消息先移除
     */
    final void scheduleAutoHide() {
        // Calling it again restarts the countdown: calls at 0 s and 5 s leave one message due at
        // 13 s.
        handler.removeMessages(1);
        Message message = handler.obtainMessage(1);
        handler.sendMessageDelayed(message, 8000);
    }

    /**
     * 生成带签名的网页地址
     */
    public String buildSignedUrl(String url) {
        String time = String.valueOf(System.currentTimeMillis());
        // Drops the last three digits of the millisecond clock, so a 13-digit value becomes its
        // first 10 digits, i.e. whole seconds.
        time = time.substring(0, time.length() - 3);
        // Signs username, app key and login time as one MD5 input; YTAppService.loginUser must be
        // set.
        String sign = Md5Util.md5("username="
                + YTAppService.loginUser.username + "&appkey=" + "your_app_key"
                + "&logintime=" + time);
        // Parameters are appended after "?", so url should carry no query string of its own.
        return url + "?gameid=" + YTAppService.gameId + "&username=" + YTAppService.loginUser.username
                + "&logintime=" + time + "&sign=" + sign;
    }

    /**
     * 打开新的网页
     *
     * @param title
     * @param url   网页地址
     */
    public void openWebPage(final String title, final String url) {
        Intent intent = new Intent(context, FloatWebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        // NEW_TASK is required because context here is the application context, not an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    protected void init(Context context) {
        this.context = context;
        createWindow();
    }

    public int getStatusBarHeight(Context context) {
        Class<?> dimenClass = null;
        Object dimenInstance = null;
        Field field = null;
        int resourceId = 0, statusBarHeight = -1;
        try {
            // Reads the internal status_bar_height resource id by reflection; any failure is
            // printed and leaves the result at -1.
            dimenClass = Class.forName("com.android.internal.R$dimen");
            dimenInstance = dimenClass.newInstance();
            field = dimenClass.getField("status_bar_height");
            resourceId = Integer.parseInt(field.get(dimenInstance).toString());
            statusBarHeight = context.getResources().getDimensionPixelSize(resourceId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return statusBarHeight;
    }
}
