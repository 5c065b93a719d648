/*
 * Stand-in for the terminal's scanner module, which only the device has. Like the module, it keeps
 * every setting in one place for the whole process, so each getter reads back what its setter
 * wrote, whichever ScanManager wrote it. There is no imager: a run presents a barcode with
 * presentBarcode, and the decode result is the last one presented (READ_FAIL when none was, or
 * when the last one presented had no value, as a barcode the module cannot read).
 * Image capture and stream fill the caller's buffer up to the imager size of EngineConfig.
 */
package device.sdk;

import device.common.DecodeResult;
import device.common.EngineConfig;

import java.util.HashMap;
import java.util.Map;

public class ScanManager {

    private static final int IMAGER_COLS = 640;
    private static final int IMAGER_ROWS = 480;
    private static final int DEFAULT_MIN = 1;
    private static final int DEFAULT_MAX = 100;
    private static final int LOCAL_PROP_COUNT = 4;
    private static final String NONE = "None";

    private static final Map<String, Object> sSettings = new HashMap<String, Object>();
    private static DecodeResult sPresented = null;
    private static long sPresentedAt = 0;
    private static int sFrame = 0;

    /** Puts a barcode in front of the module; aDecodeGetResult reports it from then on. */
    public static synchronized void presentBarcode(int symType, String symName, byte[] value) {
        if (value == null) {
            sPresented = null;
            return;
        }
        sPresented = new DecodeResult();
        sPresented.symType = symType;
        sPresented.symName = symName;
        sPresented.decodeValue = value;
        sPresented.decodeLength = value.length;
        sPresentedAt = System.currentTimeMillis();
    }

    private static synchronized void put(String key, Object value) {
        sSettings.put(key, value);
    }

    private static synchronized int getInt(String key, int def) {
        Object value = sSettings.get(key);
        return (value == null) ? def : (Integer) value;
    }

    private static synchronized String getString(String key, String def) {
        Object value = sSettings.get(key);
        return (value == null) ? def : (String) value;
    }

    //----- 初期化
    public void aDecodeAPIInit() { put("api", 1); }
    public void aDecodeAPIDeinit() { put("api", 0); }
    public void aDecodeSetDecodeEnable(int enable) { put("decode", enable); }
    public int aDecodeGetDecodeEnable() { return getInt("decode", 0); }
    public void aDecodeSetDefaultAll() {
        synchronized (ScanManager.class) {
            sSettings.clear();
        }
    }

    //----- バージョン
    public String aDecodeGetAPIVersion() { return "stand-in"; }
    public String aDecodeAPIGetVersion() { return "1.0"; }
    public String aDecodeGetModuleVersion() { return "stand-in module"; }

    //----- 通知
    public void aDecodeSetLedEnable(int enable) { put("led", enable); }
    public int aDecodeGetLedEnable() { return getInt("led", 0); }
    public void aDecodeSetVibratorEnable(int enable) { put("vibrator", enable); }
    public int aDecodeGetVibratorEnable() { return getInt("vibrator", 0); }
    public void aDecodeSetVibratorFailInterval(int ms) { put("vibratorFail", ms); }
    public int aDecodeGetVibratorFailInterval() { return getInt("vibratorFail", 0); }
    public void aDecodeSetVibratorSuccessInterval(int ms) { put("vibratorSuccess", ms); }
    public int aDecodeGetVibratorSuccessInterval() { return getInt("vibratorSuccess", 0); }
    public void aDecodeSetBeepEnable(int enable) { put("beep", enable); }
    public int aDecodeGetBeepEnable() { return getInt("beep", 0); }
    public void aDecodeSetBeepFailFile(String file) { put("beepFail", file); }
    public String aDecodeGetBeepFailFile() { return getString("beepFail", NONE); }
    public void aDecodeSetBeepSuccessFile(String file) { put("beepSuccess", file); }
    public String aDecodeGetBeepSuccessFile() { return getString("beepSuccess", NONE); }

    //----- 照明・エイマ
    public void aDecodeImageSetLightMode(int mode) { put("light", mode); }
    public int aDecodeImageGetLightMode() { return getInt("light", 0); }
    public void aDecodeSetAimOn(int on) { put("aim", on); }
    public void aDecodeSetIllumOn(int on) { put("illum", on); }
    public void aDecodeSetIllumLevel(int level) { put("illumLevel", level); }
    public int aDecodeGetIllumLevel() { return getInt("illumLevel", 0); }

    //----- イメージ
    public void aDecodeGetEngineConfig(EngineConfig config) {
        config.imagerCols = IMAGER_COLS;
        config.imagerRows = IMAGER_ROWS;
    }
    public void aDecodeSetScanImageMode(int mode) { put("imageMode", mode); }
    public int aDecodeImageCapture(byte[] buffer) { return fill(buffer, IMAGER_COLS * IMAGER_ROWS); }
    public void aDecodeImageStreamInit() { put("stream", 0); }
    public void aDecodeImageStreamStart() { put("stream", 1); }
    public void aDecodeImageStreamStop() { put("stream", 0); }
    public int aDecodeImageStreamRead(byte[] buffer) {
        if (getInt("stream", 0) != 1) {
            return 0;
        }
        return fill(buffer, (IMAGER_COLS / 2) * (IMAGER_ROWS / 2));
    }

    // Each frame is a gray ramp shifted by one step, so successive frames differ.
    private static synchronized int fill(byte[] buffer, int size) {
        int length = Math.min(buffer.length, size);
        sFrame++;
        for (int i = 0; i < length; i++) {
            buffer[i] = (byte) (i + sFrame);
        }
        return length;
    }

    //----- デコード結果
    public void aDecodeGetResult(DecodeResult result) {
        synchronized (ScanManager.class) {
            if (sPresented == null) {
                result.symName = "READ_FAIL";
                return;
            }
            result.symType = sPresented.symType;
            result.symName = sPresented.symName;
            result.decodeValue = sPresented.decodeValue;
            result.decodeLength = sPresented.decodeLength;
            result.decodeTimeMillisecond = (int) (System.currentTimeMillis() - sPresentedAt);
        }
    }

    //----- シンボロジー
    public void aDecodeSymSetEnable(int symType, int enable) { put("symEnable" + symType, enable); }
    public int aDecodeSymGetEnable(int symType) { return getInt("symEnable" + symType, 0); }
    public int aDecodeSymGetDefaultMin(int symType) { return DEFAULT_MIN; }
    public int aDecodeSymGetDefaultMax(int symType) { return DEFAULT_MAX; }
    public void aDecodeSymSetMin(int symType, int length) { put("symMin" + symType, length); }
    public int aDecodeSymGetMin(int symType) { return getInt("symMin" + symType, DEFAULT_MIN); }
    public void aDecodeSymSetMax(int symType, int length) { put("symMax" + symType, length); }
    public int aDecodeSymGetMax(int symType) { return getInt("symMax" + symType, DEFAULT_MAX); }
    public int aDecodeSymGetLocalPropCount(int symType) { return LOCAL_PROP_COUNT; }
    public void aDecodeSymSetLocalPropEnable(int symType, int propNo, int value) { put("symProp" + symType + "." + propNo, value); }
    public int aDecodeSymGetLocalPropEnable(int symType, int propNo) { return getInt("symProp" + symType + "." + propNo, 0); }

    //----- 出力
    public void aDecodeSetResultType(int type) { put("resultType", type); }
    public int aDecodeGetResultType() { return getInt("resultType", 0); }
    public void aDecodeSetTerminator(int terminator) { put("terminator", terminator); }
    public int aDecodeGetTerminator() { return getInt("terminator", 0); }
    public void aDecodeSetInverse1DMode(int mode) { put("inverse", mode); }
    public int aDecodeGetInverse1DMode() { return getInt("inverse", 0); }

    //----- トリガー
    public void aDecodeSetTriggerEnable(int enable) { put("trigger", enable); }
    public int aDecodeGetTriggerEnable() { return getInt("trigger", 0); }
    public void aDecodeSetTriggerMode(int mode) { put("triggerMode", mode); }
    public int aDecodeGetTriggerMode() { return getInt("triggerMode", 0); }
    public void aDecodeSetTriggerTimeout(int ms) { put("triggerTimeout", ms); }
    public int aDecodeGetTriggerTimeout() { return getInt("triggerTimeout", 0); }
    public void aDecodeSetTriggerOn(int on) { put("triggerOn", on); }

    //----- 省電力・センタリング
    public void aDecodeSetPowerSaveMode(int mode) { put("powerSave", mode); }
    public void aDecodeSetPowerSaveTimeOut(int ms) { put("powerSaveTimeout", ms); }
    public int aDecodeGetPowerSaveTimeOut() { return getInt("powerSaveTimeout", 0); }
    public void aDecodeSetCenterWindowEnable(int enable) { put("centerWindow", enable); }
    public int aDecodeGetCenterWindowEnable() { return getInt("centerWindow", 0); }
}
