/*
 * Shows either a questionnaire or an announcement detail, chosen by the "type" extra: 0 inflates
 * the question pager stub and any other value inflates the announcement stub. In questionnaire
 * mode the pager only lets the user move on once the adapter reports a selected option. The next
 * and finish buttons copy the adapter's content into an ordered map keyed by 1-based question
 * number. When the map holds one entry per adapter item, the answers are turned into JSON and
 * handed to submitAnswers. Each network request is queued only when a connection is available, and
 * the request object is given this activity.
 */
package com.pelvelio.carbook.system_messages.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewStub;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvelio.carbook.R;
import com.pelvelio.carbook.adapter.CommendDetailQuestionAdapter;
import com.pelvelio.carbook.util.NetworkUtils;
import com.pelvelio.carbook.util.ToastUtil;
import com.pelvelio.carbook.import_or_baseinfo.BaseActivity;
import com.pelvelio.carbook.model.NewCommendQustionInfo;
import com.pelvelio.carbook.model.NewCommentData60001;
import com.pelvelio.carbook.wight.CustomViewPager;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 最新公告和问卷调查，要素展示详情
 * 
 */
public class CommendDetailActivity extends BaseActivity implements OnPageChangeListener, OnClickListener {
	@ViewInject(R.id.top_title)
	private TextView                     titleView;
	@ViewInject(R.id.ll_top_back_btn_left)
	private LinearLayout                 backButton;
	private ImageView                    finishButton;
	private int                          type;                                                                                // 0表示问卷,1表示最新公告
	private ImageView                    beforeButton;
	private ImageView                    nextButton;
	/**
	 * Index of the page last reported by onPageSelected; the button handlers use it to choose the
	 * neighbouring page and the answer key.
	 */
	private int                          currentPosition      = 0;
	@SuppressLint("HandlerLeak")
	Handler                              handler              = new CommendDetailHandler(this);
	String                               detailId;                                                                            // 详情ID
	String                               questionnaireId;                                                                     // 问卷ID
	NewCommentData60001                  commentData;                                                                         // 问卷或者最新公告详情

	CustomViewPager                      questionPager;
	CommendDetailQuestionAdapter         questionAdapter;
	TextView                             eventNameView;
	TextView                             eventTimeView;
	WebView                              contentWebView;
	List<NewCommendQustionInfo>          questions;
	String                               jsonString;
	/**
	 * Answers keyed by question number as a string. LinkedHashMap keeps the order in which keys
	 * were first inserted, so re-answering a page keeps its place. The map's size is what the
	 * finish button compares against the adapter count.
	 */
	private LinkedHashMap<String, String> answers             = new LinkedHashMap<String, String>();
	/**
	 * Set once a submission is sent; after that, finish presses stop overwriting the current
	 * page's answer.
	 */
	private boolean                      submitted            = false;
	int                                  answerCount          = 0;
	private String workType;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cpmmendetail);
		// ViewUtils.inject fills the @ViewInject fields, so it must follow setContentView and come
		// before initTitle uses titleView and backButton.
		ViewUtils.inject(activity);
		Bundle extras = getIntent().getExtras();
		detailId = extras.getString("id");
		// The "type" extra arrives as a string and must parse as an integer, otherwise parseInt
		// throws; 0 selects questionnaire mode.
		type = Integer.parseInt(extras.getString("type"));
		workType = extras.getString("wtype");
		// The load is queued before initTitle and inflateContentStub run, so the pager, buttons
		// and text views are only assigned later in this method.
		if (type == 0) {
			loadQuestions();
		} else {
			loadEventDetail();
		}
		initTitle();
		inflateContentStub();
	}

	// 初始化顶部
	private void initTitle() {
		if (type == 0) {
			titleView.setText("问卷调查");
		} else {
			titleView.setText("最新公告");
		}
		backButton.setOnClickListener(this);
	}

	/**
	 * 初始化问卷视图
	 */
	private void initQuestionViews() {
		questionPager = (CustomViewPager) findViewById(R.id.commendd_viewpager);
		questionPager.setOnPageChangeListener(this);
		// Swiping stays off until the current question has a selected answer; onPageSelected and
		// the button handlers switch it on and off.
		questionPager.setPagingEnabled(false);
		beforeButton = (ImageView) findViewById(R.id.iv_question_before);
		nextButton = (ImageView) findViewById(R.id.iv_question_next);
		finishButton = (ImageView) findViewById(R.id.iv_question_finish);
		// The first page is shown first, so there is no earlier question to go back to yet.
		beforeButton.setVisibility(View.GONE);
		beforeButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		finishButton.setOnClickListener(this);
	}

	/**
	 * 初始化要是公告视图
	 */
	private void initEventViews() {
		contentWebView = (WebView) findViewById(R.id.wv_newcommend_eventorwarn_content);
		eventNameView = (TextView) findViewById(R.id.tv_newcommend_eventorwarn_name);
		eventTimeView = (TextView) findViewById(R.id.tv_newcommend_eventorwarn_time);
	}

	public void inflateContentStub() {
		// A ViewStub can be inflated once; only after inflation can the init methods find the
		// inner views with findViewById.
		if (type == 0) {
			((ViewStub) findViewById(R.id.vs_newcommend_question)).inflate();
			initQuestionViews();
		} else {
			((ViewStub) findViewById(R.id.vs_newcommend_eventorwarn)).inflate();
			initEventViews();
		}
	}

	/**
	 * 加载问卷列表
	 */
	public void loadQuestions() {
		// Without a connection nothing is queued and no message is shown.
		if (NetworkUtils.isNetworkAvailable(activity)) {
			ToastUtil.showLoading(activity, R.string.load_text);
			NetworkUtils.execute(new LoadQuestionsTask(this));
		}
	}

	/**
	 * 加载最新公告详情
	 */
	public void loadEventDetail() {
		if (NetworkUtils.isNetworkAvailable(activity)) {
			ToastUtil.showLoading(activity, R.string.load_text);
			NetworkUtils.execute(new LoadEventDetailTask(this));
		}
	}

	@Override
	public void onPageScrollStateChanged(int position) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		this.currentPosition = position;

		// A value of -1 means no option is selected on the adapter's current item, so dragging to
		// the next question stays disabled.
		if (questionAdapter.getSelectItem() == -1) {
			questionPager.setPagingEnabled(false);
		} else {
			questionPager.setPagingEnabled(true);
		}

		if (position == 0) {
			beforeButton.setVisibility(View.GONE);
		} else {
			beforeButton.setVisibility(View.VISIBLE);
		}
		// Example: with 5 questions, position 4 shows finish and hides next, while positions 0 to
		// 3 show next.
		if (questions.size() - 1 == position) {
			finishButton.setVisibility(View.VISIBLE);
			nextButton.setVisibility(View.GONE);
		} else {
			nextButton.setVisibility(View.VISIBLE);
			finishButton.setVisibility(View.GONE);
		}
	}

	/**
	 * 提交答案
	 */
	public void submitAnswers(String questionnaireId, String answers) {
		if (NetworkUtils.isNetworkAvailable(activity)) {
			ToastUtil.showLoading(activity, R.string.load_text);
			NetworkUtils.execute(new SubmitAnswersTask(this, questionnaireId, answers));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_top_back_btn_left:
			finish();
			activity.overridePendingTransition(0, R.anim.leave_from_right);
			break;
		case R.id.iv_question_before:
			// Paging is turned on before moving back; at position 0 the pager is simply kept on
			// page 0.
			questionPager.setPagingEnabled(true);
			if (currentPosition == 0) {
				questionPager.setCurrentItem(0);
			} else {
				questionPager.setCurrentItem(currentPosition - 1);
			}
			break;
		case R.id.iv_question_next:
			if (questionAdapter.getSelectItem() == -1) {
				ToastUtil.showToast(activity, "请选择答案");
				questionPager.setPagingEnabled(false);
			} else {
				questionPager.setPagingEnabled(true);
				// Answers are keyed by question number ("1" for page 0); pressing next again after
				// going back replaces the earlier answer.
				String answer = questionAdapter.getContent();
				// Example: page 2 gives answerCount 3 and key "3".
				answerCount = currentPosition + 1;
				answers.put("" + answerCount, answer);

				// On the last page, next only records the answer; moving on is left to the finish
				// button.
				if (questions.size() - 1 != currentPosition) {
					questionPager.setCurrentItem(currentPosition + 1);
				}
			}

			break;
		case R.id.iv_question_finish:
			if (questionAdapter.getSelectItem() == -1) {
				ToastUtil.showToast(activity, "请选择答案");
				break;
			}
			if (questions.size() == currentPosition) {
				questionPager.setCurrentItem(currentPosition);
				questionPager.setPagingEnabled(true);
			}
			// Once submitted, a further finish press no longer changes an answer.
			if (!submitted) {// 如果还未提交
				String answer = questionAdapter.getContent();
				answerCount = currentPosition + 1;
				answers.put("" + answerCount, answer);
			}
			// Example with 4 questions: next on pages 0 to 2 stores keys "1" to "3", and finish on
			// page 3 stores "4". The size is then 4, equal to the adapter count, so the answers
			// are sent.
			if (questionAdapter.getCount() == answers.size()) {
				// A later finish press finds the map unchanged and still full, so it calls
				// submitAnswers again with the same JSON.
				submitted = true;
				JSONObject json = new JSONObject();

				Iterator<Entry<String, String>> it = answers.entrySet().iterator();
				while (it.hasNext()) {
					Map.Entry<String, String> entry = it.next();
					String key = entry.getKey();
					String value = entry.getValue();
					try {
						// If a put fails, the error is printed and that entry is left out; the
						// remaining entries are still added.
						json.put(key, value);
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}

				submitAnswers(questionnaireId, json.toString());
			}
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Umeng session tracking: this call is paired with MobclickAgent.onPause below.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

}
