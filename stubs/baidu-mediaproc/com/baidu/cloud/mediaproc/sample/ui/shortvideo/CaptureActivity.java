/* Stand-in for the Baidu media SDK's short-video capture screen (com.baidu.cloud.mediaproc.sample),
   a camera device SDK the registry does not serve: it records nothing from a camera. As the real
   screen does when a recording ends, it leaves a video file (a small placeholder) in the app's
   cache, sends its path on the app's bus as "video_path" and closes. */
package com.baidu.cloud.mediaproc.sample.ui.shortvideo;

import android.app.Activity;
import android.os.Bundle;

import com.lorsalix.apollo.core.Apollo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class CaptureActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        File video = new File(getCacheDir(), "capture_" + System.currentTimeMillis() + ".mp4");
        try (FileOutputStream out = new FileOutputStream(video)) {
            out.write(new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p', 'm', 'p', '4', '2', 0, 0, 0, 0, 'm', 'p', '4', '2', 'i', 's', 'o', 'm'});
            setResult(RESULT_OK);
            Apollo.emit("video_path", video.getAbsolutePath());
        } catch (IOException e) {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
