/*
 * Runs the login flow inside one activity by keeping a stack of content views. onCreate builds the
 * login view from the three static listeners and the intent's isShowQuikLogin flag (false when the
 * extra is absent), pushes that view as the stack's first entry and gives it the shared click
 * listener. Later pages are pushed over it. Back pops pages until one view is left, and there it
 * cancels the login and finishes.
 */
package com.pelvavik.sdk.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.pelvavik.sdk.dialog.LoginView;
import com.pelvavik.sdk.domain.OnLoginListener;
import com.pelvavik.sdk.domain.OnRealnameListener;
import com.pelvavik.sdk.domain.OnSwitchListener;

import java.util.Stack;

/**
 * 登录界面：登录、注册、用户协议各页压栈显示，返回时出栈。
 */
public class LoginActivity extends Activity {

    // 由YTSDKManager.showLogin设置
    public static OnLoginListener loginlistener;
    public static OnRealnameListener realNameListener;
    public static OnSwitchListener switchAccountListener;

    public View.OnClickListener onclick;
    private LoginView loginView;
    private final Stack<View> viewStack = new Stack<View>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onclick = new LoginClickListener(this);
        loginView = new LoginView(this, realNameListener, loginlistener, switchAccountListener,
                getIntent().getBooleanExtra("isShowQuikLogin", false));
        pushView2Stack(loginView.getContentView());
        loginView.setCallback(onclick);
    }

    /**
     * Pushing and displaying happen together, so the view on screen is always the top of the
     * stack.
     */
    public void pushView2Stack(View view) {
        viewStack.push(view);
        setContentView(view);
    }

    /**
     * Needs two or more views on the stack: with one, pop empties it and peek throws
     * EmptyStackException, which is why onBackPressed checks the size first.
     */
    public void popViewFromStack() {
        viewStack.pop();
        setContentView(viewStack.peek());
    }

    @Override
    public void onBackPressed() {
        if (viewStack.size() > 1) {
            popViewFromStack();
        } else {
            // 在登录页返回即取消登录
            loginView.cancel();
            finish();
        }
    }
}
