/*
 * Wraps a Discussion so Android can pass it through a Parcel, writing its fields, its reply list
 * and its nested author, last replier and group in one fixed order and reading them back in that
 * same order. The static write and read pass one IdentityCollection on to the User, Group and
 * DiscussionReply helpers, so a discussion or reply met a second time in one parcel is stored as
 * its identity number alone and restored as the same instance. writeToParcel and CREATOR each
 * start a fresh tracker, so identity numbers only mean something within one parcel.
 */
package com.dalvivel.android.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class Discussion$$Parcelable implements Parcelable, ParcelWrapper<com.dalvivel.android.model.Discussion> {
  private com.dalvivel.android.model.Discussion discussion;

  public Discussion$$Parcelable(com.dalvivel.android.model.Discussion discussion) {
    this.discussion = discussion;
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    write(discussion, parcel, flags, new IdentityCollection());
  }

  /**
   * Writes either a back-reference or a full record; the field order here must match read exactly,
   * since Parcel values carry no names and moving one line in only one of the two methods shifts
   * every later value.
   */
  public static void write(com.dalvivel.android.model.Discussion discussion, Parcel parcel, int flags, IdentityCollection identityTracker) {
    // getKey gives -1 for an object not yet written into this parcel.
    int identity = identityTracker.getKey(discussion);
    if (identity != -1) {
      parcel.writeInt(identity);
    } else {
      parcel.writeInt(identityTracker.put(discussion));
      parcel.writeLong(discussion.realmGet$dateCreated());
      // A null reply list is written as the size -1 so read can tell it apart from an empty list,
      // which is written as 0 with no entries after it.
      if (discussion.replies == null) {
        parcel.writeInt(-1);
      } else {
        parcel.writeInt(discussion.replies.size());
        // Each reply goes through the shared tracker, so a reply object listed twice is written in
        // full once and then as its identity number only.
        for (com.dalvivel.android.model.DiscussionReply reply : discussion.replies) {
          DiscussionReply$$Parcelable.write(reply, parcel, flags, identityTracker);
        }
      }
      parcel.writeString(discussion.realmGet$repliesCountStr());
      User$$Parcelable.write(discussion.realmGet$author(), parcel, flags, identityTracker);
      parcel.writeString(discussion.realmGet$description());
      parcel.writeInt(discussion.realmGet$id());
      parcel.writeLong(discussion.realmGet$lastModified());
      User$$Parcelable.write(discussion.realmGet$lastReplier(), parcel, flags, identityTracker);
      parcel.writeString(discussion.realmGet$friendlyName());
      Group$$Parcelable.write(discussion.realmGet$group(), parcel, flags, identityTracker);
    }
  }

  @Override
  public com.dalvivel.android.model.Discussion getParcel() {
    return discussion;
  }

  public static final Creator<Discussion$$Parcelable> CREATOR = new Creator<Discussion$$Parcelable>() {
    @Override
    public final Discussion$$Parcelable createFromParcel(Parcel parcel) {
      return new Discussion$$Parcelable(read(parcel, new IdentityCollection()));
    }

    @Override
    public final Discussion$$Parcelable[] newArray(int size) {
      return new Discussion$$Parcelable[size];
    }
  };

  @Override
  public int describeContents() {
    return 0;
  }

  /**
   * Mirrors write; a known identity that is still only reserved means the object is referenced
   * while it is being built, which is reported as an instance loop instead of returning a
   * half-built object.
   */
  public static com.dalvivel.android.model.Discussion read(Parcel parcel, IdentityCollection identityTracker) {
    int identity = parcel.readInt();
    if (identityTracker.containsKey(identity)) {
        if (identityTracker.isReserved(identity)) {
          throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
        }
        return (com.dalvivel.android.model.Discussion) identityTracker.get(identity);
    } else {
      // The reserved slot is filled with the empty discussion before its fields are read, and the
      // object is stored again under the parcel's identity once every field is set.
      int assignedId = identityTracker.reserve();
      com.dalvivel.android.model.Discussion discussion = new com.dalvivel.android.model.Discussion();
      identityTracker.put(assignedId, discussion);
      discussion.realmSet$dateCreated(parcel.readLong());
      int size = parcel.readInt();
      ArrayList<com.dalvivel.android.model.DiscussionReply> list;
      // A size of -1 restores null, while 0 yields an empty ArrayList, matching what write
      // produced.
      if (size < 0) {
        list = null;
      } else {
        list = new ArrayList<com.dalvivel.android.model.DiscussionReply>(size);
        for (int i = 0; i < size; i++) {
          list.add(DiscussionReply$$Parcelable.read(parcel, identityTracker));
        }
      }
      discussion.replies = list;
      discussion.realmSet$repliesCountStr(parcel.readString());
      discussion.realmSet$author(User$$Parcelable.read(parcel, identityTracker));
      discussion.realmSet$description(parcel.readString());
      discussion.realmSet$id(parcel.readInt());
      discussion.realmSet$lastModified(parcel.readLong());
      discussion.realmSet$lastReplier(User$$Parcelable.read(parcel, identityTracker));
      discussion.realmSet$friendlyName(parcel.readString());
      discussion.realmSet$group(Group$$Parcelable.read(parcel, identityTracker));
      identityTracker.put(identity, discussion);
      return discussion;
    }
  }
}
