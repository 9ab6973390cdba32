/*
 * Connects AddTraceabilityCodeActivity to its layout: the constructor finds the backgrounds, three
 * lists and two labels by id and stores them in the activity, then routes clicks from seven views
 * to the activity's one OnClick method. The clickable views are kept here only so unbind can
 * detach their listeners. unbind clears the activity's view fields and listeners once and throws
 * if called again.
 */
package com.syderix.manage.ui.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syderix.manage.R;

public class AddTraceabilityCodeActivity_ViewBinding implements Unbinder {
  private AddTraceabilityCodeActivity target;

  /**
   * These fields exist so unbind can reach each clicked view; the activity holds no field for any
   * of them.
   */
  private View viewClickKd;

  private View viewClickTp;

  private View viewClickSx;

  private View viewClickJx;

  private View viewClickCode;

  private View viewClickCount;

  private View viewClickSave;

  public AddTraceabilityCodeActivity_ViewBinding(AddTraceabilityCodeActivity target) {
    // Uses the window decor view, so the activity's content view must be set before this
    // constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  public AddTraceabilityCodeActivity_ViewBinding(final AddTraceabilityCodeActivity target,
      View source) {
    this.target = target;

    View view;
    // A missing id or a view of another class throws here; the quoted text is the field name used
    // in that message.
    target.flContentBg = Utils.findRequiredViewAsType(source, R.id.view_content_bg, "field 'flContentBg'", FrameLayout.class);
    target.rlvContent = Utils.findRequiredViewAsType(source, R.id.rlv_content, "field 'rlvContent'", RecyclerView.class);
    target.flBoxCodeBg = Utils.findRequiredViewAsType(source, R.id.view_boxCode_bg, "field 'flBoxCodeBg'", FrameLayout.class);
    target.rlvBoxCode = Utils.findRequiredViewAsType(source, R.id.rlv_boxCode, "field 'rlvBoxCode'", RecyclerView.class);
    target.flOddNumberBg = Utils.findRequiredViewAsType(source, R.id.view_oddNumber_bg, "field 'flOddNumberBg'", FrameLayout.class);
    target.rlvOddNumber = Utils.findRequiredViewAsType(source, R.id.rlv_oddNumber, "field 'rlvOddNumber'", RecyclerView.class);
    target.tvLogisticsName = Utils.findRequiredViewAsType(source, R.id.tv_logisticsName, "field 'tvLogisticsName'", TextView.class);
    target.tvCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tvCount'", TextView.class);
    // Every click below goes to the same OnClick, so that method has to branch on the clicked
    // view's id; the debouncing listener also drops a rapid repeat click.
    view = Utils.findRequiredView(source, R.id.tv_click_kd, "method 'OnClick'");
    viewClickKd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_click_tp, "method 'OnClick'");
    viewClickTp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_click_sx, "method 'OnClick'");
    viewClickSx = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_click_jx, "method 'OnClick'");
    viewClickJx = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    // The id here is tv_Click_Code with capital letters, unlike its neighbours; it must match the
    // layout id exactly.
    view = Utils.findRequiredView(source, R.id.tv_Click_Code, "method 'OnClick'");
    viewClickCode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_click_count, "method 'OnClick'");
    viewClickCount = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_click_save, "method 'OnClick'");
    viewClickSave = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Clearing this.target before the other steps is what makes a second unbind fail the null
    // check and throw.
    AddTraceabilityCodeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.flContentBg = null;
    target.rlvContent = null;
    target.flBoxCodeBg = null;
    target.rlvBoxCode = null;
    target.flOddNumberBg = null;
    target.rlvOddNumber = null;
    target.tvLogisticsName = null;
    target.tvCount = null;

    // Removing each listener drops its reference to the activity, so a click after unbind cannot
    // call OnClick on cleared fields.
    viewClickKd.setOnClickListener(null);
    viewClickKd = null;
    viewClickTp.setOnClickListener(null);
    viewClickTp = null;
    viewClickSx.setOnClickListener(null);
    viewClickSx = null;
    viewClickJx.setOnClickListener(null);
    viewClickJx = null;
    viewClickCode.setOnClickListener(null);
    viewClickCode = null;
    viewClickCount.setOnClickListener(null);
    viewClickCount = null;
    viewClickSave.setOnClickListener(null);
    viewClickSave = null;
  }
}
