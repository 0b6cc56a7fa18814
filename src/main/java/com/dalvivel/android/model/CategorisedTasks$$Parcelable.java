/*
 * Flattens a CategorisedTasks object into an Android Parcel and rebuilds it from one. write and
 * read handle the fields in the same fixed order: groupId, categories, uncategorisedTasks, then
 * the categorisedTasks map. Both pass one IdentityCollection through the nested
 * TaskCategory$$Parcelable and Task$$Parcelable calls, so an object met again in the same pass is
 * sent as just its identity number. CREATOR and writeToParcel each start a fresh collection, so
 * identities are shared only within one top-level parcel operation.
 */
package com.dalvivel.android.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.parceler.IdentityCollection;
import org.parceler.MapsUtil;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class CategorisedTasks$$Parcelable
    implements Parcelable, ParcelWrapper<CategorisedTasks>
{

  public static final Parcelable.Creator<CategorisedTasks$$Parcelable> CREATOR = new Parcelable.Creator<CategorisedTasks$$Parcelable>() {


    @Override
    public CategorisedTasks$$Parcelable createFromParcel(Parcel parcel$$0) {
      // Android calls this when unmarshalling; the whole object graph is read with a new, empty
      // IdentityCollection and the result is wrapped.
      return new CategorisedTasks$$Parcelable(read(parcel$$0, new IdentityCollection()));
    }

    @Override
    public CategorisedTasks$$Parcelable[] newArray(int size) {
      return new CategorisedTasks$$Parcelable[size];
    }

  };
  private CategorisedTasks tasks$$0;

  public CategorisedTasks$$Parcelable(CategorisedTasks tasks$$2) {
    tasks$$0 = tasks$$2;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel parcel$$1, int flags) {
    write(tasks$$0, parcel$$1, flags, new IdentityCollection());
  }

  public static void write(CategorisedTasks tasks$$1, Parcel parcel$$2, int flags, IdentityCollection identityMap$$1) {
    // getKey returns -1 when this instance has not yet been written in the current pass. Any other
    // value is written alone as a back-reference, so the reader must already hold the object under
    // that number.
    int identity$$0 = identityMap$$1.getKey(tasks$$1);
    if (identity$$0 != -1) {
      parcel$$2.writeInt(identity$$0);
    } else {
      // On first sight, put gives the instance a new identity number, which is written ahead of
      // its fields. Example: groupId 7, an empty categories list and null for both other fields
      // write the ints k, 1, the long 7, then 0, -1, -1.
      parcel$$2.writeInt(identityMap$$1.put(tasks$$1));
      if (tasks$$1.groupId == null) {
        parcel$$2.writeInt(-1);
      } else {
        parcel$$2.writeInt(1);
        parcel$$2.writeLong(tasks$$1.groupId);
      }
      if (tasks$$1.categories == null) {
        parcel$$2.writeInt(-1);
      } else {
        parcel$$2.writeInt(tasks$$1.categories.size());
        for (TaskCategory category : tasks$$1.categories) {
          TaskCategory$$Parcelable.write(category, parcel$$2, flags, identityMap$$1);
        }
      }
      if (tasks$$1.uncategorisedTasks == null) {
        parcel$$2.writeInt(-1);
      } else {
        parcel$$2.writeInt(tasks$$1.uncategorisedTasks.size());
        for (Task task : tasks$$1.uncategorisedTasks) {
          Task$$Parcelable.write(task, parcel$$2, flags, identityMap$$1);
        }
      }
      if (tasks$$1.categorisedTasks == null) {
        parcel$$2.writeInt(-1);
      } else {
        parcel$$2.writeInt(tasks$$1.categorisedTasks.size());
        // Each entry writes its key the way groupId is written and its list the way the other
        // lists are. Entries follow the map's iteration order, and read puts them into a HashMap,
        // so order is not kept.
        for (Map.Entry<Long, List<Task>> entry$$0 : tasks$$1.categorisedTasks.entrySet()) {
          if (entry$$0.getKey() == null) {
            parcel$$2.writeInt(-1);
          } else {
            parcel$$2.writeInt(1);
            parcel$$2.writeLong(entry$$0.getKey());
          }
          if (entry$$0.getValue() == null) {
            parcel$$2.writeInt(-1);
          } else {
            parcel$$2.writeInt(entry$$0.getValue().size());
            for (Task task$$0 : entry$$0.getValue()) {
              Task$$Parcelable.write(task$$0, parcel$$2, flags, identityMap$$1);
            }
          }
        }
      }
    }
  }

  @Override
  public CategorisedTasks getParcel() {
    return tasks$$0;
  }

  public static CategorisedTasks read(Parcel parcel$$3, IdentityCollection identityMap$$2) {
    int identity$$1 = parcel$$3.readInt();
    // A known identity means this object was already read in this pass, and the stored instance is
    // returned so shared references stay shared. If that identity is still only reserved, reading
    // it again would loop, so it throws.
    if (identityMap$$2.containsKey(identity$$1)) {
      if (identityMap$$2.isReserved(identity$$1)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return (CategorisedTasks) identityMap$$2.get(identity$$1);
    }
    // The empty instance is stored under a reserved key before the nested reads, which use the
    // same collection, start filling its fields.
    int key$$1 = identityMap$$2.reserve();
    CategorisedTasks tasks$$3 = new CategorisedTasks();
    identityMap$$2.put(key$$1, tasks$$3);
    Long groupId = null;
    if (parcel$$3.readInt() < 0) {
      groupId = null;
    } else {
      groupId = parcel$$3.readLong();
    }
    tasks$$3.groupId = groupId;
    List<TaskCategory> categories = null;
    // A negative count restores null and zero gives an empty list, so null and empty come back as
    // different values.
    int count$$2 = parcel$$3.readInt();
    if (count$$2 < 0) {
      categories = null;
    } else {
      categories = new ArrayList<TaskCategory>(count$$2);
      for (int i$$2 = 0; i$$2 < count$$2; i$$2++) {
        categories.add(TaskCategory$$Parcelable.read(parcel$$3, identityMap$$2));
      }
    }
    tasks$$3.categories = categories;
    List<Task> uncategorisedTasks = null;
    int count$$3 = parcel$$3.readInt();
    if (count$$3 < 0) {
      uncategorisedTasks = null;
    } else {
      uncategorisedTasks = new ArrayList<Task>(count$$3);
      for (int i$$3 = 0; i$$3 < count$$3; i$$3++) {
        uncategorisedTasks.add(Task$$Parcelable.read(parcel$$3, identityMap$$2));
      }
    }
    tasks$$3.uncategorisedTasks = uncategorisedTasks;
    Map<Long, List<Task>> categorisedTasks = null;
    int count$$5 = parcel$$3.readInt();
    if (count$$5 < 0) {
      categorisedTasks = null;
    } else {
      categorisedTasks = new HashMap<Long, List<Task>>(MapsUtil.initialHashMapCapacity(count$$5));
      for (int i$$5 = 0; i$$5 < count$$5; i$$5++) {
        Long key$$2 = null;
        if (parcel$$3.readInt() < 0) {
          key$$2 = null;
        } else {
          key$$2 = parcel$$3.readLong();
        }
        List<Task> value$$0 = null;
        int count$$4 = parcel$$3.readInt();
        if (count$$4 < 0) {
          value$$0 = null;
        } else {
          value$$0 = new ArrayList<Task>(count$$4);
          for (int i$$4 = 0; i$$4 < count$$4; i$$4++) {
            value$$0.add(Task$$Parcelable.read(parcel$$3, identityMap$$2));
          }
        }
        categorisedTasks.put(key$$2, value$$0);
      }
    }
    tasks$$3.categorisedTasks = categorisedTasks;
    // Records the finished object under the identity read from the parcel, so a later
    // back-reference to that number returns it.
    identityMap$$2.put(identity$$1, tasks$$3);
    return tasks$$3;
  }

}
