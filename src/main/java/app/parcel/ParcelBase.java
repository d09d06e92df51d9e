/*
 * Typed field access built on the abstract seek and header methods, returning the caller's default
 * when a field is absent. The read and write helpers reach the underlying Parcel through the one
 * held by FieldParcel.
 */
package app.parcel;

import android.os.Parcelable;

import androidx.versionedparcelable.VersionedParcelable;

public abstract class ParcelBase {

    public int readInt(int val, int field) {
        return !this.seekField(field) ? val : ((FieldParcel) this).parcel.readInt();
    }

    public void writeInt(int val, int field) {
        // The header is written before the value so that closeField can measure the value's
        // length.
        this.writeFieldHeader(field);
        ((FieldParcel) this).parcel.writeInt(val);
    }

    public <T extends Parcelable> T readParcelable(T defaultValue, int field) {
        // FieldParcel's class loader is used to resolve the class of the stored Parcelable.
        return !this.seekField(field) ? defaultValue : ((FieldParcel) this).parcel.readParcelable(FieldParcel.class.getClassLoader());
    }

    public static Class getParcelizerClass(Class<? extends VersionedParcelable> parcelableClass) throws ClassNotFoundException {
        // Loads, without initializing, a class in the same package named after the given class
        // plus a Parcelizer suffix, so app.x.Foo maps to app.x.FooParcelizer; throws
        // ClassNotFoundException if there is none.
        return Class.forName(String.format("%s.%sParcelizer", parcelableClass.getPackage().getName(), parcelableClass.getSimpleName()), false, parcelableClass.getClassLoader());
    }

    public void onFinish() {}

    public abstract boolean seekField(int fieldId);
    public abstract ParcelBase createSubParcel();
    public abstract void writeFieldHeader(int fieldId);
    public abstract void closeField();
    public abstract String readString();
}
