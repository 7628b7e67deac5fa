/*
 * Registers Retrofit-generated API clients and a ServiceManager as lazily created singletons, for
 * import into a Kodein container.
 */
package app.di

import cn.pelrinia.yoga.data.http.ServiceManager
import cn.pelrinia.yoga.data.http.api.HomeService
import cn.pelrinia.yoga.data.http.api.MallService
import cn.pelrinia.yoga.data.http.api.UserService
import cn.pelrinia.yoga.data.http.api.YogaService
import org.kodein.di.Kodein
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.singleton
import retrofit2.Retrofit

object ServiceModule {

    const val MODULE_NAME = "serviceModule"


    val module = Kodein.Module(MODULE_NAME) {
        bind<HomeService>() with singleton {
            // Each service resolves Retrofit from the importing container, so a Retrofit binding
            // must be reachable when any service is first requested.
            instance<Retrofit>().create(HomeService::class.java)
        }

        bind<YogaService>() with singleton {
            instance<Retrofit>().create(YogaService::class.java)
        }

        bind<MallService>() with singleton {
            instance<Retrofit>().create(MallService::class.java)
        }

        bind<UserService>() with singleton {
            instance<Retrofit>().create(UserService::class.java)
        }

        bind<ServiceManager>() with singleton {
            // Kodein infers each of the three arguments' types from ServiceManager's constructor
            // parameters and resolves each one from the container's bindings.
            ServiceManager(
                    instance(),
                    instance(),
                    instance()
            )
        }
    }
}
