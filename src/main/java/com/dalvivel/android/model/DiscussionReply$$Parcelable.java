/*
 * Moves a DiscussionReply through an Android Parcel with the same identity scheme as the
 * discussion wrapper: write emits an identity number followed, the first time only, by creation
 * time, author, discussion id, id and text, and read consumes them in that order. The author is
 * handed to User$$Parcelable with the shared IdentityCollection, so it takes part in the same
 * tracking.
 */
package com.dalvivel.android.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class DiscussionReply$$Parcelable implements Parcelable, ParcelWrapper<com.dalvivel.android.model.DiscussionReply> {
  private com.dalvivel.android.model.DiscussionReply discussionReply;

  public DiscussionReply$$Parcelable(com.dalvivel.android.model.DiscussionReply discussionReply) {
    this.discussionReply = discussionReply;
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    write(discussionReply, parcel, flags, new IdentityCollection());
  }

  /**
   * A reply already in the tracker is written as its identity only; for example, the same reply
   * object appearing twice in a discussion's list produces one full record and one bare identity.
   */
  public static void write(com.dalvivel.android.model.DiscussionReply discussionReply, Parcel parcel, int flags, IdentityCollection identityTracker) {
    int identity = identityTracker.getKey(discussionReply);
    if (identity != -1) {
      parcel.writeInt(identity);
    } else {
      parcel.writeInt(identityTracker.put(discussionReply));
      parcel.writeLong(discussionReply.realmGet$dateCreated());
      User$$Parcelable.write(discussionReply.realmGet$author(), parcel, flags, identityTracker);
      parcel.writeInt(discussionReply.realmGet$discussionId());
      parcel.writeInt(discussionReply.realmGet$id());
      parcel.writeString(discussionReply.realmGet$reply());
    }
  }

  @Override
  public com.dalvivel.android.model.DiscussionReply getParcel() {
    return discussionReply;
  }

  public static final Creator<DiscussionReply$$Parcelable> CREATOR = new Creator<DiscussionReply$$Parcelable>() {
    @Override
    public final DiscussionReply$$Parcelable createFromParcel(Parcel parcel) {
      return new DiscussionReply$$Parcelable(read(parcel, new IdentityCollection()));
    }

    @Override
    public final DiscussionReply$$Parcelable[] newArray(int size) {
      return new DiscussionReply$$Parcelable[size];
    }
  };

  @Override
  public int describeContents() {
    return 0;
  }

  /**
   * Read order must stay identical to write, since any reordering misaligns every later value; a
   * reserved identity means the reply is referenced while still being built and raises
   * ParcelerRuntimeException.
   */
  public static com.dalvivel.android.model.DiscussionReply read(Parcel parcel, IdentityCollection identityTracker) {
    int identity = parcel.readInt();
    if (identityTracker.containsKey(identity)) {
        if (identityTracker.isReserved(identity)) {
          throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
        }
        return (com.dalvivel.android.model.DiscussionReply) identityTracker.get(identity);
    } else {
      // The empty reply fills the reserved slot before its fields are read, and is stored under
      // the parcel identity once all fields are set.
      int assignedId = identityTracker.reserve();
      com.dalvivel.android.model.DiscussionReply discussionReply = new com.dalvivel.android.model.DiscussionReply();
      identityTracker.put(assignedId, discussionReply);
      discussionReply.realmSet$dateCreated(parcel.readLong());
      discussionReply.realmSet$author(User$$Parcelable.read(parcel, identityTracker));
      discussionReply.realmSet$discussionId(parcel.readInt());
      discussionReply.realmSet$id(parcel.readInt());
      discussionReply.realmSet$reply(parcel.readString());
      identityTracker.put(identity, discussionReply);
      return discussionReply;
    }
  }
}
