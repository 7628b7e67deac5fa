/*
 * Wraps the third-login bind bindings in a named Kodein module for importing elsewhere.
 */
package app.login

import org.kodein.di.Kodein

object ThirdLoginBindModule {
    const val moduleTag = "THIRD_LOGIN_BIND_MODULE_TAG"

    @JvmStatic
    val module: Kodein.Module =
        Kodein.Module(moduleTag) {
            ThirdLoginBindDefinition.instance(this)
        }
}
