/*
 * Static mutable values shared program-wide: a cookie, video height, cache path and error message.
 */
package com.seldelin.common;

public class Contract {
	public static String cookie;
	public static int VIDEO_HIGHT = 0;
	public static String DATACACHEPATH = "";
	public static String ERROR_MESSAGE = "";
}
