// Stand-in for DecoView's DecoEvent (com.hookedonplay:decoviewlib), which no registry serves here:
// shows the view, or moves one series to a value, after a delay and over a duration.
package com.hookedonplay.decoviewlib.events;

public final class DecoEvent {
    private final EventType eventType;
    private final boolean visible;
    private final float endPosition;
    private final int index;
    private final long delay;
    private final long duration;
    private final ExecuteEventListener listener;

    private DecoEvent(Builder builder) {
        eventType = builder.eventType;
        visible = builder.visible;
        endPosition = builder.endPosition;
        index = builder.index;
        delay = builder.delay;
        duration = builder.duration;
        listener = builder.listener;
    }

    public EventType getEventType() {
        return eventType;
    }

    public boolean isVisible() {
        return visible;
    }

    public float getEndPosition() {
        return endPosition;
    }

    public int getIndex() {
        return index;
    }

    public long getDelay() {
        return delay;
    }

    public long getDuration() {
        return duration;
    }

    public ExecuteEventListener getListener() {
        return listener;
    }

    public enum EventType {
        EVENT_SHOW,
        EVENT_MOVE
    }

    public interface ExecuteEventListener {
        void onEventStart(DecoEvent decoEvent);

        void onEventEnd(DecoEvent decoEvent);
    }

    public static final class Builder {
        private final EventType eventType;
        private boolean visible = true;
        private float endPosition;
        private int index;
        private long delay;
        private long duration;
        private ExecuteEventListener listener;

        public Builder(EventType eventType, boolean visible) {
            this.eventType = eventType;
            this.visible = visible;
        }

        /**
         * Moves the series at setIndex to endPosition.
         */
        public Builder(float endPosition) {
            this.eventType = EventType.EVENT_MOVE;
            this.endPosition = endPosition;
        }

        public Builder setIndex(int index) {
            this.index = index;
            return this;
        }

        public Builder setDelay(long delay) {
            this.delay = delay;
            return this;
        }

        public Builder setDuration(long duration) {
            this.duration = duration;
            return this;
        }

        public Builder setListener(ExecuteEventListener listener) {
            this.listener = listener;
            return this;
        }

        public DecoEvent build() {
            return new DecoEvent(this);
        }
    }
}
