/*
 * Holds a task category as a Realm object, with a nullable Long id, a name and a color index. It
 * is built from an API DTO, from a Builder, or empty for Realm and for parceling. The public
 * getters and setters delegate to the realmGet$/realmSet$ pairs, which a Realm proxy can override.
 */
package com.dalvivel.android.model;

import com.dalvivel.android.data.api.dto.TaskCategoryDTO;

import io.realm.TaskCategoryRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;
import io.realm.RealmObject;

public class TaskCategory extends RealmObject implements TaskCategoryRealmProxyInterface {

    /**
     * Boxed so that a category can exist without an id; the parcel wrapper writes a marker int to
     * carry the null.
     */
    Long id;

    String name;

    int colorIndex;

    public TaskCategory () {
        // Lets a Realm proxy set up its object context
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * Copies the id, name and color index from the DTO as given.
     */
    public TaskCategory(TaskCategoryDTO taskDTO) {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        realmSet$id(taskDTO.getId());
        realmSet$name(taskDTO.getName());
        realmSet$colorIndex(taskDTO.getColorIndex());
    }

    /**
     * Reached through Builder.build; its public setters go through realmSet$ just as the other
     * constructors do.
     */
    private TaskCategory(Builder builder) {
        this.setId(builder.id);
        this.setName(builder.name);
        this.setColorIndex(builder.colorIndex);
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public Long getId() {
        return realmGet$id();
    }

    public void setId(Long id) {
        realmSet$id(id);
    }

    public String getName() {
        return realmGet$name();
    }

    public void setName(String name) {
        realmSet$name(name);
    }

    public int getColorIndex() {
        return realmGet$colorIndex();
    }

    public void setColorIndex(int colorIndex) {
        realmSet$colorIndex(colorIndex);
    }

    @Override
    public int realmGet$colorIndex() {
        return colorIndex;
    }

    @Override
    public Long realmGet$id() {
        return id;
    }

    @Override
    public String realmGet$name() {
        return name;
    }

    public void realmSet$colorIndex(int colorIndex) {
        this.colorIndex = colorIndex;
    }

    public void realmSet$id(Long id) {
        this.id = id;
    }

    public void realmSet$name(String name) {
        this.name = name;
    }


    /**
     * Builds a category from a name and a color index.
     */
    public static final class Builder {
        private Long id;
        private String name;
        private int colorIndex;

        public final Builder name(String name) {
            this.name = name;
            return this;
        }

        public final Builder colorIndex(int colorIndex) {
            this.colorIndex = colorIndex;
            return this;
        }

        /**
         * Each call returns a new category holding the builder's current values.
         */
        public final TaskCategory build() {
            return new TaskCategory(this);
        }
    }
}
