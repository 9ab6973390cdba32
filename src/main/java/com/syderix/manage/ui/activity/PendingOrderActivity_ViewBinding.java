/*
 * Finds PendingOrderActivity's views by id and stores them in its fields, and routes clicks on the
 * sort, filter and scan controls to its onViewClick. The two-argument constructor must run before
 * the activity uses those fields; the one-argument form uses the window's decor view as the lookup
 * root. unbind clears the fields and the three click listeners, and it may run only once.
 */
package com.syderix.manage.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syderix.manage.R;
import com.syderix.manage.ui.view.MultipleStatusView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class PendingOrderActivity_ViewBinding implements Unbinder {
  private PendingOrderActivity target;

  /**
   * Clickable views are held here so that unbind can detach their listeners.
   */
  private View view7f08014b;

  private View view7f08014c;

  private View view7f080135;

  @UiThread
  public PendingOrderActivity_ViewBinding(PendingOrderActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PendingOrderActivity_ViewBinding(final PendingOrderActivity target, View source) {
    this.target = target;

    View view;
    // The quoted description names the field in the failure raised when the view is missing or has
    // another type.
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", EditText.class);
    target.ivSort = Utils.findRequiredViewAsType(source, R.id.iv_sort, "field 'ivSort'", ImageView.class);
    target.statusView = Utils.findRequiredViewAsType(source, R.id.msv_layout, "field 'statusView'", MultipleStatusView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.srl_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rlv_layout, "field 'recyclerView'", RecyclerView.class);
    target.tvGroupSelect = Utils.findRequiredViewAsType(source, R.id.tv_group_select, "field 'tvGroupSelect'", TextView.class);
    // All three clickable views share one handler, which tells them apart by view id.
    view = Utils.findRequiredView(source, R.id.ll_click_sort, "method 'onViewClick'");
    view7f08014c = view;
    // DebouncingOnClickListener drops repeated clicks that arrive together, so rapid taps reach
    // onViewClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_click_select, "method 'onViewClick'");
    view7f08014b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_scan, "method 'onViewClick'");
    view7f080135 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    PendingOrderActivity target = this.target;
    // Clearing target first makes a second unbind throw instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etSearch = null;
    target.ivSort = null;
    target.statusView = null;
    target.refreshLayout = null;
    target.recyclerView = null;
    target.tvGroupSelect = null;

    // Each listener is removed before its reference is dropped, so the views stop calling into the
    // activity.
    view7f08014c.setOnClickListener(null);
    view7f08014c = null;
    view7f08014b.setOnClickListener(null);
    view7f08014b = null;
    view7f080135.setOnClickListener(null);
    view7f080135 = null;
  }
}
