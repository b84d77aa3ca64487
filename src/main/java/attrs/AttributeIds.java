/*
 * Holds three fixed integer attribute identifiers as public constants.
 */
package attrs;

public final class AttributeIds {

    public static final int firstAttrId = 2130968617;
    public static final int secondAttrId = 2130968855;
    public static final int thirdAttrId = 2130968902;

}
