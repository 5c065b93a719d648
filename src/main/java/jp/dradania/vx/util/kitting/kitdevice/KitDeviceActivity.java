/*
 * Hosts the kitting tool's main screen. On creation it finds an options CSV, passes the default
 * paths from that file to four content fragments, and shows one of those fragments at a time
 * beside a selection list. The fragments are declared in the layout, so setScreenAll and
 * setMainScreen only switch their visibility. The FileOptions and ToolPreference objects are
 * shared by onCreate, reload and the model picker. reload runs from the Reload menu item, on
 * return from OptionActivity, and after a model change. A Back press offers uninstall or exit, and
 * onResume holds a dim-screen wake lock that onDestroy releases.
 */
package jp.dradania.vx.util.kitting.kitdevice;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.PowerManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.WindowManager;

import java.io.File;
import java.util.List;

import jp.dradania.vx.util.kitting.kitdevice.common.CommonUtil;
import jp.dradania.vx.util.kitting.kitdevice.common.Constants;
import jp.dradania.vx.util.kitting.kitdevice.common.FileOptions;
import jp.dradania.vx.util.kitting.kitdevice.common.ToolPreference;

public class KitDeviceActivity extends Activity implements Constants
{
	// Log
	private static final String TAG = "KitDevice";

	// Fragment Type
	public static final int		FRAGMENT_TYPE_NULL	 	 	= 0;
	/**
	 * Selectors for setScreenAll; any value other than 2, 3 or 4, including FRAGMENT_TYPE_NULL,
	 * shows the Files screen.
	 */
	public static final int		FRAGMENT_TYPE_FILES	 	 	= 1;
	public static final int		FRAGMENT_TYPE_INSTALL 	 	= 2;
	public static final int		FRAGMENT_TYPE_CLIPBOARD 	= 3;
	public static final int		FRAGMENT_TYPE_SETTINGS 	 	= 4;

	// Silent Mode Key (Files)
	private static final String SILENT_MODE_KEY_FILES	 	 = "FILES";

	// Device Model
	public int 					m_iDeviceModel = DEVICE_MODEL_NULL;

	// Result Count
	private int					m_iInstalledApkCount = 0;

	// Application Object
	private Context 			m_ctx = null;
	/**
	 * Fetched again on every onResume; the wake lock is built from it only the first time and then
	 * reused.
	 */
	private	PowerManager		m_PowerManager = null;	
	/**
	 * Non-null only after onResume has run; onDestroy releases it.
	 */
	private PowerManager.WakeLock	m_wakeLock = null;
	
	/**
	 * Parsed options for the current device model; the model picker replaces it with a new
	 * instance built for the newly chosen model.
	 */
	private FileOptions			m_fileOptions = null;
	/**
	 * Supplies the saved option file path and the setting device number that reload reads.
	 */
	private ToolPreference 		m_toolPreference = null;

	// Fragment
	private SelectList 			m_selectList = null;
	/**
	 * Looked up from the layout in onCreate and null until then; later methods call them directly,
	 * apart from reload and the Back dialog, which check for null.
	 */
	private ScreenFiles 		m_screenFiles = null;
	private ScreenInstall 		m_screenInstall = null;
	private ScreenClipboard 	m_screenClips = null;
	private ScreenSetting	 	m_screenSetting = null;

	// Menu ID
	private static final int 	MENU_ID_RELOAD	 = 2;
	/**
	 * Item IDs matched in onOptionsItemSelected; the three launcher IDs are added to the menu only
	 * when their package is installed.
	 */
	private static final int 	MENU_ID_OPTION	 = 3;
	private static final int 	MENU_ID_KITCLONE = 4;
	private static final int 	MENU_ID_KITAPPS  = 5;
	private static final int 	MENU_ID_KITCRADLE= 6;
	private static final int 	MENU_ID_VERSION  = 7;

	//--------------------------------------------------------------
	//	[ Application 初回起動処理 ]
	//--------------------------------------------------------------
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kitdevice);
		
		// EthernetManager
        Object ethernetmanager = getSystemService("ethernet");
        // The ethernet service is only fetched and logged; the result is used nowhere else.
        Log.d(TAG, "ethernetmanager = " + ethernetmanager);
       	
        // Any exception below is only logged, so the steps after the failing one are skipped and
        // the screen may be left partly set up.
        try {
        	// Stays null unless the launching intent carries the FILES extra.
        	String strSilentFilesPath = null;
        	
            m_ctx 				 = this;
		    m_toolPreference = new ToolPreference(this);	
			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		    
			// デバイスタイプの取得
			m_iDeviceModel = CommonUtil.getDeviceModel();

			// オプション設定情報読込み
		    try
		    {
				// オプションファイル読込み
				m_fileOptions = new FileOptions(this, m_iDeviceModel);
				// A saved path takes priority; the mount-point probe below runs only when none is
				// stored or it is empty.
				String strOptionFile = m_toolPreference.getOptionFile();
				if (strOptionFile == null || strOptionFile.isEmpty()) {
					// ディフォルトファイル設定
		    		String strOptionDefFileName = this.getString(R.string.def_filename_options) + this.getString(R.string.suffix_csv);
					// Each branch tries fixed mount points in order and keeps the first one
					// holding the default file name. For example, on the default branch with only
					// /storage/sdcard0 present, usb0 and sdcard2 both fail and sdcard0 is used.
					switch (CommonUtil.getDeviceModel()) {
				   	case DEVICE_MODEL_VT500:
				   	{
				    	//----------------------------------------------------------------------------------
						//	検索順: /mnt/usb1_storage → /mnt/usb2_storage → /mnt/external1
						//	        → /mnt/external2 → /mnt/sdcard
				    	//----------------------------------------------------------------------------------
						strOptionFile = "/mnt/usb1_storage/" + strOptionDefFileName;
						if (!new File(strOptionFile).exists()) {
							strOptionFile = "/mnt/usb2_storage/" + strOptionDefFileName;
							if (!new File(strOptionFile).exists()) {
								strOptionFile = "/mnt/external1/" + strOptionDefFileName;
								if (!new File(strOptionFile).exists()) {
									strOptionFile = "/mnt/external2/" + strOptionDefFileName;
									if (!new File(strOptionFile).exists()) {
										strOptionFile = "/mnt/sdcard/" + strOptionDefFileName;
										if (!new File(strOptionFile).exists()) {
											// No candidate exists; an empty string, not null, is
											// what the isEmpty check after the switch expects.
											strOptionFile = "";
										}
									}
								}
							}
						}
						break;
				   	}
				   	case DEVICE_MODEL_ITG400:
				   	{
				    	//----------------------------------------------------------------------------------
						//	検索順: /storage/sdcard1 → /storage/sdcard0
				    	//----------------------------------------------------------------------------------
						strOptionFile = "/storage/sdcard1/" + strOptionDefFileName;
						if (!new File(strOptionFile).exists()) {
							strOptionFile = "/storage/sdcard0/" + strOptionDefFileName;
							if (!new File(strOptionFile).exists()) {
								strOptionFile = "";
							}
						}
				   		break;
				   	}
					default:
					{
				    	//----------------------------------------------------------------------------------
						//	検索順: /storage/usb0 → /storage/sdcard2 → /storage/sdcard0
				    	//----------------------------------------------------------------------------------
						strOptionFile = "/storage/usb0/" + strOptionDefFileName;
						if (!new File(strOptionFile).exists()) {
							strOptionFile = "/storage/sdcard2/" +strOptionDefFileName;
							if (!new File(strOptionFile).exists()) {
								strOptionFile = "/storage/sdcard0/" + strOptionDefFileName;
								if (!new File(strOptionFile).exists()) {
									strOptionFile = "";
								}
							}
						}
					    break;
					}
					}
				}
				
				// Only a non-empty path is read. A read failure falls into the inner catch, so
				// fragment setup below still runs.
				if (!strOptionFile.isEmpty()) {
					Log.i(TAG, "[KitDeviceActivity::onCreate] Option File :" + strOptionFile);	
					m_fileOptions.readOptionInfo(strOptionFile);
				}

			} catch (Exception e) {
				Log.i(TAG, "[KitDeviceActivity::onCreate] " + e.toString());
			}

	        // All five fragments must be declared in the layout; the code below uses them without
	        // null checks.
	        m_selectList 	  = (SelectList) getFragmentManager().findFragmentById(R.id.frag_selectlist);
	        m_screenFiles 	  = (ScreenFiles) getFragmentManager().findFragmentById(R.id.frag_screenfiles);
	        m_screenInstall   = (ScreenInstall) getFragmentManager().findFragmentById(R.id.frag_screeninstall);
	        m_screenClips 	  = (ScreenClipboard) getFragmentManager().findFragmentById(R.id.frag_screenclipboard);
	        m_screenSetting   = (ScreenSetting) getFragmentManager().findFragmentById(R.id.frag_screensetting);

	        // ＜初期メイン画面決定＞
	        // 通常起動 / サイレントモード(FILES指定)	：FilesControl (FRAGMENT_TYPE_FILES = 1)
	        int iFragmentType = FRAGMENT_TYPE_FILES;
	        try
	        {
	        	// 引数チェック
	        	Intent intent = getIntent();
	        	if (intent != null)
	        	{
		        	// Any FILES extra, even an empty string, turns on silent mode, and its value
		        	// becomes the Files screen's default file.
		        	strSilentFilesPath = intent.getStringExtra(SILENT_MODE_KEY_FILES);
		        	if (strSilentFilesPath != null) {
		        		iFragmentType = FRAGMENT_TYPE_FILES;
		        		// The flag is kept on the fragment and read back just below to choose
		        		// which setup branch runs.
		        		m_screenFiles.m_bSilentMode = true;
		        	}
	        	}
	        	
	        } catch (Exception e) {
	        	Log.i(TAG, "[KitDeviceActivity::onCreate] " + e.toString());
	        }
	        
	        // 画面構成設定
			if (m_screenFiles.m_bSilentMode ) {
				// iFragmentType is always FRAGMENT_TYPE_FILES at this point, so only the first
				// case runs. Silent mode sets no defaults on the other three screens.
				switch (iFragmentType) {
				case FRAGMENT_TYPE_FILES:
					m_screenFiles.setDefaultFile(strSilentFilesPath);
					break;
				case FRAGMENT_TYPE_INSTALL:
					break;
				default:
					break;
				}
			} else {
		        // Normal start: each screen takes its default file or directory from the options,
		        // and the settings screen also takes the search mode.
		        m_screenFiles.setDefaultFile(m_fileOptions.getDefFile_Files());
		        m_screenInstall.setDefaultDir(m_fileOptions.getDefInstallDirectory());
		        m_screenClips.setDefaultFile(m_fileOptions.getDefFile_Clips());
		        m_screenSetting.setDefaultFile_Wifi(m_fileOptions.getDefFile_Settings_Wifi());
		        m_screenSetting.setDefaultFile_Ethernet(m_fileOptions.getDefFile_Settings_Ethernet());
		        m_screenSetting.setDefaultFile_More(m_fileOptions.getDefFile_Settings_More());
		        m_screenSetting.setDefaultFile_Clips(m_fileOptions.getDefFile_Settings_Clips());
		        m_screenSetting.setDefaultSearchMode(m_fileOptions.getSearchMode());
			}
	        
	        // Shows the selection list and the Files screen, with the other content screens
	        // hidden.
	        setScreenAll(iFragmentType);
        	
        } catch (Exception e) {
        	Log.i(TAG, "[KitDeviceActivity::onCreate] " + e.toString());
        }
	}

	
	//--------------------------------------------------------------
	//	[Life cycle : onResume]
	//--------------------------------------------------------------
	@Override
	public void onResume()
	{
		super.onResume();
		m_PowerManager = (PowerManager)getSystemService(Context.POWER_SERVICE);
		if (m_PowerManager != null) {
			// 既存のWakeLockを使い回し、多重取得を防ぐ
			if (m_wakeLock == null) {
				// SCREEN_DIM_WAKE_LOCK keeps the screen on but dimmed while held; ON_AFTER_RELEASE
				// keeps it lit a little longer after release.
				m_wakeLock = m_PowerManager.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, "kittingdevice");
			}
			if (!m_wakeLock.isHeld()) {
				m_wakeLock.acquire();
			}
		}
	}

	//--------------------------------------------------------------
	//	[Life cycle : onPause]
	//--------------------------------------------------------------
	@Override
	public void onPause()
	{
		// The wake lock is not released here, so it stays held while paused until onDestroy.
		super.onPause();
	}

	//--------------------------------------------------------------
	//	[Life cycle : onDestroy]
	//--------------------------------------------------------------
	@Override
	public void onDestroy()
	{
		super.onDestroy();

		if (m_wakeLock != null) {
			m_wakeLock.release();
		}
		if (m_fileOptions != null) {
			m_fileOptions = null;
		}
		if (m_toolPreference != null) {
			m_toolPreference = null;
		}
	}
	

	//--------------------------------------------------------------
	//	[画面再構成処理（アプリ再起動無し）]
	//--------------------------------------------------------------
	public void setScreenAll(int iFragmentType)
	{
		// The selection list is always shown. Exactly one content fragment is shown and the other
		// three are hidden.
		m_selectList.showView();	
		switch (iFragmentType) {
		case FRAGMENT_TYPE_INSTALL:
			m_screenFiles.hideView();
			m_screenInstall.showView();
			m_screenClips.hideView();
			m_screenSetting.hideView();
			break;
		case FRAGMENT_TYPE_CLIPBOARD:
			m_screenFiles.hideView();
			m_screenInstall.hideView();
			m_screenClips.showView();
			m_screenSetting.hideView();
			break;
		case FRAGMENT_TYPE_SETTINGS:
			m_screenFiles.hideView();
			m_screenInstall.hideView();
			m_screenClips.hideView();
			m_screenSetting.showView();
			break;

		case FRAGMENT_TYPE_FILES:
		default:
			m_screenFiles.showView();
			m_screenInstall.hideView();
			m_screenClips.hideView();
			m_screenSetting.hideView();
			break;
		}
	}
	
	//--------------------------------------------------------------
	//	[画面再構成処理 (指定メイン画面のみ表示）]
	//--------------------------------------------------------------
	public void setMainScreen(String pos)
	{
		// pos must be non-null. POSITION_INSTALL shows Install, POSITION_CLIPBOARD Clipboard and
		// POSITION_SETTING Settings; anything else shows Files. These codes ("1" to "3") differ
		// from the FRAGMENT_TYPE values, where Install is 2.
		if (pos.equals(POSITION_INSTALL)) {
			// Unlike setScreenAll, this leaves the selection list as it is.
			m_screenFiles.hideView();
			m_screenInstall.showView();
			m_screenClips.hideView();
			m_screenSetting.hideView();
		}
		else if (pos.equals(POSITION_CLIPBOARD)) {
			m_screenFiles.hideView();
			m_screenInstall.hideView();
			m_screenClips.showView();
			m_screenSetting.hideView();
		}
		else if (pos.equals(POSITION_SETTING)) {
			m_screenFiles.hideView();
			m_screenInstall.hideView();
			m_screenClips.hideView();
			m_screenSetting.showView();
		}
		else {
			m_screenFiles.showView();
			m_screenInstall.hideView();
			m_screenClips.hideView();
			m_screenSetting.hideView();
		}
	}
	
	//--------------------------------------------------------------
	//	[キー押下イベント]
	//--------------------------------------------------------------
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)	{
		
		// Back always returns true, so default handling never closes the activity; only the
		// dialog's uninstall and exit buttons act on the app.
		boolean bRet = true;	
		
		if (keyCode == KeyEvent.KEYCODE_BACK) {
	        AlertDialog.Builder alertDlg = new AlertDialog.Builder(this);
	        alertDlg.setTitle(R.string.app_name)
	         		.setMessage(R.string.msg_exit_app)
	         		.setIcon(android.R.drawable.ic_menu_more)
	         		.setPositiveButton(R.string.btn_uninstall,
	            new DialogInterface.OnClickListener() {
	             		@Override
	             		public void onClick(DialogInterface dialog, int which) {
	             			// Clipboard data is cleared on both the clipboard screen and the
	             			// settings screen's adapter before the uninstall request.
	             			try {
	             				// クリップボードのクリア
	             				if (m_screenClips != null) {
	             					m_screenClips.SetClipboardData("");
	             				}
	             				if (m_screenSetting != null) {
	             					if (m_screenSetting.m_clipAdapter != null) {
	             						m_screenSetting.m_clipAdapter.SetClipboardData("");
	             					}
	             				}

	             				// アプリケーションのアンインストール
	             		        String packageName = getClass().getPackage().getName();
	             		        // The uninstall target is this class's Java package name, used as
	             		        // the application package; ACTION_DELETE hands the request to the
	             		        // system installer for confirmation.
	             		        Uri packageURI = Uri.fromParts("package", packageName, null);
	             		        Intent uninstallIntent = new Intent(Intent.ACTION_DELETE, packageURI);
	             		        startActivity(uninstallIntent);

	             		    } catch (Exception e) {
	             		    	// Failures are ignored, and this path does not finish the
	             		    	// activity.
	             		    	;
	             		    }
	             		}
	         		})
	         		.setNeutralButton(R.string.btn_exit,
	             new DialogInterface.OnClickListener() {
	             		@Override
	             		public void onClick(DialogInterface dialog, int which) {
	             			// Exit clears only the clipboard screen's data, not the settings
	             			// adapter's.
	             			try {
		             			// クリップボードのクリア
	             				if (m_screenClips != null) {
	             					m_screenClips.SetClipboardData("");
	             				}
		             		 } catch (Exception e) {
		             		    	;
	             			}
	             			// Runs even when clearing failed; it finishes the activity and removes
	             			// its task from the recent-apps list.
	             			finishAndRemoveTask();
	             		}
	         		})
	         		.setNegativeButton(R.string.btn_cancel,
	             new DialogInterface.OnClickListener() {
	             		@Override
	             		public void onClick(DialogInterface dialog, int which) {
	             			// Cancel does nothing beyond the dialog closing.
	             			;
	             		}
	         		});
	        alertDlg.show();
		} else {
			bRet = super.onKeyDown(keyCode, event);
		}

		return bRet;
	}

	//--------------------------------------------------------------
	//	[戻り値処理]
	//--------------------------------------------------------------

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// ライフサイクル
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {
		// Return from OptionActivity: waits 500 ms on the main thread, then rereads the option
		// file.
		case CommonUtil.REQUEST_CODE_RELOAD:	// OPTIONS
			try {
				Thread.sleep(500);
				reload();

			} catch (Exception e) {
				Log.i(TAG, "[KitDeviceActivity::onActivityResult] " + e.toString());
			}
			break;

		case CommonUtil.REQUEST_CODE_INSTALL:	// APK Installer
			try {
				// resultCode is not checked, so every return from the installer adds one.
				m_iInstalledApkCount++;
			} catch (Exception e) {
				Log.i(TAG, "[KitDeviceActivity::onActivityResult] " + e.toString());
			}
			break;
	
		default:
			;
			break;
		}
	}
	
	
	/**
	 * Clears the tally of installer returns that onActivityResult keeps.
	 */
	public void resetResultCount()
	{
		m_iInstalledApkCount = 0;
	}
	
	public int getResultCount()
	{
			return m_iInstalledApkCount;
	}
	
	private boolean reload()
	{
		// Returns true only when m_fileOptions exists and the read and every screen reload finish
		// without an exception; a null m_fileOptions gives false.
		boolean bRet = false;
		try {
			if (m_fileOptions != null) {
				// Reads the path stored in preferences, not the mount-point default that onCreate
				// may have found.
				m_fileOptions.readOptionInfo(m_toolPreference.getOptionFile());
				if (m_screenFiles != null) {
					m_screenFiles.reloadFilesInfo(m_fileOptions.getDefFile_Files());
				}
				if (m_screenInstall != null) {
					m_screenInstall.reloadInstallInfo(m_fileOptions.getDefInstallDirectory());
				}
				if (m_screenClips != null) {
					m_screenClips.reloadClipsInfo(m_fileOptions.getDefFile_Clips());
				}
				if (m_screenSetting != null) {
					int iDeviceNo = m_toolPreference.getSettingDeviceNo();
					// Clamps the device number to at least 1; a stored 0 or -3 becomes 1.
					if ( 1 > iDeviceNo) {
						iDeviceNo = 1;
					}
					m_screenSetting.reloadSettingInfo(m_fileOptions.getDefFile_Settings_Wifi(),
													  m_fileOptions.getDefFile_Settings_Ethernet(),
													  m_fileOptions.getDefFile_Settings_More(),
													  m_fileOptions.getDefFile_Settings_Clips(),
													  m_fileOptions.getSearchMode(),
													  iDeviceNo);
				}
				bRet = true;
			}
		} catch (Exception e) {
			Log.i(TAG, "[KitDeviceActivity::reload] " + e.toString());
		}
		return bRet;
	}

	
	//--------------------------------------------------------------
	//	[オプションメニュー生成処理]
	//--------------------------------------------------------------

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		boolean bKitClone  = false;
		boolean bKitApps   = false;
		boolean bKitCradle = false;
		try {

			// Scans all installed apps each time the menu is created to learn which of the three
			// companion kitting packages are present.
			List<ApplicationInfo> appInfo = getPackageManager().getInstalledApplications(0);
			for (ApplicationInfo info : appInfo) {
				if (info.packageName.equals("jp.dradania.vx.util.kitting.clone")) {
					bKitClone = true;
				} else if (info.packageName.equals("jp.dradania.vx.util.kitting.kitapps")) {
					bKitApps = true;
				} else if (info.packageName.equals("jp.dradania.vx.util.kitting.kitcradle")) {
					bKitCradle = true;
				}
			}
			// Reload, Option and Version are always added. With equal order values, items appear
			// in the order they are added.
			menu.add(Menu.NONE, MENU_ID_RELOAD, Menu.NONE, R.string.menu_reload).setIcon(android.R.drawable.ic_menu_edit);
			menu.add(Menu.NONE, MENU_ID_OPTION, Menu.NONE, R.string.menu_option).setIcon(android.R.drawable.ic_menu_edit);
			if (bKitClone) {
				menu.add(Menu.NONE, MENU_ID_KITCLONE, Menu.NONE, R.string.menu_kitclone).setIcon(android.R.drawable.ic_menu_edit);
			}
			if (bKitApps) {
				menu.add(Menu.NONE, MENU_ID_KITAPPS, Menu.NONE, R.string.menu_kitapps).setIcon(android.R.drawable.ic_menu_edit);
			}
			if (bKitCradle) {
				menu.add(Menu.NONE, MENU_ID_KITCRADLE, Menu.NONE, R.string.menu_kitcradle).setIcon(android.R.drawable.ic_menu_edit);
			}
			menu.add(Menu.NONE, MENU_ID_VERSION, Menu.NONE, R.string.menu_version).setIcon(android.R.drawable.ic_menu_edit);
			
		} catch (Exception e) {
			Log.i(TAG, "[KitDeviceActivity::onCreateOptionsMenu] " + e.toString());
		}
		// Returns the superclass result, so items added before any failure in the scan are still
		// shown.
		return super.onCreateOptionsMenu(menu);
	}
	
	//--------------------------------------------------------------
	//	[オプションメニュー選択処理]
	//--------------------------------------------------------------
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		boolean bRet = false;
		try {
			Intent intent = null;

			switch (item.getItemId ())
			{
			case MENU_ID_RELOAD:
				// bRet stays false here, so the Reload item is also passed to the superclass
				// handler.
				reload();
				break;
			case MENU_ID_OPTION:
				intent = new Intent(this, OptionActivity.class);
				// The REQUEST_CODE_RELOAD result makes onActivityResult reload the options when
				// the options screen closes.
				startActivityForResult(intent, CommonUtil.REQUEST_CODE_RELOAD);
				bRet = true;
				break;
			case MENU_ID_KITCLONE:
				intent = new Intent();
				// Explicit component; if the package is missing, startActivity throws and the
				// catch only logs, leaving bRet false.
				intent.setClassName("jp.dradania.vx.util.kitting.clone", "jp.dradania.vx.util.kitting.clone.MainActivity");
				startActivity(intent);
				bRet = true;
				break;
			case MENU_ID_KITAPPS:
				intent = new Intent();
				intent.setClassName("jp.dradania.vx.util.kitting.kitapps", "jp.dradania.vx.util.kitting.kitapps.KitAppsActivity");
				startActivity(intent);
				bRet = true;
				break;
			case MENU_ID_KITCRADLE:
				intent = new Intent();
				intent.setClassName("jp.dradania.vx.util.kitting.kitcradle", "jp.dradania.vx.util.kitting.kitcradle.KitCradleActivity");
				startActivity(intent);
				bRet = true;
				break;
			case MENU_ID_VERSION:
		        // Builds the message as the menu label, a colon and the version string from
		        // resources.
		        String strVersion = String.format("%s :  %s", getString(R.string.menu_version), getString(R.string.val_version));
		        AlertDialog.Builder alertDlg = new AlertDialog.Builder(this);
		        alertDlg.setTitle(R.string.app_name)
		         		.setMessage(strVersion)
		         		.setIcon(android.R.drawable.ic_menu_more)
		         		.setPositiveButton(R.string.btn_ok,
		            new DialogInterface.OnClickListener() {
	             		@Override
	             		public void onClick(DialogInterface dialog, int which) {
	             			;
	             		}
	         		});
		        alertDlg.show();
				bRet = true;
				break;
			default:
				break;
			}
			
		} catch (Exception e) {
			Log.i(TAG, "[KitDeviceActivity::onOptionsItemSelected] " + e.toString());
		}
		
		// Unhandled or failed items go to the superclass; handled ones return true.
		if (bRet == false) {
			return super.onOptionsItemSelected(item);
		}
		return bRet;
	}

	
    /**
     * Shows a two-item model list where item index i means model i+1. The preselected item is
     * m_iDeviceModel-1 when the model is at least 1, and otherwise the first item; for example,
     * model 2 preselects index 1.
     */
    void startSelectModelActivity() {
        final String[] model = { "V-T500 Series", "V-R7000 Series" };
        int iCheckModel = 0;
		if (m_iDeviceModel >= 1) {
			iCheckModel = m_iDeviceModel - 1;
		}
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.msg_select_model))
               .setSingleChoiceItems(model, iCheckModel, new DialogInterface.OnClickListener() {
               	   public void onClick(DialogInterface dialog, int item) {
                		int iSelectedModel = item + 1;
            	        try {
                           // Choosing the model already set only closes the dialog.
                           if (m_iDeviceModel != iSelectedModel) {
               	        	   m_iDeviceModel = iSelectedModel;
               	        	   
               	        	   // A new FileOptions is built for the chosen model; its default
               	        	   // Files path then decides where the option file is looked for.
               	        	   m_fileOptions = null;
               	        	   m_fileOptions = new FileOptions(m_ctx, m_iDeviceModel);

           					// デフォルトパスの変更
               	        	 String strBuff = m_fileOptions.getDefFile_Files();
               	        	 // Moves the saved option file name into the directory of the new
               	        	 // default Files path. For example, /a/b/files.csv and a stored
               	        	 // /x/opt.csv give /a/b/opt.csv. If either path has no '/', the
               	        	 // default path's substring throws, or the stored path keeps its full
               	        	 // text, and the catch below leaves the model changed.
               	        	 int iPos = strBuff.lastIndexOf('/');
               	        	 String strDir = strBuff.substring(0, iPos);
               	        	 strBuff = m_toolPreference.getOptionFile();
                			 iPos = strBuff.lastIndexOf('/');
                			 int iLen = strBuff.length();
                			 String strFile = strBuff.substring(iPos + 1, iLen);
                			 
                			 strBuff = strDir + "/" + strFile;
                			 m_toolPreference.setOptionFile(strBuff);
               	        	 
               	        	 // reload reads the rewritten preference path, then the Files screen
               	        	 // is shown.
               	        	 reload();
               	        	 setScreenAll(FRAGMENT_TYPE_FILES);
               	        	
                           }
               	        }catch(Exception e){
            	    		;
            	    	}
                        // Runs whether or not the change succeeded, closing the list after any
                        // tap.
                        dialog.cancel();
           	       }
               })
               .setNegativeButton(getString(R.string.btn_cancel), new DialogInterface.OnClickListener() {
                   public void onClick(DialogInterface dialog, int id) {
                       dialog.cancel();
                   }
               })
               .show();
    }

}
