package com.dormelix;

/**
 * Interface for a class that wants to be notified with a result once some
 * work has completed.
 * 
 * @param <T>
 *            The type to be returned
 */
public interface OnPostExecuteListener<T> {

	/**
	 * Method that is invoked with the result once the work has completed.
	 * 
	 * @param result
	 *            The result of the work
	 */
	public void onPostExecute(T result);
}
