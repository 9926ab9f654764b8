package com.dormelix.usda.nutrientdb.app.data.parsers;

import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.dormelix.usda.nutrientdb.app.data.DatabaseHelper;
import com.dormelix.usda.nutrientdb.parser.AbbrFileParser;

/**
 * Imports data/ABBREV.txt into the AbbreviatedData table. The 53 fields of an ABBREV row are in
 * the table's column order, so they are bound as they come: _id as a number, the three text
 * columns as strings, every other column as a double, or NULL when the field is empty.
 */
public class AbbreviatedDatabaseParser extends AbbrFileParser {

    /**
     * The AbbreviatedData columns in table order, which is also the field order of an ABBREV row.
     */
    static final String[] COLUMNS = new String[] {
            "_id", "ShortDesc", "Water", "Calories", "Protein", "TotalFat", "Ash", "Carbohydrate",
            "TotalFiber", "TotalSugar", "Calcium", "Iron", "Magnesium", "Phosphorus", "Potassium",
            "Sodium", "Zinc", "Copper", "Manganese", "Selenium", "VitaminC", "Thiamin",
            "Riboflavin", "Niacin", "PantoAcid", "VitaminB6", "TotatFolate", "FolicAcid",
            "FoodFolate", "DietaryFolateEquivalent", "TotatlCholine", "VitaminB12", "VitaminA_IU",
            "VitaminA_RAE", "Retinol", "Alpha_carotene", "Beta_carotene", "Beta_cryptoxanthin",
            "Lycopene", "Lutein_Zeazanthin", "VitaminE", "VitaminD_mcg", "VitaminD_IU",
            "VitaminK", "SaturatedFat", "MonounsaturatedFat", "PolyunsaturatedFat", "Cholesterol",
            "GramWeight1", "GramWeight1Descrip", "GramWeight2", "GramWeight2Descrip", "Refuse"
    };

    /** Field positions of the text columns ShortDesc, GramWeight1Descrip and GramWeight2Descrip. */
    private static final int SHORT_DESC = 1;
    private static final int GRAM_WEIGHT1_DESC = 49;
    private static final int GRAM_WEIGHT2_DESC = 51;

    private final SQLiteStatement statement;

    /**
     * Runs the import into the given database, then closes the insert statement.
     *
     * @param database database where the method should write to
     */
    public static void parse(SQLiteDatabase database) {
        AbbreviatedDatabaseParser parser = new AbbreviatedDatabaseParser(database);
        parser.parse();

        parser.getStatement().close();
    }

    /**
     * Reads the given file, in the ABBREV layout, instead of data/ABBREV.txt. Subclasses reach
     * the shared insert statement through getStatement.
     */
    protected AbbreviatedDatabaseParser(SQLiteDatabase database, String file) {
        super(file);
        statement = DatabaseHelper.createInsertStatement(database, "AbbreviatedData", COLUMNS);
    }

    /**
     * Only to be used internally within this class.
     *
     * @param database writable database
     */
    private AbbreviatedDatabaseParser(SQLiteDatabase database) {
        super();
        statement = DatabaseHelper.createInsertStatement(database, "AbbreviatedData", COLUMNS);
    }

    protected SQLiteStatement getStatement() {
        return statement;
    }

    @Override
    protected void parseRow(String[] row) {
        try {
            bindRow(statement, row);

            statement.execute();
            statement.clearBindings();
        } catch (SQLException e) {
            // The static parse closes the statement only after parsing returns normally, so it
            // is closed here before the exception is rethrown.
            statement.close();
            throw e;
        }
    }

    /**
     * Binds the 53 fields of an ABBREV row at positions 1 to 53, in the order of COLUMNS.
     * An empty number binds NULL; text is bound as it is, an empty text as an empty string.
     * Shared with ChangeAbbrevFoodDatabaseParser, whose update sets the columns in the same order.
     */
    static void bindRow(SQLiteStatement statement, String[] row) {
        statement.bindLong(1, Long.parseLong(row[0].trim()));

        for (int i = 1; i < COLUMNS.length; i++) {
            String field = row[i].trim();

            if (i == SHORT_DESC || i == GRAM_WEIGHT1_DESC || i == GRAM_WEIGHT2_DESC) {
                statement.bindString(i + 1, field);
            } else if (field.isEmpty()) {
                statement.bindNull(i + 1);
            } else {
                statement.bindDouble(i + 1, Double.parseDouble(field));
            }
        }
    }
}
