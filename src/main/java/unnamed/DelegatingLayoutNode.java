/*
 * Keeps one child DelegateNode in step with a set of layout parameters, and attaches one content
 * node as a child. Either primaryContent or secondaryContent is active, chosen by
 * useSecondaryContent. attachDelegate attaches the active content's modifier node and records it
 * in attachedNode. onAttach builds the delegate once from the current fields. Later, updateParams,
 * direction changes and modifier-local changes push fresh values to it through update.
 * updateParams and onModifierChanged both swap content by detaching the tracked node, clearing
 * attachedNode and calling attachDelegate again.
 */
package unnamed;

public final class DelegatingLayoutNode extends DelegatingNodeBase implements ObservingNode, LocalConsumerNode {
   public ContentHolder primaryContent;
   public Orientation orientation;
   public MeasurePolicyState measurePolicyState;
   public PositionMapper alignment;
   /**
    * Selects the active content: secondaryContent when true, primaryContent otherwise.
    */
   public boolean useSecondaryContent;
   public ModifierState lastModifierState;
   public boolean reverseLayout;
   public ContentHolder secondaryContent;
   public EventChannelWrapper layoutDirectionState;
   /**
    * Holds the result of isLayoutRtl: false only when the layout is Rtl and the orientation is not
    * Vertical.
    */
   public boolean isLtr;
   public DelegateNode delegate;
   public DensityHolder density;
   /**
    * The content modifier node attached by attachDelegate, or null when the active content was
    * null or was already attached.
    */
   public IntrinsicMeasurable attachedNode;

   @Override
   public final boolean autoInvalidates() {
      return false;
   }

   @Override
   public final void onAttach() {
      // The direction flag is computed first because the DelegateNode built below receives it as
      // its ltr argument.
      this.isLtr = this.isLayoutRtl();
      this.attachDelegate();
      DelegateNode currentDelegate = this.delegate;
      // The delegate is created only when none exists; an existing delegate is kept and its
      // parameters are not refreshed here.
      if (currentDelegate == null) {
         MeasurePolicyState policyState = this.measurePolicyState;
         ContentHolder content;
         if (this.useSecondaryContent) {
            content = this.secondaryContent;
         } else {
            content = this.primaryContent;
         }

         DensityHolder densityHolder = this.density;
         Orientation orient = this.orientation;
         boolean reverse = this.reverseLayout;
         boolean ltr = this.isLtr;
         EventChannelWrapper directionState = this.layoutDirectionState;
         PositionMapper mapper = this.alignment;
         // The active content goes to the delegate, and it can be null once onModifierChanged has
         // cleared secondaryContent.
         DelegateNode created = new DelegateNode(content, mapper, densityHolder, directionState, orient, policyState, reverse, ltr);
         this.attachChild(created);
         this.delegate = created;
      }
   }

   @Override
   public final void onDetach() {
      // attachedNode stays set here, so on a later attachDelegate the else branch reattaches this
      // same node if it is no longer attached.
      IntrinsicMeasurable node = this.attachedNode;
      if (node != null) {
         this.detachChild(node);
      }
   }

   @Override
   public final void onLayoutDirectionChanged() {
      boolean ltr = this.isLayoutRtl();
      // Work happens only when the computed flag flips; the new value is stored before every
      // parameter is re-sent through updateParams.
      if (this.isLtr != ltr) {
         this.isLtr = ltr;
         MeasurePolicyState policyState = this.measurePolicyState;
         Orientation orient = this.orientation;
         boolean secondary = this.useSecondaryContent;
         ContentHolder content;
         if (this.useSecondaryContent) {
            content = this.secondaryContent;
         } else {
            content = this.primaryContent;
         }

         boolean reverse = this.reverseLayout;
         DensityHolder densityHolder = this.density;
         EventChannelWrapper directionState = this.layoutDirectionState;
         PositionMapper mapper = this.alignment;
         // Passing primaryContent and the current secondary flag back unchanged means updateParams
         // sees no mode or content change and skips reattaching, but it still refreshes the
         // delegate.
         this.updateParams(this.primaryContent, mapper, densityHolder, directionState, orient, policyState, secondary, reverse);
      }
   }

   /**
    * When nothing is tracked, attaches the active content's modifier node and records it. When a
    * node is tracked, reattaches it only if it has become detached.
    */
   public final void attachDelegate() {
      IntrinsicMeasurable node = this.attachedNode;
      if (node == null) {
         if (this.useSecondaryContent) {
            // In secondary mode this observer registration runs on every call that finds no
            // tracked node, before the content is attached.
            SwipeDownSettings.observeStateChanges(this, new ObserverCallback(this, (byte) 21));
         }

         ContentHolder content;
         if (this.useSecondaryContent) {
            content = this.secondaryContent;
         } else {
            content = this.primaryContent;
         }

         if (content != null) {
            ModifierNode contentNode = content.modifierNode;
            if (!contentNode.node.isAttached) {
               this.attachChild(contentNode);
               this.attachedNode = contentNode;
            }
         }
      } else if (!((ModifierNode) node).node.isAttached) {
         this.attachChild(node);
      }
   }

   /**
    * Reads the direction from the owning layout node only while attached and assumes Ltr
    * otherwise. For example, Rtl with Horizontal gives false, and Rtl with Vertical gives true.
    */
   public final boolean isLayoutRtl() {
      LayoutDirection direction;
      if (this.isAttached) {
         direction = NodeUtils.requireLayoutNode(this).layoutDirection;
      } else {
         direction = LayoutDirection.Ltr;
      }

      Orientation orient = this.orientation;
      return direction != LayoutDirection.Rtl || orient == Orientation.Vertical;
   }

   /**
    * Only primaryContent is replaced from the content argument; secondaryContent is never set
    * here.
    */
   public final void updateParams(ContentHolder content, PositionMapper mapper, DensityHolder densityHolder, EventChannelWrapper directionState, Orientation orient, MeasurePolicyState policyState, boolean secondary, boolean reverse) {
      this.measurePolicyState = policyState;
      this.orientation = orient;
      boolean contentChanged = true;
      boolean modeChanged;
      if (this.useSecondaryContent != secondary) {
         this.useSecondaryContent = secondary;
         modeChanged = true;
      } else {
         modeChanged = false;
      }

      if (!Equality.areEqual(this.primaryContent, content)) {
         this.primaryContent = content;
      } else {
         contentChanged = false;
      }

      // Content is swapped when the mode flips, or when primary content changed while in primary
      // mode. For example, secondary=true with new content gives modeChanged false and
      // contentChanged true, so the value is only stored and nothing is reattached.
      if (modeChanged || contentChanged && !secondary) {
         IntrinsicMeasurable node = this.attachedNode;
         if (node != null) {
            this.detachChild(node);
         }

         this.attachedNode = null;
         this.attachDelegate();
      }

      this.reverseLayout = reverse;
      this.density = densityHolder;
      this.layoutDirectionState = directionState;
      this.alignment = mapper;
      // isLtr is recomputed after the orientation is stored, so the delegate gets the flag for the
      // new orientation.
      this.isLtr = this.isLayoutRtl();
      DelegateNode currentDelegate = this.delegate;
      if (currentDelegate != null) {
         ContentHolder activeContent;
         if (this.useSecondaryContent) {
            activeContent = this.secondaryContent;
         } else {
            activeContent = this.primaryContent;
         }

         currentDelegate.update(activeContent, mapper, densityHolder, directionState, orient, policyState, reverse, this.isLtr);
      }

   }

   @Override
   public final void onModifierChanged() {
      // Only a change in the modifier-local value, compared with Equality.areEqual, clears
      // secondaryContent and reattaches content.
      ModifierState state = (ModifierState) LocalValues.read(this, ComposeUtils.defaultLocal);
      if (!Equality.areEqual(state, this.lastModifierState)) {
         this.lastModifierState = state;
         // With secondaryContent null, secondary mode makes attachDelegate attach nothing, and the
         // delegate receives null content.
         this.secondaryContent = null;
         IntrinsicMeasurable node = this.attachedNode;
         if (node != null) {
            this.detachChild(node);
         }

         this.attachedNode = null;
         this.attachDelegate();
         DelegateNode currentDelegate = this.delegate;
         if (currentDelegate != null) {
            MeasurePolicyState policyState = this.measurePolicyState;
            Orientation orient = this.orientation;
            ContentHolder content;
            if (this.useSecondaryContent) {
               content = this.secondaryContent;
            } else {
               content = this.primaryContent;
            }

            boolean reverse = this.reverseLayout;
            boolean ltr = this.isLtr;
            DensityHolder densityHolder = this.density;
            EventChannelWrapper directionState = this.layoutDirectionState;
            PositionMapper mapper = this.alignment;
            currentDelegate.update(content, mapper, densityHolder, directionState, orient, policyState, reverse, ltr);
         }
      }

   }
}
