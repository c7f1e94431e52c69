/*
 * Stand-in for the camera filter library's filter names (com.seu.magicfilter), which no registry
 * serves: only the watermark filter the code switches to.
 */
package com.seu.magicfilter.utils;

public enum MagicFilterType {
    NONE, WATHERMARK
}
