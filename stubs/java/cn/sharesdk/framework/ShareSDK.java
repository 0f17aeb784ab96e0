package cn.sharesdk.framework;

import android.content.Context;

/**
 * Stand-in for the outside Share SDK (not served by the package registries): only the member
 * the app calls. There is no sharing service to set up, so initSDK does nothing.
 */
public class ShareSDK {

	public static void initSDK(Context context) {
	}
}
