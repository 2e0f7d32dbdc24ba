/*
 * Renders a vehicle auction detail page as a RecyclerView list. Positions 0 to 3 are fixed header
 * rows (photo, countdown, price panel, first title), and later rows take their layout from each
 * item's own type code. Binding also writes into views owned by the hosting
 * CWAuctionVehicleDetail1Activity: the intro line, the price labels and the bottom button bar. The
 * Context passed in must therefore be that activity. Timer and price holders are remembered in
 * boundHolders as they bind, so refreshCountdowns can re-bind them from fresh item data without a
 * full notify. Row clicks, child clicks and question-icon clicks go out through three listener
 * interfaces, each carrying the bound position and a type code.
 */
package com.beldetor.business.aution.adapter.auction;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.beldetor.business.aution.R;
import com.beldetor.business.aution.activity.auction.CWAuctionVehicleDetail1Activity;
import com.beldetor.business.aution.entity.auction.CWASDetailCarKeyValue;
import com.beldetor.business.aution.entity.auction.CWASDetailComplete;
import com.beldetor.business.aution.entity.auction.CWASDetailImg;
import com.beldetor.business.aution.entity.common.CWAccount;
import com.beldetor.business.aution.entity.common.CWListType;
import com.beldetor.business.aution.utils.AccountUtils;
import com.beldetor.business.aution.utils.DateUtils2;
import com.beldetor.business.aution.utils.DensityUtils;
import com.beldetor.business.aution.utils.PriceFormatter;
import com.beldetor.business.aution.utils.randnumber.CharTableUtils;
import com.beldetor.business.aution.utils.randnumber.TickerView;
import com.beldetor.business.aution.view.ExpandableTextView;
import com.beldetor.business.aution.view.photobrowser.view.CertificationImageSpan;
import com.beldetor.business.aution.view.xrefreshview.helper.AppUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class CWVehicleDetailAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	/**
	 * View-type codes. getItemViewType hands out the first four by position and reads the rest
	 * from each item. Because these fields are not final, they cannot be case labels, so the
	 * switch in onBindViewHolder matches the literal numbers 1 to 8, which equal these values.
	 */
	public static int TYPE_IMAGE = 1;
	public static int TYPE_TIMER = 2;
	public static int TYPE_AUCTION = 3;
	public static int TYPE_TITLE = 4;
	public static int TYPE_LEVEL = 5;
	public static int TYPE_INTRO = 6;
	public static int TYPE_SUBTITLE = 7;
	public static int TYPE_ENQUIRY = 8;
	public static int TYPE_EXTRA = 9;

	/**
	 * Read once when the adapter is built and checked by bindAuctionHolder to decide whether the
	 * user's own bid is shown. A later change of account is not seen by this instance.
	 */
	private CWAccount account;

	private LayoutInflater inflater;
	private List<T> items;
	private Context context;

	/**
	 * Both drawables are loaded once and shared by every timer row. setCompoundDrawables draws a
	 * drawable only within its bounds, so each branch of bindTimerHolder sets the bounds before
	 * attaching one.
	 */
	private Drawable timerIcon, auctionIcon;

	/**
	 * The context is cast to Activity here and to CWAuctionVehicleDetail1Activity during binding.
	 * Passing any other Context fails with a ClassCastException. The items list is kept by
	 * reference, so outside changes to it show up through getItems and getItemCount.
	 */
	public CWVehicleDetailAdapter(List<T> items, Context context) {
		super();

	    this.context = context;
	    inflater = LayoutInflater.from(context);
		this.items = items;

	    account = AccountUtils.getAccount(context);
		
		// Resources.getDrawable without a theme argument resolves the image once per adapter
		// rather than per bind.
		timerIcon =  context.getResources().getDrawable(R.mipmap.cw_icon_timer);
		auctionIcon =  context.getResources().getDrawable(R.mipmap.cw_icon_auction);

		// Image rows get a height of screen width divided by 1.33, giving a roughly 4:3 frame. For
		// example, a 1080-pixel-wide display gives (int)(1080 / 1.33) = 812 pixels.
		imageHeight = (int)(((Activity) context).getWindowManager().getDefaultDisplay().getWidth() / 1.33);
	}

	/**
	 * Set in the constructor before RecyclerView can ask for any holder, so ImageViewHolder reads
	 * a final value when it sizes its picture.
	 */
	private int imageHeight;

	/**
	 * Holds the header photo row. It is an inner class so its constructor can read the adapter's
	 * imageHeight.
	 */
	class ImageViewHolder extends RecyclerView.ViewHolder {
		public RelativeLayout rootLayout;
		public SimpleDraweeView picView;
		public TextView noView;
		public TextView morePicView;

		public ImageViewHolder(View view) {
			super(view);
			rootLayout = view.findViewById(R.id.rlRoot);
			picView = view.findViewById(R.id.sdvPic);
			noView =  view.findViewById(R.id.tvNo);
			morePicView =  view.findViewById(R.id.tvMorePic);

			//按4：3的比例设置图片高度
			RelativeLayout.LayoutParams rl = (RelativeLayout.LayoutParams) picView.getLayoutParams();
			// Overriding only the height keeps the width and rules from the layout XML, so the
			// picture fills the row width at the computed 4:3 height.
			rl.height = imageHeight;
			picView.setLayoutParams(rl);
		}
	}

	/**
	 * Countdown row holder. It records the position it was bound at, so refreshCountdowns can
	 * fetch that position's item again on each tick. Its three sub-layouts (timerToday, timer,
	 * timerText) are shown one at a time, depending on status.
	 */
	class TimerViewHolder extends RecyclerView.ViewHolder {
		public int position;
		public RelativeLayout rootLayout;

		public TextView statusView;

		public LinearLayout timerTodayLayout;
		public TextView timerToday1View, timerToday2View, timerToday3View;

		public LinearLayout timerLayout;
		public TextView timerIntroView, hourView, hourIntroView, minuteView,
				minuteIntroView, secondsView, secondsIntroView;

		public LinearLayout timerTextLayout;
		public TextView timerText1View, timerText2View;

		public TimerViewHolder(View view) {
			super(view);
			rootLayout = view.findViewById(R.id.rlRoot);
			statusView = view.findViewById(R.id.tvAuctionStatus);
			timerTodayLayout = view.findViewById(R.id.llTimerToday);
			timerToday1View = view.findViewById(R.id.tvTimerToday1);
			timerToday2View = view.findViewById(R.id.tvTimerToday2);
			timerToday3View = view.findViewById(R.id.tvTimerToday3);
			timerLayout = view.findViewById(R.id.llTimer);
			timerIntroView = view.findViewById(R.id.tvTimerIntro);
			hourView = view.findViewById(R.id.tvTimerHour);
			hourIntroView = view.findViewById(R.id.tvTimerHourIntro);
			minuteView = view.findViewById(R.id.tvTimerMinute);
			minuteIntroView =  view.findViewById(R.id.tvTimerMinuteIntro);
			secondsView = view.findViewById(R.id.tvTimerSeconds);
			secondsIntroView = view.findViewById(R.id.tvTimerSecondsIntro);
			timerTextLayout = view.findViewById(R.id.llTimerText);
			timerText1View = view.findViewById(R.id.tvTimerText1);
			timerText2View = view.findViewById(R.id.tvTimerText2);
		}

		/**
		 * Returns the position stored by setPosition in onBindViewHolder. It stays 0 until the
		 * first bind, and the >= 0 test in refreshCountdowns accepts that.
		 */
		public int getBoundPosition() {
			return position;
		}

		public void setPosition(int position) {
			this.position = position;
		}
	}

	/**
	 * Price panel holder. Besides its own text views, it carries a TickerView whose character set
	 * and 500 ms animation are set once here and reused across binds.
	 */
	class AuctionViewHolder extends RecyclerView.ViewHolder {
		public int position;
		public RelativeLayout rootLayout;

		public TextView carNameView, carInfoView;
		public TextView clockView;
		public TextView startPriceTypeView;
		public TickerView startPriceTicker;
		public TextView myPriceView;
		public TextView myPriceView2;
		public TextView lampView;
		public TextView servicePriceView;
		public TextView platformPriceView;
		public TextView seeCountView;
		public TextView priceCountView;
		public TextView clockCountView;

		public AuctionViewHolder(View view) {
			super(view);
			rootLayout = view.findViewById(R.id.rlRoot);
			carNameView =  view.findViewById(R.id.tvCarName);
			carInfoView =  view.findViewById(R.id.tvCarInfo);
			clockView =  view.findViewById(R.id.tvClock);
			startPriceTypeView =  view.findViewById(R.id.tvStartPriceType);
			startPriceTicker = view.findViewById(R.id.tvStartPrice);
			myPriceView = view.findViewById(R.id.tvMyPrice);
			myPriceView2 = view.findViewById(R.id.tvMyPrice2);
			lampView = view.findViewById(R.id.tvLamp);
			servicePriceView = view.findViewById(R.id.tvServicePrice);
			platformPriceView =  view.findViewById(R.id.tvPlatformPrice);
			seeCountView =  view.findViewById(R.id.tvSeeCount);
			priceCountView =  view.findViewById(R.id.tvPriceCount);
			clockCountView =  view.findViewById(R.id.tvClockCount);

			// The ticker is optional in the inflated layout. When it is absent, setup is skipped,
			// but a later setStartPrice would still dereference it.
			if(startPriceTicker != null) {
				// randomChars is a static final field, so it is built when the class loads, before
				// any holder exists.
				startPriceTicker.setCharacterList(randomChars);
				startPriceTicker.setAnimationDuration(500L);
			}
		}

		public void setPosition(int position) {
			this.position = position;
		}

		/**
		 * Sole path by which bindAuctionHolder changes the ticker. It passes through the completed
		 * flag chosen from the auction status.
		 */
		public void setStartPrice(String text, boolean completed) {
			startPriceTicker.setText(text, completed);
		}
	}

	/**
	 * Key/value row used for grouped detail lines. leftLineView and bottomLine are toggled in
	 * onBindViewHolder so consecutive rows with the same title merge visually.
	 */
	class SubtitleViewHolder extends RecyclerView.ViewHolder {
		public RelativeLayout rootLayout;
		public TextView subTitleView;
		public TextView subContentView;
		public LinearLayout bottomLine;
		public TextView leftLineView;

		public SubtitleViewHolder(View view) {
			super(view);
			rootLayout = view.findViewById(R.id.rlRoot);
			subTitleView =  view.findViewById(R.id.tvSubTitle);
			subContentView =  view.findViewById(R.id.tvSubContent);
			bottomLine =  view.findViewById(R.id.llBottomLine);
			leftLineView =  view.findViewById(R.id.tvLeftLine);
		}
	}


	/**
	 * Title row. Its root is a LinearLayout, unlike most other rows, which use a RelativeLayout.
	 */
	class TitleViewHolder extends RecyclerView.ViewHolder {
		public LinearLayout rootLayout;
		public TextView titleView;
		public TextView rightView;
		public View bottomLineView;

		public TitleViewHolder(View view) {
			super(view);
			rootLayout = view.findViewById(R.id.llRoot);
			titleView =  view.findViewById(R.id.tvTitle);
			rightView =  view.findViewById(R.id.tvRight);
			bottomLineView =  view.findViewById(R.id.viewBootomLine);
		}
	}

	/**
	 * Level row with four groups (wg, ns, gj, zh). The first two show up to five stars each, the
	 * last two show text, and every group has a question icon wired to QuestionClickListener.
	 */
	class LevelViewHolder extends RecyclerView.ViewHolder {
		public LinearLayout rootLayout;

		public TextView wgTitleView;
		public ImageView wgStar1;
		public ImageView wgStar2;
		public ImageView wgStar3;
		public ImageView wgStar4;
		public ImageView wgStar5;
		public LinearLayout wgQuestionLayout;
		public ImageView wgQuestionIcon;

		public TextView nsTitleView;
		public ImageView nsStar1;
		public ImageView nsStar2;
		public ImageView nsStar3;
		public ImageView nsStar4;
		public ImageView nsStar5;
		public LinearLayout nsQuestionLayout;
		public ImageView nsQuestionIcon;

		public TextView gjTitleView;
		public TextView gjContentView;
		public LinearLayout gjQuestionLayout;
		public ImageView gjQuestionIcon;

		public TextView zhTitleView;
		public TextView zhContentView;
		public LinearLayout zhQuestionLayout;
		public ImageView zhQuestionIcon;
		public ExpandableTextView zhIntroContent;
		public RelativeLayout expandCollapseBox;
		public ImageButton expandCollapseButton;

		public LevelViewHolder(View view) {
			super(view);
			rootLayout = view.findViewById(R.id.llRoot);

			wgTitleView =  view.findViewById(R.id.tvWGTitle);
			wgStar1 =  view.findViewById(R.id.ivWGStar1);
			wgStar2 =  view.findViewById(R.id.ivWGStar2);
			wgStar3 =  view.findViewById(R.id.ivWGStar3);
			wgStar4 =  view.findViewById(R.id.ivWGStar4);
			wgStar5 =  view.findViewById(R.id.ivWGStar5);
			wgQuestionLayout =  view.findViewById(R.id.llWGQuestion);
			wgQuestionIcon =  view.findViewById(R.id.ivWGQuestion);

			nsTitleView =  view.findViewById(R.id.tvNSTitle);
			nsStar1 =  view.findViewById(R.id.ivNSStar1);
			nsStar2 =  view.findViewById(R.id.ivNSStar2);
			nsStar3 =  view.findViewById(R.id.ivNSStar3);
			nsStar4 =  view.findViewById(R.id.ivNSStar4);
			nsStar5 =  view.findViewById(R.id.ivNSStar5);
			nsQuestionLayout =  view.findViewById(R.id.llNSQuestion);
			nsQuestionIcon =  view.findViewById(R.id.ivNSQuestion);

			gjTitleView =  view.findViewById(R.id.tvGJTitle);
			gjContentView =  view.findViewById(R.id.tvGJContent);
			gjQuestionLayout =  view.findViewById(R.id.llGJQuestion);
			gjQuestionIcon =  view.findViewById(R.id.ivGJQuestion);

			zhTitleView =  view.findViewById(R.id.tvZHTitle);
			zhContentView =  view.findViewById(R.id.tvZHContent);
			zhQuestionLayout =  view.findViewById(R.id.llZHQuestion);
			zhQuestionIcon =  view.findViewById(R.id.ivZHQuestion);

			zhIntroContent = view.findViewById(R.id.etvZHIntroContent);
			expandCollapseBox = view.findViewById(R.id.expand_collapse_box);
			expandCollapseButton = view.findViewById(R.id.expand_collapse);
		}
	}

	/**
	 * Title/content pair bound from a CWASDetailCarKeyValue.
	 */
	class IntroViewHolder extends RecyclerView.ViewHolder {
		public RelativeLayout rootLayout;
		public TextView titleView;
		public TextView contentView;

		public IntroViewHolder(View view) {
			super(view);
			rootLayout = view.findViewById(R.id.rlRoot);
			titleView =  view.findViewById(R.id.tvTitle);
			contentView =  view.findViewById(R.id.tvContent);
		}
	}

	/**
	 * Enquiry row. Only the title is bound, and clicks are reported with type TYPE_ENQUIRY.
	 */
	class EnquiryViewHolder extends RecyclerView.ViewHolder {
		public LinearLayout contentLayout;
		public TextView titleView;

		public EnquiryViewHolder(View view) {
			super(view);
			contentLayout =  view.findViewById(R.id.llContent);
			titleView =  view.findViewById(R.id.tvTitle);
		}
	}

	/**
	 * The type argument is the view-type code of the row that was tapped, 1 to 8, so one listener
	 * can tell rows apart.
	 */
	public interface OnItemClickListener {
	    void onItemClick(View view, int position, int type);
	}

	private OnItemClickListener itemClickListener;

	private OnItemChildClickListener itemChildClickListener;

	/**
	 * Only the clock view inside the price panel reports through this interface, with type 3.
	 */
	public interface OnItemChildClickListener {
		void onItemChildClick(View view, int position, int type);
	}

	private OnQuestionClickListener questionClickListener;

	/**
	 * questionType is 1 for wg, 2 for ns, 3 for gj and 4 for zh, as assigned in the level binding.
	 */
	public interface OnQuestionClickListener {
		void onQuestionClick(View view, int position, int questionType);
	}

	/**
	 * Positions 0 to 3 have fixed types whatever the items hold. From position 4 on, each item
	 * must be a CWListType. For example, an item at position 5 whose getItemType returns 7 is
	 * drawn as a subtitle row.
	 */
	@Override
	public int getItemViewType(int position) {
		if (position == 0) {
			return TYPE_IMAGE;
		} else if (position == 1) {
			return TYPE_TIMER;
		} else if (position == 2) {
			return TYPE_AUCTION;
		} else if (position == 3) {
			return TYPE_TITLE;
        }else {
			// The cast fails for any item past position 3 that is not a CWListType.
			CWListType item = (CWListType) items.get(position);
			return item.getItemType();
		}
	}

	/**
	 * Each known type inflates its own layout with attachToRoot false, because RecyclerView
	 * attaches the view itself. A type with no branch here leaves holder as null.
	 */
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		RecyclerView.ViewHolder holder = null;
		if (viewType == TYPE_IMAGE) {
			View view;
			view = inflater.inflate(
					R.layout.cw_item_vehicledetail_img,
					parent, false);
			holder = new ImageViewHolder(view);
		} else if (viewType == TYPE_TIMER) {
			View view;
			view = inflater.inflate(
					R.layout.cw_item_vehicledetail_timer,
					parent, false);
			holder = new TimerViewHolder(view);
		} else if (viewType == TYPE_AUCTION) {
			View view;
			view = inflater.inflate(
					R.layout.cw_item_vehicledetail_auction,
					parent, false);
			holder = new AuctionViewHolder(view);
		} else if (viewType == TYPE_TITLE) {
			View view;
			view = inflater.inflate(
					R.layout.cw_item_vehicledetail_title,
					parent, false);
			holder = new TitleViewHolder(view);
		} else if (viewType == TYPE_LEVEL) {
			View view;
			view = inflater.inflate(
					R.layout.cw_item_vehicledetail_level,
					parent, false);
			holder = new LevelViewHolder(view);
		} else if (viewType == TYPE_INTRO) {
			View view;
			view = inflater.inflate(
					R.layout.cw_item_vehicledetail_intro,
					parent, false);
			holder = new IntroViewHolder(view);
		} else if (viewType == TYPE_SUBTITLE) {
			View view;
			view = inflater.inflate(
					R.layout.cw_item_vehicledetail_subtitle,
					parent, false);
			holder = new SubtitleViewHolder(view);
		} else if (viewType == TYPE_ENQUIRY) {
			View view;
			view = inflater.inflate(
					R.layout.cw_item_maintenance_record_enquiries,
					parent, false);
			holder = new EnquiryViewHolder(view);
		}
		return holder;
	}

	/**
	 * Timer and price holders collected as they bind, in bind order. Nothing in this class removes
	 * entries, so a recycled holder stays listed and is refreshed at whatever position it was last
	 * bound to.
	 */
	private List<Object> boundHolders = new ArrayList<Object>();

	/**
	 * Re-binds every remembered timer and price holder from current item data, letting the
	 * countdown and prices change without notifyDataSetChanged. It must run on the UI thread
	 * because it touches views directly.
	 */
	public void refreshCountdowns(){
		// Declared outside the loop so the price branch can reuse the item loaded by a timer
		// holder visited earlier in the same pass. Holders are listed in bind order, and the timer
		// row sits at position 1, ahead of the price row at 2.
		CWASDetailComplete complete = null;
        for(int i = 0; i < boundHolders.size(); ++i) {
        	if(boundHolders.get(i) instanceof CWVehicleDetailAdapter.TimerViewHolder){
				TimerViewHolder holder_ = (TimerViewHolder)boundHolders.get(i);
            	int position = holder_.getBoundPosition();
            	// A stored position of 0 or more is looked up directly in the items list, so it
            	// must still be within range when this runs.
            	if(position >= 0){
					complete = (CWASDetailComplete) getItems().get(position);
					// The timer is refreshed only for items that carry a positive auction item id.
					if(complete != null && complete.getAuctionItemID() > 0){
						bindTimerHolder(context, holder_, complete);
					}
				}
            }else if(boundHolders.get(i) instanceof CWVehicleDetailAdapter.AuctionViewHolder) {
				AuctionViewHolder holder_ = (AuctionViewHolder)boundHolders.get(i);
				// Both price text and the activity's bottom buttons are rebuilt from the item
				// picked up by the timer branch. If no timer holder came first in this pass,
				// complete is still null here.
				bindAuctionHolder(context, holder_, complete);
				bindActionButtons(context, holder_, complete);
            }
        }
    }

	/**
	 * Picks one display from getLocalStatus. Groups 1/3 and 2/4 show a countdown, 5, 6 and 7 show
	 * a fixed ended message, and 8 and other values show only the status name. Every branch sets
	 * the row background and status icon, and mirrors the text and colour into the activity's
	 * intro view, so the two stay in step.
	 */
	public void bindTimerHolder(Context context, TimerViewHolder holder_, CWASDetailComplete item) {
		holder_.statusView.setVisibility(View.VISIBLE);
		// Statuses 1 and 3 (per the code comment, about to start) show a start time in the
		// timerToday layout and hide the other two.
		if (item.getLocalStatus() == 1 || item.getLocalStatus() == 3) {	//即将开始
			holder_.rootLayout.setBackgroundColor(context.getResources().getColor(R.color.font_color_tab_select));

			timerIcon.setBounds(0, 0, timerIcon.getMinimumWidth(), timerIcon.getMinimumHeight());
			holder_.statusView.setCompoundDrawables(timerIcon, null, null, null);
			holder_.statusView.setText(item.getLocalStatusName());

			holder_.timerTodayLayout.setVisibility(View.VISIBLE);
			holder_.timerLayout.setVisibility(View.GONE);
			holder_.timerTextLayout.setVisibility(View.GONE);

			String time = "";
			String timerIntroText = "";
			// Auction type 3 in status 3 shows an expected start: the words for "expected", the
			// time name, then "start".
			if (item.getAuctionType() == 3 && item.getLocalStatus() == 3) {
				timerIntroText = "预计";
				time = item.getLocalSecondsName();

				holder_.timerToday1View.setVisibility(View.VISIBLE);
				holder_.timerToday1View.setText("预计");
				holder_.timerToday2View.setText(time);
				holder_.timerToday3View.setText("开始");
			} else {
				//提前1天提醒
				if (item.getLocalSeconds()*1000 / (1000 * 3600 * 24) < 1) {
					// Reached when getLocalSeconds covers less than a day. For example, 3600
					// seconds gives 3600000 / 86400000, which is below 1, and the "remaining"
					// prefix is shown. At 86400 seconds or more, the quotient reaches 1 and the
					// next branch hides the prefix.
					timerIntroText = "剩余";
					time = item.getLocalSecondsName();

					holder_.timerToday1View.setVisibility(View.VISIBLE);
					holder_.timerToday1View.setText("剩余");
					holder_.timerToday2View.setText(time);
				} else {
					time = item.getLocalSecondsName();

					holder_.timerToday1View.setVisibility(View.GONE);
					holder_.timerToday2View.setText(time);
					// A null intro here is turned into text by AppUtils.toStringSafe when the
					// activity's intro line is assembled.
					timerIntroText = null;
				}

				holder_.timerToday3View.setText("开始");
			}

			((CWAuctionVehicleDetail1Activity)this.context).intro.setText(AppUtils.toStringSafe(timerIntroText) + AppUtils.toStringSafe(time)+ AppUtils.toStringSafe("开始"));
			((CWAuctionVehicleDetail1Activity)this.context).intro.setTextColor(this.context.getResources().getColor(R.color.font_color_tab_select));
		} else if (item.getLocalStatus() == 2 || item.getLocalStatus() == 4) {	//进行中
			// Statuses 2 and 4 (per the code comment, in progress) turn the row orange once 30
			// seconds or fewer remain, and green before that.
			if(item.getLocalSeconds() > 30){
				holder_.rootLayout.setBackgroundColor(context.getResources().getColor(R.color.font_color_gree));
			}else{
				holder_.rootLayout.setBackgroundColor(context.getResources().getColor(R.color.cw_bg_orange));
			}

			timerIcon.setBounds(0, 0, timerIcon.getMinimumWidth(), timerIcon.getMinimumHeight());
			holder_.statusView.setCompoundDrawables(timerIcon, null, null, null);
			holder_.statusView.setText(item.getLocalStatusName());

			// Under a day, the hour, minute and second boxes are shown. A day or more shows the
			// time name followed by "end" in the timerToday layout.
			if (item.getLocalSeconds()*1000 / (1000 * 3600 * 24) < 1) {
				holder_.timerTodayLayout.setVisibility(View.GONE);
				holder_.timerLayout.setVisibility(View.VISIBLE);
				holder_.timerTextLayout.setVisibility(View.GONE);

				// getLocalSecondsName must hold at least three colon-separated parts here. For
				// example, "01:05:09" fills hour 01, minute 05 and second 09. Fewer parts throw
				// ArrayIndexOutOfBoundsException.
				String[] time = item.getLocalSecondsName().split(":");

				holder_.timerIntroView.setText("剩余");
				holder_.hourView.setText(time[0]);
				holder_.minuteView.setText(time[1]);
				holder_.secondsView.setText(time[2]);
				((CWAuctionVehicleDetail1Activity)this.context).intro.setText("剩余" + time[0] +
						"时" + time[1] + "分" + time[2] + "秒");
			} else {
				holder_.timerTodayLayout.setVisibility(View.VISIBLE);
				holder_.timerLayout.setVisibility(View.GONE);
				holder_.timerTextLayout.setVisibility(View.GONE);

				String time = item.getLocalSecondsName();
				holder_.timerToday1View.setVisibility(View.GONE);
				holder_.timerToday2View.setText(time);
				holder_.timerToday3View.setText("结束");
				((CWAuctionVehicleDetail1Activity)this.context).intro.setText(time+ "结束");
			}
			((CWAuctionVehicleDetail1Activity)this.context).intro.setTextColor(this.context.getResources().getColor(R.color.font_color_orange));
		} else if(item.getLocalStatus() == 5){	//已结束，成交处理中
			// Status 5 (per the code comment, ended with the deal being processed) shows the
			// auction icon, orange background, the fixed "ended" text and an intro of 00:00:00.
			holder_.rootLayout.setBackgroundColor(context.getResources().getColor(R.color.cw_bg_orange));

			auctionIcon.setBounds(0, 0, auctionIcon.getMinimumWidth(), auctionIcon.getMinimumHeight());
			holder_.statusView.setCompoundDrawables(auctionIcon, null, null, null);
			holder_.statusView.setText(item.getLocalStatusName());

			holder_.timerTodayLayout.setVisibility(View.GONE);
			holder_.timerLayout.setVisibility(View.GONE);
			holder_.timerTextLayout.setVisibility(View.VISIBLE);
			holder_.timerText1View.setText("已结束");
			holder_.timerText2View.setText(" 成交处理中");

			((CWAuctionVehicleDetail1Activity)this.context).intro.setText("00:00:00");
			((CWAuctionVehicleDetail1Activity)this.context).intro.setTextColor(this.context.getResources().getColor(R.color.font_color_tab_select));
		} else if(item.getLocalStatus() == 6){	//已结束，未中标
			// Status 6 (per the code comment, ended without a win) differs from 5 only in
			// background colour and the second text.
			holder_.rootLayout.setBackgroundColor(context.getResources().getColor(R.color.font_color_tab_select));

			auctionIcon.setBounds(0, 0, auctionIcon.getMinimumWidth(), auctionIcon.getMinimumHeight());
			holder_.statusView.setCompoundDrawables(auctionIcon, null, null, null);
			holder_.statusView.setText(item.getLocalStatusName());

			holder_.timerTodayLayout.setVisibility(View.GONE);
			holder_.timerLayout.setVisibility(View.GONE);
			holder_.timerTextLayout.setVisibility(View.VISIBLE);
			holder_.timerText1View.setText("已结束");
			holder_.timerText2View.setText(" 您未中标");

			((CWAuctionVehicleDetail1Activity)this.context).intro.setText("00:00:00");
			((CWAuctionVehicleDetail1Activity)this.context).intro.setTextColor(this.context.getResources().getColor(R.color.font_color_tab_select));
		}else if(item.getLocalStatus() == 7){	//已中标
			// Status 7 (per the code comment, won) uses the green background and a congratulation
			// message.
			holder_.rootLayout.setBackgroundColor(context.getResources().getColor(R.color.font_color_gree));

			auctionIcon.setBounds(0, 0, auctionIcon.getMinimumWidth(), auctionIcon.getMinimumHeight());
			holder_.statusView.setCompoundDrawables(auctionIcon, null, null, null);
			holder_.statusView.setText(item.getLocalStatusName());

			holder_.timerTodayLayout.setVisibility(View.GONE);
			holder_.timerLayout.setVisibility(View.GONE);
			holder_.timerTextLayout.setVisibility(View.VISIBLE);
			holder_.timerText1View.setText("恭喜您！");
			holder_.timerText2View.setText(" 已中标");

			((CWAuctionVehicleDetail1Activity)this.context).intro.setText("00:00:00");
			((CWAuctionVehicleDetail1Activity)this.context).intro.setTextColor(this.context.getResources().getColor(R.color.font_color_tab_select));
		}else if(item.getLocalStatus() == 8){
			// Status 8 hides all three timer layouts, leaving only the status name and icon.
			holder_.rootLayout.setBackgroundColor(context.getResources().getColor(R.color.font_color_tab_select));

			auctionIcon.setBounds(0, 0, auctionIcon.getMinimumWidth(), auctionIcon.getMinimumHeight());
			holder_.statusView.setCompoundDrawables(auctionIcon, null, null, null);
			holder_.statusView.setText(item.getLocalStatusName());

			holder_.timerTodayLayout.setVisibility(View.GONE);
			holder_.timerLayout.setVisibility(View.GONE);
			holder_.timerTextLayout.setVisibility(View.GONE);

			((CWAuctionVehicleDetail1Activity)this.context).intro.setText("00:00:00");
			((CWAuctionVehicleDetail1Activity)this.context).intro.setTextColor(this.context.getResources().getColor(R.color.font_color_tab_select));
		}else {		//其它
			// Any status not handled above is drawn like 8.
			holder_.rootLayout.setBackgroundColor(context.getResources().getColor(R.color.font_color_tab_select));

			auctionIcon.setBounds(0, 0, auctionIcon.getMinimumWidth(), auctionIcon.getMinimumHeight());
			holder_.statusView.setCompoundDrawables(auctionIcon, null, null, null);
			holder_.statusView.setText(item.getLocalStatusName());

			holder_.timerTodayLayout.setVisibility(View.GONE);
			holder_.timerLayout.setVisibility(View.GONE);
			holder_.timerTextLayout.setVisibility(View.GONE);

			((CWAuctionVehicleDetail1Activity)this.context).intro.setText("00:00:00");
			((CWAuctionVehicleDetail1Activity)this.context).intro.setTextColor(this.context.getResources().getColor(R.color.font_color_tab_select));
		}
	}

	/**
	 * Chooses which price to show and its label from getAucitonTimeStatus. The same label and
	 * value are pushed to the ticker and to the activity's minPriceIntro and minPrice views, then
	 * the user's bid and the counters are filled in. The item must not be null.
	 */
	public void bindAuctionHolder(Context context, AuctionViewHolder holder_, CWASDetailComplete item) {
		float priceValue = 0;
		String startPriceType = "";
		boolean completed = false;
		// Statuses 3 and 4 show the highest bid as "current price" once it exceeds the minimum,
		// otherwise the minimum as "starting price". completed is set to true for the ticker in
		// both cases.
		if (item.getAucitonTimeStatus() == 3 || item.getAucitonTimeStatus() == 4) {		//竞价状态
			if(item.getMaxPrice() > item.getMinPrice()){
				priceValue = item.getMaxPrice();
				startPriceType = "当前价";
			}else{
				priceValue = item.getMinPrice();
				startPriceType = "起拍价";
			}
			completed = true;
		}else if(item.getAucitonTimeStatus() == 1 || item.getAucitonTimeStatus() == 2){		//预展竞拍状态
			// Statuses 1 and 2 (per the code comment, preview) show only the minimum as starting
			// price, with completed left false.
			priceValue = item.getMinPrice();
			startPriceType = "起拍价";
		}else if(item.getAucitonTimeStatus() == 6 || item.getAucitonTimeStatus() == 7){		//结束状态
			// Statuses 6 and 7 (per the code comment, ended) show getCurPrice as the deal price.
			priceValue = item.getCurPrice();
			startPriceType = "成交价";
		}else{																//其它状态
			//邀请邮拍
			if(item.getAuctionType() == 2){
				// Auction type 2 (per the code comment, invitation mail auction) shows the
				// starting price in the remaining statuses. Other types use the same
				// max-versus-min choice as the bidding statuses.
				priceValue = item.getMinPrice();
				startPriceType = "起拍价";
			}else{
				if(item.getMaxPrice() > item.getMinPrice()){
					priceValue = item.getMaxPrice();
					startPriceType = "当前价";
				}else{
					priceValue = item.getMinPrice();
					startPriceType = "起拍价";
				}
			}
			// For these remaining statuses, completed is passed as true only when
			// getPriceAnimateCount equals 1.
			if (item.getPriceAnimateCount() == 1) {
				completed = true;
			}
		}
		holder_.startPriceTypeView.setText(startPriceType);
		// The ticker gets the formatted number alone, while the activity copy below adds the
		// ten-thousand unit character.
		holder_.setStartPrice(PriceFormatter.formatTenThousand(Float.valueOf(priceValue)).toString(), completed);

		((CWAuctionVehicleDetail1Activity)this.context).minPriceIntro.setText(startPriceType);
		((CWAuctionVehicleDetail1Activity)this.context).minPrice.setText(PriceFormatter.formatTenThousand(Float.valueOf(priceValue)) + "万");

		// Two lines for the user's own bid: the bid itself, and the bid plus commission plus
		// poundage.
		String myPriceText;
		String myPriceText2;
		if (account == null || account.getUserID() <= 0 || item.getMyBidPrice() <= 0) {
			myPriceText = "我未出价";
			myPriceText2 = "0.00";
		} else {
			// From status 4 up, the bid is followed by the user's rank in brackets. For example, a
			// rank of 2 appends the bracketed "No. 2" text.
			if (item.getAucitonTimeStatus() >= 4) {
				myPriceText = PriceFormatter.formatTenThousand(Float.valueOf(item.getMyBidPrice())) + "万（第" + item.getMyBidPriceRank() + "名）";
			} else {
				myPriceText = PriceFormatter.formatTenThousand(Float.valueOf(item.getMyBidPrice())) + "万";
			}
			// The second line formats the sum of bid, commission and poundage. For example, 10 +
			// 0.2 + 0.1 passes 10.3 to the formatter.
			myPriceText2 = PriceFormatter.formatTenThousand(Float.valueOf(item.getMyBidPrice() + item.getMyCommission() + item.getMyPoundage())) + "万";
		}
		holder_.myPriceView.setText(myPriceText);
		holder_.myPriceView2.setText(myPriceText2);

		// Commission and poundage are also shown on their own, as raw values with the yuan unit
		// and no formatting.
		String commission = "佣金：" + item.getMyCommission() + "元 ";
		String poundage = "平台服务费：" + item.getMyPoundage() + "元 ";

		holder_.servicePriceView.setText(commission);
		holder_.platformPriceView.setText(poundage);

		// View, bid and subscription counts are shown as plain integers.
		holder_.seeCountView.setText(String.valueOf(item.getHitsCount()));
		holder_.priceCountView.setText(String.valueOf(item.getBidPriceCount()));
		holder_.clockCountView.setText(String.valueOf(item.getSubscribeCount()));
	}

	/**
	 * Builds the activity's bottom bar from getAucitonTimeStatus and getDepositStatus. Each case
	 * resets weights, clickability, text, colours and visibility on the three buttons and the
	 * divider. A combination with no branch leaves whatever the previous call set, and the bar is
	 * made visible even then.
	 */
	private void bindActionButtons(Context context, AuctionViewHolder holder_, CWASDetailComplete item) {
		LinearLayout bottomLayout = ((CWAuctionVehicleDetail1Activity) this.context).bottomLayout;
		TextView bottomFirst = ((CWAuctionVehicleDetail1Activity) this.context).bottomFirst;
		TextView bottomSecond = ((CWAuctionVehicleDetail1Activity) this.context).bottomSecond;
		TextView bottomThird = ((CWAuctionVehicleDetail1Activity) this.context).bottomThird;
		View secondLine = ((CWAuctionVehicleDetail1Activity) this.context).secondLine;

		// The bar is shown before the switch, so statuses outside 1 to 8 still display it.
		bottomLayout.setVisibility(View.VISIBLE);
		switch (item.getAucitonTimeStatus()) {
			case 1://预展中
				setButtonWeights(bottomFirst, bottomSecond, bottomThird, 1, 1, 1);

				if(item.getDepositStatus() == 0) {
					bottomThird.setClickable(false);
					bottomThird.setText("我要出价");
					bottomThird.setTextColor(context.getResources().getColor(R.color.pure_white));
					bottomThird.setBackgroundColor(context.getResources().getColor(R.color.font_color_tab_select));
				}else	if(item.getDepositStatus() == 1 || item.getDepositStatus() == 2) {
					bottomThird.setClickable(true);
					bottomThird.setTextColor(context.getResources().getColor(R.color.pure_white));
					bottomThird.setBackgroundColor(context.getResources().getColor(R.color.font_color_orange));

					//设置按钮文字的字体大小
					String srt_btn2part1_0 = "参与投标";
					String srt_btn2part1_0_e = "（" + item.getDepositBtnText() + "）";
					// Builds two lines of text from a fixed label and the deposit text in
					// brackets.
					SpannableString btn2part1SpanFz = new SpannableString(srt_btn2part1_0 + "\n" + srt_btn2part1_0_e);
					AbsoluteSizeSpan fontSize_18 = new AbsoluteSizeSpan(DensityUtils.spToPx(this.context, 14));
					AbsoluteSizeSpan fontSize_10 = new AbsoluteSizeSpan(DensityUtils.spToPx(this.context, 10));
					// The first span covers indices 0 to 4, exactly the four characters of the
					// label, at 14 sp. Index 4 is the newline, so the 10 sp span starts at 5 and
					// runs to the end, covering the bracketed deposit text.
					btn2part1SpanFz.setSpan(fontSize_18, 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					btn2part1SpanFz.setSpan(fontSize_10, 5, btn2part1SpanFz.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					bottomThird.setText(btn2part1SpanFz);
				}

				// Single-button layouts hide the first two buttons and the divider so the third
				// fills the bar.
				bottomFirst.setVisibility(View.GONE);
				bottomSecond.setVisibility(View.GONE);
				bottomThird.setVisibility(View.VISIBLE);
				secondLine.setVisibility(View.GONE);
				break;
			// Status 2 uses the same single-button layout as status 1. With deposit status 0, the
			// button is enabled only while getApBidPriceSurplusCount is above zero, and turns grey
			// and unclickable at zero.
			case 2://竞拍中
				setButtonWeights(bottomFirst, bottomSecond, bottomThird, 1, 1, 1);

				if(item.getDepositStatus() == 0) {
					if(item.getApBidPriceSurplusCount() > 0){//剩余出价次数不为0
						bottomThird.setClickable(true);
						bottomThird.setTextColor(context.getResources().getColor(R.color.pure_white));
						bottomThird.setBackgroundColor(context.getResources().getColor(R.color.font_color_orange));
					}else{
						bottomThird.setClickable(false);
						bottomThird.setTextColor(context.getResources().getColor(R.color.pure_white));
						bottomThird.setBackgroundColor(context.getResources().getColor(R.color.font_color_tab_select));
					}
					bottomThird.setText("我要出价");
				}else	if(item.getDepositStatus() == 1 || item.getDepositStatus() == 2) {
					// Deposit status 1 or 2 gets the same two-line tender button as status 1, with
					// identical span indices.
					bottomThird.setClickable(true);
					bottomThird.setTextColor(context.getResources().getColor(R.color.pure_white));
					bottomThird.setBackgroundColor(context.getResources().getColor(R.color.font_color_orange));
					//设置按钮文字的字体大小
					String srt_btn2part1_0 = "参与投标";
					String srt_btn2part1_0_e = "（" + item.getDepositBtnText() + "）";
					SpannableString btn2part1SpanFz = new SpannableString(srt_btn2part1_0 + "\n" + srt_btn2part1_0_e);
					AbsoluteSizeSpan fontSize_18 = new AbsoluteSizeSpan(DensityUtils.spToPx(this.context, 14));
					AbsoluteSizeSpan fontSize_10 = new AbsoluteSizeSpan(DensityUtils.spToPx(this.context, 10));
					btn2part1SpanFz.setSpan(fontSize_18, 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					btn2part1SpanFz.setSpan(fontSize_10, 5, btn2part1SpanFz.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					bottomThird.setText(btn2part1SpanFz);
				}

				bottomFirst.setVisibility(View.GONE);
				bottomSecond.setVisibility(View.GONE);
				bottomThird.setVisibility(View.VISIBLE);
				secondLine.setVisibility(View.GONE);
				break;
			// Status 3 with deposit status 0 shows all three buttons and the divider, all
			// unclickable and in grey. Deposit status 1 or 2 switches to a single two-line bidding
			// button.
			case 3:
				setButtonWeights(bottomFirst, bottomSecond, bottomThird, 1, 1, 1);

				if(item.getDepositStatus() == 0) {
					bottomFirst.setClickable(false);
					bottomSecond.setClickable(false);
					bottomThird.setClickable(false);

					bottomFirst.setText("出价记录");
					bottomSecond.setText("机器人出价");
					bottomThird.setText("我要出价");

					bottomFirst.setTextColor(context.getResources().getColor(R.color.font_color_tab_select));
					bottomSecond.setTextColor(context.getResources().getColor(R.color.pure_white));
					bottomThird.setTextColor(context.getResources().getColor(R.color.pure_white));

					bottomFirst.setBackgroundColor(context.getResources().getColor(R.color.disable_lighter_gray));
					bottomSecond.setBackgroundColor(context.getResources().getColor(R.color.disable_lighter2_gray));
					bottomThird.setBackgroundColor(context.getResources().getColor(R.color.disable_lighter2_gray));
					secondLine.setBackgroundColor(context.getResources().getColor(R.color.pure_white));

					bottomFirst.setVisibility(View.VISIBLE);
					bottomSecond.setVisibility(View.VISIBLE);
					bottomThird.setVisibility(View.VISIBLE);
					secondLine.setVisibility(View.VISIBLE);
				} else if(item.getDepositStatus() == 1 || item.getDepositStatus() == 2) {
					// The four-character bidding label keeps the 0-to-4 and 5-to-end span indices
					// valid.
					bottomThird.setClickable(true);

					bottomThird.setTextColor(context.getResources().getColor(R.color.pure_white));
					bottomThird.setBackgroundColor(context.getResources().getColor(R.color.font_color_orange));
					//设置按钮文字的字体大小
					String srt_btn2part1_0 = "参与竞价";
					String srt_btn2part1_0_e = "（" + item.getDepositBtnText() + "）";
					SpannableString btn2part1SpanFz = new SpannableString(srt_btn2part1_0 + "\n" + srt_btn2part1_0_e);
					AbsoluteSizeSpan fontSize_18 = new AbsoluteSizeSpan(DensityUtils.spToPx(this.context, 14));
					AbsoluteSizeSpan fontSize_10 = new AbsoluteSizeSpan(DensityUtils.spToPx(this.context, 10));
					btn2part1SpanFz.setSpan(fontSize_18, 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					btn2part1SpanFz.setSpan(fontSize_10, 5, btn2part1SpanFz.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					bottomThird.setText(btn2part1SpanFz);

					bottomFirst.setVisibility(View.GONE);
					bottomSecond.setVisibility(View.GONE);
					bottomThird.setVisibility(View.VISIBLE);
					secondLine.setVisibility(View.GONE);
				}

				break;
			// Status 4 with deposit status 0 shows the same three buttons as status 3, but
			// clickable, with blue and orange backgrounds, and with the divider hidden.
			case 4:
				setButtonWeights(bottomFirst, bottomSecond, bottomThird, 1, 1, 1);

				if(item.getDepositStatus() == 0) {
					bottomFirst.setClickable(true);
					bottomSecond.setClickable(true);
					bottomThird.setClickable(true);

					bottomFirst.setText("出价记录");
					bottomSecond.setText("机器人出价");
					bottomThird.setText("我要出价");

					bottomFirst.setTextColor(context.getResources().getColor(R.color.font_color_tab_select));
					bottomSecond.setTextColor(context.getResources().getColor(R.color.pure_white));
					bottomThird.setTextColor(context.getResources().getColor(R.color.pure_white));

					bottomFirst.setBackgroundColor(context.getResources().getColor(R.color.disable_lighter_gray));
					bottomSecond.setBackgroundColor(context.getResources().getColor(R.color.font_color_blue));
					bottomThird.setBackgroundColor(context.getResources().getColor(R.color.font_color_orange));

					bottomFirst.setVisibility(View.VISIBLE);
					bottomSecond.setVisibility(View.VISIBLE);
					bottomThird.setVisibility(View.VISIBLE);
					secondLine.setVisibility(View.GONE);
				} else if(item.getDepositStatus() == 1 || item.getDepositStatus() == 2) {
					// Deposit status 1 or 2 shows the same single bidding button as in status 3.
					bottomThird.setClickable(true);

					bottomThird.setTextColor(context.getResources().getColor(R.color.pure_white));
					bottomThird.setBackgroundColor(context.getResources().getColor(R.color.font_color_orange));
					//设置按钮文字的字体大小
					String srt_btn2part1_0 = "参与竞价";
					String srt_btn2part1_0_e = "（" + item.getDepositBtnText() + "）";
					SpannableString btn2part1SpanFz = new SpannableString(srt_btn2part1_0 + "\n" + srt_btn2part1_0_e);
					AbsoluteSizeSpan fontSize_18 = new AbsoluteSizeSpan(DensityUtils.spToPx(this.context, 14));
					AbsoluteSizeSpan fontSize_10 = new AbsoluteSizeSpan(DensityUtils.spToPx(this.context, 10));
					btn2part1SpanFz.setSpan(fontSize_18, 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					btn2part1SpanFz.setSpan(fontSize_10, 5, btn2part1SpanFz.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					bottomThird.setText(btn2part1SpanFz);

					bottomFirst.setVisibility(View.GONE);
					bottomSecond.setVisibility(View.GONE);
					bottomThird.setVisibility(View.VISIBLE);
					secondLine.setVisibility(View.GONE);
				}

				break;
			// Statuses 5 to 8 share one layout, chosen only by auction type.
			case 5:
			case 6:
			case 7:
			case 8:
				if (item.getAuctionType() == 2) {	//邀请邮拍
					setButtonWeights(bottomFirst, bottomSecond, bottomThird, 1, 1, 1);

					bottomThird.setClickable(false);

					bottomThird.setText("我要出价");
					bottomThird.setTextColor(context.getResources().getColor(R.color.pure_white));
					bottomThird.setBackgroundColor(context.getResources().getColor(R.color.font_color_tab_select));

					bottomFirst.setVisibility(View.GONE);
					bottomSecond.setVisibility(View.GONE);
					bottomThird.setVisibility(View.VISIBLE);
					secondLine.setVisibility(View.GONE);
				} else {	//非邀请邮拍类型
					// Other types show all three buttons, disabled and grey, with the first
					// weighted 3 against 1 and 1. On a 500-pixel bar that gives about 300, 100 and
					// 100 pixels.
					setButtonWeights(bottomFirst, bottomSecond, bottomThird, 3, 1, 1);

					bottomFirst.setClickable(false);
					bottomSecond.setClickable(false);
					bottomThird.setClickable(false);

					bottomFirst.setText("出价记录");
					bottomSecond.setText("机器人");
					bottomThird.setText("出价");

					bottomFirst.setTextColor(context.getResources().getColor(R.color.font_color_tab_select));
					bottomSecond.setTextColor(context.getResources().getColor(R.color.darker2_gray));
					bottomThird.setTextColor(context.getResources().getColor(R.color.darker2_gray));

					bottomFirst.setBackgroundColor(context.getResources().getColor(R.color.disable_lighter_gray));
					bottomSecond.setBackgroundColor(context.getResources().getColor(R.color.disable_lighter2_gray));
					bottomThird.setBackgroundColor(context.getResources().getColor(R.color.disable_lighter2_gray));
					secondLine.setBackgroundColor(context.getResources().getColor(R.color.disable_lighter_gray));

					bottomFirst.setVisibility(View.VISIBLE);
					bottomSecond.setVisibility(View.VISIBLE);
					bottomThird.setVisibility(View.VISIBLE);
					secondLine.setVisibility(View.VISIBLE);
				}
				break;
		}
	}

	/**
	 * Every button must sit in a LinearLayout, or the cast throws. Calling setLayoutParams again
	 * is what makes the changed weight trigger a new layout pass.
	 */
	private void setButtonWeights(TextView bottomFirst, TextView bottomSecond, TextView bottomThird, float weight1, float weight2, float weight3)
	{
		LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) bottomFirst.getLayoutParams();
		params1.weight = weight1;
		bottomFirst.setLayoutParams(params1);
		LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) bottomSecond.getLayoutParams();
		params2.weight = weight2;
        bottomSecond.setLayoutParams(params2);
		LinearLayout.LayoutParams params3 = (LinearLayout.LayoutParams) bottomThird.getLayoutParams();
		params3.weight = weight3;
		bottomThird.setLayoutParams(params3);
    }

	/**
	 * Binds each row by its type code. The position captured in each click listener is the one
	 * given here, so a listener reports the bind-time position until the row is bound again.
	 * Listeners are attached only if set before binding.
	 */
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		// Uses the same position rules as onCreateViewHolder, so the holder cast in each case
		// matches the holder created for that type.
		final int type = getItemViewType(position);
		switch (type) {
		case 1:
			final ImageViewHolder imageHolder = (ImageViewHolder) holder;
			// Position 0 must hold a CWASDetailImg.
			CWASDetailImg img1 =  (CWASDetailImg)getItem(position);

			// The URI string is handed to the Fresco drawee view, which loads the photo
			// asynchronously.
			imageHolder.picView.setImageURI(img1.getPrimaryImgPathPC());
			imageHolder.noView.setText("编号："+AppUtils.toStringSafe(img1.getNo()));

			if (itemClickListener != null) {
				imageHolder.rootLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						itemClickListener.onItemClick(imageHolder.itemView, position, 1);
					}
				});
			}
			break;
		case 2:
			// Only the position is recorded and the clock is reset to 00:00:00. Real countdown
			// text appears on the next refreshCountdowns call, which calls bindTimerHolder.
			final TimerViewHolder timerHolder = (TimerViewHolder) holder;
			timerHolder.setPosition(position);
			// The contains check keeps a holder from being listed twice when it is rebound.
			if(!boundHolders.contains(timerHolder)){
				boundHolders.add(timerHolder);
			}

			timerHolder.hourView.setText("00");
			timerHolder.minuteView.setText("00");
			timerHolder.secondsView.setText("00");

			if (itemClickListener != null) {
				timerHolder.rootLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						itemClickListener.onItemClick(timerHolder.itemView, position, 2);
					}
				});
			}
			break;
		case 3:
		    final AuctionViewHolder auctionHolder = (AuctionViewHolder) holder;
			auctionHolder.setPosition(position);
	    	if(!boundHolders.contains(auctionHolder)){
				boundHolders.add(auctionHolder);
			}

	    	// Position 2 must hold a CWASDetailComplete, as must position 1, which
	    	// refreshCountdowns reads.
	    	CWASDetailComplete item_auction = (CWASDetailComplete) getItem(position);
	    	String auctionInfo = item_auction.getAuctionTypeName() + "   " + AppUtils.toStringSafe(item_auction.getCarName());

			//是否认证车
            if(item_auction.getIsAuthentication() == 1){
				// For certified cars, a seven-character placeholder is appended and covered by an
				// image span. If auctionInfo is 10 characters long, the span covers 10 to 17,
				// which is the whole placeholder.
				String srtContent = auctionInfo + "[smile]";
				int placeToAdd = auctionInfo.length();

				SpannableString ss = new SpannableString(srtContent);
				CertificationImageSpan span = new CertificationImageSpan(context, R.mipmap.cw_ic_certification_car, CertificationImageSpan.ALIGN_CENTER);
				ss.setSpan(span, placeToAdd, placeToAdd + 7, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

				auctionHolder.carNameView.setText(ss);
			}else{
				auctionHolder.carNameView.setText(auctionInfo);
			}

	    	// An empty formatted first-registration date becomes a dash, as does an empty city
	    	// below, so the info line keeps its three separators.
	    	String registerDate = DateUtils2.formatDate(item_auction.getPlateFirstDate(), DateUtils2.FORMAT_YM);
	    	if(AppUtils.isEmpty(registerDate)){
				registerDate = "-";
			}
	    	String km = "";
			// Mileage is run through the ten-thousand formatter and then given the
			// ten-thousand-kilometre unit.
			km = PriceFormatter.formatTenThousand(String.valueOf(item_auction.getKm())) + "万公里";
			String cityName = "";
			if(!AppUtils.isEmpty(item_auction.getAuctionPlaceCityName())){
				cityName = item_auction.getAuctionPlaceCityName();
			}else{
				cityName = "-";
			}

	    	auctionHolder.carInfoView.setText(registerDate + " | " + km + " | " + cityName);

			// Lamp codes 1 to 3 pick red, yellow or green for the reserve-price hint. Any other
			// code still shows the view, with the text and icon left from an earlier bind.
			auctionHolder.lampView.setVisibility(View.VISIBLE);
            if(item_auction.getWarningLamp() == 1){//远离保留价
				auctionHolder.lampView.setText("远离保留价");
				auctionHolder.lampView.setTextColor(context.getResources().getColor(R.color.dark_red));
				auctionHolder.lampView.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.cw_icon_red_lamp, 0, 0, 0);
			}else if(item_auction.getWarningLamp() == 2){//接近保留价
				auctionHolder.lampView.setText("接近保留价");
				auctionHolder.lampView.setTextColor(context.getResources().getColor(R.color.font_color_orange));
				auctionHolder.lampView.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.cw_icon_yellow_lamp, 0, 0, 0);
			}else if(item_auction.getWarningLamp() == 3){//超过保留价
				auctionHolder.lampView.setText("超过保留价");
				auctionHolder.lampView.setTextColor(context.getResources().getColor(R.color.green));
				auctionHolder.lampView.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.cw_icon_green_lamp, 0, 0, 0);
			}
			
			// Uses the same price binding as refreshCountdowns, so the first bind and later
			// refreshes produce the same text.
			bindAuctionHolder(context, auctionHolder, item_auction);

			if (itemChildClickListener != null) {
				auctionHolder.clockView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						itemChildClickListener.onItemChildClick(auctionHolder.itemView, position, 3);
					}
				});
			}
			if (itemClickListener != null) {
				auctionHolder.rootLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						itemClickListener.onItemClick(auctionHolder.itemView, position, 3);
					}
				});
			}
			break;
		case 4:
			final TitleViewHolder titleHolder = (TitleViewHolder) holder;
			// Position 3 and every title-typed row must hold a CWASDetailCarKeyValue.
			CWASDetailCarKeyValue item_title = (CWASDetailCarKeyValue) this.getItem(position);

			titleHolder.titleView.setText(AppUtils.toStringSafe(item_title.getItem1()));
			if(AppUtils.isEmpty(item_title.getItem2())){
				titleHolder.rightView.setVisibility(View.GONE);
			}else{
				titleHolder.rightView.setVisibility(View.VISIBLE);
				titleHolder.rightView.setText(AppUtils.toStringSafe(item_title.getItem2()));
			}

			// The tag 2 and the content description are set on the row view for code outside this
			// adapter to read.
			titleHolder.itemView.setTag(2);
			titleHolder.itemView.setContentDescription(AppUtils.toStringSafe(item_title.getItem1()));

			// The bottom divider is shown only when this title is the last item in the list.
			if (getItems().size() - 1 == position) {
				titleHolder.bottomLineView.setVisibility(View.VISIBLE);
			} else {
				titleHolder.bottomLineView.setVisibility(View.GONE);
			}

			if (itemClickListener != null) {
				titleHolder.rootLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						itemClickListener.onItemClick(titleHolder.itemView, position, 4);
					}
				});
			}
			break;
		case 5:
			final LevelViewHolder levelHolder = (LevelViewHolder) holder;
			// Level rows read their data from a CWASDetailComplete, not from a key/value item.
			CWASDetailComplete item_level = (CWASDetailComplete)getItem(position);

			// Each star is shown when the level reaches its index. Level 3, for example, shows
			// stars 1 to 3 and hides 4 and 5, and level 0 hides all five.
			levelHolder.wgStar1.setVisibility(item_level.getWgCarLevel() >= 1 ? View.VISIBLE : View.GONE);
			levelHolder.wgStar2.setVisibility(item_level.getWgCarLevel() >= 2 ? View.VISIBLE : View.GONE);
			levelHolder.wgStar3.setVisibility(item_level.getWgCarLevel() >= 3 ? View.VISIBLE : View.GONE);
			levelHolder.wgStar4.setVisibility(item_level.getWgCarLevel() >= 4 ? View.VISIBLE : View.GONE);
			levelHolder.wgStar5.setVisibility(item_level.getWgCarLevel() >= 5 ? View.VISIBLE : View.GONE);
			levelHolder.nsStar1.setVisibility(item_level.getNsCarLevel() >= 1 ? View.VISIBLE : View.GONE);
			levelHolder.nsStar2.setVisibility(item_level.getNsCarLevel() >= 2 ? View.VISIBLE : View.GONE);
			levelHolder.nsStar3.setVisibility(item_level.getNsCarLevel() >= 3 ? View.VISIBLE : View.GONE);
			levelHolder.nsStar4.setVisibility(item_level.getNsCarLevel() >= 4 ? View.VISIBLE : View.GONE);
			levelHolder.nsStar5.setVisibility(item_level.getNsCarLevel() >= 5 ? View.VISIBLE : View.GONE);

			levelHolder.gjContentView.setText(item_level.getGjCarLevelName());
			levelHolder.zhContentView.setText(item_level.getZhCarLevelName());

			// The label before the description is five characters. It is followed by two spaces,
			// so the description starts at index 7.
			String zhContent = "综合描述：  " +  AppUtils.toStringSafe(item_level.getZhCarLevelDescribe());
			SpannableString spannableString = new SpannableString(zhContent);

			ForegroundColorSpan span1 = new ForegroundColorSpan(this.context.getResources().getColor(R.color.font_color_tab_select));
			ForegroundColorSpan span2 = new ForegroundColorSpan(this.context.getResources().getColor(R.color.font_color_blank));

			// The first span colours indices 0 to 5, exactly the label. The second covers the two
			// spaces and the description.
			spannableString.setSpan(span1, 0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			spannableString.setSpan(span2, 5, zhContent.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

			levelHolder.zhIntroContent.setText(spannableString);

			// A new QuestionClickListener is made per group on every bind, each carrying the row
			// position and its fixed question code.
			levelHolder.wgQuestionLayout.setOnClickListener(new QuestionClickListener(position, 1));
			levelHolder.nsQuestionLayout.setOnClickListener(new QuestionClickListener(position, 2));
			levelHolder.gjQuestionLayout.setOnClickListener(new QuestionClickListener(position, 3));
			levelHolder.zhQuestionLayout.setOnClickListener(new QuestionClickListener(position, 4));

			// The expand box is hidden on the first expand or collapse event and stays hidden for
			// this holder after that.
			levelHolder.zhIntroContent.setOnExpandStateChangeListener(new ExpandableTextView.OnExpandStateChangeListener() {
				@Override
				public void onExpandStateChanged(TextView textView, boolean isExpanded) {
					levelHolder.expandCollapseBox.setVisibility(View.GONE);
				}
			});

			if (itemClickListener != null) {
				levelHolder.rootLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						itemClickListener.onItemClick(levelHolder.itemView, position, 5);
					}
				});
			}
			break;
		case 6:
			final IntroViewHolder introHolder = (IntroViewHolder) holder;
			CWASDetailCarKeyValue item_intro = (CWASDetailCarKeyValue) this.getItem(position);

			introHolder.titleView.setText(AppUtils.toStringSafe(item_intro.getItem1()));
			introHolder.contentView.setText(AppUtils.toStringSafe(item_intro.getItem2()));

			if (itemClickListener != null) {
				introHolder.rootLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						itemClickListener.onItemClick(introHolder.itemView, position, 6);
					}
				});
			}
			break;
		case 7:
			final SubtitleViewHolder subtitleHolder = (SubtitleViewHolder) holder;
			// Tells whether a next item exists, so the merge check below does not read past the
			// list end.
			boolean isNext = position + 1 < this.getItems().size();
			CWASDetailCarKeyValue item_subtitle = (CWASDetailCarKeyValue) this.getItem(position);

			// Rows marked as the last child drop the bottom line and leave leftLineView as set by
			// an earlier bind.
			if (item_subtitle.isLastChild()) {
				subtitleHolder.bottomLine.setVisibility(View.GONE);
			} else {
				subtitleHolder.bottomLine.setVisibility(View.VISIBLE);
				//前后合并, 根据下一条标题是否相同判断是否显示左边竖线
				CWASDetailCarKeyValue next = null;
				if(isNext){
					next = (CWASDetailCarKeyValue)this.getItem(position + 1);
				}
				// If the next row has the same item1 title, the left line is made invisible but
				// keeps its space, so merged rows stay aligned. The next item must be a
				// CWASDetailCarKeyValue with a non-null item1.
				if(next != null && next.getItem1().equals(item_subtitle.getItem1())){
					subtitleHolder.leftLineView.setVisibility(View.INVISIBLE);
				}else{
					subtitleHolder.leftLineView.setVisibility(View.VISIBLE);
				}
			}

			// Type 2 subtitles blank the title text but keep the view, so content still lines up
			// with the titled rows.
			if(item_subtitle.getType() == 2){	//类型为2时不显示标题
				subtitleHolder.subTitleView.setText("");
			}else{
				subtitleHolder.subTitleView.setText(AppUtils.toStringSafe(item_subtitle.getItem1()));
			}
			subtitleHolder.subContentView.setText(AppUtils.toStringSafe(item_subtitle.getItem2()));

			if (itemClickListener != null) {
				subtitleHolder.rootLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						itemClickListener.onItemClick(subtitleHolder.itemView, position, 7);
					}
				});
			}
			break;
		case 8:
			final EnquiryViewHolder enquiryHolder = (EnquiryViewHolder) holder;
			CWASDetailCarKeyValue item_enquiry = (CWASDetailCarKeyValue) this.getItem(position);

			// Unlike the other rows, the title is set without toStringSafe.
			enquiryHolder.titleView.setText(item_enquiry.getItem1());

			if (itemClickListener != null) {
				enquiryHolder.contentLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						itemClickListener.onItemClick(enquiryHolder.itemView, position, TYPE_ENQUIRY);
					}
				});
			}
			break;
		}
	}


	/**
	 * Carries the row position and question code into one shared callback.
	 * setQuestionClickListener must be called before any question icon is tapped, because onClick
	 * calls the listener without a null check.
	 */
	class QuestionClickListener implements View.OnClickListener {
		int position = -1;
		int questionType = -1;

		QuestionClickListener(int position, int questionType){
			this.position = position;
			this.questionType = questionType;
		}

		@Override
		public void onClick(View v) {
			questionClickListener.onQuestionClick(v, position, questionType);
		}
	}

	/**
	 * Counts every item, including the four fixed header positions, so the list must hold at least
	 * four items for those rows to appear.
	 */
	@Override
	public int getItemCount() {
		return this.items.size();
	}

	/**
	 * Returns the live list, not a copy. refreshCountdowns and the row bindings read positions
	 * from it.
	 */
	public List<T> getItems() {
		return this.items;
	}

	public T getItem(int position) {
		return this.items.get(position);
	}

	public void setItemClickListener(OnItemClickListener itemClickListener) {
		this.itemClickListener = itemClickListener;
	}

	public void setItemChildClickListener(OnItemChildClickListener itemChildClickListener) {
		this.itemChildClickListener = itemChildClickListener;
	}

	/**
	 * Replaces the callback used by every QuestionClickListener, including ones already attached
	 * to bound rows, because they read this field when clicked.
	 */
	public void setQuestionClickListener(OnQuestionClickListener itemClickListener) {
		this.questionClickListener = itemClickListener;
	}

	/**
	 * Character set for the start-price TickerView, built once by CharTableUtils and shared by
	 * every AuctionViewHolder.
	 */
	private static final char[] randomChars = CharTableUtils.generateChars();

}
