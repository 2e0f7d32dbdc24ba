/*
 * Shows plate-province entries as single-line rows, marking selected entries with a check icon and
 * an orange title. Selection lives in each entry's isSelected flag and is only read here, so
 * changing a selection means updating the entries and notifying the adapter. A row click reports
 * the row view, the bound position and a list type of 0 to the registered listener.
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
import com.beldetor.business.aution.entity.common.CWCarPlateAddress;

import java.util.List;

public class CWCarPlateAddressAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    //原数据
    private List<CWCarPlateAddress> plates;

    private LayoutInflater inflater;


    /**
     * The list is kept by reference, so the caller and the adapter share the same entries.
     */
    public CWCarPlateAddressAdapter(List<CWCarPlateAddress> plates, Context context) {
        this.plates = plates;
        this.inflater = LayoutInflater.from(context);
        this.context = context;
    }

    private PlateClickListener clickListener;

    public interface PlateClickListener {
        void onPlateClick(View view, int position, int listType);
    }

    public void setClickListener(PlateClickListener clickListener) {
        this.clickListener = clickListener;
    }

    class PlateViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout rootLayout;
        LinearLayout contentLayout;
        TextView seriesTitleText;
        TextView titleText;
        ImageView checkImage;

        public PlateViewHolder(View itemView) {
            super(itemView);
            rootLayout = itemView.findViewById(R.id.rlRoot);
            contentLayout = itemView.findViewById(R.id.llContent);
            seriesTitleText = itemView.findViewById(R.id.tvSeriesTitle);
            titleText = itemView.findViewById(R.id.tvTitle);
            checkImage = itemView.findViewById(R.id.ivCheck);
            // The white background is set once per created row view, not on each bind.
            rootLayout.setBackgroundColor(context.getResources().getColor(R.color.pure_white));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.cw_item_series_car_category_choice_title2, parent, false);
        return new PlateViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final PlateViewHolder viewHolder = (PlateViewHolder) holder;
        // The shared layout also has a series header. It is hidden and the content shown on every
        // bind, so a recycled row never shows the header.
        viewHolder.seriesTitleText.setVisibility(View.GONE);
        viewHolder.contentLayout.setVisibility(View.VISIBLE);
        // Both branches set the title color, so a recycled row does not keep the orange selected
        // color.
        if (plates.get(position).isSelected()) {
            viewHolder.checkImage.setVisibility(View.VISIBLE);
            viewHolder.checkImage.setImageResource(R.mipmap.cw_icon_right);
            viewHolder.titleText.setTextColor(context.getResources().getColor(R.color.font_color_orange));
        } else {
            viewHolder.checkImage.setVisibility(View.GONE);
            viewHolder.titleText.setTextColor(context.getResources().getColor(R.color.font_color_blank));
        }

        viewHolder.titleText.setText(getPlates().get(position).getProvinceShort());
        // A listener is attached only if one was registered before binding. The position is
        // captured at bind time, and the list type is always 0.
        if (clickListener != null) {
            viewHolder.rootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickListener.onPlateClick(viewHolder.itemView, position, 0);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // The count is read from the shared list, so outside changes need a notify call.
        return plates.size();
    }

    public List<CWCarPlateAddress> getPlates() {
        return plates;
    }
}
