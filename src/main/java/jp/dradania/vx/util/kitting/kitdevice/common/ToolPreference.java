package jp.dradania.vx.util.kitting.kitdevice.common;

import android.content.Context;
import android.content.SharedPreferences;

import jp.dradania.vx.util.kitting.kitdevice.R;

/**
 * ツール設定ファイル取扱いクラス.
 */
public class ToolPreference implements Constants{
	
	// SharedPreferencesファイル名
	private static final String DEF_SPF_NAME    	= "KitDevice";
    // 設定項目キー値
    private static final String KEY_DEFFILE_OPTIONS	  = "DEF_FILE_OPTIONS";			// オプションファイル
    /**
     * The string stored in the preferences file is the key value, not the constant name; changing
     * it orphans values already saved.
     */
    private static final String KEY_SETTINGS_DEVICE_NO = "SETTINGS_DEVICE_NO";			// 設定情報から読み取った機種番号
    
    // メンバ
    private String m_strSpfName;
    private Context m_context;
	
	/**
	 * コンストラクタ
	 */
	public ToolPreference(Context context)
	{
		try {
			m_context = context;
			// コンテキストが取得できない場合は、定数値のファイル名を使用
			if (m_context != null) {
				// The preferences file name comes from the app_name resource; the constant is used
				// only without a context. An exception leaves the name null.
				m_strSpfName = m_context.getString(R.string.app_name);
			} else {
				m_strSpfName = DEF_SPF_NAME;
			}

		// 例外処理
		} catch (Exception e) {
		
		}
		
		return;
	}
	
	/**
	 * デフォルトのオプションファイルパスを取得する.
	 * 
	 * @return オプションファイルパス
	 */
	public String getOptionFile() {
		int iVxNo = CommonUtil.getDeviceModel();

		switch (iVxNo) {
		case DEVICE_MODEL_VT500:
			m_context.getString(R.string.def_dir_VT500);
			break;
				
		case DEVICE_MODEL_ITG400:
			m_context.getString(R.string.def_dir_ITG400);
			break;
				
		default:
			m_context.getString(R.string.def_dir_VR7000);
			break;
		}
		String strDefault = "";
		// Returns the saved path, or an empty string when none was saved.
		return GetStringValue(m_context, KEY_DEFFILE_OPTIONS, strDefault);
	}
	
	/**
	 * 設定情報から読み取った機種番号を取得する.
	 * 
	 * @return 機種番号
	 */
	public int getSettingDeviceNo() {
		
		// def_device_no must parse as an integer; a parse failure is not caught here.
		int iDefault = Integer.valueOf(m_context.getString(R.string.def_device_no));
		int iDeviceNo = GetIntegerValue(m_context, KEY_SETTINGS_DEVICE_NO, iDefault);
		// Stored numbers below the default, including -1 from a failed read, are raised to the
		// default.
		if(iDefault > iDeviceNo) {
			iDeviceNo = iDefault;
		}

		return iDeviceNo;
	}
    
	/**
	 * デフォルトのオプションファイルパスを保存する.
	 * 
	 * @param strOptionFile	オプションファイルパス
	 */
	public void setOptionFile(String strOptionFile) {
		SetStringValue(m_context, KEY_DEFFILE_OPTIONS, strOptionFile);
	}
	
	/**
	 * 設定情報から読み取った機種番号を保存する.
	 * 
	 * @param iDeviceNo	機種番号
	 */
	public void setSettingDeviceNo(int iDeviceNo) {
		SetIntegerValue(m_context, KEY_SETTINGS_DEVICE_NO, iDeviceNo);
	}

	
	//****************************************************************************
	//   以下プライベートメソッド.
	//****************************************************************************	
	/**
	 * @brief   SharedPreference から整数値を取得
	 *
	 * @param   context	    [in] コンテキスト
	 * @param   strKeyName	[in] キーの個別名称
	 * @param   iDefault	[in] 非取得時のデフォルト値
	 *
	 * @retval  値
	 */
	private int GetIntegerValue(Context context, String strKeyName, int iDefault)
	{		
		// -1 is returned only when reading the preferences throws.
		int iRet = -1;
		try{
			// SharedPreferences を Context より取得
			SharedPreferences spf = context.getSharedPreferences(m_strSpfName, Context.MODE_WORLD_READABLE);
			// キーが存在しなかった場合は、戻り値にデフォルト値を設定
			iRet = spf.getInt(strKeyName, iDefault);
		}catch(Exception e){
		}
		
		return iRet;
	}
		
	/**
	 * @brief   SharedPreference から文字列を取得
	 *
	 * @param   context	    [in] コンテキスト
	 * @param   strKeyName	[in] キーの個別名称
	 * @param   strDefault	[in] 非取得時のデフォルト値
	 *
	 * @retval  値
	 */
	private String GetStringValue(Context context, String strKeyName, String strDefault)
	{
		// null is returned only when reading the preferences throws.
		String strRet = null;
		try{
			// SharedPreferences を Context より取得
			SharedPreferences spf = context.getSharedPreferences(m_strSpfName, Context.MODE_WORLD_READABLE);
			// キーが存在しなかった場合は、デフォルト値を返す
			strRet = spf.getString(strKeyName, strDefault);
		}catch(Exception e){
		}
		return strRet;
	}
		
	/**
	 * @brief   整数値を SharedPreference に保存
	 *
	 * @param   context	   [in] コンテキスト
	 * @param   szKeyName	[in] キーの個別名称
	 * @param   iValue		[in] 値
	 *
	 * @retval  無し
	 */
	private void SetIntegerValue(Context context, String szKeyName, int iValue)
	{
		// commit writes synchronously; its result and any exception are dropped, so callers cannot
		// tell whether the value was saved.
		try{
		    // SharedPreferences を Context より取得
			SharedPreferences mSharedPreferences = context.getSharedPreferences(m_strSpfName, Context.MODE_WORLD_READABLE);
			// SharedPreferences編集用
		    SharedPreferences.Editor editor = mSharedPreferences.edit();
	
		    // データを書き込む
		    editor.putInt(szKeyName, iValue);
		    // データをコミット
			editor.commit();
		} catch(Exception e) {
			
		}
	}
		
	/**
	 * @brief   文字列を SharedPreference に保存
	 *
	 * @param   context	    [in] コンテキスト
	 * @param   szKeyName	[in] キーの個別名称
	 * @param   strValue	[in] 文字列
	 *
	 * @retval  無し
	 */
	private void SetStringValue(Context context, String szKeyName, String strValue)
	{
		// commit writes synchronously; its result and any exception are dropped, so callers cannot
		// tell whether the value was saved.
		try{
		    // SharedPreferences を Context より取得
			SharedPreferences mSharedPreferences = context.getSharedPreferences(m_strSpfName, Context.MODE_WORLD_READABLE);
	
			// SharedPreferences編集用
		    SharedPreferences.Editor editor = mSharedPreferences.edit();
	
		    // データを書き込む
		    editor.putString(szKeyName, strValue);
		    // データをコミット
			editor.commit();
		} catch(Exception e) {
			
		}
	}

}
