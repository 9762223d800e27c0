package com.quanenex.playguide.nono;

import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

public class mdl {


    //random roll: true with a chance of get percent
    public static boolean scan(int get) {

        Random random = new Random();

        // nextInt(100) gives 0 to 99, so get=20 passes about 20 times in 100. get<=0 never passes
        // and get>=100 always does.
        int fff = random.nextInt(100);
        Log.e("String", fff + "");
        return (fff < get);
    }

    //get date time in string format
    public static String getdt() {
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss");
        String strDate = sdf.format(new Date());
        return strDate;
    }

    //hours passed since oto
    public static int dr(Date oto) throws ParseException {
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss");
        String strGetdt = sdf.format(new Date());
        // The format has no milliseconds, so the round trip drops them from now. Integer division
        // truncates, so 90 minutes gives 1.
        long d = (sdf.parse(strGetdt).getTime() - oto.getTime()) / 3600000L;
        return (int) d;
    }

    /**
     * Callers pass (count, limit). With 2 loads of 3 allowed this returns true, and with 3 of 3 it
     * returns false.
     */
    public static boolean scan(int getls, int ld) {
        return (getls < ld);
    }


}
