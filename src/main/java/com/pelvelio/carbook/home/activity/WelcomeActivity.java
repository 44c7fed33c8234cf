/*
 * Builds a three-page welcome pager. Each page is a WelcomeFragment told its position by an "id"
 * argument of splash1, splash2 or splash3, and all three go to NewsFragmentPagerAdapter through
 * the support fragment manager. onCreate reads the boolean "splash" preference into splashShown
 * and then builds the pager. The pause and resume callbacks report to the analytics agent.
 */
package com.pelvelio.carbook.home.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.webkit.WebView;

import com.pelvelio.carbook.R;
import com.pelvelio.carbook.import_or_baseinfo.BaseActivity;
import com.pelvelio.carbook.adapter.NewsFragmentPagerAdapter;
import com.pelvelio.carbook.util.PrefUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * Three-page welcome pager. The OnPageChangeListener overrides are page-change callbacks and are left empty.
 */
public class WelcomeActivity extends BaseActivity implements OnPageChangeListener {

    private ViewPager pager;
    private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
    private Handler handler = new Handler();
    /**
     * Loaded in onCreate from PrefUtil.PREF_NAME under the "splash" key, before the pager is
     * built.
     */
    private boolean splashShown;
    List<String> optionNames = new ArrayList<String>();
    List<WebView> webViews = new ArrayList<WebView>();

    // 页面切换回调，无需处理
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int i) {
    }

    @Override
    public void onPageScrollStateChanged(int i) {
    }

    private void initPager() {
        pager = (ViewPager) findViewById(R.id.welcome_pager);
        WelcomeFragment fragment1 = new WelcomeFragment();
        WelcomeFragment fragment2 = new WelcomeFragment();
        WelcomeFragment fragment3 = new WelcomeFragment();
        Bundle bundle1 = new Bundle();
        Bundle bundle2 = new Bundle();
        Bundle bundle3 = new Bundle();
        // WelcomeFragment reads "id" in onCreateView to choose its image and which buttons show;
        // only these three values select a page.
        bundle1.putString("id", "splash1");
        bundle2.putString("id", "splash2");
        bundle3.putString("id", "splash3");
        fragment1.setArguments(bundle1);
        fragment2.setArguments(bundle2);
        fragment3.setArguments(bundle3);
        // Pages are added in order, so the fragments list holds splash1, splash2 and splash3 at
        // positions 0 to 2.
        fragments.add(fragment1);
        fragments.add(fragment2);
        fragments.add(fragment3);
        NewsFragmentPagerAdapter adapter = new NewsFragmentPagerAdapter(getSupportFragmentManager(), fragments);
        pager.setAdapter(adapter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weclome);
        splashShown = PrefUtil.getBoolean(this, PrefUtil.PREF_NAME, "splash");
        initPager();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
}
