/*
 * Builds its content and wires both buttons in the constructor, so the title view and the handlers
 * exist before a caller sets the question or shows the dialog.
 */
package com.pelvelio.carbook.wight;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.pelvelio.carbook.R;

/**
 * Asks a yes/no question: the title is the question, "确定" calls the listener, "取消" closes the
 * dialog.
 */
public class ConfirmDialog extends Dialog {

	public interface OnConfirmListener {
		void onConfirm();
	}

	private final TextView titleView;

	public ConfirmDialog(Context context, final OnConfirmListener listener) {
		super(context, R.style.dialog);
		setContentView(R.layout.dialog_confirm);
		titleView = (TextView) findViewById(R.id.tv_confirm_title);
		findViewById(R.id.btn_confirm_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// OK does not dismiss; the dialog stays open unless the listener closes it.
				listener.onConfirm();
			}
		});
		findViewById(R.id.btn_confirm_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	@Override
	public void setTitle(CharSequence title) {
		// Writes to the layout's own title text view, not the window title, so the question shows
		// inside the content.
		titleView.setText(title);
	}
}
