/*
 * Builds UseCouponViewModel with the given repository for any requested class, casting it
 * unchecked to T.
 */
package cn.pelrinia.yoga.ui.mine.coupon.use

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.coupon.use.data.UseCouponRepository

class UseCouponViewModelFactory(private val repository: UseCouponRepository): ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return UseCouponViewModel(repository) as T
    }
}
