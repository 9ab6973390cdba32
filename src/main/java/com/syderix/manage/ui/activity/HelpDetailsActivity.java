/*
 * Shows one help entry: startActivity puts a title and a body into the intent under "title" and
 * "content", and initView reads both back and sets them on the two text views.
 */
package com.syderix.manage.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import butterknife.BindView;

import com.syderix.manage.R;
import com.syderix.manage.base.BaseActivity;

public class HelpDetailsActivity extends BaseActivity {

    private String title, content;

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_content)
    TextView tvContent;

    public static void startActivity(Context context, String title, String content) {
        Intent intent = new Intent(context, HelpDetailsActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("content", content);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutID() {
        return R.layout.activity_help_details;
    }

    @Override
    protected void initView() {
        initTitle("详情");
        // The extras are read only here, so the keys must match those written in startActivity; an
        // absent extra yields null.
        title=getIntent().getStringExtra("title");
        content=getIntent().getStringExtra("content");

        tvTitle.setText(title);
        tvContent.setText(content);
    }
}
