package app.address.di

import cn.pelrinia.yoga.base.Results
import cn.pelrinia.yoga.ui.mall.submit.bean.AddressBean
import cn.pelrinia.yoga.ui.mine.address.bean.AddressLabelListBean
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

// The Java repository takes a trailing Continuation; these let Kotlin callers call it as suspend functions.
suspend fun AddressLabelRepository.addAddressLabel(bean: AddressBean): Results<String> = suspendCoroutineUninterceptedOrReturn { addAddressLabel(bean, it) }

suspend fun AddressLabelRepository.getAddressLabelList(): Results<AddressLabelListBean> = suspendCoroutineUninterceptedOrReturn { getAddressLabelList(it) }

suspend fun AddressLabelRepository.deleteAddressLabel(id: String): Results<String> = suspendCoroutineUninterceptedOrReturn { deleteAddressLabel(id, it) }
