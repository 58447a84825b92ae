/*
 * Mutable holder pairing a file's path and name with an integer size.
 */
package com.netease.AVALON;

class ObbFile2Copy {
    public String path;
    public String name;
    public int size;
}
