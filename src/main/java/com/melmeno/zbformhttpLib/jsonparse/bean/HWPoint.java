package com.melmeno.zbformhttpLib.jsonparse.bean;

/**
 * One point of a stroke in pen coordinates, kept as the text of the numbers.
 */
public class HWPoint {

    private String x;

    private String y;

    public String getX() {
        return x;
    }

    public void setX(String x) {
        this.x = x;
    }

    public String getY() {
        return y;
    }

    public void setY(String y) {
        this.y = y;
    }
}
