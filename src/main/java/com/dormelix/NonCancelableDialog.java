package com.dormelix;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * ProgressDialog that the user cannot dismiss with the back key or by touching outside of it, so
 * it stays up until the code that showed it dismisses it.
 */
public class NonCancelableDialog extends ProgressDialog {

	/**
	 * Creates a new NonCancelableDialog
	 * 
	 * @param context
	 *            The context the dialog is shown in
	 */
	public NonCancelableDialog(Context context) {
		super(context);
		setCancelable(false);
		setCanceledOnTouchOutside(false);
	}
}
