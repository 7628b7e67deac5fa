/*
 * Receives the result of a WeChat payment: the SDK handler is created in onCreate, and each
 * incoming intent, first or new, is passed to it, which calls back onResp. A successful pay
 * response shows a toast and posts "Success" on the "WechatPay" LiveEventBus channel for other
 * screens to observe. The activity then finishes whatever the outcome.
 */
package cn.pelrinia.yoga.wxapi

import android.content.Intent
import android.os.Bundle
import android.widget.Toast

import com.jeremyliao.liveeventbus.LiveEventBus
import com.dalnebex.architecture.core.base.view.activity.InjectionActivity
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import timber.log.Timber

class WXPayEntryActivity : InjectionActivity(), IWXAPIEventHandler {

    private var api : IWXAPI? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID")
        api?.handleIntent(intent,this)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Replacing the stored intent keeps getIntent in step with the intent just handled.
        setIntent(intent)
        api?.handleIntent(intent,this)
    }

    override fun onReq(req: BaseReq?) {

    }

    override fun onResp(resp: BaseResp?) {

        Timber.d("WXPayEntryActivity: ${resp?.errCode}")
        // Only pay responses are handled, and error codes outside the three listed show nothing.
        if (resp?.type == ConstantsAPI.COMMAND_PAY_BY_WX){
            when (resp.errCode) {
                BaseResp.ErrCode.ERR_OK -> {
                    Toast.makeText(this,"支付成功",Toast.LENGTH_SHORT).show()
                    LiveEventBus.get<Any>("WechatPay").post("Success")
                }
                BaseResp.ErrCode.ERR_COMM -> Toast.makeText(this,"支付错误：${resp.errCode}",Toast.LENGTH_SHORT).show()
                BaseResp.ErrCode.ERR_USER_CANCEL -> Toast.makeText(this,"用户取消支付",Toast.LENGTH_SHORT).show()
            }
        }

        // Closes the screen for every response, paid or not.
        finish()
    }
}
