// Stand-in for Play in-app update's update options, not the real library: the update type asked for.
package update;

public class UpdateOptions {
    final int type;

    private UpdateOptions(int type) {
        this.type = type;
    }

    public static Builder newBuilder(int type) {
        return new Builder(type);
    }

    public static class Builder {
        private final int type;

        private Builder(int type) {
            this.type = type;
        }

        public UpdateOptions build() {
            return new UpdateOptions(type);
        }
    }
}
