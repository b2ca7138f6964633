package com.ralrolor.hotline.service.message;

/**
 * Request to fetch the conversations changed since the last sync.
 */
public class FetchMessagesRequest implements ISvcRequest {

}
