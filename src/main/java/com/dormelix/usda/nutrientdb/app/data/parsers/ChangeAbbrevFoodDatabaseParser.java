package com.dormelix.usda.nutrientdb.app.data.parsers;

import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.dormelix.usda.nutrientdb.app.data.DatabaseHelper;
import com.dormelix.usda.nutrientdb.parser.ChangeAbbrevFoodParser;

/**
 * Replaces the AbbreviatedData rows listed in data/update/&lt;release&gt;/CHG_ABBR.txt, by _id.
 * The rows have the ABBREV layout; every column of the row is set to the row's field, bound as
 * AbbreviatedDatabaseParser binds it (the ChangeAbbrevFood model maps the fields differently, so
 * the raw fields are bound instead).
 */
public class ChangeAbbrevFoodDatabaseParser extends ChangeAbbrevFoodParser {

    /** Position of the WHERE _id = ? parameter, after the 53 SET parameters. */
    private static final int KEY_POSITION = AbbreviatedDatabaseParser.COLUMNS.length + 1;

    private final SQLiteStatement statement;

    /**
     * Runs the updates on the given database, then closes the update statement.
     *
     * @param database database where the method should write to
     * @param release  folder under data/update, e.g. "sr28"
     */
    public static void parse(SQLiteDatabase database, String release) {
        ChangeAbbrevFoodDatabaseParser parser =
                new ChangeAbbrevFoodDatabaseParser(database, release);
        parser.parse();

        parser.statement.close();
    }

    /**
     * Only to be used internally within this class. The statement sets every column, _id included
     * (to the same value), and takes the key at KEY_POSITION.
     *
     * @param database writable database
     */
    private ChangeAbbrevFoodDatabaseParser(SQLiteDatabase database, String release) {
        super(release);
        statement = DatabaseHelper.createUpdateStatement(database, "AbbreviatedData", "_id",
                AbbreviatedDatabaseParser.COLUMNS);
    }

    @Override
    protected void parseRow(String[] row) {
        try {
            AbbreviatedDatabaseParser.bindRow(statement, row);
            statement.bindLong(KEY_POSITION, Long.parseLong(row[0].trim()));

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
