/*
 * Shows chips for the filters currently chosen, all held in one List<Object> of mixed kinds:
 * auction dates, cities, car series, common filters, selected filters and plate addresses. Each
 * chip's text is built by testing the element's runtime type. A tap on the delete icon is passed
 * to the listener with the chip's position. The remaining methods remove elements by kind or
 * selector type, or collect them into new lists. They work directly on the shared list and never
 * notify the adapter, so callers must refresh it after removing anything.
 */
package com.beldetor.business.aution.adapter.auction;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.beldetor.business.aution.R;
import com.beldetor.business.aution.entity.auction.CWASGetfilterDateListComplete;
import com.beldetor.business.aution.entity.auction.CWCityALLByAuctionPlace;
import com.beldetor.business.aution.entity.common.CWCarBrandChoice;
import com.beldetor.business.aution.entity.common.CWCarPlateAddressChild;
import com.beldetor.business.aution.entity.common.CWCarSeriesChoice;
import com.beldetor.business.aution.entity.common.CWCommonFilter;
import com.beldetor.business.aution.entity.common.CWCommonFilterSelected;
import com.beldetor.business.aution.utils.filter.FilterTypes;
import com.beldetor.business.aution.view.xrefreshview.helper.AppUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CWFilterSelectedAdapter extends RecyclerView.Adapter {
	
	public interface OnItemClickListener {
	    void onItemClick(View view, int position);
	}

    private OnItemClickListener listener;
    
	private LayoutInflater inflater = null;
    private Context context = null;
    /**
     * The caller's list is held by reference and changed in place by the remove methods.
     */
    private List<Object> items = null;
    
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    	// Every row uses this adapter's own ViewHolder, since there is only one layout.
    	bindViewHolder((ViewHolder)holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    	return createItemViewHolder(parent, viewType);
    }
    
    public CWFilterSelectedAdapter(Context ctx, List<Object> items)
    {
    	this.context = ctx;
    	this.inflater = LayoutInflater.from(ctx);
    	this.items = items;
    }
    
	public List<Object> getItems() {
		return items;
	}

	@Override
    public int getItemCount() {
        return items.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        
    	public RelativeLayout rootLayout;
    	public TextView textView;
    	public ImageView deleteIcon;
    	
    	public int position;
    	
        public ViewHolder(View view) {
        	super(view);
        	this.position = position;
        	rootLayout = (RelativeLayout)view.findViewById(R.id.rlTag);
        	textView = (TextView)view.findViewById(R.id.tvTag);
        	deleteIcon = (ImageView)view.findViewById(R.id.ivDel);
        }
    }
    
    public ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.cw_item_as_selected_filter, parent, false);
        return new ViewHolder(view);
    }

    public void bindViewHolder(final ViewHolder holder, final int position) {
    	// The bound position is stored on the holder on each bind.
    	holder.position = position;
    	
    	if(items.get(position) instanceof CWASGetfilterDateListComplete)
		{
			CWASGetfilterDateListComplete item = (CWASGetfilterDateListComplete)items.get(position);
			holder.textView.setText(AppUtils.toStringSafe(item.getSessionDate()));
		}
		else if(items.get(position) instanceof CWCityALLByAuctionPlace)
    	{
			CWCityALLByAuctionPlace item = (CWCityALLByAuctionPlace)items.get(position);
			holder.textView.setText(AppUtils.toStringSafe(item.getName()));
    	}
		else if(items.get(position) instanceof CWCarSeriesChoice)
    	{
			CWCarSeriesChoice item = (CWCarSeriesChoice)items.get(position);
			// A series whose name contains the no-limit text shows only its group name. Any other
			// series shows the group name followed by its name.
			if(AppUtils.toStringSafe(item.getName()).contains("不限"))
			{
				holder.textView.setText(AppUtils.toStringSafe(item.getGroupName()));
			}
			else
			{
				holder.textView.setText(AppUtils.toStringSafe(item.getGroupName()) + AppUtils.toStringSafe(item.getName()));
			}
    	}
    	else if(items.get(position) instanceof CWCommonFilter)
    	{
    		CWCommonFilter item = (CWCommonFilter)items.get(position);
    		// View types 11, 6, 1 and 10 are single-choice filters shown by their title. Every
    		// other view type is treated as a range stored in value1 as "min-max".
    		if(item.getViewType() == 11 || 
    				item.getViewType() == 6 || 
    				item.getViewType() == 1 ||
    				item.getViewType() == 10)//单项筛选
	    	{
    			holder.textView.setText(AppUtils.toStringSafe(item.getTitle()));
	    	}
	    	else//区间筛选
			{
	    		String[] values = item.getValue1().split("-");
	    		if(values.length == 2)
				{
	    			// A second part of "0" means the range has no upper end. "5-0" shows as 5 plus
	    			// the unit, then "-" and the no-limit text, while "3-6" shows as "3-6" plus
	    			// the unit. A value1 that does not give two parts leaves the chip empty.
	    			if(values[1].equals("0"))
					{
	    				holder.textView.setText(values[0] + item.getUnit() + "-" + "不限");
					}
					else
					{
						holder.textView.setText(values[0] + "-" + values[1] + item.getUnit());
					}
				}
	    		else
				{
					holder.textView.setText("");
				}
			}
    	}
    	else if(items.get(position) instanceof CWCommonFilterSelected)
    	{
    		CWCommonFilterSelected item = (CWCommonFilterSelected)items.get(position);
			holder.textView.setText(item.getTitle());
    	}
    	else if(items.get(position) instanceof CWCarSeriesChoice)
    	{
			CWCarSeriesChoice item = (CWCarSeriesChoice)items.get(position);
			holder.textView.setText(item.getGroupName() + item.getName());
    	}
    	else if(items.get(position) instanceof CWCarPlateAddressChild)
    	{
    		CWCarPlateAddressChild item = (CWCarPlateAddressChild)items.get(position);
			holder.textView.setText(item.getProvinceShort() + item.getCityName());
    	}
    	
    	if (listener != null) {
         	// The listener receives the delete icon view itself and the position captured at bind
         	// time.
         	holder.deleteIcon.setOnClickListener(new View.OnClickListener() {

                 @Override
                 public void onClick(View view) {
                 	listener.onItemClick(view, position);
                 }
             });
         }
    }
    
    public void removeByType(FilterTypes.FilterType selectorType)
    {
    	// The loop runs backwards so that removing index i does not shift the elements still to be
    	// visited.
    	for(int i = getItemCount() - 1; i >= 0; i--)
		{
			// Common filters are matched by selector type. The CAR_BRAND type also removes brand
			// and series choices, and CITY also removes city entries.
			if(getItems().get(i) instanceof CWCommonFilter)
			{
				if(((CWCommonFilter)getItems().get(i)).getSelectorType() == selectorType)
				{
					getItems().remove(i);		
				}
			}
			else if(selectorType == FilterTypes.FilterType.CAR_BRAND 
					&& (getItems().get(i) instanceof CWCarBrandChoice 
							|| getItems().get(i) instanceof CWCarSeriesChoice))
			{
				getItems().remove(i);		
			}
			else if(selectorType == FilterTypes.FilterType.CITY 
					&& getItems().get(i) instanceof CWCityALLByAuctionPlace)
			{
				getItems().remove(i);		
			}
		}
    }
    
    
    public void removeCities()
    {
    	// Iterator.remove deletes entries during the walk without disturbing the loop. The check
    	// skips work on an empty list.
    	if(AppUtils.isListNotEmpty(getItems()))
    	{
    		Iterator<Object> it = getItems().iterator();
    		while(it.hasNext()){
    			Object x = it.next();
    			if(x instanceof CWCityALLByAuctionPlace)
    			{
    				it.remove();
    			}
    		}
    	}
    }
    
    public void removeDates()
    {
    	if(AppUtils.isListNotEmpty(getItems()))
    	{
    		Iterator<Object> it = getItems().iterator();
    		while(it.hasNext()){
    			Object x = it.next();
    			if(x instanceof CWASGetfilterDateListComplete)
    			{
    				it.remove();
    			}
    		}
    	}
    }
    
    /**
     * Returns a new list, in list order, holding the common filters of the given selector type. It
     * is empty when none match.
     */
    public List<CWCommonFilter> getFiltersByType(FilterTypes.FilterType selectorType)
    {
    	List<CWCommonFilter> values = new ArrayList<CWCommonFilter>();
    	for(int i = 0; i < getItemCount(); i++)
		{
			if(getItems().get(i) instanceof CWCommonFilter)
			{
				CWCommonFilter item = (CWCommonFilter)getItems().get(i);
				if(item.getSelectorType() == selectorType)
				{
					values.add(item);		
				}
			}
		}
    	return values;
    }
    
    public List<CWCarSeriesChoice> getCarSeriesByType(FilterTypes.FilterType selectorType)
    {
    	List<CWCarSeriesChoice> values = new ArrayList<CWCarSeriesChoice>();
    	for(int i = 0; i < getItemCount(); i++)
    	{
			// Elements are collected only when the type is CAR_BRAND, so any other type gives an
			// empty list.
			if(selectorType == FilterTypes.FilterType.CAR_BRAND 
					&& (getItems().get(i) instanceof CWCarBrandChoice 
							|| getItems().get(i) instanceof CWCarSeriesChoice))
			{
				values.add((CWCarSeriesChoice) getItems().get(i));
			}
    	}
    	return values;
    }
    
    /**
     * Returns every city entry in list order, in a new list that the caller may change freely.
     */
    public List<CWCityALLByAuctionPlace> getCities()
    {
    	List<CWCityALLByAuctionPlace> values = new ArrayList<CWCityALLByAuctionPlace>();
    	for(int i = 0; i < getItemCount(); i++)
    	{
			if(getItems().get(i) instanceof CWCityALLByAuctionPlace)
			{
				values.add((CWCityALLByAuctionPlace) getItems().get(i));
			}
    	}
    	return values;
    }
    
    /**
     * Returns the selected auction dates in list order, without changing the backing list.
     */
    public List<CWASGetfilterDateListComplete> getDates()
    {
    	List<CWASGetfilterDateListComplete> values = new ArrayList<CWASGetfilterDateListComplete>();
    	for(int i = 0; i < getItemCount(); i++)
    	{
			if(getItems().get(i) instanceof CWASGetfilterDateListComplete)
			{
				values.add((CWASGetfilterDateListComplete) getItems().get(i));
			}
    	}
    	return values;
    }

	public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }
}
