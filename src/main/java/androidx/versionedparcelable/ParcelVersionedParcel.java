/*
 * Stores versioned fields in an Android Parcel as framed records. setOutputField closes any open
 * field, remembers where the new one starts, and writes a zero length slot followed by the field
 * id. closeField later patches that slot with the record's full byte size, header included. On the
 * read side, readField hops from record to record using those sizes until it meets the wanted id
 * or reaches the end. Values inside a record use plain Parcel writes, so each read method must
 * match the write method used for that type.
 */
package androidx.versionedparcelable;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.SparseIntArray;

import androidx.annotation.RestrictTo;
import androidx.collection.ArrayMap;

import java.lang.reflect.Method;

@RestrictTo
class ParcelVersionedParcel extends VersionedParcel {
    /**
     * Maps each field id to the parcel position of its length slot; writing the same id again
     * replaces the entry.
     */
    private final SparseIntArray fieldPositions = new SparseIntArray();
    /**
     * Id of the field whose length slot is still unpatched; -1 means none, and closeField then
     * does nothing.
     */
    private int openFieldId = -1;
    private final Parcel parcel;
    private final String prefix;
    private int currentFieldKey = -1;
    private int currentOffset = 0;
    private final int endPosition;
    private final int startPosition;

    @Override
    public boolean readField(int fieldId) {
        while (true) {
            int currentOffset = this.currentOffset;
            int endPosition = this.endPosition;
            boolean found = true;
            if (currentOffset >= endPosition) {
                // At the end of the range the answer rests on the header read last, so a match
                // found there still counts.
                return this.currentFieldKey != fieldId ? false : found;
            }
            int currentFieldKey = this.currentFieldKey;
            if (currentFieldKey == fieldId) {
                return true;
            }
            if (String.valueOf(currentFieldKey).compareTo(String.valueOf(fieldId)) > 0) {
                return false;
            }
            // Each record begins with its total size and its id, so adding the size moves
            // currentOffset to the next header; after these two reads the parcel sits on this
            // record's payload, ready for the caller's reads.
            this.parcel.setDataPosition(this.currentOffset);
            int readInt = this.parcel.readInt();
            this.currentFieldKey = this.parcel.readInt();
            this.currentOffset += readInt;
        }
    }

    @Override
    public void setOutputField(int fieldId) {
        closeField();
        this.openFieldId = fieldId;
        this.fieldPositions.put(fieldId, this.parcel.dataPosition());
        this.parcel.writeInt(0);
        this.parcel.writeInt(fieldId);
    }

    @Override
    public void writeInt(int value) {
        this.parcel.writeInt(value);
    }

    @Override
    public byte[] readByteArray() {
        int readInt = this.parcel.readInt();
        // writeByteArray stores -1 for null, which comes back here as null.
        if (readInt < 0) {
            return null;
        }
        byte[] bytes = new byte[readInt];
        // Parcel.writeByteArray adds its own length prefix, so the size is stored twice and both
        // reads must stay in step.
        this.parcel.readByteArray(bytes);
        return bytes;
    }

    @Override
    protected CharSequence readCharSequence() {
        return TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(this.parcel);
    }

    @Override
    public int readInt() {
        return this.parcel.readInt();
    }

    @Override
    public <T extends Parcelable> T readParcelable() {
        return this.parcel.readParcelable(ParcelVersionedParcel.class.getClassLoader());
    }

    @Override
    public String readString() {
        return this.parcel.readString();
    }

    private ParcelVersionedParcel(Parcel parcel, int start, int end, String prefix, ArrayMap<String, Method> readMethods, ArrayMap<String, Method> writeMethods, ArrayMap<String, Class> readClasses) {
        super(readMethods, writeMethods, readClasses);
        this.parcel = parcel;
        this.startPosition = start;
        this.endPosition = end;
        this.currentOffset = this.startPosition;
        this.prefix = prefix;
    }

    ParcelVersionedParcel(Parcel p) {
        // Covers the parcel from its current position up to its current data size, with an empty
        // prefix and fresh reflection caches.
        this(p, p.dataPosition(), p.dataSize(), "", new ArrayMap<String, Method>(), new ArrayMap<String, Method>(), new ArrayMap<String, Class>());
    }

    @Override
    public boolean readBoolean() {
        return this.parcel.readInt() != 0;
    }

    @Override
    protected VersionedParcel createSubParcel() {
        Parcel parcel = this.parcel;
        int startPosition = parcel.dataPosition();
        // A sub-parcel ends where the last record found by readField ends. If no record has been
        // read, currentOffset still equals the start, and the parent's end is used instead. The
        // sub-parcel shares the same Parcel and the parent's method and class maps, and its prefix
        // gains two spaces.
        int end = this.currentOffset;
        if (end == this.startPosition) {
            end = this.endPosition;
        }
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(this.prefix);
        stringBuilder.append("  ");
        return new ParcelVersionedParcel(parcel, startPosition, end, stringBuilder.toString(), this.readMethods, this.writeMethods, this.readClasses);
    }

    @Override
    public void writeBoolean(boolean val) {
        this.parcel.writeInt(val ? 1 : 0);
    }

    @Override
    public void closeField() {
        int fieldId = this.openFieldId;
        if (fieldId >= 0) {
            int fieldStart = this.fieldPositions.get(fieldId);
            int dataPosition = this.parcel.dataPosition();
            this.parcel.setDataPosition(fieldStart);
            this.parcel.writeInt(dataPosition - fieldStart);
            this.parcel.setDataPosition(dataPosition);
        }
    }

    @Override
    public void writeByteArray(byte[] bytes) {
        if (bytes != null) {
            this.parcel.writeInt(bytes.length);
            this.parcel.writeByteArray(bytes);
            return;
        }
        this.parcel.writeInt(-1);
    }

    @Override
    protected void writeCharSequence(CharSequence charSequence) {
        TextUtils.writeToParcel(charSequence, this.parcel, 0);
    }

    @Override
    public void writeString(String val) {
        this.parcel.writeString(val);
    }

    @Override
    public void writeParcelable(Parcelable p) {
        this.parcel.writeParcelable(p, 0);
    }
}
