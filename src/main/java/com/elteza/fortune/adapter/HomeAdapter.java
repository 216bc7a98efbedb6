/*
 * Shows Article records in a RecyclerView, one item_home row each. The framework callbacks
 * onCreateViewHolder and onBindViewHolder only delegate to createHolder and bindHolder, which
 * build and fill an ArticleViewHolder. setArticles swaps the list contents without notifying the
 * view, so callers refresh it afterwards. Row clicks go to the one registered ItemClickListener,
 * and rows whose user_id matches this device's client id are marked and coloured differently.
 */
package com.elteza.fortune.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elteza.fortune.R;
import com.elteza.fortune.callback.ItemClickListener;
import com.elteza.fortune.util.DeviceUtils;
import com.elteza.http.model.Article;

import java.util.ArrayList;
import java.util.List;

public class HomeAdapter extends RecyclerView.Adapter {

    private Context context;
    private LayoutInflater inflater;
    private List<Article> articles = new ArrayList<>();
    private ItemClickListener listener;
    /**
     * Computed once in the constructor; bindHolder compares each article's user_id against it to
     * find this device's own rows.
     */
    private String currentUserId = "";

    public HomeAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        currentUserId = DeviceUtils.getClientId(context);
        this.context = context;
    }

    public ArticleViewHolder createHolder(final ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.item_home, parent, false);
        final ArticleViewHolder holder = new ArticleViewHolder(itemView);
        // One listener per holder reads the adapter position at click time, because a recycled
        // holder is rebound to other positions; the listener field is also read at click time, so
        // it may be registered after rows exist.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int position = holder.getAdapterPosition();
                if (listener != null) {
                    listener.onItemClick(position, view);
                }
            }
        });
        return holder;
    }

    public void bindHolder(ArticleViewHolder holder, int position) {
        Article article = articles.get(position);
        String nick_name = article.nick_name;
        // A null or empty nick name is shown as a fixed placeholder name.
        if (TextUtils.isEmpty(nick_name)){
            nick_name = "无名氏";
        }
        // Both branches set text and colour, since a recycled holder would otherwise keep the
        // previous row's marker or colour; a null user_id counts as someone else.
        if(currentUserId.equals(article.user_id)) {
            holder.nameView.setText(nick_name + "(我)");
            holder.nameView.setTextColor(context.getResources().getColor(R.color.c_game5));
        } else {
            holder.nameView.setText(nick_name);
            holder.nameView.setTextColor(context.getResources().getColor(R.color.c_FFAF53));
        }
        holder.actionView.setText(article.time + " 点击了" + article.action);
        holder.contentView.setText(article.content);

        // Content starting with this prefix gets a highlighted background; the else branch resets
        // it to transparent for the same recycling reason.
        if (article.content.startsWith("【上")) {
            holder.backgroundView.setBackgroundColor(context.getResources().getColor(R.color.c_E8DDCB));
        } else {
            holder.backgroundView.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Copies the elements into the adapter's own list, so later edits to the caller's list don't
     * reach the adapter.
     */
    public void setArticles(List<Article> list) {
        articles.clear();
        articles.addAll(list);
    }

    @Override
    public int getItemCount() {
        return articles.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((ArticleViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    class ArticleViewHolder extends RecyclerView.ViewHolder {

        private TextView nameView;
        private TextView actionView;
        private TextView contentView;
        private LinearLayout backgroundView;

        public ArticleViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_name);
            contentView = itemView.findViewById(R.id.tv_content);
            actionView = itemView.findViewById(R.id.tv_action);
            backgroundView = itemView.findViewById(R.id.ll_bg);
        }
    }
}
