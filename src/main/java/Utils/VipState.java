/*
 * Checks a logged-in user's membership by fetching their VIP record from Bmob by the id saved in
 * preferences, then compares its end date with today. The lookup runs through a listener: its
 * callback shows a toast and writes the outcome to the vip preference. A one-element array lets
 * that callback set the flag that the method returns.
 */
package Utils;

import android.app.Activity;
import android.widget.Toast;

import cn.bmob.v3.Bmob;
import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.QueryListener;

import com.example.administrator.diary.bmob.VIP;

import java.text.SimpleDateFormat;
import java.util.Date;

public class VipState {

    public static boolean isvip(final Activity activity){

        // Single-element arrays let the anonymous listener assign values, since it can only
        // capture effectively final locals.
        final String[] outoffdate = new String[1];
        final boolean[] isVIP=new boolean[1];
        isVIP[0]=false;
        Bmob.initialize(activity, "YOUR_BMOB_APP_ID");

        // Without the islogin flag no query runs, a not-logged-in toast is shown and false is
        // returned.
        boolean islogin=  SharedPrefsUtil.getValue(activity,"xingyun","islogin", false);
        if(islogin)
        {
            BmobQuery<VIP> bmobQuery=new BmobQuery<VIP>();
            String vip_id=  SharedPrefsUtil.getValue(activity,"xingyun","vipuid","");
            if(vip_id!=null)
            {
                bmobQuery.getObject(vip_id, new QueryListener<VIP>() {
                    @Override
                    public void done(VIP vip, BmobException e) {
                        if(e==null){
                            // The four branches pad month and day to two digits so the result
                            // reads yyyyMMdd; for example year 2024, month 3, day 15 becomes
                            // 20240315. Month and day must be numeric strings or parseInt throws.
                            if( Integer.parseInt(vip.getEnd_mounth())<10&&Integer.parseInt(vip.getEnd_day())<10) {
                                String end_ = "0" + vip.getEnd_mounth();
                                String end_day = "0" + vip.getEnd_day();
                                String end_year = vip.getEnd_year();
                                outoffdate[0] = end_year + end_ + end_day;
                            }
                            else   if( Integer.parseInt(vip.getEnd_mounth())<10&&Integer.parseInt(vip.getEnd_day())>=10)
                            {
                                String end_ = "0"+vip.getEnd_mounth();
                                String end_day = vip.getEnd_day();
                                String end_year = vip.getEnd_year();
                                outoffdate[0] =end_year+end_ + end_day;
                            }
                            else   if( Integer.parseInt(vip.getEnd_mounth())>=10&&Integer.parseInt(vip.getEnd_day())<10)
                            {
                                String end_ = vip.getEnd_mounth();
                                String end_day ="0"+vip.getEnd_day();
                                String end_year = vip.getEnd_year();
                                outoffdate[0] =end_year+end_ + end_day;
                            }
                            else   if( Integer.parseInt(vip.getEnd_mounth())>=10&&Integer.parseInt(vip.getEnd_day())>=10)
                            {
                                String end_ = vip.getEnd_mounth();
                                String end_day = vip.getEnd_day();
                                String end_year = vip.getEnd_year();
                                outoffdate[0] =end_year+end_ + end_day;
                            }

                            SimpleDateFormat y = new SimpleDateFormat("yyyyMMdd");
                            // The unpadded, dash-separated form is only used in the expiry
                            // message.
                            String date=vip.getEnd_year()+"-"+vip.getEnd_mounth()+"-"+vip.getEnd_day();
                            int i_outoff_date=  Integer.parseInt(outoffdate[0]);
                            int i_nowdate = Integer.parseInt(y.format(new Date()));

                            // Both dates as yyyyMMdd integers compare in calendar order, and the
                            // end day itself still counts as valid.
                            if(i_nowdate<=i_outoff_date)
                            {
                                Toast.makeText(activity, "尊敬的会员您好！", Toast.LENGTH_LONG).show();
                                isVIP[0] =true;
                                SharedPrefsUtil.putValue(activity,"xingyun","vip",true);
                            }
                            else
                            {
                                Toast.makeText(activity, "您的会员于："+date+"已经到期!", Toast.LENGTH_SHORT).show();
                                SharedPrefsUtil.putValue(activity,"xingyun","vip",false);
                                isVIP[0] =false;
                            }
                        }else
                        {
                            // On a query failure the vip preference is left unchanged and the flag
                            // stays false.
                            Toast.makeText(activity, ""+e.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }

        }else
        {
            Toast.makeText(activity, "还没登录！", Toast.LENGTH_SHORT).show();
        }

        // Read right after getObject is started, so this holds whatever the callback has set by
        // then.
        return isVIP[0];
    }
}
