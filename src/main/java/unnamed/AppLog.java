/*
 * Sends log messages to both logcat and a shared log file, but only while FileLogger.enabled is
 * set. log creates a single static FileLogger for faceLog.txt on first use, prints to logcat, maps
 * the priority to a one-letter level, and appends a timestamped line that is flushed at once.
 * close shuts the writer and stream and clears the static logger, so the next log call opens a new
 * one. getAppContext supplies the Context that FileLogger uses to look up the app version.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class AppLog {

    private static FileLogger fileLogger = null;

    /**
     * When FileLogger.enabled is false the call does nothing at all, not even the logcat print.
     */
    public static void log(int priority, String tag, String msg) {
        if (FileLogger.enabled) {
            if (fileLogger == null) {
                // Creating a FileLogger deletes any existing faceLog.txt, so after each close and
                // reopen the file holds only lines logged since then.
                fileLogger = new FileLogger("faceLog.txt");
            }
            FileLogger logger = fileLogger;
            if (FileLogger.enabled) {
                Log.println(priority, tag, msg);
            }
            String level;
            // Any priority other than the six Log constants is tagged I.
            switch (priority) {
                case Log.VERBOSE:
                    level = "V";
                    break;
                case Log.DEBUG:
                    level = "D";
                    break;
                case Log.INFO:
                    level = "I";
                    break;
                case Log.WARN:
                    level = "W";
                    break;
                case Log.ERROR:
                    level = "E";
                    break;
                case Log.ASSERT:
                    level = "A";
                    break;
                default:
                    level = "I";
                    break;
            }
            // Example: priority Log.WARN, tag "FaceLib" and message "x" give "[W][FaceLib] x"; the
            // file copy gets a "[date]" prefix in front of it.
            String line = String.format("[%s][%s] %s", level, tag, msg);
            // writer is null if the FileLogger constructor could not open the file; then only
            // logcat gets the message.
            if (FileLogger.enabled && logger.writer != null) {
                // Failures while formatting the date, writing or flushing are ignored, so a broken
                // file does not reach the caller.
                try {
                    String date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault()).format(new Date());
                    logger.writer.append("[" + date + "]" + line + "\n");
                    logger.writer.flush();
                } catch (Exception e) {
                }
            }
        }
    }

    public static void close() {
        // Does nothing while logging is disabled, even if a logger is still open.
        if (FileLogger.enabled && fileLogger != null) {
            FileLogger logger = fileLogger;
            if (FileLogger.enabled) {
                if (logger.writer != null) {
                    try {
                        logger.writer.close();
                    } catch (Exception e) {
                    }
                }
                if (logger.stream != null) {
                    try {
                        logger.stream.close();
                    } catch (IOException e) {
                    }
                }
                // The next line logged opens a fresh logger.
                fileLogger = null;
            }
        }
    }

    // Falls back to the current Application obtained through ActivityThread by reflection.
    public static Context getAppContext() {
        // The context recorded by FaceLibHolder.getFacelib is used first; the reflection path runs
        // only before any getFacelib call.
        if (FaceLibHolder.appContext != null) {
            return FaceLibHolder.appContext;
        } else {
            Class<?> activityThread = null;
            Context context = null;
            try {
                // Any reflection failure is printed and the method then returns null.
                activityThread = Class.forName("android.app.ActivityThread");
                Method currentActivityThread = activityThread.getMethod("currentActivityThread");
                currentActivityThread.setAccessible(true);
                Object currentActivityThreadObj = currentActivityThread.invoke(null);
                Method getApplication = activityThread.getMethod("getApplication");
                getApplication.setAccessible(true);
                context = (Context) getApplication.invoke(currentActivityThreadObj);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
            return context;
        }

    }
}
