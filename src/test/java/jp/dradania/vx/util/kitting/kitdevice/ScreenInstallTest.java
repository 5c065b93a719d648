/*
 * Checks the install screen end to end. Two APKs are built with aapt and put on a storage folder
 * next to a copy of the app's own kitdevice.apk, and the list must show only the two built ones,
 * sorted by name, each with a formatted time. With the second row unchecked, install_run must send
 * only a.apk to the system installer. After the installed package is registered and the installer
 * answered, row 0 must show success and row 1 skip, and a following install_srun must turn row 0
 * to the failure icon.
 */
package jp.dradania.vx.util.kitting.kitdevice;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import jp.dradania.vx.util.kitting.kitdevice.listitem.InstallItem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ScreenInstallTest extends KitDeviceTestBase {

	/** An APK of the given package, made by aapt as the build makes the app's own. */
	private void apk(File dir, String strName, String strPackage) throws Exception {
		// The manifest holds nothing but the package attribute, which is all aapt needs to build a
		// valid APK for that package.
		File manifest = write(strPackage + "/AndroidManifest.xml", "<manifest xmlns:android=\"http://schemas.android.com/apk/res/android\" package=\"" + strPackage + "\"/>");
		// aapt has to be on the PATH and framework-res.apk must sit at this path; -f overwrites an
		// APK left by an earlier run.
		Process aapt = new ProcessBuilder("aapt", "package", "-f", "-M", manifest.getPath(),
				"-I", "/usr/share/android-framework-res/framework-res.apk", "-F", new File(dir, strName).getPath()).inheritIO().start();
		// A nonzero exit code fails the test here, so a broken build never shows up later as a
		// wrong list count.
		assertEquals(0, aapt.waitFor());
	}

	/**
	 * Reads the row's icon through the adapter item, so the waitFor conditions below can poll a
	 * row's state without inflating its view.
	 */
	private int icon(ListView list, int iRow) {
		return ((InstallItem) list.getAdapter().getItem(iRow)).getIconResource();
	}

	@Test
	public void listsTheStoragesApksSortedAndInstallsTheCheckedOnesThroughTheInstaller() throws Exception {
		File storage = medium("/storage/sdcard1");
		apk(storage, "b.apk", "com.example.bee");
		apk(storage, "a.apk", "com.example.ant");
		// With three APKs on the storage, the count of 2 below shows that kitdevice.apk is left
		// out of the list.
		Files.copy(new File("target/kitdevice.apk").toPath(), new File(storage, "kitdevice.apk").toPath(), StandardCopyOption.REPLACE_EXISTING);
		start(3);
		select(1);
		assertTrue(visible(R.id.frag_screeninstall));

		ListView list = view(R.id.install_list);
		assertEquals(2, list.getAdapter().getCount());
		// b.apk was built first, yet a.apk is row 0, so rows are ordered by name and not by write
		// order; a fresh row view is taken with a null convertView each time.
		assertEquals("a.apk", ((TextView) list.getAdapter().getView(0, null, list).findViewWithTag("name")).getText().toString());
		assertTrue(((TextView) list.getAdapter().getView(1, null, list).findViewWithTag("time")).getText().toString()
				.matches("\\d{4}/\\d{2}/\\d{2} \\d{2}:\\d{2}:\\d{2}"));
		((CheckBox) list.getAdapter().getView(1, null, list).findViewWithTag("select")).setChecked(false);

		click(R.id.install_run);
		// The installer intent can show up after click returns, so the test polls for it.
		waitFor(() -> shadowOf(m_activity).peekNextStartedActivityForResult() != null);
		Intent installer = shadowOf(m_activity).peekNextStartedActivityForResult().intent;
		assertEquals("application/vnd.android.package-archive", installer.getType());
		// Only a.apk reaches the installer because row 1 (b.apk) was unchecked just above.
		assertEquals(new File(storage, "a.apk").getPath(), installer.getData().getPath());
		PackageInfo installed = new PackageInfo();
		installed.packageName = "com.example.ant";
		// The package is registered before the answer is sent, so the check that follows the
		// answer finds com.example.ant installed.
		shadowOf(m_activity.getPackageManager()).installPackage(installed);
		KitDeviceHost.answerStartedActivity(m_activity);
		waitFor(() -> icon(list, 0) == R.drawable.ic_success);
		assertEquals(R.drawable.ic_success, icon(list, 0));
		// The unchecked row ends with the skip icon, not failure.
		assertEquals(R.drawable.ic_skip, icon(list, 1));

		click(R.id.install_srun);
		// No installer answer is given for this run, and row 0 is expected to change to the
		// failure icon.
		waitFor(() -> icon(list, 0) == R.drawable.ic_failurer);
		assertEquals(R.drawable.ic_failurer, icon(list, 0));
	}
}
