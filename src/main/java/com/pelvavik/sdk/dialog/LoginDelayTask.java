/*
 * Waits 2.5 seconds on a background thread and then, back on the main thread, may start a
 * LoginSubmitTask with the same quick flag. The submit starts only if the login form is still
 * hidden and no visitor login or cancel has happened during the wait.
 */
package com.pelvavik.sdk.dialog;

import android.os.AsyncTask;
import android.view.View;

class LoginDelayTask extends AsyncTask<Void, Void, Void> {

    final LoginView loginView;
    final boolean quick;

    LoginDelayTask(LoginView view, boolean quickLogin) {
        this.loginView = view;
        this.quick = quickLogin;
    }

    protected Void sleepDelay(Void... voids) {
        try {
            // An interrupt is only logged and ends the wait early; the checks in onDelayDone still
            // decide whether to submit.
            Thread.sleep(2500L);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return null;
    }

    protected void onDelayDone(Void aVoid) {
        // Any visible form, pending visitor login or cancelled login cancels the delayed submit.
        if (loginView.contentView.getVisibility() == View.GONE && !loginView.visitorPending && !loginView.loginCancelled) {
            new LoginSubmitTask(loginView, quick).execute();
        }
        super.onPostExecute(aVoid);
    }

    @Override
    protected Void doInBackground(Void... voids) {
        return sleepDelay(voids);
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        onDelayDone(aVoid);
    }
}
