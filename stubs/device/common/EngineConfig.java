/*
 * Stand-in for the scanner module's engine description, which only the device has: the imager
 * size that ScanManager.aDecodeGetEngineConfig fills in.
 */
package device.common;

public class EngineConfig {

    public int imagerCols;
    public int imagerRows;
}
