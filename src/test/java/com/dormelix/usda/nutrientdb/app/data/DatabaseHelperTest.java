/*
 * Exercises DatabaseHelper's creation and upgrade paths against the bundled data files. The
 * first-run test loads food groups through GetFoodGroupTask, which reports progress while the
 * database is built, then checks table counts and sample rows. Each upgrade test starts from a
 * current database and undoes the sr28 deltas, and for version 26 the sr27 ones too. It adds
 * intakes for foods those releases delete, lowers the stored version and reopens, so onUpgrade
 * must restore the snapshot taken at the start. The helpers render query results as strings, so
 * whole tables compare in one assertEquals.
 */
package com.dormelix.usda.nutrientdb.app.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dormelix.usda.nutrientdb.IFoodGroup;
import com.dormelix.usda.nutrientdb.app.AppTestSupport;
import com.dormelix.usda.nutrientdb.app.task.GetFoodGroupTask;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/** Job 2 (first-run database) and job 8 (upgrade from an older release). */
@RunWith(RobolectricTestRunner.class)
public class DatabaseHelperTest {

    private Context context;

    @Before
    public void setUp() {
        AppTestSupport.runTasksInline();
        context = RuntimeEnvironment.getApplication();
        // Runs in setUp, so it happens before every test and no food groups are carried over from
        // an earlier one.
        AppTestSupport.clearFoodGroupCache();
    }

    @Test
    public void firstRunCreatesAndFillsEveryTable() {
        // The anonymous listener records progress messages in arrival order and every result
        // delivery; a size of 1 for loaded proves the result arrives exactly once.
        final List<String> progress = new ArrayList<>();
        final List<Set<IFoodGroup>> loaded = new ArrayList<>();
        new GetFoodGroupTask(new GetFoodGroupTask.OnPostExecuteListener() {
            public Context getContext() {
                return context;
            }

            public void onProgress(String... messages) {
                for (String message : messages) {
                    progress.add(message);
                }
            }

            public void onFoodGroupsLoaded(Set<IFoodGroup> result) {
                loaded.add(result);
            }
        }).execute();
        AppTestSupport.settle();

        // The first and last messages bracket the build, while "Loaded Weights" only has to appear
        // somewhere between them.
        assertEquals("Creating Nutrient Database", progress.get(0));
        assertTrue(progress.contains("Loaded Weights"));
        assertEquals("Created Nutrient Database", progress.get(progress.size() - 1));
        assertEquals(1, loaded.size());
        // ordered by description: Dairy, Fruits, Poultry, Vegetables
        List<String> groups = new ArrayList<>();
        // The set is read in its own iteration order, so the assertion also checks that groups are
        // sorted by description and not by code (100, 900, 500, 1100).
        for (IFoodGroup group : loaded.get(0)) {
            groups.add(group.getCode() + " " + group.getName());
        }
        assertEquals("[100 Dairy and Egg Products, 900 Fruits and Fruit Juices, 500 Poultry Products, "
                + "1100 Vegetables and Vegetable Products]", groups.toString());

        SQLiteDatabase db = new DatabaseHelper(context).getReadableDatabase();
        // 30 is the version a fresh database gets, and the version every upgrade test must end at.
        assertEquals(30, db.getVersion());
        // rows of FD_GROUP, FOOD_DES, ABBREV, WEIGHT; four meal types, each with its OID row
        assertEquals("4 12 12 31 4 4 0", counts(db, "FoodGroup", "Foods", "AbbreviatedData",
                "Weights", "MealTypeTable", "OIDTable", "FoodIntakeTable"));
        // Joins each meal type to its OID row by id and EntityType, so a meal type missing its OID
        // row would drop out of the result.
        assertEquals("0 Breakfast|1 Lunch|2 Dinner|3 Other", rows(db,
                "SELECT m._id, Name FROM MealTypeTable m JOIN OIDTable o ON o._id = m.OID"
                        + " AND o.EntityType = 'MealTypeTable' ORDER BY m._id"));
        // LongDesc has 77 characters (> 60), so it is abbreviated
        assertEquals("APPLS, raw, W/ SKN (INCL foods for USDA's Food Distribution Program)",
                rows(db, "SELECT ShortDesc FROM Foods WHERE _id = 9003"));
        assertEquals("11090|11124|11457", rows(db, "SELECT _id FROM Foods WHERE FoodGroupID = 1100"
                + " ORDER BY _id"));
        // MATCH works only on a full-text table, so this query also checks that Foods was built as
        // one with LongDesc indexed.
        assertEquals("1077|1079|1211", rows(db,
                "SELECT _id FROM Foods WHERE LongDesc MATCH 'milkfat' ORDER BY _id"));
        // 05062: Protein 22.5, Lycopene empty in ABBREV.txt, GramWeight1 118 g
        assertEquals("22.5 null 118.0 0.5 breast, bone and skin removed", rows(db,
                "SELECT Protein, Lycopene, GramWeight1, GramWeight1Descrip FROM AbbreviatedData"
                        + " WHERE _id = 5062"));
        // GramWeight is stored as REAL, so rows() prints 118.0, while NumberOfDataPoints is not
        // REAL and prints as 19.
        assertEquals("1.0 medium (7\" to 7-7/8\" long) 118.0 19", rows(db,
                "SELECT Amount, MeasurementDesc, GramWeight, NumberOfDataPoints"
                        + " FROM Weights WHERE _id = 9040 AND Sequence = 3"));
        db.close();
    }

    /** Undoes sr28's deltas on a current database (ids as numbers: 09206 is 9206). */
    private static final String[] BEFORE_SR28 = {
            "INSERT INTO AbbreviatedData (_id, ShortDesc, Calories) VALUES (9206, 'ORANGE JUICE,RAW', 45)",
            "DELETE FROM AbbreviatedData WHERE _id = 5064",
            "UPDATE AbbreviatedData SET Calories = 50, Refuse = 8 WHERE _id = 9003",
            "INSERT INTO Weights VALUES (9206, 1, 1, 'cup', 248, 0, 0)",
            "INSERT INTO Weights VALUES (1123, 4, 1, 'medium', 44, 0, 0)",
            "DELETE FROM Weights WHERE _id = 5064 OR (_id = 11090 AND Sequence = 3)",
            "UPDATE Weights SET GramWeight = 180 WHERE _id = 9003 AND Sequence = 2",
            "UPDATE Weights SET GramWeight = 30 WHERE _id = 1077 AND Sequence = 3",
            "DELETE FROM Foods WHERE _id = 5064",
    };

    /** Undoes sr27's deltas, to run after BEFORE_SR28. */
    private static final String[] BEFORE_SR27 = {
            "INSERT INTO AbbreviatedData (_id, ShortDesc, Calories) VALUES (11091, 'BROCCOLI,CKD,BLD,DRND,WO/SALT', 35)",
            "DELETE FROM AbbreviatedData WHERE _id = 1211",
            "UPDATE AbbreviatedData SET Calories = 700 WHERE _id = 1001",
            "INSERT INTO Weights VALUES (11091, 1, 0.5, 'cup, chopped', 78, 0, 0)",
            "INSERT INTO Weights VALUES (9040, 4, 1, 'extra small (less than 6\" long)', 81, 0, 0)",
            "DELETE FROM Weights WHERE _id = 1211 OR (_id = 11124 AND Sequence = 3)",
            "UPDATE Weights SET GramWeight = 120 WHERE _id = 9040 AND Sequence = 3",
    };

    /**
     * One intake per case: sr27 deletes 11091 again, sr28 deletes 9206, and 9040 survives both, so
     * the FoodIDs left after an upgrade show which intakes were dropped.
     */
    private static final String INTAKES = "INSERT INTO FoodIntakeTable (FoodID, GramWeight, Date, MealEnum)"
            + " VALUES (11091, 78, 1, 0), (9206, 248, 1, 1), (9040, 118, 1, 2)";

    @Test
    public void upgradeFrom26AppliesSr27AndSr28() {
        SQLiteDatabase db = new DatabaseHelper(context).getWritableDatabase();
        String current = snapshot(db);
        // BEFORE_SR27 runs after BEFORE_SR28, undoing the releases newest first as its own comment
        // requires.
        exec(db, BEFORE_SR28);
        exec(db, BEFORE_SR27);
        db.execSQL(INTAKES);
        // With version 26 stored, reopening has to apply both releases to reach 30.
        db = reopenAt(db, 26);

        assertEquals(30, db.getVersion());
        // every deleted row gone, added row back, changed row at its new value (717 kcal butter,
        // 52 kcal apple, banana medium 118 g, apple medium 182 g, milk fl oz 30.5 g)
        assertEquals(current, snapshot(db));
        assertEquals("717.0", rows(db, "SELECT Calories FROM AbbreviatedData WHERE _id = 1001"));
        // Only 9040's intake is left: intakes of foods removed by either release are deleted along
        // with the foods.
        assertEquals("9040", rows(db, "SELECT FoodID FROM FoodIntakeTable"));
        assertEquals("12", counts(db, "Foods")); // rebuilt, 05064 back
        db.close();
    }

    @Test
    public void upgradeFrom28AppliesOnlySr28() {
        SQLiteDatabase db = new DatabaseHelper(context).getWritableDatabase();
        // rows that sr27 deletes; a 28 database that holds them keeps them
        exec(db, "INSERT INTO AbbreviatedData (_id, ShortDesc) VALUES (11091, 'BROCCOLI')",
                "INSERT INTO Weights VALUES (9040, 4, 1, 'extra small', 81, 0, 0)");
        // The snapshot is taken after adding 11091 and 9040's fourth weight, both rows sr27
        // deletes, so keeping them proves sr27 is skipped when starting from 28.
        String current = snapshot(db);
        exec(db, BEFORE_SR28);
        db.execSQL(INTAKES);
        db = reopenAt(db, 28);

        assertEquals(30, db.getVersion());
        // sr28's rows deleted, added and changed (52 kcal apple, medium apple 182 g), sr27's not
        assertEquals(current, snapshot(db));
        assertEquals("52.0 182.0", rows(db, "SELECT Calories, GramWeight FROM AbbreviatedData a"
                + " JOIN Weights w ON w._id = a._id AND Sequence = 2 WHERE a._id = 9003"));
        // sr28 drops the intake of 9206, while 11091's intake stays because its food row survives.
        assertEquals("9040|11091", rows(db, "SELECT FoodID FROM FoodIntakeTable ORDER BY FoodID"));
        db.close();
    }

    @Test
    public void upgradeWithoutWeightsAndIntakeTablesCreatesThem() {
        SQLiteDatabase db = new DatabaseHelper(context).getWritableDatabase();
        String current = snapshot(db);
        exec(db, BEFORE_SR28);
        exec(db, "DROP TABLE Weights", "DROP TABLE FoodIntakeTable", "DROP TABLE MealTypeTable",
                "DROP TABLE OIDTable");
        // BEFORE_SR28's Weights changes vanish with the dropped table, so only its AbbreviatedData
        // changes test sr28 here; Weights must be rebuilt whole from the data file to match the
        // snapshot.
        db = reopenAt(db, 27);

        assertEquals(30, db.getVersion());
        // sr28's nutrient deltas applied; Weights loaded whole from WEIGHT.txt (31 rows)
        assertEquals(current, snapshot(db));
        assertEquals("31 0 4", counts(db, "Weights", "FoodIntakeTable", "MealTypeTable"));
        db.close();
    }

    private SQLiteDatabase reopenAt(SQLiteDatabase db, int version) {
        // setVersion stores the lowered version before close. The new helper's SQLiteOpenHelper
        // then compares the stored version with its own and calls onUpgrade from the lowered one.
        db.setVersion(version);
        db.close();
        return new DatabaseHelper(context).getWritableDatabase();
    }

    private static void exec(SQLiteDatabase db, String... statements) {
        // Runs the statements one at a time in the given order; the first one that throws fails
        // the test at that statement.
        for (String sql : statements) {
            db.execSQL(sql);
        }
    }

    /** Every AbbreviatedData and Weights row, in key order. */
    private static String snapshot(SQLiteDatabase db) {
        // SELECT * with key ordering means any added, missing or changed value in either table
        // makes two snapshots differ.
        return rows(db, "SELECT * FROM AbbreviatedData ORDER BY _id") + "\n"
                + rows(db, "SELECT * FROM Weights ORDER BY _id, Sequence");
    }

    /**
     * Table names are put straight into the SQL, and the counts are joined by single spaces, for
     * example "4 12 12".
     */
    private static String counts(SQLiteDatabase db, String... tables) {
        StringBuilder out = new StringBuilder();
        for (String table : tables) {
            out.append(out.length() > 0 ? " " : "").append(rows(db, "SELECT count(*) FROM " + table));
        }
        return out.toString();
    }

    /** Rows joined by "|", the columns of a row by " ", REAL values in full. */
    private static String rows(SQLiteDatabase db, String sql) {
        // REAL columns go through getDouble, so 22.5 and 118 print as "22.5" and "118.0". A NULL
        // column gives a null string, which StringBuilder appends as "null", as the Lycopene check
        // expects.
        StringBuilder out = new StringBuilder();
        Cursor c = db.rawQuery(sql, null);
        while (c.moveToNext()) {
            out.append(c.getPosition() > 0 ? "|" : "");
            for (int i = 0; i < c.getColumnCount(); i++) {
                out.append(i > 0 ? " " : "").append(c.getType(i) == Cursor.FIELD_TYPE_FLOAT
                        ? String.valueOf(c.getDouble(i)) : c.getString(i));
            }
        }
        // Closed before returning so that repeated calls leave no cursors open on the database.
        c.close();
        return out.toString();
    }
}
