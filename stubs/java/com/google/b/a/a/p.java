// Stand-in for the analytics tracker (nothing is sent): only the members that the app calls.
package com.google.b.a.a;

import android.app.Activity;
import android.content.Context;

public class p {

	private static final p instance = new p();

	public static p a(Context context) {
		return instance;
	}

	public void a(Activity activity) {
	}

	public void b(Activity activity) {
	}
}
