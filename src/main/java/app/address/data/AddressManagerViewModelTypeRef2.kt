package app.address.data

import cn.pelrinia.yoga.ui.mine.address.AddressManagerViewModel
import org.kodein.di.TypeReference

/**
 * Second AddressManagerViewModel reference, passed to i0 rather than to builder.a.
 */
class AddressManagerViewModelTypeRef2 : TypeReference<AddressManagerViewModel>()
