/*
 * Exposes listing, adding, defaulting and deleting of addresses as suspend functions. Each
 * forwards its arguments plus the caller's raw continuation to the same-named Java method, and
 * suspends only when that method returns COROUTINE_SUSPENDED.
 */
package app.address.data

import cn.pelrinia.yoga.base.Results
import cn.pelrinia.yoga.ui.mall.submit.bean.AddressBean
import cn.pelrinia.yoga.ui.mine.address.bean.AddressListBean
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

// The Java repository takes a trailing Continuation; these let Kotlin callers call it as suspend functions.
suspend fun AddressRepository.getAddressList(): Results<AddressListBean> = suspendCoroutineUninterceptedOrReturn { getAddressList(it) }

suspend fun AddressRepository.addAddress(bean: AddressBean): Results<String> = suspendCoroutineUninterceptedOrReturn { addAddress(bean, it) }

/**
 * isDefault goes on as an Int unchanged; nothing here maps it to a boolean.
 */
suspend fun AddressRepository.setDefaultAddress(id: String, isDefault: Int): Results<String> =
    suspendCoroutineUninterceptedOrReturn { setDefaultAddress(id, isDefault, it) }

suspend fun AddressRepository.deleteAddress(id: String): Results<String> = suspendCoroutineUninterceptedOrReturn { deleteAddress(id, it) }
