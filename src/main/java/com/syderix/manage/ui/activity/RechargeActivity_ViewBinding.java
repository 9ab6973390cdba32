/*
 * Connects RechargeActivity to its layout by storing the amount list, balance label and payment
 * radio group in its fields. It also routes debounced clicks on the submit view to submitClick.
 * unbind clears those fields and detaches the listener, and calling it a second time throws.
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

public class RechargeActivity_ViewBinding implements Unbinder {
  private RechargeActivity target;

  private View view7f0802e4;

  public RechargeActivity_ViewBinding(RechargeActivity target) {
    // Looks views up from the window's decor view, so the activity's content must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public RechargeActivity_ViewBinding(final RechargeActivity target, View source) {
    this.target = target;

    View view;
    target.rlvMoney = Utils.findRequiredViewAsType(source, R.id.rlv_money, "field 'rlvMoney'", RecyclerView.class);
    target.tvBalance = Utils.findRequiredViewAsType(source, R.id.tv_balance, "field 'tvBalance'", TextView.class);
    target.rgPayment = Utils.findRequiredViewAsType(source, R.id.rg_payment, "field 'rgPayment'", RadioGroup.class);
    view = Utils.findRequiredView(source, R.id.tv_submit, "method 'submitClick'");
    view7f0802e4 = view;
    // The debouncing listener drops repeat clicks that arrive before the previous click has been
    // processed.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.submitClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    RechargeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlvMoney = null;
    target.tvBalance = null;
    target.rgPayment = null;

    view7f0802e4.setOnClickListener(null);
    view7f0802e4 = null;
  }
}
