/*
 * Runs a search screen whose list shows either the locally saved search history or results fetched
 * from the server. A search starts from the keyboard search action, either search button or a
 * change of the type radio group, and empty input shows the history instead. getNewCarSearch calls
 * the service on a worker thread, replaces resultWarn and posts message 0. mHandler then adds the
 * term to the "search_text" set in preferences and switches the adapter into result mode. The
 * adapter flag decides what a tap does: in history mode it fills the text field, and in result
 * mode it opens a detail screen chosen by the item's type.
 */
package com.pelvelio.carbook.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.pelvelio.carbook.R;
import com.pelvelio.carbook.adapter.SearchAdapter;
import com.pelvelio.carbook.model.NewCarModel;
import com.pelvelio.carbook.utils.HttpUtil;
import com.pelvelio.carbook.utils.MUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The lint warning concerns mHandler, an anonymous inner Handler that keeps a reference to this
 * activity.
 */
@SuppressLint("HandlerLeak")
public class SearchActivity extends BaseActivity implements OnClickListener,OnItemClickListener {

	@ViewInject(R.id.et_search_content)
	private EditText mContent;
	@ViewInject(R.id.iv_search_top_back_btn_left)
	private ImageView mBack;
	@ViewInject(R.id.search_list)
	private ListView mListView;
	@ViewInject(R.id.left)
	private ImageView btnSearch;
	@ViewInject(R.id.tv_search_title)
	private TextView searchTitle;
	@ViewInject(R.id.tv_search_text)
	private TextView tvSousou;
	
	@ViewInject(R.id.search_type)
	private RadioGroup rbtype;
	@ViewInject(R.id.search_type01)
	private RadioButton rbtype01;
	@ViewInject(R.id.search_type02)
	private RadioButton rbtype02;
	@ViewInject(R.id.search_type03)
	private RadioButton rbtype03;

	
	/**
	 * Search type sent with every request: "0", "1" or "2", set from whichever radio button is
	 * checked.
	 */
	private String type = "0";

	/**
	 * Preferences file "search_content"; its key "search_text" holds the history as a string set.
	 */
	private SharedPreferences sp;
	
	private SearchAdapter mAdapter;
	/**
	 * History rows built once in initView, each carrying only a name.
	 */
	private List<NewCarModel> newWarn;
	/**
	 * Replaced wholesale by whatever the service returns, so every use checks it for null and
	 * size.
	 */
	private List<NewCarModel> resultWarn;
	
	
	private int mtype = 1;	//	0：最近搜索 1：搜索返回
	private String content = "";			//	搜索内容
	/**
	 * Accumulates history terms in memory and also serves as the default when the preference key
	 * is absent.
	 */
	private HashSet<String> set = new HashSet<String>();
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);
		// Fills the @ViewInject fields; it must follow setContentView and precede initView, or
		// those views stay null.
		ViewUtils.inject(context);
		sp=getSharedPreferences("search_content", Context.MODE_PRIVATE);
		initView();

	}
	@SuppressLint("NewApi") 
	private void initView() {
		tvSousou.setOnClickListener(this);
		mBack.setOnClickListener(this);
		mListView.setOnItemClickListener(this);
	
		
		content = mContent.getText().toString().trim();	//	搜索内容获取到
	
		
		mContent.setOnEditorActionListener(new OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId,KeyEvent event) {
                // Only the search action is consumed (returns true); other editor actions fall
                // through to default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH){ 

      					content = mContent.getText().toString().trim();	//	搜索内容获取到
      					if(TextUtils.isEmpty(content)){
      						
      					mHandler.sendEmptyMessage(1);
      					searchTitle.setText("最近搜索");
      					}else{
      						
      						if (resultWarn != null && resultWarn.size() > 0) {
      							resultWarn.clear();
      						}
      						getNewCarSearch(content,type);	//	根据关键字搜索
      						// The field is cleared right after the search starts, but content
      						// still holds the term that message 0 saves.
      						mContent.setText("");
      						
      					}
      					searchTitle.setText("搜索结果");
                        return true;
                    }
                    return false;
            }
         });
		
	
		searchTitle.setText("最近搜索");

		resultWarn = new ArrayList<NewCarModel>();
		newWarn = new ArrayList<NewCarModel>();

		// HashSet iteration order is not insertion order, so history rows appear in no guaranteed
		// order.
		Set<String> name = sp.getStringSet("search_text", set);
		for (String info : name) {
			NewCarModel model = new NewCarModel();
			model.setName(info);
			newWarn.add(model);
		}
		
		mAdapter = new SearchAdapter(context, 0);
		// The adapter starts in history mode, which makes item taps fill the field rather than
		// navigate.
		mAdapter.setFlag(true);
		mAdapter.setData(newWarn);
		mListView.setAdapter(mAdapter);
		
		
		//	选择搜索类型
		rbtype.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				
				if (rbtype01.isChecked()) {
					type = "0";
				} else if(rbtype02.isChecked()){
					type = "1";
				} else if(rbtype03.isChecked()){
					type = "2";
				}
				 
				// Changing the type re-runs the search with the current text, or shows history
				// when the field is empty.
				if(TextUtils.isEmpty(mContent.getText().toString().trim())){
					//没有数据
				
				mHandler.sendEmptyMessage(1);
				searchTitle.setText("最近搜索");
				}
				else{
				
					//2.提交服务器数据加载
					if (resultWarn != null && resultWarn.size() > 0) {
						resultWarn.clear();
					}
					content = mContent.getText().toString().trim();
					getNewCarSearch(content,type);	
				}
	 
			}
		});

		btnSearch.setOnClickListener(this);

	}

	// handler
	private Handler mHandler = new Handler() {
		@Override
		@SuppressLint({ "NewApi", "NewApi" })
		public void handleMessage(Message msg) {
			// What 0 arrives after a background search and what 1 redisplays history; both run on
			// the main thread.
			switch (msg.what) {
			
			case 0:	//	成功获取
				
				// Stored terms are merged into set and then the current term is added, so saved
				// {"a"} plus content "b" becomes {"a","b"}.
				Set<String> name = sp.getStringSet("search_text", set);
				
			
				for (String info : name) {
					
					set.add(info);
				}
				
				
				if(!TextUtils.isEmpty(content)){
					set.add(content);
				}
				
				//   将搜索内容存放到sp中去
				
				Editor editor = sp.edit();    
				// Storing a copy of the whole set each time keeps the saved history as the union of
				// earlier terms and the new one, and never hands the preferences this activity's set.
				editor.putStringSet("search_text", new HashSet<String>(set));  
				editor.commit();
				
				
				// Only a non-empty result switches the adapter to result mode; otherwise the list
				// keeps its current data and a toast reports nothing found.
				if (resultWarn != null && resultWarn.size() > 0) {
					mtype = 1;	//	搜索类型
					mAdapter.setData(resultWarn);
					mAdapter.setFlag(false);
					mAdapter.notifyDataSetChanged();
					MUtils.toast(context, "获取成功");
					
					
				} else {
					mAdapter.notifyDataSetChanged();
					MUtils.toast(context, "没相关信息");
				}
				// Closes the dialog opened in getNewCarSearch.
				MUtils.dismissProgressDialog();	//	Progress
				break;

		
			
			case 1:
			
				// Case 1 shows the history read at start again, in history mode.
				if (mAdapter != null && newWarn != null) {
					mAdapter.setData(newWarn);
					mAdapter.setFlag(true);
					mAdapter.notifyDataSetChanged();
				}
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		// This button and R.id.left run the same flow: empty text shows history, otherwise old
		// results are cleared and a new search begins.
		case R.id.tv_search_text:
			
			
			
			content = mContent.getText().toString().trim();	//	搜索内容获取到
			if (TextUtils.isEmpty(content)) {
				searchTitle.setText("最近搜索");
				mHandler.sendEmptyMessage(1);
			} else {
				if (resultWarn != null && resultWarn.size() > 0) {
					resultWarn.clear();
				}
				content = mContent.getText().toString().trim();
				getNewCarSearch(content,type);
			}
		
			break;
			
		case R.id.iv_search_top_back_btn_left:
			// finish is followed by the exit animation so the screen slides out to the right.
			finish();
			context.overridePendingTransition(0,R.anim.leave_from_right);
			
			break;
			
		case R.id.left:
			
			content = mContent.getText().toString().trim();	//	搜索内容获取到
			if (TextUtils.isEmpty(content)) {
   					mHandler.sendEmptyMessage(1);
   					searchTitle.setText("最近搜索");
			}
			else{
				if (resultWarn != null && resultWarn.size() > 0) {
					resultWarn.clear();
				}
				getNewCarSearch(content,type);	//	根据关键字搜索
			}

			break;
	
		default:
			break;
		}

	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		String str = searchTitle.getText().toString().trim();
		
		
		// In history mode a tap only copies the saved term into the field; the user must still
		// start the search.
		if (mAdapter.isFlag()) {	//	标识
			mContent.setText(newWarn.get(position).getName());
			
		
			
		} else {
		
			if(mtype == 0){
				
				getNewCarSearch(content,type);	
			} else{
				
			if (resultWarn != null && resultWarn.size() > 0) {
				
				NewCarModel info = resultWarn.get(position);
				
				//	跳转界面
				if (!TextUtils.isEmpty(info.getType())) {
					// Types "1" and "2" open the detail screen with that type, "3" opens replies,
					// and any other number does nothing; a non-numeric type makes parseInt throw
					// NumberFormatException.
					switch (Integer.parseInt(info.getType())) {	 
					case 1:	 
						gotoNewCarContent(resultWarn, position, "1");	
						break;
					case 2:	 
						gotoNewCarContent(resultWarn, position, "2");	
						break;
					case 3:	
						gotoAllReplys(resultWarn, position);	
						break;
					}
				}
			}
			}
		}
	 
	}
	
	/**
	 * 全部回复
	 */
	public void gotoAllReplys(List<NewCarModel> resultWarn,int position) {

		// The item id is passed under "gid"; if it is empty nothing is started.
		Intent intent = new Intent(context, UseCarLookAllReplys.class);
		Bundle bundle = new Bundle();
		String gid = resultWarn.get(position).getId();
		if (!TextUtils.isEmpty(gid)) {
			bundle.putString("gid", gid);
			intent.putExtras(bundle);
			startActivity(intent);
			context.overridePendingTransition(R.anim.in_from_left, 0);
		}
	}
	
	/**
	 * 新车与进口车
	 */
	public void gotoNewCarContent(List<NewCarModel> resultWarn,int position,String type) {

		// Passes id, type and title, with "空" as the title when the name is empty; an empty id
		// starts nothing.
		Intent intent = new Intent(context, CommonChildDetailActivity.class);
		Bundle bundle = new Bundle();
		NewCarModel info= resultWarn.get(position);
		String id = info.getId();
		if (!TextUtils.isEmpty(id)) {
			bundle.putString("id", id);
			bundle.putString("type", type);	//	1新车 2进口车
			bundle.putString("title", TextUtils.isEmpty(info.getName()) ? "空":info.getName());
			intent.putExtras(bundle);
			startActivity(intent);
			context.overridePendingTransition(R.anim.in_from_left, 0);
		}
	}
 

	// 通过搜索获取数据
	private void getNewCarSearch(final String filter,final String type) {
		// The title changes before the network check, so it reads "搜索结果" even when offline.
		searchTitle.setText("搜索结果");
		// Offline, only a toast is shown: no dialog, no request and no handler message.
		if (HttpUtil.isNetworkAvailable(context)) {
			MUtils.showLoadDialog(context, R.string.load_text);
			HttpUtil.execute(new Runnable() {
				public void run() {
					// This runs off the main thread, and message 0 is posted even when the service
					// returns an empty list, so the handler always closes the dialog.
					resultWarn = service.getNewCarSearch(mid, filter,  type);
					mHandler.sendEmptyMessage(0);
				}
			});
		} else {
			MUtils.toast(context, "无网络连接");
		}
	}
	

	
}
