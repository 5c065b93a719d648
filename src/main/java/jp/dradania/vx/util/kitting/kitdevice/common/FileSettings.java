/*
 * Reads and updates per-device network settings kept in three comma-separated definition files,
 * one each for Wi-Fi, Ethernet and More (APN) settings, where each file starts with a header line
 * followed by one record per device. getDeviceNoByID and getDeviceNoBySN scan a file for a device
 * number, readDeviceInfo merges the record with a given number from each file into the shared
 * m_deviceProp that getCurrDeviceProp returns, and getDeviceCount counts records with a per-type
 * cache that clearDeviceCount empties. writeDeviceInfo rewrites each file through a temporary copy
 * that renumbers records by position and stamps the serial number and saved status on the target
 * record, then moves the old file to a backup and the copy into its place. Each type has a parser
 * (get*Property), a line builder (create*LineString) and a copier (copy*Property) that agree on
 * one column order.
 */
package jp.dradania.vx.util.kitting.kitdevice.common;

import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;

import jp.dradania.vx.util.kitting.kitdevice.R;

/**
 * Implements Constants so the device model names used in readDeviceInfo resolve without
 * qualification. One instance owns one context, one shared DeviceProperty and the three cached
 * record counts, and all its methods work on that state.
 */
public class FileSettings  implements Constants {
    /**
     * Log tag for every Log.i call here; each message names the class and method in brackets, and
     * a trailing "<2>" marks an error from the closing step or from a second parameter check.
     */
    final String TAG = "KitDevice";
    /**
     * Source of the string resources this class reads: the default device number, the default file
     * name per type, the application name used as the backup folder, and the backup and temp
     * suffixes. Must be set before any DeviceProperty is created.
     */
    private Context m_context;

    /**
     * Returned by getDeviceNoByID and getDeviceNoBySN when nothing matched or an error occurred,
     * and the start value of a count in getDeviceCount; it lies below MIN_DEVICE_NO, the lowest
     * number resetDeviceProperty allows.
     */
    public static final int MIN_DEVICE_COUNT = 0;
    /**
     * Lowest device number resetDeviceProperty accepts; lower requests are raised to it, and work
     * objects are reset with it before each record is parsed.
     */
    public static final int MIN_DEVICE_NO = 1;

    /**
     * Selects the file layout a method parses or writes: Wi-Fi records have 14 columns, Ethernet
     * 12 and More 20, each counting the trailing saved status. getDeviceCount treats any other
     * value as Ethernet, while readDefinitionFile and writeDefinitionFile reject other values.
     */
    public static final int SET_TYPE_ETHERNET = 0;
    public static final int SET_TYPE_MORE = 1;
    public static final int SET_TYPE_WIFI = 2;

    /**
     * Values of the saved status column at the end of each record and of DeviceProperty.m_iSaved;
     * a record that ends before that column is read as not saved.
     */
    public static final int STATUS_DEVICE_INFO_NOT_SAVED = 0;
    public static final int STATUS_DEVICE_INFO_SAVED = 1;

    /**
     * Default for m_iApnProtocol after a reset; the More parser replaces it with whatever integer
     * column 18 holds.
     */
    public static final int APN_PROTOCOL_IPV4 = 0;

    /**
     * Values meant for m_iAuthType, which resetDeviceProperty sets to APN_AUTH_TYPE_NONE; the More
     * parser stores column 16 as an integer without checking it against this range.
     */
    public static final int APN_AUTH_TYPE_NONE = 0;
    public static final int APN_AUTH_TYPE_PAP = 1;
    public static final int APN_AUTH_TYPE_CHAP = 2;
    public static final int APN_AUTH_TYPE_PAP_CHAP = 3;

    /**
     * Record counts cached by getDeviceCount, one per set type; 0 means not yet counted, so a
     * missing file or one without records is counted again on every call. clearDeviceCount sets
     * all three back to 0.
     */
    private int m_iWifiCount = 0;
    private int m_iEthernetCount = 0;
    private int m_iMoreCount = 0;

    /**
     * Flat holder for every column of all three record layouts plus the device number, ID, serial
     * number and saved status they share. As an inner class it reads the enclosing m_context in
     * its constructor, so it can only be created through a FileSettings whose context is already
     * set. Each copy method moves only the fields of one layout, which lets one object collect the
     * Wi-Fi, Ethernet and More data of one device.
     */
    public class DeviceProperty {
        /**
         * STATUS_DEVICE_INFO_SAVED or STATUS_DEVICE_INFO_NOT_SAVED, taken from the last column of
         * a record or set by a write; every copy method overwrites it, so after merging several
         * layouts it holds the last copied value until readDeviceInfo settles the combined one.
         */
        public int m_iSaved;
        /**
         * More column 3, an integer; resetDeviceProperty sets it to 1 rather than 0.
         */
        public int m_iDefault;
        /**
         * More column 16 as an integer, one of the APN_AUTH_TYPE values when the file holds a
         * valid entry.
         */
        public int m_iAuthType;
        public int m_iApnProtocol;
        /**
         * Device number, column 0 of every layout; starts at MIN_DEVICE_NO and is then replaced by
         * the def_device_no resource in the constructor.
         */
        public int m_iDeviceNo = MIN_DEVICE_NO;
        public String m_strDeviceID = "";               // Device ID
        public String m_strDeviceSN = "";               // Device Serial Number

        /**
         * Wi-Fi columns 3 to 12 in this order; only the Wi-Fi parser, copier and builder use them.
         */
        public String m_strWifiSSID;                    //  WiFi Setting info
        public String m_strWifiIpAddr;
        public String m_strWifiSubNetmask;
        public String m_strWifiDefaultGateway;
        public String m_strWifiDNS1;
        public String m_strWifiDNS2;
        public String m_strWifiProxyHost;
        public String m_strWifiProxyPort;
        public String m_strWifiProxyExclusion;
        public String m_strWifiNTPAddr;

        /**
         * Ethernet columns 3 to 10 in this order, used by the Ethernet parser, copier and builder.
         */
        public String m_strIpAddr;                      // Ethernet Setting info
        public String m_strSubNetmask;
        public String m_strDefaultGateway;
        public String m_strDNS1;
        public String m_strDNS2;
        public String m_strProxyHost;
        public String m_strProxyPort;
        public String m_strProxyExclusion;

        /**
         * More columns 4 to 15 and 17 in this order; columns 3, 16 and 18 are the integer fields
         * m_iDefault, m_iAuthType and m_iApnProtocol declared above.
         */
        public String m_strName;                        //  More Setting info
        public String m_strApn;
        public String m_strProxy;
        public String m_strPort;
        public String m_strUsername;
        public String m_strPassword;
        public String m_strServer;
        public String m_strMmsc;
        public String m_strMmsProxy;
        public String m_strMmsPort;
        public String m_strMCC;
        public String m_strMNC;
        public String m_strApnType;

        /**
         * Starts from the def_device_no resource. If that read or the number parse throws, the
         * error is logged and the string fields other than ID and serial number stay null until
         * resetDeviceProperty runs.
         */
        public DeviceProperty() {
            // Runs while FileSettings builds m_deviceProp and each time a parser or file method
            // creates a work object, so the def_device_no resource is read again on each creation.
            // A resource value of "3" gives device number 3, while "0" is raised to 1 by the
            // clamp.
            try {
                // Initialize Members
                resetDeviceProperty(Integer.valueOf(m_context.getString(R.string.def_device_no)));
            } catch (Exception e) {
                Log.i(TAG,"[DeviceProperty::DeviceProperty] " + e.toString());
            }
        }

        /**
         * Puts every field back to its start value so a reused work object carries nothing from
         * the previous record. Every string becomes empty rather than null, which the line
         * builders need because they call isEmpty and indexOf on these fields and would throw on
         * null.
         */
        private void resetDeviceProperty(int iDeviceNo) {

            // Clamp the requested number to at least MIN_DEVICE_NO; for example 0 or -5 becomes 1
            // while 7 stays 7.
            if (iDeviceNo >= MIN_DEVICE_NO) {
                m_iDeviceNo = iDeviceNo;
            } else {
                m_iDeviceNo = MIN_DEVICE_NO;
            }

            m_strDeviceID = "";
            m_strDeviceSN = "";

            m_strWifiSSID = "";
            m_strWifiIpAddr = "";
            m_strWifiSubNetmask = "";
            m_strWifiDefaultGateway = "";
            m_strWifiDNS1 = "";
            m_strWifiDNS2 = "";
            m_strWifiProxyHost = "";
            m_strWifiProxyPort = "";
            m_strWifiProxyExclusion = "";
            m_strWifiNTPAddr = "";

            m_strIpAddr = "";
            m_strSubNetmask = "";
            m_strDefaultGateway = "";
            m_strDNS1 = "";
            m_strDNS2 = "";
            m_strProxyHost = "";
            m_strProxyPort = "";
            m_strProxyExclusion = "";

            // m_iDefault resets to 1, unlike the other integer fields, which reset to constants
            // equal to 0.
            m_iDefault = 1;
            m_strName = "";
            m_strApn = "";
            m_strProxy = "";
            m_strPort = "";
            m_strUsername = "";
            m_strPassword = "";
            m_strServer = "";
            m_strMmsc = "";
            m_strMmsProxy = "";
            m_strMmsPort = "";
            m_strMCC = "";
            m_strMNC = "";
            m_iAuthType = APN_AUTH_TYPE_NONE;
            m_strApnType = "";
            m_iApnProtocol = APN_PROTOCOL_IPV4;

            // A freshly reset object is not saved; it is raised later by a record's saved column,
            // by readDeviceInfo or by a write.
            m_iSaved = STATUS_DEVICE_INFO_NOT_SAVED;
        }
    }

    /**
     * The one DeviceProperty that readDeviceInfo fills and writeDeviceInfo marks as saved; it is
     * public and also returned by getCurrDeviceProp, so callers may read or change it directly.
     */
    public DeviceProperty m_deviceProp = null;
    /**
     * Returns the shared object itself, not a copy, so a later readDeviceInfo call changes what
     * earlier callers hold.
     */
    public DeviceProperty getCurrDeviceProp() {
        return m_deviceProp;
    }

    /**
     * Stores the context, clears the cached counts and creates the shared DeviceProperty; any
     * exception is only logged, leaving the object partly built.
     */
    public FileSettings(Context context) {
        try {
            // The context is assigned first because the DeviceProperty constructor reads m_context
            // to get the default device number.
            m_context = context;
            m_iWifiCount = 0;
            m_iEthernetCount = 0;
            m_iMoreCount = 0;
            m_deviceProp = null;

            m_deviceProp =  new DeviceProperty();

        } catch (Exception e) {
            Log.i(TAG,"[FileSettings::FileSettings] " + e.toString());
        }
    }

    /**
     * Get Device Number by Device ID (ID)
     * @param strDefFile
     *          Definition File Name
     * @param strDeviceID
     *          Device ID
     * @return MIN_DEVICE_COUNT ... Error
     *         Otherwise        ... Device Number
     */
    public int getDeviceNoByID(String strDefFile, String strDeviceID) {
        // The result starts at MIN_DEVICE_COUNT and changes only when a record's ID matches and
        // its number column parses, so a missing file, a bad number or no match all give 0.
        int iDeviceNo = MIN_DEVICE_COUNT;
        File fileDef = null;
        FileReader fileReader = null;
        BufferedReader buffReader = null;
        String strRecord = "";
        boolean bGetData = false;

        try {
            // Check Parameter
            if ((strDefFile == null) || (strDeviceID == null)) {
                // Either null argument returns 0 at once; the finally block still runs, and with
                // both readers still null only its pause takes effect.
                Log.i(TAG,"[FileSettings::getDeviceNoByID] ParamErr: "
                        + strDefFile + "," + String.valueOf(strDeviceID));
                return iDeviceNo;
            }

            // Open File
            fileDef = new File(strDefFile);
            // FileReader throws when the file cannot be opened; the catch logs it and 0 is
            // returned.
            fileReader = new FileReader(fileDef);
            buffReader = new BufferedReader(fileReader);

            // Skip Header Line
            strRecord = buffReader.readLine();

            // The loop stops at the first matching record or at end of file, so with duplicate IDs
            // the earlier record's number wins.
            while (!bGetData) {
                strRecord = buffReader.readLine();
                if (strRecord == null) {
                    break;
                }

                // Check Empty Line
                if (strRecord.isEmpty()) {
                    continue;
                }

                int iStringStart = 0;
                int iStringEnd = 0;
                String strDeviceNo = "";

                // Get Device No
                iStringEnd = strRecord.indexOf(',', iStringStart);
                // Records are split by hand on commas: a line without a comma, or whose first
                // comma is at index 0 (an empty device number), is skipped.
                if (iStringEnd <= iStringStart) {
                    continue;
                }
                strDeviceNo = strRecord.substring(iStringStart, iStringEnd);

                // Get Device ID
                iStringStart = iStringEnd + 1;
                iStringEnd = strRecord.indexOf(',', iStringStart);
                // The ID column must be non-empty and followed by another comma, so a record
                // holding only a number and an ID, or one with an empty ID, is skipped.
                if (iStringEnd <= iStringStart) {
                    continue;
                }
                String strBuff = strRecord.substring(iStringStart, iStringEnd);
                // Case-insensitive match, then the number column is parsed: for the record
                // "3,ab12,SN9,..." and strDeviceID "AB12" the result is 3. A non-numeric number
                // column throws, and the method returns 0.
                if (strBuff.equalsIgnoreCase(strDeviceID)) {
                    // Detect Device ID
                    iDeviceNo = Integer.parseInt(strDeviceNo);
                    bGetData = true;
                }
            }

        } catch (Exception e) {
            Log.i(TAG,"[FileSettings::getDeviceNoByID] " + e.toString());
        } finally {
            // Close File
            try {
                // Closing runs on every path, including the early return for null parameters and
                // after exceptions; the buffered reader is closed before the underlying reader.
                if (buffReader != null) {
                    buffReader.close();
                }
                if (fileReader != null) {
                    fileReader.close();
                }
                // Interval after closing file
                Thread.sleep(100);

            } catch (Exception e) {
                Log.i(TAG, "[FileSettings::getDeviceNoByID] " + e.toString() + "<2>");
            }
        }

        return iDeviceNo;
    }

    /**
     * Get Device Number by Device Serial Number (SN)
     * @param strDefFile
     *          Definition File Name
     * @param strDeviceSN
     *          Device Serial Number
     * @return MIN_DEVICE_COUNT ... Error
     *         Otherwise        ... Device Number
     */
    public int getDeviceNoBySN(String strDefFile, String strDeviceSN) {
        // Same scan as getDeviceNoByID but compares column 2; returns MIN_DEVICE_COUNT when
        // nothing matches or anything fails.
        int iDeviceNo = MIN_DEVICE_COUNT;
        File fileDef = null;
        FileReader fileReader = null;
        BufferedReader buffReader = null;
        String strRecord = "";
        boolean bGetData = false;

        try {
            // Check Parameter
            if (strDefFile==null || strDeviceSN==null) {

                Log.i(TAG,"[FileSettings::getDeviceNoBySN] ParamErr: "
                        + strDefFile + "," + strDeviceSN);
                return iDeviceNo;
            }

            // Open File
            fileDef = new File(strDefFile);
            fileReader = new FileReader(fileDef);
            buffReader = new BufferedReader(fileReader);

            // Skip Header Line
            strRecord = buffReader.readLine();

            while (!bGetData) {
                strRecord = buffReader.readLine();
                if (strRecord == null) {
                    break;
                }

                // Check Empty Line
                if (strRecord.isEmpty()) {
                    continue;
                }

                int iStringStart = 0;
                int iStringEnd = 0;
                String strDeviceNo = "";

                // Get Device No
                iStringEnd = strRecord.indexOf(',', iStringStart);
                if (iStringEnd <= iStringStart) {
                    continue;
                }
                strDeviceNo = strRecord.substring(iStringStart, iStringEnd);

                // Get Device ID
                iStringStart = iStringEnd + 1;
                iStringEnd = strRecord.indexOf(',', iStringStart);
                // A record with an empty ID column is skipped here even when its serial number
                // would match; for example "2,,SN1,..." is not found by SN1.
                if (iStringEnd <= iStringStart) {
                    continue;
                }

                // Get Device Serial No
                iStringStart = iStringEnd + 1;
                iStringEnd = strRecord.indexOf(',', iStringStart);
                // The serial number column must also be non-empty and followed by a comma.
                if (iStringEnd <= iStringStart) {
                    continue;
                }
                String strBuff = strRecord.substring(iStringStart, iStringEnd);
                // Case-insensitive comparison; the first matching record wins and ends the loop.
                if (strBuff.equalsIgnoreCase(strDeviceSN)) {
                    // Detect Device Serial No
                    iDeviceNo = Integer.parseInt(strDeviceNo);
                    bGetData = true;
                }
            }

        } catch (Exception e) {
            Log.i(TAG,"[FileSettings::getDeviceNoBySN] " + e.toString());
        } finally {
            // Close File
            try {
                if (buffReader != null) {
                    buffReader.close();
                }
                if (fileReader != null) {
                    fileReader.close();
                }
                // Interval after closing file
                Thread.sleep(100);

            } catch (Exception e) {
                Log.i(TAG, "[FileSettings::getDeviceNoBySN] " + e.toString() + "<2>");
            }
        }

        return iDeviceNo;
    }

    /**
     * Read Device Information
     * @param strDefFile_Wifi
     *          WiFi Definition File Name
     * @param strDefFile_Ethernet
     *          Ethernet Definition File Name
     * @param strDefFile_More
     *          More Definition File Name
     * @param iDeviceNo
     *          Device Number
     * @return true ... normal end
     *         false... abnormal end
     */

    public boolean readDeviceInfo(String strDefFile_Wifi, String strDefFile_Ethernet,
                                  String strDefFile_More, int iDeviceNo) {
        // The result is true when at least one file supplied a record with the requested number,
        // even if the other files were missing or held none.
        boolean bRet = false;
        DeviceProperty wifiProp = null;
        DeviceProperty ethProp = null;
        DeviceProperty moreProp = null;
        boolean bRet_Wifi = false;
        boolean bRet_Ethernet = false;
        boolean bRet_More = false;
        int iSaved_Wifi = STATUS_DEVICE_INFO_NOT_SAVED;
        int iSaved_Ethernet = STATUS_DEVICE_INFO_NOT_SAVED;
        int iSaved_More = STATUS_DEVICE_INFO_NOT_SAVED;

        try {
            // Check Parameter
            if (strDefFile_Wifi == null && strDefFile_Ethernet == null && strDefFile_More == null) {
                // Only when all three names are null is this an error; a null or empty name for
                // some types just skips those types below.
                Log.i(TAG,"[FileSettings::readDeviceInfo] ParamErr: "
                        + strDefFile_Wifi + "," + strDefFile_Ethernet + "," + strDefFile_More
                        + "," + String.valueOf(iDeviceNo));
                return false;
            }

            // Clear the shared object and set its number first, so fields of a type whose file is
            // skipped or lacks the record are empty rather than left from a previous call. A
            // number below 1 is raised to 1.
            m_deviceProp.resetDeviceProperty(iDeviceNo);

            // A null or empty name skips the type; the null test comes first so isEmpty is never
            // called on null.
            if (strDefFile_Wifi != null && !strDefFile_Wifi.isEmpty()) {
                // readDefinitionFile returns a separate object holding the record whose stored
                // number equals iDeviceNo, or null.
                wifiProp = readDefinitionFile(SET_TYPE_WIFI, strDefFile_Wifi, iDeviceNo);
                if (wifiProp != null) {
                    // The copy also overwrites the device number, ID, serial number and saved
                    // status of m_deviceProp, so the type copied last decides these shared fields.
                    copyWifiProperty(wifiProp, m_deviceProp);
                    if (wifiProp.m_iSaved == STATUS_DEVICE_INFO_SAVED) {
                        iSaved_Wifi = STATUS_DEVICE_INFO_SAVED;

                    }
                    bRet_Wifi = true;
                }
            }

            if (strDefFile_Ethernet != null && !strDefFile_Ethernet.isEmpty()) {
                ethProp = readDefinitionFile(SET_TYPE_ETHERNET, strDefFile_Ethernet, iDeviceNo);
                if (ethProp != null) {
                    // Copied after Wi-Fi, so the Ethernet record's ID, serial number and saved
                    // status replace those from the Wi-Fi record.
                    copyEthernetProperty(ethProp, m_deviceProp);
                    if (ethProp.m_iSaved == STATUS_DEVICE_INFO_SAVED) {
                        iSaved_Ethernet = STATUS_DEVICE_INFO_SAVED;
                    }
                    bRet_Ethernet = true;
                }
            }

            // The More file is read only on the two device models listed; on any other model its
            // record is ignored even if a file name is given.
            switch (CommonUtil.getDeviceModel()) {
                case DEVICE_MODEL_VT500:
                case DEVICE_MODEL_ITG400:
                    if (strDefFile_More != null && !strDefFile_More.isEmpty()) {
                        // More is copied last, so on these models its ID and serial number replace
                        // those from Wi-Fi and Ethernet.
                        moreProp = readDefinitionFile(SET_TYPE_MORE, strDefFile_More, iDeviceNo);
                        if (moreProp != null) {
                            copyMoreProperty(moreProp, m_deviceProp);
                            if (moreProp.m_iSaved == STATUS_DEVICE_INFO_SAVED) {
                                iSaved_More = STATUS_DEVICE_INFO_SAVED;
                            }
                            bRet_More = true;
                        }
                    }
                    break;
            }

            // Mark as saved if any of the definitions is saved
            if ((iSaved_Wifi != 2) &&
                    (iSaved_Ethernet != 2) &&
                    (iSaved_More != 2) &&
                    ((iSaved_Wifi == STATUS_DEVICE_INFO_SAVED) ||
                    (iSaved_Ethernet == STATUS_DEVICE_INFO_SAVED) ||
                    (iSaved_More == STATUS_DEVICE_INFO_SAVED))) {
                // After the copies m_iSaved holds the value of the type copied last; this step
                // raises it to saved when any type was saved and never lowers it. Example: Wi-Fi
                // saved (1) then Ethernet not saved (0) leaves 0 after copying, and this sets it
                // back to 1.
                m_deviceProp.m_iSaved = STATUS_DEVICE_INFO_SAVED;
            }

            if (bRet_Wifi || bRet_Ethernet || bRet_More) {
                bRet = true;
            }

        } catch (Exception e) {
            // An exception gives false even if some data was already merged into m_deviceProp
            // before it was thrown.
            bRet = false;
            Log.i(TAG,"[FileSettings::readDeviceInfo] " + e.toString());
        }

        return bRet;
    }

    /**
     * Write Device Information
     * @param strDefFile_Wifi
     *          WiFi Definition File Name
     * @param strDefFile_Ethernet
     *          Ethernet Definition File Name
     * @param strDefFile_More
     *          More Definition File Name
     * @param iDeviceNo
     *          Device Number
     * @param strDeviceSN
     *          Serial Number
     * @return true ... normal termination
     *         false... abnormal termination
     */

    public boolean writeDeviceInfo(String strDefFile_Wifi, String strDefFile_Ethernet,
                                   String strDefFile_More, int iDeviceNo, String strDeviceSN) {

        // The three files are written in the order Wi-Fi, Ethernet, More; a failure in one does
        // not stop the later ones, and files already rewritten stay rewritten when a later one
        // fails.
        boolean bRet = false;
        // The flags start true, so a type whose file does not exist counts as success. The
        // result is true only when every file that exists was written.
        boolean bRet_wifi = true;
        boolean bRet_eth = true;
        boolean bRet_more = true;

        try {
            // CommonUtil.isFile decides whether a type takes part; a type it rejects keeps its
            // flag true.
            if (CommonUtil.isFile(strDefFile_Wifi)) {
                bRet_wifi = writeDefinitionFile(SET_TYPE_WIFI, strDefFile_Wifi, iDeviceNo, strDeviceSN);
            }

            if (CommonUtil.isFile(strDefFile_Ethernet)) {
                bRet_eth = writeDefinitionFile(SET_TYPE_ETHERNET, strDefFile_Ethernet, iDeviceNo, strDeviceSN);
            }

            if (CommonUtil.isFile(strDefFile_More)) {
                bRet_more = writeDefinitionFile(SET_TYPE_MORE, strDefFile_More, iDeviceNo, strDeviceSN);
            }

            if (bRet_wifi && bRet_eth && bRet_more) {
                // Only the saved flag of m_deviceProp changes in memory; its serial number field
                // keeps whatever it held before.
                m_deviceProp.m_iSaved = STATUS_DEVICE_INFO_SAVED;
                bRet = true;
            }

        } catch (Exception e) {
            Log.i(TAG,"[FileSettings::writeDeviceInfo] " + e.toString());
        }

        return bRet;
    }

    /**
     * Forgets the record counts cached by getDeviceCount, so that the next calls count the files
     * they are given.
     */
    public void clearDeviceCount() {
        // The Ethernet slot also caches counts asked for with an unknown set type, so clearing it
        // resets those as well.
        m_iWifiCount = 0;
        m_iEthernetCount = 0;
        m_iMoreCount = 0;
    }

    /**
     * Get number of devices
     *  @param  strDefFile
     *              Definition File
     *  @param  iSetType
     *              Set Type
     *  @return Device Count (0 if the file does not exist)
     */
    public int getDeviceCount(String strDefFile, int iSetType) {
        // Stays 0 when the file does not exist, holds only a header, or cannot be opened; a read
        // error partway through returns the partial count without caching it.
        int iDeviceCount = 0;
        File fileDef = null;
        FileReader fileReader = null;
        BufferedReader buffReader = null;
        String strRecord = "";

        try {
            // Get Already Device Count
            switch (iSetType) {
                // The cache is keyed by set type only, not by file name, so asking for another
                // file of the same type returns the first file's count until clearDeviceCount
                // runs.
                case SET_TYPE_WIFI:
                    if (m_iWifiCount > 0) {
                        // A cache hit returns here, before the close block, so it also skips the
                        // 100 ms pause.
                        return m_iWifiCount;
                    }
                    break;

                case SET_TYPE_ETHERNET:
                // Any unknown set type reads and writes the Ethernet slot.
                default:
                    if (m_iEthernetCount > 0) {
                        return m_iEthernetCount;
                    }
                    break;

                case SET_TYPE_MORE:
                    if (m_iMoreCount > 0) {
                        return m_iMoreCount;
                    }
                    break;
            }

            // Open File
            fileDef = new File(strDefFile);
            // A missing file is logged and yields 0, which is not cached.
            if (fileDef.exists()) {
                fileReader = new FileReader(fileDef);
                buffReader = new BufferedReader(fileReader);

                iDeviceCount = MIN_DEVICE_COUNT;

                // Skip Header Line
                strRecord = buffReader.readLine();

                while (true) {
                    strRecord = buffReader.readLine();
                    if (strRecord == null) {
                        break;
                    }

                    // Check Empty Line
                    if (strRecord.isEmpty()) {
                        continue;
                    }

                    // Every non-empty line after the header counts, whatever its content; a header
                    // followed by "1,...", an empty line and "2,..." gives 2.
                    iDeviceCount += 1;
                }

                // Store Number of devices
                switch (iSetType) {
                    // Storing 0 leaves the slot looking uncached, so a file without records is
                    // read again on the next call.
                    case SET_TYPE_WIFI:
                        m_iWifiCount = iDeviceCount;
                        break;

                    case SET_TYPE_ETHERNET:
                    default:
                        m_iEthernetCount = iDeviceCount;
                        break;

                    case SET_TYPE_MORE:
                        m_iMoreCount = iDeviceCount;
                        break;
                }
            } else {
                Log.i(TAG, "[FileSettings::getDeviceCount] Not exist " + strDefFile);
            }

        } catch (Exception e) {
            Log.i(TAG, "[FileSettings::getDeviceCount] " + e.toString());
        }

        // Close File
        try {
            // This close block follows the try instead of sitting in a finally; it still runs
            // after an exception because the catch above does not rethrow.
            if (buffReader != null) {
                buffReader.close();
            }
            if (fileReader != null) {
                fileReader.close();
            }
            // Interval after closing file
            Thread.sleep(100);

        } catch (Exception e) {
            Log.i(TAG, "[FileSettings::getDeviceCount] " + e.toString() + "<2>");
        }

        return iDeviceCount;
    }

    /**
     *  Get WiFSetting information
     *
     *  @param  strRecord
     *              Record Character Stirng
     *  @param  deviceProp
     *              Pointer of the retrieved data DeviceProperty class
     *  @return TRUE  ... Normal End
     *          FALSE ... Abnormal End
     */
    private boolean getWifiProperty(String strRecord, DeviceProperty deviceProp) {
        // Parses one Wi-Fi record into a work object and copies it into deviceProp only if the
        // whole parse succeeds, so any exception leaves deviceProp unchanged and returns false.
        // Columns are found by successive indexOf calls, each starting one past the previous
        // comma.
        int iStringStart = 0;
        int iStringEnd = 0;
        String strBuff = "";
        boolean bRet = false;
        DeviceProperty devicePropWk = null;
        boolean bIsSavedFlag = false;

        try {
            if (strRecord == null || deviceProp == null) {
                Log.i(TAG,"[FileSettings::getWifiProperty] ParamErr: " + strRecord);
                return bRet;
            }

            // A new work object per call; its device number starts from the def_device_no
            // resource, and every column left empty keeps the value set by that construction.
            devicePropWk = new DeviceProperty();

            // 0:DeviceNo
            iStringEnd = strRecord.indexOf(',', iStringStart);
            // A non-empty number column must parse as an integer, or the exception rejects the
            // whole record; an empty one (line starting with a comma) keeps the default number.
            if (iStringEnd > iStringStart) {
                strBuff = strRecord.substring(iStringStart, iStringEnd);
                devicePropWk.m_iDeviceNo = Integer.parseInt(strBuff);
            }

            // 1:DeviceID
            iStringStart = iStringEnd + 1;
            iStringEnd = strRecord.indexOf(',', iStringStart);
            // Columns 1 to 10 are taken only when text sits between two commas; an empty column
            // keeps the empty default.
            if(iStringEnd > iStringStart) {
                devicePropWk.m_strDeviceID = strRecord.substring(iStringStart, iStringEnd);
            }

            // 2:DeviceSN
            iStringStart = iStringEnd + 1;
            iStringEnd = strRecord.indexOf(',', iStringStart);
            if(iStringEnd > iStringStart) {
                devicePropWk.m_strDeviceSN = strRecord.substring(iStringStart, iStringEnd);
            }

            // 3:SSID
            iStringStart = iStringEnd + 1;
            iStringEnd = strRecord.indexOf(',', iStringStart);
            if(iStringEnd > iStringStart) {
                devicePropWk.m_strWifiSSID = strRecord.substring(iStringStart, iStringEnd);
            }

            // 4:IP Address
            iStringStart = iStringEnd + 1;
            iStringEnd = strRecord.indexOf(',', iStringStart);
            if(iStringEnd > iStringStart) {
                devicePropWk.m_strWifiIpAddr = strRecord.substring(iStringStart, iStringEnd);
            }

            // 5:SubnetMask
            iStringStart = iStringEnd + 1;
            iStringEnd = strRecord.indexOf(',', iStringStart);
            if(iStringEnd > iStringStart) {
                devicePropWk.m_strWifiSubNetmask = strRecord.substring(iStringStart, iStringEnd);
            }

            // 6:Default Gateway
            iStringStart = iStringEnd + 1;
            iStringEnd = strRecord.indexOf(',', iStringStart);
            if(iStringEnd > iStringStart) {
                devicePropWk.m_strWifiDefaultGateway = strRecord.substring(iStringStart, iStringEnd);
            }

            // 7:DNS1
            iStringStart = iStringEnd + 1;
            iStringEnd = strRecord.indexOf(',', iStringStart);
            if(iStringEnd > iStringStart) {
                devicePropWk.m_strWifiDNS1 = strRecord.substring(iStringStart, iStringEnd);
            }

            // 8:DNS2
            iStringStart = iStringEnd + 1;
            iStringEnd = strRecord.indexOf(',', iStringStart);
            if(iStringEnd > iStringStart) {
                devicePropWk.m_strWifiDNS2 = strRecord.substring(iStringStart, iStringEnd);
            }

            // 9:ProxyHost
            iStringStart = iStringEnd + 1;
            iStringEnd = strRecord.indexOf(',', iStringStart);
            if(iStringEnd > iStringStart) {
                devicePropWk.m_strWifiProxyHost = strRecord.substring(iStringStart, iStringEnd);
            }

            // 10:ProxyPort
            iStringStart = iStringEnd + 1;
            iStringEnd = strRecord.indexOf(',', iStringStart);
            if(iStringEnd > iStringStart) {
                devicePropWk.m_strWifiProxyPort = strRecord.substring(iStringStart, iStringEnd);
            }

            // 11:Exclusion
            iStringStart = iStringEnd + 1;
            iStringEnd = strRecord.indexOf(',', iStringStart);
            if(iStringEnd > iStringStart) {
                strBuff = strRecord.substring(iStringStart, iStringEnd);

                // A value starting with a double quote was written quoted by createWifiLineString
                // because it contains commas. The scan looks for the closing quote that is
                // followed by a comma. Example: for the tail "a,b",ntp,1 the opening quote is
                // skipped, the quote after b is second and precedes a comma, so the value becomes
                // a,b and parsing resumes at ntp.
                if (strBuff.startsWith("\"")) {
                    // Quoted value may include the delimiter
                    iStringStart += 1;
                    int iLen = strRecord.length();
                    iStringEnd = iLen;
                    int iPos = iStringStart;
                    int DQStart = iStringStart;
                    // The count starts at 1 for the opening quote, and a quote ends the value only
                    // when it is followed by a comma and the count is even, so an odd-numbered
                    // quote followed by a comma stays part of the value.
                    int iDQCount = 1;

                    while (iPos != -1) {
                        iPos = strRecord.indexOf('\"',DQStart);
                        if (iPos == -1) {
                            break;
                        }
                        iDQCount++;

                        // When a closing quote is found, iStringEnd becomes the index of the comma
                        // after it; without one the value runs to the end of the line.
                        if (strRecord.substring(iPos+1, iLen).startsWith(",")
                                && ((iDQCount % 2) == 0)) {
                            iPos +=1;
                            iStringEnd = iPos;
                            break;
                        }

                        DQStart = iPos + 1;
                    }
                    // Subtracting one drops the closing quote just before iStringEnd; any inner
                    // quotes are kept as written.
                    strBuff = strRecord.substring(iStringStart, iStringEnd-1);
                }
                devicePropWk.m_strWifiProxyExclusion = strBuff;
            }

            // 12:NTP.Address
            iStringStart = iStringEnd + 1;
            iStringEnd = strRecord.indexOf(',', iStringStart);
            // No comma after the NTP column means the record ends here without a saved status, so
            // it is read as not saved; for example a record ending in ",ntp" rather than ",ntp,1".
            if (iStringEnd == -1) {
                iStringEnd = strRecord.length();
                bIsSavedFlag = false;
            } else {
                bIsSavedFlag = true;
            }
            if (iStringEnd > iStringStart) {
                devicePropWk.m_strWifiNTPAddr = strRecord.substring(iStringStart, iStringEnd);
            }

            devicePropWk.m_iSaved = STATUS_DEVICE_INFO_NOT_SAVED;
            // Everything after the comma that follows the NTP column must be one integer; a tail
            // such as "1,x" throws and rejects the record.
            if (bIsSavedFlag) {
                // 13:SavedStatus
                iStringStart = iStringEnd + 1;
                iStringEnd = strRecord.length();
                if (iStringEnd > iStringStart) {
                    strBuff = strRecord.substring(iStringStart, iStringEnd);
                    devicePropWk.m_iSaved = Integer.parseInt(strBuff);
                }
            }

            // Copy the parsed information
            bRet = copyWifiProperty(devicePropWk, deviceProp);

        } catch (Exception e) {
            Log.i(TAG,"[FileSettings::getWifiProperty] " + e.toString());
        }

        return bRet;
    }

    /**
     *  Create WifiSetting information
     *
     *  @param  deviceProp
     *              Pointer of the DeviceProperty class containing the device property data
     *  @return NULL  ... Error
     *          Otherwise   ... Generated data
     */

    private String createWifiLineString(DeviceProperty deviceProp) {
        // Builds one Wi-Fi record in the exact column order getWifiProperty reads; returns null on
        // a null argument or if formatting throws.
        String strResultCsvLine = null;
        String strTempWifiProxyExclusion = "";

        try {
            if (deviceProp == null) {
                Log.i(TAG,"[FileSettings::createWifiLineString] ParamErr");
                return strResultCsvLine;
            }

            // Do not setting IP Address infomation
            if (deviceProp.m_strWifiIpAddr.isEmpty()) {
                // Clears the subnet mask and gateway on the caller's object itself, not on a copy,
                // so a DeviceProperty passed in loses them whenever its IP address is empty.
                deviceProp.m_strWifiSubNetmask = "";
                deviceProp.m_strWifiDefaultGateway = "";
            }

            // Quoting only values that contain commas matches the parser, which treats a leading
            // quote as the start of a quoted value; a,b is written as "a,b" and read back as a,b.
            if (deviceProp.m_strWifiProxyExclusion.indexOf(',') != -1) {
                strTempWifiProxyExclusion = String.format("\"%s\"", deviceProp.m_strWifiProxyExclusion);
            } else {
                strTempWifiProxyExclusion = deviceProp.m_strWifiProxyExclusion;
            }

            // Fourteen columns with the integer device number first and the saved status last; the
            // other string fields are written unquoted, so they must hold no commas to read back
            // in their own columns.
            strResultCsvLine = String.format(
                    "%d,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%d",
                    deviceProp.m_iDeviceNo,
                    deviceProp.m_strDeviceID,
                    deviceProp.m_strDeviceSN,
                    deviceProp.m_strWifiSSID,
                    deviceProp.m_strWifiIpAddr,
                    deviceProp.m_strWifiSubNetmask,
                    deviceProp.m_strWifiDefaultGateway,
                    deviceProp.m_strWifiDNS1,
                    deviceProp.m_strWifiDNS2,
                    deviceProp.m_strWifiProxyHost,
                    deviceProp.m_strWifiProxyPort,
                    strTempWifiProxyExclusion,
                    deviceProp.m_strWifiNTPAddr,
                    deviceProp.m_iSaved);

        } catch (Exception e) {
            Log.i(TAG,"[FileSettings::createWifiLineString] " + e.toString());
        }

        return strResultCsvLine;
    }

    /**
     *  Copy DeviceProperty
     *
     *  @param  src
     *              Reference Source
     *  @param  dst
     *              Referenc destination
     *  @return TRUE    ... Normal End
     *          FALSE   ... Abnormal End
     */
    private boolean copyWifiProperty(DeviceProperty src, DeviceProperty dst) {
        // Copies the shared fields and the Wi-Fi fields by reference assignment; the Ethernet and
        // More fields of dst are left untouched, which lets readDeviceInfo layer the three types
        // onto one object. Returns false only on a null argument or an exception.
        boolean bRet = false;

        try {
            if (src == null || dst == null) {
                Log.i(TAG,"[FileSettings::copyEthernetProperty] ParamErr");
                return bRet;
            }

            dst.m_iDeviceNo = src.m_iDeviceNo;
            dst.m_strDeviceID = src.m_strDeviceID;
            dst.m_strDeviceSN = src.m_strDeviceSN;
            // WiFi setting infomation
            dst.m_strWifiSSID = src.m_strWifiSSID;
            dst.m_strWifiIpAddr = src.m_strWifiIpAddr;
            dst.m_strWifiSubNetmask = src.m_strWifiSubNetmask;
            dst.m_strWifiDefaultGateway = src.m_strWifiDefaultGateway;
            dst.m_strWifiDNS1 = src.m_strWifiDNS1;
            dst.m_strWifiDNS2 = src.m_strWifiDNS2;
            dst.m_strWifiProxyHost = src.m_strWifiProxyHost;
            dst.m_strWifiProxyPort = src.m_strWifiProxyPort;
            dst.m_strWifiProxyExclusion = src.m_strWifiProxyExclusion;
            dst.m_strWifiNTPAddr = src.m_strWifiNTPAddr;

            // The saved status is copied too, so dst takes src's value even if dst was already
            // saved.
            dst.m_iSaved = src.m_iSaved;
            bRet = true;

        } catch (Exception e) {
            Log.i(TAG,"[FileSettings::copyWifiProperty] " + e.toString());
        }

        return bRet;
    }

    /**
     * get Ethernet Setting information
     * @param strRecord
     *              Record Character Stirng
     * @param deviceProp
     *              Pointer of the retrieved data DeviceProperty class
     * @return TRUE    ... Normal End
     *         FALSE   ... Abnormal End
     */
    private boolean getEthernetProperty(String strRecord, DeviceProperty deviceProp) {
        // Same column walk as the Wi-Fi parser over the 12-column Ethernet layout, where the proxy
        // exclusion in column 10 may be quoted and may be the last column; any exception leaves
        // deviceProp unchanged.
        int iStringStart = 0;
        int iStringEnd = 0;
        String strBuff = "";
        boolean bRet = false;
        DeviceProperty devicePropWk = null;
        boolean bIsSavedFlag = false;

        try {
            if (strRecord == null || deviceProp == null) {
                Log.i(TAG,"[FileSettings::getEthernetProperty] ParamErr: " + strRecord);
                return bRet;
            }

            devicePropWk = new DeviceProperty();

            // 0:DeviceNo
            iStringEnd = strRecord.indexOf(',', iStringStart);
            if (iStringEnd > iStringStart) {
                strBuff = strRecord.substring(iStringStart, iStringEnd);
                devicePropWk.m_iDeviceNo = Integer.parseInt(strBuff);
            }

            // 1:DeviceID
            iStringStart = iStringEnd + 1;
            iStringEnd = strRecord.indexOf(',', iStringStart);
            if(iStringEnd > iStringStart) {
                devicePropWk.m_strDeviceID = strRecord.substring(iStringStart, iStringEnd);
            }

            // 2:DeviceSN
            iStringStart = iStringEnd + 1;
            iStringEnd = strRecord.indexOf(',', iStringStart);
            if(iStringEnd > iStringStart) {
                devicePropWk.m_strDeviceSN = strRecord.substring(iStringStart, iStringEnd);
            }

            // 3:IP Address
            iStringStart = iStringEnd + 1;
            iStringEnd = strRecord.indexOf(',', iStringStart);
            if(iStringEnd > iStringStart) {
                devicePropWk.m_strIpAddr = strRecord.substring(iStringStart, iStringEnd);
            }

            // 4:SubnetMask
            iStringStart = iStringEnd + 1;
            iStringEnd = strRecord.indexOf(',', iStringStart);
            if(iStringEnd > iStringStart) {
                devicePropWk.m_strSubNetmask = strRecord.substring(iStringStart, iStringEnd);
            }

            // 5:Default Gateway
            iStringStart = iStringEnd + 1;
            iStringEnd = strRecord.indexOf(',', iStringStart);
            if(iStringEnd > iStringStart) {
                devicePropWk.m_strDefaultGateway = strRecord.substring(iStringStart, iStringEnd);
            }

            // 6:DNS1
            iStringStart = iStringEnd + 1;
            iStringEnd = strRecord.indexOf(',', iStringStart);
            if(iStringEnd > iStringStart) {
                devicePropWk.m_strDNS1 = strRecord.substring(iStringStart, iStringEnd);
            }

            // 7:DNS2
            iStringStart = iStringEnd + 1;
            iStringEnd = strRecord.indexOf(',', iStringStart);
            if(iStringEnd > iStringStart) {
                devicePropWk.m_strDNS2 = strRecord.substring(iStringStart, iStringEnd);
            }

            // 8:ProxyHost
            iStringStart = iStringEnd + 1;
            iStringEnd = strRecord.indexOf(',', iStringStart);
            if(iStringEnd > iStringStart) {
                devicePropWk.m_strProxyHost = strRecord.substring(iStringStart, iStringEnd);
            }

            // 9:ProxyPort
            iStringStart = iStringEnd + 1;
            iStringEnd = strRecord.indexOf(',', iStringStart);
            if(iStringEnd > iStringStart) {
                devicePropWk.m_strProxyPort = strRecord.substring(iStringStart, iStringEnd);
            }

            // 10:Exclusion
            iStringStart = iStringEnd + 1;
            iStringEnd = strRecord.indexOf(',', iStringStart);
            // The saved flag depends on whether any comma follows the start of column 10; for a
            // quoted value that comma may lie inside the quotes. For a tail of "a,b" with nothing
            // after it the flag is true, but the saved status then starts past the line end, so
            // the record stays not saved.
            if (iStringEnd == -1) {
                iStringEnd = strRecord.length();
                bIsSavedFlag = false;
            } else {
                bIsSavedFlag = true;
            }

            if(iStringEnd > iStringStart) {
                strBuff = strRecord.substring(iStringStart, iStringEnd);

                // Same quote scan as for Wi-Fi column 11; it moves iStringEnd to the comma after
                // the closing quote, or to the line end.
                if (strBuff.startsWith("\"")) {
                    // Quoted value may include the delimiter
                    iStringStart += 1;
                    int iLen = strRecord.length();
                    iStringEnd = iLen;
                    int iPos = iStringStart;
                    int DQStart = iStringStart;
                    int iDQCount = 1;

                    while (iPos != -1) {
                        iPos = strRecord.indexOf('\"', DQStart);
                        if (iPos == -1) {
                            break;
                        }
                        iDQCount++;

                        if (strRecord.substring(iPos + 1, iLen).startsWith(",")
                                && ((iDQCount % 2) == 0)) {
                            iPos += 1;
                            iStringEnd = iPos;
                            break;
                        }

                        DQStart = iPos + 1;
                    }
                    strBuff = strRecord.substring(iStringStart, iStringEnd - 1);
                }
                devicePropWk.m_strProxyExclusion = strBuff;
            }

            devicePropWk.m_iSaved = STATUS_DEVICE_INFO_NOT_SAVED;
            // Text after the exclusion's closing comma is parsed as the saved status; a
            // non-integer rejects the whole record.
            if (bIsSavedFlag) {
                // 11:SavedStatus
                iStringStart = iStringEnd + 1;
                iStringEnd = strRecord.length();
                if (iStringEnd > iStringStart) {
                    strBuff = strRecord.substring(iStringStart, iStringEnd);
                    devicePropWk.m_iSaved = Integer.parseInt(strBuff);
                }
            }

            // Copy the parsed information
            bRet = copyEthernetProperty(devicePropWk, deviceProp);

        } catch (Exception e) {
            Log.i(TAG,"[FileSettings::getEthernetProperty] " + e.toString());
        }

        return bRet;
    }

    /**
     * Create Ethernet Setting information
     * @param  deviceProp
     *              Pointer of the DeviceProperty class containing the data to create from
     * @return NULL ... Error
     *         otherwise    ... Generated data
     */

    private String createEthernetLineString(DeviceProperty deviceProp) {
        // The 12-column counterpart of getEthernetProperty; returns null on a null argument or a
        // formatting exception.
        String strResultCsvLine = null;
        String strTempProxyExclusion = "";

        try {
            if (deviceProp == null) {
                Log.i(TAG,"[FileSettings::createEthernetLineString] ParamErr");
                return strResultCsvLine;
            }

            // Do not setting IP Address infomation
            if (deviceProp.m_strIpAddr.isEmpty()) {
                // Like the Wi-Fi builder, this clears the fields on the caller's object itself.
                deviceProp.m_strSubNetmask = "";
                deviceProp.m_strDefaultGateway = "";
            }

            if (deviceProp.m_strProxyExclusion.indexOf(',') != -1) {
                strTempProxyExclusion = String.format("\"%s\"", deviceProp.m_strProxyExclusion);
            } else {
                strTempProxyExclusion = deviceProp.m_strProxyExclusion;
            }

            // The saved status is the last column, matching the Ethernet parser's column 11; only
            // the exclusion is quoted, so other string fields must hold no commas.
            strResultCsvLine = String.format(
                    "%d,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%d",
                    deviceProp.m_iDeviceNo,
                    deviceProp.m_strDeviceID,
                    deviceProp.m_strDeviceSN,
                    deviceProp.m_strIpAddr,
                    deviceProp.m_strSubNetmask,
                    deviceProp.m_strDefaultGateway,
                    deviceProp.m_strDNS1,
                    deviceProp.m_strDNS2,
                    deviceProp.m_strProxyHost,
                    deviceProp.m_strProxyPort,
                    strTempProxyExclusion,
                    deviceProp.m_iSaved);

        } catch (Exception e) {
            Log.i(TAG,"[FileSettings::createResultCsvLineString] " + e.toString());
        }

        return strResultCsvLine;
    }

    /**
     * Copy DeviceProperty
     * @param src
     *          Reference Source
     * @param dst
     *          Referenc destination
     * @return  TRUE ... Normal End
     *          FALSE... Abnormal End
     */
    private boolean copyEthernetProperty(DeviceProperty src, DeviceProperty dst) {
        // Copies only the shared fields and the Ethernet fields; the Wi-Fi and More fields of dst
        // stay as they are.
        boolean bRet = false;

        try {
            if (src == null || dst == null) {
                Log.i(TAG,"[FileSettings::copyEthernetProperty] ParamErr");
                return bRet;
            }

            dst.m_iDeviceNo = src.m_iDeviceNo;
            dst.m_strDeviceID = src.m_strDeviceID;
            dst.m_strDeviceSN = src.m_strDeviceSN;
            // Ethernet setting infomation
            dst.m_strIpAddr = src.m_strIpAddr;
            dst.m_strSubNetmask = src.m_strSubNetmask;
            dst.m_strDefaultGateway = src.m_strDefaultGateway;
            dst.m_strDNS1 = src.m_strDNS1;
            dst.m_strDNS2 = src.m_strDNS2;
            dst.m_strProxyHost = src.m_strProxyHost;
            dst.m_strProxyPort = src.m_strProxyPort;
            dst.m_strProxyExclusion = src.m_strProxyExclusion;

            dst.m_iSaved = src.m_iSaved;
            bRet = true;

        } catch (Exception e) {
            Log.i(TAG,"[FileSettings::copyEthernetProperty] " + e.toString());
        }

        return bRet;
    }

    /**
     * Get More Setting information
     * @param strRecord
     *          Record Character Stirng
     * @param deviceProp
     *          Pointer of the retrieved data DeviceProperty class
     * @return  true ... Normal End
     *          false ... Abnormal End
     */
    private boolean getMoreProperty(String strRecord, DeviceProperty deviceProp) {
        // Parses the 20-column More layout with no quote handling, so every comma separates
        // columns. The integer columns 0, 3, 16, 18 and 19 must parse when non-empty, and any
        // failure rejects the record and leaves deviceProp unchanged.
        int iStringStart = 0;
        int iStringEnd = 0;
        boolean bRet = false;
        String strBuff = "";
        DeviceProperty devicePropWk = null;
        boolean bIsSavedFlag = false;

        try {
            if (strRecord == null || deviceProp == null) {
                Log.i(TAG,"[FileSettings::getMoreProperty] ParamErr: " + strRecord);
                return bRet;
            }

            devicePropWk = new DeviceProperty();

            // 0:DeviceNo
            iStringEnd = strRecord.indexOf(',', iStringStart);
            if (iStringEnd > iStringStart) {
                strBuff = strRecord.substring(iStringStart, iStringEnd);
                devicePropWk.m_iDeviceNo = Integer.parseInt(strBuff);
            }

            // 1:DeviceID
            iStringStart = iStringEnd + 1;
            iStringEnd = strRecord.indexOf(',', iStringStart);
            if(iStringEnd > iStringStart) {
                devicePropWk.m_strDeviceID = strRecord.substring(iStringStart, iStringEnd);
            }

            // 2:DeviceSN
            iStringStart = iStringEnd + 1;
            iStringEnd = strRecord.indexOf(',', iStringStart);
            if(iStringEnd > iStringStart) {
                devicePropWk.m_strDeviceSN = strRecord.substring(iStringStart, iStringEnd);
            }

            // 3:Default
            iStringStart = iStringEnd + 1;
            iStringEnd = strRecord.indexOf(',', iStringStart);
            if(iStringEnd > iStringStart) {
                strBuff = strRecord.substring(iStringStart, iStringEnd);
                // A column of "1" sets m_iDefault to 1; an empty column keeps the 1 set when the
                // work object was created.
                devicePropWk.m_iDefault = Integer.parseInt(strBuff);
            }

            // 4:Name
            iStringStart = iStringEnd + 1;
            iStringEnd = strRecord.indexOf(',', iStringStart);
            if(iStringEnd > iStringStart) {
                devicePropWk.m_strName = strRecord.substring(iStringStart, iStringEnd);
            }

            // 5:APN
            iStringStart = iStringEnd + 1;
            iStringEnd = strRecord.indexOf(',', iStringStart);
            if(iStringEnd > iStringStart) {
                devicePropWk.m_strApn = strRecord.substring(iStringStart, iStringEnd);
            }

            // 6:Proxy
            iStringStart = iStringEnd + 1;
            iStringEnd = strRecord.indexOf(',', iStringStart);
            if(iStringEnd > iStringStart) {
                devicePropWk.m_strProxy = strRecord.substring(iStringStart, iStringEnd);
            }

            // 7:Port
            iStringStart = iStringEnd + 1;
            iStringEnd = strRecord.indexOf(',', iStringStart);
            if(iStringEnd > iStringStart) {
                devicePropWk.m_strPort = strRecord.substring(iStringStart, iStringEnd);
            }

            // 8:Username
            iStringStart = iStringEnd + 1;
            iStringEnd = strRecord.indexOf(',', iStringStart);
            if(iStringEnd > iStringStart) {
                devicePropWk.m_strUsername = strRecord.substring(iStringStart, iStringEnd);
            }

            // 9:Password
            iStringStart = iStringEnd + 1;
            iStringEnd = strRecord.indexOf(',', iStringStart);
            if(iStringEnd > iStringStart) {
                devicePropWk.m_strPassword = strRecord.substring(iStringStart, iStringEnd);
            }

            // 10:Server
            iStringStart = iStringEnd + 1;
            iStringEnd = strRecord.indexOf(',', iStringStart);
            if(iStringEnd > iStringStart) {
                devicePropWk.m_strServer = strRecord.substring(iStringStart, iStringEnd);
            }

            // 11:MMSC
            iStringStart = iStringEnd + 1;
            iStringEnd = strRecord.indexOf(',', iStringStart);
            if(iStringEnd > iStringStart) {
                devicePropWk.m_strMmsc = strRecord.substring(iStringStart, iStringEnd);
            }

            // 12:MMS.Proxy
            iStringStart = iStringEnd + 1;
            iStringEnd = strRecord.indexOf(',', iStringStart);
            if(iStringEnd > iStringStart) {
                devicePropWk.m_strMmsProxy = strRecord.substring(iStringStart, iStringEnd);
            }

            // 13:MMS.Port
            iStringStart = iStringEnd + 1;
            iStringEnd = strRecord.indexOf(',', iStringStart);
            if(iStringEnd > iStringStart) {
                devicePropWk.m_strMmsPort = strRecord.substring(iStringStart, iStringEnd);
            }

            // 14:MCC
            iStringStart = iStringEnd + 1;
            iStringEnd = strRecord.indexOf(',', iStringStart);
            if(iStringEnd > iStringStart) {
                devicePropWk.m_strMCC = strRecord.substring(iStringStart, iStringEnd);
            }

            // 15:MNC
            iStringStart = iStringEnd + 1;
            iStringEnd = strRecord.indexOf(',', iStringStart);
            if(iStringEnd > iStringStart) {
                devicePropWk.m_strMNC = strRecord.substring(iStringStart, iStringEnd);
            }

            // 16:Auth-Type
            iStringStart = iStringEnd + 1;
            iStringEnd = strRecord.indexOf(',', iStringStart);
            if(iStringEnd > iStringStart) {
                strBuff = strRecord.substring(iStringStart, iStringEnd);
                // Stored as read; an empty column keeps APN_AUTH_TYPE_NONE.
                devicePropWk.m_iAuthType = Integer.parseInt(strBuff);
            }

            // 17:APN.Type
            iStringStart = iStringEnd + 1;
            iStringEnd = strRecord.indexOf(',', iStringStart);
            if(iStringEnd > iStringStart) {
                devicePropWk.m_strApnType = strRecord.substring(iStringStart, iStringEnd);
            }

            // 18:APN Protocol
            iStringStart = iStringEnd + 1;
            iStringEnd = strRecord.indexOf(',', iStringStart);
            // The APN protocol column may end the record; without a following comma no saved
            // status is read and the record counts as not saved.
            if (iStringEnd == -1) {
                iStringEnd = strRecord.length();
                bIsSavedFlag = false;
            } else {
                bIsSavedFlag = true;
            }

            if (iStringEnd > iStringStart) {
                strBuff = strRecord.substring(iStringStart, iStringEnd);
                devicePropWk.m_iApnProtocol = Integer.parseInt(strBuff);
            }

            devicePropWk.m_iSaved = STATUS_DEVICE_INFO_NOT_SAVED;
            if (bIsSavedFlag) {
                // 19:SavedStatus
                iStringStart = iStringEnd + 1;
                iStringEnd = strRecord.length();
                if (iStringEnd > iStringStart) {
                    strBuff = strRecord.substring(iStringStart, iStringEnd);
                    // For example a tail of ",0,1" gives protocol 0 and saved status 1.
                    devicePropWk.m_iSaved = Integer.parseInt(strBuff);
                }
            }

            // Copy the parsed information
            bRet = copyMoreProperty(devicePropWk, deviceProp);

        } catch (Exception e) {
            Log.i(TAG,"[FileSettings::getMoreProperty] " + e.toString());
        }

        return bRet;
    }

    /**
     * Create More Setting information
     * @param deviceProp
     *              Pointer of the DeviceProperty class containing the data to create from
     * @return  NULL ... Error
     *          otherwise  ... Generated data
     */

    private String createMoreLineString(DeviceProperty deviceProp) {
        // Writes every value unquoted, matching the More parser, so values must hold no commas to
        // read back in the same columns; returns null on a null argument or a formatting
        // exception.
        String strResultCsvLine = null;

        try {
            if (deviceProp == null) {
                Log.i(TAG,"[FileSettings::createMoreLineString] ParamErr");
                return strResultCsvLine;
            }

            // Do not setting IP Address infomation
            if (deviceProp.m_strIpAddr.isEmpty()) {
                deviceProp.m_strSubNetmask = "";
                deviceProp.m_strDefaultGateway = "";
            }

            // Five integer columns: device number, default flag, auth type, APN protocol and saved
            // status, at positions 0, 3, 16, 18 and 19.
            strResultCsvLine = String.format(
                    "%d,%s,%s,%d,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%d,%s,%d,%d",
                    deviceProp.m_iDeviceNo,
                    deviceProp.m_strDeviceID,
                    deviceProp.m_strDeviceSN,
                    deviceProp.m_iDefault,
                    deviceProp.m_strName,
                    deviceProp.m_strApn,
                    deviceProp.m_strProxy,
                    deviceProp.m_strPort,
                    deviceProp.m_strUsername,
                    deviceProp.m_strPassword,
                    deviceProp.m_strServer,
                    deviceProp.m_strMmsc,
                    deviceProp.m_strMmsProxy,
                    deviceProp.m_strMmsPort,
                    deviceProp.m_strMCC,
                    deviceProp.m_strMNC,
                    deviceProp.m_iAuthType,
                    deviceProp.m_strApnType,
                    deviceProp.m_iApnProtocol,
                    deviceProp.m_iSaved);

        } catch (Exception e) {
            Log.i(TAG,"[FileSettings::createMoreLineString] " + e.toString());
        }

        return strResultCsvLine;
    }

    /**
     * Retrieve from setting definition file
     * @param iSetType
     *          Set Type
     * @param strFile
     *          Setting Definitio File
     * @param iDeviceNo
     *          Device Number
     * @return  NULL  ... Error
     *          otherwise ... DeviceProperty
     */
    private DeviceProperty readDefinitionFile(int iSetType, String strFile, int iDeviceNo) {
        // Returns a new DeviceProperty holding the first record whose stored device number equals
        // iDeviceNo, or null when the file is rejected, the type is unknown, no record matches or
        // an exception occurs before a match.
        File fileDef = null;
        FileReader fileReader = null;
        BufferedReader buffReader = null;
        String strRecord = "";
        boolean bGetData = false;
        DeviceProperty prop = null;
        DeviceProperty propWk = null;

        try {
            // Check Parameter
            if (!CommonUtil.isFile(strFile)) {
                // The file test is left to CommonUtil.isFile; on rejection null is returned, and
                // the finally block still pauses.
                Log.i(TAG,"[FileSettings::readDefinitionFile] ParamErr: " + strFile);
                return prop;
            }

            // Read Setting Definition File
            switch (iSetType) {
                // Only the three known types pass; any other value returns null before the file is
                // opened.
                case SET_TYPE_WIFI:
                case SET_TYPE_ETHERNET:
                case SET_TYPE_MORE:
                    break;

                default:
                    Log.i(TAG,"[FileSettings::readDefinitionFile] ParamErr: "
                            + String.valueOf(iSetType) + "<2>");
                    return prop;
            }

            // One work object is reused for all records and reset before each parse.
            propWk = new DeviceProperty();

            // Open File
            fileDef = new File(strFile);
            fileReader = new FileReader(fileDef);
            buffReader = new BufferedReader(fileReader);

            // Skip Header Line
            strRecord = buffReader.readLine();
            while (!bGetData) {
                strRecord = buffReader.readLine();
                if (strRecord == null) {
                    break;
                }

                // Check Empty Line
                if (strRecord.isEmpty()) {
                    continue;
                }

                // Clear Work Area
                propWk.resetDeviceProperty(MIN_DEVICE_NO);

                // The stored number column is matched, not the line position; writeDefinitionFile
                // rewrites that column to positions, so after a write the two agree.
                switch (iSetType) {
                    case SET_TYPE_WIFI:
                        getWifiProperty(strRecord, propWk);
                        // Matched device number
                        if (propWk.m_iDeviceNo == iDeviceNo) {
                            // The match is copied into a new object so the work area is not handed
                            // out; only this type's fields and the shared fields are copied.
                            prop = new DeviceProperty();
                            copyWifiProperty(propWk, prop);
                            bGetData = true;
                        }
                        break;

                    case SET_TYPE_ETHERNET:
                        getEthernetProperty(strRecord, propWk);
                        // Matched device number
                        if (propWk.m_iDeviceNo == iDeviceNo) {
                            prop = new DeviceProperty();
                            copyEthernetProperty(propWk, prop);
                            bGetData = true;
                        }
                        break;

                    case SET_TYPE_MORE:
                        getMoreProperty(strRecord, propWk);
                        // Matched device number
                        if (propWk.m_iDeviceNo == iDeviceNo) {
                            prop = new DeviceProperty();
                            copyMoreProperty(propWk, prop);
                            bGetData = true;
                        }
                        break;
                }
            }

        } catch (Exception e) {
            Log.i(TAG,"[FileSettings::readDefinitionFile] " + e.toString());
        } finally {
            // Close File
            try {
                if (buffReader != null) {
                    buffReader.close();
                }
                if (fileReader != null) {
                    fileReader.close();
                }
                // Interval after closing file
                Thread.sleep(100);

            } catch (Exception e) {
                Log.i(TAG, "[FileSettings::readDefinitionFile] " + e.toString() + "<2>");
            }
        }
        // Null unless a matching record was copied above.
        return prop;
    }

    /**
     * Write the serial number and saved status into the setting definition file
     * @param iSetType
     *          Set Type
     * @param strFile
     *          Setting Definition File
     * @param iDeviceNo
     *          Device Number
     * @param strDeviceSN
     *          Serial Number
     * @return  true ... Normal End
     *          false ... Abnormal End
     */
    boolean writeDefinitionFile(int iSetType, String strFile, int iDeviceNo, String strDeviceSN) {
        // Package-private. Copies the file line by line into a temp file, renumbering records by
        // position and stamping strDeviceSN and the saved status on the record at position
        // iDeviceNo, or appending a record when none sits there; then moves the original to a
        // backup and the temp file into place. Returns true only when the whole sequence completes
        // without an exception.
        boolean bRet = false;
        File fOrg = null;
        File fBkup = null;
        File fTmp = null;
        FileOutputStream fs = null;
        FileReader fr = null;
        BufferedReader br = null;
        String strRecord = "";
        int iRecord = 1;
        DeviceProperty devicePropWk = null;
        boolean bAddLine = true;

        try {
            // Check Parameter
            if (strFile == null || !CommonUtil.isFile(strFile)) {
                // A null or rejected file name returns false; the finally block still runs.
                Log.i(TAG,"[FileSettings::writeDefinitionFile] ParamErr: " + strFile);
                return bRet;
            }

            String strDefault = "";

            // The default name per type is passed with strFile to CommonUtil.getFileName to form
            // the backup and temp names.
            switch (iSetType) {
                case SET_TYPE_ETHERNET:
                    strDefault = m_context.getString(R.string.def_filename_settings_ethernet);
                    break;

                case SET_TYPE_MORE:
                    strDefault = m_context.getString(R.string.def_filename_settings_more);
                    break;

                case SET_TYPE_WIFI:
                    strDefault = m_context.getString(R.string.def_filename_settings_wifi);
                    break;

                default:
                    Log.i(TAG,"[FileSettings::writeDefinitionFile] ParamErr: "
                            + String.valueOf(iSetType) + "<2>");
                    return bRet;
            }

            fOrg =  new File(strFile);
            // Parent folders of the original are created before it is opened for reading.
            CommonUtil.mkParentDirs(fOrg);
            fr = new FileReader(fOrg);
            br = new BufferedReader(fr);

            // Backup and temp files live in a folder named after the app_name resource inside the
            // original's folder.
            String strDir = String.format("%s/%s",
                    fOrg.getParent(),
                    m_context.getString(R.string.app_name));

            String strName = CommonUtil.getFileName(strFile, strDefault);

            // Backup path: that folder, the derived name and the suffix_csv resource; any earlier
            // backup there is replaced below.
            String strBkupFile = String.format("%s/%s%s",
                    strDir, strName, m_context.getString(R.string.suffix_csv));
            fBkup = new File(strBkupFile);
            CommonUtil.mkParentDirs(fBkup);

            String strTempFile = String.format("%s/%s%s",
                    strDir, strName, m_context.getString(R.string.suffix_temp));
            fTmp = new File(strTempFile);
            // A temp file left from an earlier run is removed before the new one is opened.
            if (fTmp.exists()) {
                fTmp.delete();
            }

            // Open Temp File
            fs = new FileOutputStream(strTempFile);

            // Copy Header Line
            strRecord = br.readLine();
            // The header line is copied as read, without parsing.
            CommonUtil.printRecordEx(fs, strRecord);

            devicePropWk =  new DeviceProperty();
            bAddLine = true;

            iRecord = 1;
            while (true) {
                strRecord = br.readLine();
                if (strRecord == null) {
                    break;
                }

                // Check Empty Line (still counted as a record)
                if (strRecord.isEmpty()) {
                    // Skipped empty lines are not written to the temp file, so the rewritten file
                    // has none.
                    iRecord++;
                    continue;
                }

                // Clear Work Area
                devicePropWk.resetDeviceProperty(MIN_DEVICE_NO);

                // Every data line is parsed and written back with its device number replaced by
                // its line position. The number stored in the file is discarded, and iDeviceNo is
                // matched by position. Example: header, record, empty line, record gives records
                // numbered 1 and 3, because the empty line is counted but not copied.
                switch (iSetType) {
                    case SET_TYPE_WIFI:
                        getWifiProperty(strRecord, devicePropWk);
                        // Correct device number
                        devicePropWk.m_iDeviceNo = iRecord;
                        // Matched device line
                        if (devicePropWk.m_iDeviceNo == iDeviceNo) {
                            // Embed information
                            devicePropWk.m_strDeviceSN = strDeviceSN;
                            // Only the line at position iDeviceNo gets the new serial number and
                            // the saved status. Every other line keeps the serial number and saved
                            // status parsed from it.
                            devicePropWk.m_iSaved = STATUS_DEVICE_INFO_SAVED;
                            bAddLine = false;
                        }
                        // Every record is rebuilt by the builder, matched or not, so unmatched
                        // records are normalized too: their number set to position, the exclusion
                        // re-quoted, and subnet and gateway cleared when the IP address is empty.
                        strRecord = createWifiLineString(devicePropWk);
                        break;

                    case SET_TYPE_ETHERNET:
                        getEthernetProperty(strRecord, devicePropWk);
                        // Correct device number
                        devicePropWk.m_iDeviceNo = iRecord;
                        // Matched device line
                        if (devicePropWk.m_iDeviceNo == iDeviceNo) {
                            // Embed information
                            devicePropWk.m_strDeviceSN = strDeviceSN;
                            devicePropWk.m_iSaved = STATUS_DEVICE_INFO_SAVED;
                            bAddLine = false;
                        }
                        strRecord = createEthernetLineString(devicePropWk);
                        break;

                    case SET_TYPE_MORE:
                        getMoreProperty(strRecord, devicePropWk);
                        // Correct device number
                        devicePropWk.m_iDeviceNo = iRecord;
                        // Matched device line
                        if (devicePropWk.m_iDeviceNo == iDeviceNo) {
                            // Embed information
                            devicePropWk.m_strDeviceSN = strDeviceSN;
                            devicePropWk.m_iSaved = STATUS_DEVICE_INFO_SAVED;
                            bAddLine = false;
                        }
                        strRecord = createMoreLineString(devicePropWk);
                        break;
                }

                // A null line stops the write; the original file is untouched, and the finally
                // block deletes the partial temp file.
                if (strRecord == null) {
                    Log.i(TAG,"[FileSettings::writeDefinitionFile] Err (createResultCsvLineString)");
                    return bRet;
                }

                // Output the data in one line
                CommonUtil.printRecordEx(fs, strRecord);
                // The position advances after each written record and each skipped empty line, so
                // after the loop iRecord is one past the last counted line.
                iRecord++;
            }

            // Reached when no line sat at position iDeviceNo. One more line is appended, numbered
            // one past the last counted line, with empty settings, the serial number and the
            // saved status.
            if (bAddLine) {
                // Example: a header, two records and iDeviceNo 5 give records 1 and 2 rewritten
                // and an appended record numbered 3, not 5.
                devicePropWk.resetDeviceProperty(MIN_DEVICE_NO);
                devicePropWk.m_iDeviceNo = iRecord;

                // Embed information
                devicePropWk.m_strDeviceSN = strDeviceSN;
                devicePropWk.m_iSaved = STATUS_DEVICE_INFO_SAVED;

                switch (iSetType) {
                    case SET_TYPE_WIFI:
                        strRecord = createWifiLineString(devicePropWk);
                        break;

                    case SET_TYPE_ETHERNET:
                        strRecord = createEthernetLineString(devicePropWk);
                        break;

                    case SET_TYPE_MORE:
                        strRecord = createMoreLineString(devicePropWk);
                        break;
                }

                if (strRecord == null) {
                    Log.i(TAG,"[FileSettings::writeDefinitionFile] Err (createResultCsvLineString2)");
                    return bRet;
                }

                // Output the data in one line
                CommonUtil.printRecordEx(fs, strRecord);
            }

            // Backup Current CSV File
            if (fBkup.exists()) {
                // Any previous backup is deleted so the rename below can take its name.
                fBkup.delete();
            }
            Thread.sleep(1000);

            // The original moves to the backup first, then the temp file takes the original's
            // name; once the first rename succeeds, the original path is empty until the second
            // one completes.
            fOrg.renameTo(fBkup);

            // Rename Temp CSV File
            fTmp.renameTo(fOrg);

            // wait for rename to complete
            Thread.sleep(1000);

            // Reached only after both renames and both pauses ran without an exception.
            bRet = true;

        } catch (Exception e) {
            bRet = false;
            Log.i(TAG,"[FileSettings::writeDefinitionFile] " + e.toString());
        } finally {
            // Close Source File and Temp CSV File
            try {
                if (br != null) {
                    br.close();
                }
                if (fr != null) {
                    fr.close();
                }
                if (fs != null) {
                    fs.close();
                }
                // After a successful rename the temp path no longer exists, so this delete removes
                // a temp file left when the method returned early or threw.
                if ((fTmp != null) && fTmp.exists()) {
                    fTmp.delete();
                }
                // Interval after closing file
                Thread.sleep(100);

            } catch (Exception e) {
                // An error while closing or deleting turns the result to false even if the renames
                // already finished.
                bRet = false;
                Log.i(TAG, "[FileSettings::writeDefinitionFile] " + e.toString() + "<2>");
            }
        }

        return bRet;
    }

    /**
     *  Copy DeviceProperty
     *
     *  @param  src
     *              Reference Source
     *  @param  dst
     *              Reference destination
     *  @return  TRUE   ... Normal End
     *           FALSE  ... Abnormal End
     */
    private boolean copyMoreProperty(DeviceProperty src, DeviceProperty dst) {
        // Copies the shared fields and all More fields, including the integer default flag, auth
        // type and APN protocol; the Wi-Fi and Ethernet fields of dst stay as they are.
        boolean bRet = false;

        try {
            if (src == null || dst == null) {
                Log.i(TAG,"[FileSettings::copyMoreProperty] ParamErr");
                return bRet;
            }

            dst.m_iDeviceNo = src.m_iDeviceNo;
            dst.m_strDeviceID = src.m_strDeviceID;
            dst.m_strDeviceSN = src.m_strDeviceSN;
            dst.m_iDefault = src.m_iDefault;
            dst.m_strName = src.m_strName;
            dst.m_strApn = src.m_strApn;
            dst.m_strProxy = src.m_strProxy;
            dst.m_strPort = src.m_strPort;
            dst.m_strUsername = src.m_strUsername;
            dst.m_strPassword = src.m_strPassword;
            dst.m_strServer = src.m_strServer;
            dst.m_strMmsc = src.m_strMmsc;
            dst.m_strMmsProxy = src.m_strMmsProxy;
            dst.m_strMmsPort = src.m_strMmsPort;
            dst.m_strMCC = src.m_strMCC;
            dst.m_strMNC = src.m_strMNC;
            dst.m_iAuthType = src.m_iAuthType;
            dst.m_strApnType = src.m_strApnType;
            dst.m_iApnProtocol = src.m_iApnProtocol;
            dst.m_iSaved = src.m_iSaved;
            bRet = true;

        } catch (Exception e) {
            Log.i(TAG,"[FileSettings::copyMoreProperty] " + e.toString());
        }

        return bRet;
    }
}
