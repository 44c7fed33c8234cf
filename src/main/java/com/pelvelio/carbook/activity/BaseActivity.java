/*
 * Base for the activities shown here. onCreate registers the activity with the shared AppManager,
 * builds the UserInfoService, GetUserInfo and JsonInfo helpers bound to this context, and then
 * loads uid and mid so subclasses can pass them to service calls. onDestroy unregisters the
 * activity and drops the helpers.
 */
package com.pelvelio.carbook.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.pelvelio.carbook.model.GetUserInfo;
import com.pelvelio.carbook.service.JsonInfo;
import com.pelvelio.carbook.service.UserInfoService;
import com.pelvelio.carbook.util.AppManager;

public class BaseActivity extends FragmentActivity {
	protected AppManager appManager;
	protected final Activity context = this;
	protected String uid;
	protected String mid;
	protected UserInfoService service;
	protected GetUserInfo getUserInfo;
	protected JsonInfo jsonInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		appManager =AppManager.getAppManager();
		appManager.addActivity(context);
		service =new UserInfoService(context);
		getUserInfo=new GetUserInfo(context);	
		jsonInfo=new JsonInfo(context);
		// This must run after getUserInfo is created on the line above.
		getUseInfoData();
	}

    

	/**
	 * An empty or missing stored value becomes "", so uid and mid are not null once onCreate has
	 * run.
	 */
	public void getUseInfoData(){
		if(!TextUtils.isEmpty(getUserInfo.getUid())){
			uid=getUserInfo.getUid();
		}else{
			uid="";
		}
		if(!TextUtils.isEmpty(getUserInfo.getMid())){
			mid=getUserInfo.getMid();
		}else{
			mid="";
		}
	}
	

	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		appManager.finishActivity(context);
		appManager=null;
		service=null;
		getUserInfo=null;
		jsonInfo=null;
	}

	
	
	
}
