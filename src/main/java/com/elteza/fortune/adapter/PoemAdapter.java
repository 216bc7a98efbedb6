/*
 * Lists UPoem items in a RecyclerView under one header row. Position 0 is the header and adapter
 * position p shows poem p-1, so getItemCount, getItemViewType, onBindViewHolder and
 * onCreateViewHolder all rely on that one-slot offset. Each content row holds a left and a right
 * card: even poem indexes fill the left card and odd ones the right, with the other card made
 * invisible but still taking its space.
 */
package com.elteza.fortune.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elteza.fortune.R;
import com.elteza.fortune.data.model.UPoem;

import java.util.List;
import java.util.Random;

public class PoemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<UPoem> mPoems;
    private Context mContext;

    private final int VIEW_TYPE_HEADER = 0;
    private final int VIEW_TYPE_CONTENT = 1;
    private final int VIEW_TYPE_OTHER = 2;

    public PoemAdapter(List<UPoem> poems, Context context) {
        mContext = context;
        // Kept by reference, not copied, so changes the caller makes to the list show up once the
        // view is refreshed.
        this.mPoems = poems;
    }

    @Override
    public int getItemCount() {
        // One extra slot for the header: three poems give four items, and a null list gives just
        // the header.
        return mPoems == null ? 1 : mPoems.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? VIEW_TYPE_HEADER : VIEW_TYPE_CONTENT;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The header has nothing to bind; adapter position 3 binds mPoems.get(2) with poem index
        // 2, which picks the card side.
        if (position > 0) {
            ((ViewHolderContent) holder).bindPoem(mPoems.get(position - 1), position - 1);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        if (viewType == VIEW_TYPE_HEADER) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_poem_header, parent, false);
            viewHolder = new HeaderViewHolder(itemView);
        } else {
            View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_poem, parent, false);
            viewHolder = new ViewHolderContent(rootView);
        }
        return viewHolder;
    }

    public static class ViewHolderContent extends RecyclerView.ViewHolder {
        @BindView(R.id.txt_title)
        TextView mTitle;
        @BindView(R.id.txt_content)
        TextView mContent;
        @BindView(R.id.txt_title_right)
        TextView mTitleRight;
        @BindView(R.id.txt_content_right)
        TextView mContentRight;
        @BindView(R.id.poem_one)
        View rootLeft;
        @BindView(R.id.poem_two)
        View rootRight;

        public ViewHolderContent(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Takes the poem index, not the adapter position.
         */
        public void bindPoem(UPoem poem, int position) {
            if (position % 2 == 0) {
                mTitle.setText(poem.getTitle());
                mContent.setText(poem.getContent());

                rootLeft.setVisibility(View.VISIBLE);
                rootRight.setVisibility(View.INVISIBLE);
                // Chosen afresh on every bind, so the same even-indexed poem may switch between
                // bg_poem_1 and bg_poem_3 when it is rebound.
                int modeOne = new Random().nextInt(2);
                if (modeOne == 0) {
                    rootLeft.setBackgroundResource(R.drawable.bg_poem_1);
                } else {
                    rootLeft.setBackgroundResource(R.drawable.bg_poem_3);
                }
            } else {
                mTitleRight.setText(poem.getTitle());
                mContentRight.setText(poem.getContent());
                rootRight.setVisibility(View.VISIBLE);
                rootLeft.setVisibility(View.INVISIBLE);
                // Every other odd poem gets bg_poem_2: index 1 gives 0 and sets it, while index 3
                // gives 1 and leaves the background as it is.
                int modeTwo = position / 2;
                if (modeTwo % 2 == 0) {
                    rootRight.setBackgroundResource(R.drawable.bg_poem_2);
                }
            }
        }
    }

    public static class HeaderViewHolder extends RecyclerView.ViewHolder {

        public HeaderViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
