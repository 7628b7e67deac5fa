/*
 * Shows the group-buy poster screen: a titled page with a back arrow, a button that opens the
 * group-buy join screen, and a three-column grid of recommended category entries. Its Kodein
 * container supplies the view model. initData binds the view model's recommend content to the grid
 * adapter and then requests the list. Tapping an entry opens the category list at that entry's
 * position.
 */
package cn.pelrinia.yoga.ui.groupbuy.poster

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.pelrinia.yoga.R
import cn.pelrinia.yoga.base.BaseActivity
import cn.pelrinia.yoga.ui.groupbuy.join.GroupBuyJoinActivity
import cn.pelrinia.yoga.ui.mall.category.adapter.CategoryContentListItemViewBinder
import cn.pelrinia.yoga.ui.mall.category.bean.CategoryContentBean
import cn.pelrinia.yoga.ui.mall.category.list.CategoryListActivity
import app.mall.category.module
import app.util.StatusBarHelper
import com.dalnebex.architecture.core.ext.observe
import com.drakeet.multitype.MultiTypeAdapter

import org.kodein.di.Kodein
import org.kodein.di.generic.instance

/**
 * 拼团海报
 */
class GroupBuyPosterActivity : BaseActivity<GroupBuyPosterViewModel>(), View.OnClickListener {

    /**
     * Lazy, so the container is built only on its first lookup; it inherits parentKodein's
     * bindings and adds those in module, from which mViewModel is resolved.
     */
    override val kodein: Kodein = Kodein.lazy {
        extend(parentKodein)
        import(module)
    }


    companion object {
        /**
         * With a null context nothing is started.
         */
        fun start(context: Context?) {
            context?.startActivity(Intent(context, GroupBuyPosterActivity::class.java))
        }
    }

    override fun createViewModel() = mViewModel

    /**
     * Looked up from kodein when first read, so the first call to createViewModel triggers the
     * lookup.
     */
    private val mViewModel: GroupBuyPosterViewModel by instance()

    override fun getLayoutId() = R.layout.activity_group_buy_poster

    /**
     * The grid's only adapter; CategoryContentBean is registered with it in initView, and its
     * items are replaced each time recContent changes.
     */
    private val recAdapter = MultiTypeAdapter()

    override fun initData() {
        // Each emission replaces the whole item list with recommendList and redraws every row,
        // since no diff is computed.
        observe(mViewModel.recContent) {
            recAdapter.items = it.recommendList
            recAdapter.notifyDataSetChanged()
        }
        // The result arrives through the recContent observer above, not as a return value.
        mViewModel.fetchGroupBuyPosterRecList()
    }

    override fun initView(savedInstanceState: Bundle?) {
        StatusBarHelper.setColor(this, resources.getColor(R.color.white), 1)
        StatusBarHelper.setLightMode(this)

        findViewById<TextView>(R.id.tv_common_title).text = "拼团"
        findViewById<ImageView>(R.id.iv_common_back).setOnClickListener(this)
        findViewById<Button>(R.id.bt_open_group_buy).setOnClickListener(this)
        // Every CategoryContentBean in the list is drawn by this binder; the callback's second
        // argument is ignored.
        recAdapter.register(CategoryContentBean::class.java, CategoryContentListItemViewBinder { position, _ ->
            // As on the category page's recommend list: the tapped entry's tab of the category list
            startActivity(Intent(this, CategoryListActivity::class.java).putExtra("position", position))
        })
        findViewById<RecyclerView>(R.id.rv_group_buy_poster_rec).apply {
            // Three entries per row.
            layoutManager = GridLayoutManager(this@GroupBuyPosterActivity, 3)
            adapter = recAdapter
        }
    }


    /**
     * Only the back arrow and the open button get this listener, in initView; any other id falls
     * through and does nothing.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.iv_common_back -> {
                finish()
            }

            //开启拼团
            R.id.bt_open_group_buy -> {
                GroupBuyJoinActivity.launch(this)
            }
        }
    }
}
