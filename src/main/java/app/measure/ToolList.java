package app.measure;

import android.graphics.Canvas;
import android.graphics.PointF;

import java.util.ArrayList;

public class ToolList extends CursorTool {
   public static CursorTool.Bounds EMPTY_BOUNDS = new CursorTool.Bounds(0.0F, 0.0F, 0.0F, 0.0F);
   public ArrayList<CursorTool> children;
   // Pool of icon slots; the first freeCount entries are available.
   public int[] freeSlots;
   public int freeCount;

   public ToolList() {
      this.freeSlots = new int[]{0, 1, 2, 3};
      this.freeCount = 4;
   }

   public void add(CursorTool tool) {
      if(this.children == null) {
         this.children = new ArrayList<>();
      }

      if(tool != null) {
         int count = this.freeCount;
         int slot;
         if(count > 0) {
            this.freeCount = count - 1;
            slot = this.freeSlots[this.freeCount];
         } else {
            slot = -1;
         }

         tool.iconIndex = slot;
         this.children.add(tool);
      }
   }

   @Override
   public void draw(Canvas canvas) {
      if(this.children != null) {
         CursorTool.Bounds origin = EMPTY_BOUNDS;
         float offset = 0.0F;

         // Stack the children vertically, one below the other.
         for(int index = 0; index < this.children.size(); ++index) {
            CursorTool child = this.children.get(index);
            if(index > 0) {
               offset += this.children.get(index - 1).bounds.height;
            }

            int type = child.getType();
            child.bounds = new CursorTool.Bounds(origin.left + 0.0F, origin.top + offset, origin.width, (float)type * CursorTool.labelOffset + 20.0F);
            child.mode = index;
            child.draw(canvas);
         }
      }

   }

   @Override
   public BaseTool hitTest(PointF point) {
      if(this.children != null) {
         CursorTool hit = null;

         for(int index = 0; index < this.children.size(); ++index) {
            hit = (CursorTool)this.children.get(index).hitTest(point);
            if(hit != null) {
               return hit;
            }
         }
      }

      return null;
   }

   @Override
   public boolean isComplete() {
      if(this.children != null) {
         for(int index = 0; index < this.children.size(); ++index) {
            if(!this.children.get(index).isComplete()) {
               return false;
            }
         }
      }

      return true;
   }

   public void remove(CursorTool tool) {
      if(tool != null) {
         if(this.children != null) {
            for(int index = 0; index < this.children.size(); ++index) {
               if(this.children.get(index) == tool) {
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
                        slots[count] = slot;
                        this.freeCount = count + 1;
                     }
                  }

                  this.children.remove(index);
                  break;
               }
            }
         }
      }

   }

   @Override
   public void reset() {
      if(this.children != null) {
         for(int index = 0; index < this.children.size(); ++index) {
            this.children.get(index).reset();
         }
      }

   }
}
