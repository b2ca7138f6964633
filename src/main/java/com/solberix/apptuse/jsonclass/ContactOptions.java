/*
 * Gson model of three contact switches, enable_call, enable_message and enable_email, each held as
 * a string rather than a boolean, so any interpretation of the value is left to whoever reads it.
 */
package com.solberix.apptuse.jsonclass;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ContactOptions {

    @SerializedName("enable_call")
    @Expose
    private String enableCall;
    @SerializedName("enable_message")
    @Expose
    private String enableMessage;
    @SerializedName("enable_email")
    @Expose
    private String enableEmail;

    /**
     * 
     * @return
     *     The enableCall
     */
    public String getEnableCall() {
        return enableCall;
    }

    /**
     * 
     * @param enableCall
     *     The enable_call
     */
    public void setEnableCall(String enableCall) {
        this.enableCall = enableCall;
    }

    /**
     * 
     * @return
     *     The enableMessage
     */
    public String getEnableMessage() {
        return enableMessage;
    }

    /**
     * 
     * @param enableMessage
     *     The enable_message
     */
    public void setEnableMessage(String enableMessage) {
        this.enableMessage = enableMessage;
    }

    /**
     * 
     * @return
     *     The enableEmail
     */
    public String getEnableEmail() {
        return enableEmail;
    }

    /**
     * 
     * @param enableEmail
     *     The enable_email
     */
    public void setEnableEmail(String enableEmail) {
        this.enableEmail = enableEmail;
    }

}
