/*
 * Static helpers read and write single values in two private SharedPreferences files. Int and
 * string values go to the file named by BELOW_MARKET_REFERENCE, and boolean values go to the one
 * named by IS_MY_ADVERT_CHECK. Each call looks the file up again from the given Context. Writes
 * use apply, so they return before the value reaches disk.
 */
package com.briritia.garledex.mvp.main;

import android.content.Context;
import android.content.SharedPreferences;

public class Shared {

    public static final String BELOW_MARKET_REFERENCE = "BELOW_MARKET_VALUES";
    public static final String IS_MY_ADVERT_CHECK = "isMyAdvertCheck";

    public static  void setIntValue(Context c, String myKey, int myValue) {
        SharedPreferences settings = c.getSharedPreferences(BELOW_MARKET_REFERENCE,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();

        editor.putInt(myKey, myValue);
        editor.apply();
    }
    public static  void setStringValue(Context c, String myKey, String myValue) {
        SharedPreferences settings = c.getSharedPreferences(BELOW_MARKET_REFERENCE,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();

        editor.putString(myKey, myValue);
        editor.apply();
    }
    public static  int getIntValue(Context c, String myKey) {
        SharedPreferences settings = c.getSharedPreferences(BELOW_MARKET_REFERENCE,
                Context.MODE_PRIVATE);

        // A missing key yields -1, the same value as a stored -1.
        return settings.getInt(myKey, -1);
    }
    public static  String getStringValue(Context c, String myKey) {
        SharedPreferences settings = c.getSharedPreferences(BELOW_MARKET_REFERENCE,
                Context.MODE_PRIVATE);

        // A missing key yields the literal string "default" rather than null.
        return settings.getString(myKey, "default");
    }

    public static  void setBooleanValue(Context c, String myKey, boolean myValue) {
        SharedPreferences settings = c.getSharedPreferences(IS_MY_ADVERT_CHECK,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();

        editor.putBoolean(myKey, myValue);
        editor.apply();
    }

    public static  boolean getBooleanValue(Context c, String myKey) {
        SharedPreferences settings = c.getSharedPreferences(IS_MY_ADVERT_CHECK, Context.MODE_PRIVATE);
        // Boolean values live in a different file from int and string values, so clearing one file
        // leaves the other intact; a missing key reads as false.
        return settings.getBoolean(myKey, false);
    }


    /**
     * Removes every key in the file with the given name. Passing BELOW_MARKET_REFERENCE or
     * IS_MY_ADVERT_CHECK empties the values written by the helpers above.
     */
    public static void clearAll(Context context, String name){
        SharedPreferences preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        preferences.edit().clear().apply();
    }

}
