/* Stand-in for the Baidu media SDK's short-video capture screen (com.baidu.cloud.mediaproc.sample),
   a device SDK the registry does not serve: it records nothing and closes at once, so no
   "video_path" event is sent and the caller keeps its video slot as it was. */
package com.baidu.cloud.mediaproc.sample.ui.shortvideo;

import android.app.Activity;
import android.os.Bundle;

public class CaptureActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
