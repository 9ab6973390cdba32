package com.syderix.manage.api;

import com.syderix.manage.bean.AppInfoBean;
import com.syderix.manage.bean.BillBean;
import com.syderix.manage.bean.GroupInfoBean;
import com.syderix.manage.bean.HelpBean;
import com.syderix.manage.bean.InviteBean;
import com.syderix.manage.bean.LoginBean;
import com.syderix.manage.bean.LogisticsBean;
import com.syderix.manage.bean.LogisticsInfoBean;
import com.syderix.manage.bean.MessageNoticeBean;
import com.syderix.manage.bean.OrderBean;
import com.syderix.manage.bean.OrderDetailsBean;
import com.syderix.manage.bean.RechargeBean;
import com.syderix.manage.bean.UserInfoBean;
import com.syderix.manage.bean.WithdrawalBean;
import com.syderix.manage.bean.base.BaseBean;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

/**
 * 网络请求接口类
 */

public interface HttpApi {

    /*************************************  公共 Start ***********************************************/
    /**
     * app 基础配置信息
     */
    @POST("api/app/basic/get")
    Observable<BaseBean<AppInfoBean>> getAPPInfo();
    /**
     * 上传文件
     * @param file
     * @return
     */
    @Multipart
    @POST("api/images/file")
    Observable<BaseBean<String>> uploadFile(@Part MultipartBody.Part file);
    /*************************************  公共 End ***********************************************/




    /*************************************  用户 Start *********************************************/
    /**
     * 微信登陆
     * @param unionId
     * @param nickName
     * @param portrait
     * @return
     */
    @POST("api/user/appwxLogin")
    Observable<BaseBean<LoginBean>> getLogin(@Query("unionId") String unionId, @Query("nickName") String nickName,
                                             @Query("portrait") String portrait,@Query("cid") String cid);
    /**
     * 获取用户信息
     * @param sessionId
     * @return
     */
    @POST("api/user/info")
    Observable<BaseBean<UserInfoBean>> getUserInfo(@Query("sessionId") String sessionId);
    /**
     * 用户登陆
     * @param mobile
     * @param password
     * @return
     */
    @POST("api/user/login")
    Observable<BaseBean<LoginBean>> getUserLogin(@Query("mobile") String mobile, @Query("password") String password);

    /**
     * 退出登陆
     * @param sessionId
     * @return
     */
    @POST("api/user/logout")
    Observable<BaseBean> getLoginOut(@Query("sessionId") String sessionId);

    /**
     * 修改头像和昵称
     * @param sessionId
     * @return
     */
    @FormUrlEncoded
    @POST("api/user/edit")
    Observable<BaseBean> handNameEdit(@Field("sessionId") String sessionId, @Field("portrait") String portrait,
                                      @Field("nickName") String nickName);
    /**
     * 获取加群信息
     * @param sessionId
     * @return
     */
    @FormUrlEncoded
    @POST("api/user/groupPage")
    Observable<BaseBean<List<GroupInfoBean>>> getGroupList(@Field("sessionId") String sessionId);

    /**
     * 解散群
     * @param sessionId
     * @return
     */
    @FormUrlEncoded
    @POST("api/user/dismissGroup")
    Observable<BaseBean> dismissGroup(@Field("sessionId") String sessionId);

    /**
     * 创建群
     * @param sessionId
     * @param number
     * @return
     */
    @FormUrlEncoded
    @POST("api/user/addGroup")
    Observable<BaseBean> addGroup(@Field("sessionId") String sessionId, @Field("group_number") String number);

    /**
     * 删除群用户
     * @param sessionId
     * @param groupUserId
     * @return
     */
    @FormUrlEncoded
    @POST("api/user/delGroupUser")
    Observable<BaseBean> deleteGroupUser(@Field("sessionId") String sessionId, @Field("id") String groupUserId);

    /**
     * 退出群组
     * @param sessionId
     * @return
     */
    @FormUrlEncoded
    @POST("api/user/outGroup")
    Observable<BaseBean> outGroup(@Field("sessionId") String sessionId);


    /**
     * 获取邀请记录
     * @param sessionId
     * @return
     */
    @FormUrlEncoded
    @POST("api/user/invitation/page")
    Observable<BaseBean<InviteBean>> getInviteList(@Field("sessionId") String sessionId);

    /*************************************  用户 End ***********************************************/




    /*************************************  消息 Start *********************************************/
    /**
     * 获取消息列表
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("api/notice/page")
    Observable<BaseBean<MessageNoticeBean>> getNoticeMsgList(@FieldMap HashMap<String, Object> params);
    /**
     * 获取消息详情
     * @param sessionId
     * @param id
     * @return
     */
    @FormUrlEncoded
    @POST("api/notice/view")
    Observable<BaseBean<MessageNoticeBean.ListBean>> readNoticeMsg(@Field("sessionId") String sessionId, @Field("id") String id);
    /*************************************  消息 End ***********************************************/




    /*************************************  充值/采购/账单 Start ************************************/
    /**
     * 获取采购信息
     * @param sessionId
     * @return
     */
    @FormUrlEncoded
    @POST("api/topUp")
    Observable<BaseBean<List<RechargeBean>>> getPurchaseInfo(@Field("sessionId") String sessionId);

    /**
     * 获取充值信息
     * @param sessionId
     * @return
     */
    @FormUrlEncoded
    @POST("api/topUp/recharge")
    Observable<BaseBean<List<RechargeBean>>> getRechargeInfo(@Field("sessionId") String sessionId);

    /**
     *获取采购 支付订单
     * @param sessionId
     * @param id
     * @param payType
     * @return
     */
    @FormUrlEncoded
    @POST("api/topUp/pay")
    Observable<BaseBean<Object>> payPurchase(@Field("sessionId") String sessionId, @Field("id") String id, @Field("pay_type") String payType);

    /**
     *获取充值 支付订单
     * @param sessionId
     * @param id
     * @param payType
     * @return
     */
    @FormUrlEncoded
    @POST("api/topUp/rechargePay")
    Observable<BaseBean<Object>> payRecharge(@Field("sessionId") String sessionId, @Field("id") String id, @Field("pay_type") String payType);

    /**
     * 获取账单列表
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("api/bill/page")
    Observable<BaseBean<BillBean>> getBillList(@FieldMap HashMap<String, Object> params);

    /**
     * 获取提现列表
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("api/withdrawal/page")
    Observable<BaseBean<WithdrawalBean>> withdrawalList(@FieldMap HashMap<String, Object> params);

    /**
     * 提交提现
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("api/withdrawal/save")
    Observable<BaseBean> withdrawal(@FieldMap HashMap<String, String> params);
    /*************************************  充值/采购/账单 End ***********************************************/




    /*************************************  帮助中心 Start ***********************************************/
    /**
     * 获取帮助中心列表
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("api/help/page")
    Observable<BaseBean<HelpBean>> getHelpList(@FieldMap HashMap<String, Object> params);
    /*************************************  帮助中心 End ***********************************************/




    /*************************************  投诉留言 Start ***********************************************/
    /**
     * 提交留言
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("api/complaint/save")
    Observable<BaseBean> complaint(@FieldMap HashMap<String, String> params);
    /*************************************  投诉留言 End ***********************************************/




    /*************************************  订单 Start ***********************************************/
    /**
     * 获取物流列表
     * @param sessionId
     * @return
     */
    @FormUrlEncoded
    @POST("api/order/logistics")
    Observable<BaseBean<List<LogisticsBean>>> getLogisticsList(@Field("sessionId") String sessionId);

    /**
     * 创建订单
     * @param params
     * @param retrospect_code
     * @param logistics_ids
     * @param box_codes
     * @return
     */
    @FormUrlEncoded
    @POST("api/order/createOrder")
    Observable<BaseBean> createOrder(@FieldMap HashMap<String, Object> params,
                                     @Field("retrospect_code") List<String> retrospect_code, @Field("logistics_ids") List<String> logistics_ids,
                                     @Field("box_codes") List<String> box_codes);
    /**
     * 关闭订单
     * @param sessionId
     * @param order_ids
     * @return
     */
    @FormUrlEncoded
    @POST("api/order/close")
    Observable<BaseBean> closeOrder(@Field("sessionId") String sessionId, @Field("ids") List<Integer> order_ids);
    /**
     * 获取订单列表
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("api/order/page")
    Observable<BaseBean<OrderBean>> getOrderList(@FieldMap HashMap<String, Object> params);
    /**
     * 获取订单详情
     * @param sessionId
     * @param order_id
     * @return
     */
    @FormUrlEncoded
    @POST("api/order/details")
    Observable<BaseBean<OrderDetailsBean>> getOrderDetails(@Field("sessionId") String sessionId, @Field("id") String order_id,
                                                           @Field("share_type") String share_type, @Field("receive_user_id") String receive_user_id);

    /**
     * 下载 excel
     * @param ids 下载表格 id
     * @return
     */
    @FormUrlEncoded
    @POST("api/order/export")
    Call<ResponseBody> downloadExcel(@Field("sessionId") String sessionId, @Field("ids") String ids);

    /**
     * 上传绑定码
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("api/order/upInnerCode")
    Observable<BaseBean> uploadOrderCode(@FieldMap HashMap<String, String> params);

    /**
     * 查询订单物流信息
     * @param sessionId
     * @return
     */
    @FormUrlEncoded
    @POST("api/order/queryLogistics")
    Observable<BaseBean<List<LogisticsInfoBean>>> getLogistics(@Field("sessionId") String sessionId, @Field("logistics") String logistics,
                                                               @Field("logistics_code") String logistics_code);

    /**
     * 创建补单
     * @param params
     * @param retrospect_code
     * @param logistics_ids
     * @param box_codes
     * @return
     */
    @FormUrlEncoded
    @POST("api/order/createRetrospect")
    Observable<BaseBean> addOrderCode(@FieldMap HashMap<String, Object> params,
                                     @Field("retrospect_code") List<String> retrospect_code, @Field("logistics_ids") List<String> logistics_ids,
                                     @Field("box_codes") List<String> box_codes);


    /**
     * 接收人订单返货
     * @param sessionId
     * @param order_id
     * @param share_type
     * @return
     */
    @FormUrlEncoded
    @POST("api/order/returnGoods")
    Observable<BaseBean> returnOrder(@Field("sessionId") String sessionId, @Field("order_id") String order_id, @Field("share_type") String share_type);

    /**
     * 获取接收订单列表
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("api/order/receivedPage")
    Observable<BaseBean<OrderBean>> receiverOrderList(@FieldMap HashMap<String, Object> params);

    /**
     * 订单返点
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("api/order/rebate")
    Observable<BaseBean> orderRebate(@FieldMap HashMap<String, String> params);

    /**
     * 提交申诉
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("api/order/appeal")
    Observable<BaseBean> orderAppeal(@FieldMap HashMap<String, String> params);



    /*************************************  订单 End ***********************************************/
}
