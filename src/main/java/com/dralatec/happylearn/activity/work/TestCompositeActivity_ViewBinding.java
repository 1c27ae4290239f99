/*
 * Looks up the views of a TestCompositeActivity layout inside a source view, stores them in the
 * activity's fields and sends clicks on six of them to the activity's single onClick method. The
 * constructor does all binding in one pass. It keeps the six clickable views in its own fields so
 * that unbind can later detach their listeners. unbind must follow the constructor and may run
 * only once, because it clears target and a second call finds it null and throws.
 */
package com.dralatec.happylearn.activity.work;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dralatec.happylearn.R;

public class TestCompositeActivity_ViewBinding<T extends TestCompositeActivity> implements Unbinder {
  /**
   * Set by the constructor and cleared at the end of unbind; a null value is how unbind detects
   * that it has already run.
   */
  protected T target;

  /**
   * This and the following View fields exist only so unbind can remove the click listeners it
   * installed; they are not exposed to the activity.
   */
  private View tvSelectView;

  private View top_topicView;

  private View next_topicView;

  private View tvRemoveView;

  private View ivVideoView;

  private View sfl_title_leftView;

  public TestCompositeActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // A required lookup fails with an exception if the id is absent from source or the view has a
    // different type; the quoted string names the field in that error message.
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    View view;
    // The view is found untyped and cast separately because the same View object is also stored
    // for unbind and given a listener, and the message mentions both the field and the onClick
    // method.
    view = Utils.findRequiredView(source, R.id.tv_select, "field 'tv_select' and method 'onClick'");
    target.tv_select = Utils.castView(view, R.id.tv_select, "field 'tv_select'", TextView.class);
    tvSelectView = view;
    // The debouncing listener ignores a click that comes too soon after one already handled, so a
    // quick double tap does not run onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every clickable view here calls the same target.onClick, so the activity must tell them
        // apart by the id of p0.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.top_topic, "field 'top_topic' and method 'onClick'");
    target.top_topic = Utils.castView(view, R.id.top_topic, "field 'top_topic'", TextView.class);
    top_topicView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.next_topic, "field 'next_topic' and method 'onClick'");
    target.next_topic = Utils.castView(view, R.id.next_topic, "field 'next_topic'", TextView.class);
    next_topicView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Display-only views get a typed field and no listener, so no View reference is kept for them.
    target.tv_specific_type = Utils.findRequiredViewAsType(source, R.id.tv_specific_type, "field 'tv_specific_type'", TextView.class);
    target.tv_subject_name = Utils.findRequiredViewAsType(source, R.id.tv_subject_name, "field 'tv_subject_name'", TextView.class);
    target.tv_current_count = Utils.findRequiredViewAsType(source, R.id.tv_current_count, "field 'tv_current_count'", TextView.class);
    target.tv_total_count = Utils.findRequiredViewAsType(source, R.id.tv_total_count, "field 'tv_total_count'", TextView.class);
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_remove, "field 'tv_remove' and method 'onClick'");
    target.tv_remove = Utils.castView(view, R.id.tv_remove, "field 'tv_remove'", TextView.class);
    tvRemoveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.ll_content = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'll_content'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_video, "field 'iv_video' and method 'onClick'");
    target.iv_video = Utils.castView(view, R.id.iv_video, "field 'iv_video'", ImageView.class);
    ivVideoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // This view only gets a click handler and sets no field on the activity, so unbind only
    // detaches its listener.
    view = Utils.findRequiredView(source, R.id.sfl_title_left, "method 'onClick'");
    sfl_title_leftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Copying target to a local lets the null check and the field clearing below use one snapshot.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the activity's fields drops its references to views of the bound layout.
    target.tv_title = null;
    target.tv_select = null;
    target.top_topic = null;
    target.next_topic = null;
    target.tv_specific_type = null;
    target.tv_subject_name = null;
    target.tv_current_count = null;
    target.tv_total_count = null;
    target.tv_time = null;
    target.tv_remove = null;
    target.ll_content = null;
    target.iv_video = null;

    // Each listener holds target through the anonymous class, so removing it breaks the link from
    // the view back to the activity.
    tvSelectView.setOnClickListener(null);
    tvSelectView = null;
    top_topicView.setOnClickListener(null);
    top_topicView = null;
    next_topicView.setOnClickListener(null);
    next_topicView = null;
    tvRemoveView.setOnClickListener(null);
    tvRemoveView = null;
    ivVideoView.setOnClickListener(null);
    ivVideoView = null;
    sfl_title_leftView.setOnClickListener(null);
    sfl_title_leftView = null;

    // Cleared last, so a second unbind call throws at the check above instead of touching nulled
    // views.
    this.target = null;
  }
}
