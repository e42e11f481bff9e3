/*
 * Collects the settings of a DecoderInputFormat in public mutable fields, then passes itself to
 * the DecoderInputFormat constructor in build(). A builder starts either from fixed defaults (the
 * no-argument constructor) or from a field-by-field copy of an existing format. Callers then
 * assign fields directly or through the three setters before calling build(). Object fields such
 * as initData, extraBytes and metadata are assigned by reference, so a copied builder shares those
 * objects with its source format.
 */
package unnamed;

import java.util.List;

public final class MediaFormatBuilder {
    public String codecName;
    public DrmConfiguration drmConfig;
    public DrmInitInfo drmInit;
    public float pixelAspect;
    public ColorDescription colorInfo;
    public MetadataBundle metadata;
    public int bitRate;
    public int frameRate;
    public List initData;
    public int level;
    public int cropTop;
    public int width;
    public int sampleRate;
    public int colorStandard;
    public int minBufferSize;
    public int cropRight;
    public boolean isDefault;
    public int rotation;
    public int colorTransfer;
    public int channelCount;
    public long durationUs;
    public int maxInputSize;
    public int flags;
    public String extraName;
    public String label;
    public int tileWidth;
    public String description;
    public byte[] extraBytes;
    public String language;
    public String id;
    public int channelMask;
    public AudioDescriptorSet encoding;
    public int maxBufferSize;
    public float volume;
    public int height;
    public int pcmEncoding;
    public int colorRange;
    public boolean hasAlpha;
    public String mime;
    public int rawFlags;
    public int profile;
    public int cropLeft;

    /**
     * Most numeric fields start at -1 and durationUs at Long.MAX_VALUE. Fields not assigned here
     * keep Java defaults, so id, mime, language and initData are null, and colorRange,
     * pcmEncoding, channelMask and minBufferSize are 0.
     */
    public MediaFormatBuilder() {
        AudioDescriptorSetFactory factory = AudioDescriptorSet.FACTORY;
        // encoding starts as the shared empty descriptor set rather than null.
        this.encoding = EmptyAudioDescriptors.EMPTY;
        this.bitRate = -1;
        this.frameRate = -1;
        this.height = -1;
        this.width = -1;
        this.durationUs = Long.MAX_VALUE;
        this.channelCount = -1;
        this.sampleRate = -1;
        this.profile = -1;
        this.level = -1;
        this.pixelAspect = -1.0f;
        // volume defaults to 1.0 and flags to 1, unlike the -1 used for most other numbers.
        this.volume = 1.0f;
        this.colorTransfer = -1;
        this.cropRight = -1;
        this.rotation = -1;
        this.maxInputSize = -1;
        this.tileWidth = -1;
        this.colorStandard = -1;
        this.maxBufferSize = -1;
        this.flags = 1;
        // cropLeft and cropTop are set to 0 while cropRight stays at -1.
        this.cropLeft = 0;
        this.cropTop = 0;
    }

    /**
     * Copies each of the builder's fields from format, so a caller can change a few values and
     * build again.
     */
    public MediaFormatBuilder(DecoderInputFormat format) {
        this.id = format.id;
        this.mime = format.mime;
        this.encoding = format.encoding;
        this.language = format.language;
        this.channelMask = format.channelMask;
        this.pcmEncoding = format.pcmEncoding;
        this.bitRate = format.bitRate;
        this.frameRate = format.frameRate;
        this.codecName = format.codecName;
        this.metadata = format.metadata;
        this.colorInfo = format.colorInfo;
        this.extraName = format.extraName;
        this.label = format.label;
        this.description = format.description;
        this.height = format.height;
        this.width = format.width;
        this.initData = format.initData;
        this.drmInit = format.drmInit;
        this.durationUs = format.durationUs;
        this.hasAlpha = format.hasAlpha;
        this.channelCount = format.channelCount;
        this.sampleRate = format.sampleRate;
        this.profile = format.profile;
        this.level = format.level;
        this.pixelAspect = format.pixelAspect;
        this.rawFlags = format.rawFlags;
        this.isDefault = format.isDefault;
        this.volume = format.volume;
        this.extraBytes = format.extraBytes;
        this.colorTransfer = format.colorTransfer;
        this.drmConfig = format.drmConfig;
        this.cropRight = format.cropRight;
        this.rotation = format.rotation;
        this.maxInputSize = format.maxInputSize;
        this.tileWidth = format.tileWidth;
        this.colorStandard = format.colorStandard;
        this.colorRange = format.colorRange;
        this.minBufferSize = format.minBufferSize;
        this.maxBufferSize = format.maxBufferSize;
        this.flags = format.flags;
        this.cropLeft = format.cropLeft;
        this.cropTop = format.cropTop;
    }

    /**
     * The builder itself is handed over, so the new format sees the field values as they are at
     * the moment of this call.
     */
    public final DecoderInputFormat build() {
        return new DecoderInputFormat(this);
    }

    /**
     * Stores the decimal text of value, e.g. 42 becomes "42" and -3 becomes "-3".
     */
    public final void setIdFromInt(int value) {
        this.id = Integer.toString(value);
    }

    /**
     * Stores the result of MimeTypeUtil.normalize rather than value itself; setDescription applies
     * the same call to description.
     */
    public final void setLabel(String value) {
        this.label = MimeTypeUtil.normalize(value);
    }

    public final void setDescription(String value) {
        this.description = MimeTypeUtil.normalize(value);
    }
}
