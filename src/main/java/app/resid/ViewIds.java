/*
 * One named integer view identifier, kept as a compile-time constant.
 */
package app.resid;

public final class ViewIds {
   public static final int VIEW_ID = 2131230880;
}
