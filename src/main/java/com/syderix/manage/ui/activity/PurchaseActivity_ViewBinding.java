/*
 * Binds PurchaseActivity's three views by id and routes taps on tv_submit to submitClick, and
 * unbind releases all of them. The one-argument constructor binds from the window's decor view;
 * the two-argument one does the lookups and keeps the submit view in view7f0802e4 so unbind can
 * remove its listener. unbind may run only once: a second call finds target null and throws
 * IllegalStateException.
 */
package com.syderix.manage.ui.activity;

import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syderix.manage.R;

public class PurchaseActivity_ViewBinding implements Unbinder {
  private PurchaseActivity target;

  private View view7f0802e4;

  public PurchaseActivity_ViewBinding(PurchaseActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PurchaseActivity_ViewBinding(final PurchaseActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup fails with an error naming the quoted field or method when the layout lacks that
    // id.
    target.rlvMoney = Utils.findRequiredViewAsType(source, R.id.rlv_money, "field 'rlvMoney'", RecyclerView.class);
    target.tvBalance = Utils.findRequiredViewAsType(source, R.id.tv_balance, "field 'tvBalance'", TextView.class);
    target.rgPayment = Utils.findRequiredViewAsType(source, R.id.rg_payment, "field 'rgPayment'", RadioGroup.class);
    view = Utils.findRequiredView(source, R.id.tv_submit, "method 'submitClick'");
    view7f0802e4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submitClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    PurchaseActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlvMoney = null;
    target.tvBalance = null;
    target.rgPayment = null;

    view7f0802e4.setOnClickListener(null);
    view7f0802e4 = null;
  }
}
