package com.quanenex.playguide.nono;

import android.text.format.DateUtils;
import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

public class mdl {


    //random roll: true with a chance of percent in 100
    public static boolean scan(int percent) {

        Random random = new Random();

        // nextInt(100) gives 0 to 99, so percent=20 passes about 20 times in 100. percent<=0 never
        // passes and percent>=100 always does.
        int roll = random.nextInt(100);
        Log.e("String", roll + "");
        return (roll < percent);
    }

    //get date time in string format
    public static String getdt() {
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss");
        return sdf.format(new Date());
    }

    //hours passed since the given time
    public static int hoursSince(Date since) throws ParseException {
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss");
        // The format has no milliseconds, so the round trip drops them from now. Integer division
        // truncates, so 90 minutes gives 1.
        return (int) ((sdf.parse(sdf.format(new Date())).getTime() - since.getTime()) / DateUtils.HOUR_IN_MILLIS);
    }

    /**
     * Callers pass (count, limit). With 2 loads of 3 allowed this returns true, and with 3 of 3 it
     * returns false.
     */
    public static boolean isBelow(int count, int limit) {
        return (count < limit);
    }


}
