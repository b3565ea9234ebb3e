/*
 * Finds the package's receiver for APPWIDGET_UPDATE and checks that it is TurnOffWidget, with
 * provider metadata pointing at widget_1x1. It then places two instances through the shadow widget
 * manager. Clicking each instance's root view must start TurnOffActivity, so the click action has
 * to be set for every widget id, not just the first.
 */
package tv.garralio.android.TurnOff;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TurnOffWidgetTest {
    @Test public void registeredWidgetStartsTheLockFlowFromEveryPlacedInstance() {
        final Application application = RuntimeEnvironment.getApplication();
        // get(0) takes the first match, so this relies on the package declaring a single widget
        // provider.
        final ResolveInfo provider = application.getPackageManager().queryBroadcastReceivers(
                new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setPackage(application.getPackageName()),
                PackageManager.GET_META_DATA).get(0);
        assertEquals(TurnOffWidget.class.getName(), provider.activityInfo.name);
        assertEquals(
                R.xml.widget_1x1,
                provider.activityInfo.metaData.getInt(AppWidgetManager.META_DATA_APPWIDGET_PROVIDER));
        
        final AppWidgetManager manager = AppWidgetManager.getInstance(application);
        // Using two instances catches a click action that is bound to only one of the ids passed
        // to the provider.
        for (final int id : shadowOf(manager).createWidgets(TurnOffWidget.class, R.layout.widget_1x1, 2)) {
            final View widget = shadowOf(manager).getViewFor(id);
            assertEquals(R.id.widget_1x1_layout, widget.getId());
            widget.performClick();
            // getNextStartedActivity consumes the recorded start, so each iteration checks only
            // its own click. A missing start gives null and fails.
            assertEquals(
                    TurnOffActivity.class.getName(),
                    shadowOf(application).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
