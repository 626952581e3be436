// Stand-in for the photo editor SDK's BrushDrawingView; here it is a plain empty View that only sits in the layout.
package com.ahmedadeltito.photoeditorsdk;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class BrushDrawingView extends View {

    public BrushDrawingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
