/*
 * Stand-in for the terminal's system side, which only the device has. It answers the serial number
 * that the run sets as the Java system property "device.serial" (empty when none is set).
 */
package device.sdk;

import android.os.RemoteException;

public class TerminalManager {

    public String getSerialNumber() throws RemoteException {
        return System.getProperty("device.serial", "");
    }
}
