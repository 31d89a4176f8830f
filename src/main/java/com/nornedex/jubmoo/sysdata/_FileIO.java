/*
 * Static helpers for files under external storage: deleting files by a name fragment, saving
 * bitmaps and content-URI streams, and writing and reading serialized objects in a named folder,
 * JABAOODAOOD_DATA by default. Object saves go to a temporary file that is then renamed over the
 * target. Reads of those saves go through SaveObjectInputStream, which limits the classes that may
 * be built. Most methods report failure by returning false or null and printing a stack trace; the
 * bitmap and URI savers and writeFile throw IOException instead.
 */
package com.nornedex.jubmoo.sysdata;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.io.ObjectOutputStream;
import java.io.OutputStream;

public class _FileIO {
	
	public static final String TYPE_VDO = ".3gp";
	public static final String TYPE_PHOTO = ".png";
	public static final String TYPE_SOUND = ".mp3";
	
	private static final String folderBKI = "JABAOODAOOD_DATA";
	private static final String imgFileName = "Image";
	
	/**
	 * Deletes plain files directly inside FileLoc whose name contains any given fragment anywhere,
	 * not only at the end, so ".png" also matches "a.png.bak". Subfolders are neither deleted nor
	 * searched, a FileLoc that is not a directory does nothing, and delete failures are ignored.
	 */
	public static void deleteAllTypeFile(File FileLoc,String[] containstype) {
		File[] files;
		
		if (FileLoc.isDirectory()) {
			files = FileLoc.listFiles();
			for (File file : files) {
				if (!file.isDirectory()){
					if (file.exists()) {
						for (String type : containstype) {
							if (file.getName().indexOf(type)>=0) {
								file.delete();
								break;
							}
							
						}
						
					}
				}
			}
		}
	}

	/**
	 * Writes the bitmap as PNG to external storage/path/filename, creating folders and replacing
	 * any existing content, and returns the absolute path. The quality value 90 has no effect,
	 * because PNG is lossless.
	 */
	public static String saveBitmapToFile(Bitmap bitmap,String path,String filename) throws IOException{
		String file_path = Environment.getExternalStorageDirectory().toString()+File.separator+path+File.separator;
		File dir = new File(file_path);
		dir.mkdirs();

		File orifile = new File(file_path,filename);
		orifile.createNewFile();
		FileOutputStream fOut = new FileOutputStream(orifile);

		
		bitmap.compress(Bitmap.CompressFormat.PNG, 90, fOut);
		fOut.flush();
		fOut.close();
		return orifile.getAbsoluteFile().toString();
	}
	
	public static void checkAndCreateFolder(String name) {
		
	}
	
	/**
	 * Copies the content behind the URI into the file returned by FileName.genFileFixType;
	 * writeFile closes the input stream as well as the output.
	 */
	public static String resSavePathFromUri(Activity ac,Uri auri,String path, String filetype) throws IOException {
		InputStream is = ac.getContentResolver().openInputStream(auri);
		File file = FileName.genFileFixType(path, filetype);

		writeFile(is, file);
		return file.getAbsolutePath();
	}
	
	/**
	 * Does the same PNG write as saveBitmapToFile, but the target file comes from
	 * FileName.genFileFixType with the .png type.
	 */
	public static String resSavePathFromUri(Activity ac,String path, Bitmap bitmap) throws IOException {
		//input image
		File orifile = FileName.genFileFixType(path,TYPE_PHOTO);
		orifile.createNewFile();
		FileOutputStream fOut = new FileOutputStream(orifile);
		bitmap.compress(Bitmap.CompressFormat.PNG, 90, fOut);
		fOut.flush();
		fOut.close();
		return orifile.getAbsoluteFile().toString();
	}
	
	/**
	 * Copies in 1024-byte chunks until read returns -1, then closes both streams. The inner
	 * finally closes the output and only prints a close error; the outer finally closes the input,
	 * even when the output file can't be opened.
	 */
	public static void writeFile(InputStream in, File file) throws IOException {
		
		OutputStream out;
		try {
			out = new FileOutputStream(file);
			try
	        {
	        byte[] buf=new byte[1024];
	        int len;
	        while((len=in.read(buf))!=-1){
	                out.write(buf, 0, len);
	            }
	            out.flush();
	        }
	        finally
	        {
	            try{
	                out.close();
	            }
	            catch(Exception e){
	                e.printStackTrace();
	            }
	        }
			
		}
		finally
	    {
	        in.close();
	    }
		
	}
	
	
	public static boolean writeObject(Context context, Object object, String filename ) {
		return writeObjectFolder(context, object, filename, folderBKI);
	}
	
	/**
	 * Returns true only when serialization succeeds and the rename puts the new file in place.
	 * NotSerializableException is an IOException, so an unserializable object gives false and
	 * leaves the old file untouched.
	 */
	public static boolean writeObjectFolder(Context context, Object object, String filename , String folder) {

		boolean success = true;
			try {
				File sdCard = Environment.getExternalStorageDirectory();
				File dir = new File (sdCard.getAbsolutePath() + "/" + folder);
				dir.mkdirs();

				File file = new File(dir, filename);
				// Written to a temporary file first, so a failed write leaves the old file whole.
				File temp = new File(dir, filename + ".tmp");
				FileOutputStream fos = new FileOutputStream(temp);
				try {
					ObjectOutputStream os = new ObjectOutputStream(fos);
					os.writeObject(object);
					os.close();
				} finally {
					fos.close();
				}
				// The old file is removed before the rename, so if renameTo then fails, false is
				// returned and the data survives only in the .tmp file.
				if (file.exists()) {
					file.delete();
				}
				success = temp.renameTo(file);
				
			} catch (IOException e) {
				success = false;
				e.printStackTrace();
			}
		
		return success;
		
	}

	// only checks that the asset can be opened and prepares the target folder; no copy is made
	public static boolean copyAssetsFileToExternal( Context context , String filename ) {

		boolean success = true;
		File file;
		try {
			// Opening the asset is the whole existence check; a missing asset throws, and the
			// result becomes false.
			InputStream in = context.getAssets().open( filename );
			in.close();
			
			File sdCard = Environment.getExternalStorageDirectory();
			File dir = new File (sdCard.getAbsolutePath() + "/JABAOODAOOD_DATA");
			dir.mkdirs();

			file = new File(dir, filename);
			
		} catch (Exception e) {
			success = false;
		}
	
		return success;
		
	}

	/**
	 * Copies to the end of the stream without flushing or closing either stream; the caller owns
	 * both.
	 */
	private static void copyFile(InputStream in, OutputStream out) throws IOException {
	    byte[] buffer = new byte[1024];
	    int read;
	    while((read = in.read(buffer)) != -1){
	      out.write(buffer, 0, read);
	    }
	}
	
	public static Object readObject( Context context , String filename ) {
		return readObjectFolder(context, filename, folderBKI);
	}
	
	/**
	 * Returns null for any failure, whether a missing file, a corrupt stream or a class refused by
	 * SaveObjectInputStream, so callers can't tell these cases apart. The folder is created even
	 * for a read.
	 */
	public static Object readObjectFolder( Context context , String filename , String folder  ) {
		
		Object returnObject = null;
		
		try {
			File sdCard = Environment.getExternalStorageDirectory();
			File dir = new File (sdCard.getAbsolutePath() + "/" + folder);
			dir.mkdirs();
			File file = new File(dir, filename);
			
			FileInputStream fis = new FileInputStream(file);
			try {
				ObjectInputStream is = new SaveObjectInputStream(fis);
				
				returnObject = is.readObject();
				
				is.close();
			} finally {
				fis.close();
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return returnObject;
		
	}
	
	/**
	 * Reads from the app's assets with a plain ObjectInputStream, so the class-name check of
	 * SaveObjectInputStream does not apply here; returns null on any failure.
	 */
	public static Object readAssetObject( Context context , String filename ) {
		
		Object returnObject = null;
		
		try {
			
			InputStream fis = context.getAssets().open(filename);
			try {
				ObjectInputStream is = new ObjectInputStream(fis);
				
				returnObject = is.readObject();
				
				is.close();
			} finally {
				fis.close();
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		
		return returnObject;
		
	}
	
	/**
	 * Makes only the game's own classes and the java.lang types and ArrayList that its saves hold,
	 * so a save file that another app replaced can't make any other class.
	 */
	private static class SaveObjectInputStream extends ObjectInputStream {
		SaveObjectInputStream(InputStream in) throws IOException {
			super(in);
		}

		@Override
		protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
			// The java.lang.[^.]* pattern accepts top-level java.lang classes such as
			// java.lang.Integer and its superclass java.lang.Number, but not subpackages like
			// java.lang.reflect. Any other name is refused before its class is loaded.
			if (!desc.getName().matches("com\\.nornedex\\..*|java\\.lang\\.[^.]*|java\\.util\\.ArrayList")) {
				throw new InvalidClassException(desc.getName(), "not a save class");
			}
			return super.resolveClass(desc);
		}
	}

	public static Uri getPath_Res_raw(Activity activity,int res_raw) {
		return Uri.parse("android.resource://"+activity.getPackageName()+"/"+res_raw);
	}
	
	/**
	 * Returns the file extension for the content type the resolver reports, such as "png" for
	 * "image/png", not the MIME type itself; an unknown type gives null.
	 */
	public static String getMimeType(Uri url,Context context)
	{
	    ContentResolver cr = context.getContentResolver();
	    MimeTypeMap mime = MimeTypeMap.getSingleton();
	    return mime.getExtensionFromMimeType(cr.getType(url));
	}

	
	
	
}
