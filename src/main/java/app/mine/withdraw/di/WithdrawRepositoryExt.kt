package app.mine.withdraw.di

import cn.pelrinia.yoga.base.Results
import cn.pelrinia.yoga.ui.mine.wallet.withdraw.bean.MineWithdrawInfo
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

// The Java repository takes a trailing Continuation; these let Kotlin callers call it as suspend functions.
suspend fun WithdrawRepository.loadWithdrawInfo(): Results<MineWithdrawInfo> = suspendCoroutineUninterceptedOrReturn { loadWithdrawInfo(it) }

suspend fun WithdrawRepository.submitWithdraw(
    amount: String, account: String, realName: String, bankName: String, smsCode: String, withdrawType: Int
): Results<Any> = suspendCoroutineUninterceptedOrReturn { submitWithdraw(amount, account, realName, bankName, smsCode, withdrawType, it) }

suspend fun WithdrawRepository.confirmWithdraw(amount: String, account: String, realName: String, bankName: String): Results<Any> =
    suspendCoroutineUninterceptedOrReturn { confirmWithdraw(amount, account, realName, bankName, it) }
