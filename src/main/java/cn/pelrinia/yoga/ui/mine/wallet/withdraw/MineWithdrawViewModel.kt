/*
 * Keeps the withdrawal screen's state in three read-only LiveData streams, each backed by a
 * private MutableLiveData. Each action runs one repository call inside launchGo and posts the
 * outcome with postValue. A Success posts the data or true, the error callback posts an empty info
 * or false, and any other result posts nothing. Instances come from obtain, which builds them
 * through MineWithdrawViewModelFactory.
 */
package cn.pelrinia.yoga.ui.mine.wallet.withdraw

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider

import cn.pelrinia.yoga.base.BaseViewModel
import cn.pelrinia.yoga.base.Results
import cn.pelrinia.yoga.ui.mine.wallet.withdraw.bean.MineWithdrawInfo

import app.mine.withdraw.di.WithdrawRepository
import app.mine.withdraw.di.confirmWithdraw
import app.mine.withdraw.di.loadWithdrawInfo
import app.mine.withdraw.di.submitWithdraw

class MineWithdrawViewModel(private val repo: WithdrawRepository) : BaseViewModel() {

    /**
     * info stays unset until a load succeeds or fails; on failure it holds a default-constructed
     * MineWithdrawInfo rather than null.
     */
    private val infoMutable = MutableLiveData<MineWithdrawInfo>()
    val info: LiveData<MineWithdrawInfo> = infoMutable

    private val applyMutable = MutableLiveData<Boolean>()
    val applyLive: LiveData<Boolean> = applyMutable

    private val sendCodeMutable = MutableLiveData<Boolean>()
    val sendCodeLive: LiveData<Boolean> = sendCodeMutable

    fun fetchMineWithdraw() {
        // isShowDialog is false here, unlike the two submit actions, which pass true.
        launchGo(block = {
            when (val r = repo.loadWithdrawInfo()) {
                is Results.Success -> infoMutable.postValue(r.data)
                else -> { /* ignore */ }
            }
        }, error = {
            infoMutable.postValue(MineWithdrawInfo())
        }, isShowDialog = false)
    }


    fun toApplyWithdraw(
        realName: String,
        phoneMob: String,
        bankName: String,
        cardNo: String,
        smsCode: String,
        amount: Int
    ) {
        // amount is forwarded unchanged as an Int; applyLive becomes true only on Success and
        // false only from the error callback.
        launchGo(block = {
            when (val r = repo.submitWithdraw(realName, phoneMob, bankName, cardNo, smsCode, amount)) {
                is Results.Success -> applyMutable.postValue(true)
                else -> { /* ignore */ }
            }
        }, error = {
            applyMutable.postValue(false)
        }, isShowDialog = true)
    }


    fun toSendCode(
        phone: String,
        realName: String,
        bankName: String,
        cardNo: String,
    ) {
        // The SMS-code step goes through repo.confirmWithdraw, and a non-success result leaves
        // sendCodeLive unchanged.
        launchGo(block = {
            when (val r = repo.confirmWithdraw(phone, realName, bankName, cardNo)) {
                is Results.Success -> sendCodeMutable.postValue(true)
                else -> { /* ignore */ }
            }
        }, error = {
            sendCodeMutable.postValue(false)
        }, isShowDialog = true)
    }


    companion object {
        /**
         * ViewModelProvider scopes the instance to the activity, so later calls return the
         * existing one and their repo argument goes unused.
         */
        fun obtain(activity: AppCompatActivity, repo: WithdrawRepository): MineWithdrawViewModel =
            ViewModelProvider(activity, MineWithdrawViewModelFactory(repo))[MineWithdrawViewModel::class.java]
    }
}
