/*
 * Builds a ShoppingCartViewModel around the given repository and returns it for any requested
 * class through an unchecked cast.
 */
package cn.pelrinia.yoga.ui.shoppingcart

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import app.shoppingcart.data.ShoppingCartRepository

class ShoppingCartViewModelFactory(private val repo: ShoppingCartRepository) :
    ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel?> create(modelClass: Class<T>): T {
        return ShoppingCartViewModel(repo) as T
    }

}
