/*
 * Shows one group-buy order, picked by the gpId extra, and lets the user share it or join it.
 * initData first sets up both lists and observes the view model's detail and submit streams, then
 * asks for the detail. Each detail result redraws the header texts, the product list and the
 * member strip, and is kept so the bottom button can branch on its buttonType. A join result
 * either opens payment or fetches the detail again, and a payment-success bus event also
 * refetches, so every action ends with a fresh detail load.
 */
package cn.pelrinia.yoga.ui.groupbuy.detail

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.pelrinia.yoga.R
import cn.pelrinia.yoga.base.BaseActivity
import cn.pelrinia.yoga.repository.UserInfoRepository
import app.groupbuy.adapter.GroupBuyMemberAdapter
import app.groupbuy.detail.GroupBuyDetailModule
import app.groupbuy.adapter.GroupBuyPeopleAdapter
import cn.pelrinia.yoga.ui.groupbuy.detail.bean.GroupBuyDetailBean
import cn.pelrinia.yoga.ui.groupbuy.detail.bean.GroupBuyMemberCardBean
import cn.pelrinia.yoga.ui.groupbuy.detail.bean.GroupBuyPeopleBean
import cn.pelrinia.yoga.ui.groupbuy.join.bean.GroupBuySubmitBean
import cn.pelrinia.yoga.ui.groupbuy.pay.GroupBuyPayActivity
import app.yoga.course.banner.CourseListAdapter
import cn.pelrinia.yoga.ui.yoga.course.detail.CourseDetailActivity
import cn.pelrinia.yoga.ui.yoga.main.bean.CourseBean
import app.util.StatusBarHelper
import app.util.createExtra
import app.util.setViewVisible
import cn.pelrinia.yoga.widget.DividerDecoration
import cn.pelrinia.yoga.widget.ShareDialog

import com.drakeet.multitype.MultiTypeAdapter
import com.jeremyliao.liveeventbus.LiveEventBus

import com.dalnebex.architecture.core.ext.LifecycleBinder

import kotlinx.android.synthetic.main.activity_group_buy_detail.*

import org.kodein.di.Kodein
import org.kodein.di.generic.instance

import java.util.ArrayList

class GroupBuyDetailActivity :
    BaseActivity<GroupBuyDetailViewModel>(),
    View.OnClickListener {

    /**
     * Resolved lazily on first access. Extending the parent container plus this module lets the
     * repository and the view model below both come from here.
     */
    override val kodein: Kodein = Kodein.lazy {
        extend(parentKodein)
        import(GroupBuyDetailModule.getModule())
    }

    private val mUserInfoRepository: UserInfoRepository by instance()
    /**
     * The same injected instance is returned from createViewModel, so the base activity and this
     * class share one view model.
     */
    private val mViewModel: GroupBuyDetailViewModel by instance()
    /**
     * Falls back to an empty id when the extra is missing, and that value is still passed to every
     * fetch and join call.
     */
    private val mGpId by createExtra("gpId", "")
    private val mProductAdapter = MultiTypeAdapter()
    private val mPeopleAdapter = MultiTypeAdapter()
    private var shareDialog: ShareDialog? = null
    /**
     * Stays null until the first detail arrives, so a join tap before then matches no buttonType
     * branch and does nothing.
     */
    private var groupBuyDetail: GroupBuyDetailBean? = null

    companion object Launcher {
        fun launch(context: Context?, gpId: String) {
            // Does nothing when the context is null.
            context?.run {
                val intent = Intent(this, GroupBuyDetailActivity::class.java)
                intent.putExtra("gpId", gpId)
                startActivity(intent)
            }
        }
    }

    override fun createViewModel(): GroupBuyDetailViewModel {
        return mViewModel
    }

    @SuppressLint("SetTextI18n")
    override fun initView(savedInstanceState: Bundle?) {
        // A white status bar with light mode gives dark status icons.
        StatusBarHelper.setStatusBarColor(this, this.resources.getColor(R.color.white), 1)
        StatusBarHelper.setLightMode(this)
        tv_common_title.text = "拼团"
        iv_common_back.setOnClickListener(this)
        bt_join_group_buy.setOnClickListener(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_group_buy_detail
    }

    private fun initRecyclerViews() {
        //商品课程列表
        mProductAdapter.apply {
            // The product list mixes one optional member card with course items, and MultiType
            // picks the binder by each item's class.
            register(GroupBuyMemberCardBean::class.java, GroupBuyMemberAdapter() { itemView, i ->
                onItemClick(itemView, i)
            })
            register(CourseBean::class.java, CourseListAdapter() { itemView, i ->
                onItemClick(itemView, i)
            })
        }
        rv_group_buy_detail_product.apply {
            layoutManager = LinearLayoutManager(this@GroupBuyDetailActivity)
            adapter = mProductAdapter
        }

        //拼团人列表
        mPeopleAdapter.apply {
            register(GroupBuyPeopleBean::class.java, GroupBuyPeopleAdapter() { itemView, i ->
                onPeopleItemClick(itemView, i)
            })
        }
        rv_group_buy_detail_people.apply {
            // People are shown as a horizontal strip with a 10f divider between avatars.
            layoutManager = LinearLayoutManager(
                this@GroupBuyDetailActivity,
                LinearLayoutManager.HORIZONTAL,
                false
            )
            adapter = mPeopleAdapter
        }
        rv_group_buy_detail_people.addItemDecoration(
            DividerDecoration(
                this,
                RecyclerView.HORIZONTAL,
                10f
            )
        )
    }

    override fun initData() {
        // Adapters are registered before the observers are bound, so the first detail result
        // always finds registered binders.
        initRecyclerViews()
        //拼团详情
        LifecycleBinder.observe(this, mViewModel.detail, ::showGroupBuyDetail)
        //加入拼团
        LifecycleBinder.observe(this, mViewModel.submit, ::showJoinGroupBuy)

        mViewModel.fetchGroupBuyDetailInfo(mGpId)

        // Only an event whose string form equals "Success" triggers a refetch, and the observer is
        // tied to this activity's lifecycle.
        LiveEventBus.get<Any>("GROUP_BUY_PAY_SUCCESS").observe(this) {
            if (it.toString() == "Success") {
                mViewModel.fetchGroupBuyDetailInfo(mGpId)
            }
        }
    }

    @SuppressLint("SetTextI18n")
    private fun showGroupBuyDetail(bean: GroupBuyDetailBean) {
        // Kept for onClick, which branches on buttonType, and for the share title.
        groupBuyDetail = bean
        tv_group_buy_status.text = bean.statusName
        if (TextUtils.isEmpty(bean.gpCode)) {
            tv_group_buy_code.visibility = View.INVISIBLE
        } else {
            tv_group_buy_code.visibility = View.VISIBLE
            tv_group_buy_code.text = "拼团码：" + bean.gpCode
        }
        tv_group_buy_phone.text = "电话：" + bean.gpPhone
        tv_group_buy_total_amount.text =
            Html.fromHtml("共" + bean.detailList?.size + "件商品合计:<font color='#FF5252'>" + bean.price + "</font>")
        tv_group_buy_time.text = "下单时间：" + bean.startTime
        tv_group_buy_people_num.text = "拼团人数：" + bean.totalPeopleNum + "人"
        tv_group_buy_people_title.text =
            Html.fromHtml("已拼<font color='#FF5252'>" + bean.peopleNum + "</font>人,还差<font color='#FF5252'>" + bean.surPeopleNum + "</font>人成团")
        // Type 3 hides the button, and types 1 and 2 are handled in onClick.
        if (bean.buttonType == 3) {
            bt_join_group_buy.setViewVisible(false)
        } else {
            bt_join_group_buy.setViewVisible(true)
            bt_join_group_buy.text = bean.buttonText
        }
        val detailList = bean.detailList
        val courseList = ArrayList<Any>()
        // The member card, when present, is added first so it sits above the courses.
        bean.memberCard?.run {
            courseList.add(this)
        }

        // The product list is replaced only when detailList has entries; otherwise the adapter
        // keeps whatever it showed before, even if a member card is present.
        if (detailList != null && detailList.isNotEmpty()) {
            detailList.forEach {
                val item = CourseBean(
                    courseDifficultyDescribe = it.courseDifficultyDescribe,
                    courseId = it.courseId,
                    imgUrl = it.imgUrl,
                    consume = it.consume,
                    name = it.courseName,
                    sectionNum = it.sectionNum,
                    teacherImag = it.teacherImag,
                    teacherNickName = it.teacherNickName
                )
                courseList.add(item)
            }
            mProductAdapter.items = courseList
            mProductAdapter.notifyDataSetChanged()
        }

        val memberList = ArrayList<Any>()

        val members = bean.memberList
        if (members != null && members.isNotEmpty()) {
            memberList.addAll(members)
            //还有空位时追加占位项
            if (bean.surPeopleNum.toInt() > 0) {
                memberList.add(GroupBuyPeopleBean("", "", 0, true))
            }
            // As with products, the strip is left unchanged when memberList is null or empty.
            mPeopleAdapter.items = memberList
            mPeopleAdapter.notifyDataSetChanged()
        }
    }

    private fun onItemClick(itemView: View, position: Int) {
        // -1 is RecyclerView's no-position value. Only course items open a detail page, so a tap
        // on the member card does nothing.
        if (position != -1 && mProductAdapter.items.size > position) {
            val item = mProductAdapter.items[position]
            if (item is CourseBean)
                CourseDetailActivity.Launcher.start(this, item.courseId)
        }
    }

    private fun onPeopleItemClick(itemView: View, position: Int) {

    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.iv_common_back -> {
                finish()
            }

            R.id.bt_join_group_buy -> {
                // Type 1 shares the group and type 2 sends a join request, whose result arrives
                // through showJoinGroupBuy.
                when (groupBuyDetail?.buttonType) {
                    1 -> {
                        shareGroupBuy()
                    }

                    2 -> {
                        mViewModel.joinGroupBuy(mGpId)
                    }

                    else -> {

                    }
                }
            }

            else -> {

            }
        }
    }

    private fun shareGroupBuy() {
        // The dialog is built once and reused for later shares.
        if (shareDialog == null) {
            shareDialog = ShareDialog(this, R.style.BottomSheetEdit)
        }
        val userId = mUserInfoRepository.getUserId()
        // The share link carries this group's id and the current user's id.
        val url =
            "https://api.studio.example/app_static/share/index.html?pageType=2&gpId=${mGpId}&userId=${userId}"
        shareDialog?.run {
            // An empty title is used when no detail has loaded yet.
            val title = groupBuyDetail?.gpName ?: ""
            showShare(url, "分享拼团", title, "")
        }
    }

    private fun showJoinGroupBuy(bean: GroupBuySubmitBean) {
        // A positive amount opens payment, which is later answered by the bus event above. Zero or
        // less means the join needs no payment, so the detail is reloaded at once.
        if (bean.payAmount > 0) {
            GroupBuyPayActivity.start(this, bean.orderId, bean.payAmount.toString())
        } else {
            mViewModel.fetchGroupBuyDetailInfo(mGpId)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Listeners are cleared and the dialog dismissed so it does not outlive this activity's
        // window.
        shareDialog?.clearPlatformListeners()
        shareDialog?.dismiss()
    }

}
