/*
 * Creates the address view model around the repository passed in, so obtainViewModel can supply a
 * constructor argument that ViewModelProvider's default factory cannot.
 */
package cn.pelrinia.yoga.ui.mine.address.add

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import app.address.di.AddressLabelRepository

class AddOrEditAddressViewModelFactory(
    private val repo: AddressLabelRepository
) : ViewModelProvider.Factory {

    override fun <T : ViewModel?> create(modelClass: Class<T>): T {
        return AddOrEditAddressViewModel(repo) as T
    }

}
