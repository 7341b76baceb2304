package au.com.quavaro.oraclecards.pickcard;

/**
 * Declares no methods, so an implementing class takes on no obligations through this type.
 */
public interface OnPickCardFinishedListener {

}
