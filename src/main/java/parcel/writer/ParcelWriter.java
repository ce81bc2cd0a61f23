/*
 * Serialises typed fields into a Parcel, each preceded by an int header whose low 16 bits hold the
 * caller's key. Fixed-size values carry their size in the header's upper 16 bits. Variable-length
 * values get a header with a length placeholder; writeHeaderLength then seeks back, fills in the
 * byte count and restores the write position. beginHeader and endHeader wrap a whole object the
 * same way, so a caller must pair them around its field writes. Parcelable arrays and lists give
 * each element its own length prefix through writeNestedParcelable.
 */
package parcel.writer;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public abstract class ParcelWriter {

    /**
     * Returns the offset to pass to endHeader once every field has been written; objects can nest
     * as long as each begin is matched by its own end.
     */
    public static int beginHeader(Parcel parcel) {
        return writeHeader(parcel, 20293);
    }

    public static void endHeader(Parcel parcel, int readPosition) {
        writeHeaderLength(parcel, readPosition);
    }

    /**
     * Fixed-size fields use the packed header: key 3 with size 4 gives 3 | (4 << 16) = 262147,
     * written as one int and followed by the 4-byte value.
     */
    public static void writeBoolean(Parcel parcel, int childIndex, boolean value) {
        writeSizedHeader(parcel, childIndex, 4);
        parcel.writeInt(value ? 1 : 0);
    }

    public static void writeBundle(Parcel parcel, int childIndex, Bundle value, boolean compare) {
        // A null value writes nothing when compare is false; when compare is true, a zero-size
        // header still records the key.
        if (value == null) {
            if (compare) {
                writeSizedHeader(parcel, childIndex, 0);
            }
            return;
        }
        int readPosition = writeHeader(parcel, childIndex);
        parcel.writeBundle(value);
        writeHeaderLength(parcel, readPosition);
    }

    public static void writeFloat(Parcel parcel, int key, float value) {
        writeSizedHeader(parcel, key, 4);
        parcel.writeFloat(value);
    }

    public static void writeBinder(Parcel parcel, int childIndex, IBinder value, boolean compare) {
        if (value == null) {
            if (compare) {
                writeSizedHeader(parcel, childIndex, 0);
            }
            return;
        }
        int readPosition = writeHeader(parcel, childIndex);
        parcel.writeStrongBinder(value);
        writeHeaderLength(parcel, readPosition);
    }

    public static void writeInt(Parcel parcel, int key, int value) {
        writeSizedHeader(parcel, key, 4);
        parcel.writeInt(value);
    }

    public static void writeInteger(Parcel parcel, int childIndex, Integer value, boolean compare) {
        if (value == null) {
            if (compare) {
                writeSizedHeader(parcel, childIndex, 0);
            }
            return;
        }
        // Unlike the other nullable writers, a present Integer uses the packed fixed-size header
        // rather than a patched length.
        writeSizedHeader(parcel, childIndex, 4);
        parcel.writeInt(value);
    }

    public static void writeLong(Parcel parcel, int key, long value) {
        writeSizedHeader(parcel, key, 8);
        parcel.writeLong(value);
    }


    public static void writeParcel(Parcel parcel, int childIndex, Parcel value, boolean compare) {
        if (value == null) {
            if (compare) {
                writeSizedHeader(parcel, childIndex, 0);
            }
            return;
        }
        int readPosition = writeHeader(parcel, childIndex);
        // Copies all of value's data, from 0 to dataSize, whatever value's current position is.
        parcel.appendFrom(value, 0, value.dataSize());
        writeHeaderLength(parcel, readPosition);
    }



    public static void writeParcelable(Parcel parcel, int childIndex, Parcelable value, int byt, boolean compare) {
        if (value == null) {
            if (compare) {
                writeSizedHeader(parcel, childIndex, 0);
            }
            return;
        }
        int readPosition = writeHeader(parcel, childIndex);
        value.writeToParcel(parcel, byt);
        writeHeaderLength(parcel, readPosition);
    }


    public static void writeString(Parcel parcel, int childIndex, String value, boolean compare) {
        if (value == null) {
            if (compare) {
                writeSizedHeader(parcel, childIndex, 0);
            }
            return;
        }
        int readPosition = writeHeader(parcel, childIndex);
        parcel.writeString(value);
        writeHeaderLength(parcel, readPosition);
    }

    public static void writeStringArray(Parcel parcel, int childIndex, String[] data, boolean compare) {
        if (data == null) {
            if (compare) {
                writeSizedHeader(parcel, childIndex, 0);
            }
            return;
        }
        int readPosition = writeHeader(parcel, childIndex);
        parcel.writeStringArray(data);
        writeHeaderLength(parcel, readPosition);
    }

    public static void writeStringList(Parcel parcel, int childIndex, List list, boolean compare) {
        if (list == null) {
            if (compare) {
                writeSizedHeader(parcel, childIndex, 0);
            }
            return;
        }
        int readPosition = writeHeader(parcel, childIndex);
        parcel.writeStringList(list);
        writeHeaderLength(parcel, readPosition);
    }

    public static void writeParcelableArray(Parcel parcel, int childIndex, Parcelable[] values, int outParcel, boolean compare) {
        if (values == null) {
            if (compare) {
                writeSizedHeader(parcel, childIndex, 0);
            }
            return;
        }
        int readPosition = writeHeader(parcel, childIndex);
        // A count comes before the entries; a null entry is a single 0 int with no content, and
        // every other entry goes through writeNestedParcelable.
        int N = values.length;
        parcel.writeInt(N);
        for (int i = 0; i < N; i++) {
            Parcelable parcelable = values[i];
            if (parcelable == null) {
                parcel.writeInt(0);
            } else {
                writeNestedParcelable(parcel, parcelable, outParcel);
            }
        }
        writeHeaderLength(parcel, readPosition);
    }

    public static void writeParcelableList(Parcel parcel, int childIndex, List values, boolean compare) {
        if (values == null) {
            if (compare) {
                writeSizedHeader(parcel, childIndex, 0);
            }
            return;
        }
        int readPosition = writeHeader(parcel, childIndex);
        int N = values.size();
        parcel.writeInt(N);
        for (int i = 0; i < N; i++) {
            // Each element must be Parcelable or the cast throws ClassCastException; null elements
            // pass the cast.
            Parcelable parcelable = ((Parcelable) values.get(i));
            if (parcelable == null) {
                parcel.writeInt(0);
            } else {
                // Always passes flags 0, whereas writeParcelableArray forwards the caller's flags.
                writeNestedParcelable(parcel, parcelable, 0);
            }
        }
        writeHeaderLength(parcel, readPosition);
    }

    // Writes a header with a placeholder length and returns the position after it.
    private static int writeHeader(Parcel parcel, int value) {
        // -65536 | value sets all of the upper 16 bits, the same form writeSizedHeader uses when
        // the size follows in its own int; the 0 written next is the length slot that
        // writeHeaderLength fills.
        parcel.writeInt(-65536 | value);
        parcel.writeInt(0);
        return parcel.dataPosition();
    }

    // Writes a presence marker, then overwrites it with the length of the written content.
    private static void writeNestedParcelable(Parcel parcel, Parcelable value, int byt) {
        int parcelableStart = parcel.dataPosition();
        parcel.writeInt(1);
        int contentStart = parcel.dataPosition();
        value.writeToParcel(parcel, byt);
        int contentEnd = parcel.dataPosition();
        parcel.setDataPosition(parcelableStart);
        // The stored length counts only the content after the marker: 24 bytes of content turn the
        // 1 into 24.
        parcel.writeInt(contentEnd - contentStart);
        parcel.setDataPosition(contentEnd);
    }

    /**
     * readPosition is the offset writeHeader returned, so the length slot sits 4 bytes before it.
     * For example, a header at 0 with its slot at 4 gives readPosition 8; content ending at 20
     * stores 12 at offset 4 and leaves the position at 20 for the next write.
     */
    private static void writeHeaderLength(Parcel parcel, int readPosition) {
        int nextWritePosition = parcel.dataPosition();
        parcel.setDataPosition(readPosition - 4);
        parcel.writeInt(nextWritePosition - readPosition);
        parcel.setDataPosition(nextWritePosition);
    }

    // Small sizes are packed into the upper 16 bits; larger ones follow in a separate int.
    private static void writeSizedHeader(Parcel parcel, int childIndex, int size) {
        // A size of 65535 or more would fill or overflow the upper 16 bits, which the long form
        // sets to all ones, so such sizes go in a second int; the sizes 4 and 8 used in this class
        // always take the single-int form.
        if (size >= 65535) {
            parcel.writeInt(childIndex | -65536);
            parcel.writeInt(size);
        } else {
            parcel.writeInt(childIndex | (size << 16));
        }
    }

}
