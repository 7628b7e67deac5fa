/*
 * Wraps the register binding definition in a tagged Kodein module for import.
 */
package app.account.repository

import org.kodein.di.Kodein

//定义对应的对象依赖注入模块
object RegisterModule {
    const val moduleTag = "REGISTER_MODULE_TAG"

    val module = Kodein.Module(moduleTag, init = RegisterModuleDefinition.instance)
}
