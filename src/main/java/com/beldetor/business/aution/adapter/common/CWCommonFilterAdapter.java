/*
 * Shows a flat list of CWCommonFilter items in a RecyclerView. Each item's own view type number (1
 * and 3 to 10) picks the row layout and holder. Binding copies title, selection state and value1
 * into the row. User input writes back into the same filter objects: range text watchers, seek bar
 * drags and check-tag clicks change value1 and the selected flag. Filters that share a selector
 * type are linked. Tapping a check tag clears that type's seek bar, dragging the seek bar
 * deselects that type's tags (view types 1 and 6), and resetSelection clears every view type
 * except one. Row taps go to OnFilterClickListener with position and view type, and the delete
 * area of type-10 rows goes to OnFilterChildClickListener.
 */
package com.beldetor.business.aution.adapter.common;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.beldetor.business.aution.R;
import com.beldetor.business.aution.entity.common.CWCarBrandChoice;
import com.beldetor.business.aution.entity.common.CWCarSeriesChoice;
import com.beldetor.business.aution.entity.common.CWCommonFilter;
import com.beldetor.business.aution.utils.filter.FilterTypes;
import com.beldetor.business.aution.view.RangeSeekBar;
import com.beldetor.business.aution.view.xrefreshview.helper.AppUtils;

import java.util.Arrays;
import java.util.List;

/**
 * The adapter keeps the list it was given by reference. Holders and callers using getFilters
 * change the same filter objects, and any change made outside the adapter needs a notify call to
 * show.
 */
public class CWCommonFilterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Item order defines adapter positions, and each item's getViewType chooses its row layout.
     */
    private List<CWCommonFilter> filters;
    private Context context;

    /**
     * Optional. It is read at bind time, so rows bound before it is set get no tap handler until
     * they are bound again.
     */
    private OnFilterClickListener clickListener;

    /**
     * Used only by the delete area of type-10 rows.
     */
    private OnFilterChildClickListener selectListener;

    private LayoutInflater inflater;

    public CWCommonFilterAdapter(List<CWCommonFilter> list, Context context) {
        this.filters = list;
        this.inflater = LayoutInflater.from(context);
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Maps each view type to its layout: 1 tag, 3 range input, 4 separator, 5 select, 6 check
        // tag, 7 seek bar, 8 selected tag, 9 plain tag, 10 tag with delete area.
        RecyclerView.ViewHolder viewHolder = null;
        if (viewType == 1) {
            View itemView = inflater.inflate(R.layout.cw_item_common_filter_tag, parent, false);
            viewHolder = new TagViewHolder(itemView);
        } else if (viewType == 3) {
            View itemView = inflater.inflate(R.layout.cw_item_common_filter_title, parent, false);
            viewHolder = new RangeInputViewHolder(itemView);
        } else if (viewType == 4) {
            View itemView = inflater.inflate(R.layout.cw_item_common_filter_separator, parent, false);
            viewHolder = new SeparatorViewHolder(itemView);
        } else if (viewType == 5) {
            View itemView = inflater.inflate(R.layout.cw_item_common_filter_select, parent, false);
            viewHolder = new SelectViewHolder(itemView);
        } else if (viewType == 6) {
            View itemView = inflater.inflate(R.layout.cw_item_common_filter_check_tag, parent, false);
            viewHolder = new CheckTagViewHolder(itemView);
        } else if (viewType == 7) {
            View itemView = inflater.inflate(R.layout.cw_item_common_filter_seekbar, parent, false);
            viewHolder = new RangeSeekBarViewHolder(itemView);
        } else if (viewType == 8) {
            View itemView = inflater.inflate(R.layout.cw_item_filter_selected_tag, parent, false);
            viewHolder = new RTViewHolder(itemView);
        } else if(viewType == 9){
            View itemView = inflater.inflate(R.layout.cw_item_common_filter_tag2, parent, false);
            viewHolder = new SimpleTagViewHolder(itemView);
        }
        else if(viewType == 10){
            View itemView = inflater.inflate(R.layout.cw_item_common_filter_tag_rightimg, parent, false);

            viewHolder = new TagDeleteViewHolder(itemView);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The position indexes the filter list directly, and the view type is read again from that
        // same item so the cast below matches the holder built for it.
        CWCommonFilter filter = this.filters.get(position);
        int viewType = getItemViewType(position);
        if (viewType == 1) {
            TagViewHolder tagViewHolder = (TagViewHolder) holder;
            tagViewHolder.tagText.setText(filter.getTitle());
            // A selected tag gets an orange filled background and white text, and an unselected
            // one gets a gray border and gray text.
            if (filter.isSelected()) {
                tagViewHolder.tagText.setBackgroundResource(R.drawable.cw_bg_orange_border_orange);
                tagViewHolder.tagText.setTextColor(context.getResources().getColor(R.color.pure_white));
            } else {
                tagViewHolder.tagText.setBackgroundResource(R.drawable.cw_bg_gray_border_gray);
                tagViewHolder.tagText.setTextColor(context.getResources().getColor(R.color.font_border_gray));
            }

            // The tap handler captures the position passed to this bind and is replaced each time
            // the row is bound.
            if (clickListener != null) {
                tagViewHolder.rootLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clickListener.onItemClick(tagViewHolder.itemView, position, 1);
                    }
                });
            }
        } else if (viewType == 3) {
            RangeInputViewHolder rangeInputViewHolder = (RangeInputViewHolder) holder;
            rangeInputViewHolder.titleText.setText(filter.getTitle());
            rangeInputViewHolder.titleIntroText.setText(AppUtils.toStringSafe(filter.getTitleIntro()));

            // The start and end inputs are shown, filled and watched only when the filter can be
            // edited.
            rangeInputViewHolder.customTextLayout.setVisibility(filter.isCanEdited() ? View.VISIBLE : View.GONE);
            if (filter.isCanEdited()) {
                rangeInputViewHolder.startUnitText.setText(filter.getUnit());
                rangeInputViewHolder.endUnitText.setText(filter.getUnit());

                // The filter is stored as the view tag so the watchers find the filter currently
                // bound to this recycled row.
                rangeInputViewHolder.startInput.setTag(filter);
                rangeInputViewHolder.endInput.setTag(filter);

                // Old watchers are removed before setText so that the text set here does not fire
                // afterTextChanged, which would mark the filter selected and rewrite value1.
                rangeInputViewHolder.startInput.removeTextChangedListener(rangeInputViewHolder.startWatcher);
                rangeInputViewHolder.endInput.removeTextChangedListener(rangeInputViewHolder.endWatcher);

                if (filter.isSelected()) {
                    // value1 holds "start-end", for example "10-20" fills 10 and 20. "-20" splits
                    // into "" and "20", so the start box is emptied and the end box shows 20.
                    String values[] = filter.getValue1().split("-");
                    if (values.length > 0) {
                        rangeInputViewHolder.startInput.setText(AppUtils.toStringSafe(values[0]));
                    }
                    if (values.length > 1) {
                        rangeInputViewHolder.endInput.setText(AppUtils.toStringSafe(values[1]));
                    }
                } else {
                    rangeInputViewHolder.startInput.setText("");
                    rangeInputViewHolder.endInput.setText("");
                }

                // New watchers are stored on the holder so the next bind of this row can remove
                // exactly these.
                rangeInputViewHolder.startWatcher = new StartInputTextWatcher(rangeInputViewHolder);
                rangeInputViewHolder.endWatcher = new EndInputTextWatcher(rangeInputViewHolder);
                rangeInputViewHolder.startInput.addTextChangedListener(rangeInputViewHolder.startWatcher);
                rangeInputViewHolder.endInput.addTextChangedListener(rangeInputViewHolder.endWatcher);
            }
            if (clickListener != null) {
                rangeInputViewHolder.rootLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clickListener.onItemClick(rangeInputViewHolder.itemView, position, 3);
                    }
                });
            }
        } else if (viewType == 5) {
            SelectViewHolder selectViewHolder = (SelectViewHolder) holder;
            selectViewHolder.nameText.setText(filter.getTitle());

            // Only the car brand selector shows a summary, and every other selector shows an empty
            // field. For this type, selectedValue1Obj is read as a list of brand choices.
            if (filter.getSelectorType() == FilterTypes.FilterType.CAR_BRAND) {
                List<CWCarBrandChoice> carBrandChoiceList = (List<CWCarBrandChoice>) filter.getSelectedValue1Obj();
                String carBrandSeriesNames = "";
                if (AppUtils.isListNotEmpty(carBrandChoiceList)) {
                    for (CWCarBrandChoice brandChoice : carBrandChoiceList) {
                        // Each brand adds its name and a space, then each of its series adds its
                        // name and a slash.
                        carBrandSeriesNames += AppUtils.toStringSafe(brandChoice.getName()) + " ";

                        if (AppUtils.isListNotEmpty(brandChoice.getSeriesChoiceList())) {
                            for (CWCarSeriesChoice seriesChoice : brandChoice.getSeriesChoiceList()) {
                                // A series whose name is empty or the literal 不限 adds only the
                                // slash.
                                carBrandSeriesNames += (!AppUtils.isEmpty(seriesChoice.getName()) && !"不限".equals(AppUtils.toStringSafe(seriesChoice.getName()))
                                        ? AppUtils.toStringSafe(seriesChoice.getName()) : "") + "/";
                            }
                            // The trailing space separates one brand's group from the next brand's
                            // name.
                            carBrandSeriesNames += " ";
                        }
                    }
                }
                // Example: brand A with series X and Y builds "A X/Y/ ", which trims to "A X/Y/".
                // Only when the whole text ends in a slash is that single slash dropped, giving "A
                // X/Y".
                String text = carBrandSeriesNames.trim();

                selectViewHolder.inputText.setText(text.endsWith("/") ? text.substring(0, text.length() - 1) : text);
            } else {
                selectViewHolder.inputText.setText("");
            }

            if (clickListener != null) {
                selectViewHolder.rootLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clickListener.onItemClick(selectViewHolder.itemView, position, 5);
                    }
                });
            }
        } else if (viewType == 6) {
            // View type 6 is a check tag that shows selection with an icon and text colour instead
            // of a background.
            CheckTagViewHolder checkViewHolder = (CheckTagViewHolder) holder;
            checkViewHolder.tagText.setText(filter.getTitle());
            if (filter.isSelected()) {
                checkViewHolder.checkIcon.setImageResource(R.mipmap.cw_icon_sel_selected);
                checkViewHolder.tagText.setTextColor(context.getResources().getColor(R.color.font_color_orange));
            } else {
                checkViewHolder.checkIcon.setImageResource(R.mipmap.cw_icon_sel_normal);
                checkViewHolder.tagText.setTextColor(context.getResources().getColor(R.color.font_color_blank));
            }

            if (clickListener != null) {
                // A named listener is used because a tap must also reset the seek bar of the same
                // selector type before reporting.
                checkViewHolder.rootLayout.setOnClickListener(new CheckTagClickListener(position, checkViewHolder));
            }
        }
        else if (viewType == 7) {
            RangeSeekBarViewHolder rangeSeekBarViewHolder = (RangeSeekBarViewHolder) holder;
            // The holder keeps the bound position so that onRangeChanged, registered once in its
            // constructor, can find the current filter.
            rangeSeekBarViewHolder.setPosition(position);

            // title2 is an optional heading that is hidden when empty.
            if (AppUtils.isEmpty(filter.getTitle2())) {
                rangeSeekBarViewHolder.titleText.setVisibility(View.GONE);
            } else {
                rangeSeekBarViewHolder.titleText.setText(filter.getTitle2());
                rangeSeekBarViewHolder.titleText.setVisibility(View.VISIBLE);
            }

            // For seek bar rows, title is a comma-separated list of numbers, for example
            // "0,5,10,20". Its first and last entries, 0 and 20, give the range, so each end must
            // parse as a float.
            List<String> titles = Arrays.asList(filter.getTitle().split(","));
            rangeSeekBarViewHolder.seekBar.setData(titles);
            // The range is set before the texts below because setMaxText compares against
            // seekBar.getMax().
            rangeSeekBarViewHolder.seekBar.setRange(Float.parseFloat(titles.get(0)), Float.parseFloat(titles.get(titles.size() - 1)));

            // Stored thumbs are used only when the filter is selected and value1 splits into
            // exactly two parts.
            String selectedValues[] = null;
            if (filter.isSelected()) {
                selectedValues = filter.getValue1().split("-");
            }
            // Otherwise the row falls back to the full range. With "0,5,10,20" it shows 0 plus the
            // unit, and the max text shows 不限 because 20 equals the seek bar max.
            if (selectedValues == null || selectedValues.length != 2) {
                rangeSeekBarViewHolder.setMinText(titles.get(0), filter.getUnit());
                rangeSeekBarViewHolder.setMaxText(titles.get(titles.size() - 1), filter.getUnit());
                rangeSeekBarViewHolder.seekBar.setValue(Float.parseFloat(titles.get(0)), Float.parseFloat(titles.get(titles.size() - 1)));
            } else {
                rangeSeekBarViewHolder.setMinText(selectedValues[0], filter.getUnit());
                rangeSeekBarViewHolder.setMaxText(selectedValues[1], filter.getUnit());
                // For example, value1 "5-10" places the thumbs at 5 and 10.
                rangeSeekBarViewHolder.seekBar.setValue(Float.parseFloat(selectedValues[0]), Float.parseFloat(selectedValues[1]));
            }
        }
        else if(viewType == 8){
            // View type 8 only shows a title and reports taps.
            RTViewHolder viewHolder = (RTViewHolder)holder;

            viewHolder.tagText.setText(filter.getTitle());
            if (clickListener != null) {
                viewHolder.rootLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        clickListener.onItemClick(viewHolder.itemView, position, 8);
                    }
                });
            }
        }
        else if(viewType == 9){
            // View type 9 is a plain tag that only shows a title and reports taps.
            SimpleTagViewHolder viewHolder = (SimpleTagViewHolder)holder;
            viewHolder.tagText.setText(filter.getTitle());

            if (clickListener != null) {
                viewHolder.rootLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        clickListener.onItemClick(viewHolder.itemView, position, 9);
                    }
                });
            }
        }
        else if(viewType == 10){
            TagDeleteViewHolder viewHolder = (TagDeleteViewHolder)holder;
            // A type-10 item whose value1 is "newintent" shows only the plain second text, with no
            // delete area and no child listener.
            if(filter.getViewType()==10&&filter.getValue1().equals("newintent")){
                viewHolder.tagLayout.setVisibility(View.GONE);
                viewHolder.tagText2.setVisibility(View.VISIBLE);
                viewHolder.tagText2.setText(filter.getTitle());
            }else{
                viewHolder.tagLayout.setVisibility(View.VISIBLE);
                viewHolder.tagText2.setVisibility(View.GONE);
                viewHolder.tagText.setText(filter.getTitle());
                // Tapping the delete area reports the clicked child view, not the row, with view
                // type 10.
                if (selectListener != null) {
                    viewHolder.deleteLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            selectListener.onItemChildClick(view, position, 10);
                        }
                    });
                }
            }

            // Root taps are reported for both type-10 variants.
            if (clickListener != null) {
                viewHolder.rootLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        clickListener.onItemClick(viewHolder.itemView, position, 10);
                    }
                });
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // View types come from the data, so every number present in the list needs a branch in
        // onCreateViewHolder.
        return filters.get(position).getViewType();
    }

    @Override
    public int getItemCount() {
        return filters.size();
    }

    /**
     * Returns the live list. Changes made through it need a notify call to appear.
     */
    public List<CWCommonFilter> getFilters() {
        return filters;
    }

    /**
     * Deselects every filter of selectorType except those whose view type is fromViewType. Seek
     * bar filters also have value1 emptied, so they fall back to the full range. Then the smallest
     * span covering all matches is refreshed, including rows that were left untouched. Example:
     * matches at 2, 3 and 6 give start 2 and count 5.
     */
    public void resetSelection(FilterTypes.FilterType selectorType, int fromViewType) {
        // Start begins at the last index and end at -1, so if nothing matches, end stays -1 and no
        // refresh is sent.
        int startPosition = filters.size() - 1;
        int endPosition = -1;
        for (int i = 0; i < filters.size(); i++) {
            CWCommonFilter filter = filters.get(i);
            if (filter.getSelectorType() == selectorType) {
                if (filter.getViewType() != fromViewType) {
                    if (filter.getViewType() == 7) {
                        filter.setValue1("");
                    }
                    filter.setSelected(false);
                }

                if (i < startPosition) {
                    startPosition = i;
                }

                if (i > endPosition) {
                    endPosition = i;
                }
            }
        }

        //刷新列
        if (endPosition >= 0) {
            notifyItemRangeChanged(startPosition, endPosition - startPosition + 1);
        }
    }

    /**
     * Holder for view type 1.
     */
    class TagViewHolder extends RecyclerView.ViewHolder {
        LinearLayout rootLayout;
        TextView tagText;

        public TagViewHolder(@NonNull View itemView) {
            super(itemView);
            rootLayout = itemView.findViewById(R.id.llRoot);
            tagText = itemView.findViewById(R.id.tvTag);
        }
    }

    /**
     * Holder for view type 4. onBindViewHolder has no branch for this type, so the row shows its
     * layout as inflated.
     */
    class SeparatorViewHolder extends RecyclerView.ViewHolder {
        LinearLayout rootLayout;
        TextView separatorText;

        public SeparatorViewHolder(@NonNull View itemView) {
            super(itemView);
            rootLayout = itemView.findViewById(R.id.llRoot);
            separatorText = itemView.findViewById(R.id.tvSeparator);
        }
    }

    /**
     * Holder for view type 3, with an optional start-to-end input pair.
     */
    class RangeInputViewHolder extends RecyclerView.ViewHolder {
        LinearLayout rootLayout;

        TextView titleText;
        TextView titleIntroText;

        LinearLayout customTextLayout;

        LinearLayout startLayout;
        EditText startInput;
        TextView startUnitText;
        TextView splitText;

        LinearLayout endLayout;
        EditText endInput;
        TextView endUnitText;

        /**
         * The watchers currently attached are kept here so each bind can detach them before
         * setting text.
         */
        TextWatcher startWatcher;
        TextWatcher endWatcher;

        public RangeInputViewHolder(@NonNull View itemView) {
            super(itemView);
            rootLayout = itemView.findViewById(R.id.llRoot);
            titleText = itemView.findViewById(R.id.tvTitle);
            titleIntroText = itemView.findViewById(R.id.tvTitleIntro);

            customTextLayout = itemView.findViewById(R.id.llCustomText);

            startLayout = itemView.findViewById(R.id.llStart);
            startInput = itemView.findViewById(R.id.etStart);
            startUnitText = itemView.findViewById(R.id.tvStartUnit);

            splitText = itemView.findViewById(R.id.tvSplit);

            endLayout = itemView.findViewById(R.id.llEnd);
            endInput = itemView.findViewById(R.id.etEnd);
            endUnitText = itemView.findViewById(R.id.tvEndUnit);
        }
    }

    /**
     * Rewrites only the end half of value1 and keeps the start. For example, "10-20" becomes
     * "10-30" after typing 30. "10-" splits into just "10" and becomes "10-30".
     */
    class EndInputTextWatcher implements TextWatcher {
        RangeInputViewHolder holder;

        public EndInputTextWatcher(RangeInputViewHolder holder) {
            this.holder = holder;
        }


        @Override
        public void afterTextChanged(Editable s) {
            // The tag holds the filter set by the latest bind, so edits go to the item now shown
            // in this row.
            CWCommonFilter filter = (CWCommonFilter) holder.endInput.getTag();
            if (filter.isCanEdited()) {
                String values[] = AppUtils.toStringSafe(filter.getValue1()).split("-");
                String value1 = "";
                if (values.length > 0) {
                    value1 = values[0] + "-" + ("" + s).trim();
                } else {
                    value1 = "-" + ("" + s).trim();
                }

                // Any edit marks the filter selected, even clearing the box. Clearing both boxes
                // leaves value1 as "-".
                filter.setSelected(true);
                filter.setValue1(value1);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }
    }

    /**
     * Rewrites only the start half of value1 and keeps the end. For example, "10-20" becomes
     * "5-20" after typing 5. "10-" has no end part and becomes "5-".
     */
    class StartInputTextWatcher implements TextWatcher {
        RangeInputViewHolder holder;

        public StartInputTextWatcher(RangeInputViewHolder holder) {
            this.holder = holder;
        }


        @Override
        public void afterTextChanged(Editable s) {
            CWCommonFilter filter = (CWCommonFilter) holder.startInput.getTag();
            if (filter.isCanEdited()) {
                String values[] = AppUtils.toStringSafe(filter.getValue1()).split("-");
                String value1 = "";
                if (values.length > 1) {
                    value1 = ("" + s).trim() + "-" + values[1];
                } else {
                    value1 = ("" + s).trim() + "-";
                }
                filter.setSelected(true);
                filter.setValue1(value1);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }
    }

    /**
     * Holder for view type 5, which shows a name and a summary of the chosen values.
     */
    class SelectViewHolder extends RecyclerView.ViewHolder {
        LinearLayout rootLayout;
        TextView nameText;
        TextView inputText;

        public SelectViewHolder(@NonNull View itemView) {
            super(itemView);
            rootLayout = itemView.findViewById(R.id.llRoot);
            nameText = itemView.findViewById(R.id.tvName);
            inputText = itemView.findViewById(R.id.tvInput);
        }
    }

    /**
     * Holder for view type 6.
     */
    class CheckTagViewHolder extends RecyclerView.ViewHolder {
        LinearLayout rootLayout;
        ImageView checkIcon;
        TextView tagText;

        public CheckTagViewHolder(@NonNull View itemView) {
            super(itemView);
            rootLayout = itemView.findViewById(R.id.llRoot);
            checkIcon = itemView.findViewById(R.id.ivCheck);
            tagText = itemView.findViewById(R.id.tvTag);
        }
    }

    /**
     * Clears the first seek bar row of the same selector type, refreshes that row, then reports
     * the tap. It does not change this tag's own selected state, which is left to the click
     * listener.
     */
    class CheckTagClickListener implements View.OnClickListener {
        int position;

        CheckTagViewHolder holder;

        public CheckTagClickListener(int position, CheckTagViewHolder holder) {
            this.position = position;
            this.holder = holder;
        }

        @Override
        public void onClick(View v) {
            // The position captured at bind time picks the filter whose selector type is matched.
            CWCommonFilter filter = filters.get(position);
            //默认重置第一个值选取区间
            int seekBarItemIndex = -1;
            int i = 0;
            // The scan stops at the first seek bar of that selector type. If the loop ends with i
            // equal to the size, no seek bar was found.
            for (; i < filters.size(); i++) {
                if (filters.get(i).getSelectorType() == filter.getSelectorType() && filters.get(i).getViewType() == 7) {
                    break;
                }
            }
            if (i < filters.size()) {
                seekBarItemIndex = i;
            }
            if (seekBarItemIndex >= 0) {
                CWCommonFilter seekBarFilter = filters.get(seekBarItemIndex);
                // Clearing value1 and the flag makes the next bind show the seek bar's full range.
                seekBarFilter.setSelected(false);
                seekBarFilter.setValue1("");
                notifyItemChanged(seekBarItemIndex);
            }

            if (clickListener != null) {
                clickListener.onItemClick(holder.itemView, position, 6);
            }
        }
    }

    /**
     * Holder for view type 7. It listens to its own seek bar and writes drags back into the filter
     * at the stored position.
     */
    class RangeSeekBarViewHolder extends RecyclerView.ViewHolder implements RangeSeekBar.OnRangeChangedListener {
        LinearLayout rootLayout;
        int position;

        TextView titleText;

        LinearLayout rangeLayout;
        TextView minText;
        TextView splitText;
        TextView maxText;
        RangeSeekBar seekBar;

        public RangeSeekBarViewHolder(@NonNull View itemView) {
            super(itemView);

            rootLayout = itemView.findViewById(R.id.llRoot);
            titleText = itemView.findViewById(R.id.tvTitle);
            rangeLayout = itemView.findViewById(R.id.llRang);
            minText = itemView.findViewById(R.id.tvMin);
            splitText = itemView.findViewById(R.id.tvSplit);
            maxText = itemView.findViewById(R.id.tvMax);
            seekBar = itemView.findViewById(R.id.seekBar);

            seekBar.setOnRangeChangedListener(this);
        }

        public void setPosition(int position) {
            this.position = position;
        }

        /**
         * The unit is appended directly to the number, for example "5" followed by the unit.
         */
        private void setMinText(String value, String unit) {
            minText.setText(value + unit);
        }

        private void setMaxText(String value, String unit) {
            // A value equal to the seek bar max shows the literal 不限 instead of a number and unit.
            // Example: with range 0 to 20, "20" shows 不限 and "12" shows 12 plus the unit. The
            // value must parse as a float.
            maxText.setText(seekBar.getMax() == Float.parseFloat(value) ? "不限" : value + unit);
        }


        @Override
        public void onRangeChanged(RangeSeekBar seekBar, float leftValue, float rightValue, boolean isFromUser) {
            // Changes made by code, such as setValue during bind, are ignored so that binding
            // never marks the filter selected.
            if (!isFromUser) {
                return;
            }
            // Math.rint rounds to the nearest whole number, and halves go to the even one: 4.6
            // becomes 5, 4.5 becomes 4, and 5.5 becomes 6.
            int leftInt = (int) Math.rint(leftValue);
            int rightInt = (int) Math.rint(rightValue);

            CWCommonFilter filter = filters.get(position);
            filter.setSelected(true);
            // Stored as "left-right", for example "5-12", which is the format bind splits on "-".
            filter.setValue1(leftInt + "-" + rightInt);

            // The labels are updated directly because this row is not refreshed by the notify call
            // below.
            setMinText(String.valueOf(leftInt), AppUtils.toStringSafe(filter.getUnit()));
            setMaxText(String.valueOf(rightInt), AppUtils.toStringSafe(filter.getUnit()));

            //重置同一筛选类型的标签选中状态
            int startPosition = filters.size() - 1;
            int endPosition = -1;
            for (int i = 0; i < filters.size(); i++) {
                // Tags of view types 6 and 1 with the same selector type are deselected, because a
                // dragged range replaces a tag choice.
                if (filters.get(i).getSelectorType() == filter.getSelectorType() &&
                        (filters.get(i).getViewType() == 6 || filters.get(i).getViewType() == 1)) {
                    filters.get(i).setSelected(false);
                    //刷新列
                    if (i < startPosition) {
                        startPosition = i;
                    }

                    if (i > endPosition) {
                        endPosition = i;
                    }
                }
            }
            // Refreshes the span from the first to the last deselected tag. If no tag matched, end
            // stays -1 and nothing is sent.
            if (endPosition >= 0) {
                notifyItemRangeChanged(startPosition, endPosition - startPosition + 1);
            }
        }
    }

    /**
     * Holder for view type 8.
     */
    public class RTViewHolder extends RecyclerView.ViewHolder {

        public int viewType;
        LinearLayout rootLayout;

        public FrameLayout frameLayout;
        public TextView tagText;

        public LinearLayout markLayout;

        public RTViewHolder(@NonNull View itemView){
            super(itemView);
            viewType = viewType;
            rootLayout = itemView.findViewById(R.id.llRoot);
            frameLayout = itemView.findViewById(R.id.flTag);
            tagText = itemView.findViewById(R.id.tvTag);
            markLayout = itemView.findViewById(R.id.llMark);
        }
    }

    /**
     * Holder for view type 9.
     */
    class SimpleTagViewHolder extends RecyclerView.ViewHolder {
        LinearLayout rootLayout;
        TextView tagText;

        public SimpleTagViewHolder(@NonNull View itemView) {
            super(itemView);
            rootLayout = itemView.findViewById(R.id.llRoot);
            tagText = itemView.findViewById(R.id.tvTag);
        }
    }

    /**
     * Holder for view type 10. Either the tag with its delete area or the plain second text is
     * visible, chosen at bind time.
     */
    class TagDeleteViewHolder extends RecyclerView.ViewHolder {
        LinearLayout rootLayout;
        RelativeLayout tagLayout;
        LinearLayout deleteLayout;

        TextView tagText;
        ImageView deleteIcon;

        TextView tagText2;

        public TagDeleteViewHolder(@NonNull View itemView) {
            super(itemView);
            rootLayout = itemView.findViewById(R.id.llRoot);
            tagLayout = itemView.findViewById(R.id.rlTag);
            tagText = itemView.findViewById(R.id.tvTag);
            deleteLayout = itemView.findViewById(R.id.llDel);
            deleteIcon = itemView.findViewById(R.id.ivDel);

            tagText2 = itemView.findViewById(R.id.tvTag2);
        }
    }

    /**
     * Receives the row's item view, its bound position and its view type number.
     */
    public interface OnFilterClickListener {
        void onItemClick(View view, int position, int viewType);
    }

    /**
     * Set this before the rows are bound, because handlers are attached only during binding.
     */
    public void setOnFilterClickListener(OnFilterClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Called only from the delete area of type-10 rows.
     */
    public interface OnFilterChildClickListener{
        void onItemChildClick(View view, int position, int viewType);
    }

    public void setOnFilterChildClickListener(OnFilterChildClickListener selectListener) {
        this.selectListener = selectListener;
    }
}
