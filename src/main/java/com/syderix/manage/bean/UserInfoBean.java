/*
 * Models one user as scalar fields plus a single nested UserExtendBean that carries counts,
 * nickname, head and money totals. Each accessor only stores or returns its field, so the outer
 * object and its extension can be filled in any order. Until setUserExtend runs, getUserExtend
 * returns null. Both types implement Serializable, so a user and its extension pass through Java
 * object serialization together; ints read 0 and references null before their setters run.
 */
package com.syderix.manage.bean;

import java.io.Serializable;
import java.math.BigDecimal;

public class UserInfoBean implements Serializable {

    /**
     * Role flags such as is_store, is_wholesaler and is_distributor are independent ints; nothing
     * here stops several being set at once or checks their range.
     */
    private int is_store;
    /**
     * create_time, year_time, update_time, login_time and add_group_time are Strings, so this
     * class neither parses them nor checks their format.
     */
    private String create_time;
    private String year_time;
    private String username;
    /**
     * we_chat_id, qq_id and unionid are plain Strings held side by side; nothing here requires any
     * of them or links them.
     */
    private String we_chat_id;
    private int is_wholesaler;

    private String update_time;
    /**
     * fz here is an int, while UserExtendBean has a separate BigDecimal fz_decimal; no accessor
     * converts between them.
     */
    private int fz;
    private String login_time;
    private String qq_id;
    private int is_distributor;
    private int id;
    /**
     * Single extension object, null until set; the outer id and the extension's user_id are
     * separate fields and are not kept equal.
     */
    private UserExtendBean userExtend;
    private int type;
    private int del;
    private String unionid;

    /**
     * group_user_number and group_user_add_number are independent int counts; neither is
     * recomputed when the other is set.
     */
    private int group_user_number;
    private int group_user_add_number;
    private int is_group;
    /**
     * group_user_id is an int, while group_number below is a String, so the two cannot be compared
     * without converting one of them.
     */
    private int group_user_id;

    /**
     * is_add_group and add_group_time are separate fields; setting the flag does not record a
     * time, and setting the time does not change the flag.
     */
    private int is_add_group;
    private String group_number;
    private String add_group_time;

    public String getUnionid() {
        return unionid;
    }

    public void setUnionid(String unionid) {
        this.unionid = unionid;
    }

    public int getIs_store() {
        return is_store;
    }

    public void setIs_store(int is_store) {
        this.is_store = is_store;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getYear_time() {
        return year_time;
    }

    public void setYear_time(String year_time) {
        this.year_time = year_time;
    }

    public int getDel() {
        return del;
    }

    public void setDel(int del) {
        this.del = del;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getWe_chat_id() {
        return we_chat_id;
    }

    public void setWe_chat_id(String we_chat_id) {
        this.we_chat_id = we_chat_id;
    }

    public int getIs_wholesaler() {
        return is_wholesaler;
    }

    public void setIs_wholesaler(int is_wholesaler) {
        this.is_wholesaler = is_wholesaler;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    public int getFz() {
        return fz;
    }

    public void setFz(int fz) {
        this.fz = fz;
    }

    public String getLogin_time() {
        return login_time;
    }

    public void setLogin_time(String login_time) {
        this.login_time = login_time;
    }

    public String getQq_id() {
        return qq_id;
    }

    public void setQq_id(String qq_id) {
        this.qq_id = qq_id;
    }

    public int getIs_distributor() {
        return is_distributor;
    }

    public void setIs_distributor(int is_distributor) {
        this.is_distributor = is_distributor;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public UserExtendBean getUserExtend() {
        return userExtend;
    }

    /**
     * Stores the caller's UserExtendBean itself, so later changes to that object show through
     * getUserExtend, and passing null removes the extension.
     */
    public void setUserExtend(UserExtendBean userExtend) {
        this.userExtend = userExtend;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public int getGroup_user_number() {
        return group_user_number;
    }

    public void setGroup_user_number(int group_user_number) {
        this.group_user_number = group_user_number;
    }

    public int getGroup_user_add_number() {
        return group_user_add_number;
    }

    public void setGroup_user_add_number(int group_user_add_number) {
        this.group_user_add_number = group_user_add_number;
    }

    public int getIs_group() {
        return is_group;
    }

    public void setIs_group(int is_group) {
        this.is_group = is_group;
    }

    public int getGroup_user_id() {
        return group_user_id;
    }

    public void setGroup_user_id(int group_user_id) {
        this.group_user_id = group_user_id;
    }

    public int getIs_add_group() {
        return is_add_group;
    }

    public void setIs_add_group(int is_add_group) {
        this.is_add_group = is_add_group;
    }

    public String getGroup_number() {
        return group_number;
    }

    public void setGroup_number(String group_number) {
        this.group_number = group_number;
    }

    public String getAdd_group_time() {
        return add_group_time;
    }

    public void setAdd_group_time(String add_group_time) {
        this.add_group_time = add_group_time;
    }

    /**
     * Static nested type, so an extension can be built and serialized without a UserInfoBean; its
     * user_id is the only link back to a user.
     */
    public static class UserExtendBean implements Serializable {
        private int accept_number;
        private int order_number;
        private String head;
        private String nick;
        /**
         * Money totals are BigDecimal so amounts such as 0.10 stay exact; compare them with
         * compareTo, since equals treats 1.0 and 1.00 as different because of scale.
         */
        private BigDecimal cumulative_price;
        /**
         * balance is stored as given; no method ties it to cumulative_price, settled_price or
         * audit_price, so any relation between them must be kept by callers.
         */
        private BigDecimal balance;
        private int user_id;
        private String create_time;

        private BigDecimal settled_price;
        private BigDecimal fz_decimal;
        /**
         * Counters such as notice_number, free_order_number and handle_number are plain ints with
         * no lower bound, so negative values are stored as given.
         */
        private int notice_number;
        private int id;
        private BigDecimal audit_price;
        private int free_order_number;
        /**
         * handle_number and other_handle_number are set independently; neither accessor adds to or
         * derives from the other.
         */
        private int handle_number;
        private int other_handle_number;
        private int others_number;

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public int getAccept_number() {
            return accept_number;
        }

        public void setAccept_number(int accept_number) {
            this.accept_number = accept_number;
        }

        public int getOrder_number() {
            return order_number;
        }

        public void setOrder_number(int order_number) {
            this.order_number = order_number;
        }

        public String getHead() {
            return head;
        }

        public void setHead(String head) {
            this.head = head;
        }

        public String getNick() {
            return nick;
        }

        public void setNick(String nick) {
            this.nick = nick;
        }

        public BigDecimal getCumulative_price() {
            return cumulative_price;
        }

        public void setCumulative_price(BigDecimal cumulative_price) {
            this.cumulative_price = cumulative_price;
        }

        public BigDecimal getBalance() {
            return balance;
        }

        public void setBalance(BigDecimal balance) {
            this.balance = balance;
        }

        public int getUser_id() {
            return user_id;
        }

        public void setUser_id(int user_id) {
            this.user_id = user_id;
        }

        public BigDecimal getSettled_price() {
            return settled_price;
        }

        public void setSettled_price(BigDecimal settled_price) {
            this.settled_price = settled_price;
        }

        public BigDecimal getFz_decimal() {
            return fz_decimal;
        }

        public void setFz_decimal(BigDecimal fz_decimal) {
            this.fz_decimal = fz_decimal;
        }

        public int getNotice_number() {
            return notice_number;
        }

        public void setNotice_number(int notice_number) {
            this.notice_number = notice_number;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public BigDecimal getAudit_price() {
            return audit_price;
        }

        public void setAudit_price(BigDecimal audit_price) {
            this.audit_price = audit_price;
        }

        public int getFree_order_number() {
            return free_order_number;
        }

        public void setFree_order_number(int free_order_number) {
            this.free_order_number = free_order_number;
        }

        /**
         * This getter sits apart from setHandle_number further down; accessor order has no effect,
         * as each pair only reads or writes its own field.
         */
        public int getHandle_number() {
            return handle_number;
        }

        public int getOther_handle_number() {
            return other_handle_number;
        }

        public void setOther_handle_number(int other_handle_number) {
            this.other_handle_number = other_handle_number;
        }

        public void setHandle_number(int handle_number) {
            this.handle_number = handle_number;
        }

        public int getOthers_number() {
            return others_number;
        }

        public void setOthers_number(int others_number) {
            this.others_number = others_number;
        }
    }
}
