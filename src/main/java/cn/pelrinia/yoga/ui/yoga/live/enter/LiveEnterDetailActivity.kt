/*
 * A screen for entering a live room. It builds its own Kodein container, which extends the parent
 * container and imports the live-enter module. It resolves LiveEnterViewModel from that container
 * and hands the instance to BaseActivity through createViewModel. initView colours the status bar
 * and sets the title, and initData is empty.
 */
package cn.pelrinia.yoga.ui.yoga.live.enter

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView

import app.live.enter.di.LiveEnterModules
import app.util.StatusBarHelper

import cn.pelrinia.yoga.R
import cn.pelrinia.yoga.base.BaseActivity

import org.kodein.di.Kodein
import org.kodein.di.generic.instance

/**
 * 进入直播间
 */
class LiveEnterDetailActivity : BaseActivity<LiveEnterViewModel>() {

    companion object {
        /**
         * If the context is null, nothing is started.
         */
        fun start(context: Context?) {
            context?.startActivity(Intent(context, LiveEnterDetailActivity::class.java))
        }
    }

    /**
     * The instance is resolved from kodein on first access, so it needs the live-enter module
     * imported below.
     */
    private val mViewModel: LiveEnterViewModel by instance()

    override fun getLayoutId(): Int = R.layout.activity_live_enter_detail
    override val kodein: Kodein = Kodein.lazy {

        //注入 KodeinAware 上下文
        extend(parentKodein)

        //注册模块
        import(LiveEnterModules.getLiveEnterModule())
    }

    override fun createViewModel(): LiveEnterViewModel = mViewModel

    override fun initView(savedInstanceState: Bundle?) {
        StatusBarHelper.setColor(this, resources.getColor(R.color.white), 1)
        StatusBarHelper.setLightMode(this)

        val titleText: TextView = findViewById(R.id.tv_common_title)
        titleText.text = "进入直播间"
    }

    override fun initData() {

    }
}
