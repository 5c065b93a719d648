/*
 * Stand-in for the scanner module's decode result, which only the device has: the fields that
 * ScannerLibrary reads, filled by ScanManager.aDecodeGetResult.
 */
package device.common;

public class DecodeResult {

    public int symType;
    public String symName;
    public byte letter;
    public byte modifier;
    public byte[] decodeValue;
    public int decodeLength;
    public int decodeTimeMillisecond;

    public void recycle() {
        symType = 0;
        symName = null;
        letter = 0;
        modifier = 0;
        decodeValue = null;
        decodeLength = 0;
        decodeTimeMillisecond = 0;
    }
}
