package com.dalvivel.android.component.discussions.details;

import com.dalvivel.android.data.api.dto.DiscussionReplyDTO;
import com.dalvivel.android.model.Discussion;
import com.dalvivel.android.model.DiscussionReply;

import org.junit.Test;

import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

/** How a discussion is joined to its replies, and how a typed reply is sent. */
public class ReplyMergerTest {

    @Test
    public void theRepliesJoinTheDiscussionTheyWereFetchedWithAndTypedLinesBecomeParagraphs() throws Exception {
        Discussion discussion = new Discussion();
        List<DiscussionReply> replies = Collections.singletonList(new DiscussionReply());
        assertSame(discussion, ReplyMerger.INSTANCE.apply(discussion, replies));
        assertSame(replies, discussion.getReplies());

        assertEquals("<p>Yes</p><br /><p>Friday</p>", new DiscussionReplyDTO.Builder().reply("Yes\nFriday").build().getReply());
    }
}
