/*
 * Looks up the activity's views by id in the source view and assigns them to its fields, wiring
 * each clickable view to target.onClick through a debouncing listener. The constructor binds and
 * unbind reverses it: it clears the fields, removes the listeners and drops the target. Clickable
 * views are also kept in private fields so that unbind can detach their listeners later.
 */
package com.dralatec.happylearn.activity.work;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dralatec.happylearn.R;

public class TaskWorkActivity_ViewBinding<T extends TaskWorkActivity> implements Unbinder {
  /**
   * Set to null by unbind; a null value marks the binding as already cleared.
   */
  protected T target;

  /**
   * These references exist only for the clickable views, so their listeners can be removed on
   * unbind.
   */
  private View viewIvShare;

  private View viewLlTask;

  private View viewTvNext;

  private View viewBtDdAn;

  private View viewIvBack;

  private View viewLlSelection;

  public TaskWorkActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws with the given description when the id is missing from the layout,
    // and castView checks that the view has the expected type.
    view = Utils.findRequiredView(source, R.id.iv_share, "field 'mIvShare' and method 'onClick'");
    target.mIvShare = Utils.castView(view, R.id.iv_share, "field 'mIvShare'", ImageView.class);
    viewIvShare = view;
    // ButterKnife's debouncing listener filters rapid repeated clicks before doClick forwards the
    // click to the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.iv_video = Utils.findRequiredViewAsType(source, R.id.iv_video, "field 'iv_video'", ImageView.class);
    target.mTvtitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvtitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_task, "field 'mLlTask' and method 'onClick'");
    target.mLlTask = Utils.castView(view, R.id.ll_task, "field 'mLlTask'", LinearLayout.class);
    viewLlTask = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mLlComplate = Utils.findRequiredViewAsType(source, R.id.ll_complate, "field 'mLlComplate'", LinearLayout.class);
    target.mLlLineMain = Utils.findRequiredViewAsType(source, R.id.ll_line_main, "field 'mLlLineMain'", LinearLayout.class);
    // The task content container is bound with the LinearLayout type, matching the field
    // mFlFragMain, into which the helper views are added.
    target.mFlFragMain = Utils.findRequiredViewAsType(source, R.id.frame_home_activity_container, "field 'mFlFragMain'", LinearLayout.class);
    target.mIvSelection = Utils.findRequiredViewAsType(source, R.id.iv_selection, "field 'mIvSelection'", ImageView.class);
    target.mTvSelection = Utils.findRequiredViewAsType(source, R.id.tv_seletction, "field 'mTvSelection'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_next, "field 'mTvNext' and method 'onClick'");
    target.mTvNext = Utils.castView(view, R.id.tv_next, "field 'mTvNext'", TextView.class);
    viewTvNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.ll_title_bar = Utils.findRequiredViewAsType(source, R.id.ll_title_bar, "field 'll_title_bar'", LinearLayout.class);
    target.rl_ts_layout = Utils.findRequiredViewAsType(source, R.id.rl_ts_layout, "field 'rl_ts_layout'", RelativeLayout.class);
    target.iv_dd_ts = Utils.findRequiredViewAsType(source, R.id.iv_dd_ts, "field 'iv_dd_ts'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.bt_dd_an, "field 'bt_dd_an' and method 'onClick'");
    target.bt_dd_an = Utils.castView(view, R.id.bt_dd_an, "field 'bt_dd_an'", Button.class);
    viewBtDdAn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Back and favourite views get only a click listener and no field, since the activity never
    // reads them.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    viewIvBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_selection, "method 'onClick'");
    viewLlSelection = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind call fails fast here instead of dereferencing cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mIvShare = null;
    target.iv_video = null;
    target.mTvtitle = null;
    target.mLlTask = null;
    target.mLlComplate = null;
    target.mLlLineMain = null;
    target.mFlFragMain = null;
    target.mIvSelection = null;
    target.mTvSelection = null;
    target.mTvNext = null;
    target.ll_title_bar = null;
    target.rl_ts_layout = null;
    target.iv_dd_ts = null;
    target.bt_dd_an = null;

    // Removing the listeners stops the views from holding the anonymous listeners, which reference
    // the activity.
    viewIvShare.setOnClickListener(null);
    viewIvShare = null;
    viewLlTask.setOnClickListener(null);
    viewLlTask = null;
    viewTvNext.setOnClickListener(null);
    viewTvNext = null;
    viewBtDdAn.setOnClickListener(null);
    viewBtDdAn = null;
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewLlSelection.setOnClickListener(null);
    viewLlSelection = null;

    this.target = null;
  }
}
