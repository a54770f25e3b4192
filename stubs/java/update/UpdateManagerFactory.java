// Stand-in for Play in-app update's manager factory, not the real library: there is no Play Store
// here (see UpdateManager).
package update;

import android.content.Context;

public class UpdateManagerFactory {
    private UpdateManagerFactory() {
    }

    public static UpdateManager create(Context context) {
        return new UpdateManager();
    }
}
