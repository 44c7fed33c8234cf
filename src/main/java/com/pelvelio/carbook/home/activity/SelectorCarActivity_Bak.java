/*
 * Shows the same brand, series and model levels as SelectorCarActivity, but a single generic
 * showBrands draws every level from a stage number and a letter-keyed map of any row type.
 * BakChildCallback and BakBrandChildClickListener handle the rows for all three levels. No brand
 * snapshot is kept and there is no onKeyDown override, so the top-bar button, handled by
 * BakBackClickListener, is the only back path defined here. The letter-sorting and group-expanding
 * helpers match those of the newer selector.
 */
package com.pelvelio.carbook.home.activity;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pelvelio.carbook.R;
import com.pelvelio.carbook.adapter.MyExpandableAdapter;
import com.pelvelio.carbook.import_or_baseinfo.BaseActivity;
import com.pelvelio.carbook.model.Models;
import com.pelvelio.carbook.model.NewCarFour;
import com.pelvelio.carbook.model.NewCarInfo;
import com.pelvelio.carbook.model.Series;
import com.pelvelio.carbook.model.Year;
import com.pelvelio.carbook.util.NetworkUtils;
import com.pelvelio.carbook.util.ToastUtil;
import com.pelvelio.carbook.util.adapter.DataCallback;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

/**
 * Older variant of the selector: no back-stack snapshot; stage goes from the brands (1) to the
 * chosen brand's series (3) and that series' models (4), and a model submits the car.
 */
@SuppressLint("HandlerLeak")
public class SelectorCarActivity_Bak extends BaseActivity {

    @ViewInject(R.id.ll_top_back_btn_left)
    private LinearLayout backButtonLayout;
    @ViewInject(R.id.top_title)
    private TextView titleView;
    @ViewInject(R.id.selector_listview)
    LinearLayout listContainer;
    @ViewInject(R.id.lv_right_letter)
    ListView letterListView;
    @ViewInject(R.id.selector_btnbrand)
    TextView brandButton;
    @ViewInject(R.id.selector_btnseries)
    TextView seriesButton;
    @ViewInject(R.id.selector_btnmodel)
    TextView modelButton;
    String carId;
    String seriesId;
    String yearId;
    String yearName;
    String modelId;
    protected String carName; // 品牌名
    protected String modelName;  // 车系名
    protected String selectedName;
    String carLogo;   // 车logo地址
    boolean fromSplash;
    Map<String, List<Series>> seriesMap = new HashMap<String, List<Series>>();
    Map<String, List<NewCarFour>> brandMap;  // 品牌map
    Map<String, List<Models>> modelMap;
    List<String> letterKeys;   // 保存排序后的字母
    NewCarInfo newCarInfo;
    List<Year> years;   // 所选品牌的年款
    // 分组字母的排列顺序
    private String[] letters = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q",
            "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};
    Handler handler = new BakSelectorHandler(this);

    /**
     * Written only by showBrands in this class, from its stage argument.
     */
    int stage = 1;

    // 设置标题栏
    private void setupTopBar() {

        // Always visible here, because setupTopBar does not look at fromSplash.
        backButtonLayout.setVisibility(View.VISIBLE);
        brandButton.setSelected(true);
        seriesButton.setSelected(false);
        modelButton.setSelected(false);

        titleView.setText("请选择您的爱车");
        titleView.setTextColor(Color.BLACK);
        backButtonLayout.setOnClickListener(new BakBackClickListener(this));
    }

    // 加载品牌list
    private void loadBrands() {
        if (NetworkUtils.isNetworkAvailable(activity)) {
            NetworkUtils.execute(new BakBrandLoadTask(this));
        } else {
            // onCreate showed the loading indicator before calling this, so the offline branch
            // hides it before the toast.
            hideLoading();
            ToastUtil.show(activity, "无网络连接");
        }
    }


    // 按字母表顺序对品牌分组的字母进行排序
    public List<String> sortBrandLetters(Map<String, List<NewCarFour>> map) {
        // Keys come back in the order of the letters array, and keys outside it are dropped: {Z,
        // #, A} gives [A, Z, #]. A null or empty map gives an empty list.
        List<String> al = new ArrayList<String>();
        List<String> rawList = new ArrayList<String>();
        if (map != null && map.size() > 0) {
            Set<Entry<String, List<NewCarFour>>> entries = map.entrySet();
            for (Entry<String, List<NewCarFour>> entry : entries) {
                String letter = entry.getKey();
                rawList.add(letter);
            }
            int len = letters.length;
            for (int i = 0; i < len; i++) {
                for (String s : rawList) {
                    if (letters[i].equals(s)) al.add(s);
                }
            }
        }
        rawList.clear();
        return al;
    }

    // 展开所有的分组
    public void expandAllGroups(ExpandableListView listView) {
        // The count is taken once before expanding. On a fresh adapter nothing is expanded yet, so
        // the row count equals the group count.
        int count = listView.getCount();
        for (int i = 0; i < count; i++) {
            listView.expandGroup(i);
        }
    }

    // 绑定右侧字母索引的点击事件
    public void bindLetterClick(final List<String> keyList, final ExpandableListView listView, final MyExpandableAdapter adapter) {
        // Replaces any earlier listener, so index taps target the list currently shown.
        letterListView.setOnItemClickListener(new BakLetterClickListener(this, keyList, listView, adapter));
    }

    // 显示品牌列表; the series (stage 3) and model (stage 4) lists are shown the same way
    protected <T> void showBrands(int stage, final List<String> keyList, Map<String, List<T>> map) {
        // The stage is stored first because the tab highlights and both callbacks follow it.
        // Passing 1, 3 or 4 selects exactly one of the three tabs; any other value selects none.
        this.stage = stage;
        listContainer.removeAllViews();
        brandButton.setSelected(stage == 1);
        seriesButton.setSelected(stage == 3);
        modelButton.setSelected(stage == 4);
        // The previous level's view was removed above, so only one list sits in listContainer at a
        // time.
        View seriesView = LayoutInflater.from(activity).inflate(R.layout.expandablelistview_selector, null);
        ExpandableListView listView = (ExpandableListView) seriesView.findViewById(R.id.elv_selector);
        listContainer.addView(listView);
        // The stage passed in tells the rows which list they show.
        MyExpandableAdapter adapter = new MyExpandableAdapter<>(keyList, map, new BakChildCallback(this, stage, keyList, map));
        listView.setAdapter(adapter);
        expandAllGroups(listView);
        setGroupClickHandler(listView);
        letterListView.setAdapter(new DataCallback<>(activity, keyList, new LetterBindingCallback(this, keyList, stage)));
        bindLetterClick(keyList, listView, adapter);
        // One child-click listener serves every level and receives this level's map and keys.
        listView.setOnChildClickListener(new BakBrandChildClickListener(this, map, keyList));
    }

    // 对车系字母进行排序
    public List<String> sortSeriesLetters(Map<String, List<Series>> map) {
        // Same ordering as sortBrandLetters, applied to series groups.
        List<String> al = new ArrayList<String>();
        List<String> rawList = new ArrayList<String>();
        if (map != null && map.size() > 0) {
            Set<Entry<String, List<Series>>> entries = map.entrySet();
            for (Entry<String, List<Series>> entry : entries) {
                String letter = entry.getKey();
                rawList.add(letter);
            }
            int len = letters.length;
            for (int i = 0; i < len; i++) {
                for (String s : rawList) {
                    if (letters[i].equals(s)) al.add(s);
                }
            }
        }
        rawList.clear();
        return al;
    }

    // 设置分组点击监听
    public void setGroupClickHandler(ExpandableListView listView) {
        listView.setOnGroupClickListener(new GroupClickListener(this));
    }

    // 对车型进行排序
    public List<String> sortModelLetters(Map<String, List<Models>> map) {
        // Same ordering as sortBrandLetters, applied to model groups.
        List<String> al = new ArrayList<String>();
        List<String> rawList = new ArrayList<String>();
        if (map != null && map.size() > 0) {
            Set<Entry<String, List<Models>>> entries = map.entrySet();
            for (Entry<String, List<Models>> entry : entries) {
                String letter = entry.getKey();
                rawList.add(letter);
            }
            int len = letters.length;
            for (int i = 0; i < len; i++) {
                for (String s : rawList) {
                    if (letters[i].equals(s)) al.add(s);
                }
            }
        }
        rawList.clear();
        return al;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selectorcar);
        // Injection binds the @ViewInject fields, so it must follow setContentView and precede
        // setupTopBar.
        ViewUtils.inject(activity);
        showLoading();
        fromSplash = this.getIntent().getBooleanExtra("splash", false);
        setupTopBar();
        loadBrands();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with the MobclickAgent.onResume call in onResume.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
}
