package com.syderix.manage.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Container with four states. The children declared in XML are the content; for the loading,
 * empty and error states the content is hidden and a centred hint text is shown instead. Callers
 * set an OnClickListener on this view for retry.
 */
public class MultipleStatusView extends FrameLayout {

    public static final int STATUS_CONTENT = 0;
    public static final int STATUS_LOADING = 1;
    public static final int STATUS_EMPTY = 2;
    public static final int STATUS_ERROR = 3;

    private final List<View> contentViews = new ArrayList<>();
    private TextView tvStatus;
    private int viewStatus = STATUS_CONTENT;

    public MultipleStatusView(Context context) {
        this(context, null);
    }

    public MultipleStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            contentViews.add(getChildAt(i));
        }
        tvStatus = new TextView(getContext());
        tvStatus.setGravity(Gravity.CENTER);
        tvStatus.setTextColor(Color.parseColor("#999999"));
        tvStatus.setTextSize(14);
        tvStatus.setVisibility(GONE);
        addView(tvStatus, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void showLoading() {
        showStatus(STATUS_LOADING, "加载中...");
    }

    public void showEmpty() {
        showStatus(STATUS_EMPTY, "暂无数据");
    }

    public void showError() {
        showStatus(STATUS_ERROR, "加载失败，点击重试");
    }

    public void showContent() {
        viewStatus = STATUS_CONTENT;
        for (View view : contentViews) {
            view.setVisibility(VISIBLE);
        }
        if (tvStatus != null) {
            tvStatus.setVisibility(GONE);
        }
    }

    public int getViewStatus() {
        return viewStatus;
    }

    private void showStatus(int status, String text) {
        viewStatus = status;
        for (View view : contentViews) {
            view.setVisibility(GONE);
        }
        if (tvStatus != null) {
            tvStatus.setText(text);
            tvStatus.setVisibility(VISIBLE);
        }
    }
}
