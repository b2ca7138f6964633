package com.ralrolor.hotline.service.message;

/**
 * Request to report the SDK version of the client.
 */
public class UpdateVersionRequest implements ISvcRequest {

}
