/*
 * Binds a list of to-do entries to RecyclerView rows, each entry being a title/description string
 * array paired with a five-int deadline (year, 0-based month, day, hour, minute). Each bound row
 * runs its own one-second CountDownTimer toward that deadline. A tap opens a description dialog. A
 * long press opens an edit dialog whose date, time and description sub-dialogs write into the
 * adapter's shared yearSet…discSet fields until the Edit button replaces the entry. Removals and
 * edits re-sort the list by deadline where needed and refresh the static widget strings on
 * MainActivity from the first entry, while the Done button slides a row out and removes it only
 * when that animation ends.
 */
package com.renvezo.todolist;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.CountDownTimer;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;

public class RecyclerListAdapter extends RecyclerView.Adapter<RecyclerListAdapter.ViewHolder> {

    /**
     * Backing list, held by reference from the caller; first[0] is the title and first[1] the
     * description, and second holds year, Calendar month (0 = January), day, hour of day and
     * minute, in that order.
     */
    public ArrayList<Pair<String[], int[]>> pairArrayList;
    private Context context;
    /**
     * Highest position that has already played its entry animation; -1 means none yet, so position
     * 0 animates on its first bind.
     */
    private int lastPosition = -1;

    /**
     * Working copy of the entry being edited: loaded on long press, changed by the date, time and
     * description dialogs, and read by the Edit button. Because these are adapter fields, every
     * row shares them, so they hold the values of only one edit dialog at a time.
     */
    private int yearSet, monthSet, daySet, hourSet, minSet;
    private String discSet;

    public RecyclerListAdapter(Context context, ArrayList<Pair<String[], int[]>> pairArrayList) {
        // Ids are left unstable because getItemId returns the position, which changes whenever the
        // list is sorted or shrinks.
        setHasStableIds(false);
        this.context = context;
        this.pairArrayList = pairArrayList;
    }

    @Override
    public RecyclerListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Attach is false because RecyclerView adds the row itself; the parent is passed so the
        // layout's params resolve against it.
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_layout, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        //Add text to view
        holder.taskTitle.setText(pairArrayList.get(position).first[0]);

        //Calculate time left till finished
        Calendar calendar = Calendar.getInstance();
        // Only these five fields are set, so seconds and milliseconds keep the values of the
        // current moment taken by getInstance.
        calendar.set(pairArrayList.get(position).second[0], pairArrayList.get(position).second[1], pairArrayList.get(position).second[2], pairArrayList.get(position).second[3], pairArrayList.get(position).second[4]);
        // Milliseconds from now until the deadline; negative once the deadline has passed.
        final long startTime = calendar.getTimeInMillis() - System.currentTimeMillis();

        setAnimation(holder.itemView, position, android.R.anim.slide_in_left);

        //Start Countdown
        if (holder.countDownTimer != null) {
            // A recycled holder may still be running the timer of the row it showed before;
            // cancelling it stops that old timer writing into this row's text.
            holder.countDownTimer.cancel();
        }

        // Ticks once a second over the whole span; a span of zero or less makes the timer finish
        // at once and show the overdue text.
        holder.countDownTimer = new CountDownTimer(startTime, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {

                holder.timeRemaning.setTextColor(context.getColor(R.color.textColor));

                // The unit is picked once from the initial span, not from what is left, so it
                // never steps down. Example: a 2-day span (172,800,000 ms) first shows "2 Days",
                // and with 20 hours left shows 72,000,000 / 86,400,000 = "0 Days".
                if (startTime > 86400000) {
                    holder.timeRemaning.setText(millisUntilFinished / 86400000 + " Days");
                } else if (startTime > 3600000) {
                    holder.timeRemaning.setText(millisUntilFinished / 3600000 + " Hours");
                } else if (startTime > 60000) {
                    holder.timeRemaning.setText(millisUntilFinished / 60000 + " Minutes");
                } else {
                    // Under a minute, only the bare count of seconds is shown, with a leading
                    // space.
                    holder.timeRemaning.setText(" " + millisUntilFinished / 1000);
                }

                // Switches to the done colour once less than a tenth of the span is left, e.g. for
                // a 10-hour span from just under 1 hour left; it must follow the colour reset at
                // the top of the tick or it would be overwritten.
                if (millisUntilFinished < startTime * 0.1) {
                    holder.timeRemaning.setTextColor(context.getColor(R.color.textColorDone));
                }
            }

            @Override
            public void onFinish() {
                holder.timeRemaning.setText("Get it done!");
                holder.timeRemaning.setTextColor(context.getColor(R.color.textColorDone));
            }
        }.start();

        //Show description
        final Dialog showDisc = new Dialog(context);
        // Reads the position captured at bind time; each list change in this class calls
        // notifyDataSetChanged, which rebinds the rows with fresh positions.
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The content view is set again on each tap, so the one Dialog made per bind is
                // reused across taps.
                showDisc.setContentView(R.layout.showdisc_layout);
                showDisc.getWindow().getAttributes().windowAnimations = R.style.DialogPop;
                showDisc.setTitle("Show Desc");
                showDisc.setCancelable(true);

                TextView textViewShow = showDisc.findViewById(R.id.showText);
                textViewShow.setText(pairArrayList.get(position).first[1]);

                Button buttonCloseShowDisc = showDisc.findViewById(R.id.buttonCloseShowDisc);
                buttonCloseShowDisc.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showDisc.cancel();
                    }
                });

                showDisc.show();
            }
        });

        //Edit Dialog

        holder.itemLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {

                // A new dialog and its three sub-dialogs are built on every long press, so nothing
                // carries over from an earlier edit except the shared adapter fields, which are
                // reloaded just below.
                final Dialog createItemDialog = new Dialog(context);
                createItemDialog.setContentView(R.layout.create_item_layout);
                createItemDialog.getWindow().getAttributes().windowAnimations = R.style.DialogPop;
                createItemDialog.setTitle("Create item");
                createItemDialog.setCancelable(false);

                // getAdapterPosition is read at press time instead of the bound position, because
                // sorting or removal may have moved the entry since binding.
                yearSet = pairArrayList.get(holder.getAdapterPosition()).second[0];
                monthSet = pairArrayList.get(holder.getAdapterPosition()).second[1];
                daySet = pairArrayList.get(holder.getAdapterPosition()).second[2];
                hourSet = pairArrayList.get(holder.getAdapterPosition()).second[3];
                minSet = pairArrayList.get(holder.getAdapterPosition()).second[4];

                final EditText enterName = createItemDialog.findViewById(R.id.enterName);
                enterName.setText(holder.taskTitle.getText());

                final TextView enteredName = createItemDialog.findViewById(R.id.enteredName);
                enteredName.setText(holder.taskTitle.getText());

                final TextView enteredTime = createItemDialog.findViewById(R.id.enteredTime);
                // This text is replaced straight away by the zero-padded hh:mm below.
                enteredTime.setText(holder.timeRemaning.getText());
                // Pads hour and minute to two digits each: hour 9 and minute 5 give "09:05", hour
                // 14 and minute 30 give "14:30".
                if (hourSet < 10) {
                    if (minSet < 10) {
                        enteredTime.setText("0"+hourSet + ":0" + minSet);
                    } else {
                        enteredTime.setText("0"+hourSet + ":" + minSet);
                    }
                } else {
                    if (minSet < 10) {
                        enteredTime.setText(hourSet + ":0" + minSet);
                    } else {
                        enteredTime.setText(hourSet + ":" + minSet);
                    }
                }

                final TextView enteredDate = createItemDialog.findViewById(R.id.enteredDate);
                // monthSet is the 0-based Calendar month, so 1 is added for display.
                enteredDate.setText(daySet + "/" + (monthSet + 1) + " " + yearSet);


                Button buttonCreateCreate = createItemDialog.findViewById(R.id.buttonCreateCreate);
                buttonCreateCreate.setText("Edit");
                Button buttonCloseCreate = createItemDialog.findViewById(R.id.buttonCloseCreate);
                final Button buttonSetTime = createItemDialog.findViewById(R.id.buttonSetTime);
                final Button buttonSetDate = createItemDialog.findViewById(R.id.buttonSetDate);


                //DatePicker
                final Dialog createDateDialog = new Dialog(context);
                createDateDialog.setContentView(R.layout.datepicker_layout);
                createDateDialog.getWindow().getAttributes().windowAnimations = R.style.DialogPop;
                createDateDialog.setTitle("Set Date");
                createDateDialog.setCancelable(false);

                final Button buttonSaveDate = createDateDialog.findViewById(R.id.buttonSaveDate);
                final Button buttonCloseDate = createDateDialog.findViewById(R.id.buttonCloseDate);

                //Disc
                discSet = pairArrayList.get(holder.getAdapterPosition()).first[1];
                final Button buttonSetDisc = createItemDialog.findViewById(R.id.buttonSetDisc);

                final Dialog createDiscDialog = new Dialog(context);
                createDiscDialog.setContentView(R.layout.disc_layout);
                createDiscDialog.getWindow().getAttributes().windowAnimations = R.style.DialogPop;
                createDiscDialog.setTitle("Set Disc");
                createDiscDialog.setCancelable(false);

                final Button buttonCloseDisc = createDiscDialog.findViewById(R.id.buttonCloseDisc);
                final Button buttonSaveDisc = createDiscDialog.findViewById(R.id.buttonSaveDisc);

                final EditText editTextDisc = createDiscDialog.findViewById(R.id.editTextDisc);

                // The sub-dialogs are shown from the edit dialog's buttons and closed by their own
                // buttons, leaving the edit dialog open underneath.
                buttonSetDisc.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        createDiscDialog.show();
                    }
                });

                buttonCloseDisc.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        createDiscDialog.cancel();
                    }
                });

                // Only Save overwrites discSet; closing the dialog keeps the description loaded
                // from the entry at long press.
                buttonSaveDisc.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        discSet = editTextDisc.getText().toString();
                        createDiscDialog.cancel();
                    }
                });

                buttonCloseDate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        createDateDialog.cancel();
                    }
                });

                buttonSaveDate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The picker is read at save time. Its month is 0-based like Calendar's,
                        // so it is stored unchanged and shifted by one only for display.
                        DatePicker datePicker = createDateDialog.findViewById(R.id.datePicker);
                        System.out.println(datePicker.getDayOfMonth() + " " + datePicker.getMonth() + " " + datePicker.getYear());
                        daySet = datePicker.getDayOfMonth();
                        monthSet = datePicker.getMonth();
                        yearSet = datePicker.getYear();

                        enteredDate.setText(daySet + "/" + (monthSet + 1) + " " + yearSet);

                        createDateDialog.cancel();
                    }
                });

                buttonSetDate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        createDateDialog.show();
                    }
                });

                //TimePicker
                final Dialog createTimeDialog = new Dialog(context);
                createTimeDialog.setContentView(R.layout.timepicker_layout);
                createTimeDialog.getWindow().getAttributes().windowAnimations = R.style.DialogPop;
                createTimeDialog.setTitle("Set Time");
                createTimeDialog.setCancelable(false);

                final TimePicker timePicker = createTimeDialog.findViewById(R.id.timePicker);
                // Matches the picker's clock style to the device's 12/24-hour setting; getHour
                // still returns 0 to 23 either way.
                timePicker.setIs24HourView(DateFormat.is24HourFormat(context));
                final Button buttonSaveTime = createTimeDialog.findViewById(R.id.buttonSaveTime);
                final Button buttonCloseTime = createTimeDialog.findViewById(R.id.buttonCloseDisc);

                buttonCloseTime.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        createTimeDialog.cancel();
                    }
                });

                buttonSaveTime.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Stored hour and minute feed the replacement entry; the preview uses the
                        // same zero padding as when the dialog opened.
                        hourSet = timePicker.getHour();
                        minSet = timePicker.getMinute();

                        if (timePicker.getHour() < 10) {
                            if (timePicker.getMinute() < 10) {
                                enteredTime.setText("0" + timePicker.getHour() + ":0" + timePicker.getMinute());
                            } else {
                                enteredTime.setText("0" + timePicker.getHour() + ":" + timePicker.getMinute());
                            }
                        } else {
                            if (timePicker.getMinute() < 10) {
                                enteredTime.setText(timePicker.getHour() + ":0" + timePicker.getMinute());
                            } else {
                                enteredTime.setText(timePicker.getHour() + ":" + timePicker.getMinute());
                            }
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


                //Edit name

                enterName.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Tapping the name field clears it, so the new name is typed from scratch.
                        enterName.setText("");
                    }
                });

                enterName.addTextChangedListener(new TextWatcher() {

                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                        // Mirrors the field into the preview on every change and warns once the
                        // text reaches 40 characters (length above 39); the text itself is not
                        // shortened here.
                        enteredName.setText(enterName.getText());
                        if (enterName.getText().length() > 39) {
                            Toast.makeText(context, "Max lenght 40", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                        enteredName.setText(enterName.getText());
                    }
                });


                //Close Button
                buttonCloseCreate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        createItemDialog.cancel();
                    }
                });

                buttonCreateCreate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //Replace item with edited one
                        removePair(holder.getAdapterPosition());
                        // removePair runs first, which also shows its completion toast and
                        // refreshes the widget strings; the replacement, built from the name field
                        // and the shared fields, is then appended at the end.
                        pairArrayList.add(new Pair<String[], int[]>(new String[]{enterName.getText().toString(), discSet}, new int[]{yearSet, monthSet, daySet, hourSet, minSet}));
                        // Appending leaves the entry last, so sorting by deadline is needed to
                        // place it, and the widget strings are computed again because the earliest
                        // entry may now differ.
                        sortList();
                        setWidgetStrings();
                        notifyDataSetChanged();
                        createItemDialog.cancel();
                    }
                });

                createItemDialog.show();

                // Returning true consumes the long press, so the release does not also open the
                // description.
                return true;
            }
        });
    }

    /**
     * Plays the animation unconditionally, records the position as last animated and returns the
     * animation so the caller can attach a listener to its end.
     */
    private Animation startAnimation(View viewAnim, int position, int animationID) {
        Animation animation = AnimationUtils.loadAnimation(context, animationID);
        viewAnim.startAnimation(animation);
        lastPosition = position;
        return animation;
    }

    /**
     * Plays the entry animation only for positions beyond any already animated, so rows scrolling
     * back into view do not slide in again. An empty list resets the mark so the next added row
     * animates.
     */
    private void setAnimation(View viewAnim, int position, int animationID) {
        if (pairArrayList.isEmpty()) {
            lastPosition = -1;
        }
        if (position > lastPosition) {
            Animation animation = AnimationUtils.loadAnimation(context, animationID);
            viewAnim.startAnimation(animation);
            lastPosition = position;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Every position is its own view type, so a holder is only reused for the same position,
        // while all types inflate the same layout.
        return position;
    }

    @Override
    public long getItemId(int position) {
        // Returns the position as the id, so an entry's id changes whenever entries before it
        // move.
        return position;
    }

    @Override
    public int getItemCount() {
        return pairArrayList.size();
    }


    /**
     * Orders entries by deadline, earliest first, building a Calendar for each side of every
     * comparison, then redraws all rows. setWidgetStrings depends on this order to find the
     * nearest deadline at index 0.
     */
    public void sortList() {
        Comparator<Pair<String[], int[]>> comparator = new Comparator<Pair<String[], int[]>>() {
            @Override
            public int compare(Pair<String[], int[]> left, Pair<String[], int[]> right) {

                Calendar calendarLeft = Calendar.getInstance();
                calendarLeft.set(left.second[0], left.second[1], left.second[2], left.second[3], left.second[4]);

                Calendar calendarRight = Calendar.getInstance();
                calendarRight.set(right.second[0], right.second[1], right.second[2], right.second[3], right.second[4]);

                return calendarLeft.compareTo(calendarRight);
            }
        };
        pairArrayList.sort(comparator);
        notifyDataSetChanged();
    }

    /**
     * Adds nothing itself: the caller must already have put the entry into pairArrayList, and this
     * only redraws the rows to show it.
     */
    public void addPair() {
        // Notify about data has changed
        notifyDataSetChanged();
    }

    /**
     * Same display rules as the timer in onBindViewHolder, but it also posts a reminder
     * notification once less than a tenth of the span is left.
     */
    public CountDownTimer startCountdown(final ViewHolder holder, final long startTime) {

        // Starts the timer before returning it, so the caller gets a running timer it can cancel.
        return new CountDownTimer(startTime, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {

                holder.timeRemaning.setTextColor(context.getColor(R.color.textColor));

                if (startTime > 86400000) {
                    holder.timeRemaning.setText(millisUntilFinished / 86400000 + " Days");
                } else if (startTime > 3600000) {
                    holder.timeRemaning.setText(millisUntilFinished / 3600000 + " Hours");
                } else if (startTime > 60000) {
                    holder.timeRemaning.setText(millisUntilFinished / 60000 + " Minutes");
                } else {
                    holder.timeRemaning.setText(" " + millisUntilFinished / 1000);
                }

                if (millisUntilFinished < startTime * 0.1) {

                    // Built and posted on every tick once the last tenth is reached, so about once
                    // a second; the fixed id 0 makes each post replace the previous notification
                    // instead of adding another.
                    Notification.Builder builder = new Notification.Builder(context);

                    builder.setContentTitle("Reminder");
                    builder.setContentText("Have you done yo?");
                    builder.setSmallIcon(R.drawable.ic_notification);

                    ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(0, builder.build());

                    holder.timeRemaning.setTextColor(context.getColor(R.color.textColorDone));
                }
            }

            @Override
            public void onFinish() {
                holder.timeRemaning.setText("Try to get it done!");
                holder.timeRemaning.setTextColor(context.getColor(R.color.textColorDone));
            }
        }.start();
    }

    /**
     * The index must be a valid position; the title is read for the toast before the entry is
     * removed, then the widget strings and all rows are refreshed.
     */
    public void removePair(int deleteTask) {
        Toast.makeText(context, pairArrayList.get(deleteTask).first[0] + " has been done! Good Job!", Toast.LENGTH_LONG).show();
        pairArrayList.remove(deleteTask);
        setWidgetStrings();
        notifyDataSetChanged();
    }

    /**
     * Writes MainActivity's static widget text from index 0, which is the earliest deadline only
     * if sortList has run since the last addition.
     */
    public void setWidgetStrings() {

        if (pairArrayList.isEmpty()) {

            // An empty list gives a fixed message and a blank time.
            MainActivity.titleWidget = "Everything done!";
            MainActivity.timeWidget = "";

        } else {
            MainActivity.titleWidget = pairArrayList.get(0).first[0];

            Calendar calendar = Calendar.getInstance();
            calendar.set(pairArrayList.get(0).second[0], pairArrayList.get(0).second[1], pairArrayList.get(0).second[2], pairArrayList.get(0).second[3], pairArrayList.get(0).second[4]);
            final long timeInMillisec = calendar.getTimeInMillis();

            // Checked in order: a passed deadline gives "Late", one more than 24 hours (86,400,000
            // ms) away gives "Days", and otherwise the deadline's clock time is shown zero-padded,
            // e.g. 7:05 as "07:05".
            if (timeInMillisec - System.currentTimeMillis() < 0) {
                MainActivity.timeWidget = "Late";
            } else if (timeInMillisec - System.currentTimeMillis() > 86400000) {
                System.out.println(Calendar.getInstance().getTime().getDate());
                System.out.println(pairArrayList.get(0).second[2]);
                MainActivity.timeWidget = "Days";
            } else if (pairArrayList.get(0).second[3] < 10) {
                if (pairArrayList.get(0).second[4] < 10) {
                    MainActivity.timeWidget = "0" + pairArrayList.get(0).second[3] + ":0" + pairArrayList.get(0).second[4];
                } else {
                    MainActivity.timeWidget = "0" + pairArrayList.get(0).second[3] + ":" + pairArrayList.get(0).second[4];
                }
            } else {
                if (pairArrayList.get(0).second[4] < 10) {
                    MainActivity.timeWidget = pairArrayList.get(0).second[3] + ":0" + pairArrayList.get(0).second[4];
                } else {
                    MainActivity.timeWidget = pairArrayList.get(0).second[3] + ":" + pairArrayList.get(0).second[4];
                }
            }
        }
    }

    /**
     * Holds a row's views and its current timer, which onBindViewHolder replaces on each bind and
     * the Done button cancels.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        Boolean firstTime = true;
        CountDownTimer countDownTimer;
        TextView taskTitle;
        TextView timeRemaning;
        RelativeLayout itemLayout;
        Button buttonDone;
        AnimationDrawable frameAnimation;

        public ViewHolder(final View itemView) {
            super(itemView);

            taskTitle = itemView.findViewById(R.id.textTitle);
            timeRemaning = itemView.findViewById(R.id.textReminder);
            itemLayout = itemView.findViewById(R.id.item_layout);
            buttonDone = itemView.findViewById(R.id.buttonDone);

            // Gives the row an animated background whose frames fade in and out over 5 seconds
            // each, started once when the holder is created.
            itemLayout.setBackgroundResource(R.drawable.bg_item_anim);
            frameAnimation = (AnimationDrawable) itemLayout.getBackground();
            frameAnimation.setEnterFadeDuration(5000);
            frameAnimation.setExitFadeDuration(5000);
            frameAnimation.start();

            buttonDone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // onBindViewHolder always sets countDownTimer before the row can be shown, so
                    // it exists whenever this button can be pressed.
                    countDownTimer.cancel();
                    // Disabled so a second tap during the slide-out cannot start another removal;
                    // it is enabled again afterwards because the holder will be rebound to another
                    // entry.
                    buttonDone.setEnabled(false);

                    startAnimation(itemView, getAdapterPosition(), android.R.anim.slide_out_right).setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            // Removal waits for the slide-out to end, and the position is read
                            // again here because it can change while the animation runs.
                            removePair(getAdapterPosition());
                            buttonDone.setEnabled(true);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });


                }
            });
        }

    }
}
