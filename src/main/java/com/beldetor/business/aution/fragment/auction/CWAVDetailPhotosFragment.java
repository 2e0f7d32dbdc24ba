/*
 * Shows a car's photos in a two-column grid and opens a full-screen browser for a tapped photo.
 * onCreateView reads the image base URL and the photo list from the arguments. initViews then
 * wires the adapter, the spacing decoration, the click handler and a page-state view whose retry
 * reruns refreshState. A tap hands the photo's item2 path to openPhotoBrowser, which rebuilds full
 * URLs from imageSiteUrl and the adapter's list and starts PhotoBrowserActivity with them.
 */
package com.beldetor.business.aution.fragment.auction;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beldetor.business.aution.R;
import com.beldetor.business.aution.activity.common.PhotoBrowserActivity;
import com.beldetor.business.aution.adapter.auction.CWAVDetailPhotosAdapter;
import com.beldetor.business.aution.entity.auction.CWASDetailCarKeyValue;
import com.beldetor.business.aution.view.xrefreshview.PageStateManager;
import com.beldetor.business.aution.view.xrefreshview.helper.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class CWAVDetailPhotosFragment extends Fragment {

    private RecyclerView recyclerView;
    private LinearLayout contentLayout;
    private CWAVDetailPhotosAdapter photosAdapter;

    private String imageSiteUrl;

    private PageStateManager refreshHelper;

    private boolean initialized = false;
    private List<CWASDetailCarKeyValue> carImages;

    public CWAVDetailPhotosFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.cw_fragment_av_detail_photos, container, false);

        if (getArguments() != null) {
            imageSiteUrl = getArguments().getString("imageSiteUrl");
            carImages = (List<CWASDetailCarKeyValue>) getArguments().getSerializable("carImgs");
        }

        // A missing list becomes an empty one, so the adapter is always built with a list.
        if (carImages == null)
            carImages = new ArrayList();

        initViews(view);

        return view;
    }

    private void initViews(View view) {

        contentLayout = view.findViewById(R.id.llContent);
        recyclerView = view.findViewById(R.id.recyclerView);

        // The retry click shows the loading state and reruns refreshState against the same adapter
        // list; it does not read the arguments again.
        refreshHelper = new PageStateManager(getActivity(), contentLayout, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshHelper.showLoading();
                refreshState();
            }
        });

        final GridLayoutManager manager = new GridLayoutManager(getActivity(), 2, GridLayoutManager.VERTICAL, false);

        photosAdapter = new CWAVDetailPhotosAdapter(carImages, imageSiteUrl, getActivity());
        recyclerView.setLayoutManager(manager);
        // Two spans with 10dp gaps including the outer edges, matching the manager's span count of
        // 2.
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(2, dpToPx(10), true));
        recyclerView.setAdapter(photosAdapter);

        // Only the clicked item's item2 path is passed; openPhotoBrowser rebuilds the full URL to
        // find its place in the list.
        photosAdapter.setOnPhotoClickListener(new CWAVDetailPhotosAdapter.OnPhotoClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                //查看大图
                openPhotoBrowser(photosAdapter.getPhotos().get(position).getItem2());

            }
        });

        refreshState();
    }

    private void openPhotoBrowser(String selectedImgUrl) {
        //查看大图
        List<String> imgs = new ArrayList();
        int selectedIndex = 0;
        // Only non-null items with a non-empty item2 are kept, each prefixed with imageSiteUrl
        // plus "car/pc/", so the selected index refers to this filtered list rather than to
        // adapter positions.
        for (CWASDetailCarKeyValue imgItem : photosAdapter.getPhotos()
                ) {
            if (imgItem != null && AppUtils.isNotEmptyString(imgItem.getItem2()))
                imgs.add(imageSiteUrl + "car/pc/" + imgItem.getItem2());
        }

        selectedIndex = imgs.indexOf(imageSiteUrl + "car/pc/" + selectedImgUrl);

        StringBuffer imgBuffer = new StringBuffer();
        // If the selected path is not in the filtered list, only the raw path is sent and index 0
        // is used.
        if (selectedIndex < 0) {
            imgBuffer.append(selectedImgUrl);
            selectedIndex = 0;
        } else {
            // Joins URLs with '|' and no trailing separator; for U1, U2, U3 the extra is
            // "U1|U2|U3", and tapping the second photo gives selectedIndex 1.
            int size = imgs.size();
            for (int i = 0; i < size; i++) {
                if (i == size - 1)
                    imgBuffer.append(imgs.get(i));
                else
                    imgBuffer.append(imgs.get(i) + '|');
            }
        }

        Intent intent = new Intent(getActivity(), PhotoBrowserActivity.class)
                .putExtra("imgUrls", imgBuffer.toString())
                .putExtra("selectedIndex", selectedIndex);
        startActivity(intent);
        imgBuffer.setLength(0);
    }

    private void refreshState() {

        // A non-empty list just redraws the grid; an empty one passes a count of 0 to the
        // page-state manager, which decides what to show.
        if (AppUtils.isListNotEmpty(photosAdapter.getPhotos())) {
            photosAdapter.notifyDataSetChanged();
        } else {
            refreshHelper.updateState(photosAdapter.getPhotos().size(), false, false);
        }
    }


    /**
     * dp 转成 px
     */
    public int dpToPx(float dpValue) {
        // applyDimension scales by screen density and the +0.5 rounds before the int cast; at
        // density 3, 10dp gives 30px.
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, getResources().getDisplayMetrics()) + 0.5);
    }

    /**
     * Splits the spacing between neighbouring columns so every column keeps the same width, with
     * or without outer margins.
     */
    public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {
        private int spacing;
        private int spanCount;
        private boolean includeEdge;

        public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
            this.spanCount = spanCount;
            this.spacing = spacing;
            this.includeEdge = includeEdge;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view,
                                   RecyclerView parent, RecyclerView.State state) {

            int position = parent.getChildAdapterPosition(view); // item position

            int column = position % spanCount; // item column

            if (includeEdge) {
                // With spacing 30 and 2 columns, column 0 gets left 30 and right 15, and column 1
                // gets left 15 and right 30, so outer edges and the middle gap are all 30.
                outRect.left = spacing - column * spacing / spanCount;
                outRect.right = (column + 1) * spacing / spanCount;

                // Only the first row gets a top gap; every item gets a bottom gap, so rows are
                // separated by exactly one spacing.
                if (position < spanCount) { // top edge
                    outRect.top = spacing;
                }
                outRect.bottom = spacing; // item bottom
            } else {
                // Without edges, column 0 gets left 0 and right 15, and column 1 gets left 15 and
                // right 0, keeping the outer sides flush; only rows after the first get a top gap.
                outRect.left = column * spacing / spanCount;
                outRect.right = spacing - (column + 1) * spacing / spanCount;
                if (position >= spanCount) {
                    outRect.top = spacing; // item top
                }
            }
        }
    }


}
