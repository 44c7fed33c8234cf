/*
 * Renders one welcome page picked by its "id" argument. splash1 and splash2 show only an image.
 * splash3 shows the third image, an experience button and, for the S60L and XC60 series only, an
 * answer button. The experience button opens MainAvtivityVerTwo and finishes the host
 * WelcomeActivity, and the answer button opens a dialog listing the purchase-intent options built
 * in initViews. onCreateView reads the id, mid and series before calling initViews, and onClick
 * relies on the host stored earlier by onAttach.
 */
package com.pelvelio.carbook.home.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelvelio.carbook.R;
import com.pelvelio.carbook.import_or_baseinfo.BaseFragment;
import com.pelvelio.carbook.import_or_baseinfo.MainAvtivityVerTwo;
import com.pelvelio.carbook.util.adapter.DataCallback;

import java.util.ArrayList;
import java.util.List;

public class WelcomeFragment extends BaseFragment {
    /**
     * Assigned by casting the host in onAttach, so this fragment must be attached to a
     * WelcomeActivity.
     */
    private WelcomeActivity welcomeActivity;
    private View rootView;
    private String splashId;
    private String mid, series;
    private ImageView splashImage;
    private TextView answerButton, experienceButton;
    Dialog optionDialog;
    List<String> options = new ArrayList<String>();
    /**
     * Set to true just before it is tested in onCreateView, so initViews runs on every view
     * creation.
     */
    private boolean needInit = false;

    private void initViews() {
        splashImage = (ImageView) rootView.findViewById(R.id.fragment_welcome_iv);
        answerButton = (TextView) rootView.findViewById(R.id.tv_answer);
        answerButton.setOnClickListener(this);
        experienceButton = (TextView) rootView.findViewById(R.id.tv_experience);
        experienceButton.setOnClickListener(this);
        // Any id other than these three leaves both buttons as the layout defines them and sets no
        // image.
        if (splashId.equals("splash1")) {
            answerButton.setVisibility(View.GONE);
            experienceButton.setVisibility(View.GONE);
            splashImage.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.one));
        } else if (splashId.equals("splash2")) {
            answerButton.setVisibility(View.GONE);
            experienceButton.setVisibility(View.GONE);
            splashImage.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.two));
        } else if (splashId.equals("splash3")) {
            // series comes from userInfo. A null series here throws before any visibility is set.
            if (series.equals("S60L") || series.equals("XC60")) answerButton.setVisibility(View.VISIBLE);
            else answerButton.setVisibility(View.INVISIBLE);
            experienceButton.setVisibility(View.VISIBLE);
            splashImage.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.three));
        }
        // Cleared first so that repeated view creation never duplicates entries. The dialog lists
        // these six strings in this order, and the last one is the cancel entry.
        options.clear();
        options.add("已购买");
        options.add("已交定金，马上购买");
        options.add("即将购买");
        options.add("考虑一下");
        options.add("不打算购买");
        options.add("取消");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        splashId = getArguments().getString("id");
        needInit = true;
        mid = userInfo.getMid();
        rootView = inflater.inflate(R.layout.fragment_welcome, container, false);
        // series has to be set before initViews, which compares it on the splash3 page.
        series = userInfo.getSeries();
        if (needInit) {
            needInit = false;
            initViews();
        }
        return rootView;
    }

    // 显示弹出的六个选项
    private void showOptionsDialog() {
        optionDialog = new Dialog(getActivity(), R.style.dialog);
        View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_dialog, null);
        optionDialog.setContentView(dialogView);
        // Touches outside the dialog do not close it.
        optionDialog.setCanceledOnTouchOutside(false);
        ListView listView = (ListView) dialogView.findViewById(R.id.dialog_lv);
        listView.setAdapter(new DataCallback(getActivity(), options, new OptionBindingCallback(this)));
        listView.setOnItemClickListener(new OptionItemClickListener(this));
        optionDialog.show();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        welcomeActivity = (WelcomeActivity) activity;
    }

    // 打开指定的活动
    protected void navigateTo(Context context, Class<?> clz) {
        Intent intent = new Intent(context, clz);
        startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        // BaseFragment's onClick runs first, and then the id switch.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_answer:
                showOptionsDialog();
                break;
            case R.id.tv_experience:
                navigateTo(getActivity(), MainAvtivityVerTwo.class);
                // The host is finished after the new activity starts, so pressing back from the
                // main screen does not return to the pager.
                welcomeActivity.finish();
                break;
            default:
                break;
        }
    }
}
