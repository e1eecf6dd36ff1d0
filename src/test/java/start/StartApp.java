package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import backend.BackendServer;

import com.mibelix.ibike.R;
import com.mibelix.ibike.util.BikeWebSiteHelper;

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
 * launcher; start.agree=true agrees to the user agreement; start.login=phone:password types them
 * into the sign-in form and clicks it, then opens the screen that the sign-in starts.
 */
public class StartApp {

    public static void main(String[] args) {
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        Result result = JUnitCore.runClasses(Run.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Run {

        @Test
        public void start() throws Exception {
            BackendServer server = BackendServer.start(0);
            try {
                Application app = RuntimeEnvironment.getApplication();
                pointAt(server.baseUrl());
                System.out.println("application: " + app.getClass().getName());

                Intent intent;
                String component = System.getProperty("start.component", "");
                if (component.isEmpty()) {
                    intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
                } else {
                    intent = new Intent().setComponent(new ComponentName(app, component));
                }
                System.out.println("intent: " + intent);
                Activity activity = open(intent);
                if (activity == null) {
                    return;
                }
                if (Boolean.getBoolean("start.agree") && ShadowDialog.getLatestDialog() instanceof AlertDialog) {
                    ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
                    settle(activity, 1000);
                    print(activity);
                }
                String login = System.getProperty("start.login", "");
                if (!login.isEmpty()) {
                    String[] parts = login.split(":", 2);
                    ((EditText) activity.findViewById(R.id.et_login_phone)).setText(parts[0]);
                    ((EditText) activity.findViewById(R.id.et_login_password)).setText(parts.length > 1 ? parts[1] : "");
                    activity.findViewById(R.id.btn_login).performClick();
                    settle(activity, 5000);
                    print(activity);
                    Intent next = shadowOf(activity).getNextStartedActivity();
                    if (next != null) {
                        open(next); // signed in: the screen the launcher goes on to (MainActivity)
                    }
                }
            } finally {
                server.stop();
            }
        }

        /** Points the app at the back-end stand-in through the settings the app reads its sites from. */
        private static void pointAt(String url) {
            BikeWebSiteHelper h = BikeWebSiteHelper.getInstance();
            h.setBikeClientWebSite(url);
            h.setBikeServiceWebSite(url);
            h.setBikePicsWebSite(url + "pics/");
            h.setBikeEasySaleWebSite(url + "easysale");
            h.setNeedInit(false);
            System.out.println("back-end: " + url);
        }

        @SuppressWarnings("unchecked")
        private static Activity open(Intent intent) {
            if (intent == null || intent.getComponent() == null) {
                System.out.println("no activity answers this intent");
                return null;
            }
            Class<? extends Activity> cls;
            try {
                cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            } catch (ClassNotFoundException e) {
                System.out.println("not in the build yet: " + intent.getComponent().getClassName());
                return null;
            }
            Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
            settle(activity, 1000);
            print(activity);
            return activity;
        }

        /** Runs the main looper while the app's background requests answer. */
        private static void settle(Activity activity, long millis) {
            long end = System.currentTimeMillis() + millis;
            do {
                shadowOf(Looper.getMainLooper()).idle();
                if (shadowOf(activity).peekNextStartedActivity() != null) {
                    break;
                }
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    return;
                }
            } while (System.currentTimeMillis() < end);
        }

        private static void print(Activity activity) {
            System.out.println("== screen: " + activity.getClass().getName() + (activity.isFinishing() ? " (finishing)" : ""));
            printViews(activity.getWindow().getDecorView(), "  ");
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                System.out.println("  dialog:");
                printViews(dialog.getWindow().getDecorView(), "    ");
            }
            if (ShadowToast.getTextOfLatestToast() != null) {
                System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
            }
            Intent next = shadowOf(activity).peekNextStartedActivity();
            if (next != null) {
                System.out.println("  started: " + next.getComponent().getClassName());
            }
        }

        private static void printViews(View view, String indent) {
            if (view.getVisibility() != View.VISIBLE) {
                return;
            }
            if (view instanceof TextView) {
                TextView tv = (TextView) view;
                String kind = view instanceof EditText ? "field" : view instanceof Button ? "button" : "text";
                CharSequence text = tv.getText().length() > 0 ? tv.getText() : tv.getHint();
                if (text != null && text.length() > 0) {
                    System.out.println(indent + kind + ": " + text);
                }
            } else if (view.getContentDescription() != null && view.isClickable()) {
                System.out.println(indent + "button: " + view.getContentDescription());
            }
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) {
                    printViews(group.getChildAt(i), indent);
                }
            }
        }
    }
}
