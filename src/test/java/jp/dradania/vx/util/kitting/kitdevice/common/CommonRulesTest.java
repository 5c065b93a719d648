/*
 * Tests the parsing and writing rules of the shared file helpers. CommonUtil.StringSplitEx must
 * split CSV lines while honouring quotes. FileOptions must write every key, rewrite an existing
 * file in place with a backup, and read values after the first comma. FileSettings must find, read
 * and rewrite device records, including renumbering rows by position and appending a new row.
 */
package jp.dradania.vx.util.kitting.kitdevice.common;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CommonRulesTest {

	@Rule
	public TemporaryFolder m_tmp = new TemporaryFolder();

	/**
	 * UTF-8 both ways, so the expected strings compare byte for byte.
	 */
	private File write(String strName, String strText) throws Exception {
		File file = new File(m_tmp.getRoot(), strName);
		Files.write(file.toPath(), strText.getBytes(StandardCharsets.UTF_8));
		return file;
	}

	private String read(File file) throws Exception {
		return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
	}

	@Test
	public void stringSplitExKeepsCommasInsideQuotedFields() {
		// Quotes are stripped from a quoted field and the comma inside it is kept.
		assertArrayEquals(new String[] { "a", "b,c", "d" }, CommonUtil.StringSplitEx("a,\"b,c\",d"));
		assertArrayEquals(new String[] { "a", "b,c" }, CommonUtil.StringSplitEx("a,\"b,c\""));
		// A trailing comma yields a final empty field instead of being dropped.
		assertArrayEquals(new String[] { "a", "" }, CommonUtil.StringSplitEx("a,"));
		assertArrayEquals(new String[] { "plain" }, CommonUtil.StringSplitEx("plain"));
	}

	@Test
	public void optionFileIsWrittenWithEveryKeyThenRewrittenKeepingUnknownLinesWithABackup() throws Exception {
		// Model 2; its defaults point at /storage/usb0, while model 1 below defaults to
		// /mnt/usb1_storage.
		FileOptions options = new FileOptions(RuntimeEnvironment.getApplication(), 2);
		FileOptions.OptionProperty prop = options.createOptionProperty(2);
		prop.m_strFile_Files = "/new/files.csv";
		prop.m_iSearchMode_Settings = 1;
		File file = new File(m_tmp.getRoot(), "options.csv");
		// A new file gets the version header and then every key in a fixed order, the More path
		// written empty.
		assertTrue(options.writeOptionInfo(file.getPath(), prop));
		assertEquals("[Version 1.0.0 (KitDevice)]\nKitDevice_Files,/new/files.csv\nKitDevice_Install,/storage/usb0\n"
				+ "KitDevice_Clips,/storage/usb0/KitDevice_Clips.csv\nKitDevice_Settings_Wifi,/storage/usb0/KitDevice_Settings_Wifi.csv\n"
				+ "KitDevice_Settings_Ethernet,/storage/usb0/KitDevice_Settings_Ethernet.csv\n"
				+ "KitDevice_Settings_More,\n"
				+ "KitDevice_Settings_Clips,/storage/usb0/KitDevice_Settings_Clips.csv\nKitDevice_Settings_SearchMode,1\nKitDevice_Model,2\n", read(file));

		// The old file mixes a custom section, a blank line, a lower-case key, a duplicate key and
		// a line without a comma.
		String strOld = "[Mine]\nCustom,keep\n\nkitdevice_files,/old.csv\nKitDevice_Files,/dup.csv\nno comma\n";
		write("options.csv", strOld);
		prop.m_strFile_Files = "/newer.csv";
		assertTrue(options.writeOptionInfo(file.getPath(), prop));
		String[] lines = read(file).split("\n");
		// The blank line is dropped; the lower-case key is matched ignoring case and replaced by
		// the new value; the later duplicate and unknown lines stay as they were; keys not found
		// follow after them.
		assertEquals(Arrays.asList("[Mine]", "Custom,keep", "KitDevice_Files,/newer.csv", "KitDevice_Files,/dup.csv", "no comma",
				"KitDevice_Install,/storage/usb0"), Arrays.asList(lines).subList(0, 6));
		assertEquals("KitDevice_Model,2", lines[lines.length - 1]);
		// The previous contents are copied byte for byte to KitDevice/options.csv beside the
		// option file.
		assertEquals(strOld, read(new File(m_tmp.getRoot(), "KitDevice/options.csv")));

		prop.m_iSearchMode_Settings = 3;
		// Search mode 3 makes the write fail.
		assertFalse(options.writeOptionInfo(file.getPath(), prop));
	}

	@Test
	public void optionFileReadTakesTheValueAfterTheFirstCommaAndFailsOnANonNumericMode() throws Exception {
		FileOptions options = new FileOptions(RuntimeEnvironment.getApplication(), 1);
		// A value is everything after the first comma, so "/a,b.csv" keeps its comma; an empty
		// value, an unknown key and an empty key all leave the read successful.
		assertTrue(options.readOptionInfo(write("o.csv", "[v]\nKitDevice_Files,/a,b.csv\nkitdevice_clips,\nUnknown,z\n,x\n"
				+ "KitDevice_Settings_SearchMode,2\n").getPath()));
		assertEquals("/a,b.csv", options.getDefFile_Files());
		assertEquals("", options.getDefFile_Clips());
		assertEquals(2, options.getSearchMode());
		assertEquals("/mnt/usb1_storage", options.getDefInstallDirectory());
		// A non-numeric model fails the read, and so does a missing file.
		assertFalse(options.readOptionInfo(write("bad.csv", "[v]\nKitDevice_Model,x\n").getPath()));
		assertFalse(options.readOptionInfo(new File(m_tmp.getRoot(), "none.csv").getPath()));
	}

	@Test
	public void definitionFilesParseQuotedExclusionsAndSavedStatusAndAreRenumberedByPosition() throws Exception {
		FileSettings settings = new FileSettings(RuntimeEnvironment.getApplication());
		File wifi = write("wifi.csv", "h\n7,Dev7,SN7,S,192.0.2.7,255.255.255.0,192.0.2.1,,,p,8080,\"a.example,b.example\",ntp.example,1\n");
		File eth = write("eth.csv", "h\n5,ID5,,192.0.2.5,255.255.255.0,192.0.2.1,,,p,8080,x\n\n9,ID9,,,,,,,,,\"a,b\"\n");
		// ID and serial matches ignore case and return the record's No column (7), not its
		// position.
		assertEquals(7, settings.getDeviceNoByID(wifi.getPath(), "dev7"));
		assertEquals(7, settings.getDeviceNoBySN(wifi.getPath(), "sn7"));
		assertEquals(0, settings.getDeviceNoByID(wifi.getPath(), "none"));
		// The blank line between rows isn't counted as a record.
		assertEquals(2, settings.getDeviceCount(eth.getPath(), FileSettings.SET_TYPE_ETHERNET));

		assertTrue(settings.readDeviceInfo(wifi.getPath(), null, null, 7));
		assertEquals("a.example,b.example", settings.m_deviceProp.m_strWifiProxyExclusion);
		assertEquals("ntp.example", settings.m_deviceProp.m_strWifiNTPAddr);
		assertEquals(FileSettings.STATUS_DEVICE_INFO_SAVED, settings.m_deviceProp.m_iSaved);
		// Lookup here uses the No column (9); the row has no Saved column, which reads as not
		// saved.
		assertTrue(settings.readDeviceInfo(null, eth.getPath(), null, 9));
		assertEquals("a,b", settings.m_deviceProp.m_strProxyExclusion);
		assertEquals(FileSettings.STATUS_DEVICE_INFO_NOT_SAVED, settings.m_deviceProp.m_iSaved);
		// No row has No 3 before the write, so the read fails.
		assertFalse(settings.readDeviceInfo(null, eth.getPath(), null, 3));

		assertTrue(settings.writeDeviceInfo(null, eth.getPath(), null, 3, "SN3"));
		// Writing renumbers rows by position, with the dropped blank line still taking position 2,
		// so ID9 becomes 3. Only the target row gets the serial and Saved 1, every other row gets
		// 0, and the quotes around "a,b" are kept.
		assertEquals("h\n1,ID5,,192.0.2.5,255.255.255.0,192.0.2.1,,,p,8080,x,0\n3,ID9,SN3,,,,,,,,\"a,b\",1\n", read(eth));

		File one = write("one.csv", "h\n1,ID1,SN1,192.0.2.1,255.255.255.0,192.0.2.1,,,,,,1\n");
		// Number 2 is past the one-row file, so a new row is appended holding only the number, the
		// serial and Saved 1.
		assertTrue(settings.writeDeviceInfo(null, one.getPath(), null, 2, "SN2"));
		assertTrue(read(one).endsWith("\n2,,SN2,,,,,,,,,1\n"));
		// Reset first, so the check after the failed write shows that a failed write leaves the
		// status unchanged.
		settings.m_deviceProp.m_iSaved = FileSettings.STATUS_DEVICE_INFO_NOT_SAVED;
		assertFalse(settings.writeDeviceInfo(m_tmp.newFolder("notafile").getPath(), one.getPath(), null, 1, "SN1"));
		assertEquals(FileSettings.STATUS_DEVICE_INFO_NOT_SAVED, settings.m_deviceProp.m_iSaved);
	}
}
