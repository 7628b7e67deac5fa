/*
 * Exposes three withdrawal calls as suspend functions: loading the info, submitting and
 * confirming. Each one passes its arguments and the caller's continuation to the
 * WithdrawRepository member of the same name.
 */
package app.mine.withdraw.di

import cn.pelrinia.yoga.base.Results
import cn.pelrinia.yoga.ui.mine.wallet.withdraw.bean.MineWithdrawInfo
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

// The Java repository takes a trailing Continuation; these let Kotlin callers call it as suspend functions.
suspend fun WithdrawRepository.loadWithdrawInfo(): Results<MineWithdrawInfo> = suspendCoroutineUninterceptedOrReturn { loadWithdrawInfo(it) }

/**
 * amount is an Int and is passed unchanged. smsCode travels with the request, so the caller must
 * already hold a code.
 */
suspend fun WithdrawRepository.submitWithdraw(
    realName: String, phoneMob: String, bankName: String, cardNo: String, smsCode: String, amount: Int
): Results<Any> = suspendCoroutineUninterceptedOrReturn { submitWithdraw(realName, phoneMob, bankName, cardNo, smsCode, amount, it) }

/**
 * The argument order differs from submitWithdraw: phone comes first here, realName first there.
 * Don't reuse one call's argument list for the other.
 */
suspend fun WithdrawRepository.confirmWithdraw(phone: String, realName: String, bankName: String, cardNo: String): Results<Any> =
    suspendCoroutineUninterceptedOrReturn { confirmWithdraw(phone, realName, bankName, cardNo, it) }
