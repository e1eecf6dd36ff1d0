package com.mibelix.ibike.module.stream.record.track.trackvideo;

/**
 * One entry of the track video's music list (assets music/music.json, array "music").
 */
public class MusicBean {

    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
