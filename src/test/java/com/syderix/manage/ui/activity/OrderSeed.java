package com.syderix.manage.ui.activity;

import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.syderix.manage.host.Device;
import com.syderix.manage.server.BackendState;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

/** Orders for the order-screen tests: seeded shipped orders, and the calls other users make to the stand-in. */
final class OrderSeed {

    /** A shipped order, rebate 3, with code ids id*10, id*10+1, ...; call with the state's lock held. */
    static void order(BackendState state, int id, int creatorId, String title, String... codes) {
        BackendState.Order o = new BackendState.Order();
        o.id = id;
        o.creatorId = creatorId;
        o.goods_title = title;
        o.tin = codes.length;
        o.rebate_price = new BigDecimal("3.00");
        o.create_time = "2024-05-0" + id + " 10:00:00";
        for (String code : codes) {
            BackendState.Code c = new BackendState.Code();
            c.id = id * 10 + o.codes.size();
            c.order_id = id;
            c.code = code;
            o.codes.add(c);
        }
        state.orders.add(o);
    }

    /** POSTs to the stand-in (an api/ path or the share page's /share/claim) and expects success. */
    static void post(String baseUrl, String path, String... namesAndValues) throws IOException {
        StringBuilder query = new StringBuilder();
        for (int i = 0; i < namesAndValues.length; i += 2) {
            query.append(i == 0 ? "?" : "&").append(namesAndValues[i]).append('=')
                    .append(URLEncoder.encode(namesAndValues[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL(baseUrl + path + query).openConnection();
        c.setRequestMethod("POST");
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8")) {
            String body = s.useDelimiter("\\A").next();
            assertTrue(body, body.contains("\"code\":1"));
        }
    }

    /** The receiver claims the order shared to it, as the share page does. */
    static void claim(String baseUrl, int sharerId, int shareType, int orderId, String session) throws IOException {
        post(baseUrl, "/share/claim", "share_user_id", String.valueOf(sharerId), "share_type",
                String.valueOf(shareType), "order_id", String.valueOf(orderId), "sessionId", session);
    }

    /** The receiver uploads one code's inner-code image and video. */
    static void upload(String baseUrl, int orderId, int codeId, String session) throws IOException {
        post(baseUrl, "/zhuisu/api/order/upInnerCode", "sessionId", session, "order_id", String.valueOf(orderId),
                "OrderRetrospect_id", String.valueOf(codeId), "image_one", baseUrl + "/files/" + codeId + ".png",
                "video", baseUrl + "/files/" + codeId + ".mp4");
    }

    /** The titles of the order rows on the screen, top to bottom. */
    static List<String> titles(Device device) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; device.find("tv_title", i) != null; i++) {
            titles.add(((TextView) device.find("tv_title", i)).getText().toString());
        }
        return titles;
    }
}
