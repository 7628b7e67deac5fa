/*
 * Type token under which the address view model is bound.
 */
package app.address.data

import cn.pelrinia.yoga.ui.mine.address.AddressManagerViewModel
import org.kodein.di.TypeReference

class AddressManagerViewModelTypeRef : TypeReference<AddressManagerViewModel>()
