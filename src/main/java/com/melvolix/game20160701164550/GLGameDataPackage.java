/*
 * Unpacks a zip into the external storage root on a minimum-priority thread and reports to a
 * Handler. It sends repeated progress messages with a Float 0..1 in msg.obj, then exactly one
 * completed or failed message whose what is the kUncompressState ordinal. Pause and resume may be
 * called from any thread; the worker checks the flag before each buffer write.
 */
package com.melvolix.game20160701164550;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * 游戏数据包，解压到外存（SDCard）
 */
public class GLGameDataPackage {

	/**
	 * Ordinals travel as msg.what, so declaration order is what receivers decode: progress 0,
	 * completed 1, failed 2.
	 */
	public enum kUncompressState {
		progress,//解压中，msg.obj 为进度 0..1
		completed,//解压完成
		failed,//解压失败
		;

		public int value() {
			return ordinal();
		}

		public static kUncompressState valueOf(int value) {
			return values()[value];
		}
	}

	protected String _filePath = null;

	/**
	 * The flag is volatile so the worker sees changes made by the caller's thread without locking.
	 */
	protected volatile boolean _needPauseUncompress = false;

	public GLGameDataPackage(String filePath) {
		_filePath = filePath;
	}

	public void uncompressWithContext(Context context, final Handler handler) {
		final File objectDir = Environment.getExternalStorageDirectory();
		Thread uncompressThread = new Thread() {
			@Override
			public void run() {
				super.run();
				kUncompressState uncompressState = kUncompressState.failed;
				try {
					ZipFile zipFile = new ZipFile(_filePath);
					// A first pass sums the uncompressed entry sizes, so progress is a fraction of
					// the whole archive rather than of one entry.
					long totalBytesCount = 0;
					for (Enumeration<? extends ZipEntry> entries = zipFile.entries(); entries.hasMoreElements(); ) {
						totalBytesCount += entries.nextElement().getSize();
					}//end for;
					long bytesCountWrited = 0;
					float uncompressProgress = 0;
					byte[] bytesBuffer = new byte[8192];
					for (Enumeration<? extends ZipEntry> entries = zipFile.entries(); entries.hasMoreElements(); ) {
						ZipEntry entry = entries.nextElement();
						// Entry names resolve against the storage root, so "pkg/level1.dat" is
						// written to pkg/level1.dat under that root.
						File objectFile = new File(objectDir, entry.getName());
						if (entry.isDirectory()) {
							objectFile.mkdirs();
							continue;
						}
						// Parent dirs are created even when the archive lists no directory entry
						// for them.
						objectFile.getParentFile().mkdirs();
						InputStream entryReadStream = zipFile.getInputStream(entry);
						FileOutputStream entryWriteStream = new FileOutputStream(objectFile);
						int bytesCountReaded = entryReadStream.read(bytesBuffer);
						while (bytesCountReaded > 0) {
							//暂停时等待
							while (_needPauseUncompress) {
								Thread.sleep(100);
							}
							entryWriteStream.write(bytesBuffer, 0, bytesCountReaded);
							bytesCountWrited += bytesCountReaded;
							//报告进度
							float newUncompressProgress = (float)bytesCountWrited / (float)totalBytesCount;
							// A report goes out only at exactly 1.0 or after a gain of more than
							// 1%. With 1,000,000 total bytes and 8192-byte reads, that is every
							// second read (16,384 > 10,000), so about 100 messages.
							if (newUncompressProgress == 1.0f || newUncompressProgress - uncompressProgress > 0.01) {
								uncompressProgress = newUncompressProgress;
								Message msg = new Message();
								msg.what = kUncompressState.progress.value();
								msg.obj = uncompressProgress;
								handler.sendMessage(msg);
							}
							bytesCountReaded = entryReadStream.read(bytesBuffer);
						}//end while;
						entryWriteStream.close();
						entryReadStream.close();
					}//end for;
					zipFile.close();
					uncompressState = kUncompressState.completed;
				}
				catch (Exception e) {
					GSBaseLog.error("解压数据包出错:\n" + e.toString());
				}
				// Always the last message from this thread; the state stays failed unless every
				// entry was written and the zip closed.
				handler.sendEmptyMessage(uncompressState.value());
			}
		};
		uncompressThread.setPriority(Thread.MIN_PRIORITY);
		uncompressThread.start();
	}//end uncompressWithContext;

	public void pauseUncompress() {
		_needPauseUncompress = true;
	}

	public void resumeUncompress() {
		_needPauseUncompress = false;
	}

}//end GLGameDataPackage;
