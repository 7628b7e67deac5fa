/*
 * Hosts the shopping cart screen. start() opens it from any non-null Context and does nothing when
 * the context is null. onCreate sets the layout, tints the status bar to the page background with
 * light-mode icons, and then mounts a ShoppingCartFragment into fl_container.
 */
package cn.pelrinia.yoga.ui.shoppingcart

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.util.StatusBarHelper
import cn.pelrinia.yoga.R
import com.dalnebex.architecture.core.base.view.activity.InjectionActivity

class ShoppingCartActivity : InjectionActivity() {

    companion object {

        fun start(context: Context?) {
            context?.let {
                val intent = Intent(it, ShoppingCartActivity::class.java)
                context.startActivity(intent)
            }
        }
    }

    private fun initView(savedInstanceState: Bundle?) {
        // The fragment is added only on a fresh launch, because after recreation the fragment
        // manager restores the earlier one and adding it again would stack a duplicate.
        if (savedInstanceState == null) {
            loadRootFragment(R.id.fl_container, ShoppingCartFragment.newInstance(null))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_shopping_cart)
        StatusBarHelper.setStatusBarColor(this, resources.getColor(R.color.page_bg_color), 1)
        StatusBarHelper.setLightStatusBar(this)
        initView(savedInstanceState)
    }
}
