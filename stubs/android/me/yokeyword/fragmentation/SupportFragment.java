// Stand-in for Fragmentation (me.yokeyword.fragmentation), which Maven Central does not serve:
// only the members this app calls.
package me.yokeyword.fragmentation;

import androidx.fragment.app.Fragment;

public class SupportFragment extends Fragment {

    /** Returns true when this fragment has handled the back press. */
    public boolean onBackPressedSupport() {
        return false;
    }

    /** Shows toFragment over this one in the same container; back returns here. */
    public void start(SupportFragment toFragment) {
        String tag = toFragment.getClass().getName();
        getParentFragmentManager().beginTransaction()
                .hide(this)
                .add(getId(), toFragment, tag)
                .addToBackStack(tag)
                .commit();
    }

    /** Closes this fragment and shows the one it was started from. */
    public void pop() {
        getParentFragmentManager().popBackStack();
    }

    public void hideSoftInput() {
        if (getActivity() != null) SupportHelper.hideSoftInput(getActivity().getWindow().getDecorView());
    }
}
