/*
 * Activity with no layout of its own that hands ID photos to the system camera. onCreate reads the
 * target path and content type from the launching Intent, creates the parent folder and starts the
 * capture with a FileProvider Uri. onActivityResult returns both extras only when the camera
 * reports success and the file exists; otherwise it returns RESULT_CANCELED.
 */
package com.belrario.common.ocr.ui.camera;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import java.io.File;

/**
 * 证件拍照：用系统相机把照片存到 "outputFilePath"，成功后带回 "contentType" 和 "outputFilePath"
 */
public class CameraActivity extends Activity {
    private static final int REQUEST_CODE_CAPTURE = 100;

    private String outputFilePath;
    private String contentType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        outputFilePath = getIntent().getStringExtra("outputFilePath");
        contentType = getIntent().getStringExtra("contentType");
        // On recreation the capture is already running, so it is not started twice. The result
        // still arrives in onActivityResult, which uses the fields re-read above.
        if (savedInstanceState != null) {
            return;
        }
        if (TextUtils.isEmpty(outputFilePath)) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        File file = new File(outputFilePath);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        try {
            // The authority must match a provider declared as the package name plus
            // ".fileprovider". If none matches, getUriForFile throws and the activity cancels.
            Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            startActivityForResult(intent, REQUEST_CODE_CAPTURE);
        } catch (Exception e) {
            e.printStackTrace();
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_CAPTURE) {
            // Success also needs the file to exist, so an OK result with no photo still counts as
            // cancelled.
            if (resultCode == RESULT_OK && new File(outputFilePath).exists()) {
                Intent result = new Intent();
                result.putExtra("contentType", contentType);
                result.putExtra("outputFilePath", outputFilePath);
                setResult(RESULT_OK, result);
            } else {
                setResult(RESULT_CANCELED);
            }
            finish();
        }
    }
}
