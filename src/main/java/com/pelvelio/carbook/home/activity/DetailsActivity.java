/*
 * Shows a detail page in a WebView and lets the user pick a reply picture and send reply text.
 * onCreate shows the loading dialog, injects the views and calls initView. initView reads the
 * extras url, type and id, loads the url if one is given and always starts a LoadDetailTask. For
 * pictures, showImageChooser opens a two-option dialog and the result returns to onActivityResult
 * with request code 0 for camera or 1 for album. saveCompressedImage then writes a smaller JPEG,
 * shows it and keeps it in cacheFile. The send button passes detailType and the typed text to a
 * SubmitReplyTask.
 */
package com.pelvelio.carbook.home.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelvelio.carbook.R;
import com.pelvelio.carbook.util.DialogUtil;
import com.pelvelio.carbook.util.ImageOptionsUtils;
import com.pelvelio.carbook.util.ImageUtils;
import com.pelvelio.carbook.util.NetworkUtils;
import com.pelvelio.carbook.util.ToastUtil;
import com.pelvelio.carbook.activity.ShowAllCommentActitiy;
import com.pelvelio.carbook.import_or_baseinfo.BaseActivity;
import com.pelvelio.carbook.mine.activity.LoginActivity;
import com.lidroid.xutils.ViewUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileOutputStream;

public class DetailsActivity extends BaseActivity {

    @ViewInject(R.id.wb_details)
    private WebView wb_details;

    @ViewInject(R.id.iv_usecar_all_replays_huifu_image)
    ImageView iv_usecar_all_replays_huifu_image;
    @ViewInject(R.id.et_usecar_all_replays_huifu_content)
    EditText et_usecar_all_replays_huifu_content;
    @ViewInject(R.id.iv_usecar_all_replays_huifu_send)
    private TextView iv_usecar_all_replays_huifu_send;

    Handler handler = new DetailsHandler(this);
    private Resources resources;
    @ViewInject(R.id.top_title)
    private TextView top_title;

    @ViewInject(R.id.ll_top_back_btn_left)
    private LinearLayout ll_top_back_btn_left;
    @ViewInject(R.id.top_back_btn_right_text)
    TextView top_back_btn_right_text;

    /**
     * Read from the extra "type"; sent with replies and passed to the comment list as
     * "isThingsOrCourses".
     */
    int detailType;
    /**
     * Parsed from the string extra "id", so a missing or non-numeric value makes parseInt throw
     * during onCreate.
     */
    int detailId;
    String cachedTitle;
    /**
     * The last compressed reply image; it is replaced only when a compression succeeds.
     */
    File cacheFile;
    /**
     * The camera case in onActivityResult compresses the file found at this path.
     */
    protected String cameraPhotoPath;
    private ImageLoader imageLoader;
    private DisplayImageOptions options;
    String detailJson;
    String placeholderUrl;

    /**
     * 提交回复
     */
    private void submitReply(int typeId, String content) {
        // Offline it returns silently with no toast, unlike loadDetail; online the loading dialog
        // is shown before the task starts.
        if (!NetworkUtils.isConnected(activity)) {
            return;
        } else {
            System.out.println("1111111111111");
            showLoadingDialog(getResources().getString(R.string.load_text));
            NetworkUtils.execute(new SubmitReplyTask(this, typeId, content));
        }
    }

    private void saveCompressedImage(String path) {
        try {
            File mFile = ImageUtils.createFile("NewCar/userMsg/img");
            Bitmap thumbBitmap = ImageUtils.decodeBitmap(path, 100, 100, false);

            FileOutputStream outputStream = new FileOutputStream(mFile);
            Bitmap mBitmap = ImageUtils.applyOrientation(
                    ImageUtils.readPictureDegree(path), thumbBitmap);

            mBitmap.compress(Bitmap.CompressFormat.JPEG, 60, outputStream);

            // The pixels are already written to the file, and the preview is loaded from the file
            // URL rather than from this bitmap.
            mBitmap.recycle();

            String url = "file://" + mFile.getAbsolutePath();
            Log.e("newfile", url);
            imageLoader.displayImage(url, iv_usecar_all_replays_huifu_image, options);
            cacheFile = new File(mFile.getAbsolutePath());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initView() {
        ll_top_back_btn_left.setOnClickListener(this);
        top_back_btn_right_text.setOnClickListener(this);
        // The header shows a zero reply count as its starting text, and the reply image view
        // starts hidden.
        top_back_btn_right_text.setVisibility(View.VISIBLE);
        top_back_btn_right_text.setText("0条回复");
        iv_usecar_all_replays_huifu_image.setOnClickListener(this);
        iv_usecar_all_replays_huifu_send.setOnClickListener(this);
        iv_usecar_all_replays_huifu_image.setVisibility(View.GONE);
        wb_details.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        top_title.setText(resources.getString(R.string.details_title));
        // The extras must hold an int "type" and a decimal string "id"; "url" may be empty, in
        // which case the WebView loads nothing.
        Bundle mBundle = getIntent().getExtras();
        String url = mBundle.getString("url");
        detailType = mBundle.getInt("type");
        detailId = Integer.parseInt(mBundle.getString("id"));
        if (!TextUtils.isEmpty(url)) {
            wb_details.loadUrl(url);//直接load
        }
        // The detail request runs even when a url was loaded, so both happen.
        loadDetail(detailId, detailType);
    }

    private void showImageChooser() {
        // The dialog lists the camera option first and the album option second, and
        // ImagePickListener receives the choice.
        String[] items = new String[]{"拍照", "从相册中选择"};
        DialogUtil.showListDialog(activity, items, new ImagePickListener(this));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ll_top_back_btn_left:
                finish();
                break;
            case R.id.top_back_btn_right_text:
                // Opens the full comment list with the numeric id and the detail type.
                Intent intent = new Intent(activity, ShowAllCommentActitiy.class);
                Bundle bundle = new Bundle();
                bundle.putInt("id", detailId);
                bundle.putInt("isThingsOrCourses", detailType);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.iv_usecar_all_replays_huifu_image://回复中选择图片
                showImageChooser();
                break;
            case R.id.iv_usecar_all_replays_huifu_send://回复
                // Without a uid the user goes to login and the typed text stays in the box.
                if (TextUtils.isEmpty(userInfo.getUid())) {
                    startActivity(new Intent(activity,
                            LoginActivity.class));
                    activity.overridePendingTransition(
                            R.anim.activity_open, 0);
                } else {
                    String content = et_usecar_all_replays_huifu_content.getText()
                            .toString();
                    submitReply(detailType, content);

                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details);
        // The dialog is shown before any request starts; the offline path of loadDetail hides it
        // again.
        showLoadingDialog(getResources().getString(R.string.load_text));
        imageLoader = ImageLoader.getInstance();
        options = ImageOptionsUtils.getOptions();
        // Must precede initView, which uses the annotated views right away.
        ViewUtils.inject(this);
        // Set before initView, which reads the title string from it.
        resources = getResources();
        initView();
    }

    /**
     * 获取详情数据
     */
    public void loadDetail(int id, int type) {
        if (!NetworkUtils.isConnected(activity)) {
            hideLoading();
            ToastUtil.show(activity, "无网络连接");
            return;
        } else {
            NetworkUtils.execute(new LoadDetailTask(this, type, id));

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled pick goes straight to super; for the album case an empty or null path from
        // the returned Uri gives a failure toast instead of compressing.
        if (resultCode == Activity.RESULT_OK) {
            String path = null;
            switch (requestCode) {
                case 0: // photo taken with the camera
                    saveCompressedImage(cameraPhotoPath);
                    break;
                case 1: // image picked from the album
                    if (data != null) {
                        path = ImageUtils.getPathFromUri(data.getData(), activity);
                    }
                    if (path == null || path.equals("")) {
                        ToastUtil.show(activity, "图片获取失败");
                    } else {
                        saveCompressedImage(path);
                    }
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with onResume so the MobclickAgent analytics session covers only the time the
        // screen is in front.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

}
