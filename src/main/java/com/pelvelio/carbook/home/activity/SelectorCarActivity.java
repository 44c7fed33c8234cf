/*
 * Drives a three-level car picker: a brand list grouped by letter, then the merged series from
 * every year of the chosen brand, then the models of the chosen series. Each level clears
 * listContainer, inflates a fresh ExpandableListView with all groups expanded, and rebuilds the
 * right-hand letter index from the same sorted keys. The stage field records which level is on
 * screen. handleBack is reached from both the top-bar button and the hardware back key, and
 * rebuilds the level above from the brand snapshot in savedLetters and savedBrandMap. showYears
 * fills seriesMap and letterKeys, which showModels then indexes with the clicked group and child
 * positions, so showYears must run before showModels.
 */
package com.pelvelio.carbook.home.activity;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;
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

@SuppressLint("HandlerLeak")
public class SelectorCarActivity extends BaseActivity {

    @ViewInject(R.id.ll_top_back_btn_left)
    private LinearLayout backButtonLayout;
    @ViewInject(R.id.top_title)
    private TextView titleView;
    @ViewInject(R.id.selector_listview)
    private LinearLayout listContainer;
    @ViewInject(R.id.lv_right_letter)
    private ListView letterListView;
    @ViewInject(R.id.selector_btnbrand)
    private TextView brandButton;
    @ViewInject(R.id.selector_btnseries)
    private TextView seriesButton;
    @ViewInject(R.id.selector_btnmodel)
    private TextView modelButton;
    String carId;
    String seriesId;
    protected String carName; // 品牌名
    String yearId;
    String yearName;
    String modelId;
    protected String modelName;  // 车系名
    protected String selectedName;
    String logoUrl;   // 车logo地址
    boolean fromSplash;
    /**
     * Refilled by mergeSeries on every showYears call. showModels reads the clicked series from
     * it, so it always holds the series of the brand shown last.
     */
    Map<String, List<Series>> seriesMap = new HashMap<String, List<Series>>();
    Map<String, List<NewCarFour>> brandMap;  // 品牌map
    Map<String, List<Models>> modelMap;
    private List<String> letterKeys;   // 保存排序后的字母
    /**
     * Snapshot of the brand level, copied in by showBrands only while stage is 1 and read back by
     * handleBack at stages 3 and 4. These are this activity's own list and map, filled with addAll
     * and putAll.
     */
    List<String> savedLetters = new ArrayList<String>();
    Map<String, List<NewCarFour>> savedBrandMap = new HashMap<String, List<NewCarFour>>();
    List<Year> years = new ArrayList<Year>();    // 临时保存所有年款
    NewCarInfo newCarInfo;
    int groupIndex, childIndex; // 所选品牌的分组索引和子项索引
    int pendingIndex;
    int selectedModelIndex;
    // 分组字母的排列顺序
    private String[] letters = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q",
            "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    Handler handler = new SelectorHandler(this);

    // 1: 品牌 3: 车系 4: 车型
    private int stage = 1;

    // 设置标题栏
    private void setupTopBar() {
        // When the picker is opened from the splash flow and is still at the brand level, the
        // button is hidden. The hardware back key still reaches handleBack, which finishes the
        // activity.
        if (fromSplash && stage == 1) {
            backButtonLayout.setVisibility(View.INVISIBLE);
        } else {
            backButtonLayout.setVisibility(View.VISIBLE);
        }
        brandButton.setSelected(true);
        seriesButton.setSelected(false);
        modelButton.setSelected(false);
        titleView.setText("请选择您的爱车");
        titleView.setTextColor(Color.BLACK);
        // The button defers to handleBack, so it and the back key always step back the same way.
        backButtonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleBack();
            }
        });
    }

    // 根据不同的stage 决定返回到哪一层
    final void handleBack() {
        // Stage 1 leaves the picker. Stage 3 redraws the brand snapshot, and showBrands resets
        // stage to 1. Stage 4 redraws the series of the brand at groupIndex and childIndex in that
        // snapshot, and showYears resets stage to 3. Any other stage does nothing.
        switch (stage) {
            case 1:
                SelectorCarActivity.this.finish();
                // No enter animation is given (0), and the closing screen uses leave_from_right;
                // the call comes right after finish.
                activity.overridePendingTransition(0, R.anim.leave_from_right);
                break;
            case 3:
                showBrands(savedLetters, savedBrandMap);
                break;
            case 4:
                showYears(savedLetters, savedBrandMap, groupIndex, childIndex);
                break;
            default:
                break;
        }
    }

    // 加载品牌list
    private void loadBrands() {
        if (NetworkUtils.isNetworkAvailable(activity)) {
            // On this path the loading indicator shown in onCreate stays up.
            NetworkUtils.execute(new BrandLoadTask(this));
        } else {
            hideLoading();
            ToastUtil.show(activity, "无网络连接");
        }
    }

    // 按字母表顺序对品牌分组的字母进行排序
    public List<String> sortBrandLetters(Map<String, List<NewCarFour>> map) {
        // Returns the map's keys in the order of the letters array. The outer loop walks A to Z
        // and then #, and the inner loop picks the matching keys, so keys {#, B, A} give [A, B,
        // #]. Keys not found in letters, such as lowercase or multi-character keys, are left out,
        // and their groups are never shown. A null or empty map gives an empty list.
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

    // 绑定右侧字母索引的点击事件
    public void bindLetterClick(final List<String> keyList, final ExpandableListView listView, final MyExpandableAdapter adapter) {
        // Setting a new listener replaces the previous level's one, so index taps act on the list
        // and adapter currently shown.
        letterListView.setOnItemClickListener(new LetterClickListener(this, keyList, listView, adapter));
    }

    // 显示车品牌列表
    protected void showBrands(final List<String> keyList, Map<String, List<NewCarFour>> carMap) {
        // The snapshot is taken only at stage 1. When handleBack replays savedLetters and
        // savedBrandMap, stage is 3 or 4, so the copy is skipped. Otherwise, clearing savedLetters
        // before addAll(keyList) would empty the very list being copied.
        if (stage == 1) {
            savedLetters.clear();
            savedLetters.addAll(keyList);
            savedBrandMap.clear();
            savedBrandMap.putAll(carMap);
        }
        // Each level discards the previous list view and builds a new one, so no adapter or
        // listener from the earlier level stays attached.
        listContainer.removeAllViews();
        stage = 1;
        brandButton.setSelected(true);
        modelButton.setSelected(false);
        seriesButton.setSelected(false);
        View seriesView = LayoutInflater.from(activity).inflate(R.layout.expandablelistview_selector, null);
        ExpandableListView listView = (ExpandableListView) seriesView.findViewById(R.id.elv_selector);
        listContainer.addView(listView);
        MyExpandableAdapter adapter = new MyExpandableAdapter<>(keyList, carMap, new SelectorChildCallback(this, stage, keyList));
        listView.setAdapter(adapter);
        // Expanding must follow setAdapter, because expandAllGroups counts the rows of the adapter
        // now set.
        expandAllGroups(listView);
        setGroupClickHandler(listView);
        // The letter index is built from the same keyList as the groups, so the index and the
        // group headers list the same letters in the same order.
        letterListView.setAdapter(new DataCallback<>(activity, keyList, new LetterBindingCallback(this, keyList, stage)));
        bindLetterClick(keyList, listView, adapter);
        listView.setOnChildClickListener(new BrandChildClickListener(this, keyList, carMap));
    }

    // 有网络时显示加载并请求数据
    final void loadSeriesData(final String carId, final String carName, final String yearName, final String modelName, final String logoUrl) {
        // Unlike loadBrands, the offline branch hides nothing, because the loading indicator is
        // shown only inside the online branch.
        if (NetworkUtils.isNetworkAvailable(activity)) {
            showLoading();
            NetworkUtils.execute(new SeriesLoadTask(this, carId, carName, yearName, modelName, logoUrl));
        } else ToastUtil.show(activity, "无网络连接");
    }

    // 展开所有的分组
    public void expandAllGroups(ExpandableListView listView) {
        // count is read once before the loop. On a freshly set adapter no group is expanded yet,
        // so getCount equals the number of groups: with five letters it is 5, and groups 0 to 4
        // are expanded.
        int count = listView.getCount();
        for (int i = 0; i < count; i++) {
            listView.expandGroup(i);
        }
    }

    // 把所选品牌所有年款的车系按字母合并到seriesMap (the car pickers share it)
    public static void mergeSeries(List<Year> yearList, Map<String, List<Series>> seriesMap) {
        // Clearing first keeps the series of a previously picked brand out. Each year's letter
        // groups are appended in year order: if the first year has A:[x] and the second has A:[y]
        // and B:[z], the result is A:[x, y], B:[z], and a series found in two years appears twice.
        // Each new letter gets a fresh ArrayList, so appending never changes a list held by a
        // Year.
        seriesMap.clear();
        int groups = yearList.size();
        if (yearList != null && groups > 0) {
            for (Year s : yearList) {
                Map<String, List<Series>> sMap = s.getSeries();
                Set<Entry<String, List<Series>>> entries = sMap.entrySet();
                for (Entry<String, List<Series>> entry : entries) {
                    String letter = entry.getKey();
                    List<Series> models = entry.getValue();
                    List<Series> temp = new ArrayList<Series>();
                    temp.addAll(models);
                    if (seriesMap.containsKey(letter)) {
                        seriesMap.get(letter).addAll(temp);
                    } else {
                        seriesMap.put(letter, temp);
                    }
                }
            }
        }
    }

    // 显示所选品牌下所有年款的车系列表
    final void showYears(List<String> keyList, Map<String, List<NewCarFour>> carMap, int group, int child) {
        stage = 3;
        // group indexes keyList, and child indexes the brand list under that letter; both must be
        // in range for carMap or the lookups throw.
        logoUrl = carMap.get(keyList.get(group)).get(child).getLogo();
        carName = carMap.get(keyList.get(group)).get(child).getName();   // 车名称 如 别克
        carId = carMap.get(keyList.get(group)).get(child).getId();
        letterListView.setVisibility(View.GONE);
        brandButton.setSelected(false);
        modelButton.setSelected(false);
        seriesButton.setSelected(true);
        listContainer.removeAllViews();
        final List<Year> yearList = carMap.get(keyList.get(group)).get(child).getYears();
        years.clear();
        years.addAll(yearList);        // 将某系的所有年款暂时保存到集合中
        View seriesView = LayoutInflater.from(activity).inflate(R.layout.expandablelistview_selector, null);
        ExpandableListView listView = (ExpandableListView) seriesView.findViewById(R.id.elv_selector);
        // mergeSeries must run before sortSeriesLetters, which reads its keys from the refilled
        // seriesMap. letterKeys is kept in a field because showModels resolves the clicked group
        // through it.
        mergeSeries(yearList, seriesMap);
        letterKeys = sortSeriesLetters(seriesMap);
        MyExpandableAdapter adapter = new MyExpandableAdapter<>(letterKeys, seriesMap,
                new SelectorChildCallback(this, stage, letterKeys));
        listView.setAdapter(adapter);
        letterListView.setVisibility(View.VISIBLE);
        letterListView.setAdapter(new DataCallback<>(activity, letterKeys, new LetterBindingCallback(this, letterKeys, stage)));
        bindLetterClick(letterKeys, listView, adapter);
        expandAllGroups(listView);
        setGroupClickHandler(listView);
        listContainer.addView(listView);
        listView.setOnChildClickListener(new OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // The original yearList is passed on so showModels can look up the year name of
                // the clicked series.
                showModels(yearList, groupPosition, childPosition);
                return true;
            }
        });
    }

    // 去掉名为“大众”的品牌后显示品牌列表
    final void removePublicBrands(List<String> keysList, Map<String, List<NewCarFour>> carMap) {
        // Brands are removed from the lists held by carMap itself, so the caller's map loses them
        // too. j walks backward so that each removal leaves the indexes still to be checked
        // unchanged: for [大众, X, 大众] it checks 2, 1, 0 and leaves [X].
        List<String> keyList = new ArrayList<String>();
        Map<String, List<NewCarFour>> map = new HashMap<String, List<NewCarFour>>();
        int parentLen = keysList.size();
        for (int i = 0; i < parentLen; i++) {
            String key = keysList.get(i);
            List<NewCarFour> models = carMap.get(key);
            int childLen = models.size();
            for (int j = childLen - 1; j >= 0; j--) {
                if (models.get(j).getName().equals("大众")) models.remove(j);
            }
            // A letter whose list becomes empty is dropped from both the new keys and the new map,
            // which keeps the groups and the index aligned. The remaining keys keep their input
            // order.
            if (models.size() > 0) {
                map.put(key, models);
                keyList.add(key);
            }
        }
        showBrands(keyList, map);
    }

    // 显示所选车系下的车型列表
    private void showModels(List<Year> yearList, final int group, final int child) {
        stage = 4;
        // group and child refer to the letterKeys and seriesMap built by the latest showYears call.
        modelName = seriesMap.get(letterKeys.get(group)).get(child).getName();
        seriesId = seriesMap.get(letterKeys.get(group)).get(child).getId();
        yearId = seriesMap.get(letterKeys.get(group)).get(child).getYid();
        // If no year in yearList has this yid, yearName keeps the value from the previous pick.
        yearName = yearName(yearList, yearId, yearName);
        brandButton.setSelected(false);
        seriesButton.setSelected(false);
        modelButton.setSelected(true);
        listContainer.removeAllViews();
        View seriesView = LayoutInflater.from(activity).inflate(R.layout.expandablelistview_selector, null);
        ExpandableListView listView = (ExpandableListView) seriesView.findViewById(R.id.elv_selector);
        // The model groups come from the clicked series itself and are sorted by sortModelLetters
        // in the same letter order as the other levels.
        modelMap = seriesMap.get(letterKeys.get(group)).get(child).getModels();
        List<String> keysList = sortModelLetters(modelMap);
        final MyExpandableAdapter adapter = new MyExpandableAdapter<>(keysList, modelMap,
                new SelectorChildCallback(this, stage, yearName, keysList));
        listView.setAdapter(adapter);
        letterListView.setVisibility(View.VISIBLE);
        letterListView.setAdapter(new DataCallback<>(activity, keysList, new LetterBindingCallback(this, keysList, stage)));
        bindLetterClick(keysList, listView, adapter);
        expandAllGroups(listView);
        setGroupClickHandler(listView);
        listContainer.addView(listView);
        listView.setOnChildClickListener(new ModelChildClickListener(this, keysList));
    }

    // 所选车系的年款名 (the car pickers share it)
    public static String yearName(List<Year> yearList, String yearId, String yearName) {
        // Scans every year and returns the name of the last one whose id equals yearId. Null years
        // and years with an empty id are skipped. With a null or empty list, or no match, the
        // yearName passed in comes back unchanged. For ids [1, 2] and yearId 2, the second year's
        // name is returned.
        if (yearList != null && yearList.size() > 0) {
            for (Year full : yearList) {
                if (full != null && !TextUtils.isEmpty(full.getId())) {
                    if (full.getId().equals(yearId)) {
                        yearName = full.getName();
                    }
                }
            }
        }
        return yearName;
    }

    // 对车系字母进行排序
    public List<String> sortSeriesLetters(Map<String, List<Series>> map) {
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
        // ViewUtils.inject binds the @ViewInject fields, so it must follow setContentView and
        // precede setupTopBar, which uses them.
        ViewUtils.inject(activity);
        // Loading is shown before the request starts. If there is no network, loadBrands closes it
        // and shows a toast.
        showLoading();
        // fromSplash is read before setupTopBar, which uses it to decide whether the back button
        // shows.
        fromSplash = this.getIntent().getBooleanExtra("splash", false);
        setupTopBar();
        loadBrands();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed so that it steps up one level; handleBack finishes the activity
        // only at stage 1.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with MobclickAgent.onResume in onResume, so the analytics agent sees each visit as
        // a session.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
}
