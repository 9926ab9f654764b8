package com.dormelix.usda.nutrientdb.app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.dormelix.usda.nutrientdb.app.activity.R;
import com.dormelix.usda.nutrientdb.app.data.FoodSearchData;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * A {@link android.widget.ExpandableListAdapter} which holds the list of 
 * search {@link FoodSearchData} grouped by section.
 */
public class SearchFoodExpandableListAdapter extends
        BaseExpandableListAdapter {

    /**
     * Group names are sorted in natural String order, and group positions follow that order.
     */
    private final TreeMap<String, ArrayList<FoodSearchData>> groups =
            new TreeMap<String, ArrayList<FoodSearchData>>();
    private final LayoutInflater inflater;

    /**
     * Creates a new, empty instance.
     * 
     * @param context the associated {@link Context}.
     */
    public SearchFoodExpandableListAdapter(Context context) {
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Populates the child views with the specified data.
     * 
     * @param data
     *            the {@code Map} containing the groups and their
     *            {@code FoodSearchData}.
     */
    public void setData(Map<String, ArrayList<FoodSearchData>> data) {
        this.groups.clear();
        // This replaces the data rather than merging it. The child lists are the caller's own
        // instances.
        this.groups.putAll(data);
        notifyDataSetChanged();
    }

    /**
     * Returns the underlying {@code TreeMap} data.
     * @return the non-null data.
     */
    public TreeMap<String, ArrayList<FoodSearchData>> getData() {
        // Returns the live map. Changes made through it are not followed by notifyDataSetChanged.
        return groups;
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.widget.ExpandableListAdapter#getGroupCount()
     */
    @Override
    public int getGroupCount() {
        return groups.keySet().size();
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.widget.ExpandableListAdapter#getChildrenCount(int)
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        // The position must be below getGroupCount(), otherwise getGroup throws.
        final String groupName = (String) getGroup(groupPosition);
        return groups.get(groupName).size();
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.widget.ExpandableListAdapter#getGroup(int)
     */
    @Override
    public Object getGroup(int position) {
        // Every key is copied on each call, so each lookup costs time proportional to the number
        // of groups.
        return (new ArrayList<String>(groups.keySet())).get(position);
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.widget.ExpandableListAdapter#getChild(int, int)
     */
    @Override
    public Object getChild(int groupPosition, int childPosition) {
        final String category = (String) getGroup(groupPosition);
        final List<FoodSearchData> foods = groups.get(category);
        return foods.get(childPosition);
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.widget.ExpandableListAdapter#getGroupId(int)
     */
    @Override
    public long getGroupId(int groupPosition) {
        // Ids are positions and change whenever the data changes, which is why hasStableIds()
        // returns false.
        return groupPosition;
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.widget.ExpandableListAdapter#getChildId(int, int)
     */
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids repeat across groups.
        return childPosition;
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.widget.ExpandableListAdapter#hasStableIds()
     */
    @Override
    public boolean hasStableIds() {
        return false;
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.widget.ExpandableListAdapter#getGroupView(int, boolean,
     * android.view.View, android.view.ViewGroup)
     */
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
            View convertView, ViewGroup parent) {
        View result = convertView;
        if (result == null) {
            // The group layout root must be a TextView, since it is cast and used as the whole
            // view.
            result = inflater
                    .inflate(R.layout.group_text_view, parent, false);
        }
        final String section = (String) getGroup(groupPosition);
        final TextView sectionName = (TextView) result;
        sectionName.setText(section);
        // Expanded groups show the collapse icon and collapsed groups show the expand icon.
        sectionName
                .setCompoundDrawablesWithIntrinsicBounds(isExpanded ? R.drawable.ic_action_collapse
                        : R.drawable.ic_action_expand, 0, 0, 0);
        return result;
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.widget.ExpandableListAdapter#getChildView(int, int, boolean,
     * android.view.View, android.view.ViewGroup)
     */
    @Override
    public View getChildView(int groupPosition, int childPosition,
            boolean isLastChild, View convertView, ViewGroup parent) {
        View result = convertView;
        if (result == null) {
            // The child layout root must also be a TextView.
            result = inflater.inflate(R.layout.touchable_text_view,
                    parent, false);
        }
        final FoodSearchData food = (FoodSearchData) getChild(
                groupPosition, childPosition);
        final TextView foodText = (TextView) result;
        foodText.setText(food.getDescription());
        // The tag carries the FoodSearchData for whoever handles the child click.
        result.setTag(food);
        return result;
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.widget.ExpandableListAdapter#isChildSelectable(int, int)
     */
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Clears the internal {@code groups} map and refreshes the UI.
     */
    public void clearData() {
        // Empties every group and redraws the list.
        this.groups.clear();
        notifyDataSetChanged();
    }

}
