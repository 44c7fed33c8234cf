package com.pelvelio.carbook.util;

import com.pelvelio.carbook.R;
import com.pelvelio.carbook.import_or_baseinfo.MyApplication;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

/**
 * The QQ client's answer to a share: a toast that tells success, failure or a cancel.
 */
public class TencentUiListener implements IUiListener {

	@Override
	public void onComplete(Object response) {
		ToastUtil.show(MyApplication.getInstance(), R.string.weibosdk_demo_toast_share_success);
	}

	@Override
	public void onError(UiError error) {
		ToastUtil.show(MyApplication.getInstance(), R.string.weibosdk_demo_toast_share_failed);
	}

	@Override
	public void onCancel() {
		ToastUtil.show(MyApplication.getInstance(), R.string.weibosdk_demo_toast_share_canceled);
	}
}
