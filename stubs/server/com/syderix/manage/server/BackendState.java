/*
 * Stand-in for the app's backend (and WeChat's web API), not a rebuild of it: the app cannot reach its real
 * server here. This file holds the in-memory state behind the answers and loads the seed (config, phone
 * accounts, couriers, packages, help articles) from stubs/server/seed.json, or from the file named by the
 * system property "manage.seed" when it is set. Tests may seed more through BackendServer.state().
 */
package com.syderix.manage.server;

import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class BackendState {

    public static final class Config {
        public String service_agreement = "";
        public String privacy = "";
        public String about_us = "";
        public String join_us = "";
        public String registration_protocol = "";
        public String customer_phone = "";
        public BigDecimal withdrawal_price = BigDecimal.ZERO;
        public int withdrawal_type;
        public int rebate_time;
        /** 0: creating an order takes one free order */
        public int create_order_type;
        /** the version offered in app_url ("<base>/download/app.apk?v=<app_version>") */
        public String app_version = "1.0.0";
        public int new_user_free_orders;
        public String wx_app_id = "";
    }

    public static final class User {
        public int id;
        public String unionid = "";
        public String mobile = "";
        public String password = "";
        public String nick = "";
        public String head = "";
        public String cid = "";
        /** 0 trial, 1 annual, 2 enterprise, other personal */
        public int type;
        public String year_time = "";
        public BigDecimal balance = BigDecimal.ZERO;
        public BigDecimal fz_decimal = BigDecimal.ZERO;
        public int free_order_number;
        /** the user whose invitation this user claimed, 0 for none */
        public int invited_by;
        /** set by account deletion (api/user/logout) */
        public boolean deleted;
        public String create_time = "";
        public String login_time = "";
    }

    public static final class Team {
        public int id;
        public String group_number;
        public int leaderId;
        public final List<Member> members = new ArrayList<>();
    }

    public static final class Member {
        public int id;
        public int userId;
        public int is_group;
        public String add_group_time;
    }

    public static final class Order {
        public int id;
        public int creatorId;
        public String goods_title;
        public int tin;
        /** 0 with rebate, 1 without */
        public int type;
        public int delivery_type;
        public BigDecimal rebate_price = BigDecimal.ZERO;
        public int logistics_id;
        public String logistics_name = "";
        public String logistics_code = "";
        public String ship_time = "";
        public boolean closed;
        public String create_time;
        public String update_time;
        public final List<Code> codes = new ArrayList<>();
        public final List<Tracking> trackings = new ArrayList<>();
        public final List<BoxCode> boxCodes = new ArrayList<>();
        public final List<Share> shares = new ArrayList<>();
    }

    /** one trace code (bucket) of an order, with the inner-code evidence uploaded for it */
    public static final class Code {
        public int id;
        public int order_id;
        public String code;
        public int uploaderId;
        public int is_up;
        public int is_rebate;
        /** 1 once the inner code is uploaded: an appeal about the code may be filed (the app's 投诉 button) */
        public int is_appeal;
        public String image_one = "";
        public String image_two = "";
        public String video = "";
        public String up_time = "";
        public String rebate_time = "";
        public String create_time;
        public String update_time;
    }

    public static final class Tracking {
        public int id;
        public String number;
    }

    public static final class BoxCode {
        public int id;
        public String code;
    }

    /** a claimed share: share_type 0 to the sharer's superior, 1 to a subordinate */
    public static final class Share {
        public int id;
        public int order_id;
        public int share_user_id;
        public int receive_user_id;
        public int share_type;
        public int is_return;
        public int return_type;
        public String return_time = "";
        public String create_time;
    }

    public static final class Notice {
        public int id;
        public int userId;
        public String title;
        public String content;
        public int is_read;
        /** 1 my orders, 2 received orders */
        public int jump_type;
        public String create_time;
    }

    public static final class Bill {
        public int userId;
        public String title;
        public BigDecimal price;
        /** 0 income, 1 expense */
        public int type;
        public String update_time;
    }

    public static final class Withdrawal {
        public int id;
        public int userId;
        public BigDecimal price;
        public String alipay_code;
        public String card_number;
        public String bank_branch;
        public String account_name;
        /** 0 pending, 1 paid out, 2 failed */
        public int state;
        public String create_time;
    }

    /** a WeChat or Alipay payment started by topUp/pay or topUp/rechargePay; nothing here ever pays it */
    public static final class Payment {
        public String out_trade_no;
        public int userId;
        public boolean purchase;
        public int packageId;
        public int pay_type;
        public BigDecimal price;
        public boolean paid;
        public String create_time;
    }

    public static final class Pack {
        public int id;
        public BigDecimal price = BigDecimal.ZERO;
        public int buy_number;
        public int is_give;
        public int give_number;
    }

    public static final class Courier {
        public int id;
        public String logistics_name;
        /** the courier code used to look up tracking numbers */
        public String logistics_value;
        public String yongyou_number = "";
        public int type;
    }

    public static final class Help {
        public String title;
        public String content;
    }

    public static final class Complaint {
        public int userId;
        public int order_id;
        public int codeId;
        public String content;
        public String images = "";
        public String create_time;
    }

    public static final class StoredFile {
        public String name;
        public String contentType;
        public byte[] bytes;
    }

    public final Config config;
    public final List<User> users = new ArrayList<>();
    public final Map<String, Integer> sessions = new HashMap<>();
    public final List<Team> teams = new ArrayList<>();
    public final List<Order> orders = new ArrayList<>();
    public final List<Notice> notices = new ArrayList<>();
    public final List<Bill> bills = new ArrayList<>();
    public final List<Withdrawal> withdrawals = new ArrayList<>();
    public final List<Payment> payments = new ArrayList<>();
    public final List<Pack> purchasePackages = new ArrayList<>();
    public final List<Pack> rechargePackages = new ArrayList<>();
    public final List<Courier> couriers = new ArrayList<>();
    public final List<Help> help = new ArrayList<>();
    /** complaints and suggestions (order_id 0) and appeals about a code */
    public final List<Complaint> complaints = new ArrayList<>();
    public final Map<String, StoredFile> files = new HashMap<>();
    private int nextId = 1000;

    private static final class Seed {
        Config config;
        List<User> accounts;
        List<Courier> couriers;
        List<Pack> purchase_packages;
        List<Pack> recharge_packages;
        List<Help> help;
    }

    BackendState(String seedJson) {
        Seed seed = new Gson().fromJson(seedJson, Seed.class);
        config = seed.config != null ? seed.config : new Config();
        if (seed.accounts != null) {
            for (User u : seed.accounts) {
                u.id = users.size() + 1;
                u.create_time = now();
                users.add(u);
            }
        }
        if (seed.couriers != null) couriers.addAll(seed.couriers);
        if (seed.purchase_packages != null) purchasePackages.addAll(seed.purchase_packages);
        if (seed.recharge_packages != null) rechargePackages.addAll(seed.recharge_packages);
        if (seed.help != null) help.addAll(seed.help);
    }

    /** stubs/server/seed.json from the working directory, or the file named by -Dmanage.seed */
    static String readSeed() {
        String property = System.getProperty("manage.seed");
        File file = property != null && !property.isEmpty() ? new File(property) : new File("stubs/server/seed.json");
        try {
            return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalStateException("backend seed not found: " + file.getAbsolutePath()
                    + " (run from the project directory or set -Dmanage.seed)", e);
        }
    }

    public synchronized User userByMobile(String mobile) {
        for (User u : users) {
            if (!u.deleted && mobile.equals(u.mobile)) return u;
        }
        return null;
    }

    public synchronized User userByUnionid(String unionid) {
        for (User u : users) {
            if (!u.deleted && unionid.equals(u.unionid)) return u;
        }
        return null;
    }

    public synchronized User user(int id) {
        for (User u : users) {
            if (u.id == id) return u;
        }
        return null;
    }

    public synchronized Order order(int id) {
        for (Order o : orders) {
            if (o.id == id) return o;
        }
        return null;
    }

    int newId() {
        return ++nextId;
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
