/*
 * Converts an Account to and from a Parcel so it can travel between Android components. write
 * stores a key and, the first time an instance is seen, its five fields. read rebuilds the Account
 * from that key and the fields, using a shared IdentityCollection so an instance met again is
 * returned as the same object. Fields are read in exactly the order they are written.
 */
package com.dalvivel.android.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class Account$$Parcelable
    implements Parcelable, ParcelWrapper<Account>
{

  private Account account;
  public static final Parcelable.Creator<Account$$Parcelable> CREATOR = new Parcelable.Creator<Account$$Parcelable>() {
    public Account$$Parcelable createFromParcel(Parcel parcel) {
      // Each top-level unparcel starts a fresh identity map, so shared instances are only detected
      // within one parcel.
      return new Account$$Parcelable(read(parcel, new IdentityCollection()));
    }

    public Account$$Parcelable[] newArray(int size) {
      return new Account$$Parcelable[size] ;
    }

  }
  ;

  public Account$$Parcelable(Account account) {
    this.account = account;
  }

  public void writeToParcel(Parcel parcel, int flags) {
    write(account, parcel, flags, new IdentityCollection());
  }

  public static void write(Account account, Parcel parcel, int flags, IdentityCollection identityMap) {
    // The result is -1 for an instance not yet written. Otherwise only its existing key is written
    // and the fields are skipped.
    int identity = identityMap .getKey(account);
    if (identity != -1) {
      parcel .writeInt(identity);
    } else {
      // The new key is written before the fields. read depends on this to find the key first, and
      // the field order below must match read.
      parcel .writeInt(identityMap .put(account));
      parcel .writeInt(account .realmGet$backgroundColor());
      parcel .writeInt(account .realmGet$id());
      parcel .writeInt(account .realmGet$textColor());
      parcel .writeString(account .realmGet$friendlyName());
      parcel .writeString(account .realmGet$logoUrl());
    }
  }

  public Account getParcel() {
    return account;
  }

  public static Account read(Parcel parcel, IdentityCollection identityMap) {
    int identity = parcel .readInt();
    // A key already in the map means the Account was read earlier in this parcel, so that same
    // object is returned.
    if (identityMap .containsKey(identity)) {
      // A reserved key with no object yet means reading this Account led back to itself, so
      // reading cannot finish.
      if (identityMap .isReserved(identity)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return ((Account) identityMap .get(identity));
    } else {
      // The key is reserved before the fields are read so the check above can detect a loop. The
      // Account is then registered under both the reserved key and the key read from the parcel.
      int key = identityMap .reserve();
      Account account = new Account();
      identityMap .put(key, account);
      account .realmSet$backgroundColor(parcel .readInt());
      account .realmSet$id(parcel .readInt());
      account .realmSet$textColor(parcel .readInt());
      account .realmSet$friendlyName(parcel .readString());
      account .realmSet$logoUrl(parcel .readString());
      identityMap .put(identity, account);
      return account;
    }
  }

  public int describeContents() {
    return  0;
  }

}
