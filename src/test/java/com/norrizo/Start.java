/*
 * Drives the app's launcher activity under Robolectric as a command-line harness. Optional system
 * properties put the provisioning link into zemSettings, fill the user and password fields, and
 * name a button to press. run launches whatever activity the manifest marks as launcher and prints
 * the visible widget tree. After a press it waits for background work, prints the tree again, and
 * reports any showing alert, the next activity started and whether the screen is finishing.
 * LoginFormTest also uses finishBackgroundWork to settle the work a click starts.
 */
package com.norrizo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.norrizo.ui.zemSettings;

import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Runs the app under Robolectric the way the phone does: launches the manifest's launcher activity
 * and prints its screen. Input comes as system properties:
 * -Dlink=provisioning link (written into the app's settings), -Duser=, -Dpassword=, -Dpress=button word.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void run() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		String link = System.getProperty("link");
		// The link is saved before launch so the activity finds it in its settings when it starts.
		if (link != null) {
			zemSettings settings = new zemSettings(app);
			settings.setXmlLink(link);
			settings.save();
		}
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// The class comes from the manifest's launch intent, so the harness follows whichever
		// activity the manifest names.
		Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		// setup runs create, start and resume, so the text fields exist before type looks them up.
		Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
		type(activity, R.id.txtusername, System.getProperty("user"));
		type(activity, R.id.txtpassword, System.getProperty("password"));
		System.out.println("Screen: " + launcher.getSimpleName());
		print(activity.getWindow().getDecorView());

		String press = System.getProperty("press");
		if (press == null) {
			return;
		}
		// The search is depth-first and ignores case, and the first matching button wins.
		Button button = findButton(activity.getWindow().getDecorView(), press);
		if (button == null) {
			throw new IllegalArgumentException("No button \"" + press + "\" on the screen");
		}
		System.out.println("Pressed: " + press);
		button.performClick();
		finishBackgroundWork();
		print(activity.getWindow().getDecorView());
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		if (alert != null && alert.isShowing()) {
			// The alert's message is read from its R.id.tvalert text view.
			System.out.println("Alert: " + ((TextView) alert.findViewById(R.id.tvalert)).getText());
		}
		Intent next = shadowOf(activity).getNextStartedActivity();
		System.out.println("Opened next: " + (next == null ? "nothing" : next.getComponent().getShortClassName()));
		System.out.println(activity.isFinishing() ? "Login screen closed" : "Login screen still open");
	}

	/** Waits until the AsyncTasks started so far have ended, then runs what they posted to the main thread. */
	public static void finishBackgroundWork() throws Exception {
		// The no-op runs only after every task queued before it on the serial executor. Waiting
		// for it, for at most 30 seconds before get throws TimeoutException, therefore means those
		// tasks' background work has ended. Idling the main looper then delivers what they posted,
		// such as onPostExecute.
		FutureTask<Void> after = new FutureTask<Void>(() -> { }, null);
		AsyncTask.SERIAL_EXECUTOR.execute(after);
		after.get(30, TimeUnit.SECONDS);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void type(Activity activity, int id, String text) {
		// A missing property leaves the text the activity itself put in the field.
		if (text != null) {
			((EditText) activity.findViewById(id)).setText(text);
		}
	}

	private static Button findButton(View v, String word) {
		if (v instanceof Button && ((Button) v).getText().toString().equalsIgnoreCase(word)) {
			return (Button) v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			Button found = findButton(((ViewGroup) v).getChildAt(i), word);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	private static void print(View v) {
		// A view that is INVISIBLE or GONE is skipped together with its whole subtree.
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof EditText) {
			EditText field = (EditText) v;
			String text = field.getText().toString();
			if (field.getTransformationMethod() instanceof PasswordTransformationMethod) {
				// Each character becomes a star, so "secret" prints as "******" and the password
				// never reaches the output.
				text = text.replaceAll(".", "*");
			}
			System.out.println("  field [" + field.getHint() + "]: " + (text.isEmpty() ? "(empty)" : text));
		} else if (v instanceof Button) {
			System.out.println("  button: " + ((Button) v).getText());
		} else if (v instanceof TextView && ((TextView) v).length() > 0) {
			System.out.println("  text: " + ((TextView) v).getText());
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			print(((ViewGroup) v).getChildAt(i));
		}
	}
}
