/*
 * Stand-in for the app's backend (and WeChat's web API), not a rebuild of it: the app cannot reach its real
 * server here. This file answers the 37 HttpApi calls (routes are the paths after "api/") and the share claim,
 * each answer computed from BackendState. Rules it keeps:
 * - orders: a new order takes one free order when create_order_type is 0; shipping needs every bucket's trace
 *   code and a courier; state 0 created, 1 shipped, 2 all inner codes uploaded, 3 finished (all rebated, or
 *   closed after shipping), 4 voided (closed before shipping);
 * - shares: share_type 0 goes to the sharer's superior (the order then lists among the claimer's own orders,
 *   where it can be shipped or returned), 1 to a subordinate (it lists among the claimer's received orders,
 *   where the inner codes are uploaded); is_share is per viewer, 1 = shared down, 2 = shared up, 3 = both;
 * - a code's image and video are seen by their uploader, and by the order's creator once its rebate is paid;
 *   once uploaded, the code may be appealed (is_appeal 1) by the creator or the uploader.
 */
package com.syderix.manage.server;

import com.syderix.manage.server.BackendState.Bill;
import com.syderix.manage.server.BackendState.BoxCode;
import com.syderix.manage.server.BackendState.Code;
import com.syderix.manage.server.BackendState.Complaint;
import com.syderix.manage.server.BackendState.Courier;
import com.syderix.manage.server.BackendState.Help;
import com.syderix.manage.server.BackendState.Member;
import com.syderix.manage.server.BackendState.Notice;
import com.syderix.manage.server.BackendState.Order;
import com.syderix.manage.server.BackendState.Pack;
import com.syderix.manage.server.BackendState.Payment;
import com.syderix.manage.server.BackendState.Share;
import com.syderix.manage.server.BackendState.StoredFile;
import com.syderix.manage.server.BackendState.Team;
import com.syderix.manage.server.BackendState.Tracking;
import com.syderix.manage.server.BackendState.User;
import com.syderix.manage.server.BackendState.Withdrawal;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.UUID;

final class BackendApi {

    private static final int MAX_TIN = 50;
    private static final String SESSION_ENDED = "登录已失效，请重新登录";

    /** a refused call: code 0, or 2 for an unknown or ended session */
    static final class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int code;

        Fail(int code, String desc) {
            super(desc);
            this.code = code;
        }
    }

    /** what a request carries: query and form fields (repeated keys kept), the uploaded file, the base URL */
    interface Req {
        List<String> all(String name);

        StoredFile file();

        String base();
    }

    /** a raw (non-JSON) answer */
    static final class Raw {
        final String contentType;
        final String fileName;
        final byte[] bytes;

        Raw(String contentType, String fileName, byte[] bytes) {
            this.contentType = contentType;
            this.fileName = fileName;
            this.bytes = bytes;
        }
    }

    private final BackendState s;

    BackendApi(BackendState s) {
        this.s = s;
    }

    /** the answer (an envelope map or a Raw) to api/<route>, or null for an unknown route */
    Object call(String route, Req r) {
        synchronized (s) {
            switch (route) {
                case "app/basic/get": return appInfo(r);
                case "images/file": return upload(r);
                case "user/appwxLogin": return wxLogin(r);
                case "user/login": return phoneLogin(r);
                case "user/info": return ok("", userInfo(me(r)));
                case "user/logout": return deleteAccount(me(r));
                case "user/edit": return edit(me(r), r);
                case "user/groupPage": return groupPage(me(r));
                case "user/addGroup": return joinTeam(me(r), r);
                case "user/delGroupUser": return removeMember(me(r), r);
                case "user/outGroup": return leaveTeam(me(r));
                case "user/dismissGroup": return dismissTeam(me(r));
                case "user/invitation/page": return invitations(me(r));
                case "notice/page": return notices(me(r), r);
                case "notice/view": return readNotice(me(r), r);
                case "topUp": return packages(me(r), s.purchasePackages);
                case "topUp/recharge": return packages(me(r), s.rechargePackages);
                case "topUp/pay": return pay(me(r), r, true);
                case "topUp/rechargePay": return pay(me(r), r, false);
                case "bill/page": return bills(me(r), r);
                case "withdrawal/page": return withdrawals(me(r), r);
                case "withdrawal/save": return withdraw(me(r), r);
                case "help/page": return helpPage(me(r), r);
                case "complaint/save": return complaint(me(r), r);
                case "order/logistics": return couriers(me(r));
                case "order/createOrder": return createOrder(me(r), r);
                case "order/createRetrospect": return addCodes(me(r), r);
                case "order/close": return close(me(r), r);
                case "order/page": return orderPage(me(r), r);
                case "order/receivedPage": return receivedPage(me(r), r);
                case "order/details": return details(me(r), r);
                case "order/export": return export(me(r), r);
                case "order/upInnerCode": return upInnerCode(me(r), r);
                case "order/queryLogistics": return queryLogistics(me(r), r);
                case "order/returnGoods": return returnGoods(me(r), r);
                case "order/rebate": return rebate(me(r), r);
                case "order/appeal": return appeal(me(r), r);
                default: return null;
            }
        }
    }

    // ---------------------------------------------------------------- config, files, users

    private Object appInfo(Req r) {
        BackendState.Config c = s.config;
        String appUrl = c.app_version == null || c.app_version.isEmpty() ? ""
                : r.base() + "/download/app.apk?v=" + c.app_version;
        return ok("", map("id", 1, "service_agreement", c.service_agreement, "privacy", c.privacy,
                "registration_protocol", c.registration_protocol, "about_us", c.about_us, "join_us", c.join_us,
                "customer_phone", c.customer_phone, "withdrawal_price", c.withdrawal_price,
                "withdrawal_type", c.withdrawal_type, "rebate_time", c.rebate_time,
                "create_order_type", c.create_order_type, "app_url", appUrl));
    }

    private Object upload(Req r) {
        StoredFile f = r.file();
        need(f != null && f.bytes.length > 0, "请选择文件");
        String name = f.name == null ? "" : f.name.replaceAll("[^A-Za-z0-9._-]", "");
        String key = s.newId() + "/" + (name.isEmpty() ? "file" : name);
        s.files.put(key, f);
        return ok("上传成功", r.base() + "/files/" + key);
    }

    private Object wxLogin(Req r) {
        String unionid = str(r, "unionId");
        need(!unionid.isEmpty(), "微信授权信息缺失");
        User u = s.userByUnionid(unionid);
        if (u == null) {
            u = new User();
            u.id = s.users.size() + 1;
            u.unionid = unionid;
            u.nick = str(r, "nickName").isEmpty() ? "微信用户" : str(r, "nickName");
            u.head = str(r, "portrait");
            u.free_order_number = s.config.new_user_free_orders;
            u.create_time = BackendState.now();
            s.users.add(u);
        }
        if (!str(r, "cid").isEmpty()) u.cid = str(r, "cid");
        return ok("登录成功", login(u));
    }

    private Object phoneLogin(Req r) {
        String mobile = str(r, "mobile");
        String password = str(r, "password");
        need(!mobile.isEmpty() && !password.isEmpty(), "账号密码不能为空");
        User u = s.userByMobile(mobile);
        need(u != null && password.equals(u.password), "账号或密码错误");
        return ok("登录成功", login(u));
    }

    private Map<String, Object> login(User u) {
        String sessionId = UUID.randomUUID().toString().replace("-", "");
        s.sessions.put(sessionId, u.id);
        u.login_time = BackendState.now();
        Map<String, Object> m = userInfo(u);
        m.put("sessionId", sessionId);
        return m;
    }

    private Map<String, Object> userInfo(User u) {
        Team t = teamOf(u);
        Member m = t == null ? null : member(t, u.id);
        int joinedToday = 0;
        if (t != null) {
            for (Member x : t.members) {
                if (x.add_group_time.startsWith(BackendState.now().substring(0, 10))) joinedToday++;
            }
        }
        int created = 0;
        for (Order o : s.orders) if (o.creatorId == u.id) created++;
        List<Order> others = ownList(u, 1);
        int handle = 0, otherHandle = 0, accept = 0;
        for (Order o : ownList(u, 0)) if (o.creatorId == u.id && uploaded(o) > rebated(o)) handle++;
        for (Order o : others) if (uploaded(o) > rebated(o)) otherHandle++;
        for (Order o : s.orders) {
            Share in = incoming(o, u.id, 1);
            if (in != null && in.is_return == 0 && !o.closed && isUp(o) == 0) accept++;
        }
        int unread = 0;
        for (Notice n : s.notices) if (n.userId == u.id && n.is_read == 0) unread++;
        BigDecimal cumulative = BigDecimal.ZERO, settled = BigDecimal.ZERO, audit = BigDecimal.ZERO;
        for (Bill b : s.bills) if (b.userId == u.id && b.type == 0) cumulative = cumulative.add(b.price);
        for (Withdrawal w : s.withdrawals) {
            if (w.userId != u.id) continue;
            if (w.state == 1) settled = settled.add(w.price);
            if (w.state == 0) audit = audit.add(w.price);
        }
        Map<String, Object> extend = map("id", u.id, "user_id", u.id, "head", u.head, "nick", u.nick,
                "balance", money(u.balance), "fz_decimal", money(u.fz_decimal), "cumulative_price", money(cumulative),
                "settled_price", money(settled), "audit_price", money(audit), "order_number", created,
                "free_order_number", u.free_order_number, "notice_number", unread, "others_number", others.size(),
                "handle_number", handle, "other_handle_number", otherHandle, "accept_number", accept,
                "create_time", u.create_time);
        return map("id", u.id, "unionid", u.unionid, "username", u.mobile, "type", u.type, "year_time", u.year_time,
                "is_store", 0, "is_wholesaler", 0, "is_distributor", 0, "fz", 0, "del", u.deleted ? 1 : 0,
                "we_chat_id", "", "qq_id", "", "create_time", u.create_time, "update_time", u.create_time,
                "login_time", u.login_time, "group_user_number", t == null ? 0 : t.members.size(),
                "group_user_add_number", joinedToday, "is_group", m == null ? 0 : m.is_group,
                "group_user_id", m == null ? 0 : m.id, "is_add_group", m == null ? 0 : 1,
                "group_number", t == null ? teamNumber(u) : t.group_number,
                "add_group_time", m == null ? "" : m.add_group_time, "userExtend", extend);
    }

    /** deletes the account: the sessions end, the team is left (or disbanded by its leader) */
    private Object deleteAccount(User u) {
        Team t = teamOf(u);
        if (t != null) {
            if (t.leaderId == u.id) s.teams.remove(t);
            else t.members.remove(member(t, u.id));
        }
        u.deleted = true;
        s.sessions.values().removeAll(Collections.singleton(u.id));
        return ok("注销成功", null);
    }

    private Object edit(User u, Req r) {
        String nick = str(r, "nickName");
        need(!nick.isEmpty(), "请输入昵称！");
        u.nick = nick;
        if (!str(r, "portrait").isEmpty()) u.head = str(r, "portrait");
        return ok("修改成功", null);
    }

    // ---------------------------------------------------------------- teams and invitations

    private static String teamNumber(User u) {
        return String.valueOf(100000 + u.id);
    }

    private Team teamOf(User u) {
        for (Team t : s.teams) if (member(t, u.id) != null) return t;
        return null;
    }

    private static Member member(Team t, int userId) {
        for (Member m : t.members) if (m.userId == userId) return m;
        return null;
    }

    private Member addMember(Team t, User u, int isGroup) {
        Member m = new Member();
        m.id = s.newId();
        m.userId = u.id;
        m.is_group = isGroup;
        m.add_group_time = BackendState.now();
        t.members.add(m);
        return m;
    }

    private Object groupPage(User u) {
        List<Object> list = new ArrayList<>();
        Team t = teamOf(u);
        if (t != null) {
            for (Member m : t.members) {
                list.add(map("id", m.id, "user_id", m.userId, "nick", s.user(m.userId).nick,
                        "add_group_time", m.add_group_time, "is_group", m.is_group));
            }
        }
        return ok("", list);
    }

    /** joins the team of the user whose team number this is; the team forms when its first member joins */
    private Object joinTeam(User u, Req r) {
        String number = str(r, "group_number");
        need(!number.isEmpty(), "请输入团队号！");
        need(teamOf(u) == null, "您已加入团队");
        Team team = null;
        for (Team t : s.teams) if (t.group_number.equals(number)) team = t;
        if (team == null) {
            User owner = null;
            for (User x : s.users) if (!x.deleted && teamNumber(x).equals(number)) owner = x;
            need(owner != null && teamOf(owner) == null, "团队不存在");
            need(owner.id != u.id, "不能加入自己的团队");
            team = new Team();
            team.id = s.newId();
            team.group_number = number;
            team.leaderId = owner.id;
            addMember(team, owner, 1);
            s.teams.add(team);
        }
        addMember(team, u, 0);
        return ok("操作成功", null);
    }

    private Object removeMember(User u, Req r) {
        Team t = teamOf(u);
        need(t != null && t.leaderId == u.id, "只有团队创建者可以移除成员");
        Member target = null;
        for (Member m : t.members) if (m.id == num(r, "id", -1)) target = m;
        need(target != null, "成员不存在");
        need(target.userId != u.id, "不能移除团队创建者");
        t.members.remove(target);
        return ok("操作成功", null);
    }

    private Object leaveTeam(User u) {
        Team t = teamOf(u);
        need(t != null, "您尚未加入团队！");
        need(t.leaderId != u.id, "团队创建者不能退出，请解散团队");
        t.members.remove(member(t, u.id));
        return ok("操作成功", null);
    }

    private Object dismissTeam(User u) {
        Team t = teamOf(u);
        need(t != null, "您尚未加入团队！");
        need(t.leaderId == u.id, "只有团队创建者可以解散团队");
        s.teams.remove(t);
        return ok("操作成功", null);
    }

    private Object invitations(User u) {
        List<Object> list = new ArrayList<>();
        for (User x : s.users) {
            if (x.deleted || x.invited_by != u.id) continue;
            int created = 0;
            for (Order o : s.orders) if (o.creatorId == x.id) created++;
            list.add(map("by_user_nick", x.nick, "order_number", created, "create_time", x.create_time));
        }
        return ok("", map("list", list));
    }

    // ---------------------------------------------------------------- notices, money, help

    private void notify(int userId, String title, String content, int jumpType) {
        Notice n = new Notice();
        n.id = s.newId();
        n.userId = userId;
        n.title = title;
        n.content = content;
        n.jump_type = jumpType;
        n.create_time = BackendState.now();
        s.notices.add(n);
    }

    private static Map<String, Object> notice(Notice n) {
        return map("id", n.id, "title", n.title, "content", n.content, "is_read", n.is_read,
                "jump_type", n.jump_type, "create_time", n.create_time);
    }

    private Object notices(User u, Req r) {
        List<Object> list = new ArrayList<>();
        for (int i = s.notices.size() - 1; i >= 0; i--) {
            if (s.notices.get(i).userId == u.id) list.add(notice(s.notices.get(i)));
        }
        return ok("", map("list", page(list, r)));
    }

    private Object readNotice(User u, Req r) {
        for (Notice n : s.notices) {
            if (n.userId == u.id && n.id == num(r, "id", -1)) {
                n.is_read = 1;
                return ok("", notice(n));
            }
        }
        throw new Fail(0, "消息不存在");
    }

    private void bill(User u, String title, BigDecimal price, int type) {
        Bill b = new Bill();
        b.userId = u.id;
        b.title = title;
        b.price = money(price);
        b.type = type;
        b.update_time = BackendState.now();
        s.bills.add(b);
    }

    private Object packages(User u, List<Pack> packs) {
        List<Object> list = new ArrayList<>();
        for (Pack p : packs) {
            list.add(map("id", p.id, "price", money(p.price), "buy_number", p.buy_number, "is_give", p.is_give,
                    "give_number", p.give_number));
        }
        return ok("", list);
    }

    /** balance (pay_type 2, purchases only) pays at once; WeChat (0) and Alipay (1) answer payment parameters */
    private Object pay(User u, Req r, boolean purchase) {
        Pack pack = null;
        for (Pack p : purchase ? s.purchasePackages : s.rechargePackages) if (p.id == num(r, "id", -1)) pack = p;
        need(pack != null, purchase ? "请选择购买条数" : "请选择支付金额");
        int payType = num(r, "pay_type", -1);
        need(payType == 0 || payType == 1 || payType == 2, "请选择支付方式");
        if (payType == 2) {
            need(purchase, "充值不支持余额支付");
            need(u.balance.compareTo(pack.price) >= 0, "余额不足，请先充值");
            int number = pack.buy_number + (pack.is_give == 1 ? pack.give_number : 0);
            u.balance = u.balance.subtract(pack.price);
            u.free_order_number += number;
            bill(u, "购买" + number + "条订单", pack.price, 1);
            return ok("购买成功", null);
        }
        Payment p = new Payment();
        p.out_trade_no = "T" + System.currentTimeMillis() + s.newId();
        p.userId = u.id;
        p.purchase = purchase;
        p.packageId = pack.id;
        p.pay_type = payType;
        p.price = money(pack.price);
        p.create_time = BackendState.now();
        s.payments.add(p);
        String subject = purchase ? "购买" + pack.buy_number + "条订单" : "余额充值" + money(pack.price) + "元";
        if (payType == 0) {
            String nonce = UUID.randomUUID().toString().replace("-", "");
            String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
            // WeChat Pay's prepay id comes back from WeChat's own order service, but here it is
            // only built locally from out_trade_no with a "wx" prefix, so no payment exists
            // anywhere for the app's WeChat client to complete.
            String prepayId = "wx" + p.out_trade_no;
            // partnerid is a fixed value. The sign is an uppercase hex MD5 of appid, prepay id,
            // nonce and timestamp joined with nothing between them. WeChat Pay's app sign is
            // instead computed over the named parameters, partnerid and package included, with the
            // merchant's key.
            return ok("请求成功", map("appid", s.config.wx_app_id, "partnerid", "1900000109", "prepayid", prepayId,
                    "package", "Sign=WXPay", "packageValue", "Sign=WXPay", "noncestr", nonce, "timestamp", timestamp,
                    "sign", md5(s.config.wx_app_id + prepayId + nonce + timestamp)));
        }
        // app_id is a fixed literal here, not taken from config as wx_app_id is above, and
        // biz_content is URL-encoded JSON built by string concatenation without escaping the
        // subject or trade number.
        String orderInfo = "app_id=2021000000000000&biz_content="
                + encode("{\"out_trade_no\":\"" + p.out_trade_no + "\",\"total_amount\":\"" + p.price
                + "\",\"subject\":\"" + subject + "\",\"product_code\":\"QUICK_MSECURITY_PAY\"}")
                + "&charset=utf-8&method=alipay.trade.app.pay&sign_type=RSA2&timestamp="
                + encode(p.create_time) + "&version=1.0";
        // sign_type says RSA2, but the appended sign is an uppercase hex MD5 of the whole
        // orderInfo string. Alipay expects a Base64 RSA-SHA256 signature made with the merchant's
        // private key. The PayTask stub in this program never reads orderInfo and answers every
        // pay as cancelled (6001), so this string is never checked.
        return ok("请求成功", orderInfo + "&sign=" + md5(orderInfo));
    }

    private Object bills(User u, Req r) {
        List<Object> list = new ArrayList<>();
        for (int i = s.bills.size() - 1; i >= 0; i--) {
            Bill b = s.bills.get(i);
            if (b.userId == u.id) {
                list.add(map("title", b.title, "price", b.price, "type", b.type, "update_time", b.update_time));
            }
        }
        return ok("", map("list", page(list, r)));
    }

    private Object withdrawals(User u, Req r) {
        int state = num(r, "state", -1);
        List<Object> list = new ArrayList<>();
        for (int i = s.withdrawals.size() - 1; i >= 0; i--) {
            Withdrawal w = s.withdrawals.get(i);
            if (w.userId == u.id && (state < 0 || w.state == state)) {
                list.add(map("id", w.id, "price", w.price, "state", w.state, "alipay_code", w.alipay_code,
                        "card_number", w.card_number, "bank_branch", w.bank_branch, "account_name", w.account_name,
                        "create_time", w.create_time));
            }
        }
        return ok("", map("list", page(list, r)));
    }

    /** the amount is held (taken from the balance) while the request is pending */
    private Object withdraw(User u, Req r) {
        BigDecimal price = decimal(str(r, "price"));
        need(price != null && price.signum() > 0, "请输入提现金额");
        need(price.compareTo(s.config.withdrawal_price) >= 0,
                "提现金额不能低于" + s.config.withdrawal_price.stripTrailingZeros().toPlainString() + "元");
        String alipay = str(r, "alipay_code"), card = str(r, "card_number"), branch = str(r, "bank_branch");
        need(!alipay.isEmpty() || (!card.isEmpty() && !branch.isEmpty()), "请输入提现账号");
        need(!str(r, "account_name").isEmpty(), "请输入姓名");
        need(u.balance.compareTo(price) >= 0, "余额不足");
        Withdrawal w = new Withdrawal();
        w.id = s.newId();
        w.userId = u.id;
        w.price = money(price);
        w.alipay_code = alipay;
        w.card_number = card;
        w.bank_branch = branch;
        w.account_name = str(r, "account_name");
        w.create_time = BackendState.now();
        s.withdrawals.add(w);
        u.balance = u.balance.subtract(price);
        bill(u, "提现", price, 1);
        return ok("提现申请已提交", null);
    }

    private Object helpPage(User u, Req r) {
        List<Object> list = new ArrayList<>();
        for (Help h : s.help) list.add(map("title", h.title, "content", h.content));
        return ok("", map("list", page(list, r)));
    }

    private Object complaint(User u, Req r) {
        need(!str(r, "content").isEmpty(), "请输入内容");
        Complaint c = new Complaint();
        c.userId = u.id;
        c.content = str(r, "content");
        c.images = str(r, "images");
        c.create_time = BackendState.now();
        s.complaints.add(c);
        return ok("提交成功", null);
    }

    private Object couriers(User u) {
        List<Object> list = new ArrayList<>();
        for (Courier c : s.couriers) {
            list.add(map("id", c.id, "logistics_name", c.logistics_name, "logistics_value", c.logistics_value,
                    "yongyou_number", c.yongyou_number, "type", c.type));
        }
        return ok("", list);
    }

    // ---------------------------------------------------------------- orders: derived values

    private static int uploaded(Order o) {
        int n = 0;
        for (Code c : o.codes) n += c.is_up;
        return n;
    }

    private static int rebated(Order o) {
        int n = 0;
        for (Code c : o.codes) n += c.is_rebate;
        return n;
    }

    private static int isUp(Order o) {
        return !o.codes.isEmpty() && uploaded(o) == o.codes.size() ? 1 : 0;
    }

    private static int isHandle(Order o) {
        return !o.codes.isEmpty() && rebated(o) == o.codes.size() ? 1 : 0;
    }

    private static int state(Order o) {
        if (o.closed) return o.codes.isEmpty() ? 4 : 3;
        if (o.codes.isEmpty()) return 0;
        if (isHandle(o) == 1) return 3;
        return isUp(o) == 1 ? 2 : 1;
    }

    /** the share of the order this user received (an active one first), of the given type or any (-1) */
    private static Share incoming(Order o, int userId, int type) {
        Share found = null;
        for (Share sh : o.shares) {
            if (sh.receive_user_id != userId || (type >= 0 && sh.share_type != type)) continue;
            if (found == null || (found.is_return == 1 && sh.is_return == 0)) found = sh;
        }
        return found;
    }

    private static Share outgoing(Order o, int userId, int type) {
        for (Share sh : o.shares) {
            if (sh.share_user_id == userId && sh.share_type == type && sh.is_return == 0) return sh;
        }
        return null;
    }

    private static int isShare(Order o, int userId) {
        return (outgoing(o, userId, 1) != null ? 1 : 0) + (outgoing(o, userId, 0) != null ? 2 : 0);
    }

    private boolean inTeamOf(User viewer, int creatorId) {
        Team t = teamOf(viewer);
        return t != null && member(t, creatorId) != null;
    }

    private boolean canSee(Order o, User u) {
        if (o.creatorId == u.id || inTeamOf(u, o.creatorId)) return true;
        for (Share sh : o.shares) if (sh.receive_user_id == u.id || sh.share_user_id == u.id) return true;
        return false;
    }

    /** role 0: mine and those shared up to me; role 1: others' (team members' and shared up to me) */
    private List<Order> ownList(User u, int role) {
        List<Order> list = new ArrayList<>();
        for (Order o : s.orders) {
            boolean mine = o.creatorId == u.id;
            boolean sharedUp = incoming(o, u.id, 0) != null;
            if (role == 1 ? !mine && (sharedUp || inTeamOf(u, o.creatorId)) : mine || sharedUp) list.add(o);
        }
        return list;
    }

    private String nick(int userId) {
        User u = s.user(userId);
        return u == null ? "" : u.nick;
    }

    private Map<String, Object> row(Order o, User v) {
        Share in = incoming(o, v.id, -1);
        Share up = outgoing(o, v.id, 0), down = outgoing(o, v.id, 1);
        String superior = up != null ? nick(up.receive_user_id)
                : in != null && in.share_type == 1 ? nick(in.share_user_id) : "";
        String subordinate = down != null ? nick(down.receive_user_id)
                : in != null && in.share_type == 0 ? nick(in.share_user_id) : "";
        int receiveUserId = in != null ? v.id : down != null ? down.receive_user_id
                : up != null ? up.receive_user_id : 0;
        return map("id", o.id, "goods_title", o.goods_title, "state", state(o), "tin_number", o.tin,
                "is_launch", o.creatorId == v.id ? 1 : 0, "is_deliver", o.codes.isEmpty() && !o.closed ? 0 : 1,
                "is_share", isShare(o, v.id), "is_return", in == null ? 0 : in.is_return, "is_up", isUp(o),
                "is_retrospect", o.codes.isEmpty() ? 0 : 1, "is_handle", isHandle(o),
                "receive_user_id", receiveUserId, "superior_user_nick", superior,
                "subordinate_user_nick", subordinate, "order_user_name", nick(o.creatorId),
                "create_time", o.create_time, "ok_upload_number", uploaded(o), "no_rebate_number", rebated(o));
    }

    private boolean matches(Order o, String search) {
        if (search.isEmpty() || o.goods_title.toLowerCase().contains(search.toLowerCase())) return true;
        for (Code c : o.codes) if (c.code.equals(search)) return true;
        for (BoxCode b : o.boxCodes) if (b.code.equals(search)) return true;
        for (Tracking t : o.trackings) if (t.number.equals(search)) return true;
        return false;
    }

    /** title search (also a scanned trace code, box code or tracking number), sort 0 newest first, paging */
    private Object listAnswer(List<Order> orders, User v, Req r) {
        List<Object> rows = new ArrayList<>();
        for (Order o : orders) if (matches(o, str(r, "title"))) rows.add(row(o, v));
        if (num(r, "sort", 0) != 1) Collections.reverse(rows);
        return ok("", map("list", page(rows, r)));
    }

    private Object orderPage(User u, Req r) {
        List<Order> orders;
        int groupUserId = num(r, "group_user_id", -1);
        if (groupUserId > 0) {
            Team t = teamOf(u);
            Member target = null;
            if (t != null) for (Member m : t.members) if (m.id == groupUserId) target = m;
            need(target != null, "该成员不在您的团队中");
            orders = new ArrayList<>();
            for (Order o : s.orders) if (o.creatorId == target.userId) orders.add(o);
        } else {
            orders = ownList(u, num(r, "role", 0) == 1 ? 1 : 0);
        }
        int isHandle = num(r, "is_handle", -1);
        if (isHandle >= 0) {
            List<Order> pending = new ArrayList<>();
            for (Order o : orders) if (uploaded(o) > 0 && isHandle(o) == isHandle) pending.add(o);
            orders = pending;
        }
        return listAnswer(orders, u, r);
    }

    private Object receivedPage(User u, Req r) {
        List<Order> orders = new ArrayList<>();
        for (Order o : s.orders) if (incoming(o, u.id, 1) != null) orders.add(o);
        return listAnswer(orders, u, r);
    }

    private Order visibleOrder(User u, int id) {
        Order o = s.order(id);
        need(o != null && canSee(o, u), "订单不存在");
        return o;
    }

    private Object details(User v, Req r) {
        Order o = visibleOrder(v, num(r, "id", -1));
        boolean creator = o.creatorId == v.id;
        Share sh = null;
        if (creator) {
            for (Share x : o.shares) {
                if (x.is_return == 0 && x.receive_user_id == num(r, "receive_user_id", -1)) sh = x;
            }
            if (sh == null) sh = outgoing(o, v.id, 1);
            if (sh == null) sh = outgoing(o, v.id, 0);
        } else {
            sh = incoming(o, v.id, num(r, "share_type", -1));
            if (sh == null) sh = incoming(o, v.id, -1);
        }
        Map<String, Object> share = map("id", sh == null ? 0 : sh.id, "order_id", o.id,
                "share_user_id", sh == null ? 0 : sh.share_user_id, "receive_user_id", sh == null ? 0 : sh.receive_user_id,
                "share_type", sh == null ? 0 : sh.share_type, "is_share", sh == null ? 0 : 1,
                "is_launch", creator ? 1 : 0, "is_return", sh == null ? 0 : sh.is_return,
                "return_type", sh == null ? 0 : sh.return_type, "return_time", sh == null ? "" : sh.return_time,
                "is_up", isUp(o), "is_rebate", 0, "create_time", sh == null ? "" : sh.create_time,
                "update_time", sh == null ? "" : sh.create_time);
        List<Object> codes = new ArrayList<>();
        for (Code c : o.codes) {
            boolean seen = c.is_up == 1 && (c.uploaderId == v.id || (creator && c.is_rebate == 1));
            codes.add(map("id", c.id, "order_id", o.id, "code", c.code, "is_up", c.is_up,
                    "image_one", seen ? c.image_one : "", "image_two", seen ? c.image_two : "",
                    "video", seen ? c.video : "", "is_rebate", c.is_rebate,
                    "is_appeal", creator || c.uploaderId == v.id ? c.is_appeal : 0,
                    "user_id", c.uploaderId == 0 ? "" : String.valueOf(c.uploaderId),
                    "rebate_price", o.rebate_price.intValue(), "up_time", c.up_time, "rebate_time", c.rebate_time,
                    "fz", 0, "create_time", c.create_time, "update_time", c.update_time));
        }
        List<Object> trackings = new ArrayList<>();
        for (Tracking t : o.trackings) {
            trackings.add(map("id", t.id, "order_id", o.id, "logistics_id", o.logistics_id,
                    "logistics_name", o.logistics_name, "logistics", t.number, "logistics_code", o.logistics_code));
        }
        List<Object> boxes = new ArrayList<>();
        for (BoxCode b : o.boxCodes) boxes.add(map("id", b.id, "order_id", o.id, "box_code", b.code));
        return ok("", map("id", o.id, "user_id", o.creatorId, "order_number", orderNumber(o),
                "third_order_number", 0, "goods_title", o.goods_title, "goods_time", "", "tin_number", o.tin,
                "rebate_price", money(o.rebate_price), "state", state(o), "is_handle", isHandle(o),
                "is_share", isShare(o, v.id), "is_pay", 1, "is_close", o.closed ? 1 : 0,
                "is_retrospect", o.codes.isEmpty() ? 0 : 1, "is_box_code", o.boxCodes.isEmpty() ? 0 : 1,
                "ok_upload_number", uploaded(o), "no_rebate_number", rebated(o),
                "logistics_id", o.logistics_id, "logistics_name", o.logistics_name, "logistics_code", o.logistics_code,
                "logistics", "", "box_code", "", "bucket_image", "", "Inner_code_image", "", "user_content", "",
                "remarks", "", "user_name", "", "user_tel", "", "user_address", "", "order_user_name", nick(o.creatorId),
                "create_time", o.create_time, "update_time", o.update_time, "orderShare", share,
                "boxCodes", boxes, "orderLogistics", trackings, "OrderRetrospect", codes));
    }

    private static String orderNumber(Order o) {
        return o.create_time.substring(0, 10).replace("-", "") + o.id;
    }

    // ---------------------------------------------------------------- orders: actions

    private Object createOrder(User u, Req r) {
        String title = str(r, "goods_title");
        need(!title.isEmpty(), "请填写产品名称（必填）");
        int type = num(r, "type", 1) == 0 ? 0 : 1;
        BigDecimal rebate = type == 0 ? decimal(str(r, "rebate_price")) : BigDecimal.ZERO;
        need(rebate != null && rebate.signum() > 0 || type == 1, "请填写返利金额（必填）");
        int tin = num(r, "tin", 0);
        need(tin >= 1 && tin <= MAX_TIN, "请选择桶数（必填）");
        boolean gated = s.config.create_order_type == 0;
        need(!gated || u.free_order_number >= 1, "免费订单已用完，请先购买");
        Order o = new Order();
        o.id = s.newId();
        o.creatorId = u.id;
        o.goods_title = title;
        o.tin = tin;
        o.type = type;
        o.rebate_price = money(rebate);
        o.create_time = o.update_time = BackendState.now();
        if (num(r, "delivery_type", 0) == 1) ship(o, r);
        if (gated) u.free_order_number--;
        s.orders.add(o);
        return ok("创建成功", null);
    }

    /** attaches every bucket's trace code, the courier, tracking numbers and box codes (checks first, then writes) */
    private void ship(Order o, Req r) {
        List<String> codes = values(r, "retrospect_code");
        need(codes.size() == o.tin, "请填写完桶码！");
        need(new LinkedHashSet<>(codes).size() == codes.size(), "请勿重复添加");
        for (Code c : o.codes) need(codes.contains(c.code), "已提交的桶码不能删除");
        for (String code : codes) {
            for (Order other : s.orders) {
                if (other == o || other.closed) continue;
                for (Code c : other.codes) need(!c.code.equals(code), "桶码" + code + "已被其他订单使用");
            }
        }
        String courierName = str(r, "logistics_name");
        need(!courierName.isEmpty(), "请选择物流公司！");
        Courier courier = null;
        for (Courier c : s.couriers) {
            if (c.id == num(r, "logistics_id", -1) || courier == null && c.logistics_name.equals(courierName)) courier = c;
        }
        o.logistics_id = courier != null ? courier.id : num(r, "logistics_id", 0);
        o.logistics_name = courierName;
        o.logistics_code = courier != null ? courier.logistics_value : "";
        String now = BackendState.now();
        for (String code : codes) {
            boolean known = false;
            for (Code c : o.codes) known |= c.code.equals(code);
            if (known) continue;
            Code c = new Code();
            c.id = s.newId();
            c.order_id = o.id;
            c.code = code;
            c.create_time = c.update_time = now;
            o.codes.add(c);
        }
        List<Tracking> trackings = new ArrayList<>();
        for (String number : new LinkedHashSet<>(values(r, "logistics_ids"))) {
            Tracking t = new Tracking();
            t.id = s.newId();
            for (Tracking old : o.trackings) if (old.number.equals(number)) t.id = old.id;
            t.number = number;
            trackings.add(t);
        }
        o.trackings.clear();
        o.trackings.addAll(trackings);
        List<BoxCode> boxes = new ArrayList<>();
        for (String code : new LinkedHashSet<>(values(r, "box_codes"))) {
            BoxCode b = new BoxCode();
            b.id = s.newId();
            for (BoxCode old : o.boxCodes) if (old.code.equals(code)) b.id = old.id;
            b.code = code;
            boxes.add(b);
        }
        o.boxCodes.clear();
        o.boxCodes.addAll(boxes);
        o.delivery_type = 1;
        o.ship_time = o.update_time = now;
    }

    /** ships an existing order: its creator, or whoever it was shared up to */
    private Object addCodes(User u, Req r) {
        Order o = visibleOrder(u, num(r, "id", -1));
        Share in = incoming(o, u.id, 0);
        need(o.creatorId == u.id || in != null && in.is_return == 0, "无权操作该订单");
        need(!o.closed, "订单已关闭");
        need(o.codes.size() < o.tin, "订单已发货");
        ship(o, r);
        if (o.creatorId != u.id) notify(o.creatorId, "订单已发货", u.nick + "已为订单“" + o.goods_title + "”发货", 1);
        for (Share sh : o.shares) {
            if (sh.is_return == 0 && sh.receive_user_id != u.id) {
                notify(sh.receive_user_id, "订单已发货", "订单“" + o.goods_title + "”已发货", sh.share_type == 1 ? 2 : 1);
            }
        }
        return ok("添加成功", null);
    }

    private Object close(User u, Req r) {
        List<Order> orders = new ArrayList<>();
        for (String id : values(r, "ids")) {
            Order o = visibleOrder(u, parseInt(id, -1));
            need(o.creatorId == u.id, "只能关闭自己创建的订单");
            orders.add(o);
        }
        need(!orders.isEmpty(), "请选择订单");
        for (Order o : orders) {
            if (o.closed) continue;
            o.closed = true;
            o.update_time = BackendState.now();
            for (Share sh : o.shares) {
                if (sh.is_return == 0) {
                    notify(sh.receive_user_id, "订单已关闭", "订单“" + o.goods_title + "”已关闭", sh.share_type == 1 ? 2 : 1);
                }
            }
        }
        return ok("关闭成功", null);
    }

    private Object export(User u, Req r) {
        List<Order> orders = new ArrayList<>();
        for (String id : values(r, "ids")) {
            for (String part : id.split(",")) {
                if (!part.trim().isEmpty()) orders.add(visibleOrder(u, parseInt(part.trim(), -1)));
            }
        }
        need(!orders.isEmpty(), "请选择订单");
        String[] states = {"创建成功", "发货成功", "已传内码", "订单完结", "已作废"};
        List<List<Object>> rows = new ArrayList<>();
        rows.add(Arrays.<Object>asList("订单编号", "产品名称", "桶数", "返利金额", "订单状态", "创建人", "创建时间",
                "物流公司", "物流单号", "桶码", "箱码", "已上传", "已返利"));
        for (Order o : orders) {
            List<String> codes = new ArrayList<>(), numbers = new ArrayList<>(), boxes = new ArrayList<>();
            for (Code c : o.codes) codes.add(c.code);
            for (Tracking t : o.trackings) numbers.add(t.number);
            for (BoxCode b : o.boxCodes) boxes.add(b.code);
            rows.add(Arrays.<Object>asList(orderNumber(o), o.goods_title, o.tin, money(o.rebate_price),
                    states[state(o)], nick(o.creatorId), o.create_time, o.logistics_name, String.join("\n", numbers),
                    String.join("\n", codes), String.join("\n", boxes), uploaded(o), rebated(o)));
        }
        return new Raw("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet", "orders.xlsx",
                BackendServer.xlsx("订单", rows));
    }

    /** the receiver of a share down (share_type 1) uploads the inner-code evidence of one bucket */
    private Object upInnerCode(User u, Req r) {
        Order o = visibleOrder(u, num(r, "order_id", -1));
        Share in = incoming(o, u.id, 1);
        need(in != null, "无权上传该订单");
        need(in.is_return == 0, "订单已退回");
        need(!o.closed, "订单已关闭");
        Code code = null;
        for (Code c : o.codes) if (c.id == num(r, "OrderRetrospect_id", -1)) code = c;
        need(code != null, "桶码不匹配！");
        need(code.is_up == 0, "此桶码已上传！");
        need(!str(r, "image_one").isEmpty(), "请添加内码！");
        need(!str(r, "video").isEmpty(), "请上传内码视频！");
        code.is_up = 1;
        code.is_appeal = 1;
        code.uploaderId = u.id;
        code.image_one = str(r, "image_one");
        code.image_two = str(r, "image_two");
        code.video = str(r, "video");
        code.up_time = code.update_time = o.update_time = BackendState.now();
        notify(o.creatorId, "内码已上传", u.nick + "上传了订单“" + o.goods_title + "”桶码" + code.code + "的内码", 1);
        if (isUp(o) == 1) notify(o.creatorId, "内码已全部上传", "订单“" + o.goods_title + "”的内码已全部上传，请及时返利", 1);
        return ok("上传成功", null);
    }

    /** the timeline of a tracking number: collected when the order shipped, signed for at the first upload */
    private Object queryLogistics(User u, Req r) {
        String number = str(r, "logistics");
        Order found = null;
        for (Order o : s.orders) for (Tracking t : o.trackings) if (t.number.equals(number)) found = o;
        need(found != null && found.logistics_code.equals(str(r, "logistics_code")), "暂无物流信息");
        List<Object> timeline = new ArrayList<>();
        String signed = "";
        for (Code c : found.codes) {
            if (!c.up_time.isEmpty() && (signed.isEmpty() || c.up_time.compareTo(signed) < 0)) signed = c.up_time;
        }
        if (!signed.isEmpty()) {
            timeline.add(map("startTime", signed, "list", list(
                    map("content", "【" + found.logistics_name + "】快件已签收，感谢使用" + found.logistics_name))));
        }
        timeline.add(map("startTime", found.ship_time, "list", list(
                map("content", "【" + found.logistics_name + "】快件已发出，运单号：" + number),
                map("content", "【" + found.logistics_name + "】商家已发货，快递员已揽件"))));
        return ok("", timeline);
    }

    /** returns a share this user received (share_type 0 from my orders, 1 from received orders) */
    private Object returnGoods(User u, Req r) {
        Order o = visibleOrder(u, num(r, "order_id", -1));
        int type = num(r, "share_type", -1);
        Share in = incoming(o, u.id, type);
        need(in != null && in.is_return == 0, in == null ? "无权操作该订单" : "订单已退回");
        in.is_return = 1;
        in.return_type = type;
        in.return_time = o.update_time = BackendState.now();
        notify(in.share_user_id, "订单被退回", u.nick + "退回了订单“" + o.goods_title + "”", 1);
        return ok("操作成功", null);
    }

    /** the creator pays one code's rebate from the balance to its uploader, which unlocks the code's media */
    private Object rebate(User u, Req r) {
        Order o = visibleOrder(u, num(r, "order_id", -1));
        need(o.creatorId == u.id, "只有订单创建者可以返利");
        Code code = null;
        for (Code c : o.codes) if (c.id == num(r, "OrderRetrospect_id", -1)) code = c;
        need(code != null, "桶码不存在");
        need(code.is_up == 1, "该桶码尚未上传内码");
        need(code.is_rebate == 0, "该桶码已返利");
        need(u.balance.compareTo(o.rebate_price) >= 0, "余额不足，请先充值");
        User uploader = s.user(code.uploaderId);
        u.balance = u.balance.subtract(o.rebate_price);
        uploader.balance = uploader.balance.add(o.rebate_price);
        bill(u, "订单返利：" + o.goods_title, o.rebate_price, 1);
        bill(uploader, "返利收入：" + o.goods_title, o.rebate_price, 0);
        code.is_rebate = 1;
        code.rebate_time = code.update_time = o.update_time = BackendState.now();
        notify(uploader.id, "返利到账", "订单“" + o.goods_title + "”桶码" + code.code + "返利"
                + money(o.rebate_price) + "元已到账", 2);
        return ok("返利成功", null);
    }

    /** an appeal about one uploaded code, by the order's creator or the code's uploader */
    private Object appeal(User u, Req r) {
        Order o = visibleOrder(u, num(r, "order_id", -1));
        Code code = null;
        for (Code c : o.codes) if (c.id == num(r, "OrderRetrospect_id", -1)) code = c;
        need(code != null, "桶码不存在");
        need(code.is_up == 1, "该桶码尚未上传内码");
        need(o.creatorId == u.id || code.uploaderId == u.id, "无权申诉");
        need(!str(r, "content").isEmpty(), "请输入申诉内容");
        Complaint c = new Complaint();
        c.userId = u.id;
        c.order_id = o.id;
        c.codeId = code.id;
        c.content = str(r, "content");
        c.create_time = BackendState.now();
        s.complaints.add(c);
        boolean byCreator = o.creatorId == u.id;
        notify(byCreator ? code.uploaderId : o.creatorId, "收到申诉",
                "订单“" + o.goods_title + "”桶码" + code.code + "收到申诉：" + c.content, byCreator ? 2 : 1);
        return ok("提交成功", null);
    }

    /**
     * What the share page does when a WeChat friend opens a shared link and claims it: with order_id the
     * claimer (sessionId) receives the order from share_user_id; without it the claimer accepts
     * share_user_id's invitation.
     */
    Object claim(Req r) {
        synchronized (s) {
            User u = me(r);
            User sharer = s.user(num(r, "share_user_id", -1));
            need(sharer != null && !sharer.deleted, "分享链接无效");
            need(sharer.id != u.id, "不能领取自己的分享");
            if (str(r, "order_id").isEmpty()) {
                need(u.invited_by == 0, "您已接受过邀请");
                u.invited_by = sharer.id;
                return ok("接受邀请成功", null);
            }
            Order o = s.order(num(r, "order_id", -1));
            need(o != null && canSee(o, sharer), "订单不存在");
            need(!o.closed, "订单已关闭");
            int type = num(r, "share_type", -1);
            need(type == 0 || type == 1, "分享链接无效");
            Share held = incoming(o, sharer.id, -1);
            need(o.creatorId == sharer.id || held != null && held.is_return == 0, "分享链接已失效");
            need(o.creatorId != u.id, "不能领取自己的订单");
            Share mine = incoming(o, u.id, -1);
            need(mine == null || mine.is_return == 1, "您已领取该订单");
            need(outgoing(o, sharer.id, type) == null, "该订单已被领取");
            Share sh = new Share();
            sh.id = s.newId();
            sh.order_id = o.id;
            sh.share_user_id = sharer.id;
            sh.receive_user_id = u.id;
            sh.share_type = type;
            sh.create_time = BackendState.now();
            o.shares.add(sh);
            notify(sharer.id, "订单已被领取", u.nick + "领取了您分享的订单“" + o.goods_title + "”", 1);
            notify(u.id, "收到新订单", "您领取了" + sharer.nick + "分享的订单“" + o.goods_title + "”", type == 1 ? 2 : 1);
            return ok("领取成功", map("order_id", o.id, "share_type", type));
        }
    }

    // ---------------------------------------------------------------- helpers

    private User me(Req r) {
        Integer id = s.sessions.get(str(r, "sessionId"));
        User u = id == null ? null : s.user(id);
        if (u == null || u.deleted) throw new Fail(2, SESSION_ENDED);
        return u;
    }

    /** a list Gson can write (it cannot reach the JDK's private list classes on Java 9+) */
    static List<Object> list(Object... items) {
        return new ArrayList<>(Arrays.asList(items));
    }

    private static void need(boolean condition, String desc) {
        if (!condition) throw new Fail(0, desc);
    }

    static Map<String, Object> ok(String desc, Object data) {
        return map("code", 1, "desc", desc, "data", data);
    }

    static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) m.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return m;
    }

    private static String str(Req r, String name) {
        List<String> v = r.all(name);
        return v.isEmpty() || v.get(0) == null ? "" : v.get(0).trim();
    }

    /** the non-empty values of a repeated field */
    private static List<String> values(Req r, String name) {
        List<String> out = new ArrayList<>();
        for (String v : r.all(name)) if (v != null && !v.trim().isEmpty()) out.add(v.trim());
        return out;
    }

    private static int num(Req r, String name, int fallback) {
        return parseInt(str(r, name), fallback);
    }

    /** also takes "20.0", which is how a number that went through Gson as a Double is sent */
    private static int parseInt(String v, int fallback) {
        BigDecimal d = decimal(v);
        return d == null ? fallback : d.intValue();
    }

    private static BigDecimal decimal(String v) {
        try {
            return v == null || v.isEmpty() ? null : new BigDecimal(v.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static BigDecimal money(BigDecimal v) {
        return (v == null ? BigDecimal.ZERO : v).setScale(2, RoundingMode.HALF_UP);
    }

    private static List<Object> page(List<Object> all, Req r) {
        int size = Math.max(1, num(r, "pageSize", 20));
        int from = (Math.max(1, num(r, "pageNumber", 1)) - 1) * size;
        return from >= all.size() ? new ArrayList<>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    private static String encode(String v) {
        try {
            return URLEncoder.encode(v, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String md5(String v) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(v.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02X", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
