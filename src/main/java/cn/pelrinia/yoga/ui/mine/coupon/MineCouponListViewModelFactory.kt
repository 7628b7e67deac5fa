/*
 * Lets ViewModelProvider build MineCouponListViewModel with a repository; create ignores
 * modelClass and casts unchecked.
 */
package cn.pelrinia.yoga.ui.mine.coupon

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.coupon.data.CouponRepository

class MineCouponListViewModelFactory(private val repo: CouponRepository) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        @Suppress("UNCHECKED_CAST")
        return MineCouponListViewModel(repo) as T
    }
}
