/*
 * Builds the model for a scrolling label: the class-load singleton acts as a factory whose
 * GetViewInstance creates page-bound instances, and each instance owns a z012MarqueeLabelView.
 * OnInit registers the text, color and font properties. OnInstanceInit creates the view and then
 * assigns default values. OnPropertyChanging maps each changed property onto the inner TextView.
 * This override applies nothing while internalView is null, so the view has to exist before any
 * value can reach the screen.
 */
package z012lib.z012Core.z012Model.z012ModelUIDM.z012Views.z012BasicControl.z012MarqueeLabel;

import android.graphics.Color;
import android.util.TypedValue;

import z012lib.z012Core.z012ConfigData.z012JsonNode;
import z012lib.z012Core.z012Model.z012ModelBase;
import z012lib.z012Core.z012Model.z012ModelPropertyBase;
import z012lib.z012Core.z012Model.z012ModelUIDM.z012Page;
import z012lib.z012Core.z012Model.z012ModelUIDM.z012ViewBaseModel;
import z012lib.z012Tools.z012MyAndoridTools;
import z012lib.z012Tools.z012MyTools;

//滚动标签
public class z012MarqueeLabelModel extends z012ViewBaseModel {
//region 单例
    /** 当前实例 **/
    public static z012MarqueeLabelModel Instance;
    /** 构造函数；单例模式 **/
    private z012MarqueeLabelModel() throws Exception { super(null,null,null); }
    /** 类加载时创建单例 **/
    static { try { Instance = new z012MarqueeLabelModel(); } catch (Exception e) { e.printStackTrace(); } }
//endregion

//region 字段&属性
    //内部View
    private z012MarqueeLabelView internalView;
//endregion

//region 构造函数
    public z012MarqueeLabelModel(z012Page currentPage,z012JsonNode modelNode,z012ModelBase parentModel) throws Exception { super(currentPage,modelNode,parentModel); }
//endregion

//region 方法
    @Override
    public String GetModelDesc() {
        return "滚动的标签框";
    }

    @Override
    public String GetModelName() {
        return "MarqueeLabel";
    }
    @Override
    public z012ViewBaseModel GetViewInstance(z012Page currentPage, z012JsonNode modelNode, z012ModelBase parentModel) throws Exception {
        // Called on the singleton, which has no page, to produce a real instance tied to the given
        // page, config node and parent.
        return new z012MarqueeLabelModel(currentPage, modelNode, parentModel);
    }
    @Override
    public void LoadModelNode(z012JsonNode modelNode) throws Exception {
        super.LoadModelNode(modelNode);
    }
    //初始化
    @Override
    public void OnInit() throws Exception {
        super.OnInit();
        // The third argument is the property name that OnPropertyChanging later matches against,
        // so both places must use the same spelling.
        this.RegistProperty(new z012ModelPropertyBase(this, "专有属性", "text", "文本显示内容", "", false, "text"));
        this.RegistProperty(new z012ModelPropertyBase(this, "专有属性", "forecolor", "前景颜色", "000000", false, "color"));
        this.RegistProperty(new z012ModelPropertyBase(this, "专有属性-字体", "fontsize", "字体大小", "", false, "integer"));
        this.RegistProperty(new z012ModelPropertyBase(this, "专有属性-字体", "fontstyle", "字体风格", "normal", false, "fontstyle"));
    }

    //实例初始化
    @Override
    public void OnInstanceInit() throws Exception {
        super.OnInstanceInit();
        // OnPropertyChanging ignores changes until internalView is set, so the view is created and
        // published as currentView before the defaults below are assigned.
        this.internalView = new z012MarqueeLabelView(this);
        this.currentView = internalView;
        //[使用]配置属性默认值
        this.SetPropertyValue("width","60", null,false);
        this.SetPropertyValue("height","40", null,false);
        this.SetPropertyValue("text","", null,false);
        this.SetPropertyValue("forecolor","000000", null,false);
        this.SetPropertyValue("fontsize","9", null,false);
        this.SetPropertyValue("fontstyle","normal", null,false);
    }

    //属性改变时触发（基类）
    @Override
    public boolean OnPropertyChanging(String propertyName,String oldValue,String newValue) throws Exception {
        super.OnPropertyChanging(propertyName, oldValue, newValue);
        if (internalView !=null) {
            if(propertyName.equals("width")){
                // Empty and "*" widths are left untouched; any other value must be a plain integer
                // string, because parseInt throws on text such as "60px".
                if (newValue != null && !newValue.equals("") && !newValue.equals("*")) {
                    currentView.SetViewWidth(Integer.parseInt(newValue));
                }
            } else if(propertyName.equals("height")){
                // Height also skips "auto", so "auto" keeps whatever height the view already had.
                if (newValue != null && !newValue.equals("") && !newValue.equals("*") && !newValue.equals("auto")) {
                    currentView.SetViewHeight(Integer.parseInt(newValue));
                }
            } else if ((propertyName.equals("text"))) {
                this.internalView._label_control.setText(newValue);
            } else if ((propertyName.equals("fontsize"))) {
                // StrToInt falls back to 9 for text it cannot parse; the value from
                // GetDeviceFontSize is then applied with COMPLEX_UNIT_PX, so Android does not
                // scale it again.
                final int v_FontSize = this.internalView.GetDeviceFontSize(z012MyTools.Instance.StrToInt(newValue, 9));
                this.internalView._label_control.setTextSize(TypedValue.COMPLEX_UNIT_PX, v_FontSize);
            } else if ((propertyName.equals("fontstyle"))) {
                // The old style is passed along with the new one so the helper can tell which
                // style is being replaced.
                z012MyAndoridTools.Instance.setFontStyle(this.internalView._label_control, oldValue, newValue);
            } else if ((propertyName.equals("forecolor"))) {
                // An empty color becomes "000000", and GetColorFromString is given Color.BLACK as
                // its fallback, so a bad value also shows black text.
                final String v_color = "".equals(newValue) ? "000000" : newValue;
                this.internalView._label_control.setTextColor(z012MyTools.Instance.GetColorFromString(v_color, Color.BLACK));
            }
        }
        // Returns true for every property, including ones this class does not handle.
        return true;
    }
//endregion
}
