/*
 * Collects a phone number or email, a verification code, a password typed twice and a nickname,
 * and starts a background registration request once every local check passes. Clicks arrive in
 * onClick. The right button validates the account field and requests a code. The commit button
 * runs the full check chain and then submitRegister. Both network paths test connectivity first
 * and pass this activity to a task run through NetworkUtils.runAsync; the submit path also shows a
 * loading overlay that onDestroy dismisses. Captured or picked images come back through
 * onActivityResult and are shrunk into a cache file kept in imageFile.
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
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelvelio.carbook.R;
import com.pelvelio.carbook.import_or_baseinfo.BaseActivity;
import com.pelvelio.carbook.model.NewCarInfo;
import com.pelvelio.carbook.util.ImageOptionsUtils;
import com.pelvelio.carbook.util.ImageUtils;
import com.pelvelio.carbook.util.NetworkUtils;
import com.pelvelio.carbook.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;

/**
 * 注册
 */
@SuppressLint("HandlerLeak")
public class RegisterActivity extends BaseActivity implements OnClickListener {

    @ViewInject(R.id.register_username)
    EditText usernameInput;

    // Register information
    @ViewInject(R.id.register_nickname)
    EditText nicknameInput;

    @ViewInject(R.id.register_identifycode)
    EditText codeInput;
    @ViewInject(R.id.register_commit)
    private Button commitButton;
    @ViewInject(R.id.right)
    Button rightButton;
    @ViewInject(R.id.register_pwd)
    EditText passwordInput;

    @ViewInject(R.id.register_surepwd)
    private EditText confirmPasswordInput;

    protected NewCarInfo codeReply, registerReply;
    int secondsLeft;
    private DisplayImageOptions displayOptions;
    private ImageLoader imageLoader;
    /**
     * Points at the last image written by saveImage; it is null at first and keeps its old value
     * when a save fails.
     */
    File imageFile;
    private TextView hintText;

    /**
     * Read by onActivityResult for request code 0, so it must already hold the camera output path
     * when that result arrives.
     */
    protected String imagePath;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        // Fills the @ViewInject fields from the layout. It must follow setContentView, and the
        // listener calls below need the injected buttons to be non-null.
        ViewUtils.inject(activity);
        hintText = new TextView(activity);

        imageLoader = ImageLoader.getInstance();
        displayOptions = ImageOptionsUtils.getRegisterOptions();

        commitButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);

    }

    @SuppressWarnings("deprecation")
    @Override
    @Deprecated
    protected Dialog onCreateDialog(int id) {
        // Only dialog id 2 is built here, as a date picker preset to today. Calendar.MONTH is
        // zero-based, which matches what DatePickerDialog expects, so a March date passes month 2.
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
                // Any other id goes to the default Activity implementation, which returns null.
                dialog = super.onCreateDialog(id);
                break;
        }
        return dialog;
    }

    /**
     * As a field initializer this runs when the instance is built, before onCreate, so the
     * listener already exists when dialog id 2 is created.
     */
    DatePickerDialog.OnDateSetListener dateSetListener = new RegisterDateListener(this);


    private void saveImage(String imagePath) {
        try {
            File file = ImageUtils.getCacheFile("NewCar/userMsg/img");
            // Decodes the source through loadScaledBitmap with a 640 by 853 target instead of
            // loading the photo at full size.
            Bitmap newBitmap = ImageUtils.loadScaledBitmap(imagePath, 640,
                    853, false);
            FileOutputStream fos = new FileOutputStream(file);
            // The angle is read from the original file, and the rotated bitmap replaces newBitmap,
            // so the JPEG written next holds the rotated image.
            newBitmap = ImageUtils.rotaingImageView(ImageUtils.readPictureDegree(imagePath), newBitmap);
            newBitmap.compress(Bitmap.CompressFormat.JPEG, 60, fos);

            // Recycling comes only after compress has finished reading the pixels.
            newBitmap.recycle();
            Log.e("newfile", "file://" + file.getAbsolutePath());

            // Set last, so imageFile changes only when every step above succeeded; any exception
            // skips it and is only printed.
            imageFile = new File(file.getAbsolutePath());
            Log.e("imByte", "" + imageFile);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void requestVerifyCode() {
        // Without a connection no task starts, and the user only sees a toast.
        if (NetworkUtils.isNetworkAvailable(activity)) {
            NetworkUtils.runAsync(new RegisterCodeTask(this));
        } else {
            ToastUtil.showToast(activity, "无网络连接");
        }
    }

    private void submitRegister() {
        if (NetworkUtils.isNetworkAvailable(activity)) {
            // The overlay appears before the task is queued, so the user cannot start a second
            // submission from the visible screen while it runs.
            ToastUtil.showLoading(activity, R.string.load_text);
            NetworkUtils.runAsync(new RegisterSubmitTask(this));

        } else {
            ToastUtil.showToast(activity, "无网络连接");
        }

    }

    @SuppressLint("HandlerLeak")
    Handler handler = new RegisterHandler(this);

    public void doClick(View v) {
        // Closes the screen with no enter animation and the leave_from_right exit animation;
        // overridePendingTransition right after finish makes that pair apply.
        finish();
        activity.overridePendingTransition(0, R.anim.leave_from_right);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Cancelled or failed results skip both branches but still reach the superclass call at
        // the end.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Camera result: the returned Intent is ignored, and the path stored in imagePath
                // is used instead.
                case 0:
                    saveImage(imagePath);
                    break;
                // 从相册返回
                case 1:
                    String path = null;
                    // Gallery result: a null Intent, or a Uri that resolves to a null or empty
                    // path, shows the failure toast instead of saving.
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
    public void onClick(View v) {

        switch (v.getId()) {
            // 获取验证码
            case R.id.right:
                // The account must be non-empty and pass either the phone check or the email check
                // before a code is requested. Empty input gets its own message, separate from a
                // bad format.
                if (TextUtils.isEmpty(usernameInput.getText().toString())) {
                    ToastUtil.showToast(activity, "请输入手机或邮箱");
                } else if ((ToastUtil.isPhoneNumber(usernameInput.getText().toString())
                        || ToastUtil.isEmail(usernameInput.getText().toString()))) {
                    requestVerifyCode();
                } else {
                    ToastUtil.showToast(activity, "手机或邮箱格式不正确");
                }
                break;


            case R.id.register_commit:

                // Checks run in a fixed order and stop at the first failure, so only one toast
                // appears. For example, with both password and nickname empty, the user sees only
                // the password message.
                if (TextUtils.isEmpty(usernameInput.getText().toString())) {
                    ToastUtil.showToast(activity, "请输入手机或邮箱");
                } else if ((ToastUtil.isPhoneNumber(usernameInput.getText().toString())
                        || ToastUtil.isEmail(usernameInput.getText().toString()))) {
                    // Once the account passes, the code, the password, the password match and the
                    // nickname are tested in that order. The two passwords must be equal as exact
                    // strings, case and spaces included.
                    if (TextUtils.isEmpty(codeInput.getText().toString())) {
                        ToastUtil.showToast(activity, "请输入验证码");
                    } else if (TextUtils.isEmpty(passwordInput.getText().toString())) {
                        ToastUtil.showToast(activity, "请输入密码");
                    } else if (!passwordInput.getText().toString().equals(confirmPasswordInput.getText().toString())) {
                        ToastUtil.showToast(activity, "两次密码不一致");
                    } else if (TextUtils.isEmpty(nicknameInput.getText().toString())) {
                        ToastUtil.showToast(activity, "请输入昵称");
                    } else {
                        // The code button's label is restored before the request goes out.
                        rightButton.setText("获取验证码");
                        submitRegister();
                    }
                } else {
                    ToastUtil.showToast(activity, "手机或邮箱格式不正确");
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        // Dismissing here stops the loading overlay started by submitRegister from outliving the
        // activity.
        ToastUtil.dismissLoading();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Umeng session calls are paired: onPause here and onResume below, each made after the
        // superclass call.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
}
