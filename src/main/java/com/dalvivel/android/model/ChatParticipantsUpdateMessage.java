/*
 * Turns a JSON array of user objects into a List<User> synchronously inside the constructor. A
 * Flowable emits each element, Gson parses its JSON text into a UserDTO, and each UserDTO becomes
 * a User. toList().blockingGet() then waits for the finished list, which keeps the array order. An
 * empty array gives an empty list.
 */
package com.dalvivel.android.model;

import com.dalvivel.android.data.api.dto.UserDTO;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import io.reactivex.Flowable;

import java.util.List;

import org.reactivestreams.Subscriber;
import org.json.JSONException;

public class ChatParticipantsUpdateMessage
{

    private String      chatId;
    private List<User>  participants;

    public List<User> getParticipants()
    {
        return participants;
    }

    /**
     * Leaves participants null.
     */
    public ChatParticipantsUpdateMessage()
    {
    }

    public ChatParticipantsUpdateMessage(final String chatId, final JsonArray
            jsonUsers)
            throws JSONException
    {
        this.chatId = chatId;
        final Gson gson = new Gson();

        participants = io.reactivex.Observable.fromPublisher(new Flowable<JsonObject>()
                {

                    @Override
                    protected void subscribeActual(Subscriber<? super JsonObject> subscriber)
                    {
                        try
                        {
                            // getAsJsonObject throws IllegalStateException for an element that is
                            // not an object. That error goes to onError and emission stops, so
                            // blockingGet rethrows it and the constructor fails.
                            for (JsonElement n : jsonUsers)
                            {
                                subscriber.onNext(n.getAsJsonObject());
                            }
                        } catch (IllegalStateException e)
                        {
                            subscriber.onError(e);
                            return;
                        }
                        subscriber.onComplete();
                    }

                })
                .map(element -> gson.fromJson(element.toString(), UserDTO.class))
                .map(userDTO ->
                        new User(userDTO))
                .toList()
                .blockingGet();
    }
}
