/*
 * Adapter over dataList with one extra add cell at the end, so the add cell's position equals the
 * list size. Cells are square FrameLayouts built in code. A file cell has Glide load either a
 * remote image (file type 3, passed through ImageUtils2.addPcImageHost) or a local File named by
 * getFileName. Every change calls notifyDataSetChanged, so the whole grid rebinds. Taps go either
 * to the add listener or to an AdapterView.OnItemClickListener with the tapped position.
 */
package com.beldetor.business.aution.view.uploadfileview;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.beldetor.business.aution.utils.ImageUtils2;
import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 上传文件网格: one square cell per file (its image) and a last "+" cell for adding one. Cells are
 * built in code; the add cell carries itemTag as its tag.
 */
public class UploadFileAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_FILE = 0;
    private static final int TYPE_ADD = 1;

    private final Context context;
    private final int itemTag;
    /**
     * Entries are cast to UploadFileInfo when bound. The list is exposed through getDataList, so
     * callers who change it directly must notify the adapter themselves.
     */
    private final List<Object> dataList = new ArrayList<>();
    private View.OnClickListener addFileClickListener;
    private AdapterView.OnItemClickListener itemClickListener;

    public UploadFileAdapter(Context context, int itemTag) {
        this.context = context;
        this.itemTag = itemTag;
    }

    /** The files (UploadFileInfo), in order. */
    public List<Object> getDataList() {
        return dataList;
    }

    public void addFile(UploadFileInfo fileInfo) {
        dataList.add(fileInfo);
        notifyDataSetChanged();
    }

    /** Puts the file at position, replacing the one there (appends past the end). */
    public void addFileAt(UploadFileInfo fileInfo, int position) {
        // Example: with 3 files, position 1 replaces the second file, while position 3 or -1
        // appends it as index 3.
        if (position >= 0 && position < dataList.size()) dataList.set(position, fileInfo);
        else dataList.add(fileInfo);
        notifyDataSetChanged();
    }

    public void removeFile(int position) {
        // Out-of-range positions, including the add cell's, are ignored and nothing is notified.
        if (position >= 0 && position < dataList.size()) {
            dataList.remove(position);
            notifyDataSetChanged();
        }
    }

    public void setOnAddFileClickListener(View.OnClickListener listener) {
        this.addFileClickListener = listener;
    }

    /** Receives taps on file cells (parent is null). */
    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        // The extra item is the add cell, so an empty list still shows one cell.
        return dataList.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Example: with 2 files, positions 0 and 1 are file cells and position 2 is the add cell.
        return position < dataList.size() ? TYPE_FILE : TYPE_ADD;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        FrameLayout cell = new FrameLayout(context) {
            @Override
            protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                // Passing the width spec as the height makes each cell square at whatever width
                // the layout manager gives it.
                super.onMeasure(widthMeasureSpec, widthMeasureSpec);
            }
        };
        cell.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        cell.setBackgroundColor(Color.parseColor("#f5f5f5"));
        if (viewType == TYPE_ADD) {
            TextView plus = new TextView(context);
            plus.setText("+");
            plus.setTextSize(TypedValue.COMPLEX_UNIT_SP, 32);
            plus.setTextColor(Color.parseColor("#bbbbbb"));
            plus.setGravity(Gravity.CENTER);
            cell.addView(plus, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            ImageView image = new ImageView(context);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            cell.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        return new RecyclerView.ViewHolder(cell) {
        };
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_ADD) {
            // Only the add cell gets itemTag. The click lambda reads addFileClickListener at tap
            // time, so a listener set after binding still works.
            holder.itemView.setTag(itemTag);
            holder.itemView.setOnClickListener(v -> {
                if (addFileClickListener != null) addFileClickListener.onClick(v);
            });
            return;
        }
        UploadFileInfo info = (UploadFileInfo) dataList.get(position);
        // Child 0 is the ImageView added in onCreateViewHolder for file cells.
        ImageView image = (ImageView) ((ViewGroup) holder.itemView).getChildAt(0);
        // File type 3 loads a URL string; any other type loads a local File built from the file
        // name, or null when there is no name.
        Object source = info.getFileType() == 3
                ? ImageUtils2.addPcImageHost(context, info.getImageUrl())
                : info.getFileName() == null ? null : new File(info.getFileName());
        Glide.with(context).load(source).into(image);
        holder.itemView.setOnClickListener(v -> {
            // The position is read at tap time because removals and replacements can shift it
            // after binding; NO_POSITION, which is reported while an update is pending, is
            // skipped. The index is passed as both position and id, with a null parent.
            int index = holder.getAdapterPosition();
            if (itemClickListener != null && index != RecyclerView.NO_POSITION) itemClickListener.onItemClick(null, v, index, index);
        });
    }
}
