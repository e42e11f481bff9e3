/*
 * Builds the FieldSchema describing a class's field layout once per class and caches it in a
 * concurrent map. On a miss the factory supplies the class's RawInfo. If the 2 bit of its flags is
 * set, the result is a BasicSchema over the default instance; otherwise the info's char-encoded
 * descriptor is decoded into a ReflectiveSchema. Decoding reads a header of counts and then one
 * record per field, filling a packed int buffer, an object table and a positions index. Name
 * Strings in the info's object array are replaced in place by the Fields they resolve to.
 */
package unnamed;

import java.lang.reflect.Field;
import java.util.concurrent.ConcurrentHashMap;

import sun.misc.Unsafe;

public final class SchemaCache {
    /**
     * Each SchemaCache owns its own map, so schemas are shared only among callers that use the
     * same instance.
     */
    public static final SchemaCache INSTANCE = new SchemaCache();
    /**
     * Keys are classes and values the FieldSchema built for each; values are cast back on read.
     */
    public final ConcurrentHashMap cache = new ConcurrentHashMap<>();
    /**
     * Its inner object is cast to InfoFactory and supplies the RawInfo for a class on each cache
     * miss.
     */
    public final DayClock factory = new DayClock((byte) 1);

    /**
     * Returns the cached schema for cls, building it on a miss; two threads that miss together may
     * both build, but both return whichever schema reached the map first.
     */
    public final FieldSchema schemaFor(Class cls) {
        ConcurrentHashMap cache = this.cache;
        Object cached = cache.get(cls);
        if (cached == null) {
            SchemaHelper helper = SchemaUtils.HELPER;
            if (!GeneratedBaseMessage.class.isAssignableFrom(cls)) {
                int marker = ProtoRuntime.MARKER;
            }
            int marker = ProtoRuntime.MARKER;
            RawInfo info = ((InfoFactory) this.factory.inner).infoFor(cls);
            // The 2 bit of flags picks the schema kind: set gives a BasicSchema with no decoding,
            // clear gives the full decode below. Flags 3 has it (3 & 2 == 2); flags 1 does not.
            int setFlag = info.flags & 2;
            int oneofCount = 0;
            FieldSchema schema;
            if ((setFlag == 2 ? 1 : 0) == 0) {
                int instanceMarker = InstanceFactories.MARKER;
                int listMarker = ListSchemas.MARKER;
                SchemaHelper fieldHelper = SchemaUtils.HELPER;
                // syntax() - 1 != 1 means syntax() is not 2, so only syntax 2 gets no extension
                // handler.
                ExtensionHandler extensions = info.syntax() - 1 != 1 ? ExtensionSupport.HANDLER : null;
                int mapMarker = MapSchemas.MARKER;
                int[] emptyInts = ReflectiveSchema.EMPTY_INTS;
                if (!(info instanceof RawInfo)) {
                    Errors.fail();
                    return null;
                }
                // Values are encoded as chars; chars >= 0xD800 carry 13 bits each and continue into the next char.
                String encoded = info.encoded;
                int length = encoded.length();
                int afterFlags;
                // The first header value is not kept; this only finds where it ends. A first char
                // below 0xD800 is a whole value, so the next value starts at index 1; otherwise
                // the loop steps over continuation chars and stops one past the first char below
                // 0xD800.
                if (encoded.charAt(0) >= '\ud800') {
                    int index = 1;
                    while (true) {
                        afterFlags = index + 1;
                        if (encoded.charAt(index) < '\ud800') {
                            break;
                        }
                        index = afterFlags;
                    }
                } else {
                    afterFlags = 1;
                }
                int pos = afterFlags + 1;
                // The field count comes next; pos already points past it unless it spans several
                // chars, in which case the branch below moves pos past its last char.
                int fieldCount = encoded.charAt(afterFlags);
                if (fieldCount >= 55296) {
                    // Each char from 0xD800 up adds its low 13 bits at the next 13-bit step, and
                    // the first char below 0xD800 adds its whole value on top. For 0xD805 then
                    // 0x0002, value starts at 5, the loop stops at 0x0002, and the result is 5 | 2
                    // << 13 = 16389.
                    int value = fieldCount & 0x1fff;
                    int shift = 13;
                    int following;
                    char c;
                    while (true) {
                        following = pos + 1;
                        c = encoded.charAt(pos);
                        if (c < '\ud800') {
                            break;
                        }
                        value |= (c & 0x1fff) << shift;
                        shift += 13;
                        pos = following;
                    }
                    fieldCount = value | c << shift;
                    pos = following;
                }
                int mapCount;
                int checkCount;
                int objectIndex;
                int[] positions;
                int entryCount;
                int maxNumber;
                int minNumber;
                // For a message with no fields, no further header values are read: the counts and
                // number range stay zero, positions is the shared empty array, and the record loop
                // starts at pos.
                if (fieldCount == 0) {
                    positions = ReflectiveSchema.EMPTY_INTS;
                    minNumber = 0;
                    maxNumber = 0;
                    mapCount = 0;
                    checkCount = 0;
                    objectIndex = 0;
                    entryCount = 0;
                } else {
                    // The remaining header values follow in a fixed order: oneof count, has-bits
                    // count, minimum and maximum field number, entry count, map count, one skipped
                    // value and check count. Each is decoded the same way as the field count.
                    int afterOneof = pos + 1;
                    oneofCount = encoded.charAt(pos);
                    if (oneofCount >= 55296) {
                        int value = oneofCount & 0x1fff;
                        int shift = 13;
                        int following;
                        char c;
                        while (true) {
                            following = afterOneof + 1;
                            c = encoded.charAt(afterOneof);
                            if (c < '\ud800') {
                                break;
                            }
                            value |= (c & 0x1fff) << shift;
                            shift += 13;
                            afterOneof = following;
                        }
                        oneofCount = value | c << shift;
                        afterOneof = following;
                    }
                    int afterHasBits = afterOneof + 1;
                    int hasBitsCount = encoded.charAt(afterOneof);
                    if (hasBitsCount >= 55296) {
                        int value = hasBitsCount & 0x1fff;
                        int shift = 13;
                        int following;
                        char c;
                        while (true) {
                            following = afterHasBits + 1;
                            c = encoded.charAt(afterHasBits);
                            if (c < '\ud800') {
                                break;
                            }
                            value |= (c & 0x1fff) << shift;
                            shift += 13;
                            afterHasBits = following;
                        }
                        hasBitsCount = value | c << shift;
                        afterHasBits = following;
                    }
                    int afterMin = afterHasBits + 1;
                    minNumber = encoded.charAt(afterHasBits);
                    if (minNumber >= 55296) {
                        int value = minNumber & 0x1fff;
                        int shift = 13;
                        int following;
                        char c;
                        while (true) {
                            following = afterMin + 1;
                            c = encoded.charAt(afterMin);
                            if (c < '\ud800') {
                                break;
                            }
                            value |= (c & 0x1fff) << shift;
                            shift += 13;
                            afterMin = following;
                        }
                        minNumber = value | c << shift;
                        afterMin = following;
                    }
                    int afterMax = afterMin + 1;
                    maxNumber = encoded.charAt(afterMin);
                    if (maxNumber >= 55296) {
                        int value = maxNumber & 0x1fff;
                        int shift = 13;
                        int following;
                        char c;
                        while (true) {
                            following = afterMax + 1;
                            c = encoded.charAt(afterMax);
                            if (c < '\ud800') {
                                break;
                            }
                            value |= (c & 0x1fff) << shift;
                            shift += 13;
                            afterMax = following;
                        }
                        maxNumber = value | c << shift;
                        afterMax = following;
                    }
                    int afterEntries = afterMax + 1;
                    // entryCount sizes the buffer at three ints per entry and the object table at
                    // two slots per entry.
                    entryCount = encoded.charAt(afterMax);
                    if (entryCount >= 55296) {
                        int value = entryCount & 0x1fff;
                        int shift = 13;
                        int following;
                        char c;
                        while (true) {
                            following = afterEntries + 1;
                            c = encoded.charAt(afterEntries);
                            if (c < '\ud800') {
                                break;
                            }
                            value |= (c & 0x1fff) << shift;
                            shift += 13;
                            afterEntries = following;
                        }
                        entryCount = value | c << shift;
                        afterEntries = following;
                    }
                    int afterMaps = afterEntries + 1;
                    mapCount = encoded.charAt(afterEntries);
                    if (mapCount >= 55296) {
                        int value = mapCount & 0x1fff;
                        int shift = 13;
                        int following;
                        char c;
                        while (true) {
                            following = afterMaps + 1;
                            c = encoded.charAt(afterMaps);
                            if (c < '\ud800') {
                                break;
                            }
                            value |= (c & 0x1fff) << shift;
                            shift += 13;
                            afterMaps = following;
                        }
                        mapCount = value | c << shift;
                        afterMaps = following;
                    }
                    // This header value is skipped.
                    int afterSkipped = afterMaps + 1;
                    // A single-char value leaves afterSkipped already past it; otherwise the loop
                    // leaves it one past the first char below 0xD800.
                    if (encoded.charAt(afterMaps) >= '\ud800') {
                        int index;
                        do {
                            index = afterSkipped;
                            afterSkipped = index + 1;
                        } while (encoded.charAt(index) >= '\ud800');
                    }
                    pos = afterSkipped + 1;
                    // checkCount is the size of the front region of positions, which is filled by
                    // fields whose type bits carry 0x400.
                    checkCount = encoded.charAt(afterSkipped);
                    if (checkCount >= 55296) {
                        int value = checkCount & 0x1fff;
                        int shift = 13;
                        int following;
                        char c;
                        while (true) {
                            following = pos + 1;
                            c = encoded.charAt(pos);
                            if (c < '\ud800') {
                                break;
                            }
                            value |= (c & 0x1fff) << shift;
                            shift += 13;
                            pos = following;
                        }
                        checkCount = value | c << shift;
                        pos = following;
                    }
                    // rawObjects starts with two entries per oneof and then the has-bits fields,
                    // so per-field objects begin here; 2 oneofs and 1 has-bits field give a start
                    // of 5.
                    objectIndex = oneofCount + oneofCount + hasBitsCount;
                    // positions has three regions in order: check fields, map fields, then one
                    // entry per oneof group. checkCount 2, mapCount 1 and oneofCount 1 give length
                    // 4, with the map entry at index 2 and the oneof entry at index 3.
                    positions = new int[checkCount + mapCount + oneofCount];
                }
                Unsafe unsafe = ReflectiveSchema.UNSAFE;
                // rawObjects is the info's own array, so the Fields written into it below stay
                // there for later records.
                Object[] rawObjects = info.objects;
                Class messageClass = info.defaultInstance.getClass();
                // otherStart is where the oneof region of positions begins; it is also passed to
                // the schema.
                int otherStart = mapCount + checkCount;
                int[] buffer = new int[entryCount * 3];
                Object[] objects = new Object[entryCount + entryCount];
                // Write cursors: otherPos, mapPos and checkPos start at their regions of
                // positions, and bufferPos moves three ints per record.
                int otherPos = otherStart;
                int mapPos = checkCount;
                int bufferPos = 0;
                int checkPos = 0;
                // Each record holds the field number and the type bits, then a oneof index for
                // types 51 and up, or a has-bit index when one applies. Every branch must leave
                // pos at the start of the next record.
                while (pos < length) {
                    int numberCursor = pos + 1;
                    int fieldNumber = encoded.charAt(pos);
                    int afterNumber;
                    if (fieldNumber >= 55296) {
                        int value = fieldNumber & 0x1fff;
                        int shift = 13;
                        char c;
                        while (true) {
                            afterNumber = numberCursor + 1;
                            c = encoded.charAt(numberCursor);
                            if (c < '\ud800') {
                                break;
                            }
                            value |= (c & 0x1fff) << shift;
                            shift += 13;
                            numberCursor = afterNumber;
                        }
                        fieldNumber = value | c << shift;
                    } else {
                        afterNumber = numberCursor;
                    }
                    int typeCursor = afterNumber + 1;
                    int typeBits = encoded.charAt(afterNumber);
                    int afterType;
                    if (typeBits >= 55296) {
                        int value = typeBits & 0x1fff;
                        int shift = 13;
                        char c;
                        while (true) {
                            afterType = typeCursor + 1;
                            c = encoded.charAt(typeCursor);
                            if (c < '\ud800') {
                                break;
                            }
                            value |= (c & 0x1fff) << shift;
                            shift += 13;
                            typeCursor = afterType;
                        }
                        typeBits = value | c << shift;
                    } else {
                        afterType = typeCursor;
                    }
                    // Bit 0x400 adds this field's buffer offset, not its field number, to the
                    // check region.
                    if ((typeBits & 0x400) != 0) {
                        positions[checkPos] = bufferPos;
                        checkPos++;
                    }
                    // The low byte of typeBits is the field type; the 0x800 bit becomes the sign
                    // bit of the flags word.
                    int fieldType = typeBits & 0xff;
                    int enforceFlag = typeBits & 0x800;
                    int presenceBit;
                    int presenceOffset;
                    int fieldOffset;
                    int nextObjectIndex;
                    // Types from 51 up are oneof members with base type fieldType - 51; their
                    // offsets come from the oneof's shared pair of fields rather than a field of
                    // their own.
                    if (fieldType >= 51) {
                        int oneofIndex = encoded.charAt(afterType);
                        int oneofCursor = afterType + 1;
                        if (oneofIndex >= 55296) {
                            int value = oneofIndex & 0x1fff;
                            int shift = 13;
                            char c;
                            while (true) {
                                pos = oneofCursor + 1;
                                c = encoded.charAt(oneofCursor);
                                if (c < '\ud800') {
                                    break;
                                }
                                value |= (c & 0x1fff) << shift;
                                shift += 13;
                                oneofCursor = pos;
                            }
                            oneofIndex = value | c << shift;
                        } else {
                            pos = oneofCursor;
                        }
                        int oneofType = fieldType - 51;
                        // Base types 9 and 17 always put the next object in this entry's object
                        // slot; base type 12 does so only when syntax() is 1 or the 0x800 bit is
                        // set; any other base type consumes none.
                        if (oneofType != 9 && oneofType != 17) {
                            if (oneofType == 12) {
                                if (info.syntax() != 1 && enforceFlag == 0) {
                                    enforceFlag = 0;
                                } else {
                                    int following = objectIndex + 1;
                                    objects[IndexMath.pairIndex(bufferPos, 3, 1)] = rawObjects[objectIndex];
                                    objectIndex = following;
                                }
                            }
                        } else {
                            objects[IndexMath.pairIndex(bufferPos, 3, 1)] = rawObjects[objectIndex];
                            objectIndex++;
                        }
                        // The oneof's pair in rawObjects starts at 2 * oneofIndex, so oneof 3 uses
                        // slots 6 and 7.
                        int oneofSlot = oneofIndex + oneofIndex;
                        Object valueEntry = rawObjects[oneofSlot];
                        Field valueField;
                        // The first member of a group met in this pass finds a name String. It
                        // resolves the String, stores the Field back and records this buffer
                        // offset in the oneof region, so later members of the group skip both
                        // steps.
                        if (valueEntry instanceof Field) {
                            valueField = (Field) valueEntry;
                        } else {
                            valueField = ReflectiveSchema.findField(messageClass, (String) valueEntry);
                            rawObjects[oneofSlot] = valueField;
                            positions[otherPos] = bufferPos;
                            otherPos++;
                        }
                        // The offset of the pair's first field goes into the flags word and the
                        // second's into the presence word, with presence bit 0.
                        fieldOffset = (int) unsafe.objectFieldOffset(valueField);
                        int caseSlot = oneofSlot + 1;
                        Object caseEntry = rawObjects[caseSlot];
                        Field caseField;
                        if (caseEntry instanceof Field) {
                            caseField = (Field) caseEntry;
                        } else {
                            caseField = ReflectiveSchema.findField(messageClass, (String) caseEntry);
                            rawObjects[caseSlot] = caseField;
                        }
                        presenceOffset = (int) unsafe.objectFieldOffset(caseField);
                        nextObjectIndex = objectIndex;
                        presenceBit = 0;
                    } else {
                        // A regular field consumes its name at objectIndex plus, depending on
                        // type, zero to two more objects; nextObjectIndex marks where the next
                        // record's objects start.
                        nextObjectIndex = objectIndex + 1;
                        Field field = ReflectiveSchema.findField(messageClass, (String) rawObjects[objectIndex]);
                        // Types 9 and 17 store the field's declared Java type in the object slot
                        // and consume nothing extra.
                        if (fieldType != 9 && fieldType != 17) {
                            // Types 27 and 49 always consume one extra object into the object
                            // slot, so the next record starts two entries on.
                            if (fieldType != 27) {
                                if (fieldType != 49) {
                                    // Types 12, 30 and 44 consume an extra object only when
                                    // syntax() is 1 or the 0x800 bit is set; types matched by no
                                    // test consume only the name.
                                    if (fieldType != 12 && fieldType != 30 && fieldType != 44) {
                                        // A map field records its buffer offset in the map region
                                        // and puts the next object in the entry's first slot. With
                                        // the 0x800 bit, a third object fills the second slot and
                                        // three entries are consumed; otherwise two are consumed.
                                        if (fieldType == 50) {
                                            int valueIndex = objectIndex + 2;
                                            int nextMapPos = mapPos + 1;
                                            positions[mapPos] = bufferPos;
                                            // bufferPos is a multiple of three, so entry 4
                                            // (bufferPos 12) writes slots 8 and 9.
                                            int entryIndex = bufferPos / 3;
                                            Object mapEntry = rawObjects[nextObjectIndex];
                                            int slot = entryIndex + entryIndex;
                                            objects[slot] = mapEntry;
                                            if (enforceFlag != 0) {
                                                slot++;
                                                objects[slot] = rawObjects[valueIndex];
                                                mapPos = nextMapPos;
                                                nextObjectIndex = objectIndex + 3;
                                            } else {
                                                mapPos = nextMapPos;
                                                enforceFlag = 0;
                                                nextObjectIndex = valueIndex;
                                            }
                                        }
                                    } else if (info.syntax() != 1 && enforceFlag == 0) {
                                        enforceFlag = 0;
                                    } else {
                                        objectIndex += 2;
                                        objects[IndexMath.pairIndex(bufferPos, 3, 1)] = rawObjects[nextObjectIndex];
                                        nextObjectIndex = objectIndex;
                                    }
                                } else {
                                    objectIndex += 2;
                                    objects[IndexMath.pairIndex(bufferPos, 3, 1)] = rawObjects[nextObjectIndex];
                                    nextObjectIndex = objectIndex;
                                }
                            } else {
                                objectIndex += 2;
                                objects[IndexMath.pairIndex(bufferPos, 3, 1)] = rawObjects[nextObjectIndex];
                                nextObjectIndex = objectIndex;
                            }
                        } else {
                            objects[IndexMath.pairIndex(bufferPos, 3, 1)] = field.getType();
                        }
                        fieldOffset = (int) unsafe.objectFieldOffset(field);
                        // Fields without a has-bit keep this presence offset, 2^20 − 1, which has
                        // all twenty low bits set.
                        presenceOffset = 1048575;
                        // Only types up to 17 with the 0x1000 bit carry a has-bit index; it picks
                        // a 32-bit has-bits field and a bit within it.
                        if ((typeBits & 0x1000) != 0 && fieldType <= 17) {
                            pos = afterType + 1;
                            int bitIndex = encoded.charAt(afterType);
                            if (bitIndex >= 55296) {
                                int value = bitIndex & 0x1fff;
                                int shift = 13;
                                int following;
                                char c;
                                while (true) {
                                    following = pos + 1;
                                    c = encoded.charAt(pos);
                                    if (c < '\ud800') {
                                        break;
                                    }
                                    value |= (c & 0x1fff) << shift;
                                    shift += 13;
                                    pos = following;
                                }
                                bitIndex = value | c << shift;
                                pos = following;
                            }
                            int hasBitsStart = oneofCount + oneofCount;
                            // Index 37 gives has-bits field hasBitsStart + 1 and bit 5, since 37 /
                            // 32 = 1 and 37 % 32 = 5.
                            int hasBitsSlot = bitIndex / 32 + hasBitsStart;
                            Object hasBitsEntry = rawObjects[hasBitsSlot];
                            Field hasBitsField;
                            if (hasBitsEntry instanceof Field) {
                                hasBitsField = (Field) hasBitsEntry;
                            } else {
                                hasBitsField = ReflectiveSchema.findField(messageClass, (String) hasBitsEntry);
                                rawObjects[hasBitsSlot] = hasBitsField;
                            }
                            presenceOffset = (int) unsafe.objectFieldOffset(hasBitsField);
                            presenceBit = bitIndex % 32;
                        } else {
                            // With no has-bit index, the record ends right after the type bits.
                            pos = afterType;
                            presenceBit = 0;
                        }
                    }
                    int flagsPos = bufferPos + 1;
                    buffer[bufferPos] = fieldNumber;
                    int presencePos = bufferPos + 2;
                    // Flags word: bit 31 from 0x800, bit 29 from 0x200, bit 28 from 0x100, the
                    // field type in bits 20 to 27 and the field offset below. Offsets must stay
                    // under 2^20 to leave the type bits intact.
                    buffer[flagsPos] = ((typeBits & 0x200) != 0 ? 536870912 : 0) | ((typeBits & 0x100) != 0 ? 268435456 : 0)
                            | (enforceFlag != 0 ? Integer.MIN_VALUE : 0) | fieldType << 20 | fieldOffset;
                    // Presence word: the bit index from bit 20 up and the field offset below; bit
                    // 5 at offset 16 gives 5 << 20 | 16 = 5242896.
                    buffer[presencePos] = presenceBit << 20 | presenceOffset;
                    bufferPos += 3;
                    objectIndex = nextObjectIndex;
                }
                // checkCount and otherStart tell the schema where the regions of positions begin;
                // minNumber and maxNumber pass through unchanged.
                schema = new ReflectiveSchema(buffer, objects, minNumber, maxNumber, info.defaultInstance, positions, checkCount, otherStart, fieldHelper, extensions);
            } else {
                SchemaHelper setHelper = SchemaUtils.HELPER;
                MessageInstance defaultInstance = info.defaultInstance;
                // None of the encoded string is read here; only the helper and the default
                // instance are kept.
                schema = new BasicSchema(setHelper, defaultInstance);
            }
            // If another thread stored a schema for cls first, that one is returned and this one
            // is dropped, so every caller after the store sees one instance.
            FieldSchema existing = (FieldSchema) cache.putIfAbsent(cls, schema);
            if (existing != null) {
                return existing;
            }
            return schema;
        }
        return (FieldSchema) cached;
    }
}
