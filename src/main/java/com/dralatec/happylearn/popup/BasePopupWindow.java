/*
 * Wraps Android's PopupWindow around one root view and gives subclasses helpers to configure it
 * and to place it next to an anchor view on screen. A subclass passes its context to the
 * constructor, then supplies content either with setContentView(int), which inflates a layout, or
 * with build, which also sets back-key dismissal, size, touch flags and a background; getView then
 * finds children in that root. The show methods compute screen coordinates from the anchor's
 * getLocationOnScreen and do nothing while mRootView or the anchor is null. Static helpers report
 * whether a navigation bar is shown and its pixel height.
 */
package com.dralatec.happylearn.popup;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.PaintDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.dralatec.happylearn.R;

import java.lang.reflect.Method;

public class BasePopupWindow extends PopupWindow {
	private final static String TAG = "BasePopupWindow";
	/**
	 * Sentinels that build turns into WRAP_CONTENT or MATCH_PARENT; any other value, such as a
	 * pixel count, goes to setWidth or setHeight unchanged.
	 */
	public final static int LAYOUT_PARAMS_WRAP = -1 * 10;
	public final static int LAYOUT_PARAMS_MATCH = -1 * 20;
	protected View mRootView;
	protected Context mContext;

	protected void setContentView(int layoutResourceID) {
		// Inflating with a null parent means layout_* attributes on the layout's root are not
		// applied; storing the result in mRootView is what lets getView and the show methods work.
		mRootView = LayoutInflater.from(mContext).inflate(layoutResourceID, null);
		setContentView(mRootView);
	}

	public BasePopupWindow(Context context) {
		mContext = context;
	}

	/**
	 * animStyle 0 keeps the default animation; with a null rootView the content and size are left
	 * alone, but the touch, focus and background settings below still apply.
	 */
	public void build(View rootView, int animStyle, int widthParams, int heightParams) {
		if (animStyle != 0) {
			this.setAnimationStyle(animStyle);
		}
		if (rootView != null) {
			this.mRootView = rootView;
			// The root must be focusable in touch mode to receive key events, otherwise the
			// back-key listener below never fires.
			this.mRootView.setFocusableInTouchMode(true);
			this.mRootView.setFocusable(true);
			this.mRootView.setOnKeyListener(new View.OnKeyListener() {
				@Override
				public boolean onKey(View v, int keyCode, KeyEvent event) {
					if (keyCode == KeyEvent.KEYCODE_BACK) {
						BasePopupWindow.this.dismiss();
						return true;
					} else {
						return false;
					}
				}
			});
			setContentView(rootView);
			if (widthParams == LAYOUT_PARAMS_WRAP) {
				setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
			} else if (widthParams == LAYOUT_PARAMS_MATCH) {
				setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
			} else {
				setWidth(widthParams);
			}
			if (heightParams == LAYOUT_PARAMS_WRAP) {
				setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
			} else if (heightParams == LAYOUT_PARAMS_MATCH) {
				setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
			} else {
				setHeight(heightParams);
			}
		}
		setTouchable(true);
		setFocusable(true);
		setOutsideTouchable(true);
		// Fills the popup background with the login_btn color resource.
		PaintDrawable drawable = new PaintDrawable(mContext.getResources().getColor(R.color.login_btn));
		setBackgroundDrawable(drawable);
	}

	public void showBelow(View anchorView) {
		if (mRootView != null && anchorView != null) {
			showAsDropDown(anchorView);
		}
	}

	/**
	 * x is the anchor's right edge minus height, y is its bottom; e.g. anchor at (100, 200) sized
	 * 300x50 with height 120 gives (280, 250), so a popup 120 wide lines up with the anchor's
	 * right edge.
	 */
	public void showBelowRight(View anchorView, int height) {
		if (mRootView != null && anchorView != null) {
			int[] loc = new int[2];
			anchorView.getLocationOnScreen(loc);
			showAtLocation(anchorView, Gravity.NO_GRAVITY, loc[0] + anchorView.getWidth() - height, loc[1] + anchorView.getHeight());
		}
	}

	/**
	 * Only y moves: anchor top at 200 with height 80 places the popup at y 120, so a popup 80 tall
	 * ends at the anchor's top edge.
	 */
	public void showAbove(View anchorView, int height) {
		if (mRootView != null && anchorView != null) {
			int[] loc = new int[2];
			anchorView.getLocationOnScreen(loc);
			showAtLocation(anchorView, Gravity.NO_GRAVITY, loc[0], loc[1] - height);
		}
	}

	/**
	 * Places the popup width pixels left of the anchor at the same top; anchor x 100 with width 60
	 * gives x 40.
	 */
	public void showLeft(View anchorView, int width) {
		if (mRootView != null && anchorView != null) {
			int[] loc = new int[2];
			anchorView.getLocationOnScreen(loc);
			showAtLocation(anchorView, Gravity.NO_GRAVITY, loc[0] - width, loc[1]);
		}
	}

	/**
	 * Places the popup's left edge on the anchor's right edge, e.g. x 100 plus anchor width 300
	 * gives 400, same top.
	 */
	public void showRight(View anchorView) {
		if (mRootView != null && anchorView != null) {
			int[] loc = new int[2];
			anchorView.getLocationOnScreen(loc);
			showAtLocation(anchorView, Gravity.NO_GRAVITY, loc[0] + anchorView.getWidth(), loc[1]);
		}
	}

	/**
	 * Needs mRootView set first, else it throws a NullPointerException; the result is cast to
	 * whatever type the caller assigns it to.
	 */
	protected final <E extends View> E getView(int id) {
		return mRootView.findViewById(id);
	}

	/**
	 * Returns 0 when no bar is reported or the platform dimen resource is absent.
	 */
	public static int getNavigationBarHeight(Context context) {
		int result = 0;
		if (hasNavBar(context)) {
			Resources res = context.getResources();
			int resourceId = res.getIdentifier("navigation_bar_height", "dimen", "android");
			if (resourceId > 0) {
				result = res.getDimensionPixelSize(resourceId);
			}
		}
		return result;
	}

	/**
	 * The system config flag is used when present, and the qemu.hw.mainkeys property overrides it
	 * ("1" means no bar, "0" means bar); without the flag, a bar is assumed whenever the device
	 * has no permanent menu key.
	 */
	public static boolean hasNavBar(Context context) {
		Resources res = context.getResources();
		int resourceId = res.getIdentifier("config_showNavigationBar", "bool", "android");
		if (resourceId != 0) {
			boolean hasNav = res.getBoolean(resourceId);
			String sNavBarOverride = getNavBarOverride();
			if ("1".equals(sNavBarOverride)) {
				hasNav = false;
			} else if ("0".equals(sNavBarOverride)) {
				hasNav = true;
			}
			return hasNav;
		} else {
			return !ViewConfiguration.get(context).hasPermanentMenuKey();
		}
	}

	/**
	 * Reads a system property through reflection; returns null below KitKat or if any step throws.
	 */
	private static String getNavBarOverride() {
		String sNavBarOverride = null;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			try {
				Class c = Class.forName("android.os.SystemProperties");
				Method m = c.getDeclaredMethod("get", String.class);
				m.setAccessible(true);
				sNavBarOverride = (String) m.invoke(null, "qemu.hw.mainkeys");
			} catch (Throwable e) {
			}
		}
		return sNavBarOverride;
	}


}
