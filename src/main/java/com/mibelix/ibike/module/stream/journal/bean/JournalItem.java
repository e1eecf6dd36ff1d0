/*
 * Holds one element of a journal: a title, an int contentType, text content, localPic and netPic
 * strings with a PhotoUpload, and optional routebook, route list, stream, event and extension
 * objects. It is Serializable, so a whole item with its nested objects can be written as one
 * value, for example as a Serializable extra. Nothing here decides which of these fields are
 * filled for a given contentType.
 */
package com.mibelix.ibike.module.stream.journal.bean;

import com.mibelix.ibike.module.event.bean.Event;
import com.mibelix.ibike.module.route.bean.RouteList;
import com.mibelix.ibike.module.routebook.bean.SimpleRouteBook;
import com.mibelix.ibike.module.stream.bean.Stream;
import com.mibelix.ibike.module.stream.journal.model.PhotoUpload;

import java.io.Serializable;

public class JournalItem implements Serializable {
    /**
     * Fixed so that instances written earlier can still be read after compatible changes to the
     * class. Changing it makes previously serialized data fail to deserialize with
     * InvalidClassException.
     */
    private static final long serialVersionUID = 6799432171595855132L;
    private String title;
    /**
     * contentType is a bare int; no constants or checks here restrict its values.
     */
    private int contentType;
    private String content;
    private boolean isDisPlayAdd;
    private String localPic;
    private String netPic;
    /**
     * Every non-transient field is serialized with the item, so PhotoUpload and the types below
     * must be Serializable whenever they are set. Otherwise writing the item throws
     * NotSerializableException.
     */
    private PhotoUpload photoUpload;

    private SimpleRouteBook simpleRoutebook;
    private RouteList routeList;

    private Stream stream;
    private Event event;

    private JournalExtensionMini journalExtensionMini;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getContentType() {
        return contentType;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public boolean isDisPlayAdd() {
        return isDisPlayAdd;
    }

    public void setDisPlayAdd(boolean disPlayAdd) {
        isDisPlayAdd = disPlayAdd;
    }

    public SimpleRouteBook getSimpleRoutebook() {
        return simpleRoutebook;
    }

    public void setSimpleRoutebook(SimpleRouteBook simpleRoutebook) {
        this.simpleRoutebook = simpleRoutebook;
    }

    public RouteList getRouteList() {
        return routeList;
    }

    public void setRouteList(RouteList routeList) {
        this.routeList = routeList;
    }

    public Stream getStream() {
        return stream;
    }

    public void setStream(Stream stream) {
        this.stream = stream;
    }

    public Event getEvent() {
        return event;
    }

    public void setEvent(Event event) {
        this.event = event;
    }

    public String getLocalPic() {
        return localPic;
    }

    public void setLocalPic(String localPic) {
        this.localPic = localPic;
    }

    public String getNetPic() {
        return netPic;
    }

    public void setNetPic(String netPic) {
        this.netPic = netPic;
    }

    public PhotoUpload getPhotoUpload() {
        return photoUpload;
    }

    public void setPhotoUpload(PhotoUpload photoUpload) {
        this.photoUpload = photoUpload;
    }

    public JournalExtensionMini getJournalExtensionMini() {
        return journalExtensionMini;
    }

    public void setJournalExtensionMini(JournalExtensionMini journalExtensionMini) {
        this.journalExtensionMini = journalExtensionMini;
    }

    /**
     * Prints the nested objects through their own toString, so the output grows with whatever they
     * print.
     */
    @Override
    public String toString() {
        return "JournalItem{" +
                "title='" + title + '\'' +
                ", contentType=" + contentType +
                ", content='" + content + '\'' +
                ", isDisPlayAdd=" + isDisPlayAdd +
                ", localPic='" + localPic + '\'' +
                ", netPic='" + netPic + '\'' +
                ", photoUpload=" + photoUpload +
                ", simpleRoutebook=" + simpleRoutebook +
                ", routeList=" + routeList +
                ", stream=" + stream +
                ", event=" + event +
                ", journalExtensionMini=" + journalExtensionMini +
                '}';
    }
}
