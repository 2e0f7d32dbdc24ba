/*
 * Shows car detail photos in a RecyclerView, each cell an image loaded from a URL built from
 * baseUrl plus a stored path, with a caption under it. The image size is computed once in the
 * constructor from the screen width, and each PhotoViewHolder writes it into its image's layout
 * params, sizing cells for two per row with 30dp left over. Clicks are forwarded only from rows
 * bound after a listener was set.
 */
package com.beldetor.business.aution.adapter.auction;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.beldetor.business.aution.R;
import com.beldetor.business.aution.entity.auction.CWASDetailCarKeyValue;
import com.beldetor.business.aution.view.xrefreshview.helper.AppUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class CWAVDetailPhotosAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private LayoutInflater inflater;
    private List<CWASDetailCarKeyValue> photos;
    private String baseUrl;

    private int imageWidth; //单个图片的宽度
    private int imageHeight; //单个图片的高度

    public CWAVDetailPhotosAdapter(List<CWASDetailCarKeyValue> photos, String baseUrl, Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.photos = photos;
        this.baseUrl = baseUrl;

        // The context must be an Activity, or this cast throws. Example: a 1080px-wide screen at
        // density 3 gives (1080 - 90) / 2 = 495px.
        this.imageWidth = (((Activity) context).getWindowManager().getDefaultDisplay().getWidth() - dpToPx(30)) / 2;
        // Height keeps a 1.33 width-to-height ratio, e.g. 495 / 1.33 = 372.18, truncated to 372px.
        this.imageHeight = (int)(imageWidth / 1.33);
    }

    private OnPhotoClickListener listener;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.cw_item_av_detail_photos, parent, false);
        return new PhotoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        final PhotoViewHolder holder = (PhotoViewHolder) viewHolder;
        // baseUrl is concatenated directly with "car/mobile/" and the item2 value, with no
        // separator added. The item1 value becomes the caption.
        holder.picture.setImageURI(baseUrl + "car/mobile/" + AppUtils.toStringSafe(getPhoto(position).getItem2()));
        holder.nameText.setText(AppUtils.toStringSafe(getPhoto(position).getItem1()));
        // The listener is checked at bind time, so a listener set later reaches only rows bound
        // after that, and rows bound earlier keep the handler they were given.
        if (listener != null) {
            holder.root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reports the position that was captured when the row was bound, together with
                    // the whole item view.
                    listener.onItemClick(holder.itemView, position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return photos.size();
    }

    public List<CWASDetailCarKeyValue> getPhotos() {
        return photos;
    }

    public CWASDetailCarKeyValue getPhoto(int position) {
        return photos.get(position);
    }

    class PhotoViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout root;
        public SimpleDraweeView picture;
        public TextView nameText;

        public PhotoViewHolder(View itemView) {
            super(itemView);
            root = (LinearLayout) itemView.findViewById(R.id.llRoot);
            picture = (SimpleDraweeView) itemView.findViewById(R.id.sdvPic);
            nameText = (TextView) itemView.findViewById(R.id.tvPhotoName);

            // The cast assumes that the image's parent in the item layout is a LinearLayout. Every
            // holder gets the size computed in the constructor.
            LinearLayout.LayoutParams layoutParam = (LinearLayout.LayoutParams)picture.getLayoutParams();
            layoutParam.width = imageWidth;
            layoutParam.height = imageHeight;
            picture.setLayoutParams(layoutParam);
        }

    }

    public int dpToPx(float dp) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Adding 0.5 before truncating rounds to the nearest pixel, e.g. 30dp at density 2.625 is
        // 78.75 and becomes 79.
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics) + 0.5);
    }

    /**
     * 添加点击事件
     * @param listener
     */
    public void setOnPhotoClickListener(OnPhotoClickListener listener){
        this.listener = listener;
    }

    public interface OnPhotoClickListener {
        public void onItemClick(View view, int position);
    }

}
