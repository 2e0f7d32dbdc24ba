/*
 * Lists bid price records in a refreshable RecyclerView adapter, numbering rows from 1 and marking
 * bids placed by the signed-in dealer. The base adapter's onCreateViewHolder, getViewHolder and
 * onBindViewHolder each delegate to a typed helper, so every row uses TViewHolder. The current
 * account is read once in the constructor, so a later change of account shows only in a newly
 * built adapter.
 */
package com.beldetor.business.aution.adapter.auction;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.beldetor.business.aution.R;
import com.beldetor.business.aution.entity.auction.CWASDetailBidPriceLog;
import com.beldetor.business.aution.entity.common.CWAccount;
import com.beldetor.business.aution.utils.AccountUtils;
import com.beldetor.business.aution.view.xrefreshview.helper.AppUtils;
import com.beldetor.business.aution.view.xrefreshview.recyclerview.BaseRecyclerAdapter;

import java.util.List;

public class CWAVDetailPriceRecordsAdapter extends BaseRecyclerAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<CWASDetailBidPriceLog> records;
    private CWAccount currentAccount;
    private int currentUserId;

    public CWAVDetailPriceRecordsAdapter(Context context, List<CWASDetailBidPriceLog> records) {
        super();
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.currentAccount = AccountUtils.getAccount(context);
        this.records = records;

        // With no account the id falls back to 0, so only records whose dealer ID is 0 would be
        // marked as the user's own.
        this.currentUserId = currentAccount != null ? currentAccount.getUserID() : 0;
    }

    private OnItemClickListener listener;


    /**
     * viewType and isItem are ignored, and every row uses the same record layout.
     */
    public TViewHolder createViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        View view = inflater.inflate(R.layout.cw_item_av_detail_price_records, parent, false);
        return new TViewHolder(view);
    }

    public class TViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout root;
        public TextView rankText;
        public TextView dateText;
        public TextView priceText;
        public TextView nameText;

        public TViewHolder(View itemView) {
            super(itemView);

            root = (LinearLayout) itemView.findViewById(R.id.llRoot);
            rankText = (TextView) itemView.findViewById(R.id.tvRank);
            dateText = (TextView) itemView.findViewById(R.id.tvDate);
            priceText = (TextView) itemView.findViewById(R.id.tvPrice);
            nameText = (TextView) itemView.findViewById(R.id.tvName);
        }
    }

    public void bindViewHolder(TViewHolder holder, final int position, boolean isItem) {
        CWASDetailBidPriceLog item = records.get(position);
        // The rank is the list position plus one, so it follows the order in which the records
        // were supplied.
        holder.rankText.setText(String.valueOf(position + 1));
        holder.dateText.setText(AppUtils.toStringSafe(item.getBidTimeName()));
        holder.priceText.setText(AppUtils.toStringSafe(item.getBidPriceName()));
        // "(本人)" is appended when the record's dealer ID equals the current user's ID, e.g. user
        // 57 sees their own bids as "name(本人)".
        holder.nameText.setText(AppUtils.toStringSafe(item.getDealerName()) + (currentUserId == item.getDealerID() ? "(本人)" : ""));

        // The listener is checked at bind time, so it must be set before rows are bound. Here the
        // clicked root view, not the whole item view, is passed back.
        if (listener != null) {
            holder.root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(v, position);
                }
            });
        }
    }

    @Override
    public int getAdapterItemCount() {
        return records.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        return createViewHolder(parent, viewType, isItem);
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(View view) {
        // Wraps a view that is already inflated; it must contain the record layout's ids, because
        // TViewHolder looks them up.
        return createViewHolderFromView(view);
    }

    public TViewHolder createViewHolderFromView(View itemView) {
        return new TViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position, boolean isItem) {
        // The cast holds because both creation paths in this class build a TViewHolder.
        bindViewHolder((TViewHolder)viewHolder, position, isItem);
    }

    /**
     * 添加点击事件
     * @param listener
     */
    public void setOnItemClickListener(OnItemClickListener listener){
        this.listener = listener;
    }

    public interface OnItemClickListener {
        public void onItemClick(View view, int position);
    }

    /**
     * Returns the same list the adapter displays, not a copy.
     */
    public List<CWASDetailBidPriceLog> getRecords() {
        return records;
    }
}
