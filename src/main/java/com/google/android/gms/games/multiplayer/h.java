/*
 * Converts participant records to and from an Android Parcel in the safeparcel field-id format.
 * The static writer emits each value under a numeric id between an opening call and a closing call
 * that takes the position the opening call returned. The reader walks the parcel up to the
 * recorded end and dispatches on each field's id, so fields may arrive in any order and unknown
 * ones are skipped. Both sides must agree on the id-to-value mapping, and createFromParcel and
 * newArray hand the reader to the Parcelable machinery.
 */
package com.google.android.gms.games.multiplayer;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.games.PlayerEntity;

public class h implements Parcelable.Creator {
   /**
    * Writes the entity's getters under ids 1 to 10 plus 1000; each id must match the case in
    * a(Parcel) that stores it into the right constructor argument, or values land in the wrong
    * fields after a round trip.
    */
   static void a(ParticipantEntity entity, Parcel parcel, int flags) {
      // Keep this value: the closing call at the end needs it to finish the block.
      int start = com.google.android.gms.common.internal.safeparcel.c.a(parcel);
      com.google.android.gms.common.internal.safeparcel.c.a(parcel, 1, entity.i(), false);
      com.google.android.gms.common.internal.safeparcel.c.a(parcel, 1000, entity.m());
      com.google.android.gms.common.internal.safeparcel.c.a(parcel, 2, entity.f(), false);
      com.google.android.gms.common.internal.safeparcel.c.a(parcel, 3, entity.g(), flags, false);
      com.google.android.gms.common.internal.safeparcel.c.a(parcel, 4, entity.h(), flags, false);
      com.google.android.gms.common.internal.safeparcel.c.a(parcel, 5, entity.b());
      com.google.android.gms.common.internal.safeparcel.c.a(parcel, 6, entity.c(), false);
      com.google.android.gms.common.internal.safeparcel.c.a(parcel, 7, entity.e());
      com.google.android.gms.common.internal.safeparcel.c.a(parcel, 8, entity.j(), flags, false);
      com.google.android.gms.common.internal.safeparcel.c.a(parcel, 9, entity.d());
      com.google.android.gms.common.internal.safeparcel.c.a(parcel, 10, entity.k(), flags, false);
      com.google.android.gms.common.internal.safeparcel.c.a(parcel, start);
   }

   /**
    * Rebuilds the entity from the fields read before the end position; any id never seen keeps its
    * default of 0, false or null, so the version code is 0 when id 1000 is absent.
    */
   public ParticipantEntity a(Parcel parcel) {
      int versionCode = 0;
      int end = com.google.android.gms.common.internal.safeparcel.a.a(parcel);
      int capabilities = 0;
      ParticipantResult result = null;
      PlayerEntity player = null;
      boolean connected = false;
      String clientAddress = null;
      int status = 0;
      Uri hiResUri = null;
      Uri iconUri = null;
      String displayName = null;
      String participantId = null;

      while(true) {
         int header;
         // Stopping exactly at end finishes the object; a position past end means a field ran over
         // the declared size, and that is reported with the library's exception instead of
         // returning partial data.
         if(parcel.dataPosition() >= end) {
            if(parcel.dataPosition() != end) {
               throw new com.google.android.gms.common.internal.safeparcel.b("Overread allowed size end=" + end, parcel);
            }

            return new ParticipantEntity(versionCode, participantId, displayName, iconUri, hiResUri, status, clientAddress, connected, player, capabilities, result);
         }

         header = parcel.readInt();
         // The mask keeps the low 16 bits as the field id, so a header of 0x00040005 reads as id 5
         // and fills status.
         switch(65535 & header) {
         case 1:
            participantId = com.google.android.gms.common.internal.safeparcel.a.l(parcel, header);
            break;
         case 2:
            displayName = com.google.android.gms.common.internal.safeparcel.a.l(parcel, header);
            break;
         case 3:
            iconUri = (Uri)com.google.android.gms.common.internal.safeparcel.a.a(parcel, header, Uri.CREATOR);
            break;
         case 4:
            hiResUri = (Uri)com.google.android.gms.common.internal.safeparcel.a.a(parcel, header, Uri.CREATOR);
            break;
         case 5:
            status = com.google.android.gms.common.internal.safeparcel.a.f(parcel, header);
            break;
         case 6:
            clientAddress = com.google.android.gms.common.internal.safeparcel.a.l(parcel, header);
            break;
         case 7:
            connected = com.google.android.gms.common.internal.safeparcel.a.c(parcel, header);
            break;
         case 8:
            player = (PlayerEntity)com.google.android.gms.common.internal.safeparcel.a.a(parcel, header, PlayerEntity.CREATOR);
            break;
         case 9:
            capabilities = com.google.android.gms.common.internal.safeparcel.a.f(parcel, header);
            break;
         case 10:
            result = (ParticipantResult)com.google.android.gms.common.internal.safeparcel.a.a(parcel, header, ParticipantResult.a);
            break;
         case 1000:
            versionCode = com.google.android.gms.common.internal.safeparcel.a.f(parcel, header);
            break;
         // Unrecognised ids are skipped using their header so the fields after them still line up.
         default:
            com.google.android.gms.common.internal.safeparcel.a.b(parcel, header);
         }
      }
   }

   @Override
   public Object createFromParcel(Parcel parcel) {
      return this.a(parcel);
   }

   @Override
   public Object[] newArray(int size) {
      return new ParticipantEntity[size];
   }
}
