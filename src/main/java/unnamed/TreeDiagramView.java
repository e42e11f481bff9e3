/*
 * Draws a tree of shapes from left to right. Leaf labels sit in a left column, each parent is
 * drawn as a shape in the column given by its height in the tree, wires run from the children into
 * the shape, and a line labelled Q leaves the root. buildTree turns NodeSpec objects into
 * TreeDiagramNode objects. computeDepth fills len, and assignPositions fills x (vertical centre)
 * and y (shape height). drawSubtree reads all three, so both passes must run before drawing. When
 * mode is zero or more, the view instead previews that single shape.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Cap;
import android.graphics.Paint.Join;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.Path.Direction;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.view.View;

import com.system.launcher.ios14.R;

import java.util.ArrayList;
import java.util.Iterator;

public final class TreeDiagramView extends View {
   /**
    * Pixel sizes converted from dp: rowHeight is the space per leaf row, columnWidth the space per
    * tree level, nodeSize the width of a shape, and labelWidth the leaf label column.
    */
   public final float rowHeight;
   public final float columnWidth;
   public final float nodeSize;
   public final float labelWidth;
   public final boolean isDarkTheme;
   public final Paint linePaint = new Paint(1);
   public final Paint nodeFillPaint = new Paint(1);
   public final Paint textPaint = new Paint(1);
   public final Paint dotPaint = new Paint(1);
   public final Paint highlightPaint = new Paint(1);
   public final Paint fillPaint = new Paint(1);
   /**
    * Reused for every shape and wire and reset before each use. drawShape checks drawPath for
    * emptiness to decide whether its shared fill step still runs.
    */
   public final Path connectorPath = new Path();
   public final Path drawPath = new Path();
   public final RectF bounds = new RectF();
   public TreeDiagramNode rootNode;
   public int depth;
   public int leafCount;
   /**
    * -1 draws the tree; 0 or more selects the shape code to preview and fixes the view size.
    */
   public int mode = -1;

   public TreeDiagramView(Context context) {
      super(context);
      this.rowHeight = DisplayUtils.dpToPx(46.0F, context);
      this.columnWidth = DisplayUtils.dpToPx(96.0F, context);
      this.nodeSize = DisplayUtils.dpToPx(56.0F, context);
      this.labelWidth = DisplayUtils.dpToPx(36.0F, context);
      this.linePaint.setStyle(Style.STROKE);
      this.linePaint.setStrokeWidth(DisplayUtils.dpToPx(2.0F, context));
      this.linePaint.setStrokeJoin(Join.ROUND);
      this.linePaint.setStrokeCap(Cap.ROUND);
      this.textPaint.setTextAlign(Align.CENTER);
      this.textPaint.setTypeface(Typeface.create("sans-serif-medium", 0));
      this.textPaint.setTextSize(DisplayUtils.dpToPx(16.0F, context));
      this.isDarkTheme = ThemeUtils.isDarkTheme(context);
      this.highlightPaint.setStyle(Style.STROKE);
      this.highlightPaint.setStrokeWidth(DisplayUtils.dpToPx(2.0F, context));
      this.highlightPaint.setStrokeJoin(Join.ROUND);
      this.highlightPaint.setStrokeCap(Cap.ROUND);
   }

   // Bulge of the curved shapes (4, 5, 7, 8) at a relative position along their height.
   public static float curveOffset(float position, float length, int shape) {
      if (shape != 4 && shape != 7 && shape != 5 && shape != 8) {
         return 0.0F;
      }

      // Computes 2p(1 - p) scaled by 0.2 × length. This is zero at both ends and peaks at p = 0.5
      // with 0.1 × length, e.g. 5.6 for a length of 56.
      return (1.0F - position) * (position * 2.0F) * length * 0.2F;
   }

   public static TreeDiagramNode buildTree(NodeSpec spec) {
      TreeDiagramNode node = new TreeDiagramNode();
      node.pos = spec.level;
      node.ch = spec.separator;
      ArrayList children = spec.children;
      int count = children.size();

      for(int i = 0; i < count; ++i) {
         NodeSpec child = (NodeSpec)children.get(i);
         // A child with the same level as a parent of level 3, 4 or 5 is spliced in through its
         // own items, so same-kind chains flatten into one node; any other child keeps its own
         // subtree.
         if (child.level != spec.level || spec.level != 3 && spec.level != 4 && spec.level != 5) {
            node.items.add(buildTree(child));
         } else {
            node.items.addAll(buildTree(child).items);
         }
      }

      // Groups all but the last three children into a nested node of the same kind.
      if (node.items.size() > 4 && (node.pos == 3 || node.pos == 4 || node.pos == 5)) {
         // Example: 6 items become a group of the first 3 followed by the last 3, so 4 items; 10
         // items become a group of 7 plus 3. The group itself is not split again.
         TreeDiagramNode group = new TreeDiagramNode();
         group.pos = node.pos;
         group.items.addAll(node.items.subList(0, node.items.size() - 3));
         ArrayList tail = new ArrayList(node.items.subList(node.items.size() - 3, node.items.size()));
         node.items.clear();
         node.items.add(group);
         node.items.addAll(tail);
      }

      return node;
   }

   public static int computeDepth(TreeDiagramNode node) {
      Iterator iterator = node.items.iterator();

      int maxDepth;
      // Leaves get 0 and each parent gets one more than its deepest child. The result is stored in
      // len so drawSubtree can place the shape column.
      for(maxDepth = 0; iterator.hasNext(); maxDepth = Math.max(maxDepth, computeDepth((TreeDiagramNode)iterator.next()) + 1)) {
      }

      node.len = maxDepth;
      return maxDepth;
   }

   /**
    * Lays out the tree post-order, with cursor[0] as the next free leaf row, shared by reference
    * through the recursion. A leaf takes the centre of its row, e.g. row 2 with 46px rows gives
    * 115. With several children, a parent centres between its first and last child and gets a
    * height of at least 0.8 rows that grows with their spread: children at 23 and 69 give
    * max(36.8, 20.7 + 46) = 66.7.
    */
   public final void assignPositions(TreeDiagramNode node, float[] cursor) {
      if (node.items.isEmpty()) {
         node.x = cursor[0] * this.rowHeight + this.rowHeight / 2.0F;
         node.y = this.rowHeight * 0.6F;
         ++cursor[0];
         ++this.leafCount;
      } else {
         Iterator iterator = node.items.iterator();

         while(iterator.hasNext()) {
            TreeDiagramNode child = (TreeDiagramNode)iterator.next();
            this.assignPositions(child, cursor);
         }

         TreeDiagramNode first = (TreeDiagramNode)node.items.get(0);
         TreeDiagramNode last = (TreeDiagramNode)MathUtil.fromEnd(1, node.items);
         node.x = (first.x + last.x) / 2.0F;
         node.y = node.items.size() == 1 ? this.rowHeight * 0.62F : Math.max(this.rowHeight * 0.8F, this.rowHeight * 0.45F + (last.x - first.x));
      }

   }

   /**
    * Returns the x where this subtree's output wire starts: the label's right edge for a leaf, or
    * the shape's right edge for a parent. Children are drawn first so each wire can start at the
    * child's returned end.
    */
   public final float drawSubtree(Canvas canvas, TreeDiagramNode node) {
      if (node.items.isEmpty()) {
         canvas.drawText(String.valueOf(node.ch), this.labelWidth / 2.0F, node.x + this.textPaint.getTextSize() / 3.0F, this.textPaint);
         return this.labelWidth * 0.85F;
      } else {
         // The column follows len. Example at density 1: a height-1 node gives 36 + 0 × 96 + (96 -
         // 56) × 0.55 = 58.
         float shapeX = this.labelWidth + (float)(node.len - 1) * this.columnWidth + (this.columnWidth - this.nodeSize) * 0.55F;
         float top = node.x - node.y / 2.0F;
         int count = node.items.size();
         int i = 0;

         while(i < count) {
            TreeDiagramNode child = (TreeDiagramNode)node.items.get(i);
            float childEnd = this.drawSubtree(canvas, child);
            float childY;
            if (count == 1) {
               childY = node.x;
            } else {
               // Children enter at evenly spaced heights that split the shape into count + 1
               // parts, e.g. three children enter at 1/4, 2/4 and 3/4 of the height.
               childY = top + node.y * (float)(i + 1) / (float)(count + 1);
            }

            float entryX = shapeX + curveOffset((childY - top) / node.y, this.nodeSize, node.pos);
            ++i;
            // i is already one-based here, so later children turn further left. Example: with two
            // children, the turn is 0.4 and then 0.55 of the gap between column and shape. The max
            // keeps the turn at least 6dp past the child's end.
            float elbowX = shapeX - (0.25F + 0.45F * (float)i / (float)(count + 1)) * (this.columnWidth - this.nodeSize);
            elbowX = Math.max(elbowX, childEnd + DisplayUtils.dpToPx(6.0F, this.getContext()));
            this.drawPath.reset();
            this.drawPath.moveTo(childEnd, child.x);
            this.drawPath.lineTo(elbowX, child.x);
            this.drawPath.lineTo(elbowX, childY);
            this.drawPath.lineTo(entryX, childY);
            canvas.drawPath(this.drawPath, this.linePaint);
            // A leaf whose wire starts left of the turn gets a dot at its start.
            if (child.items.isEmpty() && childEnd < elbowX) {
               canvas.drawCircle(childEnd, child.x, DisplayUtils.dpToPx(2.5F, this.getContext()), this.dotPaint);
            }
         }

         return this.drawShape(shapeX, top, this.nodeSize, node.y, node.pos, canvas);
      }
   }

   public final float drawShape(float x, float y, float width, float height, int shape, Canvas canvas) {
      // Shapes 2, 6, 7 and 8 give up 2 × radius of body width to a circle at the front, so the
      // total width is unchanged.
      boolean withCircle = shape == 6 || shape == 7 || shape == 8 || shape == 2;
      float radius = Math.min(height * 0.11F, DisplayUtils.dpToPx(5.0F, this.getContext()));

      float bodyWidth;
      if (withCircle) {
         bodyWidth = width - 2.0F * radius;
      } else {
         bodyWidth = width;
      }

      this.drawPath.reset();
      switch(shape) {
      case 3:
      case 6:
         // The corner radius is capped at half the height. At that cap the front is a semicircle
         // arc; below it, a cubic curve draws a flatter front.
         float cornerRadius = Math.min(height / 2.0F, bodyWidth * 0.6F);
         this.drawPath.moveTo(x, y);
         this.drawPath.lineTo(x + bodyWidth - cornerRadius, y);
         this.bounds.set(x + bodyWidth - 2.0F * cornerRadius, y, x + bodyWidth, y + height);
         if (cornerRadius >= height / 2.0F) {
            this.drawPath.arcTo(this.bounds, -90.0F, 180.0F);
         } else {
            this.drawPath.cubicTo(x + bodyWidth, y, x + bodyWidth, y + height, x + bodyWidth - cornerRadius, y + height);
         }

         this.drawPath.lineTo(x, y + height);
         this.drawPath.close();
         break;
      case 4:
      case 5:
      case 7:
      case 8:
         float inset = 0.12F * bodyWidth;
         // Only shapes 5 and 8 shift the body right by 12% and draw a second back curve at x.
         if (shape != 5 && shape != 8) {
            inset = 0.0F;
         }

         float left = x + inset;
         float span = bodyWidth - inset;
         float bulge = 0.22F * bodyWidth;
         this.drawPath.moveTo(left, y);
         this.drawPath.quadTo(left + 0.62F * span, y, left + span, y + height / 2.0F);
         this.drawPath.quadTo(left + 0.62F * span, y + height, left, y + height);
         this.drawPath.quadTo(left + bulge, y + height / 2.0F, left, y);
         this.drawPath.close();
         if (inset > 0.0F) {
            canvas.drawPath(this.drawPath, this.nodeFillPaint);
            ViewUtils.drawGlowPath(canvas, this.drawPath, this.highlightPaint, this.fillPaint, this.isDarkTheme);
            this.connectorPath.reset();
            this.connectorPath.moveTo(x, y);
            this.connectorPath.quadTo(x + bulge, y + height / 2.0F, x, y + height);
            ViewUtils.drawGlowPath(canvas, this.connectorPath, this.highlightPaint, this.fillPaint, this.isDarkTheme);
            // Shapes 5 and 8 have already filled and outlined their body here, so clearing
            // drawPath makes the shared fill step below skip it.
            this.drawPath.reset();
         }
         break;
      default:
         // Every other shape code draws a right-pointing triangle.
         this.drawPath.moveTo(x, y);
         this.drawPath.lineTo(x + bodyWidth, y + height / 2.0F);
         this.drawPath.lineTo(x, y + height);
         this.drawPath.close();
      }

      if (!this.drawPath.isEmpty()) {
         canvas.drawPath(this.drawPath, this.nodeFillPaint);
         ViewUtils.drawGlowPath(canvas, this.drawPath, this.highlightPaint, this.fillPaint, this.isDarkTheme);
      }

      if (withCircle) {
         float circleX = x + bodyWidth + radius;
         float circleY = y + height / 2.0F;
         canvas.drawCircle(circleX, circleY, radius, this.nodeFillPaint);
         this.connectorPath.reset();
         this.connectorPath.addCircle(circleX, circleY, radius, Direction.CW);
         ViewUtils.drawGlowPath(canvas, this.connectorPath, this.highlightPaint, this.fillPaint, this.isDarkTheme);
      }

      return x + width;
   }

   @Override
   public final void onDraw(Canvas canvas) {
      // Colours are looked up on each draw. The node fill is the accent at alpha 46 in the dark
      // theme or 26 in the light theme, composited over the sheet cell colour.
      int textColor = this.getContext().getColor(R.color.tg_text_primary);
      int lineColor = ColorUtils.withAlpha(textColor, 204);
      this.linePaint.setColor(lineColor);
      this.dotPaint.setColor(textColor);
      int accentColor = ViewUtils.getAccentColor(this.getContext());
      this.highlightPaint.setColor(accentColor);
      int cellColor = this.getContext().getColor(R.color.tg_sheet_cell);
      this.nodeFillPaint.setColor(ColorUtils.compositeOver(ColorUtils.withAlpha(accentColor, this.isDarkTheme ? 46 : 26), cellColor));
      int labelColor = this.getContext().getColor(R.color.tg_accent);
      this.textPaint.setColor(labelColor);
      if (this.mode >= 0) {
         // Single shape preview with inputs A/B and output Q.
         float viewWidth = (float)this.getWidth();
         float viewHeight = (float)this.getHeight();
         float shapeWidth = viewWidth * 0.42F;
         float shapeHeight = viewHeight * 0.62F;
         float left = (viewWidth - shapeWidth) / 2.0F;
         float top = (viewHeight - shapeHeight) / 2.0F;
         float[] inputs;
         // Shape 2 takes one input at mid-height; every other preview shape takes two, the first
         // at a third of the shape's height.
         if (this.mode == 2) {
            inputs = new float[]{viewHeight / 2.0F};
         } else {
            inputs = new float[]{top + shapeHeight / 3.0F, MathUtil.scaledStep(shapeHeight, 2.0F, 3.0F, top)};
         }

         char[] labels = new char[]{'A', 'B'};

         for(int i = 0; i < inputs.length; ++i) {
            // Input wires end on the shape's back edge, following curveOffset for curved shapes.
            float inputEnd = left + curveOffset((inputs[i] - top) / shapeHeight, shapeWidth, this.mode);
            canvas.drawLine(left - viewWidth * 0.18F, inputs[i], inputEnd, inputs[i], this.linePaint);
            canvas.drawText(String.valueOf(labels[i]), left - viewWidth * 0.25F, inputs[i] + this.textPaint.getTextSize() / 3.0F, this.textPaint);
         }

         float shapeEnd = this.drawShape(left, top, shapeWidth, shapeHeight, this.mode, canvas);
         float centerY = viewHeight / 2.0F;
         canvas.drawLine(shapeEnd, centerY, shapeEnd + viewWidth * 0.12F, centerY, this.linePaint);
         canvas.drawText("Q", shapeEnd + viewWidth * 0.18F, centerY + this.textPaint.getTextSize() / 3.0F, this.textPaint);
      } else {
         if (this.rootNode == null) {
            return;
         }

         canvas.translate(0.0F, DisplayUtils.dpToPx(4.0F, this.getContext()));
         float treeEnd = this.drawSubtree(canvas, this.rootNode);
         float outputEnd = treeEnd + DisplayUtils.dpToPx(22.0F, this.getContext());
         canvas.drawLine(treeEnd, this.rootNode.x, outputEnd, this.rootNode.x, this.linePaint);
         // Q is left-aligned beside the wire. Alignment then returns to CENTER, because
         // drawSubtree draws leaf labels centred on labelWidth / 2.
         this.textPaint.setTextAlign(Align.LEFT);
         canvas.drawText("Q", outputEnd + DisplayUtils.dpToPx(4.0F, this.getContext()), this.rootNode.x + this.textPaint.getTextSize() / 3.0F, this.textPaint);
         this.textPaint.setTextAlign(Align.CENTER);
      }
   }

   @Override
   public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
      if (this.mode >= 0) {
         this.setMeasuredDimension(DisplayUtils.dpToPx(150.0F, this.getContext()), DisplayUtils.dpToPx(84.0F, this.getContext()));
      } else if (this.rootNode == null) {
         this.setMeasuredDimension(0, 0);
      } else {
         // Width is one column per level, plus the label column, plus 48dp. Height is one row per
         // leaf plus 8dp, and max(1, …) keeps at least one of each. Example at density 1: depth 2
         // and 3 leaves give 276 by 146.
         this.setMeasuredDimension((int)((float)Math.max(1, this.depth) * this.columnWidth + this.labelWidth + DisplayUtils.dpToPx(48.0F, this.getContext())), (int)((float)Math.max(1, this.leafCount) * this.rowHeight + DisplayUtils.dpToPx(8.0F, this.getContext())));
      }
   }
}
