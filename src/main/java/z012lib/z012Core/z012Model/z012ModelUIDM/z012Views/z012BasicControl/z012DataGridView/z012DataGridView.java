/*
 * Builds an Android table view from JSON data. createHeader turns header entries into cell views
 * and records each column's width. createRows then turns each row object into text views that
 * reuse those widths, so the header must be created first. Columns whose index is below
 * freezeColumCount go into the frozen header area and the fixed-column table; the rest go into the
 * scrolling header row and content table. Row beans are kept in a TableContentBean, which sortData
 * reads to build maps of row ids ordered by one column's values, and a tap on any row passes that
 * row's JSON node to the view model.
 */
package z012lib.z012Core.z012Model.z012ModelUIDM.z012Views.z012BasicControl.z012DataGridView;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import z012lib.z012Core.z012ConfigData.z012JsonValue;
import z012lib.z012Core.z012Model.z012InvokeResult;
import z012lib.z012Core.z012Model.z012ModelUIDM.z012ViewBaseModel;
import z012lib.z012Core.z012Model.z012ModelUIDM.z012ViewControl;
import z012lib.z012RunTime.z012RunTimeEnv;
import z012lib.z012Tools.z012MyAndoridTools;

public class z012DataGridView extends z012ViewControl {

    /**
     * Header and content horizontal scrollers; InitializeComponent hands each one the other
     * through setScrollView.
     */
    private z012SyncHorizontalScrollView hsv_h;
    private z012SyncHorizontalScrollView hsv_c;
    private TableContentBean contentBean;
    /**
     * Column widths as screen-width percentages, one per header cell in column order. createRows
     * looks up each cell's width here by column index, so a row with more cells than the header
     * throws IndexOutOfBoundsException.
     */
    protected List<Integer> rowWidth = new ArrayList<Integer>();
    private TableLayout table_header;
    private TableLayout fixedColumn;
    private TableLayout scrollablePart;
    protected LinearLayout _label_control;
    /**
     * Holds the header cells of the frozen columns, outside the scrolling header table.
     */
    private LinearLayout ll_head_frist;
    private LinearLayout ll_table_header;
    /**
     * Number of leading columns kept out of the scrolling part; at 0 every column scrolls and no
     * fixed rows are added. It must be set before createHeader and createRows, which both read it.
     */
    protected int freezeColumCount;
    protected int totalColumu;

    public z012DataGridView(z012ViewBaseModel parentModel) {
        super(parentModel);
        // Builds the view hierarchy right away, so GetRealView and the inner tables exist before
        // any data is added.
        InitializeComponent();
    }

    /**
     * Inflates the layout named z012_table_view, looked up by name at runtime, and finds its parts
     * by tag rather than by id. A missing tag leaves the field null, and the later calls on it
     * throw. The inflated view is wrapped in _label_control, the view GetRealView returns.
     */
    private void InitializeComponent() {
        _label_control = new LinearLayout(currentViewModel.currentPage.getCurrentActivity());
        int layoutid = currentViewModel.currentPage.getCurrentActivity().getResources().getIdentifier("z012_table_view", "layout", currentViewModel.currentPage.getCurrentActivity().getPackageName());
        View tableview = View.inflate(currentViewModel.currentPage.getCurrentActivity(), layoutid, null);
        hsv_h = (z012SyncHorizontalScrollView) tableview.findViewWithTag("hsv_h");
        hsv_c = (z012SyncHorizontalScrollView) tableview.findViewWithTag("hsv_c");
        hsv_h.setScrollView(hsv_c);
        hsv_c.setScrollView(hsv_h);

        table_header = (TableLayout) tableview.findViewWithTag("table_header");
        ll_head_frist = (LinearLayout) tableview.findViewWithTag("ll_head_frist");
        ll_table_header = (LinearLayout) tableview.findViewWithTag("ll_table_header");
        fixedColumn = (TableLayout) tableview.findViewWithTag("table_column");
        scrollablePart = (TableLayout) tableview.findViewWithTag("table_content");

        _label_control.addView(tableview);
    }

    /**
     * Parses one row's JSON text, which must have an "id" string and a "data" array; a missing key
     * throws JSONException. Each data element becomes one cell in order and is read with
     * getString, so non-string values arrive as text. Cell widths are set later by createRows.
     */
    private TableRowBean getRowBean(String rowData) throws JSONException {
        TableRowBean row = new TableRowBean();
        JSONObject cellData = new JSONObject(rowData);
        row.setId(cellData.getString("id"));
        JSONArray datas = cellData.getJSONArray("data");
        for (int i = 0; i < datas.length(); i++) {
            TableCellBean cell = new TableCellBean();
            cell.setText(datas.getString(i));
            row.addCell(cell);
        }
        return row;
    }

    /**
     * @Description: 创建表格的文本内容
     */
    private TextView makeTableHeaderRowWithText(TableHeaderBean h, TableCellBean cell) {

        DisplayMetrics displayMetrics = this.GetRealView().getResources().getDisplayMetrics();
        int screenW = displayMetrics.widthPixels;

        TextView recordTextView = new TextView(currentViewModel.currentPage.getCurrentActivity());
        recordTextView.setText(cell.getText());
        recordTextView.setGravity(Gravity.CENTER);
        recordTextView.setTextColor(h.getForeColor());
        // setTextSize with a plain number is in scaled pixels (sp).
        recordTextView.setTextSize(h.getFontSize());
        // The width is the cell's percentage of the screen width in pixels, taken from the display
        // metrics of the grid's view, with integer division truncating: width 33 on a 1080 px
        // screen gives 1080*33/100 = 356 px. The float header height is truncated to int.
        LinearLayout.LayoutParams cellLayoutPs = new LinearLayout.LayoutParams(screenW * cell.getWidth() / 100, (int) h.getHeight());
        // A 1 px margin on every side, so neighbouring cells sit 2 px apart.
        cellLayoutPs.setMargins(1, 1, 1, 1);
        recordTextView.setLayoutParams(cellLayoutPs);
        recordTextView.setBackgroundColor(h.getBackColor());
        this.setFontStyle(recordTextView, h.getFontStyle());

        return recordTextView;
    }

    /**
     * Same as the header cell builder but with the style passed in, so createRows reads the
     * content bean's style once per call and reuses it for every cell.
     */
    private TextView makeTableRowWithText(TableCellBean cell, int heght, int bgcolor, int fcolor, int fontSize, String fontStyle) {

        DisplayMetrics displayMetrics = this.GetRealView().getResources().getDisplayMetrics();
        int screenW = displayMetrics.widthPixels;

        TextView recordTextView = new TextView(currentViewModel.currentPage.getCurrentActivity());
        recordTextView.setText(cell.getText());
        recordTextView.setGravity(Gravity.CENTER);
        recordTextView.setTextColor(fcolor);
        recordTextView.setTextSize(fontSize);
        LinearLayout.LayoutParams cellLayoutPs = new LinearLayout.LayoutParams(screenW * cell.getWidth() / 100, heght);
        cellLayoutPs.setMargins(1, 1, 1, 1);
        recordTextView.setLayoutParams(cellLayoutPs);
        recordTextView.setBackgroundColor(bgcolor);
        this.setFontStyle(recordTextView, fontStyle);

        return recordTextView;
    }

    /**
     * Matches the trimmed style against exact lowercase words, so "Bold" or an unknown value falls
     * to normal; a null style throws NullPointerException from trim. The paint flags are reset to
     * 0 in every branch and set to the underline flag only for underline, so a reused view loses
     * an earlier underline.
     */
    private void setFontStyle(TextView view, String fontStyle) {
        if ("bold".equals(fontStyle.trim())) {
            view.getPaint().setFlags(0);
            view.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
        } else if ("italic".equals(fontStyle.trim())) {
            view.getPaint().setFlags(0);
            view.setTypeface(Typeface.DEFAULT, Typeface.ITALIC);
        } else if ("underline".equals(fontStyle.trim())) {
            view.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            view.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.NORMAL));
        } else {
            view.getPaint().setFlags(0);
            view.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.NORMAL));
        }
    }


    /**
     * Returns a new LinkedHashMap with the entries ordered by value, false before true when
     * ascending, and leaves oldmap as it is. Collections.sort is stable, so equal values keep the
     * order in which oldmap iterated them.
     */
    private Map<String, Boolean> sortBooleanMap(Map<String, Boolean> oldmap, final boolean ascending) {
        ArrayList<Entry<String, Boolean>> entryList = new ArrayList<Entry<String, Boolean>>(oldmap.entrySet());

        Collections.sort(entryList, new Comparator<Entry<String, Boolean>>() {
            @Override
            public int compare(Entry<String, Boolean> arg0, Entry<String, Boolean> arg1) {
                if (ascending)
                    return arg0.getValue().compareTo(arg1.getValue());
                else
                    return arg1.getValue().compareTo(arg0.getValue());
            }
        });
        Map<String, Boolean> resultmap = new LinkedHashMap<String, Boolean>();
        for (int i = 0; i < entryList.size(); i++) {
            resultmap.put(entryList.get(i).getKey(), entryList.get(i).getValue());
        }
        return resultmap;
    }

    /**
     * Same pattern for integers, comparing by subtraction: {a=3, b=1} ascending gives b=1, a=3.
     */
    private Map<String, Integer> sortIntegerMap(Map<String, Integer> oldmap, final boolean ascending) {
        ArrayList<Entry<String, Integer>> entryList = new ArrayList<Entry<String, Integer>>(oldmap.entrySet());

        Collections.sort(entryList, new Comparator<Entry<String, Integer>>() {
            @Override
            public int compare(Entry<String, Integer> arg0, Entry<String, Integer> arg1) {
                if (ascending)
                    return arg0.getValue() - arg1.getValue();
                else
                    return arg1.getValue() - arg0.getValue();
            }
        });
        Map<String, Integer> resultmap = new LinkedHashMap<String, Integer>();
        for (int i = 0; i < entryList.size(); i++) {
            resultmap.put(entryList.get(i).getKey(), entryList.get(i).getValue());
        }
        return resultmap;
    }

    /**
     * Same pattern for strings, using String.compareTo, which orders by UTF-16 code units, so "B"
     * comes before "a".
     */
    private Map<String, String> sortStringMap(Map<String, String> oldmap, final boolean ascending) {
        ArrayList<Entry<String, String>> entryList = new ArrayList<Entry<String, String>>(oldmap.entrySet());

        Collections.sort(entryList, new Comparator<Entry<String, String>>() {
            @Override
            public int compare(Entry<String, String> arg0, Entry<String, String> arg1) {
                if (ascending)
                    return arg0.getValue().compareTo(arg1.getValue());
                else
                    return arg1.getValue().compareTo(arg0.getValue());
            }
        });
        Map<String, String> resultmap = new LinkedHashMap<String, String>();
        for (int i = 0; i < entryList.size(); i++) {
            resultmap.put(entryList.get(i).getKey(), entryList.get(i).getValue());
        }
        return resultmap;
    }


    @Override
    public View GetRealView() {
        return this._label_control;
    }

    @Override
    public void ReDrawView() {
        super.ReDrawView();
    }


    /**
     * Builds the single header row from headerDatas, where each entry is a JSON object with id,
     * value, type and width. The width must parse as an integer, or NumberFormatException is
     * thrown. Each cell is added to h and its width is appended to rowWidth, which is appended to
     * and never reset here.
     */
    public void createHeader(TableHeaderBean h, List<z012JsonValue> headerDatas) throws JSONException, Exception {
        //创建行，并添加到表格
        TableRow.LayoutParams rowLayoutPs = new TableRow.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        TableRow dataRow = new TableRow(this.currentViewModel.currentPage.getCurrentActivity());
        dataRow.setLayoutParams(rowLayoutPs);
        dataRow.setGravity(Gravity.CENTER);

        totalColumu = headerDatas.size();
        for (int i = 0; i < totalColumu; i++) {

            z012JsonValue jsonCellData = headerDatas.get(i);
            HashMap<String, String> cellData = z012MyAndoridTools.Instance.convertJsonToMap(jsonCellData.ExportToText(false));
            String id = cellData.get("id");
            String value = cellData.get("value");
            String type = cellData.get("type");
            int width = Integer.parseInt(cellData.get("width"));

            TableCellBean cell = new TableCellBean();
            cell.setId(id);
            cell.setText(value);
            cell.setType(type);
            cell.setWidth(width);
            h.addCell(cell);
            rowWidth.add(width);

            // Frozen header cells go straight into ll_head_frist; the rest share one TableRow that
            // is added to the header table after the loop.
            if (i < freezeColumCount) {
                ll_head_frist.addView(this.makeTableHeaderRowWithText(h, cell));
            } else {
                dataRow.addView(this.makeTableHeaderRowWithText(h, cell));
            }
        }
        table_header.addView(dataRow);
    }

    /**
     * Adds one body row per entry of datas, parsing each with getRowBean and storing the bean in
     * c. createHeader must have run first, because cell widths come from rowWidth by column index.
     * Style values are read from c once, before the loop. On a JSON error, the rows built so far
     * stay in the tables and contentBean is not updated.
     */
    public void createRows(TableContentBean c, List<z012JsonValue> datas) throws JSONException, Exception {
        TableRow.LayoutParams rowLayoutPs = new TableRow.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        int hheight = (int) c.getHeight();
        int hbgcolor = c.getBackColor();
        int hfcolor = c.getForeColor();
        int hfontsize = c.getFontSize();
        String hfontstyle = c.getFontStyle();

        for (int i = 0; i < datas.size(); i++) {
            TableRowBean currentBean = getRowBean(datas.get(i).ExportToText(false));
            c.addRow(currentBean);

            TableRow datarow = new TableRow(this.currentViewModel.currentPage.getCurrentActivity());
            datarow.setLayoutParams(rowLayoutPs);
            datarow.setGravity(Gravity.CENTER);

            // frozen columns get their own row in the fixed table
            TableRow fixedrow = new TableRow(this.currentViewModel.currentPage.getCurrentActivity());
            fixedrow.setLayoutParams(rowLayoutPs);
            fixedrow.setGravity(Gravity.CENTER);

            // A tap on either part of the row sends the row's data to onrowtouched.
            final z012JsonValue rowData = datas.get(i);
            View.OnClickListener rowTouched = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Errors inside the row-touched handler are written to the runtime log and not
                    // passed on.
                    try {
                        z012InvokeResult result = new z012InvokeResult();
                        result.SetResultNode(rowData.GetNode());
                        ((z012DataGridViewModel) currentViewModel).OnRowTouched(result);
                    } catch (Exception e) {
                        z012RunTimeEnv.Instance.getRunTimeLog().WriteErrorLog("z012DataGridView : OnRowTouched\n", e);
                    }
                }
            };
            datarow.setOnClickListener(rowTouched);
            fixedrow.setOnClickListener(rowTouched);

            for (int j = 0; j < currentBean.getRowCell().size(); j++) {
                TableCellBean cell = currentBean.getRowCell().get(j);
                // Overwrites the cell's width with the header's width for the same column, so body
                // cells take the same widths as header cells.
                cell.setWidth(rowWidth.get(j));
                TextView cellView = this.makeTableRowWithText(cell, hheight, hbgcolor, hfcolor, hfontsize, hfontstyle);

                if (j < freezeColumCount) {
                    fixedrow.addView(cellView);
                } else {
                    datarow.addView(cellView);
                }
            }
            // With no frozen columns the fixed row is empty and is left out, so the fixed table
            // gets no rows at all.
            if (fixedrow.getChildCount() > 0) {
                fixedColumn.addView(fixedrow);
            }
            scrollablePart.addView(datarow);
        }
        // Stored only after every row succeeded; sortData reads rows from it, so calling sortData
        // before createRows throws NullPointerException.
        this.contentBean = c;
    }

    public void getTableAllData(List<z012JsonValue> jsonBuffer) {
    }

    /**
     * @Description: 是否显示表头
     */
    public void isShowHeader(boolean isShow) {
        // GONE also frees the header's space in the layout, unlike INVISIBLE.
        if (!isShow)
            this.ll_table_header.setVisibility(View.GONE);
        else
            this.ll_table_header.setVisibility(View.VISIBLE);
    }

    /**
     * @Description: 根据当前的列进行数据排序
     */
    public void sortData(int index, String type, boolean isAscending) {
        // Collects, per row id, the text of the cell at index, converted by type. "int" uses
        // Integer.parseInt and throws on non-numeric text; "boolean" gives true only for "true" in
        // any letter case; "string" keeps the text; any other type does nothing. An index past a
        // row's cells throws IndexOutOfBoundsException.
        Set<Entry<String, TableRowBean>> values = this.contentBean.getRows().entrySet();
        if (type.equals("int")) {
            Map<String, Integer> temp = new HashMap<String, Integer>();
            for (Entry<String, TableRowBean> row : values) {
                temp.put(row.getKey(), Integer.parseInt((row.getValue().getRowCell().get(index).getText())));
            }
            this.sortIntegerMap(temp, isAscending);
        } else if (type.equals("boolean")) {
            Map<String, Boolean> temp = new HashMap<String, Boolean>();
            for (Entry<String, TableRowBean> row : values) {
                temp.put(row.getKey(), Boolean.parseBoolean((row.getValue().getRowCell().get(index).getText())));
            }
            this.sortBooleanMap(temp, isAscending);
        } else if (type.equals("string")) {
            Map<String, String> temp = new HashMap<String, String>();
            for (Entry<String, TableRowBean> row : values) {
                temp.put(row.getKey(), (row.getValue().getRowCell().get(index).getText()));
            }
            this.sortStringMap(temp, isAscending);
        }
    }
}
