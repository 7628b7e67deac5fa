/*
 * Packages the address bindings into a Kodein module named by TAG.
 */
package app.address.data

import org.kodein.di.Kodein

object AddressManagerModule {
    const val TAG = "ADDRESS_MANAGER_MODULE_TAG"

    val tag = Kodein.Module(TAG) { AddressManagerModuleDefinition(this) }
}
