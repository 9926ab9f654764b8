/*
 * Callbacks for changes in food queries and for selection of one food description, one food group
 * or a set of groups.
 */
package com.dormelix.usda.nutrientdb.app.fragment;

import com.dormelix.usda.nutrientdb.IFoodDescription;
import com.dormelix.usda.nutrientdb.IFoodGroup;

import java.util.Set;

public interface FoodSpinnerListener {

    void onQueriesChanged(String... messages);

    void onDescriptionSelected(IFoodDescription item);

    void onGroupSelected(IFoodGroup group);

    void onGroupsSelected(Set<IFoodGroup> groups);
}
