/*
 * Robolectric tests that drive MainActivity through its own views and dialogs and then check rows,
 * dialogs, toasts, the home-screen widget, alarms and notifications. Items are seeded as Gson JSON
 * in the app's shared preferences, each a pair of title and description with year, month, day,
 * hour and minute. saveItems must run before start, because start builds a new activity that reads
 * that data. Each dialog helper reads ShadowDialog.getLatestDialog right after the click that
 * opens it, so the order of clicks decides which dialog a step acts on.
 */
package com.renvezo.todolist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.TimePicker;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Kept so a test can pause or resume the same activity after start.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    /**
     * setup() takes the activity through create, start and resume. The idle afterwards runs the
     * work those steps posted to the main looper.
     */
    private void start() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        idle();
    }

    /**
     * Runs every task now due on the paused main looper. Work posted with a delay needs idleFor
     * instead.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Same file and mode the tests read back after a pause, so seeding and checking use one store.
     */
    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("com.renvezo.todolist", Context.MODE_PRIVATE);
    }

    @SafeVarargs
    private static void saveItems(Pair<String[], int[]>... items) {
        // commit writes synchronously, so the items are stored before start reads them.
        prefs().edit().putString("items", new Gson().toJson(new ArrayList<>(Arrays.asList(items)))).commit();
    }

    /**
     * Negative minutes give a time in the past, e.g. -10 is ten minutes ago.
     */
    private static Calendar inMinutes(int minutes) {
        Calendar due = Calendar.getInstance();
        due.add(Calendar.MINUTE, minutes);
        return due;
    }

    /**
     * The description is derived, e.g. "Soon" gives {"Soon", "Soon desc"}. The month is Calendar's
     * 0-based month.
     */
    private static Pair<String[], int[]> item(String title, Calendar due) {
        return new Pair<>(new String[]{title, title + " desc"}, new int[]{due.get(Calendar.YEAR), due.get(Calendar.MONTH),
                due.get(Calendar.DAY_OF_MONTH), due.get(Calendar.HOUR_OF_DAY), due.get(Calendar.MINUTE)});
    }

    /**
     * Idles first so the list lays out new or changed rows. findViewHolderForAdapterPosition
     * returns null for a position with no bound view, which ends in a NullPointerException here.
     */
    private View row(int position) {
        idle();
        RecyclerView list = activity.findViewById(R.id.listviewitems);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static String text(Dialog dialog, int id) {
        return text(dialog.getWindow().getDecorView(), id);
    }

    // Picks the date through the item dialog's Set Date and the date dialog's Save.
    private static void setDate(Dialog dialog, Calendar due) {
        // The click opens the date dialog, which is then the latest dialog.
        dialog.findViewById(R.id.buttonSetDate).performClick();
        Dialog dateDialog = ShadowDialog.getLatestDialog();
        ((DatePicker) dateDialog.findViewById(R.id.datePicker)).updateDate(due.get(Calendar.YEAR), due.get(Calendar.MONTH), due.get(Calendar.DAY_OF_MONTH));
        dateDialog.findViewById(R.id.buttonSaveDate).performClick();
    }

    /**
     * Opens the item dialog with Create and fills it in through its own dialogs; Create is left to
     * the caller.
     */
    private Dialog fillItem(String title, String description, Calendar due) {
        // Fills the name, then the description, date and time, each through its own dialog. Every
        // step must follow the click that opened its dialog.
        activity.findViewById(R.id.buttonCreateItem).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.enterName)).setText(title);

        dialog.findViewById(R.id.buttonSetDisc).performClick();
        Dialog discDialog = ShadowDialog.getLatestDialog();
        ((EditText) discDialog.findViewById(R.id.editTextDisc)).setText(description);
        discDialog.findViewById(R.id.buttonSaveDisc).performClick();

        setDate(dialog, due);

        dialog.findViewById(R.id.buttonSetTime).performClick();
        Dialog timeDialog = ShadowDialog.getLatestDialog();
        TimePicker timePicker = timeDialog.findViewById(R.id.timePicker);
        timePicker.setHour(due.get(Calendar.HOUR_OF_DAY));
        timePicker.setMinute(due.get(Calendar.MINUTE));
        timeDialog.findViewById(R.id.buttonSaveTime).performClick();
        // The item dialog is still open here, so the caller picks Create, Close or other checks.
        return dialog;
    }

    private void createItem(String title, Calendar due) {
        fillItem(title, title + " desc", due).findViewById(R.id.buttonCreateCreate).performClick();
        // Lets the list show the new row before the caller looks it up.
        idle();
    }

    @Test
    public void startShowsTabsBackgroundAndSavedItems() {
        // 330 and 3000 minutes ahead, saved in due order.
        saveItems(item("Soon", inMinutes(330)), item("Later", inMinutes(3000)));
        start();

        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        TabHost tabHost = activity.findViewById(R.id.tabHost);
        assertNotNull(shadowOf(tabHost).getSpecByTag("Tab One"));
        assertNotNull(shadowOf(tabHost).getSpecByTag("Tab Two"));
        assertTrue(((AnimationDrawable) activity.findViewById(R.id.tab1).getBackground()).isRunning());
        assertEquals("Create", text(activity.findViewById(R.id.tab1), R.id.buttonCreateItem));
        assertEquals("Soon", text(row(0), R.id.textTitle));
        assertEquals("Later", text(row(1), R.id.textTitle));
    }

    @Test
    public void rowsShowTimeLeftByStartingSpan() {
        // Worked numbers: 330 minutes is 5.5 hours and is expected as "5 Hours"; 3000 minutes is
        // 50 hours and is expected as "2 Days". Only the suffix is checked for 45 minutes, since
        // the count depends on how long the test takes.
        saveItems(item("Late", inMinutes(-10)), item("Minutes", inMinutes(45)), item("Hours", inMinutes(330)), item("Days", inMinutes(3000)));
        start();

        assertEquals("Get it done!", text(row(0), R.id.textReminder));
        assertTrue(text(row(1), R.id.textReminder).endsWith(" Minutes"));
        assertEquals("5 Hours", text(row(2), R.id.textReminder));
        assertEquals("2 Days", text(row(3), R.id.textReminder));
    }

    @Test
    public void createAddsTheItemSortedAndCloseAddsNothing() {
        saveItems(item("Later", inMinutes(3000)));
        start();
        // Tomorrow at 07:05, so the time field is expected as zero-padded "07:05".
        Calendar due = inMinutes(0);
        due.set(Calendar.HOUR_OF_DAY, 7);
        due.set(Calendar.MINUTE, 5);
        due.add(Calendar.DAY_OF_MONTH, 1);

        Dialog dialog = fillItem("Sooner", "With milk", due);
        assertEquals("Sooner", text(dialog, R.id.enteredName));
        // The date field is day/month year with a 1-based month, hence MONTH + 1.
        assertEquals(due.get(Calendar.DAY_OF_MONTH) + "/" + (due.get(Calendar.MONTH) + 1) + " " + due.get(Calendar.YEAR), text(dialog, R.id.enteredDate));
        assertEquals("07:05", text(dialog, R.id.enteredTime));
        dialog.findViewById(R.id.buttonCreateCreate).performClick();
        // Sooner, due tomorrow at 07:05, is earlier than Later at 50 hours, so it comes first
        // although it was added last.
        assertEquals("Sooner", text(row(0), R.id.textTitle));
        assertEquals("Later", text(row(1), R.id.textTitle));

        // Close after filling every field must leave the count at two.
        fillItem("Dropped", "", due).findViewById(R.id.buttonCloseCreate).performClick();
        assertEquals(2, activity.items.size());
    }

    @Test
    public void nameFieldWarnsFrom40CharactersAndClearsOnTap() {
        start();
        activity.findViewById(R.id.buttonCreateItem).performClick();
        EditText enterName = ShadowDialog.getLatestDialog().findViewById(R.id.enterName);

        // 39 characters: no toast yet. The appended 40th character brings the warning.
        enterName.setText("123456789012345678901234567890123456789");
        assertEquals(0, ShadowToast.shownToastCount());
        enterName.append("0");
        assertEquals("Max lenght 40", ShadowToast.getTextOfLatestToast());
        enterName.performClick();
        assertEquals("", enterName.getText().toString());
    }

    @Test
    public void tappingARowShowsItsDescription() {
        start();
        // Shop is due in 90 minutes and Cook in 60, so Cook sorts to row 0 and its description is
        // the one shown.
        createItem("Shop", inMinutes(90));
        fillItem("Cook", "Pasta", inMinutes(60)).findViewById(R.id.buttonCreateCreate).performClick();

        row(0).performClick();
        assertEquals("Pasta", text(ShadowDialog.getLatestDialog(), R.id.showText));
    }

    @Test
    public void longPressEditsTheItemAndSortsAgain() {
        saveItems(item("First", inMinutes(60)), item("Second", inMinutes(3000)));
        start();

        // A touch held past the long-press timeout, then released: the release opens no description.
        View row = row(0);
        // Touch down, then a second of looper time, which is past the long-press timeout, then
        // release at the same point.
        row.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        row.dispatchTouchEvent(MotionEvent.obtain(0, 1000, MotionEvent.ACTION_UP, 5, 5, 0));
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Edit", text(dialog, R.id.buttonCreateCreate));
        assertEquals("First", ((EditText) dialog.findViewById(R.id.enterName)).getText().toString());
        ((EditText) dialog.findViewById(R.id.enterName)).setText("Moved");
        // Only the date changes, to about 6000 minutes ahead, which puts the item after Second at
        // 3000 minutes.
        setDate(dialog, inMinutes(6000));
        dialog.findViewById(R.id.buttonCreateCreate).performClick();

        assertEquals(2, activity.items.size());
        assertEquals("Second", text(row(0), R.id.textTitle));
        assertEquals("Moved", text(row(1), R.id.textTitle));
        // The edited item keeps its description and now sits at index 1.
        assertEquals("First desc", activity.items.get(1).first[1]);
    }

    @Test
    public void doneSlidesTheRowOutAndRemovesTheItem() {
        saveItems(item("Walk", inMinutes(60)), item("Read", inMinutes(120)));
        start();

        row(0).findViewById(R.id.buttonDone).performClick();
        // Two seconds of looper time let the row's slide-out finish before it is removed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        assertEquals("Walk has been done! Good Job!", ShadowToast.getTextOfLatestToast());
        assertEquals(1, activity.items.size());
        assertEquals("Read", text(row(0), R.id.textTitle));
    }

    @Test
    public void pauseSavesItemsAndAlarmIdsAndTheNextStartLoadsThem() {
        start();
        createItem("Kept", inMinutes(90));
        controller.pause();

        assertTrue(prefs().getString("items", "").contains("Kept"));
        // One item created, so one alarm id is stored.
        assertEquals(1, new Gson().fromJson(prefs().getString("ids", ""), Long[].class).length);
        // A second start builds a new activity, which must load the saved item.
        start();
        assertEquals("Kept", text(row(0), R.id.textTitle));
    }

    @Test
    public void sortListOrdersByDueTime() {
        Calendar late = inMinutes(0);
        // Months are 0-based: 2027-01-01 00:00, 2026-12-31 23:59 and 2026-12-31 09:00. Given out
        // of order, they must come back as morning, evening, late across the year change.
        late.set(2027, 0, 1, 0, 0);
        Calendar evening = inMinutes(0);
        evening.set(2026, 11, 31, 23, 59);
        Calendar morning = inMinutes(0);
        morning.set(2026, 11, 31, 9, 0);
        ArrayList<Pair<String[], int[]>> items = new ArrayList<>(Arrays.asList(item("late", late), item("evening", evening), item("morning", morning)));

        new RecyclerListAdapter(RuntimeEnvironment.getApplication(), items).sortList();
        assertEquals("morning", items.get(0).first[0]);
        assertEquals("evening", items.get(1).first[0]);
        assertEquals("late", items.get(2).first[0]);
    }

    @Test
    public void setWidgetStringsTellsEmptyLateDaysAndTime() {
        ArrayList<Pair<String[], int[]>> items = new ArrayList<>();
        RecyclerListAdapter adapter = new RecyclerListAdapter(RuntimeEnvironment.getApplication(), items);
        // The widget strings are read back through MainActivity's static getters.
        adapter.setWidgetStrings();
        assertEquals("Everything done!", MainActivity.getTitleWidget());
        assertEquals("", MainActivity.getTimeWidget());

        // Five minutes ago, so the widget time reads "Late".
        items.add(item("Old", inMinutes(-5)));
        adapter.setWidgetStrings();
        assertEquals("Old", MainActivity.getTitleWidget());
        assertEquals("Late", MainActivity.getTimeWidget());

        // 3000 minutes is more than two days ahead, so only "Days" is shown.
        items.set(0, item("Far", inMinutes(3000)));
        adapter.setWidgetStrings();
        assertEquals("Days", MainActivity.getTimeWidget());

        // 09:05 on the next day that it is still to come, within 24 hours.
        Calendar due = inMinutes(0);
        due.set(Calendar.HOUR_OF_DAY, 9);
        due.set(Calendar.MINUTE, 5);
        // If 09:05 today has passed, tomorrow's 09:05 is used instead, which keeps it within 24
        // hours.
        if (due.before(Calendar.getInstance())) {
            due.add(Calendar.DAY_OF_MONTH, 1);
        }
        items.set(0, item("Near", due));
        adapter.setWidgetStrings();
        assertEquals("09:05", MainActivity.getTimeWidget());
    }

    /**
     * Scans the grid from its first child. Weekday headers and blank lead cells never equal a day
     * number, so the first match is that day's cell. There is no bound: a missing day reaches a
     * null child and throws.
     */
    private TextView dayCell(int day) {
        GridLayout grid = activity.findViewById(R.id.calendar_grid);
        for (int i = 0; ; i++) {
            TextView cell = (TextView) grid.getChildAt(i);
            if (cell.getText().toString().equals(String.valueOf(day))) {
                return cell;
            }
        }
    }

    @Test
    public void calendarMarksTheItemsDayAndLongPressShowsItsTitle() {
        start();
        // Two days ahead can fall in the next month, and then the grid is moved forward one month.
        Calendar due = inMinutes(2 * 24 * 60);
        createItem("Dentist", due);
        if (due.get(Calendar.MONTH) != Calendar.getInstance().get(Calendar.MONTH)) {
            activity.findViewById(R.id.calendar_next_button).performClick();
        }

        TextView cell = dayCell(due.get(Calendar.DAY_OF_MONTH));
        assertEquals(Typeface.BOLD, cell.getTypeface().getStyle());
        cell.performLongClick();
        assertEquals("Dentist", ShadowToast.getTextOfLatestToast());

        // Day 1, or day 2 when the item falls on the 1st, so this cell never holds the item.
        TextView other = dayCell(due.get(Calendar.DAY_OF_MONTH) == 1 ? 2 : 1);
        assertTrue(other.getTypeface() == null || other.getTypeface().getStyle() != Typeface.BOLD);
        other.performLongClick();
        // A long press on a day without items adds no toast, so the count stays at the one from
        // Dentist.
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void widgetShowsTheNextItemAfterPause() {
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(RuntimeEnvironment.getApplication()));
        // The widget exists before start, so the first update reaches it.
        int widgetId = widgets.createWidget(ExampleAppWidgetProvider.class, R.layout.example_widget);
        start();
        // An empty list shows "Everything done!" and no time.
        assertEquals("Everything done!", text(widgets.getViewFor(widgetId), R.id.widgetTitle));
        assertEquals("", text(widgets.getViewFor(widgetId), R.id.widgetTime));

        createItem("Gym", inMinutes(3000));
        controller.pause();
        // Idles so the widget update that follows the pause has run before its views are read.
        idle();
        assertEquals("Gym", text(widgets.getViewFor(widgetId), R.id.widgetTitle));
        assertEquals("Days", text(widgets.getViewFor(widgetId), R.id.widgetTime));
    }

    @Test
    public void pauseSetsAnAlarmPerItemThatPostsTheReminderAndResumeCancelsThem() throws Exception {
        // One item an hour in the past and four still to come.
        saveItems(item("Past", inMinutes(-60)), item("Call", inMinutes(60)), item("Write", inMinutes(120)), item("Plan", inMinutes(180)), item("Pack", inMinutes(240)));
        start();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));

        controller.pause();
        // Four alarms, so the past item gets none.
        assertEquals(4, alarms.getScheduledAlarms().size());
        // Fires the first alarm's PendingIntent; the idle lets the broadcast post its
        // notification.
        alarms.getScheduledAlarms().get(0).operation.send();
        idle();
        Notification reminder = shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
        assertEquals("Reminder", reminder.extras.getString(Notification.EXTRA_TITLE));

        controller.resume();
        // Resume must leave no alarm scheduled.
        assertEquals(0, alarms.getScheduledAlarms().size());
    }
}
