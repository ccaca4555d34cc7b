/*
 * Shows recycle-bin notes from four parallel lists in item_bin rows; a tap opens ContentPage and a
 * long press opens a dialog titled with the note's title. A permanent delete calls
 * BmobHandler.delete_from_recyclebin and then drops the row locally. A restore, when isvip is
 * true, saves the title and content through bmobsave, deletes the bin entry, drops the row and
 * posts a refresh EventMsg on EventBus; otherwise it only shows a toast. The local row is removed
 * right after those calls return, whatever result they later report.
 */
package Utils;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.example.administrator.diary.R;
import com.example.administrator.diary.activity.ContentPage;
import com.example.administrator.diary.bean.EventMsg;
import com.example.administrator.diary.net.BmobHandler;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * The recycle bin list: title and time; a long press removes a row for good or, for a VIP,
 * restores it into the notes.
 */
public class BinAdapter extends RecyclerView.Adapter<BinAdapter.ViewHolder> {
    private Context context;
    /**
     * Index i of each list is the same note; list_id holds the id that the cloud delete receives.
     */
    private List<String> list_title, list_content, list_time, list_id;
    /**
     * Fixed at construction; it gates only the restore button's action.
     */
    private boolean isvip;

    public BinAdapter(Context context, List<String> list_title, List<String> list_content, List<String> list_time,
                      List<String> list_id, boolean isvip) {
        this.context = context;
        this.list_title = list_title;
        this.list_content = list_content;
        this.list_time = list_time;
        this.list_id = list_id;
        this.isvip = isvip;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_title;
        TextView tv_time;

        ViewHolder(View itemView) {
            super(itemView);
            tv_title = itemView.findViewById(R.id.bin_title);
            tv_time = itemView.findViewById(R.id.bin_time);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_bin, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        holder.tv_title.setText(list_title.get(position));
        holder.tv_time.setText(list_time.get(position));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // getAdapterPosition reads the row's position at click time, so taps stay correct
                // after earlier rows were removed and the rest shifted up.
                int pos = holder.getAdapterPosition();
                Intent intent = new Intent(context, ContentPage.class);
                intent.putExtra("title", list_title.get(pos));
                intent.putExtra("content", list_content.get(pos));
                intent.putExtra("time", list_time.get(pos));
                intent.putExtra("object_id", list_id.get(pos));
                context.startActivity(intent);
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Read once when the dialog opens and captured as final, so the dialog buttons act
                // on that index.
                final int pos = holder.getAdapterPosition();
                new AlertDialog.Builder(context)
                        .setTitle(list_title.get(pos))
                        .setPositiveButton("彻底删除", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                BmobHandler.delete_from_recyclebin(context, list_id.get(pos));
                                remove(pos);
                            }
                        })
                        .setNeutralButton("恢复", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (isvip) {
                                    // The restored note is written as a new note with a fixed
                                    // category string and a null last argument, and only then is
                                    // the bin copy deleted.
                                    BmobHandler.bmobsave(context, list_title.get(pos), list_content.get(pos), "日常", null);
                                    BmobHandler.delete_from_recyclebin(context, list_id.get(pos));
                                    remove(pos);
                                    // Posted after the local removal so that any subscriber
                                    // listening for refresh can reload its note list and show the
                                    // restored note.
                                    EventBus.getDefault().post(new EventMsg("refresh"));
                                } else {
                                    Toast.makeText(context, "会员才能恢复日记！", Toast.LENGTH_SHORT).show();
                                }
                            }
                        })
                        .setNegativeButton("取消", null).show();
                return true;
            }
        });
    }

    /**
     * Removes index pos from all four lists in one step to keep them aligned, then tells
     * RecyclerView that the row is gone.
     */
    private void remove(int pos) {
        list_title.remove(pos);
        list_content.remove(pos);
        list_time.remove(pos);
        list_id.remove(pos);
        notifyItemRemoved(pos);
        // Rebinds the rows after pos because each of their positions dropped by one; for example,
        // removing pos 1 from 5 rows leaves size 4 and rebinds 3 rows starting at index 1.
        notifyItemRangeChanged(pos, list_title.size() - pos);
    }

    @Override
    public int getItemCount() {
        return list_title.size();
    }
}
