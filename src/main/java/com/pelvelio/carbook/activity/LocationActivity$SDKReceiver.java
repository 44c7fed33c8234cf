package com.pelvelio.carbook.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 构造广播监听类，监听 SDK key 验证以及网络异常广播
 *
 */
public class LocationActivity$SDKReceiver extends BroadcastReceiver
{
    final LocationActivity activity;

    public LocationActivity$SDKReceiver(LocationActivity locationactivity)
    {
        super();
        activity = locationactivity;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        String action = intent.getAction();
        // A null action would throw here; only the three actions in the activity's filter are
        // expected.
        if (action.equals("permission check error"))
        {
            // Unknown actions fall through silently with no toast.
            activity.showToast("key \u9A8C\u8BC1\u51FA\u9519! \u8BF7\u5728 AndroidManifest.xml \u6587\u4EF6\u4E2D\u68C0\u67E5 key \u8BBE\u7F6E");
        } else
        {
            if (action.equals("permission check ok"))
            {
                activity.showToast("key \u9A8C\u8BC1\u6210\u529F! \u529F\u80FD\u53EF\u4EE5\u6B63\u5E38\u4F7F\u7528");
                return;
            }
            if (action.equals("network error"))
            {
                activity.showToast("\u7F51\u7EDC\u51FA\u9519");
                return;
            }
        }
    }
}
