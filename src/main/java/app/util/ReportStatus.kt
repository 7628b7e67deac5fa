/*
 * Turns a RequestHelper's status reports into LiveData: each change posts loading, error with the
 * first available message, or loaded, to a new MutableLiveData.
 */
package app.util

import androidx.lifecycle.MutableLiveData
import app.common.data.network.paging.state.RequestHelper
import app.common.data.network.paging.state.RequestStatus

// 取第一个请求类型的错误信息
private fun RequestHelper.StatusReport.getErrorMessage(): String? {
    // Scans request types in declaration order and returns the first non-null error message, or
    // null when none has one.
    return RequestHelper.RequestType.values()
        .mapNotNull { this.getErrorFor(it)?.message }
        .firstOrNull()
}

fun RequestHelper.createStatusLiveData(): MutableLiveData<RequestStatus> {

    val liveData = MutableLiveData<RequestStatus>()
    this.addListener(object : RequestHelper.Listener {
        override fun onStatusChange(report: RequestHelper.StatusReport) {
            // Running takes priority over errors, so a report with one request running and another
            // failed still posts loading.
            if (report.hasRunning()) {
                liveData.postValue(RequestStatus.loading())
            } else if (report.hasError()) {
                liveData.postValue(RequestStatus.error(report.getErrorMessage()))
            } else {
                liveData.postValue(RequestStatus.loaded())
            }
        }

    })
    return liveData
}
