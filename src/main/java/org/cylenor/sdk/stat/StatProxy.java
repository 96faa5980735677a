/*
 * Runs the statistics upload on a new StatThread so the caller is not blocked.
 */
package org.cylenor.sdk.stat;

import android.content.Context;

public class StatProxy {
	public static void startStartThread(Context context){
		StatThread thread=new StatThread(context);
		thread.start();
	}
}
