/*
 * Four named integer icon identifiers, kept as compile-time constants.
 */
package app.resid;

public final class DrawableIds {
   public static final int ICON_FIRST = 2130837505;
   public static final int ICON_SECOND = 2130837506;
   public static final int ICON_THIRD = 2130837518;
   public static final int ICON_FOURTH = 2130837519;
}
