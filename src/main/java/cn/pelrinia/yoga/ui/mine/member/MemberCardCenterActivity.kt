/*
 * Shows the user's member cards in a vertical list. Its Kodein container extends the parent one
 * and imports memberCardCenterModule, and the view model is resolved from it. initView sets up the
 * status bar, title, back button and RecyclerView. initData subscribes to the view model's card
 * list and then asks it to fetch. Each MemberCardBean item is drawn by
 * MemberCardListItemViewBinder.
 */
package cn.pelrinia.yoga.ui.mine.member

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import cn.pelrinia.yoga.R
import cn.pelrinia.yoga.base.BaseActivity
import cn.pelrinia.yoga.ui.mine.member.adapter.MemberCardListItemViewBinder
import cn.pelrinia.yoga.ui.mine.member.bean.MemberCardBean
import cn.pelrinia.yoga.ui.mine.member.bean.MemberCardListBean
import cn.pelrinia.yoga.widget.DividerDecoration

import com.drakeet.multitype.MultiTypeAdapter

import app.membercenter.di.memberCardCenterModule

import app.util.StatusBarHelper

import com.dalnebex.architecture.core.ext.observe as bind

import kotlinx.android.synthetic.main.activity_member_card_center.*

import org.kodein.di.Kodein
import org.kodein.di.generic.instance

class MemberCardCenterActivity : BaseActivity<MemberCardCenterViewModel>() {

    private val adapter = MultiTypeAdapter()

    /**
     * Child container: bindings from parentKodein stay visible and memberCardCenterModule adds its
     * own, so mViewModel below is resolved from both.
     */
    override val kodein: Kodein = Kodein {
        extend(parentKodein)
        import(memberCardCenterModule)
    }

    /**
     * Kodein's delegate resolves this lazily on first access, and createViewModel hands the same
     * instance to the base class.
     */
    private val mViewModel: MemberCardCenterViewModel by instance()

    override fun getLayoutId() = R.layout.activity_member_card_center

    override fun createViewModel(): MemberCardCenterViewModel = mViewModel

    private fun setupRecyclerView() {
        adapter.run {
            register(MemberCardBean::class.java,MemberCardListItemViewBinder())
        }
        rv_member_card_center.layoutManager = LinearLayoutManager(this)
        rv_member_card_center.addItemDecoration(DividerDecoration(this,0,10f))
        rv_member_card_center.adapter = adapter
    }

    override fun initData() {
        // Every value posted to memberCardList, including the empty bean posted after an error, is
        // passed to showMemberCardList.
        bind(mViewModel.memberCardList,::showMemberCardList)
        mViewModel.fetchMemberCardCenter()
    }

    override fun initView(savedInstanceState: Bundle?) {
        StatusBarHelper.setColor(this,resources.getColor(R.color.white), 1)
        StatusBarHelper.setLightMode(this)
        tv_common_title.text="会员卡"
        iv_common_back.setOnClickListener(View.OnClickListener { finish() })
        //recylerview初始化
        setupRecyclerView()
    }

    private fun showMemberCardList(lists: MemberCardListBean){
        // A null or empty dataList leaves the current items in place rather than clearing the
        // list.
        if(!lists.dataList.isNullOrEmpty()) {
            adapter.items = lists.dataList
            adapter.notifyDataSetChanged()
        }
    }

    companion object {
        fun start(context: Context?) {
            // With a null context nothing is started, and no extras are sent.
            context?.startActivity(Intent(context,MemberCardCenterActivity::class.java))
        }
    }
}
