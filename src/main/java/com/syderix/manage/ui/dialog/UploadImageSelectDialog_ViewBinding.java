/*
 * Stores the required rg_select RadioGroup in UploadImageSelectDialog's radioGroup field and nulls
 * it again on unbind. The one-argument constructor delegates with the dialog window's decor view
 * as the search root.
 */
package com.syderix.manage.ui.dialog;

import android.view.View;
import android.widget.RadioGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syderix.manage.R;

public class UploadImageSelectDialog_ViewBinding implements Unbinder {
  private UploadImageSelectDialog target;

  @UiThread
  public UploadImageSelectDialog_ViewBinding(UploadImageSelectDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UploadImageSelectDialog_ViewBinding(UploadImageSelectDialog target, View source) {
    this.target = target;

    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.rg_select, "field 'radioGroup'", RadioGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UploadImageSelectDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind fail with the IllegalStateException above
    // instead of repeating.
    this.target = null;

    target.radioGroup = null;
  }
}
