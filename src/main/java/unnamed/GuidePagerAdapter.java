/*
 * Supplies the pages of a swipeable guide, one page per entry of the action array, each with an
 * instruction text and a looping frame animation for that action. Codes 0 to 3 select blink, open
 * mouth, shake head and nod; any other code gives a page with empty text and no image.
 * instantiateItem builds each page and adds it to the container, and the page's root view itself
 * is the key that isViewFromObject matches and destroyItem removes.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.support.v4.view.PagerAdapter;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivono.facelib.util.DensityButton;

import java.util.Arrays;

public final class GuidePagerAdapter extends PagerAdapter
{
  /**
   * Action codes in page order, held as a private copy, so later changes to the caller's array do
   * not alter the pages.
   */
  private int[] actions;
  private Context context;

  // 交互动作的图片集
  private static final String[] mouthFrames =
      {
      "linkface_mouth1.png",
      "linkface_mouth2.png"
      };
  /**
   * Frame image names for the blink animation, played in array order; the nod and yaw sets have
   * five frames each.
   */
  private static final String[] blinkFrames =
      {
      "linkface_blink1.png",
      "linkface_blink2.png"
      };
  private static final String[] nodFrames =
      {
      "linkface_nod1.png",
      "linkface_nod2.png",
      "linkface_nod3.png",
      "linkface_nod4.png",
      "linkface_nod5.png"
      };
  private static final String[] yawFrames =
      {
      "linkface_yaw1.png",
      "linkface_yaw2.png",
      "linkface_yaw3.png",
      "linkface_yaw4.png",
      "linkface_yaw5.png"
      };

  public GuidePagerAdapter(final int[] actions)
  {
    this.actions = Arrays.copyOf(actions, actions.length);
  }

  @Override
  public void destroyItem(final ViewGroup container, final int position, final Object object)
  {
    container.removeView((View)object);
  }

  @Override
  public int getCount()
  {
    return (this.actions == null? 0 : this.actions.length);
  }

  @Override
  public boolean isViewFromObject(final View view, final Object object)
  {
    return (view == object);
  }

  @Override
  public Object instantiateItem(final ViewGroup container, final int position)
  {
    // The context is refreshed from the container on every call and used for all views and dp
    // conversions of this page.
    this.context = container.getContext();
    // 10 dp, used both as the text padding on all sides and as the gap above the text.
    final int rootPadding = DensityButton.dpToPx(this.context, 10);

    // 添加根容器
    final LinearLayout rootView = new LinearLayout(this.context);
    rootView.setOrientation(LinearLayout.VERTICAL);
    rootView.setGravity(Gravity.CENTER);

    // 添加提示信息控件
    final TextView infoView = new TextView(this.context);
    {
      final LinearLayout.LayoutParams layoutParams =
          new
              LinearLayout.LayoutParams(
              LinearLayout.LayoutParams.WRAP_CONTENT,
              LinearLayout.LayoutParams.WRAP_CONTENT);
      layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
      layoutParams.topMargin = rootPadding;
      infoView.setPadding(rootPadding, rootPadding, rootPadding, rootPadding);
      infoView.setTextColor(Color.parseColor("#ffffff"));
      infoView.setTextSize(26.0f);
      rootView.addView(infoView, layoutParams);
    }

    // 添加主体容器
    final LinearLayout mainView = new LinearLayout(this.context);
    mainView.setGravity(Gravity.CENTER_HORIZONTAL);
    mainView.setOrientation(LinearLayout.HORIZONTAL);
    // ARGB colour giving a translucent white behind the oval that frames the image.
    final int bgColor = Color.parseColor("#a0ffffff");
    mainView.setBackgroundDrawable(DensityButton.createOvalDrawable(bgColor));
    {
      rootView.addView(
          mainView,
          new
              LinearLayout.LayoutParams(
              LinearLayout.LayoutParams.WRAP_CONTENT,
              LinearLayout.LayoutParams.WRAP_CONTENT));
    }

    // 添加图像控件
    final ImageView imageView = new ImageView(this.context);
    // Starts with no drawable, so an unknown action code or a failed frame load leaves it null and
    // the animation start below is skipped.
    imageView.setImageDrawable(null);
    mainView.addView(
        imageView,
        new
            LinearLayout.LayoutParams(
            DensityButton.dpToPx(this.context, 120),
            DensityButton.dpToPx(this.context, 120)));

    // Example: actions {2, 3} give two pages, the first with the shake-head text and five yaw
    // frames, the second with the nod text and five nod frames.
    switch (this.actions[position])
    {
      case 0:
      {
        try
        {
          // The text is set before the frames are built, so if building them runs out of memory
          // the error is printed and the page keeps its text but shows no image.
          infoView.setText(Resources.Strings.getString("note_wink", new Object[0]));
          imageView.setImageDrawable(
              ResourceHelper.createAnimation(blinkFrames));
        }
        catch (final OutOfMemoryError e)
        {
          e.printStackTrace();
        }
        break;
      }

      case 1:
      {
        try
        {
          infoView.setText(Resources.Strings.getString("note_mouth", new Object[0]));
          imageView.setImageDrawable(
              ResourceHelper.createAnimation(mouthFrames));
        }
        catch (final OutOfMemoryError e)
        {
          e.printStackTrace();
        }
        break;
      }

      case 2:
      {
        try
        {
          infoView.setText(Resources.Strings.getString("note_shakehead", new Object[0]));
          imageView.setImageDrawable(
              ResourceHelper.createAnimation(yawFrames));
        }
        catch (final OutOfMemoryError e)
        {
          e.printStackTrace();
        }
        break;
      }

      case 3:
      {
        try
        {
          infoView.setText(Resources.Strings.getString("note_nod", new Object[0]));
          imageView.setImageDrawable(
              ResourceHelper.createAnimation(nodFrames));
        }
        catch (final OutOfMemoryError e)
        {
          e.printStackTrace();
        }
        break;
      }

      default:
        break;
    }

    // The cast needs ResourceHelper.createAnimation to return an AnimationDrawable. Pages whose
    // frames failed to load have no drawable and are skipped.
    if (imageView.getDrawable() != null)
    {
      ((AnimationDrawable)imageView.getDrawable()).start();
    }

    // The page is attached here and returned as its own key for isViewFromObject and destroyItem.
    container.addView(rootView);

    return rootView;
  }
}
