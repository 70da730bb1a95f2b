/*
 * Process-wide INSTANCE holding layout geometry for the liveness screen: circle, tip text
 * positions, texture sizes and transforms, all public fields written and read by other classes.
 * Two helpers derive the action image's vertical position and size from textureTop, the navigation
 * height and the stored screen type. computeImageY reads imageAdjustSize, so
 * computeImageAdjustSize should run first with the same navigation height. getBottomY places a
 * point relative to the texture in either orientation. toString dumps the fields for inspection.
 */
package app.liveness;

import android.content.Context;

import com.megvii.lv5.sdk.R;

public class CoordinateManager {
    public float aX;
    public float aY;
    public float aXPreview;
    public float aYPreview;
    public float bX;
    public float bY;
    public float bXPreview;
    public float bYPreview;
    public float previewScale;
    public Context context;
    public float circleRadius;
    public float centerX;
    public float centerY;
    public float failTipsY;
    public float countDownTipsY;
    public float colorTipsY;
    public float actionTipsY;
    public float finishTipsY;
    public float blurCenterX;
    public float blurCenterY;
    public float textureTop;
    public float textureWidth;
    public float textureHeight;
    public float previewTextureWidth;
    public float previewTextureHeight;
    public float imageY;
    public float imageAdjustSize;
    public float verticalY;
    public float verticalWidth;
    public float verticalHeight;
    public boolean customAdjusted;
    public RectF4 transform;
    public RectF4 transformPreview;
    public float wbLeft;
    public float wbRight;
    public CoordinateManager() {
        previewScale = 0.78f;
        circleRadius = 0.0f;
        centerX = 0.0f;
        centerY = 0.0f;
        customAdjusted = false;
    }
    /**
     * Shared instance; TextureRenderer, for example, reads the preview transform from it.
     */
    public static final CoordinateManager INSTANCE = new CoordinateManager();
    public float getCenterY() {
        return centerY;
    }

    /**
     * Needs context set. In landscape the point is 24dp above textureTop. Otherwise it is 36dp
     * below textureTop plus the circle diameter. Example: textureTop 200, radius 150, and 36dp as
     * 108px give 200+300+108=608.
     */
    public float getBottomY() {
        float bottomYF;
        if (LayoutFlags.isLandscape) {
            bottomYF = textureTop - DisplayUtils.dpToPx(context, 24f);
        } else {
            bottomYF = textureTop
                    + circleRadius * 2f
                    + DisplayUtils.dpToPx(context, 36f);
        }
        return bottomYF;
    }

    /**
     * Needs context set. Screen types 1 and 2 centre the image in the gap between the navigation
     * bar and textureTop. If the image does not fit, it goes 5% of imageAdjustSize below the bar.
     * Example: textureTop 600, navigation 100, image 300 give (600-100-300)/2=100, plus 100 is
     * 200. Other types use two thirds of textureTop minus the image size, e.g. (600-300)*2/3=200.
     * The result is stored in imageY and clamped at zero.
     */
    public float computeImageY(int navigationHeight) {
        int imageW =
                context.getResources().getDimensionPixelSize(R.dimen.action_animation_image_size);
        
        int screenType = PreferenceStore.getInstance(context).screenType;
        if (screenType == 1
                || screenType == 2) {
            imageY = (textureTop - navigationHeight - imageW) / 2f;
            if (imageY < 0) {
                imageY = imageAdjustSize * 0.05f + navigationHeight;
            } else {
                imageY += navigationHeight;
            }
        } else {
            
            imageY = (textureTop - imageW) * 2 / 3.0f;
        }

        if (imageY < 0) {
            imageY = 0;
        }
        return imageY;
    }

    /**
     * Uses the same fit test as computeImageY. On screen types 1 and 2, an image that does not fit
     * takes 1.1 times the space above textureTop after the bar. Example: textureTop 300,
     * navigation 100, image 300 give (300-100-300)/2=-50, so the size is 200*1.1=220. Otherwise
     * the size is the dimension resource.
     */
    public float computeImageAdjustSize(int navigationHeight) {
        int imageSize =
                context.getResources().getDimensionPixelSize(R.dimen.action_animation_image_size);

        int screenType = PreferenceStore.getInstance(context).screenType;
        if (screenType == 1
                || screenType == 2) {
            if ((textureTop - navigationHeight - imageSize) / 2f < 0) {
                imageAdjustSize = (textureTop - navigationHeight) * 1.1f;
            } else {
                imageAdjustSize = imageSize ;
            }
        } else {
            imageAdjustSize = imageSize ;
        }

        return imageAdjustSize;
    }

    /**
     * Some labels differ from the field names (u_circle_redius, aX_preview), so search output by
     * these labels.
     */
    @Override
    public String toString() {
        return "CoordinateManager{"
                + "previewScale="
                + previewScale
                + ", "
                + "u_circle_redius="
                + circleRadius
                + ", "
                + "u_center_x="
                + centerX
                + ", "
                + "u_center_y="
                + centerY
                + ", "
                + "u_blur_center_x="
                + blurCenterX
                + ", "
                + "u_blur_center_y="
                + blurCenterY
                + ", "
                + "textureTop="
                + textureTop
                + ", "
                + "failTipsY="
                + failTipsY
                + ", "
                + "actionTipsY="
                + actionTipsY
                + ", "
                + "finishTipsY="
                + finishTipsY
                + ", "
                + "countDownTipsY="
                + countDownTipsY
                + ", "
                + "colorTipsY="
                + colorTipsY
                + ", "
                + "aX="
                + aX
                + ", "
                + "aY="
                + aY
                + ", "
                + "bX="
                + bX
                + ", "
                + "bY="
                + bY
                + ", "
                + "aX_preview="
                + aXPreview
                + ", "
                + "aY_preview="
                + aYPreview
                + ", "
                + "bX_preview="
                + bXPreview
                + ", "
                + "bY_preview="
                + bYPreview
                + ", "
                + "textureWidth="
                + textureWidth
                + ", "
                + "textureHeight="
                + textureHeight
                + ", "
                + "previewTextureWidth="
                + previewTextureWidth
                + ", "
                + "previewTextureHeight="
                + previewTextureHeight
                + ", "
                + "imageY="
                + imageY
                + ", "
                + "imageAdjustSize="
                + imageAdjustSize
                + ", "
                + "verticalY="
                + verticalY
                + ", verticalWidth="
                + verticalWidth
                + ", "
                + "verticalHeight="
                + verticalHeight
                + ", "
                + "isCustomAdjusted="
                + customAdjusted
                + ", "
                + "transform="
                + transform
                + ", "
                + "transformPreview="
                + transformPreview
                + ", "
                + "wbLeft="
                + wbLeft
                + ", "
                + "wbRight="
                + wbRight
                + '}';
    }

    public RectF4 getTransformPreview() {
        return transformPreview;
    }
}
