// Stand-in for Play in-app update's manager, not the real library: there is no Play Store to offer
// a newer version, so the installed one is the latest and there is no update to start.
package update;

import android.app.Activity;
import android.content.IntentSender;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class UpdateManager {
    UpdateManager() {
    }

    public Task<UpdateInfo> getUpdateInfo() {
        return Tasks.forResult(new UpdateInfo(UpdateInfo.UPDATE_NOT_AVAILABLE));
    }

    public void startUpdate(UpdateInfo info, Activity activity, UpdateOptions options, int requestCode)
            throws IntentSender.SendIntentException {
        if (!info.isTypeAllowed(options.type))
            throw new IntentSender.SendIntentException("No update of type " + options.type + " to start");

        throw new IntentSender.SendIntentException("No store to start the update from");
    }
}
