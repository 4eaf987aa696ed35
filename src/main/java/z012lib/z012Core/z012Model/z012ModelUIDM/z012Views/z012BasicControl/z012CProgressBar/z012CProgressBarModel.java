/*
 * Model for a circular progress control. OnInit registers the onfinished event and five
 * properties: isindeterminate, max, value, outimage and inimage. OnInstanceInit creates the
 * z012CProgressBarView and seeds max, value and isindeterminate. OnPropertyChanging turns each
 * change into view calls: width and height resize the view, while isindeterminate and the two
 * image properties resolve image paths through the page's design app file and rebuild the display.
 * The max and value properties update the drawn progress, value is clamped to the range 0..max,
 * and reaching max fires onfinished in determinate mode.
 */
package z012lib.z012Core.z012Model.z012ModelUIDM.z012Views.z012BasicControl.z012CProgressBar;

import android.graphics.Bitmap;

import z012lib.z012Core.z012ConfigData.z012JsonNode;
import z012lib.z012Core.z012Model.z012ModelBase;
import z012lib.z012Core.z012Model.z012ModelEventBase;
import z012lib.z012Core.z012Model.z012ModelPropertyBase;
import z012lib.z012Core.z012Model.z012ModelUIDM.z012Page;
import z012lib.z012Core.z012Model.z012ModelUIDM.z012ViewBaseModel;
import z012lib.z012Tools.z012ImageUtil;
import z012lib.z012Tools.z012MyTools;

public class z012CProgressBarModel extends z012ViewBaseModel {

    /**
     * This model's singleton instance
     */
    public static z012CProgressBarModel Instance;

    static {
        try {

            // The shared instance has no page, node or parent; GetViewInstance can be called on it
            // to create page-bound models. If construction fails, the stack trace is printed and
            // Instance stays null.
            Instance = new z012CProgressBarModel();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * This model's internal control
     */
    private z012CProgressBarView internalView;

    /**
     * Model's constructor
     */
    private z012CProgressBarModel() throws Exception {
        super(null, null, null);
    }


    public z012CProgressBarModel(z012Page page,
                                 z012JsonNode currentNode,
                                 z012ModelBase parentModel) throws Exception {
        super(page, currentNode, parentModel);
    }


    @Override
    public String GetModelDesc() {
        return "圆圈进度栏";
    }


    @Override
    public String GetModelName() {
        return "CProgressBar";
    }


    @Override
    public z012ViewBaseModel GetViewInstance(z012Page currentPage,
                                             z012JsonNode currentNode,
                                             z012ModelBase parentModel) throws Exception {
        // Each call returns a new model bound to the given page, node and parent, never the shared
        // Instance.
        z012ViewBaseModel currentModel = new z012CProgressBarModel(currentPage,
                currentNode,
                parentModel);
        return currentModel;
    }


    @Override
    public void LoadModelNode(z012JsonNode currentNode) throws Exception {
        super.LoadModelNode(currentNode);
    }


    /**
     * 进度完成触发
     */
   public void OnFinished() throws Exception{
       //如果设置是圆角进度控件，就传播事件。其他进度控件并不提供进度完成事件
       if("false".equals(GetPropertyValue("isindeterminate",null))){
            // Reached only when isindeterminate reads exactly "false". A value of "true" or null
            // skips the event, because only the determinate circle reports completion.
            FireTextEvent("onfinished",null);
        }
    }

    @Override
    public void OnInit() throws Exception {
        super.OnInit();
        //注册事件
        RegistEvent(new z012ModelEventBase("onfinished", "进度完成事件"));
        //注册属性
        RegistProperty(new z012ModelPropertyBase(this,
                "专有属性",
                "isindeterminate",
                "进度栏类型",
                "false",
                false,
                "boolean"));

        // OnPropertyChanging parses max and value with Integer.parseInt, so non-numeric text
        // throws there.
        RegistProperty(new z012ModelPropertyBase(this,
                "专有属性",
                "max",
                "进度最大值默认为100",
                "100",
                false,
                "integer"));

        RegistProperty(new z012ModelPropertyBase(this,
                "专有属性",
                "value",
                "进度值",
                "0",
                false,
                "integer"));

        RegistProperty(new z012ModelPropertyBase(this,
                "专有属性",
                "outimage",
                "外圈旋转图片",
                "",
                false,
                "imagefile"));

        RegistProperty(new z012ModelPropertyBase(this,
                "专有属性",
                "inimage",
                "内圈显示图片",
                "",
                false,
                "imagefile"));

    }


    @Override
    public void OnInstanceInit() throws Exception {
        super.OnInstanceInit();
        //Control
        internalView = new z012CProgressBarView(this);
        // The width and height branches below resize through currentView, so it must refer to the
        // same control as internalView.
        currentView = internalView;


        // internalView has to be assigned before these writes, because OnPropertyChanging returns
        // early while it is null.
        SetPropertyValue("max","100",null,false);
        SetPropertyValue("value","0",null,false);
        // If this write reaches OnPropertyChanging, it is what first puts a display into the
        // layout, since only setProgressBar adds children.
        SetPropertyValue("isindeterminate","false",null,false);
    }


    @Override
    public void OnPropertyChanged(String propertyName, String propertyOldValue) throws Exception {
        super.OnPropertyChanged(propertyName, propertyOldValue);

    }


    /**
     * 属性值变更触发事件
     */
    @Override
    public boolean OnPropertyChanging(String propertyName, String propertyOldValue, String propertyNewValue) throws Exception {
        super.OnPropertyChanging(propertyName, propertyOldValue, propertyNewValue);

        // Before OnInstanceInit there is no view, so changes are accepted without any drawing.
        if (internalView == null) return true;

        /*************************** 基本属性变更触发逻辑*************************************/
        if (propertyName.equals("width")) {
            //NULL check
            if (propertyNewValue == null || propertyNewValue.equals("") || propertyNewValue.equals("*")) {
                // An empty value or "*" is accepted but leaves the size unchanged. Any other value
                // must be an integer.
                return true;
            }
            //Style property Zoom
            currentView.SetViewWidth(Integer.parseInt(propertyNewValue));
            return true;
        }


        if (propertyName.equals("height")) {
            //NULL check
            if (propertyNewValue == null || propertyNewValue.equals("") || propertyNewValue.equals("*")) {
                return true;
            }
            //Style property Zoom
            currentView.SetViewHeight(Integer.parseInt(propertyNewValue));
            return true;
        }
        /******************************** 基本属性变更触发逻辑 End**************************/


        if (propertyName.equals("isindeterminate")) {
            //NULL check
            if (propertyNewValue == null || "".equals(propertyNewValue)) {
                return true;
            }

            // Stored image names are resolved to full source paths. A missing name stays null and
            // is passed to getLocalImage as it is.
            String outIvalue = GetPropertyValue("outimage", null);
            if (outIvalue != null) {
                outIvalue = getCurrentPage().getUIDesignAppFile().GetSouceFileFullName(outIvalue);
            }

            String inIvalue = GetPropertyValue("inimage", null);
            if (inIvalue != null) {
                inIvalue = getCurrentPage().getUIDesignAppFile().GetSouceFileFullName(inIvalue);
            }

            Bitmap image = z012ImageUtil.getLocalImage(this.currentPage.getCurrentActivity(), outIvalue);

            Bitmap inImage = z012ImageUtil.getLocalImage(this.currentPage.getCurrentActivity(), inIvalue);
            // The new type string is passed directly rather than re-read, since the stored
            // property may still hold the old value during this handler.
            internalView.setProgressBar(propertyNewValue, image, inImage);
            return true;
        }


        if (propertyName.equals("max")) {
            String val = "0";
            // Setting max to its current value keeps the current progress. A real change resets
            // value to "0" directly; for example, changing max from 100 to 200 with value 50
            // redraws at 0%.
            if (propertyNewValue.equals(propertyOldValue)) {
                val = GetPropertyValue("value", null);
            }  else {
                ModifyPropertyValueDirectly("value", "0", null);
            }
            internalView.setCircleProgressValue(val,Integer.parseInt(propertyNewValue));
            return true;
        }


        if (propertyName.equals("value")) {
            //NULL check
            if (propertyNewValue == null || propertyNewValue.equals("")) {
                return true;
            }

            // Max comes from the stored property. The old value falls back to 0 when StrToInt
            // cannot read it.
            int max = Integer.parseInt(GetPropertyValue("max", null));
            int newValue = Integer.parseInt(propertyNewValue);
            int oldValue = z012MyTools.Instance.StrToInt(propertyOldValue,0);

            // A zero or negative value is stored as "0" directly and the change is rejected. For
            // example, setting -5 leaves value at "0" and draws 0%.
            if(newValue <= 0){
                //改为默认值
                ModifyPropertyValueDirectly("value", "0", null);
                internalView.setCircleProgressValue("0",max);
                return false;
            }

            //判断是否超过了最大值
            if(newValue > oldValue){
                // Once the value equals max, any increase is refused before the clamp below. With
                // max 100 and old value 100, setting 120 returns false and onfinished does not
                // fire again.
                if (max == oldValue){
                    //超过了最大值不能再改
                    return false;
                }
            }
            // Values at or above max are clamped. With max 100, old value 40 and new value 150,
            // onfinished fires if determinate, "100" is stored and drawn, and returning false
            // keeps 150 from being stored.
            if(newValue >= max){
                //改为最大值
                String val = max + "";
                OnFinished();		//触发完成事件
                ModifyPropertyValueDirectly("value", val, null);
                internalView.setCircleProgressValue(val,max);
                return false;
            }

            // An in-range value is drawn and accepted as given.
            internalView.setCircleProgressValue(propertyNewValue,max);
            return true;
        }


        if (propertyName.equals("outimage")){

            if( propertyNewValue == null || propertyNewValue.equals("")){
                return true;
            }

            String isIndeterminate = GetPropertyValue("isindeterminate",null);

            // The new outer image is resolved and loaded. The current inner image and type are
            // re-read so the rebuilt display keeps them.
            propertyNewValue = getCurrentPage().getUIDesignAppFile().GetSouceFileFullName(propertyNewValue);
            Bitmap pNewValue = z012ImageUtil.getLocalImage(this.currentPage.getCurrentActivity(), propertyNewValue);

            String sName = GetPropertyValue("inimage",null);
            if(sName != null){
                sName = getCurrentPage().getUIDesignAppFile().GetSouceFileFullName(sName);
            }
            Bitmap bmp = z012ImageUtil.getLocalImage(this.currentPage.getCurrentActivity(), sName);
            internalView.setProgressBar(isIndeterminate,pNewValue,bmp);
            return true;

        }

        if (propertyName.equals("inimage")){

            if( propertyNewValue == null || propertyNewValue.equals("")){
                return true;
            }

            String isIndeterminate = GetPropertyValue("isindeterminate",null);

            // This mirrors the outimage branch with the roles swapped: the new bitmap goes in as
            // the inner image and the stored outimage is the outer one.
            propertyNewValue = getCurrentPage().getUIDesignAppFile().GetSouceFileFullName(propertyNewValue);
            Bitmap pNewValue = z012ImageUtil.getLocalImage(this.currentPage.getCurrentActivity(), propertyNewValue);


            String sName = GetPropertyValue("outimage",null);
            if(sName != null){
                sName = getCurrentPage().getUIDesignAppFile().GetSouceFileFullName(sName);
            }
            Bitmap bmp = z012ImageUtil.getLocalImage(this.currentPage.getCurrentActivity(), sName);
            internalView.setProgressBar(isIndeterminate,bmp,pNewValue);
            return true;

        }

        // Unrecognised properties are accepted with no view work.
        return true;
    }

}
