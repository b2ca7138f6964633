package com.solberix.apptuse.helper;

import android.content.Context;

public class ConfirmationWindow {

	/**
	 * All arguments are ignored, and no window is created or shown.
	 */
	public ConfirmationWindow(Context context,String title,String message,String buttonText_Positive,String buttonText_Negative) {

	}
	
	/**
	 * This is the response that should be handled if user clicks positive button.
	 */
	protected void setPositiveResponse(){
		
		
	}
	/**
	 * This is the response that should be handled if user clicks negative button.
	 */
	protected void setNegativeResponse(){
		
	}

}
