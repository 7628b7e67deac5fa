/*
 * Holds the common fields that accompany a request: client and version details, user token,
 * paging, signature, device, network and location data, and a nesting level. Every property is
 * mutable. Every property except requestLayer is nullable and defaults to null, so callers fill in
 * only what they need. requestLayer defaults to 0. As a data class it gets equals, hashCode and
 * copy over all properties, including userId, but its toString is replaced below.
 */
package cn.pelrinia.yoga.data.http.bean

/**
 * @desc:    请求公共字段
 */


data class RequestHeader(
    /** 版本号 */
    var version: String? = null,
    /** 客户端类型 */
    var clientType: String? = null,
    /** 客户端版本号 */
    var clientVersion: String? = null,
    /** 用户token */
    var token: String? = null,
    /** 应用业务类型 */
    var businessType: String? = null,
    /** 时间戳 */
    var timestamp: Long? = null,
    /** 分页页码 */
    var pageNo: Int? = null,
    /** 分页大小 */
    var pageSize: Int? = null,
    /** 签名 */
    var signature: String? = null,
    var nocache: Boolean? = null,
    /** 用户id */
    var userId: String? = null,
    /** 请求id */
    var requestId: String? = null,
    /** 请求ip */
    var requestIp: String? = null,
    /** 当前连接的网络 */
    var network: String? = null,
    /** 宽度 */
    var screenWidth: String? = null,
    /**高度 */
    var screenHeight: String? = null,
    var lat: String? = null,
    var lon: String? = null,
    var imei: String? = null,
    /** 手机型号 */
    var phoneModel: String? = null,
    /** 请求层级 */
    var requestLayer: Int = 0
) {


    /** 不含 userId */
    override fun toString(): String {
        // Builds the text by plain concatenation and leaves out userId while still printing token,
        // signature and imei. A null field prints as the word null inside its quotes, so a null
        // version gives version='null'. The quote and brace Char literals go through toString()
        // before being joined to the string.
        return "RequestHeader{" +
                "version='" + version + '\''.toString() +
                ", clientType='" + clientType + '\''.toString() +
                ", clientVersion='" + clientVersion + '\''.toString() +
                ", token='" + token + '\''.toString() +
                ", businessType='" + businessType + '\''.toString() +
                ", timestamp=" + timestamp +
                ", pageNo=" + pageNo +
                ", pageSize=" + pageSize +
                ", signature='" + signature + '\''.toString() +
                ", nocache=" + nocache +
                ", requestId='" + requestId + '\''.toString() +
                ", requestIp='" + requestIp + '\''.toString() +
                ", network='" + network + '\''.toString() +
                ", screenWidth='" + screenWidth + '\''.toString() +
                ", screenHeight='" + screenHeight + '\''.toString() +
                ", lat='" + lat + '\''.toString() +
                ", lon='" + lon + '\''.toString() +
                ", imei='" + imei + '\''.toString() +
                ", phoneModel='" + phoneModel + '\''.toString() +
                ", requestLayer=" + requestLayer +
                '}'.toString()
    }
}
