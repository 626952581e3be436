/*
 * Adds horizontal spacing only at the outer edges of a list, so the first item gets a left gap and
 * the last item gets a right gap.
 */
package br.com.obrovio.component;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class SpaceItemDecoration extends RecyclerView.ItemDecoration {
   private final int spacing;

   public SpaceItemDecoration(int spacing) {
      this.spacing = spacing;
   }

   // Only the first and the last item get the horizontal spacing on their outer side
   @Override
   public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
      int position = parent.getChildAdapterPosition(view);
      boolean isLast;
      // With 3 items, position 0 gets left = spacing and right = 0, position 2 gets right =
      // spacing and left = 0, and position 1 is not touched. With a single item both branches run
      // and it gets spacing on both sides.
      if(position == state.getItemCount() - 1) {
         isLast = true;
      } else {
         isLast = false;
      }

      if(isLast) {
         outRect.right = this.spacing;
         outRect.left = 0;
      }

      if(position == 0) {
         outRect.left = this.spacing;
         if(!isLast) {
            outRect.right = 0;
         }

      }
   }
}
