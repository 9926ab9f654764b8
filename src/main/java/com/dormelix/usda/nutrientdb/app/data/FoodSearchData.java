package com.dormelix.usda.nutrientdb.app.data;

import java.io.Serializable;

/**
 * A food found by a search: its food group name, its description and its AbbreviatedData row.
 */
public class FoodSearchData implements Serializable {

    private final String groupName;

    private final String description;

    private final AbbrDataAdapter abbrData;

    public FoodSearchData(String groupName, String description, AbbrDataAdapter abbrData) {
        this.groupName = groupName;
        this.description = description;
        this.abbrData = abbrData;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getDescription() {
        return description;
    }

    public AbbrDataAdapter getAbbrData() {
        return abbrData;
    }
}
