// A plain stand-in for the Play games services match result of one participant: id, result and placing.
package com.google.android.gms.games.multiplayer;

import android.os.Parcel;
import android.os.Parcelable;

public final class ParticipantResult implements Parcelable {
	public static final Parcelable.Creator<ParticipantResult> a = new Parcelable.Creator<ParticipantResult>() {
		@Override
		public ParticipantResult createFromParcel(Parcel parcel) {
			return new ParticipantResult(parcel.readString(), parcel.readInt(), parcel.readInt());
		}

		@Override
		public ParticipantResult[] newArray(int size) {
			return new ParticipantResult[size];
		}
	};

	public final String participantId;
	public final int result;
	public final int placing;

	public ParticipantResult(String participantId, int result, int placing) {
		this.participantId = participantId;
		this.result = result;
		this.placing = placing;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Writes the fields raw, not framed in safe-parcel headers as Play services does, so only this
	 * stub's creator reads them back.
	 */
	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		parcel.writeString(participantId);
		parcel.writeInt(result);
		parcel.writeInt(placing);
	}
}
