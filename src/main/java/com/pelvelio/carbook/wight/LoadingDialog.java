package com.pelvelio.carbook.wight;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.pelvelio.carbook.R;

/**
 * A small progress dialog: a spinner and a message (R.string.load_text unless one is given).
 * A touch outside does not close it.
 */
public class LoadingDialog extends Dialog {

	public LoadingDialog(Context context) {
		this(context, context.getString(R.string.load_text));
	}

	public LoadingDialog(Context context, String message) {
		super(context, R.style.LoadingDialog);
		setContentView(R.layout.loading_dialog);
		((TextView) findViewById(R.id.tv_loading_message)).setText(message);
		// Back still closes it; only touches outside are ignored.
		setCanceledOnTouchOutside(false);
	}
}
