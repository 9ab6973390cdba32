/*
 * Lists invite records for the signed-in user and lets the user share an invite link. initView
 * hands the adapter a list that the activity shares, and then initData requests the records once.
 * On a success code, the rows are appended to that same list and the adapter is told to redraw.
 * Load-more is turned off, so the list comes only from that one request. The share button builds a
 * link that carries the user id and passes it to WXUtils.
 */
package com.syderix.manage.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.syderix.manage.R;
import com.syderix.manage.UserManager;
import com.syderix.manage.api.HttpApi;
import com.syderix.manage.base.BaseActivity;
import com.syderix.manage.bean.InviteBean;
import com.syderix.manage.bean.base.BaseBean;
import com.syderix.manage.retrofit.BaseObserver;
import com.syderix.manage.retrofit.RetrofitManager;
import com.syderix.manage.ui.adapter.InviteAdapter;
import com.syderix.manage.utils.AppUtils;
import com.syderix.manage.wxapi.WXUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class InviteActivity extends BaseActivity {


    public static void startActivity(Context context) {
        Intent intent = new Intent(context, InviteActivity.class);
        context.startActivity(intent);
    }


    @BindView(R.id.srl_layout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.rlv_content)
    RecyclerView rlvContent;
    /**
     * The adapter holds this list by reference, so rows added here appear after a notify call;
     * changes belong on the main thread.
     */
    private List<InviteBean.ListBean> mData;
    private InviteAdapter adapter;

    @Override
    protected void initView() {
        initTitle("邀请有礼");
        findViewById(R.id.tv_click_invite).setOnClickListener(view -> {
            shareInvite();
        });
        // Load-more is disabled and its listener does nothing, so paging never triggers.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnLoadMoreListener(refreshLayout -> {

        });
        // The list must exist before initData, because the request callback appends into it.
        mData = new ArrayList<>();
        adapter = new InviteAdapter(mData);
        rlvContent.setLayoutManager(new LinearLayoutManager(this));
        rlvContent.setAdapter(adapter);
        initData();
    }

    private void initData() {
        // The request runs on the io scheduler and delivers its result on the main thread, which
        // is what lets onNext touch mData and the adapter.
        RetrofitManager.getRetrofit("https://api.example/app/")
                .create(HttpApi.class)
                .getInviteList(UserManager.getUserSessionId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<InviteBean>(this) {
                    @Override
                    public void onNext(BaseBean<InviteBean> inviteBeanBaseBean) {
                        super.onNext(inviteBeanBaseBean);
                        // Code 1 marks success. Rows are appended rather than replaced, so each
                        // further call to initData would add the records again; other codes add
                        // nothing here.
                        if (inviteBeanBaseBean.getCode() == 1) {
                            mData.addAll(inviteBeanBaseBean.getData().getList());
                            adapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });
    }

    private void shareInvite() {
        // The user id is appended as a query value; for example, id 42 ends the link with
        // ?share_user_id=42, and a null id would append the text null.
        String userId=UserManager.getUserId();
        StringBuffer url=new StringBuffer();
        url.append("https://api.example/app/share/index.html#/");
        url.append("?");
        url.append("share_user_id="+userId);
        // The title is the app name plus APP, the thumbnail is the logo resource decoded to a
        // bitmap, and the description prefixes the app name. The scene sends the share to a single
        // chat session.
        WXUtils.getInstance().shareUrl(url.toString(), AppUtils.getAppName(this)+"APP", BitmapFactory.decodeResource(getResources(),R.mipmap.logo),"点击下载："+AppUtils.getAppName(this),SendMessageToWX.Req.WXSceneSession);
    }

    @Override
    protected int getLayoutID() {
        return R.layout.activity_invite;
    }
}
