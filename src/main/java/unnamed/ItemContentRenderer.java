package unnamed;

import java.util.ArrayList;

public final class ItemContentRenderer implements CombinerFunction {
    public final HashConfig content;
    public final MediaSourceBase itemsProvider;

    public ItemContentRenderer(HashConfig composableLambdaN, MediaSourceBase tabsProvider) {
        content = composableLambdaN;
        itemsProvider = tabsProvider;
    }

    @Override
    public final Object combine(Object key, Object modifierArg, Object composerArg, Object changedArg) {
        String str = (String) key;
        ComposeModifier iconModifier = (ComposeModifier) modifierArg;
        UiComposer composer = (UiComposer) composerArg;
        int newMask = (Integer) changedArg;
        iconModifier.getClass();
        int indexMask = newMask;
        // A field the caller left at 0 is filled from composer.changed: 4 when the value changed
        // and 2 when it is the same. Mask 6 covers str, and mask 48 covers the modifier.
        if ((newMask & 6) == 0) {
            indexMask |= composer.changed(str) ? 4 : 2;
        }
        if ((newMask & 48) == 0) {
            indexMask |= composer.changed(iconModifier) ? 32 : 16;
        }
        if (composer.shouldExecute(indexMask & 1, (indexMask & 147) != 146)) {
            ArrayList list = itemsProvider.itemsFor(str);
            // The modifier field moves three bits left to its slot in render, str keeps its bits,
            // and 3072 is added. For example, indexMask 18 gives 128 | 2 | 3072 = 3202.
            Integer num = ((indexMask << 3) & 896) | (indexMask & 14) | 3072;
            content.render(str, list, iconModifier, composer, num);
        } else {
            composer.skipToGroupEnd();
        }
        return kotlin.Unit.INSTANCE;
    }
}
