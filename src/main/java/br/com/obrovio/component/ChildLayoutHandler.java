/*
 * Contract for a handler that gathers the views a child depends on and lays that child out.
 */
package br.com.obrovio.component;

import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import java.util.List;

public interface ChildLayoutHandler<V extends View> {
   void collectDependencies(List<View> views);

   boolean onLayoutChild(CoordinatorLayout parent, V child, int layoutDirection);
}
