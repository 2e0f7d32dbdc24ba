/*
 * Builds fixed storage path strings once, when the class loads, under a "cwbusiness" folder at the
 * external storage root. Each path extends the one declared before it, so cache, image, temp and
 * response folders nest inside each other. The two crash paths end in a slash, unlike the others,
 * so a file name can be appended to them directly.
 */
package com.beldetor.business.aution.config;

import android.os.Environment;

public class AppStoragePaths {
	/** App项目根目录 */
	public static String rootDir = Environment.getExternalStorageDirectory()+"/cwbusiness";
	/** 数据库路径 */
	public static String databaseDir = rootDir+"/database";
	/** 缓存根目录 */
	public static String cacheDir = rootDir+"/cache";
	/** 图片缓存目录 */
	public static String imageDir = cacheDir+"/image";
	/** 临时目录 */
	public static String tempDir = cacheDir+"/temp";
	/** 应答目录 */
	public static String responseDir = tempDir+"/response";
	/** 崩溃bug目录 */
	public static String crashBugDir = cacheDir+"/crash/bug/";
	/** 崩溃历史目录 */
	public static String crashHistoryDir = cacheDir+"/crash/histroy/";

}
