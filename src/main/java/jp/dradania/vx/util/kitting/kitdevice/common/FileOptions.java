/*
 * Holds the option set for device kitting (device-file, clip and settings CSV paths, an install
 * directory, a search mode and a device model) and loads it from or saves it to a comma-separated
 * option file. The constructor stores the Context and fills m_optionProp, an instance of the inner
 * OptionProperty, with default paths built from string resources for the given model. The getters
 * and setters act on that one shared object. readOptionInfo overwrites its fields from a file's
 * key,value lines after a skipped first line. writeOptionInfo first copies a given OptionProperty
 * into m_optionProp, then either creates the file or rewrites an existing one through a temporary
 * file, keeping the previous file as a backup.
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
 * Implements Constants, which supplies the DEVICE_MODEL_* and SEARCH_MODE_* values used
 * unqualified in this class.
 */
public class FileOptions implements Constants {

	//==========================================================================
	// Variables (private)
	//==========================================================================
	final String TAG="KitDevice";	// for Logcat
    /**
     * OptionProperty's constructor and writeOptionInfo read resource strings through this Context,
     * so it must be assigned before any OptionProperty is built.
     */
    private Context m_context = null;

	//==========================================================================
	// Constants (private)
	//==========================================================================
	private static final String KEY_SETTINGS_FILES			= "KitDevice_Files";
	private static final String KEY_SETTINGS_INSTALL		= "KitDevice_Install";
	private static final String KEY_SETTINGS_CLIPS			= "KitDevice_Clips";
	private static final String KEY_SETTINGS_WIFI			= "KitDevice_Settings_Wifi";
	private static final String KEY_SETTINGS_ETHERNET		= "KitDevice_Settings_Ethernet";
	private static final String KEY_SETTINGS_MORE			= "KitDevice_Settings_More";
	/**
	 * Not the same as KEY_SETTINGS_CLIPS: this key maps to m_strFile_Settings_Clips, while that
	 * one maps to m_strFile_Clips.
	 */
	private static final String KEY_SETTINGS_CLIPS_EX		= "KitDevice_Settings_Clips";
	private static final String KEY_SETTINGS_MODE_SEARCH	= "KitDevice_Settings_SearchMode";
	private static final String KEY_SETTINGS_DEVICE_MODEL	= "KitDevice_Model";

	//==========================================================================
	// Inner Class
	//==========================================================================
	public class OptionProperty {

		/**
		 * Each string field may later be replaced by a setter, readOptionInfo or
		 * copyOptionProperty. Values read from a file can be empty strings.
		 */
		public String m_strFile_Files;
		public String m_strDir_Install;
		public String m_strFile_Clips;
		public String m_strFile_Settings_Wifi;
		public String m_strFile_Settings_Ethernet;
		public String m_strFile_Settings_More;
		public String m_strFile_Settings_Clips;
		/**
		 * setSearchMode accepts only SEARCH_MODE_NO, SEARCH_MODE_ID or SEARCH_MODE_SN, but
		 * readOptionInfo stores whatever integer the file holds.
		 */
		public int m_iSearchMode_Settings;
		/**
		 * Changing this number afterwards does not rebuild the paths above; only constructing a
		 * new OptionProperty derives paths from a model.
		 */
		public int m_iDeviceModel;

		/**
		 * Builds the default paths for the given model. Models 2 and 3 each use their own
		 * directory resource, and any other value uses the default one. Each file path is
		 * <dir>/<name><suffix_csv>, but model 2 has no More file (an empty path), and the install
		 * directory is the directory itself. This needs
		 * the outer m_context. If a lookup throws, the exception is logged and the fields not yet
		 * assigned stay null.
		 */
		public OptionProperty(int iDeviceModel) {
			try {
				String strDefDir;
				m_iDeviceModel = iDeviceModel;
				switch(iDeviceModel) {
				case DEVICE_MODEL_VR7000:
	                strDefDir = m_context.getString(R.string.def_dir_VR7000);
					// An empty string rather than null, so writing it produces the line
					// "KitDevice_Settings_More," with nothing after the comma.
					m_strFile_Settings_More = "";
					break;
				case DEVICE_MODEL_ITG400:
					strDefDir = m_context.getString(R.string.def_dir_ITG400);
					m_strFile_Settings_More = strDefDir+"/"+m_context.getString(R.string.def_filename_settings_more)+m_context.getString(R.string.suffix_csv);
					break;
				default:	// VT500
					strDefDir = m_context.getString(R.string.def_dir_VT500);
					m_strFile_Settings_More = strDefDir+"/"+m_context.getString(R.string.def_filename_settings_more)+m_context.getString(R.string.suffix_csv);
					break;
				}
				m_strFile_Files				= strDefDir+"/"+m_context.getString(R.string.def_filename_files)+m_context.getString(R.string.suffix_csv);
				m_strDir_Install			= strDefDir;
				m_strFile_Clips				= strDefDir+"/"+m_context.getString(R.string.def_filename_clips)+m_context.getString(R.string.suffix_csv);
				m_strFile_Settings_Wifi		= strDefDir+"/"+m_context.getString(R.string.def_filename_settings_wifi)+m_context.getString(R.string.suffix_csv);
				m_strFile_Settings_Ethernet	= strDefDir+"/"+m_context.getString(R.string.def_filename_settings_ethernet)+m_context.getString(R.string.suffix_csv);
				m_strFile_Settings_Clips	= strDefDir+"/"+m_context.getString(R.string.def_filename_settings_clips)+m_context.getString(R.string.suffix_csv);
				m_iSearchMode_Settings		= SEARCH_MODE_NO;
			} catch (Exception e) {
				// Because of this catch, a null m_context or a failed lookup does not make the
				// constructor throw, so the try blocks around new OptionProperty in the outer
				// class do not see such failures.
				Log.i(TAG, "[OptionProperty::OptionProperty] " + e.toString());
			}
		}

	}	// OptionProperty

	//==========================================================================
	// Variables (public)
	//==========================================================================
	public OptionProperty m_optionProp = null;


	//******************************************************************
	// Function    FileOptions
	// Summary     Constructor.
	//******************************************************************
	public FileOptions(Context context, int iDeviceModel) {

		try {
			// Assigned first because the OptionProperty constructor reads m_context for the
			// default directory and file names.
			m_context = context;
			m_optionProp = new OptionProperty(iDeviceModel);
        } catch (Exception e) {
        	Log.i(TAG, "[FileOptions::FileOptions] " + e.toString());
        }

	}


	//******************************************************************
	// Function    getDefFile_Files
	// Summary     Get Path of Device Files.
	//******************************************************************
	public String getDefFile_Files(){

		// The getters and setters work on m_optionProp directly. writeOptionInfo overwrites
		// m_optionProp with its optionProp argument before writing, so setter changes reach the
		// file only if that same object, or one holding the same values, is passed in.
		return m_optionProp.m_strFile_Files;

	}	// getDefFile_Files


    //******************************************************************
	// Function    setDefFile_Settings_Files
	// Summary     Set Path of Device Files.
	//******************************************************************
	public void setDefFile_Settings_Files(String strFile_Files){

		// Null is ignored and the previous value is kept, while an empty string is accepted. The
		// other path setters below follow the same rule.
		if(strFile_Files != null)
			m_optionProp.m_strFile_Files = strFile_Files;

	}	// setDefFile_Settings_Files


	//******************************************************************
	// Function    getDefInstallDirectory
	// Summary     Get Path of Default Install Directory.
	//******************************************************************
	public String getDefInstallDirectory(){

		return m_optionProp.m_strDir_Install;

	}	// getDefInstallDirectory


    //******************************************************************
	// Function    setDefInstallDirectory
	// Summary     Set Path of Default Install Directory.
	//******************************************************************
	public void setDefInstallDirectory(String strDir_Install){

		if(strDir_Install != null)
			m_optionProp.m_strDir_Install = strDir_Install;

	}	// setDefInstallDirectory


	//******************************************************************
	// Function    getDefFile_Clips
	// Summary     Get Path of Device Clips.
	//******************************************************************
	public String getDefFile_Clips(){

		return m_optionProp.m_strFile_Clips;

	}	// getDefFile_Clips

    //******************************************************************
	// Function    setDefFile_Clips
	// Summary     Set Path of Device Clips.
	//******************************************************************
	public void setDefFile_Clips(String strFile_Clips){

		if(strFile_Clips != null)
			m_optionProp.m_strFile_Clips = strFile_Clips;

	}	// setDefFile_Clips


	//******************************************************************
	// Function    getDefFile_Settings_Wifi
	// Summary     Get Path of Default Settings File(Wifi).
	//******************************************************************
	public String getDefFile_Settings_Wifi(){

		return m_optionProp.m_strFile_Settings_Wifi;

	}	// getDefFile_Settings_Wifi

    //******************************************************************
	// Function    setDefFile_Settings_Wifi
	// Summary     Set Path of Default Settings File(Wifi).
	//******************************************************************
	public void setDefFile_Settings_Wifi(String strFile_Settings_Wifi){

		if(strFile_Settings_Wifi != null)
			m_optionProp.m_strFile_Settings_Wifi = strFile_Settings_Wifi;

	}	// setDefFile_Settings_Wifi


	//******************************************************************
	// Function    getDefFile_Settings_Ethernet
	// Summary     Get Path of Default Settings File(Ethernet).
	//******************************************************************
	public String getDefFile_Settings_Ethernet(){

		return m_optionProp.m_strFile_Settings_Ethernet;

	}	// getDefFile_Settings_Ethernet

    //******************************************************************
	// Function    setDefFile_Settings_Ethernet
	// Summary     Set Path of Default Settings File(Ethernet).
	//******************************************************************
	public void setDefFile_Settings_Ethernet(String strFile_Settings_Ethernet){

		if(strFile_Settings_Ethernet != null)
			m_optionProp.m_strFile_Settings_Ethernet = strFile_Settings_Ethernet;

	}	// setDefFile_Settings_Ethernet


	//******************************************************************
	// Function    getDefFile_Settings_More
	// Summary     Get Path of Default Settings File(More).
	//******************************************************************
	public String getDefFile_Settings_More(){

		// By default this is an empty string, not null, for DEVICE_MODEL_VR7000.
		return m_optionProp.m_strFile_Settings_More;

	}	// getDefFile_Settings_More

    //******************************************************************
	// Function    setDefFile_Settings_More
	// Summary     Set Path of Default Settings File(More).
	//******************************************************************
	public void setDefFile_Settings_More(String strFile_Settings_More){

		if(strFile_Settings_More != null)
			m_optionProp.m_strFile_Settings_More = strFile_Settings_More;

	}	// setDefFile_Settings_More


	//******************************************************************
	// Function    getDefFile_Settings_Clips
	// Summary     Get Path of Default Settings Clips.
	//******************************************************************
	public String getDefFile_Settings_Clips(){

		return m_optionProp.m_strFile_Settings_Clips;

	}	// getDefFile_Settings_Clips

    //******************************************************************
	// Function    setDefFile_Settings_Clips
	// Summary     Set Path of Default Settings Clips.
	//******************************************************************
	public void setDefFile_Settings_Clips(String strFile_Settings_Clips){

		if(strFile_Settings_Clips != null)
			m_optionProp.m_strFile_Settings_Clips = strFile_Settings_Clips;

	}	// setDefFile_Settings_Clips


	//******************************************************************
	// Function    getSearchMode
	// Summary     Get Search Mode for settings files.
	//******************************************************************
	public int getSearchMode(){

		// Can return a value outside the three known modes if readOptionInfo loaded one from a
		// file.
		return m_optionProp.m_iSearchMode_Settings;

	}	// getSearchMode


	//******************************************************************
	// Function    setSearchMode
	// Summary     Set Search Mode for settings files.
	//******************************************************************
	public void setSearchMode(int iSearchMode){

		// Any value other than the three known modes is dropped without a message and the previous
		// mode stays. writeOptionInfo separately rejects out-of-range modes in the object it is
		// given.
		switch(iSearchMode) {
			case SEARCH_MODE_NO:
			case SEARCH_MODE_ID:
			case SEARCH_MODE_SN:
				m_optionProp.m_iSearchMode_Settings = iSearchMode;
				break;
			default:
				break;
		}
	}	// setSearchMode


	//******************************************************************
	// Function    getDeviceModel
	// Summary     Get Device Model for settings files.
	//******************************************************************
	public int getDeviceModel(){

		return m_optionProp.m_iDeviceModel;

	}	// getDeviceModel


	//******************************************************************
	// Function    setDeviceModel
	// Summary     Set Device Model for settings files.
	//******************************************************************
	public void setDeviceModel(int iDeviceModel){

		// Only the number changes: the paths built for the earlier model remain, and no range
		// check is made.
		m_optionProp.m_iDeviceModel = iDeviceModel;

	}	// setDeviceModel


	//******************************************************************
	// Function    createOptionProperty
	// Summary     create OprionProperty for settings files.
	//******************************************************************
	public OptionProperty createOptionProperty(int iDeviceModel) {

		// Builds a separate object holding the defaults for iDeviceModel without touching
		// m_optionProp. The result stays null only if construction throws past OptionProperty's
		// own catch.
		OptionProperty optionProperty = null;

		try {
			optionProperty = new OptionProperty(iDeviceModel);
        } catch (Exception e) {
        	Log.i(TAG, "[FileOptions::createOptionProperty] " + e.toString());
        }

		return optionProperty;
	}


	//******************************************************************
	// Function    readOptionInfo
	// Summary     Get Option Information.
	//******************************************************************
	public boolean readOptionInfo(String strOptionFile) {

		int				iStringStart = 0;
		int				iStringEnd = 0;

		boolean				bRet = false;
		String				strRecord = null;

		File				fileOption = null;

		FileReader			fileReader = null;
		BufferedReader		buffReader = null;

		// Returns true only when the file exists and is read to its end. A null path, a missing
		// file or any exception returns false. Fields set before an exception keep their new
		// values, so a failed read can leave m_optionProp partly updated.
		try {
			if (strOptionFile == null) {
				Log.i(TAG, "[FileOptions::readOptionInfo] ParamErr " + strOptionFile);
			} else {
				fileOption = new File(strOptionFile);
				if (fileOption.exists()) {
					fileReader = new FileReader(fileOption);
					buffReader = new BufferedReader(fileReader);

					// Version行は読み飛ばす
					buffReader.readLine();

					// The first line was discarded without being checked, so a key,value pair
					// placed there is never read. An empty line is skipped and a null line ends
					// the loop with success.
					while (true) {
						strRecord = buffReader.readLine();
						if(strRecord == null) {
							bRet = true;
							break;
						}

						if(strRecord.isEmpty()) {
							continue;
						}

						iStringStart = 0;
						// The key is the text before the first comma and the value is everything
						// after it, so further commas stay in the value: "KitDevice_Clips,/a/b,c"
						// gives value "/a/b,c". A line with no comma (-1) or a leading comma (0)
						// fails the > 0 test and is ignored.
						iStringEnd = strRecord.indexOf(',', iStringStart);
						if (iStringEnd > 0) {
							String strKeyName = strRecord.substring(iStringStart, iStringEnd);
							iStringStart = iStringEnd + 1;
							iStringEnd = strRecord.length();
							String strValue;
							// For "KitDevice_Clips," the comma is at 15 and the length is 16, so
							// start 16 is not below end 16 and the value becomes the empty string.
							if (iStringEnd > iStringStart) {
								strValue = strRecord.substring(iStringStart, iStringEnd);
							} else {
								strValue = "";
							}
							// Unknown keys are ignored. When a key repeats, the last occurrence
							// wins because each match overwrites the field. A non-numeric value
							// for either integer key makes parseInt throw, which stops the read
							// and returns false.
							if (strKeyName.equalsIgnoreCase(KEY_SETTINGS_FILES)) {
							 	// Device Files
								m_optionProp.m_strFile_Files = strValue;
							} else if (strKeyName.equalsIgnoreCase(KEY_SETTINGS_INSTALL)) {
								// Default Install Directory
							 	m_optionProp.m_strDir_Install = strValue;
							} else if (strKeyName.equalsIgnoreCase(KEY_SETTINGS_CLIPS)) {
								// Device Clips
							 	m_optionProp.m_strFile_Clips = strValue;
							} else if (strKeyName.equalsIgnoreCase(KEY_SETTINGS_WIFI)) {
							 	// Default Settings File(Wifi)
							 	m_optionProp.m_strFile_Settings_Wifi = strValue;
							} else if (strKeyName.equalsIgnoreCase(KEY_SETTINGS_ETHERNET)) {
							 	// Default Settings File(Ethernet)
							 	m_optionProp.m_strFile_Settings_Ethernet = strValue;
							} else if (strKeyName.equalsIgnoreCase(KEY_SETTINGS_MORE)) {
								// Default Settings File(More)
							 	m_optionProp.m_strFile_Settings_More = strValue;
							} else if (strKeyName.equalsIgnoreCase(KEY_SETTINGS_CLIPS_EX)) {
								// Default Settings Clips
							 	m_optionProp.m_strFile_Settings_Clips = strValue;
							} else if (strKeyName.equalsIgnoreCase(KEY_SETTINGS_MODE_SEARCH)) {
								// Search Mode for setting files
								m_optionProp.m_iSearchMode_Settings = Integer.parseInt(strValue);
							} else if (strKeyName.equalsIgnoreCase(KEY_SETTINGS_DEVICE_MODEL)) {
								// Device Model
								m_optionProp.m_iDeviceModel = Integer.parseInt(strValue);
							}
						}
					}
				}
			}
		} catch (Exception e) {
			Log.i(TAG, "[FileOptions::readOptionInfo] " + e.toString());
		}
		// Runs after both success and failure. A close error is only logged and leaves the result
		// unchanged. The 100 ms sleep happens on every call.
		try {
			if(buffReader != null)
				buffReader.close();
			if(fileReader != null)
				fileReader.close();
			Thread.sleep(100);
		} catch (Exception e) {
			Log.i(TAG, "[FileOptions::readOptionInfo] " + e.toString() + "<2>");
		}
		return bRet;
	}


	//******************************************************************
	// Function    writeOptionInfo
	// Summary     Write Option Information.
	//******************************************************************
	public boolean writeOptionInfo(String strOptionFile, OptionProperty optionProp) {

		int				iRecord = 0;
		int				iStringStart = 0;
		int				iStringEnd = 0;

		boolean				bRet = false;
		String				strTempFile = null;
		String				strRecord = null;

		boolean				bUpdateFiles = false;
		boolean				bUpdateInstall = false;
		boolean				bUpdateClips = false;
		boolean				bUpdateWifiFile = false;
		boolean				bUpdateEthernetFile = false;
		boolean				bUpdateMore = false;
		boolean				bUpdateClipsEx = false;
		boolean				bUpdateSearchMode = false;
		boolean				bUpdateDeviceModel = false;

		File				fileOption = null;
		File				fileBkup = null;
		File				fileTmp = null;
		String				strDir = null;

		FileOutputStream	fileStream = null;
		FileReader			fileReader = null;
		BufferedReader		buffReader = null;

		// Returns true once the file has been created, or rewritten and renamed, without an
		// exception. It returns false for bad arguments, any exception, or a failure while closing
		// in the final block.
		try {
			if((strOptionFile == null) || (optionProp == null) ){
				Log.i(TAG, "[FileOptions::writeOptionInfo] ParamErr " + strOptionFile);
			}
			else if((optionProp.m_iSearchMode_Settings < SEARCH_MODE_NO) || (optionProp.m_iSearchMode_Settings > SEARCH_MODE_SN)) {
				// The mode is rejected before anything is copied, so both m_optionProp and the
				// file stay unchanged.
				Log.i(TAG, "[FileOptions::writeOptionInfo] ParamErr " + optionProp.m_iSearchMode_Settings + "<2>");
			}
			else {
				// 動的に値を切り替えるようのm_optionPropに、新しい値を設定する
				copyOptionProperty(optionProp, m_optionProp);

				// From here on, m_optionProp holds the values of optionProp even if the file work
				// below fails.
				fileOption = new File(strOptionFile);
				if (fileOption.exists() == false) {
					// 対象ファイルがない場合なので新規作成
					fileStream = new FileOutputStream(strOptionFile);

					// Version
					strRecord = String.format("[Version %s (%s)]", m_context.getString(R.string.val_version),
							m_context.getString(R.string.app_name));
					// A new file gets a version header built from val_version and app_name,
					// followed by all nine keys in this fixed order. String.format writes a null
					// path field as the text null.
					CommonUtil.printRecordEx(fileStream, strRecord);
					// Device Files
					strRecord = String.format("%s,%s", KEY_SETTINGS_FILES, m_optionProp.m_strFile_Files);
					CommonUtil.printRecordEx(fileStream, strRecord);
					// Default Install Directory
					strRecord = String.format("%s,%s", KEY_SETTINGS_INSTALL, m_optionProp.m_strDir_Install);
					CommonUtil.printRecordEx(fileStream, strRecord);
					// Device Clips
					strRecord = String.format("%s,%s", KEY_SETTINGS_CLIPS, m_optionProp.m_strFile_Clips);
					CommonUtil.printRecordEx(fileStream, strRecord);
					// Default Settings File(Wifi)
					strRecord = String.format("%s,%s", KEY_SETTINGS_WIFI, m_optionProp.m_strFile_Settings_Wifi);
					CommonUtil.printRecordEx(fileStream, strRecord);
					// Default Settings File(Ethernet)
					strRecord = String.format("%s,%s", KEY_SETTINGS_ETHERNET, m_optionProp.m_strFile_Settings_Ethernet);
					CommonUtil.printRecordEx(fileStream, strRecord);
					// Default Settings File(More)
					strRecord = String.format("%s,%s", KEY_SETTINGS_MORE, m_optionProp.m_strFile_Settings_More);
					CommonUtil.printRecordEx(fileStream, strRecord);
					// Default Settings Clips
					strRecord = String.format("%s,%s", KEY_SETTINGS_CLIPS_EX, m_optionProp.m_strFile_Settings_Clips);
					CommonUtil.printRecordEx(fileStream, strRecord);
					// Search Mode
					strRecord = String.format("%s,%d", KEY_SETTINGS_MODE_SEARCH, m_optionProp.m_iSearchMode_Settings);
					CommonUtil.printRecordEx(fileStream, strRecord);
					// Device Model
					strRecord = String.format("%s,%d", KEY_SETTINGS_DEVICE_MODEL, m_optionProp.m_iDeviceModel);
					CommonUtil.printRecordEx(fileStream, strRecord);

					// 正常終了
					bRet = true;
				}
				else {
					// 既存のオプションファイルのキー項目のみを更新する処理
					CommonUtil.mkParentDirs(fileOption);

					// An existing file is copied line by line into a temporary file, with the
					// values of known keys replaced. The original then becomes the backup and the
					// temporary file takes its name.
					fileReader = new FileReader(fileOption);
					buffReader = new BufferedReader(fileReader);

					//バックアップフォルダ/ファイル作成
					strDir = String.format("%s/%s", fileOption.getParent(), m_context.getString(R.string.app_name));
					// The backup and temporary files live in a subdirectory named after app_name,
					// next to the option file. Their base name comes from CommonUtil.getFileName,
					// called with the option path and def_filename_options, and the two files
					// differ only in suffix_csv versus suffix_temp.
					String strBkupFile = String.format("%s/%s%s", strDir,
							CommonUtil.getFileName(strOptionFile, m_context.getString(R.string.def_filename_options)),
							m_context.getString(R.string.suffix_csv));
					fileBkup = new File(strBkupFile);
					CommonUtil.mkParentDirs(fileBkup);

					//テンプファイル作成
					strTempFile = String.format("%s/%s%s", strDir,
							CommonUtil.getFileName(strOptionFile, m_context.getString(R.string.def_filename_options)),
							m_context.getString(R.string.suffix_temp));
					fileTmp = new File(strTempFile);
					// Removes a temporary file left over from an earlier run before
					// FileOutputStream opens that path.
					if (fileTmp.exists()) {
						fileTmp.delete();
					}
					fileStream = new FileOutputStream(strTempFile);
					// Versionは既存ファイルの行をそのまま出力
					strRecord = buffReader.readLine();
					// The first line is copied unchanged, so an existing file keeps its own
					// version header rather than getting a new one.
					CommonUtil.printRecordEx(fileStream, strRecord);

					while (true) {
						strRecord = buffReader.readLine();
						if(strRecord == null)
							break;
						// Blank lines are counted but not printed, so a rewrite removes blank
						// lines from the file.
						if(strRecord.isEmpty()) {
							iRecord++;
							continue;
						}

						iStringStart = 0;
						iStringEnd = strRecord.indexOf(',', iStringStart);
						// Only the first occurrence of each known key gets the new value. Later
						// duplicates, unknown keys and lines whose first comma is missing or at
						// position 0 are printed exactly as read. For example, two KitDevice_Clips
						// lines give the new value on the first and the old text on the second.
						if (iStringEnd > 0) {
							String strKeyName = strRecord.substring(iStringStart, iStringEnd);

							if(strKeyName.equalsIgnoreCase(KEY_SETTINGS_FILES)) {
								// Device Files
								if(!bUpdateFiles) {
									strRecord = String.format("%s,%s", KEY_SETTINGS_FILES, m_optionProp.m_strFile_Files);
									bUpdateFiles = true;
								}
							}
							else if(strKeyName.equalsIgnoreCase(KEY_SETTINGS_INSTALL)) {
								// Default Install Directory
								if(!bUpdateInstall) {
									strRecord = String.format("%s,%s", KEY_SETTINGS_INSTALL, m_optionProp.m_strDir_Install);
									bUpdateInstall = true;
								}
							}
							else if(strKeyName.equalsIgnoreCase(KEY_SETTINGS_CLIPS)) {
								// Device Clips
								if(!bUpdateClips) {
									strRecord = String.format("%s,%s", KEY_SETTINGS_CLIPS, m_optionProp.m_strFile_Clips);
									bUpdateClips = true;
								}
							}
							else if(strKeyName.equalsIgnoreCase(KEY_SETTINGS_WIFI)) {
								// Default Settings File(Wifi)
								if(!bUpdateWifiFile) {
									strRecord = String.format("%s,%s", KEY_SETTINGS_WIFI, m_optionProp.m_strFile_Settings_Wifi);
									bUpdateWifiFile = true;
								}
							}
							else if(strKeyName.equalsIgnoreCase(KEY_SETTINGS_ETHERNET)) {
								// Default Settings File(Ethernet)
								if(!bUpdateEthernetFile) {
									strRecord = String.format("%s,%s", KEY_SETTINGS_ETHERNET, m_optionProp.m_strFile_Settings_Ethernet);
									bUpdateEthernetFile = true;
								}
							}
							else if(strKeyName.equalsIgnoreCase(KEY_SETTINGS_MORE)) {
								// Default Settings File(More)
								if(!bUpdateMore) {
									strRecord = String.format("%s,%s", KEY_SETTINGS_MORE, m_optionProp.m_strFile_Settings_More);
									bUpdateMore = true;
								}
							}
							else if(strKeyName.equalsIgnoreCase(KEY_SETTINGS_CLIPS_EX)) {
								// Default Settings Clips
								if(!bUpdateClipsEx) {
									strRecord = String.format("%s,%s", KEY_SETTINGS_CLIPS_EX, m_optionProp.m_strFile_Settings_Clips);
									bUpdateClipsEx = true;
								}
							}
							else if(strKeyName.equalsIgnoreCase(KEY_SETTINGS_MODE_SEARCH)) {
								// Search Mode for setting files
								if(!bUpdateSearchMode) {
									strRecord = String.format("%s,%d", KEY_SETTINGS_MODE_SEARCH, m_optionProp.m_iSearchMode_Settings);
									bUpdateSearchMode = true;
								}
							}
							else if(strKeyName.equalsIgnoreCase(KEY_SETTINGS_DEVICE_MODEL)) {
								// Device Model
								if(!bUpdateDeviceModel) {
									strRecord = String.format("%s,%d", KEY_SETTINGS_DEVICE_MODEL, m_optionProp.m_iDeviceModel);
									bUpdateDeviceModel = true;
								}
							}
						}
						CommonUtil.printRecordEx(fileStream, strRecord);
						iRecord++;
					}
					// Keys missing from the existing file are appended after all copied lines, in
					// the same order as the new-file branch, so every successful rewrite leaves
					// all nine keys present.
					if(!bUpdateFiles) {
						// Device Files
						strRecord = String.format("%s,%s", KEY_SETTINGS_FILES, m_optionProp.m_strFile_Files);
						CommonUtil.printRecordEx(fileStream, strRecord);
					}
					if(!bUpdateInstall) {
						// Default Install Directory
						strRecord = String.format("%s,%s", KEY_SETTINGS_INSTALL, m_optionProp.m_strDir_Install);
						CommonUtil.printRecordEx(fileStream, strRecord);
					}
					if(!bUpdateClips) {
						// Device Clips
						strRecord = String.format("%s,%s", KEY_SETTINGS_CLIPS, m_optionProp.m_strFile_Clips);
						CommonUtil.printRecordEx(fileStream, strRecord);
					}
					if(!bUpdateWifiFile) {
						// Default Settings File(Wifi)
						strRecord = String.format("%s,%s", KEY_SETTINGS_WIFI, m_optionProp.m_strFile_Settings_Wifi);
						CommonUtil.printRecordEx(fileStream, strRecord);
					}
					if(!bUpdateEthernetFile) {
						// Default Settings File(Ethernet)
						strRecord = String.format("%s,%s", KEY_SETTINGS_ETHERNET, m_optionProp.m_strFile_Settings_Ethernet);
						CommonUtil.printRecordEx(fileStream, strRecord);
					}
					if(!bUpdateMore) {
						// Default Settings File(More)
						strRecord = String.format("%s,%s", KEY_SETTINGS_MORE, m_optionProp.m_strFile_Settings_More);
						CommonUtil.printRecordEx(fileStream, strRecord);
					}
					if(!bUpdateClipsEx) {
						// Default Settings Clips
						strRecord = String.format("%s,%s", KEY_SETTINGS_CLIPS_EX, m_optionProp.m_strFile_Settings_Clips);
						CommonUtil.printRecordEx(fileStream, strRecord);
					}
					if(!bUpdateSearchMode) {
						// Search Mode
						strRecord = String.format("%s,%d", KEY_SETTINGS_MODE_SEARCH, m_optionProp.m_iSearchMode_Settings);
						CommonUtil.printRecordEx(fileStream, strRecord);
					}
					if(!bUpdateDeviceModel) {
						// Device Model
						strRecord = String.format("%s,%d", KEY_SETTINGS_DEVICE_MODEL, m_optionProp.m_iDeviceModel);
						CommonUtil.printRecordEx(fileStream, strRecord);
					}

					// Any older backup is deleted before the current file is renamed onto that
					// path. The temporary file then takes the option file's name, with 200 ms
					// pauses around the renames.
					if (!fileBkup.exists()) {
						fileOption.renameTo(fileBkup);

						Thread.sleep(200);
						fileTmp.renameTo(fileOption);
					} else {
						fileBkup.delete();
						fileOption.renameTo(fileBkup);

						Thread.sleep(200);
						fileTmp.renameTo(fileOption);
					}

					Thread.sleep(200);

					// 正常終了
					bRet = true;
				}
			}
		} catch (Exception e) {
			Log.i(TAG, "[FileOptions::writeOptionInfo] " + e.toString());
		}

		// Runs after success or failure. If the temporary file still exists here, because it was
		// not renamed or an exception occurred, it is deleted. Unlike readOptionInfo, an error in
		// this block turns the result to false.
		try{
			if(buffReader != null)
				buffReader.close();
			if(fileReader != null)
				fileReader.close();
			if(fileStream != null)
				fileStream.close();
			if((fileTmp != null) && (fileTmp.exists())) {
				fileTmp.delete();
			}
			Thread.sleep(100);
		} catch (Exception e) {
			bRet = false;
			Log.i(TAG, "[FileOptions::writeOptionInfo] " + e.toString() + "<2>");
		}

        return bRet;
	}


	//******************************************************************
	// Function    copyOptionProperty
	// Summary     Copy
	//******************************************************************
	private boolean copyOptionProperty(OptionProperty src, OptionProperty dst) {

		// Copies all nine fields by assignment, so String references are shared between the two
		// objects. Returns false only for a null argument or an exception. writeOptionInfo does
		// not look at the result.
		boolean	bRet = false;

		try {
			if(src == null || dst == null) {
				Log.i(TAG, "[FileOptions::copyOptionProperty] ParamErr");
			} else {
				// 情報コピー
				dst.m_strFile_Files = src.m_strFile_Files;
				dst.m_strDir_Install = src.m_strDir_Install;
				dst.m_strFile_Clips = src.m_strFile_Clips;
				dst.m_strFile_Settings_Wifi = src.m_strFile_Settings_Wifi;
				dst.m_strFile_Settings_Ethernet = src.m_strFile_Settings_Ethernet;
				dst.m_strFile_Settings_More = src.m_strFile_Settings_More;
				dst.m_strFile_Settings_Clips = src.m_strFile_Settings_Clips;
				dst.m_iSearchMode_Settings = src.m_iSearchMode_Settings;
				dst.m_iDeviceModel = src.m_iDeviceModel;
				bRet = true;
			}

        } catch (Exception e) {
        	Log.i(TAG, "[FileOptions::copyOptionProperty] " + e.toString());
        }
		return bRet;

	}

}
