/*
 * Draws one of two screen layouts through d(), chosen by kind. Kind 0 draws a photo crop screen
 * for a Bitmap at a fixed aspect ratio; any other value draws a preview-and-options layout for a
 * CallbackResultHolder. Each constructor sets kind and fills source, action and payload with the
 * objects its branch later casts them back to. Both branches first settle the changed bits for the
 * a50 argument, then either build their nodes or call Q() when N() returns false. In the crop
 * branch, zoom and pan live in yt4 holders shared by the gesture handler, the preview drawer and
 * the crop task.
 */
package unnamed;

import android.graphics.Bitmap;

import androidx.compose.ui.input.pointer.PointerInputEventHandler;

import com.system.launcher.ios14.R;

import java.util.List;

import kotlin.jvm.functions.Function1;

public final class PhotoCropPanel implements ub2 {
    /**
     * 0 from the Bitmap constructor and 1 from the other; d handles every non-zero value the same
     * way as 1.
     */
    public final byte kind;
    /**
     * Holds the Bitmap for kind 0 and the CallbackResultHolder otherwise; action and payload
     * likewise hold db2 and Function1, or wo0 and List.
     */
    public final Object source;
    public final float aspectRatio;
    public final pb2 action;
    public final Object payload;

    public PhotoCropPanel(CallbackResultHolder appState, float cropAspectRatio, wo0 onDone, List fields) {
        this.kind = 1;
        this.source = appState;
        this.aspectRatio = cropAspectRatio;
        this.action = onDone;
        this.payload = fields;
    }

    public PhotoCropPanel(float f, Bitmap bitmap, db2 onCancel, Function1 onCrop) {
        this.kind = 0;
        this.aspectRatio = f;
        this.source = bitmap;
        this.action = onCancel;
        this.payload = onCrop;
    }

    @Override
    public final Object d(Object obj, Object obj2, Object obj3) {
        byte b = this.kind;
        k27 unit = k27.a;
        no rowArrangement = so.a;
        ve3 nodeFactory = gg3.n0;
        oo columnArrangement = so.c;
        Object payload = this.payload;
        pb2 action = this.action;
        float ratio = this.aspectRatio;
        Object source = this.source;

        switch (b) {
            case 0: {
                Bitmap image = (Bitmap) source;
                db2 onCancel = (db2) action;
                Function1 onCrop = (Function1) payload;
                a50 boxWithConstraints = (a50) obj;
                ef2 composer2 = (ef2) obj2;
                int changed = (Integer) obj3;

                long constraints = boxWithConstraints.b;
                // If the bits in mask 6 are clear, f() decides on behalf of the a50 argument: 4
                // when it returns true, 2 otherwise.
                if ((changed & 6) == 0) {
                    changed |= composer2.f(boxWithConstraints) ? 4 : 2;
                }

                // (changed & 0x13) != 18 is false only when bits 0x10 and 0x2 are set and 0x1 is
                // clear, as with changed 18. When N() returns false, no nodes are built and Q()
                // runs instead.
                if (composer2.N(changed & 1, (changed & 0x13) != 18)) {
                    // Despite the names, fitHeightFromWidth holds the frame width and
                    // fitWidthFromHeight its height. The width is the smaller of
                    // bu0.h(constraints) and bu0.g(constraints) × ratio, and the height is that
                    // width / ratio. With ratio 1.5, h 300 and g 400, the frame is 300 × 200.
                    float fitHeightFromWidth = Math.min(bu0.h(constraints), bu0.g(constraints) * ratio);
                    float fitWidthFromHeight = fitHeightFromWidth / ratio;
                    // Taking the larger of the two ratios makes the image cover the frame at zoom
                    // 1. A 600 × 800 bitmap in a 300 × 200 frame gives max(0.5, 0.25) = 0.5, so it
                    // is drawn at 300 × 400.
                    float baseScale = Math.max(fitHeightFromWidth / image.getWidth(), fitWidthFromHeight / image.getHeight());

                    // When K() yields the zp0.a marker, a fresh yt4 (zoom 1, offsets 0) is passed
                    // to e0; otherwise the returned holder is reused.
                    Object zoomValue = composer2.K();
                    i1c emptyMarker = zp0.a;
                    if (zoomValue == emptyMarker) {
                        zoomValue = new yt4(1.0F);
                        composer2.e0(zoomValue);
                    }
                    yt4 zoom = (yt4) zoomValue;
                    Object contentOffsetX = composer2.K();
                    if (contentOffsetX == emptyMarker) {
                        contentOffsetX = new yt4(0.0F);
                        composer2.e0(contentOffsetX);
                    }
                    yt4 offsetX = (yt4) contentOffsetX;
                    Object contentOffsetY = composer2.K();
                    if (contentOffsetY == emptyMarker) {
                        contentOffsetY = new yt4(0.0F);
                        composer2.e0(contentOffsetY);
                    }
                    yt4 offsetY = (yt4) contentOffsetY;
                    // The final scale is the user zoom times the cover scale; width and height are
                    // the drawn image size in the frame's units.
                    float scale = zoom.g() * baseScale;
                    float width = image.getWidth() * scale;
                    float height = image.getHeight() * scale;

                    // Keep the scaled image covering the crop frame while panning
                    float maxX = Math.max(0.0F, (width - fitHeightFromWidth) / 2.0F);
                    // Each bound is half the overflow past the frame, or 0 when there is none.
                    // Continuing the example at zoom 1, width 300 gives maxX 0 and height 400
                    // gives maxY 100. offsetY is then held between -100 and 100, and the
                    // horizontal bounds are both 0.
                    float maxY = Math.max(0.0F, (height - fitWidthFromHeight) / 2.0F);

                    offsetX.h(yy8.e(offsetX.g(), -maxX, maxX));
                    offsetY.h(yy8.e(offsetY.g(), -maxY, maxY));

                    // Outer column. Y() runs, then k(nodeFactory) when S is set or h0() otherwise,
                    // and then the measure policy, locals, hash and modifier are applied. Every
                    // node below repeats this sequence and is closed by a matching p(true).
                    qm0 columnPolicy = om0.a(columnArrangement, no1.I, composer2, 48);
                    int rememberCompositionContext = Long.hashCode(composer2.T);
                    bx4 locals = composer2.l();

                    c94 modifierRoot = c94.a;
                    UiModifier modifier = ptb.e(composer2, modifierRoot);

                    composer2.Y();
                    if (composer2.S) {
                        composer2.k(nodeFactory);
                    } else {
                        composer2.h0();
                    }
                    gp0 setMeasurePolicy = uj0.B;
                    w31.g(setMeasurePolicy, composer2, columnPolicy);
                    gp0 setLocals = uj0.A;
                    w31.g(setLocals, composer2, locals);
                    gp0 setHash = uj0.C;
                    w31.g(setHash, composer2, rememberCompositionContext);
                    w31.e(composer2);
                    gp0 setModifier = uj0.z;
                    w31.g(setModifier, composer2, modifier);

                    // Frame box: full width through j46.b, shaped to the ratio by zh2.a, and
                    // styled by bi2.a with an orb.c colour and hqb.a.
                    UiModifier frame = bi2.a(zh2.a(j46.b(modifierRoot, 1.0F), ratio), orb.c(4279242772L), hqb.a);
                    Float ratioKey = ratio;

                    // The CropGestureHandler is built once and holds the same zoom and offset
                    // holders this pass reads. Any changes it makes to them are picked up by the
                    // scale and bounds above on the next pass.
                    Object handlerValue = composer2.K();
                    if (handlerValue == emptyMarker) {
                        handlerValue = new CropGestureHandler(zoom, offsetX, offsetY);
                        composer2.e0(handlerValue);
                    }
                    PointerInputEventHandler eventHandler = (PointerInputEventHandler) handlerValue;
                    l25 pointerInputEventHandler = ah6.a;

                    UiModifier gestureFrame = frame.then(new zg6(image, ratioKey, eventHandler, 4));

                    e34 boxPolicy = v40.c(no1.A, false);
                    int rememberCompositionContext2 = Long.hashCode(composer2.T);
                    bx4 locals2 = composer2.l();
                    UiModifier modifier2 = ptb.e(composer2, gestureFrame);

                    composer2.Y();
                    if (composer2.S) {
                        composer2.k(nodeFactory);
                    } else {
                        composer2.h0();
                    }

                    w31.g(setMeasurePolicy, composer2, boxPolicy);
                    w31.g(setLocals, composer2, locals2);
                    dx.q(rememberCompositionContext2, composer2, setHash, composer2);
                    w31.g(setModifier, composer2, modifier2);

                    vc imageBitmap = new vc(image);
                    c02 fillElement = j46.c;
                    // The non-short-circuit | runs every h/c check on each pass. The drawer is
                    // rebuilt when the bitmap or scale changes; offsets are not checked because
                    // the drawer gets the yt4 holders themselves.
                    boolean b2 = composer2.h(image) | composer2.c(scale);
                    Object previewDrawer = composer2.K();
                    if (b2 || previewDrawer == emptyMarker) {
                        previewDrawer = new CropPreviewDrawer(image, scale, offsetX, offsetY);
                        composer2.e0(previewDrawer);
                    }
                    ukb.c(imageBitmap, null, o2a.d(fillElement, (Function1) previewDrawer), ov0.b, 0.0F, composer2, 24624, 232);

                    // Closes the frame box; the hint text and the button row follow inside the
                    // outer column.
                    composer2.p(true);

                    String textPhrase = ptb.f(R.string.photo_crop_hint, composer2);
                    op6 hintTextStyle = ((w07) composer2.j(y07.a)).l;
                    long offWhite = orb.c(4290493380L);
                    vo6.b(textPhrase, knb.m(modifierRoot, 8.0F, 14.0F, 8.0F, 0.0F, 8), offWhite, 0L, null, 0L, null, 0L, 0, false, 0, 0, hintTextStyle,
                            composer2, 384, 0, 131064);

                    UiModifier footerWrapper = knb.m(modifierRoot, 0.0F, 18.0F, 0.0F, 0.0F, 13);
                    ap5 rowPolicy = zo5.a(rowArrangement, no1.F, composer2, 0);
                    int rememberCompositionContext3 = Long.hashCode(composer2.T);
                    bx4 locals3 = composer2.l();
                    UiModifier modifier3 = ptb.e(composer2, footerWrapper);
                    composer2.Y();

                    if (composer2.S) {
                        composer2.k(nodeFactory);
                    } else {
                        composer2.h0();
                    }

                    w31.g(setMeasurePolicy, composer2, rowPolicy);
                    w31.g(setLocals, composer2, locals3);
                    dx.q(rememberCompositionContext3, composer2, setHash, composer2);
                    w31.g(setModifier, composer2, modifier3);

                    inb.c(onCancel, null, false, null, null, null, PhotoCropButtons.cancelContent, composer2, 805306368, 510);

                    // The crop task is rebuilt when onCrop, the bitmap, the frame size or the
                    // scale changes. It receives the offset holders rather than their current
                    // values.
                    boolean b4 = composer2.f(onCrop);
                    b4 = b4 | composer2.h(image);
                    b4 = b4 | composer2.c(fitHeightFromWidth);
                    b4 = b4 | composer2.c(fitWidthFromHeight);
                    b4 = b4 | composer2.c(scale);
                    Object cropTask = composer2.K();
                    if (b4 || cropTask == emptyMarker) {
                        BitmapRegionTask task = new BitmapRegionTask(onCrop, image, fitHeightFromWidth, fitWidthFromHeight, scale, offsetX, offsetY);
                        composer2.e0(task);
                        cropTask = task;
                    }
                    inb.a((db2) cropTask, knb.m(modifierRoot, 12.0F, 0.0F, 0.0F, 0.0F, 14), false, null, null, null, null, null,
                            PhotoCropButtons.confirmContent, composer2, 805306416, 508);
                    // These close the button row and then the outer column.
                    composer2.p(true);
                    composer2.p(true);
                } else {
                    composer2.Q();
                }

                return unit;
            }
            // Every kind other than 0 takes this branch.
            default: {
                gp0 setModifier = uj0.z;
                gp0 setHash = uj0.C;
                gp0 setLocals = uj0.A;
                gp0 setMeasurePolicy = uj0.B;
                CallbackResultHolder bShared = (CallbackResultHolder) source;
                wo0 styles = (wo0) action;
                List list = (List) payload;
                a50 boxWithConstraints = (a50) obj;
                ef2 c3 = (ef2) obj2;
                int changed3 = (Integer) obj3;
                k10 centerHorizontally = no1.I;
                long constraints = boxWithConstraints.b;
                w91 density = boxWithConstraints.a;
                // 6 is passed unchanged as the int argument of styles.k in both layouts.
                Integer forBigAppsesOnly = 6;
                if ((changed3 & 6) == 0) {
                    changed3 |= c3.f(boxWithConstraints) ? 4 : 2;
                }

                if (c3.N(changed3 & 1, (changed3 & 0x13) != 18)) {
                    // A dimension for which bu0.d or bu0.c returns false is given as positive
                    // infinity. Otherwise the constraint is converted through density.M before
                    // both values reach cj1.a.
                    int comparison = cj1.a(bu0.d(constraints) ? density.M(bu0.h(constraints)) : Float.POSITIVE_INFINITY,
                            bu0.c(constraints) ? density.M(bu0.g(constraints)) : Float.POSITIVE_INFINITY);
                    c94 modifierRoot = c94.a;

                    // Wider than tall: preview beside the scrollable content
                    if (comparison > 0) {
                        // V() takes a branch-specific key and pairs with the p(false) at the end
                        // of the branch; the two branches use different keys.
                        c3.V(791327993);
                        UiModifier padded = knb.k(j46.c, 20.0F, 0.0F, 2);
                        ap5 rowPolicy = zo5.a(rowArrangement, no1.F, c3, 0);
                        int hashCode = Long.hashCode(c3.T);
                        bx4 updateCompositionContext = c3.l();
                        UiModifier modifier = ptb.e(c3, padded);
                        c3.Y();
                        if (c3.S) {
                            c3.k(nodeFactory);
                        } else {
                            c3.h0();
                        }
                        w31.g(setMeasurePolicy, c3, rowPolicy);
                        w31.g(setLocals, c3, updateCompositionContext);
                        dx.q(hashCode, c3, setHash, c3);
                        w31.g(setModifier, c3, modifier);

                        // The preview box and the scroll column are both built from ih3(1.0F,
                        // true) plus j46.b, with a 24-unit asb.a spacer between them.
                        UiModifier weighted = new ih3(1.0F, true);
                        c02 fillWidth = j46.b;
                        UiModifier previewArea = knb.k(weighted.then(fillWidth), 0.0F, 16.0F, 1);
                        e34 boxPolicy = v40.c(no1.A, false);
                        int hashCode1 = Long.hashCode(c3.T);
                        bx4 updateCompositionContext1 = c3.l();
                        UiModifier modifier1 = ptb.e(c3, previewArea);
                        c3.Y();
                        if (c3.S) {
                            c3.k(nodeFactory);
                        } else {
                            c3.h0();
                        }
                        w31.g(setMeasurePolicy, c3, boxPolicy);
                        w31.g(setLocals, c3, updateCompositionContext1);
                        dx.q(hashCode1, c3, setHash, c3);
                        w31.g(setModifier, c3, modifier1);

                        WatchFaceLoader.draw(bShared, zh2.a(modifierRoot, ratio), c3, 0);
                        c3.p(true);

                        asb.a(c3, j46.j(modifierRoot, 24.0F));

                        UiModifier scrollArea = rqb.e(new ih3(1.0F, true).then(fillWidth), rqb.d(c3));
                        qm0 columnPolicy = om0.a(columnArrangement, centerHorizontally, c3, 48);
                        int hashCode2 = Long.hashCode(c3.T);
                        bx4 updateCompositionContext2 = c3.l();
                        UiModifier modifier2 = ptb.e(c3, scrollArea);
                        c3.Y();
                        if (c3.S) {
                            c3.k(nodeFactory);
                        } else {
                            c3.h0();
                        }
                        w31.g(setMeasurePolicy, c3, columnPolicy);
                        w31.g(setLocals, c3, updateCompositionContext2);
                        dx.q(hashCode2, c3, setHash, c3);
                        w31.g(setModifier, c3, modifier2);

                        asb.a(c3, j46.c(modifierRoot, 8.0F));

                        styles.k(c3, forBigAppsesOnly);

                        asb.a(c3, j46.c(modifierRoot, 24.0F));
                        c3.p(true);
                        c3.p(true);
                        c3.p(false);
                    } else {
                        c3.V(792329882);
                        UiModifier scrollableState = knb.k(rqb.e(j46.c, rqb.d(c3)), 20.0F, 0.0F, 2);
                        qm0 columnPolicy = om0.a(columnArrangement, centerHorizontally, c3, 48);
                        int hashCode = Long.hashCode(c3.T);
                        bx4 updateCompositionContext = c3.l();
                        UiModifier modifier = ptb.e(c3, scrollableState);

                        c3.Y();

                        if (c3.S) {
                            c3.k(nodeFactory);
                        } else {
                            c3.h0();
                        }

                        w31.g(setMeasurePolicy, c3, columnPolicy);
                        w31.g(setLocals, c3, updateCompositionContext);
                        dx.q(hashCode, c3, setHash, c3);
                        w31.g(setModifier, c3, modifier);

                        asb.a(c3, j46.c(modifierRoot, 8.0F));

                        // With a non-empty fields list, the preview gets 0.7 instead of 0.82 as
                        // its j46.b fraction, leaving more room for the styles.k content below it.
                        float fraction = !list.isEmpty() ? 0.7F : 0.82F;
                        UiModifier weighty = zh2.a(j46.b(modifierRoot, fraction), ratio);
                        WatchFaceLoader.draw(bShared, weighty, c3, 0);

                        styles.k(c3, forBigAppsesOnly);

                        asb.a(c3, j46.c(modifierRoot, 24.0F));
                        c3.p(true);
                        // Closes the column, then the group opened by V(792329882).
                        c3.p(false);
                    }
                } else {
                    c3.Q();
                }

                return unit;
            }
        }
    }
}
