/*
 * Holds a two-language lookup table of user interface strings and returns the Spanish or English
 * text for a key. One shared Hashtable maps each key to an android.util.Pair: the first element is
 * the Spanish text and the second is the English text. The constructor fills the table and
 * getTranslation reads it. Callers normally get the object through getInstance, which builds it on
 * first use, and then ask for a string by language code and key, using either a literal key or one
 * of the public key constants. Unknown keys and unknown language codes both return an empty string
 * rather than null.
 */
package app.melteren;

import android.util.Pair;

import java.util.Hashtable;

/*
* Translations
* @see java.lang.Object
*/
public class Translations {
    /**
     * Created lazily and shared; it stays null until the first getInstance call, and getInstance
     * never clears or replaces it afterwards.
     */
    private static Translations instance = null;
    /**
     * Static, so every Translations object reads the same table. It stays null until the first
     * constructor call, so getTranslation only works on an object that has been constructed.
     * Hashtable accepts neither null keys nor null values.
     */
    private static Hashtable<String, Pair<String, String>> translationMap;
    /**
     * Key constants that fillTranslations stores entries under and that callers can pass to
     * getTranslation, so both sides share one spelling. As static initializers they are assigned
     * during class initialization, before any constructor runs fillTranslations, so these puts
     * never receive a null key.
     */
    public static String editKey = "varios_editar", cancelKey = "varios_cancelar", saveKey = "varios_guardar", deleteKey = "varios_eliminar",
            secondsKey = "varios_segundos", dayLabelKey = "varios_diaLabel", secondsAbbrevKey = "varios_segundos_abrev",
            lastFeedingKey = "PechoFragment_ultima_toma", leftBreastKey = "Pecho_izquierdo", rightBreastKey = "Pecho_derecho",
            savedKey = "registro_guardado", deletedKey = "registro_eliminado";

    /**
     * constructor
     */
    public Translations() {
        // Every construction builds a new map and assigns it to the static field, so a second new
        // Translations() replaces the table seen by all existing objects with an equal fresh copy.
        fillTranslations();
    }

    /**
     * get instance
     * @return Translations
     */
    public static Translations getInstance() {
        // The first call creates the object, which fills the table; later calls return that same
        // object without rebuilding the map.
        if(instance == null) {
            instance = new Translations();
        }
        return instance;
    }

    /**
     * fill translations
     * @return void
     */
    private static void fillTranslations() {

        //*******  MainMenuActivity  ************ //
        translationMap = new Hashtable<>();
        // Each pair holds Spanish first and English second. getTranslation picks first for "esp"
        // and second for "eng", so reversing the order in any entry would swap the languages shown
        // for that key.
        translationMap.put("MainMenuActivity_toolbarTittle", new Pair<>("Menú principal", "Main menu"));

        //*******  BabyRegisterActiviy  ************ //
        translationMap.put("BabyRegisterActivity_toolbarTittle", new Pair<>("Registrar bebé", "Baby register"));
        translationMap.put("BabyRegisterActivity_nombre", new Pair<>("Nombre", "Name"));
        translationMap.put("BabyRegisterActivity_birthday", new Pair<>("Fecha de nacimiento", "Birthdate"));
        translationMap.put("BabyRegisterActivity_snackSaveError", new Pair<>("Ocurrió un error al intentar registrar el bebé.", "An error occurred while trying to register the baby"));
        translationMap.put("BabyRegisterActivity_itemDialogCapture", new Pair<>("Capturar desde la cámara", "Take from camera"));
        translationMap.put("BabyRegisterActivity_itemDialogSelect", new Pair<>("Seleccionar desde la galería", "Select from gallery"));
        translationMap.put("BabyRegisterActivity_buttonCapture", new Pair<>("Seleccionar imagen", "Select image"));
        translationMap.put("BabyRegisterActivity_dialog_permission_title", new Pair<>("Permisos", "Grant Permissions"));
        translationMap.put("BabyRegisterActivity_dialog_permission_message", new Pair<>("Se necesitan permisos para esta funcionalidad", "This app needs permission to use this feature. You can grant them in app settings"));
        translationMap.put("BabyRegisterActivity_go_to_settings", new Pair<>("Ir a configuración", "GOTO SETTINGS"));

        //*******  ImagePickerActivity  ************ //
        translationMap.put("ImagePickerActivity_itemDialogCapture", new Pair<>("Capturar desde la cámara", "Take from camera"));
        translationMap.put("ImagePickerActivity_itemDialogSelect", new Pair<>("Seleccionar desde la galería", "Select from gallery"));
        translationMap.put("ImagePickerActivity_buttonCapture", new Pair<>("Seleccionar imagen", "Select image"));
        translationMap.put("ImagePickerActivity_toast_image_intent_null", new Pair<>("Falta opción de selector de imagen", "Image picker option is missing!"));

        //*******  BabyFileActivity  ************ //
        translationMap.put("BabyFileActivity_toolbarTittle", new Pair<>("Ficha del bebé","File of baby"));
        translationMap.put("BabyFileActivity_nombre", new Pair<>("Nombre", "Name"));
        translationMap.put("BabyFileActivity_peso", new Pair<>("Peso", "Weight"));
        translationMap.put("BabyFileActivity_altura", new Pair<>("Altura", "Height"));
        translationMap.put("BabyFileActivity_perimetro", new Pair<>("Perímetro cefálico", "Head circunference"));
        translationMap.put("BabyFileActivity_birthday", new Pair<>("Fecha de nacimiento", "Birthdate"));
        translationMap.put("BabyFileActivity_age", new Pair<>("Edad", "Age"));
        translationMap.put("BabyFileActivity_itemDialogCapture", new Pair<>("Capturar desde la cámara", "Take from camera"));
        translationMap.put("BabyFileActivity_itemDialogSelect", new Pair<>("Seleccionar desde la galería", "Select from gallery"));
        translationMap.put("BabyFileActivity_buttonCapture", new Pair<>("Seleccionar imagen", "Select image"));
        translationMap.put("BabyFileActivity_dialog_permission_title", new Pair<>("Permisos", "Grant Permissions"));
        translationMap.put("BabyFileActivity_dialog_permission_message", new Pair<>("Se necesitan permisos para esta funcionalidad", "This app needs permission to use this feature. You can grant them in app settings"));
        translationMap.put("BabyFileActivity_go_to_settings", new Pair<>("Ir a configuración", "GOTO SETTINGS"));

        //*******  BabySelectActivity  ************ //
        translationMap.put("BabySelectActivity_toolbarTittle", new Pair<>("Elegir bebé","Choose baby"));

        //*******  BabySelectArrayAdapter  ************ //
        translationMap.put("BabySelectArrayAdapter_nombre", new Pair<>("Bebé","Baby"));
        translationMap.put("BabySelectArrayAdapter_birthdayLabel", new Pair<>("Nacieminto","Birthday"));
        translationMap.put("BabySelectArrayAdapter_sexLabel", new Pair<>("Sexo","Sex"));
        translationMap.put("BabySelectArrayAdapter_bloodLabel", new Pair<>("Sangre","Blood"));

        //*******  DormirActivity  ************ //
        translationMap.put("DormirActivity_toolbarTittle", new Pair<>("Horas de sueño", "Sleeping hours"));
        translationMap.put("DormirActivity_solapaDormir", new Pair<>("Sueño", "Sleep"));
        translationMap.put("DormirActivity_solapaRegistro", new Pair<>("Registro", "Record"));

        //*******  DormirDialogFragment  ************ //
        translationMap.put("DormirDialogFragment_tittle", new Pair<>("Añadir manualmente", "Manually add"));
        translationMap.put("DormirDialogFragment_tittleInicio", new Pair<>("El bebé se quedó dormido en la fecha y hora:", "The baby fell asleep on the date and time:"));
        translationMap.put("DormirDialogFragment_tittleFin", new Pair<>("El bebé se despertó en la fecha y hora:", "The baby woke up on the date and time:"));
        translationMap.put("DormirDialogFragment_saveButton", new Pair<>("Guardar", "Save"));
        // This is only message text; nothing in this class checks the 0 to 24 hour range it
        // describes.
        translationMap.put("DormirDialogFragment_snackBarError", new Pair<>("El tiempo transcurrido debe estár entre 0hs y 24hs.", "The elapsed time should be between 0 hours and 24 hours."));
        translationMap.put("DormirDialogFragment_snackBarSave", new Pair<>("Guardado", "Saved"));
        translationMap.put("DormirDialogFragment_cancelButton", new Pair<>("Cancelar", "Cancel"));

        //*******  DormirFragment  ************ //
        translationMap.put("DormirFragment_snackBarSave", new Pair<>("Guardado", "Saved"));

        //*******  PanalActivity  ************ //
        translationMap.put("PanalActivity_toolbarTittle", new Pair<>("Cambio de pañales", "Diapering"));
        translationMap.put("PanalActivity_solapaPanal", new Pair<>("Pañal", "Diaper"));
        translationMap.put("PanalActivity_solapaRegistro", new Pair<>("Registro", "Record"));

        //*******  RegistroPanalArrayAdapter  ************ //
        translationMap.put("RegistroPanalArrayAdapter_panalType", new Pair<>("Pañal","Diaper"));

        //*******  PanalFragment  ************ //
        translationMap.put("PanalFragment_snackBarSave", new Pair<>("Guardado", "Saved"));

        //*******  PediatraActivity  ************ //
        translationMap.put("PediatraActivity_toolbarTittle", new Pair<>("Control pediátrico","Pediatric control"));
        translationMap.put("PediatraActivity_solapaPediatra", new Pair<>("C. pediátrico", "P. control"));
        translationMap.put("PediatraActivity_solapaRegistro", new Pair<>("Registro", "Record"));

        //*******  PediatraFragment  ************ //
        translationMap.put("PediatraFragment_peso", new Pair<>("Peso", "Weight"));
        translationMap.put("PediatraFragment_altura", new Pair<>("Altura", "Height"));
        translationMap.put("PediatraFragment_perimetro", new Pair<>("Perímetro cefálico", "Head Circunference"));
        translationMap.put("PediatraFragment_nota", new Pair<>("Anotaciones", "Annotations"));
        translationMap.put("PediatraFragment_snackBarSave", new Pair<>("Guardado", "Saved"));

        //*******  TomaDeLecheActivity  ************ //
        translationMap.put("TomaDeLecheActivity_toolbarTittle", new Pair<>("Tomas de leche","Feedings"));
        translationMap.put("TomaDeLecheActivity_solapaPecho", new Pair<>("Pecho", "Breast"));
        translationMap.put("TomaDeLecheActivity_solapaBiberon", new Pair<>("Biberón", "B. Bottle"));
        translationMap.put("TomaDeLecheActivity_solapaRegistro", new Pair<>("Registro", "Record"));

        //*******  PechoFragment  ************ //
        translationMap.put(secondsAbbrevKey, new Pair<>("seg", "sec"));
        translationMap.put("PechoFragment_snackBar", new Pair<>("Para seleccionar otro pecho el cronómetro no debe estár iniciado", "To select another breast the timer should not be initiated"));
        translationMap.put("PechoFragment_snackBarSave", new Pair<>("Toma guardada", "Saved"));
        translationMap.put(lastFeedingKey, new Pair<>("Última toma:","Last feeding:"));
        translationMap.put(leftBreastKey, new Pair<>("Pecho izquierdo","Left breast"));
        translationMap.put(rightBreastKey, new Pair<>("Pecho derecho","Right breast"));

        //*******  PechoDialogFragment  ************ //
        translationMap.put("PechoDialogFragment_tittle", new Pair<>("Añadir toma manualmente","Manually add milk intake"));
        translationMap.put("PechoDialogFragment_saveButton", new Pair<>("Guardar","Save"));
        translationMap.put("PechoDialogFragment_snackBarSave", new Pair<>("Toma guardada","Saved"));
        translationMap.put("PechoDialogFragment_cancelButton", new Pair<>("Cancelar","Cancel"));

        //*******  MamaderaFragment  ************ //
        translationMap.put("MamaderaFragment_ml", new Pair<>("Mililitros","Milliliters"));
        translationMap.put("MamaderaFragment_snackBarSave", new Pair<>("Toma guardada","Saved"));

        //*******  MinutesPickerFragment  ************ //
        translationMap.put("MinutesPickerFragment_tittle", new Pair<>("Seleccionar minutos","Select minutes"));
        translationMap.put("MinutesPickerFragment_acceptButton", new Pair<>("Aceptar","Accept"));
        translationMap.put("MinutesPickerFragment_cancelButton", new Pair<>("Cancelar","Cancel"));

        //*******  Varios labels  ************ //
        translationMap.put("varios_añoLabel", new Pair<>("año","year"));
        translationMap.put("varios_añosLabel", new Pair<>("años","years"));
        translationMap.put("varios_mesLabel", new Pair<>("mes","month"));
        translationMap.put("varios_mesesLabel", new Pair<>("meses","months"));
        translationMap.put(dayLabelKey, new Pair<>("día","day"));
        translationMap.put("varios_diasLabel", new Pair<>("días","days"));
        translationMap.put(secondsKey, new Pair<>("segundos","seconds"));
        // Hashtable.put replaces any earlier value for an equal key. If one of these constants
        // ever matched a literal key used above, the later entry would win without any error.
        translationMap.put(deleteKey, new Pair<>("Eliminar","Delete"));
        translationMap.put(saveKey, new Pair<>("Guardar","Save"));
        translationMap.put(cancelKey, new Pair<>("Cancelar","Cancel"));
        translationMap.put(editKey, new Pair<>("Editar","Edit"));
        translationMap.put(savedKey, new Pair<>("Guardado","Saved"));
        translationMap.put(deletedKey, new Pair<>("Eliminado","Deleted"));
    }

    /**
     * get translation
     * @param language
     * @param key
     * @return String
     */
    public String getTranslation(String language, String key) {
        // Starts as the empty string, so a missing key or an unrecognized language code returns ""
        // instead of null. A caller cannot tell either case apart from a genuinely empty text.
        String translation = "";
        // containsKey guards the get calls below, which would otherwise return null for an absent
        // key and fail on .first or .second. A null key throws NullPointerException here, because
        // Hashtable does not accept null keys.
        if(translationMap.containsKey(key)) {
            // A switch on a String compares with equals, so codes are case-sensitive: "ENG"
            // matches neither case and keeps the "" default. A null language throws
            // NullPointerException at this switch.
            switch (language) {
                case "esp":
                    translation = translationMap.get(key).first;
                    break;
                case "eng":
                    // Example: getTranslation("eng", saveKey) finds the pair ("Guardar", "Save")
                    // and returns its second element, "Save"; with "esp" the same key returns
                    // "Guardar".
                    translation = translationMap.get(key).second;
                    break;
            }
        }
        // Any language code other than the two cases leaves the empty default. For example,
        // getTranslation("fra", editKey) returns "" even though the key exists.
        return translation;
    }

}
