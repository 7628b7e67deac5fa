package app.address.data

import cn.pelrinia.yoga.ui.mine.address.AddressManagerViewModel
import org.kodein.di.TypeReference

/**
 * Second AddressManagerViewModel reference, passed to Singleton rather than to builder.Bind.
 */
class AddressManagerViewModelTypeRef2 : TypeReference<AddressManagerViewModel>()
