package app.membercenter.di

import cn.pelrinia.yoga.base.Results
import cn.pelrinia.yoga.ui.mine.member.bean.MemberCardListBean
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

// The Java repository takes a trailing Continuation; this lets Kotlin callers call it as a suspend function.
suspend fun MemberCardSource.fetchMemberCards(): Results<MemberCardListBean> = suspendCoroutineUninterceptedOrReturn { fetchMemberCards(it) }
