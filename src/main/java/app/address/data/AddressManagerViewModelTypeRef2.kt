package app.address.data

import cn.pelrinia.yoga.ui.mine.address.AddressManagerViewModel
import r.d.a.z0

/**
 * Second AddressManagerViewModel reference, passed to i0 rather than to builder.a.
 */
class AddressManagerViewModelTypeRef2 : z0<AddressManagerViewModel>()
