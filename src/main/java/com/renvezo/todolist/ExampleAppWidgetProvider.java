package com.renvezo.todolist;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.widget.RemoteViews;

/**
 * The home-screen widget. It shows the next item's title and time as MainActivity last set them.
 */
public class ExampleAppWidgetProvider extends AppWidgetProvider {

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        for (int appWidgetId : appWidgetIds) {
            RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.example_widget);
            views.setTextViewText(R.id.widgetTitle, MainActivity.getTitleWidget());
            views.setTextViewText(R.id.widgetTime, MainActivity.getTimeWidget());
            appWidgetManager.updateAppWidget(appWidgetId, views);
        }
    }
}
