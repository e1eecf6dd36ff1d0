/*
 * Holds one message parsed from server JSON and serves as a row of a multi-type list adapter
 * through MultiItemEntity's getItemType. parseJSON fills fields from the keys present and turns a
 * nested linkParam object into a RichParam. setMsgType must be called after the sender is set; it
 * marks whether the message came from someone other than the given user. itemType, head, distance
 * and direction are never set by parseJSON and come only from their setters.
 */
package com.mibelix.ibike.module.message.bean;

import com.mibelix.ibike.module.team.bean.Team;
import com.mibelix.ibike.module.user.bean.User;
import com.mibelix.ibike.util.LogUtil;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

import org.json.JSONObject;

public class Message implements Serializable, MultiItemEntity {

    private static final long serialVersionUID = 8398725878572908903L;

    private long messageId;
    /**
     * Defaults to 0, the same value as MessageType.NORMAL's code, when the JSON has no type key.
     */
    private int type = 0;
    private User sender;
    private String message;
    private int messageSize;
    private long distance;
    private String direction;
    private String head;
    private String time;
    private String param;
    private Team team;
    private int itemType;
    private RichParam richParam;


    /**
     * True when the sender's account id differs from the user id last passed to setMsgType; false
     * from construction until then.
     */
    private boolean msgType;

    public Message() {
        msgType = false;
    }

    public void setMsgType(long userId) {
        // Requires a non-null sender, since this line dereferences it. For example, userId 5 with
        // a sender account of 8 gives true, while userId 8 gives false.
        if (userId != sender.getAccountid()) {
            msgType = true;
        } else {
            msgType = false;
        }
    }

    public boolean getMsgType() {
        return msgType;
    }

    /**
     * Never throws. Any parse error is logged and the partly filled message is returned, so fields
     * set before the failing key keep their values and later fields stay at their defaults.
     */
    public static Message parseJSON(JSONObject json) {
        Message msg = new Message();
        try {
            if (json.has("messageId")) {
                msg.setMessageId(json.getLong("messageId"));
            }
            if (json.has("type")) {
                msg.setType(json.getInt("type"));
            }
            if (json.has("sender")) {
                JSONObject jsonSender = json.getJSONObject("sender");
                msg.setSender(new User(jsonSender));
            }
            if (json.has("message")) {
                msg.setMessage(json.getString("message"));
            }

            if (json.has("messageSize")) {
                msg.setMessageSize(json.getInt("messageSize"));
            }
            if (json.has("time")) {
                msg.setTime(json.getString("time"));
            }
            if (json.has("param")) {
                msg.setParam(json.getString("param"));
            }
            if (json.has("team")) {
                // Team and linkParam are nested objects handed to their own parsers; a failure
                // inside either also ends parsing here through the catch below.
                msg.setTeam(Team.parseJSON(json.getJSONObject("team")));
            }
            if (json.has("linkParam")) {
                JSONObject paramJson = json.getJSONObject("linkParam");
                if (paramJson != null) {
                    msg.setRichParam(RichParam.jsonToRichParam(paramJson));
                }
             }
        } catch (Exception e) {
            LogUtil.e(Message.class.getSimpleName(), "解析Message出错", e);
        }
        return msg;
    }

    public long getMessageId() {
        return messageId;
    }

    public void setMessageId(long messageId) {
        this.messageId = messageId;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getMessageSize() {
        return messageSize;
    }

    public void setMessageSize(int messageSize) {
        this.messageSize = messageSize;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public User getSender() {
        return sender;
    }

    public void setSender(User sender) {
        this.sender = sender;
    }

    public String getHead() {
        return head;
    }

    public void setHead(String head) {
        this.head = head;
    }

    public long getDistance() {
        return distance;
    }

    public void setDistance(long distance) {
        this.distance = distance;
    }

    public String getDirection() {
        return direction;
    }

    public void setDirection(String direction) {
        this.direction = direction;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public Team getTeam() {
        return team;
    }

    public void setTeam(Team team) {
        this.team = team;
    }

    public String getParam() {
        return param;
    }

    public void setParam(String param) {
        this.param = param;
    }

    public RichParam getRichParam() {
        return richParam;
    }

    public void setRichParam(RichParam richParam) {
        this.richParam = richParam;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }
}
