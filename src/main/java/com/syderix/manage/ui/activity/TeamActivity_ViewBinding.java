/*
 * Connects TeamActivity's three annotated fields to their views in a root view and clears them
 * again on unbind. Binding happens in the constructor, and unbind may be called only once.
 */
package com.syderix.manage.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syderix.manage.R;

public class TeamActivity_ViewBinding  implements Unbinder {

    private TeamActivity target;
    
    public TeamActivity_ViewBinding(TeamActivity activity) {
        // This uses the window's decor view as the root, so the activity's layout must already be
        // set.
        this(activity, activity.getWindow().getDecorView());
    }

    public TeamActivity_ViewBinding(TeamActivity target, View source) {
        this.target = target;
        // A required lookup fails if the id is absent or not of the given type. The quoted field
        // name labels that failure.
        target.tvTeamNumber = Utils.findRequiredViewAsType(source, R.id.tv_TeamNumber,
                "field 'tvTeamNumber'",TextView.class);
        target.rlvContent = Utils.findRequiredViewAsType(source,R.id.rlv_content,
                "field 'rlvContent'",RecyclerView.class);
        target.tvClickGroup = Utils.findRequiredViewAsType(source,R.id.tv_click_group,
                "field 'tvClickGroup'",TextView.class);
    }

    @Override
    public void unbind() {
        TeamActivity target = this.target;
        // A second unbind finds target already null and throws.
        if(null == target){
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.tvTeamNumber = null;
        target.rlvContent = null;
        target.tvClickGroup = null;
    }
}
