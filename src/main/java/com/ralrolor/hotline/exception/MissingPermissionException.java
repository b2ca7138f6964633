package com.ralrolor.hotline.exception;

/**
 * A permission the SDK needs is not granted (not declared in the app's manifest).
 */
public class MissingPermissionException extends RuntimeException {

	public MissingPermissionException(String permission) {
		super("Missing permission: " + permission);
	}
}
