/*
 * Places a caller-supplied view inside a fixed dialog layout made of a background and a content
 * container; every constructor applies the PopupDialog style. build must run after construction to
 * insert the view and, optionally, to make background taps dismiss. show and dismiss slide the
 * container and fade the background, and dismiss holds back the real close until the slide ends.
 * dismissR closes at once.
 */
package com.dralatec.happylearn.popup;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

import com.dralatec.happylearn.R;

public class PopUpDialog extends Dialog {

  private static final int ANIM_DURATION = 500;
  /**
   * Vertical offset in pixels (ABSOLUTE) that the container slides from on show and back to on
   * dismiss. At 0, show skips its animation, but dismiss still runs a 500 ms slide over no
   * distance before it closes.
   */
  private int translateDistance = 0;

  public PopUpDialog(Context context) {
    super(context, R.style.PopupDialog);
    init();
  }

  public PopUpDialog(Context context, int themeResId) {
    super(context, R.style.PopupDialog);
    init();
  }

  protected PopUpDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
    super(context, R.style.PopupDialog);
    init();
  }

  private void init(){
    setContentView(R.layout.dialog_popup);
  }

  public void build(View view){
    this.build(view, false);
  }

  /**
   * Each call adds the view to the container again; a null view adds nothing.
   */
  public void build(View view, boolean doCancle){
    if(doCancle){
      setOnClickCancle();
    }
    FrameLayout container=findViewById(R.id.pop_dialog_container);

    // Gives the container its own handler, so taps on the content are consumed there instead of
    // reaching views under it.
    container.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // do nothing
      }
    });
    if(view != null){
      container.addView(view);
    }
  }

  private void setOnClickCancle(){
    findViewById(R.id.pop_dialog_bg).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        dismiss();
      }
    });
  }

  /**
   * A missing layout counts as having no animation.
   */
  private boolean hasAnim(FrameLayout layout){
    if(layout == null){
      return false;
    }
    return layout.getAnimation() != null;
  }

  private void clearAnim(){
    FrameLayout layout=findViewById(R.id.pop_dialog_container);
    if(layout != null){
      layout.clearAnimation();
    }
  }

  /**
   * Slides the container from translateDistance down to its place while the background fades in,
   * both over 500 ms. Nothing starts if the container already has an animation.
   */
  private void startAnim(){
    FrameLayout layout=findViewById(R.id.pop_dialog_container);
    if(!hasAnim(layout)) {
      //content
      {
        TranslateAnimation translateAnimation = new TranslateAnimation(
            Animation.ABSOLUTE,
            0f,
            Animation.ABSOLUTE,
            0f,
            Animation.ABSOLUTE,
            translateDistance,
            Animation.ABSOLUTE,
            0f);
        translateAnimation.setDuration(ANIM_DURATION);
        layout.startAnimation(translateAnimation);
      }
      //alpha
      {
        AlphaAnimation alphaAnimation = new AlphaAnimation(0f, 1f);
        alphaAnimation.setDuration(ANIM_DURATION);
        findViewById(R.id.pop_dialog_bg).startAnimation(alphaAnimation);
      }
    }
  }

  private void endAnim(){
    final FrameLayout layout=findViewById(R.id.pop_dialog_container);
    if(!hasAnim(layout)) {
      //content
      {
        TranslateAnimation translateAnimation = new TranslateAnimation(
            Animation.ABSOLUTE,
            0f,
            Animation.ABSOLUTE,
            0f,
            Animation.ABSOLUTE,
            0f,
            Animation.ABSOLUTE,
            translateDistance);
        translateAnimation.setDuration(ANIM_DURATION);
        // Only the end of the slide closes the window. Calling super.dismiss goes around the
        // overridden dismiss, which would otherwise run endAnim again.
        translateAnimation.setAnimationListener(new Animation.AnimationListener(){

          @Override
          public void onAnimationStart(Animation animation) {

          }

          @Override
          public void onAnimationEnd(Animation animation) {
            PopUpDialog.super.dismiss();
          }

          @Override
          public void onAnimationRepeat(Animation animation) {

          }
        });
        layout.startAnimation(translateAnimation);
      }
      //alpha
      {
        AlphaAnimation alphaAnimation = new AlphaAnimation(1f, 0f);
        alphaAnimation.setDuration(ANIM_DURATION);
        findViewById(R.id.pop_dialog_bg).startAnimation(alphaAnimation);
      }
    }
  }

  @Override
  public void show() {
    super.show();
    if(translateDistance != 0) {
      startAnim();
    }
  }

  @Override
  public void dismiss() {

    // Closing goes through the animation; the window closes when the animation ends. A hidden
    // dialog or a host that is stopped, finishing or destroyed draws no more frames, so the
    // animation would never end: it closes at once.
    View layout = findViewById(R.id.pop_dialog_container);
    Context host = ((ContextWrapper) getContext()).getBaseContext();
    if (!layout.isShown() || layout.getWindowVisibility() != View.VISIBLE
        || host instanceof Activity && (((Activity) host).isFinishing() || ((Activity) host).isDestroyed())) {
      dismissR();
      return;
    }
    endAnim();
  }

  /**
   * Clears the animation first, so the container keeps none for hasAnim to find when the dialog is
   * shown again.
   */
  public void dismissR(){
    clearAnim();
    super.dismiss();
  }
}
