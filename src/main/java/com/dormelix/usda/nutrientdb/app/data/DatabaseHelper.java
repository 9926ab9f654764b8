/*
 * Creates, fills and upgrades the app's SQLite nutrient database through SQLiteOpenHelper, and
 * offers static helpers the data layer uses to build statements and read cursor columns. A fresh
 * install runs onCreate, which creates the tables and then loads them through the parser classes.
 * A version change runs onUpgrade, which maps the stored old version to the release names it
 * passes to updateFromVersion. Both paths report each step through reportProgress, which logs it
 * and forwards it to the optional GetFoodGroupTask given at construction. Both also reuse
 * createFoodIntakeTables, loadFoods and the Weights schema.
 */
package com.dormelix.usda.nutrientdb.app.data;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import com.dormelix.usda.nutrientdb.app.data.parsers.AbbreviatedDatabaseParser;
import com.dormelix.usda.nutrientdb.app.data.parsers.AddAbbrevFoodDatabaseParser;
import com.dormelix.usda.nutrientdb.app.data.parsers.AddWeightDatabaseParser;
import com.dormelix.usda.nutrientdb.app.data.parsers.ChangeAbbrevFoodDatabaseParser;
import com.dormelix.usda.nutrientdb.app.data.parsers.ChangeWeightDatabaseParser;
import com.dormelix.usda.nutrientdb.app.data.parsers.DeleteAbbrevDatabaseParser;
import com.dormelix.usda.nutrientdb.app.data.parsers.DeleteFoodDatabaseParser;
import com.dormelix.usda.nutrientdb.app.data.parsers.DeleteWeightDatabaseParser;
import com.dormelix.usda.nutrientdb.app.data.parsers.FoodDatabaseParser;
import com.dormelix.usda.nutrientdb.app.data.parsers.FoodGroupDatabaseParser;
import com.dormelix.usda.nutrientdb.app.data.parsers.WeightDatabaseParser;
import com.dormelix.usda.nutrientdb.app.task.GetFoodGroupTask;

import java.util.Locale;
import java.util.Set;

public class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * One row per entity that needs an OID; createFoodIntakeTables inserts one per meal type and
     * keeps the generated row id.
     */
    private final String oidTableSql = "CREATE TABLE IF NOT EXISTS OIDTable (_id integer PRIMARY KEY, EntityType varchar(50) NOT NULL)";
    private final String mealTypeTableSql = "CREATE TABLE IF NOT EXISTS MealTypeTable (_id integer PRIMARY KEY, OID integer NOT NULL, Name varchar(25) NOT NULL)";
    /**
     * Intake rows point at foods by FoodID; deleteFoodIntakes removes the rows whose food a
     * release drops.
     */
    private final String foodIntakeTableSql = "CREATE TABLE IF NOT EXISTS FoodIntakeTable (_id integer PRIMARY KEY, FoodID integer NOT NULL, GramWeight float NOT NULL, Date long NOT NULL, MealEnum integer NOT NULL)";
    /**
     * Keyed by food id and Sequence together, so one food can have several measures.
     */
    private static final String TABLE_WEIGHTS_CREATE = "CREATE TABLE IF NOT EXISTS Weights (_id integer, Sequence integer, Amount float, MeasurementDesc varchar(84), GramWeight float, NumberOfDataPoints integer, StdDevCol float, PRIMARY KEY(_id, Sequence))";
    /**
     * An fts3 full-text table, which updateFromVersion drops and rebuilds on every upgrade instead
     * of patching.
     */
    private static final String FOODS_NDX_CREATE = "CREATE VIRTUAL TABLE IF NOT EXISTS Foods USING fts3(_id integer PRIMARY KEY, FoodGroupID integer NOT NULL, LongDesc varchar(200) NOT NULL, ShortDesc varchar(60) NOT NULL, ComName varchar(100), ManufacName varchar(65), Survey integer, RefDesc varchar(135) DEFAULT 'None', Refuse integer DEFAULT NULL, SciName varchar(65), NFactor double, ProFactor double, FatFactor double, CHO_Factor double)";
    private static final String TABLE_FOOD_GROUP_CREATE = "CREATE TABLE IF NOT EXISTS FoodGroup (" + "_id integer PRIMARY KEY," + "Description TEXT NOT NULL" + ")";
    private static final String ABBR_DATA_TABLE_CREATE = "CREATE TABLE IF NOT EXISTS AbbreviatedData (_id integer PRIMARY KEY, ShortDesc varchar(60) DEFAULT NULL, Water float DEFAULT NULL, Calories float  DEFAULT NULL, Protein float  DEFAULT NULL, TotalFat float  DEFAULT NULL, Ash float  DEFAULT NULL, Carbohydrate float  DEFAULT NULL, TotalFiber float  DEFAULT NULL, TotalSugar float  DEFAULT NULL, Calcium float  DEFAULT NULL, Iron float  DEFAULT NULL, Magnesium float  DEFAULT NULL, Phosphorus float  DEFAULT NULL, Potassium float  DEFAULT NULL, Sodium float  DEFAULT NULL, Zinc float  DEFAULT NULL, Copper float  DEFAULT NULL, Manganese float  DEFAULT NULL, Selenium float  DEFAULT NULL, VitaminC float  DEFAULT NULL, Thiamin float  DEFAULT NULL, Riboflavin float  DEFAULT NULL, Niacin float  DEFAULT NULL, PantoAcid float  DEFAULT NULL, VitaminB6 float  DEFAULT NULL, TotatFolate float  DEFAULT NULL, FolicAcid float  DEFAULT NULL, FoodFolate float  DEFAULT NULL, DietaryFolateEquivalent float  DEFAULT NULL, TotatlCholine float  DEFAULT NULL, VitaminB12 float  DEFAULT NULL, VitaminA_IU float  DEFAULT NULL, VitaminA_RAE float  DEFAULT NULL, Retinol float  DEFAULT NULL, Alpha_carotene float  DEFAULT NULL, Beta_carotene float  DEFAULT NULL, Beta_cryptoxanthin float  DEFAULT NULL, Lycopene float  DEFAULT NULL, Lutein_Zeazanthin float  DEFAULT NULL, VitaminE float  DEFAULT NULL, VitaminD_mcg float  DEFAULT NULL, VitaminD_IU float  DEFAULT NULL, VitaminK float  DEFAULT NULL, SaturatedFat float  DEFAULT NULL, MonounsaturatedFat float  DEFAULT NULL, PolyunsaturatedFat float  DEFAULT NULL, Cholesterol float  DEFAULT NULL, GramWeight1 float  DEFAULT NULL, GramWeight1Descrip varchar(120)  DEFAULT NULL, GramWeight2 float  DEFAULT NULL, GramWeight2Descrip varchar(120)  DEFAULT NULL, Refuse float  DEFAULT NULL)";

    /**
     * The release list used when upgrading from version 29. Because it is empty, that upgrade
     * applies no release changes; it only creates missing tables and rebuilds Foods.
     */
    private static String[] upgradeTables = new String[0];

    private static final String logTag = DatabaseHelper.class.getSimpleName();

    private final GetFoodGroupTask progressTask;

    public DatabaseHelper(final Context context) {
        this(context, null);
    }

    /**
     * SQLiteOpenHelper compares this name and version 30 with the stored database file; raising
     * the version makes it call onUpgrade with the stored version. progressTask may be null, in
     * which case progress goes only to the log.
     */
    public DatabaseHelper(final Context context, final GetFoodGroupTask progressTask) {
        super(context, "USDA Nutrient DB", null, 30);

        this.progressTask = progressTask;
    }

    /**
     * Creates all tables first, then loads food groups, foods, nutrient data and weights in that
     * order. An SQLException is logged, reported and rethrown, so SQLiteOpenHelper does not finish
     * opening the database.
     */
    @Override
    public void onCreate(SQLiteDatabase database) {
        reportProgress("Creating Nutrient Database");

        try {
            reportProgress("Creating Database Tables");

            database.execSQL(TABLE_FOOD_GROUP_CREATE);
            database.execSQL(FOODS_NDX_CREATE);
            database.execSQL(TABLE_WEIGHTS_CREATE);
            database.execSQL(ABBR_DATA_TABLE_CREATE);

            createFoodIntakeTables(database);
            reportProgress("Created Database Tables");
            reportProgress("Loading Food Groups");

            FoodGroupDatabaseParser.parse(database);

            reportProgress("Loaded Food Groups");
            loadFoods(database);
            reportProgress("Loading Nutrient Data");

            AbbreviatedDatabaseParser.parse(database);

            reportProgress("Loaded Nutrient Data");
            reportProgress("Loading Weights");

            WeightDatabaseParser.parse(database);

            reportProgress("Loaded Weights");

            reportProgress("Created Nutrient Database");
        } catch (SQLException exception) {
            Log.e(logTag, exception.getMessage(), exception);
            reportProgress("Failed to load database");
            throw exception;
        }
    }

    /**
     * Maps the stored version to the releases still to apply: 26 applies sr27 then sr28, 27 and 28
     * apply sr28, 29 applies upgradeTables, and any other version leaves the database as it is. A
     * failure in any case is logged, reported as a failed update and rethrown.
     */
    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        switch (oldVersion) {
        case 26:
            try {
                updateFromVersion(database, "sr27", "sr28");
            } catch (SQLException exception) {
                Log.e(logTag, exception.getMessage(), exception);
                reportProgress("Failed to update database");
                throw exception;
            }
            break;
        case 27:
        case 28:
            try {
                updateFromVersion(database, "sr28");
            } catch (SQLException exception) {
                Log.e(logTag, exception.getMessage(), exception);
                reportProgress("Failed to update database");
                throw exception;
            }
            break;
        case 29:
            try {
                updateFromVersion(database, upgradeTables);
            } catch (SQLException exception) {
                Log.e(logTag, exception.getMessage(), exception);
                reportProgress("Failed to update database");
                throw exception;
            }
            break;
        default:
            break;
        }
    }

    /**
     * Adds the intake, meal type and OID tables and seeds four meal types. For each index i, an
     * OIDTable row is inserted first and its returned row id becomes that meal's OID. This gives
     * Breakfast _id 0, Lunch 1, Dinner 2 and Other 3, the same numbers MealType holds.
     */
    private void createFoodIntakeTables(SQLiteDatabase database) {
        reportProgress("Adding Food Intake Tables");

        String[] mealTypes = new String[] { "Breakfast", "Lunch", "Dinner", "Other" };

        database.execSQL(foodIntakeTableSql);
        database.execSQL(mealTypeTableSql);
        database.execSQL(oidTableSql);

        SQLiteStatement oidTableInsert = DatabaseHelper.createOidInsertStatement(database);
        SQLiteStatement mealTypeTableInsert = DatabaseHelper.createInsertStatement(database, "MealTypeTable", new String[] { "_id", "OID",
                "Name" });

        for (int i = 0; i < mealTypes.length; i++) {
            oidTableInsert.bindString(1, "MealTypeTable");
            long oid = oidTableInsert.executeInsert();
            mealTypeTableInsert.bindLong(1, i);
            mealTypeTableInsert.bindLong(2, oid);
            mealTypeTableInsert.bindString(3, mealTypes[i]);

            mealTypeTableInsert.executeInsert();
            // Both statements are reused on the next pass, so their parameters are cleared first.
            oidTableInsert.clearBindings();
            mealTypeTableInsert.clearBindings();
        }

        oidTableInsert.close();
        mealTypeTableInsert.close();

        reportProgress("Added Food Intake Tables");
    }

    /**
     * Applies each named release in the given order, then fills in missing tables and rebuilds
     * Foods. For each release it deletes intake rows for removed foods, then deletes, adds and
     * changes abbreviated nutrient rows. Weights are patched the same way only when that table
     * already existed.
     */
    private void updateFromVersion(final SQLiteDatabase database, final String... versions) {
        reportProgress("Updating Nutritent Database");

        // Checked once before any release runs; these results decide both the per-release weight
        // patching and which tables are created after the loop.
        boolean hasWeights = tableExists(database, "Weights");
        boolean hasFoodIntake = tableExists(database, "FoodIntakeTable");

        for (final String version : versions) {
            reportProgress("Updating database to " + version.toUpperCase(Locale.US));
            reportProgress("Updating Intake Tracker");

            // Parsed without the database, only to learn which food ids this release removes; the
            // set may be empty.
            Set<Integer> deletedFoodIntakes = DeleteFoodDatabaseParser.parse(null, version);

            // Removes intake rows whose FoodID is in the set. It is skipped when there is no
            // intake table or nothing to delete.
            if (hasFoodIntake && !deletedFoodIntakes.isEmpty()) {
                deleteFoodIntakes(database, deletedFoodIntakes);
            }
            reportProgress("Updated Intake Tracker");
            reportProgress("Updating Nutrient Data");

            DeleteAbbrevDatabaseParser.parse(database, version);
            AddAbbrevFoodDatabaseParser.parse(database, version);
            ChangeAbbrevFoodDatabaseParser.parse(database, version);

            reportProgress("Updated Nutrient Data");

            /**
             * Only apply weight updates when the
             * database already has a weights table
             */
            if (hasWeights) {
                reportProgress("Updating Weights");

                DeleteWeightDatabaseParser.parse(database, version);
                AddWeightDatabaseParser.parse(database, version);
                ChangeWeightDatabaseParser.parse(database, version);

                reportProgress("Updated Weights");
            }
        }

        /** only create weights table when it does not exist */
        if (!hasWeights) {
            reportProgress("Creating Weights");

            database.execSQL(TABLE_WEIGHTS_CREATE);

            WeightDatabaseParser.parse(database);

            reportProgress("Created Weights");
        }
        if (!hasFoodIntake) {
            /** create food intake tables */
            createFoodIntakeTables(database);
        }

        // Foods is dropped, recreated empty and reloaded by FoodDatabaseParser whatever releases
        // were applied, including none.
        database.execSQL("DROP TABLE IF EXISTS Foods");
        database.execSQL(FOODS_NDX_CREATE);

        loadFoods(database);

        reportProgress("Updated Nutrient Database");
    }

    /**
     * Deletes the intake rows that record a deleted food: those whose FoodID is in the set.
     */
    private void deleteFoodIntakes(SQLiteDatabase database, Set<Integer> deletedFoodIntakes) {

        StringBuilder builder = new StringBuilder();

        builder.append("DELETE FROM ");
        builder.append("FoodIntakeTable");
        builder.append(" WHERE ");
        builder.append("FoodID");
        builder.append(" = ?");

        // One compiled statement is reused for every food id, with its binding cleared between
        // ids, and closed after the last.
        SQLiteStatement delete = database.compileStatement(builder.toString());

        // A set holds each id once, so each id is deleted once; an id that matches no rows deletes
        // nothing.
        for (final Integer id : deletedFoodIntakes) {
            try {
                delete.bindLong(1, id.intValue());
                delete.execute();
                delete.clearBindings();
            } catch (SQLiteException exception) {
                Log.e(getClass().getSimpleName(), "Closing statement", exception);
                delete.close();
                throw exception;
            }
        }
        delete.close();
    }

    @Override
    public SQLiteDatabase getWritableDatabase() {
        return super.getWritableDatabase();
    }

    @Override
    public SQLiteDatabase getReadableDatabase() {
        return super.getReadableDatabase();
    }

    private void loadFoods(final SQLiteDatabase database) {
        reportProgress("Loading Foods");

        FoodDatabaseParser.parse(database);

        reportProgress("Loaded Foods");
    }

    /**
     * Forwards to progressTask only when one was given; every message is logged at info level
     * either way.
     */
    private void reportProgress(final String desc) {
        if (progressTask != null) {
            progressTask.publishMessage(desc);
        }
        Log.i(logTag, desc);
    }

    /*
     * Miscellaneous Utility Methods
     */
    public static SQLiteStatement createOidInsertStatement(SQLiteDatabase database) {
        // Binds only EntityType and leaves _id to SQLite, so executeInsert returns the new row id
        // that callers use as an OID.
        return createInsertStatement(database, "OIDTable", new String[] { "EntityType" });
    }

    /**
     * Closes only an open database: a null handle logs an error, and a handle that is not open
     * logs that fact.
     */
    public static void closeDatabase(SQLiteDatabase mainDB) {
        if (mainDB != null) {
            String path = mainDB.getPath();
            if (mainDB.isOpen()) {
                mainDB.close();
                Log.i(logTag, "Closed database: " + path);
            } else {
                Log.i(logTag, "Database (" + path + ") was not open");
            }
        } else {
            Log.e(logTag, "SQLiteDatabase object was null");
        }
    }

    /**
     * Builds a positional insert whose parameters are bound 1 to n in column order. For example,
     * MealTypeTable with _id, OID, Name gives "INSERT INTO MealTypeTable (_id, OID, Name)  VALUES
     * (?, ?, ?) ".
     */
    public static SQLiteStatement createInsertStatement(SQLiteDatabase database, String table, String... columns) {

        StringBuilder qBuilder = new StringBuilder();
        qBuilder.append("INSERT INTO ").append(table).append(" (");
        StringBuilder vBuilder = new StringBuilder();
        vBuilder.append(" VALUES (");

        boolean firstCol = true;

        for (final String col : columns) {
            if (firstCol) {
                firstCol = false;
            } else {
                qBuilder.append(", ");
                vBuilder.append(", ");
            }

            qBuilder.append(col);
            vBuilder.append("?");
        }

        qBuilder.append(") ");
        vBuilder.append(") ");
        return database.compileStatement(qBuilder.append(vBuilder.toString()).toString());
    }

    /**
     * Parameters 1 to n follow the column order and the id is parameter n+1. For example, columns
     * a and b give "UPDATE t SET a = ?, b = ? WHERE id = ?", with the id bound at index 3.
     */
    public static SQLiteStatement createUpdateStatement(SQLiteDatabase database, String table, String idCol, String... columns) {
        StringBuilder qBuilder = new StringBuilder();

        qBuilder.append("UPDATE ").append(table).append(" SET ");

        for (int i = 0; i < columns.length; i++) {
            if (i != 0)
                qBuilder.append(", ");

            qBuilder.append(columns[i]).append(" = ?");
        }

        qBuilder.append(" WHERE ").append(idCol).append(" = ?");
        String query = qBuilder.toString();

        return database.compileStatement(query);
    }

    /**
     * These getters read the cursor's current row, and each throws IllegalArgumentException when
     * the column name is not in the cursor.
     */
    public static String getStringColumn(Cursor cursor, String colName) {
        return cursor.getString(getColumnIndex(cursor, colName));
    }

    public static int getIntColumn(Cursor cursor, String colName) {
        return cursor.getInt(getColumnIndex(cursor, colName));
    }

    public static float getFloatColumn(Cursor cursor, String colName) {
        return cursor.getFloat(getColumnIndex(cursor, colName));
    }

    public static long getLongColumn(Cursor cursor, String colName) {
        return cursor.getLong(getColumnIndex(cursor, colName));
    }

    private static int getColumnIndex(Cursor cursor, String colName) {
        return cursor.getColumnIndexOrThrow(colName);
    }

    /** Nullable Float Utilities */
    public static void bindNullableFloat(SQLiteStatement updateNutrient, int column, Float value) {
        // A null value binds nothing, so the parameter keeps its earlier state; on a new or
        // cleared statement it is unbound, which SQLite treats as NULL.
        if (value != null) {
            updateNutrient.bindDouble(column, value);
        }
    }

    private static boolean tableExists(SQLiteDatabase database, String tableName) {
        boolean exists = false;
        // Counts sqlite_master entries of type table with exactly this name. The single count row
        // is read once, and the result is true only when the count is above zero.
        String query = "SELECT count(*) FROM sqlite_master WHERE type = 'table' AND name='" + tableName + "';";
        Cursor cursor = database.rawQuery(query, null);
        while (cursor.moveToNext()) {
            exists = cursor.getInt(0) > 0;
            break;
        }
        cursor.close();
        return exists;
    }

    /**
     * Skips null and already closed cursors, so closeCursors can be given any mix of open, closed
     * and null cursors.
     */
    public static void closeCursor(final Cursor cursor) {
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
    }

    public static void closeCursors(final Cursor... cursors) {
        for (final Cursor cursor : cursors) {
            closeCursor(cursor);
        }
    }
}
