// Stand-in for Play in-app update's update info, not the real library: whether an update is
// available (1 no, 2 yes) and which update types may be started.
package update;

public class UpdateInfo {
    static final int UPDATE_NOT_AVAILABLE = 1;
    static final int UPDATE_AVAILABLE = 2;

    private final int availability;

    UpdateInfo(int availability) {
        this.availability = availability;
    }

    public int getAvailability() {
        return availability;
    }

    // An update of any type can be started only when there is one.
    public boolean isTypeAllowed(int type) {
        return availability == UPDATE_AVAILABLE;
    }
}
