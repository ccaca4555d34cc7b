/*
 * Reads and writes diary entries in the local SQLite file diary.db through DBHelper, using Bmob's
 * application context so callers need no Context of their own. Each method opens its own database
 * handle and closes it before returning. select_from_local reloads every row into the static beans
 * list and rebuilds parallel title, content, time and id lists plus a total character count, all
 * held in static fields shared across calls. isexists lets a caller choose between updata_sqlite
 * and save_and_return_id for a local id, and delete_from_sqlite removes a row by that id.
 */
package Utils;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.Toast;

import cn.bmob.v3.Bmob;

import com.example.administrator.diary.Sqlite.DBHelper;
import com.example.administrator.diary.bean.DiaryBean;

import java.util.ArrayList;
import java.util.List;

public class SQLiteBD {

    /**
     * The four lists are parallel: index i in each refers to the same row, in cursor order.
     */
    private static  List<String > listTitle;//正文里面的标题
    private static List<String > listContent;//正文
    private static List<String> listTime;//创建的时间
    private static List<String> listId;//本地创建的ID
    private static ArrayList<DiaryBean> beans = new ArrayList<>();//日记的
    private static int size=0;
    /**
     * Total characters across all titles and contents, set by select_from_local.
     */
    private static int word=0;

    public static void select_from_local()//本地查询
    {
        // Clearing first keeps repeated calls from appending second copies of rows already loaded.
        beans.clear();
        DBHelper dbHelper = new DBHelper(Bmob.getApplicationContext(), "diary.db", null, 1);
        SQLiteDatabase db =  dbHelper.getWritableDatabase();
        // The cursor columns are read by position: 0 is the id, 1 the title, 2 the content and 3
        // the time.
        Cursor cursor = db.rawQuery("SELECT id as _id,title,content,time FROM diary", null);
        while (cursor.moveToNext()) {
            int objectid = cursor.getInt(0);
            String title=cursor.getString(1);
            String content=cursor.getString(2);
            String  time=   cursor.getString(3);
            DiaryBean diaryBean=new DiaryBean(title,content,time);
            diaryBean.setObjectid(String.valueOf(objectid));
            beans.add(diaryBean);
        }
        cursor.close();
        db.close();

        listTitle = new ArrayList<String>();
        listContent = new ArrayList<String>();
        listTime = new ArrayList<String>();
        listId = new ArrayList<String>();
        int all_content=0;
        int alll_title=0;

        for (int i=0 ;i<beans.size();i++){
            listTitle.add(beans.get(i).getTitle());
            listContent.add(beans.get(i).getContent());
            listTime.add(beans.get(i).getTime());
            listId.add(beans.get(i).getObjectid());

            int content=listContent.get(i).length();
            int title=listTitle.get(i).length();
            all_content=all_content+content;
            alll_title=alll_title+title;
        }

        // For example, titles "ab" and "c" with contents "hello" and "" give 2+1+5+0 = 8.
        word=all_content+alll_title;

        for(int i=0;i<listId.size();i++)
        {
            System.out.println(listId.get(i));
        }
    }

    public static List get_onerow_from_local(int objectid)//获取数据库的单行，这个是方便直接进行更新的
    {
        List<String> listone=new ArrayList<String>();
        DBHelper dbHelper = new DBHelper(Bmob.getApplicationContext(), "diary.db", null, 1);
        SQLiteDatabase db =  dbHelper.getWritableDatabase();

        // Gives [title, content] for a matching row, or an empty list when no row has that id.
        Cursor cursor = db.rawQuery("SELECT title,content FROM diary where id ='"+objectid+"'", null);
        while (cursor.moveToNext()) {
            String title=cursor.getString(0);
            String content=cursor.getString(1);
            listone.add(title);
            listone.add(content);
            System.out.println("本地更新以后的内容和标题："+title+","+content);
        }
        cursor.close();
        db.close();
        return listone;
    }

    public static boolean isexists(int objectid)//从数据库查找，是否有这一列，如果有，执行更新方法，else 就是没有，然后直接添加
    {
        boolean flag=false;
        DBHelper dbHelper = new DBHelper(Bmob.getApplicationContext(), "diary.db", null, 1);
        SQLiteDatabase db =  dbHelper.getWritableDatabase();

        Cursor cursor = db.rawQuery("SELECT time FROM diary where id ='"+objectid+"'", null);
        // Only the number of matching rows matters; any count above zero means the id exists.
        int numsize=cursor.getCount();
        cursor.close();
        db.close();
        if(numsize==0)
        {
            flag=false;
        }else
        {
            flag=true;
        }
        return flag;
    }

    public static int  save_and_return_id(String title,String content,String time){
        String sql="select last_insert_rowid() from  diary";
        DBHelper dbHelper = new DBHelper(Bmob.getApplicationContext(), "diary.db", null, 1);
        SQLiteDatabase db =  dbHelper.getWritableDatabase();
        // NULL goes into the first column and the three values fill the rest, so this relies on
        // the table's column order.
        String sqll="INSERT INTO diary VALUES (NULL, ?, ?, ?)";
        db.execSQL(sqll,new Object[]{title,content,time});
        Toast.makeText(Bmob.getApplicationContext(), "记录添加成功", Toast.LENGTH_SHORT).show();
        // last_insert_rowid() belongs to this connection, so it must be read before db.close();
        // index stays -1 if the cursor has no row.
        Cursor cursor=db.rawQuery(sql,null);
        int index = -1;
        if (cursor.moveToFirst()){
             index = cursor.getInt(0);

        }
        cursor.close();
        db.close();
        return index;
    }

    public static void delete_from_sqlite(String local_objectid)//本地删除
    {

        DBHelper dbHelper = new DBHelper(Bmob.getApplicationContext(), "diary.db", null, 1);
        SQLiteDatabase db =  dbHelper.getWritableDatabase();
        db.execSQL("Delete from diary where id=?", new Object[] { local_objectid });

        db.close();
        System.out.println("本地记录删除成功");
    }


    public static void updata_sqlite(Activity activity, String local_objectid, String title, String content, String time)
    {

        DBHelper dbHelper = new DBHelper(Bmob.getApplicationContext(), "diary.db", null, 1);
        SQLiteDatabase db =  dbHelper.getWritableDatabase();
        db.execSQL("Update diary set title=? , content=?,time=? where id=?", new Object[] { title, content,time,local_objectid });
        System.out.println("本地更新成功！"+local_objectid);
        db.close();
        // Re-reads the row only so its new title and content are printed; the returned list is not
        // used, and a non-numeric id makes parseInt throw.
        get_onerow_from_local(Integer.parseInt(local_objectid));
    }

}
