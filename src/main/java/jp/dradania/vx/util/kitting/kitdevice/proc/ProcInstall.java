/*
 * Starts installing one APK file in one of two ways. It can send an ACTION_VIEW intent to the
 * system package installer, or run the pm install shell command and scan its output for a success
 * line. Start picks the way from m_bNormal, which begins true.
 */
package jp.dradania.vx.util.kitting.kitdevice.proc;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import java.io.File;
import java.util.Scanner;

public class ProcInstall {

	private static final String TAG = "ProcInstall";
	
	// 通常インストール用定数
	private static final String INSTALL_MIME = "application/vnd.android.package-archive";
	// システムアプリインストール用定数
	private static final String INSTALL_SYSTEM = "/system/bin/pm install";
	private static final String INSTALL_SYSTEM_END = "Success";
	// ローカル変数
    private Context m_context = null;
    private String m_apkfile = "";
    private boolean m_bNormal = true;
    
    public ProcInstall(Context context, String apkfile){
    	m_context = context;
    	m_apkfile = apkfile;
    }

    public boolean Start(){
    	// Both branches return a result right away, from this thread; StartSystem blocks until pm
    	// exits.
    	return (m_bNormal ? StartNormal() : StartSystem());
	}
	
	private boolean StartNormal(){
        boolean result = false;

    	// インストーラーを起動する (Intentを発行する)
        Intent intent = new Intent(Intent.ACTION_VIEW); 
        // A file URI with the package-archive MIME type routes the intent to the installer. true
        // means only that the activity was started, not that the install finished.
        intent.setDataAndType(Uri.fromFile(new File(m_apkfile)), INSTALL_MIME);
        m_context.startActivity(intent); 
		result = true;
        
        return result;
    }

    private boolean StartSystem(){
        boolean result = false;

        // apkインストールにはシステムコマンドを使用します。
        String strCommand = INSTALL_SYSTEM + " " + m_apkfile;
        Runtime runtime = Runtime.getRuntime();
        Log.i(TAG, strCommand); 
        Process procPm=null;

        // 1.pm実行
		try {
			procPm=runtime.exec(strCommand);
			// Waits for pm to exit before reading its output.
			procPm.waitFor();

			// 1-1.結果待ち
			Scanner scanerResult = new Scanner(procPm.getInputStream());
			String strBuff="";
			if(scanerResult!=null){
				while (scanerResult.hasNextLine()) {
					Thread.sleep(1);
					
					strBuff = scanerResult.nextLine();
					Log.i(TAG, strBuff);
					// Success is any output line containing "Success"; the exit value is only
					// logged.
					if(strBuff.indexOf(INSTALL_SYSTEM_END)>=0){
						Log.i(TAG, "StartSystem() return true"); 
						result = true;
					}
				}
				scanerResult.close();
				scanerResult = null;
			}

			Log.i(TAG, "ExitValue:"+Integer.toString(procPm.exitValue())); 
			
			// All three process streams are closed before destroy.
			if(procPm!=null){
				procPm.getErrorStream().close();
				procPm.getInputStream().close();
				procPm.getOutputStream().close();
				procPm.destroy();
				procPm=null;
			}
		} catch (Exception e) {
			Log.e(TAG, "Exception", e);
		}

        return result;
    }
}
