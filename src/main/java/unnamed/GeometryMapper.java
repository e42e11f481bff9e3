/*
 * Function object whose behavior depends on the kind byte and acts on a ClockSource. Kind 0 wraps
 * the source in a ClockSourceAction, and kind 1 dismisses it and returns Unit. Any other kind
 * computes a rectangle around the two handles of the source's current range. That rectangle is
 * built in global coordinates from the source's PlayerStateHolder, its pointer input and its
 * layout snapshot, then moved into the space of the PointerInput argument. The result is null when
 * the holder or its pointer input is missing, and RectBounds.ZERO when either input is detached.
 */
package unnamed;

public final class GeometryMapper implements Alignment {
    public final byte kind;
    public final ClockSource source;

    public GeometryMapper(ClockSource clockSource, byte by) {
        this.kind = by;
        this.source = clockSource;
    }

    @Override
    public final Object apply(Object object) {
        byte by = this.kind;
        ClockSource clockSource = this.source;
        switch (by) {
            case 0: {
                return new ClockSourceAction(clockSource, (byte) 6);
            }
            case 1: {
                clockSource.dismiss();
                return kotlin.Unit.INSTANCE;
            }
            default: {
                PointerInput pointerInput = (PointerInput) object;
                PlayerStateHolder playerStateHolder = clockSource.state;
                RectBounds showDecision = RectBounds.ZERO;
                RectBounds bounds;
                if (playerStateHolder != null) {
                    // An initialized holder is treated like a missing one, so the bounds stay
                    // ZERO.
                    if (playerStateHolder.initialized) {
                        playerStateHolder = null;
                    }
                    if (playerStateHolder != null) {
                        OffsetMapper mapper = clockSource.mapper;
                        long range = clockSource.currentValue().range;
                        int zero = SelectionUtils.ZERO;
                        // Range start is packed in the high 32 bits, end in the low 32 bits
                        int start = mapper.map((int) (range >> 32));
                        int end = clockSource.mapper.map((int) (clockSource.currentValue().range & 0xffffffffL));
                        PlayerStateHolder startHolder = clockSource.state;
                        long endPosition = 0L;
                        PointerInput startInput;
                        long startPosition;
                        // true asks for the start handle's anchor and false for the end's. A
                        // missing input leaves the position at 0L, which unpacks to x 0 and y 0.
                        if (startHolder != null && (startInput = startHolder.pointerInput()) != null) {
                            startPosition = startInput.toGlobal(clockSource.handleOffset(true));
                        } else {
                            startPosition = 0L;
                        }
                        PlayerStateHolder endHolder = clockSource.state;
                        if (endHolder != null) {
                            PointerInput endInput = endHolder.pointerInput();
                            if (endInput != null) {
                                endPosition = endInput.toGlobal(clockSource.handleOffset(false));
                            }
                        }
                        PlayerStateHolder startLineHolder = clockSource.state;
                        float endTop = 0.0F;
                        PointerInput startLineInput;
                        float startTop;
                        if (startLineHolder != null && (startLineInput = startLineHolder.pointerInput()) != null) {
                            LayoutSnapshot snapshot = playerStateHolder.layoutSnapshot();
                            // Top of the cursor rect at the mapped start offset, or 0 without a
                            // layout snapshot.
                            float y = snapshot != null ? snapshot.layout.cursorRect(start).top : 0.0F;
                            int zeroBits = Float.floatToRawIntBits(0.0F);
                            // Offsets pack x in the high 32 bits and y in the low 32. Here x is 0
                            // and y is the cursor rect's top, and only the mapped y is read
                            // back.
                            startTop = Float.intBitsToFloat((int) (startLineInput.toGlobal(Float.floatToRawIntBits(y)
                                    & 0xffffffffL | (long) zeroBits << 32) & 0xffffffffL));
                        } else {
                            startTop = 0.0F;
                        }
                        PlayerStateHolder endLineHolder = clockSource.state;
                        if (endLineHolder != null) {
                            PointerInput endLineInput = endLineHolder.pointerInput();
                            if (endLineInput != null) {
                                LayoutSnapshot snapshot = playerStateHolder.layoutSnapshot();
                                // Same as the start line but at the mapped end offset. The packing
                                // puts 0.0 in the high half and y in the low half, and only the
                                // low half is read back.
                                float y = snapshot != null ? snapshot.layout.cursorRect(end).top : 0.0F;
                                endTop = Float.intBitsToFloat((int) (endLineInput.toGlobal((long) Float.floatToRawIntBits(0.0F) << 32
                                        | Float.floatToRawIntBits(y) & 0xffffffffL) & 0xffffffffL));
                            }
                        }
                        // The horizontal extent covers both handle x values in either order, e.g.
                        // start x 40 and end x 10 give left 10 and right 40.
                        int startXBits = (int) (startPosition >> 32);
                        float startX = Float.intBitsToFloat(startXBits);
                        int endXBits = (int) (endPosition >> 32);
                        float left = Math.min(startX, Float.intBitsToFloat(endXBits));
                        float right = Math.max(Float.intBitsToFloat(startXBits), Float.intBitsToFloat(endXBits));
                        // Top comes from the higher of the two cursor lines. Bottom is the lower
                        // handle y plus 25 density units, e.g. density 2 and y 100 give 150.
                        float top = Math.min(startTop, endTop);
                        float maxY = Math.max(Float.intBitsToFloat((int) (startPosition & 0xffffffffL)),
                                Float.intBitsToFloat((int) (endPosition & 0xffffffffL)));
                        float bottom = ((Density) playerStateHolder.config.density).getDensity() * 25.0F + maxY;
                        bounds = new RectBounds(left, top, right, bottom);
                    } else {
                        bounds = showDecision;
                    }
                } else {
                    bounds = showDecision;
                }
                PlayerStateHolder lastHolder = clockSource.state;
                if (lastHolder != null) {
                    PointerInput cursor = lastHolder.pointerInput();
                    if (cursor != null) {
                        // Only when both the holder's input and the argument are attached is the
                        // rect moved. Its top-left goes through the root of the holder's input and
                        // then the argument's fromGlobal, and its size is kept.
                        if (cursor.isAttached() && pointerInput.isAttached()) {
                            long topLeft = bounds.topLeft();
                            showDecision = RectFactory.of(pointerInput.fromGlobal(LayoutUtils.findRoot(cursor).translate(topLeft)), bounds.size());
                        }
                        // Detached inputs give ZERO, not null.
                        return showDecision;
                    }
                }
                // Reached only when the holder or its pointer input is missing.
                return null;
            }
        }
    }
}
