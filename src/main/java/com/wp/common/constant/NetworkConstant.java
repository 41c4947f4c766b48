/*
 * Mutable static network state that starts as connected, with type name MOBILE.
 */
package com.wp.common.constant;

public class NetworkConstant {
    public static boolean isConnected = true;
    public static String NetworkTypeName = "MOBILE";
}
