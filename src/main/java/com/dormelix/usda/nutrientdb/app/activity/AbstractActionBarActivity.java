/*
 * Base activity that builds the shared screen. It inflates main_layout, makes the toolbar the
 * support action bar, ties a drawer toggle to the drawer layout and loads a banner ad. Subclasses
 * reach the drawer list, layout and toggle through the protected getters. Those fields are only
 * set once this onCreate has run, so subclasses call super.onCreate before using them. The ad view
 * is paused, resumed and destroyed together with the activity.
 */
package com.dormelix.usda.nutrientdb.app.activity;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.widget.ListView;

import com.google.android.gms.ads.AdView;

public class AbstractActionBarActivity extends AppCompatActivity {
	
	private ListView drawerList;
	private DrawerLayout drawerLayout;
	private AdView adView;
	private ActionBarDrawerToggle drawerToggle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_layout);

		// Setup toolbar
		Toolbar toolbar = (Toolbar)findViewById(R.id.my_toolbar);
		setSupportActionBar(toolbar);
		
		// Setup navigation drawer
		drawerLayout = (DrawerLayout)findViewById(R.id.drawer_layout);
		drawerList = (ListView)findViewById(R.id.left_drawer);
		
		// The toggle is built after drawerLayout is assigned, because getDrawerLayout just returns
		// that field.
		drawerToggle = new ActionBarDrawerToggle(this, 
				getDrawerLayout(), R.string.open, R.string.close);
		
		// Registering the toggle as the drawer listener lets it update the indicator as the drawer
		// opens and closes.
		getDrawerLayout().setDrawerListener(drawerToggle);

		// load ad
		adView = (AdView)findViewById(R.id.adView);
		
		ActionBar actionBar = getSupportActionBar();
		// Enabling the home button sends taps on it to onOptionsItemSelected, where subclasses
		// offer them to the toggle first.
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setHomeButtonEnabled(true);

		Utils.loadAd(adView);
	}

	@Override
	protected void onDestroy() {

		super.onDestroy();
		
		if (adView!=null)
			adView.destroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		
		// The ad is paused while the activity is not in the foreground and resumed in onResume.
		if (adView!=null)
			adView.pause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		if (adView!=null)
			adView.resume();
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		
		// Sync the toggle state after onRestoreInstanceState() has occurred
		getDrawerToggle().syncState();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		
		// Pass any configuration change to the drawer toggle
		getDrawerToggle().onConfigurationChanged(newConfig);
	}
	
	protected ListView getDrawerList() {
		return drawerList;
	}
	
	protected DrawerLayout getDrawerLayout() {
		return drawerLayout;
	}
	
	protected ActionBarDrawerToggle getDrawerToggle() {
		return drawerToggle;
	}

}
