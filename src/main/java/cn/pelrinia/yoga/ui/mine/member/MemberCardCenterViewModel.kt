/*
 * Loads member cards from MemberCardSource and exposes them to the screen as read-only LiveData.
 * fetchMemberCardCenter runs the request through launchGo with a dialog shown, and create builds
 * the instance through a factory scoped to the given activity.
 */
package cn.pelrinia.yoga.ui.mine.member

import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider

import app.membercenter.di.MemberCardSource
import app.membercenter.di.fetchMemberCards

import cn.pelrinia.yoga.app.MyApplication
import cn.pelrinia.yoga.base.BaseViewModel
import cn.pelrinia.yoga.base.Results
import cn.pelrinia.yoga.ui.mine.member.bean.MemberCardListBean

class MemberCardCenterViewModel (
    private val repo: MemberCardSource
)
    : BaseViewModel(){

    private val mutableCardList = MutableLiveData<MemberCardListBean>()

    val memberCardList: LiveData<MemberCardListBean> = mutableCardList

    fun fetchMemberCardCenter() {
        launchGo({
            // A Success result posts its data. A Failure result posts nothing, so observers keep
            // their last value and no message is shown.
            when (val result = repo.fetchMemberCards()) {
                is Results.Success -> mutableCardList.postValue(result.data)
                is Results.Failure -> Unit
            }
        }, {
            // Error block: posts an empty bean so observers still get a value, then shows the
            // error message as a toast using the application context.
            mutableCardList.postValue(MemberCardListBean())
            Toast.makeText(MyApplication.getInstance(),it.error.message, Toast.LENGTH_SHORT).show()
        }, isShowDialog = true)
    }

    companion object {
        fun create(activity: AppCompatActivity, repo: MemberCardSource): MemberCardCenterViewModel {
            val factory = MemberCardCenterViewModelFactory(
                repo = repo)
            return ViewModelProvider(activity, factory)[MemberCardCenterViewModel::class.java]
        }
    }
}
