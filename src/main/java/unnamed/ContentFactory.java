/*
 * Modifier element that creates an AlignmentNode from a new ProxyMetrics and its Alignment. On
 * update it pushes its alignment into an existing node, then calls onAlignmentChanged. Equality
 * and hash follow the alignment.
 */
package unnamed;

final class ContentFactory extends ModifierNodeElement {
   public final Alignment source;

   public ContentFactory(Alignment source) {
      this.source = source;
   }

   @Override
   public final ModifierNode create() {
      return new AlignmentNode(new ProxyMetrics(), this.source);
   }

   @Override
   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof ContentFactory)) {
         return false;
      } else {
         Alignment otherSource = ((ContentFactory)other).source;
         // Compared by reference, so two distinct but equal Alignment objects make the elements
         // unequal.
         return this.source == otherSource;
      }
   }

   @Override
   public final void update(ModifierNode node) {
      AlignmentNode alignmentNode = (AlignmentNode)node;
      alignmentNode.alignment = this.source;
      alignmentNode.onAlignmentChanged();
   }

   @Override
   public final int hashCode() {
      return this.source.hashCode();
   }
}
