/*
 * Connects ClosedOrderActivity to its layout: the constructor finds the sort icon, status view,
 * refresh layout and list by id and stores them in the activity, and sends debounced clicks on the
 * sort area to onViewClick. unbind clears those fields and the listener once and throws on a
 * second call.
 */
package com.syderix.manage.ui.activity;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syderix.manage.R;
import com.syderix.manage.ui.view.MultipleStatusView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class ClosedOrderActivity_ViewBinding implements Unbinder {
  private ClosedOrderActivity target;

  private View viewClickSort;

  public ClosedOrderActivity_ViewBinding(ClosedOrderActivity target) {
    // Uses the window decor view, so the layout must already be set as the activity's content
    // view.
    this(target, target.getWindow().getDecorView());
  }

  public ClosedOrderActivity_ViewBinding(final ClosedOrderActivity target, View source) {
    this.target = target;

    View view;
    target.ivSort = Utils.findRequiredViewAsType(source, R.id.iv_sort, "field 'ivSort'", ImageView.class);
    target.statusView = Utils.findRequiredViewAsType(source, R.id.msv_layout, "field 'statusView'", MultipleStatusView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.srl_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rlv_layout, "field 'recyclerView'", RecyclerView.class);
    // The sort area is bound only for its click; a missing id makes this lookup throw with the
    // quoted method name.
    view = Utils.findRequiredView(source, R.id.ll_click_sort, "method 'onViewClick'");
    viewClickSort = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // The target is cleared before anything else, so calling unbind again throws rather than
    // repeating the work.
    ClosedOrderActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivSort = null;
    target.statusView = null;
    target.refreshLayout = null;
    target.recyclerView = null;

    viewClickSort.setOnClickListener(null);
    viewClickSort = null;
  }
}
