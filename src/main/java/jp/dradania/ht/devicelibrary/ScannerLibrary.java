/*
 * Wraps the device.sdk ScanManager barcode engine in an int-coded API. Most setters check their
 * argument against a nested CONSTANT group, translate it into the engine's own numbering and
 * return a RETURN code. Most getters translate the engine value back, returning ERROR_UNSUPPORTED
 * (-1) or ERROR_PARAMETER (-2) when it has no counterpart. One ScanManager and one DecodeResult
 * are created lazily and reused across calls. Symbology IDs are checked by reflection over
 * CONSTANT.SYMBOLOGY and converted to engine symbology types through symbologyTable, and back
 * again when a decode result is read. openScanner enables and initialises the decoder and
 * closeScanner undoes this in reverse order, while startStream, readStream and stopStream bracket
 * image streaming the same way.
 */
package jp.dradania.ht.devicelibrary;

import android.os.Parcel;

import device.common.CenterWindowRect;
import device.common.DecodeResult;
import device.common.EngineConfig;
import device.sdk.ScanManager;

import java.lang.reflect.Field;

/**
 * スキャナ制御ライブラリ
 */

public class ScannerLibrary {

    /**
     * Created on first use by getmScanManager. Where a method reads mScanManager directly, a
     * getmScanManager() call earlier in that same method has already run, so the field is non-null
     * by then; keep that order when editing.
     */
    private ScanManager mScanManager;
    /**
     * Reused by every getScanResult call: recycle() runs on it before aDecodeGetResult fills the
     * same object again.
     */
    private DecodeResult mDecodeResult;
    private CenterWindowRect mCenterWindowRect;
    private static Parcel mParcel;
    /**
     * Row 1 holds the engine symbology type for each library ID, read at index ID - 1. For
     * example, CODE128 (4) reads [1][3] = 13, QR (21) reads [1][20] = 49, and the private UPCE1
     * (24) reads [1][23] = 58. The 24 columns must stay aligned with IDs 1..24 in
     * CONSTANT.SYMBOLOGY. ALL (999) has no column, and each caller excludes it before indexing.
     */
    private int symbologyTable[][] = {{1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 23},
            {3, 10, 11, 13, 15, 16, 18, 19, 21, 25, 26, 24, 62, 64,  33,  34,  38, 40, 42, 45, 49, 56, 57, 58}};//SYMBOLOGY変換テーブル

    //----- 内部関数
    private ScanManager getmScanManager() {
        // Lazy creation that does not depend on openScanner, so whichever public method runs first
        // creates the manager.
        if (mScanManager == null) {
            mScanManager = new ScanManager();
        }
        return mScanManager;
    }

    private DecodeResult getmDecodeResult() {
        // Created once and then shared; getScanResult recycles it before every fill.
        if (mDecodeResult == null) {
            mDecodeResult = new DecodeResult();
        }
        return mDecodeResult;
    }

    private boolean checkSymbology(int symbologyID) {
        // Returns true when symbologyID equals the value of any field declared in
        // CONSTANT.SYMBOLOGY. Both ALL (999) and the private UPCE1 (24) pass, while 0, 25 or a
        // negative ID fail. The whole field list is walked on each call, and get(this) ignores its
        // receiver because the fields are static.
        boolean val = false;
        for (Field factor : CONSTANT.SYMBOLOGY.class.getDeclaredFields()) {
            try {
                factor.setAccessible(true);
                if (symbologyID == new Integer(factor.get(this).toString())) {
                    val = true;
                    break;
                }
            } catch (IllegalAccessException e) {
                // An access failure on one field is logged and the loop moves on, so the only
                // effect is that this field's value cannot match.
                e.printStackTrace();
            }
        }
        return val;
    }

    //SYMBOID_IDとsymTypeを照合し戻り値をSYMBOID_IDとする
    private int change_symType_to_symbologyID(int symType) {
        // Reverse lookup for getScanResult: finds the library ID whose row-1 entry equals the
        // engine's symType. Zero returns 0 at once, and a symType missing from row 1 also ends at
        // 0. For example, symType 49 matches QR at [1][20] and returns 21.
        if (symType != 0) {
            for (Field factor : CONSTANT.SYMBOLOGY.class.getDeclaredFields()) {
                try {
                    factor.setAccessible(true);
                    int symbologyID = new Integer(factor.get(this).toString());
                    // ALL has to be skipped here, because 999 - 1 would index far past the table's
                    // 24 columns and throw.
                    if (symbologyID != CONSTANT.SYMBOLOGY.ALL) {
                        int moduleSymType = symbologyTable[1][symbologyID - 1];
                        if (symType == moduleSymType) {
                            // A symType of 58 matches UPCE1 (24) and is reported as UPCE (23).
                            // Row-1 values are all distinct, so the order in which
                            // getDeclaredFields lists the fields does not change the result.
                            if (symbologyID != CONSTANT.SYMBOLOGY.UPCE1) {
                                return symbologyID;
                            } else {
                                return CONSTANT.SYMBOLOGY.UPCE;//UPCE1はUPCEにまとめる
                            }
                        }
                    }
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        }
        return 0;
    }
    //private ここまで

    //コンストラクタ
    public ScannerLibrary() {
    }

    //**********************************************************************************************
    //初期化
    //**********************************************************************************************
    //スキャナーモジュール開始
    public int openScanner() {
        //スキャナーがONでなければONにしてから開始
        if (getmScanManager().aDecodeGetDecodeEnable() == 0) {
            // Enabling happens only when the engine reports 0, so a decoder that is already
            // enabled is left as it is before aDecodeAPIInit runs.
            mScanManager.aDecodeSetDecodeEnable(1);
        }
        mScanManager.aDecodeAPIInit();
        // SUCCESS is returned whatever the enable and init calls did.
        return CONSTANT.RETURN.SUCCESS;
    }

    //スキャナーモジュール終了
    public int closeScanner() {
        // The API is deinitialised first and decoding is switched off afterwards, the reverse of
        // openScanner's enable-then-init order.
        getmScanManager().aDecodeAPIDeinit();

        //スキャナーをOFFにする
        mScanManager.aDecodeSetDecodeEnable(0);
        return CONSTANT.RETURN.SUCCESS;
    }

    //モジュール設定をデフォルトに戻す
    public int setDefaultAll() {
        // Hands the reset entirely to the engine's default-all call and always returns SUCCESS.
        getmScanManager().aDecodeSetDefaultAll();
        return CONSTANT.RETURN.SUCCESS;
    }
    //**********************************************************************************************
    //デバイス系情報取得
    //**********************************************************************************************
    //APIバージョン取得
    public String getAPIVersion() {

        // Joins two version strings from the engine with "/". The left operand is evaluated first
        // and calls getmScanManager(), so the right operand's direct field access sees a non-null
        // manager.
        return getmScanManager().aDecodeGetAPIVersion() + "/" + mScanManager.aDecodeAPIGetVersion();
    }

    //デコーダーモジュールファームウェアバージョン取得
    public String getModuleVersion() {
        // Returns the engine's string unchanged.
        return getmScanManager().aDecodeGetModuleVersion();
    }

    //**********************************************************************************************
    //通知系設定・取得
    //**********************************************************************************************
    //スキャン完了時のLED通知ON/OFF設定
    public int setNotificationLED(int LEDSetting) {
        // LED_OFF and LED_ON map straight to engine values 0 and 1. Any other input returns
        // ERROR_PARAMETER without calling the engine.
        switch (LEDSetting) {
            case CONSTANT.NOTIFICATION.LED_OFF:
                getmScanManager().aDecodeSetLedEnable(0);
                break;
            case CONSTANT.NOTIFICATION.LED_ON:
                getmScanManager().aDecodeSetLedEnable(1);
                break;
            default:
                return CONSTANT.RETURN.ERROR_PARAMETER;
        }
        return CONSTANT.RETURN.SUCCESS;
    }

    //スキャン完了時のLED通知設定取得
    public int getNotificationLED() {
        int LEDSetting;
        // Reverse of setNotificationLED. An engine value other than 0 or 1 gives ERROR_UNSUPPORTED
        // (-1), which stays distinct from LED_OFF (0).
        switch (getmScanManager().aDecodeGetLedEnable()) {
            case 0:
                LEDSetting = CONSTANT.NOTIFICATION.LED_OFF;
                break;
            case 1:
                LEDSetting = CONSTANT.NOTIFICATION.LED_ON;
                break;
            default:
                LEDSetting = CONSTANT.RETURN.ERROR_UNSUPPORTED;
        }
        return LEDSetting;
    }

    //スキャン完了時のバイブ通知設定
    public int setNotificationVibrator(int vibratorSetting) {
        //成功/失敗時のインターバルを設定
        switch (vibratorSetting) {
            // Every mode writes the enable flag and both intervals: the side that vibrates gets
            // 300 and the other side gets 0. getNotificationVibrator infers the mode from which
            // interval is 0, so both intervals must be written each time. For example,
            // VIBRATOR_FAIL_ON sends enable 1, fail 300, success 0.
            case CONSTANT.NOTIFICATION.VIBRATOR_ALL_OFF:
                getmScanManager().aDecodeSetVibratorEnable(0);
                mScanManager.aDecodeSetVibratorFailInterval(0);
                mScanManager.aDecodeSetVibratorSuccessInterval(0);
                break;
            case CONSTANT.NOTIFICATION.VIBRATOR_FAIL_ON:
                getmScanManager().aDecodeSetVibratorEnable(1);
                mScanManager.aDecodeSetVibratorFailInterval(300);
                mScanManager.aDecodeSetVibratorSuccessInterval(0);
                break;
            case CONSTANT.NOTIFICATION.VIBRATOR_SUCCESS_ON:
                getmScanManager().aDecodeSetVibratorEnable(1);
                mScanManager.aDecodeSetVibratorFailInterval(0);
                mScanManager.aDecodeSetVibratorSuccessInterval(300);
                break;
            case CONSTANT.NOTIFICATION.VIBRATOR_ALL_ON:
                getmScanManager().aDecodeSetVibratorEnable(1);
                mScanManager.aDecodeSetVibratorFailInterval(300);
                mScanManager.aDecodeSetVibratorSuccessInterval(300);
                break;
            default:
                return CONSTANT.RETURN.ERROR_PARAMETER;
        }
        return CONSTANT.RETURN.SUCCESS;
    }

    //スキャン完了時のバイブ通知設定取得
    public int getNotificationVibrator() {
        int vibratorSetting;
        switch (getmScanManager().aDecodeGetVibratorEnable()) {
            //バイブ設定とインターバルを取得して確認
            case 0:
                vibratorSetting = CONSTANT.NOTIFICATION.VIBRATOR_ALL_OFF;
                break;
            case 1:
                // With vibration enabled, a success interval of 0 reads as FAIL_ON, checked before
                // the fail interval. Otherwise a fail interval of 0 reads as SUCCESS_ON, and two
                // non-zero intervals give ALL_ON. Under this order each state written by
                // setNotificationVibrator reads back as the same constant.
                if (mScanManager.aDecodeGetVibratorSuccessInterval() == 0) {
                    vibratorSetting = CONSTANT.NOTIFICATION.VIBRATOR_FAIL_ON;
                } else if (mScanManager.aDecodeGetVibratorFailInterval() == 0) {
                    vibratorSetting = CONSTANT.NOTIFICATION.VIBRATOR_SUCCESS_ON;
                } else {
                    vibratorSetting = CONSTANT.NOTIFICATION.VIBRATOR_ALL_ON;
                }
                break;
            default:
                vibratorSetting = CONSTANT.RETURN.ERROR_UNSUPPORTED;
        }
        return vibratorSetting;
    }

    //音声通知設定
    public int setNotificationSound(int soundSetting) {
        // Follows the vibrator pattern: the enable flag plus a fail file and a success file, with
        // the literal "None" on the silent side. getNotificationSound compares against that exact
        // string, so the literal must match in both methods.
        switch (soundSetting) {
            case CONSTANT.NOTIFICATION.SOUND_ALL_OFF:
                getmScanManager().aDecodeSetBeepEnable(0);
                mScanManager.aDecodeSetBeepFailFile("None");
                mScanManager.aDecodeSetBeepSuccessFile("None");
                break;
            case CONSTANT.NOTIFICATION.SOUND_FAIL_ON:
                getmScanManager().aDecodeSetBeepEnable(1);
                mScanManager.aDecodeSetBeepFailFile("/system/media/audio/scanner/ScanFail.wav");
                mScanManager.aDecodeSetBeepSuccessFile("None");
                break;
            case CONSTANT.NOTIFICATION.SOUND_SUCCESS_ON:
                getmScanManager().aDecodeSetBeepEnable(1);
                mScanManager.aDecodeSetBeepFailFile("None");
                mScanManager.aDecodeSetBeepSuccessFile("/system/media/audio/scanner/ScanSuccess.wav");
                break;
            case CONSTANT.NOTIFICATION.SOUND_ALL_ON:
                getmScanManager().aDecodeSetBeepEnable(1);
                mScanManager.aDecodeSetBeepFailFile("/system/media/audio/scanner/ScanFail.wav");
                mScanManager.aDecodeSetBeepSuccessFile("/system/media/audio/scanner/ScanSuccess.wav");
                break;
            default:
                return CONSTANT.RETURN.ERROR_PARAMETER;
        }
        return CONSTANT.RETURN.SUCCESS;
    }

    //スキャン完了時のBeep音の種別を取得
    public int getNotificationSound() {
        int soundSetting;
        switch (getmScanManager().aDecodeGetBeepEnable()) {
            case 0:
                soundSetting = CONSTANT.NOTIFICATION.SOUND_ALL_OFF;
                break;
            case 1:
                // Success file "None" reads as FAIL_ON. Otherwise fail file "None" reads as
                // SUCCESS_ON, and anything else gives ALL_ON, so any non-"None" path counts as on.
                if (mScanManager.aDecodeGetBeepSuccessFile().equals("None")) {
                    soundSetting = CONSTANT.NOTIFICATION.SOUND_FAIL_ON;
                } else if (mScanManager.aDecodeGetBeepFailFile().equals("None")) {
                    soundSetting = CONSTANT.NOTIFICATION.SOUND_SUCCESS_ON;
                } else {
                    soundSetting = CONSTANT.NOTIFICATION.SOUND_ALL_ON;
                }
                break;
            default:
                soundSetting = CONSTANT.RETURN.ERROR_UNSUPPORTED;
        }
        return soundSetting;
    }
    //**********************************************************************************************
    //照明・エイマ制御
    //**********************************************************************************************
    //照明・エイマの場合
    public int setLightMode(int lightModeSetting) {
        // LIGHT_MODE values 0 to 3 go to the engine as the identical codes 0 to 3. Any other input
        // returns ERROR_PARAMETER.
        switch (lightModeSetting) {
            case CONSTANT.LIGHT_MODE.ALL_OFF:
                getmScanManager().aDecodeImageSetLightMode(0);
                break;
            case CONSTANT.LIGHT_MODE.AIMER_ON:
                getmScanManager().aDecodeImageSetLightMode(1);
                break;
            case CONSTANT.LIGHT_MODE.ILLUMINATION_ON:
                getmScanManager().aDecodeImageSetLightMode(2);
                break;
            case CONSTANT.LIGHT_MODE.ALL_ON:
                getmScanManager().aDecodeImageSetLightMode(3);
                break;
            default:
                return CONSTANT.RETURN.ERROR_PARAMETER;
        }
        return CONSTANT.RETURN.SUCCESS;
    }

    //照明・エイマの場合
    public int getLightMode() {
        // Reverse of setLightMode; an engine code outside 0..3 returns ERROR_UNSUPPORTED.
        int lightModeSetting;
        switch (getmScanManager().aDecodeImageGetLightMode()) {
            case 0:
                lightModeSetting = CONSTANT.LIGHT_MODE.ALL_OFF;
                break;
            case 1:
                lightModeSetting = CONSTANT.LIGHT_MODE.AIMER_ON;
                break;
            case 2:
                lightModeSetting = CONSTANT.LIGHT_MODE.ILLUMINATION_ON;
                break;
            case 3:
                lightModeSetting = CONSTANT.LIGHT_MODE.ALL_ON;
                break;
            default:
                lightModeSetting = CONSTANT.RETURN.ERROR_UNSUPPORTED;
        }
        return lightModeSetting;
    }

    // エイマーのON/OFF
    public int turnAimerOn(int aimerSetting) {
        // CONTROL.AIMER_OFF and AIMER_ON equal the engine's 0 and 1; other values are refused
        // before any engine call.
        switch (aimerSetting) {
            case CONSTANT.CONTROL.AIMER_OFF:
                getmScanManager().aDecodeSetAimOn(0);
                break;
            case CONSTANT.CONTROL.AIMER_ON:
                getmScanManager().aDecodeSetAimOn(1);
                break;
            default:
                return CONSTANT.RETURN.ERROR_PARAMETER;
        }
        return CONSTANT.RETURN.SUCCESS;
    }

    //照明のON/OFF
    public int turnIlluminationOn(int illuminationSetting) {
        // Same shape as turnAimerOn: CONTROL.ILLUMINATION_OFF and ILLUMINATION_ON map to 0 and 1,
        // and anything else returns ERROR_PARAMETER.
        switch (illuminationSetting) {
            case CONSTANT.CONTROL.ILLUMINATION_OFF:
                getmScanManager().aDecodeSetIllumOn(0);
                break;
            case CONSTANT.CONTROL.ILLUMINATION_ON:
                getmScanManager().aDecodeSetIllumOn(1);
                break;
            default:
                return CONSTANT.RETURN.ERROR_PARAMETER;
        }
        return CONSTANT.RETURN.SUCCESS;
    }

    //照明の明るさの範囲設定
    public int setIlluminationLevel(int illuminationLevelSetting) {
        // Accepts 0 through 10 inclusive. For example, -1 or 11 returns ERROR_PARAMETER before the
        // engine is called.
        if (illuminationLevelSetting < 0 || illuminationLevelSetting > 10) {
            return CONSTANT.RETURN.ERROR_PARAMETER;
        }
        getmScanManager().aDecodeSetIllumLevel(illuminationLevelSetting);
        return CONSTANT.RETURN.SUCCESS;
    }

    //照明の明るさの範囲設定を取得
    public int getIlluminationLevel() {
        // Returned unmapped, so the caller gets the engine's raw level and no RETURN code is
        // substituted.
        return getmScanManager().aDecodeGetIllumLevel();
    }

    //**********************************************************************************************
    //イメージデータの取得
    //**********************************************************************************************
    //イメージデータのサイズ取得
    public int getImageDataSize() {
        // Computes columns times rows from a freshly filled EngineConfig; for example, 640 columns
        // by 480 rows gives 307200.
        EngineConfig mEngineConfig = new EngineConfig();
        getmScanManager().aDecodeGetEngineConfig(mEngineConfig);
        int mSize = mEngineConfig.imagerCols * mEngineConfig.imagerRows;
        return mSize;
    }

    //静止画像取得
    public int captureImage(byte[] imageData) {
        // Only null is rejected; the array's length is not compared with getImageDataSize.
        if (imageData == null) return CONSTANT.RETURN.ERROR_PARAMETER;
        // Image mode is set to 1 for the capture and to 0 after it, whatever it was before. The
        // capture's return value is passed through unchanged.
        getmScanManager().aDecodeSetScanImageMode(1);
        int result = mScanManager.aDecodeImageCapture(imageData);
        mScanManager.aDecodeSetScanImageMode(0);

        return result;
    }

    //動画像取得
    //Streamのサイズ取得
    public int getStreamDataSize() {
        EngineConfig mEngineConfig = new EngineConfig();
        getmScanManager().aDecodeGetEngineConfig(mEngineConfig);
        // Each dimension is halved with integer division before multiplying. For example, 640 x
        // 480 gives 320 * 240 = 76800, and an odd 641 columns still counts as 320.
        int mSize = (mEngineConfig.imagerCols / 2) * (mEngineConfig.imagerRows / 2);
        return mSize;
    }

    //動画像を開始
    public int startStream() {
        // The order is image mode 1, then stream init, then start. readStream reads from the
        // stream this opens, and stopStream stops it and sets image mode back to 0.
        getmScanManager().aDecodeSetScanImageMode(1);
        mScanManager.aDecodeImageStreamInit();
        mScanManager.aDecodeImageStreamStart();
        return CONSTANT.RETURN.SUCCESS;
    }

    //動画像取得
    public int readStream(byte[] imageData) {
        // Only a null buffer is refused; the engine's read result is returned as is.
        if (imageData == null) return CONSTANT.RETURN.ERROR_PARAMETER;
        return getmScanManager().aDecodeImageStreamRead(imageData);
    }

    //動画像を停止
    public int stopStream() {
        // The stream is stopped before image mode goes back to 0, the reverse of startStream's
        // order.
        getmScanManager().aDecodeImageStreamStop();
        getmScanManager().aDecodeSetScanImageMode(0);
        return CONSTANT.RETURN.SUCCESS;
    }
    //**********************************************************************************************
    //スキャン結果記録用クラス
    //**********************************************************************************************
    public static class ScanResult {
        /**
         * Library ID from CONSTANT.SYMBOLOGY after translation: UPCE1 reads arrive as UPCE (23),
         * and an unmatched or failed read gives 0.
         */
        public int symbologyID;
        public int length;
        public int time;
        /**
         * Assigned the same array object as DecodeResult.decodeValue, not a copy of its bytes; set
         * to null after a READ_FAIL.
         */
        public byte[] value;
        public byte aimID;
        public byte aimModifier;
        public String symbologyName;

        /**
         * Private, yet getScanResult can call it because the enclosing class may use a nested
         * class's private members. It sets symbologyName to "", whereas the READ_FAIL path later
         * sets it to null.
         */
        private void clear() {
            this.symbologyID = 0;
            this.length = 0;
            this.time = 0;
            this.value = null;
            this.aimID = 0;
            this.aimModifier = 0;
            this.symbologyName = "";
        }
    }

    //**********************************************************************************************
    //バーコードデータの取得
    //**********************************************************************************************
    public int getScanResult(ScanResult scanResult) {
        // ERROR_PARAMETER is returned only for a null holder. A failed read still returns SUCCESS
        // and shows up as symbologyID 0 with a null value.
        int result = CONSTANT.RETURN.SUCCESS;
        if (scanResult == null) {
            result = CONSTANT.RETURN.ERROR_PARAMETER;
        } else {
            //モジュールから直接結果を取得
            getmDecodeResult().recycle();
            // The shared DecodeResult is recycled and then filled by the engine. Only after that
            // does clear() reset the holder, and the copy from the fresh result follows.
            getmScanManager().aDecodeGetResult(mDecodeResult);
            scanResult.clear();
            //モジュールから読み込んだバーコードデータを格納
            scanResult.length = mDecodeResult.decodeLength;
            scanResult.time = mDecodeResult.decodeTimeMillisecond;
            scanResult.value = mDecodeResult.decodeValue;
            scanResult.aimID = mDecodeResult.letter;
            scanResult.aimModifier = mDecodeResult.modifier;
            scanResult.symbologyName = mDecodeResult.symName;
            // For example, engine symType 57 becomes UPCE (23), and a symType absent from
            // symbologyTable becomes 0.
            scanResult.symbologyID = change_symType_to_symbologyID(mDecodeResult.symType);
            // When symName is READ_FAIL, every decoded field is blanked and symbologyName becomes
            // null, but time keeps the engine's decode time.
            if (scanResult.symbologyName.equals("READ_FAIL")) {
                scanResult.length = 0;
                scanResult.value = null;
                scanResult.aimID = 0;
                scanResult.aimModifier = 0;
                scanResult.symbologyName = null;
                scanResult.symbologyID = 0;
            }
        }
        return result;
    }

    //**********************************************************************************************
    //デコード設定系
    //**********************************************************************************************
    //シンボロジーの読取りON/OFF設定
    public int setSymbologyEnable(int symbologyID, int enable) {
        // The ID must pass checkSymbology, which also admits ALL and 24, and enable must be 0 or
        // 1. Otherwise ERROR_PARAMETER is returned and nothing is written.
        int result = CONSTANT.RETURN.SUCCESS;
        //SYMBOLOGY/ENABLEの値の範囲をチェック
        if (checkSymbology(symbologyID) && (enable == CONSTANT.SYMBOLOGY_PARAMETER.DISABLE || enable == CONSTANT.SYMBOLOGY_PARAMETER.ENABLE)) {
            if (symbologyID != CONSTANT.SYMBOLOGY.ALL) {
                getmScanManager().aDecodeSymSetEnable(symbologyTable[1][symbologyID - 1], enable);
                // UPCE (23) writes type [1][22] = 57 and then also [1][23] = 58, the UPCE1 type,
                // so both variants get the same enable value.
                if (symbologyID == CONSTANT.SYMBOLOGY.UPCE) {//UPCEをSetしたらUPCE1も同じ設定にする
                    mScanManager.aDecodeSymSetEnable(symbologyTable[1][23], enable);
                }
            } else {
                //ALL設定の場合は定義済みの全シンボロジーに設定
                for (int num = 0; num < CONSTANT.SYMBOLOGY.ALL; num++) {
                    // num runs from 0 to 998. checkSymbology rejects 0, which would otherwise
                    // index -1, and admits 1..24, so exactly 24 writes happen, UPCE1 included.
                    if (checkSymbology(num)) {
                        getmScanManager().aDecodeSymSetEnable(symbologyTable[1][num - 1], enable);
                        try {
                            // A 100 ms pause follows each of the 24 writes, so an ALL call blocks
                            // its thread for roughly 2.4 s or more.
                            Thread.sleep(100);
                        } catch (InterruptedException e) {
                            // An interrupt is logged and the loop continues with the next
                            // symbology; catching InterruptedException leaves the thread's
                            // interrupt flag cleared.
                            e.printStackTrace();
                        }
                    }
                }
            }
        } else {
            result = CONSTANT.RETURN.ERROR_PARAMETER;
        }
        return result;
    }

    //シンボロジーの読取りON/OFF設定取得
    public int getSymbologyEnable(int symbologyID) {
        int enable;
        // The ALL test short-circuits first, so 999 never reaches the table index below. The same
        // guard heads each per-symbology getter and setter that follows.
        if (symbologyID == CONSTANT.SYMBOLOGY.ALL || checkSymbology(symbologyID) != true) {
            return CONSTANT.RETURN.ERROR_PARAMETER;
        }
        switch (getmScanManager().aDecodeSymGetEnable(symbologyTable[1][symbologyID - 1])) {
            case 0:
                enable = CONSTANT.SYMBOLOGY_PARAMETER.DISABLE;
                break;
            case 1:
                enable = CONSTANT.SYMBOLOGY_PARAMETER.ENABLE;
                break;
            default:
                // An unexpected engine value returns ERROR_PARAMETER here, where the other getters
                // use ERROR_UNSUPPORTED.
                enable = CONSTANT.RETURN.ERROR_PARAMETER;
        }
        return enable;
    }

    //シンボロジーの最大値の出荷時デフォルト値を取得
    public int getSymbologyMaxDefault(int symbologyID) {
        // Returns the engine's factory-default maximum length for the mapped type, unmapped.
        if (symbologyID == CONSTANT.SYMBOLOGY.ALL || checkSymbology(symbologyID) != true) {
            return CONSTANT.RETURN.ERROR_PARAMETER;
        } else {
            return getmScanManager().aDecodeSymGetDefaultMax(symbologyTable[1][symbologyID - 1]);
        }
    }

    //シンボロジーの最小値の出荷時デフォルト値を取得
    public int getSymbologyMinDefault(int symbologyID) {
        // Same guard and lookup as getSymbologyMaxDefault, for the factory-default minimum.
        if (symbologyID == CONSTANT.SYMBOLOGY.ALL || checkSymbology(symbologyID) != true) {
            return CONSTANT.RETURN.ERROR_PARAMETER;
        } else {
            return getmScanManager().aDecodeSymGetDefaultMin(symbologyTable[1][symbologyID - 1]);
        }
    }

    //シンボロジーの最大値の設定
    public int setSymbologyMax(int symbologyID, int setLength) {
        int result = CONSTANT.RETURN.SUCCESS;
        // 不正パラメータなら終了
        if (symbologyID == CONSTANT.SYMBOLOGY.ALL || checkSymbology(symbologyID) != true) {
            result = CONSTANT.RETURN.ERROR_PARAMETER;
        } else {
            // setLength is not range-checked here. After the write the value is read back, and any
            // difference returns ERROR_PARAMETER (-2). For example, if 80 is written and the
            // engine then reports 55, the result is -2 and 55 stays in place.
            getmScanManager().aDecodeSymSetMax(symbologyTable[1][symbologyID - 1], setLength);
            //設定後の文字数確認、数値が一致しなければ-2を返す
            if(setLength != mScanManager.aDecodeSymGetMax(symbologyTable[1][symbologyID - 1])){
                result = CONSTANT.RETURN.ERROR_PARAMETER;
            }
        }
        return result;
    }

    //シンボロジーの最大値の取得
    public int getSymbologyMax(int symbologyID) {
        //SYMBOID_ALLは指定が不正
        if (symbologyID == CONSTANT.SYMBOLOGY.ALL || checkSymbology(symbologyID) != true) {
            return CONSTANT.RETURN.ERROR_PARAMETER;
        } else {
            // Returns the engine's current maximum for the mapped type as a raw number.
            return getmScanManager().aDecodeSymGetMax(symbologyTable[1][symbologyID - 1]);
        }
    }

    //シンボロジーの最小値の設定
    public int setSymbologyMin(int symbologyID, int setLength) {
        int result = CONSTANT.RETURN.SUCCESS;
        //SYMBOID_ALLは指定が不正
        if (symbologyID == CONSTANT.SYMBOLOGY.ALL || checkSymbology(symbologyID) != true) {
            result = CONSTANT.RETURN.ERROR_PARAMETER;
        } else {
            // Same write-then-read-back check as setSymbologyMax, applied to the minimum length.
            getmScanManager().aDecodeSymSetMin(symbologyTable[1][symbologyID - 1], setLength);
            //設定後の文字数確認、数値が一致しなければ-2を返す
            if(setLength != mScanManager.aDecodeSymGetMin(symbologyTable[1][symbologyID - 1])){
                result = CONSTANT.RETURN.ERROR_PARAMETER;
            }
        }
        return result;
    }

    //シンボロジーの最小値の取得
    public int getSymbologyMin(int symbologyID) {
        if (symbologyID == CONSTANT.SYMBOLOGY.ALL || checkSymbology(symbologyID) != true) {
            return CONSTANT.RETURN.ERROR_PARAMETER;
        } else {
            // Raw current minimum from the engine for the mapped type.
            return getmScanManager().aDecodeSymGetMin(symbologyTable[1][symbologyID - 1]);
        }
    }

    //シンボロジー専用パラメータの設定
    public int setSymbologyProperty(int symbologyID, int propertyNo, int propertySetting) {
        // The conditions run left to right and stop at the first true one. ALL and unknown IDs are
        // refused before the table is indexed, propertyNo must be below the engine's property
        // count for that type, and CODABAR property 3 is refused outright.
        int result = CONSTANT.RETURN.SUCCESS;
        //全てのパラメータをチェック
        if ((symbologyID == CONSTANT.SYMBOLOGY.ALL) || (checkSymbology(symbologyID) != true) ||
                (propertyNo >= getmScanManager().aDecodeSymGetLocalPropCount(symbologyTable[1][symbologyID - 1])) ||
                (symbologyID == CONSTANT.SYMBOLOGY.CODABAR && propertyNo == 3)) {//CODABARのプロパティ3は設定不可
            result = CONSTANT.RETURN.ERROR_PARAMETER;
        } else {
            // The property is written and then read back; a value other than propertySetting
            // returns ERROR_PARAMETER even though the write was already sent.
            mScanManager.aDecodeSymSetLocalPropEnable(symbologyTable[1][symbologyID - 1], propertyNo, propertySetting);
            if (propertySetting != mScanManager.aDecodeSymGetLocalPropEnable(symbologyTable[1][symbologyID - 1], propertyNo)) {
                result = CONSTANT.RETURN.ERROR_PARAMETER;
            }
        }
        return result;
    }

    //シンボロジー専用パラメータの取得
    public int getSymbologyProperty(int symbologyID, int propertyNo) {
        // Same validation as setSymbologyProperty without the CODABAR exception, so CODABAR
        // property 3 can still be read.
        if (symbologyID == CONSTANT.SYMBOLOGY.ALL || checkSymbology(symbologyID) != true || propertyNo >= getmScanManager().aDecodeSymGetLocalPropCount(symbologyTable[1][symbologyID - 1])) {
            return CONSTANT.RETURN.ERROR_PARAMETER;
        } else {
            return getmScanManager().aDecodeSymGetLocalPropEnable(symbologyTable[1][symbologyID - 1], propertyNo);
        }
    }

    //スキャナーでバーコード読み取り時のデバイスへの伝達方式を設定
    public int setOutputType(int outputType) {
        int argumentOutputType;
        // Library and engine numbering run in opposite directions: CLIP 0 goes as 2, KEY 1 as 1,
        // and USER 2 as 0.
        switch (outputType) {
            case CONSTANT.OUTPUT.CLIP:
                argumentOutputType = 2;
                break;
            case CONSTANT.OUTPUT.KEY:
                argumentOutputType = 1;
                break;
            case CONSTANT.OUTPUT.USER:
                argumentOutputType = 0;
                break;
            default:
                return CONSTANT.RETURN.ERROR_PARAMETER;
        }
        getmScanManager().aDecodeSetResultType(argumentOutputType);
        return CONSTANT.RETURN.SUCCESS;
    }

    //スキャナーでバーコード読み取り時のデバイスへの伝達方式の設定値を取得
    public int getOutputType() {
        // Reverse of setOutputType. For example, engine 0 returns USER (2), and any code outside
        // 0..2 returns ERROR_UNSUPPORTED.
        int outputType;
        switch (getmScanManager().aDecodeGetResultType()) {
            case 0:
                outputType = CONSTANT.OUTPUT.USER;
                break;
            case 1:
                outputType = CONSTANT.OUTPUT.KEY;
                break;
            case 2:
                outputType = CONSTANT.OUTPUT.CLIP;
                break;
            default:
                outputType = CONSTANT.RETURN.ERROR_UNSUPPORTED;
        }
        return outputType;
    }

    //送出後サフィックスの設定
    public int setSuffix(int suffix) {
        int result = CONSTANT.RETURN.SUCCESS;
        // SUFFIX values 0..5 map to non-sequential engine codes: NONE to 0, CR to 4, LF to 5,
        // CR_LF to 1, TAB to 3, TAB_CR_LF to 6. This method never sends engine code 2.
        switch (suffix) {
            case CONSTANT.SUFFIX.NONE:
                getmScanManager().aDecodeSetTerminator(0);
                break;
            case CONSTANT.SUFFIX.CR:
                getmScanManager().aDecodeSetTerminator(4);
                break;
            case CONSTANT.SUFFIX.LF:
                getmScanManager().aDecodeSetTerminator(5);
                break;
            case CONSTANT.SUFFIX.CR_LF:
                getmScanManager().aDecodeSetTerminator(1);
                break;
            case CONSTANT.SUFFIX.TAB:
                getmScanManager().aDecodeSetTerminator(3);
                break;
            case CONSTANT.SUFFIX.TAB_CR_LF:
                getmScanManager().aDecodeSetTerminator(6);
                break;
            default:
                result = CONSTANT.RETURN.ERROR_PARAMETER;
        }
        return result;
    }

    //送出後サフィックスの取得
    public int getSuffix() {
        // Reverse of setSuffix. An engine code with no library value, such as 2, returns
        // ERROR_UNSUPPORTED.
        int suffix;
        switch (getmScanManager().aDecodeGetTerminator()) {
            case 0:
                suffix = CONSTANT.SUFFIX.NONE;
                break;
            case 4:
                suffix = CONSTANT.SUFFIX.CR;
                break;
            case 5:
                suffix = CONSTANT.SUFFIX.LF;
                break;
            case 1:
                suffix = CONSTANT.SUFFIX.CR_LF;
                break;
            case 3:
                suffix = CONSTANT.SUFFIX.TAB;
                break;
            case 6:
                suffix = CONSTANT.SUFFIX.TAB_CR_LF;
                break;
            default:
                suffix = CONSTANT.RETURN.ERROR_UNSUPPORTED;
        }
        return suffix;
    }

    //Inverse設定
    public int setInverseMode(int inverseMode){
        // DISABLE, ENABLE and AUTO go to the 1D inverse setting as the same codes 0, 1 and 2.
        int result = CONSTANT.RETURN.SUCCESS;
        switch(inverseMode){
            case CONSTANT.INVERSE.DISABLE:
                getmScanManager().aDecodeSetInverse1DMode(0);
                break;
            case CONSTANT.INVERSE.ENABLE:
                getmScanManager().aDecodeSetInverse1DMode(1);
                break;
            case CONSTANT.INVERSE.AUTO:
                getmScanManager().aDecodeSetInverse1DMode(2);
                break;
            default:
                result = CONSTANT.RETURN.ERROR_PARAMETER;
        }
        return result;
    }

    //Inverse取得
    public int getInverseMode(){
        // Reverse of setInverseMode; a code outside 0..2 returns ERROR_UNSUPPORTED.
        int inverseMode;
        switch(getmScanManager().aDecodeGetInverse1DMode()){
            case 0:
                inverseMode = CONSTANT.INVERSE.DISABLE;
                break;
            case 1:
                inverseMode = CONSTANT.INVERSE.ENABLE;
                break;
            case 2:
                inverseMode = CONSTANT.INVERSE.AUTO;
                break;
            default:
                inverseMode = CONSTANT.RETURN.ERROR_UNSUPPORTED;
        }
        return inverseMode;
    }

    //トリガーキー有効/無効設定
    public int setTriggerKeyEnable(int enable) {
        // TRIGGERKEY.DISABLE and ENABLE map to engine 0 and 1, and other input returns
        // ERROR_PARAMETER.
        int result = CONSTANT.RETURN.SUCCESS;
        switch (enable) {
            case CONSTANT.TRIGGERKEY.DISABLE:
                getmScanManager().aDecodeSetTriggerEnable(0);
                break;
            case CONSTANT.TRIGGERKEY.ENABLE:
                getmScanManager().aDecodeSetTriggerEnable(1);
                break;
            default:
                result = CONSTANT.RETURN.ERROR_PARAMETER;
        }
        return result;
    }

    //トリガーキー有効/無効取得
    public int getTriggerKeyEnable() {
        int triggerKeyEnable;
        switch (getmScanManager().aDecodeGetTriggerEnable()) {
            case 0:
                triggerKeyEnable = CONSTANT.TRIGGERKEY.DISABLE;
                break;
            case 1:
                triggerKeyEnable = CONSTANT.TRIGGERKEY.ENABLE;
                break;
            default:
                triggerKeyEnable = CONSTANT.RETURN.ERROR_UNSUPPORTED;
        }
        return triggerKeyEnable;
    }

    //トリガーモード設定
    public int setTriggerKeyMode(int mode) {
        // NORMAL maps to engine mode 0 and CONTINIOUS (1) to engine mode 2, so engine mode 1 is
        // never sent from here.
        int result = CONSTANT.RETURN.SUCCESS;
        switch (mode) {
            case CONSTANT.TRIGGER_MODE.NORMAL:
                getmScanManager().aDecodeSetTriggerMode(0);
                break;
            case CONSTANT.TRIGGER_MODE.CONTINIOUS:
                getmScanManager().aDecodeSetTriggerMode(2);
                break;
            default:
                result = CONSTANT.RETURN.ERROR_PARAMETER;
        }
        return result;
    }

    //トリガーモード取得
    public int getTriggerKeyMode() {
        // Engine mode 1, or any value other than 0 and 2, returns ERROR_UNSUPPORTED.
        int mode;
        switch (getmScanManager().aDecodeGetTriggerMode()) {
            case 0:
                mode = CONSTANT.TRIGGER_MODE.NORMAL;
                break;
            case 2:
                mode = CONSTANT.TRIGGER_MODE.CONTINIOUS;
                break;
            default:
                mode = CONSTANT.RETURN.ERROR_UNSUPPORTED;
        }
        return mode;
    }

    //トリガーキータイムアウトを設定
    public int setTriggerKeyTimeout(int milliSec) {
        // 0 through 10000 ms inclusive are accepted; for example, 10001 returns ERROR_PARAMETER
        // without an engine call.
        if (milliSec < 0 || milliSec > 10000) {
            return CONSTANT.RETURN.ERROR_PARAMETER;
        }
        getmScanManager().aDecodeSetTriggerTimeout(milliSec);
        return CONSTANT.RETURN.SUCCESS;
    }

    //トリガーキータイムアウトを設定値を取得
    public int getTriggerKeyTimeout() {
        // Raw timeout from the engine, unmapped.
        return getmScanManager().aDecodeGetTriggerTimeout();
    }

    //トリガーキーオン設定
    public int setTriggerKeyOn(int triggerKeyOn) {
        // Uses TRIGGERKEY.DISABLE and ENABLE (0 and 1). These equal CONTROL.TRIGGER_OFF and
        // TRIGGER_ON, so either pair selects the same engine value.
        switch (triggerKeyOn) {
            case CONSTANT.TRIGGERKEY.DISABLE:
                getmScanManager().aDecodeSetTriggerOn(0);
                break;
            case CONSTANT.TRIGGERKEY.ENABLE:
                getmScanManager().aDecodeSetTriggerOn(1);
                break;
            default:
                return CONSTANT.RETURN.ERROR_PARAMETER;
        }
        return CONSTANT.RETURN.SUCCESS;
    }

    //スキャナAPO設定
    public int setScannerAPO(int milliSec) {
        int result = CONSTANT.RETURN.SUCCESS;
        //パラメータ範囲外チェック
        if (milliSec < 0 || milliSec > 65535) {
            result = CONSTANT.RETURN.ERROR_PARAMETER;
        } else {
            // Zero switches power-save mode off and any other value switches it on. For example,
            // 30000 sends mode 1 and then timeout 30000.
            if (milliSec == 0) {
                getmScanManager().aDecodeSetPowerSaveMode(0);
            } else {
                getmScanManager().aDecodeSetPowerSaveMode(1);
            }
            // The timeout is written in both branches, so a 0 is stored as well.
            mScanManager.aDecodeSetPowerSaveTimeOut(milliSec);
        }
        return result;
    }

    //スキャナAPO取得
    public int getScannerAPO() {
        // Returns only the stored timeout, without reading the power-save mode; after
        // setScannerAPO(0) this is 0.
        return getmScanManager().aDecodeGetPowerSaveTimeOut();
    }

    //センタリングウィンドウ設定
    public int setCenteringWindow(int setting) {
        // Both valid cases return from inside the switch.
        switch (setting) {
            case CONSTANT.CENTERING_WINDOW_MODE.DISABLE:
                getmScanManager().aDecodeSetCenterWindowEnable(0);
                return CONSTANT.RETURN.SUCCESS;
            case CONSTANT.CENTERING_WINDOW_MODE.ENABLE:
                getmScanManager().aDecodeSetCenterWindowEnable(1);
                return CONSTANT.RETURN.SUCCESS;
        }
        // Reached only when setting was neither DISABLE nor ENABLE.
        return CONSTANT.RETURN.ERROR_PARAMETER;
    }

    //センタリングウィンドウ取得
    public int getCenteringWindow() {
        // Reverse of setCenteringWindow; an engine value other than 0 or 1 returns
        // ERROR_UNSUPPORTED.
        int setting;
        switch (getmScanManager().aDecodeGetCenterWindowEnable()) {
            case 0:
                setting = CONSTANT.CENTERING_WINDOW_MODE.DISABLE;
                break;
            case 1:
                setting = CONSTANT.CENTERING_WINDOW_MODE.ENABLE;
                break;
            default:
                setting = CONSTANT.RETURN.ERROR_UNSUPPORTED;
        }
        return setting;
    }

    /**
     * Groups of int codes shared by callers and this class. Values overlap between groups and with
     * RETURN.SUCCESS (0), so compare a getter's result with its own group and treat only negative
     * results as RETURN errors.
     */
    public static class CONSTANT {

        //バーコードタイプ
        public static class SYMBOLOGY {
            /**
             * getDeclaredFields lists every field of this class, the private UPCE1 included, for
             * checkSymbology and change_symType_to_symbologyID, which make each field accessible
             * before reading it. A new field becomes a valid ID at
             * once and must have a column at value - 1 in symbologyTable.
             */
            public static final int ALL = 999;
            /**
             * IDs 1..23 index symbologyTable at value - 1, so AZTEC (1) reads column 0 and UPCE
             * (23) reads column 22.
             */
            public static final int AZTEC = 1;
            public static final int CODABAR = 2;
            public static final int CODABLOCKF = 3;
            public static final int CODE128 = 4;
            public static final int CODE32 = 5;
            public static final int CODE39 = 6;
            public static final int CODE93 = 7;
            public static final int COMPOSITE = 8;
            public static final int DATAMATRIX = 9;
            public static final int EAN13 = 10;
            public static final int EAN8 = 11;
            public static final int GS1_128 = 12;
            public static final int GS1_DATABAR = 13;
            public static final int HANXIN = 14;
            public static final int ITF = 15;
            public static final int ISBT = 16;
            public static final int MAXICODE = 17;
            public static final int MICRO_PDF = 18;
            public static final int MSI = 19;
            public static final int PDF417 = 20;
            public static final int QR = 21;
            public static final int UPCA = 22;
            public static final int UPCE = 23;
            //UPCE拡張タイプ
            private static final int UPCE1 = 24;
        }

        //エラー定義
        public static class RETURN {
            /**
             * All setting constants are 0 or greater, so these negative codes can share one int
             * return value with a setting.
             */
            public static final int SUCCESS = 0;
            public static final int ERROR_UNSUPPORTED = -1;
            public static final int ERROR_PARAMETER = -2;
        }

        //通知
        public static class NOTIFICATION {
            /**
             * The SOUND and VIBRATOR groups share one pattern: 1 means fail only and 2 means
             * success only, matching the setter cases.
             */
            public static final int SOUND_ALL_OFF = 0;
            public static final int SOUND_FAIL_ON = 1;
            public static final int SOUND_SUCCESS_ON = 2;
            public static final int SOUND_ALL_ON = 3;
            public static final int VIBRATOR_ALL_OFF = 0;
            public static final int VIBRATOR_FAIL_ON = 1;
            public static final int VIBRATOR_SUCCESS_ON = 2;
            public static final int VIBRATOR_ALL_ON = 3;
            public static final int LED_OFF = 0;
            public static final int LED_ON = 1;
        }

        //ライトモード
        public static class LIGHT_MODE {
            /**
             * Identical to the engine's light-mode codes, so setLightMode and getLightMode map one
             * to one.
             */
            public static final int ALL_OFF = 0;
            public static final int AIMER_ON = 1;
            public static final int ILLUMINATION_ON = 2;
            public static final int ALL_ON = 3;
        }

        //ON/OFF
        public static class CONTROL {
            /**
             * The TRIGGER_OFF and TRIGGER_ON values equal TRIGGERKEY.DISABLE and ENABLE.
             */
            public static final int AIMER_OFF = 0;
            public static final int AIMER_ON = 1;
            public static final int ILLUMINATION_OFF = 0;
            public static final int ILLUMINATION_ON = 1;
            public static final int TRIGGER_OFF = 0;
            public static final int TRIGGER_ON = 1;
        }

        //シンボロジー個別設定
        public static class SYMBOLOGY_PARAMETER {
            /**
             * The only enable values that setSymbologyEnable accepts.
             */
            public static final int DISABLE = 0;
            public static final int ENABLE = 1;
        }

        //スキャン結果出力タイプ
        public static class OUTPUT {
            /**
             * These run opposite to the engine's result-type codes; see setOutputType for the
             * mapping.
             */
            public static final int CLIP = 0;
            public static final int KEY = 1;
            public static final int USER = 2;
        }

        //サフィックス種別
        public static class SUFFIX {
            /**
             * Library order, not the engine's terminator codes; setSuffix and getSuffix translate
             * between them.
             */
            public static final int NONE = 0;
            public static final int CR = 1;
            public static final int LF = 2;
            public static final int CR_LF = 3;
            public static final int TAB = 4;
            public static final int TAB_CR_LF = 5;
        }

        //Inverse設定
        public static class INVERSE {
            /**
             * Sent to the engine unchanged as 0, 1 and 2.
             */
            public static final int DISABLE =0;
            public static final int ENABLE =1;
            public static final int AUTO = 2;
        }

        //TRIGGER
        //モード
        public static class TRIGGER_MODE {
            /**
             * CONTINIOUS is 1 here but 2 on the engine side.
             */
            public static final int NORMAL = 0;
            public static final int CONTINIOUS = 1;
        }

        //on/off
        public static class TRIGGERKEY {
            /**
             * Used by both setTriggerKeyEnable and setTriggerKeyOn.
             */
            public static final int DISABLE = 0;
            public static final int ENABLE = 1;
        }

        //CenteringWindow
        public static class CENTERING_WINDOW_MODE {
            /**
             * Map directly to the engine's 0 and 1 for the center window switch.
             */
            public static final int DISABLE = 0;
            public static final int ENABLE = 1;
        }
    }
}
