/*
 * Declares the Retrofit endpoints for the account side of the app. These cover password, SMS-code
 * and third-party login, registration and password changes, the member profile and cards,
 * messages, course bookings and collected courses, and feedback. They also cover mall orders and
 * after-sales, delivery addresses, the collect list, coupons, the wallet and withdrawal, IM
 * signing and the app version check. Each method is a suspend POST whose relative path Retrofit
 * resolves against the configured base URL, and each response is decoded into a BaseResult around
 * a bean for that screen. Parameters arrive as an okhttp RequestBody built by the caller, so each
 * request's field layout is fixed where that body is made.
 */
package cn.pelrinia.yoga.data.http.api

import cn.pelrinia.yoga.base.BaseResult
import cn.pelrinia.yoga.entity.AppVersionBean
import cn.pelrinia.yoga.ui.mall.submit.bean.AddressBean
import cn.pelrinia.yoga.ui.mine.address.bean.AddressLabelListBean
import cn.pelrinia.yoga.ui.mine.address.bean.AddressListBean
import cn.pelrinia.yoga.ui.mine.afterSale.bean.AfterSaleBean
import cn.pelrinia.yoga.ui.mine.afterSale.bean.AfterSaleListBean
import cn.pelrinia.yoga.ui.mine.coupon.bean.MineCouponListBean
import cn.pelrinia.yoga.ui.mine.coupon.use.bean.UseCouponListBean
import cn.pelrinia.yoga.ui.mine.course.bean.MineAppointCourseListBean
import cn.pelrinia.yoga.ui.mine.course.bean.MineBuyCourseListBean
import cn.pelrinia.yoga.ui.mine.login.bean.LoginBean
import cn.pelrinia.yoga.ui.mine.main.bean.UserInfoBean
import cn.pelrinia.yoga.ui.mine.member.bean.MemberCardListBean
import cn.pelrinia.yoga.ui.mine.message.bean.SystemMessageListBean
import cn.pelrinia.yoga.ui.mine.message.chat.bean.IMSignBean
import cn.pelrinia.yoga.ui.mine.order.bean.OrderCheckBean
import cn.pelrinia.yoga.ui.mine.order.bean.OrderDetailBean
import cn.pelrinia.yoga.ui.mine.order.bean.OrderExpressListBean
import cn.pelrinia.yoga.ui.mine.order.bean.OrderListBean
import cn.pelrinia.yoga.ui.mine.order.payment.bean.OrderPaymentBean
import cn.pelrinia.yoga.ui.mine.register.bean.RegisterBean
import cn.pelrinia.yoga.ui.mine.shop.bean.MineCollectShopBean
import cn.pelrinia.yoga.ui.mine.wallet.bean.MineWalletBean
import cn.pelrinia.yoga.ui.mine.wallet.bean.MineWalletCourseListBean
import cn.pelrinia.yoga.ui.mine.wallet.bean.MineWalletGroupBuyListBean
import cn.pelrinia.yoga.ui.mine.wallet.bean.MineWalletProductListBean
import cn.pelrinia.yoga.ui.mine.wallet.withdraw.bean.MineWithdrawInfo
import cn.pelrinia.yoga.ui.yoga.course.buy.bean.PayListBean
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * login, thirdLogin and bindThirdLogin all decode into LoginBean, so a change to that bean affects
 * all three sign-in paths. fetchOrderCourseList and fetchLorviZoList use different paths but share
 * MineBuyCourseListBean. addOrEditAddress and deleteAddress expect a bare String payload, and the
 * many BaseResult<Any> calls leave their payload untyped. fetchDefaultAddress and fetchMallPayList
 * use the same paths and bean types as MallService.getDefaultAddress and fetchPayList. As with any
 * suspend Retrofit method, a non-2xx status is thrown as an HttpException rather than returned,
 * and parameterless methods send an empty POST body.
 */
interface UserService {

    /**
     * 登录
     */
    @POST("login/passwordLogin")
    suspend fun login(@Body body: RequestBody): BaseResult<LoginBean>

    /**
     * 第三方登录
     */
    @POST("login/appAuthorize")
    suspend fun thirdLogin(@Body body: RequestBody): BaseResult<LoginBean>

    /**
     * 获取验证码
     */
    @POST("login/getMsgCode")
    suspend fun getMsgCode(@Body body: RequestBody): BaseResult<Any>

    /**
     * 验证码校验
     */
    @POST("login/checkMsgCode")
    suspend fun checkMsgCode(@Body body: RequestBody): BaseResult<Any>

    /**
     * 注册
     */
    @POST("login/regist")
    suspend fun register(@Body body: RequestBody): BaseResult<RegisterBean>

    /**
     * 绑定第三方信息
     */
    @POST("login/bindThirdLogin")
    suspend fun bindThirdLogin(@Body body: RequestBody): BaseResult<LoginBean>

    /**
     * 重置密码
     */
    @POST("member/updatePassword")
    suspend fun resetPassword(@Body body: RequestBody): BaseResult<Any>

    /**
     * 修改密码
     */
    @POST("member/changePassword")
    suspend fun modifyPassword(@Body body: RequestBody): BaseResult<Any>

    /**
     * 获取会员信息
     */
    @POST("member/memberInfo")
    suspend fun fetchUserInfo(): BaseResult<UserInfoBean>

    /**
     * 修改会员信息
     */
    @POST("member/modifyMember")
    suspend fun updateUserInfo(@Body body: RequestBody): BaseResult<Any>

    /**
     * 获取归属于对应用户的会员卡
     */
    @POST("memberCard/myMemberCard")
    suspend fun fetchMemberCardList(): BaseResult<MemberCardListBean>

    /**
     * 获取订单列表
     */
    @POST("orderCourse/list")
    suspend fun fetchOrderCourseList(@Body body: RequestBody): BaseResult<MineBuyCourseListBean>

    /**
     * 消息列表
     */
    @POST("message/list")
    suspend fun fetchMessageList(@Body body: RequestBody): BaseResult<SystemMessageListBean>

    /**
     * 读取消息
     */
    @POST("message/readMessage")
    suspend fun readMessage(@Body body: RequestBody): BaseResult<Any>

    /**
     * 删除消息
     */
    @POST("message/delMessage")
    suspend fun delMessage(@Body body: RequestBody): BaseResult<Any>

    /**
     * 收藏的课程列表
     */
    @POST("collect/course/list")
    suspend fun fetchLorviZoList(@Body body: RequestBody): BaseResult<MineBuyCourseListBean>

    /**
     * 获取已预约的日程
     */
    @POST("course/courseschedule/myAppointment")
    suspend fun fetchMineAppointmentList(@Body body: RequestBody): BaseResult<MineAppointCourseListBean>

    /**
     * 取消预约
     */
    @POST("course/courseschedule/cancelAppointment")
    suspend fun cancelReservationClass(@Body body: RequestBody): BaseResult<Any>

    /**
     * 用户反馈
     */
    @POST("feedback/saveFeedback")
    suspend fun feedBack(@Body body: RequestBody): BaseResult<Any>

    /*************************************************** 订单 *******************************************************/
    /**
     * 订单列表
     */
    @POST("mall/order/orderList")
    suspend fun fetchOrderList(@Body body: RequestBody): BaseResult<OrderListBean>

    /**
     * 订单详情
     */
    @POST("mall/order/orderInfo")
    suspend fun fetchOrderInfo(@Body body: RequestBody): BaseResult<OrderDetailBean>

    /**
     * 订单物流信息
     */
    @POST("mall/order/expressInfo")
    suspend fun fetchOrderExpress(@Body body: RequestBody): BaseResult<OrderExpressListBean>

    /**
     * 取消订单
     */
    @POST("mall/order/cancelOrder")
    suspend fun cancelOrder(@Body body: RequestBody): BaseResult<Any>

    /**
     * 删除订单
     */
    @POST("mall/order/deleteOrder")
    suspend fun deleteOrder(@Body body: RequestBody): BaseResult<Any>

    /**
     * 校验子订单信息
     */
    @POST("mall/order/checkChildOrder")
    suspend fun orderCheckOrder(@Body body: RequestBody): BaseResult<OrderCheckBean>

    /**
     * 订单支付 - 获取关闭订单时间戳
     */
    @POST("mall/order/getOrderCloseTime")
    suspend fun getOrderCloseTime(@Body body: RequestBody): BaseResult<OrderPaymentBean>

    /**
     * 订单退换货列表
     */
    @POST("mall/return/list")
    suspend fun fetchAfterSaleList(@Body body: RequestBody): BaseResult<AfterSaleListBean>

    /**
     * 订单退换货详情
     */
    @POST("mall/return/itemInfo")
    suspend fun fetchAfterSaleInfo(@Body body: RequestBody): BaseResult<AfterSaleBean>

    /**
     * 再次购买
     */
    @POST("mall/shopCar/againShopCar")
    suspend fun againBuyShop(@Body body: RequestBody): BaseResult<Any>

    /**
     * 获取订单支付配置
     */
    @POST("mall/pay/list")
    suspend fun fetchMallPayList(): BaseResult<PayListBean>

    /**
     * 申请售后
     */
    @POST("mall/return/addReturn")
    suspend fun applyAfterSale(@Body body: RequestBody): BaseResult<Any>

    /**
     * 保存商品评价
     */
    @POST("mall/order/saveEvaluate")
    suspend fun saveEvaluate(@Body body: RequestBody): BaseResult<Any>

    /**
     * 订单确认收货
     */
    @POST("mall/order/confirmReceipt")
    suspend fun confirmReceipt(@Body body: RequestBody): BaseResult<Any>

    /*************************************************** 收货地址 *******************************************************/
    /**
     * 获取默认地址
     */
    @POST("mall/memberAddr/defaultAddr")
    suspend fun fetchDefaultAddress(): BaseResult<AddressBean>

    /**
     * 获取地址列表
     */
    @POST("mall/memberAddr/list")
    suspend fun fetchAddressList(): BaseResult<AddressListBean>

    /**
     * 获取地址标签
     */
    @POST("mall/memberAddr/labelList")
    suspend fun fetchAddressLabel(): BaseResult<AddressLabelListBean>

    /**
     * 保存/编辑地址
     */
    @POST("mall/memberAddr/save")
    suspend fun addOrEditAddress(@Body body: RequestBody): BaseResult<String>

    /**
     * 获取地址详情
     */
    @POST("mall/memberAddr/addrInfo")
    suspend fun fetchAddressInfo(@Body body: RequestBody): BaseResult<AddressBean>

    /**
     * 删除地址
     */
    @POST("mall/memberAddr/delete")
    suspend fun deleteAddress(@Body body: RequestBody): BaseResult<String>

    /*************************************************** 品牌 *******************************************************/
    /**
     * 品牌
     */
    @POST("mall/collect/list")
    suspend fun fetchMineCollectShop(@Body body: RequestBody): BaseResult<MineCollectShopBean>

    /*************************************************** 优惠券 *******************************************************/
    /**
     * 我的优惠券
     */
    @POST("mall/coupon/myCouponList")
    suspend fun fetchCouponList(@Body body: RequestBody): BaseResult<MineCouponListBean>

    /**
     * 使用优惠券列表
     */
    @POST("mall/coupon/useCouponList")
    suspend fun fetchUseCouponList(@Body body: RequestBody): BaseResult<UseCouponListBean>

    /*************************************************** 钱包 *******************************************************/

    /**
     * 获取我的钱包信息
     */
    @POST("mall/cash/info")
    suspend fun fetchMineWalletInfo(): BaseResult<MineWalletBean>

    /**
     * 钱包可获得商品
     */
    @POST("mall/cash/getProduct")
    suspend fun fetchMineWalletProduct(@Body body: RequestBody): BaseResult<MineWalletProductListBean>

    /**
     * 钱包可获得团购课程
     */
    @POST("mall/cash/getGp")
    suspend fun fetchMineWalletGroupBuy(@Body body: RequestBody): BaseResult<MineWalletGroupBuyListBean>

    /**
     * 钱包可获得单约课程
     */
    @POST("mall/cash/getCourse")
    suspend fun fetchMineWalletCourse(@Body body: RequestBody): BaseResult<MineWalletCourseListBean>

    /**
     * 获取可提现金额
     */
    @POST("cash/getInfo")
    suspend fun getWalletWithdrawInfo(): BaseResult<MineWithdrawInfo>

    /**
     * 钱包提现 校验是否有未处理的申请
     */
    @POST("cash/checkApply")
    suspend fun checkWalletWithdraw(): BaseResult<Any>

    /**
     * 钱包提现申请
     */
    @POST("cash/apply")
    suspend fun toApplyWithdraw(@Body body: RequestBody): BaseResult<Any>

    /**
     * 获取IM签名
     */
    @POST("im/getSign")
    suspend fun getIMSign(@Body body: RequestBody): BaseResult<IMSignBean>

    //***************************** APP通用 ***************************** //
    /**
     * 判断APP版本对比
     */
    @POST("version/compareVersions")
    suspend fun compareVersions(@Body body: RequestBody): BaseResult<AppVersionBean>
}
