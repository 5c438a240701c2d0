package com.chinamobile.ots.util.common;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * Zips report files and folders, unzips case packages.
 */
public class ZipUtil {

	/** Zips one file into zipDir as "<name>.zip"; returns the zip's path, or null on failure. */
	public static String doZipFile(String src, String zipDir) {
		File file = new File(src);
		File dir = new File(zipDir);
		dir.mkdirs();
		File zip = new File(dir, file.getName() + ".zip");
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
			addEntry(out, file, file.getName());
			return zip.getAbsolutePath();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Zips a folder into zipDir as "<folder>.zip"; with keepRoot the entries start with the
	 * folder's name, else they are its contents. Returns the zip's path, or null on failure.
	 */
	public static String doZipFolder(String folder, String zipDir, boolean keepRoot) {
		File root = new File(folder);
		File dir = new File(zipDir);
		dir.mkdirs();
		File zip = new File(dir, root.getName() + ".zip");
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
			File[] files = root.listFiles();
			if (files != null) {
				for (File f : files) {
					addEntry(out, f, keepRoot ? root.getName() + "/" + f.getName() : f.getName());
				}
			}
			return zip.getAbsolutePath();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	private static void addEntry(ZipOutputStream out, File file, String name) throws IOException {
		if (file.isDirectory()) {
			File[] files = file.listFiles();
			if (files != null) {
				for (File f : files) {
					addEntry(out, f, name + "/" + f.getName());
				}
			}
			return;
		}
		out.putNextEntry(new ZipEntry(name));
		try (InputStream in = new FileInputStream(file)) {
			copy(in, out);
		}
		out.closeEntry();
	}

	/** Unzips into dir; entries that would land outside it are skipped. False on failure. */
	public static boolean unZip(String zipPath, String dir) {
		File root = new File(dir);
		root.mkdirs();
		try (ZipInputStream in = new ZipInputStream(new FileInputStream(zipPath))) {
			String rootPath = root.getCanonicalPath() + File.separator;
			ZipEntry entry;
			while ((entry = in.getNextEntry()) != null) {
				File target = new File(root, entry.getName());
				if (!target.getCanonicalPath().startsWith(rootPath)) {
					continue;
				}
				if (entry.isDirectory()) {
					target.mkdirs();
					continue;
				}
				target.getParentFile().mkdirs();
				try (OutputStream out = new FileOutputStream(target)) {
					copy(in, out);
				}
			}
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}

	private static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] buf = new byte[8192];
		int n;
		while ((n = in.read(buf)) != -1) {
			out.write(buf, 0, n);
		}
	}
}
