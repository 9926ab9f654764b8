package com.dormelix.usda.nutrientdb.parser;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Short descriptions: AbbreviationHelper.abbreviate. */
public class AbbreviationHelperTest {

    @Test
    public void onlyTextLongerThan60IsAbbreviated() {
        String sixty = "Chicken, broilers or fryers, meat and skin, with giblet, raw";
        assertEquals(60, sixty.length());
        assertEquals(sixty, AbbreviationHelper.abbreviate(sixty));
        assertEquals("CHICK, broilers or fryers, meat & SKN, W/ giblets, raw",
                AbbreviationHelper.abbreviate("Chicken, broilers or fryers, meat and skin, with giblets, raw"));
    }

    @Test
    public void replacesWholeWordsOnly() {
        // FOOD_DES 09003 (76 chars). "apple" is inside "Apples" and is skipped, "apples" matches
        // whatever its case; the first "food" is inside "foods", so the key is skipped altogether
        // and the later whole word "Food" stays.
        assertEquals("APPLS, raw, W/ SKN (INCL foods for USDA's Food Distribution Program)",
                AbbreviationHelper.abbreviate(
                        "Apples, raw, with skin (Includes foods for USDA's Food Distribution Program)"));
    }

    @Test
    public void replacesEveryOccurrenceOfTheMatchedText() {
        // The first match is "Beef"; every "Beef" is replaced, "beef" (other case) and
        // "beefsteak" are kept.
        assertEquals("BF, ground, W/ beef broth, beefsteak style, CKD, BF patties",
                AbbreviationHelper.abbreviate(
                        "Beef, ground, with beef broth, beefsteak style, cooked, Beef patties"));
        // A later word that begins with the matched text keeps its letters
        assertEquals("BF, ground, W/ beef broth, Beefsteak style, CKD, BF patties",
                AbbreviationHelper.abbreviate(
                        "Beef, ground, with beef broth, Beefsteak style, cooked, Beef patties"));
    }
}
