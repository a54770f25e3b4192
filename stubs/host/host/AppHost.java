// Stands in for a phone running the app against its own backend, which these machines can't reach:
// starts host.AppServer (or uses -Dapp.server=https://host:port/), points AppConfig at it, makes the
// device network a plain non-VPN Wi-Fi, launches the manifest's launcher activity under Robolectric,
// then prints the texts on screen and writes target/app-screen.png.
// Not named *Test, so normal test runs skip it: mvn -q test -Dtest=AppHost
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.startup.InitializationProvider;

import app.coupon.util.AppConfig;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppHost {

    @Test
    public void start() throws Exception {
        String base = System.getProperty("app.server", "");
        AppServer server = null;
        if (base.isEmpty()) {
            server = AppServer.start();
            server.trustInThisJvm();
            base = server.baseUrl();
        } else if (!base.endsWith("/")) {
            base += "/";
        }
        try {
            AppConfig.siteUrl = base;
            AppConfig.apiUrl = base + "api.php";
            AppConfig.privacyUrl = base + "privacy.html";
            AppConfig.termsUrl = base + "terms.html";
            System.out.println("server: " + base);

            System.clearProperty("http.proxyPort");
            plainNetwork();
            startProcessLifecycle();
            Activity activity = launch();

            // The splash posts its logo animation after 1000 ms and the consent dialog after it;
            // step the main looper through simulated time and give HTTP threads real time too.
            long dialogAt = -1;
            // Each step advances the main looper by 50 ms of simulated time but sleeps only 5 ms
            // of real time. The loop runs at most 400 steps (20 s simulated, about 2 s of real
            // sleep) and ends 3 s of simulated time after the first dialog shows.
            for (long ms = 0; ms < 20000 && (dialogAt < 0 || ms - dialogAt < 3000); ms += 50) {
                ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
                Thread.sleep(5);
                if (dialogAt < 0 && !dialogs().isEmpty()) dialogAt = ms;
            }

            System.out.println("activity: " + activity.getClass().getName());
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
            if (next != null) System.out.println("started next: " + next.getComponent());
            List<String> texts = new ArrayList<>();
            collectTexts(activity.getWindow().getDecorView(), texts);
            for (Dialog dialog : dialogs()) {
                texts.add("-- dialog --");
                collectTexts(dialog.getWindow().getDecorView(), texts);
            }
            System.out.println("texts on screen:");
            for (String text : texts) System.out.println("  " + text);
            System.out.println("screen: " + writeScreen(activity, new File("target/app-screen.png")).getAbsolutePath());
        } finally {
            if (server != null) server.stop();
        }
    }

    public static void plainNetwork() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The network state is fixed, not read from the host. Every network the shadow lists is
        // reported as connected Wi-Fi with internet and not-VPN capability, so the app's network
        // and VPN checks see a plain Wi-Fi link whatever this machine really has.
        shadowOf(cm).clearAllNetworks();
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        for (Network network : cm.getAllNetworks()) {
            NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
            shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
            shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
            shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_NOT_VPN);
            shadowOf(cm).setNetworkCapabilities(network, caps);
        }
    }

    public static void startProcessLifecycle() throws Exception {
        // As in the build notes: forget an earlier test's startup wiring (lifecycle 2.4.x field
        // names), then run androidx.startup, which Robolectric does not do for manifest providers.
        setField(androidx.startup.AppInitializer.class, null, "sInstance", null);
        Object owner = ProcessLifecycleOwner.get();
        setField(owner.getClass(), owner, "mStartedCounter", 0);
        setField(owner.getClass(), owner, "mResumedCounter", 0);
        setField(owner.getClass(), owner, "mPauseSent", true);
        setField(owner.getClass(), owner, "mStopSent", true);
        Lifecycle lifecycle = ProcessLifecycleOwner.get().getLifecycle();
        if (lifecycle.getCurrentState() != Lifecycle.State.INITIALIZED) {
            ((LifecycleRegistry) lifecycle).setCurrentState(Lifecycle.State.CREATED);
        }
        Robolectric.setupContentProvider(InitializationProvider.class);
    }

    private static void setField(Class<?> cls, Object target, String name, Object value) throws Exception {
        Field field = cls.getDeclaredField(name);
        field.setAccessible(true);
        field.set(target, value);
    }

    private static Activity launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(context.getPackageName());
        List<ResolveInfo> found = context.getPackageManager().queryIntentActivities(main, 0);
        ResolveInfo info = found.isEmpty() ? context.getPackageManager().resolveActivity(main, 0) : found.get(0);
        if (info == null) throw new AssertionError("the manifest names no launcher activity");
        System.out.println("launcher: " + info.activityInfo.name);
        Intent intent = new Intent(main).setClassName(context, info.activityInfo.name)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return Robolectric.buildActivity(Class.forName(info.activityInfo.name).asSubclass(Activity.class), intent)
                .setup().get();
    }

    private static List<Dialog> dialogs() {
        List<Dialog> showing = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) showing.add(dialog);
        }
        return showing;
    }

    private static void collectTexts(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) out.add(text.toString().trim());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collectTexts(group.getChildAt(i), out);
        }
    }

    /** Draws the activity window, then each showing dialog centred on top of it, into a PNG. */
    private static File writeScreen(Activity activity, File file) throws Exception {
        View decor = activity.getWindow().getDecorView();
        int width = Math.max(1, decor.getWidth());
        int height = Math.max(1, decor.getHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        decor.draw(canvas);
        for (Dialog dialog : dialogs()) {
            View view = dialog.getWindow().getDecorView();
            WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
            if ((params.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) {
                canvas.drawColor(Color.argb((int) (params.dimAmount * 255), 0, 0, 0));
            }
            canvas.save();
            // Dialogs are centred by the size of their decor view, without the window gravity or
            // offsets a window manager would apply. Dimming is painted as one flat black layer at
            // dimAmount opacity, for example dimAmount 0.5 gives alpha 127.
            canvas.translate((width - view.getWidth()) / 2f, (height - view.getHeight()) / 2f);
            view.draw(canvas);
            canvas.restore();
        }
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        System.setProperty("java.awt.headless", "true");
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        image.setRGB(0, 0, width, height, pixels, 0, width);
        file.getParentFile().mkdirs();
        ImageIO.write(image, "png", file);
        return file;
    }
}
