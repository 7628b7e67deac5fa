/*
 * Supplies ViewModelProvider with a MemberCardCenterViewModel built on the given MemberCardSource,
 * whatever class is requested.
 */
package cn.pelrinia.yoga.ui.mine.member

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.membercenter.di.MemberCardSource

class MemberCardCenterViewModelFactory(private val repo: MemberCardSource) :
    ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return MemberCardCenterViewModel(repo) as T
    }

}
