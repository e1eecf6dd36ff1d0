package com.belnolix.oneblekit.BikeComputer.Protocol.Protocol;

/**
 * A file going to or coming from the bike computer. In result events startByte carries either an
 * offset (progress) or an outcome code, as OBKBikeComputerProtocol documents.
 */
public class OBKBikeComputerFile {

    private String fileName = "";
    private int size = 0;
    private int startByte = 0;
    private byte[] fileData = new byte[0];
    private boolean bigFile = false;

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    /**
     * Same as getSize: the file's total length in bytes.
     */
    public int getFileSize() {
        return size;
    }

    public int getStartByte() {
        return startByte;
    }

    public void setStartByte(int startByte) {
        this.startByte = startByte;
    }

    public byte[] getFileData() {
        return fileData;
    }

    public void setFileData(byte[] fileData) {
        this.fileData = fileData;
    }

    public boolean isBigFile() {
        return bigFile;
    }

    public void setBigFile(boolean bigFile) {
        this.bigFile = bigFile;
    }
}
