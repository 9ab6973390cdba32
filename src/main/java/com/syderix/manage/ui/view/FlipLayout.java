package com.syderix.manage.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Shows one of its children at a time, child 0 first. showChild turns to another child, with a
 * short flip-in animation when asked.
 */
public class FlipLayout extends FrameLayout {

    private int currentIndex = 0;

    public FlipLayout(Context context) {
        this(context, null);
    }

    public FlipLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(i == currentIndex ? VISIBLE : GONE);
        }
    }

    /**
     * An index outside 0..childCount-1 is ignored.
     */
    public void showChild(int index, boolean animate) {
        if (index < 0 || index >= getChildCount()) {
            return;
        }
        for (int i = 0; i < getChildCount(); i++) {
            if (i != index) {
                getChildAt(i).setVisibility(GONE);
            }
        }
        View child = getChildAt(index);
        child.setVisibility(VISIBLE);
        if (animate && index != currentIndex) {
            child.setRotationY(-90f);
            child.setAlpha(0f);
            child.animate().rotationY(0f).alpha(1f).setDuration(300).start();
        }
        currentIndex = index;
    }
}
