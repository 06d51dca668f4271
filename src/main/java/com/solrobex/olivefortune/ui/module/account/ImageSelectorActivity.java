/*
 * Runs two system screens in turn, a picker and then a square crop, each through
 * startActivityForResult, and saves the bitmap the crop hands back as a JPEG in the app cache. The
 * result is set to cancelled first and replaced only after the file is written, so a refused
 * picker, an empty reply or a failed save all reach the caller as RESULT_CANCELED.
 */
package com.solrobex.olivefortune.ui.module.account;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.solrobex.olivefortune.ui.module.base.BaseActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Lets the user pick a picture with the system's picker, crops it to the outputX × outputY it is
 * given and finishes with RESULT_OK and the Uri of the cropped file; a cancel finishes with
 * RESULT_CANCELED.
 */
public class ImageSelectorActivity extends BaseActivity {

    private static final int REQUEST_PICK = 1;
    private static final int REQUEST_CROP = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        // On recreation the picker is already open and its result will still arrive here, so it is
        // launched only on a fresh start.
        if (savedInstanceState == null) {
            Intent intent = new Intent(Intent.ACTION_PICK, null);
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            startActivityForResult(intent, REQUEST_PICK);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancel or an empty reply at either step ends the screen with the cancelled result set
        // above.
        if (resultCode != RESULT_OK || data == null) {
            finish();
        } else if (requestCode == REQUEST_PICK) {
            Intent intent = new Intent("com.android.camera.action.CROP");
            intent.setDataAndType(data.getData(), "image/*");
            intent.putExtra("crop", "true");
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            // Crop size comes from the caller's outputX and outputY extras, 127 each when absent;
            // with aspect 1:1 the crop is square.
            intent.putExtra("outputX", getIntent().getIntExtra("outputX", 127));
            intent.putExtra("outputY", getIntent().getIntExtra("outputY", 127));
            intent.putExtra("scale", true);
            // return-data asks the crop screen to hand the bitmap back in the data extra that is
            // read below.
            intent.putExtra("return-data", true);
            startActivityForResult(intent, REQUEST_CROP);
        } else if (requestCode == REQUEST_CROP) {
            Bitmap bitmap = data.getExtras() == null ? null : (Bitmap) data.getExtras().getParcelable("data");
            // The time stamp in the name gives each crop its own file in the cache directory.
            File file = new File(getCacheDir(), "avatar" + System.currentTimeMillis() + ".jpg");
            if (bitmap != null && save(bitmap, file)) {
                setResult(RESULT_OK, new Intent().setData(Uri.fromFile(file)));
            }
            finish();
        }
    }

    private boolean save(Bitmap bitmap, File file) {
        try (FileOutputStream out = new FileOutputStream(file)) {
            // JPEG at quality 90; compress reports false when it cannot write, and a failure to
            // open or close the file also yields false, so no Uri is returned.
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            return false;
        }
    }
}
