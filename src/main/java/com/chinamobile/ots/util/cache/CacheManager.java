/*
 * Saves and loads single Java-serialized objects as files through one process-wide instance built
 * from the first Context passed in. getCacheFileName builds names, and the existence check, read,
 * save and delete methods resolve them in the app's private files directory.
 * savaCacheObjectInSDcard writes to a full path instead. Read and save catch their exceptions,
 * print them and report failure as null or false instead of throwing.
 */
package com.chinamobile.ots.util.cache;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class CacheManager {
	
	/**
	 * volatile lets the unsynchronized first check in getCacheManager see only a fully constructed
	 * instance.
	 */
	private static volatile CacheManager instance;
	private Context mContext;
	private final String cachePrefix = "cache_";
	
	private CacheManager(Context context){
		this.mContext = context;
	}
	
	public static CacheManager getCacheManager(Context context){
		// Double-checked locking: the second check inside the lock stops two threads that both saw
		// null from each creating an instance. Only the first call's context is kept, and later
		// arguments are ignored.
		if(instance == null){
			synchronized (CacheManager.class) {
				if(instance == null){
					instance = new CacheManager(context);
				}
			}
		}
		return instance;
	}
	
	//清除指定的文件
	public void cleanObjectCache(String cacheFileName){
		// This is the directory that getFileStreamPath, openFileInput and openFileOutput use, so
		// it deletes the same file the read and save methods work on. The result of delete is
		// ignored.
		File cacheDir = mContext.getFilesDir();	        					
		File cacheFile = new File(cacheDir, cacheFileName);
		if(cacheFile.exists())cacheFile.delete();
	}
	
	/**
	 * Example: keys "user" and "42" give "cache_user_42_", and no keys give "cache_". Every key,
	 * including the last, is followed by an underscore.
	 */
	public String getCacheFileName(String... keys){
		StringBuilder fileName = new StringBuilder();
		fileName.append(cachePrefix);
		for(String key : keys){
			fileName.append(key).append("_");
		}
		return fileName.toString();
	}
	
	public boolean isExitsCacheData(String cacheFilename){
		File cacheFile = mContext.getFileStreamPath(cacheFilename);
		return cacheFile.exists();
	}
	
	public boolean isReadableCacheData(String cacheFileName){
		// It deserializes the whole object just to test it. On InvalidClassException it also
		// deletes the file, as readCacheObject does, and a stored null reports false.
		return readCacheObject(cacheFileName) != null;
	}
	
	public Serializable readCacheObject(String cacheFileName){
		// Null is returned for a missing file, for any read or cast failure and for a stored null
		// alike, so callers cannot tell these cases apart.
		if(isExitsCacheData(cacheFileName)){
			FileInputStream fis = null;
			ObjectInputStream ois = null;
			try {
				fis = mContext.openFileInput(cacheFileName);
				ois = new ObjectInputStream(fis);
				return (Serializable) ois.readObject();
			} catch (Exception e) {
				e.printStackTrace();
				// the cached class changed; the stale file can never be read again
				if(e instanceof InvalidClassException){
					File cacheFile = mContext.getFileStreamPath(cacheFileName);
					cacheFile.delete();
				}
			} finally{
				try {
					// The nested finally makes ois.close run even if closing fis throws.
					if(fis != null)fis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}finally{
					try {
						if(ois != null)ois.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		return null;
	}
	
	public boolean savaCacheObject(Serializable serializable,
			String cacheFilename) {
		boolean isSuccess = false;
		ObjectOutputStream oos = null;
		FileOutputStream fos = null;
		try {
			// MODE_PRIVATE without append truncates an existing file, so once it opens, the old
			// contents are gone even if writing then fails.
			fos = mContext.openFileOutput(cacheFilename, Context.MODE_PRIVATE);
			oos = new ObjectOutputStream(fos);
			oos.writeObject(serializable);
			oos.flush();
			// Success is set only after writeObject and flush both succeed. Errors while closing
			// are printed but leave the result true.
			isSuccess = true;
		} catch (Exception e) {
			e.printStackTrace();
			isSuccess = false;
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (oos != null) {
				try {
					oos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return isSuccess;
	}
	
	public boolean savaCacheObjectInSDcard(Serializable serializable,
			String cacheFilename) {
		ObjectOutputStream oos = null;
		FileOutputStream fos = null;
		boolean isSuccess = false;
		
		try {
			// The name is a full path, not a name resolved in the app's files directory as in
			// savaCacheObject, so readCacheObject, which takes a bare name there, is not its
			// reader.
			File file = new File(cacheFilename);
			// Parent directories are made only for a new file. If they cannot be made, the
			// FileOutputStream constructor throws and the method returns false. A bare name with
			// no parent is resolved against the working directory.
			if (!file.exists()) {
				File parentDir = file.getParentFile();
				if (parentDir != null) {
					parentDir.mkdirs();
				}
			}
			fos = new FileOutputStream(file);
			oos = new ObjectOutputStream(fos);
			oos.writeObject(serializable);
			oos.flush();
			isSuccess = true;
		} catch (Exception e) {
			e.printStackTrace();
			isSuccess = false;
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (oos != null) {
				try {
					oos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return isSuccess;
	}
}
