/*
 * Hands image asset bytes on to BitmapFactory exactly as read; the class holds only a static
 * method and cannot be instantiated.
 */
package com.obvador.mine.util;

/**
 * Turns the bytes of an image asset (assets/&lt;name&gt;.cfg) into bytes that BitmapFactory can
 * decode. The placeholder assets shipped with this project are plain PNG files, so no decoding
 * is needed and the bytes are handed on unchanged.
 */
public final class ByteUtils {

    private ByteUtils() {
    }

    /** Returns the same array it is given. */
    public static byte[] decode(byte[] data) {
        return data;
    }
}
