/*
 * Declares the app's Retrofit endpoints for courses, schedules, stores, coaches, group buys, live
 * rooms and payment, each as a suspend function that POSTs to a relative path. Callers build every
 * request body themselves as an OkHttp RequestBody, so field names and encoding live outside this
 * interface, and the parameterless methods post an empty body. Each response is wrapped in
 * BaseResult, and endpoints with no useful payload are typed BaseResult<Any>. fetchLiveInfo is
 * overloaded: the bodyless form yields LivePublishBean and the body form LiveDetailBean.
 */
package cn.pelrinia.yoga.data.http.api

import cn.pelrinia.yoga.base.BaseResult
import cn.pelrinia.yoga.entity.BannerWarpBean
import cn.pelrinia.yoga.ui.groupbuy.detail.bean.GroupBuyDetailBean
import cn.pelrinia.yoga.ui.groupbuy.join.bean.GroupBuyConfigBean
import cn.pelrinia.yoga.ui.groupbuy.join.bean.GroupBuySubmitBean
import cn.pelrinia.yoga.ui.groupbuy.list.bean.MineGroupBuyListBean
import cn.pelrinia.yoga.ui.mall.submit.bean.PaySignBean
import cn.pelrinia.yoga.ui.mine.auth.bean.QuaraDorBean
import cn.pelrinia.yoga.ui.mine.auth.bean.QuaraDorStatusBean
import cn.pelrinia.yoga.ui.mine.order.payment.bean.OrderVerifyBean
import cn.pelrinia.yoga.ui.yoga.appointment.bean.CourseScheduleDetailBean
import cn.pelrinia.yoga.ui.yoga.appointment.bean.CourseScheduleListBean
import cn.pelrinia.yoga.ui.yoga.coach.bean.CoachLevelListBean
import cn.pelrinia.yoga.ui.yoga.coach.bean.CoachListBean
import cn.pelrinia.yoga.ui.yoga.coach.detail.bean.CoachDetailBean
import cn.pelrinia.yoga.ui.yoga.coach.detail.bean.CoachDetailImageListBean
import cn.pelrinia.yoga.ui.yoga.coach.detail.bean.CoachDetailVideoListBean
import cn.pelrinia.yoga.ui.yoga.course.buy.bean.CourseBuyBean
import cn.pelrinia.yoga.ui.yoga.course.buy.bean.PayListBean
import cn.pelrinia.yoga.ui.yoga.course.detail.bean.CourseDetailBean
import cn.pelrinia.yoga.ui.yoga.live.bean.LiveCreateBean
import cn.pelrinia.yoga.ui.yoga.live.bean.LiveDetailBean
import cn.pelrinia.yoga.ui.yoga.live.bean.LiveListBean
import cn.pelrinia.yoga.ui.yoga.live.bean.LiveOrderBean
import cn.pelrinia.yoga.ui.yoga.live.bean.LivePublishBean
import cn.pelrinia.yoga.ui.yoga.live.bean.LiveSignBean
import cn.pelrinia.yoga.ui.yoga.main.bean.CourseListBean
import cn.pelrinia.yoga.ui.yoga.main.bean.RecentStoreBean
import cn.pelrinia.yoga.ui.yoga.main.bean.SubjectListBean
import cn.pelrinia.yoga.ui.yoga.store.bean.StoreDetailBean
import cn.pelrinia.yoga.ui.yoga.store.bean.StoreListWarpBean

import okhttp3.RequestBody

import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

/**
 * Retrofit generates the implementation at runtime from these annotations; because the functions
 * suspend, a call returns the converted body directly, and a non-2xx status is thrown from the
 * call as an HttpException rather than returned as a value.
 */
interface YogaService {

    /**
     * Sends the assembled order payload and yields a CourseBuyBean; this interface keeps no state
     * between calls, so any identifier the later payment calls need has to be copied from this
     * result into their bodies by the caller.
     */
    @POST("orderCourse/submitOrder")
    suspend fun submitCourseOrder(@Body body: RequestBody):BaseResult<CourseBuyBean>

    @POST("pay/list")
    suspend fun fetchPayList():BaseResult<PayListBean>

    /**
     * Returns a PaySignBean, the same type that fetchGroupBuyPaySign and fetchLivePaySign return,
     * so one client-side handler for the signed payment data can serve the course, group-buy and
     * live flows alike.
     */
    @POST("pay/goPay")
    suspend fun toPayCourse(@Body body: RequestBody):BaseResult<PaySignBean>

    /**
     * Reports payment status as an OrderVerifyBean; each call is an independent request with
     * nothing shared here, so any polling or retry policy belongs entirely to the caller.
     */
    @POST("pay/checkPayStatus")
    suspend fun checkPayStatus(@Body body: RequestBody):BaseResult<OrderVerifyBean>

    /**
     * Store detail lookup; the store key travels inside the caller-built body, never in the path
     * or a query string.
     */
    @POST("store/info")
    suspend fun fetchStoreInfoDetail(@Body body:RequestBody):BaseResult<StoreDetailBean>

    /**
     * Fetches the detail of one schedule entry; its list counterpart is fetchScheduleCourseList,
     * which returns CourseScheduleListBean instead.
     */
    @POST("courseSchedule/info")
    suspend fun queryCourseScheduleDetailI(@Body body:RequestBody):BaseResult<CourseScheduleDetailBean>

    /**
     * The path carries no parameters, so any date, store or paging filter has to be encoded in the
     * body by the caller.
     */
    @POST("courseSchedule/list")
    suspend fun fetchScheduleCourseList(@Body body:RequestBody): BaseResult<CourseScheduleListBean>

    /**
     * Returns the same CourseListBean as queryCourseList and fetchCoachCourseList, so all three
     * can feed one list renderer without conversion; it is the only method in this interface with
     * an added static header.
     */
    @POST("subjectCourse/list")
    @Headers("ContentType: application/json")
    suspend fun querySubjectCourseList(@Body body:RequestBody):BaseResult<CourseListBean>

    /**
     * Course detail counterpart to queryCourseList; as with every method here, a failing HTTP
     * status throws instead of returning, so callers need a try/catch or a coroutine exception
     * handler around it.
     */
    @POST("course/info")
    suspend fun queryCourseDetailI(@Body body:RequestBody):BaseResult<CourseDetailBean>

    /**
     * 首页轮播图
     */
    @POST("mall/advertising/findListByAppId")
    suspend fun queryBannerList(@Body body:RequestBody):BaseResult<BannerWarpBean>


    /**
     * 最近门店
     */
    @POST("store/getStoreByLocal")
    suspend fun fetchRecentStore(@Body body:RequestBody):BaseResult<RecentStoreBean>

    /**
     * B 端门店列表
     */
    @POST("store/findListByAppId")
    suspend fun fetchStoreList(@Body body:RequestBody):BaseResult<StoreListWarpBean>

    /**
     * 分类标题列表
     */
    @POST("subject/list")
    suspend fun querySubjectTitleList():BaseResult<SubjectListBean>

    /**
     * 课程列表
     */
    @POST("course/list")
    suspend fun queryCourseList(@Body body:RequestBody):BaseResult<CourseListBean>

    /**
     * 检查是否可以预约课程
     */
    @POST("memberCard/isHaveCardtByCourseId")
    suspend fun queryIsAppointment(@Body body:RequestBody):BaseResult<Any>

    /**
     * 预约团课
     */
    @POST("course/courseschedule/appointment")
    suspend fun reservationGroupClass(@Body body:RequestBody):BaseResult<Any>

    /**
     * 预约私教课
     */
    @POST("course/courseschedule/privateAppointment")
    suspend fun reservationPrivateClass(@Body body:RequestBody):BaseResult<Any>


    /**
     * 教练选择等级List
     */
    @POST("teacher/levelList")
    suspend fun fetchCoachLevelList():BaseResult<CoachLevelListBean>

    /**
     * 教练列表
     */
    @POST("teacher/list")
    suspend fun fetchCoachList(@Body body:RequestBody):BaseResult<CoachListBean>

    /**
     * 教练认证状态
     */
    @POST("teacher/checkAuth")
    suspend fun isQuaraDor():BaseResult<QuaraDorStatusBean>

    /**
     * 提交教练认证
     */
    @POST("teacher/authentication")
    suspend fun toQuaraDor(@Body body: RequestBody):BaseResult<Any>


    /**
     * 检测是否为教练
     */
    @POST("teacher/checkTeacher")
    suspend fun isCoach():BaseResult<QuaraDorBean>

    /**
     * 教练详情基本信息
     */
    @POST("teacher/info")
    suspend fun fetchCoachDetailInfo(@Body body: RequestBody):BaseResult<CoachDetailBean>


    /**
     * 教练个人图文列表
     */
    @POST("teacher/infoImage")
    suspend fun fetchCoachImageList(@Body body: RequestBody): BaseResult<CoachDetailImageListBean>

    /**
     * 教练个人视频列表
     */
    @POST("teacher/infoVideo")
    suspend fun fetchCoachVideoList(@Body body: RequestBody): BaseResult<CoachDetailVideoListBean>

    /**
     * 教练上传图文视频
     */
    @POST("teacher/upload")
    suspend fun uploadCoachImageVideo(@Body body: RequestBody): BaseResult<Any>

    /**
     * 教练详情下课程 列表
     */
    @POST("teacher/infoCourse")
    suspend fun fetchCoachCourseList(@Body body: RequestBody): BaseResult<CourseListBean>

    /**
     * 收藏课程
     */
    @POST("collect/course/saveCollect")
    suspend fun lorviZo(@Body body: RequestBody): BaseResult<Any>

    /**
     * 取消收藏课程
     */
    @POST("collect/course/deleteCollect")
    suspend fun cancelLorviZo(@Body body: RequestBody): BaseResult<Any>

    /**
     * 取消预约课程
     */
    @POST("course/courseschedule/cancelAppointment")
    suspend fun cancelReservationClass(@Body body: RequestBody): BaseResult<Any>

    /**
     * 拼团配置信息
     */
    @POST("gp/config")
    suspend fun groupBuyConfig():BaseResult<GroupBuyConfigBean>

    /**
     * 提交拼团信息
     */
    @POST("gp/submit")
    suspend fun groupBuySubmit(@Body body: RequestBody): BaseResult<GroupBuySubmitBean>

    /**
     * 加入拼团
     */
    @POST("gp/joinGp")
    suspend fun joinGroupBuy(@Body body: RequestBody): BaseResult<GroupBuySubmitBean>

    /**
     * 拼团详情
     */
    @POST("gp/gpInfo")
    suspend fun groupBuyDetailInfo(@Body body: RequestBody): BaseResult<GroupBuyDetailBean>
    /**
     * 拼团支付参数
     */
    @POST("pay/goGpPay")
    suspend fun fetchGroupBuyPaySign(@Body body: RequestBody): BaseResult<PaySignBean>

    /**
     * 拼团List
     */
    @POST("gp/list")
    suspend fun mineGroupBuyList(@Body body: RequestBody): BaseResult<MineGroupBuyListBean>

    /**
     * 创建直播间
     */
    @POST("liveRoom/save")
    suspend fun createLive(@Body body: RequestBody): BaseResult<LiveCreateBean>

    /**
     * 直播间收藏
     */
    @POST("liveConcern/saveLiveConcern")
    suspend fun addLiveConcern(@Body body: RequestBody): BaseResult<Any>

    /**
     * 取消直播间收藏
     */
    @POST("liveConcern/deleteLiveConcern")
    suspend fun cancelLiveConcern(@Body body: RequestBody): BaseResult<Any>

    /**
     * 推荐直播间
     */
    @POST("liveRoom/recommendList")
    suspend fun fetchLiveRecommendList(@Body body: RequestBody): BaseResult<LiveListBean>

    /**
     * 直播间列表
     */
    @POST("liveRoom/list")
    suspend fun fetchLiveList(@Body body: RequestBody): BaseResult<LiveListBean>

    /**
     * 推流地址
     */
    @POST("live/info")
    suspend fun fetchLiveInfo(): BaseResult<LivePublishBean>

    /**
     * 修改直播间信息
     */
    @POST("liveRoom/updateRoom")
    suspend fun updateLiveRoom(@Body body: RequestBody): BaseResult<Any>

    /**
     * 开启关闭直播间
     */
    @POST("liveRoom/updateStatus")
    suspend fun updateLiveStatus(@Body body: RequestBody): BaseResult<Any>

    /**
     * 获取直播间播放地址
     */
    @POST("liveRoom/info")
    suspend fun fetchLiveInfo(@Body body: RequestBody): BaseResult<LiveDetailBean>

    /**
     * 获取直播间凭证
     */
    @POST("liveRoom/getSign")
    suspend fun fetchLiveSign(@Body body: RequestBody): BaseResult<LiveSignBean>

    /**
     * 订阅直播间
     */
    @POST("liveOrder/submit")
    suspend fun liveOrderSubmit(@Body body: RequestBody): BaseResult<LiveOrderBean>

    /**
     * 直播间支付参数
     */
    @POST("pay/goLivePay")
    suspend fun fetchLivePaySign(@Body body: RequestBody): BaseResult<PaySignBean>
}
