/*
 * Shows diary entries in a RecyclerView with one header row above them and one footer row below.
 * getItemCount adds two to the list size, getItemViewType maps position 0 to the header, 1 through
 * the list size to entries and the rest to the footer, and onCreateViewHolder and onBindViewHolder
 * dispatch on that type to the matching holder. Entry positions are shifted down by one through
 * getItem to skip the header. Tapping an entry opens ContentPage with its fields; delete() removes
 * a row from the local SQLite diary table after confirmation.
 */
package com.example.administrator.diary;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.administrator.diary.Sqlite.DBHelper;
import com.example.administrator.diary.activity.ContentPage;
import com.example.administrator.diary.bean.DiaryBean;

import java.util.ArrayList;
import java.util.List;

public class NewsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Header and footer values differ from 1, the value getItemViewType returns for entries, so
     * onCreateViewHolder can tell the three kinds apart.
     */
    private static final int FOOTER_TYPE = -1;
    private static final int HEADER_TYPE = 0;//注意此处, 尽量给header和footer另定义一个位置的数
    List<DiaryBean> newsList;
    private Activity activity;
    /**
     * Read only in bindViewForHeader, where 0 hides the header image.
     */
    private int size;

    /**
     * Asks for confirmation, then runs a parameterized DELETE on the diary table by id; only the
     * database row changes, while newsList and the displayed rows stay as they are.
     */
    private void delete(final String objectid) {
        new AlertDialog.Builder(activity)
                .setTitle("确定删除吗？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        DBHelper DB=new DBHelper(activity,"diary.db",null,1);
                        SQLiteDatabase db=DB.getWritableDatabase();
                        db.execSQL("Delete from diary where id=?",new Object[]{objectid});
                        db.close();
                        Toast.makeText(activity,"记录删除成功",Toast.LENGTH_SHORT).show();
                        }
                }).setNegativeButton("取消",null).show();
    }

    static class HeaderViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_newsImage;
        public HeaderViewHolder(View itemView) {//创建头的ViewHolder
            super(itemView);
            iv_newsImage = itemView.findViewById(R.id.news_image);
        }
    }
    static class FooterViewHolder extends RecyclerView.ViewHolder {
        TextView tv_footer;
        public FooterViewHolder(View itemView) {//创建尾的ViewHolder
            super(itemView);
            tv_footer = itemView.findViewById(R.id.tv_footer);
        }
    }
    /**
     * The list is kept by reference, so later changes to it show only after the adapter is
     * notified.
     */
    public NewsAdapter(List<DiaryBean> newsList, Activity activity, int size) {
        this.newsList = newsList;
        this.activity=activity;
        this.size=size;
    }

    static class NewsViewHolder extends RecyclerView.ViewHolder{
        public TextView tv_newsTitle;
        public TextView tv_newsPublishTime;

        public NewsViewHolder(View itemView) {
            super(itemView);
            tv_newsTitle = itemView.findViewById(R.id.news_title);
            tv_newsPublishTime = itemView.findViewById(R.id.news_publishtime);
        }
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {//类似的,最开始会调用onCreateViewHolder()来获取ViewHolder
        // Any type other than header or footer inflates an entry row.
        if (viewType == HEADER_TYPE) {
            return createHeaderViewHolder(parent);
        } else if (viewType == FOOTER_TYPE) {
            return createFooterViewHolder(parent);
        } else {
            return createNewsViewHolder(parent);
        }
    }

    private RecyclerView.ViewHolder createFooterViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.news_footer_layout, parent, false);
        return new FooterViewHolder(view);
    }

    private NewsViewHolder createNewsViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.news_item_layout, parent, false);
        NewsViewHolder vh = new NewsViewHolder(view);
        return vh;
    }

    private HeaderViewHolder createHeaderViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.news_header_layout, parent, false);
        return new HeaderViewHolder(view);
    }

@Override
public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {//RecyclerView一开始会多次调用onBindViewHolder()来获取视图, 在这个函数内, 可以对应不同类型的ViewHolder或View的不同属性
    if (holder instanceof NewsViewHolder){//类型为具体新闻的ViewHolder
        bindViewForNews(holder, position);
    }else if (holder instanceof HeaderViewHolder){
        bindViewForHeader(holder);
    }else if (holder instanceof FooterViewHolder){
        bindViewForFooter(holder);
    }
}
    private void bindViewForFooter(RecyclerView.ViewHolder holder) {
        FooterViewHolder vh1 = (FooterViewHolder) holder;
        vh1.tv_footer.setText(" ");
    }
    private void bindViewForHeader(RecyclerView.ViewHolder holder) {
        HeaderViewHolder vh1 = (HeaderViewHolder) holder;
        vh1.iv_newsImage.setScaleType(ImageView.ScaleType.FIT_XY);
        vh1.iv_newsImage.setImageResource(R.drawable.biji);
        // With no diaries the header image is hidden, leaving an empty header row.
        if(size==0)
        {
            vh1.iv_newsImage.setVisibility(View.GONE);
        }
    }

    // 记得一定要在itemView中设置一些属性, 比如TextView中显示的内容, ImageView中显示的图片等等.
    private void bindViewForNews(RecyclerView.ViewHolder viewholder, final int position) {
        //getItem() 内部使用 position - 1, 因为第 0 位是 header
        NewsViewHolder vh2 = (NewsViewHolder) viewholder;
        final DiaryBean bean= getItem(position);
        // An entry without a title is listed by its time instead.
        if(bean.getTitle().equals("")||bean.getTitle().length()==0)
        {
            vh2.tv_newsTitle.setText(bean.getTime());
        }
        else
        {
            vh2.tv_newsTitle.setText(bean.getTitle());
        }
        // The second text view shows the diary content.
        vh2.tv_newsPublishTime.setText(bean.getContent());
        final List<String> title_list=new ArrayList<>();
        final List<String> content_list=new ArrayList<>();
        for(int i=0;i<newsList.size();i++)
        {
            title_list.add(newsList.get(i).getTitle());
            content_list.add(newsList.get(i).getContent());
        }
        // Passes the entry's title, content, time and object id as extras under the keys title,
        // content, time and object_id.
        vh2.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(activity, "你点击了第:"+bean.getObjectid(), Toast.LENGTH_SHORT).show();
                Intent intent=new Intent(v.getContext(), ContentPage.class);
                intent.putExtra("title",bean.getTitle());
                intent.putExtra("content",bean.getContent());
                intent.putExtra("time",bean.getTime());
                intent.putExtra("object_id",bean.getObjectid());
                v.getContext().startActivity(intent);
            }
        });
        // Returning false reports the long press as not handled.
        vh2.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                                                @Override
                                                public boolean onLongClick(View view) {
                                                    return false;
                                                }
                                            }
        );
    }

    @Override
    public int getItemCount() {
        // With 3 entries the count is 5: position 0 is the header, 1 to 3 are entries and 4 is the
        // footer; a null list gives only header and footer.
        return newsList != null ? 2+newsList.size() : 2;
//2 -> header 和 footer 各占一个位置
    }

    /**
     * Position 1 maps to index 0; only entry positions are valid here, since 0 or the footer
     * position would fall outside the list.
     */
    protected DiaryBean getItem(int position)
    {
        return newsList.get(position-1);//此处之所以要减去1，是因为加上了header即为最上面的图片，之所以要加上就是为了
        //把第一个提上去把header挤下来，如果等于position两者就会重合
    }

    @Override
    public int getItemViewType(int position) {
        if(position == 0)//第一个位置作为头部
            return HEADER_TYPE;

        // With 3 entries, positions 1 to 3 pass size >= position and return 1; position 4 falls
        // through to the footer.
        if(newsList.size() >= position)//正常的类型
            return 1;

        return FOOTER_TYPE;
    }
    /**
     * Set through setOnLongClickListener and used only by onLongClick below.
     */
    private OnLongClickListener monLongClickListener=null;
    interface OnLongClickListener{
        void onLongClick(View v,int pos);
    }

    public void setOnLongClickListener(OnLongClickListener onLongClickListener) {
        this.monLongClickListener = onLongClickListener;
    }

    /**
     * Forwards the view and its tag, cast to Integer, to the registered listener, so the tag must
     * hold an Integer; returns true even when no listener is set.
     */
    public boolean onLongClick(View v
    ) {
        if(monLongClickListener!=null)
        {
            monLongClickListener.onLongClick(v,(Integer)v.getTag());
        }
        return true;
    }
}
