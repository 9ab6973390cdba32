/*
 * Connects UploadCodeActivity's six annotated fields to their views, which are the header texts,
 * the status view and the list, in a given root. unbind clears them all. Binding happens in the
 * constructor, and unbind may be called only once.
 */
package com.syderix.manage.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syderix.manage.R;
import com.syderix.manage.ui.view.MultipleStatusView;

public class UploadCodeActivity_ViewBinding  implements Unbinder {

    private UploadCodeActivity target;

    public UploadCodeActivity_ViewBinding(UploadCodeActivity activity) {
        // The decor view serves as the lookup root, so this needs the activity's content already
        // inflated.
        this(activity, activity.getWindow().getDecorView());
    }

    public UploadCodeActivity_ViewBinding(UploadCodeActivity target, View source) {
        this.target = target;
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title,
                "field 'tvTitle'",TextView.class);
        target.tvNumber = Utils.findRequiredViewAsType(source, R.id.tv_number,
                "field 'tvNumber'",TextView.class);
        target.tvTime = Utils.findRequiredViewAsType(source,R.id.tv_time,
                "field 'tvTime'",TextView.class);
        target.tvCommitNumber = Utils.findRequiredViewAsType(source,R.id.tv_commit_number,
                "field 'tvCommitNumber'",TextView.class);
        // statusView must be a MultipleStatusView, because the activity calls its showLoading,
        // showContent and showError methods.
        target.statusView = Utils.findRequiredViewAsType(source,R.id.msv_layout,
                "field 'statusView'",MultipleStatusView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source,R.id.rlv_layout,
                "field 'recyclerView'",RecyclerView.class);
    }

    @Override
    public void unbind() {
        UploadCodeActivity target = this.target;
        // A second unbind reaches this check and throws instead of clearing again.
        if (null == target){
            throw new IllegalStateException("Bindings already cleared.");
        }
        // target is cleared before the fields, and the local copy is kept for the field resets
        // below.
        this.target = null;
        target.tvTitle = null;
        target.tvNumber = null;
        target.tvTime = null;
        target.tvCommitNumber = null;
        target.statusView = null;
        target.recyclerView = null;
    }
}
