package unnamed;

import android.os.CountDownTimer;

/**
 * Wraps a CountDownTimer that reports elapsed seconds to the host every 50 ms.
 */
public final class CountdownController
{
  // 倒计时总时长（单位：秒）
  int durationSeconds;

  public boolean cancelled;

  // 倒计时器
  public CountDownTimer timer;

  // 当前已进行的时间（单位：秒）
  public float elapsedSeconds;

  // 主机对象
  public FaceStateListener host;

  // 超时监听器
  public TimeoutListener listener;
  
  public CountdownController(final FaceStateListener host)
  {
    this.host = host;
    this.durationSeconds = host.getTimeLimit(); 
    
    this.timer =
        new CountDownTimer(this.durationSeconds * 1000, 50)
        {
          // The host is hidden through finish() before the timeout listener is called.
          @Override
          public void onFinish()
          {
            // 完成本轮倒计时
            CountdownController.this.finish();
            // 通知超时监听器
            if (CountdownController.this.listener != null)
              CountdownController.this.listener.onTimeout();
          }

          // Example: a 10 s duration with 2500 ms left gives elapsedSeconds 7.5, which is handed to
          // the host.
          @Override
          public void onTick(final long millisUntilFinished)
          {
            // 将当前所进行的时间更新到相关对象的进度控制值
            CountdownController.this.elapsedSeconds =
                (CountdownController.this.durationSeconds - millisUntilFinished / 1000.0f);
            CountdownController.this.host.setElapsedSeconds(
                CountdownController.this.elapsedSeconds);
          }
        };
  }

  /**
   * Unlike finish(), this does not hide the host.
   */
  public final void stop()
  {
    this.cancelled = true;
    this.timer.cancel();
  }

  public final void finish()
  {
    this.cancelled = true;
    this.timer.cancel();
    this.host.hide();
  }

  public static interface TimeoutListener
  {
    public abstract void onTimeout();
  }
}
