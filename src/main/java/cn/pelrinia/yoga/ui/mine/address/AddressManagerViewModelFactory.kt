/*
 * Passes the stored repository to AddressManagerViewModel; create ignores modelClass, so use it
 * only for that class.
 */
package cn.pelrinia.yoga.ui.mine.address

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.address.data.AddressRepository

class AddressManagerViewModelFactory(private val repository: AddressRepository) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel?> create(modelClass: Class<T>): T = AddressManagerViewModel(repository) as T
}
