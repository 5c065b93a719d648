/*
 * Tests how KitDeviceActivity starts up. The checks cover which fragments are visible, which
 * default paths each screen takes from the option file or, without one, from the model, and how
 * the select list switches screens and the model dialog moves the defaults. Each test writes its
 * files into the temporary folder, records the option file in preferences, and starts the activity
 * for a model through KitDeviceTestBase.
 */
package jp.dradania.vx.util.kitting.kitdevice;

import android.app.AlertDialog;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;

import jp.dradania.vx.util.kitting.kitdevice.common.ToolPreference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class KitDeviceActivityTest extends KitDeviceTestBase {

	@Test
	public void startShowsSelectListAndFilesWithTheOptionFilesDefaults() throws Exception {
		// files.csv holds one command line, so the Files list must show exactly one row.
		File files = write("files.csv", "CreateDir,/tmp/x\n");
		File clips = write("clips.csv", "a,b\n");
		File wifi = write("wifi.csv", "header\n");
		option("KitDevice_Files," + files + "\nKitDevice_Install,/storage/sdcard0\nKitDevice_Clips," + clips
				+ "\nKitDevice_Settings_Wifi," + wifi + "\n");
		start(2);

		assertTrue(visible(R.id.frag_selectlist));
		assertTrue(visible(R.id.frag_screenfiles));
		assertFalse(visible(R.id.frag_screeninstall));
		assertFalse(visible(R.id.frag_screenclipboard));
		assertFalse(visible(R.id.frag_screensetting));
		assertEquals(files.getPath(), ((EditText) view(R.id.editDefFile_Files)).getText().toString());
		assertEquals(1, ((ListView) view(R.id.files_list)).getAdapter().getCount());
		assertEquals("/storage/sdcard0", ((Spinner) view(R.id.install_strage_spinner)).getSelectedItem());
		assertEquals(clips.getPath(), ((EditText) view(R.id.editDefFile_Clips)).getText().toString());
		assertEquals(wifi.getPath(), ((EditText) view(R.id.editDefFile_Settings_Wifi)).getText().toString());
	}

	@Test
	public void startWithoutOptionFileTakesTheModelsDefaults() {
		// No option file was recorded, so model 1's paths under /mnt/usb1_storage become the Files
		// default and the install storage.
		start(1);
		assertEquals("/mnt/usb1_storage/KitDevice_Files.csv", ((EditText) view(R.id.editDefFile_Files)).getText().toString());
		assertEquals("/mnt/usb1_storage", ((Spinner) view(R.id.install_strage_spinner)).getSelectedItem());
	}

	@Test
	public void selectListRowsShowTheirScreenAndModelMovesTheDefaultsToTheChosenModel() throws Exception {
		option("");
		start(2);
		ListView list = view(R.id.listview);
		int[] screens = { R.id.frag_screenfiles, R.id.frag_screeninstall, R.id.frag_screenclipboard, R.id.frag_screensetting };
		// Rows are clicked in the order 1, 2, 3, 0 so that each click changes the visible screen.
		// After every click, only the screen at that row's index is visible.
		for (int row : new int[] { 1, 2, 3, 0 }) {
			list.performItemClick(null, row, row);
			for (int i = 0; i < screens.length; i++) {
				assertEquals(i == row, visible(screens[i]));
			}
		}
		list.performItemClick(null, 4, 4);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(m_activity.getString(R.string.msg_select_model), shadowOf(dialog).getTitle().toString());
		// Item 0 of the model dialog selects model 1. That moves the option file to
		// /mnt/usb1_storage/options.csv and reloads the Files default for that model.
		shadowOf(dialog).clickOnItem(0);
		assertEquals(1, m_activity.m_iDeviceModel);
		assertEquals("/mnt/usb1_storage/options.csv", new ToolPreference(m_activity).getOptionFile());
		assertEquals("/mnt/usb1_storage/KitDevice_Files.csv", ((EditText) view(R.id.editDefFile_Files)).getText().toString());
	}
}
