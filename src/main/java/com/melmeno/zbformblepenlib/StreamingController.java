package com.melmeno.zbformblepenlib;

/**
 * The online twin of OffLineStreamingController: turns live pen coordinates into the Path that
 * MelmeNoBPManager draws onto the page bitmap.
 */
public class StreamingController extends OffLineStreamingController
{
    public StreamingController(int sw, int sh, float wid, float hei)
    {
        super(sw, sh, wid, hei) ;
    }
}
