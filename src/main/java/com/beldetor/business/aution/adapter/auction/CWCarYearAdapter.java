/*
 * Renders a filter list where each CWCommonFilter's own view type picks the row kind: 11 is a
 * tappable title row with a check mark, and 7 is a range row built around a RangeSeekBar. A range
 * row takes its scale from the filter's comma-separated title and its current choice from value1
 * in the form "min-max". When the user drags the bar, the rounded range is written back into the
 * filter and the filter is marked selected. Every title row with the same selector type is then
 * unselected and redrawn. Through the shared filter list, a range choice and the single-choice
 * rows of its type therefore exclude each other.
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
import com.beldetor.business.aution.entity.common.CWCommonFilter;
import com.beldetor.business.aution.view.RangeSeekBar;
import com.beldetor.business.aution.view.xrefreshview.helper.AppUtils;

import java.util.Arrays;
import java.util.List;

public class CWCarYearAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
	
	public interface OnItemClickListener {
	    void onItemClick(View view, int position, int viewType);
	}

    private OnItemClickListener listener;
	
	private List<CWCommonFilter> filters;
	private LayoutInflater inflater;
	private Context context;
	
	public CWCarYearAdapter(List<CWCommonFilter> filters, Context context) {
		this.filters = filters;
		inflater = LayoutInflater.from(context);
		this.context = context;
	}
	
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    	// A holder is created only for view types 11 and 7, which getItemViewType reads from the
    	// filter itself.
    	RecyclerView.ViewHolder holder = null;
    	// 11: title item, 7: range seek bar item
    	if(viewType == 11)
    	{
    		View view = inflater.inflate(R.layout.cw_item_series_car_category_choice_title2, parent, false);
    	    holder = new TitleViewHolder(view);
    	}
    	else if(viewType == 7)
    	{
    		View view = inflater.inflate(R.layout.cw_item_common_filter_seekbar, parent, false);
    		holder = new RangeViewHolder(view);
    	}
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CWCommonFilter filter = getFilters().get(position);
        
        int itemViewType = getItemViewType(position);
        if(itemViewType == 7)
        {
        	RangeViewHolder rangeViewHolder = (RangeViewHolder)holder;
        	// The holder keeps its adapter position so onRangeChanged can find the filter it
        	// edits. It is reset on every bind because holders are recycled.
        	rangeViewHolder.setPosition(position);
        	
        	rangeViewHolder.titleView.setText(filter.getTitle2());
            rangeViewHolder.titleView.setVisibility(View.VISIBLE);
        	
        	// The title holds the scale as comma-separated numbers. For "0,3,6,10" the bar spans 0
        	// to 10. Every entry must parse as a float.
        	List<String> rangeList = Arrays.asList(filters.get(position).getTitle().split(","));
        	rangeViewHolder.seekBar.setData(rangeList);
        	// setRange must run before setMaxText below, because setMaxText compares its value
        	// with the bar's maximum.
        	rangeViewHolder.seekBar.setRange(Float.parseFloat(rangeList.get(0)), Float.parseFloat(rangeList.get(rangeList.size() - 1)));
        	
        	String values[] = null;
        	// value1 is read only when the filter is selected. For example, "3-6" gives the labels
        	// 3 and 6 and places the thumbs at 3 and 6.
        	if(filter.isSelected())
        	{
        		values = filter.getValue1().split("-");
        	}
        	// Anything that does not split into exactly two parts falls back to the full scale,
        	// from the first to the last title entry.
        	if (values != null && values.length == 2)
            {
        		rangeViewHolder.setMinText(values[0], filters.get(position).getUnit());
        		rangeViewHolder.setMaxText(values[1], filters.get(position).getUnit());
        		rangeViewHolder.seekBar.setValue(Float.parseFloat(values[0]), Float.parseFloat(values[1]));
            }
        	else
        	{
        		rangeViewHolder.setMinText(rangeList.get(0), filters.get(position).getUnit());
        		rangeViewHolder.setMaxText(rangeList.get(rangeList.size() - 1), filters.get(position).getUnit());
        		rangeViewHolder.seekBar.setValue(Float.parseFloat(rangeList.get(0)), Float.parseFloat(rangeList.get(rangeList.size() - 1)));
        	}
        }
        else if(itemViewType == 11)
        {
        	TitleViewHolder titleViewHolder = (TitleViewHolder)holder;
        	// A selected title row is drawn in orange with the check icon. An unselected one hides
        	// the icon, and both states are set because holders are reused.
        	if(filter.isSelected())
            {
        		titleViewHolder.checkIcon.setVisibility(View.VISIBLE);
        		titleViewHolder.checkIcon.setImageResource(R.mipmap.cw_icon_right);
        		titleViewHolder.titleView.setTextColor(context.getResources().getColor(R.color.font_color_orange));
            }
            else
            {
            	titleViewHolder.checkIcon.setVisibility(View.GONE);
            	titleViewHolder.titleView.setTextColor(context.getResources().getColor(R.color.font_color_blank));
            }
            
            titleViewHolder.seriesTitle.setVisibility(View.GONE);
            titleViewHolder.contentLayout.setVisibility(View.VISIBLE);
            titleViewHolder.titleView.setText(filter.getTitle());
            
            if (listener != null) {
            	titleViewHolder.rootLayout.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                    	// Title taps are reported with view type 0, not 11.
                    	listener.onItemClick(titleViewHolder.itemView, position, 0);
                    }
                });
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The row kind comes from the data, so the list can mix title rows and range rows in any
        // order.
        return this.filters.get(position).getViewType();
    }
    
    @Override
    public int getItemCount() {
        return filters.size();
    }
    
    public List<CWCommonFilter> getFilters() {
		return filters;
	}
    
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }
 	
 	class TitleViewHolder extends RecyclerView.ViewHolder{

 		public RelativeLayout rootLayout;
 		public LinearLayout contentLayout;
 		public TextView seriesTitle;
 		public TextView titleView;
 		public ImageView checkIcon;
 		
 		public TitleViewHolder(View itemView) {
 			super(itemView);
 			rootLayout = (RelativeLayout)itemView.findViewById(R.id.rlRoot);
 			contentLayout = (LinearLayout)itemView.findViewById(R.id.llContent);
 			seriesTitle = (TextView)itemView.findViewById(R.id.tvSeriesTitle);
 			titleView = (TextView)itemView.findViewById(R.id.tvTitle);
 			checkIcon = (ImageView)itemView.findViewById(R.id.ivCheck);
 			rootLayout.setBackgroundColor(context.getResources().getColor(R.color.pure_white));
 		}
 	}
 	
 	class RangeViewHolder extends RecyclerView.ViewHolder implements RangeSeekBar.OnRangeChangedListener{

		LinearLayout rootLayout;
		TextView titleView;
	    LinearLayout rangeLayout;
	    TextView minView;
	    TextView splitView;
	    TextView maxView;
	    RangeSeekBar seekBar;
        /**
         * This is the adapter position of the filter the holder is bound to. It is kept current by
         * setPosition in onBindViewHolder.
         */
        int position;
	        
        public void setPosition(int position) {
			this.position = position;
		}
	 		
 		public RangeViewHolder(View itemView) {
 			super(itemView);
 			rootLayout = (LinearLayout)itemView.findViewById(R.id.llRoot);
 			titleView = (TextView)itemView.findViewById(R.id.tvTitle);
 			rangeLayout = (LinearLayout)itemView.findViewById(R.id.llRang);
 			minView = (TextView)itemView.findViewById(R.id.tvMin);
 			splitView = (TextView)itemView.findViewById(R.id.tvSplit);
 			maxView = (TextView)itemView.findViewById(R.id.tvMax);
 			seekBar = (RangeSeekBar) itemView.findViewById(R.id.seekBar);
 			// The holder itself listens to the bar, so drags are handled with the filter at the
 			// stored position.
 			seekBar.setOnRangeChangedListener(this);
 		}
 		
 	    private void setMinText(String value, String unit){
 	    	minView.setText(value + unit);
 	    }
 	    
 	    private void setMaxText(String value, String unit){
 	        // When the value equals the bar's maximum, the no-limit text is shown instead of a
 	        // number. With a 0 to 10 scale, a value of "10" shows that text and "6" shows "6" plus
 	        // the unit. The value must parse as a float.
 	        float maxProgress = seekBar.getMax();
 	        if(maxProgress == Float.parseFloat(value))
 	        {
 	        	maxView.setText("不限");
 	        }
 	        else
 	        {
 	        	maxView.setText(value + unit);
 	        }
 	    }
 	    
 	    @Override
 	    public void onRangeChanged(RangeSeekBar view, float leftValue, float rightValue, boolean isFromUser) {
 	        // Changes made by code, such as setValue during bind, are ignored so that binding
 	        // never writes back into the filter.
 	        if(!isFromUser)
 	        	return;
 	        
 	        CWCommonFilter filter = filters.get(position);
 	        
 	        // Math.rint rounds half to even, so 3.5 becomes 4 and 2.5 becomes 2.
 	        int left = (int) Math.rint(leftValue);
 	        int right = (int) Math.rint(rightValue);
 	        
            filter.setSelected(true);
            // This stores the same "left-right" format that onBindViewHolder splits on "-".
            filter.setValue1(left + "-" + right);
            setMinText(String.valueOf(left), AppUtils.toStringSafe(filter.getUnit()));
            setMaxText(String.valueOf(right), AppUtils.toStringSafe(filter.getUnit()));
            
            //取消同类型的所有筛选
            int min = filters.size() - 1, max = -1;
            for (int i = 0; i < filters.size(); i++) {
            	CWCommonFilter filter1 = filters.get(i);
            	if(filter1.getSelectorType() != filter.getSelectorType())
            		continue;
            	// Only title rows of the same selector type are unselected. The edited range row
            	// and any other range rows keep their state.
            	if(filter1.getViewType() == 11)
            	{
            		filter1.setSelected(false);
            		if(i < min) min = i;
            		if(i > max) max = i;
            	}
			}
            
            if(max != -1)
            {
            	// One range covers the cleared rows. If title rows 2, 3 and 5 match, 4 rows from
            	// index 2 are refreshed, including row 4 in between.
            	notifyItemRangeChanged(min, (max - min) + 1);
            }
 	    }
 	} 
}
