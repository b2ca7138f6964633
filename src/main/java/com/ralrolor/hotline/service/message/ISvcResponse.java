package com.ralrolor.hotline.service.message;

/**
 * Marker for a handler's response.
 */
public interface ISvcResponse {

}
