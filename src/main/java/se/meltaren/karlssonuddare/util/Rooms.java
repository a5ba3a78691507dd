/*
 * Maps a room-count string, written with a decimal comma from "1" to "7,5" in half steps, to the
 * map pin drawable for that count.
 */
package se.meltaren.karlssonuddare.util;

import java.util.HashMap;

import se.meltaren.karlssonuddare.activity.R;

public final class Rooms {

    private static final HashMap<String, Integer> mRoomPins = new HashMap<String, Integer>();
    static {
        mRoomPins.put("1", R.drawable.ku_pin1);
        mRoomPins.put("1,5", R.drawable.ku_pin1_5);
        mRoomPins.put("2", R.drawable.ku_pin2);
        mRoomPins.put("2,5", R.drawable.ku_pin2_5);
        mRoomPins.put("3", R.drawable.ku_pin3);
        mRoomPins.put("3,5", R.drawable.ku_pin3_5);
        mRoomPins.put("4", R.drawable.ku_pin4);
        mRoomPins.put("4,5", R.drawable.ku_pin4_5);
        mRoomPins.put("5", R.drawable.ku_pin5);
        mRoomPins.put("5,5", R.drawable.ku_pin5_5);
        mRoomPins.put("6", R.drawable.ku_pin6);
        mRoomPins.put("6,5", R.drawable.ku_pin6_5);
        mRoomPins.put("7", R.drawable.ku_pin7);
        mRoomPins.put("7,5", R.drawable.ku_pin7_5);
    }

    public static final Integer getPin(String pin) {
        Integer roomPin = mRoomPins.get(pin);
        // Any other key, e.g. "3.5" or null, falls back to the pin for "1", so the result is never
        // null.
        return roomPin == null ? mRoomPins.get("1") : roomPin;
    }
}
