/*
 * Empty request type, marked both low-priority and as a service request.
 */
package com.ralrolor.hotline.service.message;

public class FetchImageRequest implements ILowPriorityRequest,ISvcRequest {
	
}
