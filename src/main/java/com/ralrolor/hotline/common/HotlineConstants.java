/*
 * Holds a shared UTF-8 Charset and a global, mutable enabled flag, initially false.
 */
package com.ralrolor.hotline.common;

import java.nio.charset.Charset;

public class HotlineConstants {
	public static final Charset UTF_8 = Charset.forName("UTF-8");

	public static boolean enabled = false;
	
}
