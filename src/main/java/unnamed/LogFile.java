/*
 * Builds a log file path under a tdrLog folder in external storage from the given file name.
 */
package unnamed;

import android.os.Environment;

import java.io.File;

public final class LogFile
{
  private static boolean enabled = false;
  
  public LogFile(final String fileName)
  {
    this(new File(Environment.getExternalStorageDirectory().getPath() + File.separatorChar + "tdrLog" + File.separatorChar + fileName));
  }

  private LogFile(final File file)
  {
  }
}
