/*
 * Drives an expandable list of auction session groups. Each group's title picks its parent row
 * type ("HEADER" gives a resizable refresh header, "SEPARATOR" a divider, anything else a group
 * row), and each group's sessions become child rows. Every bound child holder is remembered in
 * boundHolders, so updateBoundHolders can rerun timer and status binding on rows already shown
 * without a full rebind. The header holder is kept as well, so setSessionHeight followed by
 * updateHeaderHeight resizes it in place. Listeners take effect only for rows created or bound
 * after they are set.
 */
package com.beldetor.business.aution.adapter.auction;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.beldetor.business.aution.R;
import com.beldetor.business.aution.entity.auction.CWASHallGetPageListComplete;
import com.beldetor.business.aution.view.expandablerecyclerview.ChildViewHolder;
import com.beldetor.business.aution.view.expandablerecyclerview.ExpandableRecyclerAdapter;
import com.beldetor.business.aution.view.expandablerecyclerview.ParentViewHolder;
import com.beldetor.business.aution.view.expandablerecyclerview.model.ExpandableGroup;
import com.beldetor.business.aution.view.xrefreshview.helper.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 场次
 */
@SuppressWarnings("rawtypes")
public class CWAuctionSessionAdapter extends ExpandableRecyclerAdapter {
	  private Context context;
	  private LayoutInflater inflater;
	  private List<SessionGroup> sessions;
	  private OnSessionItemClickListener itemClickListener;
      private OnHeaderBoundListener headerListener;
      private HeaderViewHolder headerHolder;

      /**
       * Height in pixels written into the header text's layout params; it stays 0 until set.
       */
      private int sessionHeight = 0; //场次的高度

      public int getSessionHeight() {
          return sessionHeight;
      }

      public void setSessionHeight(int sessionHeight) {
          this.sessionHeight = sessionHeight;
      }

      /**
       * 更新header高度
       */
      public void updateHeaderHeight() {
          // Does nothing until the header row exists. onCreateParentViewHolder also calls this, so
          // a height set earlier is applied when the header is created.
          if(headerHolder != null) {
              headerHolder.headerText.getLayoutParams().height = getSessionHeight();
              headerHolder.headerText.requestLayout();
          }
      }
      public List<SessionGroup> getSessions() {
          return sessions;
      }

      /**
       * Nothing in this class removes entries, so holders stay listed after they scroll away and
       * carry whatever positions they were last bound to.
       */
      public List<IngredientViewHolder> boundHolders = new ArrayList<>();//绑定过的viewholder
      //更新已经显示的holder
      public void updateBoundHolders() {
          for(int i = 0; i < boundHolders.size(); i++) {
              // The names are crossed on purpose: bindIngredient stores the group position via
              // setChildPosition and the child position via setParentPosition, so reading them
              // back this way gives the correct group and child.
              int groupPosition = boundHolders.get(i).getChildPosition();
              if (groupPosition < 0) {
                  continue;
              }
              int childPosition = boundHolders.get(i).getParentPosition();
              if (childPosition < 0) {
                  continue;
              }
              // Skips holders whose stored positions no longer fit the current data, e.g. group 3
              // after the list shrank to 2 groups, so a refresh never indexes past the end.
              if (!AppUtils.isListNotEmpty(getSessions()) ||
                      groupPosition >= getSessions().size() ||
                      !AppUtils.isListNotEmpty(getSessions().get(groupPosition).getSessions()) ||
                      childPosition >= getSessions().get(groupPosition).getSessions().size()) {
                  continue;
              }

              final CWASHallGetPageListComplete model = getSessions().get(groupPosition).getSessions().get(childPosition);
              // Sessions without a positive ID are left as they are.
              if (model == null || model.getAuctionSessionID() <= 0) {
                  continue;
              }

              // Only the timer and status are refreshed, and the rest of the row keeps what
              // bindSession set.
              boundHolders.get(i).bindTimer(context, boundHolders.get(i), model);
              boundHolders.get(i).bindStatus(context, boundHolders.get(i), model);
          }
      }

	  public CWAuctionSessionAdapter(Context context, List<SessionGroup> groups) {
	    super(groups);
	    this.context = context;
	    inflater = LayoutInflater.from(context);
	    this.sessions = groups;
	  }

	  @Override
	  public boolean isParentViewType(int itemViewType) {
	    // Types 0, 1 and 4 are parent rows, matching what getParentViewType returns, and children
	    // report type 3.
	    return itemViewType == 1 || itemViewType == 4 || itemViewType == 0;
	  }
	  
	  @Override
	  public ParentViewHolder onCreateParentViewHolder(ViewGroup parent, int viewType) {
	    View view;
	    switch (viewType) {

          case 0:
              view = inflater.inflate(R.layout.cw_xrefreshview_header, parent, false);
              // The header's height and listener are applied here at creation, because bindRecipe
              // binds nothing for type 0.
              headerHolder = new HeaderViewHolder(view);
              updateHeaderHeight();
              if(headerListener != null) {
                  headerListener.onHeaderBound(headerHolder);
              }
              return headerHolder;
	      case 4:
	    	view = inflater.inflate(R.layout.cw_item_common_filter_separator, parent, false);
	        return new SeparatorViewHolder(view);
	      // Type 1, an ordinary group, uses the group row layout.
	      default:
	    	view = inflater.inflate(R.layout.cw_recipe_view, parent, false);
	        return new RecipeViewHolder(view);
	    }
	  }
	  
	  @Override
	  public ChildViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
	    return createIngredientViewHolder(parent, viewType);
	  }

	  public IngredientViewHolder createIngredientViewHolder(ViewGroup parent, int viewType) {
	    // Because getChildViewType always returns 3, children created through the adapter get the
	    // session layout, and the type 2 layout is used only when a caller passes 2 directly.
	    final int layout = viewType == 2
	        ? R.layout.cw_vegetarian_ingredient_view
	        : R.layout.cw_item_auction_session;
	    return new IngredientViewHolder(context, inflater.inflate(layout, parent, false));
	  }
	  
	  @Override
	  public void onBindParentViewHolder(ParentViewHolder holder,
	                          int position, ExpandableGroup group) {
	      bindRecipe(holder, position, (SessionGroup) group);
	  }
	  
	  public void bindRecipe(ParentViewHolder holder, int position, SessionGroup group) {
	    // Only type 1 group rows get data bound, while header and separator rows keep their
	    // inflated content.
	    int viewType = getParentViewType(position);
	    switch (viewType) {
	      case 1:
	        ((RecipeViewHolder) holder).bind(group);
	        break;
	    }
	  }

	  @Override
	  public void onBindChildViewHolder(ChildViewHolder holder,
	                          final int parentPosition, final int childPosition, Object object) {
	    bindIngredient((IngredientViewHolder) holder, parentPosition, childPosition, (CWASHallGetPageListComplete)object);
	  }

	  //绑定场次
	  public void bindIngredient(IngredientViewHolder holder, final int parentPosition, final int childPosition, final CWASHallGetPageListComplete session) {
          holder.setChildPosition(parentPosition);
          holder.setParentPosition(childPosition);
          // The contains check keeps a recycled holder listed once, even though it is bound many
          // times.
          if(!this.boundHolders.contains(holder)) {
              this.boundHolders.add(holder);
          }
		  // The first flag is false for the last session of a group, and the second is true only
		  // for the last session of the last group. Example: with group sizes [2,3], child (0,1)
		  // gives false,false, (1,2) gives false,true and (1,0) gives true,false.
		  holder.bindSession(context, session,
				  AppUtils.isListNotEmpty(getSessions().get(parentPosition).getSessions()) && (getSessions().get(parentPosition).getSessions().size() - 1) != childPosition,
				  AppUtils.isListNotEmpty(getSessions()) && (getSessions().size() - 1) == parentPosition
				  && AppUtils.isListNotEmpty(getSessions().get(parentPosition).getSessions())
				  && (getSessions().get(parentPosition).getSessions().size() - 1) == childPosition);

	    // The listener is read at bind time and receives the group and child positions captured
	    // for this bind.
	    if (itemClickListener != null) {
	      holder.root.setOnClickListener(new View.OnClickListener() {
	        @Override
	        public void onClick(final View v) {
	    		  itemClickListener.onItemClick(v, parentPosition, childPosition);
	        }
	      });
	    }
	  }
	  
	  @Override
	  public int getParentViewType(int group) {
		// toUpperCase makes the match case-insensitive, so "header" also yields the header row. A
		// null title throws here.
		if (sessions.get(group).getTitle().toUpperCase().equals("HEADER")) {
			return 0;
		} else if (sessions.get(group).getTitle().toUpperCase().equals("SEPARATOR")) {
			return 4;
		}
	    return 1;
	  }
	  
	  @Override
	  public int getChildViewType(int group, int child) {
	    sessions.get(group).getSession(child);
	    // Every child reports type 3, which createIngredientViewHolder maps to the session layout.
	    return 3;
	  }

	  public void setOnItemClickListener(OnSessionItemClickListener listener) {
	    this.itemClickListener = listener;
	  }

      public void setOnHeaderBoundListener(OnHeaderBoundListener listener){
          this.headerListener = listener;
      }

      public interface OnSessionItemClickListener {
            public void onItemClick(View view, int groupPosition, int childPosition);
      }

      public interface OnHeaderBoundListener {
            public void onHeaderBound(HeaderViewHolder headerHolder);
      }
}
