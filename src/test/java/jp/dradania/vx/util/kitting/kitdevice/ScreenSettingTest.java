/*
 * Drives the settings screen with generated CSVs. showSetting writes Wi-Fi, Ethernet, optional
 * More and clip files, lists them in the options file, then opens the screen. From there tests
 * move through records by number, ID or serial, read the clip list and the display dialog, and
 * press set. After set they check the system settings, APN rows and Wi-Fi configuration that were
 * written, and that the record's Saved column was rewritten from 0 to 1. setAndConfirm accepts the
 * confirmation dialog, waitForResult waits for the "[Result]" toast, and the device.serial
 * property set by one test is cleared after each test.
 */
package jp.dradania.vx.util.kitting.kitdevice;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.database.Cursor;
import android.net.IpConfiguration;
import android.net.Uri;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ScreenSettingTest extends KitDeviceTestBase {

	/**
	 * Header rows are written as the first line of each file; Saved is always the last column, 0
	 * in every fixture row.
	 */
	private static final String WIFI = "No,ID,SN,SSID,IP,Mask,Gateway,DNS1,DNS2,ProxyHost,ProxyPort,Exclusion,NTP,Saved\n";
	private static final String ETHERNET = "No,ID,SN,IP,Mask,Gateway,DNS1,DNS2,ProxyHost,ProxyPort,Exclusion,Saved\n";

	/**
	 * Kept so a test can read back the file the screen rewrote after set.
	 */
	private File m_wifi;
	private File m_ethernet;

	/**
	 * Runs after every test, so the serial SN2 set by the model-3 test can't steer record lookup
	 * in another test.
	 */
	@After
	public void clearSerial() {
		System.clearProperty("device.serial");
	}

	private static String wifi(int iNo, String strIp) {
		return iNo + ",ID" + iNo + ",SN" + iNo + ",Office," + strIp + ",255.255.255.0,192.0.2.1,192.0.2.53,,proxy.example,8080,,ntp.example,0\n";
	}

	private static String ethernet(int iNo) {
		return iNo + ",ID" + iNo + ",,192.0.2." + (10 + iNo) + ",255.255.255.0,192.0.2.1,192.0.2.53,,proxy.example,8080,\"a.example,b.example\",0\n";
	}

	/**
	 * A Wi-Fi or Ethernet key is written only when its count is above 0, and More only when
	 * strMore is non-null. The clips file always holds rows for records 1 and 3, and strOther is
	 * appended verbatim, so it must end with a newline.
	 */
	private void showSetting(int iModel, int iWifi, int iEthernet, String strMore, String strOther) throws Exception {
		StringBuilder wifi = new StringBuilder(WIFI);
		for (int i = 1; i <= iWifi; i++) {
			wifi.append(wifi(i, "192.0.2." + (10 + i)));
		}
		StringBuilder ethernet = new StringBuilder(ETHERNET);
		for (int i = 1; i <= iEthernet; i++) {
			ethernet.append(ethernet(i));
		}
		// Both files are written even at count 0, then holding only the header, so m_wifi and
		// m_ethernet are never null after this call.
		m_wifi = write("wifi.csv", wifi.toString());
		m_ethernet = write("eth.csv", ethernet.toString());
		option((iWifi > 0 ? "KitDevice_Settings_Wifi," + m_wifi + "\n" : "")
				+ (iEthernet > 0 ? "KitDevice_Settings_Ethernet," + m_ethernet + "\n" : "")
				+ (strMore != null ? "KitDevice_Settings_More," + write("more.csv", "header\n" + strMore) + "\n" : "")
				+ "KitDevice_Settings_Clips," + write("clips.csv", "1,ID1,,Wi-Fi key,secret1,Mail,a@example.com\n3,ID3,,Wi-Fi key,secret3\n") + "\n"
				+ strOther);
		start(iModel);
		select(3);
	}

	private AlertDialog setAndConfirm() {
		click(R.id.btnSet);
		// The latest dialog is the confirmation raised by btnSet, so nothing may open another
		// dialog in between.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Runs the work posted by the positive button before the caller goes on.
		idle();
		return dialog;
	}

	private void waitForResult() throws Exception {
		// The null check is needed because no toast may have been shown yet when polling starts.
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().startsWith("[Result]"));
	}

	@Test
	public void recordsByNumberAndIdWithPrevNextBoundsDisplayAndClips() throws Exception {
		showSetting(2, 3, 3, null, "");
		assertTrue(visible(R.id.frag_screensetting));
		assertEquals("1", text(R.id.editDeviceNo));
		assertEquals("ID1", text(R.id.editDeviceID));
		// Record 1 is the first record, so Prev starts disabled.
		assertFalse(view(R.id.btnPrev).isEnabled());
		ListView clips = view(R.id.clipboard_list2);
		// Record 1's clip row carries two label/value pairs (Wi-Fi key and Mail), so two entries
		// are listed; record 3's row has one, giving the count of 1 further down.
		assertEquals(2, clips.getAdapter().getCount());
		// Pressing copy on the first entry puts its value, not its label, on the clipboard.
		clips.getAdapter().getView(0, null, clips).findViewWithTag("copy").performClick();
		ClipboardManager clipboard = (ClipboardManager) m_activity.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("secret1", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

		click(R.id.btnNext);
		assertEquals("ID2", text(R.id.editDeviceID));
		assertTrue(view(R.id.btnPrev).isEnabled());

		((RadioGroup) view(R.id.radioSearchMode)).check(R.id.radioSearchByID);
		((EditText) view(R.id.editDeviceID)).setText("id3");
		// The lower-case "id3" still finds ID3, so search by ID ignores case.
		click(R.id.btnSearch);
		assertEquals("3", text(R.id.editDeviceNo));
		// Record 3 is the last of three, so Next turns disabled.
		assertFalse(view(R.id.btnNext).isEnabled());
		assertEquals(1, clips.getAdapter().getCount());

		click(R.id.btnDisplay);
		CharSequence[] items = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems();
		assertEquals(20, items.length);
		assertTrue(items[2].toString().endsWith("192.0.2.13"));
		assertEquals("[Tablet IP]", items[11].toString());
	}

	@Test
	public void anotherWifiFileTakenThroughTheScreenIsCountedAgain() throws Exception {
		showSetting(2, 1, 0, null, "");
		// With one Wi-Fi record and no Ethernet file there is no next record.
		assertFalse(view(R.id.btnNext).isEnabled());
		File longer = write("wifi4.csv", WIFI + wifi(1, "192.0.2.11") + wifi(2, "192.0.2.12") + wifi(3, "192.0.2.13") + wifi(4, "192.0.2.14"));
		((EditText) view(R.id.editDefFile_Settings_Wifi)).setText(longer.getPath());
		// Reload takes the path typed into the field, so the record count is taken again from the
		// four-row file.
		click(R.id.btnReload);
		// Three presses of Next, each first checked to be enabled, move from record 1 to record 4,
		// after which Next turns disabled.
		for (int i = 2; i <= 4; i++) {
			assertTrue(view(R.id.btnNext).isEnabled());
			click(R.id.btnNext);
		}
		assertEquals("ID4", text(R.id.editDeviceID));
		assertFalse(view(R.id.btnNext).isEnabled());

		((EditText) view(R.id.editDeviceNo)).setText("");
		// The chooser lists files by name; choosing the one-row wifi.csv, after the number field
		// was emptied, brings the screen back to ID1.
		click(R.id.btnFileSelect_Settings_Wifi);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		shadowOf(dialog).clickOnItem(Arrays.asList(shadowOf(dialog).getItems()).indexOf("wifi.csv"));
		idle();
		assertEquals("ID1", text(R.id.editDeviceID));
		((EditText) view(R.id.editDeviceNo)).setText("");
		// With the number field empty again, switching to page 0 must still show the files screen.
		select(0);
		assertTrue(visible(R.id.frag_screenfiles));
	}

	@Test
	public void nextAndSetReachEveryWifiRecordWhenTheEthernetFileIsShorter() throws Exception {
		// Five Wi-Fi records but only three Ethernet records, so records 4 and 5 exist only in the
		// Wi-Fi file.
		showSetting(2, 5, 3, null, "");
		((EditText) view(R.id.editDeviceNo)).setText("5");
		click(R.id.btnSearch);
		assertEquals("ID5", text(R.id.editDeviceID));
		// Record 5 lies past the end of the Ethernet file but must not be reported as an unproper
		// device.
		assertFalse(m_activity.getString(R.string.msg_unproper_device).equals(ShadowToast.getTextOfLatestToast()));

		setAndConfirm();
		waitForResult();
		// Set writes the device's Build.SERIAL into the empty serial column and 1 into Saved on
		// row 5.
		assertTrue(read(m_wifi).endsWith("\n5,ID5," + android.os.Build.SERIAL + ",Office,192.0.2.15,255.255.255.0,192.0.2.1,192.0.2.53,,proxy.example,8080,,ntp.example,1\n"));
	}

	@Test
	public void setOnModel1WritesTheEthernetStringAndTheApnRowsThenAsksBeforeSettingAgain() throws Exception {
		// Model 1 with one Ethernet record and one More row of APN fields; the row sets MCC 440
		// and MNC 10.
		showSetting(1, 0, 1, "1,ID1,,1,Carrier,apn.example,,,user,pass,,,,,440,10,1,default,0,0\n", "");
		click(R.id.btnSet);
		waitForResult();

		// The Ethernet record is composed into an IPConfig string in the system setting
		// tablet_ip_config; the empty DNS2 is kept as '' and the exclusion is written without its
		// quotes.
		assertEquals("<IPConfig IP='192.0.2.11' Subnet='255.255.255.0' Gateway='192.0.2.1' DNS1='192.0.2.53' DNS2=''"
				+ " ProxyIP='proxy.example' ProxyPort='8080' ProxyExclusionList='a.example,b.example' />",
				Settings.System.getString(m_activity.getContentResolver(), "tablet_ip_config"));
		// The APN is read back through preferapn, so set must both insert the row and make it the
		// preferred APN.
		Cursor apn = m_activity.getContentResolver().query(Uri.parse("content://telephony/carriers/preferapn"), null, null, null, null);
		assertTrue(apn.moveToFirst());
		assertEquals("apn.example", apn.getString(apn.getColumnIndex("apn")));
		// The numeric column is MCC followed by MNC, "440" + "10" giving "44010".
		assertEquals("44010", apn.getString(apn.getColumnIndex("numeric")));
		assertEquals(1, apn.getInt(apn.getColumnIndex("authtype")));
		assertEquals("IP", apn.getString(apn.getColumnIndex("protocol")));

		// The Saved column becomes 1 and the quoted exclusion keeps its quotes in the rewritten
		// file.
		assertTrue(read(m_ethernet).endsWith("\"a.example,b.example\",1\n"));
		// The Ethernet file's earlier contents are kept as KitDevice/eth.csv under the temp root.
		assertTrue(new File(m_tmp.getRoot(), "KitDevice/eth.csv").exists());
		assertEquals(m_activity.getString(R.string.msg_reboot_device),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertEquals(m_activity.getString(R.string.msg_device_saved), text(R.id.textDeviceStatus));

		// Pressing set again on a record already saved asks for confirmation before setting again.
		click(R.id.btnSet);
		assertEquals(m_activity.getString(R.string.msg_confirm_set_again),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	@Test
	public void setOnModel3FindsTheRecordBySerialAndUpdatesTheWifiConfiguration() throws Exception {
		// Read as the device serial; with search mode 2 given below, it selects record 2 (SN2).
		System.setProperty("device.serial", "SN2");
		WifiManager wifiManager = (WifiManager) org.robolectric.RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
		WifiConfiguration config = new WifiConfiguration();
		// The SSID is wrapped in quotes, as WifiConfiguration stores it, so the record's SSID
		// Office matches this network.
		config.SSID = "\"Office\"";
		wifiManager.addNetwork(config);
		// The extra options line sets search mode 2, under which the screen opens at the record
		// whose serial matches.
		showSetting(3, 3, 0, null, "KitDevice_Settings_SearchMode,2\n");
		assertEquals("2", text(R.id.editDeviceNo));

		click(R.id.btnSet);
		waitForResult();
		WifiConfiguration updated = wifiManager.getConfiguredNetworks().get(0);
		assertEquals(IpConfiguration.IpAssignment.STATIC, updated.getIpAssignment());
		assertEquals(24, updated.getStaticIpConfiguration().getIpAddress().getPrefixLength());
		assertEquals("proxy.example", updated.getHttpProxy().getHost());
		// The record's NTP server is written to the secure setting ntp_server.
		assertEquals("ntp.example", Settings.Secure.getString(m_activity.getContentResolver(), "ntp_server"));
		assertTrue(read(m_wifi).contains("\n2,ID2,SN2,Office,192.0.2.12,255.255.255.0,192.0.2.1,192.0.2.53,,proxy.example,8080,,ntp.example,1\n"));
	}

	@Test
	public void missingFieldsWarnBeforeApplying() throws Exception {
		// The row holds only number, ID and SSID, so both the IP and the proxy fields are missing.
		m_wifi = write("wifi.csv", WIFI + "1,ID1,,Office,,,,,,,,,,0\n");
		option("KitDevice_Settings_Wifi," + m_wifi + "\n");
		start(2);
		select(3);
		click(R.id.btnSet);
		String strMessage = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
		// The warning is a header line followed by one "- Wi-Fi \t: " line per missing group, IP
		// before proxy.
		assertEquals(Arrays.asList(m_activity.getString(R.string.msg_confirm_impropersettings),
				"- Wi-Fi \t: " + m_activity.getString(R.string.msg_confirm_ipsettings),
				"- Wi-Fi \t: " + m_activity.getString(R.string.msg_confirm_proxysettings)),
				Arrays.asList(strMessage.split("\n")));
	}
}
