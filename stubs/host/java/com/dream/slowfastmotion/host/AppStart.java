// Start of the app on this machine, where Robolectric is its host: starts the promo server
// stand-in, launches the manifest's launcher activity with the host stand-ins in place, and prints
// what the start screen shows. Run by README's start command.
package com.dream.slowfastmotion.host;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dream.slowfastmotion.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppStart {

    /** Launches the manifest's launcher activity. */
    public static Activity launch() throws ClassNotFoundException {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Runs the main looper, and the app's background tasks beside it, for the given time. */
    public static void run(long millis) throws InterruptedException {
        for (long t = 0; t < millis; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    /** The app lists of the pager's pages, page by page, as their rows show the names. */
    public static List<List<String>> pageNames(Activity activity) {
        List<List<String>> pages = new ArrayList<>();
        for (RecyclerView list : lists(activity.getWindow().getDecorView(), new ArrayList<RecyclerView>())) {
            List<String> names = new ArrayList<>();
            for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
                names.add(((TextView) row(list, i).findViewById(R.id.ddAppName)).getText().toString());
            }
            pages.add(names);
        }
        return pages;
    }

    /** The row of a page's app list, bound by the list's adapter. */
    public static View appRow(Activity activity, int page, int position) {
        return row(lists(activity.getWindow().getDecorView(), new ArrayList<RecyclerView>()).get(page), position);
    }

    private static View row(RecyclerView list, int position) {
        RecyclerView.ViewHolder holder = list.getAdapter().onCreateViewHolder(list, 0);
        list.getAdapter().onBindViewHolder(holder, position);
        return holder.itemView;
    }

    private static List<RecyclerView> lists(View view, List<RecyclerView> found) {
        if (view instanceof RecyclerView) {
            found.add((RecyclerView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                lists(((ViewGroup) view).getChildAt(i), found);
            }
        }
        return found;
    }

    @Test
    public void start() throws Exception {
        PromoServer server = PromoServer.start(new File("stubs/host/promo/alpha_dream.json"), 0);
        System.setProperty("slowfastmotion.promo.url", server.baseUrl());
        HostDevice.install();
        Activity activity = launch();
        run(4000);
        System.out.println("Start screen of " + activity.getTitle());
        List<List<String>> pages = pageNames(activity);
        for (int page = 0; page < pages.size(); page++) {
            System.out.println("  page " + page + ": " + pages.get(page));
        }
        for (int id : new int[]{R.id.dStart, R.id.dMyAlbum, R.id.dRateApp}) {
            System.out.println("  button: " + ((TextView) activity.findViewById(id)).getText());
        }
        server.stop();
    }
}
