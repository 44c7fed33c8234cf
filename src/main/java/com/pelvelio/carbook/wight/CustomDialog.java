/*
 * Wires its buttons once, in the constructor. The confirm listener is read at click time, so
 * setOnConfirmListener works whether it is called before or after show. With cancelable false, the
 * back key does not close the dialog.
 */
package com.pelvelio.carbook.wight;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.pelvelio.carbook.R;

/**
 * A dialog with a title, a message and confirm/cancel buttons (layout_alert_dialog). Confirm
 * calls the confirm listener; cancel closes the dialog.
 */
public class CustomDialog extends Dialog {

	public interface OnConfirmListener {
		void onConfirm();
	}

	private final TextView titleText, messageText;
	/**
	 * Null until set; a confirm click with no listener does nothing, and the dialog stays open.
	 */
	private OnConfirmListener confirmListener;

	public CustomDialog(Context context, boolean cancelable) {
		super(context, R.style.dialog);
		setContentView(R.layout.layout_alert_dialog);
		setCancelable(cancelable);
		titleText = (TextView) findViewById(R.id.tv_title);
		messageText = (TextView) findViewById(R.id.tv);
		findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (confirmListener != null) {
					confirmListener.onConfirm();
				}
			}
		});
		findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	@Override
	public void setTitle(CharSequence title) {
		// Goes to the tv_title view in the layout rather than to the window's title bar.
		titleText.setText(title);
	}

	public void setMessage(String message) {
		// Shows the message in the tv view, under the title.
		messageText.setText(message);
	}

	public void setOnConfirmListener(OnConfirmListener listener) {
		confirmListener = listener;
	}
}
