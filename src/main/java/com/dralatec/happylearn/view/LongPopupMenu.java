/*
 * Wraps a PopupWindow that holds one tappable button with top and bottom arrow images, shown
 * either at a point over a ListView or centered above a view. Each showMenu overload first
 * measures the content at its natural size so it can center the popup and choose a vertical
 * offset. A tap on the button reports the position last stored by showMenu(View, int) to the
 * registered listener, and popupDismiss closes the window.
 */
package com.dralatec.happylearn.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dralatec.happylearn.R;

public class LongPopupMenu {
	private Context mContext;
	private PopupWindow mPopupWindow;
	private View contentView;
	private TextView popup_button;
	private ImageView popup_arrow_top,popup_arrow_bottom;
	private onPopupClickListener onPopupClickListener;
	/**
	 * Row position handed to the listener. It stays 0 until showMenu(View, int) sets it, and the
	 * ListView overload never changes it.
	 */
	private int position;
	
	public LongPopupMenu(Context context){
		this.mContext=context;
		createMenu();
	}
	
	private void createMenu(){
		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		contentView = inflater.inflate(R.layout.popupwindow_long,null);
		mPopupWindow = new PopupWindow(contentView,LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		mPopupWindow.setFocusable(true);
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		
		popup_button=contentView.findViewById(R.id.popup_button);
		popup_arrow_top=contentView.findViewById(R.id.popup_arrow_top);
		popup_arrow_bottom=contentView.findViewById(R.id.popup_arrow_bottom);

		popup_button.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(onPopupClickListener!=null){
					onPopupClickListener.popupClick(v,position);
				}
			}
		});
	}
	
	public void showMenu(ListView view,int x,int y){
		// Unspecified specs yield the content's natural size, which the placement math below needs
		// before the window is ever shown.
		int widthSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		int heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		contentView.measure(widthSpec, heightSpec);
		int contentHeight = contentView.getMeasuredHeight();
		// not enough room above the touch point: show the menu below it
		if(y < contentHeight){
			popup_arrow_top.setVisibility(View.INVISIBLE);
			popup_arrow_bottom.setVisibility(View.VISIBLE);
			mPopupWindow.setAnimationStyle(R.style.popwin_anim_style_top);
			// Centers the popup on x. For a 200 px wide menu at x = 300, the left edge lands at
			// 200 and the top edge at the touch point.
			mPopupWindow.showAtLocation(view, Gravity.LEFT | Gravity.TOP, x-contentView.getMeasuredWidth()/2, y);
		}else{
			popup_arrow_top.setVisibility(View.VISIBLE);
			popup_arrow_bottom.setVisibility(View.INVISIBLE);
			mPopupWindow.setAnimationStyle(R.style.popwin_anim_style_bottom);
			// Places the bottom edge on the touch point: with an 80 px tall menu at y = 500, the
			// top lands at 420.
			mPopupWindow.showAtLocation(view, Gravity.LEFT | Gravity.TOP, x-contentView.getMeasuredWidth()/2, y-contentView.getMeasuredHeight());
		}
	}
	
	public void showMenu(View view,int position){
		this.position=position;
		int widthSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		int heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		contentView.measure(widthSpec, heightSpec);
		
		popup_arrow_top.setVisibility(View.VISIBLE);
		popup_arrow_bottom.setVisibility(View.INVISIBLE);
		mPopupWindow.setAnimationStyle(R.style.popwin_anim_style_bottom);
		// Centers the menu over the view, with its bottom 2 px above the view's top. For a 400x100
		// view and a 160x60 menu, xoff = 200 - 80 = 120 and yoff = -(100 + 60 + 2) = -162.
		mPopupWindow.showAsDropDown(view, view.getWidth()/2-contentView.getMeasuredWidth()/2, -(view.getHeight()+contentView.getMeasuredHeight()+2));
		
	}
	
	public void setOnPopupClickListener(onPopupClickListener onPopupClickListener){
		this.onPopupClickListener=onPopupClickListener;
	}
	
	public interface onPopupClickListener{
		public void popupClick(View v,int position);
	}
	
	public void popupDismiss(){
		mPopupWindow.dismiss();
	}
}
