/*
 * Full-screen image viewer that pages through URLs passed in a single string extra. initViews
 * reads the title, the joined URL string and the starting index, then splits the string into a
 * list. If the list is non-empty, it binds a pager adapter, jumps to the starting index and shows
 * a title made of the title text followed by a counter such as 3/5. Each page change rewrites that
 * counter. A tap on an image toggles the title bar through a delayed task, so a second tap within
 * the delay cancels the toggle.
 */
package com.beldetor.business.aution.activity.common;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.beldetor.business.aution.R;
import com.beldetor.business.aution.utils.TitleBarHelper;
import com.beldetor.business.aution.view.photobrowser.adapter.BasePagerAdapter;
import com.beldetor.business.aution.view.photobrowser.adapter.GalleryViewPager;
import com.beldetor.business.aution.view.photobrowser.adapter.UrlPagerAdapter;
import com.beldetor.business.aution.view.xrefreshview.helper.AppUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PhotoBrowserActivity extends CWBaseActivity {

    private GalleryViewPager viewPager;
    private View titleLayout;
    private Intent intent;
    /**
     * Because the default is an empty list, a missing or empty extra falls through to the branch
     * that shows the title alone.
     */
    private List<String> imageUrls = new ArrayList<>();
    private String title = "图片浏览";
    private int selectedIndex = 0;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cw_activity_photo_browser);

        initViews();
    }

    private void initViews() {
        intent = getIntent();

        if (intent.hasExtra("tag")) {
            title = intent.getStringExtra("tag");
        }

        if (intent.hasExtra("imgUrls")) {
            String imgUrlStr = intent.getStringExtra("imgUrls");
            if (AppUtils.isNotEmptyString(imgUrlStr)) {
                // Arrays.asList returns a fixed-size list backed by the split array.
                imageUrls = Arrays.asList(imgUrlStr.split("\\u007C"));
            }
        }

        if (intent.hasExtra("selectedIndex")) {
            selectedIndex = intent.getIntExtra("selectedIndex", 0);
        }

        viewPager = findViewById(R.id.viewer);
        titleLayout = findViewById(R.id.layoutTitle);

        if (imageUrls.size() > 0) {
            final UrlPagerAdapter adapter = new UrlPagerAdapter(this, imageUrls);
            adapter.setOnPageSelectedListener(new BasePagerAdapter.OnPageSelectedListener() {
                @Override
                public void onPageSelected(int position) {
                    TitleBarHelper titleBarHelper = new TitleBarHelper(PhotoBrowserActivity.this);
                    // position is zero-based, so the third of five images reads 3/5.
                    titleBarHelper.showTitleBar(title + "\t" + (position + 1) + "/" + adapter.getCount(), true);
                }
            });

            viewPager = findViewById(R.id.viewer);
            viewPager.setOffscreenPageLimit(3);
            viewPager.setAdapter(adapter);

            viewPager.setOnItemClickListener(new GalleryViewPager.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int index) {
                    toggleControls();
                }
            });

            // Sets the starting page and writes the initial counter here, since the listener above
            // only rewrites the title on page selections.
            viewPager.setCurrentItem(selectedIndex);
            TitleBarHelper titleBarHelper = new TitleBarHelper(PhotoBrowserActivity.this);
            titleBarHelper.showTitleBar(title + "\t" + (selectedIndex + 1) + "/" + adapter.getCount(), true);
        } else {
            TitleBarHelper titleBarHelper = new TitleBarHelper(PhotoBrowserActivity.this);
            // With no images there is no counter, only the plain title.
            titleBarHelper.showTitleBar(title, true);
        }
    }


    /**
     * True means no toggle is waiting; false means a toggle has been posted and has not run yet.
     */
    boolean controlsVisible = true;

    Handler handler = new Handler();

    Runnable toggleControlsTask = new Runnable() {
        @Override
        public void run() {
            // Resets the flag so the next tap schedules a new toggle instead of cancelling one.
            controlsVisible = true;
            // Flips the title bar between visible and gone, starting from whatever state it is in.
            if (titleLayout.getVisibility() != View.VISIBLE) {
                titleLayout.setVisibility(View.VISIBLE);
            } else {
                titleLayout.setVisibility(View.GONE);
            }
        }
    };

    private void toggleControls() {
        if (controlsVisible) {
            controlsVisible = false;
            // Example: with two taps 300 ms apart, the first schedules the toggle 600 ms ahead and
            // the second removes it, so the title bar stays as it was.
            handler.postDelayed(toggleControlsTask, 600);
        } else {
            controlsVisible = true;
            handler.removeCallbacks(toggleControlsTask);
        }
    }
}
