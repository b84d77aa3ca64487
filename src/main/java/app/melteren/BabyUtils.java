/*
 * Static helpers shared by the baby-tracking screens. They turn a millisecond difference into a
 * localized duration, parse date strings in one of six field orders, pad numbers and build
 * pluralized age text. They also wire up the navigation drawer, the header views and the toolbar.
 * Localized words come from the Translations singleton, keyed by a language code, while drawer
 * titles are chosen inline: Spanish for "esp", English otherwise. Toolbar setup picks an icon size
 * from the screen density and scales either the baby's photo or a default resource through
 * IconUtils.
 */
package app.melteren;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.navigation.NavigationView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import app.baby.Baby;
import fensavel.babyapp.Bebe.BabyFileActivity;
import fensavel.babyapp.Bebe.BabyRegisterActivity;
import fensavel.babyapp.Bebe.BabySelectActivity;
import fensavel.babyapp.Langage.SetLanguageActivity;
import fensavel.babyapp.R;

public class BabyUtils {


    /**
     * Format the time span in hs min s if is less than 24 hours.
     * Format in days if is more than 24 hours.
     */
    public static String formatTimeSpan(Date start, Date finish, String language) {

        // Format a time span in string
        String timeSpan = "";
        // get a calendar instance, which defaults to "now"
        Calendar cal1 = Calendar.getInstance();
        // Both Calendars only convert the Dates to epoch milliseconds; setTime overwrites their
        // current time.
        Calendar cal2 = Calendar.getInstance();

        cal1.setTime(start);
        cal2.setTime(finish);
        // next create the result, only storing the difference
        long time = cal1.getTimeInMillis();
        long time2 = cal2.getTimeInMillis();
        // Positive when finish is after start; the integer divisions below truncate toward zero.
        long diff = time2 - time;

        long seconds = diff / 1000;
        long minutes = diff / 60000;
        long hours = diff / 3600000;
        long days = diff / 86400000;

        minutes = Math.abs(minutes);
        seconds = Math.abs(seconds);
        days = Math.abs(days);

        // Example: a diff of 3,725,000 ms gives seconds 3725, minutes 62 and hours 1, so the
        // remainders are 2 min and 5 s and the text is "1 hs 2 min 5" followed by the translated
        // seconds abbreviation.
        long remaining_minutes = minutes % 60;
        long remaining_seconds = seconds % 60;

        timeSpan = hours + " hs " + remaining_minutes + " min " + remaining_seconds + " " + Translations.getInstance().getTranslation(language, Translations.secondsAbbrevKey);

        // Under an hour the hour part is dropped. Under a minute only seconds remain, with the
        // full seconds word: 45,000 ms gives "45" followed by that word.
        if (hours == 0) {
            timeSpan = remaining_minutes + " min " + remaining_seconds + " " + Translations.getInstance().getTranslation(language, Translations.secondsAbbrevKey);
            if (minutes == 0) {
                timeSpan = remaining_seconds + " " + Translations.getInstance().getTranslation(language, Translations.secondsKey);
            }
        } else if (hours >= 24) {
            // From 24 hours up only whole days are shown. 90,061,000 ms gives hours 25 and days 1,
            // so the text is "1", the day label and "/s"; the leftover hour, minute and second are
            // dropped.
            timeSpan = days + " " + Translations.getInstance().getTranslation(language, Translations.dayLabelKey) + "/s";
        }

        return timeSpan;
    }

    /**
     * Parse a date string to a Date object, using the given separator and field order.
     *
     * @param dateFormat:   0-yyyy.MM.dd, 1-yyyy.dd.MM, 2-MM.yyyy.dd, 3-MM.dd.yyyy, 4-dd.yyyy.MM, 5-dd.MM.yyyy
     */
    public static Date parseDate(String dateToParse, String dateSeparator, int dateFormat) {
        // Format 0, and any value outside 1 to 5, uses this year-month-day default. Every pattern
        // also requires a trailing space and an HH:mm:ss time, so a date-only string fails to
        // parse.
        String pattern = "yyyy" + dateSeparator + "MM" + dateSeparator + "dd HH:mm:ss";

        if (dateFormat == 1) {
            pattern = "yyyy" + dateSeparator + "dd" + dateSeparator + "MM HH:mm:ss";
        } else if (dateFormat == 2) {
            pattern = "MM" + dateSeparator + "yyyy" + dateSeparator + "dd HH:mm:ss";
        } else if (dateFormat == 3) {
            pattern = "MM" + dateSeparator + "dd" + dateSeparator + "yyyy HH:mm:ss";
        } else if (dateFormat == 4) {
            pattern = "dd" + dateSeparator + "yyyy" + dateSeparator + "MM HH:mm:ss";
        } else if (dateFormat == 5) {
            pattern = "dd" + dateSeparator + "MM" + dateSeparator + "yyyy HH:mm:ss";
        }

        // With separator "/" and format 5, the pattern here is "dd/MM/yyyy HH:mm:ss".
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.getDefault());

        Date parsedDate = null;
        try {
            // Strict parsing rejects out-of-range fields, such as month 13, instead of rolling
            // them over into the next year.
            format.setLenient(false);
            try {
                parsedDate = format.parse(dateToParse);
            } catch (ParseException e) {
                // A parse failure is only logged; the method then returns null, which callers must
                // handle.
                e.printStackTrace();
            }
        } catch (android.net.ParseException e1) {
        }

        return parsedDate;

    }

    /**
     * Return a stringfied integer including a "0" at the left if is less than 10.
     */
    public static String twoDigits(int i) {
        // Pads 0 through 9 only: 7 gives "07", while 10 and negative values such as -3 come back
        // as plain Integer.toString output.
        if ((i > -1) && (i < 10))
            return "0" + i;
        else
            return Integer.toString(i);
    }

    /**
     * Return a string like "x years y months z days" or "x años y meses z días" pluralized, if it's necessary.
     */
    public static String formatAgeText(Context context, String language, int age_a, int age_m, int age_d) {
        String ageText = "";
        String years = "";
        // A zero count leaves that part out entirely; a count of exactly one picks the singular
        // label.
        if (age_a != 0) {
            if (age_a != 1) {
                years = age_a + " " + Translations.getInstance().getTranslation(language, "varios_añosLabel") + " ";
            } else {
                years = age_a + " " + Translations.getInstance().getTranslation(language, "varios_añoLabel") + " ";
            }
        }
        String months = "";
        if (age_m != 0) {
            if (age_m != 1) {
                months = age_m + " " + Translations.getInstance().getTranslation(language, "varios_mesesLabel") + " ";
            } else {
                months = age_m + " " + Translations.getInstance().getTranslation(language, "varios_mesLabel") + " ";
            }
        }
        String days = "";
        if (age_d != 0) {
            if (age_d != 1) {
                days = age_d + " " + Translations.getInstance().getTranslation(language, "varios_diasLabel") + " ";
            } else {
                // The singular day reuses Translations.dayLabelKey rather than a key of the
                // varios_ family.
                days = age_d + " " + Translations.getInstance().getTranslation(language, Translations.dayLabelKey) + " ";
            }
        }
        // Each non-empty part ends in a space, so the result has a trailing space, and all three
        // counts at zero give an empty string. Example: 1, 2, 0 yields "1 " plus the singular year
        // label, then " 2 " plus the plural month label, then " ".
        ageText = years + months + days;

        return ageText;
    }

    /**
     * Starts the activity that matches the clicked item's id; unknown ids start nothing. Returns
     * true in every case, so the click is always reported as handled.
     */
    public static boolean handleMenuItem(Context context, MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        switch (id) {
            case R.id.action_baby_file:{
                Intent intent2 = new Intent(context, BabyFileActivity.class);
                context.startActivity(intent2);
                break;
            }
            case R.id.action_baby_select:{
                // Go to BabySelectActivity to select an existing baby
                Intent intent2 = new Intent(context, BabySelectActivity.class);
                context.startActivity(intent2);
                break;
            }
            case R.id.action_baby_register:{
                Intent intent2 = new Intent(context, BabyRegisterActivity.class);
                context.startActivity(intent2);
                break;
            }

            case R.id.action_set_lang: {
                // Got to SetLanguageActivity to change the language
                Intent intent = new Intent(context, SetLanguageActivity.class);

                context.startActivity(intent);
                break;
            }

            default:
                {
                break;
            }
        }

        return true;

    }

    public static void bindBabyHeader(Context context, String language, Baby baby, ImageView imageViewBabyPhoto, TextView tvBabyName, TextView tvBabyBirthDate) {
        // A null baby leaves all three views as they were.
        if (baby != null) {

            // loadPhoto is called once for the test and again for the image, so a present photo is
            // loaded twice.
            if (baby.loadPhoto() != null) {
                imageViewBabyPhoto.setImageBitmap(baby.loadPhoto());
            } else {
                imageViewBabyPhoto.setImageResource(R.drawable.icon_user);
            }
            // An empty name falls back to the app name; getName must not return null here.
            if (baby.getName().equals("")) {
                tvBabyName.setText(R.string.app_name);
            } else {
                tvBabyName.setText(baby.getName());
            }
            // Either branch leaves the view showing the formatted birth date, empty or not; that
            // date is computed twice when it is non-empty.
            if (baby.getFormattedBirthDate(context, language).equals("")) {
                tvBabyBirthDate.setText("");
            } else {
                tvBabyBirthDate.setText(baby.getFormattedBirthDate(context, language));
            }
        }
    }

    /**
     * Checks the given menu item (or unchecks the first four when negative)
     * and sets the first four titles in the given language.
     */
    public static void updateNavigationMenu(String language, NavigationView navigationView, int menuItem) {
        // A non-negative menuItem must be a valid menu index and marks that item checked. A
        // negative value unchecks items 0 to 3. Both branches, and the titles below, need at least
        // four menu items.
        if (menuItem >= 0) {
            navigationView.getMenu().getItem(menuItem).setChecked(true);
        } else {
            navigationView.getMenu().getItem(0).setChecked(false);
            navigationView.getMenu().getItem(1).setChecked(false);
            navigationView.getMenu().getItem(2).setChecked(false);
            navigationView.getMenu().getItem(3).setChecked(false);
        }

        // Only the exact code "esp" selects Spanish; any other value gets English.
        if (language.equals("esp")) {
            navigationView.getMenu().getItem(0).setTitle("Tomas de leche");
            navigationView.getMenu().getItem(1).setTitle("Cambio de pañales");
            navigationView.getMenu().getItem(2).setTitle("Horas de sueño");
            navigationView.getMenu().getItem(3).setTitle("Control pediátrico");


        } else {
            navigationView.getMenu().getItem(0).setTitle("Feedings");
            navigationView.getMenu().getItem(1).setTitle("Diapering");
            navigationView.getMenu().getItem(2).setTitle("Sleeping hours");
            navigationView.getMenu().getItem(3).setTitle("Pediatric control");

        }
    }

    /**
     * The density is mapped to an icon size first. The title and navigation icon then come from
     * the baby when there is one, and otherwise from the app name and the default baby icon.
     */
    public static void setupToolbar(Context context, int densityDpi, Toolbar toolbar, Baby baby) {
        int iconSizeDP = iconSizeForDensity(densityDpi);

        if (baby != null) {

            // Same fallback to the app name as bindBabyHeader when the name is empty.
            if (baby.getName().equals("")) {
                toolbar.setTitle(R.string.app_name);
            } else {
                toolbar.setTitle(baby.getName());
            }
            Bitmap photoBitmap = baby.loadPhoto();

            if (photoBitmap != null) {
                Drawable icon = IconUtils.scaleBitmapToDrawable(context, photoBitmap, iconSizeDP, iconSizeDP);
                toolbar.setNavigationIcon(icon);
            } else {
                Drawable icon = IconUtils.scaleResourceToDrawable(context, R.drawable.icon_baby, iconSizeDP, iconSizeDP);
                toolbar.setNavigationIcon(icon);
            }
        } else {
            toolbar.setTitle(R.string.app_name);
            Drawable icon = IconUtils.scaleResourceToDrawable(context, R.drawable.icon_baby, iconSizeDP, iconSizeDP);
            toolbar.setNavigationIcon(icon);
        }
    }

    /**
     * Maps the standard density buckets to a square size that IconUtils receives as both width and
     * height. Example: DENSITY_XXHIGH (480) gives 400. Densities not listed, such as DENSITY_TV or
     * DENSITY_400, keep the default of 100, the same as DENSITY_HIGH.
     */
    private static int iconSizeForDensity(int densityDpi) {
        int iconSizeDP = 100;
        switch (densityDpi) {
            case DisplayMetrics.DENSITY_LOW:
                iconSizeDP = 25;
                break;
            case DisplayMetrics.DENSITY_MEDIUM:
                iconSizeDP = 45;
                break;
            case DisplayMetrics.DENSITY_HIGH:
                iconSizeDP = 100;
                break;
            case DisplayMetrics.DENSITY_XHIGH:
                iconSizeDP = 180;
                break;
            case DisplayMetrics.DENSITY_420:
                iconSizeDP = 320;
                break;
            case DisplayMetrics.DENSITY_XXHIGH:
                iconSizeDP = 400;
                break;
            case DisplayMetrics.DENSITY_560:
                iconSizeDP = 510;
                break;
            case DisplayMetrics.DENSITY_XXXHIGH:
                iconSizeDP = 550;
                break;
        }
        return iconSizeDP;
    }
}
