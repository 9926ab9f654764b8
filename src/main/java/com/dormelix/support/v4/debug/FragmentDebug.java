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
	 * Called on every logged callback from the first one on, so it cannot rely on state set up by
	 * a later callback.
	 */
	protected abstract String getLogTag();

	/**
	 * Every override calls super first, so its message is logged only after the superclass method
	 * returns normally.
	 */
	@Override
	public void a(Context context) {
		super.a(context);
		Log.i(getLogTag(), "onAttach");
	}

	@Override
	public void a(Bundle savedInstanceState) {
		super.a(savedInstanceState);
		Log.i(getLogTag(), "onCreate");
	}

	@Override
	public void a(View view, Bundle savedInstanceState) {
		super.a(view, savedInstanceState);
		Log.i(getLogTag(), "onViewCreated");
	}

	@Override
	public void d(Bundle savedInstanceState) {
		super.d(savedInstanceState);
		Log.i(getLogTag(), "onActivityCreated");
	}

	@Override
	public void h(Bundle savedInstanceState) {
		super.h(savedInstanceState);
		Log.i(getLogTag(), "onViewStateRestored");
	}

	@Override
	public void d() {
		super.d();
		Log.i(getLogTag(), "onStart");
	}

	@Override
	public void t() {
		super.t();
		Log.i(getLogTag(), "onResume");
	}

	@Override
	public void e(Bundle outState) {
		super.e(outState);
		Log.i(getLogTag(), "onSaveInstanceState");
	}

	@Override
	public void u() {
		super.u();
		Log.i(getLogTag(), "onPause");
	}

	@Override
	public void e() {
		super.e();
		Log.i(getLogTag(), "onStop");
	}

	@Override
	public void f() {
		super.f();
		Log.i(getLogTag(), "onDestroyView");
	}

	@Override
	public void v() {
		super.v();
		Log.i(getLogTag(), "onDestroy");
	}

	@Override
	public void c() {
		super.c();
		Log.i(getLogTag(), "onDetach");
	}
}
