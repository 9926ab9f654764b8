package com.dormelix.usda.nutrientdb.app.data.parsers;

import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.dormelix.usda.nutrientdb.ChangeWeight;
import com.dormelix.usda.nutrientdb.parser.ChangeWeightFileParser;

/**
 * Replaces the Weights rows listed in data/update/&lt;release&gt;/CHG_WGT.txt, keyed by
 * (_id, Sequence). Every column of the row is set, bound as WeightDatabaseParser binds it.
 */
public class ChangeWeightDatabaseParser extends ChangeWeightFileParser {

    private final SQLiteStatement statement;

    /**
     * Runs the updates on the given database, then closes the update statement.
     *
     * @param database database where the method should write to
     * @param release  folder under data/update, e.g. "sr28"
     */
    public static void parse(SQLiteDatabase database, String release) {
        ChangeWeightDatabaseParser parser = new ChangeWeightDatabaseParser(database, release);
        parser.parse();

        parser.statement.close();
    }

    /**
     * Only to be used internally within this class. The statement sets the columns of
     * WeightDatabaseParser.COLUMNS at positions 1 to 7 (the key columns to their own values)
     * and takes the key at positions 8 and 9.
     *
     * @param database writable database
     */
    private ChangeWeightDatabaseParser(SQLiteDatabase database, String release) {
        super(release);

        StringBuilder sql = new StringBuilder("UPDATE Weights SET ");
        for (int i = 0; i < WeightDatabaseParser.COLUMNS.length; i++) {
            if (i != 0) {
                sql.append(", ");
            }
            sql.append(WeightDatabaseParser.COLUMNS[i]).append(" = ?");
        }
        sql.append(" WHERE _id = ? AND Sequence = ?");

        statement = database.compileStatement(sql.toString());
    }

    @Override
    protected void parseRow(String[] row) {
        try {
            ChangeWeight weight = new ChangeWeight(row);

            WeightDatabaseParser.bindWeight(statement, weight);
            statement.bindLong(8, weight.getDatabankNumber());
            statement.bindLong(9, weight.getSequenceNumber());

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
