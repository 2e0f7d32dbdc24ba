/*
 * Compound upload form that stacks a title, a text field and a fixed three-column file grid, and
 * hands file add, insert and remove calls on to an `UploadFileAdapter`. Clicks on the grid come
 * back through two listeners that the host sets. The add-file listener is null-checked before use.
 * Item clicks get the view's `itemTag` attached first, so one handler can serve several of these
 * views. Reading the result goes through `getDataList`, which filters the adapter's items and
 * rewrites their image URLs in place; `getImageUrlList` is built on top of it.
 */
package com.beldetor.business.aution.view.uploadfileview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beldetor.business.aution.R;
import com.beldetor.business.aution.utils.ImageUtils2;
import com.beldetor.business.aution.view.divideritemdecoration.CWDividerItemDecoration;
import com.beldetor.business.aution.view.divideritemdecoration.DividerSides;
import com.beldetor.business.aution.view.divideritemdecoration.DividerSidesBuilder;
import com.beldetor.business.aution.view.xrefreshview.helper.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class UploadFileManageView extends LinearLayout {
	private Context context;
	private View rootView;
	private TextView titleView;
	private EditText contentEdit;
	private RecyclerView recyclerView;
	private UploadFileAdapter adapter;
	private int itemTag;
	private View.OnClickListener addFileClickListener;
	private AdapterView.OnItemClickListener itemClickListener;

	public UploadFileManageView(Context context, int itemTag) {
		super(context);
		this.context = context;
		this.itemTag = itemTag;
		initView();
	}

	private void initView() {
		// The layout is inflated without a parent, so its own root layout params are dropped;
		// full-width, wrap-height params are supplied when it is added below.
		rootView = LayoutInflater.from(context).inflate(R.layout.cw_upload_file_manage_view, null);
		LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		titleView = (TextView) rootView.findViewById(R.id.title);
		contentEdit = (EditText) rootView.findViewById(R.id.et);
		recyclerView = (RecyclerView) rootView.findViewById(R.id.rv);
		addView(rootView, layoutParams);

		recyclerView.addItemDecoration(new GridDividerDecoration(context));
		// Three columns per row, matching the `% 3` in `GridDividerDecoration`. Vertical scrolling
		// is turned off, so the grid does not scroll on its own.
		GridLayoutManager layoutManager = new GridLayoutManager(context, 3) {
			@Override
			public boolean canScrollVertically() {
				return false;
			}
		};
		recyclerView.setLayoutManager(layoutManager);

		adapter = new UploadFileAdapter(context, itemTag);
		recyclerView.setAdapter(adapter);
		adapter.setOnAddFileClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				if (addFileClickListener != null)
					addFileClickListener.onClick(view);
			}
		});
		adapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The tag is set on the clicked item view itself, overwriting any tag the adapter
				// may have put there.
				view.setTag(itemTag);
				itemClickListener.onItemClick(parent, view, position, id);
			}
		});
	}

	public void setTitleName(String titleName) {
		titleView.setText(titleName);
	}

	public void setContent(String content) {
		contentEdit.setText(content);
	}

	public String getContent() {
		return contentEdit.getText().toString();
	}

	public void addFile(UploadFileInfo fileInfo) {
		adapter.addFile(fileInfo);
	}

	public void addFileAt(UploadFileInfo fileInfo, int position) {
		adapter.addFileAt(fileInfo, position);
	}

	public void removeFile(int position) {
		adapter.removeFile(position);
	}

	/**
	 * Builds a new list holding only items of type 3. Each kept item's URL is passed through
	 * `ImageUtils2.convertImageUrl` and written back with `setImageUrl` onto the same object the
	 * adapter list holds, so the stored item also carries the converted URL afterwards.
	 */
	public List<UploadFileInfo> getDataList() {
		List<UploadFileInfo> dataList = new ArrayList<>();
		if (AppUtils.isListNotEmpty(adapter.getDataList())) {
			for (int i = 0; i < adapter.getDataList().size(); i++) {
				UploadFileInfo fileInfo = (UploadFileInfo) adapter.getDataList().get(i);
				if (fileInfo.getFileType() == 3) {
					fileInfo.setImageUrl(ImageUtils2.convertImageUrl(context, fileInfo.getImageUrl(), false));
					dataList.add(fileInfo);
				}
			}
		}
		return dataList;
	}

	/**
	 * Each loop pass calls `getDataList` again, rebuilding the filtered list and rerunning the URL
	 * conversion, both for the size check and for the element read.
	 */
	public List<String> getImageUrlList() {
		List<String> filePathList = new ArrayList<>();
		for (int i = 0; i < getDataList().size(); i++) {
			filePathList.add(getDataList().get(i).getImageUrl());
		}
		return filePathList;
	}

	public void setAddFileClickListener(OnClickListener listener) {
		addFileClickListener = listener;
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		itemClickListener = listener;
	}

	/**
	 * recyclerView 网格布局分割线
	 *
	 */
	private class GridDividerDecoration extends CWDividerItemDecoration {
		private GridDividerDecoration(Context context) {
			super(context);
		}

		/**
		 * Picks divider sides by column. Columns 0 and 1 get a right and a bottom divider; the
		 * last column gets only a bottom divider, so no line shows at the right edge. For example,
		 * position 5 gives 5 % 3 = 2, which is a bottom divider only.
		 */
		@Override public DividerSides getDividers(int position) {
			switch (position % 3) {
				case 0:
				case 1:
					return new DividerSidesBuilder()
							.setRight(true, -1, 6, 0, 0)
							.setBottom(true, -1, 6, 0, 0)
							.build();
				case 2:
					return new DividerSidesBuilder()
							.setBottom(true, -1, 6, 0, 0)
							.build();
			}
			// Reached only for a negative position, since Java's `%` then yields a negative
			// remainder that matches no case.
			return null;
		}
	}
}
