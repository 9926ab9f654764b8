/*
 * Shows food search results. For each ACTION_SEARCH intent it puts a SearchFoodFragment under a
 * fixed tag, with the drawer locked closed and its indicator hidden. A search runs from onStart
 * only while content_frame is empty. It also runs from onNewIntent when a new query reaches the
 * running activity. Each query first pops the back stack through ITEM_DISPLAYED_TAG, then replaces
 * any earlier search fragment.
 */
package com.dormelix.usda.nutrientdb.app.activity;

import android.app.SearchManager;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

import com.dormelix.usda.nutrientdb.app.fragment.SearchFoodFragment;

public class SearchActivity extends AbstractActionBarActivity {
	private static final String searchFragmentTag = new StringBuilder(SearchActivity.class.getName())
													.append("Search-Frag").toString();
	private static final String TAG = SearchActivity.class.getSimpleName();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Disable the drawer indicator and keep the navigation drawer locked closed
		getDrawerToggle().setDrawerIndicatorEnabled(false);
		getDrawerLayout().setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, getDrawerList());
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		
		// After recreation, or on a restart after a stop, the restored fragment already fills
		// content_frame, so the query is not run again.
		if (getSupportFragmentManager().findFragmentById(R.id.content_frame) == null)
			handleIntent(getIntent());
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present
		super.onCreateOptionsMenu(menu);
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = true;

		switch (item.getItemId()) {
		// Home navigates up to the parent activity instead of opening the drawer.
		case android.R.id.home: {
			Utils.navigateUp(this);
			break;
		}
		case R.id.search: {
			handled = onSearchRequested();
			break;
		}
		default:
			// If the toggle takes the item, handled stays true and the superclass is skipped.
			if (getDrawerToggle().onOptionsItemSelected(item))
				break;
			handled = super.onOptionsItemSelected(item);
		}
		return handled;
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		// Keep the new intent as the activity's intent
		setIntent(intent);

		// Storing the intent first means later getIntent calls return this query rather than the
		// one that launched the activity.
		handleIntent(intent);
	}
	
	private void handleIntent(Intent intent) {
		if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
			// clear the checked items of the drawer list
			getDrawerList().clearChoices();
			
			final String query = intent.getStringExtra(SearchManager.QUERY);

			// Popping inclusive removes the ITEM_DISPLAYED_TAG entry and everything above it, so
			// details opened from old results are cleared.
			getSupportFragmentManager().popBackStack(
					SearchFoodFragment.ITEM_DISPLAYED_TAG, 
					FragmentManager.POP_BACK_STACK_INCLUSIVE);

			FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

			// Drop any existing search fragment before adding the new one
			Fragment frag = getSupportFragmentManager().findFragmentByTag(searchFragmentTag);
			if (frag != null)
				ft.remove(frag);

			// Remove and add share one transaction, so the old and new result fragments swap in a
			// single commit.
			ft.add(R.id.content_frame, SearchFoodFragment.newInstance(query), searchFragmentTag);
			ft.commit();
		}
		else {
			// Any other action is only logged; content_frame keeps what it had.
			Log.w(TAG, intent.getAction() + " is not handled by this activity");
		}

	}
}
