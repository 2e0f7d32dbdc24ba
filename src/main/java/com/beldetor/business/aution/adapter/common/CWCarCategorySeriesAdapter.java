/*
 * Renders a list of car series choices in a RecyclerView. A choice whose id is 0 is drawn as a
 * grey group header showing its group name, and any other choice is a white clickable row showing
 * its name. Every row inflates the same layout, and binding toggles which part is visible, so
 * header and content views live in one holder. Each choice's selection flag drives the check icon
 * and title colour. Clicks on non-header rows go to a listener, which only takes effect for rows
 * bound after it is set.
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
import com.beldetor.business.aution.entity.common.CWCarSeriesChoice;
import com.beldetor.business.aution.view.xrefreshview.helper.AppUtils;

import java.util.List;

public class CWCarCategorySeriesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The list is kept by reference, not copied, so callers that change it must notify the adapter
     * themselves.
     */
    private List<CWCarSeriesChoice> choices;
    private OnItemClickListener listener;
    private LayoutInflater inflater;
    private Context context;

    public CWCarCategorySeriesAdapter(List<CWCarSeriesChoice> choices, Context context){
        this.choices = choices;
        this.inflater = LayoutInflater.from(context);
        this.context = context;
    }
    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The viewType from getItemViewType is ignored here, so every row inflates this one layout
        // whatever its choice's type.
        View view = inflater.inflate(R.layout.cw_item_series_car_category_choice_title2, parent, false);
        return new SeriesViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final SeriesViewHolder seriesHolder = (SeriesViewHolder) holder;
        final CWCarSeriesChoice choice = choices.get(position);
        // Both branches set the icon visibility and title colour, so a recycled holder never keeps
        // a stale tick or colour from its previous choice.
        if (choice.isSelected()){
            seriesHolder.checkView.setVisibility(View.VISIBLE);
            seriesHolder.checkView.setImageResource(R.mipmap.cw_icon_right);
            seriesHolder.titleView.setTextColor(context.getResources().getColor(R.color.font_color_orange));
        }
        else {
            seriesHolder.checkView.setVisibility(View.GONE);
            seriesHolder.titleView.setTextColor(context.getResources().getColor(R.color.font_color_tab_select));
        }

        // An id of 0 marks a header: a choice with id 0 and group name A shows only A on grey,
        // while id 5 shows its own name on white.
        boolean isGroupTitle = choice.getId() == 0;
        seriesHolder.seriesTitleView.setVisibility(isGroupTitle ? View.VISIBLE : View.GONE);
        seriesHolder.contentLayout.setVisibility(isGroupTitle ? View.GONE : View.VISIBLE);
        if (isGroupTitle){
            seriesHolder.seriesTitleView.setText(AppUtils.toStringSafe((Object) choice.getGroupName()));
            seriesHolder.rootLayout.setBackgroundColor(context.getResources().getColor(R.color.lighter3_gray));
        }
        else {
            seriesHolder.titleView.setText(AppUtils.toStringSafe((Object) choice.getName()));
            seriesHolder.rootLayout.setBackgroundColor(context.getResources().getColor(R.color.pure_white));
        }

        //设置每行的点击事件
        if (listener != null && !isGroupTitle) {
            seriesHolder.rootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is captured when the row is bound, and the third argument is
                    // always 0, not the row's view type.
                    listener.onItemClick(seriesHolder.itemView, position, 0);
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        return choices.get(position).getType();
    }

    @Override
    public int getItemCount() {
        return choices.size();
    }

    //自定义ViewHolder，持有每个Item的的所有界面元素
    class SeriesViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout rootLayout;
        LinearLayout contentLayout;

        TextView seriesTitleView;
        TextView titleView;
        ImageView checkView;

        public SeriesViewHolder(View view) {
            super(view);
            rootLayout = view.findViewById(R.id.rlRoot);
            contentLayout = view.findViewById(R.id.llContent);
            seriesTitleView = view.findViewById(R.id.tvSeriesTitle);
            titleView= view.findViewById(R.id.tvTitle);
            checkView = view.findViewById(R.id.ivCheck);
        }
    }

    //对外提供点击Item的回调接口
    public interface OnItemClickListener {
        void onItemClick(View view, int position, int viewType);
    }

    /**
     * Returns the same list the adapter renders, so selection flags changed through it appear once
     * the adapter is notified.
     */
    public List<CWCarSeriesChoice> getChoices(){
        return this.choices;
    }
}
