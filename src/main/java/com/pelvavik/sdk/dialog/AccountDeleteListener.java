/*
 * Deletes one saved account from the login view's account drop-down. It clears the typed username
 * and password when they belong to that account, removes the account from the account database and
 * from the in-memory list, and then refreshes the list.
 */
package com.pelvavik.sdk.dialog;

import android.view.View;

import com.pelvavik.sdk.db.account.AccountDatabase;

class AccountDeleteListener implements View.OnClickListener {

    final AccountListAdapter adapter;
    final int position;

    AccountDeleteListener(AccountListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        if (adapter.loginView.usernameField.getText().toString().trim().equals(adapter.loginView.accountList.get(position).username)) {
            adapter.loginView.usernameField.setText("");
            adapter.loginView.passwordField.setText("");
        }
        // The entry is read here, before the removal below, because remove(position) shifts every
        // later entry down by one.
        AccountDatabase.getInstance(LoginView.activity).deleteAccount(adapter.loginView.accountList.get(position).username);
        adapter.loginView.accountList.remove(position);
        if (adapter.loginView.accountAdapter != null) {
            adapter.loginView.accountAdapter.notifyDataSetChanged();
        }
    }
}
