/*
 * Wraps a nullable list of PayTypeBean entries, null unless one is supplied.
 */
package cn.pelrinia.yoga.ui.yoga.course.buy.bean

import cn.pelrinia.yoga.ui.mall.submit.bean.PayTypeBean

data class PayListBean(val payList: List<PayTypeBean>? = null)
