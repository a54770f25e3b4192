// Stand-in for the app's startup initializer (package startup): runs androidx.startup's
// InitializationProvider as the system does when it creates the manifest's providers, so the
// initializers named there (ProcessLifecycleOwner's) run even where no provider is created
// (Robolectric creates none). Where they already ran, androidx.startup keeps the first result.
package startup;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;

import androidx.startup.InitializationProvider;

public class AppInitializer {
    private AppInitializer() {
    }

    public static void initialize(Context context) {
        ProviderInfo info;
        try {
            info = context.getPackageManager().getProviderInfo(
                    new ComponentName(context, InitializationProvider.class), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException("The manifest has no androidx.startup InitializationProvider", e);
        }
        new InitializationProvider().attachInfo(context, info);
    }
}
