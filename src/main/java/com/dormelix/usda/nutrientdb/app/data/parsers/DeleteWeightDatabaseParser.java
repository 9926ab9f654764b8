package com.dormelix.usda.nutrientdb.app.data.parsers;

import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.dormelix.usda.nutrientdb.DeletedWeight;
import com.dormelix.usda.nutrientdb.parser.DeleteWeightParser;

/**
 * Deletes the Weights rows listed in data/update/&lt;release&gt;/DEL_WGT.txt, keyed by
 * (_id, Sequence).
 */
public class DeleteWeightDatabaseParser extends DeleteWeightParser {

    private final SQLiteStatement statement;

    /**
     * Runs the deletes on the given database, then closes the delete statement.
     *
     * @param database database where the method should write to
     * @param release  folder under data/update, e.g. "sr28"
     */
    public static void parse(SQLiteDatabase database, String release) {
        DeleteWeightDatabaseParser parser = new DeleteWeightDatabaseParser(database, release);
        parser.parse();

        parser.statement.close();
    }

    /**
     * Only to be used internally within this class.
     *
     * @param database writable database
     */
    private DeleteWeightDatabaseParser(SQLiteDatabase database, String release) {
        super(release);
        statement = database.compileStatement(
                "DELETE FROM Weights WHERE _id = ? AND Sequence = ?");
    }

    @Override
    protected void parseRow(String[] row) {
        try {
            DeletedWeight weight = new DeletedWeight(row);

            statement.bindLong(1, weight.getDatabankNumber());
            statement.bindLong(2, weight.getSequenceNumber());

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
