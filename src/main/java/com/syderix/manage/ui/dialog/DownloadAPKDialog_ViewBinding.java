/*
 * Looks up the adb_download view as an ArrowDownloadButton and stores it in the dialog's
 * downloadButton field, then nulls that field again on unbind.
 */
package com.syderix.manage.ui.dialog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syderix.manage.R;
import com.syderix.manage.ui.view.ArrowDownloadButton;

public class DownloadAPKDialog_ViewBinding implements Unbinder {
  private DownloadAPKDialog target;

  @UiThread
  public DownloadAPKDialog_ViewBinding(DownloadAPKDialog target) {
    // Searches from the window's decor view, so the dialog's layout must already be in its window,
    // or the required lookup throws.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DownloadAPKDialog_ViewBinding(DownloadAPKDialog target, View source) {
    this.target = target;

    target.downloadButton = Utils.findRequiredViewAsType(source, R.id.adb_download, "field 'downloadButton'", ArrowDownloadButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DownloadAPKDialog target = this.target;
    // target is cleared before the field, so a second unbind throws here instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.downloadButton = null;
  }
}
