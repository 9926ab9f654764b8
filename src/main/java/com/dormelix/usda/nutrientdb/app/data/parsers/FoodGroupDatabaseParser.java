package com.dormelix.usda.nutrientdb.app.data.parsers;

import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.dormelix.usda.nutrientdb.FoodGroupDescription;
import com.dormelix.usda.nutrientdb.app.data.DatabaseHelper;
import com.dormelix.usda.nutrientdb.parser.FoodGroupDescriptionFileParser;

/**
 * Utility class for importing the FoodGroup table;
 * essentially an implementation of {@link FoodGroupDescriptionFileParser} that instantiates
 * {@link FoodGroupDescription} values and inserts them into a database table.
 */
public class FoodGroupDatabaseParser extends FoodGroupDescriptionFileParser {

    private final SQLiteStatement statement;

    /**
     * Runs the import into the given database, then closes the insert statement.
     *
     * @param database database where the method should write to
     */
    public static void parse(SQLiteDatabase database) {
        FoodGroupDatabaseParser parser = new FoodGroupDatabaseParser(database);
        parser.parse();

        parser.statement.close();
    }

    /**
     * Only to be used internally within this class.
     *
     * @param database writable database
     */
    private FoodGroupDatabaseParser(SQLiteDatabase database) {
        super();
        statement = DatabaseHelper.createInsertStatement(
                database,
                "FoodGroup",
                new String[] {
                        "_id",
                        "Description"
                }
        );
    }

    @Override
    protected void parseRow(String[] row) {
        try {
            FoodGroupDescription group = new FoodGroupDescription(row);

            // Bind indexes are 1-based and follow the column order given to createInsertStatement,
            // so 1 is _id and 2 is Description.
            statement.bindLong(1, group.getCode());
            statement.bindString(2, group.getName());

            statement.execute();
            // The one statement is reused for every row, so bindings are cleared to keep values
            // from carrying over to the next row.
            statement.clearBindings();
        } catch (SQLException e) {
            // The static parse closes the statement only after parsing returns normally, so it is
            // closed here before the exception is rethrown.
            statement.close();
            throw e;
        }
    }
}
