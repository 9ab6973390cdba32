/*
 * Connects OthersOrderActivity to its layout. The constructor looks up six required views into the
 * activity's fields and gives seven clickable views a debouncing listener that forwards to
 * onViewClick. It keeps the clickable views so that unbind can detach their listeners later.
 * unbind nulls the activity's bound fields and those listeners, and it can run only once.
 */
package com.syderix.manage.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syderix.manage.R;
import com.syderix.manage.ui.view.MultipleStatusView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class OthersOrderActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which also uses it to detect a second call.
   */
  private OthersOrderActivity target;

  private View ivSearchView;

  private View ivScanView;

  private View rlClickPendingView;

  private View rlClickClosedView;

  private View llClickSortView;

  private View tvClickSelectView;

  private View tvClickExportView;

  /**
   * Uses the window's decor view as the search root, so the activity's content view must already
   * be set.
   */
  public OthersOrderActivity_ViewBinding(OthersOrderActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each findRequired call throws if its id is missing or, for the typed ones, of another class;
   * the description string names the field or method in that error.
   */
  public OthersOrderActivity_ViewBinding(final OthersOrderActivity target, View source) {
    this.target = target;

    View view;
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", EditText.class);
    target.cvTips = Utils.findRequiredViewAsType(source, R.id.cv_tips, "field 'cvTips'", CardView.class);
    target.ivSort = Utils.findRequiredViewAsType(source, R.id.iv_sort, "field 'ivSort'", ImageView.class);
    target.statusView = Utils.findRequiredViewAsType(source, R.id.msv_layout, "field 'statusView'", MultipleStatusView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.srl_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rlv_layout, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.iv_search, "method 'onViewClick'");
    ivSearchView = view;
    // The debouncing listener ignores further clicks until the current one has been handled, so a
    // fast double tap calls onViewClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_scan, "method 'onViewClick'");
    ivScanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_click_Pending, "method 'onViewClick'");
    rlClickPendingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_click_Closed, "method 'onViewClick'");
    rlClickClosedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_click_sort, "method 'onViewClick'");
    llClickSortView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_click_select, "method 'onViewClick'");
    tvClickSelectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_click_export, "method 'onViewClick'");
    tvClickExportView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    OthersOrderActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etSearch = null;
    target.cvTips = null;
    target.ivSort = null;
    target.statusView = null;
    target.refreshLayout = null;
    target.recyclerView = null;

    ivSearchView.setOnClickListener(null);
    ivSearchView = null;
    ivScanView.setOnClickListener(null);
    ivScanView = null;
    rlClickPendingView.setOnClickListener(null);
    rlClickPendingView = null;
    rlClickClosedView.setOnClickListener(null);
    rlClickClosedView = null;
    llClickSortView.setOnClickListener(null);
    llClickSortView = null;
    tvClickSelectView.setOnClickListener(null);
    tvClickSelectView = null;
    tvClickExportView.setOnClickListener(null);
    tvClickExportView = null;
  }
}
