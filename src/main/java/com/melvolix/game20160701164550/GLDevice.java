/*
 * Takes a snapshot of device facts once, at construction. It reads the OS release and SDK level
 * from Build, and RAM totals from /proc/meminfo through the field initializers. It also records
 * the data partition's space and, only when external storage is mounted, that volume's total and
 * free space from StatFs block counts. Nothing refreshes these values later.
 */
package com.melvolix.game20160701164550;

import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

import java.io.BufferedReader;
import java.io.FileReader;

/**
 * 设备信息
 */
public class GLDevice {

	public String systemVersion = Build.VERSION.RELEASE;

	public int systemSDKVersion = Build.VERSION.SDK_INT;

	public String systemFullVersion = "Android " + Build.VERSION.RELEASE;

	public String deviceModel = Build.MODEL;

	//运行内存
	public long ramTotalBytesCount = getMemInfoBytesCount("MemTotal:");

	public long ramFreeBytesCount = getMemInfoBytesCount("MemFree:");

	//内存（手机存储）
	public long roomFreeBytesCount = 0;

	public String roomSizeCaption = null;

	//外存储（SDCard）
	public long externalStorageTotalBytesCount = 0;

	public long externalStorageFreeBytesCount = 0;

	public GLDevice() {
		StatFs roomStatFs = new StatFs(Environment.getDataDirectory().getPath());
		// Casting to long before multiplying keeps block size times block count from overflowing
		// int on large volumes.
		roomFreeBytesCount = (long)roomStatFs.getBlockSize() * roomStatFs.getAvailableBlocks();
		// Total bytes are scaled to GiB with one decimal: 4096-byte blocks times 2,000,000 blocks
		// is 8,192,000,000 bytes, shown as "7.6GB".
		roomSizeCaption = String.format("%.1fGB", (long)roomStatFs.getBlockSize() * roomStatFs.getBlockCount() / 1024.0 / 1024 / 1024);

		// When storage isn't mounted, both external fields stay 0.
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			StatFs externalStorageStatFs = new StatFs(Environment.getExternalStorageDirectory().getPath());
			externalStorageTotalBytesCount = (long)externalStorageStatFs.getBlockSize() * externalStorageStatFs.getBlockCount();
			externalStorageFreeBytesCount = (long)externalStorageStatFs.getBlockSize() * externalStorageStatFs.getAvailableBlocks();
		}
	}

	/**
	 * 从 /proc/meminfo 读取一项（kB）
	 */
	protected static long getMemInfoBytesCount(String key) {
		try {
			BufferedReader memInfoReader = new BufferedReader(new FileReader("/proc/meminfo"));
			String line = memInfoReader.readLine();
			// Stops at the first line that starts with key; if no line matches, line ends as null
			// and the method returns 0.
			while (line != null && line.startsWith(key) == false) {
				line = memInfoReader.readLine();
			}//end while;
			memInfoReader.close();
			if (line != null) {
				// Every non-digit is stripped, so "MemTotal:  2048 kB" gives 2048, and times 1024
				// that is 2,097,152 bytes.
				return Long.parseLong(line.replaceAll("\\D", "")) * 1024;
			}
		}
		catch (Exception e) {
			GSBaseLog.error("读取内存信息出错:\n" + e.toString());
		}
		return 0;
	}

}//end GLDevice;
