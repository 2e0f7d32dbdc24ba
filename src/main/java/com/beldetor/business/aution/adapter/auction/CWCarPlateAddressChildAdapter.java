/*
 * Shows a list of city entries in a RecyclerView, one plain row per entry with the city name. A
 * row turns orange and shows a check icon when its entry is selected. Selection is read from the
 * shared list on every bind, so callers change it by mutating the entries and then notifying the
 * adapter. Row taps go to the registered listener with the row's position and a view type of 0.
 */
package com.beldetor.business.aution.adapter.auction;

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
import com.beldetor.business.aution.entity.common.CWCarPlateAddressChild;

import java.util.List;

public class CWCarPlateAddressChildAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
	
	public interface OnItemClickListener {
	    void onItemClick(View view, int position, int viewType);
	}

    private OnItemClickListener listener;
	
	private List<CWCarPlateAddressChild> addresses;
	private LayoutInflater inflater;
	private Context context;
	
	public CWCarPlateAddressChildAdapter(List<CWCarPlateAddressChild> addresses, Context context) {
		this.addresses = addresses;
		inflater = LayoutInflater.from(context);
		this.context = context;
	}
	
	/**
	 * Only rows bound after this call get a click handler, so set it before the list is shown or
	 * rebind afterwards.
	 */
	public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }
	
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// There is a single view type, so viewType is ignored and every row uses the same layout.
		View view = inflater.inflate(R.layout.cw_item_series_car_category_choice_title2, parent, false);
        return new ChildViewHolder2(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		final ChildViewHolder2 viewHolder = (ChildViewHolder2)holder;
		// The layout also has a series title header, which is hidden here so the row shows only
		// its content part.
		viewHolder.seriesTitle.setVisibility(View.GONE);
		viewHolder.contentLayout.setVisibility(View.VISIBLE);
        // Both branches set the check icon's visibility and the text colour because holders are
        // recycled and may still carry the previous row's state.
        if(addresses.get(position).isSelected())
        {
        	viewHolder.checkIcon.setVisibility(View.VISIBLE);
        	viewHolder.checkIcon.setImageResource(R.mipmap.cw_icon_right);
        	viewHolder.titleView.setTextColor(context.getResources().getColor(R.color.font_color_orange));
        }
        else
        {
        	viewHolder.checkIcon.setVisibility(View.GONE);
        	viewHolder.titleView.setTextColor(context.getResources().getColor(R.color.font_color_blank));
        }
        viewHolder.titleView.setText(getAddresses().get(position).getCityName());
        
        if (listener != null) {
        	viewHolder.rootLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                	// The view type is always reported as 0, since this adapter has only one kind
                	// of row.
                	listener.onItemClick(viewHolder.itemView, position, 0);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return addresses.size();
    }
    
    public List<CWCarPlateAddressChild> getAddresses() {
		return addresses;
	}

    // 子类
 	class ChildViewHolder2 extends RecyclerView.ViewHolder {

 		public RelativeLayout rootLayout;
 		public LinearLayout contentLayout;
 		public TextView seriesTitle;
 		public TextView titleView;
 		public ImageView checkIcon;
 		
 		public ChildViewHolder2(View itemView) {
 			super(itemView);
 			rootLayout = (RelativeLayout)itemView.findViewById(R.id.rlRoot);
 			contentLayout = (LinearLayout)itemView.findViewById(R.id.llContent);
 			seriesTitle = (TextView)itemView.findViewById(R.id.tvSeriesTitle);
 			titleView = (TextView)itemView.findViewById(R.id.tvTitle);
 			checkIcon = (ImageView)itemView.findViewById(R.id.ivCheck);
 			// The white background is set once, when the holder is created, not on each bind.
 			rootLayout.setBackgroundColor(context.getResources().getColor(R.color.pure_white));
 		}

 	}
}
