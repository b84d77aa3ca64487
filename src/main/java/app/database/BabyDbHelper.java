/*
 * Creates and upgrades the app's SQLite database. The constructor hands a fixed name and version
 * to SQLiteOpenHelper, which calls onCreate on a fresh install to build every table, or onUpgrade
 * when a stored database carries an older version. The tables hold text entries keyed by activity
 * and name, baby profiles, and per-baby records of bottles, breastfeeding, diapers, sleep and
 * pediatric visits. There are also two settings tables that have no key. onUpgrade alters no
 * table; it delegates to DatabaseOps to rewrite stored durations in place.
 */
package app.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class BabyDbHelper extends SQLiteOpenHelper {
    /**
     * The name, cursor factory and version are passed to the superclass; factory is never
     * assigned, so it stays null and SQLiteOpenHelper uses its default cursor factory.
     */
    private static String name = "baby_app_db";
    private static SQLiteDatabase.CursorFactory factory;
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade on any database created under a
     * lower value.
     */
    private static int version = 2;
    private static Context context;


    public BabyDbHelper(Context context){
        super(context,name,factory,version);
        // The context lands in a static field shared by all instances, so each new helper replaces
        // the one stored before it.
        BabyDbHelper.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db){
        // The composite key lets the same nombre appear once per activity; a second row with the
        // same pair is rejected, which DatabaseOps.insert turns into a silent skip through INSERT
        // OR IGNORE.
        String texto = "CREATE TABLE texto (" +
                "activity TEXT NOT NULL," +
                "nombre TEXT NOT NULL," +
                "esp TEXT," +
                "eng TEXT," +
                "PRIMARY KEY (activity, nombre)" +
                ")";
        String bebe = "CREATE TABLE bebe (" +
                "id INTEGER  PRIMARY KEY AUTOINCREMENT," +
                "nombre TEXT," +
                "fecha_nac TEXT," +
                "sexo TEXT," +
                "tipo_sangre TEXT," +
                "url_foto TEXT" +
                ")";
        String mamadera = "CREATE TABLE mamadera (" +
                "id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "fecha TEXT," +
                "hora TEXT," +
                "ml TEXT," +
                "origen TEXT," +
                "id_bebe INTEGER NOT NULL," +
                "FOREIGN KEY (id_bebe) REFERENCES bebe(id) ON DELETE CASCADE" +
                ")";
        String pecho = "CREATE TABLE pecho (" +
                "id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "fecha TEXT," +
                "hora TEXT," +
                "lado TEXT," +
                "tiempo TEXT," +
                "id_bebe INTEGER NOT NULL," +
                "FOREIGN KEY (id_bebe) REFERENCES bebe(id) ON DELETE CASCADE" +
                ")";
        // This table has no id column, so its rows cannot be targeted by DatabaseOps.deleteRow or
        // DatabaseOps.update, which both filter on id.
        String pechoSettings = "CREATE TABLE pechoSettings (" +
                "estado TEXT," +
                "hora_inicio TEXT," +
                "fecha_inicio TEXT," +
                "hora_stop TEXT," +
                "tiempo TEXT," +
                "lado TEXT," +
                "id_bebe TEXT" +
                ")";

        String panal = "CREATE TABLE panal (" +
                "id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "fecha TEXT," +
                "hora TEXT," +
                "tipo TEXT," +
                "id_bebe TEXT NOT NULL," +
                "FOREIGN KEY (id_bebe) REFERENCES bebe(id) ON DELETE CASCADE" +
                ")";
        String dormir = "CREATE TABLE dormir (" +
                "id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "fecha TEXT," +
                "hora TEXT," +
                "tiempo TEXT," +
                "id_bebe INTEGER NOT NULL," +
                "FOREIGN KEY (id_bebe) REFERENCES bebe(id) ON DELETE CASCADE" +
                ")";
        String dormirSettings = "CREATE TABLE dormirSettings (" +
                "estado TEXT," +
                "hora_inicio TEXT," +
                "fecha_inicio TEXT," +
                "hora_stop TEXT," +
                "tiempo TEXT," +
                "id_bebe TEXT" +
                ")";
        String pediatra = "CREATE TABLE pediatra (" +
                "id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "fecha TEXT," +
                "peso TEXT," +
                "um_peso TEXT," +
                "altura TEXT," +
                "um_altura TEXT," +
                "perimetro_cefalico TEXT," +
                "um_perimetro_cefalico TEXT," +
                "anotacion TEXT," +
                "id_bebe TEXT NOT NULL," +
                "FOREIGN KEY (id_bebe) REFERENCES bebe(id) ON DELETE CASCADE" +
                ")";


        // The statements run one after another, and a failure in any of them aborts onCreate, so
        // the database is not stamped with the new version.
        db.execSQL(texto);

        db.execSQL(bebe);
        db.execSQL(mamadera);
        db.execSQL(pecho);
        db.execSQL(pechoSettings);
        db.execSQL(panal);
        db.execSQL(dormir);
        db.execSQL(dormirSettings);
        db.execSQL(pediatra);
    }
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion){
        // Only databases older than version 2 get their durations normalized; a fresh install goes
        // through onCreate instead and never reaches this branch.
        if(oldVersion < 2) {
            DatabaseOps.normalizeTimes(db);
        }
    }
}
