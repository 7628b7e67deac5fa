package app.quarador

import org.kodein.di.Kodein

const val MODULE_TAG_NAME = "COACH_AUTH_MODULE_TAG"
/**
 * Module contents come from QuaraDorModuleBuilder, applied when this module is imported.
 */
val MODULE_TAG = Kodein.Module(name = MODULE_TAG_NAME, init = QuaraDorModuleBuilder)
