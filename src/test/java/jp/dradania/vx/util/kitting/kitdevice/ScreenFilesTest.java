/*
 * Tests the Files screen end to end on real files in the temporary folder. A files list names one
 * command per line. The activity loads it into rows, runs the checked rows in order, and marks
 * each row with a success, failure or skip icon. Restore hands off to the backup tool activity and
 * waits for its result, which the test supplies through KitDeviceHost. Other tests cover the
 * toasts for nothing selected or an empty list, silent mode's result codes, and the file dialog
 * that browses the model's media.
 */
package jp.dradania.vx.util.kitting.kitdevice;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import jp.dradania.vx.util.kitting.kitdevice.listitem.FilesItem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ScreenFilesTest extends KitDeviceTestBase {

	/**
	 * Reads each row's icon resource from the adapter's items, so results can be compared without
	 * drawing rows.
	 */
	private List<Integer> icons() {
		ListView list = view(R.id.files_list);
		List<Integer> icons = new ArrayList<Integer>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			icons.add(((FilesItem) list.getAdapter().getItem(i)).getIconResource());
		}
		return icons;
	}

	@Test
	public void runExecutesTheCheckedRowsOnRealFilesAndShowsEachResult() throws Exception {
		String t = m_tmp.getRoot().getPath();
		write("src/a.txt", "a");
		write("src/sub/b.txt", "b");
		write("gone.txt", "x");
		write("olddir/sub/c.txt", "c");
		write("backup/KitSettings.txt", "");
		write("apks/x.apk", "not an apk");
		File zip = new File(t, "zip/pack.zip");
		zip.getParentFile().mkdirs();
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
			out.putNextEntry(new ZipEntry("in/z.txt"));
			out.write("zipped".getBytes());
		}
		// Ten commands, one per line. The last one is unchecked below, so it must be skipped and
		// never create its directory.
		option("KitDevice_Files," + write("files.csv", "CreateDir," + t + "/made/deep\n"
				+ "CopyFile," + t + "/src/a.txt," + t + "/copy\n"
				+ "CopyDir," + t + "/src," + t + "/copydir\n"
				+ "DeleteFile," + t + "/gone.txt\n"
				+ "DeleteDir," + t + "/olddir\n"
				+ "UnZip," + zip + "\n"
				+ "Restore," + t + "/backup,all\n"
				+ "DeleteFile," + t + "/missing.txt\n"
				+ "SilentInstall," + t + "/apks\n"
				+ "CreateDir," + t + "/unchecked\n") + "\n");
		start(2);
		ListView list = view(R.id.files_list);
		assertEquals(10, list.getAdapter().getCount());
		((CheckBox) list.getAdapter().getView(9, null, list).findViewWithTag("select")).setChecked(false);

		// The run proceeds off the main thread. waitFor pumps the looper until Restore has started
		// the backup tool for a result.
		click(R.id.files_run);
		waitFor(() -> shadowOf(m_activity).peekNextStartedActivityForResult() != null);
		// At this point the six commands before Restore have succeeded, while the seventh row,
		// Restore, still shows ic_skip.
		assertEquals(Arrays.asList(R.drawable.ic_success, R.drawable.ic_success, R.drawable.ic_success, R.drawable.ic_success,
				R.drawable.ic_success, R.drawable.ic_success, R.drawable.ic_skip), icons().subList(0, 7));
		// Answering with RESULT_OK lets the run resume. Restore passes its folder with a trailing
		// slash as PATH and its second field as OPTION.
		Intent restore = KitDeviceHost.answerStartedActivity(m_activity);
		assertEquals("jp.dradania.vx.util.kitting.backuptool.BackupRestoreActivity", restore.getComponent().getClassName());
		assertEquals(t + "/backup/", restore.getStringExtra("PATH"));
		assertEquals("all", restore.getStringExtra("OPTION"));
		// The run is over once the latest dialog is no longer showing.
		waitFor(() -> !ShadowAlertDialog.getLatestDialog().isShowing());

		// Final icons: Restore succeeded after the answer, deleting a missing file and installing
		// a file that is not an apk both failed, and the unchecked row was skipped.
		assertEquals(Arrays.asList(R.drawable.ic_success, R.drawable.ic_success, R.drawable.ic_success, R.drawable.ic_success,
				R.drawable.ic_success, R.drawable.ic_success, R.drawable.ic_success, R.drawable.ic_failurer,
				R.drawable.ic_failurer, R.drawable.ic_skip), icons());
		// CopyFile puts a.txt inside the target directory, CopyDir copies the source directory
		// itself under the target, and UnZip extracts beside the zip file.
		assertTrue(new File(t, "made/deep").isDirectory());
		assertEquals("a", read(new File(t, "copy/a.txt")));
		assertEquals("b", read(new File(t, "copydir/src/sub/b.txt")));
		assertFalse(new File(t, "gone.txt").exists());
		assertFalse(new File(t, "olddir").exists());
		assertEquals("zipped", read(new File(t, "zip/in/z.txt")));
		assertFalse(new File(t, "unchecked").exists());
	}

	@Test
	public void nothingCheckedOrAnEmptyListOnRefreshShowsAToast() throws Exception {
		option("KitDevice_Files," + write("files.csv", "DeleteDir,/nowhere\nUnknown,x\n") + "\n");
		start(2);
		ListView list = view(R.id.files_list);
		((CheckBox) list.getAdapter().getView(0, null, list).findViewWithTag("select")).setChecked(false);
		// With row 0 unchecked, run shows the not-selected toast.
		click(R.id.files_run);
		assertEquals(m_activity.getString(R.string.msg_notselected), ShadowToast.getTextOfLatestToast());

		// An empty files list on refresh gives the not-found toast.
		write("files.csv", "");
		click(R.id.files_refresh);
		assertEquals(m_activity.getString(R.string.msg_notfound), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void silentModeFinishesWithTheFirstFailuresCode() throws Exception {
		String t = m_tmp.getRoot().getPath();
		// Each case pairs a files list with the expected result code. All successes give 0, and
		// the lowercase createdir runs too. The first failure's code is returned and later
		// commands do not run: DeleteFile of a missing file gives -152, and the CreateDir after it
		// is never made. CopyFile without a target gives -101, and a files list that does not
		// exist gives -100.
		String[][] cases = {
				{ "CreateDir," + t + "/ok\ncreatedir," + t + "/lower\n", "0" },
				{ "CreateDir," + t + "/first\nDeleteFile," + t + "/missing.txt\nCreateDir," + t + "/after\n", "-152" },
				{ "CopyFile," + t + "/only\n", "-101" },
				{ null, "-100" } };
		for (String[] c : cases) {
			Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.putExtra("FILES", c[0] == null ? t + "/none.csv" : write("silent.csv", c[0]).getPath());
			// Each pass builds a new activity. waitFor returns when it is finishing, or after 600
			// tries of 100 ms.
			start(2, intent);
			waitFor(() -> m_activity.isFinishing());
			assertEquals(Integer.parseInt(c[1]), shadowOf(m_activity).getResultCode());
		}
		assertTrue(new File(t, "ok").isDirectory());
		assertTrue(new File(t, "lower").isDirectory());
		assertFalse(new File(t, "after").exists());
	}

	@Test
	public void fileDialogListsTheModelsMediaThenDirectoriesAndHandsThePickedFileToTheScreen() throws Exception {
		// medium creates /storage/sdcard1 on the host and registers its topmost new directory for
		// removal afterwards. usb0 is created beside it.
		File sd = medium("/storage/sdcard1");
		new File(sd.getParentFile(), "usb0").mkdirs();
		start(2);
		((android.widget.EditText) view(R.id.editDefFile_Files)).setText("");
		// For model 2 the list is exactly /usb0, so sdcard1 is not among that model's media.
		click(R.id.btnFileSelect_Files);
		assertEquals(Arrays.asList("/usb0"), Arrays.asList(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems()));

		File kit = new File(sd, "kitdialog");
		kit.mkdirs();
		write("files.csv", "CreateDir,/x\n").renameTo(new File(kit, "files.csv"));
		// Model 3 lists /sdcard1, and its top level offers no ".." entry.
		start(3);
		((android.widget.EditText) view(R.id.editDefFile_Files)).setText("");
		click(R.id.btnFileSelect_Files);

		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		List<CharSequence> items = Arrays.asList(shadowOf(dialog).getItems());
		assertTrue(items.contains("/sdcard1"));
		assertFalse(items.contains(".."));
		shadowOf(dialog).clickOnItem(items.indexOf("/sdcard1"));
		dialog = ShadowAlertDialog.getLatestAlertDialog();
		items = Arrays.asList(shadowOf(dialog).getItems());
		// Inside a directory the first item is "..", directories carry a leading slash, and files
		// appear by name. ".." from kitdialog leads back to /storage/sdcard1, as the dialog title
		// shows.
		assertEquals("..", items.get(0));
		shadowOf(dialog).clickOnItem(items.indexOf("/kitdialog"));
		dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(Arrays.asList("..", "files.csv"), Arrays.asList(shadowOf(dialog).getItems()));
		shadowOf(dialog).clickOnItem(0);
		dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("/storage/sdcard1", shadowOf(dialog).getTitle().toString());
		shadowOf(dialog).clickOnItem(Arrays.asList(shadowOf(dialog).getItems()).indexOf("/kitdialog"));
		// Item 1 in kitdialog is files.csv. Picking it fills the Files path and loads its single
		// line.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		idle();

		assertEquals(kit + "/files.csv", text(R.id.editDefFile_Files));
		assertEquals(1, ((ListView) view(R.id.files_list)).getAdapter().getCount());
	}
}
