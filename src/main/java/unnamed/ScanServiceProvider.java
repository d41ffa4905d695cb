/*
 * Hands out one cached ScanService backed by OcrScanner.instance, which is created if absent and
 * given the context on first call; appContext is overwritten on every call.
 */
package unnamed;

import android.content.Context;

public final class ScanServiceProvider
{
  private static ScanService service = null;
  public static Context appContext;
  
  public static ScanService getService(final Context context)
  {
    appContext = context;

    if (ScanServiceProvider.service == null)
    {
      OcrScanner.context = context;
      if (OcrScanner.instance == null)
        OcrScanner.instance = new OcrScanner();
      ScanServiceProvider.service = OcrScanner.instance;
    }
    return ScanServiceProvider.service;
  }
}
