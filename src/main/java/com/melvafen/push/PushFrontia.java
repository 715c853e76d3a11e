/*
 * Keeps pos on the application object, so it is shared by all screens and lost when the process
 * ends.
 */
package com.melvafen.push;

import android.app.Application;

/**
 * The application. It holds the ad positions last chosen ("0##2"), which the position dialog
 * starts from; null until some are set.
 */
public class PushFrontia extends Application {
	private String pos;

	public String getPos() {
		return pos;
	}
}
