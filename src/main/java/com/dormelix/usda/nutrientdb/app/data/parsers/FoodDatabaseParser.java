package com.dormelix.usda.nutrientdb.app.data.parsers;

import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.dormelix.usda.nutrientdb.FoodDescription;
import com.dormelix.usda.nutrientdb.app.data.DatabaseHelper;
import com.dormelix.usda.nutrientdb.parser.FoodDescriptionFileParser;

/**
 * Imports data/FOOD_DES.txt into the FTS3 table Foods through {@link FoodDescription}, so
 * ShortDesc is the abbreviated long description. Foods keeps each value with the type it was
 * bound with, so the numeric columns are bound as numbers (a query such as FoodGroupID = 1100
 * compares against an integer).
 */
public class FoodDatabaseParser extends FoodDescriptionFileParser {

    private final SQLiteStatement statement;

    /**
     * Runs the import into the given database, then closes the insert statement.
     *
     * @param database database where the method should write to
     */
    public static void parse(SQLiteDatabase database) {
        FoodDatabaseParser parser = new FoodDatabaseParser(database);
        parser.parse();

        parser.statement.close();
    }

    /**
     * Only to be used internally within this class.
     *
     * @param database writable database
     */
    private FoodDatabaseParser(SQLiteDatabase database) {
        super();
        statement = DatabaseHelper.createInsertStatement(
                database,
                "Foods",
                new String[] {
                        "_id",
                        "FoodGroupID",
                        "LongDesc",
                        "ShortDesc",
                        "ComName",
                        "ManufacName",
                        "Survey",
                        "RefDesc",
                        "Refuse",
                        "SciName",
                        "NFactor",
                        "ProFactor",
                        "FatFactor",
                        "CHO_Factor"
                }
        );
    }

    @Override
    protected void parseRow(String[] row) {
        try {
            FoodDescription food = new FoodDescription(row);

            // Bind indexes follow the column order given to createInsertStatement.
            statement.bindLong(1, food.getDatabankNum());
            statement.bindLong(2, food.getFoodGroupCode());
            statement.bindString(3, food.getLongDesc());
            statement.bindString(4, food.getShortDesc());
            statement.bindString(5, food.getCommonName());
            statement.bindString(6, food.getManufacturerName());
            statement.bindString(7, food.getSurvey());
            statement.bindString(8, food.getRefuseDesc());
            statement.bindLong(9, food.getRefuse());
            statement.bindString(10, food.getScientificName());
            statement.bindDouble(11, food.getNitrogenToProteinFac());
            statement.bindDouble(12, food.getCaloriesFromProteinFac());
            statement.bindDouble(13, food.getCaloriesFromFatFac());
            statement.bindDouble(14, food.getCaloriesFromCarbFac());

            statement.execute();
            statement.clearBindings();
        } catch (SQLException e) {
            // The static parse closes the statement only after parsing returns normally, so it
            // is closed here before the exception is rethrown.
            statement.close();
            throw e;
        }
    }
}
