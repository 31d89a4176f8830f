/*
 * Guards one in-memory DataManager, read from the save file on first use and written back in the
 * background. Under the class lock, editor loads or replaces the data, posts onUiThread to the
 * main thread and passes the data to transferData. If transferData returns true, editor starts a
 * write followed by onAfter. load and save are fixed callbacks over editor.
 */
package com.nornedex.jubmoo.sysdata;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;

import java.io.File;

public class ShareData {
	public static final int LASTEST_VERSION = 14;
	private static DataManager mData = null;
	


	public interface EditorIn {
		public void editor(final SharedPreferences.Editor editor);
	}

	public static void editorInWrite(final Activity a,final EditorIn e) {
		SharedPreferences.Editor editor = PreferenceManager
				.getDefaultSharedPreferences(a).edit();
		e.editor(editor);

		// commit writes synchronously before it returns.
		editor.commit();
	}

	public interface ReadIn {
		public void read(final SharedPreferences sharedPref);
	}

	public static void editorInRead(final Activity a,final ReadIn r) {
		r.read(PreferenceManager
				.getDefaultSharedPreferences(a));

	}

	public static synchronized void editor(final Context c,final PassShareData pall) {
		try{
				// Only the first call reads the file; if the cast fails, mData stays null and the
				// next call reads the file again.
				if (mData == null) {
					final Object obj = _FileIO.readObjectFolder(c, FileName.fileSave,
							FileName.folderName);
					if (obj == null) {
						mData = new DataManager();
					} else {
						mData = (DataManager) obj;
					}
				}
				final PassShareData callback = pall;
				boolean checkVersion =false;
				// A file from another version is dropped for a fresh DataManager and the user is
				// alerted; later calls then match unless a callback changes the version.
				if (mData.version != ShareData.LASTEST_VERSION) {
					mData = new DataManager();
				}else{
					checkVersion =true;
				}
				
				final boolean confirmVersionNew = checkVersion;
				
				
				Handler mainHandler = new Handler(Looper.getMainLooper()); 
				 // Because this is posted, onUiThread runs later on the main thread, not inside
				 // this call.
				 mainHandler.post(new Runnable() { 
					 @Override 
					 public void run() { 
						 if(!confirmVersionNew){
							 Tools.alertLong(c, "ระบบถูกปรับปรุงเป็นแบบใหม่\nฐานข้อมูลเดิมอาจจะสูญหาย");
						 }
						 
						 callback.onUiThread();
					 } 
				}); 
				
				// Runs on the caller's thread while the lock is held; returning true asks for the
				// file to be written.
				boolean isSave = callback.transferData(mData);
				
				
				
				
				
				if(isSave){
					final Context cb = c;
					AsyncTask<Void, Void, Void> taskSave = new AsyncTask<Void, Void, Void>(){
						@Override
						protected Void doInBackground(Void... params) {
							try{
			
								// The write holds the editor's lock, so no edit changes mData
								// while it is written. onAfter is skipped if writing throws.
								synchronized (ShareData.class) {
									_FileIO.writeObjectFolder(cb, mData, FileName.fileSave,
											FileName.folderName);
								}
								callback.onAfter();
								
							}catch(Throwable t){
								t.printStackTrace();
							}
							
							return null;
						}
					};
					taskSave.execute();
				}
		}catch(Throwable t){
			t.printStackTrace();
		}
	}

	public static abstract class PassShareData {
		public abstract boolean transferData(DataManager data);
		public void onUiThread(){
			
		};
		public void onAfter() {};
	}

	/**
	 * Empties the tree depth first, then returns only whether path itself was deleted.
	 */
	public static boolean deleteDirectory(final File path) {
		if (path.exists()) {
			final File[] files = path.listFiles();
			if (files == null) {
				return true;
			}
			for (int i = 0; i < files.length; i++) {
				if (files[i].isDirectory()) {
					deleteDirectory(files[i]);
				} else {
					files[i].delete();
				}
			}
		}
		return (path.delete());
	}
	
	/**
	 * Lets the callback read the data but never saves, and does not forward onAfter.
	 */
	public static void load(final Context c,final PassShareData load){
		
		editor(c, new PassShareData() {
			@Override
			public boolean transferData(DataManager data) {
				load.transferData(data);
				return false;
			}

			@Override
			public void onUiThread() {
				load.onUiThread();
			}
		});
		
	}
	
	/**
	 * Writes whatever mData already holds, without changing it.
	 */
	public static void save(final Context c){

		editor(c, new PassShareData() {
			@Override
			public boolean transferData(DataManager data) {
				
				return true;
			}
		});
		
	}
	


}
