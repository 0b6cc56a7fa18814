/*
 * A chat record stored in Realm. Its one plain getter, getId, reads through realmGet$id rather
 * than the field, so a RealmObjectProxy subclass that overrides the realmGet$ methods supplies the
 * value. name, changeable and dateCreated can be read only through their realmGet$ methods.
 */
package com.dalvivel.android.model;

import io.realm.ChatRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;
import io.realm.RealmObject;

public class Chat extends RealmObject implements ChatRealmProxyInterface
{

    private String  id;
    private String  name;
    private boolean changeable;
    private long    dateCreated;

    @Override
    public boolean realmGet$changeable()
    {
        return this.changeable;
    }

    @Override
    public long realmGet$dateCreated()
    {
        return this.dateCreated;
    }

    @Override
    public String realmGet$id()
    {
        return this.id;
    }

    @Override
    public String realmGet$name()
    {
        return this.name;
    }

    public Chat()
    {
        // Runs the extra setup only when this object is a RealmObjectProxy subclass; a plain Chat
        // skips it.
        if (this instanceof RealmObjectProxy)
            ((RealmObjectProxy) this).realm$injectObjectContext();
    }

    public String getId()
    {
        return realmGet$id();
    }
}
