/*
 * Fragment screen that loads a definition file of file operations into a checkable list and runs
 * the checked ones on a background thread. The path comes from the edit box, the file picker's
 * result handler or setDefaultFile. reloadFilesInfo and setListView turn each line into a
 * FilesItem, and doCopy starts CopyThread, which passes each checked item to ProcFile and marks
 * its icon. In silent mode onStart runs the list with no user input, and the first error or the
 * final code goes back through setResult before the parent activity is finished. The restore
 * action blocks the worker until onActivityResult clears m_bWaitForRestore.
 */
package jp.dradania.vx.util.kitting.kitdevice;

import android.app.Activity;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import jp.dradania.vx.util.kitting.kitdevice.common.CommonUtil;
import jp.dradania.vx.util.kitting.kitdevice.common.Constants;
import jp.dradania.vx.util.kitting.kitdevice.common.FileSelectActivity;
import jp.dradania.vx.util.kitting.kitdevice.listitem.FilesItem;
import jp.dradania.vx.util.kitting.kitdevice.listitem.FilesItemAdapter;
import jp.dradania.vx.util.kitting.kitdevice.proc.ProcFile;

/**
 * Implements Constants so the action names, result codes and spec-file settings can be used
 * unqualified.
 */
public class ScreenFiles extends Fragment implements Constants {
	//デバッグ
	final String TAG = "KitDevice";

	//onActivityResultの要求コード
	final int REQUEST_CODE_KITSETTING = 1;
	
	//親アクティビティ
	private Activity m_parentActivity = null;
	
	//設定ファイル -> 編集ボックス
	private EditText m_editDefFile_Files;
	//設定ファイルPATH
	private String m_strDefFile = "";
	//設定ファイルアクセス -> ファイル選択ボタン
	private Button m_btnFileSelect;

	//リスト
	private ListView m_listFiles;
	//リスト（アダプタ）
	private FilesItemAdapter m_adapter = null;
	//リスト（アイテム）
	private List<FilesItem> m_items = null;

	private Button m_btnExecute;
	private Button m_btnRefresh;
	/**
	 * Created anew for each run in doCopy, then dismissed by the worker thread or a posted
	 * runnable.
	 */
	private ProgressDialog m_dlgProg;

	// 処理終了プロンプト表示用ハンドラ・スレッド
	final Handler m_notify_handler = new Handler();
	/**
	 * Assigned only in doCopy and cleared in procStop; nothing here joins or interrupts the
	 * worker.
	 */
	private Thread m_thread = null;

	// ファイル選択アクティビティ
	private Handler m_hFileSelectResult = null;
	/**
	 * Built in onStart with m_hFileSelectResult; the select button does nothing until it exists.
	 */
	private FileSelectActivity m_actFileSelect = null;
	
	//サイレントモード
	public boolean m_bSilentMode = false;
	//復元ツール待ち
	public volatile boolean m_bWaitForRestore = false;
	//画面リロード
	public boolean m_bNeedScreenReload = false;

	//////////////////////////////////////////////////////////////////////////////////////////////////////////////
	//	イベントハンドラ
	//////////////////////////////////////////////////////////////////////////////////////////////////////////////

	/////////////////////////////////////////////////////////////////
	// Fragmentオーバーライド
	/////////////////////////////////////////////////////////////////
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Kept because the click handlers, the adapters and the worker thread all use the activity
		// later, including from off the main thread.
		m_parentActivity = getActivity();

		// 画面リロードフラグ
		m_bNeedScreenReload = true;
		return inflater.inflate(R.layout.screen_files, container, false);
	}	

	/////////////////////////////////////////////////////////////////
	// Fragmentオーバーライド
	/////////////////////////////////////////////////////////////////
	@Override
	public void onStart() {
		super.onStart();
		Log.d(TAG, "ScreenFiles.onStart reload:" + m_bNeedScreenReload);
		
		// onCreateView raises this flag, so views and listeners are bound once per created view; a
		// restart that keeps the same view skips this block and keeps the current list.
		if (m_bNeedScreenReload) {
			// The lookups go through the activity's view tree, so the inflated layout must already
			// be attached; any exception here, including one from the silent run, is only logged.
			try {
				//リスト
				m_listFiles = (ListView)getActivity().findViewById(R.id.files_list);
				//編集ボックスの参照を格納
				m_editDefFile_Files = (EditText)getActivity().findViewById(R.id.editDefFile_Files);
				//設定ファイルアクセス -> ファイル選択ボタン
				m_btnFileSelect = (Button)getActivity().findViewById(R.id.btnFileSelect_Files);
				m_btnFileSelect.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						CommonUtil.hideSIP(m_parentActivity, v);
						// The picker is given the current edit-box text.
						if (null != m_actFileSelect) {
							//ファイル選択アクティビティ起動
							m_actFileSelect.showActivity(m_editDefFile_Files.getText().toString());
						}
					}
				});
				//実行ボタン
				m_btnExecute = (Button)getActivity().findViewById(R.id.files_run);
				m_btnExecute.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						CommonUtil.hideSIP(m_parentActivity, v);
						doCopy();
					}
				});
				//更新ボタン
				m_btnRefresh = (Button)getActivity().findViewById(R.id.files_refresh);
				m_btnRefresh.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						CommonUtil.hideSIP(m_parentActivity, v);
						// Mode 1 makes setListView show a not-found toast when the re-read file
						// yields no items; the initial load passes 0 and stays quiet.
						setListView(1);
					}
				});
				// ファイル選択アクティビティ用ハンドラ
				m_hFileSelectResult = new Handler() {
					// Runs on the thread that built it, the one running onStart, when the picker
					// reports a choice.
					@Override
					public void handleMessage (Message msg) {
						if (null != m_actFileSelect) {
							// 選択されたファイルを取得
							m_strDefFile = m_actFileSelect.getSelectFile();
							m_editDefFile_Files.setText(m_strDefFile);
							//カーソルを文末に移動
							m_editDefFile_Files.setSelection(m_editDefFile_Files.getText().length());
							//ファイルリロード
							if (CommonUtil.isFile(m_strDefFile)) {
								// A chosen directory or a missing path only updates the box; the
								// list is re-read only for an existing file.
								reloadFilesInfo(m_strDefFile);
							}
						}
					}
				};
				m_actFileSelect = new FileSelectActivity(m_parentActivity, m_hFileSelectResult);

				//リスト初期化
				reloadFilesInfo(m_strDefFile);

				// 画面リロード OFF
				m_bNeedScreenReload = false;

				//サイレント動作ONなら自動実行
				if (m_bSilentMode) {
					//以下、チェックをしてエラーなら復帰コードを返して終了。
					//定義ファイル指定なし
					File defFile = new File(m_strDefFile);
					// setListView has already run by now. A path that names no existing file or
					// directory ends the silent run with the intent-parameter error before doCopy.
					if (defFile.exists() == false) {
						Log.i(TAG, "[ScreenFiles::onStart] " + "Result Code : " + String.valueOf(RESULT_ERR_FILES_PARAM_INTENT));
						m_parentActivity.setResult(RESULT_ERR_FILES_PARAM_INTENT);
						m_parentActivity.finish();
					} else if (!m_parentActivity.isFinishing()) {
						// A short line has already finished the activity with its -10x code
						// in setListView; only a list read to its end is run.
						//コピー実行
						doCopy();
					}
				}

			} catch (Exception e) {
				Log.i(TAG, "[ScreenFiles::onStart] " + e.toString());
			}
		}
	}

	/////////////////////////////////////////////////////////////////
	// Fragmentオーバーライド
	/////////////////////////////////////////////////////////////////
	@Override
	public void onResume() {
		super.onResume();
	}

	/////////////////////////////////////////////////////////////////
	// Fragmentオーバーライド
	/////////////////////////////////////////////////////////////////
	@Override
	public void onPause() {
		super.onPause();
	}

	/////////////////////////////////////////////////////////////////
	// Fragmentオーバーライド
	/////////////////////////////////////////////////////////////////
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data){
	    // Only the restore tool's request code is handled; its result code and data are ignored.
	    switch(requestCode) {
	    case (REQUEST_CODE_KITSETTING):
	        //復元ツールから戻ったら待ち解除
	        m_bWaitForRestore = false;
	        // The flag is volatile, so clearing it here lets the CopyThread polling loop move on
	        // to the next item within about a second.
	        break;
	    default:
	        break;
	    }
	}


	//////////////////////////////////////////////////////////////////////////////////////////////////////////////
	//	refer-deref
	//////////////////////////////////////////////////////////////////////////////////////////////////////////////
	public String getDefaultFile(boolean bCurrent) {
		// With bCurrent true the typed edit-box text is stored first, so the caller gets what is
		// on screen rather than the last loaded path; this needs the views bound in onStart.
		if (bCurrent) {
			setDefaultFile(m_editDefFile_Files.getText().toString());
		}
		return m_strDefFile;
	}

	//設定ファイルのパスを保存
	public void setDefaultFile(String strFile) {
		// A null argument leaves the stored path as it was.
		if (strFile != null) {
			m_strDefFile = strFile;
		}
	}

	public void hideView() {
		// getView returns null until onCreateView has returned a view, so this and showView need
		// the screen created first.
		getView().setVisibility(View.GONE);
	}

	public void showView() {
		getView().setVisibility(View.VISIBLE);
	}

	/////////////////////////////////////////////////////////////////
	// ファイル情報再取得
	/////////////////////////////////////////////////////////////////
	public boolean reloadFilesInfo(String strDefFile) {
		// Returns true only when a non-null path was stored and shown without an exception.
		// setListView then runs in every case and reads the path from the edit box, not from the
		// argument, so a null argument rebuilds the list from the text already shown.
		boolean bRet = false;

		if (null != strDefFile) {
			try {
				//設定ファイルパス格納
				m_strDefFile = strDefFile;
				//設定ファイルパスを表示
				m_editDefFile_Files.setText(m_strDefFile);
				//カーソルを文末に移動
				m_editDefFile_Files.setSelection(m_editDefFile_Files.getText().length());

				bRet = true;
			} catch (Exception e) {
				Log.i(TAG, "[ScreenFiles::reloadFilesInfo] " + e.toString());
			}

		}

		//リスト設定
		setListView(0);

		Log.d(TAG, "ScreenFiles.reloadFilesInfo");
		return bRet;
	}

	/////////////////////////////////////////////////////////////////
	// リストビュー設定
	/////////////////////////////////////////////////////////////////
	private void setListView(int mode) {
		//エラーコード
		int iResultCode = RESULT_OK;
		//定義ファイル操作用
		FileInputStream ifile=null;
		InputStreamReader isr=null;
		BufferedReader br=null;

		//リスト初期化
		if (m_items != null) {
			m_items.clear();
		}
		// A fresh list is made on each load, so items from an earlier file or run do not carry
		// over.
		m_items = new ArrayList<FilesItem>();

		try {
			//処理定義テキストファイル取得
			String strDefFile_Files = m_editDefFile_Files.getText().toString();
			//定義ファイル
			File src = new File(strDefFile_Files);
			// A missing file is not an error here; the list is just left empty, and the silent
			// path checks existence separately in onStart.
			if (src.exists()) {
				ifile = new FileInputStream(strDefFile_Files);
				// Decoded with SPECFILE_CODESET rather than the platform default.
				isr = new InputStreamReader(ifile, SPECFILE_CODESET);
				br = new BufferedReader(isr);

				while (true) {
					//1行読み取り
					String line_buffer = br.readLine();
					if (line_buffer == null) {
						break;
					} else {
						//カンマで分解
						String[] params = line_buffer.split(SPECFILE_SEPARATOR);

						// split treats SPECFILE_SEPARATOR as a regular expression and drops
						// trailing empty fields, so a line ending in an empty last field counts as
						// too short. The first field matches an action in any letter case; blank
						// lines and unknown actions fall through every branch and are skipped in
						// both modes.
						if (params[0].equalsIgnoreCase(FILES_ACTION_CREATEDIR)) {
							// Example: an action field followed by a target gives an item with
							// that target, an empty output, the skip icon and its check set;
							// fields past the second are ignored.
							if (params.length >= 2) {
								//アイテムに追加
								m_items.add(new FilesItem(R.drawable.ic_skip, params[0], params[1], "", true));
							} else {
								// Outside silent mode a short line is dropped and reading goes on;
								// in silent mode reading stops at the first one, and its code is
								// reported at the end of this method.
								if (m_bSilentMode) {
									iResultCode = RESULT_ERR_FILES_PARAM_CREATEDIR;
									break;
								}
							}
						} else if (params[0].equalsIgnoreCase(FILES_ACTION_COPYFILE)) {
							// Copy actions need both a target and an output, taken from the second
							// and third fields.
							if (params.length >= 3) {
								//アイテムに追加
								m_items.add(new FilesItem(R.drawable.ic_skip, params[0], params[1], params[2], true));
							} else {
								if (m_bSilentMode) {
									iResultCode = RESULT_ERR_FILES_PARAM_COPYFILE;
									break;
								}
							}
						} else if (params[0].equalsIgnoreCase(FILES_ACTION_COPYDIR)) {
							if (params.length >= 3) {
								//アイテムに追加
								m_items.add(new FilesItem(R.drawable.ic_skip, params[0], params[1], params[2], true));
							} else {
								if (m_bSilentMode) {
									iResultCode = RESULT_ERR_FILES_PARAM_COPYDIR;
									break;
								}
							}
						} else if (params[0].equalsIgnoreCase(FILES_ACTION_DELETEFILE)) {
							if (params.length >= 2) {
								//アイテムに追加
								m_items.add(new FilesItem(R.drawable.ic_skip, params[0], params[1], "", true));
							} else {
								if (m_bSilentMode) {
									iResultCode = RESULT_ERR_FILES_PARAM_DELFILE;
									break;
								}
							}
						} else if (params[0].equalsIgnoreCase(FILES_ACTION_UNZIP)) {
							if (params.length >= 2) {
								//アイテムに追加
								m_items.add(new FilesItem(R.drawable.ic_skip, params[0], params[1], "", true));
							} else {
								if (m_bSilentMode) {
									iResultCode = RESULT_ERR_FILES_PARAM_UNZIP;
									break;
								}
							}
						} else if (params[0].equalsIgnoreCase(FILES_ACTION_RESTORE)) {
							// Restore takes an optional third field; with only two fields the
							// output is an empty string.
							if (params.length >= 3) {
								//アイテムに追加
								m_items.add(new FilesItem(R.drawable.ic_skip, params[0], params[1], params[2], true));
							} else if (params.length >= 2) {
								//アイテムに追加
								m_items.add(new FilesItem(R.drawable.ic_skip, params[0], params[1], "", true));
							} else {
								if (m_bSilentMode) {
									iResultCode = RESULT_ERR_FILES_PARAM_RESTORE;
									break;
								}
							}
						} else if (params[0].equalsIgnoreCase(FILES_ACTION_DELETEDIR)) {
							if (params.length >= 2) {
								//アイテムに追加
								m_items.add(new FilesItem(R.drawable.ic_skip, params[0], params[1], "", true));
							} else {
								if (m_bSilentMode) {
									iResultCode = RESULT_ERR_FILES_PARAM_DELDIR;
									break;
								}
							}
						} else if (params[0].equalsIgnoreCase(FILES_ACTION_SILENTINSTALL)) {
							if (params.length >= 2) {
								//アイテムに追加
								m_items.add(new FilesItem(R.drawable.ic_skip, params[0], params[1], "", true));
							} else {
								if (m_bSilentMode) {
									iResultCode = RESULT_ERR_FILES_PARAM_SINSTALL;
									break;
								}
							}
						}
					}
				}
			}
		} catch (Exception e) {
			// A read exception is only logged: the items read so far are still shown, and unless a
			// short line already set a code, a silent run goes on as if the file were complete.
			Log.i(TAG, "[ScreenFiles::setListView] " + e.toString());
		}

		//開放処理1
		try {
			// Each stream is closed in turn; an exception from one skips the closes after it.
			if (br != null) {
				br.close();
			}
			if (isr != null) {
				isr.close();
			}
			if (ifile != null) {
				ifile.close();
			}
		} catch (Exception e) {
			Log.i(TAG, "[ScreenFiles::setListView] " + e.toString());
		}

		//アダプタに実装
		m_adapter = new FilesItemAdapter(m_parentActivity, R.layout.files_row, m_items);
		// A new adapter is built on every call, so check marks and result icons from an earlier
		// run are reset to checked and skipped.
		m_listFiles.setAdapter(m_adapter);
		//リストが空なら報知
		if (m_adapter.getCount() == 0 && mode == 1) {
			Toast.makeText(m_parentActivity, getString(R.string.msg_notfound), Toast.LENGTH_SHORT).show();
		}

		//サイレントモード時のエラー処理はここ
		if (m_bSilentMode && iResultCode != RESULT_OK) {
			// Finishing here is what onStart detects through isFinishing, so doCopy is not started
			// as well.
			Log.i(TAG, "[ScreenFiles::setListView] " + "Result Code : " + String.valueOf(iResultCode));
			m_parentActivity.setResult(iResultCode);
			m_parentActivity.finish();
		}
	}

	/////////////////////////////////////////////////////////////////
	// コピー
	/////////////////////////////////////////////////////////////////
	private void doCopy() {

		//アダプター取得
		m_adapter = (FilesItemAdapter)m_listFiles.getAdapter();

		//選択数チェック
		int max = m_adapter.getCheckCount();

		// With nothing checked, a silent run ends with the unknown-error code; interactively only
		// a toast is shown.
		if (max == 0) {
			if (m_bSilentMode) {
				Log.i(TAG, "[ScreenFiles::doCopy] " + "Result Code : " + String.valueOf(RESULT_ERR_UNKNOWN));
				m_parentActivity.setResult(RESULT_ERR_UNKNOWN);
				m_parentActivity.finish();
			} else {
				//未選択
				Toast.makeText(m_parentActivity, getString(R.string.msg_notselected), Toast.LENGTH_SHORT).show();
			}
		} else {
			//プログレス表示をshow
			m_dlgProg = new ProgressDialog(m_parentActivity);
			// Not cancellable, so the dialog stays until the worker or procFailurer dismisses it.
			m_dlgProg.setMessage(getString(R.string.msg_running));
			m_dlgProg.setIndeterminate(false);
			m_dlgProg.setCancelable(false);
			m_dlgProg.show();
			//処理スレッド開始
			m_thread = new CopyThread();
			// doCopy returns at once; results arrive through item icons and the runnables the
			// worker posts.
			m_thread.start();
		}
	}

	/////////////////////////////////////////////////////////////////
	// 処理終了
	/////////////////////////////////////////////////////////////////
	private void procStop() {

		//スレッドOFF
		if (m_thread != null) {
			// Drops only the reference; a running worker is not stopped.
			m_thread = null;
		}
	}

	/////////////////////////////////////////////////////////////////
	// 処理終了時表示用
	/////////////////////////////////////////////////////////////////
	final Runnable procFinished = new Runnable() {
		// Setting the same adapter again makes the list redraw the icons the worker changed on its
		// items; it runs through m_notify_handler, which belongs to the Looper of the thread that
		// built the fragment.
		@Override
		public void run() {
			//アイコンが変更されるように再設定
			m_listFiles.setAdapter(m_adapter);
			m_listFiles.invalidate();
		}
	};

	/////////////////////////////////////////////////////////////////
	// 処理エラー
	/////////////////////////////////////////////////////////////////
	final Runnable procFailurer = new Runnable() {
		// Posted after procFinished only on the unknown-error path; the worker has already called
		// dismiss by then.
		@Override
		public void run() {
			//プログレス表示を閉じる
			m_dlgProg.dismiss();
		}
	};


	//////////////////////////////////////////////////////////////////////////////////////////////////////////////
	//	ファイル処理（非同期）
	//////////////////////////////////////////////////////////////////////////////////////////////////////////////
	private class CopyThread extends Thread {
		/**
		 * Checked items run in list order, and iResultCode is reset for each one, so after the
		 * loop it holds the last checked item's code. Example outside silent mode: the first
		 * checked item fails and the second succeeds; both icons are set, failure then success,
		 * and the final code is RESULT_OK. In silent mode the loop stops at the first failure and
		 * that code becomes the activity result.
		 */
		@Override
		public void run() {

			int i;
			FilesItem item;
			int iResultCode = RESULT_OK;
			ProcFile proc = null;
			try {

				//アダプター取得
				m_adapter = (FilesItemAdapter)m_listFiles.getAdapter();
				//まず全てのアイコンをスキップ表示に戻す
				m_adapter.setIconAll(R.drawable.ic_skip);
				//件数取得
				int max = m_adapter.getCount();
				//ファイル操作クラス
				proc = new ProcFile();
				//バックグラウンド処理開始
				if (proc.start(m_parentActivity)) {
					//コピー実行
					for (i = 0; i < max; i++) {
						//アイテム取得
						item = m_adapter.getItem(i);
						// Unchecked items keep the skip icon and leave the result code untouched.
						if (item.getSelect()) {
							//成功扱いで初期化
							iResultCode = RESULT_OK;
							//処理を取得
							String action = item.getAction();
							String strParam1 = item.getTarget();
							String strParam2 = item.getOutput();
		
							//アクションに応じて処理実行
							if (action.equalsIgnoreCase(FILES_ACTION_CREATEDIR)) {
								if (strParam1 != null) {
									//フォルダー作成
									if (proc.CreateDir(strParam1) == false) {
										//失敗
										iResultCode = RESULT_ERR_FILES_EXEC_CREATEDIR;
									}
								} else {
									//定義不備エラー
									iResultCode = RESULT_ERR_FILES_PARAM_CREATEDIR;
								}
							} else if (action.equalsIgnoreCase(FILES_ACTION_COPYFILE)) {
								if (strParam1 != null && strParam2 != null) {
									//ファイルコピー
									if (proc.CopyFile(strParam1, strParam2) == false) {
										iResultCode = RESULT_ERR_FILES_EXEC_COPYFILE;
									}
								} else {
									//定義不備エラー
									iResultCode = RESULT_ERR_FILES_PARAM_COPYFILE;
								}
							} else if (action.equalsIgnoreCase(FILES_ACTION_COPYDIR)) {
								if (strParam1 != null && strParam2 != null) {
									//フォルダーコピー
									if (proc.CopyDir(strParam1, strParam2) == false) {
										iResultCode = RESULT_ERR_FILES_EXEC_COPYDIR;
									}
								} else {
									//定義不備エラー
									iResultCode = RESULT_ERR_FILES_PARAM_COPYDIR;
								}
							} else if (action.equalsIgnoreCase(FILES_ACTION_DELETEFILE)) {
								if (strParam1 != null) {
									//ファイル削除
									if (proc.DeleteFile(strParam1) == false) {
										//失敗
										iResultCode = RESULT_ERR_FILES_EXEC_DELFILE;
									}
								} else {
									//定義不備エラー
									iResultCode = RESULT_ERR_FILES_PARAM_DELFILE;
								}
							} else if (action.equalsIgnoreCase(FILES_ACTION_UNZIP)) {
								if (strParam1 != null) {
									//Zip解凍
									if (proc.UnZip(strParam1) == false) {
										//失敗
										iResultCode = RESULT_ERR_FILES_EXEC_UNZIP;
									}
								} else {
									//定義不備エラー
									iResultCode = RESULT_ERR_FILES_PARAM_UNZIP;
								}
							} else if (action.equalsIgnoreCase(FILES_ACTION_RESTORE)) {
								if (strParam1 != null) {
									//復元ツールインテント取得
									Intent intentBkupTool = proc.GetBackupIntent(strParam1, strParam2);
									if (intentBkupTool != null) {
										//復元ツール終了までWaitをかける
										m_bWaitForRestore = true;
										// Launched from the worker thread, which then polls the
										// volatile flag every second until onActivityResult clears
										// it; if that callback never comes, this item never
										// finishes. The item is then marked a success whatever the
										// tool returned.
										startActivityForResult(intentBkupTool, REQUEST_CODE_KITSETTING);
										//復帰待ち。onActivityResultで解除されるまでループ
										while (m_bWaitForRestore) {
											// An interrupt here throws, which ends the remaining
											// items with the unknown-error code through the outer
											// catch.
											Thread.sleep(1000L);
										}
									} else {
										//復元ツールAPKなし
										iResultCode = RESULT_ERR_FILES_EXEC_RESTORE;
									}
								} else {
									//定義不備エラー
									iResultCode = RESULT_ERR_FILES_PARAM_RESTORE;
								}
							} else if (action.equalsIgnoreCase(FILES_ACTION_DELETEDIR)) {
								if (strParam1 != null) {
									//フォルダーごと削除
									if (proc.DeleteDir(strParam1) == false) {
										//失敗
										iResultCode = RESULT_ERR_FILES_EXEC_DELDIR;
									}
								} else {
									//定義不備エラー
									iResultCode = RESULT_ERR_FILES_EXEC_DELDIR;
								}
							} else if (action.equalsIgnoreCase(FILES_ACTION_SILENTINSTALL)) {
								if (strParam1 != null) {
									//サイレントインストール
									if (proc.SilentInstallApks(m_parentActivity, strParam1) == false) {
										iResultCode = RESULT_ERR_FILES_EXEC_SINSTALL;
									}
								} else {
									//定義不備エラー
									iResultCode = RESULT_ERR_FILES_EXEC_SINSTALL;
								}
							} else {
								// setListView lists only the actions above, matched in any
								// letter case as here.
								Log.e(TAG, "[ScreenFiles::CopyThread] " + "ACTION NotSupported:" + action);
								//未定義
								iResultCode = RESULT_ERR_UNKNOWN;
							}

							// Icons are changed on the item from this worker; interactively they
							// show once procFinished sets the adapter again on the handler's
							// thread.
							if (iResultCode == RESULT_OK) {
								//成功→緑
								item.setIconResource(R.drawable.ic_success);
							} else {
								//失敗→赤
								item.setIconResource(R.drawable.ic_failurer);
							}

							//サイレントモード時エラーが発生していたらそこで切る
							if (m_bSilentMode && iResultCode != RESULT_OK) {
								break;
							}
						}
					}
				} else {
					//未定義エラーで終了
					iResultCode = RESULT_ERR_UNKNOWN;
				}
			} catch (Exception e) {
				// Any exception, even one thrown partway through the list, leaves the remaining
				// items unrun with the unknown-error code.
				Log.i(TAG, "[ScreenFiles::CopyThread] " + e.toString());
				//未定義エラーで終了
				iResultCode = RESULT_ERR_UNKNOWN;
			}

			//終了処理
			try {
				//終了処理
				if (null != proc) {
					//バックグラウンド処理終了
					proc.stop();
				}

				//サイレント動作時はアクティビティごと終了する
				if (m_bSilentMode) {
					// proc.stop has already run whenever a ProcFile was created, even if start
					// returned false; after a one-second pause the dialog is closed and the
					// activity finished with the code, all from this worker thread.
					try {
						//待画面用
						Thread.sleep(1000L);
						//終了コード設定
						Log.i(TAG, "[ScreenFiles::CopyThread] " + "Result Code : " + String.valueOf(iResultCode));
						m_dlgProg.dismiss();
						m_parentActivity.setResult(iResultCode);
						//アクティビティを終了
						m_parentActivity.finish();
					} catch (Exception e) {
						Log.i(TAG, "[ScreenFiles::CopyThread] " + e.toString() + " <2>");
					}
				} else {
					//通常時は画面をそのまま残す
					//プログレス表示をdismiss
					m_dlgProg.dismiss();

					//結果に応じて報知
					if (iResultCode != RESULT_ERR_UNKNOWN) {
						// The -99 code comes from a start failure, an exception or an unknown
						// last action. Both paths reapply the adapter so the icons set so far
						// are drawn.
						m_notify_handler.post(procFinished);
					} else {
						// The handler runs them in order, so the list redraw comes before the
						// second dismiss.
						m_notify_handler.post(procFinished);
						m_notify_handler.post(procFailurer);
					}
				}
			} catch (Exception e) {
				// 何もしない
			}
		}
	}

}
