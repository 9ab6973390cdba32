/*
 * Shows the signed-in user's team, lets the user dissolve it or leave it, and lets the user remove
 * members. The caller passes a mode flag and a team number as extras. initView reads them and
 * chooses what the confirm dialog and the bottom button say and do. It then attaches an adapter
 * that shares mList and starts the first load. Each request shows a loading indicator, runs on the
 * IO scheduler and handles its result on the main thread, where the indicator is dismissed in both
 * onNext and onError. Only a response code of 1 changes the list or closes the screen.
 */
package com.syderix.manage.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.syderix.manage.R;
import com.syderix.manage.UserManager;
import com.syderix.manage.api.HttpApi;
import com.syderix.manage.base.BaseActivity;
import com.syderix.manage.bean.GroupInfoBean;
import com.syderix.manage.bean.base.BaseBean;
import com.syderix.manage.retrofit.BaseObserver;
import com.syderix.manage.retrofit.RetrofitManager;
import com.syderix.manage.ui.adapter.TeamListAdapter;
import com.syderix.manage.ui.dialog.GroupTipsDialog;
import com.syderix.manage.utils.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 团队展示页面
 */
public class TeamActivity extends BaseActivity {

    @BindView(R.id.tv_TeamNumber)
    TextView tvTeamNumber;
    @BindView(R.id.rlv_content)
    RecyclerView rlvContent;
    @BindView(R.id.tv_click_group)
    TextView tvClickGroup;

    /**
     * The same list object is handed to the adapter, so adding or removing here and then calling
     * notifyDataSetChanged is what refreshes the rows. It is created once in initView and never
     * replaced.
     */
    private List<GroupInfoBean> mList;
    private TeamListAdapter adapter;
    private GroupTipsDialog groupTipsDialog;

    /**
     * 1 selects dissolve mode. Any other value, including the default 0 used when the extra is
     * missing, selects leave mode.
     */
    private int is_group = 0;

    private String group_number = "";


    /**
     * The extra keys written here must match the ones initView reads back.
     */
    public static void startActivity(Context context, int is_group,String group_number) {
        Intent intent = new Intent(context, TeamActivity.class);
        intent.putExtra("is_group", is_group);
        intent.putExtra("group_number", group_number);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutID() {
        return R.layout.activity_team;
    }

    @Override
    protected void initView() {
        initTitle("我的团队");

        // getIntExtra falls back to 0, so a caller that omits the flag gets leave mode.
        is_group = getIntent().getIntExtra("is_group", 0);
        group_number = getIntent().getStringExtra("group_number");
        tvTeamNumber.setText(group_number);


        // One dialog instance is reused for every tap. Its right-button action is fixed once here
        // from is_group and is never changed afterwards.
        groupTipsDialog = new GroupTipsDialog(this);
        if (is_group == 1) {
            groupTipsDialog.setLeftText("取消");
            groupTipsDialog.setRightText("解散");
            groupTipsDialog.setTips("您确定是否解散该团队！");
            groupTipsDialog.setOnRightClickListener(new GroupTipsDialog.OnRightClickListener() {
                @Override
                public void onRightClick() {
                    // The dialog is dismissed before the request starts, so only the loading
                    // indicator is visible while the call runs.
                    groupTipsDialog.dismiss();
                    DismissGroup();

                }
            });
            tvClickGroup.setText("解散");
        } else {
            groupTipsDialog.setLeftText("取消");
            groupTipsDialog.setRightText("退出");
            groupTipsDialog.setTips("您确定是否退出该团队！");
            groupTipsDialog.setOnRightClickListener(new GroupTipsDialog.OnRightClickListener() {
                @Override
                public void onRightClick() {
                    groupTipsDialog.dismiss();
                    OutGroup();
                }
            });
            tvClickGroup.setText("退出");
        }

        // Tapping only opens the dialog. The dissolve or leave request starts only from the
        // dialog's right button.
        tvClickGroup.setOnClickListener(view -> {
            groupTipsDialog.show();
        });

        mList = new ArrayList<>();
        // The mode flag is passed to the adapter along with the shared list.
        adapter = new TeamListAdapter(mList, is_group);
        adapter.setOnItemClickListener(new TeamListAdapter.OnItemOnClickListener() {
            @Override
            public void itemClick(int position, TeamListAdapter adapter, View view) {
                // The clicked position is later used both to read the member id and to remove that
                // row after the server confirms.
                DeleteGroupUser(position);
            }
        });
        rlvContent.setLayoutManager(new LinearLayoutManager(this));
        rlvContent.setAdapter(adapter);

        // The load runs last, after the adapter is attached, so the fetched rows go into a list
        // the RecyclerView already shows.
        initData();
    }

    /**
     * This is called only from initView, so addAll fills the list while it is still empty. Any
     * other response code leaves the list empty.
     */
    private void initData() {
        showLoading();
        RetrofitManager.getRetrofit("https://api.example/zhuisu/")
                .create(HttpApi.class).getGroupList(UserManager.getUserSessionId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<List<GroupInfoBean>>(this) {
                    @Override
                    public void onNext(BaseBean<List<GroupInfoBean>> bean) {
                        dismissLoading();
                        super.onNext(bean);
                        if (bean.getCode() == 1){

                            mList.addAll(bean.getData());
                            adapter.notifyDataSetChanged();

                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissLoading();
                        super.onError(e);
                    }
                });

    }
    /**
     * The member id is turned into a string by concatenation, for example an id of 42 is sent as
     * "42".
     */
    private void DeleteGroupUser(int position){
        showLoading();
        RetrofitManager.getRetrofit("https://api.example/zhuisu/")
                .create(HttpApi.class).deleteGroupUser(UserManager.getUserSessionId(),""+mList.get(position).getId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver(this) {
                    @Override
                    public void onNext(BaseBean bean) {
                        dismissLoading();
                        super.onNext(bean);
                        if (bean.getCode() == 1){
                            ToastUtils.show(ToastUtils.TOAST_SUCCESS,"操作成功");
                            // The row is removed locally only after a code of 1. Any other result
                            // leaves the displayed list unchanged.
                            mList.remove(position);
                            adapter.notifyDataSetChanged();


                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissLoading();
                        super.onError(e);
                    }
                });
    }
    /**
     * Only the session id is sent. On success the toast is shown and the screen closes, with no
     * reload.
     */
    private void OutGroup(){
        showLoading();
        RetrofitManager.getRetrofit("https://api.example/zhuisu/")
                .create(HttpApi.class).outGroup(UserManager.getUserSessionId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver(this) {
                    @Override
                    public void onNext(BaseBean bean) {
                        dismissLoading();
                        super.onNext(bean);
                        if (bean.getCode() == 1){
                            ToastUtils.show(ToastUtils.TOAST_SUCCESS,"操作成功");
                            finish();


                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissLoading();
                        super.onError(e);
                    }
                });
    }

    /**
     * This mirrors OutGroup but calls dismissGroup, and it is reached only in mode 1.
     */
    private void DismissGroup(){
        showLoading();
        RetrofitManager.getRetrofit("https://api.example/zhuisu/")
                .create(HttpApi.class).dismissGroup(UserManager.getUserSessionId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver(this) {
                    @Override
                    public void onNext(BaseBean bean) {
                        dismissLoading();
                        super.onNext(bean);
                        if (bean.getCode() == 1){
                            ToastUtils.show(ToastUtils.TOAST_SUCCESS,"操作成功");
                            finish();


                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissLoading();
                        super.onError(e);
                    }
                });
    }

}
