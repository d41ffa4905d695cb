package unnamed;

/**
 * The countdown's display: the seconds elapsed, its time limit, and hiding and showing it.
 */
public interface FaceStateListener {
    void setElapsedSeconds(float elapsedSeconds);

    int getTimeLimit();

    void hide();

    void show();
}
