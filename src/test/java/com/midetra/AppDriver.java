package com.midetra;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import stub.LeagueServer;

/**
 * Uses the app as a person would, under Robolectric: starts the launcher activity, types into
 * fields, clicks views, list rows and dialog buttons, waits for the background tasks and follows
 * the activities they start, and reads back what the screen shows.
 */
class AppDriver {

	private static final AtomicInteger running = new AtomicInteger();
	private static final ExecutorService background = Executors.newSingleThreadExecutor();

	Activity activity;
	private Intent pickRequest;

	/** Starts the app as a new process would: empty static state, launcher activity. */
	AppDriver start() throws Exception {
		LeagueServer.start();
		for (Field field : AppUtils.class.getDeclaredFields()) {
			int mod = field.getModifiers();
			if (Modifier.isStatic(mod) && !Modifier.isFinal(mod)) {
				Class<?> type = field.getType();
				field.set(null, type.isPrimitive() ? Array.get(Array.newInstance(type, 1), 0) : null);
			}
		}
		ShadowPausedAsyncTask.overrideExecutor(task -> {
			running.incrementAndGet();
			background.execute(() -> {
				try {
					task.run();
				} finally {
					running.decrementAndGet();
				}
			});
		});
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		settle();
		return this;
	}

	/** Lets the background tasks and the main thread finish, and moves to any started activity. */
	void settle() throws Exception {
		for (int i = 0; i < 1500; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			Thread.sleep(10);
			if (running.get() == 0 && shadowOf(Looper.getMainLooper()).isIdle()) {
				Intent next = shadowOf(activity).getNextStartedActivity();
				if (next == null) {
					return;
				}
				if (next.getComponent() == null) {
					pickRequest = next;
				} else {
					activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
							.asSubclass(Activity.class), next).setup().get();
				}
			}
		}
		throw new IllegalStateException("the app did not settle");
	}

	View find(String idName) {
		int id = activity.getResources().getIdentifier(idName, "id", "com.midetra");
		List<View> roots = new ArrayList<>();
		for (Dialog dialog : shownDialogs()) {
			roots.add(dialog.getWindow().getDecorView());
		}
		roots.add(activity.getWindow().getDecorView());
		for (View root : roots) {
			View view = find(root, id);
			if (view != null) {
				return view;
			}
		}
		throw new IllegalArgumentException("no view " + idName + " on the screen");
	}

	private View find(View view, int id) {
		if (view.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (view.getId() == id) {
			return view;
		}
		if (view instanceof ViewGroup && !(view instanceof AdapterView)) {
			for (View child : showing((ViewGroup) view)) {
				View found = find(child, id);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** The children a person sees: not a closed drawer, nor a pager's other pages. */
	private List<View> showing(ViewGroup group) {
		List<View> children = new ArrayList<>();
		for (int i = 0; i < group.getChildCount(); i++) {
			View child = group.getChildAt(i);
			if (group instanceof DrawerLayout && i > 0 && !((DrawerLayout) group).isDrawerOpen(child)) {
				continue;
			}
			if (group instanceof ViewPager && pagePosition((ViewPager) group, child) != ((ViewPager) group).getCurrentItem()) {
				continue;
			}
			children.add(child);
		}
		return children;
	}

	private static int pagePosition(ViewPager pager, View page) {
		try {
			Method infoForChild = ViewPager.class.getDeclaredMethod("infoForChild", View.class);
			infoForChild.setAccessible(true);
			Object info = infoForChild.invoke(pager, page);
			Field position = info.getClass().getDeclaredField("position");
			position.setAccessible(true);
			return position.getInt(info);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	AppDriver type(String idName, String text) throws Exception {
		((EditText) find(idName)).setText(text);
		return this;
	}

	AppDriver click(String idName) throws Exception {
		find(idName).performClick();
		settle();
		return this;
	}

	/** Types the credentials into the login form and presses its button. */
	AppDriver login(String email, String password) throws Exception {
		return type("TxtEmail", email).type("TxtPassword", password).click("BtnLogin");
	}

	/** Clicks the dialog button whose label is given. */
	AppDriver press(String label) throws Exception {
		for (Dialog dialog : shownDialogs()) {
			if (dialog instanceof AlertDialog) {
				for (int which = -3; which <= -1; which++) {
					TextView button = ((AlertDialog) dialog).getButton(which);
					if (button != null && button.getVisibility() == View.VISIBLE && button.getText().toString().equals(label)) {
						button.performClick();
						settle();
						return this;
					}
				}
			}
		}
		throw new IllegalArgumentException("no dialog button " + label);
	}

	/** Clicks row n of a list on the screen. */
	AppDriver item(String listIdName, int n) throws Exception {
		return click((AdapterView<?>) find(listIdName), n);
	}

	/** Opens the drawer and its menu item n. */
	AppDriver menu(int n) throws Exception {
		return click((AdapterView<?>) activity.findViewById(R.id.list_slidermenu), n);
	}

	private AppDriver click(AdapterView<?> list, int n) throws Exception {
		list.performItemClick(list.getAdapter().getView(n, null, list), n, list.getAdapter().getItemId(n));
		settle();
		return this;
	}

	AppDriver back() throws Exception {
		List<Dialog> dialogs = shownDialogs();
		if (dialogs.isEmpty()) {
			activity.onBackPressed();
		} else {
			dialogs.get(0).onBackPressed();
		}
		settle();
		return this;
	}

	/** Hands an image file back to the screen that asked for the image picker. */
	AppDriver pick(File image) throws Exception {
		shadowOf(activity).receiveResult(pickRequest, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
		settle();
		return this;
	}

	/** The rows of a query on the app's database: fields joined by "/", rows by "|". */
	String query(String sql, String... args) {
		GameDatabaseHelper helper = new GameDatabaseHelper(activity);
		Cursor cursor = helper.openReadableDatabase().rawQuery(sql, args);
		StringBuilder out = new StringBuilder();
		while (cursor.moveToNext()) {
			for (int i = 0; i < cursor.getColumnCount(); i++) {
				out.append(i > 0 ? "/" : out.length() > 0 ? "|" : "").append(cursor.getString(i));
			}
		}
		cursor.close();
		helper.close();
		return out.toString();
	}

	/** The dialogs on the screen, the newest first. */
	List<Dialog> shownDialogs() {
		List<Dialog> shown = new ArrayList<>();
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			if (dialog.isShowing()) {
				shown.add(0, dialog);
			}
		}
		return shown;
	}

	/** What the screen shows: one line a text, "id: text" where the view has an id. */
	String screen() {
		StringBuilder out = new StringBuilder();
		describe(activity.getWindow().getDecorView(), out);
		for (Dialog dialog : shownDialogs()) {
			out.append("---- dialog ----\n");
			describe(dialog.getWindow().getDecorView(), out);
		}
		return out.toString();
	}

	private void describe(View view, StringBuilder out) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			String text = ((TextView) view).getText().toString().trim();
			if (text.length() > 0 || view instanceof EditText) {
				String name = view.getId() > 0 && view.getId() >>> 24 == 0x7f
						? view.getResources().getResourceEntryName(view.getId()) + ": " : "";
				out.append(name).append(text.replace("\n", " / ")).append('\n');
			}
		} else if (view instanceof AdapterView) {
			AdapterView<?> list = (AdapterView<?>) view;
			for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
				out.append("  [").append(i).append("] ");
				StringBuilder row = new StringBuilder();
				describe(list.getAdapter().getView(i, null, list), row);
				out.append(row.toString().trim().replace("\n", " | ")).append('\n');
			}
		} else if (view instanceof ViewGroup) {
			for (View child : showing((ViewGroup) view)) {
				describe(child, out);
			}
		}
	}
}
