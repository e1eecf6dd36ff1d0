/*
 * Describes one map entry: id, code, name, size, area type, version text, version code and file
 * URL. It also holds list state: the update and has flags, a progress value and the row type. It
 * implements MultiItemEntity, so a multi-type adapter from the com.chad adapter library can pick
 * each row's view from getItemType. It is not Parcelable. toString builds a one-line text form of
 * the fields.
 */
package com.mibelix.ibike.module.device.inbike.three.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class IgsMapData implements MultiItemEntity {

    private int Id;
    private String Code;
    private String Name;
    /**
     * A long, so sizes past the int limit of 2147483647 fit without overflow.
     */
    private long Size;
    private String AreaType;
    private String Ver;
    private int VerCode;
    private String FileUrl;
    /**
     * Returned by getItemType for the adapter to choose a row layout. Nothing in this class limits
     * it to the two constants below.
     */
    private int itemType;
    private boolean update;
    private boolean has;
    /**
     * A plain int with no range check; setProgress stores any value, negative or above 100
     * included.
     */
    private int progress;

    /**
     * Two distinct row-kind values, 0 and 1, that a caller can pass to setItemType. An item whose
     * type was never set reads as 0.
     */
    public static final int DEVICE_THREE_MAP_NORMAL=0;
    public static final int DEVICE_THREE_MAP_UPDATE=1;

    public int getId() {
        return Id;
    }

    public void setId(int Id) {
        this.Id = Id;
    }

    public String getCode() {
        return Code;
    }

    public void setCode(String Code) {
        this.Code = Code;
    }

    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public long getSize() {
        return Size;
    }

    public void setSize(long Size) {
        this.Size = Size;
    }

    public String getAreaType() {
        return AreaType;
    }

    public void setAreaType(String AreaType) {
        this.AreaType = AreaType;
    }

    public String getVer() {
        return Ver;
    }

    public void setVer(String Ver) {
        this.Ver = Ver;
    }

    public int getVerCode() {
        return VerCode;
    }

    public void setVerCode(int VerCode) {
        this.VerCode = VerCode;
    }

    public String getFileUrl() {
        return FileUrl;
    }

    public void setFileUrl(String FileUrl) {
        this.FileUrl = FileUrl;
    }

    public boolean isUpdate() {
        return update;
    }

    public void setUpdate(boolean update) {
        this.update = update;
    }

    public boolean isHas() {
        return has;
    }

    public void setHas(boolean has) {
        this.has = has;
    }

    /**
     * Implements MultiItemEntity. The adapter reads this value for each item to choose its view
     * type, and it stays 0 until setItemType is called.
     */
    @Override
    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }


    /**
     * Builds a single line with the string fields quoted, for example Code='x'. A null string
     * prints as the text null inside the quotes.
     */
    @Override
    public String toString() {
        return "IgsMapData{" +
                "Id=" + Id +
                ", Code='" + Code + '\'' +
                ", Name='" + Name + '\'' +
                ", Size=" + Size +
                ", AreaType='" + AreaType + '\'' +
                ", Ver='" + Ver + '\'' +
                ", VerCode=" + VerCode +
                ", FileUrl='" + FileUrl + '\'' +
                ", itemType=" + itemType +
                ", update=" + update +
                ", has=" + has +
                '}';
    }
}
