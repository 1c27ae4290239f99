/*
 * Drop-down list of school departments built on PopupWindow, one row per MemberBean, which tracks
 * the selected department code. setData stores and reorders the list, restores the selection from
 * the cached grade value, installs the adapter and reports the restored key and label to the
 * listener. Tapping a row updates the selection, reports it the same way and closes the popup.
 * setData fires the listener at once, so the listener must be registered before setData for the
 * initial value to reach it.
 */
package com.dralatec.happylearn.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dralatec.happylearn.R;
import com.dralatec.happylearn.constant.Constants;
import com.dralatec.happylearn.model.bean.MemberBean;
import com.dralatec.happylearn.utils.ACache;
import com.dralatec.happylearn.utils.ListUtil;

import java.util.List;

public class GradePopupMenu extends PopupWindow{
	private Context mContext;
	private ListView lv_grade;
	private MyAdapter adapter;
	private List<MemberBean> gradeDatas;
	/**
	 * Department code of the selected row. The adapter highlights every row whose code equals it,
	 * so rows sharing a code highlight together.
	 */
	private int currentSelected;
	private OnPopupItemClickListener onPopupItemClickListener;
	
	public GradePopupMenu(Context context){
		this.mContext=context;
		initView();
	}
	
	private void initView(){
		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.popup_grade_list,null);
		this.setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
		this.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
		this.setContentView(view);
		this.setFocusable(true);
		this.setOutsideTouchable(true);
		// A non-null background lets PopupWindow close on outside touches and the back key on
		// older platform versions.
		this.setBackgroundDrawable(new BitmapDrawable());
		lv_grade = view.findViewById(R.id.lv_grade);
		lv_grade.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				// The row position indexes gradeDatas directly, since the adapter reads straight
				// from that list.
				MemberBean data=adapter.getItem(position);
				currentSelected=data.getGradeDept();
				// Redraws the rows so the highlight moves to the tapped row before the popup
				// closes.
				adapter.notifyDataSetChanged();
				if(onPopupItemClickListener!=null){
					onPopupItemClickListener.onItemClick(String.valueOf(data.getGradeDept()), getGradeStr(data));
				}
				dismiss();
			}
		});
		
	}
	
	/**
	 * The list is kept by reference, so the reorder below also changes the caller's list. If no
	 * code matches the cached grade, the listener gets an empty key and an empty label. If several
	 * match, the last one wins.
	 */
	public void setData(List<MemberBean> gradeDatas){
		this.gradeDatas = gradeDatas;
		String grade = ACache.get().getAsString(Constants.GRADEDEPT);
		String resultLabel="",resultKey="";
		if(!ListUtil.isEmpty(this.gradeDatas)){
			// move the primary school department (4) to the top of the list
			if(gradeDatas.size() > 1)
				for(MemberBean lu:gradeDatas){
					if(lu.getGradeDept()==4)
					{
						this.gradeDatas.remove(lu);
						this.gradeDatas.add(0, lu);
						// Stops iterating right after the list is changed, which would otherwise
						// make the for-each loop throw ConcurrentModificationException.
						break;
					}
				}
			for(MemberBean data:gradeDatas){
				String key=String.valueOf(data.getGradeDept());
				if(key.equals(grade)){
					resultLabel=getGradeStr(data);
					currentSelected=data.getGradeDept();
					resultKey=key;
				}
			}
			// An empty or null list skips adapter creation, so the ListView keeps whatever adapter
			// it had before.
			adapter = new MyAdapter();
			lv_grade.setAdapter(adapter);
		}
		if(onPopupItemClickListener!=null){
			onPopupItemClickListener.onItemClick(resultKey, resultLabel);
		}
	}
	
	class MyAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return gradeDatas.size();
		}

		@Override
		public MemberBean getItem(int position) {
			return gradeDatas.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v= convertView;
			if(v==null){
				v=LayoutInflater.from(mContext).inflate(R.layout.popup_grade_list_item, null);
			}
			TextView textView =v.findViewById(R.id.tv_item);
			MemberBean data=getItem(position);
			// Picks a background by row position so the list's ends get their own shapes. With
			// three rows, row 0 gets selector 1, row 1 gets selector 2 and row 2 gets selector 3;
			// a lone row gets selector 0.
			if(getCount()==1){
				textView.setBackgroundResource(R.drawable.item_selector_0);
			}else{
				if(position==0){
					textView.setBackgroundResource(R.drawable.item_selector_1);
				}else if(position==(getCount()-1)){
					textView.setBackgroundResource(R.drawable.item_selector_3);
				}else{
					textView.setBackgroundResource(R.drawable.item_selector_2);
				}
			}
			textView.setSelected(currentSelected==data.getGradeDept()?true:false);
			textView.setText(getGradeStr(data));
			return v;
		}
		
	}

	public void setOnPopupItemClickListener(OnPopupItemClickListener onPopupItemClickListener) {
		this.onPopupItemClickListener = onPopupItemClickListener;
	}


	public void showMenu(View anchor){
		// Shifts the popup left of the anchor by the anchor's width plus 50 px. For a 100 px wide
		// anchor, the popup's left edge sits 150 px left of the anchor's left edge, directly below
		// it.
		showAsDropDown(anchor,-(anchor.getWidth()+50),0);
	}
	
	public interface OnPopupItemClickListener{
		public void onItemClick(String key, String value);
	}

	/**
	 * Maps department codes 4, 1, 2 and 3 to their Chinese labels; any other code yields an empty
	 * string.
	 */
	private String getGradeStr(MemberBean data){
		String gradeStr ="";
		switch (data.getGradeDept()) {
			case 4:
				gradeStr = "小学部";
				break;
			case 1:
				gradeStr = "初中部";
				break;
			case 2:
				gradeStr = "高中部";
				break;
			case 3:
				gradeStr = "大学部";
				break;
		}

		return gradeStr;
	}
}
