/*
 * Keeps logins saved on the device in one SQLite table and returns them as LoginRequest objects,
 * newest first. getInstance gives one shared helper per process, built from the application
 * context, so every caller reads and writes the same database. Order comes only from the
 * autoincrement _id. saveAccount always inserts a new row, so a caller moves an account to the
 * front by calling deleteAccount and then saveAccount. hasAccount only reports whether any row has
 * the username.
 */
package com.pelvavik.sdk.db.account;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.pelvavik.sdk.domain.LoginRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地保存的账号；id越大越新，删除后重新保存即移到最近的位置。
 */
public class AccountDatabase extends SQLiteOpenHelper {

    /**
     * Created lazily by getInstance; the method is synchronized so two threads cannot each build a
     * helper.
     */
    private static AccountDatabase instance;

    private AccountDatabase(Context context) {
        super(context, "mgsdk_account.db", null, 1);
    }

    public static synchronized AccountDatabase getInstance(Context context) {
        if (instance == null) {
            // Uses the application context so the singleton does not keep an activity alive.
            instance = new AccountDatabase(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // AUTOINCREMENT keeps new ids above every id used before, even after the newest rows are
        // deleted, so sorting by _id stays the save order.
        db.execSQL("CREATE TABLE account (_id INTEGER PRIMARY KEY AUTOINCREMENT, username TEXT, password TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public boolean hasAccount(String username) {
        Cursor cursor = getReadableDatabase().rawQuery("SELECT _id FROM account WHERE username = ?", new String[]{username});
        try {
            // True when at least one row matches; duplicate rows count the same as one.
            return cursor.moveToFirst();
        } finally {
            cursor.close();
        }
    }

    public void saveAccount(String username, String password) {
        ContentValues values = new ContentValues();
        values.put("username", username);
        values.put("password", password);
        // The username is not unique, so saving a name that is already stored adds a second row.
        getWritableDatabase().insert("account", null, values);
    }

    public void deleteAccount(String username) {
        getWritableDatabase().delete("account", "username = ?", new String[]{username});
    }

    /**
     * 最近保存的账号，没有时为null
     */
    public LoginRequest loadLastAccount() {
        List<LoginRequest> accounts = getAccounts();
        // Index 0 holds the highest _id because getAccounts sorts descending. An empty table gives
        // null.
        return accounts.isEmpty() ? null : accounts.get(0);
    }

    /**
     * 全部账号，最近的在前
     */
    public List<LoginRequest> getAccounts() {
        List<LoginRequest> accounts = new ArrayList<LoginRequest>();
        // Example: rows saved with ids 1, 2 and 3 come back in the order 3, 2, 1.
        Cursor cursor = getReadableDatabase().rawQuery("SELECT username, password FROM account ORDER BY _id DESC", null);
        try {
            while (cursor.moveToNext()) {
                LoginRequest account = new LoginRequest();
                account.username = cursor.getString(0);
                account.password = cursor.getString(1);
                accounts.add(account);
            }
        } finally {
            cursor.close();
        }
        return accounts;
    }
}
