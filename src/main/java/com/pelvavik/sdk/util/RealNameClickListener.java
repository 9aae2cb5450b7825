/*
 * Handles the real-name dialog's close and confirm buttons. Close only dismisses the dialogs, and
 * any notice to the caller comes from the cancel listener that this dismissal triggers. Confirm
 * checks its inputs in order and shows a short toast for the first failure. Only when every check
 * passes does it pass the values to verifyIdentity, together with a handler that updates the
 * dialog on success.
 */
package com.pelvavik.sdk.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

final class RealNameClickListener implements View.OnClickListener {

	final Context context;
	final RealNameDialogListener realNameListener;

	RealNameClickListener(Context context, RealNameDialogListener listener) {
		this.context = context;
		this.realNameListener = listener;
	}

	public void onClick(View view) {
		if (DialogUtil.closeButton != null && view.getId() == DialogUtil.closeButton.getId()) {
			Log.d("Dialog", "Close");
			DialogUtil.dismissAllDialogs();
		}

		if (DialogUtil.confirmButton != null && view.getId() == DialogUtil.confirmButton.getId()) {
			String name = DialogUtil.nameEdit.getText().toString().trim();
			String idNumber = DialogUtil.numberEdit.getText().toString().trim();
			// Values are trimmed first, so a name of only spaces counts as empty and stops at this
			// first toast.
			if (TextUtils.isEmpty(name)) {
				Toast.makeText(context, "请输入姓名", Toast.LENGTH_SHORT).show();
			} else if (TextUtils.isEmpty(idNumber)) {
				Toast.makeText(context, "请输入身份证号", Toast.LENGTH_SHORT).show();
			} else if (!NetworkImpl.isNetWorkConneted(context)) {
				Toast.makeText(context, "网络连接错误，请检查网络", Toast.LENGTH_SHORT).show();
			} else {
				realNameListener.verifyIdentity(name, idNumber, new RealNameVerifyHandler(this));
			}
		}

	}
}
