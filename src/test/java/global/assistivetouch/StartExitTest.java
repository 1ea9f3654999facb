/*
 * Robolectric tests for StartActivity, Exit, LoadAppsTask and HttpRequester, run against a local
 * AppListServer that serves a JSON app list and records the names posted to it. setUp starts a
 * server listing 14 generated apps and saves the real network, so online() can switch between that
 * network and none. start() builds StartActivity with its URLs pointed at the server and polls
 * until the grid's adapter is set; exitFrom presses back and builds Exit from the intent that
 * produced. The expectations split the list into the first six apps for the start grid and the
 * rest for the exit list.
 */
package global.assistivetouch;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import appliststub.AppListServer;

import java.util.List;
import java.util.Map;
import java.util.stream.IntStream;
import java.util.stream.Stream;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Start screen and exit screen against the app-list stand-in on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public class StartExitTest {
    AppListServer server;
    Application app;
    ConnectivityManager cm;
    /**
     * The network active at setup, kept so online(true) can restore it after online(false) set
     * none.
     */
    NetworkInfo network;

    /** n apps A0, A1, ... linking to http://l/0, http://l/1, ... */
    static String apps(int n) {
        StringBuilder b = new StringBuilder("{\"data\":[");
        for (int i = 0; i < n; i++) {
            b.append(i > 0 ? "," : "").append("{\"app_name\":\"A").append(i).append("\",\"app_link\":\"http://l/").append(i)
                    .append("\",\"account_link\":\"x\",\"app_icon\":\"{{server}}/icon.png\"}");
        }
        return b.append("]}").toString();
    }

    static List<String> names(int from, int to) {
        // Sorted as strings, so names(6, 14) is A10, A11, A12, A13, A6, A7, A8, A9; shown() and
        // names(list) sort the same way, so comparisons ignore order.
        return IntStream.range(from, to).mapToObj(i -> "A" + i).sorted().toList();
    }

    static List<String> names(List<? extends Map<String, String>> list) {
        return list.stream().map(m -> m.get("app_name")).sorted().toList();
    }

    /** The names the rows of a grid or list show. */
    static List<String> shown(ViewGroup v) {
        // Only the rows currently laid out as children are counted, so a list taller than the
        // screen shows fewer names.
        return IntStream.range(0, v.getChildCount())
                .mapToObj(i -> ((TextView) v.getChildAt(i).findViewById(R.id.appname)).getText().toString()).sorted().toList();
    }

    @Before
    public void setUp() throws Exception {
        Singletons.reset();
        app = RuntimeEnvironment.getApplication();
        cm = app.getSystemService(ConnectivityManager.class);
        network = cm.getActiveNetworkInfo();
        // A new server for each test, stopped in tearDown.
        server = new AppListServer(apps(14)).start(0);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    void online(boolean on) {
        shadowOf(cm).setActiveNetworkInfo(on ? network : null);
    }

    /** The launcher activity pointed at the stand-in; online, waits (bounded) until the grid is bound. */
    StartActivity start() throws Exception {
        ActivityController<StartActivity> c = Robolectric.buildActivity(StartActivity.class);
        // The URLs are set on the activity before setup runs onCreate, so its first loads already
        // go to the server.
        c.get().jsonUrl = server.jsonUrl();
        c.get().gcmUrl = server.gcmUrl();
        StartActivity a = c.setup().get();
        // Polls up to 400 times at 25 ms, about 10 seconds in all. Offline the loop ends at once,
        // because isNetworkAvailable is false; idling the looper each round lets the load's result
        // run on the main thread.
        for (int i = 0; i < 400 && a.isNetworkAvailable() && a.gridView.getAdapter() == null; i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
        // One more idle runs anything still posted, for example on the offline path where the loop
        // never ran.
        ShadowLooper.idleMainLooper();
        return a;
    }

    static void back(Activity a) {
        // Sends both down and up, as a real key press does.
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    Exit exitFrom(StartActivity a) {
        back(a);
        // Exit is built from the intent that StartActivity started on back.
        return Robolectric.buildActivity(Exit.class, shadowOf(a).getNextStartedActivity()).setup().get();
    }

    /** Opens the link of the row at pos and checks it is the one of the app that row shows. */
    static void tapOpensShownApp(Activity a, AdapterView<?> v, int pos) {
        View row = v.getChildAt(pos);
        v.performItemClick(row, pos, 0);
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, i.getAction());
        assertEquals("http://l/" + ((TextView) row.findViewById(R.id.appname)).getText().toString().substring(1), i.getDataString());
    }

    @Test
    public void s1OpenShowsFirstSixAppsOnlineAndImageOffline() throws Exception {
        StartActivity a = start();
        assertEquals(View.VISIBLE, a.findViewById(R.id.btntapto).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.rate).getVisibility());
        assertEquals(View.GONE, a.smallImage.getVisibility());
        // Online, the start grid shows exactly the first six apps, A0 to A5.
        assertEquals(names(0, 6), shown(a.gridView));
        online(false);
        a = start();
        // A new start while offline hides the grid and shows the image instead.
        assertEquals(View.GONE, a.gridView.getVisibility());
        assertEquals(View.VISIBLE, a.smallImage.getVisibility());
    }

    @Test
    public void s2TapGridAppOpensItsLink() throws Exception {
        StartActivity a = start();
        tapOpensShownApp(a, a.gridView, 4);
    }

    @Test
    public void s3RateOpensStoreOnlineAndToastsOffline() throws Exception {
        StartActivity a = start();
        a.findViewById(R.id.rate).performClick();
        assertEquals(AppConstants.playStoreUrl, shadowOf(a).getNextStartedActivity().getDataString());
        online(false);
        a.findViewById(R.id.rate).performClick();
        // Offline, rate starts nothing and only shows a toast.
        assertNull(shadowOf(a).getNextStartedActivity());
        assertEquals("No Internet Conection Available", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void s4TapToStartNeedsStoragePermission() throws Exception {
        online(false);
        StartActivity a = start();
        // Denied first, so the first tap requests the permission; after the grant, the second tap
        // starts MainActivity.
        shadowOf(app).denyPermissions(READ_EXTERNAL_STORAGE);
        a.findViewById(R.id.btntapto).performClick();
        // Robolectric records requestPermissions as a started ACTION_REQUEST_PERMISSIONS intent.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(a).getNextStartedActivity().getAction());
        assertEquals("Set Permssion First !", ShadowToast.getTextOfLatestToast());
        assertArrayEquals(new String[] {READ_EXTERNAL_STORAGE}, shadowOf(a).getLastRequestedPermission().requestedPermissions);
        shadowOf(app).grantPermissions(READ_EXTERNAL_STORAGE);
        a.findViewById(R.id.btntapto).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void s5NameReportedOnceOnFirstOnlineStart() throws Exception {
        online(false);
        StartActivity a = start();
        // Offline, the "gm" flag is "0" and nothing has been sent.
        assertEquals("0", a.getSharedPreferences(AppConstants.packageName, 0).getString("gm", ""));
        online(true);
        start();
        start();
        // Two online starts post the app name just once, and the flag becomes "1", so a report
        // happens only on the first online start.
        assertEquals(List.of(a.getString(R.string.app_name)), server.getNames());
        assertEquals("1", a.getSharedPreferences(AppConstants.packageName, 0).getString("gm", ""));
    }

    @Test
    public void s6BackOpensExitScreen() throws Exception {
        StartActivity a = start();
        back(a);
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(Exit.class.getName(), i.getComponent().getClassName());
        // The exit screen is opened with CLEAR_TOP.
        assertTrue((i.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    @Test
    @Config(qualifiers = "h1000dp")
    public void e1ExitListsAppsAfterTheFirstSixOrEmptyLayout() throws Exception {
        Exit e = exitFrom(start());
        // The exit list holds the apps after the first six, A6 to A13.
        assertEquals(names(6, 14), shown(e.exitList));
        tapOpensShownApp(e, e.exitList, 3);
        online(false);
        e = exitFrom(start());
        // Offline, the exit screen shows its empty layout and hides the list.
        assertEquals(View.VISIBLE, e.exitLayout.getVisibility());
        assertEquals(View.GONE, e.exitList.getVisibility());
    }

    @Test
    public void e2ExitButtonsAndBack() throws Exception {
        online(false);
        Exit e = exitFrom(start());
        // Back on Exit neither finishes the screen nor starts anything.
        back(e);
        assertFalse(e.isFinishing());
        assertNull(shadowOf(e).getNextStartedActivity());
        e.backButton.performClick();
        Intent i = shadowOf(e).getNextStartedActivity();
        assertEquals(StartActivity.class.getName(), i.getComponent().getClassName());
        assertTrue((i.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        e.cancelButton.performClick();
        // Cancel broadcasts ACTION_CLOSE and finishes; resetIsFinishing lets the exit button be
        // checked on its own.
        assertEquals("ACTION_CLOSE", shadowOf(app).getBroadcastIntents().get(0).getAction());
        assertTrue(e.isFinishing());
        shadowOf(e).resetIsFinishing();
        e.exitButton.performClick();
        assertTrue(e.isFinishing());
    }

    /** LoadAppsTask on its own, against a stand-in that serves body. */
    void load(StartActivity a, String body) throws Exception {
        AppListServer s = new AppListServer(body).start(0);
        try {
            a.jsonUrl = s.jsonUrl();
            // The three lists are static and shared by every StartActivity, so they are cleared
            // before each load; doInBackground runs directly on the test thread.
            Stream.of(StartActivity.apps, StartActivity.exitApps, StartActivity.pendingApps).forEach(List::clear);
            new LoadAppsTask(a).doInBackground();
        } finally {
            s.stop();
        }
    }

    @Test
    public void loadAppsSplitsTheListAndStopsAtABadEntry() throws Exception {
        online(false);
        StartActivity a = start();
        load(a, apps(14));
        assertEquals(names(0, 6), names(StartActivity.apps));
        assertEquals(names(6, 14), names(StartActivity.exitApps));
        // With 14 apps, pendingApps holds the last three, A11 to A13, which are also in the exit
        // list.
        assertEquals(names(11, 14), names(StartActivity.pendingApps));
        // A body without a "data" array leaves the lists empty rather than failing the test.
        load(a, "{\"apps\":[]}");
        assertEquals(List.of(), names(StartActivity.apps));
        // Renaming A1's app_link key spoils the second entry; only A0 is kept, and A2, after the
        // bad entry, is not added either.
        load(a, apps(3).replace("A1\",\"app_link", "A1\",\"link"));
        assertEquals(names(0, 1), names(StartActivity.apps));
    }

    @Test
    public void httpRequesterSendsGetQueryAndPostForm() {
        List<NameValuePair> form = List.of(new BasicNameValuePair("name", "a b&c"));
        // Type 1 posts the form, and the server echoes the decoded name; the space and ampersand
        // check the encoding.
        assertEquals("{\"success\":1,\"name\":\"a b&c\"}", new HttpRequester().request(server.gcmUrl(), 1, form));
        new HttpRequester().request(server.gcmUrl() + "?name=query", 2, form);
        // The server records the form's name for type 2 as well, not the "query" value already in
        // the URL.
        assertEquals(List.of("a b&c", "a b&c"), server.getNames());
    }

    @Test
    public void permissionResultGrantedRationaleOrToast() throws Exception {
        online(false);
        StartActivity a = start();
        String[] storage = {READ_EXTERNAL_STORAGE};
        shadowOf(app).denyPermissions(storage);
        // A granted result shows no dialog.
        a.onRequestPermissionsResult(1, storage, new int[] {PackageManager.PERMISSION_GRANTED});
        assertNull(ShadowDialog.getLatestDialog());
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(READ_EXTERNAL_STORAGE, true);
        // Denied while a rationale is due: the dialog's positive button asks for the permission
        // again, with no toast.
        a.onRequestPermissionsResult(1, storage, new int[] {PackageManager.PERMISSION_DENIED});
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertArrayEquals(storage, shadowOf(a).getLastRequestedPermission().requestedPermissions);
        assertNull(ShadowToast.getTextOfLatestToast());
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(READ_EXTERNAL_STORAGE, false);
        // Denied with no rationale due: only a toast points the user to the settings.
        a.onRequestPermissionsResult(1, storage, new int[] {PackageManager.PERMISSION_DENIED});
        assertEquals("Go to settings and enable permissions !", ShadowToast.getTextOfLatestToast());
    }
}
