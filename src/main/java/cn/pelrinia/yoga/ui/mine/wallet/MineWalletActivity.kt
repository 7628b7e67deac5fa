/*
 * Shows the user's wallet: a balance text, a three-tab pager with a tab strip, and a withdraw
 * button. The view model is built from a repository resolved out of a child Kodein container.
 * initView wires the status bar and clicks, while initData builds the pager and indicator,
 * subscribes to the view model's wallet and withdraw streams and then requests the wallet. The
 * balance text is also the withdraw path's input: once the view model allows a withdrawal, the
 * amount is parsed back from that text and passed to the withdraw screen.
 */
package cn.pelrinia.yoga.ui.mine.wallet

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

import cn.pelrinia.yoga.R
import cn.pelrinia.yoga.base.BaseActivity
import cn.pelrinia.yoga.ui.mine.wallet.adapter.MineWalletPageAdapter
import cn.pelrinia.yoga.ui.mine.wallet.bean.MineWalletBean
import cn.pelrinia.yoga.ui.mine.wallet.withdraw.MineWithdrawActivity
import cn.pelrinia.yoga.utils.helper.ViewPager2Helper
import cn.pelrinia.yoga.widget.ScaleTransitionPagerTitleView

import app.mine.wallet.di.WalletRepository
import app.mine.wallet.di.module
import app.util.StatusBarHelper
import app.util.getTrimmedText

import com.dalnebex.architecture.core.ext.observe as bindAfterCreate

import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator

import org.kodein.di.Kodein
import org.kodein.di.generic.instance

class MineWalletActivity : BaseActivity<MineWalletViewModel>(), View.OnClickListener {

    /**
     * The number of titles sets both the pager's pages (one Bundle each) and the indicator's tab
     * count, so tab i always matches page i.
     */
    val titles = listOf("课程", "商品", "拼团")
    /**
     * Filled by setupPager with one Bundle per title, each holding that title under the key
     * "title", then handed to the page adapter.
     */
    val pageBundles: MutableList<Bundle> = ArrayList()

    companion object {
        // A null context silently starts nothing.
        fun start(context: Context?) {
            if (context != null) {
                context.startActivity(Intent(context, MineWalletActivity::class.java))
            }
        }
    }

    /**
     * Writes the balance as amount.toString(); showCheckWithdraw later parses this same text, so
     * its format decides what the withdraw path can read.
     */
    private fun showMineWalletInfo(bean: MineWalletBean) {
        val tvWalletAmount = findViewById<TextView>(R.id.tv_wallet_amount)
        tvWalletAmount.text = bean.amount.toString()
    }

    /**
     * Only a true result opens the withdraw screen; false is ignored.
     */
    private fun showCheckWithdraw(isCheced: Boolean) {
        if (isCheced) {
            val tvWalletAmount = findViewById<TextView>(R.id.tv_wallet_amount)
            // Integer.parseInt accepts only a plain integer string such as "120" and throws
            // NumberFormatException on anything else, including text like "12.5" or an empty view
            // before the wallet has loaded.
            val amount = Integer.parseInt(tvWalletAmount.getTrimmedText())
            MineWithdrawActivity.start(this, amount)
        }

    }


    private fun setupPager() {
        titles.forEach {
            val pageBundle = Bundle()
            pageBundle.putString("title", it)
            pageBundles.add(pageBundle)
        }
        findViewById<ViewPager2>(R.id.vp_wallet).adapter =
            MineWalletPageAdapter(pageBundles, this)
        // ViewPager2 keeps its pages in an inner RecyclerView
        val rv = (findViewById<ViewPager2>(R.id.vp_wallet).getChildAt(0) as RecyclerView)
        // Removes the edge effect when swiping past the first or last page.
        rv.overScrollMode = RecyclerView.OVER_SCROLL_NEVER
    }

    private fun setupIndicator() {
        findViewById<MagicIndicator>(R.id.wallet_magic_indicator).setBackgroundColor(Color.WHITE)
        val commonNavigator = CommonNavigator(this)
        // With adjust mode off, each tab keeps its own width and the strip can scroll, instead of
        // the tabs sharing the indicator's width evenly.
        commonNavigator.isAdjustMode = false
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return titles.size
            }


            override fun getTitleWeight(context: Context?, index: Int): Float {
                return super.getTitleWeight(context, index)
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                return ScaleTransitionPagerTitleView(context).apply {
                    normalColor = this@MineWalletActivity.resources.getColor(R.color.title_grey_color)
                    selectedColor = this@MineWalletActivity.resources.getColor(R.color.title_black_color)
                    text = titles[index]
                    textSize = 18F
                    // A tab click only moves the pager to the page with the same index.
                    setOnClickListener {
                        this@MineWalletActivity.findViewById<ViewPager2>(R.id.vp_wallet).currentItem = index
                    }
                }
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                return LinePagerIndicator(context).apply {
                    // MODE_EXACTLY draws the underline at exactly lineWidth (30) wide under any
                    // title, rather than matching the title's width.
                    mode = LinePagerIndicator.MODE_EXACTLY
                    roundRadius = 45F
                    setColors(this@MineWalletActivity.resources.getColor(R.color.theme_color))
                    lineWidth = 30F
                }
            }

        }
        findViewById<MagicIndicator>(R.id.wallet_magic_indicator).navigator = commonNavigator
        ViewPager2Helper.bind(
            findViewById<MagicIndicator>(R.id.wallet_magic_indicator),
            findViewById<ViewPager2>(R.id.vp_wallet)
        )
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_mine_wallet
    }

    override fun initData() {
        setupPager()
        setupIndicator()
        // Each value emitted on the wallet stream is passed to showMineWalletInfo.
        bindAfterCreate(mViewModel.wallet, ::showMineWalletInfo)
        bindAfterCreate(mViewModel.withdraw, ::showCheckWithdraw)
        // Requested only after both subscriptions are in place.
        mViewModel.fetchMineWallet()
    }

    override fun initView(savedInstanceState: Bundle?) {
        StatusBarHelper.setupStatusBar(
            this,
            1,
            findViewById<ConstraintLayout>(R.id.cl_mine_wallet_title)
        )
        findViewById<ImageView>(R.id.iv_common_back).setOnClickListener(this)
        findViewById<Button>(R.id.bt_wallet_to_withdraw).setOnClickListener(this)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.iv_common_back -> finish()
            // The button does not navigate itself; the view model's answer arrives on the withdraw
            // stream and reaches showCheckWithdraw.
            R.id.bt_wallet_to_withdraw ->mViewModel.checkWalletWithdraw()
        }
    }

    private val mRepository: WalletRepository by instance()

    lateinit var mViewModel: MineWalletViewModel

    /**
     * Also stores the instance in mViewModel, which initData and onClick use, so that lateinit
     * field is usable only after this has run.
     */
    override fun createViewModel(): MineWalletViewModel {
        val factory = MineWalletViewModelFactory(mRepository)
        mViewModel = ViewModelProvider(this, factory).get(MineWalletViewModel::class.java)
        return mViewModel
    }

    /**
     * This child container keeps every parent binding and adds the wallet module. mRepository is
     * resolved lazily from it on first use.
     */
    override val kodein: Kodein = Kodein {
        extend(parentKodein)
        import(module)
    }
}
