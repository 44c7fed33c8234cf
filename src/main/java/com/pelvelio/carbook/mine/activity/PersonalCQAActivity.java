/*
 * Tabbed personal screen whose three pages are kept in step with three radio buttons. onCreate
 * reads the starting tab from the intent's type extra and wires the listeners and the pager
 * adapter in initViews. Then selectTab checks the matching radio and moves the pager. After that,
 * a radio click moves the pager, and each page change checks the matching radio, so both stay in
 * agreement whichever one the user touches.
 */
package com.pelvelio.carbook.mine.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.pelvelio.carbook.R;
import com.pelvelio.carbook.adapter.PersonalCQAFragmentAdapter;
import com.pelvelio.carbook.import_or_baseinfo.BaseActivity;
import com.lidroid.xutils.ViewUtils;
import com.umeng.analytics.MobclickAgent;

public class PersonalCQAActivity extends BaseActivity implements
        OnPageChangeListener, View.OnClickListener {
    @ViewInject(R.id.vp_personal)
    private ViewPager viewPager;
    @ViewInject(R.id.rb_personal_collects)
    private RadioButton collectsRadio;
    @ViewInject(R.id.rb_personal_question)
    private RadioButton questionRadio;
    @ViewInject(R.id.rb_personal_anwser)
    private RadioButton answerRadio;
    @ViewInject(R.id.iv_personal_top_back_btn_left)
    private ImageView backButton;

    /**
     * Called after injection so every field is set; the adapter must be in place before selectTab
     * moves the pager.
     */
    private void initViews() {
        backButton.setOnClickListener(this);
        collectsRadio.setOnClickListener(this);
        questionRadio.setOnClickListener(this);
        answerRadio.setOnClickListener(this);
        viewPager.setOnPageChangeListener(this);
        PersonalCQAFragmentAdapter adPersonal = new PersonalCQAFragmentAdapter(
                getSupportFragmentManager());
        viewPager.setAdapter(adPersonal);
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int position) {
        // Positions outside 0 to 2 check no radio.
        switch (position) {
            case 0:
                collectsRadio.setChecked(true);
                break;
            case 1:
                questionRadio.setChecked(true);
                break;
            case 2:
                answerRadio.setChecked(true);
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    /**
     * Relies on tabIndex already read in onCreate; for example, type 1 checks the question radio
     * and shows page 1.
     */
    public void selectTab() {
        switch (tabIndex) {
            case 0:
                collectsRadio.setChecked(true);
                break;
            case 1:
                questionRadio.setChecked(true);
                break;
            case 2:
                answerRadio.setChecked(true);
                break;
        }
        viewPager.setCurrentItem(tabIndex);
    }

    private int tabIndex;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.rb_personal_collects:
                // If the page changes, onPageSelected then checks this same radio again.
                viewPager.setCurrentItem(0);
                break;
            case R.id.rb_personal_question:
                viewPager.setCurrentItem(1);
                break;
            case R.id.rb_personal_anwser:
                viewPager.setCurrentItem(2);
                break;
            case R.id.iv_personal_top_back_btn_left:
                this.finish();
                // Closes with the leave-from-right exit animation and no enter animation.
                activity.overridePendingTransition(0, R.anim.leave_from_right);
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_cqa_activity);
        ViewUtils.inject(activity);
        // Bundle.getInt returns 0 when type is absent, so the first tab is the default; getExtras
        // itself must not return null here.
        tabIndex = this.getIntent().getExtras().getInt("type");
        initViews();
        selectTab();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

}
