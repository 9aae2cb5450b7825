/*
 * Loads the last saved account from the account database in the background and then decides on the
 * main thread what the login view shows. Without a saved username and password, both non-empty, it
 * shows the plain login form. Otherwise it fills the fields and, in quickMode, shows the
 * quick-login screen and the account picker.
 */
package com.pelvavik.sdk.dialog;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.pelvavik.sdk.db.account.AccountDatabase;
import com.pelvavik.sdk.domain.LoginRequest;
import com.pelvavik.sdk.util.LogUtil;

class SavedAccountTask extends AsyncTask<Void, Void, LoginRequest> {

    final LoginView loginView;

    SavedAccountTask(LoginView view) {
        this.loginView = view;
    }

    protected LoginRequest loadAccount(Void... voids) {
        try {
            // Any database error is logged and turned into null, which leads to the plain login
            // form.
            return AccountDatabase.getInstance(LoginView.activity).loadLastAccount();
        } catch (Exception e) {
            LogUtil.log(e.getMessage() + "");
            e.printStackTrace();
        }
        return null;
    }

    protected void showAccount(LoginRequest savedAccount) {
        if (savedAccount == null || TextUtils.isEmpty(savedAccount.username) || TextUtils.isEmpty(savedAccount.password)) {
            LogUtil.log("showlogin()执行了吗");
            loginView.showLoginForm();
        } else {
            LogUtil.log("showquick()执行了吗");
            // Credentials held by RegisterView take priority over the loaded account, but only
            // after a complete account was loaded at all.
            if (RegisterView.hasSavedAccount) {
                loginView.usernameField.setText(RegisterView.savedUsername);
                loginView.passwordField.setText(RegisterView.savedPassword);
                loginView.displayField.setText(RegisterView.savedUsername);
            } else {
                loginView.usernameField.setText(savedAccount.username);
                loginView.passwordField.setText(savedAccount.password);
                loginView.displayField.setText(savedAccount.username);
            }
            if (loginView.quickMode) {
                loginView.showQuickLogin();
                loginView.showAccountPicker();
            } else {
                loginView.showLoginForm();
            }
        }
        super.onPostExecute(savedAccount);
    }

    @Override
    protected LoginRequest doInBackground(Void... voids) {
        return loadAccount(voids);
    }

    @Override
    protected void onPostExecute(LoginRequest savedAccount) {
        showAccount(savedAccount);
    }
}
