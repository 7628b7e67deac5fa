package cn.pelrinia.yoga.ui.mall.main.child

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView

/**
 * One page of the mall tab (arguments "title" and "cateId"). Its list comes in a later issue; until then the page is an empty list.
 */
class MallRecListFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        RecyclerView(inflater.context)

    companion object {
        fun newInstance(arguments: Bundle): MallRecListFragment = MallRecListFragment().apply { setArguments(arguments) }
    }
}
