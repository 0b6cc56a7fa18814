/*
 * Wraps a Note so Android can pass it through a Parcel, using Parceler's IdentityCollection to
 * track which instances have already been written or read. writeToParcel and the CREATOR each
 * start a fresh IdentityCollection and delegate to the static write and read methods, which can
 * also be called with a shared collection. write emits an identity int, then the fields, then a
 * trailing int, and read consumes them in the same order. The two field sequences must be changed
 * together whenever a field is added or reordered.
 */
package com.dalvivel.android.model;

import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class Note$$Parcelable
    implements Parcelable, ParcelWrapper<Note>
{
    /**
     * The wrapped instance: getParcel hands it back and writeToParcel serializes it.
     */
    private Note note;
    /**
     * Android looks up this static field by the name CREATOR to rebuild the wrapper. Each rebuild
     * starts with an empty identity collection, so back-references resolve only within one Parcel
     * read.
     */
    public static final android.os.Parcelable.Creator<Note$$Parcelable> CREATOR = new android.os.Parcelable.Creator<Note$$Parcelable>() {
        @Override
        public Note$$Parcelable createFromParcel(android.os.Parcel parcel$$1) {
            return new Note$$Parcelable(read(parcel$$1, new IdentityCollection()));
        }

        @Override
        public Note$$Parcelable[] newArray(int size) {
            return new Note$$Parcelable[size];
        }

    }
    ;

    public Note$$Parcelable(Note note2) {
        note = note2;
    }

    @Override
    public void writeToParcel(android.os.Parcel parcel$$0, int flags) {
        write(note, parcel$$0, flags, new IdentityCollection());
    }

    public static void write(Note note$$1, android.os.Parcel parcel$$2, int flags, IdentityCollection identitySet) {
        // A key of -1 means this instance has not yet gone through this collection. Otherwise only
        // its existing key is written, and read returns the instance it already built for that
        // key.
        int identity = identitySet.getKey(note$$1);
        if (identity == -1) {
            identity = identitySet.put(note$$1);
            parcel$$2.writeInt(identity);
            // Field order here must match read exactly: viewContent, accountId, dateCreated,
            // groupId, id, editContent, friendlyName, then the dashboard int.
            String realmGet$viewContent = note$$1.realmGet$viewContent();
            parcel$$2.writeString(realmGet$viewContent);
            parcel$$2.writeInt(note$$1.realmGet$accountId());
            parcel$$2.writeLong(note$$1.realmGet$dateCreated());
            parcel$$2.writeInt(note$$1.realmGet$groupId());
            parcel$$2.writeInt(note$$1.realmGet$id());
            String realmGet$editContent = note$$1.realmGet$editContent();
            parcel$$2.writeString(realmGet$editContent);
            String realmGet$friendlyName = note$$1.realmGet$friendlyName();
            parcel$$2.writeString(realmGet$friendlyName);
            boolean realmGet$dashboard = note$$1.realmGet$dashboard();
            // For a new instance the trailing int is the dashboard flag, otherwise the known identity
            identity = realmGet$dashboard ? 1 : 0;
        }
        // Example: a dashboard note not yet in the set writes its new key, the seven fields and
        // then 1. A note already in the set writes only its existing key.
        parcel$$2.writeInt(identity);
    }

    @Override
    public Note getParcel() {
        return note;
    }

    public static Note read(android.os.Parcel parcel$$3, IdentityCollection identitySet$$1) {
        int assignedIdentity = parcel$$3.readInt();
        // A key that is already present marks this entry as a back-reference to an instance read
        // earlier from the same Parcel.
        boolean isReference = identitySet$$1.containsKey(assignedIdentity);
        if (isReference) {
            // A reserved key refers to an instance that is still being built here, so the read
            // aborts instead of returning a half-filled object.
            if (identitySet$$1.isReserved(assignedIdentity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (Note) identitySet$$1.get(assignedIdentity);
        }
        // A slot is reserved and filled with the empty Note before any field is read. The Note is
        // registered again under the parcel's own key at the end.
        int reservation = identitySet$$1.reserve();
        Note note$$2 = new Note();
        identitySet$$1.put(reservation, note$$2);
        String string = parcel$$3.readString();
        note$$2.realmSet$viewContent(string);
        int realmSet$accountId;
        realmSet$accountId = parcel$$3.readInt();
        note$$2.realmSet$accountId(realmSet$accountId);
        long realmSet$dateCreated;
        realmSet$dateCreated = parcel$$3.readLong();
        note$$2.realmSet$dateCreated(realmSet$dateCreated);
        int realmSet$groupId;
        realmSet$groupId = parcel$$3.readInt();
        note$$2.realmSet$groupId(realmSet$groupId);
        int realmSet$id;
        realmSet$id = parcel$$3.readInt();
        note$$2.realmSet$id(realmSet$id);
        String realmSet$editContent;
        realmSet$editContent = parcel$$3.readString();
        note$$2.realmSet$editContent(realmSet$editContent);
        String realmSet$friendlyName;
        realmSet$friendlyName = parcel$$3.readString();
        note$$2.realmSet$friendlyName(realmSet$friendlyName);
        boolean realmSet$dashboard = false;
        int int$$4;
        int$$4 = parcel$$3.readInt();
        // Only the value 1 yields true; 0 or any other int leaves dashboard false.
        if (int$$4 == 1) {
            realmSet$dashboard = true;
        }
        note$$2.realmSet$dashboard(realmSet$dashboard);
        identitySet$$1.put(assignedIdentity, note$$2);
        return note$$2;
    }

    @Override
    public int describeContents() {
        // 0 declares that the written data holds no special contents such as file descriptors.
        return 0;
    }

}
