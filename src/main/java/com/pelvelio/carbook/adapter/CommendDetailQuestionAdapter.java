/*
 * Pages a questionnaire: each page shows a numbered question over a ListView of its options,
 * single choice when type is "0" and multiple choice otherwise. A click builds that page's answer
 * string, sets content and selectItem, and copies both into maps keyed by page position.
 * setPrimaryItem restores them whenever the pager shows a different page. MyListItem turns a
 * question's option map into "key : value" rows and draws each row's check mark.
 */
package com.pelvelio.carbook.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelvelio.carbook.R;
import com.pelvelio.carbook.model.NewCommendQustionInfo;
import com.pelvelio.carbook.utils.adapterutil.ListItem;
import com.pelvelio.carbook.utils.adapterutil.ListItemAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * One page per question. content and selectItem hold the answer of the page shown; each page's own
 * answer is kept by position and comes back when the page is shown again.
 */
public class CommendDetailQuestionAdapter extends PagerAdapter {

	private LayoutInflater mInflater;
	private List<NewCommendQustionInfo> lists;
	private String content="";//选中的答案内容
	/**
	 * -1 means no row chosen on the shown page.
	 */
	private int selectItem = -1;
	private Context context;
	/**
	 * Keyed by page position and filled only when a row is clicked.
	 */
	private Map<Integer, Integer> selectItems = new HashMap<Integer, Integer>();
	private Map<Integer, String> contents = new HashMap<Integer, String>();
	private int primaryPosition = -1;
	public CommendDetailQuestionAdapter(Context context,
			List<NewCommendQustionInfo> lists) {
		super();
		this.lists = lists;
		this.context = context;
		mInflater = LayoutInflater.from(context);
	}
	
	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public int getSelectItem() {
		return selectItem;
	}

	public void setSelectItem(int selectItem) {
		this.selectItem = selectItem;
	}

	@Override
	public int getCount() {
		return lists.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	/**
	 * A newly shown page brings back its own answer; a page not yet answered has none.
	 */
	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		// The pager calls this repeatedly for the same page, so state is restored only when the
		// shown page actually changes.
		if (position != primaryPosition) {
			primaryPosition = position;
			selectItem = selectItems.containsKey(position) ? selectItems.get(position) : -1;
			content = contents.containsKey(position) ? contents.get(position) : "";
		}
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		View view = mInflater.inflate(R.layout.newcommend_viewpage_question_list, container, false);
		TextView tvQestionContent = (TextView) view.findViewById(R.id.tv_question_content);//问题
		final ListView listView = (ListView)view.findViewById(R.id.lv_newcommend_content);//答案列表
		NewCommendQustionInfo info = lists.get(position);//获取对应页面的问题类型
		if(info != null){
			//type 0单选，1多选
			final String type = info.type;
			String title="";
			// type must not be null; any value other than "0" gives multiple choice.
			if(type.equals("0")){
				// Example: position 0 with title T gives "1. T(单选)".
				title = (position+1)+". "+info.title+"(单选)";
				listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
			}else{
				title = (position+1)+". "+info.title+"(多选)";
				listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
			}
			tvQestionContent.setText(title);//传递问题
			// 引用ListItemAdapter
			final ListItemAdapter adapter = new ListItemAdapter(context,type, info,new MyListItem(info,type,listView));
			listView.setAdapter(adapter);
			/**
			 * These two lists belong to this page. contentList2 mirrors contentList so an unchecked
			 * answer can be removed and the rest copied back.
			 */
			final List<String> contentList = new ArrayList<String>();
			final List<String> contentList2 = new ArrayList<String>();
			
			/**
			 * 根据问题的类型获取选中的答案数据并拼接成一个String
			 */
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int listPosition, long id) {
					String item = adapter.getItem(listPosition);
					if(!type.equals("0")){  // 如果不是单选  多个答案拼接
						//先判断  点击的是选中状态还是非选中状态 
						if(!listView.isItemChecked(listPosition)){
							// Example: contentList [A, B] and A unchecked leaves contentList2 as
							// [B], which is then copied back into contentList.
							for (String string : contentList) {
								if(item.equals(string)){
									contentList2.remove(string);
								}
							}
							if(contentList!=null&&contentList.size()>0){
								contentList.clear();
							}
							contentList.addAll(contentList2);
						}else{
							//遍历选中答案的集合   把所有选中的都拼接起来
							if(!TextUtils.isEmpty(item)){ //判断可以题目不能为空
								// A checked row is appended, then contentList2 is rebuilt as a
								// copy of contentList.
								contentList.add(item);
							}
							if(contentList2!=null&&contentList2.size()>0){
								contentList2.clear();
							}
							contentList2.addAll(contentList);
						}
						// Answers are joined with no separator in the order they were checked;
						// example: checking "a : x" then "c : y" gives "a : xc : y".
						StringBuffer sb = new StringBuffer();
						for (String string : contentList) {
							if(!TextUtils.isEmpty(string)){
								sb.append(string);
							}
						}
						content=sb.toString();
						setContent(content);  //字符串拼接
						// For multiple choice this is the last row clicked, even when that click
						// unchecked it.
						setSelectItem(listPosition);  //存储选中的条目
						adapter.notifyDataSetChanged(); //更新list
					}else{  //单选
						content= adapter.getItem(listPosition);
						setContent(content);  //保存选中的答案
						setSelectItem(listPosition);  //存储选中的条目
						// Redraws every row so only the row equal to selectItem shows the chosen
						// mark.
						adapter.notifyDataSetInvalidated(); //重置list item
					}
					// Stored under the page's own position so setPrimaryItem can bring the answer
					// back later.
					selectItems.put(position, selectItem);
					contents.put(position, content);
				}
			});
		}
		container.addView(view);
		// The page view itself is the key object, matching the identity check in isViewFromObject.
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		((ViewPager) container).removeView((View) object);
	}

	class MyListItem implements ListItem {
		private List<String> list = new ArrayList<String>();
		private String type;
		private ListView listView;
		@SuppressWarnings("unchecked")
		public MyListItem(NewCommendQustionInfo info, String type,
				ListView listView) {// 传递列表数据进来
			this.type = type;
			this.listView = listView;
			if (list != null) {
				if (list.size() > 0) {
					list.clear(); // 每一个页面的列表都应该重新拿数据
				}
			}
			Map<String, String> option = info.option;
			// Rows follow the iteration order of info.option, so their order depends on the kind
			// of map supplied.
			Iterator iter = option.entrySet().iterator();
			while (iter.hasNext()) {
				Map.Entry<String, String> entry = (Map.Entry<String, String>) iter
						.next();
				String key = entry.getKey();
				String value = entry.getValue();
				list.add(key + " : " + value);
			}
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			ViewHolder holder = null;
			if (view == null) {
				view = mInflater.inflate(R.layout.commend_question_content,
						null, false);
				holder = new ViewHolder();
				holder.image = (ImageView) view
						.findViewById(R.id.iv_commend_question_image);
				holder.text = (TextView) view
						.findViewById(R.id.tv_commend_question_text);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}
			holder.text.setText(list.get(position));
			// Single choice compares against the adapter-wide selectItem; multiple choice asks the
			// ListView which rows are checked.
			if (type.equals("0")) {
				if (position == selectItem) {
					holder.image.setImageResource(R.drawable.xuanzhong);
				} else {
					holder.image.setImageResource(R.drawable.weixuan);
				}
			} else {
				if (listView.isItemChecked(position)) {// listview item选中时的状态
						holder.image.setImageResource(R.drawable.xuanzhong);
				}else{
					holder.image.setImageResource(R.drawable.weixuan);
				}
			}
			return view;
		}

		class ViewHolder {
			ImageView image;
			TextView text;
		}
	}
}
