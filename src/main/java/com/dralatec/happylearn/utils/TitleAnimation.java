/*
 * Builds show and dismiss animations for one view from translation, alpha and scale animators.
 * They are gathered into two lists, and two AnimatorSets play each list together. Set the view
 * first, then add animators, then call onShowing. onShowing makes the view visible, plays the show
 * set and reports its end to the listener. If setAutoDismiss was called, it also starts a timer
 * whose finish calls onDismiss. onDismiss hides the view after the dismiss set, or at once when
 * that set has no animators, and onCancel stops the timer.
 */
package com.dralatec.happylearn.utils;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.CountDownTimer;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class TitleAnimation {
	public static final int DIRECTION_X = 0;
	public static final int DIRECTION_Y = 1;
	private AnimatorSet animatorSetForShow;
	private AnimatorSet animatorSetForDismiss;
	private List<Animator> objectAnimatorsForShow;
	private List<Animator> objectAnimatorsForDismiss;

	private View view;
	/**
	 * isAuto and count are set together by setAutoDismiss. onShowing starts the timer only when
	 * both are set.
	 */
	private boolean isAuto = false;
	private CountTimer count;
	private OnAnimatorListener onAnimatorListener;

	public TitleAnimation() {
		super();
		animatorSetForShow = new AnimatorSet();
		animatorSetForDismiss = new AnimatorSet();
		objectAnimatorsForShow = new ArrayList<Animator>();
		objectAnimatorsForDismiss = new ArrayList<Animator>();
	}

	public TitleAnimation(View view) {
		super();
		this.view = view;
		animatorSetForShow = new AnimatorSet();
		animatorSetForDismiss = new AnimatorSet();
		objectAnimatorsForShow = new ArrayList<Animator>();
		objectAnimatorsForDismiss = new ArrayList<Animator>();
	}

	/**
	 * 动画监听器
	 * @param listener
     */
	public void setOnAnimatorListener(OnAnimatorListener listener){
		this.onAnimatorListener = listener;
	}

	/**
	 * 动画开始显示组件
	 */
	public void onShowing() {
		// With no show animators, onShowing does nothing at all, and the view's visibility is left
		// as it was.
		if (animatorSetForShow == null || objectAnimatorsForShow == null
				|| objectAnimatorsForShow.size() <= 0) {
			return;
		}
		// The view must be set by now, or this throws a NullPointerException. It is made visible
		// before starting so the animation can be seen.
		view.setVisibility(View.VISIBLE);
		// All collected show animators start at the same moment. The set ends when the longest one
		// finishes.
		animatorSetForShow.playTogether(objectAnimatorsForShow);
		// Clearing listeners from an earlier onShowing keeps the end callback to one call per run.
		animatorSetForShow.removeAllListeners();
		animatorSetForShow.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {

			}

			@Override
			public void onAnimationEnd(Animator animation) {
				if(onAnimatorListener!=null){
					onAnimatorListener.onAnimationEnd();
				}
			}

			@Override
			public void onAnimationCancel(Animator animation) {

			}

			@Override
			public void onAnimationRepeat(Animator animation) {

			}
		});
		animatorSetForShow.start();
		// The timer starts with the show animation, so the auto-dismiss delay counts from the
		// start of showing, not its end.
		if (isAuto && count != null) {
			count.start();
		}
	}

	/**
	 * 取消动画的定时开关，一般用作组件点击事件
	 */
	public void onCancel() {
		if (count != null) {
			count.cancel();
		}
	}

	/**
	 * 播放消失动画，结束后隐藏组件；没有消失动画时直接隐藏
	 */
	public void onDismiss() {
		// A dismiss that is already running is left alone, so a second call, from the timer or a
		// click, does not restart it.
		if(animatorSetForDismiss.isRunning()){
			return;
		}
		if (animatorSetForDismiss == null || objectAnimatorsForDismiss == null
				|| objectAnimatorsForDismiss.size() <= 0) {
			// With no dismiss animators, the view is hidden at once with GONE, which also gives up
			// its layout space.
			view.setVisibility(View.GONE);
			return;
		}
		animatorSetForDismiss.playTogether(objectAnimatorsForDismiss);
		animatorSetForDismiss.start();
		animatorSetForDismiss.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {

			}

			@Override
			public void onAnimationEnd(Animator animation) {
				// The view is hidden only after the dismiss set ends, so it stays visible while it
				// animates out.
				view.setVisibility(View.GONE);
			}

			@Override
			public void onAnimationCancel(Animator animation) {

			}

			@Override
			public void onAnimationRepeat(Animator animation) {

			}
		});
	}

	/**
	 * 设置自动消失的时间
	 * @param duration
	 */
	public void setAutoDismiss(long duration) {
		// The 1000 ms interval only paces the empty ticks, and onFinish fires after duration ms.
		// Calling this again replaces the stored timer, so onCancel reaches only the newest one.
		count = new CountTimer(duration, 1000);
		isAuto = true;
	}

	/**
	 * 定时器
	 * 时间完成后调用自动消失动画的方法
	 */
	private class CountTimer extends CountDownTimer {

		public CountTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onTick(long l) {

		}

		@Override
		public void onFinish() {
			// On expiry this takes the same path as a manual dismiss, so it is skipped if a
			// dismiss is already running.
			onDismiss();
		}
	}

	/**
	 * 需要改变的组件
	 * @param view
     */
	public void setView(View view) {
		// Animators already created keep their old target, so call this before adding animators.
		this.view = view;
	}

	/**
	 * 为显示动画添加位移动画
	 * @param direction 方向
     * @param duration 持续时间
     * @param values 动画的取值
	 */
	public void setAnimationTranslation(int direction,int duration, float... values) {
		setAnimationTranslation(true,direction,duration,values);

	}

	/**
	 *
	 * @param isShow 是否添加到显示动画组中，false则添加到消失动画组中
	 * @param direction 方向
	 * @param duration 持续时间
	 * @param values
     */
	private void setAnimationTranslation(boolean isShow,int direction, int duration, float... values) {
		// Any value other than the two constants falls back to 0, which is DIRECTION_X. For
		// example, direction 5 animates translationX.
		if(direction != DIRECTION_X && direction != DIRECTION_Y){
			direction = 0;
		}
		String animationName = "";
		switch (direction) {
			//向x轴方向的动画
			case DIRECTION_X:
				animationName = "translationX";
				break;
			//向y轴方向的动画
			case DIRECTION_Y:
				animationName = "translationY";
				break;
		}

		// One value animates from the property's current value to that value. Two or more values
		// become explicit keyframes.
		ObjectAnimator translationXAnimator = ObjectAnimator.ofFloat(view,
				animationName, values).setDuration(duration);
		if(isShow){
			objectAnimatorsForShow.add(translationXAnimator);
		}else{
			objectAnimatorsForDismiss.add(translationXAnimator);
		}
	}

	/**
	 * 为显示动画添加透明动画
	 * @param duration 持续时间
	 * @param values 动画的取值
     */
	public void setAnimationAlpha(int duration,float... values){
		setAnimationAlpha(true,duration,values);
	}

	private void setAnimationAlpha(boolean isShow,int duration,float... values){
		// Alpha values run from 0 (transparent) to 1 (opaque). For example, 0f, 1f fades the view
		// in.
		ObjectAnimator translationXAnimator = ObjectAnimator.ofFloat(view,
				"alpha", values).setDuration(duration);
		if(isShow){
			objectAnimatorsForShow.add(translationXAnimator);
		}else{
			objectAnimatorsForDismiss.add(translationXAnimator);
		}
	}

	/**
	 * 为显示动画添加缩放动画
	 * @param duration 持续时间
	 * @param values 动画的取值
     */
	public void setAnimationScale(int duration,float... values){
		setAnimationScale(true,duration,values);
	}

	private void setAnimationScale(boolean isShow,int duration,float... values){
		// The same values and duration go to scaleX and scaleY, so the view scales evenly. This
		// adds two animators to the list.
		ObjectAnimator translationXAnimator = ObjectAnimator.ofFloat(view,
				"scaleX", values).setDuration(duration);
		ObjectAnimator translationYAnimator = ObjectAnimator.ofFloat(view,
				"scaleY", values).setDuration(duration);
		if(isShow){
			objectAnimatorsForShow.add(translationXAnimator);
			objectAnimatorsForShow.add(translationYAnimator);
		}else{
			objectAnimatorsForDismiss.add(translationXAnimator);
			objectAnimatorsForDismiss.add(translationYAnimator);
		}
	}


	/**
	 * 动画监听器
	 */
	public interface OnAnimatorListener{
		/**
		 * This is called only when the show set ends; dismiss sends no callback.
		 */
		void onAnimationEnd();
	}
}
