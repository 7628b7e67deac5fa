/*
 * Drives the after-sale flow of a signed-in member from the mine tab's refund entry through the
 * application form and back to the list. The tab extension switches the list activity's ViewPager2
 * and returns the resumed page's RecyclerView, which the test reads after each change of state.
 * The test runs in a fixed order. It loads the apply tab, opens the form for the first row and
 * submits an empty reason. It then attaches one photo and a reason, submits, and checks that the
 * item has moved to the in-progress and records tabs.
 */
package cn.pelrinia.yoga.ui.mine.afterSale

import android.Manifest
import android.view.View
import android.widget.EditText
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
import cn.pelrinia.yoga.ui.mine.afterSale.bean.AfterSaleBean
import cn.pelrinia.yoga.ui.mine.afterSale.list.AfterSaleListActivity
import cn.pelrinia.yoga.ui.mine.afterSale.list.AfterSaleListFragment
import cn.pelrinia.yoga.ui.mine.order.buttonOf
import cn.pelrinia.yoga.ui.mine.order.rows
import cn.pelrinia.yoga.ui.mine.order.text
import cn.pelrinia.yoga.ui.mine.takePhoto
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

/** After-sale from the mine tab: the three tabs and an application with reason and photo. */
@RunWith(RobolectricTestRunner::class)
class AfterSaleScreensTest {
    /**
     * Runs before each test. The backend is reset first and sign-in follows, so every test starts
     * from the same backend state with a session already held.
     */
    @Before
    fun signedIn() {
        Backend.fresh()
        signIn()
    }

    /**
     * Jumps to the page without smooth scrolling and idles the main looper so that the new page's
     * fragment reaches resumed. More than one AfterSaleListFragment can be attached at once, so
     * only the resumed one is taken. first throws if none has resumed yet.
     */
    private fun AfterSaleListActivity.tab(index: Int): RecyclerView {
        findViewById<ViewPager2>(R.id.vp_after_sale_list).setCurrentItem(index, false)
        ShadowLooper.idleMainLooper()
        val page = supportFragmentManager.fragments.filterIsInstance<AfterSaleListFragment>().first { it.isResumed }
        return page.requireView().findViewById(R.id.after_sale_recycler_view)
    }

    @Test
    fun anItemIsAppliedForWithAReasonAndAPhotoAndMovesToInProgress() {
        val main = mainOnTab(4)
        main.findViewById<View>(R.id.tv_mine_refund).performClick()
        val screen = main.opened(AfterSaleListActivity::class.java)
        val apply = screen.tab(0)
        // The apply tab must show exactly four rows before the test goes on. The first row's bean
        // is kept so the same item can be tracked into the other tabs by its itemId.
        idleUntil { (apply.adapter?.itemCount ?: 0) == 4 }
        val item = apply.rows[0] as AfterSaleBean
        apply.buttonOf(0, "申请售后").performClick()
        val form = screen.opened(ApplyAfterSaleActivity::class.java)
        // Waits until the form's product name matches the chosen row, which shows the form has
        // loaded that item and not some other one.
        idleUntil { form.text(R.id.tv_after_sale_product_name) == item.productName }
        // an empty reason is refused
        form.findViewById<View>(R.id.bt_to_apply).performClick()
        assertEquals("请填写你的评价", ShadowToast.getTextOfLatestToast())
        // The refused submit leaves the form open, so the same form instance is reused for the
        // valid attempt below.
        assertFalse(form.isFinishing)
        // a photo from the picker is uploaded
        shadowOf(MyApplication.instance).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
        val photos = form.findViewById<BGASortableNinePhotoLayout>(R.id.after_sale_nine_photo)
        // Taps the last cell of the photo grid, where the add button sits while the grid has room.
        photos.getChildAt(photos.childCount - 1).performClick()
        form.takePhoto()
        // The grid counts the photo at once, but selectedPhotos only fills after the upload
        // completes, so that count is polled instead of asserted.
        assertEquals(1, photos.itemCount)
        idleUntil { form.selectedPhotos.size == 1 }
        form.findViewById<EditText>(R.id.et_apply_after_sale_content).setText("尺码不合适")
        form.findViewById<View>(R.id.bt_to_apply).performClick()
        // A successful submit finishes the form, and the toast is checked only after that.
        idleUntil { form.isFinishing }
        assertEquals("您的订单已提交申请", ShadowToast.getTextOfLatestToast())
        val inProgress = screen.tab(1)
        idleUntil { (inProgress.adapter?.itemCount ?: 0) == 1 }
        // The in-progress row is matched to the applied item by itemId, not by its position in the
        // earlier list.
        assertEquals(item.itemId, (inProgress.rows[0] as AfterSaleBean).itemId)
        val records = screen.tab(2)
        // The records tab also holds exactly one row once the application exists.
        idleUntil { (records.adapter?.itemCount ?: 0) == 1 }
    }
}
