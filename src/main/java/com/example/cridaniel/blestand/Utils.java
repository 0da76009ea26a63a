package com.example.cridaniel.blestand;

import java.nio.charset.StandardCharsets;

/**
 * Byte helpers for the cushion's notifications.
 */
public class Utils {

    /**
     * The cushion sends its readings as ASCII text, such as "%3E8,000,4B0,5DC".
     */
    public static String bytesToString(byte[] bytes) {
        return new String(bytes, StandardCharsets.US_ASCII);
    }
}
