/*
 * Parses one split row of at least 53 string fields into a food record and formats its energy
 * value for a given weight. The constructor reads each field by its fixed position. Numeric fields
 * go through Utils.parseFloatOrNull, so a blank or non-numeric entry becomes null instead of
 * failing; the rest are kept as trimmed text. formatCalories and getCaloriesText scale the
 * per-100-gram energy through the private formatNutrient, and toString joins the description with
 * that text.
 */
package com.dormelix.usda.nutrientdb;

/**
 * A row of the abbreviated food table, built from its string fields.
 * 
 */
public class AbbrevFood implements IAbbrevFood {
    private final int ndbNumber;
    private final String description;
    /**
     * Each Float field is null when its source field was empty or not a number, so callers must
     * check it before unboxing or doing arithmetic.
     */
    private final Float water;
    private final Float energyKcal;
    private final Float protein;
    private final Float fat;
    private final Float ash;
    private final Float carbohydrate;
    private final Float fiber;
    private final Float sugar;
    private final Float calcium;
    /**
     * String fields like this hold the trimmed text exactly as read, with no numeric parsing; an
     * empty source field stays an empty string.
     */
    private String manufacturer;
    private String survey;
    private final Float iron;
    private final Float magnesium;
    private String refuseDescription;
    private String refuseNote;
    private String scientificName;
    private String nitrogenFactor;
    private final Float phosphorus;
    private String commonName;
    private String proteinFactor;
    private String fatFactor;
    private String carbFactor;
    private String thiamin;
    private String riboflavin;
    private String niacin;
    private String folate;
    private String vitaminA;
    private String vitaminB12;
    private String vitaminE;
    private final Float potassium;
    private final Float sodium;
    private String zinc;
    private String copper;
    private String selenium;
    private String vitaminC;
    private String vitaminD;
    private String manganese;
    private String vitaminB6;
    private String pantothenate;
    private String folateTotal;
    private String choline;
    private final Float vitaminK;
    private final Float saturatedFat;
    private final Float monounsaturatedFat;
    private final Float polyunsaturatedFat;
    private final Float cholesterol;
    private final String weightDescription;
    private final Float gramWeight;
    private final String weightDescription2;
    private String refusePercent;

    /**
     * Needs at least 53 entries, indexed 0 to 52. A shorter array throws
     * ArrayIndexOutOfBoundsException, a null entry throws NullPointerException at trim, and extra
     * entries are ignored.
     */
    public AbbrevFood(String[] fields) {
        // This is the only field not trimmed before parsing: " 123" or any non-integer text throws
        // NumberFormatException, and the whole row fails.
        ndbNumber = Integer.valueOf(fields[0]);
        description = fields[1].trim();
        // An unparseable value such as "" leaves water null, but the row is still built; the same
        // holds for every parseFloatOrNull field below.
        water = Utils.parseFloatOrNull(fields[2].trim());
        energyKcal = Utils.parseFloatOrNull(fields[3].trim());
        protein = Utils.parseFloatOrNull(fields[4].trim());
        fat = Utils.parseFloatOrNull(fields[5].trim());
        // Field 6 goes into category, which is declared further down beside getCategory. It is the
        // one text field between the Float fields for fat and ash.
        category = fields[6].trim();
        ash = Utils.parseFloatOrNull(fields[7].trim());
        carbohydrate = Utils.parseFloatOrNull(fields[8].trim());
        fiber = Utils.parseFloatOrNull(fields[9].trim());
        sugar = Utils.parseFloatOrNull(fields[10].trim());
        calcium = Utils.parseFloatOrNull(fields[11].trim());
        manufacturer = fields[12].trim();
        survey = fields[13].trim();
        iron = Utils.parseFloatOrNull(fields[14].trim());
        magnesium = Utils.parseFloatOrNull(fields[15].trim());
        refuseDescription = fields[16].trim();
        refuseNote = fields[17].trim();
        scientificName = fields[18].trim();
        nitrogenFactor = fields[19].trim();
        phosphorus = Utils.parseFloatOrNull(fields[20].trim());
        commonName = fields[21].trim();
        proteinFactor = fields[22].trim();
        fatFactor = fields[23].trim();
        carbFactor = fields[24].trim();
        thiamin = fields[25].trim();
        riboflavin = fields[26].trim();
        niacin = fields[27].trim();
        folate = fields[28].trim();
        vitaminA = fields[29].trim();
        vitaminB12 = fields[30].trim();
        vitaminE = fields[31].trim();
        potassium = Utils.parseFloatOrNull(fields[32].trim());
        sodium = Utils.parseFloatOrNull(fields[33].trim());
        zinc = fields[34].trim();
        copper = fields[35].trim();
        selenium = fields[36].trim();
        vitaminC = fields[37].trim();
        vitaminD = fields[38].trim();
        manganese = fields[39].trim();
        vitaminB6 = fields[40].trim();
        pantothenate = fields[41].trim();
        folateTotal = fields[42].trim();
        choline = fields[43].trim();
        vitaminK = Utils.parseFloatOrNull(fields[44].trim());
        saturatedFat = Utils.parseFloatOrNull(fields[45].trim());
        monounsaturatedFat = Utils.parseFloatOrNull(fields[46].trim());
        polyunsaturatedFat = Utils.parseFloatOrNull(fields[47].trim());
        cholesterol = Utils.parseFloatOrNull(fields[48].trim());
        weightDescription = fields[49].trim();
        gramWeight = Utils.parseFloatOrNull(fields[50].trim());
        weightDescription2 = fields[51].trim();
        refusePercent = fields[52].trim();
    }

    @Override
    public int getNdbNumber() {
        return ndbNumber;
    }

    @Override
    public String getDescription() {
        return description;
    }

    @Override
    public Float getWater() {
        return water;
    }

    @Override
    public Float getEnergyKcal() {
        return energyKcal;
    }

    @Override
    public Float getProtein() {
        return protein;
    }

    @Override
    public Float getFat() {
        return fat;
    }

    /**
     * Field 3
     * 
     * @return The calories as a string for 100 grams
     */
    public String getCaloriesText() {
        // Passing 100 leaves the per-100-gram value unscaled. For 250 kcal the result is seven
        // spaces, "250", then "kcal".
        return formatCalories(100);
    }

    /**
     * Get the calories for this quantity converted to a formatted string we use formatNutrient to do this
     * 
     * @param grams
     *            The quantity of the food in grams
     * @return The calories as a string. Formatted to be at least 10 characters wide with no decimal places and
     *         directly followed by the word kcal
     */
    public String formatCalories(float grams) {
        // Width 10 and zero decimals give the format "%10.0f". For 250 kcal per 100 g at grams
        // 150, 250*150/100 = 375, which prints as seven spaces, "375", then "kcal". Returns an
        // empty string when energyKcal is null.
        return formatNutrient(energyKcal, grams, 10, 0, "kcal");
    }

    /**
     * Not final, unlike most of its neighbours, but in this class it is assigned only in the
     * constructor.
     */
    private String category;

    /**
     * Get the category the food is in
     * 
     * @return The category of the food
     */
    @Override
    public String getCategory() {
        return category;
    }

    @Override
    public String getManufacturer() {
        return manufacturer;
    }

    @Override
    public String getSurvey() {
        return survey;
    }

    @Override
    public String getRefuseDescription() {
        return refuseDescription;
    }

    @Override
    public String getRefuseNote() {
        return refuseNote;
    }

    @Override
    public String getScientificName() {
        return scientificName;
    }

    @Override
    public String getNitrogenFactor() {
        return nitrogenFactor;
    }

    @Override
    public String getCommonName() {
        return commonName;
    }

    @Override
    public String getProteinFactor() {
        return proteinFactor;
    }

    @Override
    public String getFatFactor() {
        return fatFactor;
    }

    @Override
    public String getCarbFactor() {
        return carbFactor;
    }

    @Override
    public String getThiamin() {
        return thiamin;
    }

    @Override
    public String getRiboflavin() {
        return riboflavin;
    }

    @Override
    public String getNiacin() {
        return niacin;
    }

    @Override
    public String getFolate() {
        return folate;
    }

    @Override
    public String getVitaminA() {
        return vitaminA;
    }

    @Override
    public String getVitaminB12() {
        return vitaminB12;
    }

    @Override
    public String getVitaminE() {
        return vitaminE;
    }

    @Override
    public String getZinc() {
        return zinc;
    }

    @Override
    public String getCopper() {
        return copper;
    }

    @Override
    public String getSelenium() {
        return selenium;
    }

    @Override
    public String getVitaminC() {
        return vitaminC;
    }

    @Override
    public String getVitaminD() {
        return vitaminD;
    }

    @Override
    public String getManganese() {
        return manganese;
    }

    @Override
    public String getVitaminB6() {
        return vitaminB6;
    }

    @Override
    public String getPantothenate() {
        return pantothenate;
    }

    @Override
    public String getFolateTotal() {
        return folateTotal;
    }

    @Override
    public String getCholine() {
        return choline;
    }

    @Override
    public Float getCholesterol() {
        return cholesterol;
    }

    @Override
    public String getWeightDescription() {
        return weightDescription;
    }

    @Override
    public Float getGramWeight() {
        return gramWeight;
    }

    @Override
    public String getWeightDescription2() {
        return weightDescription2;
    }

    @Override
    public String getRefusePercent() {
        return refusePercent;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(getDescription()).append("\n");
        // No separator follows "Calories"; the gap comes from the ten-character padding. When
        // energyKcal is null, this line reads just "Calories".
        sb.append("Calories").append(getCaloriesText()).append("\n");

        return sb.toString();
    }

    /**
     * Formats the nutrient based on the supplied values, scaled from 100 grams to the given quantity and directly
     * followed by the unit.
     * 
     * @param unformatted
     *            The unformatted Float, per 100 grams. If null an empty string is returned
     * @param g
     *            How many grams to extract. This is the quantity
     * @param w
     *            The minimum width of the number. Specified in format specifier
     * @param p
     *            The number of decimal places to use. Specified in format specifier
     * @param post
     *            The Unit to post fix
     * @return The nutrient in the specified quantity
     */
    private static String formatNutrient(Float unformatted, float g, int w, int p,
            String post) {
        // Starts empty, so a null nutrient yields "" rather than "null" or an exception.
        String s = "";
        if (unformatted != null) {
            StringBuilder fb = new StringBuilder();
            // Builds the format string from width and precision: w=10, p=0 gives "%10.0f", and
            // w=6, p=2 gives "%6.2f".
            fb.append("%").append(w).append(".").append(p).append("f");
            // Scales the per-100-gram value to g grams: 12.5 per 100 g at g=40 gives 5.0.
            // String.format uses the default locale, so the decimal separator can vary when p is
            // greater than 0.
            s = String.format(fb.toString(), unformatted * g / 100f);
            // The unit is appended with no space, giving for example "375kcal" after the padding.
            s += post;
        }
        return s;
    }

    @Override
    public Float getAsh() {
        return ash;
    }

    @Override
    public Float getCarbohydrate() {
        return carbohydrate;
    }

    @Override
    public Float getFiber() {
        return fiber;
    }

    @Override
    public Float getSugar() {
        return sugar;
    }

    @Override
    public Float getCalcium() {
        return calcium;
    }

    @Override
    public Float getIron() {
        return iron;
    }

    @Override
    public Float getMagnesium() {
        return magnesium;
    }

    @Override
    public Float getPhosphorus() {
        return phosphorus;
    }

    @Override
    public Float getPotassium() {
        return potassium;
    }

    @Override
    public Float getSodium() {
        return sodium;
    }

    @Override
    public Float getVitaminK() {
        return vitaminK;
    }

    @Override
    public Float getSaturatedFat() {
        return saturatedFat;
    }

    @Override
    public Float getMonounsaturatedFat() {
        return monounsaturatedFat;
    }

    @Override
    public Float getPolyunsaturatedFat() {
        return polyunsaturatedFat;
    }
}
