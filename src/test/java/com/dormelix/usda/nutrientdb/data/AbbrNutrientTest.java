package com.dormelix.usda.nutrientdb.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

/** Nutrient values are stored per 100 g and scaled to a serving. */
public class AbbrNutrientTest {

    @Test
    public void scalesPer100GramsAndFormatsRounded() {
        AbbrNutrient sodium = new AbbrNutrient("Sodium", 45f, "mg");
        // 45 mg/100 g at 236 g: 45 * 236 / 100 = 106.2 -> "106mg"; at 100 g unchanged.
        assertEquals(106.2f, sodium.getScaledValue(236f), 1e-4f);
        assertEquals("106mg", sodium.formatValue(236f));
        assertEquals("45mg", sodium.getFormattedValue());
        // 89 kcal at 150 g: 133.5, rounded half up -> "134".
        assertEquals("134", new AbbrNutrient("Calories", 89f, "").formatValue(150f));
    }

    @Test
    public void missingValueStaysMissingAtAnyWeight() {
        AbbrNutrient none = new AbbrNutrient("Sugars", null, "g");
        assertNull(none.getScaledValue(150f));
        assertNull(none.getValue());
    }
}
