// A plain stand-in for the Play services safe-parcel library: the writer.
package com.google.android.gms.common.internal.safeparcel;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Each field is a header int whose low 16 bits are its id and high 16 bits its size in bytes; a
 * high half of 0xFFFF means an int size follows. An object is such a field with id a.BLOCK,
 * opened by a(parcel) and closed by a(parcel, start).
 */
public final class c {
	/** Writes a header with a size to fill in later; returns where that size goes. */
	private static int begin(Parcel parcel, int id) {
		parcel.writeInt(0xFFFF0000 | id);
		parcel.writeInt(0);
		return parcel.dataPosition() - 4;
	}

	public static int a(Parcel parcel) {
		return begin(parcel, a.BLOCK);
	}

	/** Fills in the size of the field or object begun at start. */
	public static void a(Parcel parcel, int start) {
		int end = parcel.dataPosition();
		parcel.setDataPosition(start);
		parcel.writeInt(end - start - 4);
		parcel.setDataPosition(end);
	}

	public static void a(Parcel parcel, int id, int value) {
		parcel.writeInt(4 << 16 | id);
		parcel.writeInt(value);
	}

	public static void a(Parcel parcel, int id, boolean value) {
		a(parcel, id, value ? 1 : 0);
	}

	/** A null value is written as an empty field when writeNull is set, else left out. */
	public static void a(Parcel parcel, int id, String value, boolean writeNull) {
		if (value == null) {
			if (writeNull)
				parcel.writeInt(id);
			return;
		}
		int start = begin(parcel, id);
		parcel.writeString(value);
		a(parcel, start);
	}

	public static void a(Parcel parcel, int id, Parcelable value, int flags, boolean writeNull) {
		if (value == null) {
			if (writeNull)
				parcel.writeInt(id);
			return;
		}
		int start = begin(parcel, id);
		value.writeToParcel(parcel, flags);
		a(parcel, start);
	}
}
