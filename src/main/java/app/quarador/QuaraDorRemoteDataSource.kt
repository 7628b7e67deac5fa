/*
 * Sends the authentication form as a JSON request body and fetches the authentication status
 * through YogaService, wrapping each reply with toResults. The public methods only pass their
 * arguments to the Internal methods. No state is held besides the injected service.
 */
package app.quarador

import app.util.toResults
import cn.pelrinia.yoga.base.Results
import cn.pelrinia.yoga.data.http.api.YogaService
import cn.pelrinia.yoga.ui.mine.auth.bean.QuaraDorStatusBean
import com.dalnebex.architecture.core.base.repository.IRemoteDataSource
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject

class QuaraDorRemoteDataSource(@JvmField val yogaService: YogaService) : IRemoteDataSource {

    suspend fun toAuthCoach(
        realName: String,
        phoneMob: String,
        cardType: Int,
        cardNo: String,
        explain: String,
        certImg: String,
        headImg: String,
        cardFrontImg: String,
        cardBackImg: String
    ): Results<*> {
        return toAuthCoachInternal(
            realName,
            phoneMob,
            cardType,
            cardNo,
            explain,
            certImg,
            headImg,
            cardFrontImg,
            cardBackImg
        )
    }

    suspend fun toAuthCoachInternal(
        realName: String,
        phoneMob: String,
        cardType: Int,
        cardNo: String,
        explain: String,
        certImg: String,
        headImg: String,
        cardFrontImg: String,
        cardBackImg: String
    ) =
        run {
            // Each JSON key matches its parameter name; cardType is stored as a number and the
            // rest as strings, so cardType 1 is written as "cardType":1.
            val json = JSONObject()
            json.put("realName", realName)
            json.put("phoneMob", phoneMob)
            json.put("cardType", cardType)
            json.put("cardNo", cardNo)
            json.put("explain", explain)
            json.put("certImg", certImg)
            json.put("headImg", headImg)
            json.put("cardFrontImg", cardFrontImg)
            json.put("cardBackImg", cardBackImg)
            val bodyString = json.toString()
            // Encoded as UTF-8, and this call attaches no media type.
            val body = bodyString.toRequestBody()
            // The static type is whatever toResults yields, which toAuthCoach widens to
            // Results<*>.
            yogaService.toQuaraDor(body).toResults()
        }


    suspend fun isAuth(): Results<QuaraDorStatusBean> {
        return isAuthInternal()
    }

    /**
     * The request takes no arguments; isAuth fixes the result type as Results<QuaraDorStatusBean>.
     */
    suspend fun isAuthInternal() = yogaService.isQuaraDor().toResults()


}
