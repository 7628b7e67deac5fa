/*
 * Maps app settings to SharedPreferences keys: each var delegates through PrefsDelegate.bind to
 * one key with its default (an empty string, false, or true for first_enter_app). The block of
 * extra functions and properties gives alternative names that read or write those same vars.
 * @JvmName renames the ones whose JVM signature would clash with an accessor Kotlin already
 * generates. The companion extends SingletonHolderSingleArg, with the constructor as its factory
 * and SharedPreferences as its argument.
 */
package app.settings

import android.content.SharedPreferences
import com.dalnebex.architecture.core.util.SingletonHolderSingleArg
import app.prefs.delegate.PrefsDelegate

/**
 * 需要对外暴露的 SharedPreferences 配置项
 * */
class AppPrefs(prefs: SharedPreferences) {

    /** token */
    var token: String by PrefsDelegate.bind(prefs, "token", "")

    /** appId */
    var appId: String by PrefsDelegate.bind(prefs, "appId", "")

    /** 用户名称 */
    var userName: String by PrefsDelegate.bind(prefs, "userName", "")

    /** 用户头像 */
    var userAvatar: String by PrefsDelegate.bind(prefs, "userAvatar", "")

    /** 用户id */
    var userId: String by PrefsDelegate.bind(prefs, "userId", "")

    /** 手机号码 */
    var phoneNum: String by PrefsDelegate.bind(prefs, "phoneNum", "")

    /** 老师id */
    var teacherId: String by PrefsDelegate.bind(prefs, "teacherId", "")

    /** 商城会员id*/
    var mallMemberId: String by PrefsDelegate.bind(prefs, "mallMemberId", "")

    /** 是否登录 */
    var isLogin: Boolean by PrefsDelegate.bind(prefs, "is_login", false)

    /** 是否第一次进入App */
    var firstEnterApp: Boolean by PrefsDelegate.bind(prefs, "first_enter_app", true)

    /** 经度 */
    var longitude: String by PrefsDelegate.bind(prefs, "longitude", "")

    /** 纬度 */
    var latitude: String by PrefsDelegate.bind(prefs, "latitude", "")

    /** 门店*/
    var storeName: String by PrefsDelegate.bind(prefs, "storeName", "")

    /** 门店id*/
    var storeId: String by PrefsDelegate.bind(prefs, "storeId", "")

    /** openParams */
    var openParams: String by PrefsDelegate.bind(prefs, "openParams", "")

    /** 是否同意协议 */
    var isAgreeProtocol: Boolean by PrefsDelegate.bind(prefs, "isAgreeProtocol", false)

    // The other spellings callers use for the keys above; each reads or writes the same key.
    @JvmName("putToken") fun setToken(value: String) { token = value }
    /**
     * A getToken() function would collide with the token property's own JVM getter, hence the 2
     * suffix here and the putToken name on setToken.
     */
    fun getToken2(): String = token
    @JvmName("putUserName") fun setUserName(value: String) { userName = value }
    val userName2: String get() = userName
    @JvmName("putUserAvatar") fun setUserAvatar(value: String) { userAvatar = value }
    val userAvatar2: String get() = userAvatar
    @JvmName("putUserId") fun setUserId(value: String) { userId = value }
    /**
     * Kotlin callers still write getUserId(); only the JVM name changes to readUserId, since
     * getUserId is already the userId property's getter.
     */
    @JvmName("readUserId") fun getUserId(): String = userId
    val userId2: String get() = userId
    /**
     * readUserId2 avoids getUserId2, the JVM getter of the userId2 property just above.
     */
    @JvmName("readUserId2") fun getUserId2(): String = userId
    @JvmName("putPhoneNum") fun setPhoneNum(value: String) { phoneNum = value }
    @JvmName("putTeacherId") fun setTeacherId(value: String) { teacherId = value }
    @JvmName("putMallMemberId") fun setMallMemberId(value: String) { mallMemberId = value }
    val mallMemberId2: String get() = mallMemberId
    @JvmName("putLogin") fun setLogin(value: Boolean) { isLogin = value }
    fun setIsLogin(value: Boolean) { isLogin = value }
    val isLogin2: Boolean get() = isLogin
    @JvmName("putFirstEnterApp") fun setFirstEnterApp(value: Boolean) { firstEnterApp = value }
    fun setFirstLaunch(value: Boolean) { firstEnterApp = value }
    val isFirstEnterApp: Boolean get() = firstEnterApp
    fun getLongitude2(): String = longitude
    fun getLatitude2(): String = latitude
    val storeName2: String get() = storeName
    val storeId3: String get() = storeId
    /**
     * Renamed to readStoreId3 because storeId3's getter already has the JVM name getStoreId3.
     */
    @JvmName("readStoreId3") fun getStoreId3(): String = storeId
    /** The deep link Splash keeps for Main is openParams. */
    fun getDeepLink(): String = openParams
    fun setDeepLink(value: String) { openParams = value }
    var agreeProtocol: Boolean
        get() = isAgreeProtocol
        /**
         * The isAgreeProtocol property's JVM setter is setAgreeProtocol, so this setter takes
         * putAgreeProtocol instead; the getter, getAgreeProtocol, does not clash.
         */
        @JvmName("putAgreeProtocol") set(value) { isAgreeProtocol = value }
    val isAgreeProtocol2: Boolean get() = isAgreeProtocol

    companion object : SingletonHolderSingleArg<AppPrefs, SharedPreferences>(::AppPrefs)
}
