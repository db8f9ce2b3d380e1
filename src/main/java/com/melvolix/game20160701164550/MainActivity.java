package com.melvolix.game20160701164550;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StatFs;
import android.support.v4.app.NotificationCompat;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;

import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * Every Handler here is created from activity code that runs on the main thread, so handler
 * callbacks run there too; only the two asset-copy threads run elsewhere, and they talk back
 * solely by posting Messages to those handlers.
 */
public class MainActivity extends AppCompatActivity {

	public final String kAppURL_Start = "app://gamerLauncher.launcher.example?";

	public final String kAppURLCommand_GetGameInfo = "getGameInfo:";

	public final String kAppURLCommand_CheckInstallEnvironment = "checkInstallEnvironment:";

	public final String kAppURLCommand_DownloadGameFiles = "downloadGameFiles:";

	public final String kAppURLCommand_PauseInstall = "pauseInstall:";

	public final String kAppURLCommand_InstallGame = "installGame:";

	public final String kAppURLCommand_Share = "share:";

	/**
	 * The kStatisticsKey_ values are event ids passed to MobclickAgent.onEvent or onEventValue;
	 * the kStatisticsParam_ values are the event values sent with some of them.
	 */
	public final String kStatisticsKey_shouJi_yunXingNeiCun_zong = "shouJi_yunXingNeiCun_zong";

	public final String kStatisticsKey_shouJi_yunXingNeiCun_kongXian = "shouJi_yunXingNeiCun_kongXian";

	public final String kStatisticsKey_shouJi_neiCun_zong = "shouJi_neiCun_zong";

	public final String kStatisticsKey_shouJi_neiCun_kongXian = "shouJi_neiCun_kongXian";

	public final String kStatisticsKey_shouJi_waiCun_zong = "shouJi_waiCun_zong";

	public final String kStatisticsKey_shouJi_waiCun_kongXian = "shouJi_waiCun_kongXian";

	public final String kStatisticsKey_xiaZai_youXi = "xiaZai_youXi";

	/**
	 * Static, so it is shared by every instance in the process: the game-name event is sent at
	 * most once per process even if the activity is recreated and game info is loaded again.
	 */
	static boolean kHadStatistics_xiaZai_youXi = false;

	public final String kStatisticsKey_xiaZai_wangLuo = "xiaZai_wangLuo";

	/**
	 * Sent with kStatisticsKey_xiaZai_wangLuo: the WLAN value when the active network's type is
	 * TYPE_WIFI, the WWAN value for any other type.
	 */
	public final String kStatisticsParam_xiaZai_wangLuo_WLAN = "WIFI";

	public final String kStatisticsParam_xiaZai_wangLuo_WWAN = "移动网络";

	public final String kStatisticsKey_xiaZai_shiJianDian = "xiaZai_shiJianDian";

	public final String kStatisticsKey_xiaZai_suDu = "xiaZai_suDu";

	public final String kStatisticsKey_xiaZai_shiChang = "xiaZai_shiChang";

	public final String kStatisticsKey_xiaZaiShiBai_youXi = "xiaZaiShiBai_youXi";

	public final String kStatisticsKey_xiaZaiShiBai_yuanYin = "xiaZaiShiBai_yuanYin";

	/**
	 * Failure-cause values chosen per failing step in updateUIForInstallStep; the qiTaWenTi value
	 * is the default that remains when the step is unknow.
	 */
	public final String kStatisticsParam_xiaZaiShiBai_yuanYin_xiaZaiShibai = "下载失败";

	public final String kStatisticsParam_xiaZaiShiBai_yuanYin_jieYaShibai = "解压失败";

	public final String kStatisticsParam_xiaZaiShiBai_yuanYin_anZhuangShibai = "安装失败";

	public final String kStatisticsParam_xiaZaiShiBai_yuanYin_qiTaWenTi = "其他问题";

	public final String kStatisticsKey_xiaZaiShiBai_xiangQing = "xiaZaiShiBai_xiangQing";

	/**
	 * Stays null until didGetGameInfo succeeds; didCheckInstallEnvironment, the share command and
	 * the notification text in updateUIForInstallStep read it without a null check, so they need
	 * game info to be loaded first.
	 */
	protected GLGameInfo _gameInfo = null;

	/**
	 * Set only after gameIcon.png has been copied out of assets; didRewriteGameInfo copies this
	 * relative value into iconURL, and null leaves the fetched icon URL in place.
	 */
	protected String _gameIconRelativePath = null;

	protected GLGameConfig _gameConfig = null;

	/**
	 * 获取游戏信息
	 */
	protected void didGetGameInfo() {
		// Entry point of the info chain: copy the icon, read the config, build the game info, then
		// continue with related content and the file-size lookups; with no AssetManager nothing
		// happens at all.
		AssetManager assetManager = getAssets();
		if (assetManager != null) {
			//取得游戏图标文件
			try {
				// AssetManager.open throws when the asset is missing, which lands in the catch
				// below and leaves _gameIconRelativePath null.
				InputStream gameIconReadStream = assetManager.open("gameIcon.png");
				if (gameIconReadStream != null) {
					GameLauncher application = (GameLauncher)getApplication();
					String gameIconObjectFilePath = application.cache.kCacheFilePath_MainActivityTemplate_GameIcon;
					File objectGameIconFile = new File(gameIconObjectFilePath);
					// The parent folders are created first because FileOutputStream cannot create
					// a file whose directory does not exist yet.
					if (objectGameIconFile == null ||objectGameIconFile.exists() == false) {
						objectGameIconFile.getParentFile().mkdirs();
					}
					FileOutputStream gameIconWriteStream = new FileOutputStream(objectGameIconFile);
					if (gameIconWriteStream != null) {
						// Copies in 1 MiB chunks until read returns -1 (end of stream); the loop
						// also stops on a zero-length read.
						byte[] bytesBuffer = new byte[1048576];
						int bytesCountReaded = gameIconReadStream.read(bytesBuffer);
						while (bytesCountReaded > 0) {
							gameIconWriteStream.write(bytesBuffer, 0, bytesCountReaded);
							bytesCountReaded = gameIconReadStream.read(bytesBuffer);
						} //end while;
						gameIconWriteStream.close();
					}
					gameIconReadStream.close();

					// Recorded only after the copy fully succeeds; any exception above resets it
					// to null.
					_gameIconRelativePath = "image/gameIcon.png";
				}
			} catch (Exception e) {
				//当前游戏包缺少游戏图标文件
				_gameIconRelativePath = null;
			}

			//游戏配置文件
			_gameConfig = new GLGameConfig(assetManager);

			//尝试从Assets内的文件中构造游戏信息
			GLGameInfoFromAssets gameInfoFromAssets = new GLGameInfoFromAssets(assetManager);
			// Info bundled in assets is preferred and the chain continues at once; otherwise the
			// info is fetched asynchronously by the configured game id and the chain continues in
			// the handler.
			if (gameInfoFromAssets != null && gameInfoFromAssets.isValid()) {
				_gameInfo = didRewriteGameInfo(gameInfoFromAssets);

				// initialInstallStateNotificationBuilder does nothing while _gameInfo is null, so
				// it must come after the assignment above.
				initialInstallStateNotificationBuilder();

				didGetGameInfo_RelatedContent();
			}
			else {
				// The fetch result arrives as a kOperateDataState value in msg.what; only
				// completed continues the chain.
				_gameInfo = new GLGameInfo(_gameConfig.gameId);
				_gameInfo.getDataWithHandler(new Handler() {
					@Override
					public void handleMessage(Message msg) {
						super.handleMessage(msg);

						GSBaseData.kOperateDataState lastGetDataState = GSBaseData.kOperateDataState.valueOf(msg.what);
						if (lastGetDataState == GSBaseData.kOperateDataState.completed) {
							_gameInfo = didRewriteGameInfo(_gameInfo);

							initialInstallStateNotificationBuilder();

							didGetGameInfo_RelatedContent();
						}
						else {
							// Any other state tells the page there is no game info by calling
							// glUpdateGameInfo with null.
							String jsToUpdateGameInfo = "glUpdateGameInfo(null);";
							_mainWebView.loadUrl("javascript:" + jsToUpdateGameInfo);
						}
					}
				});
			}
		}
	}

	/**
	 * 复写游戏信息
	 */
	protected GLGameInfo didRewriteGameInfo(GLGameInfo gameInfo) {
		if (_gameIconRelativePath != null) {
			gameInfo.iconURL = _gameIconRelativePath;
		}
		// A data package URL from the config overrides the fetched one only when it is non-empty;
		// the passed object is changed in place and returned.
		if (_gameConfig != null
				&& _gameConfig.gameDataPackageURL != null
				&& _gameConfig.gameDataPackageURL.length() > 0) {
			gameInfo.dataPackageURL = _gameConfig.gameDataPackageURL;
		}
		return gameInfo;
	}

	protected GLRelatedContent _relatedNews = null;

	protected GLRelatedContent _relatedGames = null;

	/**
	 * 获取相关内容
	 */
	protected void didGetGameInfo_RelatedContent() {
		if (_gameInfo != null) {
			// Each list is fetched once per activity: the field is non-null after the first call,
			// so a repeated getGameInfo command does not fetch again.
			if (_relatedNews == null) {
				_relatedNews = new GLRelatedContent(_gameInfo.id, GLRelatedContent.kGLRelatedContentType.news);
				_relatedNews.getDataWithHandler(new Handler() {
					@Override
					public void handleMessage(Message msg) {
						super.handleMessage(msg);

						GSBaseData.kOperateDataState lastGetDataState = GSBaseData.kOperateDataState.valueOf(msg.what);
						if (lastGetDataState == GSBaseData.kOperateDataState.completed) {
							// The list is pushed to the page only when its JSON is non-empty;
							// failed fetches are silent.
							String relatedNewsJSON = _relatedNews.toJSON();
							if (relatedNewsJSON != null && relatedNewsJSON.length() > 0) {
								String jsToUpdateRelatedNews = "glUpdateRelatedNews(" + relatedNewsJSON + ")";
								_mainWebView.loadUrl("javascript:" + jsToUpdateRelatedNews);
							}
						}
					}
				});
			}
			if (_relatedGames == null) {
				_relatedGames = new GLRelatedContent(_gameInfo.id, GLRelatedContent.kGLRelatedContentType.game);
				_relatedGames.getDataWithHandler(new Handler() {
					@Override
					public void handleMessage(Message msg) {
						super.handleMessage(msg);

						GSBaseData.kOperateDataState lastGetDataState = GSBaseData.kOperateDataState.valueOf(msg.what);
						if (lastGetDataState == GSBaseData.kOperateDataState.completed) {
							String relatedGamesJSON = _relatedGames.toJSON();
							if (relatedGamesJSON != null && relatedGamesJSON.length() > 0) {
								String jsToUpdateRelatedGames = "glUpdateRelatedGames(" + relatedGamesJSON + ")";
								_mainWebView.loadUrl("javascript:" + jsToUpdateRelatedGames);
							}
						}
					}
				});
			}
		}

		// The size lookup starts right away and does not wait for the related-content handlers,
		// and it runs even when _gameInfo is null.
		didGetGameInfo_APKFileSize();
	}

	/**
	 * Byte size of the APK, from the asset stream or from the HTTP size query; 0 when neither is
	 * available.
	 */
	protected long _gameFileSize_APK = 0;

	//Assets内游戏包文件句柄
	protected InputStream _gameFileReadStream_APK = null;

	/**
	 * 获取APK文件大小
	 */
	protected void didGetGameInfo_APKFileSize() {
		// Both sizes are reset and pushed into _gameInfo.fileSize before any lookup, so they start
		// at "0.0KB".
		_gameFileSize_APK = 0;
		_gameFileSize_Data = 0;
		updateGameInfoFileSize();

		//尝试从Assets内获取文件
		try {
			// The stream is opened once and kept open: didDownloadGameAPK later copies from it and
			// updateUIForInstallStep checks it to pick the installing wording, so it must not be
			// closed here.
			if (_gameFileReadStream_APK == null) {
				_gameFileReadStream_APK = getAssets().open("game.apk");
			}
			if (_gameFileReadStream_APK != null) {
				// The size is available() on the freshly opened stream, read before any bytes are
				// consumed.
				_gameFileSize_APK = _gameFileReadStream_APK.available();

				updateGameInfoFileSize();

				didGetGameInfo_DataFileSize();
				return;
			}
		}
		catch (Exception e) {
			// A missing game.apk makes open throw; the stream stays null and the URL path below is
			// used instead.
			_gameFileReadStream_APK = null;
		}

		//从Url获取
		String apkFileURL = null;
		if (_gameInfo != null) {
			apkFileURL = _gameInfo.fileURL;
		}
		// No URL means the APK size stays 0 and the chain moves straight on to the data size.
		if (apkFileURL == null || apkFileURL.length() < 1) {
			didGetGameInfo_DataFileSize();
			return;
		}
		GSBaseHTTPFileSizeGetter apkFileSizeGetter = new GSBaseHTTPFileSizeGetter();
		apkFileSizeGetter.getFileSizeFromURLWithHandler(apkFileURL, new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);

				// The size arrives in msg.what, an int.
				_gameFileSize_APK = msg.what;

				updateGameInfoFileSize();

				didGetGameInfo_DataFileSize();
			}
		});
	}//end didGetGameInfo_APKFileSize;

	/**
	 * Sum of the sizes of all data parts found in assets, or the HTTP-reported size of the data
	 * package.
	 */
	protected long _gameFileSize_Data = 0;

	/**
	 * Open streams for the data parts, in part order; didDownloadGameData writes them one after
	 * another into a single cache file.
	 */
	protected ArrayList<InputStream> _gameFileReadStreams_Data;

	/**
	 * 获取数据文件大小
	 */
	protected void didGetGameInfo_DataFileSize() {
		//尝试从Assets内获取文件
		try {
			// Parts are enumerated only while the list is null or empty, so a repeated call reuses
			// the streams it already holds.
			if (_gameFileReadStreams_Data == null || _gameFileReadStreams_Data.size() < 1) {
				_gameFileReadStreams_Data = new ArrayList<InputStream>();
				_gameFileSize_Data = 0;
				//gameDataPackage_1.filePart
				//gameDataPackage_2.filePart
				//以此类推
				//Assets内文件名后缀中的数字是从1开始的
				long filePartIndex = 0;
				// The loop only ends through break: part names count from 1, so index 0 opens
				// gameDataPackage_1.filePart, and the first missing name makes open throw and
				// stops the scan. With parts 1, 2 and 4 in assets only 1 and 2 are used.
				while (filePartIndex >= 0) {
					try {
						String filePartFileName = "gameDataPackage_" + String.valueOf(filePartIndex + 1) + ".filePart";
						InputStream gameFileReadStream_Data = getAssets().open(filePartFileName);
						if (gameFileReadStream_Data != null) {
							_gameFileReadStreams_Data.add(gameFileReadStream_Data);
							// Each part adds the available() of its unread stream to the total.
							_gameFileSize_Data += gameFileReadStream_Data.available();
							filePartIndex++;
							continue;
						}
					}
					catch (Exception e) {
					}
					// Also reached if open returned null without throwing.
					break;
				}//end while;
				// With at least one local part the HTTP query is skipped and the info chain ends
				// here.
				if (_gameFileReadStreams_Data.size() >= 1) {
					updateGameInfoFileSize();
					updateUIWithGameInfo();
					return;
				}
				// With no parts the fields go back to null and 0, so later checks such as
				// didUncompressGameData see no local data.
				_gameFileReadStreams_Data = null;
				_gameFileSize_Data = 0;
			}
		}
		catch (Exception e) {
			_gameFileReadStreams_Data = null;
		}

		//从Url获取
		String dataFileURL = null;
		if (_gameInfo != null) {
			dataFileURL = _gameInfo.dataPackageURL;
		}
		// No URL still ends the chain with a page update; the data size then stays 0.
		if (dataFileURL == null || dataFileURL.length() < 1) {
			updateUIWithGameInfo();
			return;
		}
		GSBaseHTTPFileSizeGetter dataFileSizeGetter = new GSBaseHTTPFileSizeGetter();
		dataFileSizeGetter.getFileSizeFromURLWithHandler(dataFileURL, new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);

				// As with the APK, the HTTP size arrives in msg.what.
				_gameFileSize_Data = msg.what;

				updateGameInfoFileSize();

				updateUIWithGameInfo();
			}
		});
	}//end didGetGameInfo_DataFileSize;

	/**
	 * 更新游戏信息文件大小
	 */
	public void updateGameInfoFileSize() {
		if (_gameInfo != null) {
			// Picks the unit by binary thresholds of 1024² and 1024³ bytes: 3,145,728 bytes gives
			// "3.0MB", 524,288 gives "512.0KB", and 0 gives "0.0KB". The number is formatted in
			// the default locale.
			float gameFileTotalBytesCount = _gameFileSize_APK + _gameFileSize_Data;
			String gameFileSizeParam;
			if (gameFileTotalBytesCount < 1048576) {
				gameFileSizeParam = String.format("%.1fKB", (gameFileTotalBytesCount / 1024));
			} else if (gameFileTotalBytesCount < 1073741824) {
				gameFileSizeParam = String.format("%.1fMB", (gameFileTotalBytesCount / 1048576));
			} else {
				gameFileSizeParam = String.format("%.1fGB", (gameFileTotalBytesCount / 1073741824));
			}
			_gameInfo.fileSize = gameFileSizeParam;
		}//end if;
	}

	/**
	 * 更新UI游戏信息
	 */
	public void updateUIWithGameInfo() {
		// End of the info chain: sends the one-time game-name event, then hands the full game info
		// JSON to the page.
		if (_gameInfo != null) {
			if (MainActivity.kHadStatistics_xiaZai_youXi == false) {
				if (_gameInfo.name != null && _gameInfo.name.length() > 0) {
					MainActivity.kHadStatistics_xiaZai_youXi = true;
					MobclickAgent.onEvent(this, kStatisticsKey_xiaZai_youXi, _gameInfo.name);
				}
			}

			String gameInfoJSON = _gameInfo.toJSON();
			String jsToUpdateGameInfo = "glUpdateGameInfo(" + gameInfoJSON + ");";
			_mainWebView.loadUrl("javascript:" + jsToUpdateGameInfo);
		}
	}

	/**
	 * 检查安装环境
	 */
	protected void didCheckInstallEnvironment() {
		// Reports to the page, as "yes" or "no" strings, whether the device meets the game's
		// system requirement and whether there is room for the files.
		GameLauncher application = (GameLauncher)getApplication();

		//系统版本是否有效
		String isSystemVersionValid = "no";
		//游戏要求系统版本
		String systemVersionRequired = this._gameInfo.systemRequired;
		// An empty or null requirement counts as met; a non-empty one that does not contain
		// "android" (case ignored) leaves the result "no".
		if (systemVersionRequired != null && systemVersionRequired.length() >= 1) {
			String systemNameRequired = "android";
			int systemNameBeginCharIndex = systemVersionRequired.toLowerCase().indexOf(systemNameRequired);
			if (systemNameBeginCharIndex > -1) {
				// The version is the trimmed text after the word "android", e.g. "Android 4.0.3"
				// gives "4.0.3", and a bare "android" gives "".
				systemVersionRequired = systemVersionRequired.substring(systemNameBeginCharIndex + systemNameRequired.length()).trim();
				//当前系统版本
				String systemVersion = new GLDevice().systemVersion;
				//解析系统版本
				String[] systemVersionSectionsRequired = systemVersionRequired.split("\\.");
				String[] systemVersionSections = systemVersion.split("\\.");
				if (systemVersionSectionsRequired != null && systemVersionSections != null) {
					// Compares over the longer of the two section lists, with missing or empty
					// sections read as "0", so "4.0" and "4.0.0" count as equal.
					int systemVersionSectionsCount = systemVersionSections.length;
					if (systemVersionSectionsCount < systemVersionSectionsRequired.length) {
						systemVersionSectionsCount = systemVersionSectionsRequired.length;
					}
					// Starts as "yes", so a requirement whose sections all equal the device's
					// passes.
					isSystemVersionValid = "yes";
					for (int systemVersionSectionIndex = 0; systemVersionSectionIndex < systemVersionSectionsCount; systemVersionSectionIndex++) {
						String systemVersionSection = null;
						if (systemVersionSectionIndex < systemVersionSections.length) {
							systemVersionSection = systemVersionSections[systemVersionSectionIndex];
						}
						if (systemVersionSection == null || systemVersionSection.length() < 1) {
							systemVersionSection = "0";
						}
						String systemVersionSectionRequired = null;
						if (systemVersionSectionIndex < systemVersionSectionsRequired.length) {
							systemVersionSectionRequired = systemVersionSectionsRequired[systemVersionSectionIndex];
						}
						if (systemVersionSectionRequired == null || systemVersionSectionRequired.length() < 1) {
							systemVersionSectionRequired = "0";
						}
						//按数值比较（位数多的大），第一个不同的段决定结果
						int sectionCompareResult = systemVersionSectionRequired.length() - systemVersionSection.length();
						// A section with more characters is the larger number ("10" beats "9");
						// equal lengths are compared as text, which orders digit strings of the
						// same length correctly.
						if (sectionCompareResult == 0) {
							sectionCompareResult = systemVersionSectionRequired.compareToIgnoreCase(systemVersionSection);
						}
						if (sectionCompareResult != 0) {
							// The first differing section decides: required "4.0.3" against device
							// "4.4" differs at "0" vs "4", the result is negative, so "yes";
							// required "5" against device "4.4" gives "no".
							isSystemVersionValid = sectionCompareResult > 0 ? "no" : "yes";
							break;
						}
					}//end for;
				}//end if;
			}//end if;
		}else {
			isSystemVersionValid = "yes";
		}//end if;

		//内存空间够用
		String isDiskSpaceEnough = "no";
		//设备存储状态
		String state = Environment.getExternalStorageState();
		//当前可用内存（内存剩余空间）
		long roomSpaceBytesCount = 0;
		// Internal space is measured even when the state is not MEDIA_MOUNTED; the state is only
		// null-checked here.
		if (state != null) {
			// Free space is read from Environment.getRootDirectory and kept in
			// roomSpaceBytesCount.
			File root = Environment.getRootDirectory();
			StatFs sf = new StatFs(root.getPath());
			if (sf != null) {
				long blockSize = 0;
				long blockCount = 0;
				long availBlocksCount = 0;
				// The long getters exist only from JELLY_BEAN_MR2 on; older systems use the int
				// getters.
				if (new GLDevice().systemSDKVersion >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
					blockSize = sf.getBlockSizeLong();
					blockCount = sf.getBlockCountLong();
					availBlocksCount = sf.getAvailableBlocksLong();
				}
				else {
					blockSize = sf.getBlockSize();
					blockCount = sf.getBlockCount();
					availBlocksCount = sf.getAvailableBlocks();
				}
				long roomTotalBytesCount = blockSize * blockCount;
				roomSpaceBytesCount = blockSize * availBlocksCount;
			}//end if;
		}//end if;
		//可用的SDCard卡空间
		long sdCardBytesCount = 0;
		long sdCardSpaceBytesCount = 0;
		//外存空间是否够用
		if(Environment.MEDIA_MOUNTED.equals(state)) {
			// External space is counted only when storage is mounted; otherwise sdCardBytesCount
			// stays 0 and the single-volume rule below applies.
			File sdcardDir = Environment.getExternalStorageDirectory();
			StatFs sf = new StatFs(sdcardDir.getPath());
			if (sf != null) {
				long blockSize = 0;
				long blockCount = 0;
				long availBlocksCount = 0;
				if (new GLDevice().systemSDKVersion >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
					blockSize = sf.getBlockSizeLong();
					blockCount = sf.getBlockCountLong();
					availBlocksCount = sf.getAvailableBlocksLong();
				} else {
					blockSize = sf.getBlockSize();
					blockCount = sf.getBlockCount();
					availBlocksCount = sf.getAvailableBlocks();
				}
				sdCardBytesCount = blockSize * blockCount;
				sdCardSpaceBytesCount = blockSize * availBlocksCount;
			}//end if;
		}//end if;

		//应用安装和数据还需要2倍数据文件大小的空间
		if (sdCardBytesCount == 0) {
			// Single volume: after keeping 100 MiB free, it must hold the APK plus twice the data
			// size. For 2 GiB free, a 50 MiB APK and 500 MiB of data, 2048 − 100 = 1948 MiB ≥ 50 +
			// 1000 MiB, so "yes".
			if (roomSpaceBytesCount - 100 * 1024 * 1024 >= _gameFileSize_APK + (_gameFileSize_Data * 2)) {
				isDiskSpaceEnough = "yes";
			}
		}
		else {
			//APK安装在手机内存，游戏数据包内容在SDCard中
			if (roomSpaceBytesCount - 100 * 1024 * 1024 >= _gameFileSize_APK
					&& sdCardSpaceBytesCount - 100 * 1024 * 1024 > _gameFileSize_Data * 2) {
				// Two volumes: the APK is checked against internal space and twice the data
				// against external space, each after the 100 MiB reserve; the external test is
				// strict, so exactly equal space fails.
				isDiskSpaceEnough = "yes";
			}
		}

		//执行JS方法
		String jsToUpdateCheckInstallEnvironmentResult = "glUpdateCheckInstallEnvironmentResult({isValidSystem:\"" + isSystemVersionValid + "\",isDiskSpaceEnough:\"" + isDiskSpaceEnough + "\"});";
		// Sends the two flags as a JS object literal with string values.
		_mainWebView.loadUrl("javascript:" + jsToUpdateCheckInstallEnvironmentResult);
	}//end didCheckInstallEnvironment;

	protected String _gameFileCachePath_APK = null;

	protected GSBaseHTTPDownloader _gameDownloader_APK = null;

	protected Handler _gameFileDownloadHandler_APK = null;

	protected long _gameDownloadBeginTime_APK = 0;

	/**
	 * 下载游戏包文件
	 */
	protected void didDownloadGameAPK() {
		// First stage of the install chain; it runs again on resume, and
		// initialInstallStateNotificationBuilder only builds a notification if none exists.
		_lastInstallStep = kInstallStep.downloading_APK;
		_lastInstallStepOperate = kInstallStepOperate.normal;

		initialInstallStateNotificationBuilder();

		GameLauncher application = (GameLauncher)getApplication();

		//缓存的游戏包文件路径
		_gameFileCachePath_APK = application.cache.getGameAPKCacheFilePathWithGameInfo(_gameInfo);

		// Built once and reused across resumes, so messages from an earlier copy thread or
		// downloader also arrive here.
		if (_gameFileDownloadHandler_APK == null) {
			_gameFileDownloadHandler_APK = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);

					GSBaseHTTPConnector.kConnectionState connectionState = GSBaseHTTPConnector.kConnectionState.valueOf(msg.what);
					switch (connectionState) {
						case progress:
							if (msg.obj != null
									&& msg.obj instanceof GSBaseHTTPResponse
									) {
								GSBaseHTTPResponse response = (GSBaseHTTPResponse)(msg.obj);
								// The page and notification are refreshed only when total progress
								// has grown by more than 0.01 since the last refresh, which limits
								// UI calls to about one per percent.
								_lastGameDownloadProgress_APK = response.downloadProgress;

								float currentTotalInstallProgress = getCurrentTotalInstallProgress();
								if (currentTotalInstallProgress - _lastTotalInstallProgress > 0.01) {
									_lastTotalInstallProgress = currentTotalInstallProgress;
									//更新UI
									updateUIForInstallStep(kInstallStep.downloading_APK, kInstallStepState.processing, _lastTotalInstallProgress);
								}
							}
							break;
						case completed:
							// Data progress is reset to 0 so the next stage's total starts from
							// the APK's share alone.
							_lastGameDownloadProgress_APK = 1.0f;
							_lastGameDownloadProgress_Data = 0;
							_lastTotalInstallProgress = getCurrentTotalInstallProgress();
							//更新UI
							updateUIForInstallStep(kInstallStep.downloading_APK, kInstallStepState.completed, _lastTotalInstallProgress);
							//继续下载游戏数据文件
							didDownloadGameData();
							break;
						case failed:
							// On failure every fraction is forced to 1, so with known sizes the
							// reported total is 0.8 × 1 + 0.2 × 1 = 1.0.
							_lastGameDownloadProgress_APK = 1.0f;
							_lastGameDownloadProgress_Data = 1.0f;
							_lastGameDataUncompressProgress = 1.0f;
							_lastGameAPKInstallProgress = 1.0f;
							_lastTotalInstallProgress = getCurrentTotalInstallProgress();
							//更新UI
							updateUIForInstallStep(kInstallStep.downloading_APK, kInstallStepState.failed, _lastTotalInstallProgress);
							break;
						default:
							break;
					}//end switch;
				}//end handleMessage;
			};
		}//end if;

		if (_gameFileDownloadHandler_APK != null) {
			//如果Assets内存在游戏包文件则不用再下载了
			boolean isValidLocalGameAPKExisted = false;
			// A bundled APK is copied to the cache path on a background thread rather than
			// downloaded; moveFile tells the downloadGameFiles command not to restart this step.
			if (_gameFileReadStream_APK != null) {
				_lastInstallStepOperate = kInstallStepOperate.moveFile;

				isValidLocalGameAPKExisted = true;
				Thread copyFileThread = new Thread() {
					@Override
					public void run() {
						super.run();
						try {
							File objectAPKFile = new File(_gameFileCachePath_APK);
							if (objectAPKFile == null || objectAPKFile.exists() == false) {
								objectAPKFile.getParentFile().mkdirs();
							}
							FileOutputStream gameAPKWriteStream = new FileOutputStream(objectAPKFile);
							if (gameAPKWriteStream != null) {
								// The total is the stream's available() at the moment the copy
								// starts and is used only for progress.
								long totalBytesCount = _gameFileReadStream_APK.available();
								long bytesCountWrited = 0;
								float copyProgress = 0;
								byte[] bytesBuffer = new byte[1048576];
								int bytesCountReaded = _gameFileReadStream_APK.read(bytesBuffer);
								while (bytesCountReaded > 0) {
									//暂停时等待
									while (_needPauseInstall) {
										// Pausing only blocks the copy between chunks, polling
										// every 100 ms; _needPauseInstall is volatile so this
										// thread sees changes made on the main thread.
										Thread.sleep(100);
									}
									gameAPKWriteStream.write(bytesBuffer, 0, bytesCountReaded);
									bytesCountWrited += bytesCountReaded;
									//报告进度
									if (totalBytesCount != 0 && _gameFileDownloadHandler_APK != null) {
										float newCopyProgress = (float)bytesCountWrited / (float)totalBytesCount;
										// A report goes out on reaching exactly 1.0 or after more
										// than a 0.01 gain; for a 10 MiB APK read in 1 MiB chunks
										// that is about one report per chunk.
										if (newCopyProgress == 1.0f || newCopyProgress - copyProgress > 0.01) {
											copyProgress = newCopyProgress;
											Message msg = new Message();
											msg.what = GSBaseHTTPConnector.kConnectionState.progress.value();
											// Copy progress is wrapped in a GSBaseHTTPResponse so
											// the download handler's progress branch serves both
											// paths.
											msg.obj = new GSBaseHTTPResponse(null, copyProgress, null);
											_gameFileDownloadHandler_APK.sendMessage(msg);
										}
									}
									bytesCountReaded = _gameFileReadStream_APK.read(bytesBuffer);
								}//end while;
								gameAPKWriteStream.close();
								if (_gameFileDownloadHandler_APK != null) {
									Message msg = new Message();
									msg.what = GSBaseHTTPConnector.kConnectionState.completed.value();
									_gameFileDownloadHandler_APK.sendMessage(msg);
								}
							}
						}
						catch (Exception e) {
							// Any exception, including an interrupted sleep, is reported as a
							// failed step.
							if (_gameFileDownloadHandler_APK != null) {
								Message msg = new Message();
								msg.what = GSBaseHTTPConnector.kConnectionState.failed.value();
								_gameFileDownloadHandler_APK.sendMessage(msg);
							}
						}
					}
				};
				// Minimum priority keeps the copy from competing with the UI thread.
				copyFileThread.setPriority(Thread.MIN_PRIORITY);
				copyFileThread.start();
			}
			// A download starts only with no local APK, no downloader already held, and a
			// non-empty URL; pausing sets _gameDownloader_APK to null so that a resume passes this
			// test and starts a new download.
			if (isValidLocalGameAPKExisted == false
					&& _gameDownloader_APK == null
					&& _gameInfo != null
					&& _gameInfo.fileURL != null
					&& _gameInfo.fileURL.length() > 0
					) {
				_lastInstallStepOperate = kInstallStepOperate.downloadFile;

				_gameDownloader_APK = new GSBaseHTTPDownloader();
				// Start time for the duration and speed events sent when this step completes.
				_gameDownloadBeginTime_APK = new Date().getTime();
				//记录联网状态
				ConnectivityManager connectMgr = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
				// The network-type event is sent only when there is an active network.
				if (connectMgr != null) {
					NetworkInfo info = connectMgr.getActiveNetworkInfo();
					if (info != null) {
						String networkType = kStatisticsParam_xiaZai_wangLuo_WLAN;
						if (info.getType() != ConnectivityManager.TYPE_WIFI) {
							networkType = kStatisticsParam_xiaZai_wangLuo_WWAN;
						}
						MobclickAgent.onEvent(this, kStatisticsKey_xiaZai_wangLuo, networkType);
					}
				}
				_gameDownloader_APK.downloadFromURLWithHandler(
						_gameInfo.fileURL
						, _gameFileCachePath_APK
						, _gameFileDownloadHandler_APK
				);
			}//end if;
			else if (isValidLocalGameAPKExisted == false) {
				// Reached with no local APK when no download can start here, either because there
				// is no URL or because _gameDownloader_APK is already set; the APK step is then
				// reported done and the data stage begins at once.
				_lastGameDownloadProgress_APK = 1.0f;
				_lastGameDownloadProgress_Data = 0;
				_lastTotalInstallProgress = getCurrentTotalInstallProgress();
				//更新UI
				updateUIForInstallStep(kInstallStep.downloading_APK, kInstallStepState.completed, _lastTotalInstallProgress);
				//继续下载游戏数据文件
				didDownloadGameData();
			}
		}//end if;
	}//end didDownloadGameAPK;

	protected String _gameFileCachePath_Data = null;

	protected GSBaseHTTPDownloader _gameDownloader_Data = null;

	protected Handler _gameFileDownloadHandler_Data = null;

	protected long _gameDownloadBeginTime_Data = 0;

	/**
	 * 下载游戏数据文件
	 */
	protected void didDownloadGameData() {
		// Second stage, reached from the APK handler's completed branch, from didDownloadGameAPK
		// when no APK step runs, or from a resume.
		_lastInstallStep = kInstallStep.downloading_GameData;
		_lastInstallStepOperate = kInstallStepOperate.normal;

		GameLauncher application = (GameLauncher)getApplication();

		//缓存的游戏数据文件路径
		_gameFileCachePath_Data = application.cache.getGameDataCacheFilePathWithGameInfo(_gameInfo);

		// Built once and reused, like the APK handler.
		if (_gameFileDownloadHandler_Data == null) {
			_gameFileDownloadHandler_Data = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);

					GSBaseHTTPConnector.kConnectionState connectionState = GSBaseHTTPConnector.kConnectionState.valueOf(msg.what);
					switch (connectionState) {
						case progress:
							if (msg.obj != null
									&& msg.obj instanceof GSBaseHTTPResponse
									) {
								GSBaseHTTPResponse response = (GSBaseHTTPResponse)(msg.obj);
								// Same throttling as the APK step: only gains of more than 0.01 in
								// total progress reach the UI.
								_lastGameDownloadProgress_Data = response.downloadProgress;
								float currentTotalInstallProgress = getCurrentTotalInstallProgress();
								if (currentTotalInstallProgress - _lastTotalInstallProgress > 0.01) {
									_lastTotalInstallProgress = currentTotalInstallProgress;
									//更新UI
									updateUIForInstallStep(kInstallStep.downloading_GameData, kInstallStepState.processing, _lastTotalInstallProgress);
								}
							}
							break;
						case completed:
							// Success leads to uncompressing, even when the data came from the
							// asset copy.
							_lastGameDownloadProgress_APK = 1.0f;
							_lastGameDownloadProgress_Data = 1.0f;
							_lastTotalInstallProgress = getCurrentTotalInstallProgress();
							//更新UI
							updateUIForInstallStep(kInstallStep.downloading_GameData, kInstallStepState.completed, _lastTotalInstallProgress);
							//继续解压
							didUncompressGameData();
							break;
						case failed:
							_lastGameDownloadProgress_APK = 1.0f;
							_lastGameDownloadProgress_Data = 1.0f;
							_lastGameDataUncompressProgress = 1.0f;
							_lastGameAPKInstallProgress = 1.0f;
							_lastTotalInstallProgress = getCurrentTotalInstallProgress();
							//更新UI
							updateUIForInstallStep(kInstallStep.downloading_GameData, kInstallStepState.failed, _lastTotalInstallProgress);
							break;
						default:
							break;
					}//end switch;
				}//end handleMessage;
			};
		}//end if;

		//如果Assets内存在游戏数据文件则不用再下载了
		boolean isValidLocalGameDataPackageExisted = false;
		// Local parts found by didGetGameInfo_DataFileSize are concatenated in part order into one
		// cache file instead of being downloaded.
		if (_gameFileReadStreams_Data != null
				&& _gameFileReadStreams_Data.size() > 0) {
			_lastInstallStepOperate = kInstallStepOperate.moveFile;

			isValidLocalGameDataPackageExisted = true;
			Thread copyFileThread = new Thread() {
				@Override
				public void run() {
					super.run();
					try {
						File objectDataPackageFile = new File(_gameFileCachePath_Data);
						if (objectDataPackageFile == null || objectDataPackageFile.exists() == false) {
							objectDataPackageFile.getParentFile().mkdirs();
						}
						FileOutputStream gameDataPackageWriteStream = new FileOutputStream(objectDataPackageFile);
						if (gameDataPackageWriteStream != null) {
							// Progress is measured against the summed part sizes from the size
							// lookup.
							long totalBytesCount = _gameFileSize_Data;
							long bytesCountWrited = 0;
							float copyProgress = 0;
							byte[] bytesBuffer = new byte[1048576];
							// All parts share one output stream and one byte counter, so progress
							// runs smoothly from 0 to 1 across part boundaries.
							int gameFileReadStreamsCount = _gameFileReadStreams_Data.size();
							for (int gameFileReadStreamIndex = 0; gameFileReadStreamIndex < gameFileReadStreamsCount; gameFileReadStreamIndex++) {
								InputStream gameFileReadStream_Data = _gameFileReadStreams_Data.get(gameFileReadStreamIndex);
								int bytesCountReaded = gameFileReadStream_Data.read(bytesBuffer);
								while (bytesCountReaded > 0) {
									//暂停时等待
									while (_needPauseInstall) {
										// Same 100 ms pause polling as the APK copy thread.
										Thread.sleep(100);
									}
									gameDataPackageWriteStream.write(bytesBuffer, 0, bytesCountReaded);
									bytesCountWrited += bytesCountReaded;
									//报告进度
									if (totalBytesCount != 0 && _gameFileDownloadHandler_Data != null) {
										float newCopyProgress = (float) bytesCountWrited / (float) totalBytesCount;
										if (newCopyProgress == 1.0f || newCopyProgress - copyProgress > 0.01) {
											copyProgress = newCopyProgress;
											Message msg = new Message();
											msg.what = GSBaseHTTPConnector.kConnectionState.progress.value();
											msg.obj = new GSBaseHTTPResponse(null, copyProgress, null);
											_gameFileDownloadHandler_Data.sendMessage(msg);
										}
									}
									bytesCountReaded = gameFileReadStream_Data.read(bytesBuffer);
								}//end while;
							}//end for;
							gameDataPackageWriteStream.close();
							if (_gameFileDownloadHandler_Data != null) {
								Message msg = new Message();
								msg.what = GSBaseHTTPConnector.kConnectionState.completed.value();
								_gameFileDownloadHandler_Data.sendMessage(msg);
							}
						}
					}
					catch (Exception e) {
						if (_gameFileDownloadHandler_Data != null) {
							Message msg = new Message();
							msg.what = GSBaseHTTPConnector.kConnectionState.failed.value();
							_gameFileDownloadHandler_Data.sendMessage(msg);
						}
					}
				}
			};
			copyFileThread.setPriority(Thread.MIN_PRIORITY);
			copyFileThread.start();
		}//end if;

		// Same rule as the APK: a download starts only with no local parts, no downloader held,
		// and a non-empty URL.
		if (isValidLocalGameDataPackageExisted == false
				&& _gameDownloader_Data == null
				&& _gameInfo != null
				&& _gameInfo.dataPackageURL != null
				&& _gameInfo.dataPackageURL.length() > 0
				) {

			_lastInstallStepOperate = kInstallStepOperate.downloadFile;

			_gameDownloader_Data = new GSBaseHTTPDownloader();
			_gameDownloadBeginTime_Data = new Date().getTime();
			_gameDownloader_Data.downloadFromURLWithHandler(
					_gameInfo.dataPackageURL
					, _gameFileCachePath_Data
					, _gameFileDownloadHandler_Data
			);
		}//end if;
		else if (isValidLocalGameDataPackageExisted == false) {
			// With neither local parts nor a URL to fetch, uncompressing is skipped and the chain
			// goes straight to installing the APK.
			_lastGameDownloadProgress_APK = 1.0f;
			_lastGameDownloadProgress_Data = 1.0f;
			_lastTotalInstallProgress = getCurrentTotalInstallProgress();
			//更新UI
			updateUIForInstallStep(kInstallStep.downloading_GameData, kInstallStepState.completed, _lastTotalInstallProgress);
			//继续安装
			didInstallAPK();
		}
	}//end didDownloadGameData;

	/**
	 * Created once per activity on the first uncompress; later calls resume it instead of creating
	 * another.
	 */
	protected GLGameDataPackage _gameData = null;

	/**
	 * 解压游戏数据文件
	 */
	protected void didUncompressGameData() {
		_lastInstallStep = kInstallStep.uncompressing_GameData;
		_lastInstallStepOperate = kInstallStepOperate.uncompress;

		// Neither local parts nor a downloader means there is nothing to unpack, so the step is
		// reported done and installing starts.
		if (_gameFileReadStreams_Data == null
				&& _gameDownloader_Data == null) {
			_lastGameDownloadProgress_APK = 1.0f;
			_lastGameDownloadProgress_Data = 1.0f;
			_lastTotalInstallProgress = getCurrentTotalInstallProgress();
			//更新UI
			updateUIForInstallStep(kInstallStep.uncompressing_GameData, kInstallStepState.completed, _lastTotalInstallProgress);
			//继续安装
			didInstallAPK();
		}
		else if (_gameData != null) {
			// A second call on an existing package only resumes it, and only when no pause is
			// pending.
			if (_needPauseInstall == false) {
				//继续解压
				_gameData.resumeUncompress();
			}
		}//end if;
		else {
			// Unpacks the cached data file written by the copy thread or the downloader.
			_gameData = new GLGameDataPackage(_gameFileCachePath_Data);
			_gameData.uncompressWithContext(this, new Handler() {
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);

					GLGameDataPackage.kUncompressState uncompressState = GLGameDataPackage.kUncompressState.valueOf(msg.what);
					switch (uncompressState) {
						case progress:
							if (msg.obj != null
									&& msg.obj instanceof Number
									) {
								Number numberObj = (Number)(msg.obj);
								// Progress arrives as a Number in msg.obj; unlike the download
								// steps, every update is pushed to the UI without throttling.
								_lastGameDataUncompressProgress = numberObj.floatValue();
								_lastTotalInstallProgress = getCurrentTotalInstallProgress();
								updateUIForInstallStep(kInstallStep.uncompressing_GameData, kInstallStepState.processing, _lastTotalInstallProgress);
							}
							break;
						case completed:
							// Success leads to didInstallAPK.
							_lastGameDownloadProgress_APK = 1.0f;
							_lastGameDownloadProgress_Data = 1.0f;
							_lastTotalInstallProgress = getCurrentTotalInstallProgress();
							//更新UI
							updateUIForInstallStep(kInstallStep.uncompressing_GameData, kInstallStepState.completed, _lastTotalInstallProgress);
							//继续安装
							didInstallAPK();
							break;
						case failed:
							_lastGameDownloadProgress_APK = 1.0f;
							_lastGameDownloadProgress_Data = 1.0f;
							_lastGameDataUncompressProgress = 1.0f;
							_lastGameAPKInstallProgress = 1.0f;
							_lastTotalInstallProgress = getCurrentTotalInstallProgress();
							//更新UI
							updateUIForInstallStep(kInstallStep.uncompressing_GameData, kInstallStepState.failed, _lastTotalInstallProgress);
							break;
						default:
							break;
					}
				}
			});

			//暂停解压
			if (_needPauseInstall) {
				// A pause requested before the package existed is applied as soon as unpacking
				// starts.
				_gameData.pauseUncompress();
			}
		} //end if;
	}//end didUncompressGameData;

	/**
	 * Registered once on the first install attempt and kept for the activity's life; its handler
	 * marks the install complete when the matching package appears.
	 */
	protected GLBroadcastListener _apkInstallEventListener = null;

	/**
	 * 安装游戏包
	 */
	protected void didInstallAPK() {
		_lastInstallStep = kInstallStep.installing_APK;
		_lastInstallStepOperate = kInstallStepOperate.install;

		// Later installs reuse the same listener, so only one completion handler is registered.
		if (_apkInstallEventListener == null) {
			_apkInstallEventListener = new GLBroadcastListener();
			_apkInstallEventListener.registerWithContext(this, new Handler() {
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);

					// Only Intent payloads are handled; anything else is ignored.
					if (msg != null
							&& msg.obj != null
							&& msg.obj instanceof Intent
							) {
						Intent intent = (Intent) (msg.obj);

						//PACKAGE_ADDED
						if (intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED)
								|| intent.getAction().equals(Intent.ACTION_PACKAGE_REPLACED)
								) {
							// The data string has the form scheme:package, so stripping the scheme
							// and the colon leaves the name, e.g. "package:com.example.game" gives
							// "com.example.game".
							String intentData = intent.getDataString();
							if (intentData != null) {
								String appPackageJustAdded = intentData;
								String intentScheme = intent.getScheme();
								if (intentScheme != null && intentScheme.length() > 0) {
									appPackageJustAdded = intentData.substring(intentScheme.length() + 1);
								}
								// Only an added or replaced package whose name equals the game's
								// bundleId, ignoring case, completes the install step.
								if (appPackageJustAdded.equalsIgnoreCase(_gameInfo.bundleId)) {
									_lastGameAPKInstallProgress = 1.0f;
									//更新UI
									updateUIForInstallStep(kInstallStep.installing_APK, kInstallStepState.completed, _lastGameAPKInstallProgress);
								}
							}
						}//end if;

					}//end if;
				}//end handleMessage;
			});
		}//end if;

		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(_gameFileCachePath_APK)), "application/vnd.android.package-archive");
		startActivity(intent);

		// Sets progress to 1 and reports processing; completed is reported only by the package
		// broadcast above.
		_lastGameAPKInstallProgress = 1.0f;
		//更新UI
		updateUIForInstallStep(kInstallStep.installing_APK, kInstallStepState.processing, _lastGameAPKInstallProgress);
	}//end didInstallAPK;

	/**
	 * Stages in chain order; unknow means no install has started, which makes downloadGameFiles
	 * begin with the APK.
	 */
	public enum kInstallStep {
		unknow,
		downloading_APK,//下载游戏包文件
		downloading_GameData,//下载数据包文件
		uncompressing_GameData,//解压缩游戏数据包文件
		installing_APK,//安装游戏包
	}

	/**
	 * States passed to updateUIForInstallStep; pausing is only ever sent by the pauseInstall
	 * command.
	 */
	public enum kInstallStepState {
		processing,//正在执行
		pausing,//暂停中
		completed,//成功完成
		failed,//执行失败
	}

	/**
	 * What the current step is actually doing; downloadGameFiles restarts a download step only
	 * when this is downloadFile, because a paused copy thread resumes by itself once the flag
	 * clears.
	 */
	public enum kInstallStepOperate {
		normal,//普通安装步骤
		moveFile,//执行文件拷贝
		downloadFile,//执行文件下载
		uncompress,//执行文件解压
		install,//执行安装
	}

	/**
	 * Set at the start of each stage and read by the downloadGameFiles and pauseInstall commands
	 * to decide what to resume or stop.
	 */
	protected kInstallStep _lastInstallStep = kInstallStep.unknow;

	/**
	 * Shared with the copy threads, which wait while it is true; processing updates to the UI are
	 * also dropped while it is set.
	 */
	protected volatile boolean _needPauseInstall = false;

	protected kInstallStepOperate _lastInstallStepOperate = kInstallStepOperate.normal;

	/**
	 * 更新UI安装状态
	 */
	public void updateUIForInstallStep(kInstallStep installStep, kInstallStepState installStepState, float installProgress) {
		// Turns a step and state into one JS call to the page and, when a builder exists, one
		// notification update; the completed states of the first three steps instead recurse to
		// show the next step as processing and return early.
		GSBaseLog.debug(String.format("安装进度: %.1f%%", 100 * installProgress));

		String jsToUpdateWebView = null;
		int notificationIconId = 0;
		CharSequence notificationTicker = null;
		String notificationTitle = null;
		String notificationText = null;

		switch (installStepState) {
			case processing://正在执行
				// Late progress messages after a pause are dropped so they cannot replace the
				// paused display.
				if (_needPauseInstall) {
					return;
				}
				switch (installStep) {
					case downloading_APK://下载游戏包文件
					{
						String caption;
						String notificationTickerFormatter;
						String notificationTitleFormatter;
						String notificationTextFormatter;
						String downloadProgressParam = String.valueOf(installProgress);

						// A bundled APK being copied (stream present, no downloader) is labelled
						// installing rather than downloading.
						if (_gameFileReadStream_APK != null && _gameDownloader_APK == null) {
							caption = getString(R.string.inInstalling);
							notificationTickerFormatter = getString(R.string.notificationTickerFormatter_InInstalling);
							notificationTitleFormatter = getString(R.string.notificationTitleFormatter_InInstalling);
							notificationTextFormatter = getString(R.string.notificationTextFormatter_InInstalling);
						} else {
							caption = getString(R.string.inDownloading);
							notificationTickerFormatter = getString(R.string.notificationTickerFormatter_InDownloading);
							notificationTitleFormatter = getString(R.string.notificationTitleFormatter_InDownloading);
							notificationTextFormatter = getString(R.string.notificationTextFormatter_InDownloading);
						}
						// The page gets the state name, caption and the raw fraction from 0 to 1;
						// the notification text formatter is given 100 × the fraction, so 0.42
						// becomes 42.0.
						jsToUpdateWebView = "glUpdateGameInstallState(\"downloading\", \"" + caption + "\", " + downloadProgressParam + ")";
						notificationIconId = android.R.drawable.stat_sys_download;
						notificationTicker = String.format(notificationTickerFormatter, _gameInfo.name);
						notificationTitle = String.format(notificationTitleFormatter, _gameInfo.name);
						notificationText = String.format(notificationTextFormatter, 100 * installProgress);
					}//end case;
					break;

					case downloading_GameData://下载数据包文件
					{
						String caption;
						String notificationTickerFormatter;
						String notificationTitleFormatter;
						String notificationTextFormatter;
						String downloadProgressParam = String.valueOf(installProgress);

						// Same choice for data: local parts with no downloader mean a copy,
						// labelled installing.
						if (_gameFileReadStreams_Data != null && _gameFileReadStreams_Data.size() > 0 && _gameDownloader_Data == null) {
							caption = getString(R.string.inInstalling);
							notificationTickerFormatter = getString(R.string.notificationTickerFormatter_InInstalling);
							notificationTitleFormatter = getString(R.string.notificationTitleFormatter_InInstalling);
							notificationTextFormatter = getString(R.string.notificationTextFormatter_InInstalling);
						} else {
							caption = getString(R.string.inDownloading);
							notificationTickerFormatter = getString(R.string.notificationTickerFormatter_InDownloading);
							notificationTitleFormatter = getString(R.string.notificationTitleFormatter_InDownloading);
							notificationTextFormatter = getString(R.string.notificationTextFormatter_InDownloading);
						}
						jsToUpdateWebView = "glUpdateGameInstallState(\"downloading\", \"" + caption + "\", " + downloadProgressParam + ")";
						notificationIconId = android.R.drawable.stat_sys_download;
						notificationTicker = String.format(notificationTickerFormatter, _gameInfo.name);
						notificationTitle = String.format(notificationTitleFormatter, _gameInfo.name);
						notificationText = String.format(notificationTextFormatter, 100 * installProgress);
					}//end case;
					break;

					case uncompressing_GameData://解压缩游戏数据包文件
					{
						String caption = getString(R.string.inUncompressing);
						String downloadProgressParam = String.valueOf(installProgress);
						jsToUpdateWebView = "glUpdateGameInstallState(\"uncompressing\", \"" + caption + "\", " + downloadProgressParam + ")";
						notificationIconId = android.R.drawable.stat_sys_download;
						String notificationTickerFormatter = getString(R.string.notificationTickerFormatter_InUncompressing);
						notificationTicker = String.format(notificationTickerFormatter, _gameInfo.name);
						String notificationTitleFormatter = getString(R.string.notificationTitleFormatter_InUncompressing);
						notificationTitle = String.format(notificationTitleFormatter, _gameInfo.name);
						String notificationTextFormatter = getString(R.string.notificationTextFormatter_InUncompressing);
						notificationText = String.format(notificationTextFormatter, 100 * installProgress);
					}//end case;
					break;

					case installing_APK://安装游戏包
					{
						String caption = getString(R.string.inInstalling);
						String downloadProgressParam = String.valueOf(installProgress);
						jsToUpdateWebView = "glUpdateGameInstallState(\"installing\", \"" + caption + "\", " + downloadProgressParam + ")";
						notificationIconId = android.R.drawable.stat_sys_download;
						String notificationTickerFormatter = getString(R.string.notificationTickerFormatter_InInstalling);
						notificationTicker = String.format(notificationTickerFormatter, _gameInfo.name);
						String notificationTitleFormatter = getString(R.string.notificationTitleFormatter_InInstalling);
						notificationTitle = String.format(notificationTitleFormatter, _gameInfo.name);
						String notificationTextFormatter = getString(R.string.notificationTextFormatter_InInstalling);
						notificationText = String.format(notificationTextFormatter, 100 * installProgress);
					}//end case;
					break;

					case unknow://未知
						break;
				}//end switch;
				break;

			case pausing://暂停中
			{
				// Pausing updates only the page, which always gets a progress of 0.
				jsToUpdateWebView = "glUpdateGameInstallState(\"pausing\", \"\", 0)";
			}//end case;
			break;

			case completed://成功完成
				switch (installStep) {
					case downloading_APK://下载游戏包文件
					{
						// Done with the APK shows the data stage as processing at the same
						// progress and returns, skipping the page and notification update at the
						// end.
						updateUIForInstallStep(kInstallStep.downloading_GameData, kInstallStepState.processing, installProgress);

						//给 MobClick 提供下载数据节点
						long downloadMilliSeconds = new Date().getTime() - _gameDownloadBeginTime_APK;
						// The duration is sent in whole seconds; the second value is the file size
						// in bytes × 1000 divided by the elapsed milliseconds, e.g. 10,485,760
						// bytes in 5,000 ms gives 2,097,152.
						if (downloadMilliSeconds > 0) {
							MobclickAgent.onEventValue(this, kStatisticsKey_xiaZai_shiChang, null, (int)downloadMilliSeconds / 1000);
							int downloadKBPerSeconds = (int)((_gameFileSize_APK * 1000L) / downloadMilliSeconds);
							MobclickAgent.onEventValue(this, kStatisticsKey_xiaZai_suDu, null, downloadKBPerSeconds);
						}
					}
					return;
					case downloading_GameData://下载数据包文件
					{
						// Done with data shows the uncompress stage as processing, with the same
						// timing events based on the data size and start time.
						updateUIForInstallStep(kInstallStep.uncompressing_GameData, kInstallStepState.processing, installProgress);

						//给 MobClick 提供下载数据节点
						long downloadMilliSeconds = new Date().getTime() - _gameDownloadBeginTime_Data;
						if (downloadMilliSeconds > 0) {
							MobclickAgent.onEventValue(this, kStatisticsKey_xiaZai_shiChang, null, (int)downloadMilliSeconds / 1000);
							int downloadKBPerSeconds = (int)((_gameFileSize_Data * 1000L) / downloadMilliSeconds);
							MobclickAgent.onEventValue(this, kStatisticsKey_xiaZai_suDu, null, downloadKBPerSeconds);
						}
					}
					return;
					case uncompressing_GameData://解压缩游戏数据包文件
						// Done unpacking shows the installing state and then removes the
						// notification; with the builder gone, later updates post nothing until a
						// new builder is made.
						updateUIForInstallStep(kInstallStep.installing_APK, kInstallStepState.processing, installProgress);
						cancelInstallStateNotification();
						return;
					case installing_APK://安装游戏包
					{
						// The only completed case that reaches the shared update at the end: the
						// page gets installCompleted and a new, non-ongoing notification carries
						// the result.
						String caption = getString(R.string.installCompleted);
						String downloadProgressParam = String.valueOf(installProgress);
						jsToUpdateWebView = "glUpdateGameInstallState(\"installCompleted\", \"" + caption + "\", " + downloadProgressParam + ")";
						notificationIconId = R.mipmap.ic_launcher;
						String notificationTickerFormatter = getString(R.string.notificationTickerFormatter_InstallCompleted);
						notificationTicker = String.format(notificationTickerFormatter, _gameInfo.name);
						String notificationTitleFormatter = getString(R.string.notificationTitleFormatter_InstallCompleted);
						notificationTitle = String.format(notificationTitleFormatter, _gameInfo.name);
						String notificationTextFormatter = getString(R.string.notificationTextFormatter_InstallCompleted);
						notificationText = String.format(notificationTextFormatter, 100 * installProgress);
						//结束进行中的通知，发出结果通知
						cancelInstallStateNotification();
						// The fresh builder starts with installing texts, which the result texts
						// chosen above then overwrite.
						initialInstallStateNotificationBuilder();
						_installStateNotificationBuilder.setOngoing(false);
					}//end case;
					break;
					case unknow://未知
						break;
				}//end switch;
				break;

			case failed://执行失败
			{
				// Defaults for a failure in the unknow step: the generic caption and the qiTaWenTi
				// cause.
				String caption = getString(R.string.unknowError);

				//给 MobClick 提供统计失败原因
				String failedCause = kStatisticsParam_xiaZaiShiBai_yuanYin_qiTaWenTi;
				switch (installStep) {
					case downloading_APK://下载游戏包文件
						failedCause = kStatisticsParam_xiaZaiShiBai_yuanYin_xiaZaiShibai;
						caption = getString(R.string.downloadingAPKFailed);
						break;
					case downloading_GameData://下载数据包文件
						failedCause = kStatisticsParam_xiaZaiShiBai_yuanYin_xiaZaiShibai;
						caption = getString(R.string.downloadingGameDataFailed);
						break;
					case uncompressing_GameData://解压缩游戏数据包文件
						failedCause = kStatisticsParam_xiaZaiShiBai_yuanYin_jieYaShibai;
						caption = getString(R.string.uncompressingGameDataFailed);
						break;
					case installing_APK://安装游戏包
						failedCause = kStatisticsParam_xiaZaiShiBai_yuanYin_anZhuangShibai;
						caption = getString(R.string.installFailed);
						break;
					case unknow://未知
						break;
				}//end switch;

				String downloadProgressParam = String.valueOf(installProgress);
				// The page gets installFailed with the caption for the step that failed.
				jsToUpdateWebView = "glUpdateGameInstallState(\"installFailed\", \"" + caption + "\", " + downloadProgressParam + ")";

				notificationIconId = android.R.drawable.ic_menu_info_details;
				String notificationTickerFormatter = getString(R.string.notificationTickerFormatter_InstallFailed);
				notificationTicker = String.format(notificationTickerFormatter, _gameInfo.name);
				String notificationTitleFormatter = getString(R.string.notificationTitleFormatter_InstallFailed);
				notificationTitle = String.format(notificationTitleFormatter, _gameInfo.name);
				String notificationTextFormatter = getString(R.string.notificationTextFormatter_InstallFailed);
				notificationText = String.format(notificationTextFormatter, 100 * installProgress);
				//结束进行中的通知，发出结果通知
				cancelInstallStateNotification();
				// As with success, the ongoing notification is replaced by a dismissible result
				// notification.
				initialInstallStateNotificationBuilder();
				_installStateNotificationBuilder.setOngoing(false);

				//给 MobClick 提供统计失败原因
				if (_gameInfo != null && _gameInfo.name != null && _gameInfo.name.length() > 0) {
					// Up to three events per failure: the game name, the cause, and a
					// "model,version,cause." detail string.
					MobclickAgent.onEvent(this, kStatisticsKey_xiaZaiShiBai_youXi, _gameInfo.name);
				}
				if (failedCause != null && failedCause.length() > 0) {
					MobclickAgent.onEvent(this, kStatisticsKey_xiaZaiShiBai_yuanYin, failedCause);
					GLDevice device = new GLDevice();
					String failedDetail = String.format(
							"%s,%s,%s.", device.deviceModel, device.systemFullVersion, failedCause
					);
					MobclickAgent.onEvent(this, kStatisticsKey_xiaZaiShiBai_xiangQing, failedDetail);
				}
			}
			break;

		}//end switch;

		//更新状态到界面
		if (jsToUpdateWebView != null) {
			// Page update for every path that did not return early.
			_mainWebView.loadUrl("javascript:" + jsToUpdateWebView);
		}

		//更新状态到通知中心
		if (_installStateNotificationBuilder != null) {
			// Only non-null values overwrite the builder, so a state that sets nothing reposts the
			// previous content.
			if (notificationIconId != 0) {
				_installStateNotificationBuilder.setSmallIcon(notificationIconId);
			}
			if (notificationTicker != null) {
				_installStateNotificationBuilder.setTicker(notificationTicker);
			}
			if (notificationTitle != null) {
				_installStateNotificationBuilder.setContentTitle(notificationTitle);
			}
			if (notificationText != null) {
				_installStateNotificationBuilder.setContentText(notificationText);
			}
			Notification notification = _installStateNotificationBuilder.build();
			NotificationManager mNotificationManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
			// Reposting under the same id replaces the existing notification instead of adding
			// another.
			mNotificationManager.notify(_installStateNotificationId, notification);
		}
	}//end updateUIForInstallStep;
	
	/**
	 * Download counts for 80%, split between the APK and the data by their share of the total
	 * size; unpacking counts for 20% and installing for 0%. With a 20 MB APK done and 80 MB of
	 * data half done, the total is 0.8 × (0.2 × 1 + 0.8 × 0.5) = 0.48. If both sizes are 0 it is
	 * the plain average of the two download fractions and unpacking is ignored.
	 */
	public float getCurrentTotalInstallProgress() {
		//文件下载占 80%（按 APK 与数据包文件大小分配），解压缩占 20%，安装占 0%
		float totalInstallProgress;
		long totalFileSize = this._gameFileSize_APK + this._gameFileSize_Data;
		if (totalFileSize <= 0) {
			totalInstallProgress = (_lastGameDownloadProgress_APK + _lastGameDownloadProgress_Data) / 2.0f;
		}
		else {
			float filePartSize_APK = this._gameFileSize_APK;
			float filePartRate_APK = filePartSize_APK / totalFileSize;
			float filePartProgress_APK = filePartRate_APK*_lastGameDownloadProgress_APK;
			float filePartSize_Data = this._gameFileSize_Data;
			float filePartRate_Data = filePartSize_Data / totalFileSize;
			float filePartProgress_Data = filePartRate_Data*_lastGameDownloadProgress_Data;
			// The install fraction has a weight of 0, so setting it to 1 never changes the total.
			totalInstallProgress = 0.8f * (filePartProgress_APK + filePartProgress_Data)
					+ 0.2f * _lastGameDataUncompressProgress
					+ 0.0f * _lastGameAPKInstallProgress;
		}
		return totalInstallProgress;
	}//end getCurrentTotalInstallProgress;

	//安装状态通知中心构造器
	protected int _installStateNotificationId = 1;
	/**
	 * Null until initialInstallStateNotificationBuilder runs and again after
	 * cancelInstallStateNotification; updateUIForInstallStep posts nothing while it is null.
	 */
	protected NotificationCompat.Builder _installStateNotificationBuilder = null;

	/**
	 * Creates and posts the ongoing notification only when no builder exists and game info is
	 * loaded; otherwise it does nothing.
	 */
	public void initialInstallStateNotificationBuilder() {
		if (_installStateNotificationBuilder == null) {
			if (_gameInfo == null) {
				return;
			}

			// 创建构造器
			_installStateNotificationBuilder = new NotificationCompat.Builder(this);

			// 通知提示信息
			String notificationTickerFormatter = getString(R.string.notificationTickerFormatter_InInstalling);
			CharSequence notificationTicker = String.format(notificationTickerFormatter, _gameInfo.name);
			_installStateNotificationBuilder.setTicker(notificationTicker);
			// 通知标题
			String notificationTitleFormatter = getString(R.string.notificationTitleFormatter_InInstalling);
			String notificationTitle = String.format(notificationTitleFormatter, _gameInfo.name);
			_installStateNotificationBuilder.setContentTitle(notificationTitle);
			// 通知消息
			String notificationTextFormatter = getString(R.string.notificationTextFormatter_InInstalling);
			// Starts the text at 0 percent; later updates replace it.
			String notificationText = String.format(notificationTextFormatter, 0.0f);
			_installStateNotificationBuilder.setContentText(notificationText);

			// 通知图标
			_installStateNotificationBuilder.setSmallIcon(android.R.drawable.stat_sys_download);

			// 通知时间
			long notificationTime = System.currentTimeMillis();
			_installStateNotificationBuilder.setWhen(notificationTime);

			// 向上滑动是否可以清除
			_installStateNotificationBuilder.setOngoing(true);

			// 内容意图
			Intent notificationIntent = new Intent(this, MainActivity.class);
			// Tapping the notification opens MainActivity; request code and flags are 0.
			PendingIntent contentIntent = PendingIntent.getActivity(this, 0, notificationIntent, 0);
			_installStateNotificationBuilder.setContentIntent(contentIntent);

			// 向系统发送通知
			Notification notification = _installStateNotificationBuilder.build();
			NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			// Posted at once under the shared id, so it replaces any notification still shown.
			mNotificationManager.notify(_installStateNotificationId, notification);

		}//end if;
	}//end initialInstallStateNotificationBuilder;

	public void cancelInstallStateNotification() {
		// Nulling the builder both stops later notification updates and lets the next
		// initialInstallStateNotificationBuilder call build a new one.
		if (_installStateNotificationBuilder != null) {
			NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			notificationManager.cancel(_installStateNotificationId);
			_installStateNotificationBuilder = null;
		}
	}//end cancelInstallStateNotification;

	/**
	 * Progress fields are fractions from 0 to 1, written by the stage handlers and combined by
	 * getCurrentTotalInstallProgress.
	 */
	protected float _lastGameDownloadProgress_APK = 0;

	protected float _lastGameDownloadProgress_Data = 0;

	protected float _lastGameDataUncompressProgress = 0;

	protected float _lastGameAPKInstallProgress = 0;

	/**
	 * Total last shown to the UI, used as the base for the 0.01 throttling in the download
	 * handlers.
	 */
	protected float _lastTotalInstallProgress = 0;

	/**
	 * Set in onCreate; every handler calls loadUrl on it without a null check.
	 */
	protected GSUIWebView _mainWebView = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		// Lets the anonymous web-view client reach this activity's members.
		final MainActivity _self = this;

		// Any exception during setup, including in the statistics calls, is logged and skips
		// everything after it, including loading the template.
		try {
			//上传友盟统计数据
			GLDevice device = new GLDevice();

			//shouJi_yunXingNeiCun_zong,//运行内存 -总内存容量
			String ramTotalBytesCountCaption = String.format("%.1fMB", device.ramTotalBytesCount/1024.0f/1024);
			MobclickAgent.onEvent(this, kStatisticsKey_shouJi_yunXingNeiCun_zong, ramTotalBytesCountCaption);

			//shouJi_yunXingNeiCun_kongXian,//运行内存 -空闲容量
			int ramFreeBytesCount = (int)(device.ramFreeBytesCount / 1024 / 1024);
			MobclickAgent.onEventValue(this, kStatisticsKey_shouJi_yunXingNeiCun_kongXian, null, ramFreeBytesCount);

			//shouJi_neiCun_zong,//内存 - 总内存容量
			MobclickAgent.onEvent(this, kStatisticsKey_shouJi_neiCun_zong, device.roomSizeCaption);

			//shouJi_neiCun_kongXian,//内存 - 空闲容量
			int roomFreeBytesCount = (int)(device.roomFreeBytesCount / 1024 / 1024);
			MobclickAgent.onEventValue(this, kStatisticsKey_shouJi_neiCun_kongXian, null, roomFreeBytesCount);

			//shouJi_waiCun_zong,//外存储 - 总容量
			String externalStorageTotalSizeCaption = String.format("%.1fGB", device.externalStorageTotalBytesCount/1024.0/1024/1024);
			MobclickAgent.onEvent(this, kStatisticsKey_shouJi_waiCun_zong, externalStorageTotalSizeCaption);

			//shouJi_waiCun_kongXian,//外存储 - 空闲容量
			int externalStorageFreeBytesCount = (int)(device.externalStorageFreeBytesCount / 1024 / 1024);
			MobclickAgent.onEventValue(this, kStatisticsKey_shouJi_waiCun_kongXian, null, externalStorageFreeBytesCount);

			//xiaZai_shiJianDian,//下载时间点
			Calendar now = Calendar.getInstance();
			if (now != null) {
				long beginHour = now.get(Calendar.HOUR_OF_DAY);
				String downloadTimePoint;
				// Half-hour bucket of the launch time: 14:45 gives "14:30-15:00", 14:30 gives
				// "14:00-14:30" because 30 is not greater than 30, and 23:45 gives "23:30-24:00".
				if (now.get(Calendar.MINUTE) > 30) {
					downloadTimePoint = String.format("%02d:30-%02d:00", beginHour, beginHour + 1);
				} else {
					downloadTimePoint = String.format("%02d:00-%02d:30", beginHour, beginHour);
				}
				if (downloadTimePoint != null) {
					MobclickAgent.onEvent(this, kStatisticsKey_xiaZai_shiJianDian, downloadTimePoint);
				}
			}// end if;

			//加载本地模板文件
			_mainWebView = (GSUIWebView)findViewById(R.id.mainWebView);

			_mainWebView.canGoToBack = false;

			_mainWebView.setHorizontalScrollBarEnabled(false);
			_mainWebView.setVerticalScrollBarEnabled(false);

			// The client intercepts page navigation: it is the only channel from the page to this
			// activity.
			_mainWebView.setWebViewClient(new GSUIWebViewClient() {
				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					if (view == _mainWebView && url != null) {
						if (url.toLowerCase().startsWith("http://")) {
							Intent intent = new Intent();
							intent.setAction(Intent.ACTION_VIEW);
							Uri content_url = Uri.parse(url);
							intent.setData(content_url);
							_self._mainWebView.getContext().startActivity(intent);
							return true;
						}
						else if (url.startsWith(MainActivity.this.kAppURL_Start)) {
							// The command is the rest of the URL after the prefix; each matched
							// command returns true so the web view does not navigate.
							String command = url.substring(MainActivity.this.kAppURL_Start.length());

							//getGameInfo:
							if (command.startsWith(MainActivity.this.kAppURLCommand_GetGameInfo)) {
								//读取游戏信息
								_self.didGetGameInfo();
								return true;
							}
							//checkInstallEnvironment:
							else if (command.startsWith(MainActivity.this.kAppURLCommand_CheckInstallEnvironment)) {
								//检查开始安装环境
								_self.didCheckInstallEnvironment();
								return true;
							}
							//downloadGameFiles:
							else if (command.startsWith(MainActivity.this.kAppURLCommand_DownloadGameFiles)) {
								//下载文件
								_self._needPauseInstall = false;
								// The pause flag is cleared before the switch so any copy thread
								// waiting on it carries on. Resume depends on the step: a stopped
								// download restarts through its stage method, unpacking resumes,
								// and with no step yet the whole chain starts.
								switch (_lastInstallStep) {
									case downloading_APK://下载游戏包文件
										if (_lastInstallStepOperate == kInstallStepOperate.downloadFile) {
											_self.didDownloadGameAPK();
										}
										break;
									case downloading_GameData://下载数据包文件
										if (_lastInstallStepOperate == kInstallStepOperate.downloadFile) {
											_self.didDownloadGameData();
										}
										break;
									case uncompressing_GameData://解压缩游戏数据包文件
										if (_self._gameData != null) {
											//继续解压
											_self._gameData.resumeUncompress();
										}
										break;
									case installing_APK://安装游戏包
										break;
									default:
										_self.didDownloadGameAPK();
										break;
								}
								return true;
							}
							//pauseInstall:
							else if (command.startsWith(MainActivity.this.kAppURLCommand_PauseInstall)) {
								//暂停安装
								switch (_lastInstallStep) {
									// Pausing a download stops it and drops the downloader so
									// resume starts a new one; a copy thread just blocks on the
									// flag. The page is then set to pausing and the notification
									// removed.
									case downloading_APK://下载游戏包文件
										_needPauseInstall = true;
										if (_lastInstallStepOperate == kInstallStepOperate.downloadFile && _self._gameDownloader_APK != null) {
											_self._gameDownloader_APK.stopDownload();
											_self._gameDownloader_APK = null;
										}
										//更新UI
										updateUIForInstallStep(_lastInstallStep, kInstallStepState.pausing, 0);
										break;
									case downloading_GameData://下载数据包文件
										_needPauseInstall = true;
										if (_lastInstallStepOperate == kInstallStepOperate.downloadFile && _self._gameDownloader_Data != null) {
											_self._gameDownloader_Data.stopDownload();
											_self._gameDownloader_Data = null;
										}
										//更新UI
										updateUIForInstallStep(_lastInstallStep, kInstallStepState.pausing, 0);
										break;
									case uncompressing_GameData://解压缩游戏数据包文件
										// Unpacking is paused through the package object, if it
										// exists yet.
										_needPauseInstall = true;
										if (_self._gameData != null) {
											//暂停解压
											_self._gameData.pauseUncompress();
										}
										//更新UI
										updateUIForInstallStep(_lastInstallStep, kInstallStepState.pausing, 0);
										break;
									case installing_APK://安装游戏包
										break;
									default:
										break;
								}
								// The notification is removed for every step, including
								// installing, where no pause flag is set.
								cancelInstallStateNotification();
								return true;
							}
							//installGame:
							else if (command.startsWith(MainActivity.this.kAppURLCommand_InstallGame)) {
								//安装游戏文件
								_self.didInstallAPK();
								// Opens the system installer on the cached APK path at any time;
								// the path is null until didDownloadGameAPK has run.
								return true;
							}
							//pauseInstall:
							else if (command.startsWith(MainActivity.this.kAppURLCommand_PauseInstall)) {
								//暂停安装
								switch (_lastInstallStep) {
									case downloading_APK://下载游戏包文件
										_needPauseInstall = true;
										if (_lastInstallStepOperate == kInstallStepOperate.downloadFile && _self._gameDownloader_APK != null) {
											_self._gameDownloader_APK.stopDownload();
											_self._gameDownloader_APK = null;
										}
										//更新UI
										updateUIForInstallStep(_lastInstallStep, kInstallStepState.pausing, 0);
										break;
									case downloading_GameData://下载数据包文件
										_needPauseInstall = true;
										if (_lastInstallStepOperate == kInstallStepOperate.downloadFile && _self._gameDownloader_Data != null) {
											_self._gameDownloader_Data.stopDownload();
											_self._gameDownloader_Data = null;
										}
										//更新UI
										updateUIForInstallStep(_lastInstallStep, kInstallStepState.pausing, 0);
										break;
									case uncompressing_GameData://解压缩游戏数据包文件
										_needPauseInstall = true;
										if (_self._gameData != null) {
											//暂停解压
											_self._gameData.pauseUncompress();
										}
										//更新UI
										updateUIForInstallStep(_lastInstallStep, kInstallStepState.pausing, 0);
										break;
									case installing_APK://安装游戏包
										break;
									default:
										break;
								}
								cancelInstallStateNotification();
								return true;
							}
							//share:
							else if (command.startsWith(MainActivity.this.kAppURLCommand_Share)) {
								//分享游戏名称和下载地址
								Intent shareIntent = new Intent(Intent.ACTION_SEND);
								shareIntent.setType("text/plain");
								// The shared text is the game name, followed by a space and the
								// APK URL when one is set.
								String shareText = _gameInfo.name;
								if (_gameInfo.fileURL != null && _gameInfo.fileURL.length() > 0) {
									shareText += " " + _gameInfo.fileURL;
								}
								shareIntent.putExtra(Intent.EXTRA_TEXT, shareText);
								_self.startActivity(Intent.createChooser(shareIntent, _gameInfo.name));
								return true;
							}
							return true;
						}
					}
					// Other URLs get the default handling of GSUIWebViewClient.
					return super.shouldOverrideUrlLoading(view, url);
				}//end shouldOverrideUrlLoading;
			});

			// The page template is loaded from the application's cache path only when that path is
			// set and non-empty.
			GameLauncher application = (GameLauncher)getApplication();
			if (application.cache != null
					&& application.cache.kCacheFilePath_MainActivityTemplate != null
					&& application.cache.kCacheFilePath_MainActivityTemplate.length() > 0
					) {
				String cacheFilePath_MainTemplate = application.cache.kCacheFilePath_MainActivityTemplate;
				_mainWebView.loadLocalFile("file://" + cacheFilePath_MainTemplate);
			}
		}
		catch (Exception e) {
			GSBaseLog.error("加载模板文件出错:\n" + e.toString());
		}
	}//end onCreate;

	@Override
	protected void onStop() {
		super.onStop();
		// The notification is removed only when the activity is finishing, so it stays while the
		// app is merely in the background.
		if (isFinishing()) {
			cancelInstallStateNotification();
		}
	}

	@Override
	protected void onResume() {
		// MobclickAgent.onResume here pairs with MobclickAgent.onPause in onPause.
		super.onResume();

		/** 友盟统计 */
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();

		// Same finishing check as onStop, for a finish that never reaches onStop.
		if (isFinishing()) {
			cancelInstallStateNotification();
		}

		/** 友盟统计 */
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Always removes the notification, whatever the install state.
		cancelInstallStateNotification();
	}//end onDestroy;

}//end MainActivity;
