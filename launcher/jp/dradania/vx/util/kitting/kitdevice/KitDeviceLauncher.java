/*
 * Runs KitDeviceActivity as a single JUnit test under Robolectric from a plain main method, then
 * prints what the started screen shows. main turns each --name value pair of arguments into a
 * kitdevice.name system property, and start reads them back: model for KitDeviceHost.setUp, option
 * for the preferences, and files as the FILES extra of the launching intent. With files given,
 * start pumps the main looper until the activity finishes, answering every activity it starts for
 * a result, and prints the result code. Otherwise it walks the visible screen fragments with print
 * and row.
 */
package jp.dradania.vx.util.kitting.kitdevice;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import jp.dradania.vx.util.kitting.kitdevice.common.ToolPreference;

import static org.robolectric.Shadows.shadowOf;

/**
 * Start command: starts KitDeviceActivity under Robolectric as Android would, after the host's part
 * (KitDeviceHost), and prints what the screen then shows: the visible screen, its path fields and
 * its list rows. Options: --model 1|2|3, --option FILE (kept in preferences as OptionActivity keeps
 * it), --files FILE (silent mode: waits for the activity to finish and prints its result code).
 */
@RunWith(RobolectricTestRunner.class)
public class KitDeviceLauncher {

	/**
	 * Fragment ids checked after start. Only those whose view is VISIBLE get printed, in this
	 * order.
	 */
	private static final int[] SCREENS = { R.id.frag_screenfiles, R.id.frag_screeninstall, R.id.frag_screenclipboard, R.id.frag_screensetting };

	public static void main(String[] args) {
		// Arguments are read in pairs, and a trailing argument without a value is ignored. For
		// example, "--model 3" becomes kitdevice.model=3, because replacing "--" with "." in
		// "--model" gives ".model".
		for (int i = 0; i + 1 < args.length; i += 2) {
			System.setProperty("kitdevice" + args[i].replace("--", "."), args[i + 1]);
		}
		// The test runs through JUnitCore so that RobolectricTestRunner builds the Android
		// environment that start needs.
		Result result = new JUnitCore().run(Request.method(KitDeviceLauncher.class, "start"));
		for (Failure failure : result.getFailures()) {
			System.err.println(failure.getTrace());
		}
		// The exit code is 0 only when start passed, and each failure's trace has already gone to
		// stderr.
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void start() throws Exception {
		// The host's part has to come before the activity is built, because the model directory,
		// the StatFs figures and the carriers provider are read during startup. Without --model
		// the model is 2, which keeps Robolectric's storage directory.
		KitDeviceHost.setUp(Integer.parseInt(System.getProperty("kitdevice.model", "2")));
		String strOption = System.getProperty("kitdevice.option");
		if (strOption != null) {
			// Stored in preferences before the activity exists, so the activity finds this option
			// file when it is created.
			new ToolPreference(RuntimeEnvironment.getApplication()).setOptionFile(strOption);
		}
		Intent intent = new Intent(Intent.ACTION_MAIN);
		String strFiles = System.getProperty("kitdevice.files");
		if (strFiles != null) {
			intent.putExtra("FILES", strFiles);
		}
		// setup drives the activity through its creation lifecycle so the screen is built. The
		// idle that follows runs posted main-thread work.
		Activity activity = Robolectric.buildActivity(KitDeviceActivity.class, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		if (strFiles != null) {
			// Silent mode. This loop ends only once the activity is finishing; it has no timeout.
			// Each pass sleeps 100 ms so worker threads can progress, runs posted main-thread
			// work, then answers an activity started for a result (installer, backup tool) with
			// RESULT_OK so the run can go on.
			while (!activity.isFinishing()) {
				Thread.sleep(100);
				shadowOf(Looper.getMainLooper()).idle();
				Intent started = KitDeviceHost.answerStartedActivity(activity);
				if (started != null) {
					System.out.println("Answered " + started.getComponent() + " with RESULT_OK");
				}
			}
			// A last idle lets work posted alongside finish run before the result code is read.
			shadowOf(Looper.getMainLooper()).idle();
			System.out.println("Result code: " + shadowOf(activity).getResultCode());
			return;
		}
		System.out.println("Model: " + ((KitDeviceActivity) activity).m_iDeviceModel);
		for (int id : SCREENS) {
			View screen = activity.getFragmentManager().findFragmentById(id).getView();
			if (screen.getVisibility() == View.VISIBLE) {
				print(activity, screen);
			}
		}
	}

	/**
	 * Walks the view tree depth-first. EditText and Spinner are tested before TextView and
	 * ViewGroup because they are subclasses of those, and ListView before ViewGroup for the same
	 * reason. A plain TextView prints in brackets only when it has no id and is not a Button, so
	 * static labels show but buttons do not.
	 */
	private static void print(Activity activity, View view) {
		if (view instanceof EditText) {
			System.out.println(activity.getResources().getResourceEntryName(view.getId()) + ": " + ((EditText) view).getText());
		} else if (view instanceof Spinner) {
			System.out.println("Storage: " + ((Spinner) view).getSelectedItem());
		} else if (view instanceof ListView) {
			ListAdapter adapter = ((ListView) view).getAdapter();
			System.out.println("Rows: " + (adapter == null ? 0 : adapter.getCount()));
			// getView with a null convertView builds a fresh row view for each position, whatever
			// the ListView has laid out.
			for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
				System.out.println("  " + row(activity, adapter.getView(i, null, (ListView) view)));
			}
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(activity, ((ViewGroup) view).getChildAt(i));
			}
		} else if (view instanceof TextView && !(view instanceof Button) && view.getId() == View.NO_ID) {
			System.out.println("[" + ((TextView) view).getText() + "]");
		}
	}

	/**
	 * Flattens one list row to text. An ImageView becomes its drawable's resource name in
	 * parentheses, a Button (and so a CheckBox) gives nothing, a TextView gives its text, and a
	 * group joins its children's non-empty cells with " | ". For example, an icon from ic_success,
	 * a label "CreateDir" and a checkbox give "(ic_success) | CreateDir".
	 */
	private static String row(Activity activity, View view) {
		if (view instanceof ImageView) {
			// getCreatedFromResId is Robolectric's record of the resource the drawable was loaded
			// from. A value of zero or less means none is known, and the cell stays empty.
			int iRes = shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
			return iRes > 0 ? "(" + activity.getResources().getResourceEntryName(iRes) + ")" : "";
		} else if (view instanceof Button) {
			return "";
		} else if (view instanceof TextView) {
			return ((TextView) view).getText().toString();
		}
		StringBuilder sb = new StringBuilder();
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			String strCell = row(activity, ((ViewGroup) view).getChildAt(i));
			if (!strCell.isEmpty()) {
				sb.append(sb.length() > 0 ? " | " : "").append(strCell);
			}
		}
		return sb.toString();
	}
}
