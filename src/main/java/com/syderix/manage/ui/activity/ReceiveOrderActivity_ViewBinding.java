/*
 * Wires a ReceiveOrderActivity to its layout. The constructor looks up the search box, sort icon,
 * status view, refresh layout and list by id and stores them in the activity's fields. It then
 * attaches debounced click listeners to three more views. Those listener views are kept in fields
 * here only so that unbind can detach them later. unbind must run once, and after it the
 * activity's view fields are null.
 */
package com.syderix.manage.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syderix.manage.R;
import com.syderix.manage.ui.view.MultipleStatusView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class ReceiveOrderActivity_ViewBinding implements Unbinder {
  private ReceiveOrderActivity target;

  private View view7f080136;

  private View view7f080135;

  private View view7f08014c;

  public ReceiveOrderActivity_ViewBinding(ReceiveOrderActivity target) {
    // Uses the window's decor view as the lookup root, so the activity's content view must already
    // be set before this runs.
    this(target, target.getWindow().getDecorView());
  }

  public ReceiveOrderActivity_ViewBinding(final ReceiveOrderActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws an exception naming the quoted field if the id is absent or the
    // view has another type, so a layout change fails at bind time.
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", EditText.class);
    target.ivSort = Utils.findRequiredViewAsType(source, R.id.iv_sort, "field 'ivSort'", ImageView.class);
    target.statusView = Utils.findRequiredViewAsType(source, R.id.msv_layout, "field 'statusView'", MultipleStatusView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.srl_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rlv_layout, "field 'recyclerView'", RecyclerView.class);
    // Search, scan and sort-row clicks all go to the same onViewClick, so the activity must tell
    // them apart by the clicked view's id.
    view = Utils.findRequiredView(source, R.id.iv_search, "method 'onViewClick'");
    view7f080136 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_scan, "method 'onViewClick'");
    view7f080135 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_click_sort, "method 'onViewClick'");
    view7f08014c = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    ReceiveOrderActivity target = this.target;
    // A second unbind is treated as an error rather than silently ignored, because the views below
    // would already be null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etSearch = null;
    target.ivSort = null;
    target.statusView = null;
    target.refreshLayout = null;
    target.recyclerView = null;

    view7f080136.setOnClickListener(null);
    view7f080136 = null;
    view7f080135.setOnClickListener(null);
    view7f080135 = null;
    view7f08014c.setOnClickListener(null);
    view7f08014c = null;
  }
}
