/*
 * Writes fields into an Android Parcel as size-prefixed records and walks such records back by id.
 * writeField opens a record with a zero size slot and the id, and patches the size of the record
 * it closes, using the offsets kept in fieldOffsets. seekField hops from record to record by
 * reading each stored size. createSubWriter starts a nested writer at the parcel's current
 * position that shares the same three caches.
 */
package parcel;

import android.os.Parcel;
import android.util.SparseIntArray;

import com.google.android.gms.internal.ads.mo0;

import collections.ObjectMap;

public final class ParcelWriter extends ParcelCodec {
    /**
     * Bound for seekField: records are read only while position is below it.
     */
    public final int endOffset;
    /**
     * Offset of the next record header seekField will read; it starts at startOffset and advances
     * by each record's size.
     */
    public int position;
    /**
     * Id of the record whose size slot is still open, or -1 before the first writeField.
     */
    public int currentFieldId;
    /**
     * Id from the last header seekField read; -1 until one is read.
     */
    public int nextFieldId;
    public final Parcel parcel;
    public final int startOffset;
    public final SparseIntArray fieldOffsets;
    public final String indent;

    public ParcelWriter(Parcel parcel) {
        this(parcel, parcel.dataPosition(), parcel.dataSize(), "", new ObjectMap(0), new ObjectMap(0), new ObjectMap(0));
    }

    @Override
    public final ParcelWriter createSubWriter() {
        // While no record has been read (position still equals startOffset), the child inherits
        // the whole endOffset; otherwise it is bounded by the current read position.
        return new ParcelWriter(this.parcel, this.parcel.dataPosition(), this.position == this.startOffset ? this.endOffset : this.position, mo0.n(new StringBuilder(), this.indent, "  "), this.firstCache, this.secondCache, this.thirdCache);
    }

    @Override
    public final boolean seekField(int fieldId) {
        while(this.position < this.endOffset) {
            if(this.nextFieldId == fieldId) {
                return true;
            }
            // Field ids are compared as strings; past the wanted id means it is absent
            if(String.valueOf(this.nextFieldId).compareTo(String.valueOf(fieldId)) > 0) {
                return false;
            }
            Parcel in = this.parcel;
            in.setDataPosition(this.position);
            // The stored size counts the 8-byte header as well, so adding it to position lands on
            // the next header: a record at 100 with size 20 puts the next header at 120.
            int size = in.readInt();
            this.nextFieldId = in.readInt();
            this.position += size;
        }
        return this.nextFieldId == fieldId;
    }

    @Override
    public final void writeField(int fieldId) {
        int previousId = this.currentFieldId;
        SparseIntArray offsets = this.fieldOffsets;
        Parcel out = this.parcel;
        if(previousId >= 0) {
            // Patch the size slot of the previous field
            int start = offsets.get(previousId);
            int end = out.dataPosition();
            out.setDataPosition(start);
            // The size spans header and payload: a record opened at 100 whose payload ends at 120
            // gets 20 written at offset 100, and the position then returns to 120 so writing
            // resumes after the payload.
            out.writeInt(end - start);
            out.setDataPosition(end);
        }
        this.currentFieldId = fieldId;
        offsets.put(fieldId, out.dataPosition());
        // Zero is a placeholder, overwritten when the next writeField closes this record.
        out.writeInt(0);
        out.writeInt(fieldId);
    }

    public ParcelWriter(Parcel parcel, int startOffset, int endOffset, String indent, ObjectMap firstCache, ObjectMap secondCache, ObjectMap thirdCache) {
        super(firstCache, secondCache, thirdCache);
        this.fieldOffsets = new SparseIntArray();
        // -1 means no record is open, so the first writeField patches nothing.
        this.currentFieldId = -1;
        this.nextFieldId = -1;
        this.parcel = parcel;
        this.startOffset = startOffset;
        this.endOffset = endOffset;
        this.position = startOffset;
        this.indent = indent;
    }
}
