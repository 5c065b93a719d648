/*
 * Tests ScannerLibrary against the scanner module as seen through a second ScanManager, m_module,
 * which reads the settings the library writes. Each test starts from the module's defaults with no
 * barcode presented, then opens the scanner. The tests check that library constants map to the
 * module's numeric codes and back, that out-of-range values return ERROR_PARAMETER, and that
 * module codes with no library constant read back as ERROR_UNSUPPORTED. They also check how
 * symbology ids translate, and how scan results and image buffers are filled.
 */
package jp.dradania.ht.devicelibrary;

import org.junit.Before;
import org.junit.Test;

import device.sdk.ScanManager;
import jp.dradania.ht.devicelibrary.ScannerLibrary.CONSTANT;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class ScannerLibraryTest {

	private final ScannerLibrary m_scanner = new ScannerLibrary();
	/** The module as the device holds it, shared by every ScanManager. */
	private final ScanManager m_module = new ScanManager();

	@Before
	public void open() {
		// Restores the module defaults and clears the presented barcode, so settings and decodes
		// from an earlier test cannot leak in through the shared module state.
		m_module.aDecodeSetDefaultAll();
		ScanManager.presentBarcode(0, null, null);
		assertEquals(CONSTANT.RETURN.SUCCESS, m_scanner.openScanner());
	}

	@Test
	public void settingsMapToTheModulesCodesAndBack() {
		// Opening the scanner has enabled decoding on the module (1). Closing it at the end sets
		// this back to 0.
		assertEquals(1, m_module.aDecodeGetDecodeEnable());
		// Pairs of a library constant and the module terminator code it must become. For example,
		// CR_LF is written as 1, and module code 1 must read back as CR_LF. Module code 2 has no
		// constant here, which the next test relies on.
		int[][] suffixes = { { CONSTANT.SUFFIX.NONE, 0 }, { CONSTANT.SUFFIX.CR, 4 }, { CONSTANT.SUFFIX.LF, 5 },
				{ CONSTANT.SUFFIX.CR_LF, 1 }, { CONSTANT.SUFFIX.TAB, 3 }, { CONSTANT.SUFFIX.TAB_CR_LF, 6 } };
		for (int[] s : suffixes) {
			m_scanner.setSuffix(s[0]);
			assertEquals(s[1], m_module.aDecodeGetTerminator());
			assertEquals(s[0], m_scanner.getSuffix());
		}
		// Output types map in descending order: CLIP to 2, KEY to 1, USER to 0.
		int[][] outputs = { { CONSTANT.OUTPUT.CLIP, 2 }, { CONSTANT.OUTPUT.KEY, 1 }, { CONSTANT.OUTPUT.USER, 0 } };
		for (int[] o : outputs) {
			m_scanner.setOutputType(o[0]);
			assertEquals(o[1], m_module.aDecodeGetResultType());
			assertEquals(o[0], m_scanner.getOutputType());
		}
		m_scanner.setTriggerKeyMode(CONSTANT.TRIGGER_MODE.CONTINIOUS);
		assertEquals(2, m_module.aDecodeGetTriggerMode());
		assertEquals(CONSTANT.TRIGGER_MODE.CONTINIOUS, m_scanner.getTriggerKeyMode());
		// Vibrator, sound and light mode each accept 0 through 3 and read back unchanged. 4 is
		// refused in the next test.
		for (int i = 0; i <= 3; i++) {
			m_scanner.setNotificationVibrator(i);
			assertEquals(i, m_scanner.getNotificationVibrator());
			m_scanner.setNotificationSound(i);
			assertEquals(i, m_scanner.getNotificationSound());
			m_scanner.setLightMode(i);
			assertEquals(i, m_scanner.getLightMode());
		}
		// With the vibrator last set to 3, the module's success vibration interval must read 300.
		assertEquals(300, m_module.aDecodeGetVibratorSuccessInterval());
		for (int i = 0; i <= 2; i++) {
			m_scanner.setInverseMode(i);
			assertEquals(i, m_scanner.getInverseMode());
		}
		for (int i = 0; i <= 1; i++) {
			m_scanner.setNotificationLED(i);
			assertEquals(i, m_scanner.getNotificationLED());
			m_scanner.setTriggerKeyEnable(i);
			assertEquals(i, m_scanner.getTriggerKeyEnable());
			m_scanner.setCenteringWindow(i);
			assertEquals(i, m_scanner.getCenteringWindow());
		}
		m_scanner.setIlluminationLevel(10);
		assertEquals(10, m_scanner.getIlluminationLevel());
		m_scanner.setTriggerKeyTimeout(10000);
		assertEquals(10000, m_scanner.getTriggerKeyTimeout());
		// Both 30000 and 0 are accepted for auto power-off. The next test shows that 65536 is
		// refused.
		m_scanner.setScannerAPO(30000);
		assertEquals(30000, m_scanner.getScannerAPO());
		m_scanner.setScannerAPO(0);
		assertEquals(0, m_scanner.getScannerAPO());

		m_scanner.closeScanner();
		assertEquals(0, m_module.aDecodeGetDecodeEnable());
	}

	@Test
	public void outOfRangeValuesAreRefusedAndModuleCodesWithoutAConstantAreUnsupported() {
		// Each setter is tried with the first value past its accepted range. For example, LED 2
		// where 0 and 1 pass, illumination level 11 where 10 passes, and trigger timeout 10001
		// where 10000 passes. Null result or buffer arguments are refused as well.
		int p = CONSTANT.RETURN.ERROR_PARAMETER;
		assertEquals(p, m_scanner.setNotificationLED(2));
		assertEquals(p, m_scanner.setNotificationVibrator(4));
		assertEquals(p, m_scanner.setNotificationSound(-1));
		assertEquals(p, m_scanner.setLightMode(4));
		assertEquals(p, m_scanner.turnAimerOn(2));
		assertEquals(p, m_scanner.turnIlluminationOn(2));
		assertEquals(p, m_scanner.setIlluminationLevel(11));
		assertEquals(p, m_scanner.setOutputType(3));
		assertEquals(p, m_scanner.setSuffix(6));
		assertEquals(p, m_scanner.setInverseMode(3));
		assertEquals(p, m_scanner.setTriggerKeyEnable(2));
		assertEquals(p, m_scanner.setTriggerKeyMode(2));
		assertEquals(p, m_scanner.setTriggerKeyTimeout(10001));
		assertEquals(p, m_scanner.setTriggerKeyOn(2));
		assertEquals(p, m_scanner.setScannerAPO(65536));
		assertEquals(p, m_scanner.setCenteringWindow(2));
		assertEquals(p, m_scanner.getScanResult(null));
		assertEquals(p, m_scanner.captureImage(null));
		assertEquals(p, m_scanner.readStream(null));

		int u = CONSTANT.RETURN.ERROR_UNSUPPORTED;
		// Writing module codes that no library constant maps to makes the matching getter return
		// ERROR_UNSUPPORTED. For example, terminator 2 lies between CR_LF (1) and TAB (3) in the
		// table above.
		m_module.aDecodeSetTerminator(2);
		assertEquals(u, m_scanner.getSuffix());
		m_module.aDecodeSetTriggerMode(1);
		assertEquals(u, m_scanner.getTriggerKeyMode());
		m_module.aDecodeSetLedEnable(2);
		assertEquals(u, m_scanner.getNotificationLED());
		m_module.aDecodeSetResultType(3);
		assertEquals(u, m_scanner.getOutputType());
	}

	@Test
	public void symbologiesMapThroughTheTableWithUpceCarryingUpce1AndAll() {
		int p = CONSTANT.RETURN.ERROR_PARAMETER;
		// Symbology 25 is outside the library's range, and enable takes only 0 or 1. ALL is
		// refused by getSymbologyEnable and setSymbologyMin, and id 0 by getSymbologyMax. Property
		// indexes must be below the module's local property count: CODABAR index 3 and QR's index
		// equal to that count are both refused.
		assertEquals(p, m_scanner.setSymbologyEnable(25, 1));
		assertEquals(p, m_scanner.setSymbologyEnable(CONSTANT.SYMBOLOGY.QR, 2));
		assertEquals(p, m_scanner.getSymbologyEnable(CONSTANT.SYMBOLOGY.ALL));
		assertEquals(p, m_scanner.getSymbologyMax(0));
		assertEquals(p, m_scanner.setSymbologyMin(CONSTANT.SYMBOLOGY.ALL, 1));
		assertEquals(p, m_scanner.setSymbologyProperty(CONSTANT.SYMBOLOGY.CODABAR, 3, 1));
		assertEquals(p, m_scanner.getSymbologyProperty(CONSTANT.SYMBOLOGY.QR, m_module.aDecodeSymGetLocalPropCount(49)));

		// Library UPCE enables both module symbologies 57 and 58 while 56 stays off. 58 is the id
		// reported as UPCE1 in the scan result test.
		m_scanner.setSymbologyEnable(CONSTANT.SYMBOLOGY.UPCE, 1);
		assertEquals(1, m_module.aDecodeSymGetEnable(57));
		assertEquals(1, m_module.aDecodeSymGetEnable(58));
		assertEquals(0, m_module.aDecodeSymGetEnable(56));
		// ALL enables every module symbology, shown here by module 3 and by UPCA reading back 1.
		m_scanner.setSymbologyEnable(CONSTANT.SYMBOLOGY.ALL, 1);
		assertEquals(1, m_module.aDecodeSymGetEnable(3));
		assertEquals(1, m_scanner.getSymbologyEnable(CONSTANT.SYMBOLOGY.UPCA));

		// Library QR lands on module index 49 and AZTEC on module index 3, so values written
		// through the library show up at those indexes.
		assertEquals(CONSTANT.RETURN.SUCCESS, m_scanner.setSymbologyMax(CONSTANT.SYMBOLOGY.QR, 50));
		assertEquals(50, m_module.aDecodeSymGetMax(49));
		assertEquals(CONSTANT.RETURN.SUCCESS, m_scanner.setSymbologyMin(CONSTANT.SYMBOLOGY.EAN13, 13));
		assertEquals(13, m_scanner.getSymbologyMin(CONSTANT.SYMBOLOGY.EAN13));
		assertEquals(m_module.aDecodeSymGetDefaultMax(3), m_scanner.getSymbologyMaxDefault(CONSTANT.SYMBOLOGY.AZTEC));
		assertEquals(CONSTANT.RETURN.SUCCESS, m_scanner.setSymbologyProperty(CONSTANT.SYMBOLOGY.CODABAR, 2, 1));
		assertEquals(1, m_scanner.getSymbologyProperty(CONSTANT.SYMBOLOGY.CODABAR, 2));
	}

	@Test
	public void scanResultIsTheModulesLastDecodeAndReadFailClearsIt() {
		// With no barcode presented, the result has a null name and value and symbology id 0.
		ScannerLibrary.ScanResult result = new ScannerLibrary.ScanResult();
		m_scanner.getScanResult(result);
		assertNull(result.symbologyName);
		assertNull(result.value);
		assertEquals(0, result.symbologyID);

		// Module 58 comes back as library UPCE, with the name passed through and the length equal
		// to the data's 8 bytes.
		ScanManager.presentBarcode(58, "UPCE1", "01234565".getBytes());
		assertEquals(CONSTANT.RETURN.SUCCESS, m_scanner.getScanResult(result));
		assertEquals(CONSTANT.SYMBOLOGY.UPCE, result.symbologyID);
		assertEquals("UPCE1", result.symbologyName);
		assertEquals(8, result.length);
		assertArrayEquals("01234565".getBytes(), result.value);
		ScanManager.presentBarcode(62, "GS1 DataBar", "0100012345678905".getBytes());
		m_scanner.getScanResult(result);
		assertEquals(CONSTANT.SYMBOLOGY.GS1_DATABAR, result.symbologyID);

		// A failed read, modelled by presenting 0 with nulls, clears the name, length and id
		// instead of keeping the previous GS1 DataBar result.
		ScanManager.presentBarcode(0, null, null);
		m_scanner.getScanResult(result);
		assertNull(result.symbologyName);
		assertEquals(0, result.length);
		assertEquals(0, result.symbologyID);
	}

	@Test
	public void imageCaptureAndStreamFillTheBufferUpToTheImagerSize() {
		// A buffer 10 bytes larger than getImageDataSize is filled only up to the imager size, so
		// the return is that size and the tail stays zero. A stream frame is a quarter of the
		// image size; for example, an image of 4N bytes gives frames of N bytes.
		byte[] image = new byte[m_scanner.getImageDataSize() + 10];
		assertEquals(image.length - 10, m_scanner.captureImage(image));
		assertEquals(0, image[image.length - 1]);
		byte[] frame = new byte[m_scanner.getStreamDataSize()];
		assertEquals(image.length - 10, frame.length * 4);
		m_scanner.startStream();
		assertEquals(frame.length, m_scanner.readStream(frame));
		assertEquals(CONSTANT.RETURN.SUCCESS, m_scanner.stopStream());
	}
}
