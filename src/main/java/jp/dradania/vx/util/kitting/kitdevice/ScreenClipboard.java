/*
 * Shows a list of clipboard entries read from a definition file whose path is kept in m_strDefFile
 * and shown in an edit box. onStart looks up the views through the host activity, wires the two
 * buttons, and builds a FileSelectActivity helper around a Handler; when that handler runs, it
 * copies the chosen path into the box and reloads. reloadClipsInfo stores the path and then
 * setListView rebuilds the list, reading the path back from the edit box rather than from the
 * field. Views are found only in onStart, so the public methods that touch them need onStart to
 * have run.
 */
package jp.dradania.vx.util.kitting.kitdevice;

import android.app.Activity;
import android.app.Fragment;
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
import jp.dradania.vx.util.kitting.kitdevice.listitem.ClipboardItem;
import jp.dradania.vx.util.kitting.kitdevice.listitem.ClipboardItemAdapter;

public class ScreenClipboard extends Fragment implements Constants {

	/* LOG */
	final String TAG = "KitDevice";

	/* 各種クラス */
	private List<ClipboardItem> m_items = null;
	private ClipboardItemAdapter m_adapter = null;
	private Activity m_parentActivity = null;

	/* 各種変数 */
    private String m_strDefFile = "";
    
	/* 各種パーツ */
	private EditText m_editDefFile_Clips = null;
	private ListView m_clipList = null;
	private Button m_btnRefresh = null;
	private Button m_btnFileSelect = null;

	/* ファイル選択 */
	private Handler m_hFileSelectResult = null;
	private FileSelectActivity m_actFileSelect = null;

	public ScreenClipboard() {
		m_items = null;
		m_adapter = null;
		m_parentActivity = null;

		m_strDefFile = "";
		
		m_editDefFile_Clips = null;
		m_clipList = null;
		m_btnRefresh = null;
		m_btnFileSelect = null;

		m_hFileSelectResult = null;
		m_actFileSelect = null;
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		// The cast throws ClassCastException if the host activity is not a KitDeviceActivity.
		m_parentActivity = (KitDeviceActivity)getActivity();
		
        return inflater.inflate(R.layout.screen_clipboard, container, false);
	}

	@Override
	public void onStart() {
	    super.onStart();
	    
		// Any exception during setup is swallowed; views found before it stay set and the later
		// ones stay null.
		try {
			/* 各種パーツの設定 */
			m_clipList = (ListView)getActivity().findViewById(R.id.clipboard_list);
			m_editDefFile_Clips = (EditText)getActivity().findViewById(R.id.editDefFile_Clips);
			m_btnFileSelect = (Button)getActivity().findViewById(R.id.btnFileSelect_Clips);
			m_btnFileSelect.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					CommonUtil.hideSIP(m_parentActivity, v);
					if (m_actFileSelect != null) {
						// Passes the text currently in the edit box to the file selector.
						m_actFileSelect.showActivity(m_editDefFile_Clips.getText().toString());
					}
				}
			});
			m_btnRefresh = (Button)getActivity().findViewById(R.id.clipboard_refresh);
			m_btnRefresh.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					CommonUtil.hideSIP(m_parentActivity, v);
					// Mode 1 makes an empty result show a "not found" toast, unlike the silent
					// mode 0.
					setListView(1);
				}
			});
            
			/* 各種オブジェクトの設定 */
			// ファイル選択
			m_hFileSelectResult = new Handler(){
				@Override
				public void handleMessage(Message msg) {
				 // ファイル選択結果の反映
					if (m_actFileSelect != null) {
						// Runs when the file selector posts its result; the chosen path replaces
						// both the field and the box text, with the cursor at its end.
						m_strDefFile = m_actFileSelect.getSelectFile();
						m_editDefFile_Clips.setText(m_strDefFile);
						m_editDefFile_Clips.setSelection(m_strDefFile.length());
						// The list is reloaded only when the path is an existing file; otherwise
						// the path is shown but the old list remains.
						if (CommonUtil.isFile(m_strDefFile)) {
							reloadClipsInfo(m_strDefFile);
						}
					}
				}
			};
			m_actFileSelect = new FileSelectActivity(m_parentActivity, m_hFileSelectResult);

			/* 各種パラメータの設定 */
			// クリップボード情報ファイル取得
			reloadClipsInfo(m_strDefFile);
		} catch (Exception e) {
			// nop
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
	 * With bCurrent true, the stored path is first replaced by the edit box text, so edits not yet
	 * applied are returned.
	 */
	public String getDefaultFile(boolean bCurrent){
	    
	    if (bCurrent) {
	        setDefaultFile(m_editDefFile_Clips.getText().toString());
	    }
	    
	    return m_strDefFile;
	}
	
	/**
	 * A null argument keeps the previous path.
	 */
	public void setDefaultFile(String strFile){
	    if (strFile != null) {
	        m_strDefFile = strFile;
	    }
	}

	/**
	 * クリップボード情報を設定
	 * @param String strData 設定したいデータ
	 * @return true(設定成功)／false(設定失敗)
	 */
	public boolean SetClipboardData(String strData) {
		// Returns false while no list has been built, since the adapter is created only in
		// setListView.
		boolean bRet = false;

		if (m_adapter != null) {
			bRet = m_adapter.SetClipboardData(strData);
		}
		return bRet;
	}
	
	public void hideView(){
		getView().setVisibility(View.GONE);
	}

	public void showView(){
		getView().setVisibility(View.VISIBLE);
	}

	/**
	 * クリップボード情報ファイルを設定し、リストを再表示する。
	 * @param strDefFile クリップボード情報ファイル名
	 * @return true(設定成功)／false(設定失敗)
	 */
	public boolean reloadClipsInfo(String strDefFile) {
		// Returns true only when the path and views were updated, but the list is rebuilt in every
		// case.
		boolean bRet = false;

		if (strDefFile != null) {
			try {
				// パーツへの反映
				m_strDefFile = strDefFile;
				m_editDefFile_Clips.setText(m_strDefFile);
				m_editDefFile_Clips.setSelection(m_strDefFile.length());

				bRet = true;
			} catch (Exception e) {
				// nop
			}
		}

		// Because setListView reads the edit box, a null argument re-reads the path already shown
		// there.
		setListView(0);
		return bRet;
	}

	/**
	 * リスト形式で情報を表示
	 * @param int mode 0:FileDialog or nothing, 1:refresh clicked
	 * @return none
	 */
	private void setListView(int mode){
		if(m_items != null){m_items.clear();}
		m_items = new ArrayList<ClipboardItem>();
	
		try {
			// クリップボード情報の読み込み
			String strDefFile_Clips = m_editDefFile_Clips.getText().toString();
			// A missing file leaves the list empty.
			File src = new File(strDefFile_Clips);
			if ( src.exists() ) {
				/* ファイルがある場合 */
				FileInputStream ifile = new FileInputStream(strDefFile_Clips);
				InputStreamReader isr = new InputStreamReader(ifile, SPECFILE_CODESET);
				BufferedReader br = new BufferedReader(isr);
				String line_buffer = null;

				// 1行づつループ
				while ( (line_buffer = br.readLine()) != null ) {
					// 行を分割
					String[] params = CommonUtil.StringSplitEx(line_buffer);
					// Lines with fewer than two fields are skipped; a line with three fields keeps
					// only the first two.
					if (params.length >= 2) {
						// 項目を追加
						m_items.add(new ClipboardItem(params[0], params[1]));
					}
				}
				
				br.close();
				isr.close();
				ifile.close();
			}
		} catch (Exception e) {
			Log.e(TAG, "[ScreenClipboard::setListView] " + e.toString());
		}
		// The adapter is rebuilt even after a read error, so rows parsed before the error are
		// still shown.
		m_adapter = new ClipboardItemAdapter(m_parentActivity, R.layout.clipboard_row, m_items);
		m_clipList.setAdapter(m_adapter);

		if (m_adapter.getCount() == 0) {
			Log.i(TAG, "[ScreenClipboard::setListView] count = 0 mode =" + Integer.toString(mode));
			// Only the refresh button's mode 1 reports an empty list to the user.
			if (mode == 1) {
				Toast.makeText(m_parentActivity, 
						getString(R.string.msg_notfound), 
						Toast.LENGTH_SHORT).show();
			}
		}
	}
}
