/*
 * Adds the same back button and torch toggle as the bank-card screen to the ID-card scanning
 * screen, and filters detections by which card side was requested. The camera is read by
 * reflection from the scanner's private mCamera field in onCreate and again in each onResume, and
 * turnOffFlash shares camera and flashOn with the torch click handler. onCardDetected compares the
 * detected side with OcrScanner.side: a match builds a result intent, optionally with JPEG images,
 * and finishes; a mismatch shows a flip-the-card toast and resumes scanning.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.sensetime.card.Card;
import com.sensetime.card.CardScanner;
import com.sensetime.idcard.IDCard;
import com.sensetime.idcard.IDCardActivity;
import com.brivono.ocrlib.widget.OcrDensityButton;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;

public class IdCardScanActivity extends IDCardActivity
{
  private String logTag = "ScanIDCardActivity";
  private Context context;
  private ImageView backButton;
  private ImageView flashButton;
  private Camera camera = null;
  private boolean flashOn = false;

  @Override
  protected void onCreate(Bundle savedInstanceState)
{
	  Logger.log(Log.INFO, this.logTag, "onCreate");
	  
	  super.onCreate(savedInstanceState);

	  context = this;
	  // Runs before the buttons exist, so a torch tap right after creation can already reach the
	  // camera if the scanner holds one by then.
	  bindCamera();
	
	  final FrameLayout decorView = (FrameLayout)this.getWindow().getDecorView();
	
	  // 添加返回的按钮
	  this.backButton = new ImageView(this.context);
	  this.backButton.setImageDrawable(ResourceHelper.loadDrawable("scan_back.png"));
	
	  final int buttonSize = OcrDensityButton.dpToPx(this.getApplicationContext(), 50);
	  final int padding = OcrDensityButton.dpToPx(this.getApplicationContext(), 20);
	  this.backButton.setPadding(padding, padding, 0, 0);
	  final RelativeLayout.LayoutParams layoutParams =
	      new
	          RelativeLayout.LayoutParams(
	          buttonSize,
	          buttonSize);
	  layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
	  layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
	  decorView.addView(this.backButton, layoutParams);
	
	  this.backButton.setOnClickListener(
	      new View.OnClickListener()
	      {
	        @Override
	        public void onClick(final View v)
	        {
	          finish();
	        }
	      });
	
	  // 添加闪光灯按钮
	  this.flashButton = new ImageView(this.context);
	  this.flashButton.setImageDrawable(ResourceHelper.loadDrawable("flashlight_off.png"));
	  this.flashButton.setOnClickListener(
	      new View.OnClickListener()
	      {
	        @Override
	        public void onClick(final View v)
	        {
	          if (flashOn)
	          {
	            turnOffFlash();
	          }
	          else
	          {
	            // Flag and icon change even when camera is still null; the TORCH mode is then
	            // simply not applied.
	            flashOn = true;
	            flashButton.setImageDrawable(ResourceHelper.loadDrawable("flashlight_on.png"));
	            if (camera != null)
	            {
	              final Camera.Parameters params = camera.getParameters();
	              params.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
	              camera.setParameters(params);
	            }
	          }
	        }
	      });
	  final int size = OcrDensityButton.dpToPx(this.getApplicationContext(), 40);
	  final FrameLayout.LayoutParams params =
	      new
	          FrameLayout.LayoutParams(
	          size,
	          size);
	  params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
	  params.bottomMargin = size;
	
	  decorView.addView(this.flashButton, params);
  }

  @Override
  protected void onResume()
  {
    super.onResume();
    bindCamera();
  }

  @Override
  protected void onPause()
  {
    super.onPause();
    // Leaving the foreground always switches the torch off and resets the icon.
    turnOffFlash();
  }

  @Override
  protected void onDestroy()
  {
    super.onDestroy();
    Logger.log(Log.INFO, this.logTag, "onDestroy");
    
    Logger.release();
  }

  @Override
  public void onCardDetected(final Card card,
                             final Bitmap bitmap,
                             final Bitmap bitmap2,
                             final Bitmap bitmap3)
  {
    // Side 1 accepts only the front: a front card finishes with a result, a back card shows a
    // toast and resumes. Any value other than 1 or 2 leaves the detection ignored and scanning
    // unpaused.
    if (OcrScanner.side == 1)
    {
      // Scanning is paused first and resumed only on the wrong-side path; the matching path
      // finishes the activity instead.
      this.pauseScanning();
      
      final IDCard idCard = (IDCard)card;
      
      final IDCard.Side side = idCard.getSide();
      if (side == IDCard.Side.FRONT)
      {
        Logger.log(Log.INFO, "IDCard", idCard.getFrontalInfo());
        
        final Intent data = new Intent();

        // Each image is added only if the launching intent asked for it with a true boolean extra
        // of the same key: bitmap goes under the image key and bitmap2 under the rectifiedImage
        // key, both compressed to JPEG at OcrScanner.quality, which Bitmap.compress reads on a 0
        // to 100 scale.
        if (this.getIntent() != null &&
            this.getIntent().getBooleanExtra("com.sensetime.card.image", false))
        {
          final ByteArrayOutputStream stream = new ByteArrayOutputStream();
          bitmap.compress(Bitmap.CompressFormat.JPEG, OcrScanner.quality, stream);
          data.putExtra("com.sensetime.card.image", stream.toByteArray());
          try
          {
            // Closing a ByteArrayOutputStream has no effect on the bytes already copied out by
            // toByteArray.
            stream.close();
          }
          catch (IOException e)
          {
            e.printStackTrace();
          }
        }

        if (this.getIntent() != null &&
            this.getIntent().getBooleanExtra("com.sensetime.card.rectifiedImage", false))
        {
          final ByteArrayOutputStream stream = new ByteArrayOutputStream();
          bitmap2.compress(Bitmap.CompressFormat.JPEG, OcrScanner.quality, stream);
          data.putExtra("com.sensetime.card.rectifiedImage", stream.toByteArray());
          try
          {
            stream.close();
          }
          catch (IOException e)
          {
            e.printStackTrace();
          }
        }

        data.putExtra("com.sensetime.card.scanResult", idCard);
        // RESULT_FIRST_USER (value 1) is the result code the caller receives along with the card
        // and any images.
        this.setResult(Activity.RESULT_FIRST_USER, data);
        this.finish();
      }

      else if (side == IDCard.Side.BACK)
      {
        Logger.log(Log.INFO, "IDCard", idCard.getFrontalInfo());
        
        // The toast is posted to the UI thread, so showing it does not depend on which thread
        // delivered the detection.
        this.runOnUiThread(
            new Runnable()
            {
              @Override
              public void run()
              {
                Toast toast =
                    Toast.makeText(
                        getApplicationContext(),
                        "请将身份证翻到正面",
                        Toast.LENGTH_SHORT);
								// Centred, then shifted up by 200 dp through the negative y
								// offset, so it sits above the middle of the screen.
								toast.setGravity(Gravity.CENTER, 0, OcrDensityButton.dpToPx(getApplicationContext(), -200));
                toast.show();
              }
            });
        
        // Scanning restarts so the user can flip the card and have it detected again.
        this.resumeScanning();
      }
    }
    else if (OcrScanner.side == 2)
    {
      // Side 2 mirrors the branch above: the back side is accepted and the front triggers the
      // flip-to-back toast.
      this.pauseScanning();
      
      final IDCard idCard = (IDCard)card;
      
      final IDCard.Side side = idCard.getSide();
      if (side == IDCard.Side.FRONT)
      {
        Logger.log(Log.INFO, "IDCard", idCard.getFrontalInfo());
        
        this.runOnUiThread(
            new Runnable()
            {
              @Override
              public void run()
              {
                Toast toast =
                    Toast.makeText(
                        getApplicationContext(),
												"请将身份证翻到反面",
                        Toast.LENGTH_SHORT);
								toast.setGravity(Gravity.CENTER, 0, OcrDensityButton.dpToPx(getApplicationContext(), -200));
                toast.show();
              }
            });
        this.resumeScanning();
      }

      else if (side == IDCard.Side.BACK)
      {
        Logger.log(Log.INFO, "IDCard", idCard.getFrontalInfo());
        
        final Intent data = new Intent();

        if (this.getIntent() != null &&
            this.getIntent().getBooleanExtra("com.sensetime.card.image", false))
        {
          final ByteArrayOutputStream stream = new ByteArrayOutputStream();
          bitmap.compress(Bitmap.CompressFormat.JPEG, OcrScanner.quality, stream);
          data.putExtra("com.sensetime.card.image", stream.toByteArray());
          try
          {
            stream.close();
          }
          catch (IOException e)
          {
            e.printStackTrace();
          }
        }

        if (this.getIntent() != null &&
            this.getIntent().getBooleanExtra("com.sensetime.card.rectifiedImage", false))
        {
          final ByteArrayOutputStream stream = new ByteArrayOutputStream();
          bitmap2.compress(Bitmap.CompressFormat.JPEG, OcrScanner.quality, stream);
          data.putExtra("com.sensetime.card.rectifiedImage", stream.toByteArray());
          try
          {
            stream.close();
          }
          catch (IOException e)
          {
            e.printStackTrace();
          }
        }

        data.putExtra("com.sensetime.card.scanResult", idCard);
        this.setResult(Activity.RESULT_FIRST_USER, data);
        // Finishing right after setResult delivers the data intent to the activity that started
        // this one.
        this.finish();
      }
    }
  }
  
  private void bindCamera()
  {
    Field mCameraField = null;
    try
    {
      // The private field is looked up by name on CardScanner and made accessible before reading.
      mCameraField = CardScanner.class.getDeclaredField("mCamera");
      mCameraField.setAccessible(true);
    }
    catch (final NoSuchFieldException e)
    {
      e.printStackTrace();
    }
    try
    {
      // Takes the Camera currently held by this activity's scanner, overwriting camera on each
      // call.
      this.camera = (Camera)mCameraField.get(this.getCardScanner());
    }
    catch (IllegalAccessException e)
    {
      e.printStackTrace();
    }
    catch (IllegalArgumentException e)
    {
      e.printStackTrace();
    }
  }

  private void turnOffFlash()
  {
    this.flashOn = false;
    this.flashButton.setImageDrawable(ResourceHelper.loadDrawable("flashlight_off.png"));

    // Any exception, including one from a null camera, is caught and printed after the flag and
    // icon are already reset.
    try
    {
      final Camera.Parameters params = this.camera.getParameters();
      params.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
      this.camera.setParameters(params);
    }
    catch (final Exception e)
    {
      e.printStackTrace();
    }
  }
}
