/*
 * Sends a shell command line to the local daemon socket "casasd" and reports whether a reply came
 * back. The helper methods build a command string and hand it to execCmd. execCmd frames the
 * string with SetSenddata, writes the frame, reads one reply and parses its header. No state is
 * kept between calls, and each call opens and closes its own socket.
 */
package jp.dradania.vx.util.kitting.kitdevice.common;

import android.net.LocalSocket;
import android.net.LocalSocketAddress;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class CasioCommandManager {

    private final String TAG = CasioCommandManager.class.getSimpleName();

    private final String HOSTNAME = "localhost";
    private final int NETWORK_CMD_SERV_COMMAND = 0xF8;
    private boolean DEBUG = true;

    public CasioCommandManager() {
    }

    /**
     * Returns execCmd's code: 0 once a reply arrives and -2 otherwise; the script's own exit
     * status is never read.
     */
    public int execShell(String shellPath){
        int ret;
        ret = this.execCmd("sh " + shellPath);
        return ret;
    }

    /**
     * Builds "setprop ctl.start <service>", which asks Android init to start that service; true
     * means only that the daemon replied.
     */
    public boolean commandStartService(String service){
        String strcmd = "setprop ctl.start";
        strcmd +=  " " + service;
        int res = this.execCmd(strcmd);
        return (res == 0);
    }

    public boolean commandStopService(String service){
        String strcmd = "setprop ctl.stop";
        strcmd +=  " " + service;
        int res = this.execCmd(strcmd);
        return (res == 0);
    }

    /**
     * Returns 0 when the reply holds at least the two-byte header, and -2 on a short reply, end of
     * stream or IOException. The command must encode to at most 254 bytes to fit the send buffer.
     */
    public int execCmd(String strCmd) {

        int recvlen = 0;
        byte[] byCmd = strCmd.getBytes();
        byte[] send = new byte[256];
        byte[] recv = new byte[1024];
        byte[] recvout = new byte[1024];
        
        if (DEBUG) Log.d(TAG, "Exec Command: " + strCmd);
        
        SetSenddata(0, NETWORK_CMD_SERV_COMMAND, 0, byCmd, byCmd.length, send, HOSTNAME);

        try (LocalSocket socket = new LocalSocket()) {
            LocalSocketAddress addr = new LocalSocketAddress("casasd", LocalSocketAddress.Namespace.RESERVED);

            if (DEBUG) Log.d(TAG, "Connect LocalSocket: casasd(RESERVED)");
            socket.connect(addr);

            InputStream in = socket.getInputStream();
            OutputStream out = socket.getOutputStream();

            if (socket != null && socket.isConnected()) {
                out.write(send);
            }

            // Loops only while read returns 0; a -1 (end of stream) also leaves the loop and then
            // ends in -2 below.
            while (socket != null && socket.isConnected()) {
                recvlen = in.read(recv);
                if (recvlen != 0) {
                    break;
                }
            }

            if (recvlen < 2) {            	
                return (-2);
            }

            // The reply length is big-endian: bytes 0x00 0x07 give 7, so 5 payload bytes are
            // copied, and the payload is only logged.
            recvlen = ((recv[0] & 0xff) << 8) | (recv[1] & 0xff);

            if (DEBUG) Log.d(TAG, "recvlen: " + recvlen);
            
            for (int i = 0; i < recvlen - 2; i++) {
                recvout[i] = recv[i + 2];
            }

            String stdout = new String(recvout, "UTF-8");
            
            String[] ret = stdout.split("\n");
            
            if (DEBUG) Log.d(TAG, "recv: " + stdout + " ret[0]: " + ret[0]);

            socket.close();
            return (0);
        } catch (IOException e) {
            e.printStackTrace();
            return -2;
        }
    }

    private boolean SetSenddata(int fd, int cmd, int flag, byte[] cmdData, int cmdLen, byte[] send, String hostname) {
        // The length prefix is little-endian: an 8-byte command such as "sh /a.sh" gives send[0]=8
        // and send[1]=0, with the bytes from index 2. The rest of the 256 bytes stay zero and are
        // sent too.
        setShort(send, 0, (short) cmdLen);

        for (int i = 0; i < cmdLen; i++) {
            send[i + 2] = cmdData[i];
        }

        return (true);
    }

    /**
     * Writes four bytes low byte first, e.g. 0x01020304 becomes 04 03 02 01.
     */
    private boolean setInteger(byte[] data, int position, int Integer) {
        /* little endian */
        data[position] = (byte) ((Integer >> 0) & 0xFF);
        data[position + 1] = (byte) ((Integer >> 8) & 0xFF);
        data[position + 2] = (byte) ((Integer >> 16) & 0xFF);
        data[position + 3] = (byte) ((Integer >> 24) & 0xFF);
        return (true);
    }

    private boolean setShort(byte[] data, int position, short Short) {
        /* little endian */
        data[position] = (byte) ((Short >> 0) & 0xFF);
        data[position + 1] = (byte) ((Short >> 8) & 0xFF);
        return (true);
    }
}
