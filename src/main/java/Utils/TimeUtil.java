/*
 * Tracks whether today's date, formatted yyyy-MM-dd, matches the date last saved under key time in
 * the xingyun preferences.
 */
package Utils;

import android.app.Activity;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtil {
    public static boolean isSameDay(Activity activity)
    {

        boolean flag=false;
        String today=getTime();
        String lastDay= SharedPrefsUtil.getValue(activity,"xingyun","time","");

        if(today.equals(lastDay))
        {
            flag=true;
        }else
        {
            flag=false;
            // Saving today here means the first call of each day returns false and later calls
            // that day return true; the empty default never matches a date.
            SharedPrefsUtil.putValue(activity,"xingyun","time",getTime());
        }
        return  flag;
    }

    public static String getTime(){
        SimpleDateFormat formatter = new SimpleDateFormat ("yyyy-MM-dd");
        Date curDate = new Date(System.currentTimeMillis());
        String   time = formatter.format(curDate);
        return  time;
    }
}
