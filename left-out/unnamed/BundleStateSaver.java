/*
 * Provides a per-key saved-state scope inside a restartable composer group. On first composition
 * for a key it checks the key with typeChecker, builds a BundleRegistry from the map that values
 * holds for that key, and keeps it in a RegistryHolder slot. Content then sees that holder through
 * two locals, and an effect built from this, the key and the holder is recreated whenever any of
 * them changes.
 */
package unnamed;

import java.util.Map;

public final class BundleStateSaver implements StateHolder {
   public static final KeyList SAVER = new KeyList(new HashSeedSource((byte)23), new RestoreFunction((byte)8), (byte)14);
   public ResultProvider3 resultProvider;
   public final Map values;
   public final RegistryMap registry;
   public final PermissionCallback typeChecker;

   public BundleStateSaver(Map values) {
      this.values = values;
      long[] emptyGroup = HashTables.emptyGroup;
      this.registry = new RegistryMap();
      this.typeChecker = new PermissionCallback(this, (byte)25);
   }

   /**
    * Each argument has a two-bit field in changed: key under mask 6, content under 48, this under
    * 384. A field of 0 makes the composer decide, so with changed 0 and only key changed, dirty
    * becomes 4 | 16 | 128 = 148.
    */
   @Override
   public final void provideState(Object key, HashConfig content, UiComposer composer, int changed) {
      composer.startRestartGroup(533563200);
      int dirty = changed;
      if ((changed & 6) == 0) {
         if (composer.changed(key)) {
            dirty = changed | 4;
         } else {
            dirty = changed | 2;
         }
      }

      if ((dirty & 48) == 0) {
         if (composer.changed(content)) {
            dirty = dirty | 32;
         } else {
            dirty = dirty | 16;
         }
      }

      if ((dirty & 384) == 0) {
         if (composer.changed(this)) {
            dirty = dirty | 256;
         } else {
            dirty = dirty | 128;
         }
      }

      // 146 is what the masked bits hold when all three fields read unchanged and bit 0 is clear,
      // and only then may the body be skipped; for 148, 148 & 147 = 144, so it runs.
      if (composer.shouldExecute(dirty & 1, (dirty & 147) != 146)) {
         composer.startKeyGroup(key);
         Object slot = composer.nextSlot();
         AlphabetTable empty = ComposerEmptyMarker.EMPTY;
         Object holderSlot = slot;
         // The key is validated and the registry built only while the slot is empty, so later
         // recompositions reuse the stored holder.
         if (slot == empty) {
            PermissionCallback checker = this.typeChecker;
            if (!((Boolean)checker.apply(key)).booleanValue()) {
               Failures.failWith(key, " is not supported. On Android you can only use types which can be stored inside the Bundle.",
                       "Type of the key ");
               return;
            }

            // restored is null when values has no entry for key, and is passed on as is.
            Map restored = (Map)this.values.get(key);
            ProvidableLocal registryLocal = RegistryLocals.localRegistry;
            BundleRegistry stateRegistry = new BundleRegistry(restored, checker);
            RegistryHolder newHolder = new RegistryHolder(stateRegistry);
            composer.updateSlot(newHolder);
            holderSlot = newHolder;
         }

         LocalValue[] provided = new LocalValue[2];
         RegistryHolder holder = (RegistryHolder)holderSlot;
         provided[0] = RegistryLocals.localRegistry.provide(holder);
         provided[1] = StateLocals.localHolder.provide(holder);
         LocalScopes.provideAll(provided, content, composer, dirty & 112 | 8);
         // The effect is rebuilt when this, the key or the holder differs from the last
         // composition, or when its slot is still empty.
         boolean invalid = composer.changed(this) | composer.changed(key) | composer.changed(holder);
         Object effectSlot = composer.nextSlot();
         if (invalid || effectSlot == empty) {
            effectSlot = new RecycleBinItem(this, key, holder, (byte)19);
            composer.updateSlot(effectSlot);
         }

         EffectCallback effect = (EffectCallback)effectSlot;
         Effects.runEffect(kotlin.Unit.INSTANCE, effect, composer);
         if (composer.reusing && composer.reusingGroup == composer.reader.parent) {
            composer.reusingGroup = -1;
            composer.reusing = false;
         }

         composer.endGroup(false);
      } else {
         composer.skipToGroupEnd();
      }

      // A non-null scope can recompose this group alone, and its callback gets the original
      // changed value, not dirty.
      ScopeUpdate scope = composer.endRestartGroup();
      if (scope != null) {
         scope.updateBlock = new RestartCallback(this, key, content, changed, (byte)10);
      }

   }
}
