/*
 * Connects the views of the order screen to CreateOrderActivity's fields and routes its six
 * clickable views to the activity's OnClick. The constructor looks up every view by id under the
 * given root, which the one-argument form takes to be the window's decor view. It stores each
 * clickable view so unbind can detach its listener. unbind is meant to run once: it clears the
 * activity's fields and listeners and drops the target, and a second call throws.
 */
package com.syderix.manage.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syderix.manage.R;

public class CreateOrderActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null here marks the bindings as already
   * cleared.
   */
  private CreateOrderActivity target;

  /**
   * Each of these six holds a clickable view only so that unbind can remove its listener; ivImage1
   * and ivImage2 are also stored as activity fields, the other four are not.
   */
  private View view7f080130;

  private View view7f080131;

  private View view7f08029b;

  private View view7f08028d;

  private View view7f0801d8;

  private View view7f0801d7;

  public CreateOrderActivity_ViewBinding(CreateOrderActivity target) {
    // Uses the activity's decor view as the search root, so the content layout must already be set
    // before this runs.
    this(target, target.getWindow().getDecorView());
  }

  public CreateOrderActivity_ViewBinding(final CreateOrderActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup is required: if the id is missing from the layout, Butter Knife throws, and the
    // quoted string names the field or method in that error.
    target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", EditText.class);
    target.etTime = Utils.findRequiredViewAsType(source, R.id.et_time, "field 'etTime'", EditText.class);
    target.tvCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tvCount'", TextView.class);
    target.aSwitch = Utils.findRequiredViewAsType(source, R.id.on_off, "field 'aSwitch'", Switch.class);
    // vMoneyLine is declared as a plain View, so it needs no cast.
    target.vMoneyLine = Utils.findRequiredView(source, R.id.v_money_line, "field 'vMoneyLine'");
    target.rlMoney = Utils.findRequiredViewAsType(source, R.id.rl_money, "field 'rlMoney'", RelativeLayout.class);
    target.etMoney = Utils.findRequiredViewAsType(source, R.id.et_money, "field 'etMoney'", EditText.class);
    target.etContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'etContent'", EditText.class);
    // For a view that is both a field and a click target, the view is found once, cast into the
    // field, and then given the listener.
    view = Utils.findRequiredView(source, R.id.iv_image1, "field 'ivImage1' and method 'OnClick'");
    target.ivImage1 = Utils.castView(view, R.id.iv_image1, "field 'ivImage1'", ImageView.class);
    view7f080130 = view;
    // The debouncing listener ignores rapid repeat clicks, so a double tap does not call OnClick
    // twice; every click lands in the single OnClick, which branches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_image2, "field 'ivImage2' and method 'OnClick'");
    target.ivImage2 = Utils.castView(view, R.id.iv_image2, "field 'ivImage2'", ImageView.class);
    view7f080131 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.etRemarks = Utils.findRequiredViewAsType(source, R.id.et_remarks, "field 'etRemarks'", EditText.class);
    target.etInfo = Utils.findRequiredViewAsType(source, R.id.et_info, "field 'etInfo'", EditText.class);
    target.etKHName = Utils.findRequiredViewAsType(source, R.id.et_kh_name, "field 'etKHName'", EditText.class);
    target.etKHPhone = Utils.findRequiredViewAsType(source, R.id.et_kh_phone, "field 'etKHPhone'", EditText.class);
    target.etKHAddress = Utils.findRequiredViewAsType(source, R.id.et_kh_address, "field 'etKHAddress'", EditText.class);
    // The save, add, date and count views are click targets only, so they are kept in view7f08029b
    // and its siblings but not assigned to the activity.
    view = Utils.findRequiredView(source, R.id.tv_click_save, "method 'OnClick'");
    view7f08029b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_click_add, "method 'OnClick'");
    view7f08028d = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_click_date, "method 'OnClick'");
    view7f0801d8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_click_count, "method 'OnClick'");
    view7f0801d7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    CreateOrderActivity target = this.target;
    // Guards against a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the views be collected even if the activity object lives on.
    target.etName = null;
    target.etTime = null;
    target.tvCount = null;
    target.aSwitch = null;
    target.vMoneyLine = null;
    target.rlMoney = null;
    target.etMoney = null;
    target.etContent = null;
    target.ivImage1 = null;
    target.ivImage2 = null;
    target.etRemarks = null;
    target.etInfo = null;
    target.etKHName = null;
    target.etKHPhone = null;
    target.etKHAddress = null;

    // Each listener holds the activity, so it is removed before the stored view is dropped.
    view7f080130.setOnClickListener(null);
    view7f080130 = null;
    view7f080131.setOnClickListener(null);
    view7f080131 = null;
    view7f08029b.setOnClickListener(null);
    view7f08029b = null;
    view7f08028d.setOnClickListener(null);
    view7f08028d = null;
    view7f0801d8.setOnClickListener(null);
    view7f0801d8 = null;
    view7f0801d7.setOnClickListener(null);
    view7f0801d7 = null;
  }
}
