/*
 * Lets the user view and change the options file path that is stored through ToolPreference. The
 * path can be typed or picked with FileSelectActivity, whose result arrives through a Handler that
 * writes the choice to both the text field and preferences. The field's text is saved again on
 * pause when non-empty and on Back as it stands.
 */
package jp.dradania.vx.util.kitting.kitdevice;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import jp.dradania.vx.util.kitting.kitdevice.common.CommonUtil;
import jp.dradania.vx.util.kitting.kitdevice.common.FileSelectActivity;
import jp.dradania.vx.util.kitting.kitdevice.common.ToolPreference;

public class OptionActivity extends Activity
{
	// View objects
	protected static EditText     	 m_editOptionFile = null;
	protected static Button       	 m_btnOptionFileSelect = null;

	// Activity - HANDLER
	protected static FileSelectActivity 	m_actFileSelect = null;
	/**
	 * These static fields are shared by all instances, and each onCreate replaces them.
	 */
	protected static Handler 	m_hFileSelectResult = null;

	
	private ToolPreference 		m_toolPreference = null;

	//--------------------------------------------------------------
	//	[Application 初回起動処理]
	//--------------------------------------------------------------

	@Override
	public void onCreate(Bundle savedInstanceState) {
	
		super.onCreate(savedInstanceState);
		setContentView(R.layout.option);
	
		try{
			m_toolPreference = new ToolPreference(getApplicationContext());
			
			// Preference情報の読み込み
			String strOptionFile = m_toolPreference.getOptionFile();
			
			// Options
			m_editOptionFile = (EditText)findViewById(R.id.editOptionFile);
			m_editOptionFile.setText(strOptionFile);
			m_editOptionFile.setSelection(m_editOptionFile.getText().length());
			m_btnOptionFileSelect = (Button)findViewById(R.id.btnOptioinFileSelect);
			m_btnOptionFileSelect.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					CommonUtil.hideSIP(OptionActivity.this.getParent(), v);
					// m_actFileSelect is assigned at the end of onCreate; the selector opens at
					// the path currently typed in the field.
					if (m_actFileSelect != null) {
						m_actFileSelect.showActivity(m_editOptionFile.getText().toString());
					}
				 }
			});
		
			// Handler - FileSelect
			m_hFileSelectResult = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					
					if (m_actFileSelect != null) {
						String strOptionFile = m_actFileSelect.getSelectFile();
						// A null or empty selection is ignored, so the field and the stored
						// preference stay unchanged.
						if (strOptionFile != null && !strOptionFile.isEmpty()) {

							m_editOptionFile.setText(strOptionFile);
							m_editOptionFile.setSelection(m_editOptionFile.getText().length());
						    m_toolPreference.setOptionFile(strOptionFile);
						}
					}
				}
			};
			m_actFileSelect = new FileSelectActivity(this, m_hFileSelectResult);
			
		} catch (Exception e) {
			;
		}
	}
	
	@Override
	public void onPause() {

		super.onPause();
		// Preference情報の設定
		String strOptionFile = m_editOptionFile.getText().toString();
		// Only non-empty text is saved here, so clearing the field and then pausing keeps the old
		// stored path.
		if (strOptionFile != null && !strOptionFile.isEmpty()) {
		    m_toolPreference.setOptionFile(strOptionFile);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		if (keyCode == KeyEvent.KEYCODE_BACK) {
		    // Unlike onPause, Back saves the text even when it is empty.
		    m_toolPreference.setOptionFile(m_editOptionFile.getText().toString());
		}
		return super.onKeyDown(keyCode, event);
	}

}
