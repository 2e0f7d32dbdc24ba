/*
 * Lists car brand choices where each item's own type field picks one of five row layouts.
 * onCreateViewHolder inflates the layout for that type, and onBindViewHolder fills in the image,
 * name or group name. Row clicks go to the registered BrandItemClickListener with the bound
 * position and flag 1. findPositionOfLetter scans the same list for the first group that starts
 * with a given letter. The list passed in is kept as given, and getBrands returns it.
 */
package com.beldetor.business.aution.adapter.common;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.beldetor.business.aution.R;
import com.beldetor.business.aution.entity.common.CWCarBrandChoice;
import com.beldetor.business.aution.view.xrefreshview.helper.AppUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class CWCarCategoryBrandAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
 
	private List<CWCarBrandChoice> brands;
	private LayoutInflater inflater; 
	private BrandItemClickListener listener;
	private Context context;


	/**
	 * These values must match what CWCarBrandChoice.getType returns, since getItemViewType passes
	 * that value straight through.
	 */
	public final int TYPE_TAG = 1;
	public final int TYPE_IMAGE_TITLE = 2;
	public final int TYPE_TITLE = 3;
	public final int TYPE_SEPARATOR = 4;
	public final int TYPE_GROUP = 5;

	public CWCarCategoryBrandAdapter(List<CWCarBrandChoice> list, Context context) {
		this.brands = list;
		this.inflater = LayoutInflater.from(context);
		this.context = context;
	}
	
	/**
	 * Only rows bound after this call get click handlers; rows already on screen keep the handlers
	 * they had.
	 */
	public void setOnItemClickListener(BrandItemClickListener listener){
		this.listener = listener;
	}
	
    public interface BrandItemClickListener{
        /**
         * This adapter always passes 1 as flag.
         */
        public void onItemClick(View view, int position, int flag);
    }

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// A type outside 1 to 5 matches no branch, and null is returned.
		RecyclerView.ViewHolder holder = null;
		View view;
		if(viewType == TYPE_TAG){
			view = inflater.inflate(R.layout.cw_item_common_filter_img_tag, parent, false);
			holder = new ImageTagViewHolder(view);
		}else if(viewType == TYPE_IMAGE_TITLE){
			view = inflater.inflate(R.layout.cw_item_common_filter_img_title, parent, false);
			holder = new ImageTitleViewHolder(view);
		}else if(viewType == TYPE_TITLE){
			view = inflater.inflate(R.layout.cw_item_common_filter2_title2, parent, false);
			holder = new NameViewHolder(view);
		}else if(viewType == TYPE_SEPARATOR){
			// Separator rows get a holder here, but onBindViewHolder has no branch for them, so
			// their views keep the inflated layout's contents.
			view = inflater.inflate(R.layout.cw_item_common_filter_separator, parent, false);
			holder = new BrandSeparatorViewHolder(view);
		}else if(viewType == TYPE_GROUP){
			view = inflater.inflate(R.layout.cw_item_carcategory_group, parent, false);
			holder = new GroupViewHolder(view);
		}
		return holder;
	}

	class ImageTagViewHolder extends RecyclerView.ViewHolder {
		LinearLayout root;
		SimpleDraweeView pic;
		TextView tagText;

		public ImageTagViewHolder(View itemView) {
			super(itemView);
			root = (LinearLayout) itemView.findViewById(R.id.llRoot);
			pic = (SimpleDraweeView) itemView.findViewById(R.id.sdvPic);
			tagText = (TextView) itemView.findViewById(R.id.tvTag);
		}
	}

	class ImageTitleViewHolder extends RecyclerView.ViewHolder {
		LinearLayout root;
		SimpleDraweeView pic;
		TextView tagNameText;
		View bottomLine;

		public ImageTitleViewHolder(View itemView) {
			super(itemView);
            root = (LinearLayout) itemView.findViewById(R.id.llRoot);
			pic = (SimpleDraweeView) itemView.findViewById(R.id.sdvPic);
			tagNameText = (TextView) itemView.findViewById(R.id.tvTagName);
            bottomLine = itemView.findViewById(R.id.vBootomLine);
		}
	}

	class NameViewHolder extends RecyclerView.ViewHolder {
		RelativeLayout root;
		TextView title;
		ImageView checkIcon;

		public NameViewHolder(View itemView) {
			super(itemView);
            root = (RelativeLayout) itemView.findViewById(R.id.rlRoot);
			title = (TextView) itemView.findViewById(R.id.tvTitle);
			checkIcon = (ImageView) itemView.findViewById(R.id.ivCheck);
		}
	}

	class BrandSeparatorViewHolder extends RecyclerView.ViewHolder {
		LinearLayout root;
		TextView separatorText;

		public BrandSeparatorViewHolder(View itemView) {
			super(itemView);
            root = (LinearLayout) itemView.findViewById(R.id.llRoot);
			separatorText = (TextView) itemView.findViewById(R.id.tvSeparator);
		}
	}

	class GroupViewHolder extends RecyclerView.ViewHolder {
		LinearLayout root;
		TextView title;

		public GroupViewHolder(View itemView) {
			super(itemView);
            root = (LinearLayout) itemView.findViewById(R.id.llRoot);
			title = (TextView) itemView.findViewById(R.id.tvTitle);
		}
	}

	@Override
	public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
		// The type is read again from the item at this position, so each cast below matches the
		// holder that was created for that same type.
		int itemViewType = getItemViewType(position);
		if(itemViewType == TYPE_TAG){
			final ImageTagViewHolder imageTagViewHolder = (ImageTagViewHolder)holder;
			imageTagViewHolder.pic.setImageURI(brands.get(position).getImgUrl());
			imageTagViewHolder.tagText.setText(brands.get(position).getName());
			
			// The handler captures this bind's position and is set only if a listener exists when
			// the row is bound.
			if(listener != null)
				imageTagViewHolder.root.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						listener.onItemClick(imageTagViewHolder.itemView, position,1);
					}
				});
		}else if(itemViewType == TYPE_IMAGE_TITLE){
			final ImageTitleViewHolder imageTitleViewHolder = (ImageTitleViewHolder)holder;
			// An item whose group name contains "不限" hides its picture with INVISIBLE, which keeps
			// the space the picture takes, and drops the bottom line. Any other item loads its
			// picture and shows both.
			if (brands != null && AppUtils.toStringSafe(brands.get(position).getGroupName()).contains("不限")) {
				imageTitleViewHolder.pic.setVisibility(View.INVISIBLE);
                imageTitleViewHolder.bottomLine.setVisibility(View.GONE);
			} else {
                imageTitleViewHolder.pic.setImageURI(brands.get(position).getImgUrl());
                imageTitleViewHolder.pic.setVisibility(View.VISIBLE);
                imageTitleViewHolder.bottomLine.setVisibility(View.VISIBLE);
			}
			
			if(brands != null){
				imageTitleViewHolder.tagNameText.setText(AppUtils.toStringSafe(brands.get(position).getName()));
			}
			
			// Selected items get the lighter gray background and all others white, set on every
			// bind so a recycled row does not keep an old highlight.
			if(brands != null && brands.get(position).isSelected())
	 			imageTitleViewHolder.root.setBackgroundResource(R.color.lighter2_gray);
			else
	 			imageTitleViewHolder.root.setBackgroundResource(R.color.pure_white);
			
			if(listener != null)
				imageTitleViewHolder.root.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						listener.onItemClick(imageTitleViewHolder.itemView, position, 1);
					}
				});
		}else if(itemViewType == TYPE_TITLE){
			final NameViewHolder nameViewHolder = (NameViewHolder)holder;
			nameViewHolder.title.setText(brands.get(position).getName());
			
			if(listener != null)
				nameViewHolder.root.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						listener.onItemClick(nameViewHolder.itemView, position,1);
					}
				});
		}else if(itemViewType == TYPE_GROUP){
			final GroupViewHolder groupViewHolder = (GroupViewHolder)holder;
			// Group rows show the item's group name, not its name.
			groupViewHolder.title.setText(brands.get(position).getGroupName());

			if(listener != null)
				groupViewHolder.root.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						listener.onItemClick(groupViewHolder.itemView, position, 1);
					}
				});
		}
	}
	
	@Override
	public int getItemViewType(int position) {
		return brands.get(position).getType();
	}
	
	@Override
	public int getItemCount() {
		return brands.size();
	}
	
	/**
	 * Returns the adapter's own list, so changes made through it appear once the adapter is
	 * notified.
	 */
	public List<CWCarBrandChoice> getBrands() {
		return brands;
	}
	
	// First item whose group name starts with the given letter, skipping the "hot" groups; -1 if none
	public int findPositionOfLetter(int letter){   
        int position = -1;
        for (int i = 0; i < getItemCount(); i++) {
		    // isEmpty is tested before toCharArray()[0], and && skips the later terms once one is
		    // false. The match is an exact, case-sensitive comparison of the first char with the
		    // int: with letter 'h' and group names "hots", "hx", the result is 1, not 0.
		    if(!AppUtils.toStringSafe(getBrands().get(i).getGroupName()).equals("热门")
		    		&& !AppUtils.toStringSafe(getBrands().get(i).getGroupName()).equals("hots")
		    		&& !AppUtils.isEmpty(getBrands().get(i).getGroupName()) 
		    		&& AppUtils.toStringSafe(getBrands().get(i).getGroupName()).toCharArray()[0] == letter){
		    	position = i;
		    	break;
		    }
		}
		return position;
	}


}
