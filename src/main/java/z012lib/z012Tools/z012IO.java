package z012lib.z012Tools;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.Vector;

import z012lib.z012Core.z012Model.z012ModelDefine.z012Applet;

public class z012IO {

    public static z012IO Instance = new z012IO();

    private z012IO() {
    }

    /**
     * Removes a tree depth first: files and emptied subdirectories go before the directory itself.
     * A path that is not a directory is left alone.
     */
    private void recursiveDeleteDirectory(File file) {
        if (file.isDirectory()) {
            String subfiles[] = file.list();
            for (int i = 0; i < subfiles.length; i++) {
                File subfile = new File(file, subfiles[i]);
                if (subfile.isDirectory()) {
                    recursiveDeleteDirectory(subfile);
                    subfile.delete();
                } else {
                    subfile.delete();
                }
            }

            file.delete();
        }
    }

    /**
     * 將 content 的前 len 個位元組追加到文件末尾
     */
    public void AppendFileBytes(String FilePath, byte[] content, int len)
            throws IOException {
        File file = new File(FilePath);
        if (!file.exists()) {
            file.createNewFile();
        }

        // append=true keeps the old contents; len must not exceed content.length or the write
        // throws.
        FileOutputStream fs = new FileOutputStream(file, true);
        fs.write(content, 0, len);
        fs.close();
    }

    public void CreateDirectory(String DirectoryPath) {
        File DirectoryObj = new File(DirectoryPath);
        if (!DirectoryObj.exists())
            DirectoryObj.mkdirs();
    }

    public void CreateFile(String FilePath) throws IOException {
        // Creates the file only when no regular file exists there; createNewFile needs the parent
        // folder to exist already.
        if (!ExistFile(FilePath)) {
            File file = new File(FilePath);
            file.createNewFile();
        }
    }

    public void DeleteDirectory(String DirectoryPath) {
        File dir = new File(DirectoryPath);
        if (dir.exists()) {
            // Given a regular file, this deletes nothing, because the helper only acts on
            // directories.
            recursiveDeleteDirectory(dir);
        }
    }

    public void DeleteFile(String FilePath) {
        File file = new File(FilePath);
        if (file.exists())
            file.delete();
    }

    /**
     * 遞迴複製目錄中的所有文件及子目錄
     */
    public void DirectoryCopy(String DirectoryPath1, String DirectoryPath2)
            throws IOException {
        if (!ExistDirectory(DirectoryPath2))
            CreateDirectory(DirectoryPath2);

        // Files are copied before the method recurses into subdirectories. Each target is the
        // destination + "/" + the last name, so "a/x.txt" lands at "b/x.txt" and "a/sub/y" at
        // "b/sub/y".
        Vector<String> files = GetFiles(DirectoryPath1);
        for (String file : files) {
            FileCopy(file, DirectoryPath2 + "/" + GetFileName(file));
        }
        files = GetDirectories(DirectoryPath1);
        for (String file : files) {
            String dpath = DirectoryPath2 + "/" + GetFileName(file);
            DirectoryCopy(file, dpath);
        }
    }

    public boolean ExistDirectory(String DirectoryPath) {
        // isDirectory is already false for a missing path, so this is true only for an existing
        // directory; ExistFile follows the same rule for regular files.
        if (new File(DirectoryPath).isDirectory())
            return new File(DirectoryPath).exists();
        return false;
    }

    public boolean ExistFile(String FilePath) {
        if (new File(FilePath).isFile())
            return new File(FilePath).exists();
        return false;
    }

    public void FileCopy(String FilePath1, String FilePath2) throws IOException {
        InputStream fis = new FileInputStream(FilePath1);
        // Parent folders of the target are created first, and an existing target is overwritten.
        CreateDirectory(GetDirectoryName(FilePath2));
        OutputStream fos = new FileOutputStream(FilePath2);

        int ch = 0;
        byte[] chs = new byte[1024];
        while ((ch = fis.read(chs)) > 0) {
            fos.write(chs, 0, ch);
        }
        fis.close();
        fos.close();
    }

    public String GetDataFileFullPath(String path, z012Applet applet,
                                      boolean allowEmpty) throws Exception {
        String fullPath = null;
        if (path.startsWith("data://")) {
            path = path.substring(6);

            if (path.indexOf("..") >= 0) {
                throw new Exception("data://路径中不允许包含..符号!");

            }
            fullPath = applet.getPublicData().getRootPath() + path;
        } else if (path.startsWith("tempdata://")) {
            path = path.substring(10);

            if (path.indexOf("..") >= 0) {
                throw new Exception("tempdata://路径中不允许包含..符号!");

            }

            fullPath = applet.getTempRootPath() + path;
        } else if (!allowEmpty) {
            throw new Exception("路径格式不正确");
        }

        return fullPath;
    }

    public Vector<String> GetDirectories(String DirectoryPath) {
        Vector<String> v = null;

        File file = new File(DirectoryPath);
        // Returns null for a missing path or a non-directory and an empty vector when there are no
        // subfolders. Entries are DirectoryPath + "/" + name, so an input with a trailing slash
        // yields a doubled one.
        if ((file.exists()) && file.isDirectory()) {
            File files[] = file.listFiles();
            v = new Vector<String>(files.length);
            for (int i = 0; i < files.length; i++) {
                if (files[i].isDirectory()) {
                    String path = DirectoryPath + "/" + files[i].getName();
                    v.add(path);
                }
            }
        }

        return v;
    }

    public String GetDirectoryName(String str) {
        if (str == null) {
            return "";
        }

        // Backslashes become slashes first: "a\b/c.txt" gives "a/b", while both "c.txt" and
        // "/c.txt" give "".
        str = str.replace('\\', '/');
        int index = str.lastIndexOf('/');
        if (index >= 0) {
            str = str.substring(0, index);
        } else {
            str = "";
        }

        return str;
    }

    public String GetExtension(String str) {
        if (str == null) {
            return "";
        }

        // The dot is kept: "a.tar.gz" gives ".gz", and a string without a dot gives "".
        int index = str.lastIndexOf('.');

        if (index >= 0) {
            str = str.substring(index);
        } else {
            str = "";
        }

        return str;
    }

    public String GetFileName(String str) {
        if (str == null) {
            return "";
        }

        String normalized = str.replace('\\', '/');
        int index = normalized.lastIndexOf('/');
        // The second test returns a path ending in a separator as given: "x\y.txt" gives "y.txt",
        // but "x/y/" comes back unchanged.
        if (index >= 0 && index + 1 < normalized.length()) {
            str = normalized.substring(index + 1);
        }

        return str;
    }

    public String GetFileNameWithoutExtension(String str) {
        str = GetFileName(str);
        // Only the last dot is cut: "dir/a.b.txt" gives "a.b".
        int index = str.lastIndexOf('.');
        if (index >= 0) {
            str = str.substring(0, index);
        }

        return str;
    }

    public Vector<String> GetFiles(String DirectoryPath) {
        Vector<String> v = null;

        File file = new File(DirectoryPath);
        // Same contract as GetDirectories, but only regular files are kept.
        if ((file.exists()) && file.isDirectory()) {
            File files[] = file.listFiles();
            v = new Vector<String>(files.length);
            for (int i = 0; i < files.length; i++) {
                if (files[i].isFile()) {
                    String path = DirectoryPath + "/" + files[i].getName();
                    v.add(path);
                }
            }
        }
        return v;
    }

    public String GetFullUrl(String urlHeader, String urlHeader2, String url) {
        String uh = (urlHeader == null ? "" : urlHeader);
        if (urlHeader2 != null && urlHeader2.startsWith(uh)) {
            uh = "";
        }

        if (uh.length() > 0)
            uh += "/";

        if (urlHeader2 != null && urlHeader2.length() > 0) {
            // A url starting with a separator is treated as rooted and skips urlHeader2.
            if (url.length() > 0
                    && (url.charAt(0) == '/' || url.charAt(0) == '\\')) {
                return uh + url;
            }

            // 末尾最後一個非分隔符的位置
            int pos = -1;
            // Trailing separators of urlHeader2 are skipped. Index 0 is never tested, so pos stays
            // -1 when urlHeader2 is one character, optionally followed by separators only, and
            // urlHeader2 is then dropped.
            for (int i = urlHeader2.length() - 1; i > 0; i--) {
                if (urlHeader2.charAt(i) != '/' && urlHeader2.charAt(i) != '\\') {
                    pos = i;
                    break;
                }
            }

            if (pos < 0) {
                return uh + url;
            } else if (urlHeader2.charAt(0) == '/'
                    || urlHeader2.charAt(0) == '\\') {
                // A leading separator of urlHeader2 is cut, so only the '/' already appended to uh
                // separates the two parts.
                return uh + urlHeader2.substring(1, pos + 1) + "/" + url;
            } else {
                return uh + urlHeader2.substring(0, pos + 1) + "/" + url;
            }
        } else {
            return uh + url;
        }
    }

    public String GetUTF8String(byte[] br) throws UnsupportedEncodingException {
        String str = null;
        if (br != null) {
            // 去除 UTF-8 BOM
            int dindx = 0;
            // EF BB BF is the UTF-8 byte order mark; skipping it keeps a U+FEFF character out of
            // the string. A null array gives null.
            if (br.length >= 3 && br[0] == (byte) 0xef && br[1] == (byte)0xbb && br[2] == (byte)0xbf){
                dindx = 3;
            }
            str = new String(br, dindx, br.length-dindx, "UTF-8");
        }
        return str;
    }

    public byte[] ReadAllBytes(String FilePath) throws IOException {
        File fp = new File(FilePath);

        // The buffer is sized from the file length cast to int and is filled by one read call.
        byte[] contentBytes = new byte[(int) fp.length()];

        BufferedInputStream stream = new BufferedInputStream(new FileInputStream(fp));
        stream.read(contentBytes, 0, contentBytes.length);
        stream.close();

        return contentBytes;
    }

    public String ReadUTF8File(String File) throws UnsupportedEncodingException, IOException {

        byte[] bytes = ReadAllBytes(File);

        return GetUTF8String(bytes);
    }

    public String StandardizeFilePath(String FilePath) {
        return FilePath.replace("\\", "/");

    }

    public void WriteAllBytes(String FilePath, byte[] content) throws IOException {
        File file = new File(FilePath);

        String path = GetDirectoryName(FilePath);
        // GetDirectoryName returns "" for a bare name; no folders are created then, and the path
        // resolves against the working directory.
        if (!("".equals(path.trim()))) {
            File filePath = new File(path);

            if (!filePath.exists()) //判断是否存在
            {
                filePath.mkdirs(); // 创建文件夹
            }
        }

        if (!file.exists()) {
            file.createNewFile();
        }

        // Opened without append, so any existing content is replaced.
        FileOutputStream stream = new FileOutputStream(file);
        stream.write(content);
        stream.close();
    }

    public void WriteAllText(String FilePath, String text) throws IOException {
        // Written as UTF-8 without a byte order mark.
        WriteAllBytes(FilePath, text.getBytes("UTF-8"));
    }

    public void WriteAllText(String FilePath, String text, String charsetName) throws Exception {
        // An unknown charsetName makes getBytes throw before anything is written.
        WriteAllBytes(FilePath, text.getBytes(charsetName));
    }
}
