/*
 * Tests the Clipboard screen. Each line of the clips file with two fields becomes a row whose info
 * view shows the first field, and the row's copy button puts the second field on the clipboard. A
 * quoted field may hold a comma, and a line without a second field gives no row. Refreshing after
 * the file is deleted empties the list and shows the not-found toast.
 */
package jp.dradania.vx.util.kitting.kitdevice;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;

public class ScreenClipboardTest extends KitDeviceTestBase {

	@Test
	public void listsTheClipsFileAndCopyPutsTheDataOnTheClipboard() throws Exception {
		// Three lines give two rows. The quoted first field keeps its comma, and "no data" has no
		// second field.
		File clips = write("clips.csv", "\"Wi-Fi, key\",secret\n社員番号,12345\nno data\n");
		option("KitDevice_Clips," + clips + "\n");
		start(2);
		select(2);

		ListView list = view(R.id.clipboard_list);
		assertEquals(2, list.getAdapter().getCount());
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("社員番号", ((TextView) row.findViewWithTag("info")).getText().toString());
		assertEquals("Wi-Fi, key", ((TextView) list.getAdapter().getView(0, null, list).findViewWithTag("info")).getText().toString());
		row.findViewWithTag("copy").performClick();
		ClipboardManager clipboard = (ClipboardManager) m_activity.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("12345", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

		clips.delete();
		click(R.id.clipboard_refresh);
		assertEquals(0, list.getAdapter().getCount());
		assertEquals(m_activity.getString(R.string.msg_notfound), ShadowToast.getTextOfLatestToast());
	}
}
