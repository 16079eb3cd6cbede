/*
 * Blinks the camera flash on whatever thread calls run(), repeating until stopRequested is set.
 * One shared instance is handed out by getInstance(), which also replaces the static context that
 * run() uses. On API 23 and later, each cycle builds a new TorchController and hands it one on/off
 * cycle. Older versions open the legacy Camera once and switch between torch and off parameter
 * sets. The delays are volatile fields, and each cycle reads them again, so another thread can
 * change the rhythm or request a stop while the loop is running.
 */
package app.flash;

import android.content.Context;
import android.hardware.Camera;
import android.os.Build;
import android.util.Log;

import app.notify.AppUtils;

public class FlashBlinkRunner implements Runnable {
    public static Context context;
    public static FlashBlinkRunner instance;
    public volatile boolean running = false;
    public volatile boolean stopRequested = false;
    public volatile int offDelay = 100;
    public volatile int onDelay = 100;
    public TorchController torchController = null;
    /**
     * Every call overwrites the static context, even when an existing instance is returned, so
     * run() uses whichever context was passed most recently.
     */
    public static FlashBlinkRunner getInstance(Context context) {
        FlashBlinkRunner.context = context;
        if (instance != null) {
            return instance;
        } else {
            instance = new FlashBlinkRunner();
            return instance;
        }
    }


    @Override
    public void run() {
        // A call while a loop is already running returns at once. Otherwise stopRequested is
        // cleared first, which drops any stop request made before this run began.
        if (!running) {
            stopRequested = false;
            running = true;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                while (!stopRequested) {
                    // The delays are read once per cycle, so a change takes effect at the start of
                    // the next blink.
                    int delayOn = onDelay;
                    int delayOff = offDelay;
                    // blink() blocks for one full on/off cycle. With the default 100 and 100 ms,
                    // each pass of this loop lasts about 200 ms, and stopRequested is checked only
                    // between passes.
                    torchController = new TorchController(context);
                    torchController.blink(delayOn,delayOff);
                }
            } else {
                try {
                    if (AppUtils.hasCameraFeature(context)) {
                        try {
                            // Camera.open() throws a RuntimeException when the camera cannot be
                            // opened; the outer catch logs it and the loop never starts.
                            Camera mCamera = Camera.open();
                            // Two parameter sets are prepared once, so each cycle only has to
                            // apply one or the other.
                            Camera.Parameters mOnParameters = mCamera.getParameters();
                            Camera.Parameters mOffParameters = mCamera.getParameters();
                            mOnParameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                            mOffParameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                            while (!stopRequested) {
                                try {
                                    mCamera.setParameters(mOnParameters);
                                    mCamera.startPreview();
                                    Thread.sleep(onDelay);
                                    mCamera.setParameters(mOffParameters);
                                    mCamera.stopPreview();
                                    Thread.sleep(offDelay);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                } catch (RuntimeException re) {
                                    re.printStackTrace();
                                    stopRequested = true;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            mCamera.release();
                        } catch (RuntimeException re) {
                            re.printStackTrace();
                            Log.e("FlashBlinkRunner", "fail to connect Camera --> " + re.getMessage());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Both flags are reset at the end, so the same instance can be run again later.
            running = false;
            stopRequested = false;
        }
    }
}
