/*
 * Follows a finished order from the mine tab's order list into its detail, then its item list,
 * then the evaluation form. It checks the form's two refusals: empty text is refused by the form,
 * and text without stars is refused by the server. It then submits stars, text and a photo, and
 * finds the review among the product's reviews. Each step opens the next screen from the previous
 * one, and the product bean read on the item list carries the productId used to open the review
 * list at the end.
 */
package cn.pelrinia.yoga.ui.mine.evaluation

import android.Manifest
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RatingBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import cn.bingoogolapple.photopicker.widget.BGASortableNinePhotoLayout
import cn.pelrinia.yoga.Backend
import cn.pelrinia.yoga.R
import cn.pelrinia.yoga.app.MyApplication
import cn.pelrinia.yoga.idleUntil
import cn.pelrinia.yoga.mainOnTab
import cn.pelrinia.yoga.opened
import cn.pelrinia.yoga.signIn
import cn.pelrinia.yoga.ui.mall.evaluation.EvaluationListActivity
import cn.pelrinia.yoga.ui.mine.evaluation.list.EvlaVoListActivity
import cn.pelrinia.yoga.ui.mine.order.OrderListActivity
import cn.pelrinia.yoga.ui.mine.order.bean.OrderProductInfoBean
import cn.pelrinia.yoga.ui.mine.order.bean.OrderProductWrapBean
import cn.pelrinia.yoga.ui.mine.order.buttonNamed
import cn.pelrinia.yoga.ui.mine.order.detail.OrderDetailActivity
import cn.pelrinia.yoga.ui.mine.order.rowAt
import cn.pelrinia.yoga.ui.mine.order.comeBack
import cn.pelrinia.yoga.ui.mine.order.rows
import cn.pelrinia.yoga.ui.mine.order.shownList
import cn.pelrinia.yoga.ui.mine.order.text
import cn.pelrinia.yoga.ui.mine.takePhoto
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Evaluating a finished order's item from its detail; the review shows among the product's reviews. */
@RunWith(RobolectricTestRunner::class)
class EvaluationScreensTest {
    @Before
    fun signedIn() {
        Backend.fresh()
        signIn()
    }

    @Test
    fun anItemIsEvaluatedWithStarsTextAndAPhotoAndShowsInTheProductsReviews() {
        val main = mainOnTab(4)
        main.findViewById<View>(R.id.tv_mine_all_order).performClick()
        val orders = main.opened(OrderListActivity::class.java)
        // Page 4 of the order list is the one that holds order 193, which is in the finished
        // state.
        orders.findViewById<ViewPager2>(R.id.vp_order_list).setCurrentItem(4, false)
        val list = orders.shownList()
        // indexOfFirst returns -1 when order 193 is absent, so rowAt then fails, not some other
        // order's row being opened.
        list.rowAt(list.rows.indexOfFirst { it is OrderProductWrapBean && it.orderId == 193 }).performClick()
        val detail = orders.opened(OrderDetailActivity::class.java)
        idleUntil { detail.text(R.id.tv_order_status) == "交易完成" }
        // The evaluate button is found by its label among the detail's order buttons, not by a
        // view id.
        detail.findViewById<LinearLayout>(R.id.ll_order_button_container).buttonNamed("评价").performClick()
        val items = detail.opened(EvlaVoListActivity::class.java)
        val rv = items.findViewById<RecyclerView>(R.id.rv_mine_evaluate)
        idleUntil { rv.adapter?.itemCount == 1 }
        val item = rv.rows[0] as OrderProductInfoBean
        assertEquals("速干瑜伽上衣", item.productName)
        rv.rowAt(0).findViewById<View>(R.id.tv_to_evaluate).performClick()
        val form = items.opened(EvlaVoActivity::class.java)
        // The form shows the product name as soon as it opens, so no wait is needed here.
        assertEquals("速干瑜伽上衣", form.text(R.id.tv_product_name))
        // empty text is refused
        form.findViewById<View>(R.id.bt_to_save).performClick()
        assertEquals("请输入评价信息", ShadowToast.getTextOfLatestToast())
        // text without stars is refused by the server, and the form says why
        form.findViewById<EditText>(R.id.et_evaluation_msg).setText("面料很舒服")
        form.findViewById<View>(R.id.bt_to_save).performClick()
        idleUntil { ShadowToast.getTextOfLatestToast() == "请选择评分" }
        // A rating of 4 supplies the stars that the server refused to do without.
        form.findViewById<RatingBar>(R.id.evaluate_star_rating_bar).rating = 4f
        shadowOf(MyApplication.instance).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
        val photos = form.findViewById<BGASortableNinePhotoLayout>(R.id.evaluate_nine_photo)
        photos.getChildAt(photos.childCount - 1).performClick()
        form.takePhoto()
        // Reads the private selectedPhotoPaths list by reflection. The poll below watches the list
        // object taken here, so it sees the upload only if the activity adds to that same list
        // rather than assigning a new one.
        val uploaded = EvlaVoActivity::class.java.getDeclaredField("selectedPhotoPaths").apply { isAccessible = true }.get(form) as List<*>
        idleUntil { uploaded.size == 1 }
        form.findViewById<View>(R.id.bt_to_save).performClick()
        idleUntil { form.isFinishing }
        assertEquals("评价已提交", ShadowToast.getTextOfLatestToast())
        // back on the list the item is evaluated
        items.comeBack()
        // The item's bean is polled until isEvaluate turns true after the list reloads on return.
        idleUntil { (rv.rows[0] as OrderProductInfoBean).isEvaluate }
        val reviews = Robolectric.buildActivity(EvaluationListActivity::class.java,
            Intent(items, EvaluationListActivity::class.java).putExtra("productId", item.productId)).setup().get()
        val shown = reviews.findViewById<RecyclerView>(R.id.evaluation_list_recycler_view)
        // Every row's review text is scanned, so the check does not depend on where the new review
        // sits in the list.
        idleUntil { (0 until (shown.adapter?.itemCount ?: 0)).any { shown.rowAt(it).findViewById<TextView>(R.id.tv_other_user_evaluation).text.toString() == "面料很舒服" } }
    }
}
