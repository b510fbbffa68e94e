/*
 * Keeps an SQLite copy of four lists: introduction, representatives, staff and services. Writes
 * and reads both go through Gson. replaceRows turns each model into a JSON object and stores each
 * key as a column. readTable builds a JSON object from each row's columns and parses it back into
 * the model class. Column names must therefore match the models' field names exactly.
 */
package mitavel.doit_sundarbazar_lumjung.OfflineDatabase;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import mitavel.doit_sundarbazar_lumjung.AboutMunicipality.Introduction.IntroductionModel;
import mitavel.doit_sundarbazar_lumjung.AboutMunicipality.Representatives.RepresentativesModel;
import mitavel.doit_sundarbazar_lumjung.AboutMunicipality.Staff.StaffModel;
import mitavel.doit_sundarbazar_lumjung.Services.ServicesModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The local copy of the screens that work offline. Each table's columns carry the JSON keys of
 * its model, so a row reads back as that model.
 */
public class DbOpenHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "municipality.db";
    private static final int DATABASE_VERSION = 1;

    public DbOpenHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Columns mirror IntroductionModel's title and body; each other table likewise copies its
        // model's field names, all as TEXT.
        db.execSQL("CREATE TABLE introduction (title TEXT, body TEXT)");
        db.execSQL("CREATE TABLE representatives (title TEXT, designation TEXT, phone TEXT, email TEXT, photo TEXT)");
        db.execSQL("CREATE TABLE staff (title_staff TEXT, designation_staff TEXT, phone_staff TEXT, email_staff TEXT, section_staff TEXT, photo_staff TEXT)");
        db.execSQL("CREATE TABLE services (title TEXT, body TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public ArrayList<IntroductionModel> getIntrodutionModel() {
        return readTable("introduction", IntroductionModel.class);
    }

    public ArrayList<RepresentativesModel> getAllRepresentatives() {
        return readTable("representatives", RepresentativesModel.class);
    }

    public ArrayList<StaffModel> getStaffDetail() {
        return readTable("staff", StaffModel.class);
    }

    public ArrayList<ServicesModel> getAllServiceModel() {
        return readTable("services", ServicesModel.class);
    }

    /** Replaces a table's rows with the list a screen has just fetched, one row per model. */
    public void replaceRows(String table, List<?> models) {
        SQLiteDatabase db = getWritableDatabase();
        Gson gson = new Gson();
        // The delete and the inserts commit together. If anything throws before
        // setTransactionSuccessful, endTransaction rolls back and the old rows stay.
        db.beginTransaction();
        try {
            db.delete(table, null, null);
            for (Object model : models) {
                ContentValues row = new ContentValues();
                // Gson skips null fields by default, so a null field leaves its column NULL. A
                // field that is not a primitive would make getAsString throw.
                for (Map.Entry<String, JsonElement> field : gson.toJsonTree(model).getAsJsonObject().entrySet()) {
                    row.put(field.getKey(), field.getValue().getAsString());
                }
                db.insert(table, null, row);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    private <T> ArrayList<T> readTable(String table, Class<T> model) {
        ArrayList<T> rows = new ArrayList<>();
        Gson gson = new Gson();
        // No selection or ordering is given, so every row comes back in SQLite's own order, and
        // try-with-resources closes the cursor.
        try (Cursor cursor = getReadableDatabase().query(table, null, null, null, null, null, null)) {
            while (cursor.moveToNext()) {
                JsonObject row = new JsonObject();
                for (int i = 0; i < cursor.getColumnCount(); i++) {
                    // Every value is read as a string, and a NULL column becomes a JSON null that
                    // leaves the field null. For example, the row title "Hello", body "Text"
                    // becomes the JSON object {"title":"Hello","body":"Text"} and then an
                    // IntroductionModel with those fields.
                    row.addProperty(cursor.getColumnName(i), cursor.getString(i));
                }
                rows.add(gson.fromJson(row, model));
            }
        }
        return rows;
    }
}
