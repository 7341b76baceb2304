package au.com.quavaro.oraclecards.utils;

public class Validation {

    /**
     * Upper-cases the first letter and leaves the rest as it is; null and "" come back unchanged.
     */
    public String capitalize(String text) {
        if (text == null || text.isEmpty()) {
            return text;
        }
        // Only the first character changes, so "tAROT" becomes "TAROT".
        return Character.toUpperCase(text.charAt(0)) + text.substring(1);
    }
}
