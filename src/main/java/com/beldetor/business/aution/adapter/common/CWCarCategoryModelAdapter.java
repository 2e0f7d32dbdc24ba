/*
 * Lists car model choices using one row layout for every item. onBindViewHolder hides the series
 * title, shows the content block and sets the model name. A row click reports the bound position
 * with flag 0 to the ModelItemClickListener. The list passed in is kept as given, and getModels
 * returns it.
 */
package com.beldetor.business.aution.adapter.common;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.beldetor.business.aution.R;
import com.beldetor.business.aution.entity.common.CWCarModelChoice;

import java.util.List;

public class CWCarCategoryModelAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
 
	private List<CWCarModelChoice> models;
	private LayoutInflater inflater; 
	private ModelItemClickListener listener;
	private Context context;

	public CWCarCategoryModelAdapter(List<CWCarModelChoice> list, Context context) {
		this.models = list;
		this.inflater = LayoutInflater.from(context);
		this.context = context;
	}
	
	public void setOnItemClickListener(ModelItemClickListener listener){
		this.listener = listener;
	}
	
    public interface ModelItemClickListener{
        public void onItemClick(View view, int position, int flag);
    }
	
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
		RecyclerView.ViewHolder holder = null;
		
		View view = inflater.inflate(R.layout.cw_item_series_car_category_choice_title2, viewGroup, false);
	 	holder = new ModelViewHolder(view);
		
		return holder;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
		final ModelViewHolder modelViewHolder = (ModelViewHolder)holder;
		     
		// The series title is hidden and the content shown on every bind, so a recycled row always
		// ends up in this state.
		modelViewHolder.seriesTitle.setVisibility(View.GONE);
		modelViewHolder.content.setVisibility(View.VISIBLE);
		modelViewHolder.title.setText(getModels().get(position).getName());
		
		// The handler is set only if a listener exists when the row is bound, and it keeps that
		// bind's position.
		if(listener != null)
			modelViewHolder.root.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// This adapter always reports flag 0.
					listener.onItemClick(modelViewHolder.itemView, position,0);
				}
			});
		
	}
	
    class ModelViewHolder extends RecyclerView.ViewHolder {
        LinearLayout root;
        LinearLayout content;
        TextView seriesTitle;
        TextView title;
        ImageView checkIcon;

		public ModelViewHolder(View itemView) {
			super(itemView);
            root = (LinearLayout) itemView.findViewById(R.id.llRoot);
            content = (LinearLayout) itemView.findViewById(R.id.llContent);
            seriesTitle = (TextView) itemView.findViewById(R.id.tvSeriesTitle);
            title = (TextView) itemView.findViewById(R.id.tvTitle);
            checkIcon = (ImageView) itemView.findViewById(R.id.ivCheck);
		}
    }
	
	@Override
	public int getItemViewType(int position) {
		// The returned type only affects RecyclerView's holder pooling, since onCreateViewHolder
		// ignores it.
		return models.get(position).getType();
	}
	
	@Override
	public int getItemCount() {
		return models.size();
	}
	
	public List<CWCarModelChoice> getModels() {
		return models;
	}

}
