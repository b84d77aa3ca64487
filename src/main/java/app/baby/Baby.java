/*
 * Holds one baby's stored fields and derives display values from them. The sex and blood type are
 * kept as strings. The three getParent…Name methods each fetch the latest PediatraRecord for this
 * id through a new PediatraDao. They return one measurement with its unit, or "" when there is no
 * record or the measurement is empty. getFormattedBirthDate turns the birth date into age text
 * through BabyUtils, and loadPhoto decodes the image file at photoPath.
 */
package app.baby;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileInputStream;
import java.io.IOException;

import app.melteren.BabyUtils;
import pediatra.PediatraDao;
import pediatra.PediatraRecord;
import org.joda.time.DateTime;
import org.joda.time.Period;
import org.joda.time.PeriodType;

public class Baby {
    private int id;
    private String name;
    private String birthDate;
    private String sex;
    private String bloodType;
    private String photoPath;

    /**
     * Fields hold the four-letter text "null", not a null reference, so the equals("") checks in
     * loadPhoto and getFormattedBirthDate treat them as non-empty values.
     */
    public Baby() {
        this.id = 0;
        this.name = "null";
        this.birthDate = "null";
        this.sex = "null";
        this.bloodType = "null";
        this.photoPath = "null";
    }

    public String getParentOneName(Context context) {
        String parentOne = "";
        // Each call runs its own lookup, so reading all three measurements queries the latest
        // record three times.
        PediatraRecord record = new PediatraDao(context).findLatest(id);

        // Uses the record's height, and value and unit are joined with no separator, e.g. "52" and
        // "cm" give "52cm".
        if (record != null && !record.getHeight().equals(""))
            parentOne = record.getHeight() + record.getHeightUnit();

        return parentOne;
    }

    public String getFormattedBirthDate(Context context, String language) {
        String formattedBirthDate = "";
        // An empty birth date gives "". Otherwise the age runs from the birth date to now under
        // PeriodType.yearMonthDayTime() and is passed on as years, months and days.
        if (!this.birthDate.equals("")) {
            // The birth date string is parsed by Joda DateTime, and a child born 2 years, 3 months
            // and 5 days ago passes 2, 3 and 5.
            Period age = new Period(new DateTime(this.birthDate), new DateTime(),
                    PeriodType.yearMonthDayTime());
            formattedBirthDate = BabyUtils.formatAgeText(context, language, age.getYears(), age.getMonths(), age.getDays());
        }
        return formattedBirthDate;
    }

    public Bitmap loadPhoto() {
        Bitmap bitmap = null;
        // An empty path returns null without touching the file system, and a failed open or read
        // is caught and logged, also leaving null.
        if (!this.photoPath.equals("")) {
            try {
                FileInputStream fis = new FileInputStream(this.photoPath);
                bitmap = BitmapFactory.decodeStream(fis);
                fis.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return bitmap;
    }

    public String getParentTwoName(Context context) {
        String parentTwo = "";
        PediatraRecord record = new PediatraDao(context).findLatest(id);

        // Uses head circumference joined with its head unit, e.g. "40" and "cm" give "40cm".
        if (record != null && !record.getHeadCircumference().equals(""))
            parentTwo = record.getHeadCircumference() + record.getHeadUnit();

        return parentTwo;
    }

    public String getParentThreeName(Context context) {
        String parentThree = "";
        PediatraRecord record = new PediatraDao(context).findLatest(id);

        // Uses weight joined with its weight unit, in the same way.
        if (record != null && !record.getWeight().equals(""))
            parentThree = record.getWeight() + record.getWeightUnit();

        return parentThree;
    }

    /**
     * The id stays 0 here; BabyDao.insertBaby stores these fields and returns the new id without
     * setting it on this object.
     */
    public Baby(String name, String birthDate, String sex, String bloodType, String photoPath) {
        this.id = 0;
        this.name = name;
        this.birthDate = birthDate;
        this.sex = sex;
        this.bloodType = bloodType;
        this.photoPath = photoPath;
    }

    /**
     * BabyDao uses this to rebuild a baby from cursor columns 0 to 5 in this parameter order.
     */
    public Baby(int id, String name, String birthDate, String sex, String bloodType, String photoPath) {
        this.id = id;
        this.name = name;
        this.birthDate = birthDate;
        this.sex = sex;
        this.bloodType = bloodType;
        this.photoPath = photoPath;
    }

    public String getBirthDate() {
        return birthDate;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getSex() {
        return sex;
    }

    public String getBloodType() {
        return bloodType;
    }

    public String getPhotoPath() {
        return photoPath;
    }
}
