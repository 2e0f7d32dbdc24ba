/*
 * Holds lookups for the views of a header row inside an expandable recycler list: a text area, an
 * arrow, an OK icon, a hint, a time label and a progress bar. Expanding and collapsing are left to
 * ParentViewHolder, because the overrides only call super.
 */
package com.beldetor.business.aution.adapter.auction;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beldetor.business.aution.R;
import com.beldetor.business.aution.view.expandablerecyclerview.ParentViewHolder;

public class HeaderViewHolder extends ParentViewHolder {

	public final int flipAngle = 180;
	
	public RelativeLayout headerText;
	public ImageView arrowView;
	public ImageView okView;
    public TextView hintView;
    public TextView timeView;
    public ProgressBar progressBar;
    
    public HeaderViewHolder(View itemView) {
        super(itemView);
        
        // Each view is looked up once, when the holder is created, so binding code can use the
        // public fields without searching again.
        headerText = (RelativeLayout) itemView.findViewById(R.id.xrefreshview_header_text);
        arrowView = (ImageView) itemView.findViewById(R.id.xrefreshview_header_arrow);
        okView = (ImageView) itemView.findViewById(R.id.xrefreshview_header_ok);
        hintView = (TextView) itemView.findViewById(R.id.xrefreshview_header_hint_textview);
        timeView = (TextView) itemView.findViewById(R.id.xrefreshview_header_time);
    	progressBar = (ProgressBar) itemView.findViewById(R.id.xrefreshview_header_progressbar);
    }

    @Override
    public void setExpanded(boolean expand) {
        super.setExpanded(expand);
    }

    @Override
    public void onExpandStateChanged(boolean expand) {
        super.onExpandStateChanged(expand);
    }
}
