/*
 * Represents one adapter directory under the group's root: it loads screen and OS match conditions
 * and a design screen size from adapter.jconfig, and tells whether those conditions fit the
 * current runtime. It also resolves paths relative to its own root into cached z012AppDirectory
 * and z012AppFile objects, checking the disk before creating each one. The root path is derived on
 * each call from the owning z012AppAdapters, so every lookup depends on that group. IsMatched
 * reads only what LoadFromConfig or the setters have stored, so it reflects whatever was loaded
 * last.
 */
package z012lib.z012Core.z012App;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import z012lib.z012Core.z012ConfigData.z012JsonNode;
import z012lib.z012Core.z012ConfigData.z012JsonValue;
import z012lib.z012RunTime.z012RunTimeEnv;
import z012lib.z012Tools.z012IO;
import z012lib.z012Tools.z012MyTools;

public class z012AppAdapter {
    /**
     * Marks the adapter as the base one only when the name is exactly "base"; a null name throws
     * here.
     */
    public z012AppAdapter(z012AppAdapters appAdapters, String AdapterName) {
        AppAdapters = appAdapters;
        this.AdapterName = AdapterName;
        // Field initializers run before this body, so this synchronized map replaces the plain
        // HashMap declared with the field.
        this.dictFileCache = Collections.synchronizedMap(new HashMap<String, z012AppFile>());
        if (this.AdapterName.equals("base"))
            this.BaseAdapter = true;
        else
            this.BaseAdapter = false;
    }

    // 关联目录对象缓存字典
    private Map<String, z012AppDirectory> dictDirectoryCache = Collections.synchronizedMap(new HashMap<String, z012AppDirectory>());

    /**
     * 获得指定应用目录（符合设备适配）
     */
    public z012AppDirectory GetRelatedAppDirectory(String relativeDirectoryName) {
        // Checked again inside the lock so that two threads missing the same key create only one
        // directory object; a missing directory is cached as null, so later calls return null
        // without touching the disk.
        if (!this.dictDirectoryCache.containsKey(relativeDirectoryName)) {
            synchronized (this) {
                if (!this.dictDirectoryCache.containsKey(relativeDirectoryName)) {
                    // 若不存在
                    String strPath = getRootPath() + "/" + relativeDirectoryName;
                    if (!z012IO.Instance.ExistDirectory(strPath))
                        this.dictDirectoryCache.put(relativeDirectoryName, null);
                    else {
                        z012AppDirectory appDirectory = new z012AppDirectory(this, relativeDirectoryName);
                        this.dictDirectoryCache.put(relativeDirectoryName, appDirectory);
                    }
                }
            }
        }
        return this.dictDirectoryCache.get(relativeDirectoryName);
    }

    // 关联文件对象缓存字典
    private Map<String, z012AppFile> dictFileCache = new HashMap<String, z012AppFile>();

    /**
     * 获得指定应用文件（符合设备适配） 关联路径
     */
    public z012AppFile GetRelatedAppFile(String relativeFileName) {
        // A null or empty name returns null without touching the cache.
        if (relativeFileName != null && relativeFileName.length() > 0) {
            // 不存在文件对象队列中，创建之
            if (!this.dictFileCache.containsKey(relativeFileName) || this.dictFileCache.get(relativeFileName) == null) {
                // 加锁
                synchronized (this) {
                    // 判断是否存在实际文件
                    String strPath = getRootPath() + "/" + relativeFileName;
                    // A missing file removes the key instead of caching null, so each later call
                    // checks the disk again; the read after the lock returns whatever the map
                    // holds by then.
                    if (!z012IO.Instance.ExistFile(strPath))
                        this.dictFileCache.remove(relativeFileName);
                    else {
                        z012AppFile appFile = new z012AppFile(this, relativeFileName);
                        this.dictFileCache.put(relativeFileName, appFile);
                    }
                }
            }
            return this.dictFileCache.get(relativeFileName);
        } else
            return null;
    }

    /**
     * 获得指定应用文件（符合设备适配） 关联路径，可设定绕过缓存
     */
    public z012AppFile GetRelatedAppFile(String relativeFileName, boolean useCache) {
        // With useCache false the disk is checked and the entry replaced on every call; a missing
        // file is stored as null, and a null entry counts as a miss, so it is checked again next
        // time too.
        if (relativeFileName != null && relativeFileName.length() > 0) {
            // 不存在文件对象队列中，创建之
            if (!this.dictFileCache.containsKey(relativeFileName) || this.dictFileCache.get(
                    relativeFileName) == null || !useCache) {
                // 加锁（当访问线程较多时，有可能导致二次进入，重复创建file对象，并覆盖缓存，导致某对象被缓存了，但无法提供服务的情况。）
                synchronized (this) {
                    // 判断是否存在实际文件
                    String strPath = "";
                    // A leading slash serves as the separator: with root "/app/base", both
                    // "/ui/a.ui" and "ui/a.ui" give "/app/base/ui/a.ui".
                    if (relativeFileName.startsWith("/"))
                        // 若为绝对路径
                        strPath = getRootPath() + relativeFileName;
                    else
                        // 若非绝对路径(默认不带"/"的方式)
                        strPath = getRootPath() + "/" + relativeFileName;
                    if (!z012IO.Instance.ExistFile(strPath))
                        this.dictFileCache.put(relativeFileName, null);
                    else {
                        z012AppFile appFile = new z012AppFile(this, relativeFileName);
                        this.dictFileCache.put(relativeFileName, appFile);
                    }
                }
            }
            return this.dictFileCache.get(relativeFileName);
        } else
            return null;
    }

    // 前向应用适配器类别
    private z012AppAdapters AppAdapters;

    // 屏幕宽度最小值，配置原始值
    private String MinScreenWidth;

    // 屏幕宽度最大值，配置原始值
    private String MaxScreenWidth;
    // 屏幕高度最小值，配置原始值
    private String MinScreenHeight;

    // 屏幕高度最大值，配置原始值
    private String MaxScreenHeight;
    // 操作系统类型，
    private String OsType;
    // OS最小版本
    private String OsMinVersion;
    // 操作系统最大版本
    private String OsMaxVersion;
    // 适配器名称
    private String AdapterName;

    // 是否基类
    private boolean BaseAdapter;

    // 判断当前适配器是否与运行环境匹配
    public boolean IsMatched() {
        // OS类型
        if (OsType != null && OsType.length() > 0) {
            // A null or empty OsType matches any OS; otherwise the runtime OS type must equal it
            // exactly.
            if (!OsType.equals(z012RunTimeEnv.Instance.getRuntimeOSType()))
                return false;
        }
        // 最小屏幕宽度
        int intMinScreenWidth = z012MyTools.Instance.StrToInt(MinScreenWidth, -1);
        // A bound counts only when it parses to 0 or more, with -1 passed as the default that
        // marks it absent; bounds are inclusive, so a minimum width of 320 accepts a 320-pixel
        // screen.
        if (intMinScreenWidth >= 0) {
            if (intMinScreenWidth > z012RunTimeEnv.Instance.getRuntimeScreenWidth())
                return false;
        }
        // 最大屏幕宽度
        int intMaxScreenWidth = z012MyTools.Instance.StrToInt(MaxScreenWidth, -1);
        if (intMaxScreenWidth >= 0) {
            if (intMaxScreenWidth < z012RunTimeEnv.Instance.getRuntimeScreenWidth())
                return false;
        }
        // 最小屏幕高度
        int intMinScreenHeight = z012MyTools.Instance.StrToInt(MinScreenHeight, -1);
        if (intMinScreenHeight >= 0) {
            if (intMinScreenHeight > z012RunTimeEnv.Instance.getRuntimeScreenHeight())
                return false;
        }
        // 最大屏幕高度
        int intMaxScreenHeight = z012MyTools.Instance.StrToInt(MaxScreenHeight, -1);
        if (intMaxScreenHeight >= 0) {
            if (intMaxScreenHeight < z012RunTimeEnv.Instance.getRuntimeScreenHeight())
                return false;
        }
        // 最小OS版本
        if (OsMinVersion != null && OsMinVersion.length() > 0) {
            // Versions are compared as strings, character by character, so "10.0" sorts before
            // "9.0" and a minimum of "9.0" rejects a runtime "10.0".
            if (OsMinVersion.compareTo(z012RunTimeEnv.Instance.getRuntimeOSVersion()) > 0)
                return false;
        }
        // 最大OS版本
        if (OsMaxVersion != null && OsMaxVersion.length() > 0) {
            if (OsMaxVersion.compareTo(z012RunTimeEnv.Instance.getRuntimeOSVersion()) < 0)
                return false;
        }
        // 走出判断，返回真
        return true;
    }

    // 设计屏幕宽度
    private int designScreenWidth;

    // 设计屏幕高度
    private int designScreenHeight;

    // 从配置文件载入适配器配置
    public void LoadFromConfig() throws Exception {
        // A missing config file returns at once and leaves every field as it was, including design
        // sizes of 0 on a fresh adapter.
        String strConfigFile = getRootPath() + "/adapter.jconfig";
        if (!z012IO.Instance.ExistFile(strConfigFile))
            return;
        String strConfigContent = z012IO.Instance.ReadUTF8File(strConfigFile);
        z012JsonValue itemValue = new z012JsonValue();
        itemValue.LoadDataFromText(strConfigContent);
        z012JsonNode nodeRoot = itemValue.GetNode();
        // Text that yields no root node clears the match conditions to empty strings and falls
        // back to a 320 by 480 design screen.
        if (nodeRoot == null) {
            MaxScreenHeight = "";
            MinScreenHeight = "";
            MaxScreenWidth = "";
            MinScreenWidth = "";
            OsType = "";
            setDesignScreenWidth(320);
            setDesignScreenHeight(480);
        } else {
            // Without a match_condition node the condition fields keep their earlier values; the
            // OS version bounds are not read from the file and are set only through their setters.
            z012JsonNode nodeCondition = nodeRoot.GetOneNode("match_condition");
            if (nodeCondition != null) {
                MaxScreenWidth = nodeCondition.GetOneText("MaxScreenWidth", "");
                MinScreenWidth = nodeCondition.GetOneText("MinScreenWidth", "");
                MaxScreenHeight = nodeCondition.GetOneText("MaxScreenHeight", "");
                MinScreenHeight = nodeCondition.GetOneText("MinScreenHeight", "");
                OsType = nodeCondition.GetOneText("OsType", "");
            }
            // 获得设计的屏幕参数
            z012JsonNode nodeDesignScreen = nodeRoot.GetOneNode("design_screen");
            if (nodeDesignScreen != null) {
                // 320 and 480 are passed to GetOneInteger as the default width and height.
                setDesignScreenWidth(nodeDesignScreen.GetOneInteger("DesignScreenWidth", 320));
                setDesignScreenHeight(nodeDesignScreen.GetOneInteger("DesignScreenHeight", 480));
            } else {
                setDesignScreenWidth(320);
                setDesignScreenHeight(480);
            }
        }
    }

    public String getAdapterName() {
        return AdapterName;
    }

    public z012AppAdapters getAppAdapters() {
        return AppAdapters;
    }

    public int getDesignScreenHeight() {
        return designScreenHeight;
    }

    public int getDesignScreenWidth() {
        return designScreenWidth;
    }

    public String getMaxScreenHeight() {
        return MaxScreenHeight;
    }

    public String getMaxScreenWidth() {
        return MaxScreenWidth;
    }

    public String getMinScreenHeight() {
        return MinScreenHeight;
    }

    public String getMinScreenWidth() {
        return MinScreenWidth;
    }

    public String getOsMaxVersion() {
        return OsMaxVersion;
    }

    public String getOsMinVersion() {
        return OsMinVersion;
    }

    public String getOsType() {
        return OsType;
    }

    /**
     * Built on every call from the group's root, e.g. "/app" and "ipad" give "/app/ipad".
     */
    public String getRootPath() {
        return AppAdapters.getRootPath() + "/" + this.AdapterName;
    }

    public boolean isIsBaseAdapter() {
        return BaseAdapter;
    }

    public void setDesignScreenHeight(int designScreenHeight) {
        this.designScreenHeight = designScreenHeight;
    }

    public void setDesignScreenWidth(int designScreenWidth) {
        this.designScreenWidth = designScreenWidth;
    }

    public void setMaxScreenHeight(String value) {
        this.MaxScreenHeight = value;
    }

    public void setMaxScreenWidth(String value) {
        this.MaxScreenWidth = value;
    }

    public void setMinScreenHeight(String value) {
        this.MinScreenHeight = value;
    }

    public void setMinScreenWidth(String value) {
        this.MinScreenWidth = value;
    }

    public void setOsMaxVersion(String value) {
        this.OsMaxVersion = value;
    }

    public void setOsMinVersion(String value) {
        this.OsMinVersion = value;
    }

    public void setOsType(String value) {
        this.OsType = value;
    }

}
