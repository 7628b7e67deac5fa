/*
 * Wraps the UserService withdraw endpoints so that callers receive Results values: one call
 * fetches wallet withdraw info, one submits a withdrawal and one requests an SMS verification
 * code. The two posting calls each build a Gson JsonObject, serialize it with toJson2, wrap the
 * text as an OkHttp request body and map the response through toResults. No state is kept between
 * calls beyond the injected service.
 */
package app.mine.withdraw.di

import app.util.toJson2
import app.util.toResults
import cn.pelrinia.yoga.base.Results
import cn.pelrinia.yoga.data.http.api.UserService
import cn.pelrinia.yoga.ui.mine.wallet.withdraw.bean.MineWithdrawInfo
import com.google.gson.JsonObject
import com.dalnebex.architecture.core.base.repository.IRemoteDataSource as DataSource
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * <pre>
 *     desc  : Mine / Withdraw / — Remote Data Source implementation
 * </pre>
 */
class MineWithdrawRemoteDataSource(private val userService: UserService) : DataSource {

    suspend fun fetchWithdrawInfo(): Results<MineWithdrawInfo> =
        userService.getWalletWithdrawInfo().toResults()

    suspend fun applyWithdraw(
        realName: String,
        phoneMob: String,
        bankName: String,
        cardNo: String,
        smsCode: String,
        amount: Int,
    ): Results<Any> {
        // The amount goes into the JSON as a number, while every other field is sent as a string.
        val params = JsonObject().apply {
            addProperty("realName", realName)
            addProperty("phoneMob", phoneMob)
            addProperty("bankName", bankName)
            addProperty("cardNo", cardNo)
            addProperty("smsCode", smsCode)
            addProperty("amount", amount)
        }
        val body = params.toJson2().toRequestBody()
        return userService.toApplyWithdraw(body).toResults()
    }

    suspend fun fetchSmsCode(
        phone: String,
        realName: String,
        bankName: String,
        cardNo: String,
    ): Results<Any> {
        val params = JsonObject().apply {
            addProperty("phone", phone)
            // SMS code type sent by the withdraw flow.
            addProperty("codeType", "4")
            addProperty("realName", realName)
            // The one phone argument is sent under both the phone and phoneMob keys.
            addProperty("phoneMob", phone)
            addProperty("bankName", bankName)
            addProperty("cardNo", cardNo)
        }
        val body = params.toJson2().toRequestBody()
        return userService.getMsgCode(body).toResults()
    }
}
