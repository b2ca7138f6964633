/*
 * Service request holding one flag that says whether the alarm should start immediately; the
 * constructor sets it and the setter can change it later.
 */
package com.ralrolor.hotline.service.message;

public class AlarmSetupRequest implements ISvcRequest {

	private boolean shouldStartAlarmImmediately;
	
	public AlarmSetupRequest(boolean shouldStartAlarmImmediately) {
		this.shouldStartAlarmImmediately = shouldStartAlarmImmediately;
	}
	
	public void setShouldStartAlarmImmediately(
			boolean shouldStartAlarmImmediately) {
		this.shouldStartAlarmImmediately = shouldStartAlarmImmediately;
	}

	public boolean shouldStartAlarmImmediately() {
		return shouldStartAlarmImmediately;
	}

}
