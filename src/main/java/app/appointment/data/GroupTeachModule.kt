package app.appointment.data

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment

import cn.pelrinia.yoga.data.db.UserDatabase
import cn.pelrinia.yoga.data.http.api.YogaService
import cn.pelrinia.yoga.ui.yoga.appointment.GroupTeachViewModel

import org.kodein.di.Kodein
import org.kodein.di.android.x.AndroidLifecycleScope

import r.d.a.z0
import r.d.a.g1
import r.d.a.j1.i0
import r.d.a.j1.r_2

/**
 * Holds one module built from a single stateless bindings object. getModule hands the same object
 * to Java callers.
 */
object GroupTeachModule
{
   const val moduleTag = "GROUP_TEACH_MODULE_TAG"

   @JvmField
   val module = Kodein.h_2(
      moduleTag,
      init = GroupTeachModuleBindings.instance)

   @JvmStatic
   fun getModule() = module

   // Every binding is a singleton per Fragment or AppCompatActivity lifecycle.
   class GroupTeachModuleBindings private constructor() : (Kodein.b) -> Unit
   {
      companion object
      {
         val instance = GroupTeachModuleBindings()
      }

      // Each data type is bound twice, once keyed on Fragment and once on AppCompatActivity, so a
      // Fragment and an Activity each get their own instance. The two sets mirror each other, so a
      // constructor change must be made in both factories.
      override fun invoke(builder: Kodein.b): Unit = with(builder)
      {
         // GroupTeachViewModel
         val viewModelBinder = a(g1.a(object : z0<GroupTeachViewModel>() {}), null, null)
         // GroupTeachViewModel is bound only for Fragment contexts. This module has no
         // AppCompatActivity binding for it.
         val viewModelScope = Kodein.a.b.a_2(g1.a(object : z0<Fragment>() {}), AndroidLifecycleScope)
         viewModelBinder.a(i0(viewModelScope.b(),
                              viewModelScope.a(),
                              g1.a(object : z0<GroupTeachViewModel>() {}),
                              null,
                              true,
                              GroupTeachDetailViewModelFragmentFactory.instance))

         // Remote/Local
         val remoteFragmentBinder = a(g1.a(object : z0<GroupTeachRemoteDataSource>() {}), null, null)
         val remoteFragmentScope = Kodein.a.b.a_2(g1.a(object : z0<Fragment>() {}), AndroidLifecycleScope)
         remoteFragmentBinder.a(i0(remoteFragmentScope.b(),
                                   remoteFragmentScope.a(),
                                   g1.a(object : z0<GroupTeachRemoteDataSource>() {}),
                                   null,
                                   true,
                                   ServiceFragmentFactory.instance))

         val localFragmentBinder = a(g1.a(object : z0<UserLocalDataSource>() {}), null, null)
         val localFragmentScope = Kodein.a.b.a_2(g1.a(object : z0<Fragment>() {}), AndroidLifecycleScope)
         localFragmentBinder.a(i0(localFragmentScope.b(),
                                  localFragmentScope.a(),
                                  g1.a(object : z0<UserLocalDataSource>() {}),
                                  null,
                                  true,
                                  DatabaseFragmentFactory.instance))

         // The repository factory resolves both data sources from the Fragment bindings above.
         // Those two must stay registered for Fragment or this one cannot be built.
         val repositoryFragmentBinder = a(g1.a(object : z0<CourseScheduleRepository>() {}), null, null)
         val repositoryFragmentScope = Kodein.a.b.a_2(g1.a(object : z0<Fragment>() {}), AndroidLifecycleScope)
         repositoryFragmentBinder.a(i0(repositoryFragmentScope.b(),
                                       repositoryFragmentScope.a(),
                                       g1.a(object : z0<CourseScheduleRepository>() {}),
                                       null,
                                       true,
                                       CombinedFragmentFactory.instance))

         val remoteActivityBinder = a(g1.a(object : z0<GroupTeachRemoteDataSource>() {}), null, null)
         val remoteActivityScope = Kodein.a.b.a_2(g1.a(object : z0<AppCompatActivity>() {}), AndroidLifecycleScope)
         remoteActivityBinder.a(i0(remoteActivityScope.b(),
                                   remoteActivityScope.a(),
                                   g1.a(object : z0<GroupTeachRemoteDataSource>() {}),
                                   null,
                                   true,
                                   ServiceActivityFactory.instance))
         val localActivityBinder = a(g1.a(object : z0<UserLocalDataSource>() {}), null, null)
         val localActivityScope = Kodein.a.b.a_2(g1.a(object : z0<AppCompatActivity>() {}), AndroidLifecycleScope)
         localActivityBinder.a(i0(localActivityScope.b(),
                                  localActivityScope.a(),
                                  g1.a(object : z0<UserLocalDataSource>() {}),
                                  null,
                                  true,
                                  UserDatabaseActivityFactory.instance))
         // Depends on the two AppCompatActivity data-source bindings just above, in the same way
         // the Fragment repository depends on its own.
         val repositoryActivityBinder = a(g1.a(object : z0<CourseScheduleRepository>() {}), null, null)
         val repositoryActivityScope = Kodein.a.b.a_2(g1.a(object : z0<AppCompatActivity>() {}), AndroidLifecycleScope)
         repositoryActivityBinder.a(i0(repositoryActivityScope.b(),
                                       repositoryActivityScope.a(),
                                       g1.a(object : z0<CourseScheduleRepository>() {}),
                                       null,
                                       true,
                                       CombinedActivityFactory.instance))
      }

      // Each factory is stateless and created once. The private constructor makes every binding
      // share that one instance.
      class GroupTeachDetailViewModelFragmentFactory private constructor() : (r_2<Fragment>) -> GroupTeachViewModel
      {
         companion object
         {
            val instance = GroupTeachDetailViewModelFragmentFactory()
         }

         class CombinedRepositoryType : z0<CourseScheduleRepository>()

         // The repository is taken from the Fragment-scoped CourseScheduleRepository binding, so
         // the view model shares that Fragment's repository instance.
         override fun invoke(r: r_2<Fragment>): GroupTeachViewModel = GroupTeachViewModel.create(
            r.context,
            r.b().b(g1.a(CombinedRepositoryType()), null))
      }

      class ServiceFragmentFactory private constructor() : (r_2<Fragment>) -> GroupTeachRemoteDataSource
      {
         companion object
         {
            val instance = ServiceFragmentFactory()
         }

         class YogaServiceType : z0<YogaService>()

         // YogaService has no binding in this module. It must be bound by another module in the
         // same container.
         override fun invoke(r: r_2<Fragment>): GroupTeachRemoteDataSource = GroupTeachRemoteDataSource(
            r.b().b(g1.a(YogaServiceType()), null)
         )
      }

      class DatabaseFragmentFactory private constructor() : (r_2<Fragment>) -> UserLocalDataSource
      {
         companion object
         {
            val instance = DatabaseFragmentFactory()
         }

         class UserDatabaseType : z0<UserDatabase>()

         // UserDatabase has no binding in this module. It must be bound by another module in the
         // same container.
         override fun invoke(r: r_2<Fragment>): UserLocalDataSource = UserLocalDataSource(
            r.b().b(g1.a(UserDatabaseType()), null)
         )
      }

      class CombinedFragmentFactory private constructor() : (r_2<Fragment>) -> CourseScheduleRepository
      {
         companion object
         {
            val instance = CombinedFragmentFactory()
         }

         class ServiceRepositoryType : z0<GroupTeachRemoteDataSource>()

         class DatabaseRepositoryType : z0<UserLocalDataSource>()

         override fun invoke(r: r_2<Fragment>): CourseScheduleRepository = CourseScheduleRepository(
            r.b().b(g1.a(ServiceRepositoryType()), null),
            r.b().b(g1.a(DatabaseRepositoryType()), null))
      }

      // AppCompatActivity counterpart of ServiceFragmentFactory. It builds the same way, but under
      // the Activity key.
      class ServiceActivityFactory private constructor() : (r_2<AppCompatActivity>) -> GroupTeachRemoteDataSource
      {
         companion object
         {
            val instance = ServiceActivityFactory()
         }

         class YogaServiceType : z0<YogaService>()

         override fun invoke(r: r_2<AppCompatActivity>): GroupTeachRemoteDataSource = GroupTeachRemoteDataSource(
            r.b().b(g1.a(YogaServiceType()), null)
         )
      }

      class UserDatabaseActivityFactory private constructor() : (r_2<AppCompatActivity>) -> UserLocalDataSource
      {
         companion object
         {
            val instance = UserDatabaseActivityFactory()
         }

         class UserDatabaseType : z0<UserDatabase>()

         override fun invoke(r: r_2<AppCompatActivity>): UserLocalDataSource = UserLocalDataSource(
            r.b().b(g1.a(UserDatabaseType()), null)
         )
      }

      class CombinedActivityFactory private constructor() : (r_2<AppCompatActivity>) -> CourseScheduleRepository
      {
         companion object
         {
            val instance = CombinedActivityFactory()
         }

         class ServiceRepositoryType : z0<GroupTeachRemoteDataSource>()

         class DatabaseRepositoryType : z0<UserLocalDataSource>()

         // Both sources come from the AppCompatActivity bindings, never from the Fragment ones, so
         // Activity and Fragment repositories do not share data sources.
         override fun invoke(r: r_2<AppCompatActivity>): CourseScheduleRepository = CourseScheduleRepository(
            r.b().b(g1.a(ServiceRepositoryType()), null),
            r.b().b(g1.a(DatabaseRepositoryType()), null))
      }
   }
}
