/*
 * Moves a File through an Android Parcel as a Parceler wrapper. writeToParcel and CREATOR each
 * start a fresh IdentityCollection and hand it to the static write and read. These pass it on to
 * User$$Parcelable and Group$$Parcelable for the nested uploader and group. An object is written
 * as an integer identity, followed by its fields only the first time the collection meets it, so
 * read must consume values in exactly the order write produced them.
 */
package com.dalvivel.android.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class File$$Parcelable
        implements Parcelable, ParcelWrapper<File> {

    public static final Parcelable.Creator<File$$Parcelable> CREATOR = new Parcelable.Creator<File$$Parcelable>() {
        public File$$Parcelable createFromParcel(Parcel parcel) {
            return new File$$Parcelable(read(parcel, new IdentityCollection()));
        }

        public File$$Parcelable[] newArray(int size) {
            return new File$$Parcelable[size];
        }
    };
    private File file;

    public File$$Parcelable(File file) {
        this.file = file;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        write(file, parcel, flags, new IdentityCollection());
    }

    public static void write(File file, Parcel parcel, int flags, IdentityCollection identityMap) {
        // getKey gives -1 for an object not yet in this collection; a known file is written as its
        // identity alone and its fields are not repeated.
        int identity = identityMap.getKey(file);
        if (identity != -1) {
            parcel.writeInt(identity);
        } else {
            // put registers the file and returns its new identity, which heads the field block
            // that follows.
            parcel.writeInt(identityMap.put(file));
            parcel.writeInt(file.realmGet$accountId());
            parcel.writeLong(file.realmGet$size());
            parcel.writeInt(file.realmGet$versions());
            User$$Parcelable.write(file.realmGet$uploader(), parcel, flags, identityMap);
            parcel.writeInt(file.realmGet$groupId());
            parcel.writeInt(file.realmGet$id());
            parcel.writeLong(file.realmGet$lastModified());
            parcel.writeString(file.realmGet$contentType());
            parcel.writeString(file.realmGet$friendlyName());
            parcel.writeString(file.realmGet$glink());
            Group$$Parcelable.write(file.realmGet$group(), parcel, flags, identityMap);
        }
    }

    public File getParcel() {
        return file;
    }

    public static File read(Parcel parcel, IdentityCollection identityMap) {
        int identity = parcel.readInt();
        // An identity already present either refers to a stored object, which is returned as is,
        // or to one still marked reserved, which stops reading with the instance-loop exception.
        if (identityMap.containsKey(identity)) {
            if (identityMap.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            } else {
                return (File) identityMap.get(identity);
            }
        } else {
            // The empty File is stored under a reserved key before the nested User and Group are
            // read through the same collection.
            int key = identityMap.reserve();

            File file = new File();
            identityMap.put(key, file);
            file.realmSet$accountId(parcel.readInt());
            file.realmSet$size(parcel.readLong());
            file.realmSet$versions(parcel.readInt());
            file.realmSet$uploader(User$$Parcelable.read(parcel, identityMap));
            file.realmSet$groupId(parcel.readInt());
            file.realmSet$id(parcel.readInt());
            file.realmSet$lastModified(parcel.readLong());
            file.realmSet$contentType(parcel.readString());
            file.realmSet$friendlyName(parcel.readString());
            file.realmSet$glink(parcel.readString());
            file.realmSet$group(Group$$Parcelable.read(parcel, identityMap));
            // Once every field is read, the file is also stored under the identity taken from the
            // parcel, so later references to that identity return this instance.
            identityMap.put(identity, file);
            return file;
        }
    }

    public int describeContents() {
        return 0;
    }
}
