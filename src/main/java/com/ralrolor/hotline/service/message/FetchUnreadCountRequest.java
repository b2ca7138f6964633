package com.ralrolor.hotline.service.message;

/**
 * Request for the number of unread agent messages.
 */
public class FetchUnreadCountRequest implements ISvcRequest {

}
