package com.renvezo.todolist;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;

/**
 * The calendar tab: a header with the shown month and buttons to the month before and after it,
 * and a grid of that month's days, seven to a row. Days on which an event falls are marked.
 */
public class CalendarView extends LinearLayout {

    /**
     * Told of a long press on a day. The date is that day at the current time of day.
     */
    public interface EventHandler {
        void onDayLongPress(Date date);
    }

    // The shown month. It starts at the current month.
    private Calendar currentDate = Calendar.getInstance();
    private HashSet<Date> events = new HashSet<>();
    private EventHandler eventHandler;
    private TextView txtDate;
    private GridLayout grid;

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.calendar_layout, this);
        txtDate = findViewById(R.id.calendar_date_display);
        grid = findViewById(R.id.calendar_grid);

        Button buttonPrev = findViewById(R.id.calendar_prev_button);
        Button buttonNext = findViewById(R.id.calendar_next_button);

        buttonPrev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                currentDate.add(Calendar.MONTH, -1);
                updateCalendar(events);
            }
        });
        buttonNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                currentDate.add(Calendar.MONTH, 1);
                updateCalendar(events);
            }
        });
    }

    public void setEventHandler(EventHandler eventHandler) {
        this.eventHandler = eventHandler;
    }

    /**
     * Draws the shown month again, marking each day that has an event. The month buttons redraw
     * with the same events.
     */
    public void updateCalendar(HashSet<Date> events) {
        this.events = events;
        txtDate.setText(new SimpleDateFormat("MMMM yyyy").format(currentDate.getTime()));
        grid.removeAllViews();

        Calendar day = (Calendar) currentDate.clone();
        day.set(Calendar.DAY_OF_MONTH, 1);
        String[] weekdays = new DateFormatSymbols().getShortWeekdays();
        for (int i = 0; i < 7; i++) {
            addCell(weekdays[(day.getFirstDayOfWeek() + i - 1) % 7 + 1]);
        }
        // Blank cells before the first of the month, so each day stands under its weekday.
        for (int i = 0; i < (day.get(Calendar.DAY_OF_WEEK) - day.getFirstDayOfWeek() + 7) % 7; i++) {
            addCell("");
        }

        Calendar event = Calendar.getInstance();
        for (int i = 1; i <= day.getActualMaximum(Calendar.DAY_OF_MONTH); i++) {
            final int year = day.get(Calendar.YEAR), month = day.get(Calendar.MONTH), dayOfMonth = i;
            TextView cell = addCell(String.valueOf(i));
            for (Date date : events) {
                event.setTime(date);
                if (event.get(Calendar.YEAR) == year && event.get(Calendar.MONTH) == month && event.get(Calendar.DAY_OF_MONTH) == dayOfMonth) {
                    cell.setBackgroundColor(getContext().getColor(R.color.calendarEvent));
                    cell.setTypeface(null, Typeface.BOLD);
                }
            }
            cell.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    // Only the date is set, so the time of day stays the current one.
                    Calendar pressed = Calendar.getInstance();
                    pressed.set(year, month, dayOfMonth);
                    eventHandler.onDayLongPress(pressed.getTime());
                    return true;
                }
            });
        }
    }

    private TextView addCell(String text) {
        TextView cell = new TextView(getContext());
        cell.setText(text);
        cell.setGravity(Gravity.CENTER);
        cell.setWidth(getResources().getDisplayMetrics().widthPixels / 7);
        cell.setPadding(0, 16, 0, 16);
        grid.addView(cell);
        return cell;
    }
}
