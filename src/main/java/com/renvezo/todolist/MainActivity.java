/*
 * Runs a to-do list where each item is a Pair of {name, description} and {year, month, day, hour,
 * minute}, shown in a RecyclerView on one tab and as event dates on a calendar on the other.
 * onCreate loads the saved list, builds the adapter, and wires four dialogs (item, description,
 * date, time) that fill shared fields until the create button appends an item. onPause schedules
 * an alarm for each item still in the future, then saves the list and the alarm request codes and
 * refreshes the home-screen widget. onResume cancels those alarms again by their saved codes.
 */
package com.renvezo.todolist;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.util.Pair;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;

public class MainActivity extends Activity {

    Button buttonCreate;
    RecyclerView listViewItems;
    Dialog createItemDialog;
    RecyclerListAdapter recyclerListAdapter;
    /**
     * Every entry holds first = {name, description} and second = {year, zero-based month, day,
     * hour, minute}; saveData and loadData store this list as Gson JSON.
     */
    ArrayList<Pair<String[], int[]>> items;
    LinearLayout tab1Layout, tab2Layout;
    AnimationDrawable animationDrawable;
    AnimationDrawable animationDrawable1;
    AnimationDrawable animationDrawable2;
    /**
     * Static, so getTitleWidget and getTimeWidget can return them without an activity instance;
     * both are null until assigned.
     */
    static String titleWidget, timeWidget;
    CalendarView cv;
    Dialog createTimeDialog, createDateDialog;
    Dialog createDiscDialog;
    /**
     * Holds the description for the next created item; it starts as a placeholder and keeps its
     * last saved value across creations.
     */
    String discSet;
    /**
     * Pending date and time for the next item; onCreate sets them to the current moment, and the
     * date and time dialogs overwrite them.
     */
    int hourSet, minSet, daySet, monthSet, yearSet;
    /**
     * Static set of future item dates handed to the calendar; updateCalanderViewItems replaces it
     * with a new set each time.
     */
    static HashSet<Date> events;
    TabHost tabHost;
    TabWidget tabsLayout;
    /**
     * Request codes of every alarm set by setAlarmManager; it is saved with the items so
     * removeAlarmManager can cancel those alarms after a restart.
     */
    ArrayList<Long> listOfId;
    long _id;

    CalendarView calendarViewItems;
    Animation pop_up, pop_down;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fullscreen flag is set before setContentView so the first layout is drawn without
        // the status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_main);
        buttonCreate = findViewById(R.id.buttonCreateItem);
        listViewItems = findViewById(R.id.listviewitems);
        tab1Layout = findViewById(R.id.tab1);
        // The cast needs tab1's background to be an AnimationDrawable; the 5000 ms enter and exit
        // fades blend each frame into the next.
        animationDrawable = (AnimationDrawable) tab1Layout.getBackground();
        animationDrawable.setEnterFadeDuration(5000);
        animationDrawable.setExitFadeDuration(5000);
        animationDrawable.start();


        TabHost tabhost = findViewById(R.id.tabHost);
        tabhost.setup();
        TabHost.TabSpec spec1 = tabhost.newTabSpec("Tab One");

        spec1.setContent(R.id.tab1);
        // A null label with a drawable gives each tab an icon-only indicator.
        spec1.setIndicator(null, getResources().getDrawable(R.drawable.ic_listview_onoff));
        tabhost.addTab(spec1);

        TabHost.TabSpec spec = tabhost.newTabSpec("Tab Two");
        spec.setContent(R.id.tab2);
        spec.setIndicator(null, getResources().getDrawable(R.drawable.ic_calendarview_onoff));
        tabhost.addTab(spec);

        items = new ArrayList<>();
        listOfId = new ArrayList<>();
        // loadData replaces items and listOfId, so it has to run before the adapter is built from
        // items just below.
        loadData();
        recyclerListAdapter = new RecyclerListAdapter(MainActivity.this, items);
        listViewItems.setAdapter(recyclerListAdapter);
        listViewItems.setLayoutManager(new LinearLayoutManager(MainActivity.this));
        listViewItems.addItemDecoration(new DividerItemDecoration(listViewItems.getContext(), DividerItemDecoration.VERTICAL));

        // Runs after the adapter exists, because updateWidget calls
        // recyclerListAdapter.setWidgetStrings.
        updateWidget();

        createItemDialog = new Dialog(MainActivity.this);
        createItemDialog.setContentView(R.layout.create_item_layout);
        createItemDialog.getWindow().getAttributes().windowAnimations = R.style.DialogPop;
        createItemDialog.setTitle("Create item");
        // Non-cancelable, so back and outside taps leave the dialog open; only the close and
        // create buttons dismiss it.
        createItemDialog.setCancelable(false);

        final EditText enterName = createItemDialog.findViewById(R.id.enterName);
        final TextView enteredName = createItemDialog.findViewById(R.id.enteredName);
        final TextView enteredTime = createItemDialog.findViewById(R.id.enteredTime);
        final TextView enteredDate = createItemDialog.findViewById(R.id.enteredDate);
        final Button buttonCreateCreate = createItemDialog.findViewById(R.id.buttonCreateCreate);
        final Button buttonCloseCreate = createItemDialog.findViewById(R.id.buttonCloseCreate);
        Button buttonSetTime = createItemDialog.findViewById(R.id.buttonSetTime);
        Button buttonSetDate = createItemDialog.findViewById(R.id.buttonSetDate);
        Button buttonSetDisc = createItemDialog.findViewById(R.id.buttonSetDisc);
        discSet = "No description entered";

        events = new HashSet<>();
        cv = findViewById(R.id.calendar_view);
        cv.updateCalendar(events);
        // Needs both cv and the adapter assigned, since it reads the adapter's list and pushes the
        // result to cv.
        updateCalanderViewItems();
        cv.setEventHandler(new CalendarView.EventHandler() {
            @Override
            public void onDayLongPress(Date date) {

                Calendar c2 = Calendar.getInstance();

                if (!recyclerListAdapter.pairArrayList.isEmpty()) {
                    for (int i = 0; i < recyclerListAdapter.pairArrayList.size(); i++) {
                        // set(year, month, day) leaves the time-of-day fields from getInstance, so
                        // c2 holds that item's day at the moment of the press.
                        c2.set(recyclerListAdapter.pairArrayList.get(i).second[0], recyclerListAdapter.pairArrayList.get(i).second[1], recyclerListAdapter.pairArrayList.get(i).second[2]);
                        // tolerance in ms when matching the pressed day against an item's date
                        int tolerance = 972412;
                        if (date.getTime() < c2.getTimeInMillis() + tolerance && date.getTime() > c2.getTimeInMillis() - tolerance) {
                            // Every item inside the window gets its own toast, so one long press
                            // can show several names.
                            Toast.makeText(MainActivity.this, recyclerListAdapter.pairArrayList.get(i).first[0], Toast.LENGTH_SHORT).show();
                        }
                    }
                }

            }
        });

        createDiscDialog = new Dialog(MainActivity.this);
        createDiscDialog.setContentView(R.layout.disc_layout);
        createDiscDialog.getWindow().getAttributes().windowAnimations = R.style.DialogPop;
        createDiscDialog.setTitle("Set Disc");
        createDiscDialog.setCancelable(false);

        Button buttonCloseDisc = createDiscDialog.findViewById(R.id.buttonCloseDisc);
        Button buttonSaveDisc = createDiscDialog.findViewById(R.id.buttonSaveDisc);
        final EditText editTextDisc = createDiscDialog.findViewById(R.id.editTextDisc);

        buttonCloseDisc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                createDiscDialog.cancel();
            }
        });
        buttonSaveDisc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stored only in discSet; the item picks it up when the create button builds the
                // Pair.
                discSet = editTextDisc.getText().toString();
                createDiscDialog.cancel();
            }
        });

        createDateDialog = new Dialog(MainActivity.this);
        createDateDialog.setContentView(R.layout.datepicker_layout);
        createDateDialog.getWindow().getAttributes().windowAnimations = R.style.DialogPop;
        createDateDialog.setTitle("Set Date");
        createDateDialog.setCancelable(false);

        final Button buttonSaveDate = createDateDialog.findViewById(R.id.buttonSaveDate);
        Button buttonCloseDate = createDateDialog.findViewById(R.id.buttonCloseDate);

        buttonCloseDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                createDateDialog.cancel();
            }
        });
        buttonSaveDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DatePicker date = createDateDialog.findViewById(R.id.datePicker);
                System.out.println(date.getDayOfMonth() + " " + date.getMonth() + " " + date.getYear());
                daySet = date.getDayOfMonth();
                // DatePicker months are zero-based and are kept that way because Calendar.set
                // expects the same range.
                monthSet = date.getMonth();
                yearSet = date.getYear();
                // One is added only for display: day 5 with getMonth() 2 shows as "5/3" followed
                // by the year.
                enteredDate.setText(daySet + "/" + (monthSet + 1) + " " + yearSet);
                createDateDialog.cancel();
            }

        });

        // These defaults give an item the current time and date when the user never opens the time
        // or date dialogs.
        final Date timeNow = new Date();

        hourSet = timeNow.getHours();
        minSet = timeNow.getMinutes();


        // Pads hour and minute below 10 with a leading zero: hour 9, minute 5 gives "09:05", and
        // hour 14, minute 7 gives "14:07".
        if (timeNow.getHours() < 10) {
            if (timeNow.getMinutes() < 10) {
                enteredTime.setText("0" + timeNow.getHours() + ":0" + timeNow.getMinutes());
            } else {
                enteredTime.setText("0" + timeNow.getHours() + ":" + timeNow.getMinutes());
            }
        } else if (timeNow.getMinutes() < 10) {
            enteredTime.setText(timeNow.getHours() + ":0" + timeNow.getMinutes());
        } else {
            enteredTime.setText(timeNow.getHours() + ":" + timeNow.getMinutes());
        }

        Calendar c = Calendar.getInstance();
        c.setTime(timeNow);

        // Calendar.MONTH is zero-based too, matching what the date dialog stores in monthSet.
        daySet = c.get(Calendar.DAY_OF_MONTH);
        monthSet = c.get(Calendar.MONTH);
        yearSet = c.get(Calendar.YEAR);

        enteredDate.setText(daySet + "/" + (monthSet + 1) + " " + yearSet);

        pop_up = AnimationUtils.loadAnimation(MainActivity.this, R.anim.pop_up);
        pop_down = AnimationUtils.loadAnimation(MainActivity.this, R.anim.pop_down);

        buttonSetDisc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                createDiscDialog.show();
            }
        });

        buttonSetDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                createDateDialog.show();
            }
        });

        createTimeDialog = new Dialog(MainActivity.this);
        createTimeDialog.setContentView(R.layout.timepicker_layout);
        createTimeDialog.getWindow().getAttributes().windowAnimations = R.style.DialogPop;
        createTimeDialog.setTitle("Set Time");
        createTimeDialog.setCancelable(false);

        final TimePicker timePicker = createTimeDialog.findViewById(R.id.timePicker);
        // The picker follows the system 12/24-hour setting, but getHour always returns 0–23, which
        // is what hourSet stores.
        timePicker.setIs24HourView(DateFormat.is24HourFormat(MainActivity.this));
        Button buttonSaveTime = createTimeDialog.findViewById(R.id.buttonSaveTime);
        Button buttonCloseTime = createTimeDialog.findViewById(R.id.buttonCloseDisc);

        buttonCloseTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                createTimeDialog.cancel();
            }
        });
        buttonSaveTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Date date = new Date();
                System.out.println(date.getHours() + " " + date.getMinutes());
                System.out.println(timePicker.getHour() + " " + timePicker.getMinute());
                System.out.println(System.currentTimeMillis());
                hourSet = timePicker.getHour();
                minSet = timePicker.getMinute();


                // Same zero padding as the default time above, applied to the picked hour and
                // minute.
                if (timePicker.getHour() < 10) {
                    if (timePicker.getMinute() < 10) {
                        enteredTime.setText("0" + timePicker.getHour() + ":0" + timePicker.getMinute());
                    } else {
                        enteredTime.setText("0" + timePicker.getHour() + ":" + timePicker.getMinute());
                    }
                } else if (timePicker.getMinute() < 10) {
                    enteredTime.setText(timePicker.getHour() + ":0" + timePicker.getMinute());
                } else {
                    enteredTime.setText(timePicker.getHour() + ":" + timePicker.getMinute());
                }


                createTimeDialog.cancel();
            }
        });

        buttonSetTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                createTimeDialog.show();
            }
        });

        enterName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap on the name field wipes its text, so every tap starts the name over.
                enterName.setText("");
            }
        });

        enterName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                enteredName.setText(enterName.getText());
                // Only a toast appears once the text reaches 40 characters; nothing here cuts the
                // text short.
                if (enterName.getText().length() > 39)
                    Toast.makeText(getApplicationContext(), "Max lenght 40", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The preview mirrors the field both here and in onTextChanged, so it always shows
                // the final text after each edit.
                enteredName.setText(enterName.getText());
            }
        });

        buttonCloseCreate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createItemDialog.cancel();
            }
        });
        buttonCreateCreate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The Pair is built from the dialogs' current shared fields; the new item stays in
                // memory only until onPause calls saveData.
                items.add(new Pair<String[], int[]>(new String[]{enterName.getText().toString(), discSet}, new int[]{yearSet, monthSet, daySet, hourSet, minSet}));
                // Sort first, then notify, so the list redraws in its new order; the widget
                // strings and calendar events are then rebuilt to include the new item.
                recyclerListAdapter.sortList();
                recyclerListAdapter.notifyDataSetChanged();
                recyclerListAdapter.setWidgetStrings();
                updateCalanderViewItems();
                createItemDialog.cancel();
            }
        });
        buttonCreate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createItemDialog.show();
            }
        });


    }

    /**
     * Writes items and listOfId as Gson JSON under the keys "items" and "ids"; apply commits in
     * the background.
     */
    private void saveData() {
        SharedPreferences mySPrefs = getSharedPreferences("com.renvezo.todolist", MODE_PRIVATE);
        SharedPreferences.Editor editor = mySPrefs.edit();
        Gson gson = new Gson();
        String json = gson.toJson(items);
        editor.putString("items", json);
        json = gson.toJson(listOfId);
        editor.putString("ids", json);
        editor.apply();

    }

    private void loadData() {
        SharedPreferences mySPrefs = getSharedPreferences("com.renvezo.todolist", MODE_PRIVATE);
        Gson gson = new Gson();
        // A missing key gives null, Gson returns null for null input, and the check below swaps in
        // an empty list, so a first run starts empty.
        String json = mySPrefs.getString("items", null);
        Type type = new TypeToken<ArrayList<Pair<String[], int[]>>>() {
        }.getType();
        items = gson.fromJson(json, type);
        if (items == null) {
            items = new ArrayList<>();
        }
        json = mySPrefs.getString("ids", null);
        type = new TypeToken<ArrayList<Long>>() {
        }.getType();
        listOfId = gson.fromJson(json, type);
        if (listOfId == null) {
            listOfId = new ArrayList<>();
        }

    }

    /**
     * Each item whose full date and time is now or later gets an alarm; saving comes after, so the
     * ids added by setAlarmManager are stored with the list.
     */
    @Override
    protected void onPause() {
        super.onPause();


        final Calendar c2 = Calendar.getInstance();

        if (!recyclerListAdapter.pairArrayList.isEmpty()) {
            for (int i = 0; i < recyclerListAdapter.pairArrayList.size(); i++) {
                // The five-field set keeps the seconds and milliseconds from getInstance, so an
                // item set for the current minute can still pass the check below.
                c2.set(recyclerListAdapter.pairArrayList.get(i).second[0], recyclerListAdapter.pairArrayList.get(i).second[1], recyclerListAdapter.pairArrayList.get(i).second[2],
                        recyclerListAdapter.pairArrayList.get(i).second[3], recyclerListAdapter.pairArrayList.get(i).second[4]);
                if (c2.getTimeInMillis() >= System.currentTimeMillis()) {
                    setAlarmManager(c2.getTimeInMillis());
                }
            }
        }
        saveData();
        updateWidget();

    }

    @Override
    protected void onResume() {
        // Cancels every alarm whose code is in listOfId while the activity is visible; onPause
        // schedules them again on the next pause.
        super.onResume();
        removeAlarmManager();

    }

    /**
     * Refreshes the widget strings from the adapter, then sends ACTION_APPWIDGET_UPDATE with all
     * ids of the provider's widgets so each one redraws.
     */
    public void updateWidget() {

        recyclerListAdapter.setWidgetStrings();

        Intent intent = new Intent(this, ExampleAppWidgetProvider.class);
        intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);

        int ids[] = AppWidgetManager.getInstance(this).getAppWidgetIds(new ComponentName(this, ExampleAppWidgetProvider.class));

        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);
        sendBroadcast(intent);
    }

    public void setAlarmManager(long wakeUpTime) {
        System.out.println("alarm");
        AlarmManager aMgr = (AlarmManager) getSystemService(ALARM_SERVICE);

        // Every alarm uses this same Intent to TimeReceiver; only the request code sets one
        // PendingIntent apart from another.
        Intent aIntent = new Intent(this, TimeReceiver.class);

        // The request code is this millisecond timestamp plus the count of stored ids, so alarms
        // set within one millisecond still get their own codes. Cast to int, only its low 32 bits
        // are used. removeAlarmManager rebuilds the same value with intValue(), which truncates
        // the same way.
        _id = System.currentTimeMillis() + listOfId.size();
        // The id is recorded before scheduling so saveData, which onPause calls after this, stores
        // it for removeAlarmManager.
        listOfId.add(_id);

        // FLAG_CANCEL_CURRENT replaces any PendingIntent already holding this request code and
        // Intent.
        PendingIntent pIntent = PendingIntent.getBroadcast(this, (int) _id, aIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // From Lollipop on, setAlarmClock schedules an exact alarm and uses the same
            // PendingIntent as its show intent; older versions fall back to an RTC_WAKEUP alarm
            // via set.
            aMgr.setAlarmClock(new AlarmManager.AlarmClockInfo(wakeUpTime, pIntent), pIntent);
        } else {
            aMgr.set(AlarmManager.RTC_WAKEUP, wakeUpTime, pIntent);
        }

    }

    /**
     * Rebuilds a PendingIntent for each stored request code with an equal Intent and passes it to
     * AlarmManager.cancel; listOfId itself is left as it is.
     */
    public void removeAlarmManager() {
        PendingIntent pIntent;
        AlarmManager aMgr;
        Intent aIntent = new Intent(this, TimeReceiver.class);
        for (int i = 0; i < listOfId.size(); i++) {
            pIntent = PendingIntent.getBroadcast(this, listOfId.get(i).intValue(), aIntent, PendingIntent.FLAG_CANCEL_CURRENT);
            aMgr = (AlarmManager) getSystemService(ALARM_SERVICE);
            aMgr.cancel(pIntent);
        }
    }

    /**
     * Rebuilds the calendar's event set from scratch with one Date per item whose date and time is
     * now or later; past items get no mark.
     */
    public void updateCalanderViewItems() {


        events = new HashSet<>();

        final Calendar c2 = Calendar.getInstance();

        if (!recyclerListAdapter.pairArrayList.isEmpty()) {
            for (int i = 0; i < recyclerListAdapter.pairArrayList.size(); i++) {
                c2.set(recyclerListAdapter.pairArrayList.get(i).second[0], recyclerListAdapter.pairArrayList.get(i).second[1], recyclerListAdapter.pairArrayList.get(i).second[2], recyclerListAdapter.pairArrayList.get(i).second[3], recyclerListAdapter.pairArrayList.get(i).second[4]);
                if (c2.getTimeInMillis() >= System.currentTimeMillis()) {
                    events.add(new Date(c2.getTimeInMillis()));
                }
            }
        }
        cv.updateCalendar(events);
    }

    /**
     * Returns the static title field for callers that have no activity reference.
     */
    static String getTitleWidget() {
        return titleWidget;
    }

    /**
     * Returns the static time field, null until assigned, like the title.
     */
    static String getTimeWidget() {
        return timeWidget;
    }


}
