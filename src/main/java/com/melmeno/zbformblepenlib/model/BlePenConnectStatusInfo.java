/*
 * Empty class with no fields or methods, so it carries no data.
 */
package com.melmeno.zbformblepenlib.model;

public class BlePenConnectStatusInfo {
}
