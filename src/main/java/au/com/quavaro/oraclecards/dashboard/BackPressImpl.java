/*
 * Hands a back press to the parent fragment's first child fragment and pops the child back stack
 * if that child declines. Returns false with no parent or an empty child stack, so the caller
 * handles the press.
 */
package au.com.quavaro.oraclecards.dashboard;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

public class BackPressImpl implements OnBackPressListener
{
    private Fragment parentFragment;

    public BackPressImpl(Fragment parentFragment) {
        this.parentFragment = parentFragment;
    }

    @Override
    public boolean onBackPressed()
    {
        if (parentFragment == null) return false;

        if (parentFragment.getChildFragmentManager().getBackStackEntryCount() == 0) {
            return false;
        }

        FragmentManager childFragmentManager = parentFragment.getChildFragmentManager();
        // The first fragment the child manager lists must implement OnBackPressListener, or this
        // cast throws.
        OnBackPressListener childFragment = (OnBackPressListener) childFragmentManager.getFragments().get(0);

        childFragmentManager.beginTransaction();
        boolean result = childFragment.onBackPressed();
        // Pop only if the child did not consume the back press
        if (!result) {
            childFragmentManager.popBackStackImmediate();
        }
        return true;
    }
}
