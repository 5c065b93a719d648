/*
 * Handles the file work of device setup. It creates, copies and deletes files and directory trees,
 * extracts zip archives, installs APK files with the pm shell command, and builds an intent that
 * asks a separate activity to restore a backup. An instance holds one MediaScannerConnection so
 * that copied, extracted and deleted files are reported to the media store. start must be called
 * with an activity before scanFile can do anything, and stop disconnects it and clears the
 * connected flag. Most public methods catch their own exceptions, log them and return false or
 * null, so callers only learn success or failure.
 */
package jp.dradania.vx.util.kitting.kitdevice.proc;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.StatFs;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.Scanner;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

import jp.dradania.vx.util.kitting.kitdevice.common.CommonUtil;
import jp.dradania.vx.util.kitting.kitdevice.common.Constants;

public class ProcFile {

	private static final String TAG = "ProcFile";
	
	/**
	 * Read size per call in CopyFile: 50 × 1024 = 51200 bytes.
	 */
	private static final int COPY_BUFF_SIZE = 50 * 1024;
	/**
	 * Buffer used for each entry in unZipFile: 1024 × 1024 = 1048576 bytes, allocated again for
	 * every entry.
	 */
	private static final int UNZIP_BUFF_SIZE = 1024 * 1024;
	
	// Media Scan用オブジェクト
	private MediaScannerConnection m_mediaScanner =  null;
	/**
	 * The connection callback writes this flag and scanFile polls it in a sleep loop, so volatile
	 * makes the write visible to the polling thread.
	 */
	private volatile boolean m_mediaScannerConnected = false;
	
	// MediaScannerConnectionClientコールバック
	MediaScannerConnection.MediaScannerConnectionClient g_oMediaScannerConnectionClient = new MediaScannerConnection.MediaScannerConnectionClient() {
        // Only this callback sets the flag true; stop sets it back to false.
        @Override
        public void onMediaScannerConnected() {
        	// MediaScanner接続時
        	m_mediaScannerConnected = true;
        	Log.i(TAG, "[ProcFile::onMediaScannerConnected]");
        }

		// Only logs, so no caller learns when a requested scan finishes.
		@Override
		public void onScanCompleted(String path, Uri uri) {
			// MediaScan完了時
        	Log.i(TAG, "[ProcFile::onScanCompleted]");
		}	       
	};

	// ファイルスキャン
	boolean scanFile(String strFile)
	{
		// Returns true once a scan has been requested, not when it completes; a null or empty
		// path, or no connection object, gives false at once.
		boolean bRet = false;
		try{
			// 指定ファイルをMediaScanする（結果は、MediaScannerConnectionClientのコールバックで検出する）
			// 　スキャン処理が完了する前に次の処理に移るとエラーが発生する場合があるため、スキャナの接続を待つ
			if (strFile == null || strFile.isEmpty() == true || m_mediaScanner == null){
				return bRet;
			}
			// Polls up to 1001 times with a 10 ms sleep, about 10 seconds in all, then gives up
			// with false if the callback has not fired.
			for(int iRetry = 0; iRetry <= 1000; iRetry++){
				if (m_mediaScannerConnected == true){
					Log.i(TAG, "[ProcFile::scanFile] " + strFile);
					// A null MIME type lets the scanner infer the type from the file extension.
					m_mediaScanner.scanFile(strFile, null);
					bRet = true;
					break;
				}else{
					Thread.sleep(10);
				}
			}			
		} catch (Exception e) {
			// Catches InterruptedException from the sleep as well, logs it and returns false.
			Log.i(TAG, "[ProcFile::scanFile] " + e.toString());
		}
		return bRet;
	}	
	
	// 開始
	public boolean start(Activity parentActivity)
	{
		// Returns false only for a null activity or when building or connecting throws. A second
		// call while a connection exists creates nothing and returns true.
		boolean bRet = false;
		if(parentActivity != null){
			try{
				if(m_mediaScanner == null){
					// MediaScannerConnectionを起動/接続する
					m_mediaScanner = new MediaScannerConnection(parentActivity ,g_oMediaScannerConnectionClient);
					// Connecting is asynchronous: the flag becomes true later, in
					// onMediaScannerConnected, which is why scanFile waits for it.
					m_mediaScanner.connect();
				}
				bRet = true;
			}catch(Exception e){
	        	Log.i(TAG, "[ProcFile::start] " + e.toString());
			}
		}
		return bRet;
	}

	// 終了
	public boolean stop()
	{
		boolean bRet = false;
		try{
			if(m_mediaScanner != null){
				// MediaScannerConnectionを切断する
		        m_mediaScanner.disconnect();
		        m_mediaScanner = null;
		        // Clearing the flag makes scanFile wait for a new connection after a later start,
		        // instead of using the stale one.
		        m_mediaScannerConnected = false;
			}
			bRet = true;
		}catch(Exception e){
        	Log.i(TAG, "[ProcFile::stop] " + e.toString());
		}
		return bRet;
	}

    /**
     * ディレクトリを作成する。（親Dirがない場合は、一緒に作成する）
     * 
     *  @param dirname 作成するディレクトリ
     *  @return 結果
     */
	public boolean CreateDir(String dirname)
	{
		boolean bRet = false;
		try {
			File dirs = new File(dirname);
			// An existing path returns true with no sleep and no creation.
			if(dirs.exists() == true){
				bRet = true;
			}else{
				// mkdirs also creates missing parents and returns false if it could not create the
				// directory.
				bRet = dirs.mkdirs();
				
				// システムの書き込み処理が完了する前に次の処理に移るとエラーが発生する場合があるため、時間待ちする
				Thread.sleep(100);
			}
		} catch (Exception e) {
			Log.i(TAG, "[ProcFile::CreateDir] " + e.toString());
		}		
		return bRet;
	}

    /**
     * ファイルをコピーする。
     * 
     *  @param target  コピーファイル（元ファイル）
     *  @param output  コピー先ディレクトリ
     *  @return 結果
     */
	public boolean CopyFile(String target, String output)
	{
		boolean bRet = false;
		
		InputStream  in = null;
		FileOutputStream outStream = null;
		
		try {

			// 処理対象ファイルが存在するか確認する。
			File src = new File(target);
			if(src.exists() == false){
				Log.i(TAG, "CopyFile() NotFound:" + target); 
				return bRet;
			}
			
			// The destination directory and its parents are created first, because StatFs needs an
			// existing path to query.
			new File(output).mkdirs();

			// コピー先の空き容量を確認する。
			StatFs sf = new StatFs(output);
			// The cast to long comes before the multiply so the product cannot overflow int. For
			// example, 2,000,000 free blocks × 4096 bytes = 8,192,000,000, which is beyond int
			// range.
			long vblockSize = (long) sf.getFreeBlocks() *  sf.getBlockSize();
			if(vblockSize < src.length()){
				Log.i(TAG, "CopyFile() Empty Space");
				return bRet;
			}

			// ファイルコピー
			int nBuff = COPY_BUFF_SIZE;
			
			int bytesum = 0;
			int byteread = 0;
			String outfile;

			// Either form of output names the same file: "/sd/dst/" or "/sd/dst" with source
			// "a.txt" both give "/sd/dst/a.txt".
			if(output.endsWith(File.separator)){
				outfile = output + src.getName();
		    } else {
		    	outfile = output + File.separator + src.getName();
		    }

		    File dst=new File(outfile);
		    // Any existing copy is removed and recreated, so the new content fully replaces it.
		    if(dst.exists()){
		    	dst.delete();
		    }
		    dst.createNewFile();
			
			in = new FileInputStream(target);
			outStream = new FileOutputStream(outfile);
			byte[] buffer = new byte[nBuff];
			while ( (byteread = in.read(buffer)) != -1) {
				bytesum += byteread;
					outStream.write(buffer, 0, byteread);
			}
			// The streams are closed and nulled before success is set. A failing close jumps to
			// the catch with false, and the cleanup block below skips streams already closed.
			outStream.close();
			outStream = null;
			in.close();
			in = null;

			// The result of the media scan does not change the return value.
			bRet = true;
			
			// 作成したファイルをMediaScanner
			scanFile(outfile);
		}
		catch (Exception e) {
        	Log.i(TAG, "[ProcFile::CopyFile] " + e.toString());
		}
		
		// 念のためClose
		try {
			// Reached with open streams only when the copy threw part way.
			if(outStream != null){
				outStream.close();
			}
			if(in != null){
				in.close();
			}
		} catch (Exception e) {
	    }
		
		return bRet;	
	}

    /**
     * ディレクトリをコピーする。
     * 
     *  @param target  コピーディレクトリ（元ディレクトリ）
     *  @param output  コピー先ディレクトリ
     *  @return 結果
     */
	public boolean CopyDir(String target, String output)
	{
		boolean bRet = false;
		
		try {
			// 処理対象ファイルが存在するか確認する。
			File src = new File(target);
			if(src.exists() == false){
				Log.i(TAG, "CopyDir() NotFound:" + target); 
				return bRet;
			}

			// The copy nests under the source's own name: CopyDir("/a/src", "/b") creates "/b/src"
			// and copies the children of "/a/src" into it.
			String outpath="";
			if(outpath.endsWith(File.separator)){
				outpath = output + src.getName();
		    } else {
		    	outpath = output + File.separator + src.getName();
		    }

            new File(outpath).mkdirs();

			// listFiles returns null when target is not a directory, so the length access throws;
			// this is caught and reported as false.
			File[] files = src.listFiles();
	       	// Files go through CopyFile, which checks free space and scans each one.
	       	// Subdirectories recurse with outpath as their output, so each level adds its own
	       	// name. The first failing child stops the walk and returns false, and files already
	       	// copied stay in place.
	       	for (int i = 0; i < files.length; i++) {
	       		String inppath;
				if(target.endsWith(File.separator)){
					inppath = target + files[i].getName();
			    } else {
			    	inppath = target + File.separator + files[i].getName();
			    }	       		

				if(files[i].isFile()){
					if(CopyFile(inppath, outpath) == false){
						return bRet;
					}
				}else{
					if(CopyDir(inppath, outpath) == false){
						return bRet;
					}
				}
	        }

			Log.i(TAG, "CopyDir():" + output);
			bRet=true;
		}
		catch (Exception e) {
        	Log.i(TAG, "[ProcFile::CopyDir] " + e.toString());
		}
		return bRet;
	}
	
	
    /**
     * ファイルを削除する。
     * 
     *  @param target  削除ファイル
     *  @return 結果
     */
	public boolean DeleteFile(String target)
	{
		boolean bRet = false;
		try {
			// 処理対象ファイルが存在するか確認する。
			File src = new File(target);
			// A path that does not exist gives false and no scan.
			if(src.exists()){
				bRet = src.delete();
				
				// 処理結果に関わらず、MediaScanしておく。（ファイル削除を通知する）
				scanFile(target);			
			}else{
				bRet = false;
			}
		}catch (Exception e) {
        	Log.i(TAG, "[ProcFile::DeleteFile] " + e.toString());
		}
		return bRet;
	}

    /**
     * Zipを解凍する。
     * 
     *  @param target  解凍対象のZipファイル
     *  @return 結果
     */
	public boolean UnZip(String target) {
		boolean bRet = false;
		File zipFile = null;

		try {
			// Extraction is tried only when CommonUtil.isFile accepts the path; otherwise false is
			// returned.
			if (CommonUtil.isFile(target)) {
				zipFile = new File(target);
				// Entries are written into the directory that holds the archive.
				bRet = unZipFileEx(zipFile);
			}
		} catch (Exception e) {
			Log.i(TAG, "[ProcFile::UnZip] " + e.toString());
		}
		return bRet;
	}

	/**
	 * Any exception ends extraction and is thrown on to the caller; the entries written before it
	 * stay on disk.
	 */
	public static void unZipFile(File zipFile, String folderPath)
			throws ZipException, IOException {

		ZipFile zf = null;
		InputStream in = null;
		OutputStream out = null;

		try {
			File desDir = new File(folderPath);
			if (!desDir.exists()) {
				desDir.mkdirs();
			}

			zf = new ZipFile(zipFile);

			for (Enumeration<?> entries = zf.entries(); entries
					.hasMoreElements();) {
				ZipEntry entry = ((ZipEntry) entries.nextElement());

				in = zf.getInputStream(entry);

				String entryPath = folderPath + File.separator
						+ entry.getName();

				File desFile = new File(entryPath);
				// Throws ZipException for names such as "../x" that resolve outside folderPath,
				// before anything is created for that entry.
				checkEntryInsideDir(desDir, desFile, entry.getName());
				if (entry.isDirectory()) {
					desFile.mkdirs();
					continue;
				}

				// Directory entries are created as directories. Existing files are overwritten, and
				// parent directories are created for entry names that contain subpaths.
				if (!desFile.exists()) {
					File fileParentDir = desFile.getParentFile();
					if (!fileParentDir.exists()) {
						fileParentDir.mkdirs();
					}
					desFile.createNewFile();
				}

				out = new FileOutputStream(desFile);
				byte[] buffer = new byte[UNZIP_BUFF_SIZE];
				int realLength;
				// Copies until read returns 0 or -1, then closes both streams so the next entry
				// can reuse the fields.
				while ((realLength = in.read(buffer)) > 0) {
					out.write(buffer, 0, realLength);
				}

				in.close();
				in = null;

				out.close();
				out = null;
			}
		} catch (Exception e) {
			// Rethrown unchanged, so the caller sees the original exception after the finally
			// block has closed the streams.
			throw e;
		} finally {
			// Close failures are ignored here, so they never hide the exception being rethrown.
			try {
				if (in != null) {
					in.close();
				}
				if (out != null) {
					out.close();
				}
				if (zf != null) {
					zf.close();
				}
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Compares canonical paths, so ".." segments and symlinks are resolved first. The output
	 * passes if it equals baseDir or starts with baseDir plus a separator. Example: base "/data/x"
	 * and entry "../y" resolve to "/data/y", which fails the prefix "/data/x/" and throws. The
	 * added separator also stops "/data/xy" from counting as inside "/data/x".
	 */
	private static void checkEntryInsideDir(File baseDir, File outFile, String entryName)
			throws IOException {
		String basePath = baseDir.getCanonicalPath();
		String outPath = outFile.getCanonicalPath();
		// A root base such as "/" already ends with the separator, so it is not doubled.
		String basePrefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
		if (!outPath.equals(basePath) && !outPath.startsWith(basePrefix)) {
			throw new ZipException("Zip entry outside target directory: " + entryName);
		}
	}

	public boolean unZipFileEx(File file) throws ZipException, IOException {
		boolean bRet = false;
		ZipFile zipFile = null;
		InputStream is = null;
		BufferedInputStream bis = null;
		BufferedOutputStream bos = null;
		int ava = 0;
		try {
			// getParentFile is null for a bare file name. new File(null, name) then uses name as a
			// relative path, and the check below measures it against ".".
			File baseDir = file.getParentFile();
			zipFile = new ZipFile(file);
			Enumeration<? extends ZipEntry> entries = zipFile.entries();
			while (entries.hasMoreElements()) {
				ZipEntry ze = entries.nextElement();
				File outFile = new File(baseDir, ze.getName());
				checkEntryInsideDir(baseDir != null ? baseDir : new File("."), outFile, ze.getName());
				if (ze.isDirectory()) {
					outFile.mkdirs();
					// Waits 100 ms after each directory entry.
					Thread.sleep(100);
				} else {
					is = zipFile.getInputStream(ze);
					bis = new BufferedInputStream(is);

					if (!outFile.getParentFile().exists()) {
						outFile.getParentFile().mkdirs();
						Thread.sleep(100);
					}

					bos = new BufferedOutputStream(new FileOutputStream(outFile));

					// Copies in chunks sized by available() and stops when it reports 0, so each
					// chunk buffer is allocated at that size.
					while ((ava = bis.available()) > 0) {
						byte[] bs = new byte[ava];
						int iRead = bis.read(bs);
						bos.write(bs, 0, iRead);
					}

					if (bos != null) {
						bos.close();
						bos = null;
					}
					if (bis != null) {
						bis.close();
						bis = null;
					}
					if (is != null) {
						is.close();
						is = null;
					}

					// Waits 100 ms after each file. The scanned path joins baseDir and the entry
					// name, which names the same file as outFile.
					Thread.sleep(100);					
					String path = baseDir + File.separator + ze.getName();
					scanFile(path);
				}
			}
			bRet = true;
		} catch (Exception e) {
			Log.i(TAG, "[ProcFile::unZipFileEx] " + e.toString());
			bRet = false;
		}

		// Runs after success and after failure. A close error here turns an otherwise successful
		// result into false.
		try {
			if (bis != null) {
				bis.close();
			}
			if (bos != null) {
				bos.close();
			}
			if (is != null) {
				is.close();
			}
			if (zipFile != null) {
				zipFile.close();
			}
		} catch (IOException e) {
			Log.i(TAG, "[ProcFile::unZipFileEx <2>] " + e.toString());
			bRet = false;
		}

		return bRet;
	}

    /**
     * バックアップ復元インテントを作成する
     * 
     *  @param backupdir バックアップディレクトリ
     *  @param arg 復元詳細引数
     *  @return 結果
     */
	public Intent GetBackupIntent(String backupdir, String arg)
	{
		// Returns null when the backup directory does not exist or an exception occurs.
		Intent intent=null;
		try {
			File bkdir = new File(backupdir);
			if(bkdir.exists() == true){
				intent=new Intent();
			    // The extras are set before the model check, so both target activities receive
			    // SCREEN, BACKUPRESTORE and, if given, OPTION.
			    intent.putExtra("SCREEN","on");
			    intent.putExtra("BACKUPRESTORE","restore");
				if(arg!=null){
					intent.putExtra("OPTION", arg);
				}
				
				// For one model, PATH names the KitSettings.ab file inside the directory and the
				// intent goes to a settings activity. For every other model, PATH is the directory
				// with a trailing slash and the intent goes to the restore activity of the backup
				// tool.
				switch(CommonUtil.getDeviceModel()){
			    case Constants.DEVICE_MODEL_ITG400:
			    	intent.putExtra("PATH", backupdir + "/KitSettings.ab");
			    	intent.setClassName("jp.dradania.ht.kitsettings","jp.dradania.ht.kitsettings.MainActivity");
			    	break;
			    default:
			    	intent.putExtra("PATH", backupdir + "/");
			    	intent.setClassName("jp.dradania.vx.util.kitting.backuptool","jp.dradania.vx.util.kitting.backuptool.BackupRestoreActivity");
				 	break;
			    }
			}
		}
		catch (Exception e) {
        	Log.i(TAG, "[ProcFile::Restore] " + e.toString());
        	intent=null;
		}
		return intent;
	}
	
	
    /**
     * ディレクトリを削除する。
     * 
     *  @param dirname 対象のディレクトリ
     *  @return 結果
     */
	public boolean DeleteDir(String dirname)
	{
		boolean bRet = false;
		try {
			File from = new File(dirname);
			// listFiles is null for a missing path or a plain file, so those return false without
			// deleting anything.
			File[] files = from.listFiles();

			if(files!=null){
				// Deletes depth first. The first entry that fails stops the walk with false, and
				// entries already deleted stay gone.
				for (File file : files)
				{
				    if (file.isDirectory())
				    {
				    	String strPath = file.getPath().toString();
						if(DeleteDir(strPath) == false){
							return bRet;
						}
				    }
				    else
				    {
						if(file.delete()==false){
							return bRet;
						}
				    }
				}			
			    File dir=new File(dirname);
			    // The directory itself is deleted last, because File.delete succeeds on a
			    // directory only once it is empty. No media scan is requested here.
			    bRet=dir.delete();
			}
		}catch (Exception e) {
        	Log.i(TAG, "[ProcFile::DeleteDir] " + e.toString());
        	bRet=false;
		}
		return bRet;
	}
	
    /**
     * APKをサイレントインストールする。
     * 
     *  @param ctx  Context
     *  @param apkpath インストールするapkファイルのフルパス
     *  @return 結果
     */
	public boolean SilentInstallApk(Context ctx, String apkpath)
	{
        boolean bRet = false;
		Process proc = null;
        try {
        	if(CommonUtil.isMyApk(ctx, apkpath) == true){
        		// APKが自分の場合は、サイレントインストールできないため、成功と見なす
        		bRet = true;
        		return bRet;
        	}
        	
        	PackageManager pkgmgr = ctx.getPackageManager();
        	// Reads the package name from the archive before installing so the installed package
        	// can be looked up afterwards. If the archive cannot be parsed this is null, the
        	// lookup below throws inside the inner try, and the result stays false.
        	PackageInfo pkginfo = pkgmgr.getPackageArchiveInfo(apkpath, PackageManager.GET_META_DATA);

            // apkインストール
        	String command = "pm install -r " + apkpath;
        	Log.i(TAG, "[ProcFile::SilentInstallApk] " + command);

            proc = Runtime.getRuntime().exec(command + "\n");
            // Blocks until pm exits, so the output is read only after the command has finished.
            proc.waitFor();

            // Inputストリームからの取り出し
            try {
            	Scanner ScanInput = new Scanner(proc.getInputStream());
            	String response = null;
            	if(ScanInput != null){
            		while(ScanInput.hasNextLine()){
            			response = ScanInput.nextLine();
                        if(response != null){
                        	Log.i(TAG, "[ProcFile::SilentInstallApk] -> " + response);
                        	// A "Success" line is not enough: PackageManager must also find the
                        	// package. A missing package makes getPackageInfo throw, which the
                        	// empty catch swallows, leaving false.
                        	if(response.indexOf("Success") >= 0){
                        		// インストールしたパッケージが存在するか確認
                                PackageInfo getinfo = pkgmgr.getPackageInfo(pkginfo.packageName, PackageManager.GET_META_DATA);
                                if(getinfo != null){
                                	bRet = true;
                                	break;
                                }
                        	}
                        }
                        Thread.sleep(10);
                	}
            	}
            }catch(Exception e) {
        	}

            // Errorストリームからの取り出し
            try {
                // The error stream is read and logged only when the install was not confirmed.
                if(bRet == false){
                	Scanner ScanError = new Scanner(proc.getErrorStream());
                    String response = null;
                	if(ScanError != null){
                		while(ScanError.hasNextLine()){
                            response = ScanError.nextLine();
                            if(response != null){
                            	Log.i(TAG, "[ProcFile::SilentInstallApk] -> " + response);
                            }
                            Thread.sleep(10);
                		}
                	}
                }
        	}catch(Exception e) {
        	}
        }
        catch (Exception e) {
        	Log.i(TAG, "[ProcFile::SilentInstallApk] " + e.toString());
        	bRet = false;
        }
        if(proc != null){
            // Destroys the process whether the install succeeded or failed.
            proc.destroy();
        }
        return bRet;
	}

    /**
     * 指定Dirにあるapkをサイレントインストールする。
     * 
     *  @param ctx  Context
     *  @param dirname インストール対象Dir
     *  @return 結果
     */
	public boolean SilentInstallApks(Context ctx, String dirname)
	{
        boolean bRet = false;
        try {
        	// apkインストール
	    	File from = new File(dirname);
	    	File[] files = from.listFiles();	
	    	// A missing or unreadable directory gives false. A directory with no matching files
	    	// gives true.
	    	if(files != null){
	    		for (File file : files){
	    			if(file.isDirectory() == false){
	    				// Dir以外のファイルを処理対象にする。
	    				if(CommonUtil.checkSuffix(file.getName())){
	    					// apkファイルを処理対象にする。
	    					String apkpath = file.getPath();
			    			// Only files accepted by CommonUtil.checkSuffix are installed. The
			    			// first failure stops the loop with false, and packages installed
			    			// before it remain.
			    			if(SilentInstallApk(ctx, apkpath) == false){
			    				return bRet;
			    			}
	    				}
	    			}
	    		}
	    		bRet = true;
	    	}
        }
        catch (Exception e) {
        	Log.i(TAG, "[ProcFile::SilentInstallApks] " + e.toString());
		}
        return bRet;
	}
	
	
	// リダイレクト用ファイル
	private class RedirectFile{

		/**
		 * Holds a log file whose directory depends on the device model; each start deletes any
		 * previous file so a run begins empty.
		 */
		private static final String REDIRECT_DIR_NAME = "KitDevice";
		private static final String REDIRECT_FILE_NAME = "redirect.log";
		private Context m_ctx = null;
		private File m_file = null;
		
		public RedirectFile(Context ctx){
			m_ctx = ctx;
		}
		
		public boolean start()
		{
			boolean bRet = false;
			try{
				String strDir;
				switch(CommonUtil.getDeviceModel()){
				case Constants.DEVICE_MODEL_VT500:
					strDir = "/mnt/sdcard/KitDevice";
					break;
				default:
					strDir = "/storage/sdcard0/KitDevice";
					break;
				}
				File fDir = new File(strDir);
				if(fDir.exists() == false){
					fDir.mkdirs();
				}
				
				// deleteFile needs m_file, so it is set before the old log is removed.
				m_file = new File(strDir + "/" + REDIRECT_FILE_NAME);
				deleteFile();
				
				bRet = true;
			} catch (Exception e) {
				Log.i(TAG, "[RedirectFile::start] " + e.toString());
			}
			return bRet;
		}

		/**
		 * Deletes the log file and then its directory; File.delete removes the directory only if
		 * it is empty.
		 */
		public void stop()
		{
			try{
				if(m_file != null){
					// 解放
					deleteFile();
					File fDir = m_file.getParentFile();
					if(fDir != null && fDir.exists() == true){
						fDir.delete();
					}
					m_file = null;
				}
			}catch(Exception e){
	        	Log.i(TAG, "[RedirectFile::stop] " + e.toString());
			}
		}
		
		/**
		 * Returns null before start has run and after stop.
		 */
		public String getFilePath()
		{
			String strPath = null;
			try{
				if(m_file != null){
					strPath = m_file.getPath();
				}	
			} catch (Exception e) {
				Log.i(TAG, "[RedirectFile::getFilePath] " + e.toString());
			}
			return strPath;		
		}
		
		/**
		 * Returns false when there is no file, it does not exist, or the delete fails.
		 */
		public boolean deleteFile()
		{
			boolean bRet = false;
			try{
				if(m_file != null){
					if(m_file.exists() == true){
						bRet = m_file.delete();
					}
				}
			} catch (Exception e) {
				Log.i(TAG, "[RedirectFile::deleteFile] " + e.toString());
			}
			return bRet;
		}

		// 指定文字が存在するかチェック
		public boolean findString(String strKeyword)
		{
			boolean bRet = false;
			FileReader fReader = null;
			BufferedReader bReader = null;

			if(strKeyword == null){
				return bRet;
			}

			try {
				do{
					if(strKeyword.isEmpty() == true){
						break;
					}
					if(m_file == null || m_file.isFile() == false){
						break;
					}
					
					fReader = new FileReader(m_file.getPath());
					bReader = new BufferedReader(fReader);
					String strLine = null;
					while((strLine = bReader.readLine()) != null){
						Log.i(TAG, "[RedirectFile::findString] " + strLine);
						if(strLine.indexOf(strKeyword) >= 0){
							bRet = true;
							break;
						}
					}
				}while(false);
			}
			catch(Exception e){
				Log.i(TAG, "[RedirectFile::findString] " + e.toString());
            }

			if(bReader != null){
				try{
					bReader.close();
				}catch(Exception e){}
			}
			if(fReader != null){
				try{
					fReader.close();
				}catch(Exception e){}
			}
			return bRet;
		}
	}
}
