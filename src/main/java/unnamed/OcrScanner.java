/*
 * Connects the app to a card-recognition SDK. It activates the SDK service, fills scan-activity
 * intents with extras before launch, and after the scan copies recognised ID-card or bank-card
 * fields into extras under the library's own keys in that same result intent; for a non-success
 * result code it shows a toast instead. The static context must be set before activation or any
 * toast. The static quality must be set by startScanIDCardActivity before the ID-card result is
 * handled, since the avatar JPEG uses it.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.Toast;

import com.sensetime.bankcard.BankCard;
import com.sensetime.idcard.IDCard;
import com.sensetime.idcard.IDCardRecognizer;
import com.sensetime.service.STService;

import java.io.ByteArrayOutputStream;

public final class OcrScanner implements ScanService{
	/** 设置用于获取当前对象的context*/
	public static Context context;
	
	/** 设置当前对象的唯一实例化对象*/
    static OcrScanner instance;
    
    public static int side;
    /**
     * Shared across calls: read as the JPEG quality (0–100) when the ID-card avatar is compressed
     * in the result handler.
     */
    public static int quality;
    
    /**
     * 用于日志输出的LogTag
     */
    private String logTag = "OcrLib";
    
    /**
     * 构造函数
     */
    OcrScanner(){
    	
    }
    
    @Override
    public final void ocrService(String appKey,String appSecret) {
		// Uses the static context, so it must be assigned before this call; activation with the
		// key and secret runs in the background, not on the caller's thread.
		STService.getInstance(context).activateInBackground(appKey, appSecret);
	}
    
    @Override
    public final void startScanIDCardActivity(Intent intent,int side,int quality) {
    	 Logger.log( android.util.Log.INFO , logTag , "startScanIDCardActivity start" );
    	 
    	 OcrScanner.side = side;
    	 OcrScanner.quality = quality;
    	 
         // Side 1 and side 2 each choose a different scan-tip text; any other side value adds no
         // tip extra, and the remaining extras are still set.
         switch (side) {
         case 1:
        	 intent.putExtra("com.sensetime.card.scanTips", "\u8bf7\u5c06\u8eab\u4efd\u8bc1\u6b63\u9762\u4e0e\u626b\u63cf\u8fb9\u7f18\u5bf9\u9f50\n\u5e76\u4fdd\u6301\u7a33\u5b9a\u548c\u56fe\u50cf\u6e05\u6670");
     		break;
     	case 2:
        	 intent.putExtra("com.sensetime.card.scanTips", "\u8bf7\u5c06\u8eab\u4efd\u8bc1\u53cd\u9762\u4e0e\u626b\u63cf\u8fb9\u7f18\u5bf9\u9f50\n\u5e76\u4fdd\u6301\u7a33\u5b9a\u548c\u56fe\u50cf\u6e05\u6670");
     		break;
         }

         // The rectified-image option set here is what the result handler later reads back and
         // decodes.
         intent.putExtra("com.sensetime.card.orientation", Configuration.ORIENTATION_PORTRAIT);
         intent.putExtra("com.sensetime.idcard.recognizeMode", IDCardRecognizer.Mode.SMART);
         intent.putExtra("com.sensetime.idcard.face", true);
         intent.putExtra("com.sensetime.card.image", true);
         intent.putExtra("com.sensetime.card.rectifiedImage", true);
         
         Logger.log( android.util.Log.INFO , logTag , "startScanIDCardActivity stop" );
    }
    
    @Override
    public final void startScanBankCardActivity(Intent intent) {
    	 Logger.log( android.util.Log.INFO , logTag , "startScanBankCardActivity start" );
    	
         // Only the rectified image is requested here; the bank-card result handler forwards those
         // bytes without decoding them.
         intent.putExtra("com.sensetime.card.rectifiedImage", true);
         intent.putExtra("com.sensetime.card.orientation", Configuration.ORIENTATION_PORTRAIT);
         intent.putExtra("com.sensetime.card.scanTips", "\u8bf7\u5c06\u94f6\u884c\u5361\u6b63\u9762\u4e0e\u626b\u63cf\u8fb9\u7f18\u5bf9\u9f50\uff0c\u5e76\u4fdd\u6301\u8bbe\u5907\u7a33\u5b9a");	
    	
         Logger.log( android.util.Log.INFO , logTag , "startScanBankCardActivity stop" );
    }
    
    @Override
    public final void ScanIDCardActivityResult(int resultCode,Intent intent) {
        Logger.log( android.util.Log.INFO , logTag , "ScanIDCardActivityResult start" );
        switch (resultCode) {
        // 识别成功
        case 1: {
            // Results are written back into this same intent, so the caller reads the output
            // extras from the intent it passed in.
            IDCard idCard = intent.getParcelableExtra("com.sensetime.card.scanResult");
            byte[] data = intent.getByteArrayExtra("com.sensetime.card.rectifiedImage");

            Bitmap bitmap = null;
            if (null != data) {
            	// decodeByteArray yields null for bytes it cannot decode; bitmap then stays null
            	// and no avatar is cropped, though the raw bytes are still forwarded.
            	bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
            	intent.putExtra("com.brivono.ocrlib.picture",data);
            }

            if(idCard != null) {
             	// Front results carry name, sex, avatar, nation, date, address and ID number; back
             	// results carry authority and validity; any other side only shows a toast.
             	if (idCard.getSide() == IDCard.Side.FRONT) {
             		intent.putExtra("com.brivono.ocrlib.side", "com.brivono.ocrlib.front");
             		intent.putExtra("com.brivono.ocrlib.name",idCard.getStrName());
					intent.putExtra("com.brivono.ocrlib.sex",idCard.getStrSex());
					// 从矫正后的身份证图像中裁出头像区域; without that image no avatar is sent
					if (bitmap != null) {
						int height = bitmap.getHeight();
						int width = bitmap.getWidth();
						// Integer division runs left to right. For a 800x500 image: x = 800/8*5 =
						// 500, y = 500/7 = 71, width 800/3 = 266, height 500/5*3 = 300, so the
						// crop ends at 766 and 371, inside the image. A source narrower than 3
						// pixels or shorter than 5 gives a zero-sized crop, which createBitmap
						// rejects.
						Bitmap avatar = Bitmap.createBitmap(bitmap,width/8*5 ,height/7, width/3, height/5*3);
						ByteArrayOutputStream baos = new ByteArrayOutputStream(); 
						// quality comes from the static field set when the ID-card scan was
						// started.
						avatar.compress(Bitmap.CompressFormat.JPEG, quality, baos); 
						intent.putExtra("com.brivono.ocrlib.avatar",baos.toByteArray());
					}
					intent.putExtra("com.brivono.ocrlib.nation",idCard.getStrNation());//民族
					intent.putExtra("com.brivono.ocrlib.date",idCard.getStrDate());//生日
					intent.putExtra("com.brivono.ocrlib.address",idCard.getStrAddress());//地址
					intent.putExtra("com.brivono.ocrlib.id",idCard.getStrID());//公民身份号码
					 
            	} else if (idCard.getSide() == IDCard.Side.BACK) {
            		
            		intent.putExtra("com.brivono.ocrlib.side", "com.brivono.ocrlib.back");
					intent.putExtra("com.brivono.ocrlib.authority",idCard.getStrAuthority());//签发机关
					intent.putExtra("com.brivono.ocrlib.validity",idCard.getStrValidity());//有效期限

            	} else {
            		// Reached when the result object exists but reports neither front nor back.
            		Toast.makeText(context, "\u8eab\u4efd\u8bc1\u8bc6\u522b\u7ed3\u679c\u51fa\u73b0\u5f02\u5e38", Toast.LENGTH_SHORT).show();
               	}
            } else {
            	Toast.makeText(context, "\u8eab\u4efd\u8bc1\u8bc6\u522b\u7ed3\u679c\u51fa\u73b0\u5f02\u5e38", Toast.LENGTH_SHORT).show();
        	}
            
         }
         break;
         // 扫描被取消
         case 0: { 
        	 Toast.makeText(context, "\u626b\u63cf\u88ab\u53d6\u6d88", Toast.LENGTH_SHORT).show();
         }
         break;
         // 摄像头打开失败
         case 2:
         Toast.makeText(context, "\u6444\u50cf\u5934\u4e0d\u53ef\u7528\uff0c\u6216\u7528\u6237\u62d2\u7edd\u6388\u6743\u4f7f\u7528", Toast.LENGTH_SHORT).show();
         break;
         // Recognizer初始化失败
         case 3:
         Toast.makeText(context, "Recognizer\u65e0\u6cd5\u521d\u59cb\u5316", Toast.LENGTH_SHORT).show();
         break;
         // Any result code other than 0–3 falls here.
         default: { 
        	Toast.makeText(context, "\u672a\u77e5\u7ed3\u679c", Toast.LENGTH_SHORT).show();
         }
         break;
        }
        Logger.log( android.util.Log.INFO , logTag , "ScanIDCardActivityResult stop" );
    }
    
    @Override
    public final void ScanBankCardActivityResult(int resultCode,Intent intent) {
        Logger.log( android.util.Log.INFO , logTag , "ScanBankCardActivityResult start" );
        switch (resultCode) {
        // 识别成功
        case 1: {
            BankCard card = intent.getParcelableExtra("com.sensetime.card.scanResult");
            byte[] data = intent.getByteArrayExtra("com.sensetime.card.rectifiedImage");
            if (null != data) {
            	// These are the encoded image bytes passed on as-is, not a decoded Bitmap; the key
            	// differs from the one used for ID-card images.
            	intent.putExtra("com.brivono.ocrlib.bitmap",data);
            }
            if(card != null) {
            	// 卡号每4位一组，以空格分隔
            	StringBuffer sb = new StringBuffer();
            	// The number of groups is the digit count divided by 4, rounded up. For 19 digits
            	// that is 5 groups, giving "1234 5678 9012 3456 789"; a space follows every group
            	// but the last.
            	int length = card.getNumber().length()%4 == 0?card.getNumber().length()/4:card.getNumber().length()/4+1;
            	// The last group takes whatever is left up to the end. So 16 digits give four full
            	// groups with no trailing space, and an empty number skips the loop and yields an
            	// empty string.
            	for(int i = 0;i < length;i++){
            		if(i == length-1){
            			sb.append(card.getNumber().substring(i*4, card.getNumber().length()));
            		}else{
            			sb.append(card.getNumber().substring(i*4, i*4+4));
            			sb.append(" ");
            		}
            	}
            	intent.putExtra("com.brivono.ocrlib.number",sb.toString());//卡号
            	// The bank name, identification number, card name and card type are copied
            	// unchanged from the recognition result.
            	intent.putExtra("com.brivono.ocrlib.bankname",card.getBankName());//银行
            	intent.putExtra("com.brivono.ocrlib.bankidentificationnumber",card.getBankIdentificationNumber());
            	intent.putExtra("com.brivono.ocrlib.cardname",card.getCardName());//卡名
            	intent.putExtra("com.brivono.ocrlib.cardtype",card.getCardType());//类型
            } else {
            	Toast.makeText(context, "\u94f6\u884c\u5361\u8bc6\u522b\u7ed3\u679c\u51fa\u73b0\u5f02\u5e38", Toast.LENGTH_LONG).show();
        	}
         }
         break;
         // 扫描被取消
         case 0: { 
        	 Toast.makeText(context, "\u626b\u63cf\u88ab\u53d6\u6d88", Toast.LENGTH_LONG).show();
         }
         break;
         // 摄像头打开失败
         case 2:
         Toast.makeText(context, "\u6444\u50cf\u5934\u4e0d\u53ef\u7528\uff0c\u6216\u7528\u6237\u62d2\u7edd\u6388\u6743\u4f7f\u7528", Toast.LENGTH_LONG).show();
         break;
         // Recognizer初始化失败
         case 3: { 
        	// Unlike the ID-card path, this failure toast appends the app's package name, read
        	// from the static context.
        	String packageName = context.getPackageName();
         		Toast.makeText(context, "Recognizer\u65e0\u6cd5\u521d\u59cb\u5316"+packageName, Toast.LENGTH_LONG).show();
         }
         break;
         // Any result code other than 0–3 ends here with a long toast.
         default:
         	Toast.makeText(context, "\u672a\u77e5\u7ed3\u679c", Toast.LENGTH_LONG).show();
         break;
        }
        Logger.log( android.util.Log.INFO , logTag , "ScanBankCardActivityResult stop" );
    }
}
