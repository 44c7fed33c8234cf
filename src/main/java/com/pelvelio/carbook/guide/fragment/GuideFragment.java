/*
 * Shows a pull-to-refresh list of guide entries with a search box, four category shortcuts, and
 * buttons to add a question or open a consult screen. onStart empties both lists and wires the
 * list view and click handlers. It then starts a list request and a first search at page 1, with
 * an empty category and filter. Refresh, search and load-more all go through fetchGuides, which
 * checks connectivity and hands a GuideSearchTask the category, page and filter. finishLoading
 * stops both list indicators and stores the refresh time under the same key that initListView and
 * onRefresh read. The page field is shared state: refresh and search set it to 1, and load-more
 * raises it.
 */
package com.pelvelio.carbook.guide.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.pelvelio.carbook.R;
import com.pelvelio.carbook.adapter.UseCarGuideMainAdapter;
import com.pelvelio.carbook.util.NetworkUtils;
import com.pelvelio.carbook.util.RefreshTimeUtils;
import com.pelvelio.carbook.util.ToastUtil;
import com.pelvelio.carbook.activity.UseCarAddQusetionActivity;
import com.pelvelio.carbook.activity.UseCarChildActivity;
import com.pelvelio.carbook.activity.UseCarConsult;
import com.pelvelio.carbook.activity.UseCarLookAllReplys;
import com.pelvelio.carbook.model.UseCar20002Data;
import com.pelvelio.carbook.model.UseCar20013Data;
import com.pelvelio.carbook.import_or_baseinfo.BaseFragment;
import com.pelvelio.carbook.mine.activity.LoginActivity;
import com.pelvelio.carbook.view.DrawableCenterTextView;
import com.pelvelio.carbook.view.XListView;
import com.pelvelio.carbook.view.XListViewListener;
import com.lidroid.xutils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class GuideFragment extends BaseFragment implements View.OnClickListener,
        AdapterView.OnItemClickListener, XListViewListener {
    @ViewInject(R.id.et_usecar_content)
    private EditText et_usecar_content;
    @ViewInject(R.id.ll_usecar_sousuo1)
    private LinearLayout ll_usecar_sousuo1;
    @ViewInject(R.id.iv_usrcar_add)
    private ImageView iv_usrcar_add;
    @ViewInject(R.id.tv_usecar_baoyang)
    private DrawableCenterTextView tv_usecar_baoyang;
    @ViewInject(R.id.tv_usecar_shigu)
    private DrawableCenterTextView tv_usecar_shigu;
    @ViewInject(R.id.tv_usecar_baoxian)
    private DrawableCenterTextView tv_usecar_baoxian;
    @ViewInject(R.id.tv_usecar_guzhang)
    private DrawableCenterTextView tv_usecar_guzhang;
    @ViewInject(R.id.lv_usecar_main)
    XListView lv_usecar_main;
    @ViewInject(R.id.iv_usecar_voice)
    private ImageView iv_usecar_voice;
    @ViewInject(R.id.iv_usecar_consult)
    private ImageView iv_usecar_consult;
    /**
     * Reset to empty by fetchGuides before each search request whenever it holds text.
     */
    String guideJson;
    private String searchContent, categoryId;
    /**
     * Set true in onCreateView and consumed once by initListView, so the search box drops focus
     * only on the first onStart after the view is created.
     */
    private boolean needClearFocus;
    private View rootView;
    UseCarGuideMainAdapter adapter;
    Context context;
    /**
     * Read by initListView to enable or disable pull-to-load; refresh and search reset it to
     * false.
     */
    boolean hasMore = false;
    /**
     * Current 1-based page number sent with each search request.
     */
    private int page;
    /**
     * onItemClick indexes this list; onStart empties it and allGuides each time.
     */
    List<UseCar20002Data> guideList = new ArrayList<UseCar20002Data>();
    List<UseCar20002Data> allGuides = new ArrayList<UseCar20002Data>();
    List<UseCar20013Data> categories;
    Handler	handler = new GuideHandler(this);

    /**
     * Routes the category, search, voice, consult and add buttons to onClick and list rows to
     * onItemClick; it runs again on every onStart.
     */
    private void bindClicks() {
    	tv_usecar_baoyang.setOnClickListener(this);
    	tv_usecar_shigu.setOnClickListener(this);
    	tv_usecar_baoxian.setOnClickListener(this);
    	tv_usecar_guzhang.setOnClickListener(this);
    	lv_usecar_main.setOnItemClickListener(this);
    	iv_usecar_voice.setOnClickListener(this);
    	ll_usecar_sousuo1.setOnClickListener(this);
    	iv_usecar_consult.setOnClickListener(this);
    	iv_usrcar_add.setOnClickListener(this);
    }

    /**
     * Pull-to-load follows hasMore as it is at the time of the call, and the header shows the last
     * stored refresh time.
     */
    private void initListView(){
    	lv_usecar_main.setXListViewListener(this);
    	lv_usecar_main.setPullLoadEnable(hasMore);
    	lv_usecar_main.setRefreshTime(ToastUtil.getRefreshTime(getActivity(),
      			"UseCarGuideActivity"));
    	if (needClearFocus) {
            et_usecar_content.clearFocus();
            needClearFocus = false;
        }
    }

    /**
     * Starts a GuideListTask when online; offline it only shows the no-network toast and leaves
     * the list indicators as they are, unlike fetchGuides.
     */
    private void getGuideList(){
    	if (NetworkUtils.isConnected(context)) {
    		NetworkUtils.execute(new GuideListTask(this));
    	} else {
    		ToastUtil.show(context, "无网络连接");
    	}
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.activity_usecarguide,
                container, false);
        // Injection must run before initical and before onStart touches the annotated views, or
        // those fields are still null.
        ViewUtils.inject(this, rootView);
        initical();
        // context is the host activity; every network check, toast and Intent here uses it, and
        // openCategory casts it to Activity.
        context = getActivity();
        needClearFocus = true;
        return rootView;
    }
    /**
     * Ends both the refresh and load-more indicators and records the current time as the last
     * refresh under the key that initListView reads.
     */
    public void finishLoading(){    
    	RefreshTimeUtils.saveRefreshTime(context,
    			"UseCarGuideActivity");
		lv_usecar_main.stopRefresh();
		lv_usecar_main.stopLoadMore();
    }
    /**
     * Opens the child list with the category code in the extra "type"; for example the third
     * shortcut sends type 3, and the slide-in animation goes through the context cast to Activity.
     */
    public void openCategory(int type){
    	Intent i = new Intent(context,UseCarChildActivity.class);
	    Bundle  bundle=new  Bundle(); 
	    bundle.putInt("type", type);
	    i.putExtras(bundle);
	    context.startActivity(i);
	    ((Activity)context).overridePendingTransition(R.anim.in_from_right, 0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    
    public void fetchGuides(String categoryId,int page,String filter){
    	// Offline fetches stop the refresh and load-more indicators and show the no-network toast.
    	if(!NetworkUtils.isConnected(context)) {
    		finishLoading();
    		ToastUtil.show(context, "无网络连接");
    		return;
    	}
    	if(!TextUtils.isEmpty(guideJson)){
    		guideJson = "";
    	}
    	// The task gets this fragment plus the category, page and filter; a search for "oil" typed
    	// after paging sends page 1 with filter "oil".
    	NetworkUtils.execute(new GuideSearchTask(this, categoryId, page,	filter));
    	
    }
   
    @Override
    public void onRefresh() {
    	lv_usecar_main.setRefreshTime(ToastUtil.getRefreshTime(getActivity(),
      			"UseCarGuideActivity"));
    	// Refresh restarts paging, so page goes back to 1, and the current search text and
    	// category are sent again.
    	hasMore = false;
    	page = 1;
    	searchContent=(et_usecar_content.getText()).toString();
    	fetchGuides(categoryId,page,searchContent);
    }

    @Override
    public void onLoadMore() {
    	// The page number is raised before the request, so load-more asks for the next page from
    	// the current search text and category; offline nothing is asked and the page stays.
    	if (NetworkUtils.isConnected(context)) {
    		page++;
    	}
    	searchContent=(et_usecar_content.getText()).toString();
    	fetchGuides(categoryId,page,searchContent);
    }

    @Override
    public void onStart() {
        super.onStart();
        guideList.clear();
        allGuides.clear();
        initListView();
        bindClicks();
        getGuideList();
        // categoryId is assigned only here in this class, so every search from this fragment sends
        // an empty category.
        categoryId = "";
        page = 1;
        searchContent = "";
        fetchGuides(categoryId,page,searchContent);

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @SuppressLint("NewApi")
	@Override
    public void onClick(View v) {
    	Intent intent;
    	switch (v.getId()) {
			case R.id.et_usecar_content:
				et_usecar_content.requestFocus();
				break;
			// The search button starts again at page 1.
			case R.id.ll_usecar_sousuo1:
				searchContent=(et_usecar_content.getText()).toString();
				hasMore = false;
				page = 1;
				fetchGuides(categoryId,page,searchContent);
				break;
			// A user with no uid is sent to the login screen instead of the question screen.
			case R.id.iv_usrcar_add:
				if (TextUtils.isEmpty(userInfo.getUid())) {
		            startActivity(new Intent(context,
		                    LoginActivity.class));
		            ((Activity) context).overridePendingTransition(
		                    R.anim.activity_open, 0);
		        } else {
					intent = new Intent(context,UseCarAddQusetionActivity.class);			        
				    startActivity(intent);
				    ((Activity)context).overridePendingTransition(R.anim.in_from_right, 0);
		        }
				break;
			case R.id.tv_usecar_baoyang:
				openCategory(1);
				break;
			case R.id.tv_usecar_shigu:
				openCategory(2);
				break;
			case R.id.tv_usecar_baoxian:
				openCategory(3);
				break;
			case R.id.tv_usecar_guzhang:
				openCategory(4);
				break;
			case R.id.iv_usecar_consult:
				// Login is judged here by an empty avatar; when the avatar is set, the uid goes in
				// the extra "uid".
				if(TextUtils.isEmpty(userInfo.getAvatar())){
					ToastUtil.show(context, "请先登录");
				}else{
					intent = new Intent(context,UseCarConsult.class);			        
				    Bundle  bundle=new  Bundle(); 
				    bundle.putString("uid", userInfo.getUid());
				    intent.putExtras(bundle);
				    startActivity(intent);
				    ((Activity)context).overridePendingTransition(R.anim.in_from_right, 0);
				}
				break;
			
	
		}
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // skip the header row
        String gid = guideList.get(position-1).id;
    	Intent i = new Intent(context,UseCarLookAllReplys.class);
    	Bundle bundle=new  Bundle(); 
    	bundle.putString("gid", gid);
    	i.putExtras(bundle);
        startActivity(i);
    }

  
}
