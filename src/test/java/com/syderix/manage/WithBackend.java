package com.syderix.manage;

import com.sun.net.httpserver.HttpServer;
import com.syderix.manage.common.Constant;
import com.syderix.manage.host.Device;
import com.syderix.manage.retrofit.RetrofitManager;
import com.syderix.manage.server.BackendServer;
import com.syderix.manage.server.BackendState;
import com.syderix.manage.utils.UiPreference;

import org.junit.After;
import org.junit.Before;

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

    /** A local server that answers every request with HTTP 500; the caller stops it. */
    protected static HttpServer failingServer() throws IOException {
        HttpServer failing = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        failing.createContext("/", exchange -> {
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        failing.start();
        return failing;
    }
}
