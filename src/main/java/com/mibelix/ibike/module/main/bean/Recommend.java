/*
 * Display card data for a recommendation, covering title, subtitle, footer texts, timestamp,
 * action label and action, location, cover image and a link. It can be passed between Android
 * components as a Parcelable and shown in a multi-type list through its item type. The Parcel
 * constructor and writeToParcel must stay in step: both handle the nine strings and then the link
 * in the same order. CREATOR is the entry point Android uses to rebuild instances.
 */
package com.mibelix.ibike.module.main.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.mibelix.ibike.module.message.bean.LinkParam;
import com.chad.library.adapter.base.entity.MultiItemEntity;

public class Recommend implements Parcelable, MultiItemEntity {
    private String title;
    private String subTitle;
    private String footRight;
    private String timeStamp;
    private String actionLable;
    private String action;
    private String locate;
    private String footLeft;
    private String coverImage;
    private LinkParam linkParam;

    /**
     * Chosen by the caller through setItemType and returned by getItemType for the list adapter;
     * the default is 0.
     */
    private int itemType;

    public Recommend() {
    }

    /**
     * Reads fields in the exact order writeToParcel writes them. Moving or adding a field on one
     * side only shifts every later read onto the wrong value.
     */
    protected Recommend(Parcel in) {
        title = in.readString();
        subTitle = in.readString();
        footRight = in.readString();
        timeStamp = in.readString();
        actionLable = in.readString();
        action = in.readString();
        locate = in.readString();
        footLeft = in.readString();
        coverImage = in.readString();
        // Uses LinkParam's class loader so the nested Parcelable can be found when unmarshalling.
        // A null link written by writeParcelable comes back as null.
        linkParam = in.readParcelable(LinkParam.class.getClassLoader());
    }

    /**
     * Android looks up this static field by name to recreate Recommend objects and arrays from a
     * Parcel.
     */
    public static final Creator<Recommend> CREATOR = new Creator<Recommend>() {
        @Override
        public Recommend createFromParcel(Parcel in) {
            return new Recommend(in);
        }

        @Override
        public Recommend[] newArray(int size) {
            return new Recommend[size];
        }
    };

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getFootRight() {
        return footRight;
    }

    public void setFootRight(String footRight) {
        this.footRight = footRight;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    public String getActionLable() {
        return actionLable;
    }

    public void setActionLable(String actionLable) {
        this.actionLable = actionLable;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getLocate() {
        return locate;
    }

    public void setLocate(String locate) {
        this.locate = locate;
    }

    public String getFootLeft() {
        return footLeft;
    }

    public void setFootLeft(String footLeft) {
        this.footLeft = footLeft;
    }

    public String getCoverImage() {
        return coverImage;
    }

    public void setCoverImage(String coverImage) {
        this.coverImage = coverImage;
    }

    public LinkParam getLinkParam() {
        return linkParam;
    }

    public void setLinkParam(LinkParam linkParam) {
        this.linkParam = linkParam;
    }

    @Override
    public String toString() {
        return "Recommend{" +
                "title='" + title + '\'' +
                ", subTitle='" + subTitle + '\'' +
                ", footRight='" + footRight + '\'' +
                ", timeStamp='" + timeStamp + '\'' +
                ", actionLable='" + actionLable + '\'' +
                ", action='" + action + '\'' +
                ", locate='" + locate + '\'' +
                ", footLeft='" + footLeft + '\'' +
                ", coverImage='" + coverImage + '\'' +
                ", linkParam=" + linkParam +
                ", itemType=" + itemType +
                '}';
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the nine strings in declaration order, then writes the link with the same flags.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(subTitle);
        dest.writeString(footRight);
        dest.writeString(timeStamp);
        dest.writeString(actionLable);
        dest.writeString(action);
        dest.writeString(locate);
        dest.writeString(footLeft);
        dest.writeString(coverImage);
        dest.writeParcelable(linkParam, flags);
    }
}
