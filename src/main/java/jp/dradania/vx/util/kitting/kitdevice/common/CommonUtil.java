/*
 * Static helpers shared by the kitting screens: file checks, parent-directory creation, line
 * writers, keyboard hiding, device model detection, APK checks and a quote-aware comma splitter.
 * No method keeps state. Most catch every Exception, log it under the KitDevice tag and return
 * false or a default instead of throwing.
 */
package jp.dradania.vx.util.kitting.kitdevice.common;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.util.ArrayList;

/**
 * 共用可能なクラス･メソッド系を定義します
 */
public class CommonUtil implements Constants {
	
	public static final int REQUEST_CODE_RELOAD	= 0;
	public static final int REQUEST_CODE_INSTALL	= 1;
	static final String TAG	= "KitDevice";
	
  	public static boolean isFile(String strFile) {
		
		boolean bRet	= false;
		File file		= null;
		
		if (strFile == null) {
			bRet = false;
		} else {
			try {
				file = new File(strFile);
				if (file.exists()) {
					bRet = true;
				}
			} catch (Exception e) {
				Log.i(TAG, "[CommonUtil::isFile] " + e.toString());
			}
		}
		
		return bRet;
	}
	
  	/**
  	 * Returns the last path element without its final extension, e.g. "/sdcard/a/kit.csv" gives
  	 * "kit". With a leading dot as in ".conf", the dot is at index 0, so the whole name is kept.
  	 * Null or empty input gives strDefaultName.
  	 */
  	public static String getFileName(String strPath, String strDefaultName) {
		
  		String strName	= strDefaultName;
		File file		= null;
		
		if (strPath != null) {
			try {
				if (!strPath.isEmpty()) {
					file	= new File(strPath);
					strName	= file.getName();
					int iPos	= strName.lastIndexOf('.');
					if (iPos > 0) {
						strName	= strName.substring(0, iPos);
					}
				}
			} catch (Exception e) {
				Log.i(TAG, "[CommonUtil::getFileName] " + e.toString());
			}
		}
		
		return strName;
	}
  	
	/**
	 * Returns true once getParentFile succeeds, even if mkdirs fails. For a file with no parent,
	 * getParentFile returns null, the NullPointerException is caught and false is returned.
	 */
	public static boolean mkParentDirs(File file) {
		
		boolean bRet	= false;
		File dirParent	= null;
		
		if (file != null) {
			try {
				dirParent = file.getParentFile();
				if (!dirParent.exists()) {
					dirParent.mkdirs();
					Thread.sleep(100);
				}
				bRet = true;
			} catch (Exception e) {
				Log.i(TAG, "[CommonUtil::mkParentDirs] " + e.toString());
			}
		}
		
		return bRet;
	}
	
	/**
	 * Lines end in CRLF here but in LF in printRecordEx, which also encodes in UTF-8 and syncs the
	 * descriptor to storage after each write.
	 */
	public static boolean printRecord(FileWriter fileWriter, String strRecord) {
		
		boolean bRet = false;
		
		if ((fileWriter != null) && (strRecord != null)) {
			try {
				fileWriter.write(strRecord + "\r\n");
				fileWriter.flush();
				bRet = true;
			} catch (Exception e) {
				Log.i(TAG, "[CommonUtil::printRecord] " + e.toString());
			}
		}
		
		return bRet;
	}
	
	public static boolean printRecordEx(FileOutputStream fileStream, String strRecord) {
		
		boolean bRet = false;
		
		if ((fileStream != null) && (strRecord != null)) {
			try {
				String strWrite		= strRecord + "\n";
				byte[] bytWrite	= strWrite.getBytes("UTF-8");
				int iWriteLen	= bytWrite.length;
				
				fileStream.write(bytWrite, 0, iWriteLen);
				fileStream.getFD().sync();
				
				bRet = true;
			} catch (Exception e) {
				Log.i(TAG, "[CommonUtil::printRecordEx] " + e.toString());
			}
		}
		
		return bRet;
	}
	
	public static void hideSIP(Context ctx, View v) {
		
		if (ctx != null) {
			try {
				InputMethodManager imm	= (InputMethodManager)ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			} catch (Exception e) {
				Log.i(TAG, "[CommonUtil::hideSIP] " + e.toString());
			}
		}
	}

	/**
	 * Chooses the model from the external storage path only: "/mnt/sdcard" gives VT500 and
	 * "/storage/emulated/0" gives ITG400. Any other non-empty path gives VR7000, and a null or
	 * empty path stays DEVICE_MODEL_NULL.
	 */
	public static int getDeviceModel() {
		
		int iModel		= DEVICE_MODEL_NULL;
		String strDirPath	= null;
		
		try {
			strDirPath = Environment.getExternalStorageDirectory().getPath();
			if ((strDirPath != null) && (!strDirPath.isEmpty())) {
				if (strDirPath.equalsIgnoreCase("/mnt/sdcard")) {
					iModel = DEVICE_MODEL_VT500;
				} else if (strDirPath.equalsIgnoreCase("/storage/emulated/0")) {
					iModel = DEVICE_MODEL_ITG400;
				} else {
					iModel = DEVICE_MODEL_VR7000;
				}
			}
		} catch (Exception e) {
			Log.i(TAG, "[CommonUtil::getDeviceModel] " + e.toString());
		}
		
		return iModel;
	}
	
	/**
	 * The end-of-name test is case-sensitive, so "a.apk" and "A.APK" match but "a.Apk" does not; a
	 * null name throws, since nothing catches it.
	 */
	public static boolean checkSuffix(String strName) {
		
		boolean bRet = false;
		String[] FILE_SUFFIX_APK	= {"apk", "APK"};
		
		for (String suffix : FILE_SUFFIX_APK) {
			if (strName.endsWith(suffix)) {
				bRet = true;
				break;
			}
		}
		return bRet;
	}
	
	/**
	 * getPackageArchiveInfo gives null for a file it can't parse; the NullPointerException that
	 * follows is caught and false is returned.
	 */
	public static boolean isMyApk(Context ctx, String strApkPath) {

		boolean bRet = false;

		try {
			PackageInfo pkginfo = ctx.getPackageManager().getPackageArchiveInfo(strApkPath, PackageManager.GET_META_DATA);
			bRet	= pkginfo.packageName.equalsIgnoreCase("jp.dradania.vx.util.kitting.kitdevice");
		} catch (Exception e) {
			Log.i(TAG, "[CommonUtil::isMyApk] " + e.toString());
		}

		return bRet;
	}

    /**
     * Splits a line on commas. A field that starts with a double quote runs to the first
     * quote-then-comma that closes an even number of quotes, e.g. a,"b,c",d gives [a, b,c, d].
     * Quotes are stripped only from such a field when a comma follows it, so a quoted last field
     * keeps its quotes. Empty input gives one empty string, and a trailing comma adds an empty
     * last field.
     */
    public static String[] StringSplitEx(String Data) {
        int iStringStart = 0;
        int iStringEnd = 0;
        ArrayList<String> array = new ArrayList<String>();
        while (iStringEnd != -1) {
            iStringEnd = Data.indexOf(',', iStringStart);
            if (iStringEnd == -1) {
                array.add(Data.substring(iStringStart));
            } else {
                String strTemp = Data.substring(iStringStart, iStringEnd);
                if (strTemp.startsWith("\"")) {
                    // Skips the opening quote; DQcount starts at 1 to count it.
                    iStringStart += 1;
                    int DQposition = iStringStart;
                    int DQcount = 1;
                    int DQCheckStart = iStringStart;
                    // If no closing quote before a comma is found, the field runs to the end of
                    // Data.
                    iStringEnd = Data.length();
                    while (DQposition != -1) {
                        DQposition = Data.indexOf('\"', DQCheckStart);
                        if (DQposition != -1) {
                            DQcount++;
                            if (Data.substring(DQposition + 1, iStringEnd).startsWith(",")) {
                                // An even count means this quote closes the field rather than
                                // being half of a doubled quote inside it.
                                if (DQcount % 2 == 0) {
                                    iStringEnd = DQposition + 1;
                                    break;
                                }
                            }
                        }
                        DQCheckStart = DQposition + 1;
                    }
                    // iStringEnd sits just past the closing quote, so -1 drops it: in the
                    // a,"b,c",d example iStringStart is 3 and iStringEnd is 7, giving "b,c".
                    array.add(Data.substring(iStringStart, iStringEnd - 1));
                    // True only when no closing quote was found and iStringEnd is Data.length();
                    // -1 then ends the outer loop.
                    if ((iStringEnd + 1) > Data.length()) {
                        iStringEnd = -1;
                    }
                } else {
                    array.add(strTemp);
                }
            }
            // Moves past the comma that ended the field.
            iStringStart = iStringEnd + 1;
        }

        final String[] strings = new String[array.size()];
        for (int i = 0; i < array.size(); i++)
            strings[i] = array.get(i);

        return strings;
    }
}
