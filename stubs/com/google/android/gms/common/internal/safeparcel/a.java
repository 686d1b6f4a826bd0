// A plain stand-in for the Play services safe-parcel library: the reader (the writer c gives the layout).
package com.google.android.gms.common.internal.safeparcel;

import android.os.Parcel;
import android.os.Parcelable;

public final class a {
	static final int BLOCK = 0x5AFE;

	/** The size of the field whose header was just read; an int size follows a 0xFFFF high half. */
	private static int size(Parcel parcel, int header) {
		return (header & 0xFFFF0000) == 0xFFFF0000 ? parcel.readInt() : header >>> 16;
	}

	/** Reads an object's header; returns the position where the object ends. */
	public static int a(Parcel parcel) {
		int header = parcel.readInt();
		if ((header & 0xFFFF) != BLOCK)
			throw new b("Expected object header, got 0x" + Integer.toHexString(header), parcel);
		int size = size(parcel, header);
		int end = parcel.dataPosition() + size;
		if (size < 0 || end > parcel.dataSize())
			throw new b("Object size invalid, end=" + end, parcel);
		return end;
	}

	/** Skips a field. */
	public static void b(Parcel parcel, int header) {
		int size = size(parcel, header);
		parcel.setDataPosition(parcel.dataPosition() + size);
	}

	private static int fixed(Parcel parcel, int header) {
		int size = size(parcel, header);
		if (size != 4)
			throw new b("Expected 4 bytes for field " + (header & 0xFFFF) + ", got " + size, parcel);
		return parcel.readInt();
	}

	public static int f(Parcel parcel, int header) {
		return fixed(parcel, header);
	}

	public static boolean c(Parcel parcel, int header) {
		return fixed(parcel, header) != 0;
	}

	/** Null for an empty field. */
	public static String l(Parcel parcel, int header) {
		int size = size(parcel, header);
		if (size == 0)
			return null;
		int start = parcel.dataPosition();
		String value = parcel.readString();
		parcel.setDataPosition(start + size);
		return value;
	}

	public static Parcelable a(Parcel parcel, int header, Parcelable.Creator<?> creator) {
		int size = size(parcel, header);
		if (size == 0)
			return null;
		int start = parcel.dataPosition();
		Parcelable value = (Parcelable) creator.createFromParcel(parcel);
		parcel.setDataPosition(start + size);
		return value;
	}
}
