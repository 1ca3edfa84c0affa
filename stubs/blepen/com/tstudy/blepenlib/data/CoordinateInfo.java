package com.tstudy.blepenlib.data;

/**
 * Stand-in for the pen maker's SDK (com.tstudy.blepenlib), which no registry serves: one pen
 * event. state is -26 pen down, -114 a point, -25 pen up; isOFFLine marks strokes the pen stored
 * while no phone was connected. Coordinates are in pen units, timeLong in milliseconds.
 */
public class CoordinateInfo {
    public int state;
    public boolean isOFFLine;
    public int coordX;
    public int coordY;
    public int coordForce;
    public String pageAddress;
    public long timeLong;
}
