/*
 * A chat message stored in Realm, built either from a ChatMessageDTO or, through Builder, from a
 * raw Gson JsonObject. Both paths tag properties with "mobile" plus "android" or "ios", chosen by
 * the deliveryId prefix. Both also turn the received date into a short date string, a short time
 * string and a millisecond timestamp. Scalar fields go through realmGet$/realmSet$ so a
 * RealmObjectProxy subclass can intercept them, while properties is assigned directly and has no
 * such pair. The update flag can be set only through Builder.update; the DTO constructor leaves it
 * false.
 */
package com.dalvivel.android.model;

import com.dalvivel.android.data.api.dto.ChatMessageDTO;
import com.google.gson.internal.bind.util.ISO8601Utils;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import io.realm.ChatMessageRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;
import io.realm.RealmObject;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.ParsePosition;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONException;

@SuppressWarnings("WeakerAccess")
public class ChatMessage extends RealmObject implements ChatMessageRealmProxyInterface
{

    private String      id;
    private String      body;
    private String      conversation;
    private String      deliveryId;
    private String      sourceId;
    private String      sourceName;
    /**
     * timeStr and dateStr are formatted once, in the default locale at construction, so they do
     * not follow a later locale change.
     */
    private String      timeStr;
    private String      dateStr;
    private boolean     update;
    private Set<String> properties;
    /**
     * Milliseconds since the epoch, taken from Date.getTime on the received date.
     */
    private long        timestamp;

    public long getTimestamp()
    {
        return realmGet$timestamp();
    }

    public String getTimeStr()
    {
        return realmGet$timeStr();
    }

    public String getDateStr()
    {
        return realmGet$dateStr();
    }

    @Override
    public String realmGet$body()
    {
        return this.body;
    }

    @Override
    public String realmGet$conversation()
    {
        return this.conversation;
    }

    @Override
    public String realmGet$dateStr()
    {
        return this.dateStr;
    }

    @Override
    public String realmGet$deliveryId()
    {
        return this.deliveryId;
    }

    @Override
    public String realmGet$id()
    {
        return this.id;
    }

    @Override
    public String realmGet$sourceId()
    {
        return this.sourceId;
    }

    @Override
    public String realmGet$sourceName()
    {
        return this.sourceName;
    }

    @Override
    public String realmGet$timeStr()
    {
        return this.timeStr;
    }

    @Override
    public long realmGet$timestamp()
    {
        return this.timestamp;
    }

    @Override
    public boolean realmGet$update()
    {
        return this.update;
    }

    public void realmSet$body(String body)
    {
        this.body = body;
    }

    public void realmSet$conversation(String conversation)
    {
        this.conversation = conversation;
    }

    public void realmSet$dateStr(String dateStr)
    {
        this.dateStr = dateStr;
    }

    public void realmSet$deliveryId(String deliveryId)
    {
        this.deliveryId = deliveryId;
    }

    public void realmSet$id(String id)
    {
        this.id = id;
    }

    public void realmSet$sourceId(String sourceId)
    {
        this.sourceId = sourceId;
    }

    public void realmSet$sourceName(String sourceName)
    {
        this.sourceName = sourceName;
    }

    public void realmSet$timeStr(String timeStr)
    {
        this.timeStr = timeStr;
    }

    public void realmSet$timestamp(long timestamp)
    {
        this.timestamp = timestamp;
    }

    public void realmSet$update(boolean update)
    {
        this.update = update;
    }

    /**
     * Reached only from Builder.build. Every value, including the properties set itself, is taken
     * from the builder as it is, so two messages built from one builder share that set.
     */
    private ChatMessage(Builder builder)
    {
        realmSet$id(builder.id);
        realmSet$conversation(builder.conversation);
        realmSet$deliveryId(builder.deliveryId);
        realmSet$body(builder.body);
        realmSet$sourceName(builder.sourceName);
        realmSet$sourceId(builder.sourceId);
        realmSet$timeStr(builder.timeStr);
        realmSet$dateStr(builder.dateStr);
        realmSet$update(builder.update);
        realmSet$timestamp(builder.timestamp);
        properties = builder.properties;
        // Setup for a RealmObjectProxy subclass runs here after the fields are copied, unlike the DTO
        // constructor, which runs it first.
        if (this instanceof RealmObjectProxy)
            ((RealmObjectProxy) this).realm$injectObjectContext();
    }

    /**
     * Leaves every field at its default, including a null properties set.
     */
    public ChatMessage()
    {
        if (this instanceof RealmObjectProxy)
            ((RealmObjectProxy) this).realm$injectObjectContext();
    }

    public ChatMessage(ChatMessageDTO dto)
    {
        if (this instanceof RealmObjectProxy)
            ((RealmObjectProxy) this).realm$injectObjectContext();
        realmSet$id(dto.getId());
        realmSet$body(dto.getBody());
        realmSet$deliveryId(dto.getDeliveryId());
        realmSet$conversation(dto.getConversation());
        realmSet$sourceId(dto.getSource()
                .getId());
        realmSet$sourceName(dto.getSource()
                .getName());

        // The DTO's set is stored rather than copied, so the tags added below also show up in the
        // DTO's set.
        properties = dto.getProperties();

        // deliveryId must be non-null here. Example: "ios:abc" adds "mobile" and "ios",
        // "android:x" adds "mobile" and "android", and any other value adds nothing; tags already
        // present are not duplicated.
        if (realmGet$deliveryId().startsWith("android:"))
        {
            properties.add("mobile");
            properties.add("android");
        } else if (realmGet$deliveryId().startsWith("ios:"))
        {
            properties.add("mobile");
            properties.add("ios");
        }

        // Short styles in the default locale; both strings and the timestamp come from the same
        // getDateReceived value.
        DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.SHORT);
        DateFormat timeFormat = DateFormat.getTimeInstance(DateFormat.SHORT);
        realmSet$dateStr(dateFormat.format(dto.getDateReceived()));
        realmSet$timeStr(timeFormat.format(dto.getDateReceived()));
        realmSet$timestamp(dto.getDateReceived()
                .getTime());
    }

    public String getId()
    {
        return realmGet$id();
    }

    public String getConversation()
    {
        return realmGet$conversation();
    }

    public String getBody()
    {
        return realmGet$body();
    }

    public String getSourceName()
    {
        return realmGet$sourceName();
    }

    public String getSourceId()
    {
        return realmGet$sourceId();
    }

    /**
     * Returns the stored set itself, so a caller's changes affect this message. It is null for a
     * message made with the no-arg constructor or an empty Builder.
     */
    public Set<String> getProperties()
    {
        return properties;
    }

    public static final class Builder
    {

        private String      id;
        private String      body;
        private String      conversation;
        private String      deliveryId;
        private String      sourceId;
        private String      sourceName;
        private String      timeStr;
        private String      dateStr;
        private boolean     update;
        private Set<String> properties;
        private long        timestamp;

        /**
         * Leaves all fields unset, so build() gives a message with null strings, null properties
         * and timestamp 0 unless update is called.
         */
        public Builder()
        {
        }

        /**
         * Every member read below must be present: Gson's get returns null for a missing key, so
         * the chained getAsString call then throws a NullPointerException.
         */
        public Builder(JsonObject json)
                throws JSONException
        {
            this.id = json.get("id")
                    .getAsString();
            this.conversation = json.get("conversation")
                    .getAsString();
            this.deliveryId = json.get("deliveryId")
                    .getAsString();
            this.body = json.get("body")
                    .getAsString();
            this.sourceName = json.get("source")
                    .getAsJsonObject()
                    .get("name")
                    .getAsString();
            this.sourceId = json.get("source")
                    .getAsJsonObject()
                    .get("id")
                    .getAsString();

            // A new set is started here, so the platform tags come first and the JSON "properties"
            // entries are added to them; repeated values collapse.
            this.properties = new HashSet<>();
            if (deliveryId.startsWith("android:"))
            {
                properties.add("mobile");
                properties.add("android");
            } else if (deliveryId.startsWith("ios:"))
            {
                properties.add("mobile");
                properties.add("ios");
            }

            JsonArray jenum = json.get("properties")
                    .getAsJsonArray();

            for (JsonElement n : jenum)
            {
                properties.add(n.getAsString());
            }

            DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.SHORT);
            DateFormat timeFormat = DateFormat.getTimeInstance(DateFormat.SHORT);

            try
            {
                // Parses the whole "dateReceived" string as ISO 8601, starting at position 0.
                Date date = ISO8601Utils.parse(
                        json.get("dateReceived")
                                .getAsString(),
                        new ParsePosition(0)
                );
                this.dateStr = dateFormat.format(date);
                this.timeStr = timeFormat.format(date);
                this.timestamp = date.getTime();
            } catch (ParseException e)
            {
                // On a ParseException only the stack trace is printed: dateStr and timeStr stay
                // null, timestamp stays 0, and build() still works.
                e.printStackTrace();
            }
        }

        /**
         * Returns this so the call can be chained, as in new Builder(json).update(true).build().
         */
        public final Builder update(boolean update)
        {
            this.update = update;
            return this;
        }

        public final ChatMessage build()
        {
            return new ChatMessage(this);
        }
    }
}
