/*
 * Checks the SR file parsers by running each one and comparing what it prints to System.out with
 * the expected rows, and checks the messages thrown for a missing file and for a row with the
 * wrong field count. Printed output is captured by swapping System.out for an in-memory stream
 * during parse.
 */
package com.dormelix.usda.nutrientdb.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

/** Job 9: the SR file parsers, used on their own. */
public class ParserTest {

    @Test
    public void deltaParsersPrintEveryRowOfTheirRelease() throws Exception {
        // Expected rows end in the platform line separator, so the comparison matches captured
        // output on any system.
        String nl = System.lineSeparator();
        // tildes stripped from the text fields
        assertEquals("DeletedFood [id=9206, description=Orange juice, raw]" + nl,
                printed(new DeleteFoodFileParser("sr28")));
        // WEIGHT layout, 7 fields with the two trailing ones empty (read as 0)
        assertEquals("Weight [databankNumber=11091, sequenceNumber=1, unitModifier=0.5, description=cup,"
                + " chopped, weightInGrams=78.0, numDataPoints=0, stdDeviation=0.0]" + nl
                + "Weight [databankNumber=11091, sequenceNumber=2, unitModifier=1.0, description=cup,"
                + " chopped, weightInGrams=156.0, numDataPoints=0, stdDeviation=0.0]" + nl
                + "Weight [databankNumber=9040, sequenceNumber=4, unitModifier=1.0, description=extra"
                + " small (less than 6\" long), weightInGrams=81.0, numDataPoints=0, stdDeviation=0.0]" + nl,
                printed(new DeleteWeightParser("sr27")));
    }

    @Test
    public void missingFileOrWrongFieldCountThrows() {
        try {
            new DeleteFoodFileParser("sr99").parse();
            fail();
        } catch (IllegalStateException e) {
            assertEquals("SR file not found on the class path: data/update/sr99/DEL_FOOD.txt", e.getMessage());
        }
        // FD_GROUP rows have 2 fields
        GenericParser threeFields = new GenericParser("data/FD_GROUP.txt", 3) {
            protected void parseRow(String[] row) {
            }
        };
        try {
            threeFields.parse();
            fail();
        } catch (IllegalStateException e) {
            assertEquals("data/FD_GROUP.txt line 1: expected 3 fields, found 2", e.getMessage());
        }
    }

    /**
     * Restores the real System.out in finally, so a parser that throws does not leave later tests
     * printing into this buffer.
     */
    private static String printed(GenericParser parser) throws Exception {
        PrintStream out = System.out;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        System.setOut(new PrintStream(bytes, true, "UTF-8"));
        try {
            parser.parse();
        } finally {
            System.setOut(out);
        }
        // Decodes with UTF-8, the same charset the PrintStream wrote with.
        return bytes.toString("UTF-8");
    }
}
