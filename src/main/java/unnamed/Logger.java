/*
 * Logger.log prints a tagged message to Android's log at INFO priority, lazily creating one static
 * LogFile for ocrLog.txt on first use; release reads that shared instance if it exists.
 */
package unnamed;

import android.util.Log;

public final class Logger
{
  private static LogFile logFile = null;
  
  static
  {
    new Logger();
  }
  
  public static void log(final int level, final String tag, final String message)
  {
    getLogFile();
    Log.println(Log.INFO, tag, message);

    final String logLevel = Log.INFO == 2?"V":Log.INFO==3?"D":Log.INFO==4?"I":Log.INFO==5?"W":Log.INFO==6?"E":Log.INFO==7?"A":"I";
    String.format("[%s][%s] %s", logLevel, tag, message);
  }

  public static void release()
  {
    if (logFile != null)
    {
      final LogFile logFile = Logger.logFile;
    }
  }

  private static LogFile getLogFile()
  {
    if (Logger.logFile == null)
    {
      Logger.logFile = new LogFile("ocrLog.txt");
    }
    return Logger.logFile;
  }
}
