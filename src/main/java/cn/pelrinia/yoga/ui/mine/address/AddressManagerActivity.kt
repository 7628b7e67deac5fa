/*
 * Shows the user's saved addresses in a pull-to-refresh list where rows can be made default,
 * edited, deleted or added. When opened for selection, a tapped address is returned to the caller.
 * The view model is built from a Kodein-supplied repository. onResume and pull-to-refresh ask it
 * to fetch the list, and each value it publishes goes to showAddressList, which copies the rows
 * into mAddressList and recomputes mLastSelect. Row callbacks index into mAddressList, so that
 * list and the adapter's items must stay the same object.
 */
package cn.pelrinia.yoga.ui.mine.address

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import cn.pelrinia.yoga.R
import cn.pelrinia.yoga.base.BaseActivity
import cn.pelrinia.yoga.ui.mall.submit.bean.AddressBean
import cn.pelrinia.yoga.ui.mine.address.add.AddOrEditAddressActivity
import cn.pelrinia.yoga.ui.mine.address.adapter.AddressManagerItemViewBinder
import cn.pelrinia.yoga.ui.mine.address.bean.AddressListBean
import app.address.data.AddressManagerModule
import app.address.data.AddressRepository
import app.util.StatusBarHelper
import app.util.createExtra
import cn.pelrinia.yoga.widget.DividerDecoration
import cn.pelrinia.yoga.widget.SwipeItemLayout
import com.drakeet.multitype.MultiTypeAdapter
import com.dalnebex.architecture.core.ext.LifecycleBinder
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.activity_address_manager.*
import org.kodein.di.Kodein
import org.kodein.di.generic.instance

class AddressManagerActivity : BaseActivity<AddressManagerViewModel>(), View.OnClickListener {

    override fun getLayoutId(): Int
        = R.layout.activity_address_manager

    /**
     * showAddressList sets its items to mAddressList itself, so changes to that list change what
     * the adapter shows.
     */
    private val adapter = MultiTypeAdapter()
    /**
     * Resolved through the kodein container below, which must import AddressManagerModule;
     * createViewModel hands it to the factory.
     */
    private val mRepository: AddressRepository by instance()

    //是否是选择地址
    private val isSelectAddress: Boolean by createExtra("isSelectAddress", false)

    /**
     * Backing list for the adapter; every row callback checks a position against its size before
     * indexing.
     */
    var mAddressList = arrayListOf<AddressBean>()

    /**
     * Index of the row currently marked default, or -1 when there is none; onItemSelect uses it to
     * unmark the previous default.
     */
    private var mLastSelect: Int = -1

    /**
     * Extends the parent container and imports the address module that supplies mRepository.
     */
    override val kodein: Kodein = Kodein {
        extend(parentKodein)
        import(AddressManagerModule.tag)
    }

    //初始化 数据绑定
    override fun initData() {

        // Each value of addressListData is passed to showAddressList.
        LifecycleBinder.observe(this, viewModel.addressListData, ::showAddressList)


    }

    //初始化 view
    override fun initView(savedInstanceState: Bundle?) {
        StatusBarHelper.setColor(this, resources.getColor(R.color.white), 1)
        StatusBarHelper.setLightMode(this)
        iv_common_back.setOnClickListener(this)
        cl_bottom_container.setOnClickListener(this)
        tv_common_title.text = "地址管理"

        setupRefresh()
        setupRecyclerView()
    }

    //初始加载viewModel
    override fun createViewModel(): AddressManagerViewModel {
        // ViewModelProvider returns the same view model across configuration changes; the factory
        // injects the repository.
        return ViewModelProvider(
            this,
            AddressManagerViewModelFactory(mRepository)
        ).get(AddressManagerViewModel::class.java)
    }

    override fun onResume() {
        super.onResume()
        // Fetching here also reloads the list after returning from the add or edit screen.
        viewModel.fetchAddressList()
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.iv_common_back -> finish()
            R.id.cl_bottom_container -> AddOrEditAddressActivity.start(this@AddressManagerActivity)
        }
    }

    /**
     * Marks the tapped row as default locally and through viewModel.setDefaultAddress, then
     * unmarks the previous default. For example, with mLastSelect 0 and a tap on row 2, row 2 gets
     * defaultStatus 1 and row 0 gets 0. Both rows redraw and mLastSelect becomes 2. Tapping the
     * current default only shows a toast.
     */
    private fun onItemSelect(view: View, isChecked: Boolean, position: Int) {
        if(position != mLastSelect){
            // Rejects -1 and positions past the end of the list.
            if(position != -1 && position<mAddressList.size){
                val addressBean = mAddressList[position]
                addressBean.defaultStatus = 1
                // A null id is sent as an empty string.
                viewModel.setDefaultAddress(addressBean.id?:"",1)
                adapter.notifyItemChanged(position)
                if(mLastSelect != -1){
                    mAddressList[mLastSelect].defaultStatus = 0
                    adapter.notifyItemChanged(mLastSelect)
                }
                mLastSelect = position
            }
        }else{
            Toast.makeText(this@AddressManagerActivity,"相同选择",Toast.LENGTH_SHORT).show()
        }

    }

    /**
     * Chooses the action by which view inside the row was tapped; each branch checks that the
     * position is within mAddressList first.
     */
    private fun onItemClick(view: View, position: Int) {
        when (view.id) {
            R.id.iv_address_edit -> {
                if (position != -1 && position < mAddressList.size) {
                    AddOrEditAddressActivity.startEdit(this, mAddressList[position])
                }
            }
            R.id.bt_delete_address -> {
                if (position != -1 && position < mAddressList.size) {

                    val addressBean = mAddressList[position]
                    viewModel.deleteAddress(addressBean.id?:"")

                }
            }
            R.id.cl_address_item_main -> {//提交订单中进入  返回选择订单数据
                // Outside selection mode, a tap on the row body does nothing.
                if (isSelectAddress) {
                    if (position != -1 && position < mAddressList.size) {
                        val addressBean = mAddressList[position]
                        // The caller gets the address under the key addressBean with RESULT_OK, in
                        // reply to request code 600 from startWithSelect.
                        setResult(Activity.RESULT_OK, Intent().putExtra("addressBean", addressBean))
                        finish()
                    }
                }

            }
        }
    }

    private fun setupRecyclerView() {
        address_recycler_view.layoutManager = LinearLayoutManager(this)
        address_recycler_view.addItemDecoration(
            DividerDecoration(
                this,
                resources.getColor(R.color.grey_line_color),
                1f
            )
        )
        // With no item animator, notifyItemChanged redraws rows without change animations.
        address_recycler_view.itemAnimator = null
        adapter.register(
            AddressBean::class.java,
            AddressManagerItemViewBinder(
                ::onItemSelect,
                ::onItemClick
            )
        )
        address_recycler_view.adapter = adapter
        // Handles swipe gestures for rows built on SwipeItemLayout.
        address_recycler_view.addOnItemTouchListener(SwipeItemLayout.OnSwipeItemTouchListener(this))
    }

    private fun setupRefresh() {
        address_refresh_layout.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                viewModel.fetchAddressList()
                // The spinner closes after 500 ms whether or not the fetch has finished.
                refreshLayout.finishRefresh(500)
            }
        })
    }

    private fun showAddressList(list: AddressListBean) {
        // On null or empty data, only the visibility switches to the empty view; mAddressList
        // keeps its previous rows.
        if (list != null && list.addrList != null && list.addrList.isNotEmpty()) {

            mAddressList.clear()
            mAddressList.addAll(list.addrList)
            address_refresh_layout.visibility = View.VISIBLE
            cl_address_empty_container.visibility = View.GONE
            // Assigning mAddressList itself keeps the adapter items and the list the callbacks
            // index as one object.
            adapter.items = mAddressList
            adapter.notifyDataSetChanged()
        } else {
            address_refresh_layout.visibility = View.GONE
            cl_address_empty_container.visibility = View.VISIBLE
        }
        // If several rows have defaultStatus 1, the last one wins. mLastSelect stays -1 when
        // none match.
        mLastSelect = -1
        mAddressList.forEachIndexed { index, addressBean ->
            if (addressBean.defaultStatus == 1) {
                mLastSelect = index
            }
        }

    }

    companion object {
        /**
         * Does nothing when context is null.
         */
        fun start(context: Context?) {
            context?.apply {
                val intent = Intent(this, AddressManagerActivity::class.java)
                startActivity(intent)
            }
        }

        fun startWithSelect(context: Context?, isSelect: Boolean) {
            context?.apply {
                val intent = Intent(this, AddressManagerActivity::class.java)
                intent.putExtra("isSelectAddress", isSelect)
                // Selection mode needs a result and so casts to Activity; a context that is not an
                // Activity would fail this cast.
                if (isSelect)
                    (this as Activity).startActivityForResult(intent, 600)
                else
                    this.startActivity(intent)
            }
        }
    }
}
