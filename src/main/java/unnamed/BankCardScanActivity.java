/*
 * Overlays a back button and a torch toggle on the inherited bank-card scanning screen, and
 * reaches the scanner's camera so the torch can be switched. onCreate adds both buttons to the
 * window's decor view. onResume reads the scanner's private mCamera field by reflection into
 * camera. The click handler and turnOffFlash share camera and flashOn, and set the flash mode
 * through Camera.Parameters; onPause always calls turnOffFlash, so leaving the screen resets the
 * flag, the icon and the torch.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.hardware.Camera;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.sensetime.bankcard.BankCardActivity;
import com.sensetime.card.CardScanner;
import com.brivono.ocrlib.widget.OcrDensityButton;

import java.lang.reflect.Field;

public class BankCardScanActivity extends BankCardActivity
{
  private String logTag = "ScanBankCardActivity";
  private Context context;
  private ImageView backButton;
  private ImageView flashButton;
  private Camera camera = null;
  private boolean flashOn = false;

  @SuppressLint("InlinedApi")
  @Override
  protected void onCreate(Bundle savedInstanceState)
{
	  Logger.log(Log.INFO, this.logTag, "onCreate");
	  
	  super.onCreate(savedInstanceState);
	
	  context = this;

	  // Buttons are added to the decor view itself, so they float above whatever layout the
	  // inherited activity set as its content.
	  final FrameLayout decorView = (FrameLayout)this.getWindow().getDecorView();

	  // 添加返回的按钮
	  this.backButton = new ImageView(this.context);
	  this.backButton.setImageDrawable(ResourceHelper.loadDrawable("scan_back.png"));

	  final int buttonSize = OcrDensityButton.dpToPx(this.getApplicationContext(), 50);
	  // A 50 dp square with 20 dp padding on top and left only, so the arrow image sits inset from
	  // the corner while the tap area reaches the window edge.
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
	            // The flag and icon change first; TORCH mode is applied only if onResume has
	            // already obtained a camera, otherwise just the icon changes.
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
	  // A bottom margin equal to the 40 dp button size lifts the button one button height above
	  // the bottom edge, centred horizontally.
	  params.bottomMargin = size;

	  decorView.addView(this.flashButton, params);
  }

  @Override
  protected void onResume()
  {
    super.onResume();
    
    Field mCameraField = null;
    try
    {
      // The field is private, so it is looked up by name and made accessible before it can be
      // read.
      mCameraField = CardScanner.class.getDeclaredField("mCamera");
      mCameraField.setAccessible(true);
    }
    catch (final NoSuchFieldException e)
    {
      e.printStackTrace();
    }
    try
    {
      // Read again on each resume, so camera holds whatever Camera object the scanner has at that
      // moment.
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

  @Override
  protected void onPause()
  {
    super.onPause();
    // Switches the torch off and resets the icon whenever the activity leaves the foreground.
    turnOffFlash();
  }

  @Override
  protected void onDestroy()
  {
    super.onDestroy();
    Logger.log(Log.INFO, this.logTag, "onDestroy");
    
    Logger.release();
  }

  private void turnOffFlash()
  {
    this.flashOn = false;
    this.flashButton.setImageDrawable(ResourceHelper.loadDrawable("flashlight_off.png"));

    // Any exception here, including one from a null camera, is caught and printed; the flag and
    // icon above are already reset either way.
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
