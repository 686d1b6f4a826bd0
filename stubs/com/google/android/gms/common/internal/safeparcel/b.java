// A plain stand-in for the Play services safe-parcel library: the error of a malformed or overread parcel.
package com.google.android.gms.common.internal.safeparcel;

import android.os.Parcel;

public class b extends RuntimeException {
	public b(String message, Parcel parcel) {
		super(message + " (position " + parcel.dataPosition() + " of " + parcel.dataSize() + ")");
	}
}
