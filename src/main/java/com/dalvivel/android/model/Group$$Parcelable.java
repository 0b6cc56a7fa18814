/*
 * Serializes a Group, including its customNames map and nested Account, to and from an Android
 * Parcel as a Parceler wrapper. The static write and read pass their IdentityCollection on to
 * Account$$Parcelable, so an object met twice in one stream is written once and read back as the
 * same instance. File$$Parcelable also calls them for a file's group. Booleans travel as 1 or 0
 * ints, and every value must be read in the exact order it was written.
 */
package com.dalvivel.android.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.parceler.IdentityCollection;
import org.parceler.MapsUtil;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class Group$$Parcelable
        implements Parcelable, ParcelWrapper<Group> {

    public static final Parcelable.Creator<Group$$Parcelable> CREATOR = new Creator<Group$$Parcelable>() {
        public Group$$Parcelable createFromParcel(Parcel parcel) {
            return new Group$$Parcelable(read(parcel, new IdentityCollection()));
        }

        public Group$$Parcelable[] newArray(int size) {
            return new Group$$Parcelable[size];
        }
    };
    private Group group;

    public Group$$Parcelable(Group group) {
        this.group = group;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        write(group, parcel, flags, new IdentityCollection());
    }

    public static void write(Group group, Parcel parcel, int flags, IdentityCollection identityMap) {
        // A group already registered in this collection is emitted as its identity alone.
        int identity = identityMap.getKey(group);
        if (identity != -1) {
            parcel.writeInt(identity);
        } else {
            parcel.writeInt(identityMap.put(group));
            parcel.writeInt(group.realmGet$dashboardsEnabled() ? 1 : 0);
            // customNames is read from the field directly and written as a count followed by
            // key/value string pairs. A count of -1 marks a null map, so read can tell it from an
            // empty map, which writes 0 and no pairs.
            Map<String, String> customNames = group.customNames;
            if (customNames == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(customNames.size());
                Iterator<Map.Entry<String, String>> iterator = customNames.entrySet().iterator();

                while (iterator.hasNext()) {
                    Map.Entry<String, String> entry = iterator.next();
                    parcel.writeString(entry.getKey());
                    parcel.writeString(entry.getValue());
                }
            }

            parcel.writeInt(group.realmGet$eventsEnabled() ? 1 : 0);
            parcel.writeInt(group.realmGet$filesEnabled() ? 1 : 0);
            parcel.writeInt(group.realmGet$chatEnabled() ? 1 : 0);
            parcel.writeInt(group.realmGet$textColor());
            parcel.writeString(group.realmGet$logoUrl());
            parcel.writeInt(group.realmGet$headerColor());
            parcel.writeInt(group.realmGet$activityEnabled() ? 1 : 0);
            parcel.writeInt(group.realmGet$notesEnabled() ? 1 : 0);
            parcel.writeInt(group.realmGet$id());
            parcel.writeInt(group.realmGet$discussionsEnabled() ? 1 : 0);
            parcel.writeInt(group.realmGet$tasksEnabled() ? 1 : 0);
            parcel.writeString(group.realmGet$friendlyName());
            // The account is written last through the same identity collection, so an Account
            // already written earlier in this stream goes out as its identity only.
            Account$$Parcelable.write(group.realmGet$account(), parcel, flags, identityMap);
        }
    }

    public Group getParcel() {
        return group;
    }

    public static Group read(Parcel parcel, IdentityCollection identityMap) {
        int identity = parcel.readInt();
        // A known identity returns the stored Group, unless it is still marked reserved, in which
        // case reading stops with ParcelerRuntimeException.
        if (identityMap.containsKey(identity)) {
            if (identityMap.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            } else {
                return (Group) identityMap.get(identity);
            }
        } else {
            int key = identityMap.reserve();

            Group group = new Group();
            // The new Group is stored under a reserved key before its fields and Account are read.
            identityMap.put(key, group);
            int dashboardsEnabled = parcel.readInt();
            // Only the value 1 becomes true; 0 and any other integer read as false.
            group.realmSet$dashboardsEnabled(dashboardsEnabled == 1);
            int size = parcel.readInt();
            HashMap<String, String> customNames;
            // A negative count restores a null map. Otherwise a HashMap whose capacity is derived
            // from the count is filled with exactly that many pairs, e.g. a count of 2 reads four
            // strings.
            if (size < 0) {
                customNames = null;
            } else {
                HashMap<String, String> map = new HashMap<>(MapsUtil.initialHashMapCapacity(size));

                for (int i = 0; i < size; ++i) {
                    String entryKey = parcel.readString();
                    String entryValue = parcel.readString();
                    map.put(entryKey, entryValue);
                }

                customNames = map;
            }

            // customNames is assigned as a field, as in write, since Group has no realmSet$
            // accessor for it.
            group.customNames = customNames;
            int eventsEnabled = parcel.readInt();
            group.realmSet$eventsEnabled(eventsEnabled == 1);
            int filesEnabled = parcel.readInt();
            group.realmSet$filesEnabled(filesEnabled == 1);
            int chatEnabled = parcel.readInt();
            group.realmSet$chatEnabled(chatEnabled == 1);
            int textColor = parcel.readInt();
            group.realmSet$textColor(textColor);
            String logoUrl = parcel.readString();
            group.realmSet$logoUrl(logoUrl);
            int headerColor = parcel.readInt();
            group.realmSet$headerColor(headerColor);
            int activityEnabled = parcel.readInt();
            group.realmSet$activityEnabled(activityEnabled == 1);
            int notesEnabled = parcel.readInt();
            group.realmSet$notesEnabled(notesEnabled == 1);
            int id = parcel.readInt();
            group.realmSet$id(id);
            int discussionsEnabled = parcel.readInt();
            group.realmSet$discussionsEnabled(discussionsEnabled == 1);
            int tasksEnabled = parcel.readInt();
            group.realmSet$tasksEnabled(tasksEnabled == 1);
            String friendlyName = parcel.readString();
            group.realmSet$friendlyName(friendlyName);
            group.realmSet$account(Account$$Parcelable.read(parcel, identityMap));
            // The finished group is also stored under the identity read at the start, for later
            // references in the same parcel.
            identityMap.put(identity, group);
            return group;
        }
    }

    public int describeContents() {
        return 0;
    }
}
