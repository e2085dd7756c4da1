/*
 * Callback interface for load progress: start, cancel, completion, and an error passed as a
 * message string.
 */
package ews.mobile.lushan.core.appManager;

public interface LoadListener {

	public void loadError(String error);

	public void onLoadStart();

	public void onLoadCancel();

	public void onLoadComplete();

}
