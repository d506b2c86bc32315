/*
 * Stand-in for the EasyImage photo picker (not served). The gallery and the camera are the
 * device's: the gallery is asked with ACTION_PICK and answers a content or file Uri, which is
 * copied to a private file; the camera is asked with ACTION_IMAGE_CAPTURE to write the file this
 * class names, handed as a content Uri of the app's FileProvider. The picked file goes to the callback.
 */
package pl.aprilapps.easyphotopicker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class EasyImage {
    public enum ImageSource {
        GALLERY, CAMERA
    }

    static final int REQ_PICK_PICTURE_FROM_GALLERY = 7458;
    static final int REQ_TAKE_PICTURE = 7459;

    public static void openGallery(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        activity.startActivityForResult(intent, REQ_PICK_PICTURE_FROM_GALLERY);
    }

    public static void openCamera(Activity activity) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri output = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", cameraFile(activity));
        intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, REQ_TAKE_PICTURE);
    }

    public static File lastlyTakenButCanceledPhoto(Context context) {
        File file = cameraFile(context);
        return file.exists() ? file : null;
    }

    public static void handleActivityResult(int requestCode, int resultCode, Intent data, Activity activity, DefaultCallback callback) {
        if (requestCode == REQ_PICK_PICTURE_FROM_GALLERY) {
            if (resultCode != Activity.RESULT_OK || data == null || data.getData() == null) {
                callback.onCanceled(ImageSource.GALLERY);
                return;
            }
            try {
                File file = new File(activity.getCacheDir(), "picked_" + System.currentTimeMillis() + ".jpg");
                InputStream in = activity.getContentResolver().openInputStream(data.getData());
                OutputStream out = new FileOutputStream(file);
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
                in.close();
                out.close();
                callback.onImagePicked(file, ImageSource.GALLERY);
            } catch (Exception e) {
                callback.onImagePickerError(e, ImageSource.GALLERY);
            }
        } else if (requestCode == REQ_TAKE_PICTURE) {
            File file = cameraFile(activity);
            if (resultCode == Activity.RESULT_OK && file.exists()) {
                callback.onImagePicked(file, ImageSource.CAMERA);
            } else {
                callback.onCanceled(ImageSource.CAMERA);
            }
        }
    }

    private static File cameraFile(Context context) {
        return new File(context.getCacheDir(), "camera_photo.jpg");
    }
}
