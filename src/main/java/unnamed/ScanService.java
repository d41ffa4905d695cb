/*
 * Contract for starting bank-card and ID-card scans and receiving their results;
 * startScanIDCardActivity also takes the card side and image quality.
 */
package unnamed;

import android.content.Intent;

public interface ScanService
{
  public void ocrService(String appKey, String appSecret);

  public void startScanBankCardActivity(Intent intent);

  public void ScanBankCardActivityResult(int resultCode, Intent data);

  public void startScanIDCardActivity(Intent intent, int side, int quality);

  public void ScanIDCardActivityResult(int resultCode, Intent data);
}
