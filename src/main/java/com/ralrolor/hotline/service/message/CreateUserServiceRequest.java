package com.ralrolor.hotline.service.message;

/**
 * Request to create the chat user on the server.
 */
public class CreateUserServiceRequest implements ISvcRequest {

}
