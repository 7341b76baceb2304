/*
 * Checks BackPressImpl through BaseFragment. A back press is offered to the child fragment, which
 * may keep it; otherwise the parent pops the child back stack. Each case builds a fresh activity
 * holding a parent BaseFragment with one child on its back stack.
 */
package au.com.quavaro.oraclecards.dashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import au.com.quavaro.oraclecards.base.BaseFragment;

@RunWith(RobolectricTestRunner.class)
public class BackPressImplTest {

    /** A child that keeps every back press for itself. */
    public static class ConsumingFragment extends Fragment implements OnBackPressListener {
        @Override
        public boolean onBackPressed() {
            return true;
        }
    }

    /**
     * The child is added with addToBackStack, so the parent starts with exactly one back stack
     * entry.
     */
    private static BaseFragment parentWithChild(Fragment child) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        BaseFragment parent = new BaseFragment();
        // commitNow attaches the parent before its child fragment manager is used.
        activity.getSupportFragmentManager().beginTransaction().add(parent, "parent").commitNow();
        parent.getChildFragmentManager().beginTransaction().add(child, "child").addToBackStack("child").commit();
        // Runs the child transaction now, so the entry exists by the time the helper returns.
        parent.getChildFragmentManager().executePendingTransactions();
        return parent;
    }

    @Test
    public void backPopsTheFirstChildUnlessItConsumesThePress() {
        // With null there is nothing to ask, and the press is reported as unhandled.
        assertFalse(new BackPressImpl(null).onBackPressed());

        BaseFragment empty = parentWithChild(new BaseFragment());
        empty.getChildFragmentManager().popBackStackImmediate();
        // The child stack was emptied first, so there is nothing to pop and the result is false.
        assertFalse(empty.onBackPressed());

        BaseFragment popped = parentWithChild(new BaseFragment());
        assertTrue(popped.onBackPressed());
        // A plain BaseFragment child does not keep the press, so the parent pops it and the stack
        // ends empty.
        assertEquals(0, popped.getChildFragmentManager().getBackStackEntryCount());

        BaseFragment kept = parentWithChild(new ConsumingFragment());
        assertTrue(kept.onBackPressed());
        // The consuming child keeps the press: true is still returned, but the entry stays.
        assertEquals(1, kept.getChildFragmentManager().getBackStackEntryCount());
    }
}
