/*
 * Builds the Label view model: it registers the label's own properties, creates a z012LabelView,
 * and pushes each property change into that view's TextView. OnInit adds the property definitions.
 * OnInstanceInit builds the view and seeds default values, and OnPropertyChanging copies each
 * value onto the widget. GetPropertyValue computes "height" itself: "auto" is estimated from the
 * text length, width and font size, and a positive maxheight caps any height. The text branch
 * reads the height field stored by an earlier height change, and z012LabelView.setTextLines reads
 * the computed height back to decide how many lines to show.
 */
package z012lib.z012Core.z012Model.z012ModelUIDM.z012Views.z012BasicControl.z012Label;

import android.graphics.Paint;
import android.util.TypedValue;
import android.view.Gravity;

import z012lib.z012Core.z012ConfigData.z012JsonNode;
import z012lib.z012Core.z012Language.z012IScriptEnv;
import z012lib.z012Core.z012Model.z012ModelBase;
import z012lib.z012Core.z012Model.z012ModelPropertyBase;
import z012lib.z012Core.z012Model.z012ModelUIDM.z012Page;
import z012lib.z012Core.z012Model.z012ModelUIDM.z012ViewBaseModel;
import z012lib.z012Tools.z012MyAndoridTools;
import z012lib.z012Tools.z012MyTools;

public class z012LabelModel extends z012ViewBaseModel {
    /**
     * Shared prototype built with the private constructor and null page, node and parent;
     * GetViewInstance creates the instances that are bound to a page.
     */
    public static z012LabelModel Instance;

    static {
        // If building the prototype throws, the trace is printed and Instance stays null.
        try {
            Instance = new z012LabelModel();
        }catch (Exception e){
            e.printStackTrace();
        }
    }   //void
    private z012LabelModel() throws Exception {
        super((z012Page)null,null,null);
    }   //void
    public z012LabelModel(z012Page currentPage, z012JsonNode currentNode, z012ModelBase parentModel) throws Exception {
        super(currentPage,currentNode,parentModel);
    }   //void
    /**
     * Null until OnInstanceInit runs; until then OnPropertyChanging does nothing beyond the base
     * call.
     */
    private z012LabelView internalView;
    /**
     * Raw height value last seen by the height branch, such as "auto" or "40"; the text branch
     * uses it to tell a fixed height from an automatic one.
     */
    private String height;

    @Override
    public String GetModelName() {
        return "Label";
    }

    @Override
    public String GetModelDesc() {
        return "标签框";
    }

    @Override
    public void OnInit() throws Exception {
        super.OnInit();
        RegistProperty(new z012ModelPropertyBase(this,"专有属性","text","文本显示内容","",false,"text"));
        RegistProperty(new z012ModelPropertyBase(this,"专有属性","forecolor","前景颜色","000000",false,"color"));
        RegistProperty(new z012ModelPropertyBase(this,"专有属性","textalign","文本对其方式","left",false,"text"));

        RegistProperty(new z012ModelPropertyBase(this,"专有属性-字体","fontsize","字体大小","",false,"integer"));
        RegistProperty(new z012ModelPropertyBase(this,"专有属性-字体","fontstyle","字体风格","normal",false,"fontstyle"));
        // The default "0" means no cap: both branches of GetPropertyValue apply maxheight only
        // when it is greater than zero.
        RegistProperty(new z012ModelPropertyBase(this,"基本属性-布局","maxheight","最大高度","0",false,"integer"));

    }   //void

    @Override
    public void OnInstanceInit() throws Exception {
        super.OnInstanceInit();
        // currentView and internalView point to the same object, so the width and height calls
        // below reach this label.
        internalView = new z012LabelView(this);
        currentView = internalView;

        // Height is set to "auto" before any text arrives, so the height field is set by the time
        // the text branch reads it. The empty text skips the text branch, so no line limit is
        // applied yet.
        SetPropertyValue("width", "60", null,false);
        SetPropertyValue("height", "auto", null,false);
        SetPropertyValue("text", "", null,false);
        SetPropertyValue("forecolor", "000000", null,false);
        SetPropertyValue("textalign", "left", null,false);
        SetPropertyValue("fontsize", "9", null,false);
        SetPropertyValue("fontstyle", "normal", null,false);
        SetPropertyValue("maxheight", "0", null,false);
    }   //void


    @Override
    public boolean OnPropertyChanging(String propertyName, String oldValue, String newValue) throws Exception {
        // The base result is not used; this override returns true for every property.
        super.OnPropertyChanging(propertyName, oldValue, newValue);
        if (internalView != null) {
            if (propertyName.equals("width")) {
                // An empty value or "*" leaves the view width unchanged; any other value is parsed
                // as an integer, and a non-numeric value throws NumberFormatException to the
                // caller.
                if (newValue != null && !newValue.equals("") && !newValue.equals("*"))
                    currentView.SetViewWidth(Integer.parseInt(newValue));
            } else if (propertyName.equals("height")) {
                // The raw value is stored even when it is "auto" or "*", because the text branch
                // needs to know whether the height is fixed.
                height = newValue;
                if (newValue != null && !newValue.equals("") && !newValue.equals("*") && !newValue.equals("auto"))
                    currentView.SetViewHeight(Integer.parseInt(newValue));
            } else if (propertyName.equals("text")) {
                if (newValue != null && !newValue.equals("") && !newValue.equals("*")) {
                    internalView._label_control.setText(newValue);
                    int maxHeightInt = z012MyTools.Instance.StrToInt(GetPropertyValue("maxheight", null), 0);
                    // The line limit is applied only when the height is fixed or maxheight is
                    // positive. For example, height "auto" with maxheight "0" leaves the text
                    // unlimited, while height "40" calls setTextLines.
                    if (!height.equals("auto") || maxHeightInt > 0) {
                        int fontsize = z012MyTools.Instance.StrToInt(GetPropertyValue("fontsize", null), 9);
                        int fontsizeDP = internalView.GetDeviceFontSize(fontsize);
                        internalView.setTextLines(fontsizeDP);
                    }
                }
            } else if (propertyName.equals("fontsize")) {
                // A non-numeric size falls back to 9; the converted size is applied in raw pixels
                // (COMPLEX_UNIT_PX).
                int fontsize = z012MyTools.Instance.StrToInt(newValue, 9);
                int fontsizeDP = internalView.GetDeviceFontSize(fontsize);
                internalView._label_control.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontsizeDP);
            } else if (propertyName.equals("fontstyle")) {
                // The old and new styles are both passed to the helper.
                z012MyAndoridTools.Instance.setFontStyle(internalView._label_control, oldValue, newValue);
            } else if (propertyName.equals("forecolor")) {
                String fore_color = newValue;
                if (fore_color == "")
                    fore_color = "000000";
                // The colour string is passed together with 0xFF000000, which is opaque black in
                // ARGB.
                internalView._label_control.setTextColor(z012MyTools.Instance.GetColorFromString(fore_color, 0xFF000000));
            } else if (propertyName.equals("textalign")) {
                if (newValue != null && !newValue.equals("")) {
                    // "center" centres the text both ways; "right" and every other non-empty value
                    // are also centred vertically. An empty or null value leaves the gravity
                    // unchanged.
                    if (newValue.equals("center"))
                        internalView._label_control.setGravity(Gravity.CENTER);
                    else if (newValue.equals("right"))
                        internalView._label_control.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                    else
                        internalView._label_control.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                }
            }
        }
        return true;
    }   //boolean

    @Override
    public void LoadModelNode(z012JsonNode currentNode) throws Exception {
        super.LoadModelNode(currentNode);
        // The page file's properties come in hash order: the text is limited again once height,
        // maxheight and fontsize are all in.
        OnPropertyChanging("text", null, GetPropertyValue("text", null));
    }   //void

    @Override
    public String GetPropertyValue(String propertyName, z012IScriptEnv scriptEnv) {
        if(propertyName.equals("height")){
            // Reads the stored raw value straight from dictProperties, so this override does not
            // call itself for height.
            String heightStr = dictProperties.get("height").getPropertyValue();
            int maxHeight = z012MyTools.Instance.StrToInt(GetPropertyValue("maxheight", null),0);
            // "auto" is estimated from the text the TextView currently holds, not from the text
            // property; blank or whitespace-only text gives "0".
            if(heightStr.equals("auto")){
                int currentWidth = z012MyTools.Instance.StrToInt(GetPropertyValue("width", null),0);
                int fontsize = z012MyTools.Instance.StrToInt(GetPropertyValue("fontsize", null), 9);
                int fontsizeDP = internalView.GetDeviceFontSize(fontsize);
                String text = internalView._label_control.getText().toString();

                if(text == null || "".equals(text.trim()) || text.trim().length() == 0 ){
                    return "0";
                }
                int autoHeight = getAutoHeight(fontsizeDP,currentWidth,text);
                int lastHeight = autoHeight;
                // maxheight caps the estimate. For example, an estimate of 60 with maxheight 40
                // returns "40"; with maxheight 0 it returns "60".
                if(maxHeight > 0 && maxHeight <= autoHeight){
                    lastHeight = maxHeight;
                }
                return lastHeight+"";
            }else{
                // A fixed height that is not numeric is read as 0 and returned as "0".
                int currentHeight = z012MyTools.Instance.StrToInt(heightStr, 0);
                int lastHeight = currentHeight;
                if(maxHeight > 0 && maxHeight <= currentHeight){
                    lastHeight = maxHeight;
                }
                return lastHeight+"";
            }
        }else{
            return super.GetPropertyValue(propertyName, scriptEnv);
        }
    }

    /**
     * 根据字号、宽度和文本长度估算自动高度
     */
    private int getAutoHeight(int fontSizeDP,int currentWidth,String text){
        //每行高度
        int lineHeight;
        //单字宽度
        int lineTextCount;

        // Page zoom converts device sizes back to page units: the line height is the measured font
        // height divided by yZoom, and the width of one character is the font size divided by
        // xZoom.
        double xZoom = getCurrentPage().getXZoom();
        double yZoom = getCurrentPage().getYZoom();

        lineHeight = (int) (getFontHeight(fontSizeDP)/yZoom);
        lineTextCount = (int) (fontSizeDP/xZoom);

        //每行个数
        int lineTextCounts;
        // Characters per line is the width divided by the character width, rounded up. For
        // example, with font size 20 and xZoom 2 each character is 10 wide, so width 95 gives 10
        // per line.
        if (currentWidth % lineTextCount == 0) {
            lineTextCounts = (currentWidth / lineTextCount);
        } else {
            lineTextCounts = (currentWidth / lineTextCount + 1);
        }
        int totalHeight;
        int textLength = text.length();
        // A width of "*" or 0 gives no characters per line, so the text is taken as a single line.
        if (lineTextCounts <= 0) {
            lineTextCounts = textLength;
        }
        // The line count is the text length divided by characters per line, rounded up. Continuing
        // the example, 25 characters make 3 lines; with a font height of 26 and yZoom 1 the result
        // is 78.
        if (textLength % lineTextCounts == 0) {
            totalHeight = (textLength / lineTextCounts) * lineHeight;
        } else {
            totalHeight = (textLength / lineTextCounts + 1) * lineHeight;
        }

        return totalHeight;
    }

    /**
     * Measures one line as descent minus ascent (ascent is negative), rounded up, plus 2 pixels.
     * For example, ascent -18.6 and descent 4.9 give 23.5, which becomes 24, so the result is 26.
     * z012LabelView also uses it.
     */
    protected int getFontHeight(float fontSize) {
        Paint paint = new Paint();
        paint.setTextSize(fontSize);
        Paint.FontMetrics fm = paint.getFontMetrics();
        return (int) Math.ceil(fm.descent - fm.ascent) + 2;
    }


    @Override
    public z012ViewBaseModel GetViewInstance(z012Page currentPage, z012JsonNode currentNode, z012ModelBase parentModel) throws Exception {
        return new z012LabelModel(currentPage, currentNode, parentModel);
    }   //z012ViewBaseModel
}
