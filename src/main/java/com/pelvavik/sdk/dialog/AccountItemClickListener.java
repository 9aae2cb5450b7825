/*
 * Handles a tap on a saved account in the drop-down. It closes the popup and records the chosen
 * account as the view's selection. It then copies that account's username and password into the
 * visible fields and into the pending login request, so the next submit sends them.
 */
package com.pelvavik.sdk.dialog;

import android.view.View;
import android.widget.AdapterView;

/**
 * 账号列表点击事件
 *
 */
class AccountItemClickListener implements AdapterView.OnItemClickListener {

    final LoginView loginView;

    AccountItemClickListener(LoginView view) {
        this.loginView = view;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        loginView.accountPopup.dismiss();
        loginView.selectedAccount = loginView.accountList.get(position);
        loginView.usernameField.setText(loginView.selectedAccount.username);
        loginView.passwordField.setText(loginView.selectedAccount.password);
        loginView.usernameField.setEnabled(true);
        loginView.loginRequest.username = loginView.selectedAccount.username;
        loginView.loginRequest.password = loginView.selectedAccount.password;
        if (loginView.selectedAccount.loginType == 0) {
        }
    }
}
