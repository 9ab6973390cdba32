/*
 * Application subclass whose static block registers the classic refresh header and footer for
 * every SmartRefreshLayout. onCreate stores the instance for getInstance(), opens the UiPreference
 * store and starts push only when the IS_FIRST_RUN flag is already true.
 */
package com.syderix.manage.base;

import android.app.Application;
import android.content.Context;

import com.igexin.sdk.PushManager;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.DefaultRefreshFooterCreator;
import com.scwang.smart.refresh.layout.listener.DefaultRefreshHeaderCreator;
import com.syderix.manage.common.Constant;
import com.syderix.manage.utils.UiPreference;

/**
 * 应用入口：初始化配置存储，用户同意协议后初始化推送。
 */
public class BaseApplication extends Application {

    /**
     * Set in onCreate, so getInstance() returns null before the application object has been
     * created.
     */
    private static BaseApplication instance;

    static {
        // SmartRefreshLayout 2.x 的默认刷新头和加载尾，须在任何 SmartRefreshLayout 创建前设置
        SmartRefreshLayout.setDefaultRefreshHeaderCreator(new DefaultRefreshHeaderCreator() {
            @Override
            public RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {
                // Each refresh layout gets its own header, built from the context passed in.
                return new ClassicsHeader(context);
            }
        });
        SmartRefreshLayout.setDefaultRefreshFooterCreator(new DefaultRefreshFooterCreator() {
            @Override
            public RefreshFooter createRefreshFooter(Context context, RefreshLayout layout) {
                return new ClassicsFooter(context);
            }
        });
    }

    public static BaseApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // UiPreference has to be initialised before the IS_FIRST_RUN flag can be read on the
        // following lines.
        UiPreference.init(this);
        // Push starts only once the user has accepted the agreement (AgreementDialog sets the
        // flag and calls initPush itself the first time).
        if (UiPreference.getBoolean(Constant.User.IS_FIRST_RUN, false)) {
            initPush();
        }
    }

    /**
     * 初始化个推
     */
    public void initPush() {
        // Takes the application, not an activity, as its context, so it can be called from any
        // screen through getInstance().
        PushManager.getInstance().initialize(this);
    }
}
