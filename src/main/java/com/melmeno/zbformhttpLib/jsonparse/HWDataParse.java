package com.melmeno.zbformhttpLib.jsonparse;

import com.melmeno.zbformhttpLib.jsonparse.bean.HWPoint;

import java.util.List;

/**
 * One stroke as the server and the pen library exchange it: p is the page address it was written
 * on, t the time the pen went down, c the stroke's time and d its points.
 */
public class HWDataParse {

    private String p;

    private String t;

    private String c;

    private List<HWPoint> d;

    public String getP() {
        return p;
    }

    public void setP(String p) {
        this.p = p;
    }

    public String getT() {
        return t;
    }

    public void setT(String t) {
        this.t = t;
    }

    public String getC() {
        return c;
    }

    public void setC(String c) {
        this.c = c;
    }

    public List<HWPoint> getD() {
        return d;
    }

    public void setD(List<HWPoint> d) {
        this.d = d;
    }
}
