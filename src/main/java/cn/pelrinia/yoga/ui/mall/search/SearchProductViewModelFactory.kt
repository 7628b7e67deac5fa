/*
 * Builds SearchProductViewModel instances around a SearchRepository for ViewModelProvider, as
 * SearchProductViewModel.obtain does.
 */
package cn.pelrinia.yoga.ui.mall.search

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import app.mall.search.remote.SearchRepository

class SearchProductViewModelFactory(private val repo: SearchRepository) : ViewModelProvider.Factory {
   override fun <T : ViewModel> create(modelClass: Class<T>): T {
      // modelClass is ignored: every request yields a SearchProductViewModel, cast unchecked to T.
      return SearchProductViewModel(repo) as T
   }
}
