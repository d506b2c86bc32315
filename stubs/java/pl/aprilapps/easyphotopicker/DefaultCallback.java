/* Stand-in for EasyImage's callback (not served). */
package pl.aprilapps.easyphotopicker;

import java.io.File;

public abstract class DefaultCallback {
    public abstract void onImagePickerError(Exception e, EasyImage.ImageSource source);

    public abstract void onImagePicked(File imageFile, EasyImage.ImageSource source);

    public void onCanceled(EasyImage.ImageSource source) {
    }
}
