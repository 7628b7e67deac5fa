package com.dalnebex.architecture.core.base.view.activity

import androidx.appcompat.app.AppCompatActivity
import cn.pelrinia.yoga.app.MyApplication
import com.dalnebex.architecture.core.base.view.IView
import me.yokeyword.fragmentation.SupportActivity
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.KodeinContext
import org.kodein.di.android.closestKodein
import org.kodein.di.generic.kcontext

abstract class InjectionActivity : SupportActivity(), KodeinAware, IView {

    /**
     * The application's container. It is found from the application rather than from this
     * activity's base context, so a subclass may build its own container while it is being
     * constructed.
     */
    val parentKodein: Kodein by closestKodein { MyApplication.instance }

    /**
     * Context-scoped bindings resolve against this activity.
     */
    override val kodeinContext: KodeinContext<AppCompatActivity> =
            kcontext<AppCompatActivity>(this)

    /**
     * A screen with bindings of its own overrides this with a container that extends parentKodein.
     */
    override val kodein: Kodein
        get() = parentKodein
}
