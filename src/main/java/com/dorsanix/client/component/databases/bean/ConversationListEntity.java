/*
 * Mutable record of one conversation entry: a boxed Long id, the conversation and json strings, a
 * primitive seq and the owning userId. The full constructor sets every field in declaration order.
 * The empty one leaves id and the strings null and seq at 0.
 */
package com.dorsanix.client.component.databases.bean;

public class ConversationListEntity {

    /**
     * Boxed, so it can be null, unlike seq, which cannot.
     */
    private Long id;
    private String conversation;
    private String json;
    private long seq;
    private String userId;

    public ConversationListEntity(Long id, String conversation, String json, long seq, String userId) {
        this.id = id;
        this.conversation = conversation;
        this.json = json;
        this.seq = seq;
        this.userId = userId;
    }

    public ConversationListEntity() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getConversation() {
        return conversation;
    }

    public void setConversation(String conversation) {
        this.conversation = conversation;
    }

    public String getJson() {
        return json;
    }

    public void setJson(String json) {
        this.json = json;
    }

    public long getSeq() {
        return seq;
    }

    public void setSeq(long seq) {
        this.seq = seq;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
