// Stand-in for the photo editor SDK's PhotoEditorSDK; here setBitmap only layers a new ImageView with the bitmap, centered over the photo view, into the parent layout.
package com.ahmedadeltito.photoeditorsdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class PhotoEditorSDK {

    private final Context context;
    private final RelativeLayout parentView;
    private final ImageView childView;

    private PhotoEditorSDK(PhotoEditorSDKBuilder builder) {
        this.context = builder.context;
        this.parentView = builder.parentView;
        this.childView = builder.childView;
    }

    public void setBitmap(Bitmap bitmap) {
        ImageView image = new ImageView(context);
        image.setImageBitmap(bitmap);
        // Natural size, drawn in the middle of the area the edge rules below give it.
        image.setScaleType(ImageView.ScaleType.CENTER);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (childView != null && childView.getParent() == parentView) {
            if (childView.getId() == View.NO_ID) {
                childView.setId(View.generateViewId());
            }
            int id = childView.getId();
            params.addRule(RelativeLayout.ALIGN_LEFT, id);
            params.addRule(RelativeLayout.ALIGN_TOP, id);
            params.addRule(RelativeLayout.ALIGN_RIGHT, id);
            params.addRule(RelativeLayout.ALIGN_BOTTOM, id);
        } else {
            params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        }
        parentView.addView(image, params);
    }

    public static class PhotoEditorSDKBuilder {

        private final Context context;
        private RelativeLayout parentView;
        private ImageView childView;

        public PhotoEditorSDKBuilder(Context context) {
            this.context = context;
        }

        public PhotoEditorSDKBuilder parentView(RelativeLayout parentView) {
            this.parentView = parentView;
            return this;
        }

        public PhotoEditorSDKBuilder childView(ImageView childView) {
            this.childView = childView;
            return this;
        }

        /**
         * The delete view is dropped in this stub, while the library's builder keeps it for the
         * editor it builds; brushDrawingView below drops its view the same way.
         */
        public PhotoEditorSDKBuilder deleteView(View deleteView) {
            return this;
        }

        public PhotoEditorSDKBuilder brushDrawingView(BrushDrawingView brushDrawingView) {
            return this;
        }

        public PhotoEditorSDK buildPhotoEditorSDK() {
            return new PhotoEditorSDK(this);
        }
    }
}
