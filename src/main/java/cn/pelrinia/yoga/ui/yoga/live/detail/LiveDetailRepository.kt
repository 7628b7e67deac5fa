/*
 * Exposes live-room detail actions as suspend calls that pass a live ID, plus a status or room
 * type where needed, to LiveDetailRemoteDataSource and return its Results unchanged. The data
 * source comes in through the constructor and is read back as remoteDataSource from
 * BaseRepositoryRemote, and this class keeps no state of its own.
 */
package cn.pelrinia.yoga.ui.yoga.live.detail

import androidx.annotation.MainThread

import cn.pelrinia.yoga.base.Results
import cn.pelrinia.yoga.ui.yoga.live.bean.LiveDetailBean
import cn.pelrinia.yoga.ui.yoga.live.bean.LiveOrderBean
import cn.pelrinia.yoga.ui.yoga.live.bean.LiveSignBean

import com.dalnebex.architecture.core.base.repository.BaseRepositoryRemote

class LiveDetailRepository(remoteDataSource: LiveDetailRemoteDataSource) :
    BaseRepositoryRemote<LiveDetailRemoteDataSource>(remoteDataSource) {

    /**
     * These methods only delegate, so moving work off the main thread is left to the data source.
     */
    @MainThread
    suspend fun fetchUserSign(liveId: String): Results<LiveSignBean> {
        return remoteDataSource.fetchUserSign(liveId)
    }

    @MainThread
    suspend fun fetchLiveInfo(liveId: String): Results<LiveDetailBean> {
        return remoteDataSource.fetchLiveInfo(liveId)
    }

    @MainThread
    suspend fun liveOrderSubmit(liveId: String): Results<LiveOrderBean> {
        return remoteDataSource.liveOrderSubmit(liveId)
    }

    /**
     * The Int status and roomType values go through as given, with no checks here.
     */
    @MainThread
    suspend fun updateLiveStatus(status: Int, liveId: String): Results<Any> {
        return remoteDataSource.updateLiveStatus(status, liveId)
    }

    @MainThread
    suspend fun updateLiveRoom(roomType: Int, liveId: String): Results<Any> {
        return remoteDataSource.updateLiveRoom(roomType, liveId)
    }

    @MainThread
    suspend fun addLiveConcern(liveId: String): Results<Any> {
        return remoteDataSource.addLiveConcern(liveId)
    }

    @MainThread
    suspend fun cancelLiveConcern(liveId: String): Results<Any> {
        return remoteDataSource.cancelLiveConcern(liveId)
    }

}
