/*
 * Assigns SwitchTinNumberDialog's recyclerView from the required rlv_content view, searching the
 * window's decor view when no source view is passed, and clears it on unbind. Because the dialog's
 * initView uses recyclerView directly, this binding has to happen first.
 */
package com.syderix.manage.ui.dialog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syderix.manage.R;

public class SwitchTinNumberDialog_ViewBinding implements Unbinder {
  private SwitchTinNumberDialog target;

  @UiThread
  public SwitchTinNumberDialog_ViewBinding(SwitchTinNumberDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SwitchTinNumberDialog_ViewBinding(SwitchTinNumberDialog target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rlv_content, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SwitchTinNumberDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is nulled before the field, so unbinding twice throws.
    this.target = null;

    target.recyclerView = null;
  }
}
