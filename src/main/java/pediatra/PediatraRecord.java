/*
 * Carries one pediatrician check of a baby as plain text values, with each measurement paired with
 * its own unit string and tied to a baby by babyId. Values are set only through the constructors
 * and then read through the getters; nothing here changes them afterwards.
 */
package pediatra;

/**
 * One row of the pediatra table. Measurements and units are kept as the text that was saved.
 */
public class PediatraRecord {

    /**
     * The value is 0 for a record built by the shorter constructor, and otherwise the id passed
     * in.
     */
    private int id;
    private String date;
    /**
     * This is the text as entered, for example "3.5", with its unit held apart in weightUnit;
     * nothing here parses or checks it.
     */
    private String weight;
    private String weightUnit;
    private String height;
    private String heightUnit;
    private String headCircumference;
    private String headUnit;
    private String note;
    /**
     * Links the record to the baby it belongs to.
     */
    private int babyId;

    /**
     * For a record not stored yet; id stays 0 and insert does not write it.
     */
    public PediatraRecord(String date, String weight, String weightUnit, String height,
                          String heightUnit, String headCircumference, String headUnit,
                          String note, int babyId) {
        this(0, date, weight, weightUnit, height, heightUnit, headCircumference, headUnit, note, babyId);
    }

    /**
     * Takes the id explicitly, so a record can carry the id of an existing row.
     */
    public PediatraRecord(int id, String date, String weight, String weightUnit, String height,
                          String heightUnit, String headCircumference, String headUnit,
                          String note, int babyId) {
        this.id = id;
        this.date = date;
        this.weight = weight;
        this.weightUnit = weightUnit;
        this.height = height;
        this.heightUnit = heightUnit;
        this.headCircumference = headCircumference;
        this.headUnit = headUnit;
        this.note = note;
        this.babyId = babyId;
    }

    public int getId() {
        return id;
    }

    public String getDate() {
        return date;
    }

    public String getWeight() {
        return weight;
    }

    public String getWeightUnit() {
        return weightUnit;
    }

    public String getHeight() {
        return height;
    }

    public String getHeightUnit() {
        return heightUnit;
    }

    public String getHeadCircumference() {
        return headCircumference;
    }

    public String getHeadUnit() {
        return headUnit;
    }

    public String getNote() {
        return note;
    }

    public int getBabyId() {
        return babyId;
    }
}
