/*
 * Binds the RichTextView with id rtv_content to the activity's rtvContent field and clears it on
 * unbind. The one-argument constructor searches the window's decor view.
 */
package com.syderix.manage.ui.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syderix.manage.R;
import com.syderix.manage.ui.view.RichTextView;

public class ServiceAndPrivacyActivity_ViewBinding implements Unbinder {
  private ServiceAndPrivacyActivity target;

  public ServiceAndPrivacyActivity_ViewBinding(ServiceAndPrivacyActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ServiceAndPrivacyActivity_ViewBinding(ServiceAndPrivacyActivity target, View source) {
    this.target = target;

    target.rtvContent = Utils.findRequiredViewAsType(source, R.id.rtv_content, "field 'rtvContent'", RichTextView.class);
  }

  @Override
  public void unbind() {
    ServiceAndPrivacyActivity target = this.target;
    // Once target has been cleared, a second unbind call throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rtvContent = null;
  }
}
