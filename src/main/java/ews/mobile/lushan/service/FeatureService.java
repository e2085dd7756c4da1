/*
 * Holds only a Context given to its constructor; the no-arg form leaves it null.
 */
package ews.mobile.lushan.service;

import android.content.Context;

public class FeatureService {
	private Context context;
	
	public FeatureService() {
		
	}
	
	public FeatureService(Context context) {
		this.context = context;
	}
	
}
