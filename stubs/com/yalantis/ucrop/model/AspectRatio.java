// Stand-in for uCrop, lucksiege fork (io.github.lucksiege:ucrop, not served): cropping is not
// available here; the crop screen opens and returns at once as cancelled.
package com.yalantis.ucrop.model;

public class AspectRatio {
    private final String title;
    private final float x;
    private final float y;

    public AspectRatio(String title, float x, float y) {
        this.title = title;
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }
}
