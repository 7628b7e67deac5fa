package app.address.data

import cn.pelrinia.yoga.ui.mine.address.AddressManagerViewModel
import r.d.a.z0

/**
 * Subclassing keeps AddressManagerViewModel as the supertype's type argument despite erasure.
 */
class AddressManagerViewModelTypeRef : z0<AddressManagerViewModel>()
