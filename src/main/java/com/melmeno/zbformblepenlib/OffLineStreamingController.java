/*
 * Turns a stream of pen coordinates into an android Path scaled to a view, and collects pen status
 * text. penDown arms it. Each addCoordinate while down extends the path: the first point with
 * moveTo, later ones with cubic curves. penUp clears the path, so a drawer must read getPath
 * before that. The last point, the previous step and the segment counter persist between calls.
 * getStreamingInfo formats the status fields into one report.
 */
package com.melmeno.zbformblepenlib;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.Log;

public class OffLineStreamingController
{
    final String TAG = "OffLineStreamingCon" ;

    Paint m_paint ;
    Path m_path ;
    float m_x ;
    float m_y ;
    /**
     * Factors from raw pen units to view pixels. They are applied when points are added to the
     * path, while m_x and m_y keep raw values.
     */
    float m_scaleX ;
    float m_scaleY ;
    private float offsetX ;
    private float offsetY ;

    int m_force ;
    String m_Vid ;
    String m_Pid ;
    String m_PenSerial ;
    String m_swVer ;
    String m_page ;
    String m_PageInfo ;
    String m_sSoundStatus = "All Sound : , Sleep Sound : " ;
    String m_PenInfo = null ;
    int m_event ;
    String m_pageaddress ;
    String m_battery ;
    String m_memory ;
    /**
     * Curve segments added since penDown or the last restart. Once it exceeds 500, the path
     * restarts.
     */
    long m_CoordinateCnt ;
    long m_DrawCoordinateCnt ;
    float mStrokeWidth = 0.8f ;
    /**
     * Last raw point added. It becomes the new start point when the path restarts.
     */
    int lastLogX ;
    int lastLogY ;

    public OffLineStreamingController(int sw, int sh)
    {
        lastLogX = 0 ;
        lastLogY = 0 ;

        m_path = new Path() ;

        m_PenSerial = "" ;
        m_PageInfo = "" ;
        m_sSoundStatus = "All Sound : , Sleep Sound : " ;
        m_PenInfo = null ;
        m_event = -1 ;

        m_pageaddress ="" ;
        m_battery = "" ;
        m_memory = "" ;
        m_CoordinateCnt = 0 ;
        m_DrawCoordinateCnt = 0 ;

        // scale pen coordinates to the view size
        if(sw > sh)
        {
            m_scaleX = sw / 7920.f ;
            m_scaleY = sh / 5600.f ;
        }
        else
        {
            // Example: a 1080×1920 view takes this branch, giving scaleX = 1080/5600 ≈ 0.193 and
            // scaleY = 1920/7920 ≈ 0.242.
            m_scaleX = sw / 5600.f ;
            m_scaleY = sh / 7920.f ;
        }

        m_paint = new Paint();
        m_paint.setStrokeWidth(2f);
        m_paint.setColor(Color.BLACK);
        m_paint.setStyle(Paint.Style.STROKE);
        m_paint.setStrokeJoin(Paint.Join.ROUND);
        m_paint.setStrokeCap(Paint.Cap.ROUND);
        m_paint.setAntiAlias(true);
    }

    public OffLineStreamingController(int sw, int sh, float wid, float hei)
    {
        // the paint and the pen state as above; the scales are set again below
        this(sw, sh) ;
        lastLogX = 0 ;
        lastLogY = 0 ;

        m_path = new Path() ;

        m_PenSerial = "" ;
        m_PageInfo = "" ;
        m_sSoundStatus = "All Sound : , Sleep Sound : " ;
        m_PenInfo = null ;
        m_event = -1 ;

        m_pageaddress ="" ;
        m_battery = "" ;
        m_memory = "" ;
        m_CoordinateCnt = 0 ;
        m_DrawCoordinateCnt = 0 ;

        // scale pen coordinates to the view size
        if(sw > sh)
        {
            // The longer of wid and hei is always paired with the longer view side. Example:
            // sw=1920, sh=1080, wid=5600, hei=7920 gives scaleX = 1920/7920 ≈ 0.242 and scaleY =
            // 1080/5600 ≈ 0.193.
            if(wid > hei)
            {
                m_scaleX = sw / wid ;
                m_scaleY = sh / hei ;
            }
            else
            {
                m_scaleX = sw / hei ;
                m_scaleY = sh / wid ;

            }
        }
        else
        {
            if(wid > hei)
            {
                m_scaleY = sh / wid ;
                m_scaleX = sw / hei ;
            }
            else
            {
                m_scaleY = sh / hei ;
                m_scaleX = sw / wid ;
            }
        }
    }

    /**
     * Kept until the next getStreamingInfo call, which reports it once and resets it to -1.
     */
    public void penEvent(int e)
    {
        m_event = e ;
    }

    public void penUp()
    {
        m_bPenDown = false ;
        m_firstFlag = false ;
        m_path.reset();
    }

    public boolean getPenStatus()
    {
        return m_bPenDown ;
    }

    boolean m_firstFlag = false ;
    boolean m_bPenDown = false ;

    /**
     * Does not clear the path. Without an earlier penUp, the next point starts a new subpath with
     * moveTo next to the old strokes.
     */
    public void penDown()
    {
        m_bPenDown = true ;
        m_firstFlag = true ;
        m_CoordinateCnt = 0 ;
    }

    public void addCoordinate(int x, int y, int f, String penInfo)
    {
        // Points that arrive while the pen is up are dropped.
        if(!m_bPenDown)
            return ;

        Log.e("OffLineStreamingCon", "addCoordinate: " + m_CoordinateCnt);

        // restart the path from the last point after 500 points
        if (m_CoordinateCnt > 500){
            m_CoordinateCnt = 0;
            // penUp discards every earlier segment. The recursive call sees m_firstFlag set and
            // the counter at 0, so it only moves to the last point and cannot restart again. The
            // current point then follows as a normal curve. Trace: after penDown, point 1 moves
            // and points 2–502 bring the count to 501. Point 503 restarts the path from point 502.
            penUp();
            penDown();
            addCoordinate(lastLogX, lastLogY, m_force, penInfo);
            Log.d("OffLineStreamingCon", "addCoordinate: " + 500);

        }

        if(m_firstFlag)
        {
            m_firstFlag = false ;
            m_path.moveTo(x*m_scaleX, y*m_scaleY);

            m_x = x ;
            m_y = y ;

            lastLogX = x;
            lastLogY = y;

            // Zero offsets make the first curve's second control point sit on its start point.
            offsetX = offsetY = 0 ;
            m_force = f;
        }
        else
        {
            // makePath
            m_path.cubicTo(m_x*m_scaleX, m_y*m_scaleY,
                    (m_x+offsetX/4)*m_scaleX, (m_y+offsetY/4)*m_scaleY,
                    x*m_scaleX, y*m_scaleY) ;

            // backup pre_pt
            offsetX = x-m_x ;
            offsetY = y-m_y ;
            m_x = x ;
            m_y = y ;
            m_force = f;
            lastLogX = x;
            lastLogY = y;
            m_CoordinateCnt ++ ;
        }
    }

    public void setBattery(String mBattery)
    {
        m_battery = mBattery ;
    }

    /**
     * Any nonzero byte counts as On. For example, all=1 and sleep=0 give "All Sound : On, Sleep
     * Sound : Off".
     */
    public void setSoundStatus(byte all, byte sleep)
    {
        String allStr = " Off" ;
        String sleepStr = " Off" ;

        if(all != 0)
            allStr = " On" ;

        if(sleep != 0)
            sleepStr = " On" ;

        m_sSoundStatus = "All Sound :" + allStr + ", Sleep Sound :" + sleepStr ;
    }

    /**
     * Returns the same Paint object each time, so any change to it affects every later draw.
     */
    public Paint getPaint()
    {
        return m_paint ;
    }

    public Path getPath()
    {
        return m_path ;
    }

    public void setPenInfo(String penInfo)
    {
        m_PenInfo = penInfo ;
    }
    /**
     * Resets only the restart counter. The path and the last point stay as they are.
     */
    public void clearCoordinateInfo()
    {
        m_CoordinateCnt = 0 ;
    }
    public String getStreamingInfo()
    {
        String info = "Pen ID : " + m_PenSerial + ", Pen S/W Version : " + m_swVer +"\n" ;
        info += "Pen Mode : " + ", Vid : " + m_Vid + ", Pid : " + m_Pid +"\n" ;
        info += "Sound Status :" + m_sSoundStatus+"\n" ;

        info += "Page Info : " + m_PageInfo +"\n" ;
        // Coordinates are printed raw and unscaled.
        info += "Coordinate X : " + m_x + ", Y : " + m_y + ", Force : " + m_force+"\n" ;

        if(m_bPenDown)
        {
            info += "Pen Status : Pen Down" + "\n" ;
        }
        else
        {
            info += "Pen Status : Pen Up" + "\n" ;
        }

        // Only codes 0 to 4 add an EVENT line. The value -1 and any other code add nothing.
        switch(m_event)
        {
            case 0x00:	// STATUS_NO_POSTION_DECODE_FAILED
            {
                info += "EVENT : STATUS_NO_POSTION_DECODE_FAILED" + "\n" ;
            }
            break ;
            case 0x01:	// STATUS_NO_POSTION_LOCKED_SEGMENT,
            {
                info += "EVENT : STATUS_NO_POSTION_LOCKED_SEGMENT" + "\n" ;
            }
            break ;
            case 0x02:	// STATUS_NO_POSTION_NON_ANOTO_PAPER,
            {
                info += "EVENT : STATUS_NO_POSTION_NON_ANOTO_PAPER" + "\n" ;
            }
            break ;
            case 0x03:	// STATUS_NO_POSTION_FRAME_SKIPPED,
            {
                info += "EVENT : STATUS_NO_POSTION_FRAME_SKIPPED" + "\n" ;
            }
            break ;
            case 0x04:	// STATUS_NO_POSTION_CAMERA_RESTARTED,
            {
                info += "EVENT : STATUS_NO_POSTION_CAMERA_RESTARTED" + "\n" ;
            }
            break ;
            default:
                break ;
        }

        // Clearing the event here means each one is reported by only one call.
        m_event = -1 ;
        info += "Remained Battery : " + m_battery + ", Memory Fill Level : " + m_memory ;
        return info ;
    }

    public String getPageAddressInfo()
    {
        return "Page Address : " + m_pageaddress ;
    }
}
