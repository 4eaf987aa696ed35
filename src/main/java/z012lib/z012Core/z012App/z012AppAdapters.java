/*
 * Builds the set of adapters for one applet from the subdirectories of its normalized root,
 * keeping the "base" directory apart from the rest, and maps file paths back to the adapter whose
 * directory holds them. On first construction it also merges every adapter that matches the
 * runtime into base. Matched adapters are sorted by name and their files copied into base, a later
 * name winning over an earlier one for the same relative path, and a .adapter file records each
 * file's source. A marker file in the root stops this merge from running again.
 */
package z012lib.z012Core.z012App;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import z012lib.z012Core.z012Model.z012ModelDefine.z012Applet;
import z012lib.z012Tools.z012IO;

/**
 * 应用程序适配器组
 */
public class z012AppAdapters {
    /**
     * Backslashes become forward slashes so the root can be compared with normalized paths;
     * ReloadAdapters must run first because the merge copies into the base adapter it creates.
     */
    public z012AppAdapters(z012Applet applet) throws Exception {
        currentApplet = applet;
        RootPath = currentApplet.getAppRoot().replace('\\', '/');
        ReloadAdapters();
        // 尝试实施自动适配过程
        this.TryBuildAdapters();
    }

    // 所有应用程序
    private List<z012AppAdapter> listAllAppAdapters;
    // 基础适配器
    private z012AppAdapter baseAppAdpter;
    // 当前适配对应的Applet前向引用
    private z012Applet currentApplet;
    // 应用程序适配器根目录
    private String RootPath;

    // 获得隶属于指定的文件的适配器
    private z012AppAdapter GetFileAdapter(String fileName) throws Exception {
        // Takes the first path segment after the root as the adapter name, e.g. root "/app" and
        // "/app/ipad/ui/a.ui" give "/ipad/ui/a.ui" and then "ipad"; a path with nothing after the
        // adapter name, or with an unknown name, throws.
        String strTemp = fileName.replace('\\', '/');
        // 判断该文件可否隶属于本应用
        if (strTemp.indexOf(RootPath) < 0)
            throw new Exception("文件路径超出范围1！:" + fileName);
        // 获得相对路径
        strTemp = strTemp.substring(RootPath.length());
        // 获得下一个路径名
        if (strTemp.length() <= 0)
            throw new Exception("文件路径超出范围2！:" + fileName);
        if (strTemp.charAt(0) != '/')
            throw new Exception("文件路径超出范围3！:" + fileName);
        int next = strTemp.indexOf("/", 1);
        if (next < 0)
            throw new Exception("文件路径超出范围4！:" + fileName);
        // 获得适配器编号
        strTemp = strTemp.substring(1, next);
        // 匹配适配器，若无匹配，则抛异常
        z012AppAdapter createrAdapter = GetAppAdapter(strTemp);
        if (createrAdapter == null)
            throw new Exception("文件路径超出范围5！:" + fileName);
        return createrAdapter;
    }

    // 重新读取适配器设置
    private void ReloadAdapters() throws Exception {
        // The list is rebuilt from scratch; base is created on disk if absent and kept only in
        // baseAppAdpter, not in the list, and each other directory becomes an adapter whether or
        // not it matches the runtime.
        listAllAppAdapters = new ArrayList<z012AppAdapter>();
        String basePath = RootPath + "/base";
        if (!z012IO.Instance.ExistDirectory(basePath)) {
            // 创建该目录
            z012IO.Instance.CreateDirectory(basePath);
        }
        // 基础适配器对象
        this.baseAppAdpter = new z012AppAdapter(this, "base");
        this.baseAppAdpter.LoadFromConfig();
        // 所有适配器
        for (String strDirectoryPath : z012IO.Instance.GetDirectories(RootPath)) {
            // 非base则加入队立
            if (!z012IO.Instance.GetFileName(strDirectoryPath).equals("base")) {
                z012AppAdapter adapter2 = new z012AppAdapter(this, z012IO.Instance.GetFileName(strDirectoryPath));
                adapter2.LoadFromConfig();
                listAllAppAdapters.add(adapter2);
            }
        }
    }

    // 尝试构建默认适配过程(如有标识文件，则跳过)
    private void TryBuildAdapters() throws Exception {
        // 判断文件(标识文件存在，则已进行过自动适配)
        if (z012IO.Instance.ExistFile(RootPath + "/_adapters_autobuild"))
            return;
        // 所有适配器数组
        List<z012AppAdapter> adapters = new ArrayList<z012AppAdapter>();
        // Unlike ReloadAdapters, this builds fresh adapter objects and keeps only those whose
        // IsMatched returns true.
        for (String strDirectoryPath2 : z012IO.Instance.GetDirectories(RootPath)) {
            // 非base则加入队立
            if (!z012IO.Instance.GetFileName(strDirectoryPath2).equals("base")) {
                z012AppAdapter adapter3 = new z012AppAdapter(this, z012IO.Instance.GetFileName(strDirectoryPath2));
                adapter3.LoadFromConfig();
                if (adapter3.IsMatched())
                    adapters.add(adapter3);
            }
        }
        // 转化成数组
        z012AppAdapter[] adapterArray = new z012AppAdapter[adapters.size()];
        for (int i = 0; i < adapterArray.length; i++)
            adapterArray[i] = adapters.get(i);
        // 数组排序（按名称从小到大）
        for (int i = 0; i < adapters.size(); i++) {
            // Exchange sort by adapter name, ascending; e.g. "phone", "ipad" become "ipad",
            // "phone", so copying ends with the highest name.
            for (int j = i + 1; j < adapters.size(); j++) {
                if (adapterArray[i].getAdapterName().compareTo(adapterArray[j].getAdapterName()) > 0) {
                    z012AppAdapter tempAdapter = adapterArray[j];
                    adapterArray[j] = adapterArray[i];
                    adapterArray[i] = tempAdapter;
                }
            }
        }
        // The marker is written only after all copies finish, so an exception during copying
        // leaves it absent and the merge runs again on the next construction.
        for (int i = 0; i < adapterArray.length; i++)
            adapters.set(i, adapterArray[i]);
        // 文件复制
        for (int i = 0; i < adapters.size(); i++)
            this.copyAdapterFile(adapters, i, "");
        // 写入一个文件，下次不执行
        z012IO.Instance.WriteAllText(RootPath + "/_adapters_autobuild", "");
    }

    // 尝试适配过程
    private void copyAdapterFile(List<z012AppAdapter> listAdapters, int adapterIndex, String subDir) throws IOException {
        // Recurses into subdirectories before copying files at the current level; subDir starts
        // empty and grows as "/ui", "/ui/img", so keys passed to later adapters begin with a
        // slash.
        z012AppAdapter adapterCreator = listAdapters.get(adapterIndex);
        // 循环复制子文件夹(进行递归)
        for (String subDirectoryPath : z012IO.Instance.GetDirectories(adapterCreator.getRootPath() + "/" + subDir))
            copyAdapterFile(listAdapters, adapterIndex, subDir + "/" + z012IO.Instance.GetFileName(subDirectoryPath));
        // 复制当前文件夹(注意，递归过程中，仅复制非adapter.jconfig文件)
        for (String path : z012IO.Instance.GetFiles(adapterCreator.getRootPath() + "/" + subDir)) {
            String fileName = z012IO.Instance.GetFileName(path);
            boolean existOverFile = false;
            // 判断后续适配器中是否存在相同路径的文件
            for (int i = adapterIndex + 1; i < listAdapters.size(); i++) {
                z012AppAdapter adapter = listAdapters.get(i);
                // A file is skipped when any later adapter in the sorted list has the same
                // relative path, so when "ipad" and "phone" both hold ui/a.ui, only phone's copy
                // reaches base.
                if (adapter.GetRelatedAppFile(subDir + "/" + fileName) != null) {
                    existOverFile = true;
                    break;
                }
            }
            // 若不存在上级文件
            if (!existOverFile) {
                // adapter.jconfig is not copied at any depth; each copied file gets a sibling
                // ending in ".adapter" that holds the source adapter's name.
                if (!fileName.equals("adapter.jconfig")) {
                    // 若不是配置文件
                    z012IO.Instance.FileCopy(adapterCreator.getRootPath() + "/" + subDir + "/" + fileName,
                            this.getBaseAppAdpter().getRootPath() + "/" + subDir + "/" + fileName);
                    // 写入文件来源适配器信息
                    z012IO.Instance.WriteAllText(this.getBaseAppAdpter().getRootPath() + "/" + subDir + "/" + fileName + ".adapter", adapterCreator.getAdapterName());
                }
            }
        }
    }

    /**
     * 通过适配器名称，获得适配器对象(不判断名称前面的"/"符号)
     */
    public z012AppAdapter GetAppAdapter(String adapterName) {
        // The name must match exactly, with no leading slash; "base" returns the base adapter and
        // an unknown name returns null.
        if (!adapterName.equals("base")) {
            // 一般适配器
            for (z012AppAdapter item : this.listAllAppAdapters) {
                if (item.getAdapterName().equals(adapterName))
                    return item;
            }
            return null;
        } else {
            // 基础实体类型
            return this.baseAppAdpter;
        }
    }


    /**
     * 获得设计文件
     */
    public z012AppFile GetDesignFile(String fileName) throws Exception {
        z012AppAdapter createrAdapter = this.GetFileAdapter(fileName);
        if (createrAdapter == null)
            throw new Exception("文件路径超出范围6！:" + fileName);
        // Passes false so the file is checked on disk and its cache entry refreshed on every call.
        return createrAdapter.GetRelatedAppFile(this.GetRelatedFileName(fileName), false);
    }

    /**
     * 获得相对路径的文件名称（相对于应用）
     */
    public String GetRelatedFileName(String fileName) throws Exception {
        z012AppAdapter createrAdapter = this.GetFileAdapter(fileName);
        // Cuts the adapter root and the slash after it, e.g. "/app/ipad/ui/a.ui" with root
        // "/app/ipad" gives "ui/a.ui"; a path no longer than the root throws.
        if (fileName.length() <= createrAdapter.getRootPath().length())
            throw new Exception("文件路径超出范围:" + fileName);
        String strFileName = fileName.substring(createrAdapter.getRootPath().length() + 1);
        return strFileName;

    }

    public z012AppAdapter getBaseAppAdpter() {
        return baseAppAdpter;
    }


    public z012Applet getCurrentApplet() {
        return currentApplet;
    }

    public String getRootPath() {
        return RootPath;
    }


    public void setCurrentApplet(z012Applet value) {
        currentApplet = value;
    }

}
