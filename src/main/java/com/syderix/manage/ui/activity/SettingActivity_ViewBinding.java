/*
 * Connects SettingActivity's views to its fields and to its click handler. The two-argument
 * constructor looks up each id under source and writes ivHand, tvUserName, tvServicePhone and
 * tvCacheSize into the activity. It gives ivHand and the six clickable rows a debouncing listener
 * that forwards the clicked view to onViewClick. Each clickable view is also kept in a field here
 * so unbind can detach its listener. unbind reverses all of this exactly once: it nulls the
 * activity's fields, clears every listener and drops the view references.
 */
package com.syderix.manage.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syderix.manage.R;

public class SettingActivity_ViewBinding implements Unbinder {
  private SettingActivity target;

  /**
   * Kept only so unbind can remove the listener set on this view. The six view fields below serve
   * the same purpose.
   */
  private View ivHandView;

  private View flUserNameView;

  private View flAboutUsView;

  private View flServiceView;

  private View flCacheView;

  private View tvLogOffView;

  private View tvLoginOutView;

  public SettingActivity_ViewBinding(SettingActivity target) {
    // Uses the window's decor view as the search root, so the activity's content must already be
    // set before binding.
    this(target, target.getWindow().getDecorView());
  }

  public SettingActivity_ViewBinding(final SettingActivity target, View source) {
    this.target = target;

    View view;
    // iv_hand is both a bound field and a click target, so one lookup serves both. The description
    // names both uses for the error raised when the id is missing from the layout.
    view = Utils.findRequiredView(source, R.id.iv_hand, "field 'ivHand' and method 'onViewClick'");
    target.ivHand = Utils.castView(view, R.id.iv_hand, "field 'ivHand'", ImageView.class);
    ivHandView = view;
    // The debouncing listener drops rapid repeat clicks, so a quick double tap on the avatar does
    // not open the picker twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClick(clicked);
      }
    });
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_userName, "field 'tvUserName'", TextView.class);
    target.tvServicePhone = Utils.findRequiredViewAsType(source, R.id.tv_servicePhone, "field 'tvServicePhone'", TextView.class);
    target.tvCacheSize = Utils.findRequiredViewAsType(source, R.id.tv_cache, "field 'tvCacheSize'", TextView.class);
    // The rows from here on are looked up only for clicks and have no activity field. The layout
    // must still contain each id, or binding fails.
    view = Utils.findRequiredView(source, R.id.fl_userName, "method 'onViewClick'");
    flUserNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_aboutUs, "method 'onViewClick'");
    flAboutUsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_service, "method 'onViewClick'");
    flServiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_cache, "method 'onViewClick'");
    flCacheView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_logOff, "method 'onViewClick'");
    tvLogOffView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_loginOut, "method 'onViewClick'");
    tvLoginOutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    SettingActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The activity's view fields are cleared first. Each stored view then loses its listener, so
    // no click can reach onViewClick after unbinding.
    target.ivHand = null;
    target.tvUserName = null;
    target.tvServicePhone = null;
    target.tvCacheSize = null;

    ivHandView.setOnClickListener(null);
    ivHandView = null;
    flUserNameView.setOnClickListener(null);
    flUserNameView = null;
    flAboutUsView.setOnClickListener(null);
    flAboutUsView = null;
    flServiceView.setOnClickListener(null);
    flServiceView = null;
    flCacheView.setOnClickListener(null);
    flCacheView = null;
    tvLogOffView.setOnClickListener(null);
    tvLogOffView = null;
    tvLoginOutView.setOnClickListener(null);
    tvLoginOutView = null;
  }
}
