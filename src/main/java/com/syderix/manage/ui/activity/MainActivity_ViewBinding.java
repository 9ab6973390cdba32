/*
 * Connects MainActivity to its inflated layout. The constructor looks up ten views by id into the
 * activity's fields and puts a click listener on twelve others, and unbind undoes both. The
 * two-argument constructor does the work, while the one-argument form searches the activity
 * window's decor view. After unbind the activity's bound fields are null, and a second unbind
 * throws.
 */
package com.syderix.manage.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syderix.manage.R;

public class MainActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; null marks the binding as cleared.
     */
    private MainActivity target;

    /**
     * The click views are kept only so unbind can detach their listeners.
     */
    private View viewClickBill;
    private View viewClickPurchase;
    private View viewClickRecharge;
    private View viewClickWithdrawal;
    private View viewClickJsdd;
    private View viewClickNmd;
    private View viewClickTrdd;
    private View viewClickSdddd;
    private View viewClickSz;
    private View viewClickXxtz;
    private View viewClickYqhy;
    private View viewClickWdtd;

    /**
     * Searches the activity's whole window, so the layout must already be set as the content view,
     * or the required lookups fail.
     */
    public MainActivity_ViewBinding(MainActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public MainActivity_ViewBinding(final MainActivity target, View source) {
        this.target = target;

        View view;
        // Each lookup throws an exception naming the field if the id is missing from the layout or
        // the view is not of the requested class. A layout change therefore fails at bind time
        // rather than showing up later as a null.
        target.ivHand = Utils.findRequiredViewAsType(source, R.id.iv_hand, "field 'ivHand'", ImageView.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
        target.tvLevel = Utils.findRequiredViewAsType(source, R.id.tv_level, "field 'tvLevel'", TextView.class);
        target.tvTimeLimit = Utils.findRequiredViewAsType(source, R.id.tv_time_limit, "field 'tvTimeLimit'", TextView.class);
        target.tvMoney = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'tvMoney'", TextView.class);
        target.tvOrderNum = Utils.findRequiredViewAsType(source, R.id.tv_order_num, "field 'tvOrderNum'", TextView.class);
        target.tvOtherOrderNumber = Utils.findRequiredViewAsType(source, R.id.tv_other_orderNumber, "field 'tvOtherOrderNumber'", TextView.class);
        target.tvPendingOrderNumber = Utils.findRequiredViewAsType(source, R.id.tv_Pending_orderNumber, "field 'tvPendingOrderNumber'", TextView.class);
        target.tvReceiveOrderNumber = Utils.findRequiredViewAsType(source, R.id.tv_receive_orderNumber, "field 'tvReceiveOrderNumber'", TextView.class);
        target.tvReadMsg = Utils.findRequiredViewAsType(source, R.id.tv_read_msg, "field 'tvReadMsg'", TextView.class);
        // Click targets only have to exist, not be of a given class. The single local variable is
        // reused for each target, and it is saved to its field and given its listener before
        // moving on.
        view = Utils.findRequiredView(source, R.id.tv_click_bill, "method 'onViewClick'");
        viewClickBill = view;
        // A DebouncingOnClickListener drops further clicks until the next frame, so a fast double
        // tap starts only one screen. All twelve views share the single onViewClick, which
        // branches on the view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_click_purchase, "method 'onViewClick'");
        viewClickPurchase = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_click_Recharge, "method 'onViewClick'");
        viewClickRecharge = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_click_Withdrawal, "method 'onViewClick'");
        viewClickWithdrawal = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_click_jsdd, "method 'onViewClick'");
        viewClickJsdd = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_click_nmd, "method 'onViewClick'");
        viewClickNmd = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_click_trdd, "method 'onViewClick'");
        viewClickTrdd = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_click_sdddd, "method 'onViewClick'");
        viewClickSdddd = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_click_sz, "method 'onViewClick'");
        viewClickSz = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_click_xxtz, "method 'onViewClick'");
        viewClickXxtz = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_click_yqhy, "method 'onViewClick'");
        viewClickYqhy = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
        // The last click target; onViewClick sends it to showIsJumpGroup rather than straight to a
        // screen.
        view = Utils.findRequiredView(source, R.id.rl_click_wdtd, "method 'onViewClick'");
        viewClickWdtd = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        // Reads the target into a local and clears the field first, so a second call hits the null
        // check and throws instead of clearing twice.
        MainActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this the activity holds no references to its bound views, and any later use of
        // these fields in MainActivity would hit null.
        target.ivHand = null;
        target.tvName = null;
        target.tvLevel = null;
        target.tvTimeLimit = null;
        target.tvMoney = null;
        target.tvOrderNum = null;
        target.tvOtherOrderNumber = null;
        target.tvPendingOrderNumber = null;
        target.tvReceiveOrderNumber = null;
        target.tvReadMsg = null;

        // Each listener is removed before its view reference is dropped, so the view can no longer
        // call into the activity.
        viewClickBill.setOnClickListener(null);
        viewClickBill = null;
        viewClickPurchase.setOnClickListener(null);
        viewClickPurchase = null;
        viewClickRecharge.setOnClickListener(null);
        viewClickRecharge = null;
        viewClickWithdrawal.setOnClickListener(null);
        viewClickWithdrawal = null;
        viewClickJsdd.setOnClickListener(null);
        viewClickJsdd = null;
        viewClickNmd.setOnClickListener(null);
        viewClickNmd = null;
        viewClickTrdd.setOnClickListener(null);
        viewClickTrdd = null;
        viewClickSdddd.setOnClickListener(null);
        viewClickSdddd = null;
        viewClickSz.setOnClickListener(null);
        viewClickSz = null;
        viewClickXxtz.setOnClickListener(null);
        viewClickXxtz = null;
        viewClickYqhy.setOnClickListener(null);
        viewClickYqhy = null;
        viewClickWdtd.setOnClickListener(null);
        viewClickWdtd = null;
    }
}
