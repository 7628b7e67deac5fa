/*
 * Shows the user's profile page and routes its entries to other screens. On lazy load or refresh
 * it asks MineViewModel to fetch user info; the observed result fills the VIP banner, name, points
 * and avatar, and name and avatar are also written to UserInfoRepository. Taps on the bound views
 * go through one onClick switch keyed by view id, where the auth and VIP rows first check the last
 * info shown. The view model and repository are resolved from a Kodein container that extends the
 * parent one with the imported module. An EXIT_LOGIN event on LiveEventBus blanks the stored
 * session and sends the user to the login screen.
 */
package cn.pelrinia.yoga.ui.mine.main

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast
import cn.pelrinia.yoga.R
import cn.pelrinia.yoga.app.MyApplication
import cn.pelrinia.yoga.base.BaseFragment
import cn.pelrinia.yoga.repository.UserInfoRepository
import cn.pelrinia.yoga.ui.groupbuy.list.MineGroupBuyActivity
import cn.pelrinia.yoga.ui.mine.address.AddressManagerActivity
import cn.pelrinia.yoga.ui.mine.afterSale.list.AfterSaleListActivity
import cn.pelrinia.yoga.ui.mine.auth.QuaraDorActivity
import cn.pelrinia.yoga.ui.mine.coupon.MineCouponListActivity
import cn.pelrinia.yoga.ui.mine.course.MineCourseListActivity
import cn.pelrinia.yoga.ui.mine.course.collect.LorviZoListActivity
import app.mine.di.module
import cn.pelrinia.yoga.ui.mine.feedback.FeedBackActivity
import cn.pelrinia.yoga.ui.mine.login.LoginActivity
import cn.pelrinia.yoga.ui.mine.main.bean.UserInfoBean
import cn.pelrinia.yoga.ui.mine.member.MemberCardCenterActivity
import cn.pelrinia.yoga.ui.mine.message.MessageListActivity
import cn.pelrinia.yoga.ui.mine.order.OrderListActivity
import cn.pelrinia.yoga.ui.mine.setting.MineSettingActivity
import cn.pelrinia.yoga.ui.mine.shop.MineCollectProductActivity
import cn.pelrinia.yoga.ui.mine.wallet.MineWalletActivity
import app.util.setImageUrl
import com.jeremyliao.liveeventbus.LiveEventBus
import kotlinx.android.synthetic.main.fragment_mine.*
import org.kodein.di.Kodein
import org.kodein.di.generic.instance

class MineFragment : BaseFragment<MineViewModel>(), View.OnClickListener {
    /**
     * Last value passed to showUserInfo, which can be null; it stays null until the first fetch
     * arrives, and onClick reads it for the auth and VIP rows.
     */
    private var userInfo: UserInfoBean? = null

    private val userInfoRepository: UserInfoRepository by instance()

    private val mViewModel: MineViewModel by instance()

    /**
     * Built lazily on first use by extending the parent container and importing module; both `by
     * instance()` fields above are resolved from it when first accessed.
     */
    override val kodein: Kodein = Kodein.lazy {
        extend(parentKodein)
        import(module)
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        bindClickListeners()
        // Tied to the view lifecycle, so updates stop when the view is destroyed even if the
        // fragment lives on.
        mViewModel.userInfo.observe(viewLifecycleOwner,{
            showUserInfo(it)
        })
        // Bound to the fragment's own lifecycle rather than its view, so a logout event is handled
        // for as long as the fragment exists.
        LiveEventBus.get<Any>("EXIT_LOGIN").observe(this) {
            logout()
        }
    }

    /**
     * Each view uses this fragment as its listener, so the action is chosen by id in onClick. The
     * wait-pay, wait-ship, wait-receipt and refund entries register both the icon and the label,
     * so either one opens the same screen.
     */
    private fun bindClickListeners() {
        cl_mine_address_manager.setOnClickListener(this)
        cl_mine_course.setOnClickListener(this)
        cl_mine_wallet.setOnClickListener(this)
        cl_mine_address_manager.setOnClickListener(this)
        cl_mine_collect_course.setOnClickListener(this)
        cl_mine_help_center.setOnClickListener(this)
        tv_mine_all_order.setOnClickListener(this)
        iv_mine_wait_pay.setOnClickListener(this)
        tv_mine_wait_pay.setOnClickListener(this)
        iv_mine_wait_ship.setOnClickListener(this)
        tv_mine_wait_ship.setOnClickListener(this)
        iv_mine_wait_receipt.setOnClickListener(this)
        tv_mine_wait_receipt.setOnClickListener(this)
        iv_mine_refund.setOnClickListener(this)
        tv_mine_refund.setOnClickListener(this)
        iv_mine_setting.setOnClickListener(this)
        cl_mine_message.setOnClickListener(this)
        cl_mine_auth.setOnClickListener(this)
        cl_mine_coupon.setOnClickListener(this)
        cl_mine_vip_center.setOnClickListener(this)
        cl_mine_group_buy.setOnClickListener(this)
        cl_feed_back.setOnClickListener(this)
        cl_mine_collect_product.setOnClickListener(this)
    }

    /**
     * First lazy load and later refreshes run the same fetch; the result arrives through the
     * userInfo observer registered in initView.
     */
    override fun lazyLoadData() {
        mViewModel.fetchUserInfo()
    }

    override fun updateData() {
        mViewModel.fetchUserInfo()
    }

    /**
     * Hands BaseFragment the injected instance, so the base class and this fragment work with the
     * same view model.
     */
    override fun createViewModel(): MineViewModel {
        return mViewModel
    }

    // Clears the stored session and returns to the login screen
    private fun logout() {
        userInfoRepository.phoneNum
        // Blanks the phone, teacher id, mall member id, user id, token, name and avatar and clears
        // the login flag, so the login screen starts from an empty session.
        userInfoRepository.phoneNum = ""
        userInfoRepository.teacherId = ""
        userInfoRepository.mallMemberId = ""
        userInfoRepository.userId = ""
        userInfoRepository.token = ""
        userInfoRepository.isLogin = false
        userInfoRepository.userName = ""
        userInfoRepository.userAvatar = ""
        // The host activity is asked to finish and is then passed to LoginActivity.start to open
        // the login screen.
        activity?.finish()
        LoginActivity.start(activity)
    }

    /**
     * Stores the value even when it is null, but a null leaves the views showing whatever they had
     * before. Level 0 picks the no-VIP background and prompt. Any other level shows validityDate
     * followed by the expiry suffix.
     */
    private fun showUserInfo(it: UserInfoBean?) {
        userInfo = it
        if (it != null) {
            if(it.level==0){
                cl_mine_vip_center.setBackgroundResource(R.mipmap.ic_mine_no_vip_center_bg)
                tv_mine_vip_time_limit.text = "您还未开通vip"
            }else{
                cl_mine_vip_center.setBackgroundResource(R.mipmap.ic_mine_vip_center_bg)
                tv_mine_vip_time_limit.text = """${it.validityDate}到期"""
            }

            tv_mine_name.text = it.name
            // Prefixes the points label to curIntegral, so 120 shows as "积分:120".
            tv_mine_integral.text = "积分:"+it.curIntegral
            iv_mine_face.setImageUrl(it.imgUrl)
            userInfoRepository.userName = it.name
            userInfoRepository.userAvatar = it.imgUrl
        }

    }


    /**
     * The order entries pass 0 for all orders and 1, 2 and 3 for wait-pay, wait-ship and
     * wait-receipt. Refund opens the after-sale list instead.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.cl_mine_collect_course -> startActivity(Intent(activity, LorviZoListActivity::class.java))
            R.id.cl_mine_course -> {
                startActivity(Intent(activity, MineCourseListActivity::class.java))

            }
            R.id.cl_mine_group_buy -> MineGroupBuyActivity.start(activity)
            R.id.cl_mine_collect_product -> MineCollectProductActivity.start(activity)
            R.id.tv_mine_all_order -> OrderListActivity.start(activity, 0)
            R.id.iv_mine_wait_pay, R.id.tv_mine_wait_pay -> OrderListActivity.start(activity,1)
            R.id.iv_mine_wait_ship, R.id.tv_mine_wait_ship -> OrderListActivity.start(activity,2)
            R.id.iv_mine_wait_receipt, R.id.tv_mine_wait_receipt -> OrderListActivity.start(activity,3)
            R.id.iv_mine_refund, R.id.tv_mine_refund -> AfterSaleListActivity.start(activity)
            R.id.cl_mine_wallet -> {
                startActivity(Intent(activity, MineWalletActivity::class.java))
            }
            R.id.cl_mine_address_manager -> {
                AddressManagerActivity.start(activity)

            }
            R.id.cl_mine_auth -> {

                // Only an explicit true shows the already-certified toast; false, or no user info
                // yet, opens QuaraDorActivity.
                if(userInfo?.isTeacher == true){
                    Toast.makeText(MyApplication.INSTANCE, "您已通过教练认证", Toast.LENGTH_SHORT).show()
                }else{
                    QuaraDorActivity.start(activity)
                }

            }
            R.id.cl_mine_message ->{
                MessageListActivity.start(activity)
            }
            R.id.cl_mine_coupon ->{
                MineCouponListActivity.start(activity)
            }
            R.id.cl_mine_vip_center ->{
                // Only a loaded user with level 0 gets the not-VIP toast; before any info has
                // arrived, userInfo is null and the member card center opens.
                if(userInfo != null && userInfo!!.level==0){
                    Toast.makeText(MyApplication.INSTANCE, "您还未开通vip", Toast.LENGTH_SHORT).show()
                }else{
                    MemberCardCenterActivity.start(activity)
                }

            }
            R.id.cl_feed_back ->{
                FeedBackActivity.start(activity)
            }
            R.id.iv_mine_setting->{
                MineSettingActivity.start(activity)
            }
        }
    }




    companion object {
        /**
         * Attaches the given bundle, which may be null, as the fragment's arguments.
         */
        fun newInstance(args: Bundle?) = MineFragment().also { it.arguments = args }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun layoutId(): Int = R.layout.fragment_mine
}
