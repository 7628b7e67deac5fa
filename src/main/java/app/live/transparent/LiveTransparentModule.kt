/*
 * Wraps the live transparent bindings in a single named Kodein module exposed through getModule.
 */
package app.live.transparent

import org.kodein.di.Kodein

private const val moduleTag = "LIVE_TRANSPARENT_MODULE_TAG"
private val module = Kodein.Module(name = moduleTag, init = LiveTransparentBindings.instance)

val getModule get() = module
