package unnamed;

/**
 * Threshold setting, state query, and reset and stop lifecycle calls.
 */
public interface FaceStateListener {
    void setThreshold(float threshold);

    int getState();

    void reset();

    void stop();
}
