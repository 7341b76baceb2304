package au.com.quavaro.oraclecards.base;

public class Constant {

    /**
     * Capitalises each space-separated word and lower-cases the rest, so "tarot OF light" becomes
     * "Tarot Of Light"; the same rule as DashboardFragment.GridAdapter.capsFirstLetterofEachWord.
     */
    public static String capsFirstLetterofEachWord(String words) {
        // Words must not be null. Runs of spaces give empty words; they are skipped below, so "a
        // b" becomes "A B".
        String[] sArray = words.split(" ");
        StringBuilder sb = new StringBuilder();
        if (sArray[0].length() > 0) {
            sb.append(Character.toUpperCase(sArray[0].charAt(0)) + sArray[0].subSequence(1, sArray[0].length()).toString().toLowerCase());
            for (int i = 1; i < sArray.length; i++) {
                if (sArray[i].length() == 0) continue;
                sb.append(" ").append(Character.toUpperCase(sArray[i].charAt(0)) + sArray[i].subSequence(1, sArray[i].length()).toString().toLowerCase());
            }
        }
        return sb.toString();
    }
}
