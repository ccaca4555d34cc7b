/*
 * Binds five parallel string lists into item_diary rows, one row per index, and opens ContentPage
 * with that row's fields when the row is tapped. The lists must share length and order, because
 * getItemCount reads only the title list and every other list is read at the same index. The
 * visible flag is fixed at construction and decides for all rows whether the content line is
 * shown.
 */
package Utils;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.administrator.diary.R;
import com.example.administrator.diary.activity.ContentPage;

import java.util.List;

/**
 * The cloud notes list: title (or time when empty) and, in list mode, the content.
 */
public class Adapter extends RecyclerView.Adapter<Adapter.ViewHolder> {
    private Context context;
    /**
     * Index i of each list describes the same note; list_id and list_local_id are passed through
     * to ContentPage without being read here.
     */
    private List<String> list_title, list_content, list_time, list_id, list_local_id;
    private boolean visible;

    public Adapter(Context context, List<String> list_title, List<String> list_content, List<String> list_time,
                   List<String> list_id, List<String> list_local_id, boolean visible) {
        this.context = context;
        this.list_title = list_title;
        this.list_content = list_content;
        this.list_time = list_time;
        this.list_id = list_id;
        this.list_local_id = list_local_id;
        this.visible = visible;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_title;
        TextView tv_content;

        ViewHolder(View itemView) {
            super(itemView);
            tv_title = itemView.findViewById(R.id.item_title);
            tv_content = itemView.findViewById(R.id.item_content);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_diary, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        String title = list_title.get(position);
        // An empty title falls back to the time string, so a note saved without a title still gets
        // a label in the row.
        if (title.equals("")) {
            holder.tv_title.setText(list_time.get(position));
        } else {
            holder.tv_title.setText(title);
        }
        // Visibility is set on both branches because holders are recycled, and a reused row would
        // otherwise keep the state of the note it showed before.
        if (visible) {
            holder.tv_content.setVisibility(View.VISIBLE);
            holder.tv_content.setText(list_content.get(position));
        } else {
            holder.tv_content.setVisibility(View.GONE);
        }
        // The extras go out under the keys title, content, time, object_id and local_id, read from
        // the lists at the position this row was bound with.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, ContentPage.class);
                intent.putExtra("title", list_title.get(position));
                intent.putExtra("content", list_content.get(position));
                intent.putExtra("time", list_time.get(position));
                intent.putExtra("object_id", list_id.get(position));
                intent.putExtra("local_id", list_local_id.get(position));
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The count comes from the title list alone, so the other lists must be at least as long
        // or binding a row throws IndexOutOfBoundsException.
        return list_title.size();
    }
}
