/*
 * Assigns WithdrawalBankcardFragment's tvContent from the given root view by id, and fails if the
 * view is missing. unbind clears that field and the target.
 */
package com.syderix.manage.ui.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syderix.manage.R;

public class WithdrawalBankcardFragment_ViewBinding implements Unbinder {
  private WithdrawalBankcardFragment target;

  public WithdrawalBankcardFragment_ViewBinding(WithdrawalBankcardFragment target, View source) {
    this.target = target;

    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
  }

  @Override
  public void unbind() {
    WithdrawalBankcardFragment target = this.target;
    // A second unbind throws, because the first one nulls the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvContent = null;
  }
}
