/*
 * Shared constants that the kitting classes reach by implementing or naming this interface: screen
 * position codes, action and extra-value strings, spinner keys, spec file settings, result codes
 * and device model codes. CommonUtil implements it to use the DEVICE_MODEL values in
 * getDeviceModel.
 */
package jp.dradania.vx.util.kitting.kitdevice.common;

/**
 * 複数のクラスからアクセスする定数はすべてここで定義
 */
public interface Constants {

	public static final String MY_APK				= "KitDevice.apk";
	
	/** Activityの区分値 */
	public static final String POSITION_FILES		= "0";
	/**
	 * Position codes are the strings "0" to "3", not ints, so compare them with equals.
	 */
	public static final String POSITION_INSTALL	= "1";
	public static final String POSITION_CLIPBOARD	= "2";
	public static final String POSITION_SETTING	= "3";
	
	public static final String FILES_ACTION_RESTORE			= "Restore";
	public static final String FILES_ACTION_SILENTINSTALL	= "SilentInstall";
	
	public static final String FILES_ACTION_COPYFILE				= "CopyFile";
	public static final String FILES_ACTION_COPYDIR				= "CopyDir";
	public static final String FILES_ACTION_UNZIP					= "UnZip";
	public static final String FILES_ACTION_CREATEDIR				= "CreateDir";
	public static final String FILES_ACTION_DELETEFILE			= "DeleteFile";
	public static final String FILES_ACTION_DELETEDIR				= "DeleteDir";

	/** Activityへ渡すValueの文字列 */
	public static final String VALUE_SELECT_LIST			= "SELECTLIST";
	public static final String VALUE_SELECT_FILES			= "files";
	public static final String VALUE_SELECT_INSTALL		= "install";
	public static final String VALUE_SELECT_CLIPBOARD	= "clipboard";
	public static final String VALUE_SELECT_SETTING	= "clipboard";
	
	/** Listポジション種別 */
	public static final int LISTVIEW_FIRST	= 0;
	public static final int LISTVIEW_CHANGED	= 1;
	
	/** 検索モード */
	public static final int SEARCH_MODE_NO	= 0;
	public static final int SEARCH_MODE_ID	= 1;
	public static final int SEARCH_MODE_SN	= 2;

	public static final String VALUE_FILE_SPINNER_SPEC	= "FILE_SPINNER_SPEC";
	public static final String VALUE_SETTING_SPINNER_COMMON	= "SET_SPINNER_COMMON";
	public static final String VALUE_SETTING_SPINNER_DEVICE	= "SET_SPINNER_DEVICE";
	public static final String VALUE_CLIP_SPINNER_SPEC	= "CLIP_SPINNER_SPEC";
	public static final String VALUE_INST_SPINNER_STORAGE	= "INST_SPINNER_STORAGE";
	
	/** 仕様ファイル関連定数 */
	public static final String SPECFILE_SEPARATOR	= ",";
	public static final String SPECFILE_CODESET		= "SJIS";

	/** エラーコード */
	/** 1桁目 サービス分類(-1xx:Files) */
	/** 2桁目 エラー分類(x0:パラメータエラー, x5:実行エラー) */
	/** ３桁目 エラー詳細(x0～x9:任意) */
	public static final int RESULT_OK	= 0;
	/**
	 * Parameter errors count down from here: -99 + -1 = -100 for the intent error, through -99 +
	 * -9 = -108 for silent install, which gives the -10x pattern of the comment above.
	 */
	public static final int RESULT_ERR_UNKNOWN	= -99;
	public static final int RESULT_ERR_FILES_PARAM_INTENT		= RESULT_ERR_UNKNOWN	+ -1;
	public static final int RESULT_ERR_FILES_PARAM_COPYFILE	= RESULT_ERR_UNKNOWN	+ -2;
	public static final int RESULT_ERR_FILES_PARAM_DELFILE	= RESULT_ERR_UNKNOWN	+ -3;
	public static final int RESULT_ERR_FILES_PARAM_CREATEDIR	= RESULT_ERR_UNKNOWN	+ -4;
	public static final int RESULT_ERR_FILES_PARAM_DELDIR		= RESULT_ERR_UNKNOWN	+ -5;
	public static final int RESULT_ERR_FILES_PARAM_COPYDIR	= RESULT_ERR_UNKNOWN	+ -6;
	public static final int RESULT_ERR_FILES_PARAM_UNZIP		= RESULT_ERR_UNKNOWN	+ -7;
	public static final int RESULT_ERR_FILES_PARAM_RESTORE	= RESULT_ERR_UNKNOWN	+ -8;
	public static final int RESULT_ERR_FILES_PARAM_SINSTALL	= RESULT_ERR_UNKNOWN	+ -9;

	/**
	 * Execution errors take the -15x range, one per action in the same order as the parameter
	 * errors, from copy file at -151 to silent install at -158.
	 */
	public static final int RESULT_ERR_FILES_EXEC_COPYFILE				= -151;
	public static final int RESULT_ERR_FILES_EXEC_DELFILE				= -152;
	public static final int RESULT_ERR_FILES_EXEC_CREATEDIR				= -153;
	public static final int RESULT_ERR_FILES_EXEC_DELDIR				= -154;
	public static final int RESULT_ERR_FILES_EXEC_COPYDIR				= -155;
	public static final int RESULT_ERR_FILES_EXEC_UNZIP				= -156;
	public static final int RESULT_ERR_FILES_EXEC_RESTORE			= -157;
	public static final int RESULT_ERR_FILES_EXEC_SINSTALL			= -158;

	// デバイス機種
	public static final int DEVICE_MODEL_NULL		= 0;
	/**
	 * getDeviceModel maps "/mnt/sdcard" to 1, "/storage/emulated/0" to 3 and any other non-empty
	 * path to 2; 0 means no path could be read.
	 */
	public static final int DEVICE_MODEL_VT500		= 1;
	public static final int DEVICE_MODEL_VR7000	= 2;
	public static final int DEVICE_MODEL_ITG400	= 3;
}
