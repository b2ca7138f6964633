package com.ralrolor.hotline.service.message;

/**
 * Request to replay the backlog of calls that failed earlier.
 */
public class HandleBacklogRequest implements ISvcRequest {

}
