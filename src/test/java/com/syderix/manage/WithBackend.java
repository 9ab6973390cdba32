package com.syderix.manage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.sun.net.httpserver.HttpServer;
import com.syderix.manage.common.Constant;
import com.syderix.manage.host.Device;
import com.syderix.manage.retrofit.RetrofitManager;
import com.syderix.manage.server.BackendServer;
import com.syderix.manage.server.BackendState;
import com.syderix.manage.ui.view.MultipleStatusView;
import com.syderix.manage.utils.UiPreference;

import org.junit.After;
import org.junit.Before;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;

/** Tests of screens against the backend stand-in, through the Device the start uses. */
public abstract class WithBackend {

    protected BackendServer server;
    protected BackendState state;
    protected final Device device = new Device();

    @Before
    public void startBackend() {
        server = BackendServer.start();
        state = server.state();
        System.setProperty(RetrofitManager.SERVER_PROPERTY, server.baseUrl());
    }

    @After
    public void stopBackend() {
        System.clearProperty(RetrofitManager.SERVER_PROPERTY);
        server.stop();
    }

    /** Starts the app past the splash and the agreement already given. */
    protected void startAgreed() {
        UiPreference.putBoolean(Constant.User.IS_FIRST_RUN, true);
        device.start();
        device.waitFor(3500);
    }

    /** Signs in with a seeded phone account and answers the dashboard's permission prompt. */
    protected void signIn(String mobile) {
        startAgreed();
        device.tap("cb_check");
        device.tap("fl_click_login2");
        device.type("et_user", mobile);
        device.type("et_pwd", "123456");
        device.tap("fl_click_login2");
        device.allow();
        device.screen();
    }

    /** From now on the app's requests fail on the network (a closed port), until {@link #online()}. */
    protected void offline() {
        System.setProperty(RetrofitManager.SERVER_PROPERTY, "http://127.0.0.1:1");
    }

    protected void online() {
        System.setProperty(RetrofitManager.SERVER_PROPERTY, server.baseUrl());
    }

    /** The rows of the list in front (rlv_layout). */
    protected int rows() {
        return ((RecyclerView) device.find("rlv_layout")).getAdapter().getItemCount();
    }

    /**
     * On the list in front, showing its first page of 20: a load-more that fails on the network
     * ends and keeps the rows shown, and the next one asks for the same page, bringing all TOTAL rows.
     */
    protected void aFailedLoadMoreEndsAndKeepsItsPage(int total) {
        SmartRefreshLayout layout = (SmartRefreshLayout) device.find("srl_layout");
        offline();
        layout.autoLoadMore();
        device.waitFor(2000);
        assertTrue(device.screen().contains("toast: 网络错误，请稍后再试"));
        assertFalse(layout.isLoading());
        assertEquals(MultipleStatusView.STATUS_CONTENT, ((MultipleStatusView) device.find("msv_layout")).getViewStatus());
        assertEquals(20, rows());
        online();
        layout.autoLoadMore();
        device.waitFor(2000);
        assertEquals(total, rows());
    }

    /** On the list in front, a refresh that fails on the network ends in the error view, and a tap on it reloads page 1. */
    protected void aFailedRefreshIsRetriedFromTheErrorView() {
        SmartRefreshLayout layout = (SmartRefreshLayout) device.find("srl_layout");
        MultipleStatusView status = (MultipleStatusView) device.find("msv_layout");
        offline();
        layout.autoRefresh();
        device.waitFor(2000);
        assertFalse(layout.isRefreshing());
        assertEquals(MultipleStatusView.STATUS_ERROR, status.getViewStatus());
        online();
        device.tap("msv_layout");
        assertEquals(MultipleStatusView.STATUS_CONTENT, status.getViewStatus());
        assertEquals(20, rows());
    }

    /** On an order list in front, a refresh that fails on the network ends, so the sort (ignored while loading) reloads. */
    protected void aFailedRefreshEndsAndSortReloads() {
        offline();
        ((SmartRefreshLayout) device.find("srl_layout")).autoRefresh();
        device.waitFor(2000);
        assertTrue(device.screen().contains("toast: 网络错误，请稍后再试"));
        online();
        device.tap("ll_click_sort");
    }

    /**
     * With orders selected on an order list in front, an export answered with an error status, or
     * whose file can't be written, ends with a message and no dialog.
     */
    protected void failedExportsEndWithAMessage() throws IOException {
        HttpServer failing = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        failing.createContext("/", exchange -> {
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        failing.start();
        System.setProperty(RetrofitManager.SERVER_PROPERTY, "http://127.0.0.1:" + failing.getAddress().getPort());
        device.tap("tv_click_export");
        assertTrue(device.screen().contains("toast: 导出失败"));
        assertNull(device.dialog());
        failing.stop(0);
        online();
        File dir = device.activity().getExternalFilesDir(null);
        assertTrue((!dir.exists() || dir.delete()) && dir.createNewFile());
        device.tap("tv_click_export");
        assertTrue(device.screen().contains("toast: 导出失败"));
        assertNull(device.dialog());
        assertTrue(dir.delete());
    }
}
