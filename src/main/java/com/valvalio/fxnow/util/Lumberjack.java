/*
 * Wraps android.util.Log. Each v, d, i, w, e and wtf overload forwards to its O-suffixed twin only
 * when debug is true, and the O-suffixed methods call Log every time. With debug fixed at false,
 * the gated methods print nothing, so a message that should appear anyway has to use an O variant.
 */
package com.valvalio.fxnow.util;

import android.util.Log;

/**
 * Utility Class for reducing the amount of logging in production releases too.
 */
public class Lumberjack {

	// Change to false for release
	final static boolean debug = false;

	/**
	 * The caller still builds the message string even when debug is false, because arguments are
	 * evaluated before this check.
	 */
	public static void v(String tag, String msg) {
		if (debug) {
			vO(tag, msg);
		}
	}

	/**
	 * The Throwable overloads pass tr through unchanged, so Log can record its stack trace.
	 */
	public static void v(String tag, String msg, Throwable tr) {
		if (debug) {
			vO(tag, msg, tr);
		}
	}

	public static void d(String tag, String msg) {
		if (debug) {
			dO(tag, msg);
		}
	}

	public static void d(String tag, String msg, Throwable tr) {
		if (debug) {
			dO(tag, msg, tr);
		}
	}

	public static void i(String tag, String msg) {
		if (debug) {
			iO(tag, msg);
		}
	}

	public static void i(String tag, String msg, Throwable tr) {
		if (debug) {
			iO(tag, msg, tr);
		}
	}

	public static void w(String tag, String msg) {
		if (debug) {
			wO(tag, msg);
		}
	}

	public static void w(String tag, String msg, Throwable tr) {
		if (debug) {
			wO(tag, msg, tr);
		}
	}

	public static void e(String tag, String msg) {
		if (debug) {
			eO(tag, msg);
		}
	}

	public static void e(String tag, String msg, Throwable tr) {
		if (debug) {
			eO(tag, msg, tr);
		}
	}

	public static void wtf(String tag, String msg) {
		if (debug) {
			wtfO(tag, msg);
		}
	}

	public static void wtf(String tag, String msg, Throwable tr) {
		if (debug) {
			wtfO(tag, msg, tr);
		}
	}

	/**
	 * Calls Log.v whatever the debug flag says.
	 */
	public static void vO(String tag, String msg) {
		Log.v(tag, msg);
	}

	public static void vO(String tag, String msg, Throwable tr) {
		Log.v(tag, msg, tr);
	}

	public static void dO(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void dO(String tag, String msg, Throwable tr) {
		Log.d(tag, msg, tr);
	}

	public static void iO(String tag, String msg) {
		Log.i(tag, msg);
	}

	public static void iO(String tag, String msg, Throwable tr) {
		Log.i(tag, msg, tr);
	}

	public static void wO(String tag, String msg) {
		Log.w(tag, msg);
	}

	public static void wO(String tag, String msg, Throwable tr) {
		Log.w(tag, msg, tr);
	}

	public static void eO(String tag, String msg) {
		Log.e(tag, msg);
	}

	public static void eO(String tag, String msg, Throwable tr) {
		Log.e(tag, msg, tr);
	}

	public static void wtfO(String tag, String msg) {
		Log.wtf(tag, msg);
	}

	public static void wtfO(String tag, String msg, Throwable tr) {
		Log.wtf(tag, msg, tr);
	}

}
