package jp.dradania.vx.util.kitting.kitdevice;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.Charset;

import jp.dradania.vx.util.kitting.kitdevice.common.ToolPreference;

import static org.robolectric.Shadows.shadowOf;

/** Starts the app as Android does, after the host's part, on files a test writes. */
@RunWith(RobolectricTestRunner.class)
public abstract class KitDeviceTestBase {

	@Rule
	public TemporaryFolder m_tmp = new TemporaryFolder();

	protected KitDeviceActivity m_activity;

	private final java.util.List<File> m_media = new java.util.ArrayList<File>();

	/** A medium at the fixed path the model's code names (such as /storage/sdcard1), removed afterwards. */
	protected File medium(String strPath) {
		File dir = new File(strPath);
		File top = dir;
		while (!top.getParentFile().exists()) {
			top = top.getParentFile();
		}
		if (!dir.exists()) {
			dir.mkdirs();
			m_media.add(top);
		}
		return dir;
	}

	@org.junit.After
	public void removeMedia() throws Exception {
		for (File dir : m_media) {
			try (java.util.stream.Stream<java.nio.file.Path> walk = java.nio.file.Files.walk(dir.toPath())) {
				walk.sorted(java.util.Comparator.reverseOrder()).map(java.nio.file.Path::toFile).forEach(File::delete);
			}
		}
	}

	protected File write(String strName, String strText) throws Exception {
		File file = new File(m_tmp.getRoot(), strName);
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			out.write(strText.getBytes(Charset.forName("SJIS")));
		}
		return file;
	}

	/** An option file naming each screen's default file, kept in preferences as OptionActivity does. */
	protected void option(String strLines) throws Exception {
		new ToolPreference(RuntimeEnvironment.getApplication())
				.setOptionFile(write("options.csv", "[Version]\n" + strLines).getPath());
	}

	protected KitDeviceActivity start(int iModel, Intent intent) {
		KitDeviceHost.setUp(iModel);
		ActivityController<KitDeviceActivity> controller = Robolectric.buildActivity(KitDeviceActivity.class, intent);
		m_activity = controller.setup().get();
		idle();
		return m_activity;
	}

	protected KitDeviceActivity start(int iModel) {
		return start(iModel, new Intent(Intent.ACTION_MAIN));
	}

	protected void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Idles the main looper until the condition holds; worker threads run for real. */
	protected void waitFor(java.util.function.BooleanSupplier condition) throws Exception {
		for (int i = 0; i < 600 && !condition.getAsBoolean(); i++) {
			Thread.sleep(100);
			idle();
		}
		idle();
	}

	/** Picks a row of the select list, as the user does. */
	protected void select(int iRow) {
		((android.widget.ListView) view(R.id.listview)).performItemClick(null, iRow, iRow);
		idle();
	}

	protected void click(int id) {
		view(id).performClick();
		idle();
	}

	protected String text(int id) {
		return ((android.widget.TextView) view(id)).getText().toString();
	}

	protected String read(File file) throws Exception {
		return new String(java.nio.file.Files.readAllBytes(file.toPath()), Charset.forName("SJIS"));
	}

	protected boolean visible(int iFragmentId) {
		return m_activity.getFragmentManager().findFragmentById(iFragmentId).getView().getVisibility() == View.VISIBLE;
	}

	protected <T extends View> T view(int id) {
		return m_activity.findViewById(id);
	}
}
