package com.parse;

/** Parse keeps its set-up in statics, which Robolectric keeps from one test to the next. */
public class ParseReset {

	public static void reset() {
		ParseCorePlugins.getInstance().reset();
		ParsePlugins.reset();
	}
}
