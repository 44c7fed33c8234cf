/*
 * Shows either a survey or an announcement, chosen by the "type" extra: 0 loads survey questions
 * through getQuestionInfo60002, and any other number loads an announcement through
 * getWarnInfo60001. Each network call runs on the HttpUtil worker, stores the raw reply in
 * jsonString and posts a message number to mHandler, which parses the reply on the main thread.
 * Message 0 is for the announcement, 1 for the questions and 2 for the reply to a submission. The
 * survey pages sit in a CustomViewPager that cannot be swiped. The next and finish buttons record
 * the current page's answer in a map keyed by question number, and once every page has an entry
 * the map is sent as one JSON object.
 */
package com.pelvelio.carbook.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvelio.carbook.R;
import com.pelvelio.carbook.adapter.CommendDetailQuestionAdapter;
import com.pelvelio.carbook.model.NewCommendQuestion60002;
import com.pelvelio.carbook.model.NewCommendQustionInfo;
import com.pelvelio.carbook.model.NewCommentData60001;
import com.pelvelio.carbook.utils.HttpUtil;
import com.pelvelio.carbook.utils.MUtils;
import com.pelvelio.carbook.wight.CustomViewPager;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能：问卷调查详情和最新公告
 * 
 */
public class CommendDetailActivity extends BaseActivity implements
		View.OnClickListener, ViewPager.OnPageChangeListener {
	@ViewInject(R.id.top_title)
	private TextView mTitle;
	@ViewInject(R.id.ll_top_back_btn_left)
	private LinearLayout mBack;
	/**
	 * id comes from the extras and is sent with both loads; qid is taken from the question reply
	 * and sent with the answers.
	 */
	private String id, jsonString, qid,wtype;
	private ImageView ivBefore,ivnext,ivfinish;
	/**
	 * mposition is the current page index, kept up to date by onPageSelected.
	 */
	private int type,mposition=0;
	private List<NewCommendQustionInfo> listQ;
	private CommendDetailQuestionAdapter adapter;
	private CustomViewPager viewpager;
	private NewCommentData60001 data60001;
	private WebView wbContent;
	private TextView tvName,tvTime;
	@SuppressLint("HandlerLeak")
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:// 最新公告
				if (!TextUtils.isEmpty(jsonString)) {
					data60001=jsonInfo.getNewCommentData60001(jsonString);
					if(data60001!=null){
						if (!TextUtils.isEmpty(data60001.content)) {
							// A style rule for img elements is put in front of the HTML before it
							// is loaded with a null base URL.
							String content = "<style type='text/css'>img{max-width:100%%;width:auto;height:auto;}</style>"
									+ data60001.content;
							wbContent.loadDataWithBaseURL(null, content,
									"text/html", "utf-8", null);
						}
						if(!TextUtils.isEmpty(data60001.name)){
							tvName.setText(data60001.name);
						}
						if(!TextUtils.isEmpty(data60001.addtime)){
							tvTime.setText(data60001.addtime);
						}
					}else{
						MUtils.toast(context, "没有数据");
					}
				}
				// The dialog is dismissed even when the reply is empty, which leaves the page
				// blank.
				MUtils.dismissProgressDialog();
				
				break;
			case 1:// 60002
				if(!TextUtils.isEmpty(jsonString)){
				  // question is null for a reply that JsonInfo cannot parse.
				  NewCommendQuestion60002	question	=jsonInfo.getQuestion60002(jsonString);
				  if(question!=null){
					  qid=question.id;
					  listQ=question.question;
					  // With no questions no adapter is set, and the next and finish buttons do
					  // nothing.
					  if(listQ!=null&&listQ.size()>0){
						  adapter=new CommendDetailQuestionAdapter(context, listQ);
						  viewpager.setAdapter(adapter);
					  }	 
				  }
				}
				MUtils.dismissProgressDialog();
				break;
			case 2:// 提交问卷答案
				if(!TextUtils.isEmpty(jsonString)){
					try {
						JSONObject obj=new JSONObject(jsonString);
						MUtils.toast(context, obj.getString("msg"));
					} catch (JSONException e) {
						e.printStackTrace();
					}
					
				}	 
			// The screen closes after a submission whether or not the reply parsed.
			MUtils.dismissProgressDialog();
			finish();
			break;
		}

	}

};
/**
 * Keys are question numbers as strings ("1", "2", ...), and iteration follows the order in which
 * keys were first added.
 */
private LinkedHashMap<String, String> map=new LinkedHashMap<String, String>();
/**
 * This becomes true once a submission starts; after that, finish no longer overwrites the current
 * page's answer.
 */
private boolean isSelector=false;
/**
 * Number of the question whose answer is recorded, used as the map key; going back and answering
 * again replaces that question's entry.
 */
int count=0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cpmmendetail);
		ViewUtils.inject(context);
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		id = bundle.getString("id");//
		String mtype=bundle.getString("type");//0问卷调查  大于0最新公告
		// Integer.parseInt throws NumberFormatException if the extra is missing or not numeric.
		type=Integer.parseInt(mtype);
		wtype=bundle.getString("wtype");//提醒类型
		// The load starts before the stub is inflated. This works because the handler runs on the
		// main thread and only gets the reply after onCreate has finished initView and
		// showContent.
		if(type==0){
			getQuestionData();
		}else{
			getData();
		}
		
		initView();
		showContent();
		
	}

	private void initView() {
		if(type==0){
			mTitle.setText("问卷调查");
		}else{
			mTitle.setText("最新公告");
		}
		mBack.setOnClickListener(this);
	}
	public void showContent(){
		if(type==0){
			ViewStub qestionStub = (ViewStub) findViewById(R.id.vs_newcommend_question);
			qestionStub.inflate();
			qInitView();
		}else{
			ViewStub eventorwarnStub = (ViewStub) findViewById(R.id.vs_newcommend_eventorwarn);
			eventorwarnStub.inflate();
			eInitView();
		}

	}
	private void qInitView(){
		viewpager = (CustomViewPager) findViewById(R.id.commendd_viewpager);
		viewpager.setOnPageChangeListener(this);
		// Swiping stays locked so the user cannot move past an unanswered page; the buttons unlock
		// it just before calling setCurrentItem.
		viewpager.setPagingEnabled(false);
		ivBefore = (ImageView) findViewById(R.id.iv_question_before);
		ivnext = (ImageView) findViewById(R.id.iv_question_next);
		ivfinish=(ImageView) findViewById(R.id.iv_question_finish);
		ivBefore.setVisibility(View.GONE);
		ivBefore.setOnClickListener(this);
		ivnext.setOnClickListener(this);
		ivfinish.setOnClickListener(this);
	}
private void eInitView(){
	wbContent = (WebView) findViewById(R.id.wv_newcommend_eventorwarn_content);
	tvName = (TextView) findViewById(R.id.tv_newcommend_eventorwarn_name);
	tvTime = (TextView) findViewById(R.id.tv_newcommend_eventorwarn_time);
	
}	
	/**
	 * With no network nothing happens: no dialog, no message and no toast.
	 */
	public void getQuestionData(){
		if (HttpUtil.isNetworkAvailable(context)) {
			MUtils.showLoadDialog(context, R.string.load_text);// 弹出对话框
			HttpUtil.execute(new Runnable() {

				@Override
				public void run() {
					jsonString = service.getQuestionInfo60002(uid,  id);
					mHandler.sendEmptyMessage(1);
				}
			});
		}
	}
	
	public void getData(){
		if (HttpUtil.isNetworkAvailable(context)) {
			MUtils.showLoadDialog(context, R.string.load_text);// 弹出对话框
			HttpUtil.execute(new Runnable() {

				@Override
				public void run() {
					jsonString = service.getWarnInfo60001(uid, id);
					mHandler.sendEmptyMessage(0);
				}
			});
		}
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_top_back_btn_left:// 返回
			finish();
			context.overridePendingTransition(0, R.anim.leave_from_right);
			break;
		case R.id.iv_question_before://上一页
			viewpager.setPagingEnabled(true);
			// On the first page, "before" stays on page 0.
			if(mposition==0){
				viewpager.setCurrentItem(0);
			}else{
				viewpager.setCurrentItem(mposition-1);
			}
			
			break;
		case R.id.iv_question_next:// 下一页
			if(adapter==null){
				break;
			}
			// -1 is treated as no answer on the current page, and paging stays locked.
			if(adapter.getSelectItem()==-1){
				MUtils.toast(context, "请选择答案");
				viewpager.setPagingEnabled(false);
			}else{
				viewpager.setPagingEnabled(true);
				String content=adapter.getContent();
				// Example: on page index 2 the answer is stored under key "3". Answering that page
				// again replaces the entry.
				count=mposition+1;
				map.put(count+"", content);
				// On the last page next does not move on; finish handles submission there.
				if((listQ.size()-1)!=mposition){
					viewpager.setCurrentItem(mposition+1);
				}
			}
			break;
			
		case R.id.iv_question_finish:// 完成
			if(adapter==null){
				break;
			}
			if(adapter.getSelectItem()==-1){//当前选中的答案
				MUtils.toast(context, "请选择答案");
				break;
			}
			if(!isSelector){
				String content=adapter.getContent();
				count=mposition+1;
				map.put(count+"", content);
			}
			if(listQ.size()==mposition){
					viewpager.setCurrentItem(mposition);
					viewpager.setPagingEnabled(true);
			}
			// Answers are sent only when the map holds one entry per page. For example, 5
			// questions need keys "1" to "5"; with fewer, nothing is sent and no message is shown.
			if(adapter.getCount()==map.size()){
				isSelector=true;
			
				// The map becomes a JSON object such as {"1":answer1,"2":answer2} and is sent as a
				// string.
				JSONObject obj=new JSONObject();
				Iterator<Map.Entry<String, String>> it=map.entrySet().iterator();
				while (it.hasNext()) {  	  
	                Map.Entry<String, String> entry = it.next();  
	                String key = entry.getKey();  
	                String value = entry.getValue();  
	                try {
						obj.put(key, value);
					} catch (JSONException e) {
						e.printStackTrace();
					}
	            }  
				submitAnswer(qid,obj.toString());
			}
			break;
		default:
			break;
		}
	}
	/**
	 * The reply is handled by message 2, which shows the server's msg and closes the screen.
	 */
	public void submitAnswer(final String qid,final String content){
		if (HttpUtil.isNetworkAvailable(context)) {
			MUtils.showLoadDialog(context, R.string.load_text);// 弹出对话框
			HttpUtil.execute(new Runnable() {

				@Override
				public void run() {
					jsonString = service.commendSubmitAnswer(uid,qid, content);
					mHandler.sendEmptyMessage(2);
				}
			});
		}
	}



	@Override
	public void onPageScrollStateChanged(int arg0) {

	}
	
	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		
	}

	/**
	 * This also fires after the buttons call setCurrentItem. It re-locks paging according to the
	 * new page's selection, hides "before" on the first page, and swaps next for finish on the
	 * last page.
	 */
	@Override
	public void onPageSelected(int position) {
		mposition=position;
		if(adapter.getSelectItem()==-1){
			viewpager.setPagingEnabled(false);
		}else{
			viewpager.setPagingEnabled(true);
		}
		
		if(position==0){
			ivBefore.setVisibility(View.GONE);
		}else{
			ivBefore.setVisibility(View.VISIBLE);
		}
		if((listQ.size()-1) ==position){
			ivfinish.setVisibility(View.VISIBLE);
			ivnext.setVisibility(View.GONE);
		}else{
			ivnext.setVisibility(View.VISIBLE);
			ivfinish.setVisibility(View.GONE);
		}
	}

	

}
