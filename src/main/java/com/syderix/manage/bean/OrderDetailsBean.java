/*
 * Models one order as flat scalar fields plus four nested types for its related records: a single
 * OrderShareBean and lists of BoxCodeBean, OrderLogisticBean and OrderRetrospectBean. Every
 * accessor only stores or returns a field, with no validation, copying or derived value, so an
 * order and its nested records can be filled in any order. Nothing keeps the scalar fields
 * consistent with the nested records. The outer class and all four nested types implement
 * Serializable, so a full order graph can pass through Java object serialization as long as the
 * List objects set on it are serializable too.
 */
package com.syderix.manage.bean;

import java.io.File;
import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

public class OrderDetailsBean implements Serializable {
    /**
     * Ints default to 0, so until setId and setUser_id run a fresh order reports id 0 and user_id
     * 0, which this class does not tell apart from real values.
     */
    private int id;
    private int user_id;
    private String goods_title;

    /**
     * Flag and count fields such as is_handle, tin_number and third_order_number are plain ints
     * with no range check; any value a setter receives is kept as is.
     */
    private int is_handle;
    private int tin_number;
    private int third_order_number;
    /**
     * These order-level logistics fields share their names with OrderLogisticBean's, but they are
     * separate copies: setting one here leaves every entry of orderLogistics unchanged, and the
     * reverse.
     */
    private String logistics_name;
    private String logistics;//物流配送
    private String bucket_image;
    private String order_user_name;
    private String order_number;
    private String logistics_code;
    private int logistics_id;
    /**
     * The int state is stored without validation, so callers' codes are not checked against any
     * fixed set here.
     */
    private int state;
    /**
     * This is_share is separate from OrderShareBean.is_share; the two can hold different values
     * and no method syncs them.
     */
    private int is_share;
    private String remarks;

    private int is_pay;
    /**
     * The order keeps rebate_price as a BigDecimal while OrderRetrospectBean keeps its own as an
     * int, so copying between them needs a conversion such as intValue, which drops the fraction:
     * 12.50 becomes 12.
     */
    private BigDecimal rebate_price;
    /**
     * Times are kept as Strings, so no parsing or format check happens here, and any comparison or
     * arithmetic on them is up to the caller.
     */
    private String create_time;
    private String update_time;
    private String user_name;
    private String user_tel;
    private String user_address;
    /**
     * Single nested share record; it is null until setOrderShare runs, so callers must check
     * before reading its fields.
     */
    private OrderShareBean orderShare;
    private int is_close;
    private int no_rebate_number;
    private String goods_time;
    private int is_retrospect;
    /**
     * is_box_code, box_code and the boxCodes list are independent fields; setting box_code does
     * not add an entry to boxCodes.
     */
    private int is_box_code;
    private String box_code;
    /**
     * Both lists start null, not empty, and stay null until their setters run.
     */
    private List<BoxCodeBean> boxCodes;
    private List<OrderLogisticBean> orderLogistics;
    private String user_content;
    private int ok_upload_number;

    /**
     * Under the JavaBeans naming rule the accessors define a property named inner_code_image, with
     * a lower-case first letter, even though the field itself is capitalised.
     */
    private String Inner_code_image;
    public String getUser_tel() {
        return user_tel;
    }

    public void setUser_tel(String user_tel) {
        this.user_tel = user_tel;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getOrder_number() {
        return order_number;
    }

    public void setOrder_number(String order_number) {
        this.order_number = order_number;
    }

    public String getUser_address() {
        return user_address;
    }

    public void setUser_address(String user_address) {
        this.user_address = user_address;
    }

    public int getTin_number() {
        return tin_number;
    }

    public void setTin_number(int tin_number) {
        this.tin_number = tin_number;
    }

    public String getBucket_image() {
        return bucket_image;
    }

    public void setBucket_image(String bucket_image) {
        this.bucket_image = bucket_image;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    public String getBox_code() {
        return box_code;
    }

    public void setBox_code(String box_code) {
        this.box_code = box_code;
    }

    public String getLogistics() {
        return logistics;
    }

    public void setLogistics(String logistics) {
        this.logistics = logistics;
    }

    public String getLogistics_code() {
        return logistics_code;
    }

    public void setLogistics_code(String logistics_code) {
        this.logistics_code = logistics_code;
    }

    /**
     * logistics_id is an int, while logistics_code and logistics_name are Strings; setting the id
     * does not look up or change the name or code.
     */
    public void setLogistics_id(int logistics_id) {
        this.logistics_id = logistics_id;
    }

    public int getLogistics_id() {
        return logistics_id;
    }

    public void setLogistics_name(String logistics_name) {
        this.logistics_name = logistics_name;
    }

    public String getLogistics_name() {
        return logistics_name;
    }

    public BigDecimal getRebate_price() {
        return rebate_price;
    }

    /**
     * Stores the reference as given; BigDecimal is immutable, so the stored amount cannot change
     * afterwards through the caller's reference.
     */
    public void setRebate_price(BigDecimal rebate_price) {
        this.rebate_price = rebate_price;
    }

    public OrderShareBean getOrderShare() {
        return orderShare;
    }

    /**
     * Stores the caller's OrderShareBean itself, so later changes the caller makes to that object
     * show through getOrderShare.
     */
    public void setOrderShare(OrderShareBean orderShare) {
        this.orderShare = orderShare;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getIs_share() {
        return is_share;
    }

    public void setIs_share(int is_share) {
        this.is_share = is_share;
    }

    public String getUser_content() {
        return user_content;
    }

    public void setUser_content(String user_content) {
        this.user_content = user_content;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public int getNo_rebate_number() {
        return no_rebate_number;
    }

    public void setNo_rebate_number(int no_rebate_number) {
        this.no_rebate_number = no_rebate_number;
    }

    public int getIs_close() {
        return is_close;
    }

    public void setIs_close(int is_close) {
        this.is_close = is_close;
    }

    public String getGoods_time() {
        return goods_time;
    }

    public void setGoods_time(String goods_time) {
        this.goods_time = goods_time;
    }

    public int getIs_retrospect() {
        return is_retrospect;
    }

    public void setIs_retrospect(int is_retrospect) {
        this.is_retrospect = is_retrospect;
    }

    public int getIs_box_code() {
        return is_box_code;
    }

    public void setIs_box_code(int is_box_code) {
        this.is_box_code = is_box_code;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public String getGoods_title() {
        return goods_title;
    }

    public void setGoods_title(String goods_title) {
        this.goods_title = goods_title;
    }

    public int getIs_handle() {
        return is_handle;
    }

    public void setIs_handle(int is_handle) {
        this.is_handle = is_handle;
    }

    public int getThird_order_number() {
        return third_order_number;
    }

    public void setThird_order_number(int third_order_number) {
        this.third_order_number = third_order_number;
    }

    public int getOk_upload_number() {
        return ok_upload_number;
    }

    public void setOk_upload_number(int ok_upload_number) {
        this.ok_upload_number = ok_upload_number;
    }

    public int getIs_pay() {
        return is_pay;
    }

    public void setIs_pay(int is_pay) {
        this.is_pay = is_pay;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getInner_code_image() {
        return Inner_code_image;
    }

    public void setInner_code_image(String inner_code_image) {
        // The parameter differs from the field only in the case of its first letter, so this plain
        // assignment writes the field without needing this.
        Inner_code_image = inner_code_image;
    }

    public void setOrder_user_name(String order_user_name) {
        this.order_user_name = order_user_name;
    }

    public String getOrder_user_name() {
        return order_user_name;
    }

    /**
     * Declared among the methods, this is still an ordinary instance field; it starts null and
     * only setOrderRetrospect fills it.
     */
    private List<OrderRetrospectBean> OrderRetrospect;

    public List<OrderRetrospectBean> getOrderRetrospect() {
        return OrderRetrospect;
    }

    /**
     * Stores the caller's list itself, not a copy, so entries the caller adds or removes later
     * appear through getOrderRetrospect, and a null argument clears the field.
     */
    public void setOrderRetrospect(List<OrderRetrospectBean> orderRetrospect) {
        OrderRetrospect = orderRetrospect;
    }

    /**
     * Same reference handling as setOrderRetrospect: the list is shared with the caller and null
     * is stored as given.
     */
    public void setOrderLogistics(List<OrderLogisticBean> orderLogistics) {
        this.orderLogistics = orderLogistics;
    }

    public List<OrderLogisticBean> getOrderLogistics() {
        return orderLogistics;
    }

    /**
     * Keeps the caller's list reference without reading its entries, so their order_id values are
     * not checked against this order's id.
     */
    public void setBoxCodes(List<BoxCodeBean> boxCodes) {
        this.boxCodes=boxCodes;
    }

    /**
     * Returns the stored list itself, so a caller that adds to it changes this order's box codes
     * directly.
     */
    public List<BoxCodeBean> getBoxCodes() {
        return boxCodes;
    }

    /**
     * Static nested type, so a box code entry can exist without an outer order; order_id is its
     * only link back, and nothing here ties it to the id of the order holding the list.
     */
    public static class BoxCodeBean implements Serializable {
        private String box_code;
        private int id;
        private int order_id;

        public String getBox_code() {
            return box_code;
        }

        public void setBox_code(String box_code) {
            this.box_code = box_code;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getOrder_id() {
            return order_id;
        }

        public void setOrder_id(int order_id) {
            this.order_id = order_id;
        }
    }

    /**
     * Each logistics entry repeats the order-level logistics fields and adds its own id and
     * order_id, so one order can carry several such entries in orderLogistics.
     */
    public static class OrderLogisticBean implements Serializable {
        private String logistics_name;
        private String logistics;
        private int id;
        private int logistics_id;
        private String logistics_code;
        private int order_id;

        public String getLogistics_name() {
            return logistics_name;
        }

        public void setLogistics_name(String logistics_name) {
            this.logistics_name = logistics_name;
        }

        public String getLogistics() {
            return logistics;
        }

        public void setLogistics(String logistics) {
            this.logistics = logistics;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getLogistics_code() {
            return logistics_code;
        }

        public void setLogistics_code(String logistics_code) {
            this.logistics_code = logistics_code;
        }

        public int getOrder_id() {
            return order_id;
        }

        public void setOrder_id(int order_id) {
            this.order_id = order_id;
        }

        public int getLogistics_id() {
            return logistics_id;
        }

        public void setLogistics_id(int logistics_id) {
            this.logistics_id = logistics_id;
        }
    }

    /**
     * user_id is a String here but an int on the outer order, so moving it across needs a
     * conversion such as Integer.parseInt, which throws NumberFormatException for text like "abc".
     */
    public static class OrderRetrospectBean implements Serializable {
        private String code;
        /**
         * image_one, image_two and video each have a String field and a separate File field below;
         * setting one of a pair never changes the other.
         */
        private String image_one;
        private String image_two;
        private int is_appeal;
        private int is_up;
        private String update_time;
        private String create_time;
        private String user_id;
        private String video;
        /**
         * java.io.File is Serializable and writes only its path, so serializing this entry carries
         * these paths but none of the files' contents.
         */
        private File image_one_file;
        private File image_two_file;
        private File video_file;

        private int is_rebate;
        private int rebate_price;
        /**
         * up_time and rebate_time are Strings like create_time, stored without parsing.
         */
        private String up_time;
        private String rebate_time;
        private int id;
        private int order_id;
        private int fz;

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public String getImage_two() {
            return image_two;
        }

        public void setImage_two(String image_two) {
            this.image_two = image_two;
        }

        public int getIs_appeal() {
            return is_appeal;
        }

        public void setIs_appeal(int is_appeal) {
            this.is_appeal = is_appeal;
        }

        public int getIs_up() {
            return is_up;
        }

        public void setIs_up(int is_up) {
            this.is_up = is_up;
        }

        public String getImage_one() {
            return image_one;
        }

        public void setImage_one(String image_one) {
            this.image_one = image_one;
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

        public String getUser_id() {
            return user_id;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        public int getIs_rebate() {
            return is_rebate;
        }

        public void setIs_rebate(int is_rebate) {
            this.is_rebate = is_rebate;
        }

        public int getRebate_price() {
            return rebate_price;
        }

        public void setRebate_price(int rebate_price) {
            this.rebate_price = rebate_price;
        }

        public String getUp_time() {
            return up_time;
        }

        public void setUp_time(String up_time) {
            this.up_time = up_time;
        }

        public String getRebate_time() {
            return rebate_time;
        }

        public void setRebate_time(String rebate_time) {
            this.rebate_time = rebate_time;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getOrder_id() {
            return order_id;
        }

        public void setOrder_id(int order_id) {
            this.order_id = order_id;
        }

        public File getImage_one_file() {
            return image_one_file;
        }

        public void setImage_one_file(File image_one_file) {
            this.image_one_file = image_one_file;
        }

        public File getImage_two_file() {
            return image_two_file;
        }

        public void setImage_two_file(File image_two_file) {
            this.image_two_file = image_two_file;
        }

        /**
         * setVideo only sets the String field; video_file keeps whatever setVideo_file last
         * stored, and the same holds the other way round for setVideo_file.
         */
        public void setVideo( String video) {
            this.video=video;
        }

        public void setVideo_file(File video_file) {
            this.video_file=video_file;
        }

        public String getVideo() {
            return video;
        }

        public File getVideo_file() {
            return video_file;
        }
    }

    /**
     * Share record held by OrderDetailsBean.orderShare; its order_id is set independently, so it
     * need not match the holding order's id.
     */
    public static class OrderShareBean implements Serializable {
        private String create_time;
        private int id;
        private int is_launch;
        private int is_rebate;
        private int is_return;
        private int is_share;
        private int is_up;
        private int order_id;
        /**
         * User references here are int ids, unlike OrderRetrospectBean's String user_id.
         */
        private int receive_user_id;
        /**
         * return_time is a String like the other times in this file, while return_type and
         * share_type are unchecked int codes.
         */
        private String return_time;
        private int return_type;
        private int share_type;
        private int share_user_id;
        private String update_time;

        public int getReturn_type() {
            return return_type;
        }

        public void setReturn_type(int return_type) {
            this.return_type = return_type;
        }

        public int getShare_user_id() {
            return share_user_id;
        }

        public void setShare_user_id(int share_user_id) {
            this.share_user_id = share_user_id;
        }

        public int getIs_share() {
            return is_share;
        }

        public void setIs_share(int is_share) {
            this.is_share = is_share;
        }

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public int getIs_launch() {
            return is_launch;
        }

        public void setIs_launch(int is_launch) {
            this.is_launch = is_launch;
        }

        public int getIs_up() {
            return is_up;
        }

        public void setIs_up(int is_up) {
            this.is_up = is_up;
        }

        public String getUpdate_time() {
            return update_time;
        }

        public void setUpdate_time(String update_time) {
            this.update_time = update_time;
        }

        public int getIs_return() {
            return is_return;
        }

        public void setIs_return(int is_return) {
            this.is_return = is_return;
        }

        public int getShare_type() {
            return share_type;
        }

        public void setShare_type(int share_type) {
            this.share_type = share_type;
        }

        public String getReturn_time() {
            return return_time;
        }

        public void setReturn_time(String return_time) {
            this.return_time = return_time;
        }

        public int getIs_rebate() {
            return is_rebate;
        }

        public void setIs_rebate(int is_rebate) {
            this.is_rebate = is_rebate;
        }

        public int getReceive_user_id() {
            return receive_user_id;
        }

        public void setReceive_user_id(int receive_user_id) {
            this.receive_user_id = receive_user_id;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getOrder_id() {
            return order_id;
        }

        public void setOrder_id(int order_id) {
            this.order_id = order_id;
        }
    }
}
