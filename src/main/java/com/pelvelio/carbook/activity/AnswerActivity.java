/*
 * Runs a ten-question quiz whose question set is chosen by the user's series value, and keeps each
 * question and the user's picks as JSON in preferences. onCreate reads the series, wires the views
 * and shows question 0. The previous and next buttons reach onClick, which saves the checkbox
 * state for the current question before moving currentIndex and drawing the new one. loadQuestion
 * is the one source of question records: on first access it builds a record and writes it under
 * the key uid_index, and after that it reads the stored record back, so showQuestion, saveAnswer
 * and showResult all work on the same data. After the tenth question, showResult reloads all ten
 * records, counts the right ones and shows a dialog with a message chosen by score.
 */
package com.pelvelio.carbook.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvelio.carbook.R;
import com.pelvelio.carbook.util.PreferenceHelper;
import com.pelvelio.carbook.util.ToastUtil;
import com.pelvelio.carbook.import_or_baseinfo.BaseActivity;
import com.pelvelio.carbook.model.AnswerInfo;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * Uses uid, gson, userInfo and a click handler inherited from BaseActivity. The activity registers
 * itself as the click listener for both navigation buttons, so BaseActivity must supply a
 * View.OnClickListener implementation.
 */
public class AnswerActivity extends BaseActivity {

    private CheckBox choiceACheckBox;
    private CheckBox choiceBCheckBox;
    private CheckBox choiceCCheckBox;
    private CheckBox choiceDCheckBox;

    private Button   nextButton;
    private Button   upButton;

    private TextView        questionView;
    TextView        answerAView;
    TextView        answerBView;
    TextView        answerCView;
    /**
     * Row holding the D option; it is hidden for questions built with only three options so no
     * empty "D." line shows.
     */
    private RelativeLayout  answerDLayout;
    TextView        answerDView;
    Dialog dialog;

    /**
     * Chooses which question text each loadQuestion branch builds; it is read once in onCreate and
     * never changed afterwards.
     */
    private String series;

    private List<AnswerInfo> answerInfos = new ArrayList<AnswerInfo>();
    private List<AnswerInfo> answerInfoBuffer = new ArrayList<AnswerInfo>();
    /**
     * Reused buffer that saveAnswer clears and refills with the lowercase letters of the checked
     * boxes, always in a, b, c, d order.
     */
    private List<String> selectedChoices = new ArrayList<String>();
    /**
     * Shared buffer that each question-generation branch clears first and then fills with that
     * question's right letters before attaching it to the new record.
     */
    private List<String> correctAnswers = new ArrayList<String>();
    
    /**
     * Zero-based position of the shown question, kept within 0 to 9 by previousQuestion and
     * nextQuestion; the number shown to the user is one higher.
     */
    private int currentIndex = 0;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_answer);
        // The series must be set before showQuestion runs, because loadQuestion compares it with
        // string literals to pick the question text.
        series = userInfo.getSeries();
        initViews();
        // The first screen always starts at question 0, even when stored answers exist for later
        // questions.
        showQuestion(currentIndex);
    }

    private void initViews() {

        answerDLayout = (RelativeLayout) findViewById(R.id.rl_answerd);
        
        questionView = (TextView) findViewById(R.id.tv_question);
        answerAView = (TextView) findViewById(R.id.tv_answera);
        answerBView = (TextView) findViewById(R.id.tv_answerb);
        answerCView = (TextView) findViewById(R.id.tv_answerc);
        answerDView = (TextView) findViewById(R.id.tv_answerd);

        choiceACheckBox = (CheckBox) findViewById(R.id.cba);
        choiceBCheckBox = (CheckBox) findViewById(R.id.cbb);
        choiceCCheckBox = (CheckBox) findViewById(R.id.cbc);
        choiceDCheckBox = (CheckBox) findViewById(R.id.cbd);
        
        upButton = (Button) findViewById(R.id.btn_up);
        nextButton = (Button) findViewById(R.id.btn_next);
        // Both buttons share the activity as their listener; onClick tells them apart by view id.
        nextButton.setOnClickListener(this);
        upButton.setOnClickListener(this);

        // Each checkbox gets its own listener instance, and each instance is given a reference to
        // this activity.
        choiceACheckBox.setOnCheckedChangeListener(new ChoiceAListener(this));
        choiceBCheckBox.setOnCheckedChangeListener(new ChoiceBListener(this));
        choiceCCheckBox.setOnCheckedChangeListener(new ChoiceCListener(this));
        choiceDCheckBox.setOnCheckedChangeListener(new ChoiceDListener(this));
    }

    @Override
    public void onClick(View v) {
        // The base activity's click handling runs first; only then is the id checked for the two
        // navigation buttons.
        super.onClick(v);
        switch (v.getId()) {
        case R.id.btn_up:
            previousQuestion();
            break;

        case R.id.btn_next:
            nextQuestion();
            break;
        }
    }

    /**
     * 展示问题。<br/>
     * (如果存储中没有该题，生成一题；如果有，从存储中读取。)
     * 
     * @param index  问题序号。
     */
    private void showQuestion(int index) {
        // This either builds and stores a new record or reads the stored one, so a question looks
        // the same every time it is revisited.
        AnswerInfo answerInfo = loadQuestion(index);

        // The displayed number is the index plus one, so index 0 shows as "1." before the question
        // text.
        questionView.setText((index + 1) + "." + answerInfo.getQuestion());

        answerAView.setText("A." + answerInfo.getAnswerA());
        answerBView.setText("B." + answerInfo.getAnswerB());
        answerCView.setText("C." + answerInfo.getAnswerC());
        // TextUtils.isEmpty is true for both null and "", so a record built without a fourth
        // option hides the row. The else branch makes the row visible again, because the same
        // views are reused from question to question.
        if (TextUtils.isEmpty(answerInfo.getAnswerD())) {
            answerDLayout.setVisibility(View.GONE);
        } else {
            answerDLayout.setVisibility(View.VISIBLE);
            answerDView.setText("D." + answerInfo.getAnswerD());
        }

        // All boxes are cleared before the saved picks are restored, so a box checked on the
        // previous question does not carry over to this one.
        choiceACheckBox.setChecked(false);
        choiceBCheckBox.setChecked(false);
        choiceCCheckBox.setChecked(false);
        choiceDCheckBox.setChecked(false);

        // A record that has no saved picks (null or empty) leaves all four boxes unchecked.
        if (answerInfo.getChoiceAnswer() != null) {
            int len = answerInfo.getChoiceAnswer().size();
            if (len > 0) {
                for (int i = 0; i < len; i++) {
                    // Matches the lowercase letters that saveAnswer writes. Any other entry, an
                    // uppercase letter included, checks no box.
                    if (answerInfo.getChoiceAnswer().get(i).equals("a")) {
                        choiceACheckBox.setChecked(true);
                    } else if (answerInfo.getChoiceAnswer().get(i).equals("b")) {
                        choiceBCheckBox.setChecked(true);
                    } else if (answerInfo.getChoiceAnswer().get(i).equals("c")) {
                        choiceCCheckBox.setChecked(true);
                    } else if (answerInfo.getChoiceAnswer().get(i).equals("d")) {
                        choiceDCheckBox.setChecked(true);
                    }
                }
            }
        }
    }

    /**
     * 加载问题。<br/>
     * 每次加载问题，首先查询存储中是否为空。
     * 如果为空，生成问题并存入存储；如果不为空，从存储中读取。
     * 
     * @param index 问题序号。
     * @return loaded question.
     */
    private AnswerInfo loadQuestion(int index) {
        // Returns the record for index 0 to 9 and null for any other index. Every call reads
        // preferences again, so the result always reflects the most recent write.
        AnswerInfo answerInfo;
        // Prints the series to standard output on every call, so this shows up once per load, save
        // and result check.
        System.out.println("SERICES::"+series);
        switch (index) {
        case 0: {
            // The key joins uid and index, so for uid 7 question 3 it is "7_3". A missing or empty
            // stored string means the question has not yet been generated for this user.
            if (TextUtils.isEmpty(PreferenceHelper.getString(this, PreferenceHelper.ANSWER_PREFS,
                    uid + "_" + index))) {
                answerInfo = new AnswerInfo();
                // The buffer is shared across questions, so it has to be cleared before this
                // question's right letters are added.
                correctAnswers.clear();
                
                // Two series values share this branch. If the series matches none of the branches,
                // the record is still stored, but with no question text and no correct answers.
                if(series.equals("S60L") || series.equals("XC60")){
                	answerInfo.setQuestion("沃尔沃的品牌核心价值观");
                    answerInfo.setAnswerA("以人为尊 ");
                    answerInfo.setAnswerB("先进科技");
                    answerInfo.setAnswerC("奢华享受");
                    answerInfo.setAnswerD("先进动力");
                    correctAnswers.add("a");
                }else if(series.equals("XC90")){
                	answerInfo.setQuestion("沃尔沃的品牌理念");
                    answerInfo.setAnswerA("以人为尊 ");
                    answerInfo.setAnswerB("先进科技");
                    answerInfo.setAnswerC("奢华享受");
                    correctAnswers.add("a");
                }else if(series.equals("XC Classic")){
                	answerInfo.setQuestion("沃尔沃的品牌核心价值观？（现场有物料，或者老师提示）");
                    answerInfo.setAnswerA("以人为尊 ");
                    answerInfo.setAnswerB("先进科技");
                    answerInfo.setAnswerC("奢华享受");
                    correctAnswers.add("a");
                }
                // Attaches the right letters and then persists the record. Later calls for this
                // index read it back instead of building it again, even if the series changes.
                answerInfo.setCorrectAnswer(correctAnswers);
                PreferenceHelper.putString(this, PreferenceHelper.ANSWER_PREFS, uid + "_"
                        + index, gson.toJson(answerInfo));
                
            } else {
                String s = PreferenceHelper.getString(this, PreferenceHelper.ANSWER_PREFS, uid
                        + "_" + index);
                // The stored JSON also holds any picks saved by saveAnswer, so the returned record
                // carries both the question and the user's choices.
                answerInfo = gson.fromJson(s, AnswerInfo.class);
            }
        }
            break;
        case 1: {
            if (TextUtils.isEmpty(PreferenceHelper.getString(this, PreferenceHelper.ANSWER_PREFS,
                    uid + "_" + index))) {
                answerInfo = new AnswerInfo();
                correctAnswers.clear();
                if(series.equals("S60L") || series.equals("XC60")){
                	answerInfo.setQuestion("被世界公认为最安全的汽车是哪个品牌？");
                    answerInfo.setAnswerA("宝马");
                    answerInfo.setAnswerB("奔驰");
                    answerInfo.setAnswerC("奥迪");
                    answerInfo.setAnswerD("沃尔沃");
                    correctAnswers.add("d");
                }else if(series.equals("XC90")){
                	answerInfo.setQuestion("哪款车被称为第一个具有高度自动驾驶技术的量产车");
                    answerInfo.setAnswerA("特斯拉");
                    answerInfo.setAnswerB("谷歌汽车");
                    answerInfo.setAnswerC("XC90");
                    correctAnswers.add("c");
                }else if(series.equals("XC Classic")){
                	answerInfo.setQuestion("沃尔沃XC Classic辅助拍摄的反映青藏高原人与自然和谐相处的纪录片叫做《》？（现场有，或者老师提示）");
                    answerInfo.setAnswerA("舌尖上中国");
                    answerInfo.setAnswerB("第三极");
                    answerInfo.setAnswerC("北纬 30°");
                    answerInfo.setAnswerD("可可西里");
                    correctAnswers.add("b");
                }
                answerInfo.setCorrectAnswer(correctAnswers);
                
                // From question index 1 on, each loaded record, built or read, is also appended to
                // answerInfos. The index 0 case does not do this.
                answerInfos.add(answerInfo);
                PreferenceHelper.putString(this, PreferenceHelper.ANSWER_PREFS, uid + "_"
                        + index, gson.toJson(answerInfo));
            } else {
                String s = PreferenceHelper.getString(this, PreferenceHelper.ANSWER_PREFS, uid
                        + "_" + index);
                answerInfo = gson.fromJson(s, AnswerInfo.class);
                answerInfos.add(answerInfo);
            }
        }
            break;
        case 2: {
            if (TextUtils.isEmpty(PreferenceHelper.getString(this, PreferenceHelper.ANSWER_PREFS,
                    uid + "_" + index))) {
                answerInfo = new AnswerInfo();
                correctAnswers.clear();
                if(series.equals("S60L") || series.equals("XC60")){
                	answerInfo.setQuestion("沃尔沃汽车三大科技创新子品牌是哪些? (多选题) ");
                    answerInfo.setAnswerA("Intelli-safe 安全系统  ");
                    answerInfo.setAnswerB("Drive-E全新动力");
                    answerInfo.setAnswerC("Sensus 智能互联");
                    answerInfo.setAnswerD("MMI多媒体系统");
                    // This is a multi-select question, so three right letters are stored. The
                    // user's picks must be compared against all three.
                    correctAnswers.add("a");correctAnswers.add("b");correctAnswers.add("c");
                }else if(series.equals("XC90")){
                	answerInfo.setQuestion("以下哪款车上市后获得设计界最高荣誉红点设计的至尊奖？");
                    answerInfo.setAnswerA("XC90");
                    answerInfo.setAnswerB("发现4");
                    answerInfo.setAnswerC("Sensus 智能互联");
                    correctAnswers.add("a");
                }else if(series.equals("XC Classic")){
                	answerInfo.setQuestion("第一代的XC90 是在___时间 ____地点上市？（这个Tips 放在轮流滚动的视频上，或者老师开场介绍一下。）");
                    answerInfo.setAnswerA("2002，北美国际车展");
                    answerInfo.setAnswerB("2004, 法兰克福车展");
                    answerInfo.setAnswerC("2005, 巴黎车展");
                    correctAnswers.add("a");
                }
                answerInfo.setCorrectAnswer(correctAnswers);
                
                answerInfos.add(answerInfo);
                PreferenceHelper.putString(this, PreferenceHelper.ANSWER_PREFS, uid + "_"
                        + index, gson.toJson(answerInfo));
            } else {
                String s = PreferenceHelper.getString(this, PreferenceHelper.ANSWER_PREFS, uid
                        + "_" + index);
                answerInfo = gson.fromJson(s, AnswerInfo.class);
                answerInfos.add(answerInfo);
            }
        }
            break;
        case 3: {
            if (TextUtils.isEmpty(PreferenceHelper.getString(this, PreferenceHelper.ANSWER_PREFS,
                    uid + "_" + index))) {
                answerInfo = new AnswerInfo();
                correctAnswers.clear();
                if(series.equals("S60L") || series.equals("XC60")){
                	answerInfo.setQuestion("下列哪款发动机________因为更强动力，更低油耗，更好的排放获得2015 沃德全球十佳发动机？");
                    answerInfo.setAnswerA("Volvo   Drive-E  ");
                    answerInfo.setAnswerB("BMW  NX  200 ");
                    answerInfo.setAnswerC(" Audi  EA888 ");
                    answerInfo.setAnswerD("奔驰 M274 ");
                    correctAnswers.add("a");
                }else if(series.equals("XC90")){
                	answerInfo.setQuestion("哪款车型使用是全球第一个使用 交叉路口自动刹车安全技术？");
                    answerInfo.setAnswerA("SC90");
                    answerInfo.setAnswerB("X5");
                    answerInfo.setAnswerC("Q7");
                    correctAnswers.add("a");
                }else if(series.equals("XC Classic")){
                	answerInfo.setQuestion("XC Classic的座椅很神奇，最大有____组合。（Tips 贴在后排座椅）");
                    answerInfo.setAnswerA("32种");
                    answerInfo.setAnswerB("42种");
                    answerInfo.setAnswerC("60种");
                    answerInfo.setAnswerD("64种");
                    correctAnswers.add("d");
                }
                answerInfo.setCorrectAnswer(correctAnswers);
               
                answerInfos.add(answerInfo);
                PreferenceHelper.putString(this, PreferenceHelper.ANSWER_PREFS, uid + "_"
                        + index, gson.toJson(answerInfo));
            } else {
                String s = PreferenceHelper.getString(this, PreferenceHelper.ANSWER_PREFS, uid
                        + "_" + index);
                answerInfo = gson.fromJson(s, AnswerInfo.class);
                answerInfos.add(answerInfo);
            }
        }
            break;
        case 4: {
            if (TextUtils.isEmpty(PreferenceHelper.getString(this, PreferenceHelper.ANSWER_PREFS,
                    uid + "_" + index))) {
                answerInfo = new AnswerInfo();
                correctAnswers.clear();
                
                // In this case only, the two series values that share a branch elsewhere are
                // split. This first one stands alone, and the other gets its own branch further
                // down.
                if(series.equals("S60L")){
                	answerInfo.setQuestion("沃尔沃的内饰织物采取什么材料的制造标准（提示：答案就在现场环保演示中）");
                    answerInfo.setAnswerA("婴儿皮肤可直接接触");
                    answerInfo.setAnswerB("内衣级别 ");
                    answerInfo.setAnswerC("外套级别");
                    answerInfo.setAnswerD("桌布级别");
                	correctAnswers.add("a");
                }else if(series.equals("XC90")){
                	answerInfo.setQuestion("沃尔沃颜值非常高，回头略百分百的前大灯又叫");
                    answerInfo.setAnswerA("雷神之锤");
                    answerInfo.setAnswerB("天使眼泪");
                    answerInfo.setAnswerC("猫眼");
                    correctAnswers.add("a");
                }else if(series.equals("XC Classic")){
                	answerInfo.setQuestion("以下那一款车_____是2005 年沃尔沃最畅销的车型，一共85,994台?");
                    answerInfo.setAnswerA("SC60");
                    answerInfo.setAnswerB("S60 ");
                    answerInfo.setAnswerC("V40");
                    answerInfo.setAnswerD("第一代XC90（经过不断升级，该版本现称为XC Classic）");
                    correctAnswers.add("D");
                }else if(series.equals("XC60")){
                	answerInfo.setQuestion("以下技术使用确保XC60是一款全能SUV，其中_______使它车辆通过性能非常给力？");
                    answerInfo.setAnswerA(" 230mm离地间隙保证车辆的通过性");
                    answerInfo.setAnswerB("DSTC动态稳定及牵引力控制系统保证车辆动力的智能分配。");
                    answerInfo.setAnswerC("RSC防翻滚稳定控制系统以及ROPS防翻滚保护系统给车子增加无形的保护伞。");
                    answerInfo.setAnswerD("BLIS盲点信息系统，拓宽了车辆的整体视线");
                    correctAnswers.add("a");
                }
                answerInfo.setCorrectAnswer(correctAnswers);
               
                answerInfos.add(answerInfo);
                PreferenceHelper.putString(this, PreferenceHelper.ANSWER_PREFS, uid + "_"
                        + index, gson.toJson(answerInfo));
            } else {
                String s = PreferenceHelper.getString(this, PreferenceHelper.ANSWER_PREFS, uid
                        + "_" + index);
                answerInfo = gson.fromJson(s, AnswerInfo.class);
                answerInfos.add(answerInfo);
            }
        }
            break;
        case 5: {
            if (TextUtils.isEmpty(PreferenceHelper.getString(this, PreferenceHelper.ANSWER_PREFS,
                    uid + "_" + index))) {
                answerInfo = new AnswerInfo();
                correctAnswers.clear();
                
                if(series.equals("S60L") || series.equals("XC60")){
                	answerInfo.setQuestion("下面哪个品牌________车内气味最低，空气质量最好。");
                    answerInfo.setAnswerA("Volvo");
                    answerInfo.setAnswerB("Benz ");
                    answerInfo.setAnswerC("BMW ");
                    answerInfo.setAnswerD("LEXUS");
                    correctAnswers.add("a");
                }else if(series.equals("XC90")){
                	answerInfo.setQuestion("沃尔沃哪款车型使用了车身业界最高比率50%的硼钢（高强度钢）");
                    answerInfo.setAnswerA("S60");
                    answerInfo.setAnswerB("XC90");
                    answerInfo.setAnswerC("S80");
                    correctAnswers.add("b");
                }else if(series.equals("XC Classic")){
                	answerInfo.setQuestion("著名的Top Gear节目主持人Jeremy Clarkson也是沃尔沃粉丝，他一个人拥有3台哪个车型沃尔沃汽车？");
                    answerInfo.setAnswerA("SC90");
                    answerInfo.setAnswerB("xxc60 ");
                    answerInfo.setAnswerC("v60");
                    answerInfo.setAnswerD("s60l");
                    correctAnswers.add("a");
                }
                answerInfo.setCorrectAnswer(correctAnswers);
                
                answerInfos.add(answerInfo);
                PreferenceHelper.putString(this, PreferenceHelper.ANSWER_PREFS, uid + "_"
                        + index, gson.toJson(answerInfo));
            } else {
                String s = PreferenceHelper.getString(this, PreferenceHelper.ANSWER_PREFS, uid
                        + "_" + index);
                answerInfo = gson.fromJson(s, AnswerInfo.class);
                answerInfos.add(answerInfo);
            }
        }
            break;
        case 6: {
            if (TextUtils.isEmpty(PreferenceHelper.getString(this, PreferenceHelper.ANSWER_PREFS,
                    uid + "_" + index))) {
                answerInfo = new AnswerInfo();
                correctAnswers.clear();
                
                if(series.equals("S60L") || series.equals("XC60")){
                	answerInfo.setQuestion("下列哪一项沃尔沃首创的主动安全技术_______保证行车过程中不追尾？（提示：答案就在老师现场安全演示中）");
                    answerInfo.setAnswerA("City Safety 城市安全系统（自动刹车）");
                    answerInfo.setAnswerB("行人和自行车带全力自动刹车系统");
                    answerInfo.setAnswerC("BLIS 增强版盲点信息系统");
                    answerInfo.setAnswerD("ACC自适应巡航系统带排队功能");
                    correctAnswers.add("a");
                }else if(series.equals("XC90")){
                	answerInfo.setQuestion("沃尔沃中国区的代言人是被称为音乐诗人的____?");
                    answerInfo.setAnswerA("李健");
                    answerInfo.setAnswerB("周杰伦");
                    answerInfo.setAnswerC("那英");
                    answerInfo.setAnswerD("汪峰");
                    correctAnswers.add("a");
                }else if(series.equals("XC Classic")){
                	answerInfo.setQuestion("为何XC Classic是一款全能的大型豪华SUV？(多选)（强烈建议老师开场的时候对这款产品以下特征进行描述）");
                    answerInfo.setAnswerA("A.智能全时四驱系统");
                    answerInfo.setAnswerB("B.高大218离地间隙");
                    answerInfo.setAnswerC("C.全尺寸7座SUV");
                    answerInfo.setAnswerD("D.超大的乘坐空间以及行李箱容积");
                    // Four right letters are stored, so this question's answer covers every
                    // option.
                    correctAnswers.add("a");correctAnswers.add("b");
                    correctAnswers.add("c");correctAnswers.add("d");
                }
                answerInfo.setCorrectAnswer(correctAnswers);
                
                answerInfos.add(answerInfo);
                PreferenceHelper.putString(this, PreferenceHelper.ANSWER_PREFS, uid + "_"
                        + index, gson.toJson(answerInfo));
            } else {
                String s = PreferenceHelper.getString(this, PreferenceHelper.ANSWER_PREFS, uid
                        + "_" + index);
                answerInfo = gson.fromJson(s, AnswerInfo.class);
                answerInfos.add(answerInfo);
            }
        }
            break;
        case 7: {
            if (TextUtils.isEmpty(PreferenceHelper.getString(this, PreferenceHelper.ANSWER_PREFS,
                    uid + "_" + index))) {
                answerInfo = new AnswerInfo();
                correctAnswers.clear();
                if(series.equals("S60L") || series.equals("XC60")){
                	answerInfo.setQuestion("下面哪一项被动安全技术________的使用，使得沃尔沃车子在同级别豪华车中中最强壮？");
                    answerInfo.setAnswerA("360度高强度安全车身，车辆A、B、C柱关键部位使用超高强度硼钢。");
                    answerInfo.setAnswerB("发动机横置并与乘员仓距离大于8英寸，避免其碰撞后进入驾驶室的危险。");
                    answerInfo.setAnswerC("层压式前风挡玻璃、WHIPS头颈保护、SIPS侧撞保护为客户打造坚固防线。");
                    answerInfo.setAnswerD("重视儿童安全，第一个提出背向儿童安全座椅。");
                    correctAnswers.add("a");
                }else if(series.equals("XC90")){
                	answerInfo.setQuestion("以下哪个_____互联网公司的CEO是沃尔沃888号限量版车主");
                    answerInfo.setAnswerA("李彦宏");
                    answerInfo.setAnswerB("马化腾");
                    answerInfo.setAnswerC("马云");
                    correctAnswers.add("a");
                }else if(series.equals("XC Classic")){
                	answerInfo.setQuestion("为什么说沃尔沃XC90的具有坦克般的被动安全系统（360度无死角）？(多选) （提示这个问题，有四个答案，把Tips 贴在前后左顶部四个位置）");
                    answerInfo.setAnswerA("前半部是专门设计吸收冲击，所有冲击力都会转移到引擎室而不会波及驾驶。");
                    answerInfo.setAnswerB("车顶是高强度钢筋结构体，耐冲击力高达车重3.5倍，可防翻覆事故时车顶被压垮。");
                    answerInfo.setAnswerC("后端的设计以撞击能量吸收为主,驾驶的座椅则有颈部保护设计, 称为WHIPS系统 有摇篮一样的身体包覆式设计，并在后部撞击时提供位移摇摆以吸收能量");
                    answerInfo.setAnswerD("侧撞防护系统 SIPS, 将撞击力分散保护车身的完整性。");
                    correctAnswers.add("a");correctAnswers.add("b");correctAnswers.add("c");correctAnswers.add("d");
                }
                answerInfo.setCorrectAnswer(correctAnswers);
                
                answerInfos.add(answerInfo);
                PreferenceHelper.putString(this, PreferenceHelper.ANSWER_PREFS, uid + "_"
                        + index, gson.toJson(answerInfo));
            } else {
                String s = PreferenceHelper.getString(this, PreferenceHelper.ANSWER_PREFS, uid
                        + "_" + index);
                answerInfo = gson.fromJson(s, AnswerInfo.class);
                answerInfos.add(answerInfo);
            }
        }
            break;
        case 8: {
            if (TextUtils.isEmpty(PreferenceHelper.getString(this, PreferenceHelper.ANSWER_PREFS,
                    uid + "_" + index))) {
                answerInfo = new AnswerInfo();
                correctAnswers.clear();
                
                if(series.equals("S60L") || series.equals("XC60")){
                	answerInfo.setQuestion("以下哪个是沃尔沃的座椅比其他豪华车品牌中更舒适的最大原因______？");
                    answerInfo.setAnswerA("座椅设计有骨科医生参与，更符合人体工程学。");
                    answerInfo.setAnswerB("座椅角度可调节");
                    answerInfo.setAnswerC("座椅位置 可调节");
                    answerInfo.setAnswerD("座椅使用北欧真皮 ");
                    correctAnswers.add("a");
                }else if(series.equals("XC90")){
                	answerInfo.setQuestion("沃尔沃的音响系统号称移动音乐厅，这个10万价值的音响系统是什么品牌？");
                    answerInfo.setAnswerA("Bose");
                    answerInfo.setAnswerB("哈曼");
                    answerInfo.setAnswerC("B&W");
                    correctAnswers.add("c");
                }else if(series.equals("XC Classic")){
                	answerInfo.setQuestion("XC Classic使用下列哪些主动安全技术________保障驾驶者全面驾驶安全?(多选) （把Tips 贴在底盘上，车轮上）");
                    answerInfo.setAnswerA("Volvo 专利称为翻覆防护结构 (Roll over protection structure ROPS).");
                    answerInfo.setAnswerB("汽车业界主动安全领域第一创举，翻覆控制稳定系统 (RSC).");
                    answerInfo.setAnswerC("电子稳定系统DSTC");
                    correctAnswers.add("a");correctAnswers.add("b");correctAnswers.add("c");
                }
                answerInfo.setCorrectAnswer(correctAnswers);
                
                answerInfos.add(answerInfo);
                PreferenceHelper.putString(this, PreferenceHelper.ANSWER_PREFS, uid + "_"
                        + index, gson.toJson(answerInfo));
            } else {
                String s = PreferenceHelper.getString(this, PreferenceHelper.ANSWER_PREFS, uid
                        + "_" + index);
                answerInfo = gson.fromJson(s, AnswerInfo.class);
                answerInfos.add(answerInfo);
            }
        }
            break;
        case 9: {
            if (TextUtils.isEmpty(PreferenceHelper.getString(this, PreferenceHelper.ANSWER_PREFS,
                    uid + "_" + index))) {
                answerInfo = new AnswerInfo();
                correctAnswers.clear();
                
                if(series.equals("S60L") || series.equals("XC60")){
                	answerInfo.setQuestion("目前沃尔沃的最新，最神奇的车联网系统是_______?（提醒：请跟随老师体验沃尔沃科技演示环节）");
                    answerInfo.setAnswerA("Sensus  系统 ");
                    answerInfo.setAnswerB("安卓系统");
                    answerInfo.setAnswerC("IOS系统");
                    answerInfo.setAnswerD("Car Play 系统 ");
                    correctAnswers.add("a");
                }else if(series.equals("XC90")){
                	answerInfo.setQuestion("为什么说XC90 的4缸的2.0T的Drive-E发动机性能全面超越了6缸3.0T的发动机？  （多选题）");
                    answerInfo.setAnswerA("更低排放");
                    answerInfo.setAnswerB("功率更大");
                    answerInfo.setAnswerC("扭矩更强");
                    answerInfo.setAnswerD("油耗更低 ");
                    correctAnswers.add("a");correctAnswers.add("b");correctAnswers.add("c");correctAnswers.add("d");
                }else if(series.equals("XC Classic")){
                	answerInfo.setQuestion("下面哪些功能使得沃尔沃XC Classic 是一款体现车主“奶爸”关爱柔情车？(多选)（把Tips 放在前排座椅上）");
                    answerInfo.setAnswerA("IAQS智能空气清净系统，保证车内无有害空气。");
                    answerInfo.setAnswerB("使用天然环保材质，有害挥发气体少");
                    answerInfo.setAnswerC("严格控制镍泄露，保证车内可以触摸地方都是达到婴儿皮肤直接接触标准。");
                    answerInfo.setAnswerD("儿童安全座椅增高坐垫。");
                    correctAnswers.add("a");correctAnswers.add("b");correctAnswers.add("c");correctAnswers.add("d");
                }
                answerInfo.setCorrectAnswer(correctAnswers);
                
                answerInfos.add(answerInfo);
                PreferenceHelper.putString(this, PreferenceHelper.ANSWER_PREFS, uid + "_"
                        + index, gson.toJson(answerInfo));
            } else {
                String s = PreferenceHelper.getString(this, PreferenceHelper.ANSWER_PREFS, uid
                        + "_" + index);
                answerInfo = gson.fromJson(s, AnswerInfo.class);
                answerInfos.add(answerInfo);
            }
        }
            break;
        // Indexes outside 0 to 9 have no question, and the caller receives null.
        default:
            answerInfo = null;
        }
        return answerInfo;
    }

    /**
     * The picks are saved under the current index before it is decremented, so they belong to the
     * question being left, not the one being opened.
     */
    private void previousQuestion() {
        // On the first question, only a toast appears. Nothing is saved and the index does not
        // change.
        if (currentIndex <= 0) {
            ToastUtil.show(this, "当前为第一题");
        } else {
            saveAnswer(currentIndex);
            currentIndex--;
            showQuestion(currentIndex);
        }
    }

    private void nextQuestion() {
        // 9 is the last index. Clicking here saves the final picks and shows the result without
        // advancing, so currentIndex stays at 9. The label changes to the finish text only on this
        // click.
        if (currentIndex == 9) {
        	nextButton.setText("完成");
            saveAnswer(currentIndex);
 			showResult();
        } else {
        	// Restores the "next" label on every other click, because a return from the last
        	// question could still be showing the finish text.
        	nextButton.setText("下一题");
            saveAnswer(currentIndex);
            currentIndex++;
            showQuestion(currentIndex);
        }
    }

    /**
     * 保存当前选择题序号下用户所选的答案。
     * 
     * @param index 当前选择题序号。
     */
    private void saveAnswer(int index){
        // The record is reloaded from storage so the write below keeps its question text and right
        // answers; only the user's picks are replaced.
        AnswerInfo answerInfo = loadQuestion(index);
        // The buffer is shared, so it is cleared to drop the picks from the previously saved
        // question.
        selectedChoices.clear();
        // The checks are independent ifs rather than else-ifs, so every checked box is recorded.
        // For example, with A and C checked the list becomes [a, c].
        if (choiceACheckBox.isChecked()) {
            selectedChoices.add("a");
        } if (choiceBCheckBox.isChecked()) {
            selectedChoices.add("b");
        } if (choiceCCheckBox.isChecked()) {
            selectedChoices.add("c");
        } if (choiceDCheckBox.isChecked()) {
            selectedChoices.add("d");
        }
        answerInfo.setChoiceAnswer(selectedChoices);
        // Writes back under the same uid_index key, so showQuestion can restore these picks later
        // and showResult can grade them.
        PreferenceHelper.putString(this, PreferenceHelper.ANSWER_PREFS, uid + "_" + index,
                gson.toJson(answerInfo));
    }
    /**
     * 展示用户答题结果。
     */
    private void showResult() {
        // Counts how many of the ten stored records report a right answer; the grading itself
        // happens in AnswerInfo.
        int right = 0;
        // Reads indexes 0 to 9 through loadQuestion, so each question is graded against what was
        // stored, including its saved picks.
        for(int i=0; i<10; i++){
            if(loadQuestion(i).isAnswerRight()){
                right++;
            }
        }
        String result;
        // There are three tiers: all 10 right, then 8 or 9 right, then anything lower. For
        // example, 7 right gives 10 - 7 = 3 wrong and falls to the last message.
        if(right >=10){
        	result="全部答对！你太厉害了！";
        	showDialog(result);
        }else if(right>=8){
        	result="答错"+(10-right)+"题,不错啊，可以称得上Volvo粉丝了!";
        	showDialog(result);
        }else{
        	result="答错"+(10-right)+"继续努力!";
        	showDialog(result);
        }
        
    }

    private void showDialog(String result) {
    	// A new Dialog with the custom style is built on each call and kept in the dialog field.
    	dialog = new Dialog(this, R.style.dialog);  
        LayoutInflater inflater = LayoutInflater.from(this);  
        // The layout is inflated with no parent, so the dialog becomes its container once
        // setContentView is called.
        View view = inflater.inflate(R.layout.layout_dialog1, null);
        
        TextView btn = (TextView) view.findViewById(R.id.btn);
        TextView content = (TextView)view.findViewById(R.id.tv_title);
        content.setText(result);
     
        // 确定按钮设置监听器
        btn.setOnClickListener(new BackClickListener(this));
        dialog.setContentView(view);
        // Taps outside the dialog do not close it, so the user has to use the button handled by
        // BackClickListener.
        dialog.setCanceledOnTouchOutside(false);
       
        dialog.show();
        
    }
    
    @Override
    protected void onPause() {
    	super.onPause();
    	// Ends the analytics session for this screen; it pairs with the onResume call below, which
    	// starts it again.
    	MobclickAgent.onPause(this);
    }
    
    @Override
    protected void onResume() {
    	super.onResume();
    	MobclickAgent.onResume(this);
    }
}
