package com.dalvivel.android.model;

import com.dalvivel.android.data.api.dto.UserDTO;
import com.google.gson.e_2;
import com.google.gson.g;
import com.google.gson.i;
import com.google.gson.l;

import io.c.f_2;

import java.util.List;

import org.b.b_2;
import org.json.JSONException;

public class ChatParticipantsUpdateMessage
{

    private String      chatId;
    private List<User>  participants;

    public List<User> getParticipants()
    {
        return participants;
    }

    public ChatParticipantsUpdateMessage()
    {
    }

    public ChatParticipantsUpdateMessage(final String chatId, final g
            jsonUsers)
            throws JSONException
    {
        this.chatId = chatId;
        final e_2 gson = new e_2();

        // Each array element is turned into an object, deserialized to UserDTO and wrapped as
        // User, then the whole list is collected and returned synchronously.
        participants = io.c.l.fromPublisher(new f_2<l>()
                {

                    @Override
                    protected void subscribeActual(b_2<? super l> subscriber)
                    {
                        try
                        {
                            for (i n : jsonUsers)
                            {
                                subscriber.onNext(n.g());
                            }
                        } catch (IllegalStateException e)
                        {
                            subscriber.onError(e);
                            return;
                        }
                        subscriber.onComplete();
                    }

                })
                .map(element -> gson.a(element.toString(), UserDTO.class))
                .map(userDTO ->
                        new User(userDTO))
                .toList()
                .a();
    }
}
