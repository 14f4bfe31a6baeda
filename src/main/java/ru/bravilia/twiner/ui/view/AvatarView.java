/*
 * A Fresco drawee view that cuts each loaded image to the shape of the avatar_mask drawable.
 * setImageURI builds an image request carrying an AvatarMaskPostprocessor, and the pipeline runs
 * its process on the decoded bitmap before display.
 */
package ru.bravilia.twiner.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v7.content.res.AppCompatResources;
import android.util.AttributeSet;

import com.facebook.cache.common.CacheKey;
import com.facebook.cache.common.SimpleCacheKey;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.BasePostprocessor;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import ru.bravilia.twiner.R;

public class AvatarView extends SimpleDraweeView {

    public AvatarView(Context context) {
        super(context);
    }

    public AvatarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AvatarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public AvatarView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public AvatarView(Context context, GenericDraweeHierarchy hierarchy) {
        super(context, hierarchy);
    }

    private Drawable getMaskDrawable() {
        return AppCompatResources.getDrawable(getContext(), R.drawable.avatar_mask);
    }

    @Override
    public void setImageURI(Uri uri, Object callerContext) {
        // A null URI clears the image through the plain path, with no postprocessor or new
        // controller.
        if(uri == null)
            super.setImageURI((Uri)null, null);
        else {
            ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(uri)
                    .setPostprocessor(new AvatarMaskPostprocessor(getMaskDrawable()))
                    .build();
            // Passing the current controller as the old one lets Fresco reuse it rather than
            // allocate a new controller on every URI change.
            PipelineDraweeController controller = (PipelineDraweeController) Fresco.newDraweeControllerBuilder()
                    .setImageRequest(imageRequest)
                    .setOldController(getController())
                    .build();
            setController(controller);
        }

    }

    private static class AvatarMaskPostprocessor extends BasePostprocessor {

        private final Drawable maskDrawable;

        AvatarMaskPostprocessor(Drawable maskDrawable) {
            // mutate gives this drawable its own state, so setting bounds in process does not
            // alter other drawables loaded from the same resource.
            this.maskDrawable = maskDrawable.mutate();
        }

        @Override
        public String getName() {
            return "avatarMaskPostprocessor";
        }

        @Override
        public void process(Bitmap bitmap) {
            // The mask covers the largest centered square. For a 200x100 bitmap, size is 100,
            // xOffset is 50 and yOffset is 0, so the mask is drawn over (50,0)-(150,100).
            int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
            int xOffset = (bitmap.getWidth() - size)/2;
            int yOffset = (bitmap.getHeight() - size)/2;

            Bitmap maskBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas maskCanvas = new Canvas(maskBitmap);

            maskDrawable.setBounds(xOffset, yOffset, xOffset+size, yOffset+size);
            maskDrawable.draw(maskCanvas);

            Canvas canvas = new Canvas(bitmap);
            Paint paint = new Paint();
            // DST_IN keeps the image's pixels only where the mask has alpha and scales them by it.
            // Outside the square the mask bitmap stays transparent, so those pixels are cleared.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
            // Marking the bitmap as having alpha lets the cleared areas show as transparent.
            bitmap.setHasAlpha(true);
            canvas.drawBitmap(maskBitmap, 0, 0, paint);
            paint.setXfermode(null);
            maskBitmap.recycle();
        }

        @Override
        public CacheKey getPostprocessorCacheKey() {
            // Every instance returns the same constant key, so caching treats all masked results
            // as coming from one postprocessor.
            return new SimpleCacheKey("avatar");
        }
    }
}
