/*
 * Reads and writes tagged fields in a Parcel, each stored as an int total size, an int field id,
 * and then the value. Writing goes writeFieldHeader, then the value, then the next
 * writeFieldHeader or closeField, which back-fills the size. Reading goes seekField, then a read
 * from the positioned parcel, scanning forward from readPos inside the startPos to endPos range.
 * Sub-parcels share the same Parcel and cover a nested range.
 */
package app.parcel;

import android.os.Parcel;
import android.util.SparseIntArray;

public class FieldParcel extends ParcelBase {

    public int currentField;
    public final int endPos;
    public int readPos;
    public final SparseIntArray fieldOffsets;
    public final Parcel parcel;
    public final String prefix;
    public final int startPos;

    public FieldParcel(final Parcel parcel, final int start, final int end, final String prefix) {
        this.fieldOffsets = new SparseIntArray();
        this.currentField = -1;
        this.readPos = 0;
        this.parcel = parcel;
        this.readPos = (this.startPos = start);
        this.endPos = (end);
        this.prefix = prefix;
    }

    @Override
    public boolean seekField(int fieldId) {
        int fieldPosition;
        while (true) {
            // The scan never rewinds: readPos only grows, so fields must be sought in the order
            // they were written, and a field before readPos is reported missing.
            int position = this.readPos;
            if (position >= this.endPos) {
                fieldPosition = -1;
                break;
            }
            // Each field starts with its total size followed by its id.
            this.parcel.setDataPosition(position);
            int size = this.parcel.readInt();
            int id = this.parcel.readInt();
            // Skipping by the stored size, which includes the 8-byte header, lands readPos on the
            // size word of the next field.
            this.readPos += size;
            if (id == fieldId) {
                // After the two readInt calls the position is just past the header, at the start
                // of the field's value.
                fieldPosition = this.parcel.dataPosition();
                break;
            }
        }
        if (fieldPosition == -1) {
            return false;
        }
        this.parcel.setDataPosition(fieldPosition);
        return true;
    }

    @Override
    public void writeFieldHeader(final int currentField) {
        this.closeField();
        this.currentField = currentField;
        // The header's start is saved so closeField can later overwrite the placeholder 0 with the
        // real size.
        this.fieldOffsets.put(this.currentField, this.parcel.dataPosition());
        this.parcel.writeInt(0);
        this.parcel.writeInt(this.currentField);
    }

    @Override
    public void closeField() {
        // A negative currentField, as the constructor sets, means no field is open. Example: a
        // header at offset 100 followed by one int leaves the position at 112, so 12 is written at
        // 100 and the position goes back to 112.
        if (this.currentField >= 0) {
            final int value = this.fieldOffsets.get(this.currentField);
            final int dataPosition = this.parcel.dataPosition();
            this.parcel.setDataPosition(value);
            this.parcel.writeInt(dataPosition - value);
            this.parcel.setDataPosition(dataPosition);
        }
    }

    @Override
    public ParcelBase createSubParcel() {
        // The new range starts at the current position and ends at endPos if nothing has been
        // sought yet, else at the end of the last sought field; the prefix grows by two spaces.
        return new FieldParcel(this.parcel, this.parcel.dataPosition(), (this.readPos == this.startPos) ? this.endPos : this.readPos, this.prefix + "  ");
    }

    @Override
    public String readString() {
        return this.parcel.readString();
    }
}
