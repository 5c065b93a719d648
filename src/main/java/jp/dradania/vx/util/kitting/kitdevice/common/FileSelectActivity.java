/*
 * Lets the user browse removable storage through a chain of list dialogs and pick a file, then
 * reports the choice through a Handler. showActivity sets the mount table for the current device
 * model, picks the starting directory and calls display. display lists that directory through
 * getFileStrings and opens one dialog per level. Clicks move up or down by rewriting
 * m_strParentDir and calling display again. A file click stores the full path in m_strFilePath and
 * sends an empty message, after which the caller reads getSelectFile.
 */
package jp.dradania.vx.util.kitting.kitdevice.common;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jp.dradania.vx.util.kitting.kitdevice.R;

/**
 * ファイル参照用クラス.
 */
public class FileSelectActivity implements Constants {
	// ログ出力用タグ
	final String TAG = "KitDevice";

	// 機種毎のファイルパス・ディレクトリ名定型.
	// * VR7000:/storage/usb0
	// * VT500:/mnt/usb1_storage
	protected String DIR_ROOT;				// 検索開始ディレクトリ
	/**
	 * Set per device model in showActivity. Each is appended directly to DIR_ROOT, so it carries
	 * its own leading "/". A null entry means the mount does not exist on that model and is
	 * skipped when listing.
	 */
	protected String DIR_MOUNT_SD;			// SDカード
	protected String DIR_EXTERNAL1;			// 外部ストレージ
	protected String DIR_EXTERNAL2;			// 外部ストレージ
	protected String DIR_USB1;				// USBデバイス
	protected String DIR_USB2;				// USBデバイス
	protected String DIR_USB3;				// USBデバイス
	protected String DIR_USB4;				// USBデバイス

	protected Context	m_context;			// コンテキスト

	protected Handler	m_hResult;			// 結果受け渡し用
	/**
	 * The directory currently listed; it is rewritten on every navigation click and is also the
	 * dialog title.
	 */
	protected String	m_strParentDir;		// ディレクトリ名
	protected String	m_strFilePath;		// 選択ファイル名

	// コンストラクタ
	public FileSelectActivity(Context context, Handler hResult) {
		// ファイルパス・ディレクトリ名を初期化
		DIR_ROOT = "";
		// Placeholders only; showActivity overwrites every mount field before anything reads them.
		DIR_MOUNT_SD = "";
		DIR_EXTERNAL1 = "";
		DIR_EXTERNAL2 = "";
		DIR_USB1 = "";
		DIR_USB2 = "";
		DIR_USB3 = "";
		DIR_USB4 = "";

		m_context = null;			// コンテキスト
		m_hResult = null;			// 結果受け渡し用
		m_strParentDir = null;		// ディレクトリ名
		m_strFilePath = null;		// 選択ファイル名
		m_context = context;		// コンテキスト
		m_hResult = hResult;		// 結果受け渡し用
	}

	/**
	 * ファイル参照Activityを表示する.
	 *
	 * @param [IN] strFilePath
	 *                  選択用ファイルパス
	 *
	 * @return リターンコード
	 */
	public boolean showActivity(String strFilePath) {

		boolean bRet = false;

		File file = null;

		try {
			// 機種別のファイルパス・ディレクトリ名を設定
			switch (CommonUtil.getDeviceModel()) {
			// Any model not matched by a case gets the default table.
			case DEVICE_MODEL_VT500:
				DIR_ROOT = "/mnt";
				DIR_MOUNT_SD = "/sdcard";
				DIR_EXTERNAL1 = "/external1";
				DIR_EXTERNAL2 = "/external2";
				DIR_USB1 = "/usb1_storage";
				DIR_USB2 = "/usb2_storage";
				DIR_USB3 = null;
				DIR_USB4 = null;
				break;
			case DEVICE_MODEL_ITG400:
				DIR_ROOT = "/storage";
				DIR_MOUNT_SD = "/sdcard0";
				DIR_EXTERNAL1 = "/sdcard1";
				DIR_EXTERNAL2 = null;
				DIR_USB1 = null;
				DIR_USB2 = null;
				DIR_USB3 = null;
				DIR_USB4 = null;
				break;
			default:	// VR7000
				DIR_ROOT = "/storage";
				DIR_MOUNT_SD = "/sdcard0";
				DIR_EXTERNAL1 = null;
				DIR_EXTERNAL2 = "/sdcard2";
				DIR_USB1 = "/usb0";
				DIR_USB2 = null;
				DIR_USB3 = null;
				DIR_USB4 = null;
				break;
			}

			// 検索開始ディレクトリを設定
			m_strParentDir = DIR_ROOT + DIR_USB1;
			m_strFilePath = "";

			if (strFilePath != null && !strFilePath.isEmpty()) {
				file = new File(strFilePath);
				// An existing path opens its own directory and is kept as the current selection,
				// so cancelling leaves getSelectFile returning it.
				if (file.exists() == true) {
					m_strParentDir = file.getParent();
					m_strFilePath = strFilePath;
				}
			}

			// A true result only means a dialog was shown; the chosen file arrives later through
			// the handler.
			bRet = display();
		}
		// 例外処理
		catch (Exception e) {
			// Any failure is logged and reported as false instead of being thrown.
			Log.i(TAG, "[FileSelectActivity::showActivity] " + e.toString());
			bRet = false;
		}

		return bRet;
	}

	/**
	 * 選択されたファイルのパスを取得する.
	 *
	 * @return ファイルパス
	 */
	public String getSelectFile() {
		return m_strFilePath;
	}

	//
	// ***** 以下内部メソッド *****
	//

	/**
	 * ファイルリスト選択Activityを表示する.
	 *
	 * @return リターンコード
	 */
	protected boolean display() {
		boolean bRet = false;

		File dirParent = null;

		try {
			// 親ディレクトリとファイルを取得
			dirParent = new File(m_strParentDir);
			File[] items = dirParent.listFiles();

			// 親ディレクトリと配下のファイル一覧の文字列を取得
			final String strFileList[] = getFileStrings(dirParent, items);
			// A null or empty list, which getFileStrings returns on error, shows a toast instead
			// of an empty dialog.
			if (strFileList == null || strFileList.length == 0) {
				Toast.makeText(m_context,
						m_context.getString(R.string.msg_notavailable),
						Toast.LENGTH_LONG).show();
				Log.i(TAG, "[FileSelectActivity::display] File not available: "
						+ m_strParentDir);
				return bRet;
			}

			// ファイルリスト選択ダイアログを作成して表示
			new AlertDialog.Builder(m_context).setIcon(
					android.R.drawable.ic_dialog_info).setTitle(m_strParentDir)
					.setItems(strFileList,
							new DialogInterface.OnClickListener() {
								// リスト選択時の処理
								public void onClick(DialogInterface dialog,
										int which) {
									// The display string encodes the entry's kind: the
									// upper-directory label, a "/" prefix for a directory, or a
									// plain file name.
									String strName = strFileList[which];

									// 上位階層選択時の処理
									if (strName.compareTo(m_context
											.getString(R.string.str_goto_upper_dir)) == 0) {
										// For example, "/storage/usb0" becomes "/storage", which
										// equals DIR_ROOT, so the next list shows the mount list.
										m_strParentDir = (new File(
												m_strParentDir)).getParent();
										display();
									}
									// 下位階層を選択時の処理
									else if (strName.startsWith("/")) {
										// Avoids a double slash: from "/", picking "/data" gives
										// "/data" rather than "//data".
										m_strParentDir = ("/".equals(m_strParentDir) ? ""
												: m_strParentDir) + strName;
										display();
									}
									// ファイル選択時の処理
									else {
										// Without a handler, clicking a file does nothing, so no
										// result is recorded or reported.
										if (m_hResult != null) {
											m_strFilePath = m_strParentDir
													+ "/"
													+ strFileList[which];
											m_hResult.sendEmptyMessage(0);
										}
									}
								}
							})
					.setNegativeButton(m_context.getString(R.string.btn_cancel),
							new DialogInterface.OnClickListener() {
								// キャンセルボタン選択時の処理
								public void onClick(DialogInterface dialog,
										int which) {
									// Cancelling sends no message and leaves m_strFilePath
									// unchanged.
									return;
								}
							}).show();
			bRet = true;

			// 例外処理
		} catch (Exception e) {
			Log.i(TAG, "[FileSelectActivity::display] " + e.toString());
			bRet = false;
		}

		return bRet;
	}

	/**
	 * 親ディレクトリとファイル一覧の文字列を取得する.
	 *
	 * @param [IN] parentDir
	 *                   親ディレクトリ
	 * @param [IN] items
	 *                   ファイル一覧
	 *
	 * @return ファイルパスリスト
	 */
	protected String[] getFileStrings(File parentDir, File[] items) {
		// Stays null if parentDir is null or an exception occurs, and display treats that as
		// empty.
		String[] strItems = null;
		List<File> list = null;
		int iCount = 0;

		try {
			if (parentDir == null) {
				return strItems;
			}

			if (items != null) {
				list = new ArrayList<File>();
				// ファイル一覧からリストを作成
				for (File item : items) {
					list.add(item);
				}
			}

			int iListCount = 0;
			if (list != null) {
				iListCount = list.size();
			}

			// Real contents are listed only for a non-empty directory other than the root. The
			// root, or any directory that lists nothing, falls through to the mount list instead.
			if (iListCount > 0 &&
					!parentDir.toString().equalsIgnoreCase(DIR_ROOT)) {
				iListCount = list.size();
				// One extra slot holds the upper-directory label after the entries.
				strItems = new String[iListCount + 1];

				// 表示文字列を設定
				for (iCount = 0; iCount < iListCount; iCount++) {
					File file = list.get(iCount);
					strItems[iCount] = (file.isDirectory() ? "/" : "")
							+ file.getName();
				}
				// 上位階層テキストを設定
				strItems[iCount] = m_context
						.getString(R.string.str_goto_upper_dir);

			} else {
				int iSetCount = 0;
				String strMntSD = DIR_MOUNT_SD;
				String strExt1 = DIR_EXTERNAL1;
				String strExt2 = DIR_EXTERNAL2;
				String strUSB1 = DIR_USB1;
				String strUSB2 = DIR_USB2;
				String strUSB3 = DIR_USB3;
				String strUSB4 = DIR_USB4;

				if (strMntSD != null) {
					// ルートディレクトリの場合、SDカードが存在するか確認
					File dir = new File(DIR_ROOT + strMntSD);
					// File.getTotalSpace returns 0 for a path that is not a mounted partition, so
					// only mounts with real capacity are offered.
					if (0 < dir.getTotalSpace()) {
						iSetCount++;
					} else {
						// SDカードが存在しない場合、選択肢から除外する
						strMntSD = null;
					}
				}

				if (strExt1 != null) {
					// ルートディレクトリの場合、外部ストレージ1が存在するか確認
					File dir = new File(DIR_ROOT + strExt1);
					if (0 < dir.getTotalSpace()) {
						iSetCount++;
					} else {
						// 外部ストレージ1が存在しない場合、選択肢から除外する
						strExt1 = null;
					}
				}

				if (strExt2 != null) {
					// ルートディレクトリの場合、外部ストレージ2が存在するか確認
					File dir = new File(DIR_ROOT + strExt2);
					if (0 < dir.getTotalSpace()) {
						iSetCount++;
					} else {
						// 外部ストレージ2が存在しない場合、選択肢から除外する
						strExt2 = null;
					}
				}

				if (strUSB1 != null) {
					// ルートディレクトリの場合、USBデバイス1が存在するか確認
					File dir = new File(DIR_ROOT + strUSB1);
					if (0 < dir.getTotalSpace()) {
						iSetCount++;
					} else {
						// USBデバイス1が存在しない場合、選択肢から除外する
						strUSB1 = null;
					}
				}

				if (strUSB2 != null) {
					// ルートディレクトリの場合、USBデバイス2が存在するか確認
					File dir = new File(DIR_ROOT + strUSB2);
					if (0 < dir.getTotalSpace()) {
						iSetCount++;
					} else {
						// USBデバイス2が存在しない場合、選択肢から除外する
						strUSB2 = null;
					}
				}

				if (strUSB3 != null) {
					// ルートディレクトリの場合、USBデバイス3が存在するか確認
					File dir = new File(DIR_ROOT + strUSB3);
					if (0 < dir.getTotalSpace()) {
						iSetCount++;
					} else {
						// USBデバイス3が存在しない場合、選択肢から除外する
						strUSB3 = null;
					}
				}

				if (strUSB4 != null) {
					// ルートディレクトリの場合、USBデバイス4が存在するか確認
					File dir = new File(DIR_ROOT + strUSB4);
					if (0 < dir.getTotalSpace()) {
						iSetCount++;
					} else {
						// USBデバイス4が存在しない場合、選択肢から除外する
						strUSB4 = null;
					}
				}

				// The array size equals the number of surviving mounts, so the fill pass below
				// writes exactly that many slots.
				strItems = new String[iSetCount];

				// 存在するメディアのみ表示
				if (strMntSD != null) {
					strItems[iCount++] = strMntSD;
				}

				if (strExt1 != null) {
					strItems[iCount++] = strExt1;
				}

				if (strExt2 != null) {
					strItems[iCount++] = strExt2;
				}

				if (strUSB1 != null) {
					strItems[iCount++] = strUSB1;
				}

				if (strUSB2 != null) {
					strItems[iCount++] = strUSB2;
				}

				if (strUSB3 != null) {
					strItems[iCount++] = strUSB3;
				}

				if (strUSB4 != null) {
					strItems[iCount++] = strUSB4;
				}

				// Resets the parent to the root even when an empty subdirectory triggered this
				// branch, so a picked mount name such as "/sdcard0" joins to "/storage/sdcard0".
				m_strParentDir = DIR_ROOT;
			}

			// The upper-directory label is sorted together with the entries, so its position
			// depends on its text. Directory names start with "/", so they sort before names that
			// begin with a letter or digit.
			Arrays.sort(strItems);

		}
		// 例外処理
		catch (Exception e) {
			// The exception is only logged; the result is whatever strItems held when it was
			// thrown.
			Log.i(TAG, "[FileSelectActivity::getFileStrings] " + e.toString());
		}

		return strItems;
	}

}
