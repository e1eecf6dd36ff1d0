/*
 * Runs one Robolectric test from main and turns its result into the process exit code, so the app
 * can be started and inspected from a terminal. The test runs a local back-end server, points the
 * app's site settings at it and can register a rider. It then opens an activity, and after each
 * step it runs the main looper for a while. Then it prints the visible texts, the latest dialog
 * and toast, and the activity started next. Requests go through the app's own service classes, and
 * a main-looper Handler collects their replies.
 */
package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import backend.BackendServer;

import com.mibelix.ibike.R;
import com.mibelix.ibike.network.RequestParameter;
import com.mibelix.ibike.service.impl.StreamServiceImpl;
import com.mibelix.ibike.service.impl.UserServiceImpl;
import com.mibelix.ibike.util.BikeWebSiteHelper;
import com.mibelix.ibike.util.MmkvUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import org.json.JSONObject;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The README's start command: boots the app under Robolectric as the manifest says (its
 * application class, then the launcher intent), with the back-end stand-in running and the app
 * pointed at it, and prints what the screen shows and which activity it reached.
 * System properties: start.component=&lt;activity class&gt; opens that activity instead of the
 * launcher; start.agree=true agrees to the user agreement; start.login=phone:password registers
 * that rider (with a city) at the stand-in, types them into the sign-in form and clicks it, then
 * opens the screen that the sign-in starts.
 */
public class StartApp {

    public static void main(String[] args) {
        // Set before the runner starts, so Robolectric reads it; false makes Robolectric
        // instrument Android classes at run time instead of loading prebuilt instrumented jars.
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        // Runs the nested class through JUnit, since only the Robolectric runner sets up the
        // Android environment.
        Result result = JUnitCore.runClasses(Run.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        // The exit code is 0 only when the test passed, so a calling script can check it.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Run {

        @Test
        public void start() throws Exception {
            // Stopped in the finally block, so a failing step doesn't leave it running.
            BackendServer server = BackendServer.start(0);
            try {
                Application app = RuntimeEnvironment.getApplication();
                // Done before registration or any activity, so the first requests already go to
                // the local server.
                pointAt(server.baseUrl());
                System.out.println("application: " + app.getClass().getName());
                String login = System.getProperty("start.login", "");
                if (!login.isEmpty()) {
                    // Limit 2 keeps later colons in the password: a:b:c gives phone a and password
                    // b:c.
                    register(server, app, login.split(":", 2));
                }

                Intent intent;
                String component = System.getProperty("start.component", "");
                if (component.isEmpty()) {
                    // The manifest's launcher intent, which is null when no launcher activity is
                    // declared; open reports that and start returns.
                    intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
                } else {
                    intent = new Intent().setComponent(new ComponentName(app, component));
                }
                System.out.println("intent: " + intent);
                Activity activity = open(intent);
                if (activity == null) {
                    return;
                }
                // Boolean.getBoolean is true only when the property reads true, ignoring case.
                // Only an AlertDialog gets its positive button pressed.
                if (Boolean.getBoolean("start.agree") && ShadowDialog.getLatestDialog() instanceof AlertDialog) {
                    ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
                    settle(activity, 1000);
                    print(activity);
                }
                if (!login.isEmpty()) {
                    // Split as in registration, so the same phone and password are typed; a value
                    // with no colon gives an empty password.
                    String[] parts = login.split(":", 2);
                    ((EditText) activity.findViewById(R.id.et_login_phone)).setText(parts[0]);
                    ((EditText) activity.findViewById(R.id.et_login_password)).setText(parts.length > 1 ? parts[1] : "");
                    activity.findViewById(R.id.btn_login).performClick();
                    settle(activity, 5000);
                    print(activity);
                    // Taken off the queue rather than peeked, then opened as a screen of its own
                    // with the same settle and print.
                    Intent next = shadowOf(activity).getNextStartedActivity();
                    if (next != null) {
                        open(next); // signed in: the screen the launcher goes on to (MainActivity)
                    }
                }
            } finally {
                server.stop();
            }
        }

        /** Registers the rider at the stand-in through the app's own services, as its sign-up does. */
        private static void register(BackendServer server, Application app, String[] login) throws Exception {
            // Three calls in order: setClient gets a session token, sendSmsCode asks for a code
            // under it, and registration sends back the code the server recorded for that phone.
            UserServiceImpl users = new UserServiceImpl(app);
            String ton = call(h -> users.setClient(params("type", "android", "imei", "1"), h))
                    .getJSONObject("token").getString("token");
            call(h -> new StreamServiceImpl(app).sendSmsCode(params("ton", ton, "phoneNumber", login[0]), h));
            // Only the reply's status is printed, so a refused sign-up doesn't stop the run from
            // reaching the sign-in form.
            System.out.println("register " + login[0] + ": " + call(h -> users.bk_registerPhone(params("ton", ton,
                    "phoneNumber", login[0], "verifyCode", server.sentSmsCode(login[0]), "password",
                    login.length > 1 ? login[1] : "", "nickname", "rider", "cityId", "110"), h)).getString("status"));
        }

        /**
         * Expects an even count, each key followed by its value.
         */
        private static List<RequestParameter> params(String... pairs) {
            List<RequestParameter> list = new ArrayList<>();
            for (int i = 0; i < pairs.length; i += 2) {
                list.add(new RequestParameter(pairs[i], pairs[i + 1]));
            }
            return list;
        }

        /**
         * The request's reply arrives as a Handler message, and its obj, a JSON string, is parsed
         * and returned.
         */
        private static JSONObject call(Consumer<Handler> request) throws Exception {
            Object[] reply = new Object[1];
            // Bound to the main looper, so handleMessage runs only when the loop below idles it.
            request.accept(new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    reply[0] = msg.obj;
                }
            });
            // Polls at most 200 rounds of 25 ms, about 5 seconds, and stops as soon as a reply is
            // stored.
            for (int i = 0; i < 200 && reply[0] == null; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(25);
            }
            return new JSONObject((String) reply[0]);
        }

        /** Points the app at the back-end stand-in through the settings the app reads its sites from. */
        private static void pointAt(String url) {
            // Client and service sites both go to the server root, while pictures and easysale get
            // paths under it.
            BikeWebSiteHelper h = BikeWebSiteHelper.getInstance();
            h.setBikeClientWebSite(url);
            h.setBikeServiceWebSite(url);
            h.setBikePicsWebSite(url + "pics/");
            h.setBikeEasySaleWebSite(url + "easysale");
            h.setNeedInit(false);
            // Two addresses kept in MMKV, not in BikeWebSiteHelper, also point at the server.
            MmkvUtil.encode("routeFitAddress", url + "route_requestNaviFit?routebookId=");
            MmkvUtil.encode("mapListAddress", url + "Official/GetMapList");
            System.out.println("back-end: " + url);
        }

        @SuppressWarnings("unchecked")
        private static Activity open(Intent intent) {
            // A null intent, or one with no component, prints a note and returns null, and start
            // ends there.
            if (intent == null || intent.getComponent() == null) {
                System.out.println("no activity answers this intent");
                return null;
            }
            Class<? extends Activity> cls;
            try {
                // Loaded by name, so start.component can name any activity class on the classpath;
                // the cast is unchecked.
                cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            } catch (ClassNotFoundException e) {
                System.out.println("not in the build yet: " + intent.getComponent().getClassName());
                return null;
            }
            // setup runs the activity through create, start, resume and visible before settling.
            Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
            settle(activity, 1000);
            print(activity);
            return activity;
        }

        /** Runs the main looper while the app's background requests answer. */
        private static void settle(Activity activity, long millis) {
            // A wall-clock deadline, because background requests run on real threads; idle alone
            // runs only what is already queued.
            long end = System.currentTimeMillis() + millis;
            do {
                shadowOf(Looper.getMainLooper()).idle();
                // Peeking leaves the started intent queued; stopping here means print shows the
                // screen that started it.
                if (shadowOf(activity).peekNextStartedActivity() != null) {
                    break;
                }
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    // An interrupt ends the wait at once.
                    return;
                }
            } while (System.currentTimeMillis() < end);
        }

        private static void print(Activity activity) {
            System.out.println("== screen: " + activity.getClass().getName() + (activity.isFinishing() ? " (finishing)" : ""));
            printViews(activity.getWindow().getDecorView(), "  ");
            // Only the most recent dialog is looked at, and printed only while it still shows.
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                System.out.println("  dialog:");
                printViews(dialog.getWindow().getDecorView(), "    ");
            }
            // The latest toast of the whole run, which may come from an earlier screen.
            if (ShadowToast.getTextOfLatestToast() != null) {
                System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
            }
            Intent next = shadowOf(activity).peekNextStartedActivity();
            if (next != null) {
                System.out.println("  started: " + next.getComponent().getClassName());
            }
        }

        private static void printViews(View view, String indent) {
            // A view that isn't visible is skipped along with all its children.
            if (view.getVisibility() != View.VISIBLE) {
                return;
            }
            if (view instanceof TextView) {
                TextView tv = (TextView) view;
                // EditText and Button both extend TextView, so they are told apart here, EditText
                // first.
                String kind = view instanceof EditText ? "field" : view instanceof Button ? "button" : "text";
                // Falls back to the hint when the text is empty, so a blank field still shows its
                // prompt.
                CharSequence text = tv.getText().length() > 0 ? tv.getText() : tv.getHint();
                if (text != null && text.length() > 0) {
                    System.out.println(indent + kind + ": " + text);
                }
            } else if (view.getContentDescription() != null && view.isClickable()) {
                System.out.println(indent + "button: " + view.getContentDescription());
            }
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                // Children keep the same indent, so the output is a flat list rather than a tree.
                for (int i = 0; i < group.getChildCount(); i++) {
                    printViews(group.getChildAt(i), indent);
                }
            }
        }
    }
}
