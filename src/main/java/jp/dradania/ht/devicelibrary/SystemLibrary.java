/*
 * Reads the terminal's serial number through a TerminalManager that is created on first use and
 * then reused by the same SystemLibrary instance.
 */
package jp.dradania.ht.devicelibrary;

import android.os.RemoteException;

import device.sdk.TerminalManager;

/**
 * システム情報ライブラリ
 */

public class SystemLibrary {

    private TerminalManager mTerminalManager;

    //----- 内部関数
    private TerminalManager getmTerminalManager() {
        // Creating it lazily means the constructor does no device work.
        if (mTerminalManager == null) {
            mTerminalManager = new TerminalManager();
        }
        return mTerminalManager;
    }
    //private ここまで

    //コンストラクタ
    public SystemLibrary() {
    }

    //端末シリアル番号取得
    public String getCASIOSerial() throws RemoteException {
        return getmTerminalManager().getSerialNumber();
    }
}
