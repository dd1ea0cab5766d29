package com.dralavia.thirtydayfitnesschallenge.views.weightsetdialog;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dralavia.thirtydayfitnesschallengepro.R;

/**
 * Adds click and long-click listeners to each child view as it attaches and reports the adapter
 * position. Each RecyclerView gets one instance, kept in a view tag.
 */
public class ItemClickSupport {

    private final RecyclerView recyclerView;

    private OnItemClickListener itemClickListener;
    private OnItemLongClickListener itemLongClickListener;

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (itemClickListener != null) {
                RecyclerView.ViewHolder viewHolder = recyclerView.getChildViewHolder(v);
                // getAdapterPosition can be NO_POSITION (-1) while adapter updates are pending,
                // and that is passed through.
                itemClickListener.onItemClicked(recyclerView, viewHolder.getAdapterPosition(), v);
            }
        }
    };

    private View.OnLongClickListener onLongClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            boolean handled = false;
            if (itemLongClickListener != null) {
                RecyclerView.ViewHolder viewHolder = recyclerView.getChildViewHolder(v);
                handled = itemLongClickListener.onItemLongClicked(recyclerView, viewHolder.getAdapterPosition(), v);
            }
            // Returns false when no long-click listener is set, so the event is not consumed.
            return handled;
        }
    };

    private RecyclerView.OnChildAttachStateChangeListener attachListener =
            new RecyclerView.OnChildAttachStateChangeListener() {
                @Override
                public void onChildViewAttachedToWindow(View view) {
                    // A listener is set on a view only if one exists when the view attaches. Views
                    // already on screen before setOnItemClickListener get it only after they are
                    // re-attached.
                    if (itemClickListener != null) {
                        view.setOnClickListener(onClickListener);
                    }
                    if (itemLongClickListener != null) {
                        view.setOnLongClickListener(onLongClickListener);
                    }
                }

                @Override
                public void onChildViewDetachedFromWindow(View view) {
                    // Do nothing
                }
            };

    /**
     * A private constructor, it initializes all fields
     * and adds itself to RecyclerView's
     * child attach event listener
     *
     * @param recyclerView The RecyclerView obj
     */
    private ItemClickSupport(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        // The tag lets obtain find this instance again instead of adding a second attach listener.
        this.recyclerView.setTag(R.id.item_click_support, this);
        this.recyclerView.addOnChildAttachStateChangeListener(attachListener);
    }

    /**
     * Static factory method to support fluent call
     *
     * @param recyclerView the RecyclerView instance
     * @return The instance of {@link ItemClickSupport}
     */
    public static ItemClickSupport obtain(RecyclerView recyclerView) {
        // Repeated calls on the same RecyclerView return the same instance.
        ItemClickSupport support = (ItemClickSupport) recyclerView.getTag(R.id.item_click_support);
        if (support == null) {
            support = new ItemClickSupport(recyclerView);
        }
        return support;
    }

    /**
     * Sets the itemClickListener property
     *
     * @param listener the OnItemClickListener instance
     * @return The instance of {@link ItemClickSupport}
     */
    public ItemClickSupport setOnItemClickListener(OnItemClickListener listener) {
        // Passing null stops callbacks, but views that already have onClickListener keep it as a
        // no-op.
        itemClickListener = listener;
        return this;
    }

    /**
     * The callback to use when a list item is clicked
     * Implement this interface if you need to pass a
     * delegate to {@link #setOnItemClickListener(OnItemClickListener)}
     */
    public interface OnItemClickListener {

        /**
         * Callback object to pass to a list item view
         * to listen to its click events.
         *
         * @param recyclerView the RecyclerView obj
         * @param position     clicked item's position
         * @param v            the clicked item's view
         */
        void onItemClicked(RecyclerView recyclerView, int position, View v);
    }

    /**
     * The callback to use when a list item is long-clicked.
     */
    public interface OnItemLongClickListener {

        /**
         * Callback object to pass to a list item view
         * to listen to its long-click events.
         *
         * @param recyclerView the RecyclerView obj
         * @param position     clicked item's position
         * @param v            the clicked item's view
         */
        boolean onItemLongClicked(RecyclerView recyclerView, int position, View v);
    }
}
