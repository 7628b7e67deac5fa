/*
 * Invisible routing page for a live room. On each resume it loads the room detail for the id it
 * was started with, then opens the detail page, opens the buy page, or closes itself. Kodein
 * provides the view model, and the result arrives through an observer set up in initData. An
 * event-bus purchase flag and a resume flag decide whether a return from the buy page closes this
 * activity or triggers a fresh load.
 */
package cn.pelrinia.yoga.ui.yoga.live.transparent

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.widget.Toast
import androidx.lifecycle.Observer
import app.live.transparent.getModule
import app.util.createExtra
import cn.pelrinia.yoga.R
import cn.pelrinia.yoga.app.MyApplication
import cn.pelrinia.yoga.base.BaseActivity
import cn.pelrinia.yoga.ui.yoga.live.bean.LiveDetailBean
import cn.pelrinia.yoga.ui.yoga.live.buy.LiveBuyActivity
import cn.pelrinia.yoga.ui.yoga.live.detail.LiveDetailActivity
import com.jeremyliao.liveeventbus.LiveEventBus
import com.dalnebex.architecture.core.ext.observe
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import org.kodein.di.Kodein
import org.kodein.di.generic.instance
import timber.log.Timber

/**
 * 自动检测跳转直播间的透明的Activity
 */
class LiveTransparentActivity : BaseActivity<LiveTransparentViewModel>() {
    /**
     * The room id is read from the extra that start writes under the same key, and it is an empty
     * string if that extra is missing.
     */
    private val mLiveRoomId by createExtra("liveRoomId", "")

    private val mViewModel: LiveTransparentViewModel by instance()

    /**
     * The child container keeps the parent's bindings and adds getModule, which supplies
     * mViewModel through instance().
     */
    override val kodein = Kodein(false) {
        extend(parentKodein)
        import(getModule)
    }

    /**
     * Set at the end of every onResume, so any later resume counts as a return from another page.
     */
    private var hasResumed = false

    /**
     * Once set, it stays true for the rest of this activity's life.
     */
    private var purchased = false

    override fun initData() {
        observe(mViewModel.getLiveDetailData(), ::showLiveDetail)

        // Any non-null payload counts as a completed purchase.
        LiveEventBus.get<Any>("BUY_LIVE_EVENT").observe(this, Observer {
            if (it != null) {
                purchased = true
                Timber.d("直播购买完成$it")
            }
        })
    }

    override fun initView(savedInstanceState: Bundle?) {
        QMUIStatusBarHelper.translucent(this, resources.getColor(R.color.white))
        QMUIStatusBarHelper.setStatusBarLightMode(this)
    }

    /**
     * For example, the first resume loads the room and may open the buy page. If the user comes
     * back without buying, this activity closes. If the purchase event arrived, the room is loaded
     * again and routed again.
     */
    override fun onResume() {
        super.onResume()
        // Coming back here without a completed purchase closes the page
        if (hasResumed && !purchased) {
            finish()
        } else {
            mViewModel.fetchLiveInfo(mLiveRoomId)
        }
        hasResumed = true
    }

    override fun createViewModel(): LiveTransparentViewModel = mViewModel

    /**
     * An empty roomNo is the only case that goes to the buy branch or the ended branch.
     */
    private fun showLiveDetail(liveDetailBean: LiveDetailBean) {
        if (TextUtils.isEmpty(liveDetailBean.roomNo)) {
            if (!TextUtils.isEmpty(liveDetailBean.roomPrice) &&
                liveDetailBean.roomPrice.toDouble() > 0
            ) {
                // This activity stays open under the buy page, and onResume decides what happens
                // after the user returns.
                LiveBuyActivity.start(
                    this, liveDetailBean.liveRoomId, liveDetailBean.roomPrice
                )
            } else {
                Toast.makeText(MyApplication.getInstance(), "直播已结束", Toast.LENGTH_SHORT).show()
                finish()
                // Turns off the exit animation, so the invisible page closes without any visible
                // transition.
                overridePendingTransition(0, 0)
            }
        } else {
            LiveDetailActivity.start(
                this,
                liveDetailBean.roomNo,
                liveDetailBean.liveRoomId,
                false,
                liveDetailBean.roomTitle
            )
            finish()
            overridePendingTransition(0, 0)
        }
    }

    override fun getLayoutId() = R.layout.activity_live_transparent

    companion object {

        /**
         * Does nothing when context is null.
         */
        fun start(context: Context?, liveRoomId: String) {
            context?.run {
                val intent = Intent(this, LiveTransparentActivity::class.java)
                intent.putExtra("liveRoomId", liveRoomId)
                startActivity(intent)
            }
        }
    }
}
