package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Parcel;
import android.os.Parcelable;

import com.calroro.os14launcher.activity.MainActivity;

import java.util.ArrayList;

public abstract class RewardUtils {
    /**
     * Resolves the default colors, shape and modifier, then passes everything to
     * RewardButtonLayout.
     */
    public static final void RewardButtonContent(int changed, HashConfig hashConfig, ValueSupplier valueSupplier, ComposerState composer, ButtonColorSet buttonColors, ComposeModifier composeModifier, ShapeSpec shapeSpec, boolean enabled) {
        composer.startRestartGroup(1413012038);
        // change-tracking bit flags for the parameters
        int dirty;
        if ((changed & 6) == 0) {
            dirty = (composer.changedInstance(valueSupplier) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }
        int withDefaults = dirty | 0x1b0;
        if ((changed & 0xc00) == 0) {
            withDefaults = dirty | 0x5b0;
        }
        int flags = withDefaults | 0x6000;
        if ((0x30000 & changed) == 0) {
            flags = 0x16000 | withDefaults;
        }
        if ((0x180000 & changed) == 0) {
            flags |= composer.changedInstance(hashConfig) ? 1048576 : 524288;
        }
        ButtonColorSet resolvedColors;
        ComposeModifier resolvedModifier;
        ShapeSpec resolvedShape;
        // The body runs unless the flags show nothing changed and skipping is allowed. When it is
        // skipped, the previous arguments are reused.
        if (composer.shouldExecute(flags & 1, (0x92493 & flags) != 599186)) {
            composer.startDefaults();
            int passed;
            // Bit 1 with valid defaults means the defaults were already resolved, so the passed
            // values are kept.
            if ((changed & 1) != 0 && !composer.getDefaultsInvalid()) {
                composer.skipToGroupEnd();
                passed = flags & ~0x71c00;
                resolvedColors = buttonColors;
                resolvedModifier = composeModifier;
                resolvedShape = shapeSpec;
            } else {
                long contentColor = ((ColorValue) composer.consume(ContentColorLocals.localContentColor)).value;
                ThemeColorScheme theme = (ThemeColorScheme) composer.consume(ThemeColorLocals.localThemeColors);
                // The color set is cached on the theme and built once: transparent containers, and
                // disabled content at 38% alpha.
                resolvedColors = theme.cachedIconButtonColors;
                if (resolvedColors == null) {
                    long transparent = ColorValue.TRANSPARENT;
                    resolvedColors = theme.cachedIconButtonColors = new ButtonColorSet(transparent, contentColor, transparent, ColorValue.withAlpha(0.38F, contentColor));
                }
                long currentContent = resolvedColors.contentColor;
                // A cached set made for a different content color is rebuilt for the current one.
                // The container colors are kept.
                if (!ValueEquality.sameValue(currentContent, contentColor)) {
                    long disabledContent = ColorValue.withAlpha(0.38F, contentColor);
                    long container = resolvedColors.containerColor;
                    long disabledContainer = resolvedColors.disabledContainerColor;
                    // 16 marks an unspecified color
                    long content = contentColor == 16L ? currentContent : contentColor;
                    long disabled = disabledContent == 16L ? resolvedColors.disabledContentColor : disabledContent;
                    resolvedColors = new ButtonColorSet(container, content, disabledContainer, disabled);
                }
                resolvedShape = ShapeTokens.resolve(ButtonTokens.containerShape, composer);
                passed = flags & ~0x71c00;
                resolvedModifier = EmptyModifier.INSTANCE;
                enabled = true;
            }
            composer.endDefaults();
            // Moves the flag bits into RewardButtonLayout's parameter order.
            int shifted = passed << 3;
            RewardButtonLayout(passed >> 3 & 0xe | shifted & 0x70 | passed & 0x380 | shifted & 0x70000 | passed & 0x380000, hashConfig, valueSupplier, composer, resolvedColors, resolvedModifier, resolvedShape, enabled);
        } else {
            composer.skipToGroupEnd();
            resolvedColors = buttonColors;
            resolvedModifier = composeModifier;
            resolvedShape = shapeSpec;
        }
        // The restart block captures the resolved values so recomposition reruns with the same
        // arguments.
        RestartScope scope = composer.endRestartGroup();
        if (scope != null) {
            scope.block = new ButtonRestartBlock(valueSupplier, resolvedModifier, enabled, resolvedColors, resolvedShape, hashConfig, changed);
        }
    }

    /**
     * Builds a centred box sized to the icon plus twice the horizontal padding by 40 dp, with a
     * minimum touch target. It is clipped to the shape, and its background and click follow
     * enabled. hashConfig is composed as the content under the chosen content color.
     */
    public static final void RewardButtonLayout(int changed, HashConfig hashConfig, ValueSupplier valueSupplier, ComposerState composer, ButtonColorSet buttonColors, ComposeModifier modifier, ShapeSpec shapeSpec, boolean enabled) {
        composer.startRestartGroup(-1134296466);
        int dirty;
        if ((changed & 6) == 0) {
            dirty = (composer.changed(modifier) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }
        if ((changed & 0x30) == 0) {
            dirty |= composer.changedInstance(valueSupplier) ? 32 : 16;
        }
        if ((changed & 0x180) == 0) {
            dirty |= composer.changedBoolean(enabled) ? 256 : 128;
        }
        if ((changed & 0xc00) == 0) {
            dirty |= composer.changed(shapeSpec) ? 2048 : 1024;
        }
        if ((changed & 0x6000) == 0) {
            dirty |= composer.changed(buttonColors) ? 16384 : 8192;
        }
        if ((0x30000 & changed) == 0) {
            dirty |= composer.changed(null) ? 131072 : 65536;
        }
        if ((0x180000 & changed) == 0) {
            dirty |= composer.changedInstance(hashConfig) ? 1048576 : 524288;
        }
        if (composer.shouldExecute(dirty & 1, (0x92493 & dirty) != 599186)) {
            composer.startReplaceGroup(977045485);
            // The tracker is remembered once per position, so its interaction state survives
            // recomposition.
            Object remembered = composer.rememberedValue();
            if (remembered == CompositionSentinels.EMPTY) {
                remembered = new InteractionTracker();
                composer.updateRememberedValue(remembered);
            }
            InteractionTracker interactions = (InteractionTracker) remembered;
            composer.end(false);
            SharedToken token = SharedTokens.token;
            ComposeModifier sized = modifier.then(TouchTargetModifiers.minimumTouchTarget);
            float padding = ButtonTokens.horizontalPadding;
            long minSize = DpSizeFactory.of(ButtonTokens.iconSize + (padding + padding), 40.0F);
            FillModifier fill = SizeModifiers.defaultFill;
            ComposeModifier decorated = ModifierFinisher.finish(ClickModifiers.clickable(BackgroundModifiers.background(ClipModifiers.clip(SizeModifiers.size(sized, DpSizeParts.width(minSize), DpSizeParts.height(minSize)), shapeSpec), enabled ? buttonColors.containerColor : buttonColors.disabledContainerColor, shapeSpec), interactions, Ripples.create(), enabled,
                    new ClickRole(0), valueSupplier, 8));
            LayoutPolicy policy = BoxPolicies.forAlignment(Alignments.CENTER, false);
            int keyHash = CompositeKeys.currentHash(composer);
            LocalValueMap locals = composer.currentCompositionLocalMap();
            ComposeModifier materialized = ModifierMaterializer.materialize(composer, decorated);
            UiNodeSupport.companion.getClass();
            composer.startReusableNode();
            if (composer.inserting) {
                composer.createNode(NodeFactories.layoutNode);
            } else {
                composer.useNode();
            }
            NodeUpdater.set(NodeSetters.setMeasurePolicy, composer, policy);
            NodeUpdater.set(NodeSetters.setLocalMap, composer, locals);
            NodeSetter setKeyHash = NodeSetters.setKeyHash;
            // The key hash is written only on insert or when it differs.
            if (composer.inserting || !ObjectEquality.areEqual(composer.rememberedValue(), keyHash)) {
                OutlinedCalls.updateKeyHash(keyHash, composer, keyHash, setKeyHash);
            }
            NodeUpdater.set(NodeSetters.setModifier, composer, materialized);
            long contentColor = enabled ? buttonColors.contentColor : buttonColors.disabledContentColor;
            LocalProvider.provide(ContentColorLocals.localContentColor.provides(new ColorValue(contentColor)), hashConfig, composer, dirty >> 15 & 0x70 | 8);
            composer.end(true);
        } else {
            composer.skipToGroupEnd();
        }
        RestartScope scope = composer.endRestartGroup();
        if (scope != null) {
            scope.block = new ButtonRestartBlock(modifier, valueSupplier, enabled, shapeSpec, buttonColors, hashConfig, changed);
        }
    }

    /**
     * Locked only when the caller asks for a lock, the preference enables it, ads are not removed,
     * and this id is not unlocked.
     */
    public static boolean isRewardLocked(Context context, String key, boolean lockEnabled, String unlockId) {
        return lockEnabled && LauncherPrefs.isRewardLockEnabled(context) && !MainActivity.isPremium && !isRewardUnlocked(context, key, unlockId);
    }

    /**
     * A null or empty unlockId never counts as unlocked. With no preferences the stored value is
     * taken as "".
     */
    public static boolean isRewardUnlocked(Context context, String key, String unlockId) {
        if (unlockId != null && !unlockId.isEmpty()) {
            SharedPreferences preferences = PreferencesProvider.getPreferences(context.getApplicationContext());
            if (unlockId.equals(preferences != null ? preferences.getString("reward_unlocked_id_".concat(key), "") : "")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Clears the stored unlock when it differs from the current id, so a new id must be unlocked
     * again. An empty stored value is left alone.
     */
    public static void resetRewardIfChanged(Context context, String key, String unlockId) {
        SharedPreferences preferences = PreferencesProvider.getPreferences(context.getApplicationContext());
        String stored = preferences != null ? preferences.getString("reward_unlocked_id_".concat(key), "") : "";
        if (stored.isEmpty() || stored.equals(unlockId)) {
            return;
        }
        LauncherPrefs.setRewardUnlocked(context, key, null);
    }

    /**
     * A zero int marks an absent object. Anything else means the object follows.
     */
    public static Object readOptional(Parcel parcel, Parcelable.Creator creator) {
        if (parcel.readInt() != 0) {
            return creator.createFromParcel(parcel);
        }
        return null;
    }

}
