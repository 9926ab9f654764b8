/*
 * Imports weight rows into the "Weights" table. The static parse builds a parser that holds one
 * compiled insert statement, runs the inherited parse (which hands each row to parseRow), and then
 * closes the statement. Each row becomes a Weight, is bound at positions 1 to 7 by bindWeight,
 * executed, and its bindings cleared. The protected file constructor and getStatement let
 * subclasses read a different file while reusing the same statement setup.
 */
package com.dormelix.usda.nutrientdb.app.data.parsers;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import com.dormelix.usda.nutrientdb.Weight;
import com.dormelix.usda.nutrientdb.app.data.DatabaseHelper;
import com.dormelix.usda.nutrientdb.parser.WeightFileParser;

public class WeightDatabaseParser extends WeightFileParser {

    private final SQLiteStatement statement;

    public static void parse(SQLiteDatabase database) {
        WeightDatabaseParser parser = new WeightDatabaseParser(database);
        parser.parse();

        // The statement is closed only after every row has gone in; parseRow closes it itself when
        // an insert fails.
        parser.getStatement().close();
    }

    /**
     * Passes the file name to the superclass parser; the private constructor below uses the
     * superclass's no-argument constructor instead.
     */
    protected WeightDatabaseParser(SQLiteDatabase database, String file) {
        super(file);
        statement = createStatement(database);
    }

    protected SQLiteStatement getStatement() {
        return statement;
    }

    /**
     * Only to be used internally within this class.
     *
     * @param database writable database
     */
    private WeightDatabaseParser(SQLiteDatabase database) {
        super();
        statement = createStatement(database);
    }

    @Override
    protected void parseRow(String[] row) {
        Weight weight = new Weight(row);
        try {
            bindWeight(statement, weight);

            statement.execute();
            // Clearing the bindings resets the reused statement, so no value from one row carries
            // into the next.
            statement.clearBindings();

        } catch (SQLiteException e) {
            // The static parse closes the statement only after a normal return, so it is closed
            // here before the exception is rethrown.
            Log.e(getClass().getSimpleName(), "Closing statement", e);
            statement.close();
            throw e;
        }
    }

    /**
     * Binds a weight at positions 1 to 7, in the column order of createStatement. _id receives
     * the databank number. ChangeWeightDatabaseParser's update sets the columns in the same order.
     */
    static void bindWeight(SQLiteStatement statement, Weight weight) {
        statement.bindLong(1, weight.getDatabankNumber());
        statement.bindLong(2, weight.getSequenceNumber());
        statement.bindDouble(3, weight.getUnitModifier());
        statement.bindString(4, weight.getDescription());
        statement.bindDouble(5, weight.getWeightInGrams());
        statement.bindLong(6, weight.getNumDataPoints());
        statement.bindDouble(7, weight.getStdDeviation());
    }

    /**
     * The order of these columns sets the bind indexes used in bindWeight.
     */
    static final String[] COLUMNS = new String[] {
            "_id",
            "Sequence",
            "Amount",
            "MeasurementDesc",
            "GramWeight",
            "NumberOfDataPoints",
            "StdDevCol"
    };

    /**
     * Both constructors use this, so each insert lists the columns in COLUMNS order, the order
     * that bindWeight's indexes follow.
     */
    private static SQLiteStatement createStatement(SQLiteDatabase database) {
        return DatabaseHelper.createInsertStatement(database, "Weights", COLUMNS);
    }
}
