/*
 * Checks two copies of the capitalising rule, one in Constant and one in DashboardFragment's
 * GridAdapter, against the same table of inputs and expected outputs, so a change made to only one
 * copy fails here.
 */
package au.com.quavaro.oraclecards.dashboard.dashboardfragment;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import au.com.quavaro.oraclecards.base.Constant;

public class CapsFirstLetterTest {

    @Test
    public void eachWordGetsOneCapitalAndBothCopiesOfTheRuleAgree() {
        DashboardFragment.GridAdapter grid = new DashboardFragment.GridAdapter();
        // The cases cover upper, lower and mixed case, single letters, a double space that
        // collapses to one, and the empty string.
        String[][] cases = {
                {"tarot OF light", "Tarot Of Light"},
                {"MOONLIT", "Moonlit"},
                {"a b", "A B"},
                {"tides  of the heart", "Tides Of The Heart"},
                {"", ""},
        };
        for (String[] c : cases) {
            assertEquals(c[1], Constant.capsFirstLetterofEachWord(c[0]));
            // The same table is run through the adapter instance.
            assertEquals(c[1], grid.capsFirstLetterofEachWord(c[0]));
        }
    }
}
