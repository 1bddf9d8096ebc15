// Stands in for the IM SDK's conversation page (com.tencent.imsdk.v2.V2TIMConversationResult); filled by ImCloud.
package com.tencent.imsdk.v2;

import java.util.ArrayList;
import java.util.List;

public class V2TIMConversationResult {
    long nextSeq;
    boolean finished;
    List<V2TIMConversation> conversationList = new ArrayList<>();

    public long getNextSeq() {
        return nextSeq;
    }

    public boolean isFinished() {
        return finished;
    }

    /** Newest conversation first. */
    public List<V2TIMConversation> getConversationList() {
        return conversationList;
    }
}
