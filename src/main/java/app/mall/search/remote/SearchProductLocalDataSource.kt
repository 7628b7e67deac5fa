/*
 * Keeps search history in the user database through userDao and exposes it as observable LiveData.
 * Saving a search inside one transaction gives it the next index, so a repeated search re-stamps
 * its existing row instead of adding a duplicate.
 */
package app.mall.search.remote

import androidx.lifecycle.LiveData
import androidx.room.withTransaction

import cn.pelrinia.yoga.data.db.UserDatabase
import cn.pelrinia.yoga.ui.mall.search.bean.LocalSearchBean

import com.dalnebex.architecture.core.base.repository.ILocalDataSource as DataSource

class SearchProductLocalDataSource(private val db: UserDatabase): DataSource {

    fun getLocalSearchRecords(): LiveData<List<LocalSearchBean>> = db.userDao.observeAll()

    suspend fun insertLocalSearchRecord(content: String) {
        db.withTransaction {
            val searchRecordReposDao = db.userDao
            // A null from nextIndex() falls back to index 0.
            val currentIndex = searchRecordReposDao.nextIndex() ?: 0
            val localSearch = searchRecordReposDao.findByContent(content)

            // The existing row keeps its identity and content and only takes the new index.
            if (localSearch != null) {
                localSearch.index = currentIndex
                db.userDao.update(localSearch)
            } else {
                db.userDao.insert(LocalSearchBean(0, currentIndex, content))
            }
        }
    }

    suspend fun clearLocalSearchRecord() {
        db.withTransaction {
            db.userDao.deleteAll()
        }
    }

}
