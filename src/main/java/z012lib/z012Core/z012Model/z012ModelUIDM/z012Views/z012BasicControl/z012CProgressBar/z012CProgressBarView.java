/*
 * Android views for the circular progress control, all hosted in one LinearLayout that shows one
 * of three displays at a time. The displays are a custom-drawn CircleProgressBar for determinate
 * progress, the platform ProgressBar spinner for indeterminate mode without images, and a
 * FrameLayout that stacks an inner image over a rotating outer image. setProgressBar chooses the
 * display, and setCircleProgressValue feeds max and progress to the circle. ReDrawView pushes the
 * base Width and Height to all three displays and restarts the rotation; the rotation and the
 * fallback outer icon are resource IDs looked up by name.
 */
package z012lib.z012Core.z012Model.z012ModelUIDM.z012Views.z012BasicControl.z012CProgressBar;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import z012lib.z012Core.z012Model.z012ModelUIDM.z012ViewBaseModel;
import z012lib.z012Core.z012Model.z012ModelUIDM.z012ViewControl;
import z012lib.z012RunTime.z012RunTimeEnv;

public class z012CProgressBarView extends z012ViewControl {

    /**
     * 自定义内圈图片
     */
    private FrameLayout customImgCProgressBar;
    /**
     * 控件外观外圈大小显示标准View
     */
    private LinearLayout linearLayout;
    /**
     * 默认的圆角进度框
     */
    private ProgressBar c_default_progressBar_control;
    /**
     * 给出的圆角进度控件
     */
    private CircleProgressBar circleProgressBar;
    /**
     * 控件的进度条形式判断
     */
    private boolean isIndeterminate;
    /**
     * 外圈旋转动画效果
     */
    private Animation rotateAnimation;


    public z012CProgressBarView(z012ViewBaseModel currentUIM) {
        super(currentUIM);
        InitializeComponent();
    }


    private void InitializeComponent() {
        this.linearLayout = new LinearLayout(this.currentViewModel.currentPage.getCurrentActivity());
        this.c_default_progressBar_control = new ProgressBar(this.currentViewModel.currentPage.getCurrentActivity());
        this.circleProgressBar = new CircleProgressBar(this.currentViewModel.currentPage.getCurrentActivity());
        this.customImgCProgressBar = new FrameLayout(this.currentViewModel.currentPage.getCurrentActivity());
        initCustomCProgressBarView();
        initCustomCProgressBarAnimation();
    }


    /**
     * 获取外圈旋转动画
     */
    private void initCustomCProgressBarAnimation() {
        try {
            // The anim is found by name at run time. If it is missing, getIdentifier yields 0,
            // loadAnimation throws, and rotateAnimation stays null after the debug log.
            int originId = this.currentViewModel.currentPage.getCurrentActivity().getResources().getIdentifier("c_progressbar_rotate", "anim", this.currentViewModel.currentPage.getCurrentActivity().getPackageName());
            this.rotateAnimation = AnimationUtils.loadAnimation(this.currentViewModel.currentPage.getCurrentActivity(), originId);
            // The rotation repeats forever, restarting from its first frame each cycle.
            this.rotateAnimation.setRepeatCount(Animation.INFINITE);
            this.rotateAnimation.setRepeatMode(Animation.RESTART);
        } catch (Exception e) {
            z012RunTimeEnv.Instance.getRunTimeLog().WriteDebugLog("z012CProgressBarView: not find c_progressbar_rotate.xml anim");
            e.printStackTrace();
        }
    }


    /**
     * 自定义进度条控件内容视图
     */
    private void initCustomCProgressBarView() {
        //初始化内部数据
        ImageView outIv = new ImageView(this.currentViewModel.currentPage.getCurrentActivity());
        // The tags let setProgressBar and ReDrawView find these views again with findViewWithTag.
        // The outer image is added first, so the inner image is drawn on top of it.
        outIv.setTag("OutImage");
        LinearLayout.LayoutParams outLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        outLp.gravity = Gravity.CENTER;
        this.customImgCProgressBar.addView(outIv,outLp);

        ImageView innerIv = new ImageView(this.currentViewModel.currentPage.getCurrentActivity());
        innerIv.setTag("InImage");
        LinearLayout.LayoutParams innerIvLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        innerIvLp.gravity= Gravity.CENTER;
        this.customImgCProgressBar.addView(innerIv,innerIvLp);
    }


    private void setIndeterminate(String isProgress) {
        if (isProgress != null) {
            // A null argument keeps the previous mode, and any string other than "true" selects
            // determinate mode.
            isIndeterminate = "true".equals(isProgress);
        }
    }


    @Override
    public View GetRealView() {
        return this.linearLayout;
    }


    @Override
    public void ReDrawView() {
        super.ReDrawView();
        // Width and Height come from the base control. The circle's own setLayoutParams overload
        // takes them as ints to recentre its drawing.
        this.c_default_progressBar_control.setLayoutParams(new LinearLayout.LayoutParams(Width, Height));
        this.customImgCProgressBar.setLayoutParams(new LinearLayout.LayoutParams(Width,Height));
        this.circleProgressBar.setLayoutParams(Width,Height);
        ImageView outIv = (ImageView)this.customImgCProgressBar.findViewWithTag("OutImage");
        if (outIv != null) {
            // The rotation restarts on every redraw, whether or not the image display is currently
            // in the layout.
            outIv.startAnimation(this.rotateAnimation);
        }
    }


    /**
     * 设置圆角进度大小
     *
     * @param value
     */
    public void setCircleProgressValue(String value,int max) {
        int progress = 0;
        // A null or empty value draws as 0 progress.
        if (value != null && !"".equals(value)) {
            progress = Integer.parseInt(value);
        }
        // The circle must receive max before changeProgressValue, which divides by it.
        this.circleProgressBar.setMax(max);
        this.circleProgressBar.changeProgressValue(progress);
    }


    /**
     * 设置接口
     *
     * @param progressType
     * @param oBmp
     * @param inBmp
     */
    public void setProgressBar(String progressType, Bitmap oBmp, Bitmap inBmp) {
        // Clearing first guarantees that only the display chosen below is shown.
        this.linearLayout.removeAllViews();
        //初始化设置
        setIndeterminate(progressType);
        //添加显示的进度条
        if(!isIndeterminate){
            this.linearLayout.addView(this.circleProgressBar);
        } else{
            // The spinner is used only when both bitmaps are null. Otherwise the image display is
            // used and a null inner bitmap simply clears the inner image.
            if(inBmp == null && oBmp == null){
                this.c_default_progressBar_control.setIndeterminate(true);
                this.linearLayout.addView(this.c_default_progressBar_control);
            }else{
                this.linearLayout.addView(this.customImgCProgressBar);
                ((ImageView)this.customImgCProgressBar.findViewWithTag("InImage")).setImageBitmap(inBmp);
                ImageView outIv = (ImageView)this.customImgCProgressBar.findViewWithTag("OutImage");
                if(oBmp != null){
                    outIv.setImageBitmap(oBmp);
                }else{
                    // With no outer bitmap, the outer ring falls back to a drawable looked up by
                    // name.
                    int nullBmpId =
                            this.currentViewModel.currentPage.getCurrentActivity().getResources().getIdentifier("c_progress_default_icon", "drawable", this.currentViewModel.currentPage.getCurrentActivity().getPackageName());
                    outIv.setImageResource(nullBmpId);
                }
                outIv.setAnimation(this.rotateAnimation);
                this.rotateAnimation.startNow();
            }
        }
    }


    /**
     * 自定义的内部进度条控件
     */

    class CircleProgressBar extends View{

        private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private Shader mShader;

        /**
         * x and y are the circle's centre, and y also sets the radius. Both keep these starting
         * values until setLayoutParams replaces them with half the size.
         */
        private float x = 125;
        private float y = 35;

        private Matrix mMatrix = new Matrix();
        private Paint tPaint = new Paint();
        private String value = "";
        private Rect rect = new Rect();
        /**
         * This holds the progress fraction from 0 to 1 and is used as the gradient stop.
         */
        private float swap = 0;

        private int max;

        public CircleProgressBar(Context context) {
            super(context);
            initPaint();
        }


        public CircleProgressBar(Context context, AttributeSet attrs) {
            super(context, attrs);
            initPaint();
        }


        /**
         * 添加设置
         */
        private void initPaint() {
            this.mPaint.setStyle(Paint.Style.STROKE);
            this.mPaint.setStrokeWidth(7);
            this.mPaint.setAntiAlias(true);

            this.tPaint.setColor(Color.GRAY);
            this.tPaint.setTextSize(16);
        }


        /**
         * 重新绘制属性设置相关内容
         */
        private void reDraw() {
            // This is skipped while the fraction is 0, so resizing at 0% does not rebuild the
            // shader.
            if (this.swap != 0) {
                this.resetShader(this.swap);
                // 进行绘制操作的时候使用到
                invalidate();
            }
        }


        /**
         * 重新设置相关属性的值
         *
         * @param cscale
         */
        private void resetShader(float cscale) {
            this.swap = cscale;
            // The sweep is red from angle 0 up to swap and grey after it. For example, swap 0.25
            // paints the first quarter of the ring red.
            this.mShader = new SweepGradient(this.x,this.y,//给出初始的范围
                    new int[] { 0xffff0000, 0xffff0000, 0xcccccccc, 0xcccccccc },
                    new float[] { 0, this.swap, this.swap, 1 });//改变位置     cscale为最大位置到改变位置

            // Rotating by -90 degrees about the centre moves the sweep's start from the 3 o'clock
            // position to 12 o'clock.
            this.mMatrix.setRotate(-90, x, y);//旋转的角度
            this.mShader.setLocalMatrix(this.mMatrix);
            this.mPaint.setShader(mShader);
        }


        /**
         * 初始化之后进行
         *
         * @param value
         */
        public void changeProgressValue(int value){
            // The percentage is truncated rather than rounded. For example, 37 of 150 gives 24.66,
            // shown as "24%".
            this.value = (int)(((float)value/this.max)*100)+"%";
            // The text bounds are measured here so onDraw can centre the label on (x, y).
            this.tPaint.getTextBounds(this.value, 0, (this.value).length(), this.rect);

            this.resetShader((float) (value)/(this.max));
            invalidate();
        }


        @Override
        protected void onDraw(Canvas canvas) {
            // 获取画笔
            Paint painter = this.mPaint;

            //测量文字的长度
            canvas.drawText(this.value, this.x-this.rect.centerX(), this.y-this.rect.centerY(), this.tPaint);// 居中处理

            // 绘制一个圆形
            float width = this.y-7;
            // The radius is y minus the stroke width of 7. For example, a height of 70 gives a
            // centre at 35 and a radius of 28.
            canvas.drawCircle(x, y, width, painter);

        }


        public void setLayoutParams(int sw,int sh){
            // The halving uses integer division before storing, so a width of 101 puts the centre
            // at 50.
            this.x = sw/2;
            this.y = sh/2;
            this.reDraw();
        }


        public void setMax(int sm){
            // The new max only takes effect on the next changeProgressValue call.
            this.max = sm;
        }
    }
}
