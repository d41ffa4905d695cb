/*
 * Opens a log file in a tdrLog folder on external storage and writes a header with the app
 * version, device model and Android release. The public constructor builds the path from a file
 * name. The private one does nothing unless enabled is set; otherwise it creates the parent
 * folder, deletes any old file and opens a buffered writer, which AppLog then writes to and
 * closes. enabled is the switch shared by AppLog and FaceLibImpl.setDebug.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class FileLogger {
    /**
     * Both stay null if logging was disabled when the logger was built, and writer stays null if
     * the file could not be opened; AppLog checks writer before each write.
     */
    FileOutputStream stream;
    BufferedWriter writer;
    public static boolean enabled = false;
    private static String getAppVersion(Context context) {
        // If the package lookup throws, the empty string is returned.
        String version = "";

        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            version = packageInfo.versionName;
        } catch (Exception error) {
            error.printStackTrace();
        }

        return version;
    }

    private FileLogger(File file) {
        if (enabled) {
            try {
                if (!file.getParentFile().exists()) {
                    file.getParentFile().mkdirs();
                }
                if (file.exists()) {
                    // Deleting the file before opening it in append mode gives each logger an
                    // empty file.
                    file.delete();
                }
                stream = new FileOutputStream(file, true);
                writer = new BufferedWriter(new OutputStreamWriter(stream));

            } catch (Exception error) {
                error.printStackTrace();
                return;
            }
            try {
                String version = getAppVersion(AppLog.getAppContext());
                String date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault()).format(new Date());

                Log.i("TDRVERSION", version);

                writer.append("[" + date + "][I][VERSION]" + version + "\n");
                writer.append("[" + date + "][I][MODEL]" + Build.MODEL + "\n");
                writer.append("[" + date + "][I][ANDROID]" + Build.VERSION.RELEASE + "\n");
                writer.flush();
            } catch (Exception error) {
            }
        }
    }

    public FileLogger(String fileName) {
        this(new File(Environment.getExternalStorageDirectory().getPath() + File.separatorChar + "tdrLog" + File.separatorChar + fileName));
    }
}
