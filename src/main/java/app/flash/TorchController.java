/*
 * Switches the torch of the first camera id reported by CameraManager on and off, on API 23 and
 * later only; on older versions both methods do nothing. blink() looks up the camera service,
 * turns the torch on, sleeps delayOn ms, turns it off and sleeps delayOff ms, so it blocks its
 * caller for the sum of the two. The context lives in a static field, so every instance uses the
 * one most recently passed to a constructor. cameraManager is set for the length of a blink and
 * cleared at its end, and turnOff() acts only while it is still set.
 */
package app.flash;

import android.annotation.SuppressLint;
import android.content.Context;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraManager;
import android.os.Build;
import android.util.Log;

public class TorchController {
    public volatile CameraManager cameraManager = null;
    public static Context context;

    public TorchController(Context context) {
        TorchController.context = context;
    }

    public void turnOff() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (cameraManager != null) {
                    String[] camIDs = cameraManager.getCameraIdList();
                    if (camIDs != null && camIDs.length > 0) {
                        // setTorchMode throws IllegalArgumentException for an unknown camera id;
                        // that case is ignored silently below.
                        cameraManager.setTorchMode(camIDs[0], false);
                    }
                    // Cleared after switching off, so a second turnOff() call does nothing.
                    cameraManager = null;
                }
            }
        } catch (IllegalArgumentException iae) {
        } catch (Exception exception) {
            Log.e("startFlashBlink: ",
                    "Exception ==> " + exception.getMessage());
        }
    }

    @SuppressLint("WrongConstant")
    public void blink(int delayOn,int delayOff) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                this.cameraManager = (CameraManager) TorchController.context.getSystemService(Context.CAMERA_SERVICE);
                if (cameraManager != null) {
                    String[] camIDs = cameraManager.getCameraIdList();
                    if (camIDs != null && camIDs.length > 0) {
                        cameraManager.setTorchMode(camIDs[0], true);
                        Thread.sleep(delayOn);
                        cameraManager.setTorchMode(camIDs[0], false);
                        Thread.sleep(delayOff);
                        // This is reached only after both sleeps. If an exception ends the blink
                        // earlier, cameraManager stays set, so turnOff() can still switch the
                        // torch off.
                        cameraManager = null;
                    }
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            } catch (RuntimeException re) {
                re.printStackTrace();
            } catch (CameraAccessException cae) {
                cae.printStackTrace();
            } catch (Exception e) {
            }
        }
    }
}
