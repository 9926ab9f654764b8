package com.dormelix.usda.nutrientdb.app.data.parsers;

import android.database.sqlite.SQLiteDatabase;

/**
 * Inserts the Weights rows of data/update/&lt;release&gt;/ADD_WGT.txt, a file in the WEIGHT
 * layout, the same way WeightDatabaseParser imports WEIGHT.txt.
 */
public class AddWeightDatabaseParser extends WeightDatabaseParser {

    /**
     * Runs the inserts into the given database, then closes the insert statement.
     *
     * @param database database where the method should write to
     * @param release  folder under data/update, e.g. "sr28"
     */
    public static void parse(SQLiteDatabase database, String release) {
        AddWeightDatabaseParser parser = new AddWeightDatabaseParser(database, release);
        parser.parse();

        parser.getStatement().close();
    }

    /**
     * Only to be used internally within this class.
     *
     * @param database writable database
     */
    private AddWeightDatabaseParser(SQLiteDatabase database, String release) {
        super(database, "data/update/" + release + "/ADD_WGT.txt");
    }
}
