/*
 * Exposes a PDF viewer to scripts as a view model named PDFView, with a url property, the methods
 * getcount, next, prev and jump, and an onpagechanged event. The static block builds a prototype
 * with a null page, node and parent, and the framework calls GetViewInstance on it to make one
 * model for each page element. OnInit registers the property, methods and event. OnInstanceInit
 * then creates the z012PDFViewView that does the drawing, and property changes reach that view
 * through OnPropertyChanging. Scripts see 1-based page numbers, while the view's Jump takes a
 * 0-based index.
 */
package z012lib.z012Core.z012Model.z012Ext.z012Vudroid.z012Pdfdroid.z012PDFView;

import android.net.Uri;

import java.io.File;

import z012lib.z012Core.z012ConfigData.z012JsonNode;
import z012lib.z012Core.z012Language.z012CallBackTask;
import z012lib.z012Core.z012Language.z012IScriptEnv;
import z012lib.z012Core.z012Model.z012InvokeResult;
import z012lib.z012Core.z012Model.z012ModelBase;
import z012lib.z012Core.z012Model.z012ModelEventBase;
import z012lib.z012Core.z012Model.z012ModelMethodBase;
import z012lib.z012Core.z012Model.z012ModelPropertyBase;
import z012lib.z012Core.z012Model.z012ModelUIDM.z012Page;
import z012lib.z012Core.z012Model.z012ModelUIDM.z012ViewBaseModel;
import z012lib.z012RunTime.z012RunTimeEnv;

public class z012PDFViewModel extends z012ViewBaseModel {
    /**
     * The static block fills this prototype. If its constructor throws, the stack trace is printed
     * and Instance stays null.
     */
    public static z012PDFViewModel Instance = null;

    static {
        try {
            Instance = new z012PDFViewModel();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private z012PDFViewModel() throws Exception {
        super(null, null, null);
    }

    public z012PDFViewModel(z012Page Page, z012JsonNode JsonNode, z012ModelBase Parent) throws Exception {
        super(Page, JsonNode, Parent);
    }

    /**
     * Releases the PDF control through the view before the base class disposes. A model whose
     * OnInstanceInit never ran has no view and skips that step.
     */
    @Override
    public void Dispose() {
        //内部资源清理
        if (internalView != null) {
            internalView.onDestroy();
        }
        super.Dispose();
    }

    @Override
    public String GetModelDesc() {
        return "PDF视图";
    }

    @Override
    public String GetModelName() {
        return "PDFView";
    }

    /**
     * Each call builds a separate model bound to the given page, JSON node and parent.
     */
    @Override
    public z012ViewBaseModel GetViewInstance(z012Page Page, z012JsonNode JsonNode, z012ModelBase Parent) throws Exception {
        return new z012PDFViewModel(Page, JsonNode, Parent);
    }

    @Override
    public void LoadModelNode(z012JsonNode JsonNode) throws Exception {
        super.LoadModelNode(JsonNode);
    }

    @Override
    public void OnInit() throws Exception {
        super.OnInit();
        // The url property starts empty, so no file is opened until a non-empty value arrives
        // through OnPropertyChanging.
        RegistProperty(new z012ModelPropertyBase(this,"扩展视图属性", "url", "打开的pdf文件路径", "", false, "text"));

        RegistMethod(new GetPageCount(this));
        RegistMethod(new Next(this));
        RegistMethod(new Prev(this));
        RegistMethod(new Jump(this));

        // OnPageChanged fires this event with the new 1-based page number as the integer result.
        this.RegistEvent(new z012ModelEventBase("onpagechanged", "页面切换时触发"));
    }

    private z012PDFViewView internalView = null;

    @Override
    public void OnInstanceInit() throws Exception {
        super.OnInstanceInit();
        // currentView points at the same object as internalView, so base-class code that works
        // through currentView reaches the PDF view.
        internalView = new z012PDFViewView(this);
        this.currentView = internalView;
    }



    /**
     * The view's page-change listener calls this after adding 1 to the control's 0-based page, so
     * moving to the third page fires onpagechanged with 3.
     */
    public void OnPageChanged(int index)throws Exception {
        z012InvokeResult result=new z012InvokeResult();
        result.SetResultInteger(index);
        this.FireEvent("onpagechanged",result);
    }

    /**
     * Nothing happens until the view exists, and the method returns true whatever the base class
     * returned.
     */
    @Override
    public boolean OnPropertyChanging(String PropertyName, String OldValue, String NewValue) throws Exception {
        super.OnPropertyChanging(PropertyName, OldValue, NewValue);
        if (internalView != null) {
            if (PropertyName.equals("width")){
                // Empty and "*" values are skipped and the view keeps its size. Any other value
                // must parse as an integer, or Integer.parseInt throws NumberFormatException.
                if(NewValue!=null&&!NewValue.equals("")&&!NewValue.equals("*")) {
                    this.currentView.SetViewWidth(Integer.parseInt(NewValue));
                }
            } else if (PropertyName.equals("height")){
                if(NewValue!=null&&!NewValue.equals("")&&!NewValue.equals("*")) {
                    this.currentView.SetViewHeight(Integer.parseInt(NewValue));
                }
            }else if (PropertyName.equals("url")){
                if(NewValue!=null&&!NewValue.equals("")&&!NewValue.equals("*")) {
                    // The current page's UI design app file first turns the url into a full file
                    // name, and only then is it wrapped as a file Uri and opened.
                    String VFullName=this.getCurrentPage().getUIDesignAppFile().GetSouceFileFullName(NewValue);
                    internalView.openPage(Uri.fromFile(new File(VFullName)));
                }
            }
        }
        return true;
    }


    class GetPageCount extends  z012ModelMethodBase{
        private z012PDFViewModel z012ViewModel;
        public GetPageCount(z012PDFViewModel z012ViewModel){
            super();
            this.z012ViewModel=z012ViewModel;
        }
        @Override
        public String getMethodName() {
            return "getcount";
        }

        @Override
        public String getMethodDesc() {
            return "获取总页数和当前所在页数";
        }

        @Override
        public void InvokeMethod(z012IScriptEnv _scriptEnv, z012JsonNode jsonNode, String _callbackFuncName, final z012InvokeResult jsonResult) throws Exception {
            int totalCount = this.z012ViewModel.internalView.getPageCount();
            int currentCount =this.z012ViewModel.internalView.getCrrentPageIndex();
            z012JsonNode resultNode=new z012JsonNode();
            resultNode.SetOneText("total", totalCount + "");
            resultNode.SetOneText("current", currentCount +"");
            try {
                jsonResult.SetResultNode(resultNode);
                z012CallBackTask task = new z012CallBackTask(_scriptEnv, _callbackFuncName);
                task.InvokeMethod(jsonResult);
            } catch (Exception e) {
                jsonResult.SetException(e);
                z012RunTimeEnv.Instance.getRunTimeLog().WriteErrorLog("z012Popup：InvokeMethod\n",e);
            }
        }
    }

    class Next extends  z012ModelMethodBase{
        private z012PDFViewModel z012ViewModel;
        public Next(z012PDFViewModel z012ViewModel){
            super();
            this.z012ViewModel=z012ViewModel;
        }
        @Override
        public String getMethodName() {
            return "next";
        }

        @Override
        public String getMethodDesc() {
            return "跳转下一页";
        }

        @Override
        public void InvokeMethod(z012IScriptEnv _scriptEnv, z012JsonNode jsonNode, String _callbackFuncName, z012InvokeResult jsonResult) throws Exception {
            this.z012ViewModel.internalView.next();
        }
    }

    class Prev extends  z012ModelMethodBase{
        private z012PDFViewModel z012ViewModel;
        public Prev(z012PDFViewModel z012ViewModel){
            super();
            this.z012ViewModel=z012ViewModel;
        }
        @Override
        public String getMethodName() {
            return "prev";
        }

        @Override
        public String getMethodDesc() {
            return "跳转上一页";
        }

        @Override
        public void InvokeMethod(z012IScriptEnv _scriptEnv, z012JsonNode jsonNode, String _callbackFuncName, z012InvokeResult jsonResult) throws Exception {
            this.z012ViewModel.internalView.prev();
        }
    }

    class Jump extends  z012ModelMethodBase{
        private z012PDFViewModel z012ViewModel;
        public Jump(z012PDFViewModel z012ViewModel){
            super();
            this.z012ViewModel=z012ViewModel;
        }
        @Override
        public String getMethodName() {
            return "jump";
        }

        @Override
        public String getMethodDesc() {
            return "跳转指定页面";
        }
        @Override
        public void InvokeMethod(z012IScriptEnv _scriptEnv, z012JsonNode jsonNode, String _callbackFuncName, z012InvokeResult jsonResult) throws Exception {
            String index=jsonNode.GetOneText("page","");
            if(index!=null&&!index.equals("")&&!index.equals("*")) {
                this.z012ViewModel.internalView.Jump(Integer.parseInt(index.trim())-1);
            }
        }
    }
}
