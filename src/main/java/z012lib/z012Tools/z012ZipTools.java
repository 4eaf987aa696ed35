package z012lib.z012Tools;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * zip压缩与解压，保留条目路径
 */
public class z012ZipTools {
	public static void UnZipFile(String zipFile, String targetDir) throws Exception {
		File root = new File(targetDir);
		root.mkdirs();
		String rootPath = root.getCanonicalPath() + File.separator;
		ZipInputStream zin = new ZipInputStream(new FileInputStream(zipFile));
		try {
			ZipEntry entry;
			while ((entry = zin.getNextEntry()) != null) {
				File target = new File(root, entry.getName());
				if (!target.getCanonicalPath().startsWith(rootPath)) {
					throw new Exception("invalid zip entry: " + entry.getName());
				}
				if (entry.isDirectory()) {
					target.mkdirs();
					continue;
				}
				target.getParentFile().mkdirs();
				OutputStream out = new FileOutputStream(target);
				try {
					copy(zin, out);
				} finally {
					out.close();
				}
			}
		} finally {
			zin.close();
		}
	}

	public static void ZipFile(String source, String zipFile) throws Exception {
		File src = new File(source);
		ZipOutputStream zout = new ZipOutputStream(new FileOutputStream(zipFile));
		try {
			if (src.isDirectory()) {
				addEntries(zout, src, "");
			} else {
				addEntries(zout, src, null);
			}
		} finally {
			zout.close();
		}
	}

	private static void addEntries(ZipOutputStream zout, File file, String prefix) throws Exception {
		if (file.isDirectory()) {
			File[] children = file.listFiles();
			if (children == null) return;
			for (File child : children) {
				addEntries(zout, child, prefix + child.getName() + (child.isDirectory() ? "/" : ""));
			}
			if (prefix.length() > 0 && children.length == 0) {
				zout.putNextEntry(new ZipEntry(prefix));
				zout.closeEntry();
			}
			return;
		}
		zout.putNextEntry(new ZipEntry(prefix == null ? file.getName() : prefix));
		InputStream in = new FileInputStream(file);
		try {
			copy(in, zout);
		} finally {
			in.close();
		}
		zout.closeEntry();
	}

	public static void copy(InputStream in, OutputStream out) throws Exception {
		byte[] buffer = new byte[8192];
		int n;
		while ((n = in.read(buffer)) > 0) {
			out.write(buffer, 0, n);
		}
	}
}
