/*
 * Keeps a group of line markers, gives each one an icon slot from a pool of four, and lays out,
 * draws, hit-tests, checks and resets them as one unit. add takes a slot from the top of the pool
 * and sets the item's owner, and remove returns the slot unless it is already free. draw stacks
 * the children below the shared result bounds and sizes each row from its tool id. hitTest,
 * isComplete and reset visit the children in list order.
 */
package app.measure;

import android.graphics.Canvas;
import android.graphics.PointF;

import java.util.ArrayList;

public class ToolList extends LineMark {
   public static LineMark.Bounds EMPTY_BOUNDS = new LineMark.Bounds(0.0F, 0.0F, 0.0F, 0.0F);
   /**
    * Created lazily by the first add. While it is null, draw, hitTest, isComplete and reset treat
    * the group as empty.
    */
   public ArrayList<LineMark> items;
   // Pool of icon slots; the first freeCount entries are available.
   public int[] freeSlots;
   public int freeCount;

   public ToolList() {
      // Slots are taken from the end of the array, so the first four adds get 3, 2, 1 and 0 in
      // that order.
      this.freeSlots = new int[]{0, 1, 2, 3};
      this.freeCount = 4;
   }

   public void add(LineMark tool) {
      if(this.items == null) {
         this.items = new ArrayList<>();
      }

      if(tool != null) {
         int count = this.freeCount;
         int slot;
         if(count > 0) {
            this.freeCount = count - 1;
            slot = this.freeSlots[this.freeCount];
         } else {
            // From the fifth item on, a tool gets -1, and remove never puts -1 back into the pool.
            slot = -1;
         }

         tool.iconIndex = slot;
         tool.owner = this;
         this.items.add(tool);
      }
   }

   @Override
   public void draw(Canvas canvas) {
      if(this.items != null) {
         LineMark.Bounds origin = MarkConfig.resultBounds;
         float offset = 0.0F;

         // Stack the items vertically, one below the other.
         for(int index = 0; index < this.items.size(); ++index) {
            LineMark child = this.items.get(index);
            if(index > 0) {
               // Uses the height of the previous child, which this same loop has just assigned, so
               // rows follow the new layout and not old bounds.
               offset += this.items.get(index - 1).bounds.height;
            }

            int type = child.getToolId();
            // Row height is toolId * labelOffset + 20. A GestationInfo (id 3) with a labelOffset
            // of 20 gets 80, so the next row starts 80 below it.
            child.bounds = new LineMark.Bounds(origin.left + 0.0F, origin.top + offset, origin.width, (float)type * LineMark.labelOffset + 20.0F);
            // Each child's mode is set to its position in the list.
            child.mode = index;
            child.draw(canvas);
         }
      }

   }

   @Override
   public BaseTool hitTest(PointF point) {
      if(this.items != null) {
         LineMark hit = null;

         for(int index = 0; index < this.items.size(); ++index) {
            // Children are tested in list order, so where rows overlap the earlier child wins.
            hit = (LineMark)this.items.get(index).hitTest(point);
            if(hit != null) {
               return hit;
            }
         }
      }

      return null;
   }

   @Override
   public boolean isComplete() {
      // A list that is empty or was never created counts as complete.
      if(this.items != null) {
         for(int index = 0; index < this.items.size(); ++index) {
            if(!this.items.get(index).isComplete()) {
               return false;
            }
         }
      }

      return true;
   }

   public void remove(LineMark tool) {
      if(tool != null) {
         if(this.items != null) {
            for(int index = 0; index < this.items.size(); ++index) {
               // Matches by identity rather than equals, and removes only the first occurrence.
               if(this.items.get(index) == tool) {
                  int slot = tool.iconIndex;
                  // Give the slot back to the pool unless it is already there.
                  if(slot >= 0 && slot <= 3) {
                     int count = this.freeCount;
                     boolean alreadyFree = false;
                     if(count > 0) {
                        for(int k = 0; k < count; ++k) {
                           if(slot == this.freeSlots[k]) {
                              alreadyFree = true;
                              break;
                           }
                        }
                     }

                     if(!alreadyFree) {
                        int[] slots = this.freeSlots;
                        count = this.freeCount;
                        // Pushes the slot onto the top of the pool, so the next add reuses it
                        // first.
                        slots[count] = slot;
                        this.freeCount = count + 1;
                     }
                  }

                  this.items.remove(index);
                  break;
               }
            }
         }
      }

   }

   @Override
   public void reset() {
      if(this.items != null) {
         for(int index = 0; index < this.items.size(); ++index) {
            this.items.get(index).reset();
         }
      }

   }
}
