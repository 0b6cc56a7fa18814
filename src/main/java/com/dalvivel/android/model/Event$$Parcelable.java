/*
 * Moves an Event through an Android Parcel: write emits an identity number and then, for an event
 * not yet seen in this parcel, every field in a fixed order, and read rebuilds an Event from that
 * same sequence. Nullable and non-primitive values get explicit encodings: the reminder uses a
 * presence marker, allDay becomes 1 or 0, and the TimeZone object goes as a Java serializable. The
 * IdentityCollection passed in tracks which events this parcel already holds.
 */
package com.dalvivel.android.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.TimeZone;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class Event$$Parcelable implements Parcelable, ParcelWrapper<com.dalvivel.android.model.Event> {
  private com.dalvivel.android.model.Event event;

  public Event$$Parcelable(com.dalvivel.android.model.Event event) {
    this.event = event;
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    write(event, parcel, flags, new IdentityCollection());
  }

  public static void write(com.dalvivel.android.model.Event event, Parcel parcel, int flags, IdentityCollection identityTracker) {
    int identity = identityTracker.getKey(event);
    if (identity != -1) {
      parcel.writeInt(identity);
    } else {
      parcel.writeInt(identityTracker.put(event));
      // A null reminder is written as -1 with no long after it; otherwise a 1 marker comes first,
      // so a reminder of 5000 takes an int 1 and then a long 5000.
      if (event.realmGet$dateReminder() == null) {
        parcel.writeInt(-1);
      } else {
        parcel.writeInt(1);
        parcel.writeLong(event.realmGet$dateReminder());
      }
      parcel.writeLong(event.realmGet$endDate());
      parcel.writeInt(event.realmGet$attendees());
      parcel.writeString(event.realmGet$timeZoneId());
      parcel.writeInt(event.realmGet$groupId());
      parcel.writeString(event.realmGet$description());
      // The TimeZone object travels beside its ID string, so on the copy getTimeZone returns this
      // object directly when it was set.
      parcel.writeSerializable(event.timeZone);
      parcel.writeString(event.realmGet$recurrenceRule());
      parcel.writeInt(event.realmGet$allDay() ? 1 : 0);
      parcel.writeString(event.realmGet$location());
      parcel.writeInt(event.realmGet$id());
      parcel.writeString(event.realmGet$friendlyName());
      parcel.writeLong(event.realmGet$startDate());
    }
  }

  @Override
  public com.dalvivel.android.model.Event getParcel() {
    return event;
  }

  public static final Creator<Event$$Parcelable> CREATOR = new Creator<Event$$Parcelable>() {
    @Override
    public final Event$$Parcelable createFromParcel(Parcel parcel) {
      return new Event$$Parcelable(read(parcel, new IdentityCollection()));
    }

    @Override
    public final Event$$Parcelable[] newArray(int size) {
      return new Event$$Parcelable[size];
    }
  };

  @Override
  public int describeContents() {
    return 0;
  }

  public static com.dalvivel.android.model.Event read(Parcel parcel, IdentityCollection identityTracker) {
    int identity = parcel.readInt();
    if (identityTracker.containsKey(identity)) {
        if (identityTracker.isReserved(identity)) {
          throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
        }
        return (com.dalvivel.android.model.Event) identityTracker.get(identity);
    } else {
      int assignedId = identityTracker.reserve();
      com.dalvivel.android.model.Event event = new com.dalvivel.android.model.Event();
      identityTracker.put(assignedId, event);
      // The marker is read first and readLong runs only when it is non-negative, which keeps the
      // stream aligned whether or not a reminder was written.
      event.realmSet$dateReminder(parcel.readInt() < 0
          ? null : parcel.readLong());
      event.realmSet$endDate(parcel.readLong());
      event.realmSet$attendees(parcel.readInt());
      event.realmSet$timeZoneId(parcel.readString());
      event.realmSet$groupId(parcel.readInt());
      event.realmSet$description(parcel.readString());
      event.timeZone = (TimeZone) parcel.readSerializable();
      event.realmSet$recurrenceRule(parcel.readString());
      // Only 1 restores true, matching the 1 or 0 that write stores for allDay.
      event.realmSet$allDay(parcel.readInt() == 1);
      event.realmSet$location(parcel.readString());
      event.realmSet$id(parcel.readInt());
      event.realmSet$friendlyName(parcel.readString());
      event.realmSet$startDate(parcel.readLong());
      identityTracker.put(identity, event);
      return event;
    }
  }
}
