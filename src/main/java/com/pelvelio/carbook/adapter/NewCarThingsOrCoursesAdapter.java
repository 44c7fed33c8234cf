/*
 * Feeds a list that shows either a "things" item (type 0) or a "courses" item (type 1), using
 * three row kinds: content rows with an image, HTML text and comment/collect buttons; a
 * comment-count row that opens the full comment list; and single comment rows. getCount and
 * getItemViewType map positions to these kinds, and getView binds each row against the `things` or
 * `courses` model and `commentList`. A collect tap flips the shared `iscollect` state and calls
 * getIsCollects, which runs a UserInfoService request on HttpUtil.execute. The reply is stored in
 * `newCarData` and read by `mHandler` after message 0. Every image loaded through MyListener is
 * appended to `listBitmap`.
 */
package com.pelvelio.carbook.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvelio.carbook.R;
import com.pelvelio.carbook.activity.CommentActivity;
import com.pelvelio.carbook.mine.activity.LoginActivity;
import com.pelvelio.carbook.activity.ShowAllCommentActitiy;
import com.pelvelio.carbook.model.GetUserInfo;
import com.pelvelio.carbook.model.NewCarHB30006Data;
import com.pelvelio.carbook.model.NewCarHBAllCommentInfo;
import com.pelvelio.carbook.model.NewCarHBThingsInfo;
import com.pelvelio.carbook.service.UserInfoService;
import com.pelvelio.carbook.utils.HttpUtil;
import com.pelvelio.carbook.utils.ImageLoderUtil;
import com.pelvelio.carbook.utils.MUtils;
import com.pelvelio.carbook.view.MyImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("HandlerLeak")
public class NewCarThingsOrCoursesAdapter extends BaseAdapter {
	// loaded images
	private List<Bitmap> listBitmap = new ArrayList<Bitmap>();
	// Things-0 / Courses-1
	private int type;
	private LayoutInflater mInflater;
	private NewCarHBThingsInfo things;
	private NewCarHB30006Data courses;
	/**
	 * Holder of the most recently bound type-0 row; getView reassigns it before each type-0 bind,
	 * so it is only meaningful within one getView call.
	 */
	private ImgWebViewHolder imgWebHolder = null;
	private Context context;
	/**
	 * Comment rows follow the content and count rows; null or empty means no comment rows are
	 * counted.
	 */
	private List<NewCarHBAllCommentInfo> commentList;
	private ImageLoader mLoad;
	private DisplayImageOptions options;
	/**
	 * Used to size the content image; see the 23/32 ratio in getView.
	 */
	private int screenWidth;
	private int screenHeight;
	/**
	 * Becomes true once a comment button is tapped; only setComment changes it.
	 */
	public boolean isComment = false;
	public UserInfoService service;
	private GetUserInfo getUserInfo;
	/** 收藏\取消 1 是收藏，0是取消 */
	private int iscollect;
	/**
	 * User id sent with collect requests; "1" when no logged-in id was found at construction.
	 */
	private String uid;
	/**
	 * Raw reply written by the worker runnable in getIsCollects and read by mHandler once message
	 * 0 arrives.
	 */
	private String newCarData;

	public boolean isComment() {
		return isComment;
	}

	public void setComment(boolean isComment) {
		this.isComment = isComment;
	}

	public List<Bitmap> getListBitmap() {
		return listBitmap;
	}

	public void setListBitmap(List<Bitmap> listBitmap) {
		this.listBitmap = listBitmap;
	}

	/**
	 * Constructor for the things mode; the user id is resolved only here, so a later login is not
	 * reflected until getUseInfoData is called again.
	 */
	public NewCarThingsOrCoursesAdapter(Context context,
			NewCarHBThingsInfo things, List<NewCarHBAllCommentInfo> commentList,
			int type) {
		this.things = things;
		this.type = type;
		this.context = context;
		this.commentList = commentList;
		mInflater = LayoutInflater.from(context);
		mLoad = ImageLoader.getInstance();
		options = ImageLoderUtil.getImageOptions();
		screenWidth = MUtils.getScreenWidth(context);
		screenHeight = MUtils.getScreenHeight(context);
		service = new UserInfoService();
		getUserInfo = new GetUserInfo(context);
		getUseInfoData();
	}

	/**
	 * Constructor for the courses mode; `courses` must be non-null because getCount, getItem and
	 * getItemViewType dereference `courses.process` whenever type is not 0.
	 */
	public NewCarThingsOrCoursesAdapter(Context context,
			NewCarHB30006Data courses,
			List<NewCarHBAllCommentInfo> commentList, int type) {
		this.courses = courses;
		this.type = type;
		this.context = context;
		this.commentList = commentList;
		mInflater = LayoutInflater.from(context);
		mLoad = ImageLoader.getInstance();
		options = ImageLoderUtil.getImageOptions();
		screenWidth = MUtils.getScreenWidth(context);
		screenHeight = MUtils.getScreenHeight(context);
		service = new UserInfoService();
		getUserInfo = new GetUserInfo(context);
		getUseInfoData();
	}

	// 得到用户信息
	public void getUseInfoData() {
		// An empty id and the literal string "null" both count as no id; either falls back to "1".
		if (getUserInfo != null
				&& !TextUtils.isEmpty(getUserInfo.getUid())
				&& !getUserInfo.getUid().equals("null")) {
			uid = getUserInfo.getUid();
		} else {
			uid = "1";
		}
	}

	/**
	 * Replaces the model rather than appending to it, then refreshes the list.
	 */
	public void addThings(NewCarHBThingsInfo mThings) {
		try {
			things = mThings;
		} catch (Exception e) {
			e.printStackTrace();
		}
		notifyDataSetChanged();
	}

	/**
	 * Replaces the courses model without calling notifyDataSetChanged, so rows change only on the
	 * next refresh.
	 */
	public void addCourses(NewCarHB30006Data mCourses) {
		try {
			courses = mCourses;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public int getCount() {
		// Type 0 gives image/web row + count row + comments, e.g. 3 comments give 5. Type 1 gives
		// one row per process step, one count row, then comments, e.g. 4 steps and 3 comments give
		// 8; with no steps it is 2 whatever the comments.
		int i = 2;
		if (type == 0) {
			if (commentList == null || commentList.size() <= 0) {
				i = 2;
			} else {
				i = commentList.size() + 2;
			}
		} else {
			if (courses.process == null || courses.process.size() <= 0) {
				i = 2;
			} else {
				if (commentList == null || commentList.size() <= 0) {
					i = courses.process.size() + 1;
				} else {
					i = courses.process.size() + 1 + commentList.size();
				}
			}
		}
		return i;
	}

	@Override
	public Object getItem(int position) {
		return type == 0 ? (position <= 1 ? things : commentList.get(position))
				: (position <= courses.process.size() ? courses : commentList
						.get(position));
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		// This local shadows the mode field, which is read as this.type below.
		int type = 0;
		if (this.type == 0) {
			switch (position) {
			case 0:
				type = 0;
				break;
			case 1:
				type = 1;
				break;
			default:
				if (commentList != null && commentList.size() > 0
						&& position > 1) {
					type = 2;
				}
			}
		} else {
			// With n steps, positions 0..n-1 are step rows, n is the count row and anything above
			// is a comment; e.g. n=4 makes position 4 the count and 5 the first comment. With no
			// steps every row reports 0.
			if (courses.process != null && courses.process.size() > 0) {
				int size = courses.process.size();
				if (size > position) {
					type = 0;
				} else if (position == size) {
					type = 1;
				} else if (size < position) {
					type = 2;
				}
			}
		}
		return type;
	}

	@Override
	public int getViewTypeCount() {
		// Matches the three values getItemViewType returns; ListView recycles convertView only
		// within one view type, so the getTag casts below match the holder stored at inflation.
		return 3;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		HotCommentViewHolder hotHolder;
		AllCommentViewHolder allCommentHolder;
		int type = getItemViewType(position);
		if (convertView == null) {
			// Both holders are cleared so only the one for this row's type is used below.
			allCommentHolder = null;
			hotHolder = null;
			switch (type) {
			case 0: // image url
				convertView = mInflater.inflate(
						R.layout.newcar_courses_listview_image_web_item, parent,
						false);
				imgWebHolder = new ImgWebViewHolder();
				imgWebHolder.image = (MyImageView) convertView
						.findViewById(R.id.iv_newcarhb_courses_image);
				imgWebHolder.webView = (WebView) convertView
						.findViewById(R.id.wv_newcar_courses_webview);
				imgWebHolder.comment = (ImageView) convertView
						.findViewById(R.id.iv_newcar_things_comment);
				imgWebHolder.collects = (ImageView) convertView
						.findViewById(R.id.iv_newcar_things_collects);
				convertView.setTag(imgWebHolder);
				break;
			case 1: // hot comment
				convertView = mInflater.inflate(
						R.layout.newcar_adapter_hot_item, parent, false);
				hotHolder = new HotCommentViewHolder();
				hotHolder.textCommentNum = (TextView) convertView
						.findViewById(R.id.tv_newcar_courses_hotcomment_num);
				convertView.setTag(hotHolder);
				break;
			case 2:
				convertView = mInflater
						.inflate(R.layout.all_comment, parent, false);
				allCommentHolder = new AllCommentViewHolder();
				allCommentHolder.image = (ImageView) convertView
						.findViewById(R.id.iv_all_comment_icon);
				allCommentHolder.name = (TextView) convertView
						.findViewById(R.id.tv_all_comment_text_name);
				allCommentHolder.time = (TextView) convertView
						.findViewById(R.id.tv_all_comment_text_time);
				allCommentHolder.content = (TextView) convertView
						.findViewById(R.id.tv_all_comment_text_content);
				convertView.setTag(allCommentHolder);
				break;
			}
		} else {
			allCommentHolder = null;
			hotHolder = null;
			switch (type) {
			case 0: // image url
				imgWebHolder = (ImgWebViewHolder) convertView.getTag();
				break;
			case 1: // hot comment
				hotHolder = (HotCommentViewHolder) convertView.getTag();
				break;
			case 2:
				allCommentHolder = (AllCommentViewHolder) convertView.getTag();
				break;
			}
		}
		switch (type) {
		case 0:
			ViewGroup.LayoutParams params = imgWebHolder.image.getLayoutParams();
			// Image box spans the screen with a 32:23 ratio, e.g. width 1080 gives height
			// 1080*23/32 = 776 by integer division.
			params.width = screenWidth;
			params.height = screenWidth * 23 / 32;
			if (this.type == 0) {
				if (!TextUtils.isEmpty(things.img)) {
					mLoad.displayImage(things.img, imgWebHolder.image, options,
							new MyListener());
				} else {
					imgWebHolder.image.setVisibility(View.GONE);
				}

			} else {
				if (courses.process == null || courses.process.size() <= 0) {
					imgWebHolder.image.setVisibility(View.GONE);
				} else {
					// Step rows come first, so the row position is also the index into process.
					mLoad.displayImage(courses.process.get(position).img,
							imgWebHolder.image, options, new MyListener());
					// 图文混排
					if (!TextUtils.isEmpty(courses.process.get(position).desc)) {
						imgWebHolder.webView.loadDataWithBaseURL(null,
								courses.process.get(position).desc, "text/html",
								"utf-8", null);
					}
				}
			}
			// 加载webView
			if (this.type == 0) {
				// In things mode the whole HTML body goes into the single content row.
				if (!TextUtils.isEmpty(things.content)) {
					imgWebHolder.webView.loadDataWithBaseURL(null,
							things.content, "text/html", "utf-8", null);
				}
			}
			if (this.type == 1) {
				// Buttons show only on the last step row, e.g. with 4 steps only position 3; in
				// things mode their visibility is not touched here.
				if (courses.process != null && courses.process.size() > 0) {
					if (position == (courses.process.size() - 1)) {
						imgWebHolder.comment.setVisibility(View.VISIBLE);
						imgWebHolder.collects.setVisibility(View.VISIBLE);
					} else {
						imgWebHolder.comment.setVisibility(View.GONE);
						imgWebHolder.collects.setVisibility(View.GONE);
					}
				}
			}
			// 评论发帖
			imgWebHolder.comment.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					setComment(true);
					// Checks the live uid from GetUserInfo rather than the cached `uid` field; the
					// mode and numeric id go to CommentActivity, and Integer.parseInt throws
					// NumberFormatException on a non-numeric id.
					if (!TextUtils.isEmpty(getUserInfo.getUid())) {
						Intent intent = new Intent(context,
								CommentActivity.class);
						Bundle bundle = new Bundle();
						bundle.putInt("isThingsOrCourses",
								NewCarThingsOrCoursesAdapter.this.type);
						int id;
						if (NewCarThingsOrCoursesAdapter.this.type == 0) {
							id = Integer.parseInt(things.id);
						} else {
							id = Integer.parseInt(courses.id);
						}
						bundle.putInt("id", id);
						intent.putExtras(bundle);
						context.startActivity(intent);
					} else {
						// 进入登录
						context.startActivity(new Intent(context,
								LoginActivity.class));
						((Activity) context).overridePendingTransition(
								R.anim.activity_open, 0);
					}
				}
			});
			// 收藏不收藏
			if (this.type == 0) {
				// An empty or "null" value leaves `iscollect` as it was from the last bind or tap;
				// otherwise 0 shows xihuan_1 and any other number shows xihuan_2.
				if (!TextUtils.isEmpty(things.iscollect)
						&& !things.iscollect.equals("null")) {
					this.iscollect = Integer.parseInt(things.iscollect);
				}
			} else {
				if (!TextUtils.isEmpty(courses.iscollect)
						&& !courses.iscollect.equals("null")) {
					this.iscollect = Integer.parseInt(courses.iscollect);
				}
			}
			if (iscollect == 0) {
				imgWebHolder.collects.setBackgroundResource(R.drawable.xihuan_1);
			} else {
				imgWebHolder.collects.setBackgroundResource(R.drawable.xihuan_2);
			}
			imgWebHolder.collects.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The state sent is the shared `iscollect` value at tap time, not a value
					// captured when this row was bound.
					if (!TextUtils.isEmpty(getUserInfo.getUid())) {
						int id;
						if (NewCarThingsOrCoursesAdapter.this.type == 0) {
							id = Integer.parseInt(things.id);
						} else {
							id = Integer.parseInt(courses.id);
						}
						// The request is sent with the state before the toggle, so 0 asks to
						// collect and 1 asks to cancel. The tapped icon, the field and the item
						// then flip at once, without waiting for the server reply, so a redraw
						// keeps the new state.
						getIsCollects(NewCarThingsOrCoursesAdapter.this.type,
								iscollect, id);
						if (iscollect == 0) {
							v.setBackgroundResource(R.drawable.xihuan_2);
							iscollect = 1;
						} else {
							v.setBackgroundResource(R.drawable.xihuan_1);
							iscollect = 0;
						}
						if (NewCarThingsOrCoursesAdapter.this.type == 0) {
							things.iscollect = iscollect + "";
						} else {
							courses.iscollect = iscollect + "";
						}
					} else {
						// 进入登录
						context.startActivity(new Intent(context,
								LoginActivity.class));
						((Activity) context).overridePendingTransition(
								R.anim.activity_open, 0);
					}
				}
			});

			break;
		case 1:
			if (this.type == 0) {
				// An empty or literal "null" count is shown as "0 评论".
				if (!TextUtils.isEmpty(things.comments)
						&& !things.comments.equals("null")) {
					hotHolder.textCommentNum.setText(things.comments + " 评论");
				} else {
					hotHolder.textCommentNum.setText("0 评论");
				}
			} else {
				if (!TextUtils.isEmpty(courses.comments)
						&& !courses.comments.equals("null")) {
					hotHolder.textCommentNum
							.setText(courses.comments + " 评论");
				} else {
					hotHolder.textCommentNum.setText("0 评论");

				}
			}
			// Opens the full comment list with the same bundle keys as CommentActivity, without a
			// login check.
			hotHolder.textCommentNum.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context,
							ShowAllCommentActitiy.class);
					Bundle bundle = new Bundle();
					int id;
					if (NewCarThingsOrCoursesAdapter.this.type == 0) {
						id = Integer.parseInt(things.id);
					} else {
						id = Integer.parseInt(courses.id);
					}
					bundle.putInt("isThingsOrCourses",
							NewCarThingsOrCoursesAdapter.this.type);
					bundle.putInt("id", id);
					intent.putExtras(bundle);
					context.startActivity(intent);
					((Activity) context).overridePendingTransition(
							R.anim.activity_open, 0);
				}
			});
			break;
		case 2:
			NewCarHBAllCommentInfo info;
			if (this.type == 0) {
				// Comment index is the position minus the rows above: 2 in things mode, or steps +
				// 1 in courses mode, e.g. 4 steps and position 5 give comment 0.
				info = commentList.get((position - 2));
			} else {
				if (courses.process != null && courses.process.size() > 0) {
					info = commentList.get((position - courses.process.size())
							- 1);
				} else {
					info = commentList.get((position - 2));
				}
			}
			// Avatars use rounded options; a missing avatar shows the img_pic placeholder.
			if (!TextUtils.isEmpty(info.avatar)) {
				DisplayImageOptions avatarOptions = ImageLoderUtil
						.getHeadRoundedImageOptions();
				mLoad.displayImage(info.avatar, allCommentHolder.image,
						avatarOptions, new MyListener());
			} else {
				allCommentHolder.image.setImageResource(R.drawable.img_pic);
			}
			allCommentHolder.name.setText(info.nickname);
			String addtime = info.addtime;
			if (!TextUtils.isEmpty(addtime)) {
				// Keeps the first ten characters of addtime; a non-empty string shorter than that
				// throws StringIndexOutOfBoundsException.
				String time = addtime.substring(0, 10);
				allCommentHolder.time.setText(time);
			}
			allCommentHolder.content.setText(info.desc);
			break;
		}
		return convertView;
	}

	/**
	 * Appends each successfully loaded bitmap to `listBitmap`, recreating the list if
	 * setListBitmap(null) was called; rebinding a row loads and appends again.
	 */
	class MyListener implements ImageLoadingListener {
		@Override
		public void onLoadingCancelled(String arg0, View arg1) {
		}

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			if (loadedImage != null) {
				if (listBitmap == null) {
					listBitmap = new ArrayList<Bitmap>();
				}
				listBitmap.add(loadedImage);
			}
		}

		@Override
		public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
		}

		@Override
		public void onLoadingStarted(String arg0, View arg1) {

		}
	}

	// 收藏
	public void getIsCollects(final int isThingsOrCourses,
			final int iscollects, final int id) {
		// Picks one of four service calls from mode (things/courses) and current state (0 =
		// collect, otherwise cancel); without a network it only toasts and sends nothing.
		if (HttpUtil.isNetworkAvailable(context)) {
			// The dialog shown here is dismissed by mHandler after the request finishes.
			MUtils.showLoadDialog(context, R.string.load_text);
			HttpUtil.execute(new Runnable() {
				@Override
				public void run() {
					if (isThingsOrCourses == 0) {
						if (iscollects == 0) {
							newCarData = service
									.getThingsCollects(uid, id);
						} else {
							newCarData = service
									.getThingsCancleCollects(uid, id);
						}
					} else {
						if (iscollects == 0) {
							newCarData = service
									.getCoursesCollects(uid, id);
						} else {
							newCarData = service
									.getCoursecCancleCollects(uid, id);
						}
					}
					// `newCarData` is assigned before the message is sent, so the handler reads
					// this request's reply.
					mHandler.sendEmptyMessage(0);
				}
			});
		} else {
			MUtils.toast(context, "无网络连接");
		}
	}

	/**
	 * Bound to the looper of the thread that builds the adapter; reads `status` and `msg` from the
	 * reply and toasts `msg` in both branches.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				if (!TextUtils.isEmpty(newCarData)) {
					try {
						JSONObject obj = new JSONObject(newCarData);
						String status = obj.getString("status");
						String mMsg = obj.getString("msg");
						if (status.equals("100")) {
							MUtils.toast(context, mMsg);
						} else {
							MUtils.toast(context, mMsg);
						}
					} catch (JSONException e) {
						// A reply lacking "status" or "msg" lands here and shows no toast; the
						// dialog below is still dismissed.
						e.printStackTrace();
					}
				}
				MUtils.dismissProgressDialog();
				break;
			}
		};
	};

	/**
	 * Views of a content row; cached in the row's tag.
	 */
	class ImgWebViewHolder {
		MyImageView image;
		ImageView comment;
		ImageView collects;
		WebView webView;
	}

	class HotCommentViewHolder {
		TextView hotComment;
		TextView textCommentNum;
	}

	/**
	 * Views of a single comment row; `textNoComment` is not looked up in getView.
	 */
	class AllCommentViewHolder {
		ImageView image;
		TextView name, time, content, textNoComment;
	}
}
