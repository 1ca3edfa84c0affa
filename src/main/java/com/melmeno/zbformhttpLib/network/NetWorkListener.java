/*
 * Single-method callback that receives an int network type on each notification.
 */
package com.melmeno.zbformhttpLib.network;

public interface NetWorkListener {

    void onNetChange(int networkType);
}
