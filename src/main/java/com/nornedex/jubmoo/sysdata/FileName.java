/*
 * Builds paths under a jubmooc folder on external storage and names new files from the current
 * time. The getStringPath forms give the folder, optionally with a sub-folder, and always end in a
 * separator; genStringFilename makes the name, and the genFile methods join the two. Only the
 * forms that take a folder, and the temp-file methods, create directories.
 */
package com.nornedex.jubmoo.sysdata;

import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.IOException;

public class FileName {
	
	public static final String folderName = "jubmooc";
	public static final String FOLDER_APP = "app/";
	public static final String folderNameApp = folderName+"/"+FOLDER_APP;
	public static final String fileSetting = "setting.in";
	public static final String fileSave = folderName + ".in"; 

	public static final File genFileJPG() {
		return new File(getStringPath(), genStringFilename(".jpg"));
	}

	public static final File genFileVDO() {
		return new File(getStringPath(), genStringFilename("_vdo.3gp"));
	}

	public static final File genFileUnknow() {
		return new File(getStringPath(), genStringFilename("_.d"));
	}

	public static final File genFileFixType(final String type) {
		return new File(getStringPath(), genStringFilename("_" + type));
	}

	public static final File genFileFixType(final String folder,
			final String type) {
		final File dir = new File(getStringPath(folder));
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return new File(dir, genStringFilename("_" + type));
	}

	public static final File genFileFixType(final String folder,
			final String file, final String type) {
		final File dir = new File(getStringPath(folder));
		if (!dir.exists()) {
			dir.mkdirs();
		}
		// Here file + type is the whole name, with no timestamp or underscore added.
		return new File(dir, file + type);
	}

	public static final String getStringPath() {
		return getStringPath("");
	}

	public static final String getStringPath(final String subFolder) {
		String tmpSubFolder = subFolder;

		// A sub-folder that already ends in / or \ is kept as it is; otherwise a separator is
		// added, so temp becomes <storage>/jubmooc/temp/ and an empty string gives
		// <storage>/jubmooc/.
		final int last = tmpSubFolder.length();
		if (last > 0) {
			if (tmpSubFolder.charAt(last - 1) != '/'
					&& tmpSubFolder.charAt(last - 1) != '\\') {
				tmpSubFolder += File.separator;
			}
		}

		return Environment.getExternalStorageDirectory().toString()
				+ File.separator + folderName + File.separator + tmpSubFolder;
	}

	public static String getStringFolder() {
		return Environment.getExternalStorageDirectory().toString()
				+ File.separator + folderName + File.separator;
	}

	/**
	 * Calls made in the same millisecond return the same name; at 1000 ms, .jpg gives
	 * store_1000.jpg.
	 */
	public static final String genStringFilename(final String format) {
		return "store_" + Clock.getUSTimeMillis() + format;
	}

	/**
	 * Get the URI of the temporary file.
	 * 
	 * @return The URI of the temporary file.
	 */
	public static Uri getTempUri() {
		return Uri.fromFile(getTempFile());
	}

	/**
	 * Returns null when external storage isn't mounted. Otherwise it creates the temp folder and
	 * an empty transfer.tmp if absent, and returns the file even when creation throws IOException.
	 */
	public static File getTempFile() {
		if (isSDCARDMounted()) {

			final File f = new File(getStringPath("temp"), "transfer.tmp");
			try {
				f.getParentFile().mkdirs();
				f.createNewFile();
			} catch (final IOException e) {
				e.printStackTrace();
			}
			return f;
		} else {
			return null;
		}
	}
	/**
	 * Works like getTempFile, but for photo.png.
	 */
	public static File getTempPhotoPNG() {
		if (isSDCARDMounted()) {

			final File f = new File(getStringPath("temp"), "photo.png");
			try {
				f.getParentFile().mkdirs();
				f.createNewFile();
			} catch (final IOException e) {
				e.printStackTrace();
			}
			return f;
		} else {
			return null;
		}
	}

	/**
	 * Only MEDIA_MOUNTED counts, so read-only storage reports false.
	 */
	private static boolean isSDCARDMounted() {
        String status = Environment.getExternalStorageState();
        if (status.equals(Environment.MEDIA_MOUNTED)) {
            return true;
        }
        return false;
    } 
}
