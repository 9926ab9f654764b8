/*
 * Base for fragments that show an expandable list together with a progress bar and a status text,
 * all from the custom_expand_list layout. onViewCreated finds and caches the three views, and
 * subclasses reach them through the protected getters. The getters return null before
 * onViewCreated has run.
 */
package com.dormelix.usda.nutrientdb.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dormelix.support.v4.debug.FragmentDebug;
import com.dormelix.usda.nutrientdb.app.activity.R;

public abstract class ExpandableListFragment extends FragmentDebug {

    private ExpandableListView listView;

    private ProgressBar progressBar;

    private TextView statusText;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.custom_expand_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        listView = (ExpandableListView) view.findViewById(R.id.expandable_list_view);
        progressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
        statusText = (TextView) view.findViewById(R.id.status_text_view);
    }

    protected ExpandableListView getListView() {
        return listView;
    }

    protected ProgressBar getProgressBar() {
        return progressBar;
    }

    protected TextView getStatusText() {
        return statusText;
    }

    // Hides the progress bar and shows the list
    protected void showListView() {
        // GONE rather than INVISIBLE, so the progress bar also stops taking up layout space.
        getProgressBar().setVisibility(View.GONE);
        getListView().setVisibility(View.VISIBLE);
    }
}
