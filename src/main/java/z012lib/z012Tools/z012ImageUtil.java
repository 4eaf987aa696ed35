/*
 * Decodes, downsamples, rotates and reshapes Android bitmaps, and loads them into ImageViews.
 * Files are sized in two decode passes: a bounds-only pass feeds computeSampleSize, which turns a
 * pixel budget into a sample factor, and the full decode is then rotated to match its EXIF
 * orientation. Drawables are drawn into bitmaps by drawableToBitmap and then masked with
 * Porter-Duff modes into rounded, circular or bordered shapes. setImage sends non-HTTP sources
 * through getLocalImage and setRadiusBgBitmap, and passes http and https URLs to z012ImageManager.
 * All methods are static and share no mutable state.
 */
package z012lib.z012Tools;

import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.widget.ImageView;

import java.io.IOException;

import z012lib.z012Core.z012Model.z012ModelDefine.z012Algorithm.z012MD5Utils;
import z012lib.z012RunTime.z012BaseActivity;

public class z012ImageUtil {

    /**
     * Together with MAX_WIDTH this gives the default pixel budget of 768 x 1024 = 786,432, used
     * when a resize call gets no usable target size; images within both limits are decoded at full
     * size.
     */
    private static final int MAX_HEIGHT = 1024;
    private static final int MAX_WIDTH = 768;

    /**
     * Returns an unrounded sample factor, and -1 in either limit disables that limit. lowerBound
     * is the smallest factor that keeps width*height/factor² within maxNumOfPixels, and
     * sizeByWidth is the largest that keeps the shorter side at least minSideLength. Example: a
     * 3000 x 4000 image with maxNumOfPixels 786,432 gives sqrt(12,000,000 / 786,432) ≈ 3.91,
     * ceiled to 4. With minSideLength -1 the 128 placeholder only takes part in the comparison,
     * and 4 is returned.
     */
    public static int computeInitialSampleSize(final BitmapFactory.Options options, final int minSideLength, final int maxNumOfPixels) {
        final double width = options.outWidth;
        final double height = options.outHeight;
        int lowerBound;
        if (maxNumOfPixels == -1) {
            lowerBound = 1;
        } else {
            lowerBound = (int) Math.ceil(Math.sqrt((width * height) / maxNumOfPixels));
        }
        int sizeByWidth;
        if (minSideLength == -1) {
            sizeByWidth = 128;
        } else {
            sizeByWidth = (int) Math.min(Math.floor(width / minSideLength), Math.floor(height / minSideLength));
        }
        // This is checked before the -1 cases, so a pixel bound above the side-length factor
        // always takes precedence.
        if (sizeByWidth < lowerBound) {
            return lowerBound;
        }
        if ((maxNumOfPixels == -1) && (minSideLength == -1)) {
            return 1;
        }
        if (minSideLength == -1) {
            return lowerBound;
        }
        return sizeByWidth;
    }

    /**
     * Rounds the initial factor up to the next power of two while it is at most 8, and above 8 up
     * to the next multiple of 8. Example: 5 becomes 8, 4 stays 4, and 10 becomes (10 + 7) / 8 * 8
     * = 16.
     */
    public static int computeSampleSize(final BitmapFactory.Options options, final int minSideLength, final int maxNumOfPixels) {
        final int initialSize = computeInitialSampleSize(options, minSideLength, maxNumOfPixels);
        int roundedSize;
        if (initialSize <= 8) {
            roundedSize = 1;
            while (roundedSize < initialSize) {
                roundedSize <<= 1;
            }
        } else {
            roundedSize = (initialSize + 7) / 8 * 8;
        }
        return roundedSize;
    }

    /**
     * Draws the drawable at exactly w x h, stretching it to those bounds. An opaque drawable gets
     * RGB_565, which has no alpha channel, and anything else gets ARGB_8888. setBounds changes the
     * drawable's own bounds as a side effect.
     */
    public static Bitmap drawableToBitmap(final Drawable drawable, final int w, final int h) {

        final Bitmap bitmap = Bitmap
                .createBitmap(
                        w,
                        h,
                        drawable.getOpacity() != PixelFormat.OPAQUE ? Config.ARGB_8888
                                : Config.RGB_565);
        final Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Builds the result in two layers. The border layer holds a ring: the inner rounded rectangle,
     * inset by borderWidth with radius roundPx - borderWidth, is drawn first. The full rounded
     * rectangle is then drawn in borderColor with SRC_OUT, which keeps only the part outside the
     * inner shape. The output layer masks the image to that same inner shape with SRC_IN, and the
     * ring is laid over it with SRC_OVER.
     */
    public static Bitmap getBorderBitmap(final Drawable drawable, final int w, final int h, final float roundPx,
                                         final int borderWidth, final int borderColor) {

        Canvas localCanvas;
        Bitmap bitmap = drawableToBitmap(drawable, w, h);
        final Bitmap border = Bitmap.createBitmap(bitmap.getWidth(),
                bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        localCanvas = new Canvas(border);
        final Paint paint = new Paint();
        Rect localRect = new Rect(borderWidth, borderWidth, bitmap.getWidth()
                - borderWidth, bitmap.getHeight() - borderWidth);
        RectF localRectF = new RectF(localRect);
        paint.setAntiAlias(true);
        localCanvas.drawARGB(0, 0, 0, 0);
        paint.setColor(Color.BLUE);
        localCanvas.drawRoundRect(localRectF, roundPx - borderWidth, roundPx
                - borderWidth, paint);
        paint.setXfermode(new PorterDuffXfermode(
                PorterDuff.Mode.SRC_IN));
        localRect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        localRectF = new RectF(localRect);
        paint.setAntiAlias(true);
        paint.setColor(borderColor);
        paint.setXfermode(new PorterDuffXfermode(
                PorterDuff.Mode.SRC_OUT));
        localCanvas.drawRoundRect(localRectF, roundPx, roundPx, paint);
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(),
                bitmap.getHeight(), Bitmap.Config.ARGB_8888);


        localCanvas = new Canvas(output);
        localRect = new Rect(borderWidth, borderWidth, bitmap.getWidth()
                - borderWidth, bitmap.getHeight() - borderWidth);
        localRectF = new RectF(localRect);
        paint.setAntiAlias(true);
        localCanvas.drawARGB(0, 0, 0, 0);
        paint.setColor(Color.RED);
        localCanvas.drawRoundRect(localRectF, roundPx - borderWidth, roundPx
                - borderWidth, paint);
        paint.setXfermode(new PorterDuffXfermode(
                PorterDuff.Mode.SRC_IN));
        // Source and destination are the same inset rectangle, so the image is not scaled; its
        // outer borderWidth pixels are simply left out.
        localCanvas.drawBitmap(bitmap, localRect, localRect, paint);
        localRect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        localRectF = new RectF(localRect);
        paint.setAntiAlias(true);
        paint.setColor(borderColor);
        paint.setXfermode(new PorterDuffXfermode(
                PorterDuff.Mode.SRC_OVER));
        localCanvas.drawBitmap(border, localRect, localRect, paint);
        // The ring layer is only needed for the composite above, so it is released here; the
        // returned output does not use it.
        border.recycle();
        return output;
    }

    /**
     * Clips the drawn drawable to a square of side 2·rx, centred in the w x h bitmap, with corner
     * radius rx, which makes a circle; everything outside stays transparent. Example: w = 200, h =
     * 100, rx = 40 gives the rectangle (60, 10, 140, 90), an 80 x 80 circle.
     */
    public static Bitmap getCircleBitmap(final Drawable drawable, final int w,
                                         final int h, final float rx) {
        final Bitmap mBitmap = drawableToBitmap(drawable, w, h);
        final Bitmap output = Bitmap.createBitmap(mBitmap.getWidth(),
                mBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        final Canvas localCanvas = new Canvas(output);
        final Paint localPaint = new Paint();
        final Rect localRect = new Rect(mBitmap.getWidth() / 2 - (int) rx,
                mBitmap.getHeight() / 2 - (int) rx, mBitmap.getWidth()
                - (mBitmap.getWidth() / 2 - (int) rx), mBitmap.getHeight()
                - (mBitmap.getHeight() / 2 - (int) rx));
        final RectF localRectF = new RectF(localRect);
        localPaint.setAntiAlias(true);
        localCanvas.drawARGB(0, 0, 0, 0);
        localPaint.setColor(Color.RED);
        localCanvas.drawRoundRect(localRectF, rx, rx, localPaint);
        localPaint.setXfermode(new PorterDuffXfermode(
                PorterDuff.Mode.SRC_IN));
        localCanvas.drawBitmap(mBitmap, localRect, localRect, localPaint);
        return output;
    }

    public static Bitmap getLocalImage(final z012BaseActivity activity,
                                       final String path) throws Exception {
        Bitmap bitmap = null;
        if (path != null) {
            String mPath = path;
            if (path.toLowerCase().startsWith(
                    z012AndroidConstantValue.BASE64_FLAG)) {
                bitmap = z012ImageManager.Instance.getImageBitmap(activity,
                        z012MD5Utils.md5(mPath),
                        mPath.substring(z012AndroidConstantValue.BASE64_FLAG
                                .length()));
            } else {
                if ((mPath != null)
                        && (mPath.toLowerCase().startsWith("file://"))) {
                    mPath = mPath.substring("file://".length());
                }
                if (z012IO.Instance.ExistFile(mPath)) {
                    bitmap = z012ImageManager.Instance.getImageBitmap(activity,
                            mPath);
                }
            }
        }
        return bitmap;
    }

    /**
     * Leaves the drawable unchanged until the view has been laid out with a positive size, because
     * that size becomes the bitmap size.
     */
    private static Drawable getRadiusBgDrawable(Drawable drawable,
                                                final ImageView imageView, final String bgRadius,
                                                final double w, final double h) {
        final int width = imageView.getWidth();
        final int height = imageView.getHeight();

        if ((width > 0) && (height > 0)) {
            // Values between -0.9 and 0.9, including 0, mean no shaping. Values of -0.9 and below
            // select a circle, with the absolute value as the factor.
            float radius = z012MyTools.Instance.StrToFloat(bgRadius, 0.0f);
            if ((radius < 0.9) && (radius > -0.9)) {
                return drawable;
            }
            boolean isCircle = false;
            if (radius <= -0.9) {
                isCircle = true;
                radius = -radius;
            }
            // The smaller of h and w, each with 0 replaced by 1, is multiplied by the factor.
            // Example: bgRadius "8" with w = h = 1.0 gives a corner radius of 8 pixels, and "-2"
            // with w = 3, h = 5 gives a circle of radius 6.
            double size = h;
            if (size == 0) {
                size = 1;
            }
            double scale = w;
            if (scale == 0) {
                scale = 1;
            }
            if (size >= scale) {
                size = scale;
            }
            size *= radius;

            if (isCircle) {
                drawable = new BitmapDrawable(getCircleBitmap(drawable,
                        width, height, (int) size));
            } else {
                drawable = new BitmapDrawable(getRoundedCornerBitmap(drawable,
                        width, height, (int) size));
            }
        }
        return drawable;
    }


    /**
     * Masks the drawn drawable with one rounded rectangle covering the whole bitmap. The red fill
     * only marks the shape, and SRC_IN then keeps image pixels only where that shape was drawn.
     */
    public static Bitmap getRoundedCornerBitmap(final Drawable drawable, final int w,
                                                final int h, final float roundPx) {

        final Bitmap bitmap = drawableToBitmap(drawable, w, h);
        final Bitmap output = Bitmap.createBitmap(bitmap.getWidth(),
                bitmap.getHeight(), Config.ARGB_8888);
        final Canvas canvas = new Canvas(output);
        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        final RectF rectF = new RectF(rect);

        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(Color.RED);
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);

        return output;
    }


    /**
     * Maps the EXIF orientation tag to a rotation of 0, 90, 180 or 270 degrees. Any other tag
     * value, a file without the tag, or an IOException yields 0.
     */
    public static int readPictureDegree(final String path) {
        int degree = 0;
        try {
            ExifInterface exifInterface = new ExifInterface(path);
            int orientation = exifInterface.getAttributeInt(
                    ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
            }
        } catch (final IOException e) {
            e.printStackTrace();
        }
        return degree;
    }


    /**
     * Decodes the file, turns it upright, and scales it to exactly width x height without keeping
     * the aspect ratio. A width or height of -1 or 0 keeps the sampled size instead. Returns null
     * when the file cannot be decoded.
     */
    public static Bitmap resizeRealImage(final String path, int width, int height) {
        Bitmap image = null;
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPurgeable = true;
        // This first decode only fills outWidth and outHeight, without allocating pixels, and
        // computeSampleSize needs those values. The flag is turned off again before the real
        // decode.
        options.inJustDecodeBounds = true;

        BitmapFactory.decodeFile(path, options);

        if ((width == -1) || (height == -1) || (width == 0) || (height == 0)) {
            if ((options.outWidth > MAX_WIDTH)
                    || (options.outHeight > MAX_HEIGHT)) {
                options.inSampleSize = computeSampleSize(options, -1, MAX_WIDTH
                        * MAX_HEIGHT);
            } else {
                options.inSampleSize = 1;
            }
        } else {
            // Example: a 3000 x 4000 file with a target of 300 x 400 has a budget of 120,000
            // pixels. That gives sqrt(100) = 10, rounded up to 16, so roughly a 187 x 250 bitmap
            // is decoded and then scaled up.
            options.inSampleSize = computeSampleSize(options, -1, width
                    * height);

        }
        options.inJustDecodeBounds = false;

        image = BitmapFactory.decodeFile(path, options);
        if (image == null) {
            return null;
        }
        // Rotation comes before the final scale, so width and height apply to the upright image.
        // Each intermediate bitmap is recycled once it is replaced.
        final int degree = readPictureDegree(path);
        if (degree != 0) {
            Bitmap nb = rotaingImageView(degree, image);
            image.recycle();
            image = nb;
        }


        if ((width > 0) && (height > 0)
                && ((width != image.getWidth()) || (height != image.getHeight()))) {

            float scaleHeight = (float) height / image.getHeight();
            float scaleWidth = (float) width / image.getWidth();
            Matrix matrix = new Matrix();
            matrix.postScale(scaleWidth, scaleHeight);
            Bitmap nb = Bitmap.createBitmap(image, 0, 0, image.getWidth(), image.getHeight(), matrix, true);
            image.recycle();
            image = nb;
        }

        return image;
    }

    /**
     * Uses the same sampling and EXIF rotation as resizeRealImage but skips the final exact scale.
     * The result therefore keeps the sampled size and aspect ratio and is usually not exactly
     * width x height.
     */
    public static Bitmap resizeScaleImage(final String path, int width, int height) {
        Bitmap image = null;
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPurgeable = true;
        options.inJustDecodeBounds = true;

        BitmapFactory.decodeFile(path, options);

        if ((width == -1) || (height == -1) || (width == 0) || (height == 0)) {
            if ((options.outWidth > MAX_WIDTH)
                    || (options.outHeight > MAX_HEIGHT)) {
                options.inSampleSize = computeSampleSize(options, -1, MAX_WIDTH
                        * MAX_HEIGHT);
            } else {
                options.inSampleSize = 1;
            }
        } else {
            options.inSampleSize = computeSampleSize(options, -1, width
                    * height);

        }
        options.inJustDecodeBounds = false;

        image = BitmapFactory.decodeFile(path, options);
        final int degree = readPictureDegree(path);
        if (degree != 0) {
            Bitmap nb = rotaingImageView(degree, image);
            image.recycle();
            image = nb;
        }

        return image;
    }

    /**
     * Rotates by angle degrees into a bitmap built with filtering. The resize methods call it only
     * for nonzero angles and recycle the input afterwards. A 90 or 270 degree turn swaps width and
     * height.
     */
    public static Bitmap rotaingImageView(int angle, Bitmap bitmap) {
        //旋转图片 动作
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        // 创建新的图片
        Bitmap bitm = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                bitmap.getHeight(), matrix, true);
        return bitm;
    }

    public static void setImage(final z012BaseActivity activity,
                                final ImageView imageView, String source, String defaultSource, boolean cache, String bgRadius, double w, double h) throws Exception {
        if ((source == null)
                || ("".equals(source))
                || ((!source.toLowerCase().startsWith("http://")) && (!source
                .toLowerCase().startsWith("https://")))) {
            Bitmap localBitmap = getLocalImage(activity, source);
            if (localBitmap == null) {
                localBitmap = getLocalImage(activity, defaultSource);
            }
            if (localBitmap != null) {
                final Drawable localDrawable = setRadiusBgBitmap(
                        imageView, localBitmap, bgRadius,
                        w, h);
                // A null drawable means no bgRadius was given, so the plain bitmap is shown.
                if (localDrawable != null) {
                    imageView.setImageDrawable(localDrawable);
                } else {
                    imageView.setImageBitmap(localBitmap);
                }
            }
        } else {
            z012ImageManager.Instance.getHttpImageBitmap(activity, source,
                    imageView, defaultSource, cache, bgRadius,
                    w, h);
        }
    }

    /**
     * Returns null, rather than the plain bitmap, when bgRadius is null or empty, and setImage
     * uses that null to choose setImageBitmap. The BitmapDrawable takes the view's resources so
     * its density matches the display.
     */
    public static Drawable setRadiusBgBitmap(
            final ImageView imageView, final Bitmap bitmap,
            final String bgRadius, final double w, final double h) {
        Drawable localDrawable = null;
        if ((bgRadius != null) && (!"".equals(bgRadius))) {
            localDrawable = getRadiusBgDrawable(new BitmapDrawable(
                    imageView.getContext().getResources(), bitmap),
                    imageView, bgRadius, w, h);
        }
        return localDrawable;
    }

}
