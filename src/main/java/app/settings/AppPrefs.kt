package app.settings

import android.content.SharedPreferences
import com.dalnebex.architecture.core.util.SingletonHolderSingleArg
import app.prefs.delegate.b

/**
 * 需要对外暴露的 SharedPreferences 配置项
 * */
class AppPrefs(prefs: SharedPreferences) {

    /** token */
    var token: String by b.a(prefs, "token", "")

    /** appId */
    var appId: String by b.a(prefs, "appId", "")

    /** 用户名称 */
    var userName: String by b.a(prefs, "userName", "")

    /** 用户头像 */
    var userAvatar: String by b.a(prefs, "userAvatar", "")

    /** 用户id */
    var userId: String by b.a(prefs, "userId", "")

    /** 手机号码 */
    var phoneNum: String by b.a(prefs, "phoneNum", "")

    /** 老师id */
    var teacherId: String by b.a(prefs, "teacherId", "")

    /** 商城会员id*/
    var mallMemberId: String by b.a(prefs, "mallMemberId", "")

    /** 是否登录 */
    var isLogin: Boolean by b.a(prefs, "is_login", false)

    /** 是否第一次进入App */
    var firstEnterApp: Boolean by b.a(prefs, "first_enter_app", true)

    /** 经度 */
    var longitude: String by b.a(prefs, "longitude", "")

    /** 纬度 */
    var latitude: String by b.a(prefs, "latitude", "")

    /** 门店*/
    var storeName: String by b.a(prefs, "storeName", "")

    /** 门店id*/
    var storeId: String by b.a(prefs, "storeId", "")

    /** openParams */
    var openParams: String by b.a(prefs, "openParams", "")

    /** 是否同意协议 */
    var isAgreeProtocol: Boolean by b.a(prefs, "isAgreeProtocol", false)

    /**
     * Passing ::AppPrefs lets SingletonHolderSingleArg build the instance from one
     * SharedPreferences argument. Every property below is bound to that same prefs object, so all
     * of them are stored in whichever preferences file the caller supplies.
     */
    companion object : SingletonHolderSingleArg<AppPrefs, SharedPreferences>(::AppPrefs)
}
