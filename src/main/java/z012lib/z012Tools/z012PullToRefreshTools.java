/*
 * Builds the pull-to-refresh header and the load-more footer in code, with no layout XML.
 * getPullToRefreshHeaderView calls private builders that each create one view, store it in a
 * public static field, and then add it to the header. getPullToRefreshViewFoot builds its three
 * children inline into the foot_ fields. Because the fields are static, each build replaces the
 * earlier references, so they point only at the latest views. Every size is passed through px2dip,
 * and the arrow builders cast the context to z012BaseActivity.
 */
package z012lib.z012Tools;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import z012lib.z012RunTime.z012BaseActivity;

/**
 * 用代码自动生成下拉刷新的样式
 */
public class z012PullToRefreshTools {
    /**
     * Header children from the most recent getPullToRefreshHeaderView call; they are public so
     * outside code can reach the label, time, arrow and spinner after the header is built.
     */
    public static TextView tv;
    public static TextView tv_time;
    public static ImageView iv;
    public static ProgressBar progressBar;

    /**
     * Footer children, reassigned on every getPullToRefreshViewFoot call.
     */
    public static ProgressBar foot_ProgressBar;
    public static ImageView foot_ImageView;
    public static TextView foot_TextView;

    /**
     * Children are added without any RelativeLayout rules, so each sits at the top-left. Only
     * margins and the two containers' horizontal centering keep them apart. The context must be a
     * z012BaseActivity because the arrow builder casts it.
     */
    public static RelativeLayout getPullToRefreshHeaderView(Context context) {
        RelativeLayout headView = new RelativeLayout(context);
        RelativeLayout.LayoutParams headParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Gives 10 dp of space above the content and 15 dp below it, after density scaling.
        headView.setPadding(0, px2dip(context, 10), 0, px2dip(context, 15));
        headView.setLayoutParams(headParams);

        RelativeLayout middleView = new RelativeLayout(context);
        RelativeLayout.LayoutParams middleParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        middleView.setGravity(Gravity.CENTER_HORIZONTAL);
        middleView.setLayoutParams(middleParams);
        // Must run before addView(tv) because it assigns tv; otherwise the view from an earlier
        // call, or null on the first call, would be added.
        getPull_to_refresh_text(context);
        middleView.addView(tv);

        RelativeLayout footRelativeLayout = new RelativeLayout(context);
        RelativeLayout.LayoutParams footFrameLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        footRelativeLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        // The 20 dp top margin moves the time line down from the label, which starts at the
        // header's padded top.
        footFrameLayoutParams.setMargins(0, px2dip(context, 20), 0, 0);
        footRelativeLayout.setLayoutParams(footFrameLayoutParams);
        getPull_to_refresh_updated_at(context);
        footRelativeLayout.addView(tv_time);

        // The spinner is added before the arrow and starts GONE, so the arrow is what shows at
        // first.
        getPull_to_refresh_progress(context);
        headView.addView(progressBar);

        // Throws ClassCastException if the context is not a z012BaseActivity.
        getPull_to_refresh_image((z012BaseActivity) context);
        headView.addView(iv);
        headView.addView(middleView);
        headView.addView(footRelativeLayout);
        return headView;
    }

    /**
     * A horizontal LinearLayout centred on both axes that holds the spinner, arrow and text in
     * that order; the spinner starts GONE, so only the arrow and text show.
     */
    public static LinearLayout getPullToRefreshViewFoot(Context context) {
        LinearLayout footView = new LinearLayout(context);
        LinearLayout.LayoutParams footParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        footView.setGravity(Gravity.CENTER);
        footView.setPadding(0, px2dip(context, 10), 0, px2dip(context, 10));
        footView.setLayoutParams(footParams);

        // Small indeterminate spinner style; it is hidden below and does not take up space until
        // made visible.
        foot_ProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        LinearLayout.LayoutParams foot_ProgressBarParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        foot_ProgressBarParams.setMargins(px2dip(context, 30), px2dip(context, 10), px2dip(context, 20), px2dip(context, 10));
        foot_ProgressBar.setVisibility(View.GONE);
        foot_ProgressBar.setIndeterminate(true);
        foot_ProgressBar.setLayoutParams(foot_ProgressBarParams);

        foot_ImageView = new ImageView(context);
        LinearLayout.LayoutParams foot_ImageViewParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        foot_ImageView.setLayoutParams(foot_ImageViewParams);
        // Margins go into the same params object that is already attached, so they still apply;
        // the second setLayoutParams call further down requests layout with them.
        foot_ImageViewParams.setMargins(px2dip(context, 30), 0, px2dip(context, 20), 0);
        // Passes the image manager a resource name and an inline Base64 PNG, then shows the bitmap
        // it returns; the cast requires a z012BaseActivity context.
        foot_ImageView.setImageBitmap(z012ImageManager.Instance.getImageBitmap((z012BaseActivity) context, "ic_pulltorefresh_arrow_up", "iVBORw0KGgoAAAANSUhEUgAAABoAAAA/CAYAAAD+K9hLAAAAAXNSR0IArs4c6QAAAARnQU1BAACxjwv8YQUAAAAJcEhZcwAADsMAAA7DAcdvqGQAAAAZdEVYdFNvZnR3YXJlAEFkb2JlIEltYWdlUmVhZHlxyWU8AAACA0lEQVRYR+1Wy03DQBSMKQClA9IBRvaRg1MBboEOwoVzzlwoIXSAqACQcocSoAPEha9k3sDacuz9zdqYSGalVZz1vJl9713XjoqimPiMNE1L2Lm6OPGJKzE7DFiwucyFmrj2HozQVFhXNWZcY81rMEKXDWKIYM1reAlJf1CuTMOItaWPUuQyg4jEQnTnIDuQ+/c2jDUjEfEtT7OsLU1X6WDlmUdpgCltr4UbSyfZ5EyzFfux/F7olLRCIoIdoi8oHTOeBIx+PTSDTKVz1tygbuxpS0iyWQpJzKTRwCIWHBtjo3Qiksnd6w4i9dC5/LkpFyohZWX0ZdaTEPqEfqFvk3rpcHb1JQJucFVn47eQOmLynjKp04BzgYUoSZJY9WX6C0KgROnmyIg67gM2gwRWyCgzBCNT67GiiYPTtMN2BGEDrNUjk5DrUA2olD7kXyi4lIOVzuY6+H+fTOGWtnczoPalSmr/wK1fQUL+TLLuhj5HHxLITOO+XGZ4l0hmbr/Qm2yRmcaMnJ/EZWRX17l6RJrODHfZe00qHYba+1UCmRnsOkYE2BEJjc/eZ6S9T7fe3i+yQ2YG25sRATZYqLcHdnz2PiLtfRVqb+btCuzfm8H1hh0so96ExmfvPdLej6H2Zr67gQ2292BCn7JFZgZnxIgAaxze9iZN0YK7Toau/FX8YEJfmMRYwLQEkMgAAAAASUVORK5CYII="));
        foot_ImageView.setVisibility(View.VISIBLE);
        foot_ImageView.setLayoutParams(foot_ImageViewParams);

        foot_TextView = new TextView(context);
        // MATCH_PARENT width lets the text fill the space left after the arrow, and CENTER gravity
        // centres the words inside that space.
        LinearLayout.LayoutParams foot_TextViewParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        foot_TextView.setTextColor(Color.BLACK);
        foot_TextView.setTextAppearance(context, android.R.attr.textAppearanceMedium);
        foot_TextView.setText("上拉加载更多");
        foot_TextView.setTextSize(16);
        foot_TextView.setGravity(Gravity.CENTER);
        // Fake bold thickens glyphs through the paint, without needing a bold typeface.
        foot_TextView.getPaint().setFakeBoldText(true);
        foot_TextView.setLayoutParams(foot_TextViewParams);

        footView.addView(foot_ProgressBar);
        footView.addView(foot_ImageView);
        footView.addView(foot_TextView);
        return footView;
    }


    /**
     * 获得箭头图片
     */
    private static void getPull_to_refresh_image(Context context) {
        iv = new ImageView(context);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(px2dip(context, 30), 0, px2dip(context, 20), 0);
        // Same loading path as the footer arrow, but with its own resource name and image data;
        // the cast rejects any context that is not a z012BaseActivity.
        iv.setImageBitmap(z012ImageManager.Instance.getImageBitmap((z012BaseActivity) context, "ic_pulltorefresh_arrow", "iVBORw0KGgoAAAANSUhEUgAAABoAAAA/CAYAAAD+K9hLAAAAAXNSR0IArs4c6QAAAARnQU1BAACxjwv8YQUAAAAJcEhZcwAADsMAAA7DAcdvqGQAAAAZdEVYdFNvZnR3YXJlAEFkb2JlIEltYWdlUmVhZHlxyWU8AAAB3ElEQVRYR+2YPU7DQBCFCeK34BrUgA8AHCE9jTva3IDcICVlCg7gG+ADWGBaKo6AxAHMPMtBxux69g2L5ciMNFKkzM63M3473mRWVdXOELY7BASMwUCzJEn6ijphKi6K4sMXr1W0JwsZ9+5rNKB92SLj5ooYCGK9polB1YIIQI0ZlbwvgrbbBEl1T1Z5H8pCxs1iYCCINYOOZCXjZlC0iqYn71tS3vdWeTNCQKxZDMeykvHxg6K1bnryfiDlfTN6eUcTg3YL2j7Q9OT9Ssr71CrvaG9YTXUHskPGzdObgSDWDNq+u7d2ji4Z1Unsi1yL311rNBD7k/1aQLkLpKmOLMguhn+Q+RxFax1Ud9WT7ZEkLSS+9Mn7Wb44IxOy4SXknYo7DxmbzROP3ClAKHUZKakrzVIOcV0RbCWe/QEsEwhyf/sbDS18iwhDLuSsrT2C6l5GBKXtAduddXmk54Xnglxf5pvev5F8KZDzbmd803sugWgla1iDtT/MB8KDxClnDc8Fa4NBCFw3HgpbCyTzBWsvPlTl3GEnodoBDeTteQc0990VNnEaCHGleN+IWmDEaP0NASHHnXjuSJZvRkwsEPJ0JR/a1noPoRUhFonbI4p6vTAgwDLxVeP4HGyfCo1/boHwk9oAAAAASUVORK5CYII="));
        iv.setLayoutParams(params);
        iv.setVisibility(View.VISIBLE);
    }

    /**
     * 获得转圈的进度条
     */
    private static void getPull_to_refresh_progress(Context context) {
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Left 30, top 10 and right 20 dp, the same left and right margins as the arrow, so the
        // spinner sits where the arrow does when the two are swapped.
        params1.setMargins(px2dip(context, 30), px2dip(context, 10), px2dip(context, 20), 0);
        progressBar.setIndeterminate(true);
        progressBar.setLayoutParams(params1);
        progressBar.setVisibility(View.GONE);
    }

    /**
     * 获得下拉刷新的文字
     */
    private static void getPull_to_refresh_text(Context context) {
        tv = new TextView(context);
        // The height is fixed at 38 dp scaled to pixels rather than wrapping the text.
        RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                px2dip(context, 38));
        tv.setTextColor(Color.BLACK);
        tv.setText("下拉刷新");
        tv.setTextAppearance(context, android.R.attr.textAppearanceMedium);
        tv.setTextSize(16);
        tv.getPaint().setFakeBoldText(true);
        tv.setLayoutParams(textParams);
    }

    /**
     * 获得更新时间文字
     */
    private static void getPull_to_refresh_updated_at(Context context) {
        tv_time = new TextView(context);
        RelativeLayout.LayoutParams time_Params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        tv_time.setTextColor(Color.BLACK);
        tv_time.setTextAppearance(context, android.R.attr.textAppearanceSmall);
        tv_time.setTextSize(14);
        // Caps the time line at 30 dp scaled, so a long or large string cannot make the header
        // taller.
        tv_time.setMaxHeight(px2dip(context, 30));
        tv_time.setLayoutParams(time_Params);
        // Starts GONE and no text is set here, so the time line takes no space until outside code
        // fills it in and shows it.
        tv_time.setVisibility(View.GONE);
    }

    /**
     * dp值按屏幕密度换算成像素
     *
     * @return int 类型的结果  四舍五入
     */
    private static int px2dip(Context context, float pxValue) {
        // Density is the display's scale factor relative to 160 dpi, for example 1.0, 1.5, 2.0 or
        // 3.0.
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive results half up: 10 at density 1.5 gives
        // 15.5, which becomes 15, and 15 at 1.5 gives 23.0, which becomes 23.
        return (int) (pxValue * scale + 0.5f);
    }

}
