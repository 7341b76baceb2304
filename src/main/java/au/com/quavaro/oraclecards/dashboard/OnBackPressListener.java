package au.com.quavaro.oraclecards.dashboard;

/**
 * Asked before the default back handling; true means the press was consumed.
 */
public interface OnBackPressListener {
    /**
     * False lets the caller go on with its own back handling.
     */
    boolean onBackPressed();
}
