/*
 * Connects AboutUSActivity to its layout. The constructor looks up three display views into the
 * activity's fields and gives five clickable rows debouncing listeners that all forward to
 * onViewClick, which tells the rows apart by view id. Each row is kept in a field so unbind can
 * later clear the activity's fields and detach every listener.
 */
package com.syderix.manage.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syderix.manage.R;

public class AboutUSActivity_ViewBinding implements Unbinder {
  /**
   * unbind sets this to null, which marks the bindings as cleared.
   */
  private AboutUSActivity target;

  /**
   * These row references exist only so unbind can remove the listeners attached to them.
   */
  private View viewCheckUpdate;

  private View viewServiceAgreement;

  private View viewPrivacyPolicy;

  private View viewComplaintFeedback;

  private View viewHelpCenter;

  public AboutUSActivity_ViewBinding(AboutUSActivity target) {
    // Uses the window's decor view as the search root, so ids are looked up across the whole
    // activity layout.
    this(target, target.getWindow().getDecorView());
  }

  public AboutUSActivity_ViewBinding(final AboutUSActivity target, View source) {
    this.target = target;

    View view;
    // A missing view or one of the wrong type fails here with an error that names the field in the
    // quoted description.
    target.ivAppIcon = Utils.findRequiredViewAsType(source, R.id.iv_app_icon, "field 'ivAppIcon'", ImageView.class);
    target.tvAppVersion = Utils.findRequiredViewAsType(source, R.id.tv_app_version, "field 'tvAppVersion'", TextView.class);
    target.tvUpdateTips = Utils.findRequiredViewAsType(source, R.id.tv_update_tips, "field 'tvUpdateTips'", TextView.class);
    view = Utils.findRequiredView(source, R.id.fl_click_checkUpdate, "method 'onViewClick'");
    viewCheckUpdate = view;
    // The debouncing listener ignores clicks that arrive in quick succession, so a double tap does
    // not, for example, start two update checks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_click_ServiceAgreement, "method 'onViewClick'");
    viewServiceAgreement = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_click_PrivacyPolicy, "method 'onViewClick'");
    viewPrivacyPolicy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_click_ComplaintFeedback, "method 'onViewClick'");
    viewComplaintFeedback = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_click_HelpCenter, "method 'onViewClick'");
    viewHelpCenter = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    AboutUSActivity target = this.target;
    // A second unbind call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the activity's fields means code that runs after unbind and touches these views
    // gets null.
    target.ivAppIcon = null;
    target.tvAppVersion = null;
    target.tvUpdateTips = null;

    // Removing the listeners stops the views from keeping the activity reachable through the
    // anonymous listener classes.
    viewCheckUpdate.setOnClickListener(null);
    viewCheckUpdate = null;
    viewServiceAgreement.setOnClickListener(null);
    viewServiceAgreement = null;
    viewPrivacyPolicy.setOnClickListener(null);
    viewPrivacyPolicy = null;
    viewComplaintFeedback.setOnClickListener(null);
    viewComplaintFeedback = null;
    viewHelpCenter.setOnClickListener(null);
    viewHelpCenter = null;
  }
}
