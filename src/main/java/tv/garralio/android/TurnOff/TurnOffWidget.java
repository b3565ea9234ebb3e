/*
 * Home screen widget whose tap opens TurnOffActivity. Each update builds one RemoteViews with a
 * click PendingIntent and applies it to every instance of this widget.
 */
package tv.garralio.android.TurnOff;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

public class TurnOffWidget extends AppWidgetProvider {
    
    @Override
    public void onUpdate(
            final Context context, final AppWidgetManager appWidgetManager, final int[] appWidgetIds
    ) {
        PendingIntent pendingIntent = PendingIntent.getActivity(
                context, 0, new Intent(context, TurnOffActivity.class), 0);
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_1x1);
        views.setOnClickPendingIntent(R.id.widget_1x1_layout, pendingIntent);
        
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        ComponentName name = new ComponentName(context, TurnOffWidget.class);
        // Ids come from the manager rather than from appWidgetIds, so all placed instances are
        // refreshed, not only those named in this update.
        int[] ids = manager.getAppWidgetIds(name);
        
        for (int widgetId : ids) {
            manager.updateAppWidget(widgetId, views);
        }
        
        Logger.log("Widget");
    }
    
}
