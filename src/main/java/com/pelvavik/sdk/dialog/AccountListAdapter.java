/*
 * Supplies rows for the saved-account drop-down straight from the login view's accountList, so the
 * count, the items and the ids (which equal positions) mirror that list. Each row shows a username
 * and gets a delete button wired to a new AccountDeleteListener bound to that row's position.
 */
package com.pelvavik.sdk.dialog;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvavik.sdk.util.MResource;

/**
 * 账号列表Adapter
 *
 */
class AccountListAdapter extends BaseAdapter {

    final LoginView loginView;
    private ImageView deleteButton;

    AccountListAdapter(LoginView view) {
        this.loginView = view;
    }

    @Override
    public int getCount() {
        return loginView.accountList.size();
    }

    @Override
    public Object getItem(int position) {
        return loginView.accountList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Recycled rows are reused as they are; the text and the delete listener are rebound below
        // on every call, so a reused row does not keep the position it had before.
        if (convertView == null) {
            convertView = loginView.inflater.inflate(MResource.getIdByName(LoginView.activity, "layout", "mgsdk_ttw_pw_list_item"), null);
        }
        TextView usernameTextView = convertView.findViewById(MResource.getIdByName(LoginView.activity, "id", "tv_username"));
        deleteButton = convertView.findViewById(MResource.getIdByName(LoginView.activity, "id", "ib_delete"));
        deleteButton.setOnClickListener(new AccountDeleteListener(this, position));
        usernameTextView.setText(loginView.accountList.get(position).username);
        return convertView;
    }
}
