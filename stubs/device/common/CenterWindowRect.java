/*
 * Stand-in for the scanner module's centering window rectangle, which only the device has.
 * ScannerLibrary declares a field of this type and reads no member of it.
 */
package device.common;

public class CenterWindowRect {
}
