/*
 * Unit tests of the shared helpers under Robolectric. They check FileLog's line format and its
 * one-backup rollover past 1 MiB, and ProcInstall's ACTION_VIEW intent. They also check
 * ProcFile.unZipFile rejecting an entry that escapes the target folder, and CasioCommandManager's
 * results when its daemon can't be reached.
 */
package jp.dradania.vx.util.kitting.kitdevice.common;

import android.app.Activity;
import android.content.Intent;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipOutputStream;

import jp.dradania.vx.util.kitting.kitdevice.proc.ProcFile;
import jp.dradania.vx.util.kitting.kitdevice.proc.ProcInstall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CommonCallsTest {

	@Rule
	public TemporaryFolder m_tmp = new TemporaryFolder();

	@Test
	public void fileLogAppendsDatedLinesAndKeepsOneBackupPastOneMebibyte() throws Exception {
		File dir = m_tmp.getRoot();
		FileLog log = new FileLog(dir.getPath(), "Kit", ".txt");
		// FileLog formats like String.format, so %d with 3 gives "copied 3 files".
		log.print("copied %d files", 3);
		log.setDatePrintEnable(false);
		log.print("plain");
		String strLog = new String(Files.readAllBytes(new File(dir, "Kit.txt").toPath()));
		// A dated line is "<yyyy/MM/dd,HH:mm:ss> ", a tab and the message; with dates disabled
		// only the message is written; both end with CRLF.
		assertTrue(strLog, strLog.matches("<\\d{4}/\\d{2}/\\d{2},\\d{2}:\\d{2}:\\d{2}> \tcopied 3 files\r\nplain\r\n"));

		try (RandomAccessFile file = new RandomAccessFile(new File(dir, "Kit.txt"), "rw")) {
			// Grows the log to exactly 1024 * 1024 bytes, so the next print must roll it over.
			file.setLength(1024 * 1024);
		}
		log.print("next");
		// The full old log moves to Kit.bkup.txt (the base name, ".bkup", then the extension) and
		// Kit.txt restarts holding only the new line.
		assertEquals(1024 * 1024, new File(dir, "Kit.bkup.txt").length());
		assertEquals("next\r\n", new String(Files.readAllBytes(new File(dir, "Kit.txt").toPath())));
	}

	@Test
	public void procInstallHandsTheApkToTheSystemInstaller() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// Start returns true once the installer activity is launched.
		assertTrue(new ProcInstall(activity, "/storage/usb0/app.apk").Start());
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("application/vnd.android.package-archive", intent.getType());
		assertEquals("file:///storage/usb0/app.apk", intent.getDataString());
	}

	@Test
	public void unZipFileMakesDirectoryEntriesDirectoriesAndThrowsForAnEntryOutsideTheFolder() throws Exception {
		File zip = m_tmp.newFile("pack.zip");
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
			out.putNextEntry(new ZipEntry("dir/"));
			out.putNextEntry(new ZipEntry("dir/a.txt"));
			out.write("a".getBytes());
			// The escaping entry comes after a normal one, so the test can check what was already
			// extracted when the exception is thrown.
			out.putNextEntry(new ZipEntry("../outside.txt"));
		}
		File folder = new File(m_tmp.getRoot(), "out");
		assertThrows(ZipException.class, () -> ProcFile.unZipFile(zip, folder.getPath()));
		// Entries extracted before the bad one stay on disk; the directory entry became a folder
		// holding a.txt.
		assertEquals("a", new String(Files.readAllBytes(new File(folder, "dir/a.txt").toPath())));
		assertFalse(new File(m_tmp.getRoot(), "outside.txt").exists());
	}

	@Test
	public void commandManagerReportsMinusTwoWithoutTheDaemonsSocket() {
		CasioCommandManager manager = new CasioCommandManager();
		// Each call is expected to report -2 with no daemon socket present.
		assertEquals(-2, manager.execCmd("setprop x 1"));
		assertEquals(-2, manager.execShell("/data/x.sh"));
		assertFalse(manager.commandStartService("svc"));
		assertFalse(manager.commandStopService("svc"));
	}
}
