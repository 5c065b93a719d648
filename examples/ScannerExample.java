import device.sdk.ScanManager;
import jp.dradania.ht.devicelibrary.ScannerLibrary;
import jp.dradania.ht.devicelibrary.ScannerLibrary.CONSTANT;

/** A program using ScannerLibrary; here the scanner module is the stand-in of stubs/. */
public class ScannerExample {
	public static void main(String[] args) {
		ScannerLibrary scanner = new ScannerLibrary();
		scanner.openScanner();

		scanner.setSuffix(CONSTANT.SUFFIX.CR_LF);
		System.out.println("suffix CR_LF read back: " + (scanner.getSuffix() == CONSTANT.SUFFIX.CR_LF));

		// The run's part: a barcode in front of the imager (module type 62 is GS1 DataBar).
		ScanManager.presentBarcode(62, "GS1 DataBar", "0100012345678905".getBytes());
		ScannerLibrary.ScanResult result = new ScannerLibrary.ScanResult();
		scanner.getScanResult(result);
		System.out.println("read " + result.symbologyName + " (symbology " + result.symbologyID + "): "
				+ new String(result.value, 0, result.length));

		scanner.closeScanner();
	}
}
