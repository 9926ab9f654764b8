package com.dormelix.usda.nutrientdb.app.data.parsers;

import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.dormelix.usda.nutrientdb.DeletedAbbrFood;
import com.dormelix.usda.nutrientdb.parser.DeleteAbbrevFoodParser;

/**
 * Deletes the AbbreviatedData rows listed in data/update/&lt;release&gt;/DEL_ABBR.txt, by _id.
 */
public class DeleteAbbrevDatabaseParser extends DeleteAbbrevFoodParser {

    private final SQLiteStatement statement;

    /**
     * Runs the deletes on the given database, then closes the delete statement.
     *
     * @param database database where the method should write to
     * @param release  folder under data/update, e.g. "sr28"
     */
    public static void parse(SQLiteDatabase database, String release) {
        DeleteAbbrevDatabaseParser parser = new DeleteAbbrevDatabaseParser(database, release);
        parser.parse();

        parser.statement.close();
    }

    /**
     * Only to be used internally within this class.
     *
     * @param database writable database
     */
    private DeleteAbbrevDatabaseParser(SQLiteDatabase database, String release) {
        super(release);
        statement = database.compileStatement("DELETE FROM AbbreviatedData WHERE _id = ?");
    }

    @Override
    protected void parseRow(String[] row) {
        try {
            DeletedAbbrFood food = new DeletedAbbrFood(row);

            statement.bindLong(1, food.getDatabankNumber());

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
