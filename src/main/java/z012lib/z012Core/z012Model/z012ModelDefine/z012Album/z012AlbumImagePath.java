/*
 * Describes one image album: its path, name, image count, a sample image file and an optional
 * thumbnail, and draws that album's image into views. showImage puts a bitmap into any ImageView,
 * choosing between the thumbnail and a scaled decode of filePath. previewImage builds a square
 * overlay as wide as the screen, draws the image into it with showImage, and adds it to the given
 * parent layout with a close button that removes it again.
 */
package z012lib.z012Core.z012Model.z012ModelDefine.z012Album;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ViewFlipper;

import java.io.File;

import z012lib.z012RunTime.z012BaseActivity;
import z012lib.z012RunTime.z012RunTimeEnv;
import z012lib.z012Tools.z012AnimationUtil;
import z012lib.z012Tools.z012ImageManager;

public class z012AlbumImagePath {

    private String path;
    private String name;
    private int count;
    private String filePath;
    private String firstThumbnailPath;

    /**
     * Adds one to the count on each call; the grid label shows the running total.
     */
    public void addCount() {
        count++;
    }

    public int getCount() {
        return count;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getFirstThumbnailPath() {
        return firstThumbnailPath;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    /**
     * The overlay side pSize is the screen width. For example, with pSize 1080 and padding 10, the
     * frame is 1080x1080, the clickable inner layout is 1060x1080, and the image is 1040x1040,
     * because padding is taken off twice per side at each level.
     */
    void previewImage(final z012BaseActivity mContext, final RelativeLayout parentLayout, RelativeLayout iv_preview, int _image_padding, int _image_close_size) {
        final int pSize = z012RunTimeEnv.Instance.getRuntimeScreenWidth();
        // An old preview is removed only when it is still attached to a parent, so passing null or
        // a detached view skips the removal.
        if (iv_preview != null && iv_preview.getParent() != null)
            parentLayout.removeView(iv_preview);
        final RelativeLayout frameLayout = new RelativeLayout(mContext);
        RelativeLayout.LayoutParams frameLayoutP = new RelativeLayout.LayoutParams(pSize, pSize);
        frameLayout.setLayoutParams(frameLayoutP);
        frameLayout.setPadding(_image_padding, _image_padding, _image_padding, _image_padding);

        RelativeLayout relativeLayout = new RelativeLayout(mContext);
        RelativeLayout.LayoutParams relativeP = new RelativeLayout.LayoutParams(pSize - _image_padding * 2, pSize);
        relativeLayout.setLayoutParams(relativeP);
        relativeLayout.setClickable(true);
        relativeLayout.setPadding(_image_padding, _image_padding, _image_padding, _image_padding);

        ImageView imageView = new ImageView(mContext);
        RelativeLayout.LayoutParams ivP = new RelativeLayout.LayoutParams(pSize - _image_padding * 4, pSize - _image_padding * 4);
        imageView.setLayoutParams(ivP);
        // isPreview is true here, so the full filePath is always decoded at the image size rather
        // than using the smaller thumbnail.
        showImage(mContext, imageView, pSize - _image_padding * 4, pSize - _image_padding * 4, true);
        imageView.setPadding(_image_padding, _image_padding, _image_padding, _image_padding);
        relativeLayout.addView(imageView);

        final ImageView iv_image_close = new ImageView(mContext);
        RelativeLayout.LayoutParams closeP = new RelativeLayout.LayoutParams(_image_close_size, _image_close_size);
        iv_image_close.setLayoutParams(closeP);
        iv_image_close.setBackgroundResource(android.R.drawable.ic_notification_clear_all);
        iv_image_close.setScaleType(ImageView.ScaleType.FIT_XY);
        relativeLayout.addView(iv_image_close);

        frameLayout.addView(relativeLayout);
        // The flipper holds just the one frame, and showNext on it runs the 300 ms fade set just
        // before.
        final ViewFlipper mViewFlipper = new ViewFlipper(mContext);
        mViewFlipper.addView(frameLayout);
        z012AnimationUtil.setAnimationView(mContext, mViewFlipper, "fade", 300L);
        parentLayout.addView(mViewFlipper);
        mViewFlipper.showNext();
        iv_image_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The whole flipper, with the frame, image and close button inside it, is removed
                // from parentLayout in one call.
                parentLayout.removeView(mViewFlipper);
            }
        });
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setFirstThumbnailPath(String firstThumbnailPath) {
        this.firstThumbnailPath = firstThumbnailPath;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPath(String path) {
        this.path = path;
    }

    /**
     * Decodes filePath scaled to width x height when there is no thumbnail path, when the
     * thumbnail file does not exist, or when isPreview is set. Otherwise it loads the thumbnail as
     * is. FIT_CENTER then keeps the aspect ratio inside the view.
     */
    public void showImage(z012BaseActivity mContext, ImageView imageView, int width, int height, boolean isPreview) {
        if (this.firstThumbnailPath == null || (!new File(this.firstThumbnailPath).exists() || isPreview)) {
            imageView.setImageBitmap(z012ImageManager.Instance.getImageScaleBitmap(mContext, this.filePath, width, height));
        } else {
            imageView.setImageBitmap(z012ImageManager.Instance.getImageBitmap(mContext, this.firstThumbnailPath));
        }
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
    }
}
