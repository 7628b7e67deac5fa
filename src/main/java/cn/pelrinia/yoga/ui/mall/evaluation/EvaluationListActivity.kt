/*
 * Shows one product's reviews in a paged, pull-to-refresh list that is filtered by four rating
 * tabs. On start the activity attaches observers to the view model's count and list streams and
 * then asks for the counts. The count answer relabels and re-tags the tabs and checks the first
 * one, and that check change sends the first page request, using the tab's tag as the filter.
 * Refresh, load-more and tab changes share page, evaluateType and hasNext, which
 * showEvaluationList reads to decide whether to replace or append rows and how to close the
 * footer. Tapping a review photo stores its layout, checks storage permission and opens a photo
 * preview.
 */
package cn.pelrinia.yoga.ui.mall.evaluation

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.text.TextUtils
import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.Toast
import androidx.annotation.LayoutRes
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.bingoogolapple.baseadapter.BGARecyclerViewAdapter
import cn.bingoogolapple.baseadapter.BGAViewHolderHelper
import cn.bingoogolapple.photopicker.activity.BGAPhotoPreviewActivity
import cn.bingoogolapple.photopicker.imageloader.BGARVOnScrollListener
import cn.bingoogolapple.photopicker.widget.BGANinePhotoLayout
import cn.pelrinia.yoga.R
import cn.pelrinia.yoga.app.MyApplication
import cn.pelrinia.yoga.base.BaseActivity
import cn.pelrinia.yoga.ui.mall.evaluation.bean.EvaluationBean
import cn.pelrinia.yoga.ui.mall.evaluation.bean.EvaluationCountBean
import cn.pelrinia.yoga.ui.mall.evaluation.bean.EvaluationWrapBean
import app.evaluation.list.di.EvaluationListModule
import app.util.StatusBarHelper
import app.util.createExtra
import app.util.setImageUrl
import app.util.setViewVisible
import com.dalnebex.architecture.core.ext.LifecycleBinder
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.constant.RefreshState
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.yanzhenjie.permission.Action
import com.yanzhenjie.permission.AndPermission
import com.yanzhenjie.permission.Rationale
import com.yanzhenjie.permission.RequestExecutor
import com.yanzhenjie.permission.runtime.Permission
import java.io.File
import kotlinx.android.synthetic.main.activity_evaluation_list.*
import org.kodein.di.Kodein
import org.kodein.di.generic.instance
import timber.log.Timber

/**
 * The activity is its own photo-grid delegate and tab listener, so photo taps and tab switches
 * from every row and from the tab group all arrive here.
 */
class EvaluationListActivity : BaseActivity<EvaluationListViewModel>(), BGANinePhotoLayout.Delegate, RadioGroup.OnCheckedChangeListener {

    private val mViewModel: EvaluationListViewModel by instance()
    private lateinit var evaluationListAdapter: EvaluationListAdapter
    /**
     * Read from the intent extra "productId", falling back to -1 when the extra is absent, and
     * passed unchanged to every fetch.
     */
    val productId: Int by createExtra("productId", -1)
    /**
     * One-based number of the last requested page; it is reset to 1 by refresh and tab changes and
     * raised only by loadMore.
     */
    private var page = 1

    /**
     * Taken from each list answer; it stays false until the first answer, so an early load-more
     * just closes the footer.
     */
    private var hasNext = false

    /**
     * Filter value of the checked tab, resent on refresh and load-more so later pages keep the
     * same filter.
     */
    private var evaluateType = ""

    /**
     * Rows gathered across all loaded pages; the adapter is handed this same list on each update.
     */
    private val evaluateItems = ArrayList<EvaluationBean>()

    /**
     * Kept so previewPhoto can still reach the tapped grid after an asynchronous permission grant.
     */
    var photoLayout: BGANinePhotoLayout? = null

    override val kodein: Kodein = Kodein.lazy {
        extend(parentKodein)
        import(EvaluationListModule.tag)
    }

    override fun getLayoutId(): Int = R.layout.activity_evaluation_list

    override fun createViewModel(): EvaluationListViewModel = mViewModel

    /**
     * Placeholder labels with a zero count; each tab's tag is the filter string sent for it until
     * showEvaluationCount replaces the tags.
     */
    private fun initTabs() {
        rb_evaluation_all.text = "全部(${0})"
        rb_evaluation_all.tag = ""
        rb_evaluation_good.text = "好评(${0})"
        rb_evaluation_good.tag = "3"
        rb_evaluation_medium.text = "中评(${0})"
        rb_evaluation_medium.tag = "2"
        rb_evaluation_low.text = "差评(${0})"
        rb_evaluation_low.tag = "1"
    }

    override fun initView(savedInstanceState: Bundle?) {
        StatusBarHelper.setStatusBarColor(this, resources.getColor(R.color.white), 1)
        StatusBarHelper.setLightMode(this)
        tv_common_title.text = "评论"
        evaluationListAdapter = EvaluationListAdapter(evaluation_list_recycler_view, R.layout.layout_evaluation_list_item)
        evaluation_list_recycler_view.adapter = evaluationListAdapter
        evaluation_list_recycler_view.layoutManager = LinearLayoutManager(this)
        evaluation_list_recycler_view.addOnScrollListener(BGARVOnScrollListener(this))

        rg_evaluation_mark_container.setOnCheckedChangeListener(this)
        // Setting page to 1 makes showEvaluationList replace the rows instead of appending;
        // finishRefresh(200) closes the header after 200 ms without waiting for the answer.
        evaluation_list_refresh_layout.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshlayout: RefreshLayout) {
                page = 1
                mViewModel.fetchEvaluationList(productId, evaluateType, page)
                refreshlayout.finishRefresh(200)
            }
        })
        evaluation_list_refresh_layout.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(refreshlayout: RefreshLayout) {
                loadMore()
            }
        })

        iv_common_back.setOnClickListener {
            finish()
        }
    }

    /**
     * Clears the rows at once so the old filter's reviews disappear before the new answer. The
     * first call comes when showEvaluationCount checks the "all" tab.
     */
    override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
        Timber.d("onCheckedChanged: $checkedId")
        val rbNow: RadioButton = group.findViewById<View>(checkedId) as RadioButton
        var tag = rbNow.tag
        evaluateItems.clear()
        evaluationListAdapter.setData(evaluateItems)
        if (tag != null) {
            // The cast depends on the tag being a String, as initTabs sets it.
            tag = tag as String
            page = 1
            mViewModel.fetchEvaluationList(productId, tag, page)
            evaluateType = tag
        } else {
            // A tab without a tag is fetched with an empty filter at the current page, which is
            // not reset here.
            mViewModel.fetchEvaluationList(productId, "", page)
            evaluateType = ""
        }
    }

    /**
     * Marks the grid as expanded and redraws it so all of its photos are shown.
     */
    override fun onClickExpand(ninePhotoLayout: BGANinePhotoLayout?, view: View?, position: Int, model: String?, models: MutableList<String>?) {
        ninePhotoLayout?.let {
            it.setIsExpand(true)
            it.flushItems()
        }
    }

    /**
     * The grid is stored before the permission check because the grant callback runs later.
     */
    override fun onClickNinePhotoItem(ninePhotoLayout: BGANinePhotoLayout?, view: View?, position: Int, model: String?, models: MutableList<String>?) {
        photoLayout = ninePhotoLayout
        checkPermissionThenPreview()
    }

    /**
     * If the storage group is already granted, the preview opens at once. Otherwise a runtime
     * request is started: the rationale shows a dialog, a grant opens the preview and a denial
     * shows a toast through DeniedCallback.
     */
    private fun checkPermissionThenPreview() {
        val perm: Array<String> = Permission.Group.STORAGE
        if (AndPermission.hasPermissions(this, perm)) {
            previewPhoto()
        } else {
            AndPermission.with(this)
                .runtime()
                .permission(perm)
                .rationale(object : Rationale<List<String>> {
                    override fun showRationale(context: android.content.Context?, list: List<String>?, executor: RequestExecutor) {
                        showPermissionRationale(this@EvaluationListActivity, list, executor)
                    }
                })
                .onGranted(object : Action<List<String>> {
                    override fun onAction(permissions: List<String>?) {
                        Timber.d("onGranted-------------")
                        previewPhoto()
                    }

                })
                .onDenied(DeniedCallback)
                .start()
        }
    }

    /**
     * With one photo, only the clicked photo is previewed. With more than one, the whole list is
     * shown, starting at the clicked position. For example, tapping the third of five photos opens
     * all five at position 2.
     */
    private fun previewPhoto() {
        val builder: BGAPhotoPreviewActivity.IntentBuilder?
        var photoDir = File(Environment.getExternalStorageDirectory(), "BGAPhotoPickerDownload")
        builder = BGAPhotoPreviewActivity.IntentBuilder(this)
        if (photoLayout!!.itemCount == 1) {
            // 预览单张图片
            builder.previewPhoto(photoLayout!!.currentClickItem)
        } else if (photoLayout!!.itemCount > 1) {
            // 预览多张图片
            builder.previewPhotos(photoLayout!!.data).currentPosition(photoLayout!!.currentClickItemPosition)
        }
        startActivity(builder.build())
    }

    /**
     * Shows its toast through the application instance, because this object holds no activity
     * reference.
     */
    object DeniedCallback : Action<List<String>> {
        override fun onAction(permissions: List<String>?) {
            Timber.d("onDenied-------------")
            Toast.makeText(
                MyApplication.instance,
                "您拒绝了「图片预览」所需要的相关权限!",
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    /**
     * The dialog cannot be cancelled, so the user must pick a button. Continue resumes the pending
     * request through the executor, and cancel closes the whole activity. The message lists the
     * readable permission names, one per line.
     */
    fun showPermissionRationale(context: Context, list: List<String>?, executor: RequestExecutor) {
        // 这里使用一个Dialog展示没有这些权限应用程序无法继续运行，询问用户是否开启权限
        val message: String = context.getString(R.string.message_permission_rationale,
            TextUtils.join("\n", Permission.transformText(context, list)))
        AlertDialog.Builder(context)
            .setCancelable(false)
            .setTitle(R.string.title_dialog)
            .setMessage(message)
            .setPositiveButton(R.string.resume, ResumeClickListener(executor))
            .setNegativeButton(R.string.cancel) { dialog, which -> finish() }
            .show()
    }

    /**
     * Carries the request's executor into the dialog; execute continues the permission request
     * that is waiting on the rationale.
     */
    class ResumeClickListener(private val executor: RequestExecutor) : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface?, which: Int) {
            executor.execute()
        }

    }

    /**
     * A request is sent only when the last answer reported a next page; otherwise the footer shows
     * its no-more-data state and nothing is fetched.
     */
    private fun loadMore() {
        if (hasNext) {
            page++
            mViewModel.fetchEvaluationList(productId, evaluateType, page)
        } else {
            evaluation_list_refresh_layout.finishLoadMoreWithNoMoreData()
        }
    }

    /**
     * Order matters: the tabs get placeholders, both observers are attached, and only then are the
     * counts requested. The list itself is fetched only after a tab becomes checked.
     */
    override fun initData() {
        initTabs()
        LifecycleBinder.observe(this, mViewModel.evaluationCount) {
            showEvaluationCount(it)
        }
        LifecycleBinder.observe(this, mViewModel.evaluations) {
            showEvaluationList(it)
        }

        mViewModel.fetchEvaluationCount(productId)
    }

    /**
     * Entries are mapped by index onto the all, good, medium and low tabs, and any entry past
     * index 3 is ignored. For example, index 1 with queryLevelName "X" and count 12 labels the
     * second tab "X(12)" and uses its queryLevel as the filter. A null or empty list changes
     * nothing, so no list fetch follows.
     */
    private fun showEvaluationCount(message: EvaluationCountBean) {
        message.evaluateList?.let { list->
            if (list.isNotEmpty()) {
                list.forEachIndexed { index, item ->
                    when (index) {
                        0 -> {
                            rb_evaluation_all.text = item.queryLevelName.plus("(${item.count})")
                            rb_evaluation_all.tag = item.queryLevel
                        }
                        1 -> {
                            rb_evaluation_good.text = item.queryLevelName.plus("(${item.count})")
                            rb_evaluation_good.tag = item.queryLevel
                        }
                        2 -> {
                            rb_evaluation_medium.text = item.queryLevelName.plus("(${item.count})")
                            rb_evaluation_medium.tag = item.queryLevel
                        }
                        3 -> {
                            rb_evaluation_low.text = item.queryLevelName.plus("(${item.count})")
                            rb_evaluation_low.tag = item.queryLevel
                        }
                    }
                }
                rb_evaluation_all.isChecked = true
            }
        }
    }

    /**
     * hasNext is true only for the string "1". Page 1 replaces the rows and later pages append;
     * for example, a page 2 answer with 10 rows added to 10 existing rows gives 20.
     */
    private fun showEvaluationList(message: EvaluationWrapBean) {
        hasNext = message.hasNext.equals("1")
        if (page == 1) {
            evaluateItems.clear()
        }

        val evaluateList = message.evaluateList
        // An empty first page swaps the list for the empty-state view, while an empty later page
        // leaves the shown rows as they are.
        if (evaluateList.isNullOrEmpty()) {
            if (page == 1) {
                setViewVisible(cl_evaluate_empty_container, true)
                setViewVisible(evaluation_list_refresh_layout, false)
            }
        } else {
            setViewVisible(cl_evaluate_empty_container, false)
            setViewVisible(evaluation_list_refresh_layout, true)
            evaluateItems.addAll(evaluateList)
            evaluationListAdapter.setData(evaluateItems)
        }
        // Only reached while the refresh layout is in the Loading state, which follows a load-more
        // pull; the footer says no more only when the answer has no next page.
        if (evaluation_list_refresh_layout.state == RefreshState.Loading) {
            if (hasNext) evaluation_list_refresh_layout.finishLoadMore()
            else evaluation_list_refresh_layout.finishLoadMoreWithNoMoreData()
        }

    }

    /**
     * An inner class, so each row's photo grid can be given the activity as its delegate.
     */
    inner class EvaluationListAdapter(recyclerView: RecyclerView, @LayoutRes layoutId: Int)
        : BGARecyclerViewAdapter<EvaluationBean>(recyclerView, layoutId) {

        override fun fillData(helper: BGAViewHolderHelper, position: Int, model: EvaluationBean) {
            setImageUrl(helper.getImageView(R.id.iv_other_user_face), model.imgUrl)
            helper.setText(R.id.tv_other_user_name, model.memberName)
            helper.setText(R.id.tv_other_user_evaluation, model.content)
            val photos: BGANinePhotoLayout = helper.getView(R.id.user_evaluation_photos) as BGANinePhotoLayout
            photos.setDelegate(this@EvaluationListActivity)
            // The grid gets its photo URLs 100 ms after binding, through a runnable posted on a
            // new Handler.
            Handler().postDelayed({ photos.setData(model.contentImgList) }, 100)
            // One info line holds the operate time followed by two name: value pairs.
            helper.setText(R.id.tv_other_info, "${model.operateTime} ${model.sp1_name}: ${model.sp1_value}  ${model.sp2_name}: ${model.sp2_value}")
        }
    }
}
