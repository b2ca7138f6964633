package com.ralrolor.hotline.service.message;

/**
 * Marker for a request that the service runner hands to its handler.
 */
public interface ISvcRequest {

}
