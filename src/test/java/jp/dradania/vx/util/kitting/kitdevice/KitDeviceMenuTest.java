/*
 * Tests the activity's options menu and back key. The menu helper builds a fresh RoboMenu on each
 * call, so its entries reflect the packages installed at that moment. The tests cover the
 * companion entry appearing only once its package is installed, and the version dialog. They also
 * cover the option screen, whose chosen file is stored in preferences and applied to the screens
 * on return or reload, and the back dialog, whose uninstall and exit buttons both blank the
 * clipboard.
 */
package jp.dradania.vx.util.kitting.kitdevice;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.KeyEvent;
import android.view.Menu;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;

import jp.dradania.vx.util.kitting.kitdevice.common.ToolPreference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class KitDeviceMenuTest extends KitDeviceTestBase {

	private Menu menu() {
		// onCreateOptionsMenu is called directly on a RoboMenu so that findItem can show which ids
		// were added.
		Menu menu = new RoboMenu(m_activity);
		m_activity.onCreateOptionsMenu(menu);
		return menu;
	}

	@Test
	public void companionEntriesOnlyWhenInstalledAndVersionDialog() {
		start(2);
		// Item 5 is absent until the kitapps package is installed. Item 4 stays absent even
		// afterwards.
		assertNull(menu().findItem(5));
		PackageInfo kitApps = new PackageInfo();
		kitApps.packageName = "jp.dradania.vx.util.kitting.kitapps";
		shadowOf(m_activity.getPackageManager()).installPackage(kitApps);
		assertNotNull(menu().findItem(5));
		assertNull(menu().findItem(4));

		// Item 5 starts the companion's KitAppsActivity, and item 7 shows the version dialog.
		shadowOf(m_activity).clickMenuItem(5);
		assertEquals("jp.dradania.vx.util.kitting.kitapps.KitAppsActivity",
				shadowOf(m_activity).getNextStartedActivity().getComponent().getClassName());
		shadowOf(m_activity).clickMenuItem(7);
		assertEquals("Version :  1.0.0", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	@Test
	public void optionScreenKeepsThePathAndReturnOrReloadGiveEveryScreenItsNewDefaults() throws Exception {
		option("KitDevice_Files," + write("a.csv", "") + "\n");
		start(2);
		// Item 3 starts OptionActivity for a result. The intent is peeked rather than consumed, so
		// it serves both to build OptionActivity and as the request for receiveResult later.
		shadowOf(m_activity).clickMenuItem(3);
		Intent intent = shadowOf(m_activity).peekNextStartedActivityForResult().intent;
		OptionActivity option = Robolectric.buildActivity(OptionActivity.class, intent).setup().get();
		EditText path = option.findViewById(R.id.editOptionFile);
		assertEquals(new File(m_tmp.getRoot(), "options.csv").getPath(), path.getText().toString());

		File other = write("other.csv", "[Version]\nKitDevice_Files," + write("b.csv", "") + "\nKitDevice_Clips,/c.csv\n");
		// The select button lists the option file's folder. Picking other.csv updates both the
		// edit field and the stored preference straight away, before going back.
		option.findViewById(R.id.btnOptioinFileSelect).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		shadowOf(dialog).clickOnItem(java.util.Arrays.asList(shadowOf(dialog).getItems()).indexOf("other.csv"));
		idle();
		assertEquals(other.getPath(), path.getText().toString());
		assertEquals(other.getPath(), new ToolPreference(m_activity).getOptionFile());
		option.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// The result is handed back to the main activity here, which then reads other.csv and
		// takes its Files and Clips defaults.
		shadowOf(m_activity).receiveResult(intent, android.app.Activity.RESULT_OK, null);
		idle();
		assertEquals(new File(m_tmp.getRoot(), "b.csv").getPath(), text(R.id.editDefFile_Files));
		assertEquals("/c.csv", text(R.id.editDefFile_Clips));

		// Item 2 rereads the current option file without opening the option screen, so rewriting
		// other.csv is enough to change the Files default.
		write("other.csv", "[Version]\nKitDevice_Files,/reloaded.csv\n");
		shadowOf(m_activity).clickMenuItem(2);
		assertEquals("/reloaded.csv", text(R.id.editDefFile_Files));
	}

	@Test
	public void backKeyOffersUninstallAndExitBothClearingTheClipboard() throws Exception {
		option("KitDevice_Clips," + write("clips.csv", "a,b\n") + "\n");
		start(2);
		ClipboardManager clipboard = (ClipboardManager) m_activity.getSystemService(Context.CLIPBOARD_SERVICE);
		clipboard.setPrimaryClip(android.content.ClipData.newPlainText("x", "secret"));
		// The back key is consumed and opens a dialog. The positive button starts the uninstall of
		// this package and the neutral button finishes the activity. Both leave empty text on the
		// clipboard in place of the copied value.
		assertTrue(m_activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		Intent uninstall = shadowOf(m_activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
		assertEquals("package:jp.dradania.vx.util.kitting.kitdevice", uninstall.getDataString());
		assertEquals("", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

		clipboard.setPrimaryClip(android.content.ClipData.newPlainText("x", "secret"));
		m_activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		idle();
		assertEquals("", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
		assertTrue(m_activity.isFinishing());
	}
}
