/*
 * Supplies one item per calendar day, from startDate to endDate inclusive, to a RecyclerView;
 * position n is startDate plus n days. Each item shows the day of the month and either a short
 * weekday name or the "today" label. An item is green when selected, light grey when after the
 * today field, and darker grey otherwise. setSelectedDate rebinds the old and new items and
 * informs the listener. The start and end setters do not notify, so callers must refresh the
 * adapter after them.
 */
package com.dralavia.thirtydayfitnesschallenge.views.weightsetdialog;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dralavia.thirtydayfitnesschallengepro.R;

import org.joda.time.Days;
import org.joda.time.LocalDate;

public class DateAdapter extends RecyclerView.Adapter<DateAdapter.DateViewHolder> {

    public interface OnDateChangeListener {
        void onDateChanged(LocalDate oldDate, LocalDate newDate);
    }

    private Context context;
    private LocalDate startDate;
    private LocalDate endDate;
    private LocalDate selectedDate;
    /**
     * Cutoff for the lighter grey colour; it starts as the current date and is replaced through
     * setToday.
     */
    private LocalDate today;
    private OnDateChangeListener listener;

    /**
     * Defaults to 1 January of this year through 1 January of next year, with today selected; a
     * 365-day year therefore gives 366 items.
     */
    public DateAdapter(Context context) {
        this(context,
                new LocalDate().withDayOfYear(1),
                new LocalDate().plusYears(1).withDayOfYear(1),
                new LocalDate());
    }

    public DateAdapter(Context context, LocalDate startDate, LocalDate endDate, LocalDate selectedDate) {
        this.context = context;
        this.startDate = startDate;
        this.endDate = endDate;
        this.selectedDate = selectedDate;
        this.today = new LocalDate();
    }

    public void setToday(LocalDate today) {
        this.today = today;
    }

    public void setOnDateChangeListener(OnDateChangeListener listener) {
        this.listener = listener;
    }

    public void setStartDate(LocalDate localDate) {
        startDate = localDate;
    }

    public void setEndDate(LocalDate localDate) {
        endDate = localDate;
    }

    public LocalDate getSelectedDate() {
        return selectedDate;
    }

    public void setSelectedDate(LocalDate localDate) {
        // Requires a non-null current selection. Setting an equal date does nothing: no rebind and
        // no callback.
        if (!selectedDate.isEqual(localDate)) {

            LocalDate oldDate = selectedDate;
            // The old position is taken before selectedDate is replaced, so the previously
            // selected item can be rebound without its green colour.
            int oldPos = positionOf(selectedDate);

            selectedDate = localDate;
            notifyItemChanged(oldPos);
            notifyItemChanged(positionOf(selectedDate));

            if (listener != null) {
                listener.onDateChanged(oldDate, selectedDate);
            }
        }
    }

    @Override
    public DateViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.date_item, parent, false);
        return new DateViewHolder(v);
    }

    @Override
    public void onBindViewHolder(DateViewHolder holder, int position) {
        LocalDate date = startDate.plusDays(position);
        holder.dayText.setText(date.getDayOfMonth() + "");

        // The label compares against the real current date, not the today field, so setToday does
        // not move it.
        if (date.isEqual(new LocalDate())) {
            holder.weekText.setText(context.getString(R.string.today));
        } else {
            holder.weekText.setText(date.dayOfWeek().getAsShortText(context.getResources()
                    .getConfiguration().locale));
        }

        // Selection is checked first, so a selected date stays green even when it falls after
        // today.
        if (date.isEqual(selectedDate)) {
            holder.dayText.setTextColor(context.getResources().getColor(R.color.green));
            holder.weekText.setTextColor(context.getResources().getColor(R.color.green));
        } else if (date.isAfter(today)) {
            holder.dayText.setTextColor(context.getResources().getColor(R.color.gray_d6));
            holder.weekText.setTextColor(context.getResources().getColor(R.color.gray_d6));
        } else {
            holder.dayText.setTextColor(context.getResources().getColor(R.color.gray_6d));
            holder.weekText.setTextColor(context.getResources().getColor(R.color.gray_6d));
        }
    }

    @Override
    public int getItemCount() {
        // Counts both ends: start 1 January and end 3 January give 2 + 1 = 3 items.
        return Days.daysBetween(startDate, endDate).getDays() + 1;
    }

    public int positionOf(LocalDate date) {
        // Inverse of dateAt. It is negative for dates before startDate and is not limited to
        // getItemCount.
        return Days.daysBetween(startDate, date).getDays();
    }

    public LocalDate dateAt(int position) {
        return startDate.plusDays(position);
    }

    public static class DateViewHolder extends RecyclerView.ViewHolder {

        public TextView dayText;
        public TextView weekText;

        public DateViewHolder(View v) {
            super(v);
            // Both text views are looked up by ids from the thirtydaylib resources inside the
            // inflated date_item layout.
            dayText = v.findViewById(com.cylalor.thirtydaylib.R.id.value_text);
            weekText = v.findViewById(com.cylalor.thirtydaylib.R.id.abbr_text);
        }
    }
}
