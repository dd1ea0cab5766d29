/*
 * A horizontally scrolling strip of dates built on DateAdapter. When scrolling stops, it selects
 * the middle item of the fully visible range; tapping an item selects it and scrolls it to the
 * centre. Taps on dates after maxDate are ignored, and snapping is clamped to maxDate. maxDate is
 * also passed to the adapter as its today, so later dates are drawn lighter. The scroll listener
 * is removed around programmatic scrolls, and the public setters forward range and selection
 * changes to the adapter and refresh it.
 */
package com.dralavia.thirtydayfitnesschallenge.views.weightsetdialog;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.dralavia.thirtydayfitnesschallengepro.R;

import org.joda.time.LocalDate;

public class HorizontalDatePicker extends LinearLayout {

    private RecyclerView recyclerView;
    private RecyclerView.OnScrollListener scrollListener;
    /**
     * Latest date that can be selected by tapping or snapping; it defaults to the date the view
     * was created.
     */
    private LocalDate maxDate = new LocalDate();

    public HorizontalDatePicker(Context context) {
        super(context);
        init();
    }

    public HorizontalDatePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public HorizontalDatePicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.horizontal_date_picker, this, true);
        recyclerView = findViewById(com.cylalor.thirtydaylib.R.id.recycler_view);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        recyclerView.setLayoutManager(layoutManager);

        DateAdapter adapter = new DateAdapter(getContext());
        recyclerView.setAdapter(adapter);

        int position = adapter.positionOf(adapter.getSelectedDate());
        // Runs during construction, before any measure pass, so the measured width is 0; the
        // selected date therefore starts at the left edge, not the centre.
        layoutManager.scrollToPositionWithOffset(position, recyclerView.getMeasuredWidth() / 2);

        scrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // Dragging is only logged; only the idle state triggers the snap.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    Log.d("HorizontalDatePicker", "Scroll state dragging");
                } else if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    Log.d("HorizontalDatePicker", "Scroll state idle");
                    // Snapping both scrolls and changes the selection, so a drag that stops
                    // anywhere always selects a date.
                    snapToCenter(recyclerView);
                }

            }
        };

        recyclerView.addOnScrollListener(scrollListener);

        ItemClickSupport.obtain(recyclerView).setOnItemClickListener(
                new ItemClickSupport.OnItemClickListener() {
                    @Override
                    public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                        DateAdapter adapter = (DateAdapter) recyclerView.getAdapter();
                        // A tap on a date after maxDate returns early, with no selection change
                        // and no scroll.
                        if (adapter.dateAt(position).isAfter(maxDate)) {
                            // date after maxDate cannot be selected
                            return;
                        }

                        adapter.setSelectedDate(adapter.dateAt(position));
                        // Remove listener, scroll and reset the listener
                        recyclerView.removeOnScrollListener(scrollListener);
                        Log.d("HorizontalDatePicker", "Click:" + position);
                        scrollToCenter(recyclerView, position);
                        recyclerView.addOnScrollListener(scrollListener);
                    }
                }
        );
    }

    private void scrollToCenter(RecyclerView recyclerView, int position) {
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        // The strip's own width, or 250dp before it is laid out, less one item's width: half of
        // that puts the item's middle at the centre.
        int width = recyclerView.getWidth() > 0 ? recyclerView.getWidth() : DensityUtils.dpToPx(getContext(), 250f);
        // Uses the first child's width as the width of every item, or 0 when none is attached. A
        // 1000-pixel strip with 100-pixel items gives an offset of 450, so the item spans 450 to
        // 550.
        View item = recyclerView.getChildAt(0);
        this.recyclerView.removeOnScrollListener(scrollListener);
        layoutManager.scrollToPositionWithOffset(position, (width - (item == null ? 0 : item.getWidth())) / 2);
        this.recyclerView.addOnScrollListener(scrollListener);
    }

    private void snapToCenter(RecyclerView recyclerView) {
        LinearLayoutManager layoutManager
                = (LinearLayoutManager)recyclerView.getLayoutManager();
        DateAdapter adapter = (DateAdapter)recyclerView.getAdapter();
        int firstPosition = layoutManager.findFirstCompletelyVisibleItemPosition();
        int lastPosition = layoutManager.findLastCompletelyVisibleItemPosition();
        Log.e("HorizontalDatePicker", "First:" + firstPosition + "Last:" + lastPosition);

        // Picks the middle of the fully visible range, taking the lower of two middles. First 10,
        // last 16 gives 10 + 3 = 13; first 10, last 17 also gives 10 + 3 = 13.
        int center = lastPosition - firstPosition;
        if ((center & 1) == 0) {
            center /= 2;
        } else {
            center--;
            center /= 2;
        }
        center = firstPosition + center;
        // Handle the situation when maxDate is in scroll range
        int max = adapter.positionOf(maxDate);
        // Pulls the snap back to maxDate's position, so scrolling past it still selects maxDate.
        center = center > max ? max : center;
        scrollToCenter(recyclerView, center);
        Log.e("HorizontalDatePicker", "NewCenter:" + center);
        // The selection changes after the scroll; the listener is informed only if the date
        // differs from the current one.
        adapter.setSelectedDate(adapter.dateAt(center));
    }

    /**
     * Changing the start shifts every position, but the current selection is neither changed nor
     * scrolled back into view.
     */
    public void setStartDate(LocalDate startDate) {
        DateAdapter adapter = (DateAdapter) recyclerView.getAdapter();
        adapter.setStartDate(startDate);
        adapter.notifyDataSetChanged();
    }

    public void setEndDate(LocalDate endDate) {
        DateAdapter adapter = (DateAdapter) recyclerView.getAdapter();
        adapter.setEndDate(endDate);
        adapter.notifyDataSetChanged();
    }

    public void setMaxDate(LocalDate date) {
        maxDate = date;
        DateAdapter adapter = (DateAdapter) recyclerView.getAdapter();
        // The adapter's today is replaced by maxDate, so the lighter colour marks exactly the
        // dates that cannot be selected.
        adapter.setToday(date);
        adapter.notifyDataSetChanged();
    }

    /**
     * Set initially selected date.
     */
    public void setSelectedDate(LocalDate selectedDate) {
        // Goes through the adapter's setSelectedDate, so the change listener fires if the date
        // differs, and the strip is then scrolled to centre it.
        DateAdapter adapter = (DateAdapter) recyclerView.getAdapter();
        adapter.setSelectedDate(selectedDate);
        int position = adapter.positionOf(adapter.getSelectedDate());
        scrollToCenter(recyclerView, position);
    }

    public void setSelectedDateChangeListener(DateAdapter.OnDateChangeListener listener) {
        DateAdapter adapter = (DateAdapter) recyclerView.getAdapter();
        adapter.setOnDateChangeListener(listener);
    }

    public void setDateRange(LocalDate min, LocalDate max) {
        // Sets both ends before a single full refresh, unlike calling setStartDate and setEndDate
        // separately.
        DateAdapter adapter = (DateAdapter) recyclerView.getAdapter();
        adapter.setStartDate(min);
        adapter.setEndDate(max);
        adapter.notifyDataSetChanged();
    }
}
