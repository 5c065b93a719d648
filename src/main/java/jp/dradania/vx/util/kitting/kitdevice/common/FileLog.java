/*
 * Appends formatted lines to a log file and keeps one backup once the file reaches 1 MiB. The
 * constructor sets the names and clears the current log. Each print checks the size, rotates if
 * needed, opens in append mode, writes one line and closes, so no writer stays open between calls.
 * Every error is swallowed.
 */
package jp.dradania.vx.util.kitting.kitdevice.common;

import java.io.File;
import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Formatter;

/**
 * ファイルへの記録をおこなうログユーティリティ
 */
public class FileLog {

	private static final String DEFAULT_DIR_PATH	= "/mnt/sdcard";
	private static final String DEFAULT_FILE_NAME	= "KitDevice";
	private static final String DEFAULT_BKUP_MARK	= ".bkup";
	private static final String DEFAULT_FILE_SUFFIX	= ".log.txt";
	
	private String m_strDirPath		= DEFAULT_DIR_PATH;
	private String m_strFileName	= DEFAULT_FILE_NAME + DEFAULT_FILE_SUFFIX;
	private String m_strBkupFileName	= DEFAULT_FILE_NAME + DEFAULT_BKUP_MARK + DEFAULT_FILE_SUFFIX;
	private String m_strFileSuffix	= DEFAULT_FILE_SUFFIX;
	
	private boolean m_bDate	= true;
	
	private static final int MAX_FILE_VOLUME_BYTE	= 1 * 1024 * 1024;
	
	/**
	 * コンストラクタ
	 * @param lstrDirPath	ログファイル出力フォルダ
	 * @param lstrFileName	ログファイル名
	 * @param lstrSuffix	ログファイルサフィックス
	 */
	public FileLog(String lstrDirPath, String lstrFileName, String lstrSuffix) {
		// A null dir keeps "/mnt/sdcard". A null name also drops the suffix, so (null, "Kit",
		// ".txt") gives /mnt/sdcard/Kit.txt with backup Kit.bkup.txt.
		if (lstrDirPath != null) {
			m_strDirPath	= lstrDirPath;
		}
		if (lstrFileName != null) {
			if (lstrSuffix != null) {
				m_strFileSuffix	= lstrSuffix;
			}
			m_strFileName		= lstrFileName + m_strFileSuffix;
			m_strBkupFileName	= lstrFileName + DEFAULT_BKUP_MARK + m_strFileSuffix;
		}
		
		// Only the current log is removed; the backup file is left in place.
		this.delete();
	}
	
	/**
	 * ログを出力します
	 * @param format	出力フォーマット
	 * @param args		可変長引数
	 */
	public void print(String format, Object... args) {
		File file				= null;
		Formatter fileData		= null;
		File fileBackup			= null;

		FileWriter fileWriter	= null;
		Date date				= null;
		SimpleDateFormat dateFormat	= null;
		
		// ログの出力
		try {
			file		= new File(m_strDirPath, m_strFileName);
			
			// At 1,048,576 bytes or more, the file is renamed to the backup, replacing any older
			// backup, so the next write starts a fresh file.
			if (file.length() >= MAX_FILE_VOLUME_BYTE) {
				fileBackup	= new File(m_strDirPath, m_strBkupFileName);
				if (fileBackup.exists()) {
					fileBackup.delete();
				}
				file.renameTo(fileBackup);
			}
			
			fileWriter	= new FileWriter(file, true);
			
			// ログの作成
			fileData	= new Formatter();
			fileData.format(format, args);
			
			if (m_bDate == true) {
				date = new Date();
				// The pattern letter kk counts hours 1 to 24, so midnight prints as 24; a tab
				// separates the stamp from the text.
				dateFormat	= new SimpleDateFormat("<yyyy/MM/dd,kk:mm:ss> \t"); 
				fileWriter.write(dateFormat.format(date) + fileData + "\r\n");
			} else {
				fileWriter.write(fileData + "\r\n");
			}
			
			
			fileWriter.flush();
			// Closed here and again in finally; closing an already closed Writer has no effect.
			fileWriter.close();
		} catch (Exception e) {
		} finally {
			try {
				if (fileWriter != null) {
					fileWriter.close();
				}
			} catch (Exception e) {
			}
		}
	}
	
	/**
	 * ログの日時表示の有無を設定します
	 */
	public void setDatePrintEnable(boolean bDate) {
		m_bDate	= bDate;
	}

	/**
	 * ファイルの有無を判定します
	 * @return ファイルの有無
	 */
	public boolean isExist() {
		boolean bRet	= false;
		File file	= null;
		try {
			file	= new File(m_strDirPath, m_strFileName);
			bRet	= file.exists();
		} catch (Exception e) {
		}
		return bRet;
	}
	
	/**
	 * ログファイルをクリアします
	 */
	public void delete() {
		// Delete errors are ignored, so a file that can't be removed just stays and later lines
		// are appended to it.
		File file	= null;
		
		try {
			file = new File(m_strDirPath, m_strFileName);
			if (file.exists()) {
				file.delete();
			}
		} catch (Exception e) {
		}
	}
}
