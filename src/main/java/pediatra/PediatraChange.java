/*
 * Pairs a PediatraRecord with a name; both are set only in the constructor and exposed through
 * getters.
 */
package pediatra;

public class PediatraChange {
    private String name;
    private PediatraRecord record;

    public PediatraChange(PediatraRecord record, String name) {
        this.record = record;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public PediatraRecord getRecord() {
        return record;
    }
}
