/*
 * Registers a Kodein module that wires the group-teaching view model and its data layer. The chain
 * runs: a GroupTeachRemoteDataSource built from YogaService, a UserLocalDataSource built from
 * UserDatabase, and a CourseScheduleRepository that combines the two. The view model is then built
 * from that repository. The data-layer bindings are declared twice, once for a Fragment context
 * and once for an AppCompatActivity context, while the view model is bound only for Fragment. Each
 * factory resolves its inputs from the same container, so YogaService and UserDatabase must be
 * bound elsewhere before anything here can be retrieved.
 */
package app.appointment.data

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment

import cn.pelrinia.yoga.data.db.UserDatabase
import cn.pelrinia.yoga.data.http.api.YogaService
import cn.pelrinia.yoga.ui.yoga.appointment.GroupTeachViewModel

import org.kodein.di.Kodein
import org.kodein.di.android.x.AndroidLifecycleScope

import org.kodein.di.TypeReference
import org.kodein.di.TT
import org.kodein.di.bindings.Singleton
import org.kodein.di.bindings.NoArgSimpleBindingKodein

object GroupTeachModule
{
   // Name given to Kodein.Module below; as a const it is also readable from Java.
   const val moduleTag = "GROUP_TEACH_MODULE_TAG"

   // Built once when the object initialises, with the shared bindings instance as its init block;
   // @JvmField exposes it to Java as a static field.
   @JvmField
   val module = Kodein.Module(
      moduleTag,
      init = GroupTeachModuleBindings.instance)

   // Java-facing accessor that returns the same module instance as the field.
   @JvmStatic
   fun getModule() = module

   // Every binding is a singleton per Fragment or AppCompatActivity lifecycle.
   class GroupTeachModuleBindings private constructor() : (Kodein.Builder) -> Unit
   {
      // One stateless instance is reused as the module's init function.
      companion object
      {
         val instance = GroupTeachModuleBindings()
      }

      // Runs when the module is imported into a Kodein builder; every Bind here passes a null tag,
      // so all bindings are untagged and looked up by type and context alone.
      override fun invoke(builder: Kodein.Builder): Unit = with(builder)
      {
         // GroupTeachViewModel
         val viewModelBinder = Bind(TT(object : TypeReference<GroupTeachViewModel>() {}), null, null)
         // Context type Fragment with AndroidLifecycleScope keys the cached instance by the
         // requesting Fragment, so two lookups from one Fragment share a view model while another
         // Fragment gets its own.
         val viewModelScope = Kodein.BindBuilder.WithScope.Impl(TT(object : TypeReference<Fragment>() {}), AndroidLifecycleScope)
         // Arguments are scope, context type, created type, a null reference maker and true for
         // synchronised creation, so concurrent first lookups build one instance.
         viewModelBinder.with(Singleton(viewModelScope.scope,
                              viewModelScope.contextType,
                              TT(object : TypeReference<GroupTeachViewModel>() {}),
                              null,
                              true,
                              GroupTeachDetailViewModelFragmentFactory.instance))

         // Remote/Local
         val remoteFragmentBinder = Bind(TT(object : TypeReference<GroupTeachRemoteDataSource>() {}), null, null)
         val remoteFragmentScope = Kodein.BindBuilder.WithScope.Impl(TT(object : TypeReference<Fragment>() {}), AndroidLifecycleScope)
         remoteFragmentBinder.with(Singleton(remoteFragmentScope.scope,
                                   remoteFragmentScope.contextType,
                                   TT(object : TypeReference<GroupTeachRemoteDataSource>() {}),
                                   null,
                                   true,
                                   ServiceFragmentFactory.instance))

         // Same Fragment-scoped pattern, producing the local source from UserDatabase.
         val localFragmentBinder = Bind(TT(object : TypeReference<UserLocalDataSource>() {}), null, null)
         val localFragmentScope = Kodein.BindBuilder.WithScope.Impl(TT(object : TypeReference<Fragment>() {}), AndroidLifecycleScope)
         localFragmentBinder.with(Singleton(localFragmentScope.scope,
                                  localFragmentScope.contextType,
                                  TT(object : TypeReference<UserLocalDataSource>() {}),
                                  null,
                                  true,
                                  DatabaseFragmentFactory.instance))

         // Its factory resolves the remote and local source bindings through the container, so
         // both of those must be resolvable for this one to succeed.
         val repositoryFragmentBinder = Bind(TT(object : TypeReference<CourseScheduleRepository>() {}), null, null)
         val repositoryFragmentScope = Kodein.BindBuilder.WithScope.Impl(TT(object : TypeReference<Fragment>() {}), AndroidLifecycleScope)
         repositoryFragmentBinder.with(Singleton(repositoryFragmentScope.scope,
                                       repositoryFragmentScope.contextType,
                                       TT(object : TypeReference<CourseScheduleRepository>() {}),
                                       null,
                                       true,
                                       CombinedFragmentFactory.instance))

         // Same created type as the Fragment binding above but a different context type; Kodein
         // keys bindings by context type as well, so the two do not clash.
         val remoteActivityBinder = Bind(TT(object : TypeReference<GroupTeachRemoteDataSource>() {}), null, null)
         val remoteActivityScope = Kodein.BindBuilder.WithScope.Impl(TT(object : TypeReference<AppCompatActivity>() {}), AndroidLifecycleScope)
         remoteActivityBinder.with(Singleton(remoteActivityScope.scope,
                                   remoteActivityScope.contextType,
                                   TT(object : TypeReference<GroupTeachRemoteDataSource>() {}),
                                   null,
                                   true,
                                   ServiceActivityFactory.instance))
         // Activity counterpart of the local source binding.
         val localActivityBinder = Bind(TT(object : TypeReference<UserLocalDataSource>() {}), null, null)
         val localActivityScope = Kodein.BindBuilder.WithScope.Impl(TT(object : TypeReference<AppCompatActivity>() {}), AndroidLifecycleScope)
         localActivityBinder.with(Singleton(localActivityScope.scope,
                                  localActivityScope.contextType,
                                  TT(object : TypeReference<UserLocalDataSource>() {}),
                                  null,
                                  true,
                                  UserDatabaseActivityFactory.instance))
         // Activity counterpart of the repository binding.
         val repositoryActivityBinder = Bind(TT(object : TypeReference<CourseScheduleRepository>() {}), null, null)
         val repositoryActivityScope = Kodein.BindBuilder.WithScope.Impl(TT(object : TypeReference<AppCompatActivity>() {}), AndroidLifecycleScope)
         repositoryActivityBinder.with(Singleton(repositoryActivityScope.scope,
                                       repositoryActivityScope.contextType,
                                       TT(object : TypeReference<CourseScheduleRepository>() {}),
                                       null,
                                       true,
                                       CombinedActivityFactory.instance))
      }

      // Creates the view model for a Fragment-scoped lookup.
      class GroupTeachDetailViewModelFragmentFactory private constructor() : (NoArgSimpleBindingKodein<Fragment>) -> GroupTeachViewModel
      {
         companion object
         {
            val instance = GroupTeachDetailViewModelFragmentFactory()
         }

         // Subclassing TypeReference captures the generic type so TT can turn it into a Kodein
         // type token.
         class CombinedRepositoryType : TypeReference<CourseScheduleRepository>()

         // r.context is the Fragment the lookup came from; it is passed to obtain together with
         // the untagged repository fetched from the container.
         override fun invoke(r: NoArgSimpleBindingKodein<Fragment>): GroupTeachViewModel = GroupTeachViewModel.obtain(
            r.context,
            r.dkodein.Instance(TT(CombinedRepositoryType()), null))
      }

      // Builds the remote data source for Fragment lookups.
      class ServiceFragmentFactory private constructor() : (NoArgSimpleBindingKodein<Fragment>) -> GroupTeachRemoteDataSource
      {
         companion object
         {
            val instance = ServiceFragmentFactory()
         }

         class YogaServiceType : TypeReference<YogaService>()

         // Fetches the untagged YogaService binding; a missing binding fails at this point.
         override fun invoke(r: NoArgSimpleBindingKodein<Fragment>): GroupTeachRemoteDataSource = GroupTeachRemoteDataSource(
            r.dkodein.Instance(TT(YogaServiceType()), null)
         )
      }

      // Builds the local data source for Fragment lookups.
      class DatabaseFragmentFactory private constructor() : (NoArgSimpleBindingKodein<Fragment>) -> UserLocalDataSource
      {
         companion object
         {
            val instance = DatabaseFragmentFactory()
         }

         class UserDatabaseType : TypeReference<UserDatabase>()

         // Wraps the untagged UserDatabase instance from the container.
         override fun invoke(r: NoArgSimpleBindingKodein<Fragment>): UserLocalDataSource = UserLocalDataSource(
            r.dkodein.Instance(TT(UserDatabaseType()), null)
         )
      }

      // Combines the two data sources into the repository for Fragment lookups.
      class CombinedFragmentFactory private constructor() : (NoArgSimpleBindingKodein<Fragment>) -> CourseScheduleRepository
      {
         companion object
         {
            val instance = CombinedFragmentFactory()
         }

         class ServiceRepositoryType : TypeReference<GroupTeachRemoteDataSource>()

         class DatabaseRepositoryType : TypeReference<UserLocalDataSource>()

         // Argument order is remote source first, then local source, matching the
         // CourseScheduleRepository constructor.
         override fun invoke(r: NoArgSimpleBindingKodein<Fragment>): CourseScheduleRepository = CourseScheduleRepository(
            r.dkodein.Instance(TT(ServiceRepositoryType()), null),
            r.dkodein.Instance(TT(DatabaseRepositoryType()), null))
      }

      // Activity-context twin of ServiceFragmentFactory with an identical body.
      class ServiceActivityFactory private constructor() : (NoArgSimpleBindingKodein<AppCompatActivity>) -> GroupTeachRemoteDataSource
      {
         companion object
         {
            val instance = ServiceActivityFactory()
         }

         class YogaServiceType : TypeReference<YogaService>()

         override fun invoke(r: NoArgSimpleBindingKodein<AppCompatActivity>): GroupTeachRemoteDataSource = GroupTeachRemoteDataSource(
            r.dkodein.Instance(TT(YogaServiceType()), null)
         )
      }

      // Activity-context twin of DatabaseFragmentFactory; only the receiver type differs.
      class UserDatabaseActivityFactory private constructor() : (NoArgSimpleBindingKodein<AppCompatActivity>) -> UserLocalDataSource
      {
         companion object
         {
            val instance = UserDatabaseActivityFactory()
         }

         class UserDatabaseType : TypeReference<UserDatabase>()

         override fun invoke(r: NoArgSimpleBindingKodein<AppCompatActivity>): UserLocalDataSource = UserLocalDataSource(
            r.dkodein.Instance(TT(UserDatabaseType()), null)
         )
      }

      // Activity-context twin of CombinedFragmentFactory.
      class CombinedActivityFactory private constructor() : (NoArgSimpleBindingKodein<AppCompatActivity>) -> CourseScheduleRepository
      {
         companion object
         {
            val instance = CombinedActivityFactory()
         }

         class ServiceRepositoryType : TypeReference<GroupTeachRemoteDataSource>()

         class DatabaseRepositoryType : TypeReference<UserLocalDataSource>()

         // Same remote-then-local order as the Fragment repository factory.
         override fun invoke(r: NoArgSimpleBindingKodein<AppCompatActivity>): CourseScheduleRepository = CourseScheduleRepository(
            r.dkodein.Instance(TT(ServiceRepositoryType()), null),
            r.dkodein.Instance(TT(DatabaseRepositoryType()), null))
      }
   }
}
