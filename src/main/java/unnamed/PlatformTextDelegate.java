/*
 * Supplies platform typefaces and magnifiers, and adds helpers that turn a text classification
 * into a menu entry and draw a drawable as a fixed-size composed icon. createNamed and
 * createDefault both go through createTypeface and differ only in the family they pass. The two
 * static instances are built the same way and hold no state.
 */
package unnamed;

import android.app.RemoteAction;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.textclassifier.TextClassification;
import android.widget.Magnifier;

import kotlin.jvm.functions.Function1;

public final class PlatformTextDelegate implements MagnifierFactory, TypefaceFactory {

    public static final PlatformTextDelegate defaultInstance = new PlatformTextDelegate();
    public static final PlatformTextDelegate fallbackInstance = new PlatformTextDelegate();

    public static Typeface createTypeface(String familyName, FontWeightSpec fontWeight, int fontStyle) {
        boolean italic = fontStyle == 1;
        if (fontStyle == 0) {
            if (Equality.areEqual(fontWeight, FontWeightSpec.NORMAL) && (familyName == null || familyName.length() == 0)) {
                return Typeface.DEFAULT;
            }
            if (Equality.areEqual(fontWeight, FontWeightSpec.BOLD) && (familyName == null || familyName.length() == 0)) {
                return Typeface.DEFAULT_BOLD;
            }
        }
        Typeface typeface = familyName == null
                ? Typeface.DEFAULT
                : Typeface.create(familyName, 0);
        // This overload, which takes an explicit weight, exists from API 28.
        return Typeface.create(typeface, fontWeight.weight, italic);
    }

    /**
     * A null context adds nothing. A negative index builds the entry from the classification as a
     * whole. A non-negative index selects that RemoteAction from getActions(). In both cases the
     * icon, when present, is wrapped for the image slot, and the entry is added with the same
     * trailing argument 6.
     */
    public static void addClassificationActions(ChildContainer childContainer,
                                                 Context context,
                                                 TextClassificationMenuItem item) {
        if (context == null) {
            return;
        }

        int index = item.index;
        TextClassification classification = item.textClassification;
        Drawable icon = item.icon;

        if (index < 0) {
            d0 label = new d0(classification, (byte) 27);
            HashConfig imageSpec = null;
            if (icon != null) {
                rl6 wrapped = new rl6(icon, (byte) 0);
                imageSpec = new HashConfig(-1123224187,
                        true,
                        wrapped);
            }
            o84 lambda = new o84(context, classification, (byte) 8);
            ChildContainer.addChild(childContainer, label, imageSpec, lambda, 6);
            return;
        }

        // The index must be within getActions(); it is not range-checked here.
        RemoteAction action = (RemoteAction) classification.getActions().get(index);
        d0 label = new d0(action, (byte) 28);
        HashConfig imageSpec = null;
        if (icon != null) {
            rl6 wrapped = new rl6(icon, (byte) 1);
            imageSpec = new HashConfig(1106162332,
                    true,
                    wrapped);
        }
        um3 lambda = new um3(action, (byte) 29);
        ChildContainer.addChild(childContainer, label, imageSpec, lambda, 6);
    }

    @Override
    public boolean canUpdateZoom() {
        return false;
    }

    @Override
    public MagnifierHandle create(View view,
                               boolean isClipped,
                               long composableVersion,
                               float density,
                               float maxWidthPx,
                               boolean isFast,
                               Density textDensity,
                               float animationDuration) {
        // All sizing, density and timing arguments are ignored. The magnifier is built from the
        // view alone, with platform defaults.
        return new AndroidMagnifierHandle(new Magnifier(view));
    }

    /**
     * Runs inside a Compose restart group. The drawable's changed bit is folded into the flags so
     * the body can be skipped when nothing changed. The remembered draw lambda is rebuilt only
     * when the drawable differs or nothing is stored yet. The scope update re-runs this method
     * with the same drawable and param.
     */
    public void RenderDrawable(Drawable drawable, Composer composer, int param) {
        int changed = param;
        composer.startRestartGroup(257732500);
        int flags = changed | (composer.changed(drawable) ? 4 : 2);

        if (composer.shouldExecute(flags & 1, (flags & 3) != 2)) {
            ComposeModifier modifier = SizeModifiers.size(IdentityModifier.INSTANCE, MenuDimensions.iconSize);

            boolean changedDrawable = composer.changed(drawable);
            Object obj = composer.rememberedValue();
            if (changedDrawable || obj == ComposerEmptyMarker.EMPTY) {
                obj = new lw5(drawable, (byte) 7);
                composer.updateRememberedValue(obj);
            }
            Function1 onDraw = (Function1) obj;

            ComposeModifier painterModifier = DrawModifiers.drawBehind(modifier, onDraw);

            BoxLayout.box(painterModifier, composer, 0);
        } else {
            composer.skipToGroupEnd();
        }

        ScopeUpdate scopeUpdate = composer.endRestartGroup();
        if (scopeUpdate != null) {
            scopeUpdate.updateBlock = new UpdateLambda(this, drawable, param, (byte) 26);
        }
    }

    @Override
    public Typeface createNamed(NamedFontFamily typeface, FontWeightSpec fontWeight, int fontStyle) {
        // Calling getClass() throws a NullPointerException for a null family. The family's own
        // name is not used; sans-serif is always passed.
        typeface.getClass();
        return createTypeface("sans-serif", fontWeight, fontStyle);
    }

    @Override
    public Typeface createDefault(FontWeightSpec fontWeight, int fontStyle) {
        return createTypeface(null, fontWeight, fontStyle);
    }
}
