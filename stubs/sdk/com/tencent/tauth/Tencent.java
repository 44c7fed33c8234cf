/* Stand-in for the QQ open SDK's Tencent (not served): no QQ app is reached. A share to QQ keeps
 * the Bundle it was handed (lastSharedToQQ, for a test to read); no share calls back; activity results
 * carry no QQ answer, so they are not handled. */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class Tencent {

	public static Bundle lastSharedToQQ;

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent();
	}

	public static boolean handleResultData(Intent data, IUiListener listener) {
		return false;
	}

	public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		return false;
	}

	public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
		lastSharedToQQ = params;
	}

	/**
	 * Does nothing; unlike shareToQQ, it keeps no Bundle for a test.
	 */
	public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
	}
}
