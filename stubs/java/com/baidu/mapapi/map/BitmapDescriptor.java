/*
 * Stand-in for the Baidu map SDK's BitmapDescriptor: the picture of a marker or of the location icon.
 * The stand-in map draws neither, so it holds nothing.
 */
package com.baidu.mapapi.map;

public class BitmapDescriptor {
}
