package com.ralrolor.hotline.service.message;

/**
 * Marker for requests that run on the low-priority queue, behind nothing else the user waits for.
 */
public interface ILowPriorityRequest {

}
