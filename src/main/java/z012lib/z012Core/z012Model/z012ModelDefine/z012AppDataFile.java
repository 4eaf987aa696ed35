/*
 * Serves scripts as the single "AppDataFile" model for file work inside the current applet's data
 * area: listing, deleting, existence checks, reading and writing text, zipping and unzipping.
 * Every path from a script is first resolved with z012IO.GetDataFileFullPath against the current
 * applet. The two existence checks run synchronously and fill the result before returning. Each
 * other method marks the result async, does its work on a new thread, and fills the result with
 * text, a list, a node, a boolean or an exception. A finally block then posts the script callback
 * to the UI thread through callback, so it runs once whether the work succeeded or failed.
 * GetModelInstance only hands out the static Instance.
 */
package z012lib.z012Core.z012Model.z012ModelDefine;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import z012lib.z012Core.z012ConfigData.z012JsonNode;
import z012lib.z012Core.z012Language.z012CallBackTask;
import z012lib.z012Core.z012Language.z012IScriptEnv;
import z012lib.z012Core.z012Model.z012InvokeResult;
import z012lib.z012Core.z012Model.z012ModelBase;
import z012lib.z012Core.z012Model.z012ModelMethodBase;
import z012lib.z012RunTime.z012RunTimeEnv;
import z012lib.z012Tools.z012IO;
import z012lib.z012Tools.z012ZipTools;

public class z012AppDataFile extends z012DefineBaseModel {

    /**
     * Only instance of this model; it stays null if construction throws, because the static block
     * only prints the exception.
     */
    public static z012AppDataFile Instance;

    static {
        try {
            Instance = new z012AppDataFile();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private z012AppDataFile() throws Exception {
    }


    /**
     * Worker threads use this to hand the result back: the script callback is invoked on the
     * application's UI thread, and any exception from it is printed there and not propagated.
     */
    private void callback(final z012IScriptEnv _scriptEnv, final String _callbackFuncName, final z012InvokeResult jsonResult) {
        z012Application.Instance.getAppContext().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    z012CallBackTask callBackTask = new z012CallBackTask(_scriptEnv, _callbackFuncName);
                    callBackTask.InvokeMethod(jsonResult);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    @Override
    public z012ModelBase GetModelInstance(z012IScriptEnv env, String _PagePath, String _PageCacheID) throws Exception {
        // The path is checked before the cache ID; any non-empty value in either is rejected, and
        // only when both are null or empty is the shared Instance returned.
        if (_PagePath != null && _PagePath.length() > 0) {
            throw new Exception(GetModelName() + "不允许从指定Path路径中装载");
        } else if (_PageCacheID != null && _PageCacheID.length() > 0) {
            throw new Exception(GetModelName() + "不允许从指定CacheID的缓存装载");
        }
        return Instance;
    }

    @Override
    public String GetModelName() {
        return "AppDataFile";
    }

    @Override
    public String GetModelDesc() {
        return "应用数据文件";
    }

    @Override
    public void OnInit() throws Exception {
        super.OnInit();

        // The ten operations are exposed to scripts under the names their getMethodName returns,
        // for example "getfiles" and "unzip".
        RegistMethod(new GetFiles());
        RegistMethod(new GetDirectories());
        RegistMethod(new DeleteDirectory());
        RegistMethod(new DeleteFile());
        RegistMethod(new DirectoryExist());
        RegistMethod(new FileExist());
        RegistMethod(new ReadFile());
        RegistMethod(new WriteFile());
        RegistMethod(new Zip());
        RegistMethod(new UnZip());

    }

    class UnZip extends z012ModelMethodBase {

        @Override
        public void InvokeMethod(final z012IScriptEnv _scriptEnv, z012JsonNode in_Param, final String _callbackFuncName, final z012InvokeResult jsonResult) throws Exception {
            // "source" is the zip file and "path" the target directory, both relative to the
            // applet data area; an absent key gives "".
            final String _source = in_Param.GetOneText("source", "");
            final String _path = in_Param.GetOneText("path", "");

            // Flags the result as delivered later through the callback, since the work below
            // finishes after InvokeMethod has returned.
            jsonResult.setAsync(true);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        String fileFullPath = z012IO.Instance.GetDataFileFullPath(_source, _scriptEnv.getCurrentApplet(), false);
                        String targetFilePath = _path;
                        // Without "path", the target is the source with everything from its last
                        // "." removed: "data/pkg.zip" becomes "data/pkg". The search spans the
                        // whole path, so "dir.v1/pkg" becomes "dir", and a source with no dot is
                        // used unchanged.
                        if (targetFilePath == null || targetFilePath.equals("")) {
                            int targetExptIndex = _source.lastIndexOf(".");
                            if (targetExptIndex >= 0) {
                                targetFilePath = _source.substring(0, targetExptIndex);//去掉后缀名的Zip文件名
                            } else {
                                targetFilePath = _source;
                            }
                        }
                        String targetFullPath = z012IO.Instance.GetDataFileFullPath(targetFilePath, _scriptEnv.getCurrentApplet(), false);
                        // The target directory and any missing parents are created before
                        // extraction starts.
                        File fileObject =new File(targetFullPath);
                        if(!fileObject.exists()){
                            fileObject.mkdirs();
                        }

                        z012ZipTools.UnZipFile(fileFullPath, targetFullPath);
                        // On success the script receives the relative target path, not the
                        // resolved full path.
                        jsonResult.SetResultText(targetFilePath);//文件

                    } catch (Exception e) {
                        // Any failure, including an unreadable archive, is reported as boolean
                        // false, with the details written to the runtime error log.
                        jsonResult.SetResultBoolean(false);//失败
                        z012RunTimeEnv.Instance.getRunTimeLog().WriteErrorLog("z012AppDataFile  unzip \n", e);
                    } finally {
                        callback(_scriptEnv, _callbackFuncName, jsonResult);
                    }
                }
            }).start();
        }


        @Override
        public String getMethodName() {
            return "unzip";
        }

        @Override
        public String getMethodDesc() {
            return "解压缩文件";
        }
    }

    class Zip extends z012ModelMethodBase {

        @Override
        public void InvokeMethod(final z012IScriptEnv _scriptEnv, z012JsonNode in_Param, final String _callbackFuncName, final z012InvokeResult jsonResult) throws Exception {

            // "source" is the file or directory to compress; "name" is the optional relative path
            // of the zip, and both default to "".
            final String _source = in_Param.GetOneText("source", "");
            final String _name = in_Param.GetOneText("name", "");

            jsonResult.setAsync(true);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        String fileFullPath = z012IO.Instance.GetDataFileFullPath(_source, _scriptEnv.getCurrentApplet(), false);

                        String targetZipFullPath = "";
                        String targetZipFilePath = "";
                        // With a blank name, including whitespace only, the zip is placed beside
                        // the source and named after its short name: "docs/a.txt" becomes
                        // "docs/a.zip", and "docs/folder" becomes "docs/folder.zip".
                        if (_name == null || _name.trim().equals("")) {
                            int lastExptIndex = _source.lastIndexOf("/");
                            if (lastExptIndex >= 0) {
                                String parentDirName = _source.substring(0, lastExptIndex + 1);//文件夹名
                                String srcFileShortName = _source.substring(lastExptIndex + 1);//短文件名
                                // The extension is looked for only in the part after the last "/",
                                // so dots in directory names do not shorten the zip name.
                                int targetExptIndex = srcFileShortName.lastIndexOf(".");
                                if (targetExptIndex >= 0) {
                                    targetZipFilePath = parentDirName + srcFileShortName.substring(0, targetExptIndex) + ".zip";
                                    targetZipFullPath = z012IO.Instance.GetDataFileFullPath(targetZipFilePath, _scriptEnv.getCurrentApplet(), false);
                                } else {
                                    targetZipFilePath = parentDirName + srcFileShortName + ".zip";
                                    targetZipFullPath = z012IO.Instance.GetDataFileFullPath(targetZipFilePath, _scriptEnv.getCurrentApplet(), false);
                                }
                            } else {//直接找文件
                                int targetExptIndex = _source.lastIndexOf(".");
                                if (targetExptIndex >= 0) {
                                    targetZipFilePath = _source.substring(0, targetExptIndex) + ".zip";//去掉后缀名的Zip文件名
                                    targetZipFullPath = z012IO.Instance.GetDataFileFullPath(targetZipFilePath, _scriptEnv.getCurrentApplet(), false);
                                } else {
                                    targetZipFilePath = _source + ".zip";
                                    targetZipFullPath = z012IO.Instance.GetDataFileFullPath(targetZipFilePath, _scriptEnv.getCurrentApplet(), false);
                                }
                            }
                        } else {
                            // An explicit name is used exactly as given; ".zip" is not appended,
                            // so "out/backup" produces a file named "backup".
                            targetZipFilePath = _name;
                            targetZipFullPath = z012IO.Instance.GetDataFileFullPath(targetZipFilePath, _scriptEnv.getCurrentApplet(), false);
                            //取得路径
                            String targetLastFullPath="";
                            // Takes the parent directory of the resolved zip path, including the
                            // trailing slash: ".../out/a.zip" gives ".../out/". If the path has no
                            // "/", the whole path is used.
                            int indexLast = targetZipFullPath.lastIndexOf("/");
                            if(indexLast>=0){
                                targetLastFullPath = targetZipFullPath.substring(0,indexLast+1);
                            }else{
                                targetLastFullPath=targetZipFullPath;
                            }
                            //判断是否不存在
                            File directoryFileObject =new File(targetLastFullPath);
                            // Missing parent directories are created only in this explicit-name
                            // branch; the default branch writes next to the source.
                            if(!directoryFileObject.exists()){
                                directoryFileObject.mkdirs();
                            }
                        }

                        z012ZipTools.ZipFile(fileFullPath, targetZipFullPath);

                        z012JsonNode jsonNode = new z012JsonNode();
                        File fileObject = new File(targetZipFullPath);
                        // Size is the zip's length in bytes as text, or "0" when no regular file
                        // exists at the target after zipping.
                        if (fileObject.isFile()) {
                            jsonNode.SetOneText("size", String.valueOf(fileObject.length()));
                        } else {
                            jsonNode.SetOneText("size", "0");
                        }
                        // The script gets a node with "size" and the relative "path", for example
                        // {"size":"2048","path":"docs/a.zip"}.
                        jsonNode.SetOneText("path", targetZipFilePath);
                        jsonResult.SetResultNode(jsonNode);//文件的大小与名称

                    } catch (Exception e) {
                        jsonResult.SetResultBoolean(false);//失败
                        z012RunTimeEnv.Instance.getRunTimeLog().WriteErrorLog("z012AppDataFile  zip \n", e);
                    } finally {
                        callback(_scriptEnv, _callbackFuncName, jsonResult);
                    }
                }
            }).start();
        }

        @Override
        public String getMethodName() {
            return "zip";
        }

        @Override
        public String getMethodDesc() {
            return "压缩文件";
        }
    }

    class WriteFile extends z012ModelMethodBase {
        @Override
        public void InvokeMethod(final z012IScriptEnv _scriptEnv, z012JsonNode in_Param, final String _callbackFuncName, final z012InvokeResult jsonResult) throws Exception {
            final String _filename = in_Param.GetOneText("file", "");
            // "file" and "data" default to "", so a call without "data" writes empty text to the
            // resolved file.
            final String _datacontent = in_Param.GetOneText("data", "");

            jsonResult.setAsync(true);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        String fullPath = z012IO.Instance.GetDataFileFullPath(_filename, _scriptEnv.getCurrentApplet(), false);
                        z012IO.Instance.WriteAllText(fullPath, _datacontent);
                        // True is set only after WriteAllText returns normally; a thrown exception
                        // goes to the false branch below.
                        jsonResult.SetResultBoolean(true);//成功
                    } catch (Exception e) {
                        jsonResult.SetResultBoolean(false);//失败
                        z012RunTimeEnv.Instance.getRunTimeLog().WriteErrorLog("z012AppDataFile  writefile \n", e);
                    } finally {
                        callback(_scriptEnv, _callbackFuncName, jsonResult);
                    }
                }
            }).start();
        }

        @Override
        public String getMethodName() {
            return "writefile";
        }

        @Override
        public String getMethodDesc() {
            return "写入文件内容";
        }
    }

    class ReadFile extends z012ModelMethodBase {
        @Override
        public void InvokeMethod(final z012IScriptEnv _scriptEnv, z012JsonNode in_Param, final String _callbackFuncName, final z012InvokeResult jsonResult) throws Exception {
            // "file" is the relative path to read; an absent key gives "", which is resolved like
            // any other path.
            final String _filename = in_Param.GetOneText("file", "");
            jsonResult.setAsync(true);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        String fullPath = z012IO.Instance.GetDataFileFullPath(_filename, _scriptEnv.getCurrentApplet(), false);
                        // The resolved file is read as UTF-8 text, and the whole content is
                        // returned as the result text.
                        String data = z012IO.Instance.ReadUTF8File(fullPath);
                        jsonResult.SetResultText(data);
                    } catch (Exception e) {
                        // Failure is reported with SetException and not as a boolean, so scripts
                        // have to check for an error, not for false.
                        jsonResult.SetException(e);//失败
                        z012RunTimeEnv.Instance.getRunTimeLog().WriteErrorLog("z012AppDataFile  readfile \n", e);
                    } finally {
                        callback(_scriptEnv, _callbackFuncName, jsonResult);
                    }
                }
            }).start();
        }

        @Override
        public String getMethodName() {
            return "readfile";
        }

        @Override
        public String getMethodDesc() {
            return "读取文件内容";
        }
    }

    class FileExist extends z012ModelMethodBase {
        @Override
        public void InvokeMethod(z012IScriptEnv _ScriptEnv, z012JsonNode in_Param, String _CallbackFuncName, z012InvokeResult InvokeResult) throws Exception {
            String fileName = in_Param.GetOneText("file", "");
            String fullPath = z012IO.Instance.GetDataFileFullPath(fileName, _ScriptEnv.getCurrentApplet(), false);
            boolean ret = z012IO.Instance.ExistFile(fullPath);
            InvokeResult.SetResultBoolean(ret);
        }

        @Override
        public String getMethodName() {
            return "fileexist";
        }

        @Override
        public String getMethodDesc() {
            return "判断文件是否存在";
        }
    }

    class DirectoryExist extends z012ModelMethodBase {
        @Override
        public void InvokeMethod(z012IScriptEnv _ScriptEnv, z012JsonNode in_Param, String _CallbackFuncName, z012InvokeResult InvokeResult) throws Exception {
            // Synchronous like fileexist; reads "dir", resolves it, and returns whether a
            // directory exists at that path.
            String directoriy = in_Param.GetOneText("dir", "");
            String fullPath = z012IO.Instance.GetDataFileFullPath(directoriy, _ScriptEnv.getCurrentApplet(), false);
            boolean ret = z012IO.Instance.ExistDirectory(fullPath);
            InvokeResult.SetResultBoolean(ret);
        }

        @Override
        public String getMethodName() {
            return "direxist";
        }

        @Override
        public String getMethodDesc() {
            return "判断目录是否存在";
        }
    }

    class DeleteFile extends z012ModelMethodBase {
        @Override
        public void InvokeMethod(final z012IScriptEnv _scriptEnv, z012JsonNode in_Param, final String _callbackFuncName, final z012InvokeResult jsonResult) throws Exception {
            // Reads the "file" parameter even though the local name suggests a directory.
            final String directoriy = in_Param.GetOneText("file", "");
            jsonResult.setAsync(true);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        String fullPath = z012IO.Instance.GetDataFileFullPath(directoriy, _scriptEnv.getCurrentApplet(), false);
                        z012IO.Instance.DeleteFile(fullPath);
                        jsonResult.SetResultBoolean(true);//成功
                    } catch (Exception e) {
                        // Failure sets both false and the exception, unlike readfile and the
                        // listing methods, which set only the exception.
                        jsonResult.SetResultBoolean(false);//失败
                        jsonResult.SetException(e);
                        z012RunTimeEnv.Instance.getRunTimeLog().WriteErrorLog("z012AppDataFile  delfile \n", e);
                    } finally {
                        callback(_scriptEnv, _callbackFuncName, jsonResult);
                    }
                }
            }).start();
        }

        @Override
        public String getMethodName() {
            return "delfile";
        }

        @Override
        public String getMethodDesc() {
            return "删除文件";
        }
    }

    class DeleteDirectory extends z012ModelMethodBase {
        @Override
        public void InvokeMethod(final z012IScriptEnv _scriptEnv, z012JsonNode in_Param, final String _callbackFuncName, final z012InvokeResult jsonResult) throws Exception {
            // "dir" is resolved and passed to z012IO.DeleteDirectory; true is set only if that
            // call returns normally.
            final String directoriy = in_Param.GetOneText("dir", "");
            jsonResult.setAsync(true);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        String fullPath = z012IO.Instance.GetDataFileFullPath(directoriy, _scriptEnv.getCurrentApplet(), false);
                        z012IO.Instance.DeleteDirectory(fullPath);
                        jsonResult.SetResultBoolean(true);//成功
                    } catch (Exception e) {
                        jsonResult.SetResultBoolean(false);//失败
                        // As with delfile, both false and the exception are set, and the error is
                        // logged with the "deldir" tag.
                        jsonResult.SetException(e);
                        z012RunTimeEnv.Instance.getRunTimeLog().WriteErrorLog("z012AppDataFile  deldir \n", e);
                    } finally {
                        callback(_scriptEnv, _callbackFuncName, jsonResult);
                    }
                }
            }).start();
        }

        @Override
        public String getMethodName() {
            return "deldir";
        }

        @Override
        public String getMethodDesc() {
            return "删除目录";
        }
    }

    class GetDirectories extends z012ModelMethodBase {
        @Override
        public void InvokeMethod(final z012IScriptEnv _scriptEnv, z012JsonNode in_Param, final String _callbackFuncName, final z012InvokeResult jsonResult) throws Exception {
            final String directoriy = in_Param.GetOneText("dir", "");
            jsonResult.setAsync(true);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        String fullPath = z012IO.Instance.GetDataFileFullPath(directoriy, _scriptEnv.getCurrentApplet(), false);
                        // Returns the subdirectory entries as full paths, which are made relative
                        // below.
                        List<String> files = z012IO.Instance.GetDirectories(fullPath);

                        List<String> listText = new ArrayList<String>();

                        for (String filePath : files) {
                            // Relies on each entry starting with fullPath; the prefix is cut off
                            // by length, so fullPath "P" with entry "P/sub" yields "/sub". An
                            // empty listing gives an empty array.
                            listText.add(filePath.substring(fullPath.length()));
                        }

                        jsonResult.SetResultTextArray(listText);
                    } catch (Exception e) {
                        // On failure the result carries only the exception, and no array is set.
                        jsonResult.SetException(e);//失败
                        z012RunTimeEnv.Instance.getRunTimeLog().WriteErrorLog("z012AppDataFile  getdirs \n", e);
                    } finally {
                        callback(_scriptEnv, _callbackFuncName, jsonResult);
                    }
                }
            }).start();
        }

        @Override
        public String getMethodName() {
            return "getdirs";
        }

        @Override
        public String getMethodDesc() {
            return "获取目录列表";
        }
    }

    class GetFiles extends z012ModelMethodBase {

        @Override
        public void InvokeMethod(final z012IScriptEnv _scriptEnv, z012JsonNode in_Param, final String _callbackFuncName, final z012InvokeResult jsonResult) throws Exception {
            // "dir" defaults to "", so an absent key lists the directory that "" resolves to.
            final String directoriy = in_Param.GetOneText("dir", "");

            jsonResult.setAsync(true);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        String fullPath = z012IO.Instance.GetDataFileFullPath(directoriy, _scriptEnv.getCurrentApplet(), false);
                        // Returns file entries as full paths, shortened below in the same way as
                        // getdirs.
                        List<String> files = z012IO.Instance.GetFiles(fullPath);

                        List<String> listText = new ArrayList<String>();

                        for (String filePath : files) {
                            // Each entry is cut by the length of fullPath, so fullPath "P" with
                            // entry "P/a.txt" gives "/a.txt"; the result keeps the order of the
                            // listing.
                            listText.add(filePath.substring(fullPath.length()));
                        }

                        jsonResult.SetResultTextArray(listText);
                    } catch (Exception e) {
                        // On failure the result carries the exception, and the callback still runs
                        // from the finally block.
                        jsonResult.SetException(e);//失败
                        z012RunTimeEnv.Instance.getRunTimeLog().WriteErrorLog("z012AppDataFile  getfiles \n", e);
                    } finally {
                        callback(_scriptEnv, _callbackFuncName, jsonResult);
                    }
                }
            }).start();
        }

        @Override
        public String getMethodName() {
            return "getfiles";
        }

        @Override
        public String getMethodDesc() {
            return "获取文件列表";
        }
    }


}
