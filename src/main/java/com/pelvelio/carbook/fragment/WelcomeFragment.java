/*
 * One page of the welcome sequence, chosen by the "id" argument: the first two pages show only an
 * image, while the third adds an enter button and, for four listed series, a question button that
 * opens a choice list. Entering starts MainAvtivityVerTwo and finishes the host WelcomeActivity
 * stored in onAttach. onCreateView reads the argument and userInfo's series, inflates the layout
 * and runs initViews at once.
 */
package com.pelvelio.carbook.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelvelio.carbook.R;
import com.pelvelio.carbook.activity.MainAvtivityVerTwo;
import com.pelvelio.carbook.activity.WelcomeActivity;
import com.pelvelio.carbook.import_or_baseinfo.BaseFragment;
import com.pelvelio.carbook.util.adapter.ItemAdapter;

import java.util.ArrayList;
import java.util.List;

public class WelcomeFragment extends BaseFragment {
	
	/**
	 * Set in onAttach; the cast requires the host to be WelcomeActivity.
	 */
	private WelcomeActivity welcomeActivity;

	private ImageView imageView;
	private TextView answerText, experienceText;

	private String splashId;
	private String series;
	private String mid;

	/**
	 * Set true and cleared within the same onCreateView call, so initViews runs once per view
	 * creation.
	 */
	private boolean pendingInit = false;

	private View rootView;

	Dialog dialog;

	/**
	 * Choices for the question dialog, rebuilt in initViews; the last one is the cancel label.
	 */
	List<String> options = new ArrayList<String>();

	@Override
	public void onClick(View view) {
		super.onClick(view);

		switch (view.getId()) {
		case R.id.tv_answer:
			showOptionDialog();
		
			break;
		case R.id.tv_experience:
			openActivity(getActivity(),
					MainAvtivityVerTwo.class);
			// Finished after starting the main screen, so it leaves the task's back stack.
			welcomeActivity.finish();
			break;
		}
	}

	private void initViews() {
		imageView = (ImageView) rootView.findViewById(R.id.fragment_welcome_iv);
		answerText = (TextView) rootView.findViewById(R.id.tv_answer);
		answerText.setOnClickListener(this);
		experienceText = (TextView) rootView.findViewById(R.id.tv_experience);
		experienceText.setOnClickListener(this);

		// An id other than the three known ones matches no branch, leaving the image and buttons
		// as the layout defines them.
		if (splashId.equals("splash1")) {
			answerText.setVisibility(View.GONE);
			experienceText.setVisibility(View.GONE);
			imageView.setBackgroundDrawable(getActivity().getResources()
					.getDrawable(R.drawable.one));
		} else if (splashId.equals("splash2")) {
			answerText.setVisibility(View.GONE);
			experienceText.setVisibility(View.GONE);
			imageView.setBackgroundDrawable(getActivity().getResources()
					.getDrawable(R.drawable.two));
		} else if (splashId.equals("splash3")) {
			// The single bars evaluate every remaining equals call but give the same result as ||;
			// series must be non-null here.
			if (series.equals("S60L") || series.equals("XC60")
					| series.equals("XC90")
					| series.equals("XC Classic")) {
				answerText.setVisibility(View.VISIBLE);
			} else {
				// INVISIBLE, unlike GONE, keeps the button's space, so the enter button does not
				// shift.
				answerText.setVisibility(View.INVISIBLE);
			}

			experienceText.setVisibility(View.VISIBLE);
			imageView.setBackgroundDrawable(getActivity().getResources()
					.getDrawable(R.drawable.three));
		}

		// Cleared first so a recreated view does not append a second copy of the choices.
		options.clear();
		options.add("已购买");
		options.add("已交定金，马上购买");
		options.add("即将购买");
		options.add("考虑一下");
		options.add("不打算购买");
		options.add("取消");
	}

	private void showOptionDialog() {
		dialog = new Dialog(getActivity(), R.style.dialog);

		LayoutInflater inflater = LayoutInflater
				.from(getActivity());
		View layout = inflater.inflate(R.layout.layout_dialog, null);

		dialog.setContentView(layout);

		dialog.setCanceledOnTouchOutside(false);

		ListView listView = (ListView) layout.findViewById(R.id.dialog_lv);

		ItemAdapter adapter = new ItemAdapter(getActivity(), options,
				new ItemAdapter.ItemSelectCallback() {
					@Override
					public void exec(int position) {

					}
				});
		listView.setAdapter(adapter);
		// Any row, the cancel label included, only closes the dialog; the choice is not recorded.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * Uses the fragment's own startActivity; context only builds the Intent.
	 */
	protected void openActivity(Context context, Class<?> cls) {
		Intent intent = new Intent(context, cls);
		startActivity(intent);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		welcomeActivity = (WelcomeActivity) activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Requires arguments holding an "id" string; without arguments getArguments() returns null
		// and this line throws.
		splashId = getArguments().getString("id");

		pendingInit = true;

		mid = userInfo.getMid();

		rootView = inflater.inflate(R.layout.fragment_welcome, container, false);

		series = userInfo.getSeries();

		if (pendingInit) {
			pendingInit = false;

			initViews();
		}
		return rootView;
	}
}
