/*
 * Offers two reminder choices and opens ReDetailActivity for the one tapped. The maintenance row
 * passes type 0 and the insurance row passes type 1, under the "type" key that ReDetailActivity
 * reads. The back button closes this screen with a slide-out animation.
 */
package com.pelvelio.carbook.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvelio.carbook.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

@SuppressLint("HandlerLeak")
public class RecommendActivity extends BaseActivity implements View.OnClickListener{
	@ViewInject(R.id.ll_top_back_btn_left)
	private LinearLayout mBack;
	@ViewInject(R.id.top_title)
	private TextView mTitle;
	@ViewInject(R.id.maintain)
	private RelativeLayout relMainTain;
	@ViewInject(R.id.insurance)
	private RelativeLayout relInsurance;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recommod);
		ViewUtils.inject(context);
		initView();
	}

	private void initView() {
		mBack.setOnClickListener(this);
		mTitle.setText("爱车提醒");
    	relMainTain.setOnClickListener(this);
    	relInsurance.setOnClickListener(this);
	}
	    @Override
	    public void onClick(View v) {
	        // Clicks from views without a case here are ignored.
	        switch (v.getId()) {
	            case R.id.maintain:
	            	gotoNext(0);
	                break;
	            case R.id.insurance:
	            	gotoNext(1);
	                break;
	            case R.id.ll_top_back_btn_left:
					finish();
					context.overridePendingTransition(0, R.anim.leave_from_right);
					break;
	        }
	    }
	    /**
	     * Packs type into a Bundle under "type"; ReDetailActivity treats 0 as maintenance and 1 as
	     * insurance, and shows no detail layout for any other value. The new screen slides in from
	     * the right, with no exit animation for this one.
	     */
	    public void gotoNext(int type){
	    	 Intent intent_up = new Intent(context, ReDetailActivity.class);
	              Bundle bundle = new Bundle();
	              bundle.putInt("type",type);
	              intent_up.putExtras(bundle);
	            	startActivity(intent_up);	 
					context.overridePendingTransition(R.anim.in_from_right, 0);
	    }
}
