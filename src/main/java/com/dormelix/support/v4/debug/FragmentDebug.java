/*
 * Logs each Fragment lifecycle callback at info level, so the order of calls can be followed in
 * the log. Every override runs the base Fragment method first and then writes the callback's name
 * under the tag a subclass supplies. A subclass only has to implement getLogTag.
 */
package com.dormelix.support.v4.debug;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;

/**
 * Fragment that logs each of its lifecycle callbacks under the tag from getLogTag().
 */
public abstract class FragmentDebug extends Fragment {

	/**
	 * Called from every callback, starting with onAttach, so the tag must not depend on state that
	 * is set up later, for example in onCreate.
	 */
	protected abstract String getLogTag();

	@Override
	public void onAttach(Context context) {
		// The base call comes first, so the entry is written only after the Fragment's own work
		// finishes; if that call throws, nothing is logged.
		super.onAttach(context);
		Log.i(getLogTag(), "onAttach");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.i(getLogTag(), "onCreate");
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		Log.i(getLogTag(), "onViewCreated");
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Log.i(getLogTag(), "onActivityCreated");
	}

	@Override
	public void onViewStateRestored(Bundle savedInstanceState) {
		super.onViewStateRestored(savedInstanceState);
		Log.i(getLogTag(), "onViewStateRestored");
	}

	@Override
	public void onStart() {
		super.onStart();
		Log.i(getLogTag(), "onStart");
	}

	@Override
	public void onResume() {
		super.onResume();
		Log.i(getLogTag(), "onResume");
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		Log.i(getLogTag(), "onSaveInstanceState");
	}

	@Override
	public void onPause() {
		super.onPause();
		Log.i(getLogTag(), "onPause");
	}

	@Override
	public void onStop() {
		super.onStop();
		Log.i(getLogTag(), "onStop");
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		Log.i(getLogTag(), "onDestroyView");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.i(getLogTag(), "onDestroy");
	}

	@Override
	public void onDetach() {
		super.onDetach();
		Log.i(getLogTag(), "onDetach");
	}
}
