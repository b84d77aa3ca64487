/*
 * Checks the baby selection screen end to end: two babies are stored, the menu opens the list, and
 * each row is read back as text and image. Tapping a row then makes that baby current and closes
 * the list. The main menu's controller is kept so its header can be checked after the menu is
 * paused and resumed, at which point it must show the newly chosen baby.
 */
package fensavel.babyapp.Bebe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;

import app.baby.Baby;
import app.baby.BabyDao;
import fensavel.babyapp.MainMenu.MainMenuActivity;
import fensavel.babyapp.R;

@RunWith(RobolectricTestRunner.class)
public class BabySelectActivityTest {

    /**
     * Joins a row's name and its three detail text views with "|" so a whole row compares as one
     * string.
     */
    private static String row(View row) {
        return ((TextView) row.findViewById(R.id.nombre)).getText() + "|" + ((TextView) row.findViewById(R.id.primero)).getText()
                + "|" + ((TextView) row.findViewById(R.id.segundo)).getText() + "|" + ((TextView) row.findViewById(R.id.tercero)).getText();
    }

    @Test
    public void listsEveryBabyAndTappedOneBecomesCurrentInMenuHeader() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // A real 30x30 PNG in the app's files directory gives the first baby a photo path the list
        // can load.
        File photo = new File(context.getFilesDir(), "ana.png");
        FileOutputStream out = new FileOutputStream(photo);
        Bitmap.createBitmap(30, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        BabyDao dao = new BabyDao(context);
        // Stored year-month-day with sex 2 and blood type 3, which the Spanish list shows as
        // 05/03/2023, "Femenino" and "A+".
        dao.insertBaby(new Baby("Ana", "2023-03-05", "2", "3", photo.getAbsolutePath()));
        // A baby with no name, date or photo; it gets id 2 and is made current below.
        dao.insertBaby(new Baby("", "", "0", "0", ""));
        context.getSharedPreferences("BabyAppPreferences", Context.MODE_PRIVATE).edit()
                .putString("language", "esp").putString("babyId", "2").commit();

        ActivityController<MainMenuActivity> controller = Robolectric.buildActivity(MainMenuActivity.class).setup();
        MainMenuActivity menu = controller.get();
        View header = ((NavigationView) menu.findViewById(R.id.nav_view)).getHeaderView(0);
        TextView headerName = header.findViewById(R.id.textView1_navViewHeader);
        // With the current baby nameless, the header shows "Baby App" instead of a name.
        assertEquals("Baby App", headerName.getText().toString());
        shadowOf(menu).clickMenuItem(R.id.action_baby_select);
        BabySelectActivity select = Robolectric.buildActivity(BabySelectActivity.class,
                shadowOf(menu).getNextStartedActivity()).setup().get();
        assertEquals("Elegir bebé", ((Toolbar) select.findViewById(R.id.toolbar)).getTitle().toString());

        ListView list = select.findViewById(R.id.listViewBabySelect);
        // Robolectric lays out nothing by itself, so populateItems makes the ListView build its
        // rows before they are read.
        shadowOf(list).populateItems();
        assertEquals(2, list.getChildCount());
        assertEquals("Ana|Nacieminto: 05/03/2023|Sexo: Femenino|Sangre: A+", row(list.getChildAt(0)));
        assertTrue(((ImageView) list.getChildAt(0).findViewById(R.id.imagen)).getDrawable() instanceof BitmapDrawable);
        // The blank baby is listed by its number, with empty details and the icon_user drawable in
        // place of a photo.
        assertEquals("Bebé N° 2|Nacieminto: |Sexo: |Sangre: ", row(list.getChildAt(1)));
        assertEquals(R.drawable.icon_user, shadowOf(((ImageView) list.getChildAt(1).findViewById(R.id.imagen))
                .getDrawable()).getCreatedFromResId());

        shadowOf(list).performItemClick(0);
        // Tapping the first row stores its id, "1", as the current baby.
        assertEquals("1", context.getSharedPreferences("BabyAppPreferences", Context.MODE_PRIVATE).getString("babyId", null));
        assertTrue(select.isFinishing());
        // Pausing and resuming the menu stands for coming back to it; the same header view then
        // reads the chosen baby's name.
        controller.pause().resume();
        assertEquals("Ana", headerName.getText().toString());
    }
}
