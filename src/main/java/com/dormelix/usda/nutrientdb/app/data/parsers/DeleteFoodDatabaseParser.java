package com.dormelix.usda.nutrientdb.app.data.parsers;

import android.database.sqlite.SQLiteDatabase;

import com.dormelix.usda.nutrientdb.DeletedFood;
import com.dormelix.usda.nutrientdb.parser.DeleteFoodFileParser;

import java.util.Set;
import java.util.TreeSet;

/**
 * Reads data/update/&lt;release&gt;/DEL_FOOD.txt and collects the databank numbers of the foods
 * that the release deletes. It writes nothing: the caller removes what refers to them.
 */
public class DeleteFoodDatabaseParser extends DeleteFoodFileParser {

    private final Set<Integer> deletedFoods = new TreeSet<Integer>();

    /**
     * @param database not used (DatabaseHelper passes null); kept so that every delta parser is
     *                 called the same way
     * @param release  folder under data/update, e.g. "sr28"
     * @return the databank numbers of the deleted foods, empty when the file has no rows
     */
    public static Set<Integer> parse(SQLiteDatabase database, String release) {
        DeleteFoodDatabaseParser parser = new DeleteFoodDatabaseParser(release);
        parser.parse();

        return parser.deletedFoods;
    }

    /**
     * Only to be used internally within this class.
     */
    private DeleteFoodDatabaseParser(String release) {
        super(release);
    }

    @Override
    protected void parseRow(String[] row) {
        deletedFoods.add(new DeletedFood(row).getDatabankNumber());
    }
}
