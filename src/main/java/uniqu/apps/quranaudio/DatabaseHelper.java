/*
 * Opens an SQLite database that SQLiteAssetHelper supplies from the app's assets, under the
 * caller's file name at version 1; the constants name the surah table and the id and Arabic-name
 * columns.
 */
package uniqu.apps.quranaudio;

import android.content.Context;

import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;

public class DatabaseHelper extends SQLiteAssetHelper {
    public final static String SURAHS_TABLE = "surahs";
    public static final String ID_SURAH_COLUMN = "_id";
    public static final String ARABIC_SURAH_COLUMN = "arab";
    private static final int DATABASE_VERSION = 1;

    public DatabaseHelper(Context context, String db_name) {
        super(context, db_name, null, DATABASE_VERSION);
    }
}
