/*
 * Pairs an optional address with an optional order bean so both can be held and passed as one
 * mutable object.
 */
package cn.pelrinia.yoga.ui.mall.submit.bean.wrap

import cn.pelrinia.yoga.ui.mall.submit.bean.AddressBean
import cn.pelrinia.yoga.ui.mall.submit.bean.SubmitOrderBean

class SubmitOrderWarpBean(var addressBean: AddressBean? = null,
                          var submitOrderBean: SubmitOrderBean? = null)
