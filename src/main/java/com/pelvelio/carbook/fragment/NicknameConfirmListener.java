package com.pelvelio.carbook.fragment;

import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.pelvelio.carbook.util.ToastUtil;

/**
 * Confirm of the nickname dialog: a typed nickname is sent and the dialog closes; an empty one is
 * answered by a toast.
 */
class NicknameConfirmListener implements View.OnClickListener {

	private final MineFragment owner;
	private final EditText input;

	NicknameConfirmListener(MineFragment owner, EditText input) {
		this.owner = owner;
		this.input = input;
	}

	@Override
	public void onClick(View v) {
		// The text is read at the tap. Whitespace alone is not empty to TextUtils.isEmpty, so it
		// is sent as typed.
		String text = input.getText().toString();
		if (!TextUtils.isEmpty(text)) {
			owner.updateProfile(text, null);
			// The keyboard is hidden using the box's window token, which is read before the dialog
			// is dismissed.
			owner.inputMethodManager.hideSoftInputFromWindow(input.getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
			owner.inputDialog.dismiss();
		} else {
			ToastUtil.showToast(owner.getActivity(), "亲，输入为空哟");
		}
	}
}
