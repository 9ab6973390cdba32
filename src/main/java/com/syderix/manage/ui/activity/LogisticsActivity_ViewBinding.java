/*
 * Binds the recycler view, number label and copy button of LogisticsActivity by id; unbind clears
 * them and throws if called twice.
 */
package com.syderix.manage.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syderix.manage.R;

public class LogisticsActivity_ViewBinding implements Unbinder {
    private LogisticsActivity target;

    /**
     * Searches from the window's decor view, so the whole activity layout is covered.
     */
    public LogisticsActivity_ViewBinding(LogisticsActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public LogisticsActivity_ViewBinding(LogisticsActivity target, View source) {
        this.target = target;

        target.rlvContent = Utils.findRequiredViewAsType(source, R.id.rlv_content, "field 'rlvContent'", RecyclerView.class);
        target.tvLogisticsNumber = Utils.findRequiredViewAsType(source, R.id.tv_logisticsNumber, "field 'tvLogisticsNumber'", TextView.class);
        target.tvCopy = Utils.findRequiredViewAsType(source, R.id.tv_copy, "field 'tvCopy'", TextView.class);
    }

    /**
     * After unbind the target's three view fields are null, so code running later must not use
     * them.
     */
    @Override
    public void unbind() {
        LogisticsActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rlvContent = null;
        target.tvLogisticsNumber = null;
        target.tvCopy = null;
    }
}
