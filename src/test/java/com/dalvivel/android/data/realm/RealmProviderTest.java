package com.dalvivel.android.data.realm;

import com.dalvivel.android.model.Note;

import io.realm.Realm;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

@RunWith(RobolectricTestRunner.class)
public class RealmProviderTest {

    private static Note note(int id, String title) {
        Note note = new Note();
        note.realmSet$id(id);
        note.realmSet$friendlyName(title);
        return note;
    }

    @Test
    public void storedObjectsAreFoundByIdReplacedByIdAndDeleted() {
        Note first = note(1, "First");
        RealmProvider.getRealm().executeTransaction(realm -> realm.copyToRealmOrUpdate(first));
        RealmProvider.getRealm().executeTransaction(realm -> realm.copyToRealmOrUpdate(note(2, "Second")));

        Realm realm = RealmProvider.getRealm();
        assertSame(first, realm.where(Note.class).equalTo("id", 1).findFirst());
        assertEquals(2, realm.where(Note.class).findAll().size());

        realm.executeTransaction(r -> r.copyToRealmOrUpdate(note(1, "Renamed")));
        assertEquals("Renamed", realm.where(Note.class).equalTo("id", 1).findFirst().getFriendlyName());
        assertEquals(2, realm.where(Note.class).findAll().size());

        realm.executeTransaction(r -> r.where(Note.class).equalTo("id", 2).findAll().deleteAllFromRealm());
        assertNull(RealmProvider.getRealm().where(Note.class).equalTo("id", 2).findFirst());
        assertEquals(1, RealmProvider.getRealm().where(Note.class).findAll().size());
    }
}
