/*
 * Settings screen for clap detection. onCreate loads saved values from PrefStore into seek bars
 * and switches. saveChanges writes the current fields back and restarts or stops ClapFlashService
 * according to the stored start flag. A flash preview runs in FlashPreviewTask, which blinks up to
 * three times with the current onDelay and offDelay, using TorchController on API 23 and later or
 * the legacy Camera otherwise. The camera, torchController and previewTask fields are shared
 * between that task and onBackPressed, which turns the torch off and cancels the task. Static
 * accessors take the activity as an argument so other classes can read and write these fields.
 */
package teltara.claptofindphone.Act;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Window;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.InterstitialAd;

import app.clap.listeners.SettingsFlashPreviewListener;
import app.clap.listeners.SettingsBackListener;
import app.clap.listeners.SettingsSaveListener;
import app.clap.listeners.SettingsAppDetailsListener;
import app.clap.listeners.SettingsEmptyDialogListener;
import app.clap.listeners.SettingsAdListener;
import app.clap.listeners.FrequencySeekBarListener;
import app.clap.listeners.SettingsFlashToggleListener;
import app.clap.listeners.NotificationToggleListener;
import app.clap.listeners.LockedToggleListener;
import app.clap.listeners.OnTimeSeekFormatter;
import app.clap.listeners.OffTimeSeekFormatter;
import app.clap.listeners.FlashOnSeekBarListener;
import app.clap.listeners.FlashOffSeekBarListener;
import app.clap.listeners.VolumeSeekBarListener;
import app.flash.TorchController;
import app.notify.AppUtils;
import app.notify.PrefStore;

import teltara.claptofindphone.R;
import teltara.claptofindphone.customSeekBar.DiscreteSeekBar;
import teltara.claptofindphone.service.ClapFlashService;

public class ClapSettingsActivity extends AppCompatActivity {

    /**
     * Set to this activity in onCreate; permission requests and service intents use it as their
     * context, so those calls need onCreate to have run.
     */
    public Activity activity;
    /**
     * FlashPreviewTask checks this field before each blink, so setting it to null stops the
     * remaining blinks.
     */
    public AsyncTask previewTask = null;
    /**
     * The legacy camera opened for each preview blink before API 23, kept here so onBackPressed
     * can stop and release it.
     */
    public Camera camera = null;
    /**
     * Flash delays in milliseconds, used by the preview and stored by saveChanges. They stay 0
     * until set through setOnDelay or setOffDelay.
     */
    public int offDelay = 0;
    public int onDelay = 0;
    public TorchController torchController = null;
    /**
     * Set true when the preview task starts, and cleared in the iteration that runs the last
     * blink. onBackPressed tears down the preview only while it is true.
     */
    public boolean previewing = false;
    /**
     * Set true in onCreate and in saveChanges; onBackPressed finishes the activity only when it is
     * true.
     */
    public boolean ready = false;
    public InterstitialAd interstitialAd;
    public DiscreteSeekBar frequencySeekBar;
    public DiscreteSeekBar volumeSeekBar;
    public TextView flashPreview;

    public TextView flashOnText;
    public TextView flashOffText;
    public TextView frequencyText;
    /**
     * The alert volume, loaded in onCreate from the stored value or a default of 10.
     */
    public int volume = 0;


    public DiscreteSeekBar flashOnSeekBar;
    public DiscreteSeekBar flashOffSeekBar;
    public Switch notifySwitch;
    public Switch flashSwitch;
    public Switch lockedSwitch;

    /**
     * Returns true only when the camera permission is already granted. Otherwise it starts an
     * asynchronous request and returns false, and the answer arrives in onRequestPermissionsResult
     * under the given requestCode.
     */
    public static boolean requestCameraPermission(ClapSettingsActivity instance, int requestCode) {
        int permissionStatus = ContextCompat.checkSelfPermission(instance.activity, Manifest.permission.CAMERA);
        if (permissionStatus
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(instance.activity,
                    new String[]{Manifest.permission.CAMERA},
                    requestCode);
        } else {
            return true;
        }
        return false;
    }

    /**
     * Marks the activity as ready, then writes frequency, the flash and locked switches, both
     * delays and the volume to PrefStore before showing the save toast.
     */
    public static void saveChanges(ClapSettingsActivity instance) {
        instance.ready = true;
        PrefStore.putInt(instance.getApplicationContext(), PrefStore.keyClapFrequency, instance.frequencySeekBar.getProgress());
        if (instance.flashSwitch.isChecked()) {
            PrefStore.putBoolean(instance.getApplicationContext(), PrefStore.keyIsClapFlash, true);
        } else {
            PrefStore.putBoolean(instance.getApplicationContext(), PrefStore.keyIsClapFlash, false);
        }
        if (instance.lockedSwitch.isChecked()) {
            PrefStore.putBoolean(instance.getApplicationContext(), PrefStore.keyClapNotifyOnlyWhenLocked, true);
        } else {
            PrefStore.putBoolean(instance.getApplicationContext(), PrefStore.keyClapNotifyOnlyWhenLocked, false);
        }
        // These store the onDelay and offDelay fields as they are, not the seek bar positions.
        PrefStore.putInt(instance.getApplicationContext(), PrefStore.keyClapFlashOnDelay, instance.onDelay);
        PrefStore.putInt(instance.getApplicationContext(), PrefStore.keyClapFlashOffDelay, instance.offDelay);
        Log.e("saveChanges: ", "volume --> " + instance.volume);
        PrefStore.putInt(instance.getApplicationContext(), PrefStore.keyClapAlertVolume, instance.volume);
        Toast.makeText(instance.getApplicationContext(), instance.getString(R.string.save_changes), Toast.LENGTH_SHORT).show();
        try {
            // When the start key has never been stored, the service is left alone.
            if (PrefStore.hasKey(instance.getApplicationContext(), PrefStore.keyIsClapServiceStart)) {
                // Restart the service so that it picks up the saved settings.
                if (PrefStore.getBoolean(instance.getApplicationContext(), PrefStore.keyIsClapServiceStart)) {
                    // The service is stopped first, so that the start below creates a new instance
                    // rather than reusing the running one.
                    instance.stopService(new Intent(instance.activity, ClapFlashService.class));
                    // From API 26, a service started this way must call startForeground soon after
                    // starting, or the system stops it.
                    if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.O){
                        instance.getApplicationContext().startForegroundService(new Intent(instance.activity, ClapFlashService.class));
                    }else {
                        instance.getApplicationContext().startService(new Intent(instance.activity, ClapFlashService.class));
                    }
                } else {
                    // The stored flag is false, so any running instance is stopped.
                    instance.stopService(new Intent(instance.activity, ClapFlashService.class));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // The ad is shown whenever it has loaded, whether or not the activity goes on to finish.
        if (interstitialAd != null && interstitialAd.isAdLoaded()) {
            interstitialAd.show();
        }
        if (ready) {
            // Preview teardown order: switch off the torch, then release the legacy camera, then
            // cancel the background task.
            if (previewing) {
                try {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && torchController != null) {
                        torchController.turnOff();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                try {
                    if (camera != null) {
                        camera.stopPreview();
                        camera.release();
                        camera = null;
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                try {
                    // Only a task that is still running is cancelled; a task that has already
                    // finished is left in the field.
                    if (previewTask != null && previewTask.getStatus() == AsyncTask.Status.RUNNING) {
                        // cancel(true) interrupts the worker thread and cuts short any sleep
                        // inside a blink. Clearing the field makes the task's per-blink check fail
                        // for every remaining iteration.
                        previewTask.cancel(true);
                        previewTask = null;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // super.finish() closes the activity directly instead of going through the default
            // back handling.
            super.finish();
        } else {
            try {
                Dialog dialog = new Dialog(activity);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clap_settings);

        activity = ClapSettingsActivity.this;
        try {
            ImageView save = findViewById(R.id.iv_save);
            ImageView back = findViewById(R.id.iv_back);
            back.setOnClickListener(new SettingsBackListener(this));
            save.setOnClickListener(new SettingsSaveListener(this));
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        frequencySeekBar = findViewById(R.id.sb_frequency);
        frequencyText = findViewById(R.id.tv_frequency);
        notifySwitch = findViewById(R.id.switch_notify);
        flashSwitch = findViewById(R.id.switch_flash);
        lockedSwitch = findViewById(R.id.switch_locked);
        flashOnSeekBar = findViewById(R.id.sb_flash_on_time);
        flashOnText = findViewById(R.id.txt_flash_on_time);
        flashOffSeekBar = findViewById(R.id.sb_flash_off_time);
        flashOffText = findViewById(R.id.txt_flash_off_time);
        volumeSeekBar = findViewById(R.id.sb_tone_volume);
        flashPreview = findViewById(R.id.iv_flash_preview);
        // Set before the saved values are loaded, so back works even if the user never saves.
        ready = true;
        AppUtils.createAppDirectories(getApplicationContext());
        // Both delays default to 100 ms when no value has been stored.
        int flashOnDelay = PrefStore.getInt(getApplicationContext(), PrefStore.keyClapFlashOnDelay, 100);
        int flashOffDelay = PrefStore.getInt(getApplicationContext(), PrefStore.keyClapFlashOffDelay, 100);
        Log.e("flash_on_time", "--> " + flashOnDelay);
        Log.e("flash_off_time", "--> " + flashOffDelay);
        // Without a stored frequency, the seek bar and its label keep their layout defaults.
        if (PrefStore.hasKey(getApplicationContext(), PrefStore.keyClapFrequency)) {
            frequencySeekBar.setProgress(PrefStore.getInt(getApplicationContext(), PrefStore.keyClapFrequency));
            frequencyText.setText("" + frequencySeekBar.getProgress());
        }
        if (PrefStore.getBoolean(getApplicationContext(), PrefStore.keyIsClapNotify)) {
            notifySwitch.setChecked(true);
        } else {
            notifySwitch.setChecked(false);
        }
        if (PrefStore.getBoolean(getApplicationContext(), PrefStore.keyIsClapFlash)) {
            flashSwitch.setChecked(true);
        } else {
            flashSwitch.setChecked(false);
        }
        if (PrefStore.getBoolean(getApplicationContext(), PrefStore.keyClapNotifyOnlyWhenLocked)) {
            lockedSwitch.setChecked(true);
        } else {
            lockedSwitch.setChecked(false);
        }
        // Delays are stored in milliseconds; the seek bars count steps of 100 ms.
        if (flashOnDelay == 50) {
            flashOnSeekBar.setProgress(0);
        } else {
            flashOnSeekBar.setProgress(flashOnDelay / 100);
        }
        if (flashOffDelay == 50) {
            flashOffSeekBar.setProgress(0);
        } else {
            flashOffSeekBar.setProgress(flashOffDelay / 100);
        }
        // With no stored volume the default is 10, and that value also becomes the field that
        // saveChanges will store.
        if (PrefStore.hasKey(getApplicationContext(), PrefStore.keyClapAlertVolume)) {
            volume = PrefStore.getInt(getApplicationContext(), PrefStore.keyClapAlertVolume);
        } else {
            volume = 10;
        }
        volumeSeekBar.setProgress(volume);
        // The listeners are attached only after every initial value is set, so loading the saved
        // values does not trigger them.
        frequencySeekBar.setOnProgressChangeListener(new FrequencySeekBarListener(this));
        flashSwitch.setOnCheckedChangeListener(new SettingsFlashToggleListener(this));
        notifySwitch.setOnCheckedChangeListener(new NotificationToggleListener(this));
        lockedSwitch.setOnCheckedChangeListener(new LockedToggleListener(this));
        flashOnSeekBar.setNumericTransformer(new OnTimeSeekFormatter(this));
        flashOffSeekBar.setNumericTransformer(new OffTimeSeekFormatter(this));
        flashOnSeekBar.setOnProgressChangeListener(new FlashOnSeekBarListener(this));
        flashOffSeekBar.setOnProgressChangeListener(new FlashOffSeekBarListener(this));
        volumeSeekBar.setOnProgressChangeListener(new VolumeSeekBarListener(this));
        flashPreview.setOnClickListener(new SettingsFlashPreviewListener(this));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Replaced on each resume; the listener is attached before loadAd() is called.
        interstitialAd = new InterstitialAd(this, getResources().getString(R.string.fb_interstitial2));
        interstitialAd.setAdListener(new SettingsAdListener(this));
        interstitialAd.loadAd();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The platform passes empty arrays when the permission dialog was interrupted, so there is
        // nothing to handle.
        if (permissions.length == 0) {
            return;
        }
        // Stays 1 only when every permission was granted.
        Integer allPermissionsGranted = 1;
        // A single non-granted entry clears the flag. For example, [GRANTED, DENIED] leaves it
        // null and leads into the denial branch.
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                allPermissionsGranted = null;
            }
        }
        if (allPermissionsGranted != null) {
            if (requestCode == 35) {
                if (AppUtils.hasCameraFeature(getApplicationContext()) && previewing) {
                }
            }
        } else {
            // Stays null unless at least one permission is denied and the system will no longer
            // show a rationale for it.
            Boolean neverAsk = null;
            for (String permission : permissions) {
                // A rationale is offered when the user denied the permission but can still be
                // asked, so request code 35 asks again for camera and external storage.
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                    Log.e("denied", permission);
                    if (requestCode == 35) {
                        ActivityCompat.requestPermissions(activity,
                                new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE},
                                35);
                    }
                } else {
                    // With no rationale, the permission is either granted or blocked from further
                    // prompts, and checkSelfPermission tells the two apart.
                    int status = ContextCompat.checkSelfPermission(this, permission);
                    if (status == PackageManager.PERMISSION_GRANTED) {
                        Log.e("allowed", permission);
                    } else {
                        Log.e("set to never ask again", permission);
                        neverAsk = true;
                    }
                }
            }
            if (neverAsk != null) {
                String permissionName = "";
                if (requestCode == 35) {
                    permissionName = "camera";
                }
                // The dialog cannot be dismissed by tapping outside it. "Ok" is wired as the
                // negative button to SettingsAppDetailsListener, and "Cancel" as the positive
                // button to SettingsEmptyDialogListener.
                new AlertDialog.Builder(this)
                        .setTitle("Permissions Required")
                        .setMessage("Please allow permission for " + permissionName + ".")
                        .setPositiveButton("Cancel", new SettingsEmptyDialogListener(this))
                        .setNegativeButton("Ok", new SettingsAppDetailsListener(this))
                        .setCancelable(false)
                        .create()
                        .show();
            }
        }
    }

    /**
     * Each static setter stores the value on the given activity and returns that same value; each
     * getter reads the field directly.
     */
    public static  int setOnDelay(ClapSettingsActivity activity, int onDelay) {
        return activity.onDelay = onDelay;
    }

    public static  Camera setCamera(ClapSettingsActivity activity, Camera camera) {
        return activity.camera = camera;
    }

    public static  AsyncTask getPreviewTask(ClapSettingsActivity activity) {
        return activity.previewTask;
    }

    public static  AsyncTask setPreviewTask(ClapSettingsActivity activity, AsyncTask previewTask) {
        return activity.previewTask = previewTask;
    }

    public static  TorchController setTorchController(ClapSettingsActivity activity, TorchController torchController) {
        return activity.torchController = torchController;
    }

    public static  int getOnDelay(ClapSettingsActivity activity) {
        return activity.onDelay;
    }


    public static int setOffDelay(ClapSettingsActivity activity, int offDelay) {
        return activity.offDelay = offDelay;
    }

    public static int setVolume(ClapSettingsActivity activity, int volume) {
        return activity.volume = volume;
    }

    public static int getOffDelay(ClapSettingsActivity activity) {
        return activity.offDelay;
    }

    public static TorchController getTorchController(ClapSettingsActivity activity) {
        return activity.torchController;
    }

    public static Camera getCamera(ClapSettingsActivity activity) {
        return activity.camera;
    }

    public static TextView getFrequencyText(ClapSettingsActivity activity) {
        return activity.frequencyText;
    }

    public static TextView getFlashOnText(ClapSettingsActivity activity) {
        return activity.flashOnText;
    }

    public static TextView getFlashOffText(ClapSettingsActivity activity) {
        return activity.flashOffText;
    }
    public static int getVolume(ClapSettingsActivity activity) {
        return activity.volume;
    }
   /**
    * Runs the flash preview off the UI thread: up to three blinks with the activity's current
    * delays. Each iteration checks again that previewTask is non-null and the task is not
    * cancelled. A skipped iteration does nothing, but the loop still counts through to the limit.
    */
   public class FlashPreviewTask extends AsyncTask<Void, Void, Void> {

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public Void doInBackground(Void... params) {
            // The delays are read from the activity at each blink, so changes made while the
            // preview runs apply to the next blink.
            if (getPreviewTask(ClapSettingsActivity.this) != null && !this.isCancelled()) {
                Log.e("iv_flash_preview", "isStarted --> " + previewing);
                Log.e("iv_flash_preview", "FEATURE_CAMERA_FLASH --> " + getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH));
                previewing = true;
                // Three blinks. With 100 ms on and 100 ms off, the preview blocks this worker for
                // about 600 ms plus camera setup.
                int limit = 3;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    for (int i = 0; i < limit; i++) {
                        if (getPreviewTask(ClapSettingsActivity.this) != null && !this.isCancelled()) {
                            Log.e("M Flash i", i + " delayOn --> " + getOnDelay(ClapSettingsActivity.this) + " delayOff --> " + getOffDelay(ClapSettingsActivity.this));
                            // A new controller is stored on the activity before each blink, so
                            // onBackPressed can switch off the one currently in use.
                            setTorchController(ClapSettingsActivity.this, new TorchController(getApplicationContext()));
                            getTorchController(ClapSettingsActivity.this).blink(getOnDelay(ClapSettingsActivity.this), getOffDelay(ClapSettingsActivity.this));
                            if (i == limit - 1) {
                                Log.e("finish", "finish");
                                ClapSettingsActivity.this.previewing = false;
                            }
                        }
                    }
                } else {
                    for (int i = 0; i < limit; i++) {
                        if (getPreviewTask(ClapSettingsActivity.this) != null && !this.isCancelled()) {
                            Log.e("Flash i", "" + i);
                            try {
                                // Before API 23, the camera is opened and released once per blink;
                                // Camera.open() throws while another client still holds it.
                                setCamera(ClapSettingsActivity.this, Camera.open());
                                // Two parameter sets are read from the freshly opened camera, one
                                // set to torch and one to off.
                                Camera.Parameters mOnParameters = getCamera(ClapSettingsActivity.this).getParameters();
                                Camera.Parameters mOffParameters = getCamera(ClapSettingsActivity.this).getParameters();
                                mOnParameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                                mOffParameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                                try {
                                    getCamera(ClapSettingsActivity.this).setParameters(mOnParameters);
                                    getCamera(ClapSettingsActivity.this).startPreview();

                                    Thread.sleep(getOnDelay(ClapSettingsActivity.this));
                                    getCamera(ClapSettingsActivity.this).setParameters(mOffParameters);
                                    getCamera(ClapSettingsActivity.this).stopPreview();
                                    Thread.sleep(getOffDelay(ClapSettingsActivity.this));
                                    if (i == limit - 1) {
                                        Log.e("finish", "finish");
                                        ClapSettingsActivity.this.previewing = false;
                                    }
                                } catch (InterruptedException ite) {
                                    ite.printStackTrace();
                                } catch (RuntimeException all) {
                                    all.printStackTrace();
                                }
                                // Releasing the camera after each blink frees it for the next
                                // Camera.open(). The field still points at the released camera
                                // afterwards.
                                if (getCamera(ClapSettingsActivity.this) != null) {
                                    getCamera(ClapSettingsActivity.this).release();
                                }

                            } catch (RuntimeException re) {
                                re.printStackTrace();
                            }
                        }
                    }
                }


            }
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);

        }
    }
}
