/*
 * Dialog base using the commonDialog style by default that sets its content and window geometry in
 * one step. Every constructor except the context-only one reaches init, filling in center gravity,
 * the dialog_anim_style animation or sizes derived from the display width and height. The
 * context-only constructor sets up nothing, leaving content and size to a setWindow overload
 * called later. init and each setWindow end by writing gravity, width, height and animation into
 * the window's layout parameters.
 */
package com.dralatec.happylearn.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.dralatec.happylearn.R;

public class CommonDialog extends Dialog{
	protected Context mContext;

	/**
	 * Sets only the context and style; content and size must then come from a setWindow overload.
	 */
	public CommonDialog(Context mContext) {
		super(mContext,R.style.commonDialog);
		this.mContext = mContext;
	}
	
	public CommonDialog(Context mContext, View view, int width, int height) {
		this(mContext, view, android.view.Gravity.CENTER, width, height);
	}

	public CommonDialog(Context mContext, View view, int gravity, int width, int height) {
		this(mContext, view, gravity, width, height, R.style.dialog_anim_style);
	}

	public CommonDialog(Context mContext, View view, int gravity, int width, int height, int animation) {
		this(mContext, R.style.commonDialog, view, gravity, width, height, animation);
	}

	public CommonDialog(Context mContext, int style, View view, int gravity, int width, int height, int animation) {
		super(mContext, style);
		this.mContext = mContext;
		init(view, gravity, width, height, animation);
	}

	public CommonDialog(Context mContext, int style, int viewId, int gravity, int width, int height, int animation) {
		super(mContext, style);
		this.mContext = mContext;
		init(viewId, gravity, width, height, animation);
	}

	/**
	 * Sizes the dialog as fractions of the display, centered: e.g. 0.8 and 0.5 on a 1080×1920
	 * display give 864 by 960 pixels. The int casts truncate, so fractional pixels are dropped.
	 */
	public CommonDialog(Context context,int style,double width_per,double height_per,View view){
		super(context ,style);
		this.mContext = context;
		WindowManager manager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
		int width = manager.getDefaultDisplay().getWidth();
		int heigth = manager.getDefaultDisplay().getHeight();
		init(view, Gravity.CENTER, (int)(width * width_per), (int)(heigth * height_per), R.style.dialog_anim_style);
	}

	/**
	 * Only the width is a fraction of the display; the height follows the content.
	 */
	public CommonDialog(Context mContext, int style, View view, double width_per, int gravity, int animation) {
		super(mContext, style);
		this.mContext = mContext;
		WindowManager manager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
		int width = manager.getDefaultDisplay().getWidth();
		init(view, gravity, (int) (width * width_per), WindowManager.LayoutParams.WRAP_CONTENT, animation);
	}
	
	public CommonDialog(Context context, View contentView) {
		this(context, R.style.commonDialog, contentView);
	}

	/**
	 * Centered at 85% of the display width, e.g. 918 pixels on a 1080-pixel display, with content
	 * height.
	 */
	public CommonDialog(Context context, int style, View contentView) {
		super(context, style);
		this.mContext = context;
		WindowManager manager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
		int width = manager.getDefaultDisplay().getWidth();
		init(contentView, Gravity.CENTER, (int) (width * 0.85), WindowManager.LayoutParams.WRAP_CONTENT, R.style.dialog_anim_style);
	}
	
	/**
	 * Content is set first, then the edited layout parameters take effect through setAttributes.
	 */
	private void init(View view, int gravity, int width, int height, int animation){
		setContentView(view);
	    Window window = getWindow();
	    WindowManager.LayoutParams params = window.getAttributes();
	    params.gravity = gravity;//对话框停止位置
	    params.width = width;//对话框宽度
	    params.height = height;//对话框高度
	    window.setWindowAnimations(animation);//添加动画
	    window.setAttributes(params);
	}

	/**
	 * Same as the View version, but the content comes from a layout resource ID.
	 */
	private void init(int viewId, int gravity, int width, int height, int animation){
		setContentView(viewId);
	    Window window = getWindow();
	    WindowManager.LayoutParams params = window.getAttributes();
	    params.gravity = gravity;//对话框停止位置
	    params.width = width;//对话框宽度
	    params.height = height;//对话框高度
	    window.setWindowAnimations(animation);//添加动画
	    window.setAttributes(params);
	}
	
	public void setWindow(int layoutId){
		View view = View.inflate(mContext, layoutId, null);
		setWindow(view);
	}
	
	/**
	 * Replaces the content and resets the window to centered, 85% of display width, content height
	 * and the standard dialog animation, whatever the constructor had set.
	 */
	public void setWindow(View contentView) {
		setContentView(contentView);

		Window window = getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();

		WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
		int width = wm.getDefaultDisplay().getWidth();
		lp.width = (int) (width * 0.85);
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		lp.gravity = Gravity.CENTER;
		window.setWindowAnimations(R.style.dialog_anim_style);
		window.setAttributes(lp);
	}
	
	public void setWindow(View contentView, int width, int height){
		setWindow(contentView, width, height, Gravity.CENTER);
	}
	
	/**
	 * Takes pixel sizes or WindowManager.LayoutParams constants such as WRAP_CONTENT; the
	 * animation here is always dialog_anim_style, whichever one a constructor gave.
	 */
	public void setWindow(View contentView, int width, int height, int gravity){
		setContentView(contentView);
		
		Window window = getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = width;
		lp.height = height;
		lp.gravity = gravity;
		window.setWindowAnimations(R.style.dialog_anim_style);
		window.setAttributes(lp);
	}

	public void setWindow(int layoutRes, int width, int height, int gravity){
		View view = View.inflate(mContext, layoutRes, null);
		setWindow(view, width, height, gravity);
	}
}
