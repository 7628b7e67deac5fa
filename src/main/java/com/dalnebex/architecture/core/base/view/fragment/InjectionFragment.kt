/*
 * Base fragment that finds the nearest enclosing Kodein container and uses itself as its Kodein
 * context; subclasses still have to provide the kodein property.
 */
package com.dalnebex.architecture.core.base.view.fragment

import androidx.fragment.app.Fragment
import com.dalnebex.architecture.core.base.view.IView
import me.yokeyword.fragmentation.SupportFragment
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.KodeinContext
import org.kodein.di.android.x.closestKodein
import org.kodein.di.generic.kcontext

abstract class InjectionFragment : SupportFragment(), KodeinAware, IView {

    val parentKodein: Kodein by closestKodein()

    override val kodeinContext: KodeinContext<Fragment> =
            kcontext<Fragment>(this)

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
