/*
 * Holds one fixed integer layout identifier as a public constant.
 */
package resourceids;

public final class LayoutIds {

    public static final int pediatraLayoutId = 2131755511;

}
