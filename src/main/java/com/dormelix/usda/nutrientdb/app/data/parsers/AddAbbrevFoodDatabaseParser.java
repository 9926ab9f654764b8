package com.dormelix.usda.nutrientdb.app.data.parsers;

import android.database.sqlite.SQLiteDatabase;

/**
 * Inserts the AbbreviatedData rows of data/update/&lt;release&gt;/ADD_ABBR.txt, a file in the
 * ABBREV layout, the same way AbbreviatedDatabaseParser imports ABBREV.txt.
 */
public class AddAbbrevFoodDatabaseParser extends AbbreviatedDatabaseParser {

    /**
     * Runs the inserts into the given database, then closes the insert statement.
     *
     * @param database database where the method should write to
     * @param release  folder under data/update, e.g. "sr28"
     */
    public static void parse(SQLiteDatabase database, String release) {
        AddAbbrevFoodDatabaseParser parser = new AddAbbrevFoodDatabaseParser(database, release);
        parser.parse();

        parser.getStatement().close();
    }

    /**
     * Only to be used internally within this class.
     *
     * @param database writable database
     */
    private AddAbbrevFoodDatabaseParser(SQLiteDatabase database, String release) {
        super(database, "data/update/" + release + "/ADD_ABBR.txt");
    }
}
