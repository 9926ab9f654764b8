/*
 * Drives the main screen: a child SpinnerFragment reports food group and food choices, a
 * GetAbbrNutrientTask loads the chosen food's nutrients, and the result is fed into the
 * ViewPager's NutrientPagerAdapter. While the spinner reports database queries, a non-cancelable
 * progress dialog shows their messages until groups are selected. The instance is retained, so the
 * adapter, description and pending dialog text survive activity recreation. onPause cancels the
 * load and closes the dialog, and onResume shows it or loads again where needed. The child
 * fragment manager is saved at pause and written back through reflection in onAttach.
 */
package com.dormelix.usda.nutrientdb.app.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dormelix.NonCancelableDialog;
import com.dormelix.support.v4.debug.FragmentDebug;
import com.dormelix.usda.nutrientdb.IFoodDescription;
import com.dormelix.usda.nutrientdb.IFoodGroup;
import com.dormelix.usda.nutrientdb.app.activity.R;
import com.dormelix.usda.nutrientdb.app.adapters.NutrientPagerAdapter;
import com.dormelix.usda.nutrientdb.app.data.AbbrDataAdapter;
import com.dormelix.usda.nutrientdb.app.task.GetAbbrNutrientTask;
import com.dormelix.usda.nutrientdb.app.task.GetAbbrNutrientTask.OnPostExecuteListener;

import java.lang.reflect.Field;
import java.util.Locale;
import java.util.Set;

public class MainFragment
        extends FragmentDebug
        implements FoodSpinnerListener, OnPostExecuteListener
{

    private final static String logTag = MainFragment.class.getSimpleName();

    /**
     * Nutrients of the most recently loaded food; onResume compares its id with the chosen
     * description to decide whether to load again.
     */
    private AbbrDataAdapter adapter;

    private ViewPager pager;
    private NutrientPagerAdapter pagerAdapter;

    private IFoodDescription foodDescription;

    private SpinnerFragment spinnerFragment;

    /**
     * Pending dialog title and message, kept so onResume can reopen the dialog after onPause
     * closed it; null means nothing is pending.
     */
    private String title;
    private String message;

    private ProgressDialog progressDialog;

    private GetAbbrNutrientTask nutrientTask;

    private FragmentManager childFragmentManager;

    public MainFragment() {
        title = null;
        message = null;

        pager = null;
        pagerAdapter = null;

        foodDescription = null;

        // With a retained instance these fields persist across configuration changes, while
        // onCreateView and onViewCreated still run again for each new view.
        setHasOptionsMenu(true);
        setRetainInstance(true);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Null until the first onPause, so the first attach leaves the framework's own manager in
        // place; a failed reflective write is only printed.
        if (childFragmentManager != null) {
            // Put the fragment manager saved when pausing back into Fragment's field "E"
            try {
                final Field f = Fragment.class.getDeclaredField("E");
                f.setAccessible(true);
                f.set(this, childFragmentManager);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.main_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        final String spinnerFragmentTag = getString(R.string.spinner_tag);
        // A child fragment restored under the same tag is reused, which keeps a second spinner
        // from being added after recreation.
        spinnerFragment = (SpinnerFragment) getChildFragmentManager().findFragmentByTag(spinnerFragmentTag);
        if (spinnerFragment == null) {
            spinnerFragment = new SpinnerFragment();
            getChildFragmentManager().beginTransaction().add(R.id.spinner_fragment, spinnerFragment, spinnerFragmentTag).commit();
            Log.i(logTag, "Commited fragment: " + spinnerFragmentTag);
        }

        pager = (ViewPager) view.findViewById(R.id.pager);
        pagerAdapter = new NutrientPagerAdapter(getFragmentManager());
        // After recreation a food already loaded is pushed into the new adapter, so the pages do
        // not come up empty.
        if (adapter != null && foodDescription != null) {
            pagerAdapter.setSource(adapter, foodDescription.getCaloriesFromFatFac());
        }
        pager.setAdapter(pagerAdapter);
    }

    @Override
    public void onPause() {
        // Captured before super.onPause() so onAttach can restore it later.
        childFragmentManager = getChildFragmentManager();
        super.onPause();
        // Cancels a pending load and closes the dialog so neither outlives this call. onResume
        // starts the load again.
        if (nutrientTask != null) {
            nutrientTask.cancel(true);
            nutrientTask = null;
        }
        dismissProgress();
    }

    @Override
    public void onResume() {
        super.onResume();
        // spinnerFragment is assigned in onViewCreated, which runs before resume, so it is
        // non-null here.
        spinnerFragment.setListener(this);
        // The dialog is reopened only while no food group is loaded and text is pending; otherwise
        // the stale text is dropped.
        if (spinnerFragment.isFoodGroupEmpty()) {
            if (title != null && message != null) {
                showProgress();
            }
        } else {
            message = null;
            title = null;
        }
        // A chosen food whose nutrients are not loaded yet is loaded again.
        if (foodDescription != null
                && (adapter == null || adapter.getId() != foodDescription.getDatabankNum())) {
            onDescriptionSelected(foodDescription);
        }
    }

    @Override
    public void onAbbrLoaded(AbbrDataAdapter abbrDataAdapter) {
        // When isDetached() returns true the pager is not touched, but the adapter is still recorded below.
        if (!isDetached()) {
            // foodDescription is always set before a task starts in onDescriptionSelected, so it
            // is non-null when this callback runs.
            pagerAdapter.setSource(abbrDataAdapter, foodDescription.getCaloriesFromFatFac());
            pagerAdapter.notifyDataSetChanged();
            boolean selectFirst = false;
            if (adapter == null) {
                selectFirst = true;
            } else if (!adapter.equals(abbrDataAdapter)) {
                selectFirst = true;
            }

            // Returns to the first page only when the food changed; reloading an equal adapter
            // keeps the page the user was on.
            if (selectFirst) {
                pager.setCurrentItem(0);
            }
        }
        this.adapter = abbrDataAdapter;
        // Clearing the task means a later onPause has nothing to cancel.
        nutrientTask = null;
    }
    
    @Override
    public void onGroupsSelected(Set<IFoodGroup> groups) {
        // Clearing the text as well stops onResume from reopening the dialog.
        dismissProgress();
        title = null;
        message = null;
    }

    @Override
    public void onQueriesChanged(String ... messages) {
        // The default title applies until a message mentions both "updat" and "database"
        // (case-insensitive); e.g. "Updating database" becomes both the title and the message.
        if (title == null) {
            title = getActivity().getString(R.string.initializing_nutrient_database_);
        }
        for (String msg : messages) {
            String lower = msg.toLowerCase(Locale.US);
            if (lower.contains("updat") && lower.contains("database")) {
                title = msg;
            }
            message = msg;
            // Called for each message, so the dialog ends up showing the last one.
            showProgress();
        }
    }

    private void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        // Nulling the field makes the next showProgress build a fresh dialog.
        progressDialog = null;
    }

    private void showProgress() {
        // An open dialog is reused and only its text is updated.
        if (progressDialog == null) {
            progressDialog = new NonCancelableDialog(getActivity());
            progressDialog.setIndeterminate(true);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        }
        progressDialog.setTitle(title);
        progressDialog.setMessage(message);
        progressDialog.show();
    }

    @Override
    protected String getLogTag() {
        return logTag;
    }

    @Override
    public void onDescriptionSelected(IFoodDescription foodDescription) {
        this.foodDescription = foodDescription;
        // Any task still running is cancelled before the new one starts, and nutrientTask then
        // tracks only the newest load.
        if (nutrientTask != null) {
            nutrientTask.cancel(true);
        }
        nutrientTask = new GetAbbrNutrientTask(getActivity(), this);
        nutrientTask.execute(this.foodDescription.getDatabankNum());
    }

    @Override
    public void onGroupSelected(IFoodGroup group) {
        Log.i(logTag, "Selected group: " + group);
    }
}
