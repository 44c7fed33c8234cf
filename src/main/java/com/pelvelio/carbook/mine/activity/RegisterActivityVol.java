/*
 * Runs registration in two steps on one screen. Step 1 accepts a phone number and a verification
 * code, then swaps the code section for the password section. Step 2 checks the two passwords and
 * submits. The step field, set to 1 in onCreate, decides which checks the commit button runs in
 * advanceRegistration. The right button separately validates the phone number and requests a code.
 * Network work goes through NetworkUtils.runAsync with this activity passed to the task, and the
 * loading overlay shown before submission is dismissed in onDestroy.
 */
package com.pelvelio.carbook.mine.activity;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.pelvelio.carbook.R;
import com.pelvelio.carbook.import_or_baseinfo.BaseActivity;
import com.pelvelio.carbook.model.NewCarInfo;
import com.pelvelio.carbook.util.ImageUtils;
import com.pelvelio.carbook.util.NetworkUtils;
import com.pelvelio.carbook.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;

/**
 * @description 注册
 */
@SuppressLint("HandlerLeak")
public class RegisterActivityVol extends BaseActivity implements OnClickListener {

    @ViewInject(R.id.register_username)
    EditText usernameInput;

    // Register information

    @ViewInject(R.id.register_identifycode)
    EditText codeInput;
    @ViewInject(R.id.register_commit)
    private Button commitButton;
    @ViewInject(R.id.right)
    Button rightButton;
    @ViewInject(R.id.register_pwd)
    EditText passwordInput;

    @ViewInject(R.id.confirm_pwd)
    private EditText confirmPasswordInput;

    protected NewCarInfo codeReply, registerReply;
    int secondsLeft;
    /**
     * Holds the last image saved by saveImage; it is null until a save succeeds.
     */
    File imageFile;

    @ViewInject(R.id.ll_pwd)
    private LinearLayout passwordLayout;

    @ViewInject(R.id.ll_code)
    private LinearLayout codeLayout;
    /**
     * Step is 1 while the code section is shown and 2 once the password section replaces it.
     * Within this class it changes only in onCreate and advanceRegistration.
     */
    private int step;

    /**
     * onActivityResult uses this for request code 0, so it must hold the camera output path by
     * then.
     */
    protected String imagePath;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_vol);
        // Injection must follow setContentView; the listener calls below and the layout swaps in
        // advanceRegistration rely on the injected views.
        ViewUtils.inject(activity);

        commitButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        // Starting at 1 makes the first commit press validate the phone number and code.
        step = 1;
    }

    @SuppressWarnings("deprecation")
    @Override
    @Deprecated
    protected Dialog onCreateDialog(int id) {
        // Builds a date picker for dialog id 2 preset to the current day; the zero-based
        // Calendar.MONTH goes straight into DatePickerDialog, which uses the same numbering.
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);
        Dialog dialog = null;
        switch (id) {
            case 2:
                dialog = new DatePickerDialog(this, dateSetListener, year, month, day);
                break;
            default:
                // Ids other than 2 get the default Activity result, which is null.
                dialog = super.onCreateDialog(id);
                break;
        }
        return dialog;
    }

    DatePickerDialog.OnDateSetListener dateSetListener = new RegisterDateListener(this);


    private void saveImage(String imagePath) {
        try {
            File file = ImageUtils.getCacheFile("NewCar/userMsg/img");
            // Passes a 640 by 853 target to loadScaledBitmap, so the photo is not decoded at full
            // size.
            Bitmap newBitmap = ImageUtils.loadScaledBitmap(imagePath, 640,
                    853, false);
            FileOutputStream fos = new FileOutputStream(file);
            // The rotation angle comes from the source file, and the rotated bitmap is what gets
            // compressed at quality 60 below.
            newBitmap = ImageUtils.rotaingImageView(ImageUtils.readPictureDegree(imagePath), newBitmap);
            newBitmap.compress(Bitmap.CompressFormat.JPEG, 60, fos);

            newBitmap.recycle();
            Log.e("newfile", "file://" + file.getAbsolutePath());

            // Assigned only after the write and recycle succeed; on any exception imageFile is
            // left unchanged and the stack trace is printed.
            imageFile = new File(file.getAbsolutePath());
            Log.e("imByte", "" + imageFile);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            // 获取验证码
            case R.id.right:
                // Only the phone check applies on this screen, so an email address gets the format
                // toast and no code request.
                if (TextUtils.isEmpty(usernameInput.getText().toString())) {
                    ToastUtil.showToast(activity, "请输入手机或邮箱");
                } else if ((ToastUtil.isPhoneNumber(usernameInput.getText().toString()))) {
                    requestVerifyCode();
                } else {
                    ToastUtil.showToast(activity, "手机或邮箱格式不正确");
                }
                break;


            case R.id.register_commit:
                // What the commit button does depends on step, so all of its checks live in
                // advanceRegistration.
                advanceRegistration();
                break;

            default:
                break;
        }
    }

    private void advanceRegistration() {
        switch (step) {

            case 1:
                // Step 1 needs a phone number and a non-empty code. The code is only checked for
                // presence here and is not sent anywhere before step 2.
                if (TextUtils.isEmpty(usernameInput.getText().toString())) {
                    ToastUtil.showToast(activity, "请输入手机号");
                } else if ((ToastUtil.isPhoneNumber(usernameInput.getText().toString())
                )) {
                    if (TextUtils.isEmpty(codeInput.getText().toString())) {
                        ToastUtil.showToast(activity, "请输入验证码");
                    } else {
                        // Advancing step and swapping the sections happen together, so the
                        // password fields appear exactly when the next press will check them.
                        step=2;
                        codeLayout.setVisibility(View.GONE);
                        passwordLayout.setVisibility(View.VISIBLE);
                    }
                } else {
                    ToastUtil.showToast(activity, "手机或邮箱格式不正确");
                }
                break;

            // Step 2 needs both fields non-empty and equal. For example, "abc" and "abc " differ,
            // which gives the mismatch toast.
            case 2:
                String password = passwordInput.getText().toString();
                String confirmPassword = confirmPasswordInput.getText().toString();

                if (TextUtils.isEmpty(password) || TextUtils.isEmpty(confirmPassword)) {
                    ToastUtil.showToast(activity, "请输入密码");
                } else if (!password.equals(confirmPassword)) {
                    ToastUtil.showToast(activity, "两次密码不一致");
                } else {
                    // Submission is reached only from step 2 after both password checks pass.
                    submitRegister();
                }
                break;

            default:
                break;
        }
    }

    private void requestVerifyCode() {
        if (NetworkUtils.isNetworkAvailable(activity)) {
            // Without a network no task starts, and only a toast is shown.
            NetworkUtils.runAsync(new RegisterVolCodeTask(this));
        } else {
            ToastUtil.showToast(activity, "无网络连接");
        }
    }

    private void submitRegister() {
        if (NetworkUtils.isNetworkAvailable(activity)) {
            // The loading overlay is shown before the task is queued; onDestroy dismisses it if
            // the activity closes first.
            ToastUtil.showLoading(activity, R.string.load_text);
            NetworkUtils.runAsync(new RegisterVolSubmitTask(this));

        } else {
            ToastUtil.showToast(activity, "无网络连接");
        }

    }

    @SuppressLint("HandlerLeak")
    Handler handler = new RegisterVolHandler(this);

    public void doClick(View v) {
        finish();
        // Finishes with no enter animation and the leave_from_right exit animation.
        activity.overridePendingTransition(0, R.anim.leave_from_right);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Non-OK results skip both branches, but the superclass is still called at the end.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 0:
                    // Camera result: the returned Intent is ignored and the stored imagePath is
                    // used.
                    saveImage(imagePath);
                    break;
                // 从相册返回
                case 1:
                    String path = null;
                    // Gallery result: a missing Intent, or a null or empty resolved path, shows
                    // the failure toast instead of saving.
                    if (data != null) {
                        path = ImageUtils.getPathFromUri(data.getData(), this);
                    }
                    if (path != null && !path.equals("")) {
                        saveImage(path);
                    } else {
                        ToastUtil.showToast(this, "图片获取失败");
                    }
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        // Keeps the overlay started by submitRegister from remaining after the activity is
        // destroyed.
        ToastUtil.dismissLoading();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Umeng session tracking pairs this call with the one in onResume.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
}
