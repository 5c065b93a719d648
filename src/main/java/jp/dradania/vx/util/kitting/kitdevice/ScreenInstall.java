/*
 * Fragment screen that lists package files from a storage directory picked in a spinner, lets the
 * user check entries, and installs the checked ones on a worker thread, either through the system
 * install intent or through a silent install call. onStart sets up the views once per inflated
 * view, guarded by m_bNeedScreenReload, then reloadInstallInfo selects the spinner entry matching
 * the stored directory and fills the list. setListView rebuilds m_items and m_adapter from the
 * selected directory. doInstall shows a modal progress dialog and starts InstallThread, which
 * walks the adapter, marks each row with a result icon, and posts procFinished or procFailurer
 * through m_notify_handler. m_adapter and the spinner selection are shared between the UI thread
 * and that worker.
 */
package jp.dradania.vx.util.kitting.kitdevice;

import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Toast;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import jp.dradania.vx.util.kitting.kitdevice.common.CommonUtil;
import jp.dradania.vx.util.kitting.kitdevice.common.Constants;
import jp.dradania.vx.util.kitting.kitdevice.listitem.InstallItem;
import jp.dradania.vx.util.kitting.kitdevice.listitem.InstallItemAdapter;
import jp.dradania.vx.util.kitting.kitdevice.proc.ProcFile;

public class ScreenInstall extends Fragment implements Constants {
	final String TAG = "KitDevice";
	/**
	 * MIME type sent with the file Uri so the ACTION_VIEW intent is handled as a package install.
	 */
	final String INSTALL_MIME = "application/vnd.android.package-archive";

	private KitDeviceActivity m_parentActivity;
	private ProgressDialog m_dlgProg;
	private InstallItemAdapter m_adapter;
	private ListView m_filelist;
	private Spinner m_stragespinner;
	private Button m_btnRun;
	private Button m_btnSrun;
	private Button m_btnRefresh;

	private String m_strDefDir = "";
	private List<InstallItem> m_items = null;
	/**
	 * Created with the fragment, so it runs the posted Runnables on the thread that built the
	 * fragment rather than on InstallThread.
	 */
	final Handler m_notify_handler = new Handler();

	private Thread m_thread = null;
	/**
	 * Copied from the button that was pressed before the thread starts, and only read inside
	 * InstallThread.
	 */
	private boolean m_bSilentInstall = false;

	/**
	 * Set by onCreateView and cleared only after onStart finishes wiring without an exception, so
	 * a failed setup is retried on the next start.
	 */
	public boolean m_bNeedScreenReload = false;	// 初期化が必要な時はtrueにセット

	/**
	 * 画面初期化処理
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The host activity must be a KitDeviceActivity, or this cast throws.
		m_parentActivity = (KitDeviceActivity)this.getActivity();
		m_bNeedScreenReload = true;
		return inflater.inflate(R.layout.screen_install, container, false);
	}

	@Override
	public void onStart() {
		super.onStart();

		// インストールに関する情報の処理
		if ( m_bNeedScreenReload ) {
			try {
				// Views are looked up through the activity, which works because the inflated
				// fragment view is attached by the time onStart runs.
				m_filelist = (ListView) getActivity().findViewById( R.id.install_list );
				m_stragespinner = (Spinner) getActivity().findViewById( R.id.install_strage_spinner );
				// Also called again inside reloadInstallInfo; each call replaces the spinner's
				// adapter and listener.
				setStorageSpinner();

				m_btnRun = ( Button )getActivity().findViewById( R.id.install_run );
				m_btnRun.setOnClickListener( new View.OnClickListener() {
					@Override
					public void onClick( View v ) {
						CommonUtil.hideSIP( m_parentActivity, v );	// ソフトキーボードおよびIMを消す
						doInstall( false );
					}
				} );

				m_btnSrun = ( Button )getActivity().findViewById( R.id.install_srun );
				m_btnSrun.setOnClickListener( new View.OnClickListener() {
					@Override
					public void onClick( View v ) {
						CommonUtil.hideSIP( m_parentActivity, v );	// ソフトキーボードおよびIMを消す
						doInstall( true );
					}
				} );

				m_btnRefresh = ( Button )getActivity().findViewById( R.id.install_refresh );
				m_btnRefresh.setOnClickListener( new View.OnClickListener() {
					@Override
					public void onClick( View v ) {
						CommonUtil.hideSIP( m_parentActivity, v );	// ソフトキーボードおよびIMを消す
						// Mode 1 makes an empty result show a toast to the user.
						setListView( 1 );
					}
				} );

				// m_strDefDir starts empty, so unless setDefaultDir ran first no entry matches and
				// the first spinner entry is chosen.
				reloadInstallInfo( m_strDefDir );
				m_bNeedScreenReload = false;
			} catch ( Exception e ) {
				Log.i( TAG, "[ScreenInstall::onStart] " + e.toString() );
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * インストール対象ファイルを格納しているディレクトリの取得
	 * 
	 * @return ディレクトリのフルパス
	 */
	public String getDefaultDir( boolean bCurrent ) {
		// With true, the current spinner selection is stored first; with false, the last stored
		// value is returned. The true form needs onStart to have set up the spinner.
		if ( bCurrent ) setDefaultDir( m_stragespinner.getSelectedItem().toString() );
		return m_strDefDir;
	}

	/**
	 * インストール対象ファイルのディレクトリを記録
	 */
	public void setDefaultDir( String strDir ) {
		// A null argument is ignored and the previous directory is kept.
		if ( strDir != null ) m_strDefDir = strDir;
	}

	/**
	 * 自画面の非表示処理
	 */
	public void hideView() {
		getView().setVisibility( View.GONE );
	}

	/**
	 * 自画面の表示処理
	 */
	public void showView() {
		getView().setVisibility( View.VISIBLE );
	}

	/**
	 * 引数のディレクトリからインストール対象情報を追加
	 * 実行時はこのメソッドを呼び出すこと
	 * 
	 * @param strDir ディレクトリのフルパス
	 */
	public boolean reloadInstallInfo( String strDir ) {
		// Returns true only when strDir is non-null and no exception occurred, but the list is
		// refreshed in every case.
		boolean bRet = false;
		if ( strDir != null ) {
			try {
				setStorageSpinner();

				int iItems;
				int iPos;
				String strBuff;

				m_strDefDir = strDir;
				iItems = m_stragespinner.getCount();

				int iDefaultPos = 0;
				for ( iPos=0; iPos<iItems; iPos++ ) {
					strBuff = (String)m_stragespinner.getItemAtPosition( iPos );
					// Case-insensitive match; for example "/SDCARD" selects an entry "/sdcard". If
					// nothing matches, position 0 is used.
					if ( strBuff.equalsIgnoreCase( m_strDefDir ) ) {
						iDefaultPos = iPos;
						break;
					}
				}

				m_stragespinner.setSelection( iDefaultPos );
				bRet = true;
			}
			catch ( Exception e ) {
				Log.i( TAG, "[ScreenInstall::reloadInstallInfo] " + e.toString() );
			}
		}
		setListView( 0 );	// 自動実行時のメッセージ表示抑止のため、引数：0 を指定する
		return (bRet);
	}

	/**
	 * ストレージの設定
	 */
	private void setStorageSpinner() {
		try {
			ArrayAdapter<CharSequence> strageadapter;

			// 機種ごとにストレージの選択肢を切り替える
			switch (CommonUtil.getDeviceModel()) {
			case DEVICE_MODEL_VT500:
				strageadapter = ArrayAdapter.createFromResource(getActivity(), R.array.install_storage_array_VT500, R.layout.spinneritemlayout);
				break;

			case DEVICE_MODEL_ITG400:
				strageadapter = ArrayAdapter.createFromResource(getActivity(), R.array.install_storage_array_ITG400, R.layout.spinneritemlayout);
				break;

			default:
				strageadapter = ArrayAdapter.createFromResource(getActivity(), R.array.install_storage_array_VR7000, R.layout.spinneritemlayout);
				break;
			}

			m_stragespinner.setAdapter( strageadapter );
			m_stragespinner.setOnItemSelectedListener( new AdapterView.OnItemSelectedListener(){
				@Override
				public void onItemSelected( AdapterView<?> parent, View view, int position, long id) {
					// Any selection change rescans the new directory with mode 1.
					setListView( 1 );
				}
				@Override
				public void onNothingSelected( AdapterView<?> parent ) {
				}
			} );
		}
		catch ( Exception e ) {
			Log.i( TAG, "[ScreenInstall::setStorageSpinner] " + e.toString() );
		}
	}

	/**
	 * リスト項目の設定
	 * 
	 * @param mode 画面からの実行時には、「1」で呼び出すこと
	 */
	private void setListView( int mode ) {
		File[] files;
		SimpleDateFormat dateFormat;

		String rootDir;
		// Spinner entries are directory paths and are used as the scan root directly.
		rootDir = m_stragespinner.getSelectedItem().toString();

		// The previous list object is emptied before a new one replaces it.
		if ( m_items != null ) m_items.clear();

		m_items = new ArrayList<InstallItem>();
		// listFiles returns null when the path is missing or is not a directory, which leaves the
		// list empty.
		files = new File( rootDir ).listFiles();
		if ( files != null ) {
			dateFormat = new SimpleDateFormat( "yyyy/MM/dd HH:mm:ss" );
			for( File file : files ){
				if( !file.isDirectory() ) {
					// Only plain files that pass the suffix check and are not this app's own
					// package are listed, each created with the last argument true.
					if ( CommonUtil.checkSuffix( file.getName() ) ) {   // ファイル拡張子チェック

						if( !CommonUtil.isMyApk(m_parentActivity, file.getPath()) ){  // 自身のAPKを含むディレクトリに対するUnitKitting実行では自身のAPKを表示しないようにします。
							String strTime = dateFormat.format( new Date( file.lastModified() ) );
							m_items.add( new InstallItem( R.drawable.ic_package, file.getName(), strTime, true ) );
						}
					}
				}
			}
		}

		// APKファイルの行数をここで取得できる
		m_adapter = new InstallItemAdapter( m_parentActivity, R.layout.install_row, m_items );
		m_filelist.setAdapter( m_adapter );
		// An empty list is always logged, but the toast appears only in mode 1, so automatic
		// reloads stay silent.
		if ( m_adapter.getCount() == 0 ) {
			Log.i( TAG, "[ScreenInstall::setListView] count = 0 mode =" + Integer.toString( mode ) );
			if ( mode == 1 ) Toast.makeText( m_parentActivity, getString( R.string.msg_notfound_apk ), Toast.LENGTH_SHORT ).show();
		}
		else {
			// ファイル名でソートする
			m_adapter.sort(new Comparator<InstallItem>(){
				@Override
				public int compare( InstallItem arg0, InstallItem arg1 ) {
					// String.compareTo is case-sensitive, so "B.apk" sorts before "a.apk".
					return arg0.getFileName().compareTo( arg1.getFileName() );
				}
			} );
		}
	}

	/**
	 * APKインストール実処理
	 * 
	 * @param bSilentInstall サイレントインストールの場合にtrue、通常はfalse
	 */
	private void doInstall( boolean bSilentInstall ) {
		m_adapter = ( InstallItemAdapter )m_filelist.getAdapter();
		int max = m_adapter.getCheckCount();
		Log.i( TAG, "[ScreenInstall::doInstall] getCheckCount() count = " + Integer.toString( max ) );
		// With nothing checked, only a toast is shown and no thread starts.
		if ( max == 0 ) {
			Toast.makeText( m_parentActivity, getString( R.string.msg_notselected ), Toast.LENGTH_SHORT ).show();
		}
		else {
			m_dlgProg = new ProgressDialog( m_parentActivity );
			m_dlgProg.setMessage( getString( R.string.msg_running ) );
			m_dlgProg.setIndeterminate( false );
			// The dialog cannot be cancelled, which blocks the screen until the worker or
			// procFailurer dismisses it.
			m_dlgProg.setCancelable( false );
			m_dlgProg.show();
			m_bSilentInstall = bSilentInstall;
			m_thread = new InstallThread();
			m_thread.start();
		}
	}

	/**
	 * インストール処理停止
	 */
	private void procStop() {
		Log.d( TAG, "[ScreenInstall::procStop]" );
		if ( m_thread != null ) m_thread = null;
	}

	/**
	 * Installing APK Thread
	 */
	private class InstallThread extends Thread {
		@Override
		public void run() {
			ProcFile procfile = null;
			try {
				procfile = new ProcFile();

				String rootDir = m_stragespinner.getSelectedItem().toString() + "/";
				File fdir = new File( rootDir );
				// The path is canonicalised once, and every package path below is built from this
				// resolved directory.
				rootDir = fdir.getCanonicalPath() + "/";

				m_adapter = (InstallItemAdapter)m_filelist.getAdapter();
				// Every row first gets the skip icon; checked rows are then overwritten with
				// success or failure, so unchecked rows keep showing skip.
				m_adapter.setIconAll( R.drawable.ic_skip );
				int max = m_adapter.getCount(),cnt = 0;
				InstallItem item;
				// The activity's result counter is reset here so it can be compared with cnt
				// below.
				m_parentActivity.resetResultCount();

				// procfile is started before the loop and stopped at the end on both the normal
				// and the failure path.
				procfile.start( m_parentActivity );
				for ( int pos=0; pos<max; pos++ ) {
					boolean bInstall = false;
					item = m_adapter.getItem( pos );
					if ( item.getSelect() ) {
						PackageManager pkgmgr = null;
						try {
							String apkpath = rootDir + item.getFileName();
							Log.d( TAG, "[ScreenInstall::InstallThread] APK:" + apkpath );
							pkgmgr = m_parentActivity.getPackageManager();
							// The package name is read from the archive. If this returns null, the
							// later lookup throws, the exception is caught, and the row is marked
							// as failed.
							PackageInfo pkginfo = pkgmgr.getPackageArchiveInfo( apkpath, PackageManager.GET_META_DATA );

							if ( !m_bSilentInstall ) {					// 通常インストール
								Intent intent = new Intent( Intent.ACTION_VIEW );
								intent.setDataAndType( Uri.fromFile( new File( apkpath ) ), INSTALL_MIME );
								m_parentActivity.startActivityForResult( intent, CommonUtil.REQUEST_CODE_INSTALL );

								// cnt counts launched install intents. The thread polls every 500
								// ms until the activity's result count reaches it; for example, on
								// the third checked file it waits for a count of 3.
								cnt++;
								do {
									Thread.sleep( 500 );
								} while( m_parentActivity.getResultCount() != cnt );

								// getPackageInfo throws for an uninstalled name, which lands in
								// the catch as a failure. Success only means a package with that
								// name is present afterwards, which is also true if it was already
								// installed.
								if ( pkgmgr.getPackageInfo( pkginfo.packageName, PackageManager.GET_META_DATA ) != null ) bInstall = true;
							}
							else {										// サイレントインストール
								bInstall = procfile.SilentInstallApk( m_parentActivity, apkpath );
							}
						}
						catch ( Exception e ) {
							Log.i( TAG, "[ScreenInstall::InstallThread] " + e.toString() );
						}

						// インストールの成否アイコン設定
						if ( bInstall ) {
							item.setIconResource( R.drawable.ic_success );
						}
						else {
							item.setIconResource( R.drawable.ic_failurer );
						}

						// Each checked item is followed by a one-second pause before the next one.
						Thread.sleep( 1000 );
					}
				}
				m_dlgProg.dismiss();

				m_notify_handler.post( procFinished );
			}
			catch ( Exception e ) {
				Log.i( TAG, "[ScreenInstall::InstallThread] " + e.toString() );
				// Reached only for exceptions outside the per-item try, such as an interrupted
				// sleep; the dialog is then dismissed by procFailurer.
				m_notify_handler.post( procFailurer );
			}
			if ( procfile != null ) procfile.stop();
		}
	}

	/**
	 * 処理終了通知受信ハンドラ
	 */
	final Runnable procFinished = new Runnable() {
		@Override
		public void run() {
			Log.d( TAG, "procFinished()");
			// Setting the adapter again makes the list redraw with the icons the worker changed.
			m_filelist.setAdapter(m_adapter);
			m_filelist.invalidate();
		}
	};

	/**
	 * エラー通知受信ハンドラ
	 */
	final Runnable procFailurer = new Runnable() {
		@Override
		public void run() {
			// The error path skips the dismiss inside the thread, so it is done here instead.
			m_dlgProg.dismiss();
			Log.d( TAG, "[ScreenInstall::procFailurer]" );
		}
	};
}
