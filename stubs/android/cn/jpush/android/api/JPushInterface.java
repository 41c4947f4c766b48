package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Stand-in for the JPush client (push service, not rebuilt here). init, debug mode, alias and tags
 * are accepted and kept; no push server is reached, so no message ever arrives by itself.
 */
public class JPushInterface {
	private static final String TAG = "JPushStandIn";
	private static boolean debugMode;
	private static String alias;
	private static Set<String> tags;

	public static void setDebugMode(boolean debug) {
		debugMode = debug;
	}

	public static void init(Context context) {
		Log.i(TAG, "init " + context.getPackageName() + " debug=" + debugMode);
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	/** A null alias or null tags leaves that value as it was; "" or an empty set clears it. No answer comes back: only the push server could give one. */
	public static void setAliasAndTags(Context context, String alias, Set<String> tags, TagAliasCallback callback) {
		if (alias != null) JPushInterface.alias = alias;
		if (tags != null) JPushInterface.tags = new LinkedHashSet<String>(tags);
		Log.i(TAG, "alias=" + JPushInterface.alias + " tags=" + JPushInterface.tags);
	}
}
