/*
 * Reads zip archives through ZipInputStream to sum uncompressed sizes, extract entries and list
 * entry names, always taking entries in archive order. On a caught error each public method prints
 * the stack trace and returns the sum so far, false, or the names read so far, instead of
 * throwing.
 */
package cn.dradario.apps;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipUtils {

	/**
	 * Sums the sizes of file entries only and returns the sum so far on an error; the empty catch
	 * in finally also absorbs the null pointer when the stream was never opened.
	 */
	public static long getUncompressedSize(File zipFile) {
		long size = 0;
		if (zipFile != null && zipFile.exists()) {
			ZipInputStream zipInputStream = null;
			System.out.println("开始-----------");
			try {
				zipInputStream = new ZipInputStream(new FileInputStream(zipFile));
				ZipEntry entry = null;
				while ((entry = zipInputStream.getNextEntry()) != null) {
					if (!entry.isDirectory()) {
						size += entry.getSize();
						zipInputStream.closeEntry();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				try {
					zipInputStream.close();
				} catch (Exception e) {
				}
			}
			System.out.println("结束-----------");
		}
		return size;
	}

	/**
	 * Entries ending in .apk are written next to the zip file and all others under dest, each only
	 * if isInside accepts it. A file entry's parent folder must already exist, for instance from
	 * an earlier directory entry, or FileOutputStream throws and the call returns false.
	 */
	public static boolean unzip(File dest, File zipFile) {
		System.out.println("开始解压------------");
		try {
			FileInputStream fis = new FileInputStream(zipFile);
			ZipInputStream zis = new ZipInputStream(new BufferedInputStream(fis));
			ZipEntry entry = null;
			byte[] buffer = new byte[2048];
			while ((entry = zis.getNextEntry()) != null) {
				String name = entry.getName();
				if (entry.isDirectory()) {
					if (isInside(dest, name)) {
						new File(dest, name).mkdirs();
					}
					continue;
				}
				FileOutputStream fos = null;
				if (name.endsWith(".apk")) {
					if (!isInside(zipFile.getParentFile(), name)) {
						continue;
					}
					fos = new FileOutputStream(new File(zipFile.getParentFile(), name));
				} else {
					if (!isInside(dest, name)) {
						continue;
					}
					fos = new FileOutputStream(new File(dest, name));
				}
				int count = 0;
				while ((count = zis.read(buffer)) != -1) {
					fos.write(buffer, 0, count);
				}
				fos.close();
				zis.closeEntry();
			}
			zis.close();
			System.out.println("解压完成-----------------");
			return true;
		} catch (IOException ioe) {
			ioe.printStackTrace();
		}
		return false;
	}

	// Rejects entry names such as "../x" that would land outside the target directory
	private static boolean isInside(File dir, String name) throws IOException {
		// A null dir resolves against the working directory. The trailing separator stops "/a/bc"
		// from passing as inside "/a/b", and an entry naming dir itself, such as ".", is refused.
		File base = dir != null ? dir : new File("");
		return new File(dir, name).getCanonicalPath().startsWith(base.getCanonicalPath() + File.separator);
	}

	/**
	 * Returns every entry name, directories included, in archive order; if reading fails partway,
	 * returns the names read so far.
	 */
	public static ArrayList listEntries(File zipFile) {
		ArrayList entries = new ArrayList();
		if (zipFile != null) {
			ZipInputStream zis = null;
			try {
				zis = new ZipInputStream(new BufferedInputStream(new FileInputStream(zipFile)));
				ZipEntry entry = null;
				while ((entry = zis.getNextEntry()) != null) {
					entries.add(entry.getName());
					zis.closeEntry();
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				try {
					zis.close();
				} catch (Exception e) {
				}
			}
		}
		return entries;
	}

}
