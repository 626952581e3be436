package br.com.obrovio.component;

import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Sets up the stickers sheet with its lists. The sheet follows the first nested-scrolling child it
 * finds, so only the attached lists that scroll vertically take part in its nested scrolling.
 */
public final class StickersSheetHelper {
   private final CoordinatorLayout parent;
   private final CustomBottomSheetBehavior<? extends View> behavior;
   private final View sheet;
   private final List<RecyclerView> lists = new ArrayList<>();

   public StickersSheetHelper(CoordinatorLayout parent, CustomBottomSheetBehavior<? extends View> behavior, View sheet) {
      this.parent = parent;
      this.behavior = behavior;
      this.sheet = sheet;
   }

   public void attach(RecyclerView list) {
      lists.add(list);
   }

   // The half-expanded state exists only when the sheet does not fit its contents
   public void setup() {
      behavior.setFitToContents(false);
      for (RecyclerView list : lists) {
         RecyclerView.LayoutManager manager = list.getLayoutManager();
         list.setNestedScrollingEnabled(manager != null && manager.canScrollVertically());
      }
      parent.requestLayout();
      sheet.requestLayout();
   }
}
