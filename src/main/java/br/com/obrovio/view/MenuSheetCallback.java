package br.com.obrovio.view;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import br.com.obrovio.ResourceIds;
import br.com.obrovio.util.DpUtils;

/**
 * Switches the gallery screen between its default menu and its selection menu as the bottom sheet
 * collapses or expands. The two branches mirror each other: menu visibility, bottom padding of the
 * list and the activity's actionsVisible flag. Dragging, settling and any other states change
 * nothing.
 */
public final class MenuSheetCallback extends BottomSheetBehavior.BottomSheetCallback {
   final GalleryActivity activity;

   MenuSheetCallback(GalleryActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onSlide(View view, float slideOffset) {
   }

   @Override
   public void onStateChanged(View view, int newState) {
      RelativeLayout layout;
      if(newState == BottomSheetBehavior.STATE_COLLAPSED) {
         layout = (RelativeLayout)this.activity.findViewById(ResourceIds.menu_default);
         layout.setVisibility(View.VISIBLE);
         layout = (RelativeLayout)this.activity.findViewById(ResourceIds.menu_selection);
         // INVISIBLE rather than GONE keeps the hidden menu's layout space.
         layout.setVisibility(View.INVISIBLE);
         ((RecyclerView)this.activity.findViewById(ResourceIds.rv_gallery)).setPadding(0, ((RecyclerView)this.activity.findViewById(ResourceIds.rv_gallery)).getPaddingTop(), 0, 0);
         // Only the collapsed branch ends the selection, so collapsing the sheet clears whatever
         // was selected.
         this.activity.actionsVisible = false;
         this.activity.galleryAdapter.endSelection();
      } else if(newState == BottomSheetBehavior.STATE_EXPANDED) {
         layout = (RelativeLayout)this.activity.findViewById(ResourceIds.menu_default);
         layout.setVisibility(View.INVISIBLE);
         layout = (RelativeLayout)this.activity.findViewById(ResourceIds.menu_selection);
         layout.setVisibility(View.VISIBLE);
         ((RecyclerView)this.activity.findViewById(ResourceIds.rv_gallery)).setPadding(0, ((RecyclerView)this.activity.findViewById(ResourceIds.rv_gallery)).getPaddingTop(), 0, DpUtils.Companion.dpToPx(152));
         this.activity.actionsVisible = true;
      }

   }
}
