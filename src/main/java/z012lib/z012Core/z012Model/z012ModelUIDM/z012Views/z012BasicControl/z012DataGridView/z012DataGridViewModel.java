/*
 * Exposes a table control to scripts and forwards the script's calls to a z012DataGridView that is
 * created in OnInstanceInit. Scripts must call setcolumnheader before setcolumndata, and setrow
 * before binddata. Each later method reads the header or row style object that the earlier call
 * creates, and it only writes a debug log when that object is null. binddata with type "file"
 * reads its source in an AsyncTask. The task posts the text to the handler, which parses it as an
 * array and builds the rows.
 */
package z012lib.z012Core.z012Model.z012ModelUIDM.z012Views.z012BasicControl.z012DataGridView;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import z012lib.z012Core.z012ConfigData.z012JsonNode;
import z012lib.z012Core.z012Language.z012IScriptEnv;
import z012lib.z012Core.z012Model.z012InvokeResult;
import z012lib.z012Core.z012Model.z012ModelBase;
import z012lib.z012Core.z012Model.z012ModelData.z012ModelData_Array;
import z012lib.z012Core.z012Model.z012ModelEventBase;
import z012lib.z012Core.z012Model.z012ModelMethodBase;
import z012lib.z012Core.z012Model.z012ModelPropertyBase;
import z012lib.z012Core.z012Model.z012ModelUIDM.z012Page;
import z012lib.z012Core.z012Model.z012ModelUIDM.z012ViewBaseModel;
import z012lib.z012RunTime.z012RunTimeEnv;
import z012lib.z012Tools.z012IO;
import z012lib.z012Tools.z012MyAndoridTools;
import z012lib.z012Tools.z012MyTools;

public class z012DataGridViewModel extends z012ViewBaseModel {
    /**
     * Shared instance built by the private constructor with a null page, node and parent; if
     * construction throws, the error is only printed and Instance stays null.
     */
    public static z012DataGridViewModel Instance;

    static {
        try {
            Instance = new z012DataGridViewModel();
        } catch (Exception err) {
            err.printStackTrace();
        }
    }

    private z012DataGridView internalView;

    /**
     * Handler() binds to the Looper of the thread that creates the model, so row building here
     * runs on that thread rather than in the background task.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    String data = (String) msg.obj;
                    // A null result means the read failed or was rejected in doInBackground, so no
                    // rows are built.
                    if (data != null) {
                        try {

                            z012ModelData_Array arr = new z012ModelData_Array();
                            // The row style is read when the message arrives, not when binddata
                            // was called, so a setrow in between changes the style used.
                            arr.LoadFromText(data);
                            internalView.createRows(rowBean, arr.getResultData());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
            }
        }

    };
    /**
     * Both stay null until setcolumnheader and setrow run; the script methods below check for
     * that.
     */
    private TableHeaderBean headerBean;
    private TableContentBean rowBean;

    /**
     * 隐藏的构造函数
     *
     * @throws Exception
     */
    private z012DataGridViewModel() throws Exception {
        super(null, null, null);
    }

    /**
     * 构造函数 根据ui模型的json 构造一个ui信息
     *
     * @param parentPage 所在的页面
     * @param modelNode  描述ui的json
     * @throws Exception
     */
    public z012DataGridViewModel(z012Page parentPage, z012JsonNode modelNode, z012ModelBase parentModel) throws Exception {
        super(parentPage, modelNode, parentModel);
    }

    @Override
    public String GetModelName() {
        return "DataGridView";
    }

    /**
     * 获取这个模型的描述
     *
     * @return
     */
    @Override
    public String GetModelDesc() {
        return "表格视图";
    }

    /**
     * 获取View实例,不同的子类用不同的实例
     *
     * @param parentPage  父Page 默认指业务逻辑的Page（非UI设计的）
     * @param modelNode   视图的配置文件
     * @param parentModel 父节点 业务逻辑相关的
     * @return
     * @throws Exception
     */
    @Override
    public z012ViewBaseModel GetViewInstance(z012Page parentPage, z012JsonNode modelNode, z012ModelBase parentModel) throws Exception {
        return new z012DataGridViewModel(parentPage, modelNode, parentModel);
    }

    @Override
    public void LoadModelNode(z012JsonNode node) throws Exception {
        super.LoadModelNode(node);
    }

    @Override
    public void OnInit() throws Exception {
        super.OnInit();
        this.RegistProperty(new z012ModelPropertyBase(this, "专有属性", "allowsorting", "是否支持排序", "true", false, "boolean"));
        this.RegistProperty(new z012ModelPropertyBase(this, "专有属性", "headervisible", "是否显示表头", "true", false, "boolean"));
        // The empty default for freezecolumcount is one of the values OnPropertyChanging skips, so
        // the view keeps its own freeze setting.
        this.RegistProperty(new z012ModelPropertyBase(this, "专有属性", "freezecolumcount", "冻结的列个数", "", false, "integer"));

        this.RegistMethod(new BindRowsData(this));
        this.RegistMethod(new SetColumnHeader(this));//增加方法
        this.RegistMethod(new SetColumnData(this));//添加表头数据
        this.RegistMethod(new SetRowStyle(this));//设置行的属性

        this.RegistEvent(new z012ModelEventBase("onrowtouched", "点击任何一个行调用对应的回调函数"));
    }

    /**
     * 初始化实例，只有实例化视图的时候可以调用
     *
     * @throws Exception
     */
    @Override
    public void OnInstanceInit() throws Exception {
        super.OnInstanceInit();
        internalView = new z012DataGridView(this);
        // internalView and currentView refer to the same view; only internalView exposes the
        // grid-specific calls used below.
        currentView = internalView;
    }

    /**
     * 业务逻辑层处理
     *
     * @param propertyName  属性名
     * @param oldValue      旧值
     * @param propertyValue 新值
     * @return
     * @throws Exception
     */
    @Override
    public boolean OnPropertyChanging(String propertyName, String oldValue, String propertyValue) throws Exception {
        super.OnPropertyChanging(propertyName, oldValue, propertyValue);
        // Before OnInstanceInit there is no view, so changes are accepted without being applied.
        if (internalView == null) return true;
        if (propertyName.equals("width")) {
            // Null, empty and "*" leave the view's size untouched; otherwise the text must be an
            // integer, e.g. "120" gives SetViewWidth(120), and "abc" throws NumberFormatException
            // out of this method.
            if (propertyValue == null || propertyValue.equals("") || propertyValue.equals("*")) {

            } else {
                currentView.SetViewWidth(Integer.parseInt(propertyValue));
            }
        } else if (propertyName.equals("height")) {
            if (propertyValue == null || propertyValue.equals("") || propertyValue.equals("*")) {

            } else {
                currentView.SetViewHeight(Integer.parseInt(propertyValue));
            }
        } else if (propertyName.equals("headervisible")) {
            if (propertyValue == null || propertyValue.equals("") || propertyValue.equals("*")) {

            } else {
                // parseBoolean is true only for "true" in any case, so a value like "yes" hides
                // the header.
                internalView.isShowHeader(Boolean.parseBoolean(propertyValue));
            }
        } else if (propertyName.equals("freezecolumcount")) {
            if (propertyValue == null || propertyValue.equals("") || propertyValue.equals("*")) {

            } else {
                internalView.freezeColumCount = Integer.parseInt(propertyValue);
            }
        }
        // Every property change is accepted, including names not handled here.
        return true;
    }

    public void OnRowTouched(z012InvokeResult invokeResult) throws Exception {
        this.FireEvent("onrowtouched", invokeResult);
    }

    private class MyAsyncTask extends AsyncTask<String, Void, String> {

        /**
         * 运行在子线程中(后台线程)
         */
        @Override
        protected String doInBackground(String... params) {
            String[] result = null;
            String ret = null;
            try {
                if (params[0].toLowerCase().startsWith("http://") || params[0].toLowerCase().startsWith("https://")) {
                    result = z012MyAndoridTools.Instance.requestGet(params[0], null, null, 500);
                    // The body is used only when the call returned exactly two entries, the first
                    // non-empty and the second "200"; anything else yields null.
                    if (result != null && result.length == 2 && !"".equals(result[0]) && "200".equals(result[1])) {
                        ret = result[0];
                    }
                } else {
                    ret = z012IO.Instance.ReadUTF8File(params[0]);
                }
            } catch (Exception e) {
                // Exceptions are printed and null is returned, which the handler then ignores.
                e.printStackTrace();
            }
            return ret;
        }

        /**
         * 运行在主线程中
         */
        @Override
        protected void onPostExecute(String data) {
            Message msg = new Message();
            msg.obj = data;
            msg.what = 0;
            // The text is handed to the handler as message 0 instead of calling createRows here,
            // so the same handler path does the parsing and building.
            handler.sendMessage(msg);
        }

        /**
         * 运行在主线程中
         */
        @Override
        protected void onPreExecute() {
        }

    }

    ;


    class BindRowsData extends z012ModelMethodBase {
        private z012DataGridViewModel z012ViewModel;

        public BindRowsData(z012DataGridViewModel z012ViewModel) {
            this.z012ViewModel = z012ViewModel;
        }

        @Override
        public String getMethodName() {
            return "binddata";
        }

        @Override
        public String getMethodDesc() {
            return "绑定行数据";
        }

        @Override
        public void InvokeMethod(z012IScriptEnv scriptEvnObj, z012JsonNode config, String methodName, z012InvokeResult invokeResult) throws Exception {
            // Without a row style from setrow, binddata does nothing beyond logging.
            if (rowBean == null) {
                z012RunTimeEnv.Instance.getRunTimeLog().WriteDebugLog("请先设置行属性");
                return;
            }
            String type = config.GetOneText("type", "");
            if ("".equals(type)) {
                z012RunTimeEnv.Instance.getRunTimeLog().WriteDebugLog("datagridview binddata type 为空");
            } else if ("string".equals(type)) {
                // With type "string", rows are built at once from the config's "data" array.
                this.z012ViewModel.internalView.createRows(rowBean, config.GetOneArray("data"));

            } else if ("file".equals(type)) {
                String fileName = config.GetOneText("data", "");
                // With type "file", "data" holds a name that the current page's design app file
                // resolves to a full name before it is read.
                fileName = this.z012ViewModel.getCurrentPage().getUIDesignAppFile().GetSouceFileFullName(fileName);
                MyAsyncTask mat = new MyAsyncTask();
                // Each call starts its own task; if two binds overlap, nothing orders which result
                // builds rows last.
                mat.execute(new String[]{fileName});
            } else {
                z012RunTimeEnv.Instance.getRunTimeLog().WriteDebugLog("datagridview binddata type不支持 " + type + " 类型");
            }
        }
    }

    /**
     * 设置行的属性
     */
    class SetRowStyle extends z012ModelMethodBase {
        /**
         * The argument is ignored; InvokeMethod writes the outer model's rowBean directly.
         */
        public SetRowStyle(z012DataGridViewModel z012DataGridViewModel) {
        }

        @Override
        public String getMethodName() {
            return "setrow";
        }

        @Override
        public String getMethodDesc() {
            return "设置行属性";
        }

        @Override
        public void InvokeMethod(z012IScriptEnv scriptEvnObj, z012JsonNode config, String methodName, z012InvokeResult invokeResult) throws Exception {
            // Missing height or fontsize defaults to 20.
            int height = config.GetOneInteger("height", 20);
            String bgcolor = config.GetOneText("bgcolor", "");
            String forecolor = config.GetOneText("forecolor", "");
            int fontSize = config.GetOneInteger("fontsize", 20);
            String fontStyle = config.GetOneText("fontstyle", "");

            // A new object replaces the old one on every call, so keys left out revert to defaults
            // rather than keeping earlier values.
            rowBean = new TableContentBean();
            rowBean.setHeight(height);
            // Colours are converted with -1 passed as the default to GetColorFromString.
            rowBean.setBackColor(z012MyTools.Instance.GetColorFromString(bgcolor, -1));
            rowBean.setForeColor(z012MyTools.Instance.GetColorFromString(forecolor, -1));
            rowBean.setFontSize(fontSize);
            rowBean.setFontStyle(fontStyle);
        }
    }

    /**
     * 填充表头数据
     */
    class SetColumnData extends z012ModelMethodBase {
        private z012DataGridViewModel z012ViewModel;

        public SetColumnData(z012DataGridViewModel z012ViewModel) {
            this.z012ViewModel = z012ViewModel;
        }

        @Override
        public String getMethodName() {
            return "setcolumndata";
        }

        @Override
        public String getMethodDesc() {
            return "设置表头属性";
        }

        @Override
        public void InvokeMethod(z012IScriptEnv scriptEvnObj, z012JsonNode config, String methodName, z012InvokeResult invokeResult) throws Exception {
            // Without a header style from setcolumnheader, the header is not built.
            if (headerBean == null) {
                z012RunTimeEnv.Instance.getRunTimeLog().WriteDebugLog("请先设置表头属性");
                return;
            }

            // Builds the header from the config's "data" array using the current header style.
            this.z012ViewModel.internalView.createHeader(headerBean, config.GetOneArray("data"));
        }
    }

    /**
     * 设置表头的属性
     */
    class SetColumnHeader extends z012ModelMethodBase {
        /**
         * The argument is ignored; InvokeMethod writes the outer model's headerBean directly.
         */
        public SetColumnHeader(z012DataGridViewModel z012DataGridViewModel) {
        }

        @Override
        public String getMethodName() {
            return "setcolumnheader";
        }

        @Override
        public String getMethodDesc() {
            return "设置表头属性";
        }

        @Override
        public void InvokeMethod(z012IScriptEnv scriptEvnObj, z012JsonNode config, String methodName, z012InvokeResult invokeResult) throws Exception {
            int height = config.GetOneInteger("height", 20);
            String bgcolor = config.GetOneText("bgcolor", "");
            String forecolor = config.GetOneText("forecolor", "");
            int fontSize = config.GetOneInteger("fontsize", 20);
            String fontStyle = config.GetOneText("fontstyle", "");

            // As with setrow, each call replaces the header style wholesale, with height and
            // fontsize falling back to 20.
            headerBean = new TableHeaderBean();
            headerBean.setHeight(height);
            headerBean.setBackColor(z012MyTools.Instance.GetColorFromString(bgcolor, -1));
            headerBean.setForeColor(z012MyTools.Instance.GetColorFromString(forecolor, -1));
            headerBean.setFontSize(fontSize);
            headerBean.setFontStyle(fontStyle);
        }
    }
}
