/*
 * Runs a ten-question multiple-choice quiz on one screen. Each question is built from fixed text
 * the first time its index is loaded, then serialized to JSON and stored in preferences under the
 * user id plus the index; later loads read that stored entry instead. showQuestion fills the
 * title, the four option labels and the check boxes from the stored entry, and saveAnswer writes
 * the checked boxes back into it. The previous and next buttons reach showPrevious and showNext
 * through onClick, and both save the current page before changing currentIndex. On the last
 * question, showScore reloads all ten entries, counts the correct ones and shows a dialog whose
 * message depends on that count.
 */
package com.pelvelio.carbook.home.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.pelvelio.carbook.R;
import com.pelvelio.carbook.home.model.Question;
import com.pelvelio.carbook.import_or_baseinfo.BaseActivity;
import com.pelvelio.carbook.util.PrefUtil;
import com.pelvelio.carbook.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * The userId, gson and userInfo fields used below are inherited from BaseActivity, and its onClick
 * handling is extended here.
 */
public class AnswerActivity extends BaseActivity {

	private TextView questionText;
	TextView answerA, answerB, answerC, answerD;
	private CheckBox cbA, cbB, cbC, cbD;
	private Button upButton;
	private Button nextButton;
	private List<Question> questionList = new ArrayList<Question>();
	private List<Question> cachedQuestions = new ArrayList<Question>();
	/**
	 * Reused buffer: saveAnswer clears and refills it, then passes this same list to the question
	 * just before serializing it.
	 */
	private List<String> selectedOptions = new ArrayList<String>();
	/**
	 * Reused by loadQuestion when it builds a default question; it is cleared before each one so
	 * letters from an earlier index are not carried over.
	 */
	private List<String> correctAnswers = new ArrayList<String>();
	/**
	 * Stays within 0–9, because showPrevious stops at 0 and showNext stops at 9.
	 */
	private int currentIndex = 0;// 当前显示的题号
	Dialog dialog;

	/**
	 * 显示指定题号的试题，并勾选该题已存储的选中项
	 * 
	 * @param index
	 */

	private void showQuestion(int index) {

		// loadQuestion returns null for any index outside 0–9, so index must be in that range
		// here.
		Question question = loadQuestion(index);

		questionText.setText((index + 1) + "." + question.getTitle());
		answerA.setText("A." + question.getOptionA());
		answerB.setText("B." + question.getOptionB());
		answerC.setText("C." + question.getOptionC());
		answerD.setText("D." + question.getOptionD());
		// All boxes are cleared first so that checks from the previously shown question do not
		// remain. Each change fires the listeners registered in bindViews.
		cbA.setChecked(false);
		cbB.setChecked(false);
		cbC.setChecked(false);
		cbD.setChecked(false);
		if (question.getSelectedAnswers() != null) {
			int size = question.getSelectedAnswers().size();
			if (size > 0) {
				for (int i = 0; i < size; i++) {
					// Stored letters map to boxes, and any other value is ignored. For example, a
					// stored ["a","c"] checks A and C.
					if (question.getSelectedAnswers().get(i).equals("a")) {
						cbA.setChecked(true);
					} else if (question.getSelectedAnswers().get(i).equals("b")) {
						cbB.setChecked(true);
					} else if (question.getSelectedAnswers().get(i).equals("c")) {
						cbC.setChecked(true);
					} else if (question.getSelectedAnswers().get(i).equals("d")) {
						cbD.setChecked(true);
					}
				}
			}
		}
	}

	/**
	 * 根据当前勾选的选项，写入该题存储的已选答案
	 * 
	 * @param index
	 */
	private void saveAnswer(int index) {

		// The stored question is loaded first so its title, options and correct answers are kept,
		// and only the selection is replaced.
		Question question = loadQuestion(index);
		selectedOptions.clear();
		if (cbA.isChecked()) {
			selectedOptions.add("a");
		}
		if (cbB.isChecked()) {
			selectedOptions.add("b");
		}
		if (cbC.isChecked()) {
			selectedOptions.add("c");
		}
		if (cbD.isChecked()) {
			selectedOptions.add("d");
		}
		question.setSelectedAnswers(selectedOptions);
		// The key matches the one loadQuestion reads. For example, user id 42 at index 3 gives
		// "42_3".
		PrefUtil.putString(this, PrefUtil.PREF_NAME, userId + "_" + index,
				gson.toJson(question));
	}

	private void showDialog(String info) {
		// The dialog is built fresh on each call. It cannot be dismissed by touching outside it,
		// so its button listener handles what happens next.
		dialog = new Dialog(this, R.style.dialog);
		LayoutInflater inflater = LayoutInflater.from(this);
		View v = inflater.inflate(R.layout.layout_dialog1, null);
		TextView button = (TextView) v.findViewById(R.id.btn);
		TextView title = (TextView) v.findViewById(R.id.tv_title);
		title.setText(info);
		button.setOnClickListener(new DialogButtonListener(this));
		dialog.setContentView(v);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	/**
	 * Every case follows the same pattern: a non-empty stored JSON entry for this user and index
	 * is deserialized; otherwise a default question is built, given its correct letters and stored
	 * at once. Because a stored entry takes priority, changing the text below affects only users
	 * who have no entry for that index yet. Any index other than 0–9 falls through and returns
	 * null.
	 */
	private Question loadQuestion(int index) {
		Question question = null;
		switch (index) {
		case 0:
			// The stored string is read twice, once for the emptiness check and once for parsing.
			if (!TextUtils.isEmpty(PrefUtil.getString(this, PrefUtil.PREF_NAME, userId + "_" + index))) {
				question = gson.fromJson(
						PrefUtil.getString(this, PrefUtil.PREF_NAME, userId + "_" + index), Question.class);
			} else {
				question = new Question();
				// The list is cleared before new letters are added, so this question's correct
				// answers contain only its own letters.
				correctAnswers.clear();
				question.setTitle("沃尔沃的品牌核心价值观");
				question.setOptionA("以人为尊 ");
				question.setOptionB("先进科技");
				question.setOptionC("奢华享受");
				question.setOptionD("先进动力");
				correctAnswers.add("a");
				question.setCorrectAnswers(correctAnswers);
				PrefUtil.putString(this, PrefUtil.PREF_NAME, userId + "_" + index,
						gson.toJson(question));
			}
			break;
		case 1:
			if (!TextUtils.isEmpty(PrefUtil.getString(this, PrefUtil.PREF_NAME, userId + "_" + index))) {
				question = gson.fromJson(
						PrefUtil.getString(this, PrefUtil.PREF_NAME, userId + "_" + index), Question.class);
				questionList.add(question);
			} else {
				question = new Question();
				correctAnswers.clear();
				question.setTitle("被世界公认为最安全的汽车是哪个品牌？");
				question.setOptionA("宝马");
				question.setOptionB("奔驰");
				question.setOptionC("奥迪");
				question.setOptionD("沃尔沃");
				correctAnswers.add("d");
				question.setCorrectAnswers(correctAnswers);
				questionList.add(question);
				PrefUtil.putString(this, PrefUtil.PREF_NAME, userId + "_" + index,
						gson.toJson(question));
			}
			break;
		case 2:
			if (!TextUtils.isEmpty(PrefUtil.getString(this, PrefUtil.PREF_NAME, userId + "_" + index))) {
				question = gson.fromJson(
						PrefUtil.getString(this, PrefUtil.PREF_NAME, userId + "_" + index), Question.class);
				questionList.add(question);
			} else {
				question = new Question();
				correctAnswers.clear();
				// This is the only question with three correct letters. All the other questions
				// have exactly one.
				question.setTitle("沃尔沃汽车三大科技创新子品牌是哪些? (多选题) ");
				question.setOptionA("Intelli-safe 安全系统  ");
				question.setOptionB("Drive-E全新动力");
				question.setOptionC("Sensus 智能互联");
				question.setOptionD("MMI多媒体系统");
				correctAnswers.add("a");
				correctAnswers.add("b");
				correctAnswers.add("c");
				question.setCorrectAnswers(correctAnswers);
				questionList.add(question);
				PrefUtil.putString(this, PrefUtil.PREF_NAME, userId + "_" + index,
						gson.toJson(question));
			}
			break;
		case 3:
			if (!TextUtils.isEmpty(PrefUtil.getString(this, PrefUtil.PREF_NAME, userId + "_" + index))) {
				question = gson.fromJson(
						PrefUtil.getString(this, PrefUtil.PREF_NAME, userId + "_" + index), Question.class);
				questionList.add(question);
			} else {
				question = new Question();
				correctAnswers.clear();
				question.setTitle("下列哪款发动机________因为更强动力，更低油耗，更好的排放获得2015 沃德全球十佳发动机？");
				question.setOptionA("Volvo   Drive-E  ");
				question.setOptionB("BMW  NX  200 ");
				question.setOptionC(" Audi  EA888 ");
				question.setOptionD("奔驰 M274 ");
				correctAnswers.add("a");
				question.setCorrectAnswers(correctAnswers);
				questionList.add(question);
				PrefUtil.putString(this, PrefUtil.PREF_NAME, userId + "_" + index,
						gson.toJson(question));
			}
			break;
		case 4:
			if (!TextUtils.isEmpty(PrefUtil.getString(this, PrefUtil.PREF_NAME, userId + "_" + index))) {
				question = gson.fromJson(
						PrefUtil.getString(this, PrefUtil.PREF_NAME, userId + "_" + index), Question.class);
				questionList.add(question);
			} else {
				question = new Question();
				correctAnswers.clear();
				// Question 4 has two variants chosen by the user's series: "S60L" gets the first,
				// and any other series gets the second. Both variants store "a" as correct. Once
				// stored, the chosen variant stays fixed for that user id.
				if (userInfo.getSeries().equals("S60L")) {
					question.setTitle("沃尔沃的内饰织物采取什么材料的制造标准（提示：答案就在现场环保演示中）");
					question.setOptionA("婴儿皮肤可直接接触");
					question.setOptionB("内衣级别 ");
					question.setOptionC("外套级别");
					question.setOptionD("桌布级别");
				} else {
					question.setTitle("以下技术使用确保XC60是一款全能SUV，其中_______使它车辆通过性能非常给力？");
					question.setOptionA(" 230mm离地间隙保证车辆的通过性");
					question.setOptionB("DSTC动态稳定及牵引力控制系统保证车辆动力的智能分配。");
					question.setOptionC("RSC防翻滚稳定控制系统以及ROPS防翻滚保护系统给车子增加无形的保护伞。");
					question.setOptionD("BLIS盲点信息系统，拓宽了车辆的整体视线");
				}
				correctAnswers.add("a");
				question.setCorrectAnswers(correctAnswers);
				questionList.add(question);
				PrefUtil.putString(this, PrefUtil.PREF_NAME, userId + "_" + index,
						gson.toJson(question));
			}
			break;
		case 5:
			if (!TextUtils.isEmpty(PrefUtil.getString(this, PrefUtil.PREF_NAME, userId + "_" + index))) {
				question = gson.fromJson(
						PrefUtil.getString(this, PrefUtil.PREF_NAME, userId + "_" + index), Question.class);
				questionList.add(question);
			} else {
				question = new Question();
				correctAnswers.clear();
				question.setTitle("下面哪个品牌________车内气味最低，空气质量最好。");
				question.setOptionA("Volvo");
				question.setOptionB("Benz ");
				question.setOptionC("BMW ");
				question.setOptionD("LEXUS");
				correctAnswers.add("a");
				question.setCorrectAnswers(correctAnswers);
				questionList.add(question);
				PrefUtil.putString(this, PrefUtil.PREF_NAME, userId + "_" + index,
						gson.toJson(question));
			}
			break;
		case 6:
			if (!TextUtils.isEmpty(PrefUtil.getString(this, PrefUtil.PREF_NAME, userId + "_" + index))) {
				question = gson.fromJson(
						PrefUtil.getString(this, PrefUtil.PREF_NAME, userId + "_" + index), Question.class);
				questionList.add(question);
			} else {
				question = new Question();
				correctAnswers.clear();
				question.setTitle("下列哪一项沃尔沃首创的主动安全技术_______保证行车过程中不追尾？（提示：答案就在老师现场安全演示中）");
				question.setOptionA("City Safety 城市安全系统（自动刹车）");
				question.setOptionB("行人和自行车带全力自动刹车系统");
				question.setOptionC("BLIS 增强版盲点信息系统");
				question.setOptionD("ACC自适应巡航系统带排队功能");
				correctAnswers.add("a");
				question.setCorrectAnswers(correctAnswers);
				questionList.add(question);
				PrefUtil.putString(this, PrefUtil.PREF_NAME, userId + "_" + index,
						gson.toJson(question));
			}
			break;
		case 7:
			if (!TextUtils.isEmpty(PrefUtil.getString(this, PrefUtil.PREF_NAME, userId + "_" + index))) {
				question = gson.fromJson(
						PrefUtil.getString(this, PrefUtil.PREF_NAME, userId + "_" + index), Question.class);
				questionList.add(question);
			} else {
				question = new Question();
				correctAnswers.clear();
				question.setTitle("下面哪一项被动安全技术________的使用，使得沃尔沃车子在同级别豪华车中中最强壮？");
				question.setOptionA("360度高强度安全车身，车辆A、B、C柱关键部位使用超高强度硼钢。");
				question.setOptionB("发动机横置并与乘员仓距离大于8英寸，避免其碰撞后进入驾驶室的危险。");
				question.setOptionC("层压式前风挡玻璃、WHIPS头颈保护、SIPS侧撞保护为客户打造坚固防线。");
				question.setOptionD("重视儿童安全，第一个提出背向儿童安全座椅。");
				correctAnswers.add("a");
				question.setCorrectAnswers(correctAnswers);
				questionList.add(question);
				PrefUtil.putString(this, PrefUtil.PREF_NAME, userId + "_" + index,
						gson.toJson(question));
			}
			break;
		case 8:
			if (!TextUtils.isEmpty(PrefUtil.getString(this, PrefUtil.PREF_NAME, userId + "_" + index))) {
				question = gson.fromJson(
						PrefUtil.getString(this, PrefUtil.PREF_NAME, userId + "_" + index), Question.class);
				questionList.add(question);
			} else {
				question = new Question();
				correctAnswers.clear();
				question.setTitle("以下哪个是沃尔沃的座椅比其他豪华车品牌中更舒适的最大原因______？");
				question.setOptionA("座椅设计有骨科医生参与，更符合人体工程学。");
				question.setOptionB("座椅角度可调节");
				question.setOptionC("座椅位置 可调节");
				question.setOptionD("座椅使用北欧真皮 ");
				correctAnswers.add("a");
				question.setCorrectAnswers(correctAnswers);
				questionList.add(question);
				PrefUtil.putString(this, PrefUtil.PREF_NAME, userId + "_" + index,
						gson.toJson(question));
			}
			break;
		case 9:
			if (!TextUtils.isEmpty(PrefUtil.getString(this, PrefUtil.PREF_NAME, userId + "_" + index))) {
				question = gson.fromJson(
						PrefUtil.getString(this, PrefUtil.PREF_NAME, userId + "_" + index), Question.class);
				questionList.add(question);
			} else {
				question = new Question();
				correctAnswers.clear();
				question.setTitle("目前沃尔沃的最新，最神奇的车联网系统是_______?（提醒：请跟随老师体验沃尔沃科技演示环节）");
				question.setOptionA("Sensus  系统 ");
				question.setOptionB("安卓系统");
				question.setOptionC("IOS系统");
				question.setOptionD("Car Play 系统 ");
				correctAnswers.add("a");
				question.setCorrectAnswers(correctAnswers);
				questionList.add(question);
				PrefUtil.putString(this, PrefUtil.PREF_NAME, userId + "_" + index,
						gson.toJson(question));
			}
			break;
		}
		return question;
	}

	/**
	 * 显示上一道试题 当前为第0题，提示，否则显示上一道试题
	 */
	private void showPrevious() {

		// At the first question only a toast is shown, and nothing is saved.
		if (currentIndex <= 0) {
			ToastUtil.show(this, "当前为第一题");
		} else {
			// Saving must come before the index changes; otherwise the checked boxes would be
			// written under the wrong question's key.
			saveAnswer(currentIndex);// 在改变当前索引之前要存储当前这道题的答案
			currentIndex--;
			showQuestion(currentIndex);
		}
	}

	/**
	 * 显示下一道试题 当前为最后一题时显示得分，否则显示下一道试题
	 */
	private void showNext() {

		// On the last index the answer is saved and scored instead of advancing. currentIndex
		// stays 9, so each further click saves and scores again.
		if (currentIndex == 9) {
			nextButton.setText("完成");
			saveAnswer(currentIndex);
			showScore();
		} else {
			nextButton.setText("下一题");
			saveAnswer(currentIndex);
			currentIndex++;
			showQuestion(currentIndex);
		}
	}

	/**
	 * 显示最终的分数，依次读取存储的试题信息，答对时count+1，再根据分数弹出提示
	 */
	private void showScore() {

		int count = 0;
		// All ten entries are reloaded from preferences. Any index the user never reached is
		// created and stored here with no selection.
		for (int i = 0; i < 10; i++) {
			if (loadQuestion(i).isCorrect()) {
				count++;
			}
		}
		String remindInfo;
		// Message choice: 10 correct gives the full-marks text. Eight or nine correct, for example
		// 8, gives "答错2题,…". Fewer, for example 5, gives "答错5继续努力!".
		if (count >= 10) {
			remindInfo = "全部答对！你太厉害了！";
		} else if (count >= 8) {
			remindInfo = "答错" + (10 - count)
					+ "题,不错啊，可以称得上Volvo粉丝了!";
		} else {
			remindInfo = "答错" + (10 - count) + "继续努力!";
		}
		showDialog(remindInfo);
	}

	private void bindViews() {
		questionText = (TextView) findViewById(R.id.tv_question);
		answerA = (TextView) findViewById(R.id.tv_answera);
		answerB = (TextView) findViewById(R.id.tv_answerb);
		answerC = (TextView) findViewById(R.id.tv_answerc);
		answerD = (TextView) findViewById(R.id.tv_answerd);
		cbA = (CheckBox) findViewById(R.id.cba);
		cbB = (CheckBox) findViewById(R.id.cbb);
		cbC = (CheckBox) findViewById(R.id.cbc);
		cbD = (CheckBox) findViewById(R.id.cbd);
		upButton = (Button) findViewById(R.id.btn_up);
		nextButton = (Button) findViewById(R.id.btn_next);
		// The activity itself is the click listener, and onClick dispatches on the view id.
		nextButton.setOnClickListener(this);
		upButton.setOnClickListener(this);
		cbA.setOnCheckedChangeListener(new ChoiceAListener(this));
		cbB.setOnCheckedChangeListener(new ChoiceBListener(this));
		cbC.setOnCheckedChangeListener(new ChoiceCListener(this));
		cbD.setOnCheckedChangeListener(new ChoiceDListener(this));
	}

	@Override
	public void onClick(View view) {
		// The base class handling runs first, and only the two quiz buttons are handled here.
		super.onClick(view);
		switch (view.getId()) {
		case R.id.btn_up:
			showPrevious();
			break;
		case R.id.btn_next:
			showNext();
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_answer);
		// The views must be bound before showQuestion writes to them. Showing index 0 matches the
		// initial currentIndex.
		bindViews();
		showQuestion(0);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The analytics pause call is paired with the resume call in onResume, so time on this
		// screen is tracked per visit.
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
}
