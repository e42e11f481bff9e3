package unnamed;

/** ID3 frame helpers used while peeking at tags. */
public final class SharedUtils {
    private SharedUtils() {
    }

    /**
     * Drops the 0x00 that follows each 0xFF in the next length bytes of data (ID3
     * unsynchronization) and returns the shortened length.
     */
    public static int removeUnsynchronization(int length, ByteReader data) {
        byte[] bytes = data.data;
        int start = data.position;
        for (int i = start; i + 1 < start + length; i++) {
            if ((bytes[i] & 255) == 255 && bytes[i + 1] == 0) {
                int relative = i - start;
                System.arraycopy(bytes, i + 2, bytes, i + 1, length - relative - 2);
                length--;
            }
        }
        return length;
    }

    /**
     * Whether the frames from the current position fit the tag. With plainSizes a version 4 frame
     * size is read as a plain int instead of a synchsafe one. The position is left unchanged.
     */
    public static boolean validateFrames(ByteReader data, int majorVersion, int frameHeaderSize, boolean plainSizes) {
        int start = data.position;
        try {
            while (data.bytesLeft() >= frameHeaderSize) {
                int id;
                long frameSize;
                int flags;
                if (majorVersion >= 3) {
                    id = data.readInt();
                    frameSize = data.readInt() & 0xFFFFFFFFL;
                    flags = data.readUnsignedShort();
                } else {
                    id = data.readUnsignedInt24();
                    frameSize = data.readUnsignedInt24();
                    flags = 0;
                }
                if (id == 0 && frameSize == 0 && flags == 0) {
                    // Padding: the rest of the tag is zeros.
                    return true;
                }
                if (majorVersion == 4 && !plainSizes) {
                    if ((frameSize & 0x808080L) != 0) {
                        return false;
                    }
                    frameSize = (frameSize & 255) | (frameSize >> 8 & 255) << 7 | (frameSize >> 16 & 255) << 14
                            | (frameSize >> 24 & 255) << 21;
                }
                int minimumSize = 0;
                if (majorVersion == 4) {
                    if ((flags & 64) != 0) minimumSize++;
                    if ((flags & 1) != 0) minimumSize += 4;
                } else if (majorVersion == 3) {
                    if ((flags & 32) != 0) minimumSize++;
                    if ((flags & 128) != 0) minimumSize += 4;
                }
                if (frameSize < minimumSize || data.bytesLeft() < frameSize) {
                    return false;
                }
                data.skip((int) frameSize);
            }
            return true;
        } finally {
            data.setPosition(start);
        }
    }

    /**
     * Reads one frame from the current position and moves past it. Gives null for padding, for a
     * frame the filter rejects, for a compressed or encrypted frame, and for one that overruns the
     * tag (the reader then moves to its limit).
     */
    public static TagFrame decodeFrame(int majorVersion, ByteReader data, boolean plainSizes, FrameFilter filter) {
        int id0 = data.readUnsignedByte();
        int id1 = data.readUnsignedByte();
        int id2 = data.readUnsignedByte();
        int id3 = majorVersion >= 3 ? data.readUnsignedByte() : 0;
        int frameSize;
        if (majorVersion == 4) {
            frameSize = data.readInt();
            if (!plainSizes) {
                frameSize = (frameSize & 255) | (frameSize >> 8 & 255) << 7 | (frameSize >> 16 & 255) << 14
                        | (frameSize >> 24 & 255) << 21;
            }
        } else if (majorVersion == 3) {
            frameSize = data.readInt();
        } else {
            frameSize = data.readUnsignedInt24();
        }
        int flags = majorVersion >= 3 ? data.readUnsignedShort() : 0;
        if (id0 == 0 && id1 == 0 && id2 == 0 && id3 == 0 && frameSize == 0 && flags == 0) {
            data.setPosition(data.limit);
            return null;
        }
        int next = data.position + frameSize;
        if (frameSize < 0 || next > data.limit) {
            DecoderWarnings.warn("Id3Decoder", "Frame size exceeds remaining tag data");
            data.setPosition(data.limit);
            return null;
        }
        if (filter != null && !filter.accept(majorVersion, id0, id1, id2, id3)) {
            data.setPosition(next);
            return null;
        }
        boolean compressed;
        boolean encrypted;
        boolean unsynchronized = false;
        boolean hasDataLength;
        boolean hasGroup;
        if (majorVersion == 3) {
            compressed = (flags & 128) != 0;
            encrypted = (flags & 64) != 0;
            hasGroup = (flags & 32) != 0;
            hasDataLength = compressed;
        } else if (majorVersion == 4) {
            hasGroup = (flags & 64) != 0;
            compressed = (flags & 8) != 0;
            encrypted = (flags & 4) != 0;
            unsynchronized = (flags & 2) != 0;
            hasDataLength = (flags & 1) != 0;
        } else {
            compressed = false;
            encrypted = false;
            hasGroup = false;
            hasDataLength = false;
        }
        if (compressed || encrypted) {
            DecoderWarnings.warn("Id3Decoder", "Skipping unsupported compressed or encrypted frame");
            data.setPosition(next);
            return null;
        }
        if (hasGroup) {
            frameSize--;
            data.skip(1);
        }
        if (hasDataLength) {
            frameSize -= 4;
            data.skip(4);
        }
        if (unsynchronized) {
            frameSize = removeUnsynchronization(frameSize, data);
        }
        byte[] body = new byte[Math.max(frameSize, 0)];
        System.arraycopy(data.data, data.position, body, 0, body.length);
        StringBuilder id = new StringBuilder(4).append((char) id0).append((char) id1).append((char) id2);
        if (majorVersion >= 3) {
            id.append((char) id3);
        }
        data.setPosition(next);
        return new TagFrame(id.toString(), body);
    }

    /**
     * An item menu: the loaded entries, then the remove row (red) running removeAction, labelled removeLabel
     * (0: the widget's "remove" label). highlighted marks the first entry instead.
     */
    public static java.util.ArrayList buildMenu(android.content.Context context, java.util.List entries, Runnable removeAction, boolean highlighted, int removeLabel) {
        java.util.ArrayList menu = new java.util.ArrayList<>(entries);
        if (highlighted && !menu.isEmpty()) {
            ((GlassMenuItem) menu.get(0)).highlighted = true;
        }
        menu.add(new GlassMenuItem(com.system.launcher.ios14.R.drawable.ic_glass_delete,
                context.getString(removeLabel != 0 ? removeLabel : com.system.launcher.ios14.R.string.menu_remove_widget), true, removeAction));
        return menu;
    }
}
