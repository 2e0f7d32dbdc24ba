/*
 * Connects an object to tagged event streams and also sends events out as Android broadcasts.
 * generate takes one object and tests its runtime class against a long series of independent type
 * checks. For every match it subscribes a DisposableSubscriber to Apollo's stream for one or more
 * string tags, subscribing on the IO scheduler and delivering on the MAIN scheduler from Apollo's
 * SchedulerProvider. Each subscriber filters the payload by Java type, casts it, calls one method
 * on the bound object and swallows any Exception; all subscribers go into the one ApolloBinderImpl
 * that generate returns. broadcastEvent serializes an Event into an Intent, and instance lazily
 * creates one shared generator and keeps returning it.
 */
package com.lorsalix.apollo.generate;

import android.content.Context;
import android.content.Intent;

import com.melberix.ewalker.CarFavoriteListFragment;
import com.melberix.ewalker.activity.CarDetailActivity;
import com.melberix.ewalker.activity.CarEntryFirstEditActivity;
import com.melberix.ewalker.activity.CarListActivity;
import com.melberix.ewalker.activity.CarOrderActivity;
import com.melberix.ewalker.activity.CarRetestActivity;
import com.melberix.ewalker.activity.CarSaleActivity;
import com.melberix.ewalker.activity.CarShareActivity;
import com.melberix.ewalker.activity.CarSubscribeActivity;
import com.melberix.ewalker.activity.DistributionCustomerActivity;
import com.melberix.ewalker.activity.MainActivity;
import com.melberix.ewalker.activity.MultiLevelMarketingActivity;
import com.melberix.ewalker.activity.PublishMarketingActivity;
import com.melberix.ewalker.activity.SaleOpportunitiesDetailsActivity;
import com.melberix.ewalker.activity.StaffManagementActivity;
import com.melberix.ewalker.activity.UploadCarImageActivity;
import com.melberix.ewalker.activity.appointedTicket.AddTicketContactActivity;
import com.melberix.ewalker.activity.appointedTicket.AppointedTicketActivity;
import com.melberix.ewalker.activity.appointedTicket.AppointedTicketContactActivity;
import com.melberix.ewalker.activity.broadcase.BroadcastSubscribeActivity;
import com.melberix.ewalker.activity.buyCar.CarFilterActivity;
import com.melberix.ewalker.activity.carServicing.AddCarServicingActivity;
import com.melberix.ewalker.activity.carServicing.CarServicingDetailActivity;
import com.melberix.ewalker.activity.carServicing.CarServicingListActivity;
import com.melberix.ewalker.activity.carServicing.CarServicingRepairPlanDetailActivity;
import com.melberix.ewalker.activity.carServicing.CarServicingSelectedActivity;
import com.melberix.ewalker.activity.carServicing.CarServicingSituationActivity;
import com.melberix.ewalker.activity.consumeLoans.CheckResultActivity;
import com.melberix.ewalker.activity.consumeLoans.ConsumerLoanHomeActivity;
import com.melberix.ewalker.activity.consumeLoans.NewCreditPreOrderActivity;
import com.melberix.ewalker.activity.consumeLoans.ShopOwnerMaterialActivity;
import com.melberix.ewalker.activity.consumeLoans.ViewOrderActivity;
import com.melberix.ewalker.activity.consumeLoans.xftm.XFTMNewOrderActivity;
import com.melberix.ewalker.activity.contract.ContractAddEditActivity;
import com.melberix.ewalker.activity.contract.ContractInfoActivity;
import com.melberix.ewalker.activity.contract.ContractListFragment;
import com.melberix.ewalker.activity.contract.ContractManagerActivity;
import com.melberix.ewalker.activity.crmNew.CRMAddReservationActivity;
import com.melberix.ewalker.activity.crmNew.CRMAddTransactionActivity;
import com.melberix.ewalker.activity.crmNew.CRMChooseIntentionCarActivity;
import com.melberix.ewalker.activity.crmNew.CRMFollowCustomerActivity;
import com.melberix.ewalker.activity.crmNew.CrmDetailInfoActivity;
import com.melberix.ewalker.activity.crmNew.CustomerDetailActivity;
import com.melberix.ewalker.activity.crmNew.CustomerManagerActivity;
import com.melberix.ewalker.activity.crmNew.IntentionDetailsActivity;
import com.melberix.ewalker.activity.crmNew.NewIntentionListActivity;
import com.melberix.ewalker.activity.crmNew.NewIntentionSearchListActivity;
import com.melberix.ewalker.activity.finance.FinanceActivity;
import com.melberix.ewalker.activity.finance.FinanceApplyFirstInfoActivity;
import com.melberix.ewalker.activity.finance.FinanceApplySecondInfoActivity;
import com.melberix.ewalker.activity.finance.FinanceApplyThirdInfoActivity;
import com.melberix.ewalker.activity.finance.carCredit.CarCreditApplyActivity;
import com.melberix.ewalker.activity.finance.singleCar.BackMoneyListActivity;
import com.melberix.ewalker.activity.finance.singleCar.BorrowMoneyActivity;
import com.melberix.ewalker.activity.finance.singleCar.FinanceListActivity;
import com.melberix.ewalker.activity.finance.singleCar.UpdateSiteLeaseContractInfoActivity;
import com.melberix.ewalker.activity.finance.task.MortgageActivity;
import com.melberix.ewalker.activity.finance.task.TaskImageSelectActivity;
import com.melberix.ewalker.activity.finance.task.TaskUploadMultiImageActivity;
import com.melberix.ewalker.activity.mine.CarFavoriteListActivity;
import com.melberix.ewalker.activity.saleTrack.AfterSaleTrackAddUserActivity;
import com.melberix.ewalker.activity.saleTrack.AfterSaleTrackSearchActivity;
import com.melberix.ewalker.activity.stockanalysis.StockAnalysisTurnoveDetailActivity;
import com.melberix.ewalker.activity.stockanalysis.StockAnalysisTurnoveDetailEditActivity;
import com.melberix.ewalker.activity.stockanalysis.StockAnalysisTurnoverListActivity;
import com.melberix.ewalker.activity.synchronizationCar.SynchronizationCarDetailActivity;
import com.melberix.ewalker.activity.warranty.WarrantyBillingActivity;
import com.melberix.ewalker.activity.warranty.WarrantyBillingListActivity;
import com.melberix.ewalker.activity.warranty.WarrantyExtensionActivity;
import com.melberix.ewalker.activity.yzproduct.YZOrderDetailActivity;
import com.melberix.ewalker.activity.yzproduct.YZOrderListActivity;
import com.melberix.ewalker.activity.yzproduct.YZPayActivity;
import com.melberix.ewalker.activity.yzproduct.YZPreOrderActivity;
import com.melberix.ewalker.bean.BaseCarColorOption;
import com.melberix.ewalker.bean.BillingInfo;
import com.melberix.ewalker.bean.BusinessLicense;
import com.melberix.ewalker.bean.Channel;
import com.melberix.ewalker.bean.City;
import com.melberix.ewalker.bean.ContractDetailBean;
import com.melberix.ewalker.bean.CustomerLevel;
import com.melberix.ewalker.bean.District;
import com.melberix.ewalker.bean.KeyValueBean;
import com.melberix.ewalker.bean.Model;
import com.melberix.ewalker.bean.OCRIDCardInfo;
import com.melberix.ewalker.bean.PhoneContactsBean;
import com.melberix.ewalker.bean.Province;
import com.melberix.ewalker.bean.Region;
import com.melberix.ewalker.bean.Series;
import com.melberix.ewalker.bean.Shop;
import com.melberix.ewalker.bean.User;
import com.melberix.ewalker.bean.VehicleLicense;
import com.melberix.ewalker.bean.WarrantyCar;
import com.melberix.ewalker.bean.car.Car;
import com.melberix.ewalker.bean.car.CarRfidBindModel;
import com.melberix.ewalker.bean.consumerLoans.ReservationOrderResultAlternative;
import com.melberix.ewalker.bean.crmN.InsuranceBean;
import com.melberix.ewalker.bean.event.CarSaleBus;
import com.melberix.ewalker.bean.event.CarStateBus;
import com.melberix.ewalker.bean.event.PriceBus;
import com.melberix.ewalker.bean.finance.ApplyFinanceInfoBean;
import com.melberix.ewalker.bean.finance.BankInfo;
import com.melberix.ewalker.bean.finance.singleFinance.FinanceBorrowCarInfo;
import com.melberix.ewalker.bean.notice.NoticeExtras;
import com.melberix.ewalker.fragment.BasicFragment;
import com.melberix.ewalker.fragment.SalePriceFragment;
import com.melberix.ewalker.fragment.VehicleConfFragment;
import com.melberix.ewalker.fragment.consumeLoans.LoanHomeFragment;
import com.melberix.ewalker.fragment.crm.CrmAddCustomerFragment;
import com.melberix.ewalker.fragment.crm.CrmInsuranceInfoFragment;
import com.melberix.ewalker.fragment.finance.FinanceApplyCreditFragment;
import com.melberix.ewalker.fragment.finance.FinanceSelectPledgeCarListFragment;
import com.melberix.ewalker.fragment.finance.FinanceSelectUnPledgeCarListFragment;
import com.melberix.ewalker.fragment.finance.carCredit.CarCreditApplyPersonInfoFragment;
import com.melberix.ewalker.fragment.finance.carCredit.CarCreditApplyShopInfoFragment;
import com.melberix.ewalker.fragment.finance.carCredit.CarCreditBasePhotoFragment;
import com.melberix.ewalker.fragment.finance.carCredit.CarCreditMarryPhotoFragment;
import com.melberix.ewalker.fragment.finance.carCredit.CarCreditOperatingPhotoFragment;
import com.melberix.ewalker.fragment.finance.carCredit.CarCreditOtherPhotoFragment;
import com.melberix.ewalker.fragment.home.BuyCarFragment;
import com.melberix.ewalker.fragment.home.HomeFragment;
import com.melberix.ewalker.fragment.home.MyFragment;
import com.melberix.ewalker.fragment.home.WorkbenchFragment;
import com.melberix.ewalker.fragment.mine.TicketFragment;
import com.melberix.ewalker.fragment.priceBroadcast.SubscribeFragment;
import com.lorsalix.apollo.core.Apollo;
import com.lorsalix.apollo.core.contract.ApolloBinder;
import com.lorsalix.apollo.core.contract.ApolloBinderGenerator;
import com.lorsalix.apollo.core.entity.ApolloBinderImpl;
import com.lorsalix.apollo.core.entity.Event;
import com.lorsalix.apollo.core.entity.SchedulerProvider;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import io.reactivex.subscribers.DisposableSubscriber;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Holds no state between calls apart from the shared instance. generate touches no field, so
 * binding the same object twice creates a second, independent set of subscriptions inside a second
 * ApolloBinderImpl. Both sets then react to the same posts.
 */
public final class ApolloBinderGeneratorImpl implements ApolloBinderGenerator {
  /**
   * Holds the one generator that instance() hands out. It starts null and is assigned once, inside
   * the synchronized instance() method, on the first call; nothing in this class clears it
   * afterwards.
   */
  private static ApolloBinderGenerator sInstance;

  /**
   * Delivers an Event as a system broadcast rather than through the tagged streams that generate
   * subscribes to. When Apollo has no usable Context it returns quietly, so a caller cannot tell
   * from this method whether anything was sent.
   */
  @Override public void broadcastEvent(Event event) {
    // The instanceof test already fails for null, and it also rejects a context object of any
    // other type. Both cases return before the Intent is built, so the serializer is never called
    // for them.
    if (Apollo.getContext() == null || !(Apollo.getContext() instanceof Context)) return;
    // "apollo" is the action a receiver has to match to see these broadcasts. If it is changed
    // here but not on the receiving side, events stop arriving and no error is raised.
    Intent intent = new Intent("apollo");
    Context context = (Context) Apollo.getContext();
    // Only the serialized form of the event is sent, under the "event" extra, and the Event object
    // itself is not put in the Intent. A receiver must therefore deserialize it with a serializer
    // that can read what Apollo.getSerializer() produced.
    intent.putExtra("event", Apollo.getSerializer().serialize(event));
    // Android's sendBroadcast hands the Intent to the system and returns without waiting for
    // receivers. This method can therefore finish before any receiver has run.
    context.sendBroadcast(intent);
  }

  /**
   * static synchronized locks on the class object, so two threads calling at the same moment
   * cannot both see null and build two generators. For example, the first call creates the
   * instance and every later call, from any thread, returns that same object.
   */
  public static synchronized ApolloBinderGenerator instance() {
    // sInstance is null only before the first call has finished.
    if (sInstance == null) {
      sInstance = new ApolloBinderGeneratorImpl();
    }
    return sInstance;
  }

  /**
   * Builds one binder for bindObject by running every type check below, in order. There are no
   * else branches, so an object whose class matches many checks collects one subscription per
   * matching block. An object that matches none still gets an ApolloBinderImpl, with nothing added
   * to it. bindObject must not be null: the first getClass() call would throw
   * NullPointerException, after the impl has already been constructed.
   */
  @Override public ApolloBinder generate(final Object bindObject) {
    // Created before any check so that each matching block can add its subscriber to it. It is
    // also the return value, so it is the only handle the caller receives on everything subscribed
    // here.
    final ApolloBinderImpl impl = new ApolloBinderImpl(bindObject);
    // isAssignableFrom(bindObject.getClass()) is true for ConsumerLoanHomeActivity itself and for
    // any subclass, so a subclass instance is bound here too. This block listens to "showEmpty";
    // the same class has one more block near the end, for "requestMaterial".
    if (ConsumerLoanHomeActivity.class.isAssignableFrom(bindObject.getClass())) {
      // Every block uses the same chain. subscribeOn takes the scheduler the provider returns for
      // IO, observeOn moves onNext calls onto the scheduler for MAIN, and subscribeWith returns
      // the subscriber itself, which is the object impl.add receives. A handler therefore runs on
      // the MAIN scheduler whatever thread posted the event.
      impl.add(Apollo.toFlowable("showEmpty")
          .subscribeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.IO))
          .observeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.MAIN))
          .subscribeWith(new DisposableSubscriber<Object>() {

            // No instanceof test here: an event of any type on "showEmpty" triggers showEmpty(),
            // and the payload is never read.
            @Override public void onNext(Object event) {
              // The catch discards every Exception thrown by the handler, so it never leaves
              // onNext and later events on the tag are still handled. Errors such as
              // StackOverflowError are not Exceptions and are not caught.
              try {
                ((ConsumerLoanHomeActivity) bindObject).showEmpty();
              } catch (Exception e) {
              }
            }

            // Empty. Under the Reactive Streams rules no onNext follows an onError, so if this
            // stream ever signals an error the binding stops reacting, with nothing logged or
            // reported to the bound object.
            @Override public void onError(Throwable t) {

            }

            // Also empty: completion ends delivery to this subscriber without any callback into
            // the bound object.
            @Override public void onComplete() {

            }
          }));
    }

    // CarListActivity gets a single subscriber covering three tags. Events on "car_price",
    // "filter" and "state" all reach the same onNext, which cannot tell which tag an event came
    // from.
    if (CarListActivity.class.isAssignableFrom(bindObject.getClass())) {
      // Passing several tags to toFlowable merges them into one stream here. With a separate
      // toFlowable call per tag, CarListActivity would instead get three independent subscriptions
      // in impl.
      impl.add(Apollo.toFlowable("car_price","filter","state")
          .subscribeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.IO))
          .observeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.MAIN))
          .subscribeWith(new DisposableSubscriber<Object>() {

            @Override public void onNext(Object event) {
              try {
                // Only a CarStateBus passes. For example, a String posted on "filter" is skipped
                // without any call. BuyCarFragment is wired differently: there "car_price" goes to
                // setCarPrice, and only "filter" and "state" go to setCarState.
                if (event instanceof CarStateBus) {
                  ((CarListActivity) bindObject).setCarState((CarStateBus)event);
                }
              } catch (Exception e) {
              }
            }

            @Override public void onError(Throwable t) {

            }

            @Override public void onComplete() {

            }
          }));
    }

    // LoanHomeFragment reloads on "refreshLoanList". The payload is never read, so a sender may
    // post any object purely as a signal.
    if (LoanHomeFragment.class.isAssignableFrom(bindObject.getClass())) {
      impl.add(Apollo.toFlowable("refreshLoanList")
          .subscribeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.IO))
          .observeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.MAIN))
          .subscribeWith(new DisposableSubscriber<Object>() {

            @Override public void onNext(Object event) {
              try {
                ((LoanHomeFragment) bindObject).refreshLoanList();
              } catch (Exception e) {
              }
            }

            @Override public void onError(Throwable t) {

            }

            @Override public void onComplete() {

            }
          }));
    }

    // ShopOwnerMaterialActivity takes OCR ID-card data from "ocrIdcardInfo". Nine classes
    // subscribe to this exact tag with the same OCRIDCardInfo check: this one,
    // XFTMNewOrderActivity, AppointedTicketActivity, CarOrderActivity, AddTicketContactActivity,
    // FinanceApplySecondInfoActivity, WarrantyExtensionActivity, CarSaleActivity and
    // NewCreditPreOrderActivity.
    if (ShopOwnerMaterialActivity.class.isAssignableFrom(bindObject.getClass())) {
      impl.add(Apollo.toFlowable("ocrIdcardInfo")
          .subscribeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.IO))
          .observeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.MAIN))
          .subscribeWith(new DisposableSubscriber<Object>() {

            @Override public void onNext(Object event) {
              try {
                // Because so many classes share this tag, the type test matters here. A payload of
                // any other type on "ocrIdcardInfo" is dropped without calling the handler, and
                // nothing reports the mismatch.
                if (event instanceof OCRIDCardInfo) {
                  ((ShopOwnerMaterialActivity) bindObject).getOcrIDCardInfo((OCRIDCardInfo) event);
                }
              } catch (Exception e) {
              }
            }

            @Override public void onError(Throwable t) {

            }

            @Override public void onComplete() {

            }
          }));
    }

    // AppointedTicketActivity receives contact data on "contact". The same class also binds
    // "ocrIdcardInfo", "carType", "driver", "shop" and "ocrBusinessLicense", each in its own block
    // with its own subscriber.
    if (AppointedTicketActivity.class.isAssignableFrom(bindObject.getClass())) {
      impl.add(Apollo.toFlowable("contact")
          .subscribeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.IO))
          .observeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.MAIN))
          .subscribeWith(new DisposableSubscriber<Object>() {

            @Override public void onNext(Object event) {
              try {
                // The test is on the concrete HashMap class, not on Map. A LinkedHashMap still
                // passes because it extends HashMap, but a TreeMap or the result of
                // Collections.unmodifiableMap is dropped. The raw cast does not check key or value
                // types.
                if (event instanceof HashMap) {
                  ((AppointedTicketActivity) bindObject).setContact((HashMap) event);
                }
              } catch (Exception e) {
              }
            }

            @Override public void onError(Throwable t) {

            }

            @Override public void onComplete() {

            }
          }));
    }

    // CrmAddCustomerFragment takes a Province from "province". The fragment also has separate
    // blocks for "LeveladdCustomer", "crm_selectedCarModelArraddCustomer", "multiCarType", "city"
    // and "channeladdCustomer", so binding it creates one subscription for each of these six tags.
    if (CrmAddCustomerFragment.class.isAssignableFrom(bindObject.getClass())) {
      impl.add(Apollo.toFlowable("province")
          .subscribeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.IO))
          .observeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.MAIN))
          .subscribeWith(new DisposableSubscriber<Object>() {

            @Override public void onNext(Object event) {
              try {
                // A Province posted on "province" passes the same check in CrmAddCustomerFragment,
                // BorrowMoneyActivity, CarOrderActivity, NewCreditPreOrderActivity and
                // CarSaleActivity, because all five use this tag and type.
                if (event instanceof Province) {
                  ((CrmAddCustomerFragment) bindObject).getProvince((Province)event);
                }
              } catch (Exception e) {
              }
            }

            @Override public void onError(Throwable t) {

            }

            @Override public void onComplete() {

            }
          }));
    }

    // BroadcastSubscribeActivity reads "carAge" as a KeyValueBean, while CarSubscribeActivity
    // reads the same tag as a List. The instanceof test is what stops a value meant for one of
    // them from reaching the other's handler.
    if (BroadcastSubscribeActivity.class.isAssignableFrom(bindObject.getClass())) {
      impl.add(Apollo.toFlowable("carAge")
          .subscribeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.IO))
          .observeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.MAIN))
          .subscribeWith(new DisposableSubscriber<Object>() {

            @Override public void onNext(Object event) {
              try {
                // For example, an ArrayList posted on "carAge" fails this KeyValueBean check and
                // is ignored here, while it passes the List check in CarSubscribeActivity's block.
                if (event instanceof KeyValueBean) {
                  ((BroadcastSubscribeActivity) bindObject).getCarAge((KeyValueBean)event);
                }
              } catch (Exception e) {
              }
            }

            @Override public void onError(Throwable t) {

            }

            @Override public void onComplete() {

            }
          }));
    }

    // CarSaleActivity takes a User from "user". Five classes bind "user" with a User check:
    // CarSaleActivity, CarOrderActivity, CarEntryFirstEditActivity, CarServicingListActivity and
    // DistributionCustomerActivity. Each one calls its own method: getUser, getUser, getUser,
    // setUsers and getStaff.
    if (CarSaleActivity.class.isAssignableFrom(bindObject.getClass())) {
      impl.add(Apollo.toFlowable("user")
          .subscribeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.IO))
          .observeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.MAIN))
          .subscribeWith(new DisposableSubscriber<Object>() {

            @Override public void onNext(Object event) {
              try {
                if (event instanceof User) {
                  ((CarSaleActivity) bindObject).getUser((User)event);
                }
              } catch (Exception e) {
              }
            }

            @Override public void onError(Throwable t) {

            }

            @Override public void onComplete() {

            }
          }));
    }

    // CarOrderActivity listens on "channelCarOrderActivity", a tag tied to this class.
    // CarSaleActivity uses "channelCarSaleActivity" and CrmAddCustomerFragment uses
    // "channeladdCustomer", so a Channel posted for one of these screens is not delivered to the
    // others, even though all three accept Channel.
    if (CarOrderActivity.class.isAssignableFrom(bindObject.getClass())) {
      impl.add(Apollo.toFlowable("channelCarOrderActivity")
          .subscribeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.IO))
          .observeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.MAIN))
          .subscribeWith(new DisposableSubscriber<Object>() {

            @Override public void onNext(Object event) {
              try {
                if (event instanceof Channel) {
                  ((CarOrderActivity) bindObject).getChannel((Channel)event);
                }
              } catch (Exception e) {
              }
            }

            @Override public void onError(Throwable t) {

            }

            @Override public void onComplete() {

            }
          }));
    }

    // CarCreditOperatingPhotoFragment reads "changingStateDataForFileInfo" through
    // toFlowableSticky instead of toFlowable, and its onNext then calls removeStickyEvent on the
    // same tag. Only the file-info tags and the "vin" and "driver" blocks of
    // CarEntryFirstEditActivity use this sticky form.
    if (CarCreditOperatingPhotoFragment.class.isAssignableFrom(bindObject.getClass())) {
      impl.add(Apollo.toFlowableSticky("changingStateDataForFileInfo")
          .subscribeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.IO))
          .observeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.MAIN))
          .subscribeWith(new DisposableSubscriber<Object>() {

            @Override public void onNext(Object event) {
              // This call runs before the type check and outside the try. The sticky tag is
              // therefore removed for any payload, Set or not, and an exception thrown by
              // removeStickyEvent itself is not caught here. The Base, Marry and Other photo
              // fragments read this tag sticky as well, and each of them removes it too.
              Apollo.removeStickyEvent("changingStateDataForFileInfo");
              try {
                // Raw Set cast: the element type is not checked, so a Set containing unexpected
                // elements is passed on unchanged, and any resulting ClassCastException appears
                // only where the elements are used.
                if (event instanceof Set) {
                  ((CarCreditOperatingPhotoFragment) bindObject).setChangeStateMarkForFileChanging((Set)event);
                }
              } catch (Exception e) {
              }
            }

            @Override public void onError(Throwable t) {

            }

            @Override public void onComplete() {

            }
          }));
    }

    // AppointedTicketContactActivity refreshes on "refreshTicketContact" and receives an Integer
    // payload.
    if (AppointedTicketContactActivity.class.isAssignableFrom(bindObject.getClass())) {
      impl.add(Apollo.toFlowable("refreshTicketContact")
          .subscribeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.IO))
          .observeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.MAIN))
          .subscribeWith(new DisposableSubscriber<Object>() {

            @Override public void onNext(Object event) {
              try {
                // Only an Integer passes. A posted int literal is autoboxed to Integer and
                // arrives, but a Long such as 5L, or the String "5", is dropped without a call.
                if (event instanceof Integer) {
                  ((AppointedTicketContactActivity) bindObject).refreshTicketContact((Integer) event);
                }
              } catch (Exception e) {
              }
            }

            @Override public void onError(Throwable t) {

            }

            @Override public void onComplete() {

            }
          }));
    }

    // CarFavoriteListActivity adds a Car on "addFavoriteCar". CarFavoriteListFragment subscribes
    // to the same tag in its own block, and each of the two classes also has a "deleteFavorite"
    // block. A single Car post on either tag therefore passes the check in both classes.
    if (CarFavoriteListActivity.class.isAssignableFrom(bindObject.getClass())) {
      impl.add(Apollo.toFlowable("addFavoriteCar")
          .subscribeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.IO))
          .observeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.MAIN))
          .subscribeWith(new DisposableSubscriber<Object>() {

            @Override public void onNext(Object event) {
              try {
                if (event instanceof Car) {
                  ((CarFavoriteListActivity) bindObject).addFavorite((Car)event);
                }
              } catch (Exception e) {
              }
            }

            @Override public void onError(Throwable t) {

            }

            @Override public void onComplete() {

            }
          }));
    }

    // StockAnalysisTurnoverListActivity calls refreshInfo on "refreshStockAnalysisInfo" without
    // reading the payload. The same class has two more blocks below:
    // "refreshStockAnalysisServicingInfo" with a BigDecimal, and "refreshServicingBaseInfo" with
    // no check.
    if (StockAnalysisTurnoverListActivity.class.isAssignableFrom(bindObject.getClass())) {
      impl.add(Apollo.toFlowable("refreshStockAnalysisInfo")
          .subscribeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.IO))
          .observeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.MAIN))
          .subscribeWith(new DisposableSubscriber<Object>() {

            @Override public void onNext(Object event) {
              try {
                ((StockAnalysisTurnoverListActivity) bindObject).refreshInfo();
              } catch (Exception e) {
              }
            }

            @Override public void onError(Throwable t) {

            }

            @Override public void onComplete() {

            }
          }));
    }

    // CarCreditApplyActivity learns of a failed upload on "financeCreditUploadFailed". Success
    // arrives on "financeCreditUploadSuccess", in a later block. The failure carries a String,
    // while the success handler reads nothing from its event.
    if (CarCreditApplyActivity.class.isAssignableFrom(bindObject.getClass())) {
      impl.add(Apollo.toFlowable("financeCreditUploadFailed")
          .subscribeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.IO))
          .observeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.MAIN))
          .subscribeWith(new DisposableSubscriber<Object>() {

            @Override public void onNext(Object event) {
              try {
                // A failure posted with a payload that is not a String, for example an exception
                // object, is dropped, and uploadFailed is never called for it.
                if (event instanceof String) {
                  ((CarCreditApplyActivity) bindObject).uploadFailed((String)event);
                }
              } catch (Exception e) {
              }
            }

            @Override public void onError(Throwable t) {

            }

            @Override public void onComplete() {

            }
          }));
    }

    // CarCreditApplyPersonInfoFragment maps "changingStateDataForShopInfo" to
    // setChangeStateMarkForBasicChanging. CarCreditApplyShopInfoFragment listens to the same tag
    // but calls setChangeStateMarkForChanging. Unlike the file-info tags, this is a plain
    // subscription with no sticky removal.
    if (CarCreditApplyPersonInfoFragment.class.isAssignableFrom(bindObject.getClass())) {
      impl.add(Apollo.toFlowable("changingStateDataForShopInfo")
          .subscribeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.IO))
          .observeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.MAIN))
          .subscribeWith(new DisposableSubscriber<Object>() {

            @Override public void onNext(Object event) {
              try {
                // The Set reaches both shop-info and person-info fragments when both are bound,
                // because each of them passes the same instanceof Set test.
                if (event instanceof Set) {
                  ((CarCreditApplyPersonInfoFragment) bindObject).setChangeStateMarkForBasicChanging((Set)event);
                }
              } catch (Exception e) {
              }
            }

            @Override public void onError(Throwable t) {

            }

            @Override public void onComplete() {

            }
          }));
    }

    // CarSubscribeActivity reads "carAge" as a List. The class also binds "mileage" (List), "city"
    // (City) and "series" (Series).
    if (CarSubscribeActivity.class.isAssignableFrom(bindObject.getClass())) {
      impl.add(Apollo.toFlowable("carAge")
          .subscribeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.IO))
          .observeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.MAIN))
          .subscribeWith(new DisposableSubscriber<Object>() {

            @Override public void onNext(Object event) {
              try {
                // List is an interface, so an ArrayList, a LinkedList or an Arrays.asList result
                // all pass. This is broader than the ArrayList checks used elsewhere in this
                // method, and element types are still not checked.
                if (event instanceof List) {
                  ((CarSubscribeActivity) bindObject).getCarAge((List)event);
                }
              } catch (Exception e) {
              }
            }

            @Override public void onError(Throwable t) {

            }

            @Override public void onComplete() {

            }
          }));
    }

    // BorrowMoneyActivity takes a Province from "province". It also binds
    // "financeResourcesImgOfBankCard", "carRoster", "car", "finishAffinity", "bankInfo",
    // "financeResourcesImgOfSupplement", "city" and "financeResourcesImgOfIdCard", giving it nine
    // subscriptions per binding.
    if (BorrowMoneyActivity.class.isAssignableFrom(bindObject.getClass())) {
      impl.add(Apollo.toFlowable("province")
          .subscribeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.IO))
          .observeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.MAIN))
          .subscribeWith(new DisposableSubscriber<Object>() {

            @Override public void onNext(Object event) {
              try {
                if (event instanceof Province) {
                  ((BorrowMoneyActivity) bindObject).setProvince((Province)event);
                }
              } catch (Exception e) {
              }
            }

            @Override public void onError(Throwable t) {

            }

            @Override public void onComplete() {

            }
          }));
    }

    // ContractInfoActivity receives images on "contractImage". The class also binds
    // "contractDetailInfo", "shop" and "chooseMarketContractInfo".
    if (ContractInfoActivity.class.isAssignableFrom(bindObject.getClass())) {
      impl.add(Apollo.toFlowable("contractImage")
          .subscribeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.IO))
          .observeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.MAIN))
          .subscribeWith(new DisposableSubscriber<Object>() {

            @Override public void onNext(Object event) {
              try {
                // The test is on the concrete ArrayList class. A list from Arrays.asList or
                // Collections.unmodifiableList is a List but not a java.util.ArrayList, so it is
                // dropped here without any call.
                if (event instanceof ArrayList) {
                  ((ContractInfoActivity) bindObject).getImage((ArrayList) event);
                }
              } catch (Exception e) {
              }
            }

            @Override public void onError(Throwable t) {

            }

            @Override public void onComplete() {

            }
          }));
    }

    // FinanceListActivity calls applyCredit on "applyCredit" and, in a later block, refresh on
    // "refresh". Neither handler reads the payload.
    if (FinanceListActivity.class.isAssignableFrom(bindObject.getClass())) {
      impl.add(Apollo.toFlowable("applyCredit")
          .subscribeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.IO))
          .observeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.MAIN))
          .subscribeWith(new DisposableSubscriber<Object>() {

            @Override public void onNext(Object event) {
              try {
                ((FinanceListActivity) bindObject).applyCredit();
              } catch (Exception e) {
              }
            }

            @Override public void onError(Throwable t) {

            }

            @Override public void onComplete() {

            }
          }));
    }

    // CrmInsuranceInfoFragment takes an InsuranceBean from "insurance". CarOrderActivity and
    // CarSaleActivity also subscribe to "insurance" but expect a CarSaleBus. An InsuranceBean
    // therefore passes only this fragment's check, and a CarSaleBus passes only theirs.
    if (CrmInsuranceInfoFragment.class.isAssignableFrom(bindObject.getClass())) {
      impl.add(Apollo.toFlowable("insurance")
          .subscribeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.IO))
          .observeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.MAIN))
          .subscribeWith(new DisposableSubscriber<Object>() {

            @Override public void onNext(Object event) {
              try {
                if (event instanceof InsuranceBean) {
                  ((CrmInsuranceInfoFragment) bindObject).setInsurance((InsuranceBean)event);
                }
              } catch (Exception e) {
              }
            }

            @Override public void onError(Throwable t) {

            }

            @Override public void onComplete() {

            }
          }));
    }

    // CarSubscribeActivity reads "mileage" as a List, while BroadcastSubscribeActivity reads the
    // same tag as a KeyValueBean. The payload type decides which one reacts.
    if (CarSubscribeActivity.class.isAssignableFrom(bindObject.getClass())) {
      impl.add(Apollo.toFlowable("mileage")
          .subscribeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.IO))
          .observeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.MAIN))
          .subscribeWith(new DisposableSubscriber<Object>() {

            @Override public void onNext(Object event) {
              try {
                if (event instanceof List) {
                  ((CarSubscribeActivity) bindObject).getMileage((List)event);
                }
              } catch (Exception e) {
              }
            }

            @Override public void onError(Throwable t) {

            }

            @Override public void onComplete() {

            }
          }));
    }

    // CRMAddReservationActivity sets an insurance company from "insuranceCompany".
    // CRMAddTransactionActivity subscribes to the same tag with the same KeyValueBean check, so
    // one KeyValueBean passes the check in both.
    if (CRMAddReservationActivity.class.isAssignableFrom(bindObject.getClass())) {
      impl.add(Apollo.toFlowable("insuranceCompany")
          .subscribeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.IO))
          .observeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.MAIN))
          .subscribeWith(new DisposableSubscriber<Object>() {

            @Override public void onNext(Object event) {
              try {
                if (event instanceof KeyValueBean) {
                  ((CRMAddReservationActivity) bindObject).setInsuranceCompany((KeyValueBean)event);
                }
              } catch (Exception e) {
              }
            }

            @Override public void onError(Throwable t) {

            }

            @Override public void onComplete() {

            }
          }));
    }

    // CarFavoriteListActivity removes a favourite on "deleteFavorite", the counterpart of its
    // "addFavoriteCar" block; both require a Car.
    if (CarFavoriteListActivity.class.isAssignableFrom(bindObject.getClass())) {
      impl.add(Apollo.toFlowable("deleteFavorite")
          .subscribeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.IO))
          .observeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.MAIN))
          .subscribeWith(new DisposableSubscriber<Object>() {

            @Override public void onNext(Object event) {
              try {
                if (event instanceof Car) {
                  ((CarFavoriteListActivity) bindObject).deleteFavorite((Car)event);
                }
              } catch (Exception e) {
              }
            }

            @Override public void onError(Throwable t) {

            }

            @Override public void onComplete() {

            }
          }));
    }

    // BroadcastSubscribeActivity reads "city" as a KeyValueBean. Six other classes read "city" as
    // a City: CarSubscribeActivity, CarOrderActivity, NewCreditPreOrderActivity,
    // CrmAddCustomerFragment, BorrowMoneyActivity and CarSaleActivity. A City on "city" passes
    // their checks and fails this one, and a KeyValueBean does the reverse.
    if (BroadcastSubscribeActivity.class.isAssignableFrom(bindObject.getClass())) {
      impl.add(Apollo.toFlowable("city")
          .subscribeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.IO))
          .observeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.MAIN))
          .subscribeWith(new DisposableSubscriber<Object>() {

            @Override public void onNext(Object event) {
              try {
                if (event instanceof KeyValueBean) {
                  ((BroadcastSubscribeActivity) bindObject).getCity((KeyValueBean)event);
                }
              } catch (Exception e) {
              }
            }

            @Override public void onError(Throwable t) {

            }

            @Override public void onComplete() {

            }
          }));
    }

    // FinanceActivity refreshes its page on "financeApplied" and ignores the payload.
    if (FinanceActivity.class.isAssignableFrom(bindObject.getClass())) {
      impl.add(Apollo.toFlowable("financeApplied")
          .subscribeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.IO))
          .observeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.MAIN))
          .subscribeWith(new DisposableSubscriber<Object>() {

            @Override public void onNext(Object event) {
              try {
                ((FinanceActivity) bindObject).refreshPage();
              } catch (Exception e) {
              }
            }

            @Override public void onError(Throwable t) {

            }

            @Override public void onComplete() {

            }
          }));
    }

    // CRMAddTransactionActivity takes a KeyValueBean from "pay_type". CarSaleActivity also listens
    // to "pay_type" but wants a CarSaleBus, so the two never both handle the same payload.
    if (CRMAddTransactionActivity.class.isAssignableFrom(bindObject.getClass())) {
      impl.add(Apollo.toFlowable("pay_type")
          .subscribeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.IO))
          .observeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.MAIN))
          .subscribeWith(new DisposableSubscriber<Object>() {

            @Override public void onNext(Object event) {
              try {
                if (event instanceof KeyValueBean) {
                  ((CRMAddTransactionActivity) bindObject).setPayType((KeyValueBean)event);
                }
              } catch (Exception e) {
              }
            }

            @Override public void onError(Throwable t) {

            }

            @Override public void onComplete() {

            }
          }));
    }

    // FinanceApplyThirdInfoActivity receives an Integer status on "officeHouseSelected"; any
    // non-Integer payload on this tag is ignored.
    if (FinanceApplyThirdInfoActivity.class.isAssignableFrom(bindObject.getClass())) {
      impl.add(Apollo.toFlowable("officeHouseSelected")
          .subscribeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.IO))
          .observeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.MAIN))
          .subscribeWith(new DisposableSubscriber<Object>() {

            @Override public void onNext(Object event) {
              try {
                if (event instanceof Integer) {
                  ((FinanceApplyThirdInfoActivity) bindObject).getOfficeHouseStatus((Integer) event);
                }
              } catch (Exception e) {
              }
            }

            @Override public void onError(Throwable t) {

            }

            @Override public void onComplete() {

            }
          }));
    }

    // This is the first of many CarEntryFirstEditActivity blocks: "modelInfo" delivers a Model to
    // getModelInfo. A separate block on "model" passes a Model to getModel, so for the same
    // payload type the tag alone decides which method runs.
    if (CarEntryFirstEditActivity.class.isAssignableFrom(bindObject.getClass())) {
      impl.add(Apollo.toFlowable("modelInfo")
          .subscribeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.IO))
          .observeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.MAIN))
          .subscribeWith(new DisposableSubscriber<Object>() {

            @Override public void onNext(Object event) {
              try {
                if (event instanceof Model) {
                  ((CarEntryFirstEditActivity) bindObject).getModelInfo((Model)event);
                }
              } catch (Exception e) {
              }
            }

            @Override public void onError(Throwable t) {

            }

            @Override public void onComplete() {

            }
          }));
    }

    // XFTMNewOrderActivity takes OCR data from the shared "ocrIdcardInfo" tag, and later a Car
    // from "car".
    if (XFTMNewOrderActivity.class.isAssignableFrom(bindObject.getClass())) {
      impl.add(Apollo.toFlowable("ocrIdcardInfo")
          .subscribeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.IO))
          .observeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.MAIN))
          .subscribeWith(new DisposableSubscriber<Object>() {

            @Override public void onNext(Object event) {
              try {
                if (event instanceof OCRIDCardInfo) {
                  ((XFTMNewOrderActivity) bindObject).getOcrIDCardInfo((OCRIDCardInfo) event);
                }
              } catch (Exception e) {
              }
            }

            @Override public void onError(Throwable t) {

            }

            @Override public void onComplete() {

            }
          }));
    }

    // CRMAddReservationActivity receives selected cars on
    // "crm_selectedCarModelArrreservationIntentionCar". CRMAddTransactionActivity and
    // CrmAddCustomerFragment each use their own suffixed form of this tag, so a selection posted
    // for one screen does not land in the others.
    if (CRMAddReservationActivity.class.isAssignableFrom(bindObject.getClass())) {
      impl.add(Apollo.toFlowable("crm_selectedCarModelArrreservationIntentionCar")
          .subscribeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.IO))
          .observeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.MAIN))
          .subscribeWith(new DisposableSubscriber<Object>() {

            @Override public void onNext(Object event) {
              try {
                // The List test accepts any list type; the elements are passed on without a check.
                if (event instanceof List) {
                  ((CRMAddReservationActivity) bindObject).setCars((List)event);
                }
              } catch (Exception e) {
              }
            }

            @Override public void onError(Throwable t) {

            }

            @Override public void onComplete() {

            }
          }));
    }

    // PublishMarketingActivity takes a Car from "marketingCar".
    if (PublishMarketingActivity.class.isAssignableFrom(bindObject.getClass())) {
      impl.add(Apollo.toFlowable("marketingCar")
          .subscribeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.IO))
          .observeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.MAIN))
          .subscribeWith(new DisposableSubscriber<Object>() {

            @Override public void onNext(Object event) {
              try {
                if (event instanceof Car) {
                  ((PublishMarketingActivity) bindObject).getMarketingCar((Car)event);
                }
              } catch (Exception e) {
              }
            }

            @Override public void onError(Throwable t) {

            }

            @Override public void onComplete() {

            }
          }));
    }

    // AfterSaleTrackAddUserActivity reads a CarStateBus from "brandSeriesModel".
    // CarEntryFirstEditActivity and BroadcastSubscribeActivity subscribe to the same tag with the
    // same type check, so each such post passes all three checks. The three call setCarInfo,
    // getBrandSeriesModel and getModel respectively.
    if (AfterSaleTrackAddUserActivity.class.isAssignableFrom(bindObject.getClass())) {
      impl.add(Apollo.toFlowable("brandSeriesModel")
          .subscribeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.IO))
          .observeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.MAIN))
          .subscribeWith(new DisposableSubscriber<Object>() {

            @Override public void onNext(Object event) {
              try {
                if (event instanceof CarStateBus) {
                  ((AfterSaleTrackAddUserActivity) bindObject).setCarInfo((CarStateBus)event);
                }
              } catch (Exception e) {
              }
            }

            @Override public void onError(Throwable t) {

            }

            @Override public void onComplete() {

            }
          }));
    }

    // AddTicketContactActivity takes a VehicleLicense from "driver" through a plain subscription.
    // CarEntryFirstEditActivity reads "driver" sticky and removes the sticky value when it
    // receives one.
    if (AddTicketContactActivity.class.isAssignableFrom(bindObject.getClass())) {
      impl.add(Apollo.toFlowable("driver")
          .subscribeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.IO))
          .observeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.MAIN))
          .subscribeWith(new DisposableSubscriber<Object>() {

            @Override public void onNext(Object event) {
              try {
                if (event instanceof VehicleLicense) {
                  ((AddTicketContactActivity) bindObject).setCarInfo((VehicleLicense)event);
                }
              } catch (Exception e) {
              }
            }

            @Override public void onError(Throwable t) {

            }

            @Override public void onComplete() {

            }
          }));
    }

    // CRMFollowCustomerActivity sets a probability from "probability". The class also binds
    // "followType" and "Level", both with a KeyValueBean check.
    if (CRMFollowCustomerActivity.class.isAssignableFrom(bindObject.getClass())) {
      impl.add(Apollo.toFlowable("probability")
          .subscribeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.IO))
          .observeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.MAIN))
          .subscribeWith(new DisposableSubscriber<Object>() {

            @Override public void onNext(Object event) {
              try {
                if (event instanceof KeyValueBean) {
                  ((CRMFollowCustomerActivity) bindObject).setProbability((KeyValueBean)event);
                }
              } catch (Exception e) {
              }
            }

            @Override public void onError(Throwable t) {

            }

            @Override public void onComplete() {

            }
          }));
    }

    // CarEntryFirstEditActivity, "model": the same Model type as "modelInfo", but routed to
    // getModel instead.
    if (CarEntryFirstEditActivity.class.isAssignableFrom(bindObject.getClass())) {
      impl.add(Apollo.toFlowable("model")
          .subscribeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.IO))
          .observeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.MAIN))
          .subscribeWith(new DisposableSubscriber<Object>() {

            @Override public void onNext(Object event) {
              try {
                if (event instanceof Model) {
                  ((CarEntryFirstEditActivity) bindObject).getModel((Model)event);
                }
              } catch (Exception e) {
              }
            }

            @Override public void onError(Throwable t) {

            }

            @Override public void onComplete() {

            }
          }));
    }

    // ContractListFragment calls contractUpdateFinish on any "contractUpdateFinish" event,
    // whatever its payload.
    if (ContractListFragment.class.isAssignableFrom(bindObject.getClass())) {
      impl.add(Apollo.toFlowable("contractUpdateFinish")
          .subscribeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.IO))
          .observeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.MAIN))
          .subscribeWith(new DisposableSubscriber<Object>() {

            @Override public void onNext(Object event) {
              try {
                ((ContractListFragment) bindObject).contractUpdateFinish();
              } catch (Exception e) {
              }
            }

            @Override public void onError(Throwable t) {

            }

            @Override public void onComplete() {

            }
          }));
    }

    // BuyCarFragment receives a HashMap on "market". A Map of any other class fails the HashMap
    // test and is dropped.
    if (BuyCarFragment.class.isAssignableFrom(bindObject.getClass())) {
      impl.add(Apollo.toFlowable("market")
          .subscribeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.IO))
          .observeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.MAIN))
          .subscribeWith(new DisposableSubscriber<Object>() {

            @Override public void onNext(Object event) {
              try {
                if (event instanceof HashMap) {
                  ((BuyCarFragment) bindObject).setMarket((HashMap)event);
                }
              } catch (Exception e) {
              }
            }

            @Override public void onError(Throwable t) {

            }

            @Override public void onComplete() {

            }
          }));
    }

    // HomeFragment refreshes an intent count on "home_intent_refreshCount". It also binds
    // "homeCarNumRefresh" and "refreshResourceList"; none of the three reads its payload.
    if (HomeFragment.class.isAssignableFrom(bindObject.getClass())) {
      impl.add(Apollo.toFlowable("home_intent_refreshCount")
          .subscribeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.IO))
          .observeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.MAIN))
          .subscribeWith(new DisposableSubscriber<Object>() {

            @Override public void onNext(Object event) {
              try {
                ((HomeFragment) bindObject).refreshIntentCount();
              } catch (Exception e) {
              }
            }

            @Override public void onError(Throwable t) {

            }

            @Override public void onComplete() {

            }
          }));
    }

    // CarCreditOtherPhotoFragment reacts to "marryStateChange" without reading the payload.
    // CarCreditMarryPhotoFragment and CarCreditBasePhotoFragment also subscribe to this tag with
    // no type check, so any post on it passes all three handlers.
    if (CarCreditOtherPhotoFragment.class.isAssignableFrom(bindObject.getClass())) {
      impl.add(Apollo.toFlowable("marryStateChange")
          .subscribeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.IO))
          .observeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.MAIN))
          .subscribeWith(new DisposableSubscriber<Object>() {

            @Override public void onNext(Object event) {
              try {
                ((CarCreditOtherPhotoFragment) bindObject).marryStateChange();
              } catch (Exception e) {
              }
            }

            @Override public void onError(Throwable t) {

            }

            @Override public void onComplete() {

            }
          }));
    }

    // BuyCarFragment takes a search keyword String from "search".
    if (BuyCarFragment.class.isAssignableFrom(bindObject.getClass())) {
      impl.add(Apollo.toFlowable("search")
          .subscribeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.IO))
          .observeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.MAIN))
          .subscribeWith(new DisposableSubscriber<Object>() {

            @Override public void onNext(Object event) {
              try {
                // An empty String still passes the check and is forwarded; only payloads that are
                // not Strings are dropped.
                if (event instanceof String) {
                  ((BuyCarFragment) bindObject).setSearchKeyWorl((String)event);
                }
              } catch (Exception e) {
              }
            }

            @Override public void onError(Throwable t) {

            }

            @Override public void onComplete() {

            }
          }));
    }

    // CarSaleActivity reads a CarSaleBus from "sale_type", with an underscore. The CRM screens use
    // "saleType" with a KeyValueBean, which is a different tag, so neither side receives the
    // other's posts.
    if (CarSaleActivity.class.isAssignableFrom(bindObject.getClass())) {
      impl.add(Apollo.toFlowable("sale_type")
          .subscribeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.IO))
          .observeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.MAIN))
          .subscribeWith(new DisposableSubscriber<Object>() {

            @Override public void onNext(Object event) {
              try {
                if (event instanceof CarSaleBus) {
                  ((CarSaleActivity) bindObject).getSaleType((CarSaleBus)event);
                }
              } catch (Exception e) {
              }
            }

            @Override public void onError(Throwable t) {

            }

            @Override public void onComplete() {

            }
          }));
    }

    // HomeFragment's second block: "homeCarNumRefresh" calls reFreshCarNum and ignores the
    // payload.
    if (HomeFragment.class.isAssignableFrom(bindObject.getClass())) {
      impl.add(Apollo.toFlowable("homeCarNumRefresh")
          .subscribeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.IO))
          .observeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.MAIN))
          .subscribeWith(new DisposableSubscriber<Object>() {

            @Override public void onNext(Object event) {
              try {
                ((HomeFragment) bindObject).reFreshCarNum();
              } catch (Exception e) {
              }
            }

            @Override public void onError(Throwable t) {

            }

            @Override public void onComplete() {

            }
          }));
    }

    // CarSubscribeActivity takes a City from "city". A KeyValueBean on "city", the type
    // BroadcastSubscribeActivity expects, is dropped here.
    if (CarSubscribeActivity.class.isAssignableFrom(bindObject.getClass())) {
      impl.add(Apollo.toFlowable("city")
          .subscribeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.IO))
          .observeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.MAIN))
          .subscribeWith(new DisposableSubscriber<Object>() {

            @Override public void onNext(Object event) {
              try {
                if (event instanceof City) {
                  ((CarSubscribeActivity) bindObject).getCity((City)event);
                }
              } catch (Exception e) {
              }
            }

            @Override public void onError(Throwable t) {

            }

            @Override public void onComplete() {

            }
          }));
    }

    // NewIntentionListActivity, NewIntentionSearchListActivity and IntentionDetailsActivity all
    // subscribe to "refreshNewIntentionList" without a type check. Each calls its own
    // onReceiveRefreshBus, so one post refreshes every bound instance of the three.
    if (NewIntentionListActivity.class.isAssignableFrom(bindObject.getClass())) {
      impl.add(Apollo.toFlowable("refreshNewIntentionList")
          .subscribeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.IO))
          .observeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.MAIN))
          .subscribeWith(new DisposableSubscriber<Object>() {

            @Override public void onNext(Object event) {
              try {
                ((NewIntentionListActivity) bindObject).onReceiveRefreshBus();
              } catch (Exception e) {
              }
            }

            @Override public void onError(Throwable t) {

            }

            @Override public void onComplete() {

            }
          }));
    }

    // FinanceApplyFirstInfoActivity receives an Integer apply type on "financeApplyType".
    if (FinanceApplyFirstInfoActivity.class.isAssignableFrom(bindObject.getClass())) {
      impl.add(Apollo.toFlowable("financeApplyType")
          .subscribeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.IO))
          .observeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.MAIN))
          .subscribeWith(new DisposableSubscriber<Object>() {

            @Override public void onNext(Object event) {
              try {
                if (event instanceof Integer) {
                  ((FinanceApplyFirstInfoActivity) bindObject).getApplyType((Integer) event);
                }
              } catch (Exception e) {
              }
            }

            @Override public void onError(Throwable t) {

            }

            @Override public void onComplete() {

            }
          }));
    }

    // SaleOpportunitiesDetailsActivity takes a remark String from "remark".
    if (SaleOpportunitiesDetailsActivity.class.isAssignableFrom(bindObject.getClass())) {
      impl.add(Apollo.toFlowable("remark")
          .subscribeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.IO))
          .observeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.MAIN))
          .subscribeWith(new DisposableSubscriber<Object>() {

            @Override public void onNext(Object event) {
              try {
                if (event instanceof String) {
                  ((SaleOpportunitiesDetailsActivity) bindObject).getRemark((String)event);
                }
              } catch (Exception e) {
              }
            }

            @Override public void onError(Throwable t) {

            }

            @Override public void onComplete() {

            }
          }));
    }

    // CarEntryFirstEditActivity reads "vin" through toFlowableSticky and removes the sticky "vin"
    // value as soon as any payload arrives.
    if (CarEntryFirstEditActivity.class.isAssignableFrom(bindObject.getClass())) {
      impl.add(Apollo.toFlowableSticky("vin")
          .subscribeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.IO))
          .observeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.MAIN))
          .subscribeWith(new DisposableSubscriber<Object>() {

            @Override public void onNext(Object event) {
              // This call comes before both the try block and the String test. A "vin" payload
              // that is not a String is therefore cleared without being handled.
              Apollo.removeStickyEvent("vin");
              try {
                if (event instanceof String) {
                  ((CarEntryFirstEditActivity) bindObject).getVin((String)event);
                }
              } catch (Exception e) {
              }
            }

            @Override public void onError(Throwable t) {

            }

            @Override public void onComplete() {

            }
          }));
    }

    // MyFragment refreshes its integral display on "refreshIntegral". It also binds
    // "refreshUserHeadImg" (String) and "refreshUser" (no check).
    if (MyFragment.class.isAssignableFrom(bindObject.getClass())) {
      impl.add(Apollo.toFlowable("refreshIntegral")
          .subscribeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.IO))
          .observeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.MAIN))
          .subscribeWith(new DisposableSubscriber<Object>() {

            @Override public void onNext(Object event) {
              try {
                ((MyFragment) bindObject).refreshIntegral();
              } catch (Exception e) {
              }
            }

            @Override public void onError(Throwable t) {

            }

            @Override public void onComplete() {

            }
          }));
    }

    // CRMAddTransactionActivity sets the sale type from "saleType" as a KeyValueBean.
    // CRMAddReservationActivity binds the same tag and type, and calls its own setSaleType.
    if (CRMAddTransactionActivity.class.isAssignableFrom(bindObject.getClass())) {
      impl.add(Apollo.toFlowable("saleType")
          .subscribeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.IO))
          .observeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.MAIN))
          .subscribeWith(new DisposableSubscriber<Object>() {

            @Override public void onNext(Object event) {
              try {
                if (event instanceof KeyValueBean) {
                  ((CRMAddTransactionActivity) bindObject).setSaleType((KeyValueBean)event);
                }
              } catch (Exception e) {
              }
            }

            @Override public void onError(Throwable t) {

            }

            @Override public void onComplete() {

            }
          }));
    }

    // CarOrderActivity takes a City from "city". It also binds "channelCarOrderActivity", "user",
    // "ocrIdcardInfo", "province", "insurance" and "sale_type".
    if (CarOrderActivity.class.isAssignableFrom(bindObject.getClass())) {
      impl.add(Apollo.toFlowable("city")
          .subscribeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.IO))
          .observeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.MAIN))
          .subscribeWith(new DisposableSubscriber<Object>() {

            @Override public void onNext(Object event) {
              try {
                if (event instanceof City) {
                  ((CarOrderActivity) bindObject).setCity((City)event);
                }
              } catch (Exception e) {
              }
            }

            @Override public void onError(Throwable t) {

            }

            @Override public void onComplete() {

            }
          }));
    }

    // FinanceApplySecondInfoActivity sets the nation from a String on "nation". It also binds
    // "financeCreditInfo", "imagesModel", "childChooseStr" and "ocrIdcardInfo".
    if (FinanceApplySecondInfoActivity.class.isAssignableFrom(bindObject.getClass())) {
      impl.add(Apollo.toFlowable("nation")
          .subscribeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.IO))
          .observeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.MAIN))
          .subscribeWith(new DisposableSubscriber<Object>() {

            @Override public void onNext(Object event) {
              try {
                if (event instanceof String) {
                  ((FinanceApplySecondInfoActivity) bindObject).setNation((String)event);
                }
              } catch (Exception e) {
              }
            }

            @Override public void onError(Throwable t) {

            }

            @Override public void onComplete() {

            }
          }));
    }

    // CarServicingRepairPlanDetailActivity calls refreshData on "refreshServicingBaseInfo". Five
    // classes subscribe to this tag with no type check: this one,
    // StockAnalysisTurnoverListActivity, StockAnalysisTurnoveDetailEditActivity,
    // CarServicingDetailActivity and StockAnalysisTurnoveDetailActivity.
    if (CarServicingRepairPlanDetailActivity.class.isAssignableFrom(bindObject.getClass())) {
      impl.add(Apollo.toFlowable("refreshServicingBaseInfo")
          .subscribeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.IO))
          .observeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.MAIN))
          .subscribeWith(new DisposableSubscriber<Object>() {

            @Override public void onNext(Object event) {
              try {
                ((CarServicingRepairPlanDetailActivity) bindObject).refreshData();
              } catch (Exception e) {
              }
            }

            @Override public void onError(Throwable t) {

            }

            @Override public void onComplete() {

            }
          }));
    }

    // CarOrderActivity on "user" uses the same tag and User check as CarSaleActivity's block.
    if (CarOrderActivity.class.isAssignableFrom(bindObject.getClass())) {
      impl.add(Apollo.toFlowable("user")
          .subscribeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.IO))
          .observeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.MAIN))
          .subscribeWith(new DisposableSubscriber<Object>() {

            @Override public void onNext(Object event) {
              try {
                if (event instanceof User) {
                  ((CarOrderActivity) bindObject).getUser((User)event);
                }
              } catch (Exception e) {
              }
            }

            @Override public void onError(Throwable t) {

            }

            @Override public void onComplete() {

            }
          }));
    }

    // FinanceApplySecondInfoActivity receives an Integer on "financeCreditInfo". As with every
    // Integer check here, a Long or a String form of the number is dropped.
    if (FinanceApplySecondInfoActivity.class.isAssignableFrom(bindObject.getClass())) {
      impl.add(Apollo.toFlowable("financeCreditInfo")
          .subscribeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.IO))
          .observeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.MAIN))
          .subscribeWith(new DisposableSubscriber<Object>() {

            @Override public void onNext(Object event) {
              try {
                if (event instanceof Integer) {
                  ((FinanceApplySecondInfoActivity) bindObject).getCreditInfo((Integer) event);
                }
              } catch (Exception e) {
              }
            }

            @Override public void onError(Throwable t) {

            }

            @Override public void onComplete() {

            }
          }));
    }

    // CarCreditMarryPhotoFragment calls marryStateChange on "marryStateChange" with no type check.
    if (CarCreditMarryPhotoFragment.class.isAssignableFrom(bindObject.getClass())) {
      impl.add(Apollo.toFlowable("marryStateChange")
          .subscribeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.IO))
          .observeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.MAIN))
          .subscribeWith(new DisposableSubscriber<Object>() {

            @Override public void onNext(Object event) {
              try {
                ((CarCreditMarryPhotoFragment) bindObject).marryStateChange();
              } catch (Exception e) {
              }
            }

            @Override public void onError(Throwable t) {

            }

            @Override public void onComplete() {

            }
          }));
    }

    // CarCreditBasePhotoFragment receives its images on "carCreditBasePhoto". The Operating, Other
    // and Marry fragments each have their own tag ("carCreditOperatingPhoto",
    // "carCreditOtherPhoto", "carCreditMarryPhoto"), each routed to a getImageModel method.
    if (CarCreditBasePhotoFragment.class.isAssignableFrom(bindObject.getClass())) {
      impl.add(Apollo.toFlowable("carCreditBasePhoto")
          .subscribeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.IO))
          .observeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.MAIN))
          .subscribeWith(new DisposableSubscriber<Object>() {

            @Override public void onNext(Object event) {
              try {
                if (event instanceof ArrayList) {
                  ((CarCreditBasePhotoFragment) bindObject).getImageModel((ArrayList)event);
                }
              } catch (Exception e) {
              }
            }

            @Override public void onError(Throwable t) {

            }

            @Override public void onComplete() {

            }
          }));
    }

    // BorrowMoneyActivity receives bank-card images on "financeResourcesImgOfBankCard" as an
    // ArrayList. UpdateSiteLeaseContractInfoActivity calls a method of the same name, but from the
    // "siteLeaseContractImg" tag, so the two never share posts.
    if (BorrowMoneyActivity.class.isAssignableFrom(bindObject.getClass())) {
      impl.add(Apollo.toFlowable("financeResourcesImgOfBankCard")
          .subscribeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.IO))
          .observeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.MAIN))
          .subscribeWith(new DisposableSubscriber<Object>() {

            @Override public void onNext(Object event) {
              try {
                if (event instanceof ArrayList) {
                  ((BorrowMoneyActivity) bindObject).getFinanceResourcesImgOfBankCard((ArrayList) event);
                }
              } catch (Exception e) {
              }
            }

            @Override public void onError(Throwable t) {

            }

            @Override public void onComplete() {

            }
          }));
    }

    // BorrowMoneyActivity takes a KeyValueBean from "carRoster".
    if (BorrowMoneyActivity.class.isAssignableFrom(bindObject.getClass())) {
      impl.add(Apollo.toFlowable("carRoster")
          .subscribeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.IO))
          .observeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.MAIN))
          .subscribeWith(new DisposableSubscriber<Object>() {

            @Override public void onNext(Object event) {
              try {
                if (event instanceof KeyValueBean) {
                  ((BorrowMoneyActivity) bindObject).setCarRoster((KeyValueBean)event);
                }
              } catch (Exception e) {
              }
            }

            @Override public void onError(Throwable t) {

            }

            @Override public void onComplete() {

            }
          }));
    }

    // TicketFragment refreshes on "refreshTicketList" and ignores the payload.
    if (TicketFragment.class.isAssignableFrom(bindObject.getClass())) {
      impl.add(Apollo.toFlowable("refreshTicketList")
          .subscribeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.IO))
          .observeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.MAIN))
          .subscribeWith(new DisposableSubscriber<Object>() {

            @Override public void onNext(Object event) {
              try {
                ((TicketFragment) bindObject).refreshTicketList();
              } catch (Exception e) {
              }
            }

            @Override public void onError(Throwable t) {

            }

            @Override public void onComplete() {

            }
          }));
    }

    // CarCreditApplyActivity, success side: "financeCreditUploadSuccess" calls uploadSuccess with
    // no argument, whatever was posted.
    if (CarCreditApplyActivity.class.isAssignableFrom(bindObject.getClass())) {
      impl.add(Apollo.toFlowable("financeCreditUploadSuccess")
          .subscribeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.IO))
          .observeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.MAIN))
          .subscribeWith(new DisposableSubscriber<Object>() {

            @Override public void onNext(Object event) {
              try {
                ((CarCreditApplyActivity) bindObject).uploadSuccess();
              } catch (Exception e) {
              }
            }

            @Override public void onError(Throwable t) {

            }

            @Override public void onComplete() {

            }
          }));
    }

    // AppointedTicketActivity's "ocrIdcardInfo" block calls setIdCardInfo, as
    // AddTicketContactActivity does. The other seven subscribers to this tag call
    // getOcrIDCardInfo.
    if (AppointedTicketActivity.class.isAssignableFrom(bindObject.getClass())) {
      impl.add(Apollo.toFlowable("ocrIdcardInfo")
          .subscribeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.IO))
          .observeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.MAIN))
          .subscribeWith(new DisposableSubscriber<Object>() {

            @Override public void onNext(Object event) {
              try {
                if (event instanceof OCRIDCardInfo) {
                  ((AppointedTicketActivity) bindObject).setIdCardInfo((OCRIDCardInfo) event);
                }
              } catch (Exception e) {
              }
            }

            @Override public void onError(Throwable t) {

            }

            @Override public void onComplete() {

            }
          }));
    }

    // CustomerManagerActivity refreshes its list on "refreshMyCustomerList" and ignores the
    // payload.
    if (CustomerManagerActivity.class.isAssignableFrom(bindObject.getClass())) {
      impl.add(Apollo.toFlowable("refreshMyCustomerList")
          .subscribeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.IO))
          .observeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.MAIN))
          .subscribeWith(new DisposableSubscriber<Object>() {

            @Override public void onNext(Object event) {
              try {
                ((CustomerManagerActivity) bindObject).refreshMyCustomerList();
              } catch (Exception e) {
              }
            }

            @Override public void onError(Throwable t) {

            }

            @Override public void onComplete() {

            }
          }));
    }

    // BuyCarFragment listens to "filter" and "state" together in one subscriber, but not to
    // "car_price", which has its own block calling setCarPrice. CarListActivity instead folds
    // "car_price" into its setCarState subscriber.
    if (BuyCarFragment.class.isAssignableFrom(bindObject.getClass())) {
      impl.add(Apollo.toFlowable("filter","state")
          .subscribeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.IO))
          .observeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.MAIN))
          .subscribeWith(new DisposableSubscriber<Object>() {

            @Override public void onNext(Object event) {
              try {
                if (event instanceof CarStateBus) {
                  ((BuyCarFragment) bindObject).setCarState((CarStateBus)event);
                }
              } catch (Exception e) {
              }
            }

            @Override public void onError(Throwable t) {

            }

            @Override public void onComplete() {

            }
          }));
    }

    // HomeFragment, MainActivity and WorkbenchFragment all bind "refreshResourceList" with no type
    // check, and all call a method named refreshWorkbenchResourceList.
    if (HomeFragment.class.isAssignableFrom(bindObject.getClass())) {
      impl.add(Apollo.toFlowable("refreshResourceList")
          .subscribeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.IO))
          .observeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.MAIN))
          .subscribeWith(new DisposableSubscriber<Object>() {

            @Override public void onNext(Object event) {
              try {
                ((HomeFragment) bindObject).refreshWorkbenchResourceList();
              } catch (Exception e) {
              }
            }

            @Override public void onError(Throwable t) {

            }

            @Override public void onComplete() {

            }
          }));
    }

    // CarEntryFirstEditActivity takes a Region from "region". ContractAddEditActivity also
    // subscribes to "region" with the same check.
    if (CarEntryFirstEditActivity.class.isAssignableFrom(bindObject.getClass())) {
      impl.add(Apollo.toFlowable("region")
          .subscribeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.IO))
          .observeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.MAIN))
          .subscribeWith(new DisposableSubscriber<Object>() {

            @Override public void onNext(Object event) {
              try {
                if (event instanceof Region) {
                  ((CarEntryFirstEditActivity) bindObject).getRegion((Region)event);
                }
              } catch (Exception e) {
              }
            }

            @Override public void onError(Throwable t) {

            }

            @Override public void onComplete() {

            }
          }));
    }

    // YZPayActivity reacts to "wxPaySuccessEvent". YZPreOrderActivity binds this tag too, and
    // YZOrderListActivity includes it in its three-tag subscriber, so one payment-success post
    // reaches all three classes.
    if (YZPayActivity.class.isAssignableFrom(bindObject.getClass())) {
      impl.add(Apollo.toFlowable("wxPaySuccessEvent")
          .subscribeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.IO))
          .observeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.MAIN))
          .subscribeWith(new DisposableSubscriber<Object>() {

            @Override public void onNext(Object event) {
              try {
                ((YZPayActivity) bindObject).wxPaySuccessEvent();
              } catch (Exception e) {
              }
            }

            @Override public void onError(Throwable t) {

            }

            @Override public void onComplete() {

            }
          }));
    }

    // CarCreditBasePhotoFragment reads "changingStateDataForFileInfo" sticky, in the same shape as
    // the Operating fragment's block: removal first, then a Set check.
    if (CarCreditBasePhotoFragment.class.isAssignableFrom(bindObject.getClass())) {
      impl.add(Apollo.toFlowableSticky("changingStateDataForFileInfo")
          .subscribeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.IO))
          .observeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.MAIN))
          .subscribeWith(new DisposableSubscriber<Object>() {

            @Override public void onNext(Object event) {
              // The removal does not depend on which fragment is receiving. Each of the four
              // readers of this tag calls it unconditionally, before its own type test.
              Apollo.removeStickyEvent("changingStateDataForFileInfo");
              try {
                if (event instanceof Set) {
                  ((CarCreditBasePhotoFragment) bindObject).setChangeStateMarkForFileChanging((Set)event);
                }
              } catch (Exception e) {
              }
            }

            @Override public void onError(Throwable t) {

            }

            @Override public void onComplete() {

            }
          }));
    }

    // StockAnalysisTurnoverListActivity takes a BigDecimal on "refreshStockAnalysisServicingInfo".
    // StockAnalysisTurnoveDetailActivity and StockAnalysisTurnoveDetailEditActivity bind the same
    // tag and type.
    if (StockAnalysisTurnoverListActivity.class.isAssignableFrom(bindObject.getClass())) {
      impl.add(Apollo.toFlowable("refreshStockAnalysisServicingInfo")
          .subscribeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.IO))
          .observeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.MAIN))
          .subscribeWith(new DisposableSubscriber<Object>() {

            @Override public void onNext(Object event) {
              try {
                // Only a BigDecimal passes. A Double such as 12.5 or an Integer such as 12 on this
                // tag is dropped, so a sender has to box the amount as a BigDecimal.
                if (event instanceof BigDecimal) {
                  ((StockAnalysisTurnoverListActivity) bindObject).refreshStockAnalysisServicingInfo((BigDecimal) event);
                }
              } catch (Exception e) {
              }
            }

            @Override public void onError(Throwable t) {

            }

            @Override public void onComplete() {

            }
          }));
    }

    // CarEntryFirstEditActivity takes the outer colour as a BaseCarColorOption on "outColor".
    // "innerColor" carries the same type to getInnerColor.
    if (CarEntryFirstEditActivity.class.isAssignableFrom(bindObject.getClass())) {
      impl.add(Apollo.toFlowable("outColor")
          .subscribeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.IO))
          .observeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.MAIN))
          .subscribeWith(new DisposableSubscriber<Object>() {

            @Override public void onNext(Object event) {
              try {
                if (event instanceof BaseCarColorOption) {
                  ((CarEntryFirstEditActivity) bindObject).getOutColor((BaseCarColorOption)event);
                }
              } catch (Exception e) {
              }
            }

            @Override public void onError(Throwable t) {

            }

            @Override public void onComplete() {

            }
          }));
    }

    // CarOrderActivity's handler on the shared OCR tag passes the OCRIDCardInfo to
    // getOcrIDCardInfo.
    if (CarOrderActivity.class.isAssignableFrom(bindObject.getClass())) {
      impl.add(Apollo.toFlowable("ocrIdcardInfo")
          .subscribeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.IO))
          .observeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.MAIN))
          .subscribeWith(new DisposableSubscriber<Object>() {

            @Override public void onNext(Object event) {
              try {
                if (event instanceof OCRIDCardInfo) {
                  ((CarOrderActivity) bindObject).getOcrIDCardInfo((OCRIDCardInfo) event);
                }
              } catch (Exception e) {
              }
            }

            @Override public void onError(Throwable t) {

            }

            @Override public void onComplete() {

            }
          }));
    }

    // CarEntryFirstEditActivity takes a gearbox String from "gearBox".
    if (CarEntryFirstEditActivity.class.isAssignableFrom(bindObject.getClass())) {
      impl.add(Apollo.toFlowable("gearBox")
          .subscribeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.IO))
          .observeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.MAIN))
          .subscribeWith(new DisposableSubscriber<Object>() {

            @Override public void onNext(Object event) {
              try {
                if (event instanceof String) {
                  ((CarEntryFirstEditActivity) bindObject).getGearBox((String)event);
                }
              } catch (Exception e) {
              }
            }

            @Override public void onError(Throwable t) {

            }

            @Override public void onComplete() {

            }
          }));
    }

    // FinanceApplySecondInfoActivity receives an ArrayList of images on "imagesModel".
    // TaskImageSelectActivity uses the prefixed "TaskImageSelectActivity_imagesModel", a separate
    // tag.
    if (FinanceApplySecondInfoActivity.class.isAssignableFrom(bindObject.getClass())) {
      impl.add(Apollo.toFlowable("imagesModel")
          .subscribeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.IO))
          .observeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.MAIN))
          .subscribeWith(new DisposableSubscriber<Object>() {

            @Override public void onNext(Object event) {
              try {
                if (event instanceof ArrayList) {
                  ((FinanceApplySecondInfoActivity) bindObject).getImageList((ArrayList) event);
                }
              } catch (Exception e) {
              }
            }

            @Override public void onError(Throwable t) {

            }

            @Override public void onComplete() {

            }
          }));
    }

    // BasicFragment receives a PriceBus from "sale_price" and passes it to getPrice.
    if (BasicFragment.class.isAssignableFrom(bindObject.getClass())) {
      impl.add(Apollo.toFlowable("sale_price")
          .subscribeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.IO))
          .observeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.MAIN))
          .subscribeWith(new DisposableSubscriber<Object>() {

            @Override public void onNext(Object event) {
              try {
                if (event instanceof PriceBus) {
                  ((BasicFragment) bindObject).getPrice((PriceBus)event);
                }
              } catch (Exception e) {
              }
            }

            @Override public void onError(Throwable t) {

            }

            @Override public void onComplete() {

            }
          }));
    }

    // BuyCarFragment routes "car_price" to setCarPrice, while CarListActivity sends the same tag
    // to setCarState. The same CarStateBus post therefore has different effects on the two.
    if (BuyCarFragment.class.isAssignableFrom(bindObject.getClass())) {
      impl.add(Apollo.toFlowable("car_price")
          .subscribeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.IO))
          .observeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.MAIN))
          .subscribeWith(new DisposableSubscriber<Object>() {

            @Override public void onNext(Object event) {
              try {
                if (event instanceof CarStateBus) {
                  ((BuyCarFragment) bindObject).setCarPrice((CarStateBus)event);
                }
              } catch (Exception e) {
              }
            }

            @Override public void onError(Throwable t) {

            }

            @Override public void onComplete() {

            }
          }));
    }

    // BuyCarFragment and CarListActivity both map a CarStateBus on "car_filter_reset" to
    // resetCarState.
    if (BuyCarFragment.class.isAssignableFrom(bindObject.getClass())) {
      impl.add(Apollo.toFlowable("car_filter_reset")
          .subscribeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.IO))
          .observeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.MAIN))
          .subscribeWith(new DisposableSubscriber<Object>() {

            @Override public void onNext(Object event) {
              try {
                if (event instanceof CarStateBus) {
                  ((BuyCarFragment) bindObject).resetCarState((CarStateBus)event);
                }
              } catch (Exception e) {
              }
            }

            @Override public void onError(Throwable t) {

            }

            @Override public void onComplete() {

            }
          }));
    }

    // VehicleConfFragment, SalePriceFragment and CarDetailActivity all subscribe to "close" with
    // no type check. Any post on "close" therefore calls getClose on the two fragments and close
    // on CarDetailActivity.
    if (VehicleConfFragment.class.isAssignableFrom(bindObject.getClass())) {
      impl.add(Apollo.toFlowable("close")
          .subscribeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.IO))
          .observeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.MAIN))
          .subscribeWith(new DisposableSubscriber<Object>() {

            @Override public void onNext(Object event) {
              try {
                ((VehicleConfFragment) bindObject).getClose();
              } catch (Exception e) {
              }
            }

            @Override public void onError(Throwable t) {

            }

            @Override public void onComplete() {

            }
          }));
    }

    // TaskUploadMultiImageActivity handles three click tags: "imageClickAdd" ignores its payload,
    // while "imageClickDelete" and "imageClickNormal" both require an Integer.
    if (TaskUploadMultiImageActivity.class.isAssignableFrom(bindObject.getClass())) {
      impl.add(Apollo.toFlowable("imageClickAdd")
          .subscribeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.IO))
          .observeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.MAIN))
          .subscribeWith(new DisposableSubscriber<Object>() {

            @Override public void onNext(Object event) {
              try {
                ((TaskUploadMultiImageActivity) bindObject).clickAddImage();
              } catch (Exception e) {
              }
            }

            @Override public void onError(Throwable t) {

            }

            @Override public void onComplete() {

            }
          }));
    }

    // CarSaleActivity expects a CarSaleBus on "pay_type". A KeyValueBean posted for
    // CRMAddTransactionActivity is dropped here.
    if (CarSaleActivity.class.isAssignableFrom(bindObject.getClass())) {
      impl.add(Apollo.toFlowable("pay_type")
          .subscribeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.IO))
          .observeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.MAIN))
          .subscribeWith(new DisposableSubscriber<Object>() {

            @Override public void onNext(Object event) {
              try {
                if (event instanceof CarSaleBus) {
                  ((CarSaleActivity) bindObject).setPayType((CarSaleBus)event);
                }
              } catch (Exception e) {
              }
            }

            @Override public void onError(Throwable t) {

            }

            @Override public void onComplete() {

            }
          }));
    }

    // NewCreditPreOrderActivity takes a City from "city". It also binds "consumeBrandInfo",
    // "province", "ocrIdcardInfo" and "orgType".
    if (NewCreditPreOrderActivity.class.isAssignableFrom(bindObject.getClass())) {
      impl.add(Apollo.toFlowable("city")
          .subscribeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.IO))
          .observeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.MAIN))
          .subscribeWith(new DisposableSubscriber<Object>() {

            @Override public void onNext(Object event) {
              try {
                if (event instanceof City) {
                  ((NewCreditPreOrderActivity) bindObject).setCity((City)event);
                }
              } catch (Exception e) {
              }
            }

            @Override public void onError(Throwable t) {

            }

            @Override public void onComplete() {

            }
          }));
    }

    // CarEntryFirstEditActivity, "innerColor": the same BaseCarColorOption type as "outColor",
    // sent to getInnerColor.
    if (CarEntryFirstEditActivity.class.isAssignableFrom(bindObject.getClass())) {
      impl.add(Apollo.toFlowable("innerColor")
          .subscribeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.IO))
          .observeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.MAIN))
          .subscribeWith(new DisposableSubscriber<Object>() {

            @Override public void onNext(Object event) {
              try {
                if (event instanceof BaseCarColorOption) {
                  ((CarEntryFirstEditActivity) bindObject).getInnerColor((BaseCarColorOption)event);
                }
              } catch (Exception e) {
              }
            }

            @Override public void onError(Throwable t) {

            }

            @Override public void onComplete() {

            }
          }));
    }

    // CarRetestActivity reads "car" as a String. BorrowMoneyActivity expects a
    // FinanceBorrowCarInfo on the same tag, and XFTMNewOrderActivity and CarListActivity expect a
    // Car, so the payload type alone decides which of them acts.
    if (CarRetestActivity.class.isAssignableFrom(bindObject.getClass())) {
      impl.add(Apollo.toFlowable("car")
          .subscribeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.IO))
          .observeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.MAIN))
          .subscribeWith(new DisposableSubscriber<Object>() {

            @Override public void onNext(Object event) {
              try {
                // For example, posting the String "123" on "car" calls refreshCar("123") here and
                // is ignored by the other three subscribers to "car".
                if (event instanceof String) {
                  ((CarRetestActivity) bindObject).refreshCar((String)event);
                }
              } catch (Exception e) {
              }
            }

            @Override public void onError(Throwable t) {

            }

            @Override public void onComplete() {

            }
          }));
    }

    // BorrowMoneyActivity accepts only a FinanceBorrowCarInfo on "car".
    if (BorrowMoneyActivity.class.isAssignableFrom(bindObject.getClass())) {
      impl.add(Apollo.toFlowable("car")
          .subscribeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.IO))
          .observeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.MAIN))
          .subscribeWith(new DisposableSubscriber<Object>() {

            @Override public void onNext(Object event) {
              try {
                if (event instanceof FinanceBorrowCarInfo) {
                  ((BorrowMoneyActivity) bindObject).getCarInfo((FinanceBorrowCarInfo)event);
                }
              } catch (Exception e) {
              }
            }

            @Override public void onError(Throwable t) {

            }

            @Override public void onComplete() {

            }
          }));
    }

    // CarListActivity calls getApplyCar on "carListApplySuccess" and ignores the payload.
    if (CarListActivity.class.isAssignableFrom(bindObject.getClass())) {
      impl.add(Apollo.toFlowable("carListApplySuccess")
          .subscribeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.IO))
          .observeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.MAIN))
          .subscribeWith(new DisposableSubscriber<Object>() {

            @Override public void onNext(Object event) {
              try {
                ((CarListActivity) bindObject).getApplyCar();
              } catch (Exception e) {
              }
            }

            @Override public void onError(Throwable t) {

            }

            @Override public void onComplete() {

            }
          }));
    }

    // NewIntentionSearchListActivity's copy of the "refreshNewIntentionList" binding.
    if (NewIntentionSearchListActivity.class.isAssignableFrom(bindObject.getClass())) {
      impl.add(Apollo.toFlowable("refreshNewIntentionList")
          .subscribeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.IO))
          .observeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.MAIN))
          .subscribeWith(new DisposableSubscriber<Object>() {

            @Override public void onNext(Object event) {
              try {
                ((NewIntentionSearchListActivity) bindObject).onReceiveRefreshBus();
              } catch (Exception e) {
              }
            }

            @Override public void onError(Throwable t) {

            }

            @Override public void onComplete() {

            }
          }));
    }

    // BorrowMoneyActivity calls finishPage on "finishAffinity" and ignores the payload.
    if (BorrowMoneyActivity.class.isAssignableFrom(bindObject.getClass())) {
      impl.add(Apollo.toFlowable("finishAffinity")
          .subscribeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.IO))
          .observeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.MAIN))
          .subscribeWith(new DisposableSubscriber<Object>() {

            @Override public void onNext(Object event) {
              try {
                ((BorrowMoneyActivity) bindObject).finishPage();
              } catch (Exception e) {
              }
            }

            @Override public void onError(Throwable t) {

            }

            @Override public void onComplete() {

            }
          }));
    }

    // StockAnalysisTurnoverListActivity calls refreshBaseInfo on "refreshServicingBaseInfo".
    if (StockAnalysisTurnoverListActivity.class.isAssignableFrom(bindObject.getClass())) {
      impl.add(Apollo.toFlowable("refreshServicingBaseInfo")
          .subscribeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.IO))
          .observeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.MAIN))
          .subscribeWith(new DisposableSubscriber<Object>() {

            @Override public void onNext(Object event) {
              try {
                ((StockAnalysisTurnoverListActivity) bindObject).refreshBaseInfo();
              } catch (Exception e) {
              }
            }

            @Override public void onError(Throwable t) {

            }

            @Override public void onComplete() {

            }
          }));
    }

    // BuyCarFragment takes a CarStateBus from "brandIdSeriesIdModelId". CarListActivity uses
    // "carListbrandIdSeriesIdModelId", so a brand selection posted for one is not seen by the
    // other.
    if (BuyCarFragment.class.isAssignableFrom(bindObject.getClass())) {
      impl.add(Apollo.toFlowable("brandIdSeriesIdModelId")
          .subscribeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.IO))
          .observeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.MAIN))
          .subscribeWith(new DisposableSubscriber<Object>() {

            @Override public void onNext(Object event) {
              try {
                if (event instanceof CarStateBus) {
                  ((BuyCarFragment) bindObject).setBrand((CarStateBus)event);
                }
              } catch (Exception e) {
              }
            }

            @Override public void onError(Throwable t) {

            }

            @Override public void onComplete() {

            }
          }));
    }

    // TaskImageSelectActivity receives an ArrayList on "TaskImageSelectActivity_imagesModel".
    if (TaskImageSelectActivity.class.isAssignableFrom(bindObject.getClass())) {
      impl.add(Apollo.toFlowable("TaskImageSelectActivity_imagesModel")
          .subscribeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.IO))
          .observeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.MAIN))
          .subscribeWith(new DisposableSubscriber<Object>() {

            @Override public void onNext(Object event) {
              try {
                if (event instanceof ArrayList) {
                  ((TaskImageSelectActivity) bindObject).setImages((ArrayList) event);
                }
              } catch (Exception e) {
              }
            }

            @Override public void onError(Throwable t) {

            }

            @Override public void onComplete() {

            }
          }));
    }

    // AddTicketContactActivity takes a BusinessLicense from "ocrBusinessLicense".
    // AppointedTicketActivity binds the same tag with the same check.
    if (AddTicketContactActivity.class.isAssignableFrom(bindObject.getClass())) {
      impl.add(Apollo.toFlowable("ocrBusinessLicense")
          .subscribeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.IO))
          .observeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.MAIN))
          .subscribeWith(new DisposableSubscriber<Object>() {

            @Override public void onNext(Object event) {
              try {
                if (event instanceof BusinessLicense) {
                  ((AddTicketContactActivity) bindObject).setBusinessLicenceInfo((BusinessLicense)event);
                }
              } catch (Exception e) {
              }
            }

            @Override public void onError(Throwable t) {

            }

            @Override public void onComplete() {

            }
          }));
    }

    // MainActivity passes a Car from "addCarHistory" to getHistory. MainActivity also binds
    // "refreshResourceList", "jump", "carWin" and "refreshtoken".
    if (MainActivity.class.isAssignableFrom(bindObject.getClass())) {
      impl.add(Apollo.toFlowable("addCarHistory")
          .subscribeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.IO))
          .observeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.MAIN))
          .subscribeWith(new DisposableSubscriber<Object>() {

            @Override public void onNext(Object event) {
              try {
                if (event instanceof Car) {
                  ((MainActivity) bindObject).getHistory((Car)event);
                }
              } catch (Exception e) {
              }
            }

            @Override public void onError(Throwable t) {

            }

            @Override public void onComplete() {

            }
          }));
    }

    // SalePriceFragment is one of the three untyped "close" listeners.
    if (SalePriceFragment.class.isAssignableFrom(bindObject.getClass())) {
      impl.add(Apollo.toFlowable("close")
          .subscribeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.IO))
          .observeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.MAIN))
          .subscribeWith(new DisposableSubscriber<Object>() {

            @Override public void onNext(Object event) {
              try {
                ((SalePriceFragment) bindObject).getClose();
              } catch (Exception e) {
              }
            }

            @Override public void onError(Throwable t) {

            }

            @Override public void onComplete() {

            }
          }));
    }

    // CarListActivity's own brand tag, "carListbrandIdSeriesIdModelId", carries a CarStateBus to
    // setBrand.
    if (CarListActivity.class.isAssignableFrom(bindObject.getClass())) {
      impl.add(Apollo.toFlowable("carListbrandIdSeriesIdModelId")
          .subscribeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.IO))
          .observeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.MAIN))
          .subscribeWith(new DisposableSubscriber<Object>() {

            @Override public void onNext(Object event) {
              try {
                if (event instanceof CarStateBus) {
                  ((CarListActivity) bindObject).setBrand((CarStateBus)event);
                }
              } catch (Exception e) {
              }
            }

            @Override public void onError(Throwable t) {

            }

            @Override public void onComplete() {

            }
          }));
    }

    // XFTMNewOrderActivity takes a Car from "car".
    if (XFTMNewOrderActivity.class.isAssignableFrom(bindObject.getClass())) {
      impl.add(Apollo.toFlowable("car")
          .subscribeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.IO))
          .observeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.MAIN))
          .subscribeWith(new DisposableSubscriber<Object>() {

            @Override public void onNext(Object event) {
              try {
                if (event instanceof Car) {
                  ((XFTMNewOrderActivity) bindObject).setCarInfo((Car)event);
                }
              } catch (Exception e) {
              }
            }

            @Override public void onError(Throwable t) {

            }

            @Override public void onComplete() {

            }
          }));
    }

    // FinanceApplyCreditFragment passes an ApplyFinanceInfoBean from "financeCreditStatusUpdate"
    // to getNetData.
    if (FinanceApplyCreditFragment.class.isAssignableFrom(bindObject.getClass())) {
      impl.add(Apollo.toFlowable("financeCreditStatusUpdate")
          .subscribeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.IO))
          .observeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.MAIN))
          .subscribeWith(new DisposableSubscriber<Object>() {

            @Override public void onNext(Object event) {
              try {
                if (event instanceof ApplyFinanceInfoBean) {
                  ((FinanceApplyCreditFragment) bindObject).getNetData((ApplyFinanceInfoBean) event);
                }
              } catch (Exception e) {
              }
            }

            @Override public void onError(Throwable t) {

            }

            @Override public void onComplete() {

            }
          }));
    }

    // CrmAddCustomerFragment receives a CustomerLevel on "LeveladdCustomer".
    // CRMFollowCustomerActivity uses "Level" with a KeyValueBean, which is a different tag and a
    // different type.
    if (CrmAddCustomerFragment.class.isAssignableFrom(bindObject.getClass())) {
      impl.add(Apollo.toFlowable("LeveladdCustomer")
          .subscribeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.IO))
          .observeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.MAIN))
          .subscribeWith(new DisposableSubscriber<Object>() {

            @Override public void onNext(Object event) {
              try {
                if (event instanceof CustomerLevel) {
                  ((CrmAddCustomerFragment) bindObject).getLevel((CustomerLevel)event);
                }
              } catch (Exception e) {
              }
            }

            @Override public void onError(Throwable t) {

            }

            @Override public void onComplete() {

            }
          }));
    }

    // CrmAddCustomerFragment's form of the selected-car-model tag ends in "addCustomer" and hands
    // any List to setSelectedCarModelArr.
    if (CrmAddCustomerFragment.class.isAssignableFrom(bindObject.getClass())) {
      impl.add(Apollo.toFlowable("crm_selectedCarModelArraddCustomer")
          .subscribeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.IO))
          .observeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.MAIN))
          .subscribeWith(new DisposableSubscriber<Object>() {

            @Override public void onNext(Object event) {
              try {
                if (event instanceof List) {
                  ((CrmAddCustomerFragment) bindObject).setSelectedCarModelArr((List)event);
                }
              } catch (Exception e) {
              }
            }

            @Override public void onError(Throwable t) {

            }

            @Override public void onComplete() {

            }
          }));
    }

    // CarShareActivity receives a RefreshLayout on "carDetailRefresh". CarListActivity makes the
    // same check on that tag, while CarDetailActivity and SynchronizationCarDetailActivity bind it
    // with no check. A post carrying a RefreshLayout passes all four; any other payload passes
    // only the two untyped ones.
    if (CarShareActivity.class.isAssignableFrom(bindObject.getClass())) {
      impl.add(Apollo.toFlowable("carDetailRefresh")
          .subscribeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.IO))
          .observeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.MAIN))
          .subscribeWith(new DisposableSubscriber<Object>() {

            @Override public void onNext(Object event) {
              try {
                // RefreshLayout is an interface from the smartrefresh library, so any
                // implementation of it passes this test.
                if (event instanceof RefreshLayout) {
                  ((CarShareActivity) bindObject).onRefresh((RefreshLayout) event);
                }
              } catch (Exception e) {
              }
            }

            @Override public void onError(Throwable t) {

            }

            @Override public void onComplete() {

            }
          }));
    }

    // TaskUploadMultiImageActivity passes an Integer from "imageClickDelete" to imageClickDelete.
    if (TaskUploadMultiImageActivity.class.isAssignableFrom(bindObject.getClass())) {
      impl.add(Apollo.toFlowable("imageClickDelete")
          .subscribeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.IO))
          .observeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.MAIN))
          .subscribeWith(new DisposableSubscriber<Object>() {

            @Override public void onNext(Object event) {
              try {
                if (event instanceof Integer) {
                  ((TaskUploadMultiImageActivity) bindObject).imageClickDelete((Integer) event);
                }
              } catch (Exception e) {
              }
            }

            @Override public void onError(Throwable t) {

            }

            @Override public void onComplete() {

            }
          }));
    }

    // UpdateSiteLeaseContractInfoActivity receives an ArrayList on "siteLeaseContractImg".
    if (UpdateSiteLeaseContractInfoActivity.class.isAssignableFrom(bindObject.getClass())) {
      impl.add(Apollo.toFlowable("siteLeaseContractImg")
          .subscribeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.IO))
          .observeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.MAIN))
          .subscribeWith(new DisposableSubscriber<Object>() {

            @Override public void onNext(Object event) {
              try {
                if (event instanceof ArrayList) {
                  ((UpdateSiteLeaseContractInfoActivity) bindObject).getFinanceResourcesImgOfBankCard((ArrayList) event);
                }
              } catch (Exception e) {
              }
            }

            @Override public void onError(Throwable t) {

            }

            @Override public void onComplete() {

            }
          }));
    }

    // CarEntryFirstEditActivity takes a Shop from "shop". Five classes bind "shop" with a Shop
    // check: this one, CarFilterActivity, ContractInfoActivity, CarSaleActivity and
    // AppointedTicketActivity.
    if (CarEntryFirstEditActivity.class.isAssignableFrom(bindObject.getClass())) {
      impl.add(Apollo.toFlowable("shop")
          .subscribeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.IO))
          .observeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.MAIN))
          .subscribeWith(new DisposableSubscriber<Object>() {

            @Override public void onNext(Object event) {
              try {
                if (event instanceof Shop) {
                  ((CarEntryFirstEditActivity) bindObject).getShop((Shop)event);
                }
              } catch (Exception e) {
              }
            }

            @Override public void onError(Throwable t) {

            }

            @Override public void onComplete() {

            }
          }));
    }

    // ShopOwnerMaterialActivity takes a District from "zone".
    if (ShopOwnerMaterialActivity.class.isAssignableFrom(bindObject.getClass())) {
      impl.add(Apollo.toFlowable("zone")
          .subscribeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.IO))
          .observeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.MAIN))
          .subscribeWith(new DisposableSubscriber<Object>() {

            @Override public void onNext(Object event) {
              try {
                if (event instanceof District) {
                  ((ShopOwnerMaterialActivity) bindObject).getDistrict((District)event);
                }
              } catch (Exception e) {
              }
            }

            @Override public void onError(Throwable t) {

            }

            @Override public void onComplete() {

            }
          }));
    }

    // CarCreditApplyShopInfoFragment maps "changedStateDataForShopInfo" to
    // setChangeStateMarkForChanged, while the person-info fragment maps the same tag to
    // setChangeStateMarkForBasicChanged. Both are plain subscriptions with no sticky removal.
    if (CarCreditApplyShopInfoFragment.class.isAssignableFrom(bindObject.getClass())) {
      impl.add(Apollo.toFlowable("changedStateDataForShopInfo")
          .subscribeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.IO))
          .observeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.MAIN))
          .subscribeWith(new DisposableSubscriber<Object>() {

            @Override public void onNext(Object event) {
              try {
                if (event instanceof Set) {
                  ((CarCreditApplyShopInfoFragment) bindObject).setChangeStateMarkForChanged((Set)event);
                }
              } catch (Exception e) {
              }
            }

            @Override public void onError(Throwable t) {

            }

            @Override public void onComplete() {

            }
          }));
    }

    // CheckResultActivity takes a ReservationOrderResultAlternative from "channel".
    // ViewOrderActivity binds the same tag and type.
    if (CheckResultActivity.class.isAssignableFrom(bindObject.getClass())) {
      impl.add(Apollo.toFlowable("channel")
          .subscribeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.IO))
          .observeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.MAIN))
          .subscribeWith(new DisposableSubscriber<Object>() {

            @Override public void onNext(Object event) {
              try {
                if (event instanceof ReservationOrderResultAlternative) {
                  ((CheckResultActivity) bindObject).setChannel((ReservationOrderResultAlternative)event);
                }
              } catch (Exception e) {
              }
            }

            @Override public void onError(Throwable t) {

            }

            @Override public void onComplete() {

            }
          }));
    }

    // CarOrderActivity takes a Province from "province".
    if (CarOrderActivity.class.isAssignableFrom(bindObject.getClass())) {
      impl.add(Apollo.toFlowable("province")
          .subscribeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.IO))
          .observeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.MAIN))
          .subscribeWith(new DisposableSubscriber<Object>() {

            @Override public void onNext(Object event) {
              try {
                if (event instanceof Province) {
                  ((CarOrderActivity) bindObject).setProvince((Province)event);
                }
              } catch (Exception e) {
              }
            }

            @Override public void onError(Throwable t) {

            }

            @Override public void onComplete() {

            }
          }));
    }

    // CarCreditApplyShopInfoFragment maps "changingStateDataForShopInfo" to
    // setChangeStateMarkForChanging.
    if (CarCreditApplyShopInfoFragment.class.isAssignableFrom(bindObject.getClass())) {
      impl.add(Apollo.toFlowable("changingStateDataForShopInfo")
          .subscribeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.IO))
          .observeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.MAIN))
          .subscribeWith(new DisposableSubscriber<Object>() {

            @Override public void onNext(Object event) {
              try {
                if (event instanceof Set) {
                  ((CarCreditApplyShopInfoFragment) bindObject).setChangeStateMarkForChanging((Set)event);
                }
              } catch (Exception e) {
              }
            }

            @Override public void onError(Throwable t) {

            }

            @Override public void onComplete() {

            }
          }));
    }

    // MainActivity's untyped "refreshResourceList" block calls refreshWorkbenchResourceList, as
    // HomeFragment and WorkbenchFragment do.
    if (MainActivity.class.isAssignableFrom(bindObject.getClass())) {
      impl.add(Apollo.toFlowable("refreshResourceList")
          .subscribeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.IO))
          .observeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.MAIN))
          .subscribeWith(new DisposableSubscriber<Object>() {

            @Override public void onNext(Object event) {
              try {
                ((MainActivity) bindObject).refreshWorkbenchResourceList();
              } catch (Exception e) {
              }
            }

            @Override public void onError(Throwable t) {

            }

            @Override public void onComplete() {

            }
          }));
    }

    // BorrowMoneyActivity passes a BankInfo from "bankInfo" to setBankLocal.
    if (BorrowMoneyActivity.class.isAssignableFrom(bindObject.getClass())) {
      impl.add(Apollo.toFlowable("bankInfo")
          .subscribeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.IO))
          .observeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.MAIN))
          .subscribeWith(new DisposableSubscriber<Object>() {

            @Override public void onNext(Object event) {
              try {
                if (event instanceof BankInfo) {
                  ((BorrowMoneyActivity) bindObject).setBankLocal((BankInfo)event);
                }
              } catch (Exception e) {
              }
            }

            @Override public void onError(Throwable t) {

            }

            @Override public void onComplete() {

            }
          }));
    }

    // CarCreditMarryPhotoFragment reads "changedStateDataForFileInfo" sticky. The Marry,
    // Operating, Other and Base photo fragments all read this tag sticky, mirroring the "changing"
    // tag, and each removes it before checking for a Set.
    if (CarCreditMarryPhotoFragment.class.isAssignableFrom(bindObject.getClass())) {
      impl.add(Apollo.toFlowableSticky("changedStateDataForFileInfo")
          .subscribeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.IO))
          .observeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.MAIN))
          .subscribeWith(new DisposableSubscriber<Object>() {

            @Override public void onNext(Object event) {
              // The removal comes first and sits outside the try, so a payload of any type clears
              // the sticky value here.
              Apollo.removeStickyEvent("changedStateDataForFileInfo");
              try {
                if (event instanceof Set) {
                  ((CarCreditMarryPhotoFragment) bindObject).setChangeStateMarkForFileChanged((Set)event);
                }
              } catch (Exception e) {
              }
            }

            @Override public void onError(Throwable t) {

            }

            @Override public void onComplete() {

            }
          }));
    }

    // BorrowMoneyActivity receives supplement images on "financeResourcesImgOfSupplement" as an
    // ArrayList.
    if (BorrowMoneyActivity.class.isAssignableFrom(bindObject.getClass())) {
      impl.add(Apollo.toFlowable("financeResourcesImgOfSupplement")
          .subscribeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.IO))
          .observeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.MAIN))
          .subscribeWith(new DisposableSubscriber<Object>() {

            @Override public void onNext(Object event) {
              try {
                if (event instanceof ArrayList) {
                  ((BorrowMoneyActivity) bindObject).getFinanceResourcesImgOfSupplement((ArrayList) event);
                }
              } catch (Exception e) {
              }
            }

            @Override public void onError(Throwable t) {

            }

            @Override public void onComplete() {

            }
          }));
    }

    // CarEntryFirstEditActivity takes a User from "user".
    if (CarEntryFirstEditActivity.class.isAssignableFrom(bindObject.getClass())) {
      impl.add(Apollo.toFlowable("user")
          .subscribeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.IO))
          .observeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.MAIN))
          .subscribeWith(new DisposableSubscriber<Object>() {

            @Override public void onNext(Object event) {
              try {
                if (event instanceof User) {
                  ((CarEntryFirstEditActivity) bindObject).getUser((User)event);
                }
              } catch (Exception e) {
              }
            }

            @Override public void onError(Throwable t) {

            }

            @Override public void onComplete() {

            }
          }));
    }

    // CrmDetailInfoActivity calls financeCrmOrderInfo on "financeCrmOrderInfo" and ignores the
    // payload.
    if (CrmDetailInfoActivity.class.isAssignableFrom(bindObject.getClass())) {
      impl.add(Apollo.toFlowable("financeCrmOrderInfo")
          .subscribeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.IO))
          .observeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.MAIN))
          .subscribeWith(new DisposableSubscriber<Object>() {

            @Override public void onNext(Object event) {
              try {
                ((CrmDetailInfoActivity) bindObject).financeCrmOrderInfo();
              } catch (Exception e) {
              }
            }

            @Override public void onError(Throwable t) {

            }

            @Override public void onComplete() {

            }
          }));
    }

    // ViewOrderActivity's "channel" block uses the same type check as CheckResultActivity's.
    if (ViewOrderActivity.class.isAssignableFrom(bindObject.getClass())) {
      impl.add(Apollo.toFlowable("channel")
          .subscribeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.IO))
          .observeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.MAIN))
          .subscribeWith(new DisposableSubscriber<Object>() {

            @Override public void onNext(Object event) {
              try {
                if (event instanceof ReservationOrderResultAlternative) {
                  ((ViewOrderActivity) bindObject).setChannel((ReservationOrderResultAlternative)event);
                }
              } catch (Exception e) {
              }
            }

            @Override public void onError(Throwable t) {

            }

            @Override public void onComplete() {

            }
          }));
    }

    // CarCreditOperatingPhotoFragment reads "changedStateDataForFileInfo" sticky. The fragment
    // therefore holds sticky subscriptions to both the changing and changed file-info tags, plus a
    // plain one for its photos.
    if (CarCreditOperatingPhotoFragment.class.isAssignableFrom(bindObject.getClass())) {
      impl.add(Apollo.toFlowableSticky("changedStateDataForFileInfo")
          .subscribeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.IO))
          .observeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.MAIN))
          .subscribeWith(new DisposableSubscriber<Object>() {

            @Override public void onNext(Object event) {
              // The removal runs ahead of the Set test.
              Apollo.removeStickyEvent("changedStateDataForFileInfo");
              try {
                if (event instanceof Set) {
                  ((CarCreditOperatingPhotoFragment) bindObject).setChangeStateMarkForFileChanged((Set)event);
                }
              } catch (Exception e) {
              }
            }

            @Override public void onError(Throwable t) {

            }

            @Override public void onComplete() {

            }
          }));
    }

    // CrmAddCustomerFragment receives an ArrayList of car types on "multiCarType".
    if (CrmAddCustomerFragment.class.isAssignableFrom(bindObject.getClass())) {
      impl.add(Apollo.toFlowable("multiCarType")
          .subscribeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.IO))
          .observeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.MAIN))
          .subscribeWith(new DisposableSubscriber<Object>() {

            @Override public void onNext(Object event) {
              try {
                if (event instanceof ArrayList) {
                  ((CrmAddCustomerFragment) bindObject).getCarTypes((ArrayList) event);
                }
              } catch (Exception e) {
              }
            }

            @Override public void onError(Throwable t) {

            }

            @Override public void onComplete() {

            }
          }));
    }

    // AddCarServicingActivity receives a Map on "carServicingClassName". This check is on the Map
    // interface, so a HashMap, TreeMap or LinkedHashMap all pass, unlike the HashMap checks used
    // for "contact" and "market".
    if (AddCarServicingActivity.class.isAssignableFrom(bindObject.getClass())) {
      impl.add(Apollo.toFlowable("carServicingClassName")
          .subscribeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.IO))
          .observeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.MAIN))
          .subscribeWith(new DisposableSubscriber<Object>() {

            @Override public void onNext(Object event) {
              try {
                if (event instanceof Map) {
                  ((AddCarServicingActivity) bindObject).getCarServicingClassName((Map)event);
                }
              } catch (Exception e) {
              }
            }

            @Override public void onError(Throwable t) {

            }

            @Override public void onComplete() {

            }
          }));
    }

    // CarEntryFirstEditActivity takes a CarStateBus from "brandSeriesModel" and passes it to
    // getBrandSeriesModel.
    if (CarEntryFirstEditActivity.class.isAssignableFrom(bindObject.getClass())) {
      impl.add(Apollo.toFlowable("brandSeriesModel")
          .subscribeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.IO))
          .observeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.MAIN))
          .subscribeWith(new DisposableSubscriber<Object>() {

            @Override public void onNext(Object event) {
              try {
                if (event instanceof CarStateBus) {
                  ((CarEntryFirstEditActivity) bindObject).getBrandSeriesModel((CarStateBus)event);
                }
              } catch (Exception e) {
              }
            }

            @Override public void onError(Throwable t) {

            }

            @Override public void onComplete() {

            }
          }));
    }

    // CarFavoriteListFragment's "addFavoriteCar" block; a "deleteFavorite" block for the fragment
    // comes later.
    if (CarFavoriteListFragment.class.isAssignableFrom(bindObject.getClass())) {
      impl.add(Apollo.toFlowable("addFavoriteCar")
          .subscribeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.IO))
          .observeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.MAIN))
          .subscribeWith(new DisposableSubscriber<Object>() {

            @Override public void onNext(Object event) {
              try {
                if (event instanceof Car) {
                  ((CarFavoriteListFragment) bindObject).addFavorite((Car)event);
                }
              } catch (Exception e) {
              }
            }

            @Override public void onError(Throwable t) {

            }

            @Override public void onComplete() {

            }
          }));
    }

    // CarServicingSituationActivity takes a User from "servicingSituation", not from "user", so
    // the five "user" subscribers do not receive these posts.
    if (CarServicingSituationActivity.class.isAssignableFrom(bindObject.getClass())) {
      impl.add(Apollo.toFlowable("servicingSituation")
          .subscribeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.IO))
          .observeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.MAIN))
          .subscribeWith(new DisposableSubscriber<Object>() {

            @Override public void onNext(Object event) {
              try {
                if (event instanceof User) {
                  ((CarServicingSituationActivity) bindObject).getServicingPerson((User)event);
                }
              } catch (Exception e) {
              }
            }

            @Override public void onError(Throwable t) {

            }

            @Override public void onComplete() {

            }
          }));
    }

    // CarOrderActivity expects a CarSaleBus on "insurance". An InsuranceBean meant for
    // CrmInsuranceInfoFragment is dropped here.
    if (CarOrderActivity.class.isAssignableFrom(bindObject.getClass())) {
      impl.add(Apollo.toFlowable("insurance")
          .subscribeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.IO))
          .observeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.MAIN))
          .subscribeWith(new DisposableSubscriber<Object>() {

            @Override public void onNext(Object event) {
              try {
                if (event instanceof CarSaleBus) {
                  ((CarOrderActivity) bindObject).setInsurance((CarSaleBus)event);
                }
              } catch (Exception e) {
              }
            }

            @Override public void onError(Throwable t) {

            }

            @Override public void onComplete() {

            }
          }));
    }

    // CarSubscribeActivity takes a Series from "series".
    if (CarSubscribeActivity.class.isAssignableFrom(bindObject.getClass())) {
      impl.add(Apollo.toFlowable("series")
          .subscribeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.IO))
          .observeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.MAIN))
          .subscribeWith(new DisposableSubscriber<Object>() {

            @Override public void onNext(Object event) {
              try {
                if (event instanceof Series) {
                  ((CarSubscribeActivity) bindObject).getSeries((Series) event);
                }
              } catch (Exception e) {
              }
            }

            @Override public void onError(Throwable t) {

            }

            @Override public void onComplete() {

            }
          }));
    }

    // CRMFollowCustomerActivity takes a KeyValueBean follow type from "followType".
    if (CRMFollowCustomerActivity.class.isAssignableFrom(bindObject.getClass())) {
      impl.add(Apollo.toFlowable("followType")
          .subscribeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.IO))
          .observeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.MAIN))
          .subscribeWith(new DisposableSubscriber<Object>() {

            @Override public void onNext(Object event) {
              try {
                if (event instanceof KeyValueBean) {
                  ((CRMFollowCustomerActivity) bindObject).setFollowType((KeyValueBean)event);
                }
              } catch (Exception e) {
              }
            }

            @Override public void onError(Throwable t) {

            }

            @Override public void onComplete() {

            }
          }));
    }

    // StaffManagementActivity calls refresh on "refresh". Six classes subscribe to "refresh" with
    // no type check: StaffManagementActivity, AfterSaleTrackSearchActivity, BackMoneyListActivity,
    // CustomerDetailActivity, CarServicingSelectedActivity and FinanceListActivity. Any post on
    // "refresh" passes all of their handlers.
    if (StaffManagementActivity.class.isAssignableFrom(bindObject.getClass())) {
      impl.add(Apollo.toFlowable("refresh")
          .subscribeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.IO))
          .observeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.MAIN))
          .subscribeWith(new DisposableSubscriber<Object>() {

            @Override public void onNext(Object event) {
              try {
                ((StaffManagementActivity) bindObject).refresh();
              } catch (Exception e) {
              }
            }

            @Override public void onError(Throwable t) {

            }

            @Override public void onComplete() {

            }
          }));
    }

    // FinanceSelectPledgeCarListFragment takes a String from "selectPledgeCarList". The un-pledge
    // fragment has its own "selectUnPledgeCarList" tag.
    if (FinanceSelectPledgeCarListFragment.class.isAssignableFrom(bindObject.getClass())) {
      impl.add(Apollo.toFlowable("selectPledgeCarList")
          .subscribeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.IO))
          .observeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.MAIN))
          .subscribeWith(new DisposableSubscriber<Object>() {

            @Override public void onNext(Object event) {
              try {
                if (event instanceof String) {
                  ((FinanceSelectPledgeCarListFragment) bindObject).selectPledgeCarList((String)event);
                }
              } catch (Exception e) {
              }
            }

            @Override public void onError(Throwable t) {

            }

            @Override public void onComplete() {

            }
          }));
    }

    // BuyCarFragment takes a sort String from "car_sort". CarListActivity binds the same tag and
    // type.
    if (BuyCarFragment.class.isAssignableFrom(bindObject.getClass())) {
      impl.add(Apollo.toFlowable("car_sort")
          .subscribeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.IO))
          .observeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.MAIN))
          .subscribeWith(new DisposableSubscriber<Object>() {

            @Override public void onNext(Object event) {
              try {
                if (event instanceof String) {
                  ((BuyCarFragment) bindObject).getSort((String)event);
                }
              } catch (Exception e) {
              }
            }

            @Override public void onError(Throwable t) {

            }

            @Override public void onComplete() {

            }
          }));
    }

    // CarDetailActivity takes a String from "financeChannel". CarDetailActivity also binds
    // "carDetailRefresh", "showMenu", "showShare" and "close", all with no type check.
    if (CarDetailActivity.class.isAssignableFrom(bindObject.getClass())) {
      impl.add(Apollo.toFlowable("financeChannel")
          .subscribeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.IO))
          .observeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.MAIN))
          .subscribeWith(new DisposableSubscriber<Object>() {

            @Override public void onNext(Object event) {
              try {
                if (event instanceof String) {
                  ((CarDetailActivity) bindObject).selectFinanceChannel((String)event);
                }
              } catch (Exception e) {
              }
            }

            @Override public void onError(Throwable t) {

            }

            @Override public void onComplete() {

            }
          }));
    }

    // SubscribeFragment calls refreshData on "broadcastSubscribeSuccess" and ignores the payload.
    if (SubscribeFragment.class.isAssignableFrom(bindObject.getClass())) {
      impl.add(Apollo.toFlowable("broadcastSubscribeSuccess")
          .subscribeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.IO))
          .observeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.MAIN))
          .subscribeWith(new DisposableSubscriber<Object>() {

            @Override public void onNext(Object event) {
              try {
                ((SubscribeFragment) bindObject).refreshData();
              } catch (Exception e) {
              }
            }

            @Override public void onError(Throwable t) {

            }

            @Override public void onComplete() {

            }
          }));
    }

    // NewCreditPreOrderActivity passes a CarStateBus from "consumeBrandInfo" to consumeBrandInfo.
    if (NewCreditPreOrderActivity.class.isAssignableFrom(bindObject.getClass())) {
      impl.add(Apollo.toFlowable("consumeBrandInfo")
          .subscribeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.IO))
          .observeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.MAIN))
          .subscribeWith(new DisposableSubscriber<Object>() {

            @Override public void onNext(Object event) {
              try {
                if (event instanceof CarStateBus) {
                  ((NewCreditPreOrderActivity) bindObject).consumeBrandInfo((CarStateBus)event);
                }
              } catch (Exception e) {
              }
            }

            @Override public void onError(Throwable t) {

            }

            @Override public void onComplete() {

            }
          }));
    }

    // FinanceSelectUnPledgeCarListFragment takes a String from "selectUnPledgeCarList".
    if (FinanceSelectUnPledgeCarListFragment.class.isAssignableFrom(bindObject.getClass())) {
      impl.add(Apollo.toFlowable("selectUnPledgeCarList")
          .subscribeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.IO))
          .observeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.MAIN))
          .subscribeWith(new DisposableSubscriber<Object>() {

            @Override public void onNext(Object event) {
              try {
                if (event instanceof String) {
                  ((FinanceSelectUnPledgeCarListFragment) bindObject).selectunPledgeCarList((String)event);
                }
              } catch (Exception e) {
              }
            }

            @Override public void onError(Throwable t) {

            }

            @Override public void onComplete() {

            }
          }));
    }

    // CarCreditApplyPersonInfoFragment takes a PhoneContactsBean from "phoneContactsSelected".
    if (CarCreditApplyPersonInfoFragment.class.isAssignableFrom(bindObject.getClass())) {
      impl.add(Apollo.toFlowable("phoneContactsSelected")
          .subscribeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.IO))
          .observeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.MAIN))
          .subscribeWith(new DisposableSubscriber<Object>() {

            @Override public void onNext(Object event) {
              try {
                if (event instanceof PhoneContactsBean) {
                  ((CarCreditApplyPersonInfoFragment) bindObject).getContacts((PhoneContactsBean)event);
                }
              } catch (Exception e) {
              }
            }

            @Override public void onError(Throwable t) {

            }

            @Override public void onComplete() {

            }
          }));
    }

    // CarListActivity takes a Car from "car" and calls refresh with it. A String on "car", the
    // type CarRetestActivity expects, is dropped here.
    if (CarListActivity.class.isAssignableFrom(bindObject.getClass())) {
      impl.add(Apollo.toFlowable("car")
          .subscribeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.IO))
          .observeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.MAIN))
          .subscribeWith(new DisposableSubscriber<Object>() {

            @Override public void onNext(Object event) {
              try {
                if (event instanceof Car) {
                  ((CarListActivity) bindObject).refresh((Car)event);
                }
              } catch (Exception e) {
              }
            }

            @Override public void onError(Throwable t) {

            }

            @Override public void onComplete() {

            }
          }));
    }

    // ContractInfoActivity takes a ContractDetailBean from "contractDetailInfo".
    if (ContractInfoActivity.class.isAssignableFrom(bindObject.getClass())) {
      impl.add(Apollo.toFlowable("contractDetailInfo")
          .subscribeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.IO))
          .observeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.MAIN))
          .subscribeWith(new DisposableSubscriber<Object>() {

            @Override public void onNext(Object event) {
              try {
                if (event instanceof ContractDetailBean) {
                  ((ContractInfoActivity) bindObject).getContractDetail((ContractDetailBean)event);
                }
              } catch (Exception e) {
              }
            }

            @Override public void onError(Throwable t) {

            }

            @Override public void onComplete() {

            }
          }));
    }

    // CarEntryFirstEditActivity receives a CarRfidBindModel on "bindRfid". "bindLicence" carries
    // the same type to bingLicence.
    if (CarEntryFirstEditActivity.class.isAssignableFrom(bindObject.getClass())) {
      impl.add(Apollo.toFlowable("bindRfid")
          .subscribeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.IO))
          .observeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.MAIN))
          .subscribeWith(new DisposableSubscriber<Object>() {

            @Override public void onNext(Object event) {
              try {
                if (event instanceof CarRfidBindModel) {
                  ((CarEntryFirstEditActivity) bindObject).bingRfid((CarRfidBindModel)event);
                }
              } catch (Exception e) {
              }
            }

            @Override public void onError(Throwable t) {

            }

            @Override public void onComplete() {

            }
          }));
    }

    // StockAnalysisTurnoveDetailEditActivity calls refreshBaseInfo on "refreshServicingBaseInfo".
    if (StockAnalysisTurnoveDetailEditActivity.class.isAssignableFrom(bindObject.getClass())) {
      impl.add(Apollo.toFlowable("refreshServicingBaseInfo")
          .subscribeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.IO))
          .observeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.MAIN))
          .subscribeWith(new DisposableSubscriber<Object>() {

            @Override public void onNext(Object event) {
              try {
                ((StockAnalysisTurnoveDetailEditActivity) bindObject).refreshBaseInfo();
              } catch (Exception e) {
              }
            }

            @Override public void onError(Throwable t) {

            }

            @Override public void onComplete() {

            }
          }));
    }

    // AddTicketContactActivity on the shared OCR tag calls setIdCardInfo.
    if (AddTicketContactActivity.class.isAssignableFrom(bindObject.getClass())) {
      impl.add(Apollo.toFlowable("ocrIdcardInfo")
          .subscribeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.IO))
          .observeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.MAIN))
          .subscribeWith(new DisposableSubscriber<Object>() {

            @Override public void onNext(Object event) {
              try {
                if (event instanceof OCRIDCardInfo) {
                  ((AddTicketContactActivity) bindObject).setIdCardInfo((OCRIDCardInfo) event);
                }
              } catch (Exception e) {
              }
            }

            @Override public void onError(Throwable t) {

            }

            @Override public void onComplete() {

            }
          }));
    }

    // FinanceApplySecondInfoActivity passes a String from "childChooseStr" to setChildStatus.
    if (FinanceApplySecondInfoActivity.class.isAssignableFrom(bindObject.getClass())) {
      impl.add(Apollo.toFlowable("childChooseStr")
          .subscribeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.IO))
          .observeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.MAIN))
          .subscribeWith(new DisposableSubscriber<Object>() {

            @Override public void onNext(Object event) {
              try {
                if (event instanceof String) {
                  ((FinanceApplySecondInfoActivity) bindObject).setChildStatus((String)event);
                }
              } catch (Exception e) {
              }
            }

            @Override public void onError(Throwable t) {

            }

            @Override public void onComplete() {

            }
          }));
    }

    // AppointedTicketActivity takes a KeyValueBean car type from "carType".
    if (AppointedTicketActivity.class.isAssignableFrom(bindObject.getClass())) {
      impl.add(Apollo.toFlowable("carType")
          .subscribeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.IO))
          .observeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.MAIN))
          .subscribeWith(new DisposableSubscriber<Object>() {

            @Override public void onNext(Object event) {
              try {
                if (event instanceof KeyValueBean) {
                  ((AppointedTicketActivity) bindObject).setCarType((KeyValueBean)event);
                }
              } catch (Exception e) {
              }
            }

            @Override public void onError(Throwable t) {

            }

            @Override public void onComplete() {

            }
          }));
    }

    // ContractManagerActivity takes a String from "searchBarText".
    if (ContractManagerActivity.class.isAssignableFrom(bindObject.getClass())) {
      impl.add(Apollo.toFlowable("searchBarText")
          .subscribeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.IO))
          .observeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.MAIN))
          .subscribeWith(new DisposableSubscriber<Object>() {

            @Override public void onNext(Object event) {
              try {
                if (event instanceof String) {
                  ((ContractManagerActivity) bindObject).setBarText((String)event);
                }
              } catch (Exception e) {
              }
            }

            @Override public void onError(Throwable t) {

            }

            @Override public void onComplete() {

            }
          }));
    }

    // CarEntryFirstEditActivity reads "driver" sticky. AddTicketContactActivity and
    // AppointedTicketActivity bind "driver" through toFlowable instead, and never call
    // removeStickyEvent.
    if (CarEntryFirstEditActivity.class.isAssignableFrom(bindObject.getClass())) {
      impl.add(Apollo.toFlowableSticky("driver")
          .subscribeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.IO))
          .observeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.MAIN))
          .subscribeWith(new DisposableSubscriber<Object>() {

            @Override public void onNext(Object event) {
              // The sticky value is cleared before the VehicleLicense test, whatever the payload.
              Apollo.removeStickyEvent("driver");
              try {
                if (event instanceof VehicleLicense) {
                  ((CarEntryFirstEditActivity) bindObject).getDrivingLicenseInfo((VehicleLicense)event);
                }
              } catch (Exception e) {
              }
            }

            @Override public void onError(Throwable t) {

            }

            @Override public void onComplete() {

            }
          }));
    }

    // CarListActivity's "car_sort" String block has the same shape as BuyCarFragment's.
    if (CarListActivity.class.isAssignableFrom(bindObject.getClass())) {
      impl.add(Apollo.toFlowable("car_sort")
          .subscribeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.IO))
          .observeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.MAIN))
          .subscribeWith(new DisposableSubscriber<Object>() {

            @Override public void onNext(Object event) {
              try {
                if (event instanceof String) {
                  ((CarListActivity) bindObject).getSort((String)event);
                }
              } catch (Exception e) {
              }
            }

            @Override public void onError(Throwable t) {

            }

            @Override public void onComplete() {

            }
          }));
    }

    // CrmAddCustomerFragment takes a City from "city".
    if (CrmAddCustomerFragment.class.isAssignableFrom(bindObject.getClass())) {
      impl.add(Apollo.toFlowable("city")
          .subscribeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.IO))
          .observeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.MAIN))
          .subscribeWith(new DisposableSubscriber<Object>() {

            @Override public void onNext(Object event) {
              try {
                if (event instanceof City) {
                  ((CrmAddCustomerFragment) bindObject).getCity((City)event);
                }
              } catch (Exception e) {
              }
            }

            @Override public void onError(Throwable t) {

            }

            @Override public void onComplete() {

            }
          }));
    }

    // BroadcastSubscribeActivity reads "brandSeriesModel" as a CarStateBus and calls getModel, not
    // getBrandSeriesModel.
    if (BroadcastSubscribeActivity.class.isAssignableFrom(bindObject.getClass())) {
      impl.add(Apollo.toFlowable("brandSeriesModel")
          .subscribeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.IO))
          .observeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.MAIN))
          .subscribeWith(new DisposableSubscriber<Object>() {

            @Override public void onNext(Object event) {
              try {
                if (event instanceof CarStateBus) {
                  ((BroadcastSubscribeActivity) bindObject).getModel((CarStateBus)event);
                }
              } catch (Exception e) {
              }
            }

            @Override public void onError(Throwable t) {

            }

            @Override public void onComplete() {

            }
          }));
    }

    // BorrowMoneyActivity takes a City from "city".
    if (BorrowMoneyActivity.class.isAssignableFrom(bindObject.getClass())) {
      impl.add(Apollo.toFlowable("city")
          .subscribeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.IO))
          .observeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.MAIN))
          .subscribeWith(new DisposableSubscriber<Object>() {

            @Override public void onNext(Object event) {
              try {
                if (event instanceof City) {
                  ((BorrowMoneyActivity) bindObject).setCity((City)event);
                }
              } catch (Exception e) {
              }
            }

            @Override public void onError(Throwable t) {

            }

            @Override public void onComplete() {

            }
          }));
    }

    // AddCarServicingActivity receives an ArrayList of photo vouchers on
    // "carServicingPhotoVoucher".
    if (AddCarServicingActivity.class.isAssignableFrom(bindObject.getClass())) {
      impl.add(Apollo.toFlowable("carServicingPhotoVoucher")
          .subscribeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.IO))
          .observeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.MAIN))
          .subscribeWith(new DisposableSubscriber<Object>() {

            @Override public void onNext(Object event) {
              try {
                if (event instanceof ArrayList) {
                  ((AddCarServicingActivity) bindObject).getPhotoVoucherList((ArrayList)event);
                }
              } catch (Exception e) {
              }
            }

            @Override public void onError(Throwable t) {

            }

            @Override public void onComplete() {

            }
          }));
    }

    // AppointedTicketActivity takes a VehicleLicense from "driver" through a plain subscription.
    if (AppointedTicketActivity.class.isAssignableFrom(bindObject.getClass())) {
      impl.add(Apollo.toFlowable("driver")
          .subscribeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.IO))
          .observeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.MAIN))
          .subscribeWith(new DisposableSubscriber<Object>() {

            @Override public void onNext(Object event) {
              try {
                if (event instanceof VehicleLicense) {
                  ((AppointedTicketActivity) bindObject).setCarInfo((VehicleLicense)event);
                }
              } catch (Exception e) {
              }
            }

            @Override public void onError(Throwable t) {

            }

            @Override public void onComplete() {

            }
          }));
    }

    // YZOrderListActivity uses one subscriber for "wxPaySuccessEvent", "yzOrderdetailRefresh" and
    // "closeYzPrePayActivity", so a post on any of the three calls refresh. YZPayActivity,
    // YZPreOrderActivity and YZOrderDetailActivity each bind one or two of these tags separately.
    if (YZOrderListActivity.class.isAssignableFrom(bindObject.getClass())) {
      impl.add(Apollo.toFlowable("wxPaySuccessEvent","yzOrderdetailRefresh","closeYzPrePayActivity")
          .subscribeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.IO))
          .observeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.MAIN))
          .subscribeWith(new DisposableSubscriber<Object>() {

            @Override public void onNext(Object event) {
              try {
                ((YZOrderListActivity) bindObject).refresh();
              } catch (Exception e) {
              }
            }

            @Override public void onError(Throwable t) {

            }

            @Override public void onComplete() {

            }
          }));
    }

    // AfterSaleTrackSearchActivity is one of the untyped "refresh" listeners.
    if (AfterSaleTrackSearchActivity.class.isAssignableFrom(bindObject.getClass())) {
      impl.add(Apollo.toFlowable("refresh")
          .subscribeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.IO))
          .observeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.MAIN))
          .subscribeWith(new DisposableSubscriber<Object>() {

            @Override public void onNext(Object event) {
              try {
                ((AfterSaleTrackSearchActivity) bindObject).refresh();
              } catch (Exception e) {
              }
            }

            @Override public void onError(Throwable t) {

            }

            @Override public void onComplete() {

            }
          }));
    }

    // CarEntryFirstEditActivity receives an ArrayList of images on "carImageModel".
    if (CarEntryFirstEditActivity.class.isAssignableFrom(bindObject.getClass())) {
      impl.add(Apollo.toFlowable("carImageModel")
          .subscribeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.IO))
          .observeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.MAIN))
          .subscribeWith(new DisposableSubscriber<Object>() {

            @Override public void onNext(Object event) {
              try {
                if (event instanceof ArrayList) {
                  ((CarEntryFirstEditActivity) bindObject).getImages((ArrayList) event);
                }
              } catch (Exception e) {
              }
            }

            @Override public void onError(Throwable t) {

            }

            @Override public void onComplete() {

            }
          }));
    }

    // CrmAddCustomerFragment takes a Channel from "channeladdCustomer".
    if (CrmAddCustomerFragment.class.isAssignableFrom(bindObject.getClass())) {
      impl.add(Apollo.toFlowable("channeladdCustomer")
          .subscribeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.IO))
          .observeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.MAIN))
          .subscribeWith(new DisposableSubscriber<Object>() {

            @Override public void onNext(Object event) {
              try {
                if (event instanceof Channel) {
                  ((CrmAddCustomerFragment) bindObject).getChannel((Channel)event);
                }
              } catch (Exception e) {
              }
            }

            @Override public void onError(Throwable t) {

            }

            @Override public void onComplete() {

            }
          }));
    }

    // CarCreditApplyShopInfoFragment receives an ArrayList on "rosterImage". It also binds
    // "brandList" with an ArrayList check.
    if (CarCreditApplyShopInfoFragment.class.isAssignableFrom(bindObject.getClass())) {
      impl.add(Apollo.toFlowable("rosterImage")
          .subscribeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.IO))
          .observeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.MAIN))
          .subscribeWith(new DisposableSubscriber<Object>() {

            @Override public void onNext(Object event) {
              try {
                if (event instanceof ArrayList) {
                  ((CarCreditApplyShopInfoFragment) bindObject).getRosterImage((ArrayList) event);
                }
              } catch (Exception e) {
              }
            }

            @Override public void onError(Throwable t) {

            }

            @Override public void onComplete() {

            }
          }));
    }

    // MyFragment takes a String from "refreshUserHeadImg".
    if (MyFragment.class.isAssignableFrom(bindObject.getClass())) {
      impl.add(Apollo.toFlowable("refreshUserHeadImg")
          .subscribeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.IO))
          .observeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.MAIN))
          .subscribeWith(new DisposableSubscriber<Object>() {

            @Override public void onNext(Object event) {
              try {
                if (event instanceof String) {
                  ((MyFragment) bindObject).refreshUserHeadImg((String)event);
                }
              } catch (Exception e) {
              }
            }

            @Override public void onError(Throwable t) {

            }

            @Override public void onComplete() {

            }
          }));
    }

    // NewCreditPreOrderActivity takes a Province from "province".
    if (NewCreditPreOrderActivity.class.isAssignableFrom(bindObject.getClass())) {
      impl.add(Apollo.toFlowable("province")
          .subscribeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.IO))
          .observeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.MAIN))
          .subscribeWith(new DisposableSubscriber<Object>() {

            @Override public void onNext(Object event) {
              try {
                if (event instanceof Province) {
                  ((NewCreditPreOrderActivity) bindObject).setProvince((Province)event);
                }
              } catch (Exception e) {
              }
            }

            @Override public void onError(Throwable t) {

            }

            @Override public void onComplete() {

            }
          }));
    }

    // CarCreditOtherPhotoFragment reads "changedStateDataForFileInfo" sticky, with the removal
    // before the Set test.
    if (CarCreditOtherPhotoFragment.class.isAssignableFrom(bindObject.getClass())) {
      impl.add(Apollo.toFlowableSticky("changedStateDataForFileInfo")
          .subscribeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.IO))
          .observeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.MAIN))
          .subscribeWith(new DisposableSubscriber<Object>() {

            @Override public void onNext(Object event) {
              Apollo.removeStickyEvent("changedStateDataForFileInfo");
              try {
                if (event instanceof Set) {
                  ((CarCreditOtherPhotoFragment) bindObject).setChangeStateMarkForFileChanged((Set)event);
                }
              } catch (Exception e) {
              }
            }

            @Override public void onError(Throwable t) {

            }

            @Override public void onComplete() {

            }
          }));
    }

    // CarFilterActivity takes a Shop from "shop".
    if (CarFilterActivity.class.isAssignableFrom(bindObject.getClass())) {
      impl.add(Apollo.toFlowable("shop")
          .subscribeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.IO))
          .observeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.MAIN))
          .subscribeWith(new DisposableSubscriber<Object>() {

            @Override public void onNext(Object event) {
              try {
                if (event instanceof Shop) {
                  ((CarFilterActivity) bindObject).getShop((Shop)event);
                }
              } catch (Exception e) {
              }
            }

            @Override public void onError(Throwable t) {

            }

            @Override public void onComplete() {

            }
          }));
    }

    // WarrantyBillingActivity takes a BillingInfo from "billingInfo".
    if (WarrantyBillingActivity.class.isAssignableFrom(bindObject.getClass())) {
      impl.add(Apollo.toFlowable("billingInfo")
          .subscribeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.IO))
          .observeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.MAIN))
          .subscribeWith(new DisposableSubscriber<Object>() {

            @Override public void onNext(Object event) {
              try {
                if (event instanceof BillingInfo) {
                  ((WarrantyBillingActivity) bindObject).setBillingInfo((BillingInfo)event);
                }
              } catch (Exception e) {
              }
            }

            @Override public void onError(Throwable t) {

            }

            @Override public void onComplete() {

            }
          }));
    }

    // StockAnalysisTurnoveDetailActivity takes a BigDecimal from
    // "refreshStockAnalysisServicingInfo".
    if (StockAnalysisTurnoveDetailActivity.class.isAssignableFrom(bindObject.getClass())) {
      impl.add(Apollo.toFlowable("refreshStockAnalysisServicingInfo")
          .subscribeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.IO))
          .observeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.MAIN))
          .subscribeWith(new DisposableSubscriber<Object>() {

            @Override public void onNext(Object event) {
              try {
                if (event instanceof BigDecimal) {
                  ((StockAnalysisTurnoveDetailActivity) bindObject).refreshStockAnalysisServicingInfo((BigDecimal) event);
                }
              } catch (Exception e) {
              }
            }

            @Override public void onError(Throwable t) {

            }

            @Override public void onComplete() {

            }
          }));
    }

    // BorrowMoneyActivity receives ID-card images on "financeResourcesImgOfIdCard" as an
    // ArrayList.
    if (BorrowMoneyActivity.class.isAssignableFrom(bindObject.getClass())) {
      impl.add(Apollo.toFlowable("financeResourcesImgOfIdCard")
          .subscribeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.IO))
          .observeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.MAIN))
          .subscribeWith(new DisposableSubscriber<Object>() {

            @Override public void onNext(Object event) {
              try {
                if (event instanceof ArrayList) {
                  ((BorrowMoneyActivity) bindObject).getFinanceResourcesImgOfIdCard((ArrayList) event);
                }
              } catch (Exception e) {
              }
            }

            @Override public void onError(Throwable t) {

            }

            @Override public void onComplete() {

            }
          }));
    }

    // UploadCarImageActivity receives an ArrayList on "basePhotoList". It also binds "video_path"
    // for a String.
    if (UploadCarImageActivity.class.isAssignableFrom(bindObject.getClass())) {
      impl.add(Apollo.toFlowable("basePhotoList")
          .subscribeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.IO))
          .observeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.MAIN))
          .subscribeWith(new DisposableSubscriber<Object>() {

            @Override public void onNext(Object event) {
              try {
                if (event instanceof ArrayList) {
                  ((UploadCarImageActivity) bindObject).setImgData((ArrayList) event);
                }
              } catch (Exception e) {
              }
            }

            @Override public void onError(Throwable t) {

            }

            @Override public void onComplete() {

            }
          }));
    }

    // FinanceApplySecondInfoActivity on the shared OCR tag.
    if (FinanceApplySecondInfoActivity.class.isAssignableFrom(bindObject.getClass())) {
      impl.add(Apollo.toFlowable("ocrIdcardInfo")
          .subscribeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.IO))
          .observeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.MAIN))
          .subscribeWith(new DisposableSubscriber<Object>() {

            @Override public void onNext(Object event) {
              try {
                if (event instanceof OCRIDCardInfo) {
                  ((FinanceApplySecondInfoActivity) bindObject).getOcrIDCardInfo((OCRIDCardInfo) event);
                }
              } catch (Exception e) {
              }
            }

            @Override public void onError(Throwable t) {

            }

            @Override public void onComplete() {

            }
          }));
    }

    // CarCreditBasePhotoFragment's untyped "marryStateChange" block.
    if (CarCreditBasePhotoFragment.class.isAssignableFrom(bindObject.getClass())) {
      impl.add(Apollo.toFlowable("marryStateChange")
          .subscribeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.IO))
          .observeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.MAIN))
          .subscribeWith(new DisposableSubscriber<Object>() {

            @Override public void onNext(Object event) {
              try {
                ((CarCreditBasePhotoFragment) bindObject).marryStateChange();
              } catch (Exception e) {
              }
            }

            @Override public void onError(Throwable t) {

            }

            @Override public void onComplete() {

            }
          }));
    }

    // ContractInfoActivity takes a Shop from "shop".
    if (ContractInfoActivity.class.isAssignableFrom(bindObject.getClass())) {
      impl.add(Apollo.toFlowable("shop")
          .subscribeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.IO))
          .observeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.MAIN))
          .subscribeWith(new DisposableSubscriber<Object>() {

            @Override public void onNext(Object event) {
              try {
                if (event instanceof Shop) {
                  ((ContractInfoActivity) bindObject).getShop((Shop)event);
                }
              } catch (Exception e) {
              }
            }

            @Override public void onError(Throwable t) {

            }

            @Override public void onComplete() {

            }
          }));
    }

    // MortgageActivity receives a List on "imageList". The List interface test accepts any list
    // class.
    if (MortgageActivity.class.isAssignableFrom(bindObject.getClass())) {
      impl.add(Apollo.toFlowable("imageList")
          .subscribeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.IO))
          .observeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.MAIN))
          .subscribeWith(new DisposableSubscriber<Object>() {

            @Override public void onNext(Object event) {
              try {
                if (event instanceof List) {
                  ((MortgageActivity) bindObject).getImageList((List)event);
                }
              } catch (Exception e) {
              }
            }

            @Override public void onError(Throwable t) {

            }

            @Override public void onComplete() {

            }
          }));
    }

    // CarDetailActivity calls refresh on "carDetailRefresh" without looking at the payload. A
    // RefreshLayout posted for CarShareActivity or CarListActivity therefore refreshes
    // CarDetailActivity too.
    if (CarDetailActivity.class.isAssignableFrom(bindObject.getClass())) {
      impl.add(Apollo.toFlowable("carDetailRefresh")
          .subscribeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.IO))
          .observeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.MAIN))
          .subscribeWith(new DisposableSubscriber<Object>() {

            @Override public void onNext(Object event) {
              try {
                ((CarDetailActivity) bindObject).refresh();
              } catch (Exception e) {
              }
            }

            @Override public void onError(Throwable t) {

            }

            @Override public void onComplete() {

            }
          }));
    }

    // MultiLevelMarketingActivity calls autoRefresh on "marketingRefresh".
    if (MultiLevelMarketingActivity.class.isAssignableFrom(bindObject.getClass())) {
      impl.add(Apollo.toFlowable("marketingRefresh")
          .subscribeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.IO))
          .observeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.MAIN))
          .subscribeWith(new DisposableSubscriber<Object>() {

            @Override public void onNext(Object event) {
              try {
                ((MultiLevelMarketingActivity) bindObject).autoRefresh();
              } catch (Exception e) {
              }
            }

            @Override public void onError(Throwable t) {

            }

            @Override public void onComplete() {

            }
          }));
    }

    // CarEntryFirstEditActivity receives a CarRfidBindModel on "bindLicence" and passes it to
    // bingLicence.
    if (CarEntryFirstEditActivity.class.isAssignableFrom(bindObject.getClass())) {
      impl.add(Apollo.toFlowable("bindLicence")
          .subscribeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.IO))
          .observeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.MAIN))
          .subscribeWith(new DisposableSubscriber<Object>() {

            @Override public void onNext(Object event) {
              try {
                if (event instanceof CarRfidBindModel) {
                  ((CarEntryFirstEditActivity) bindObject).bingLicence((CarRfidBindModel)event);
                }
              } catch (Exception e) {
              }
            }

            @Override public void onError(Throwable t) {

            }

            @Override public void onComplete() {

            }
          }));
    }

    // ContractAddEditActivity takes a Region from "region".
    if (ContractAddEditActivity.class.isAssignableFrom(bindObject.getClass())) {
      impl.add(Apollo.toFlowable("region")
          .subscribeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.IO))
          .observeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.MAIN))
          .subscribeWith(new DisposableSubscriber<Object>() {

            @Override public void onNext(Object event) {
              try {
                if (event instanceof Region) {
                  ((ContractAddEditActivity) bindObject).getRegion((Region)event);
                }
              } catch (Exception e) {
              }
            }

            @Override public void onError(Throwable t) {

            }

            @Override public void onComplete() {

            }
          }));
    }

    // AddCarServicingActivity takes a KeyValueBean from "carServicingFactory".
    if (AddCarServicingActivity.class.isAssignableFrom(bindObject.getClass())) {
      impl.add(Apollo.toFlowable("carServicingFactory")
          .subscribeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.IO))
          .observeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.MAIN))
          .subscribeWith(new DisposableSubscriber<Object>() {

            @Override public void onNext(Object event) {
              try {
                if (event instanceof KeyValueBean) {
                  ((AddCarServicingActivity) bindObject).getCarServicingFactory((KeyValueBean)event);
                }
              } catch (Exception e) {
              }
            }

            @Override public void onError(Throwable t) {

            }

            @Override public void onComplete() {

            }
          }));
    }

    // StockAnalysisTurnoveDetailEditActivity takes a BigDecimal from
    // "refreshStockAnalysisServicingInfo".
    if (StockAnalysisTurnoveDetailEditActivity.class.isAssignableFrom(bindObject.getClass())) {
      impl.add(Apollo.toFlowable("refreshStockAnalysisServicingInfo")
          .subscribeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.IO))
          .observeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.MAIN))
          .subscribeWith(new DisposableSubscriber<Object>() {

            @Override public void onNext(Object event) {
              try {
                if (event instanceof BigDecimal) {
                  ((StockAnalysisTurnoveDetailEditActivity) bindObject).refreshStockAnalysisServicingInfo((BigDecimal) event);
                }
              } catch (Exception e) {
              }
            }

            @Override public void onError(Throwable t) {

            }

            @Override public void onComplete() {

            }
          }));
    }

    // CarFavoriteListFragment removes a Car on "deleteFavorite".
    if (CarFavoriteListFragment.class.isAssignableFrom(bindObject.getClass())) {
      impl.add(Apollo.toFlowable("deleteFavorite")
          .subscribeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.IO))
          .observeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.MAIN))
          .subscribeWith(new DisposableSubscriber<Object>() {

            @Override public void onNext(Object event) {
              try {
                if (event instanceof Car) {
                  ((CarFavoriteListFragment) bindObject).deleteFavorite((Car)event);
                }
              } catch (Exception e) {
              }
            }

            @Override public void onError(Throwable t) {

            }

            @Override public void onComplete() {

            }
          }));
    }

    // WorkbenchFragment's untyped "refreshResourceList" block.
    if (WorkbenchFragment.class.isAssignableFrom(bindObject.getClass())) {
      impl.add(Apollo.toFlowable("refreshResourceList")
          .subscribeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.IO))
          .observeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.MAIN))
          .subscribeWith(new DisposableSubscriber<Object>() {

            @Override public void onNext(Object event) {
              try {
                ((WorkbenchFragment) bindObject).refreshWorkbenchResourceList();
              } catch (Exception e) {
              }
            }

            @Override public void onError(Throwable t) {

            }

            @Override public void onComplete() {

            }
          }));
    }

    // CarCreditOperatingPhotoFragment receives an ArrayList on "carCreditOperatingPhoto".
    if (CarCreditOperatingPhotoFragment.class.isAssignableFrom(bindObject.getClass())) {
      impl.add(Apollo.toFlowable("carCreditOperatingPhoto")
          .subscribeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.IO))
          .observeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.MAIN))
          .subscribeWith(new DisposableSubscriber<Object>() {

            @Override public void onNext(Object event) {
              try {
                if (event instanceof ArrayList) {
                  ((CarCreditOperatingPhotoFragment) bindObject).getImageModel((ArrayList)event);
                }
              } catch (Exception e) {
              }
            }

            @Override public void onError(Throwable t) {

            }

            @Override public void onComplete() {

            }
          }));
    }

    // CarSaleActivity expects a CarSaleBus on "insurance".
    if (CarSaleActivity.class.isAssignableFrom(bindObject.getClass())) {
      impl.add(Apollo.toFlowable("insurance")
          .subscribeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.IO))
          .observeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.MAIN))
          .subscribeWith(new DisposableSubscriber<Object>() {

            @Override public void onNext(Object event) {
              try {
                if (event instanceof CarSaleBus) {
                  ((CarSaleActivity) bindObject).setInsurance((CarSaleBus)event);
                }
              } catch (Exception e) {
              }
            }

            @Override public void onError(Throwable t) {

            }

            @Override public void onComplete() {

            }
          }));
    }

    // WarrantyExtensionActivity takes a WarrantyCar from "warrantyCar". It also binds
    // "ocrIdcardInfo" and "warrantyExtensionImg".
    if (WarrantyExtensionActivity.class.isAssignableFrom(bindObject.getClass())) {
      impl.add(Apollo.toFlowable("warrantyCar")
          .subscribeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.IO))
          .observeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.MAIN))
          .subscribeWith(new DisposableSubscriber<Object>() {

            @Override public void onNext(Object event) {
              try {
                if (event instanceof WarrantyCar) {
                  ((WarrantyExtensionActivity) bindObject).getCar((WarrantyCar)event);
                }
              } catch (Exception e) {
              }
            }

            @Override public void onError(Throwable t) {

            }

            @Override public void onComplete() {

            }
          }));
    }

    // MainActivity passes an Integer from "jump" to jumpToByCar. A Long or String index is
    // dropped.
    if (MainActivity.class.isAssignableFrom(bindObject.getClass())) {
      impl.add(Apollo.toFlowable("jump")
          .subscribeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.IO))
          .observeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.MAIN))
          .subscribeWith(new DisposableSubscriber<Object>() {

            @Override public void onNext(Object event) {
              try {
                if (event instanceof Integer) {
                  ((MainActivity) bindObject).jumpToByCar((Integer) event);
                }
              } catch (Exception e) {
              }
            }

            @Override public void onError(Throwable t) {

            }

            @Override public void onComplete() {

            }
          }));
    }

    // StockAnalysisTurnoveDetailActivity calls refreshInfo on "refreshStockAnalysisInfo".
    if (StockAnalysisTurnoveDetailActivity.class.isAssignableFrom(bindObject.getClass())) {
      impl.add(Apollo.toFlowable("refreshStockAnalysisInfo")
          .subscribeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.IO))
          .observeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.MAIN))
          .subscribeWith(new DisposableSubscriber<Object>() {

            @Override public void onNext(Object event) {
              try {
                ((StockAnalysisTurnoveDetailActivity) bindObject).refreshInfo();
              } catch (Exception e) {
              }
            }

            @Override public void onError(Throwable t) {

            }

            @Override public void onComplete() {

            }
          }));
    }

    // YZPreOrderActivity calls closeYzPrePayActivity on the tag of the same name.
    // YZOrderListActivity also listens to this tag, and refreshes when it arrives.
    if (YZPreOrderActivity.class.isAssignableFrom(bindObject.getClass())) {
      impl.add(Apollo.toFlowable("closeYzPrePayActivity")
          .subscribeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.IO))
          .observeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.MAIN))
          .subscribeWith(new DisposableSubscriber<Object>() {

            @Override public void onNext(Object event) {
              try {
                ((YZPreOrderActivity) bindObject).closeYzPrePayActivity();
              } catch (Exception e) {
              }
            }

            @Override public void onError(Throwable t) {

            }

            @Override public void onComplete() {

            }
          }));
    }

    // CarEntryFirstEditActivity receives an ArrayList on "carAddedConfig".
    if (CarEntryFirstEditActivity.class.isAssignableFrom(bindObject.getClass())) {
      impl.add(Apollo.toFlowable("carAddedConfig")
          .subscribeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.IO))
          .observeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.MAIN))
          .subscribeWith(new DisposableSubscriber<Object>() {

            @Override public void onNext(Object event) {
              try {
                if (event instanceof ArrayList) {
                  ((CarEntryFirstEditActivity) bindObject).getCarAddedConfig((ArrayList) event);
                }
              } catch (Exception e) {
              }
            }

            @Override public void onError(Throwable t) {

            }

            @Override public void onComplete() {

            }
          }));
    }

    // CRMAddTransactionActivity's form of the selected-car-model tag ends in
    // "transactionIntentionCar" and is passed to setCars.
    if (CRMAddTransactionActivity.class.isAssignableFrom(bindObject.getClass())) {
      impl.add(Apollo.toFlowable("crm_selectedCarModelArrtransactionIntentionCar")
          .subscribeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.IO))
          .observeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.MAIN))
          .subscribeWith(new DisposableSubscriber<Object>() {

            @Override public void onNext(Object event) {
              try {
                if (event instanceof List) {
                  ((CRMAddTransactionActivity) bindObject).setCars((List)event);
                }
              } catch (Exception e) {
              }
            }

            @Override public void onError(Throwable t) {

            }

            @Override public void onComplete() {

            }
          }));
    }

    // ShopOwnerMaterialActivity passes a KeyValueBean from "orgType" to getCarType.
    // NewCreditPreOrderActivity does the same with the same tag.
    if (ShopOwnerMaterialActivity.class.isAssignableFrom(bindObject.getClass())) {
      impl.add(Apollo.toFlowable("orgType")
          .subscribeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.IO))
          .observeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.MAIN))
          .subscribeWith(new DisposableSubscriber<Object>() {

            @Override public void onNext(Object event) {
              try {
                if (event instanceof KeyValueBean) {
                  ((ShopOwnerMaterialActivity) bindObject).getCarType((KeyValueBean)event);
                }
              } catch (Exception e) {
              }
            }

            @Override public void onError(Throwable t) {

            }

            @Override public void onComplete() {

            }
          }));
    }

    // BackMoneyListActivity's untyped "refresh" block.
    if (BackMoneyListActivity.class.isAssignableFrom(bindObject.getClass())) {
      impl.add(Apollo.toFlowable("refresh")
          .subscribeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.IO))
          .observeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.MAIN))
          .subscribeWith(new DisposableSubscriber<Object>() {

            @Override public void onNext(Object event) {
              try {
                ((BackMoneyListActivity) bindObject).refresh();
              } catch (Exception e) {
              }
            }

            @Override public void onError(Throwable t) {

            }

            @Override public void onComplete() {

            }
          }));
    }

    // CarListActivity takes a RefreshLayout from "carDetailRefresh" and passes it to onRefresh.
    if (CarListActivity.class.isAssignableFrom(bindObject.getClass())) {
      impl.add(Apollo.toFlowable("carDetailRefresh")
          .subscribeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.IO))
          .observeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.MAIN))
          .subscribeWith(new DisposableSubscriber<Object>() {

            @Override public void onNext(Object event) {
              try {
                if (event instanceof RefreshLayout) {
                  ((CarListActivity) bindObject).onRefresh((RefreshLayout) event);
                }
              } catch (Exception e) {
              }
            }

            @Override public void onError(Throwable t) {

            }

            @Override public void onComplete() {

            }
          }));
    }

    // CarSaleActivity takes a Channel from "channelCarSaleActivity".
    if (CarSaleActivity.class.isAssignableFrom(bindObject.getClass())) {
      impl.add(Apollo.toFlowable("channelCarSaleActivity")
          .subscribeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.IO))
          .observeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.MAIN))
          .subscribeWith(new DisposableSubscriber<Object>() {

            @Override public void onNext(Object event) {
              try {
                if (event instanceof Channel) {
                  ((CarSaleActivity) bindObject).getChannel((Channel)event);
                }
              } catch (Exception e) {
              }
            }

            @Override public void onError(Throwable t) {

            }

            @Override public void onComplete() {

            }
          }));
    }

    // CarSaleActivity takes a Shop from "shop".
    if (CarSaleActivity.class.isAssignableFrom(bindObject.getClass())) {
      impl.add(Apollo.toFlowable("shop")
          .subscribeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.IO))
          .observeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.MAIN))
          .subscribeWith(new DisposableSubscriber<Object>() {

            @Override public void onNext(Object event) {
              try {
                if (event instanceof Shop) {
                  ((CarSaleActivity) bindObject).getShop((Shop)event);
                }
              } catch (Exception e) {
              }
            }

            @Override public void onError(Throwable t) {

            }

            @Override public void onComplete() {

            }
          }));
    }

    // AppointedTicketActivity passes a Shop from "shop" to setOperatorShopName.
    if (AppointedTicketActivity.class.isAssignableFrom(bindObject.getClass())) {
      impl.add(Apollo.toFlowable("shop")
          .subscribeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.IO))
          .observeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.MAIN))
          .subscribeWith(new DisposableSubscriber<Object>() {

            @Override public void onNext(Object event) {
              try {
                if (event instanceof Shop) {
                  ((AppointedTicketActivity) bindObject).setOperatorShopName((Shop)event);
                }
              } catch (Exception e) {
              }
            }

            @Override public void onError(Throwable t) {

            }

            @Override public void onComplete() {

            }
          }));
    }

    // CarSaleActivity takes a City from "city".
    if (CarSaleActivity.class.isAssignableFrom(bindObject.getClass())) {
      impl.add(Apollo.toFlowable("city")
          .subscribeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.IO))
          .observeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.MAIN))
          .subscribeWith(new DisposableSubscriber<Object>() {

            @Override public void onNext(Object event) {
              try {
                if (event instanceof City) {
                  ((CarSaleActivity) bindObject).setCity((City)event);
                }
              } catch (Exception e) {
              }
            }

            @Override public void onError(Throwable t) {

            }

            @Override public void onComplete() {

            }
          }));
    }

    // CarServicingListActivity takes a CarStateBus from "carServicingBrandIdSeriesId" and passes
    // it to getSeriesId.
    if (CarServicingListActivity.class.isAssignableFrom(bindObject.getClass())) {
      impl.add(Apollo.toFlowable("carServicingBrandIdSeriesId")
          .subscribeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.IO))
          .observeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.MAIN))
          .subscribeWith(new DisposableSubscriber<Object>() {

            @Override public void onNext(Object event) {
              try {
                if (event instanceof CarStateBus) {
                  ((CarServicingListActivity) bindObject).getSeriesId((CarStateBus)event);
                }
              } catch (Exception e) {
              }
            }

            @Override public void onError(Throwable t) {

            }

            @Override public void onComplete() {

            }
          }));
    }

    // YZOrderDetailActivity calls yzOrderdetailRefresh on the tag of the same name.
    if (YZOrderDetailActivity.class.isAssignableFrom(bindObject.getClass())) {
      impl.add(Apollo.toFlowable("yzOrderdetailRefresh")
          .subscribeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.IO))
          .observeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.MAIN))
          .subscribeWith(new DisposableSubscriber<Object>() {

            @Override public void onNext(Object event) {
              try {
                ((YZOrderDetailActivity) bindObject).yzOrderdetailRefresh();
              } catch (Exception e) {
              }
            }

            @Override public void onError(Throwable t) {

            }

            @Override public void onComplete() {

            }
          }));
    }

    // CarCreditMarryPhotoFragment reads "changingStateDataForFileInfo" sticky.
    if (CarCreditMarryPhotoFragment.class.isAssignableFrom(bindObject.getClass())) {
      impl.add(Apollo.toFlowableSticky("changingStateDataForFileInfo")
          .subscribeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.IO))
          .observeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.MAIN))
          .subscribeWith(new DisposableSubscriber<Object>() {

            @Override public void onNext(Object event) {
              Apollo.removeStickyEvent("changingStateDataForFileInfo");
              try {
                if (event instanceof Set) {
                  ((CarCreditMarryPhotoFragment) bindObject).setChangeStateMarkForFileChanging((Set)event);
                }
              } catch (Exception e) {
              }
            }

            @Override public void onError(Throwable t) {

            }

            @Override public void onComplete() {

            }
          }));
    }

    // MainActivity takes a NoticeExtras from "carWin".
    if (MainActivity.class.isAssignableFrom(bindObject.getClass())) {
      impl.add(Apollo.toFlowable("carWin")
          .subscribeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.IO))
          .observeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.MAIN))
          .subscribeWith(new DisposableSubscriber<Object>() {

            @Override public void onNext(Object event) {
              try {
                if (event instanceof NoticeExtras) {
                  ((MainActivity) bindObject).jumpToCarWin((NoticeExtras)event);
                }
              } catch (Exception e) {
              }
            }

            @Override public void onError(Throwable t) {

            }

            @Override public void onComplete() {

            }
          }));
    }

    // WarrantyExtensionActivity on the shared OCR tag.
    if (WarrantyExtensionActivity.class.isAssignableFrom(bindObject.getClass())) {
      impl.add(Apollo.toFlowable("ocrIdcardInfo")
          .subscribeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.IO))
          .observeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.MAIN))
          .subscribeWith(new DisposableSubscriber<Object>() {

            @Override public void onNext(Object event) {
              try {
                if (event instanceof OCRIDCardInfo) {
                  ((WarrantyExtensionActivity) bindObject).getOcrIDCardInfo((OCRIDCardInfo) event);
                }
              } catch (Exception e) {
              }
            }

            @Override public void onError(Throwable t) {

            }

            @Override public void onComplete() {

            }
          }));
    }

    // CarServicingDetailActivity calls refreshBaseInfo on "refreshServicingBaseInfo".
    if (CarServicingDetailActivity.class.isAssignableFrom(bindObject.getClass())) {
      impl.add(Apollo.toFlowable("refreshServicingBaseInfo")
          .subscribeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.IO))
          .observeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.MAIN))
          .subscribeWith(new DisposableSubscriber<Object>() {

            @Override public void onNext(Object event) {
              try {
                ((CarServicingDetailActivity) bindObject).refreshBaseInfo();
              } catch (Exception e) {
              }
            }

            @Override public void onError(Throwable t) {

            }

            @Override public void onComplete() {

            }
          }));
    }

    // CarCreditOtherPhotoFragment reads "changingStateDataForFileInfo" sticky.
    if (CarCreditOtherPhotoFragment.class.isAssignableFrom(bindObject.getClass())) {
      impl.add(Apollo.toFlowableSticky("changingStateDataForFileInfo")
          .subscribeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.IO))
          .observeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.MAIN))
          .subscribeWith(new DisposableSubscriber<Object>() {

            @Override public void onNext(Object event) {
              Apollo.removeStickyEvent("changingStateDataForFileInfo");
              try {
                if (event instanceof Set) {
                  ((CarCreditOtherPhotoFragment) bindObject).setChangeStateMarkForFileChanging((Set)event);
                }
              } catch (Exception e) {
              }
            }

            @Override public void onError(Throwable t) {

            }

            @Override public void onComplete() {

            }
          }));
    }

    // CarServicingListActivity passes a User from "user" to setUsers.
    if (CarServicingListActivity.class.isAssignableFrom(bindObject.getClass())) {
      impl.add(Apollo.toFlowable("user")
          .subscribeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.IO))
          .observeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.MAIN))
          .subscribeWith(new DisposableSubscriber<Object>() {

            @Override public void onNext(Object event) {
              try {
                if (event instanceof User) {
                  ((CarServicingListActivity) bindObject).setUsers((User)event);
                }
              } catch (Exception e) {
              }
            }

            @Override public void onError(Throwable t) {

            }

            @Override public void onComplete() {

            }
          }));
    }

    // YZPreOrderActivity calls wxPaySuccessEvent on "wxPaySuccessEvent".
    if (YZPreOrderActivity.class.isAssignableFrom(bindObject.getClass())) {
      impl.add(Apollo.toFlowable("wxPaySuccessEvent")
          .subscribeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.IO))
          .observeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.MAIN))
          .subscribeWith(new DisposableSubscriber<Object>() {

            @Override public void onNext(Object event) {
              try {
                ((YZPreOrderActivity) bindObject).wxPaySuccessEvent();
              } catch (Exception e) {
              }
            }

            @Override public void onError(Throwable t) {

            }

            @Override public void onComplete() {

            }
          }));
    }

    // CarCreditOtherPhotoFragment receives an ArrayList on "carCreditOtherPhoto".
    if (CarCreditOtherPhotoFragment.class.isAssignableFrom(bindObject.getClass())) {
      impl.add(Apollo.toFlowable("carCreditOtherPhoto")
          .subscribeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.IO))
          .observeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.MAIN))
          .subscribeWith(new DisposableSubscriber<Object>() {

            @Override public void onNext(Object event) {
              try {
                if (event instanceof ArrayList) {
                  ((CarCreditOtherPhotoFragment) bindObject).getImageModel((ArrayList)event);
                }
              } catch (Exception e) {
              }
            }

            @Override public void onError(Throwable t) {

            }

            @Override public void onComplete() {

            }
          }));
    }

    // MyFragment calls refresh on "refreshUser", a different tag from the shared "refresh", so the
    // six "refresh" listeners do not receive these posts.
    if (MyFragment.class.isAssignableFrom(bindObject.getClass())) {
      impl.add(Apollo.toFlowable("refreshUser")
          .subscribeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.IO))
          .observeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.MAIN))
          .subscribeWith(new DisposableSubscriber<Object>() {

            @Override public void onNext(Object event) {
              try {
                ((MyFragment) bindObject).refresh();
              } catch (Exception e) {
              }
            }

            @Override public void onError(Throwable t) {

            }

            @Override public void onComplete() {

            }
          }));
    }

    // CustomerDetailActivity calls refreshData on "refresh".
    if (CustomerDetailActivity.class.isAssignableFrom(bindObject.getClass())) {
      impl.add(Apollo.toFlowable("refresh")
          .subscribeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.IO))
          .observeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.MAIN))
          .subscribeWith(new DisposableSubscriber<Object>() {

            @Override public void onNext(Object event) {
              try {
                ((CustomerDetailActivity) bindObject).refreshData();
              } catch (Exception e) {
              }
            }

            @Override public void onError(Throwable t) {

            }

            @Override public void onComplete() {

            }
          }));
    }

    // CarSaleActivity on the shared OCR tag.
    if (CarSaleActivity.class.isAssignableFrom(bindObject.getClass())) {
      impl.add(Apollo.toFlowable("ocrIdcardInfo")
          .subscribeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.IO))
          .observeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.MAIN))
          .subscribeWith(new DisposableSubscriber<Object>() {

            @Override public void onNext(Object event) {
              try {
                if (event instanceof OCRIDCardInfo) {
                  ((CarSaleActivity) bindObject).getOcrIDCardInfo((OCRIDCardInfo) event);
                }
              } catch (Exception e) {
              }
            }

            @Override public void onError(Throwable t) {

            }

            @Override public void onComplete() {

            }
          }));
    }

    // SynchronizationCarDetailActivity calls refreshList on "carDetailRefresh" with no type check.
    if (SynchronizationCarDetailActivity.class.isAssignableFrom(bindObject.getClass())) {
      impl.add(Apollo.toFlowable("carDetailRefresh")
          .subscribeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.IO))
          .observeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.MAIN))
          .subscribeWith(new DisposableSubscriber<Object>() {

            @Override public void onNext(Object event) {
              try {
                ((SynchronizationCarDetailActivity) bindObject).refreshList();
              } catch (Exception e) {
              }
            }

            @Override public void onError(Throwable t) {

            }

            @Override public void onComplete() {

            }
          }));
    }

    // CRMAddTransactionActivity takes a KeyValueBean from "insuranceCompany".
    if (CRMAddTransactionActivity.class.isAssignableFrom(bindObject.getClass())) {
      impl.add(Apollo.toFlowable("insuranceCompany")
          .subscribeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.IO))
          .observeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.MAIN))
          .subscribeWith(new DisposableSubscriber<Object>() {

            @Override public void onNext(Object event) {
              try {
                if (event instanceof KeyValueBean) {
                  ((CRMAddTransactionActivity) bindObject).setInsuranceCompany((KeyValueBean)event);
                }
              } catch (Exception e) {
              }
            }

            @Override public void onError(Throwable t) {

            }

            @Override public void onComplete() {

            }
          }));
    }

    // CarCreditApplyPersonInfoFragment maps "changedStateDataForShopInfo" to
    // setChangeStateMarkForBasicChanged.
    if (CarCreditApplyPersonInfoFragment.class.isAssignableFrom(bindObject.getClass())) {
      impl.add(Apollo.toFlowable("changedStateDataForShopInfo")
          .subscribeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.IO))
          .observeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.MAIN))
          .subscribeWith(new DisposableSubscriber<Object>() {

            @Override public void onNext(Object event) {
              try {
                if (event instanceof Set) {
                  ((CarCreditApplyPersonInfoFragment) bindObject).setChangeStateMarkForBasicChanged((Set)event);
                }
              } catch (Exception e) {
              }
            }

            @Override public void onError(Throwable t) {

            }

            @Override public void onComplete() {

            }
          }));
    }

    // UploadCarImageActivity takes a String from "video_path".
    if (UploadCarImageActivity.class.isAssignableFrom(bindObject.getClass())) {
      impl.add(Apollo.toFlowable("video_path")
          .subscribeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.IO))
          .observeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.MAIN))
          .subscribeWith(new DisposableSubscriber<Object>() {

            @Override public void onNext(Object event) {
              try {
                if (event instanceof String) {
                  ((UploadCarImageActivity) bindObject).getVideoPath((String)event);
                }
              } catch (Exception e) {
              }
            }

            @Override public void onError(Throwable t) {

            }

            @Override public void onComplete() {

            }
          }));
    }

    // CRMFollowCustomerActivity takes a KeyValueBean from "Level".
    if (CRMFollowCustomerActivity.class.isAssignableFrom(bindObject.getClass())) {
      impl.add(Apollo.toFlowable("Level")
          .subscribeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.IO))
          .observeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.MAIN))
          .subscribeWith(new DisposableSubscriber<Object>() {

            @Override public void onNext(Object event) {
              try {
                if (event instanceof KeyValueBean) {
                  ((CRMFollowCustomerActivity) bindObject).setLevel((KeyValueBean)event);
                }
              } catch (Exception e) {
              }
            }

            @Override public void onError(Throwable t) {

            }

            @Override public void onComplete() {

            }
          }));
    }

    // CarOrderActivity passes a CarSaleBus from "sale_type" to setSaleType, while CarSaleActivity
    // passes the same tag and type to getSaleType.
    if (CarOrderActivity.class.isAssignableFrom(bindObject.getClass())) {
      impl.add(Apollo.toFlowable("sale_type")
          .subscribeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.IO))
          .observeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.MAIN))
          .subscribeWith(new DisposableSubscriber<Object>() {

            @Override public void onNext(Object event) {
              try {
                if (event instanceof CarSaleBus) {
                  ((CarOrderActivity) bindObject).setSaleType((CarSaleBus)event);
                }
              } catch (Exception e) {
              }
            }

            @Override public void onError(Throwable t) {

            }

            @Override public void onComplete() {

            }
          }));
    }

    // CarSaleActivity takes a CarSaleBus from "mortgage". CRMAddTransactionActivity expects a
    // KeyValueBean on "mortgage", so each ignores the other's payload.
    if (CarSaleActivity.class.isAssignableFrom(bindObject.getClass())) {
      impl.add(Apollo.toFlowable("mortgage")
          .subscribeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.IO))
          .observeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.MAIN))
          .subscribeWith(new DisposableSubscriber<Object>() {

            @Override public void onNext(Object event) {
              try {
                if (event instanceof CarSaleBus) {
                  ((CarSaleActivity) bindObject).setMortgage((CarSaleBus)event);
                }
              } catch (Exception e) {
              }
            }

            @Override public void onError(Throwable t) {

            }

            @Override public void onComplete() {

            }
          }));
    }

    // CarDetailActivity calls showMenu on "showMenu".
    if (CarDetailActivity.class.isAssignableFrom(bindObject.getClass())) {
      impl.add(Apollo.toFlowable("showMenu")
          .subscribeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.IO))
          .observeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.MAIN))
          .subscribeWith(new DisposableSubscriber<Object>() {

            @Override public void onNext(Object event) {
              try {
                ((CarDetailActivity) bindObject).showMenu();
              } catch (Exception e) {
              }
            }

            @Override public void onError(Throwable t) {

            }

            @Override public void onComplete() {

            }
          }));
    }

    // DistributionCustomerActivity passes a User from "user" to getStaff.
    if (DistributionCustomerActivity.class.isAssignableFrom(bindObject.getClass())) {
      impl.add(Apollo.toFlowable("user")
          .subscribeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.IO))
          .observeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.MAIN))
          .subscribeWith(new DisposableSubscriber<Object>() {

            @Override public void onNext(Object event) {
              try {
                if (event instanceof User) {
                  ((DistributionCustomerActivity) bindObject).getStaff((User)event);
                }
              } catch (Exception e) {
              }
            }

            @Override public void onError(Throwable t) {

            }

            @Override public void onComplete() {

            }
          }));
    }

    // CarListActivity maps a CarStateBus on "car_filter_reset" to resetCarState.
    if (CarListActivity.class.isAssignableFrom(bindObject.getClass())) {
      impl.add(Apollo.toFlowable("car_filter_reset")
          .subscribeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.IO))
          .observeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.MAIN))
          .subscribeWith(new DisposableSubscriber<Object>() {

            @Override public void onNext(Object event) {
              try {
                if (event instanceof CarStateBus) {
                  ((CarListActivity) bindObject).resetCarState((CarStateBus)event);
                }
              } catch (Exception e) {
              }
            }

            @Override public void onError(Throwable t) {

            }

            @Override public void onComplete() {

            }
          }));
    }

    // FinanceListActivity's untyped "refresh" block.
    if (FinanceListActivity.class.isAssignableFrom(bindObject.getClass())) {
      impl.add(Apollo.toFlowable("refresh")
          .subscribeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.IO))
          .observeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.MAIN))
          .subscribeWith(new DisposableSubscriber<Object>() {

            @Override public void onNext(Object event) {
              try {
                ((FinanceListActivity) bindObject).refresh();
              } catch (Exception e) {
              }
            }

            @Override public void onError(Throwable t) {

            }

            @Override public void onComplete() {

            }
          }));
    }

    // CarCreditApplyShopInfoFragment receives an ArrayList on "brandList".
    if (CarCreditApplyShopInfoFragment.class.isAssignableFrom(bindObject.getClass())) {
      impl.add(Apollo.toFlowable("brandList")
          .subscribeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.IO))
          .observeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.MAIN))
          .subscribeWith(new DisposableSubscriber<Object>() {

            @Override public void onNext(Object event) {
              try {
                if (event instanceof ArrayList) {
                  ((CarCreditApplyShopInfoFragment) bindObject).getBrandList((ArrayList)event);
                }
              } catch (Exception e) {
              }
            }

            @Override public void onError(Throwable t) {

            }

            @Override public void onComplete() {

            }
          }));
    }

    // CRMChooseIntentionCarActivity takes a CarStateBus from "crmBrandSeries".
    if (CRMChooseIntentionCarActivity.class.isAssignableFrom(bindObject.getClass())) {
      impl.add(Apollo.toFlowable("crmBrandSeries")
          .subscribeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.IO))
          .observeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.MAIN))
          .subscribeWith(new DisposableSubscriber<Object>() {

            @Override public void onNext(Object event) {
              try {
                if (event instanceof CarStateBus) {
                  ((CRMChooseIntentionCarActivity) bindObject).setSeries((CarStateBus)event);
                }
              } catch (Exception e) {
              }
            }

            @Override public void onError(Throwable t) {

            }

            @Override public void onComplete() {

            }
          }));
    }

    // CarDetailActivity calls showShare on "showShare".
    if (CarDetailActivity.class.isAssignableFrom(bindObject.getClass())) {
      impl.add(Apollo.toFlowable("showShare")
          .subscribeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.IO))
          .observeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.MAIN))
          .subscribeWith(new DisposableSubscriber<Object>() {

            @Override public void onNext(Object event) {
              try {
                ((CarDetailActivity) bindObject).showShare();
              } catch (Exception e) {
              }
            }

            @Override public void onError(Throwable t) {

            }

            @Override public void onComplete() {

            }
          }));
    }

    // NewCreditPreOrderActivity on the shared OCR tag.
    if (NewCreditPreOrderActivity.class.isAssignableFrom(bindObject.getClass())) {
      impl.add(Apollo.toFlowable("ocrIdcardInfo")
          .subscribeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.IO))
          .observeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.MAIN))
          .subscribeWith(new DisposableSubscriber<Object>() {

            @Override public void onNext(Object event) {
              try {
                if (event instanceof OCRIDCardInfo) {
                  ((NewCreditPreOrderActivity) bindObject).getOcrIDCardInfo((OCRIDCardInfo) event);
                }
              } catch (Exception e) {
              }
            }

            @Override public void onError(Throwable t) {

            }

            @Override public void onComplete() {

            }
          }));
    }

    // BroadcastSubscribeActivity reads "mileage" as a KeyValueBean.
    if (BroadcastSubscribeActivity.class.isAssignableFrom(bindObject.getClass())) {
      impl.add(Apollo.toFlowable("mileage")
          .subscribeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.IO))
          .observeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.MAIN))
          .subscribeWith(new DisposableSubscriber<Object>() {

            @Override public void onNext(Object event) {
              try {
                if (event instanceof KeyValueBean) {
                  ((BroadcastSubscribeActivity) bindObject).getMileage((KeyValueBean)event);
                }
              } catch (Exception e) {
              }
            }

            @Override public void onError(Throwable t) {

            }

            @Override public void onComplete() {

            }
          }));
    }

    // CarCreditBasePhotoFragment reads "changedStateDataForFileInfo" sticky.
    if (CarCreditBasePhotoFragment.class.isAssignableFrom(bindObject.getClass())) {
      impl.add(Apollo.toFlowableSticky("changedStateDataForFileInfo")
          .subscribeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.IO))
          .observeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.MAIN))
          .subscribeWith(new DisposableSubscriber<Object>() {

            @Override public void onNext(Object event) {
              Apollo.removeStickyEvent("changedStateDataForFileInfo");
              try {
                if (event instanceof Set) {
                  ((CarCreditBasePhotoFragment) bindObject).setChangeStateMarkForFileChanged((Set)event);
                }
              } catch (Exception e) {
              }
            }

            @Override public void onError(Throwable t) {

            }

            @Override public void onComplete() {

            }
          }));
    }

    // IntentionDetailsActivity's "refreshNewIntentionList" block.
    if (IntentionDetailsActivity.class.isAssignableFrom(bindObject.getClass())) {
      impl.add(Apollo.toFlowable("refreshNewIntentionList")
          .subscribeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.IO))
          .observeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.MAIN))
          .subscribeWith(new DisposableSubscriber<Object>() {

            @Override public void onNext(Object event) {
              try {
                ((IntentionDetailsActivity) bindObject).onReceiveRefreshBus();
              } catch (Exception e) {
              }
            }

            @Override public void onError(Throwable t) {

            }

            @Override public void onComplete() {

            }
          }));
    }

    // StockAnalysisTurnoveDetailActivity calls refreshBaseInfo on "refreshServicingBaseInfo".
    if (StockAnalysisTurnoveDetailActivity.class.isAssignableFrom(bindObject.getClass())) {
      impl.add(Apollo.toFlowable("refreshServicingBaseInfo")
          .subscribeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.IO))
          .observeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.MAIN))
          .subscribeWith(new DisposableSubscriber<Object>() {

            @Override public void onNext(Object event) {
              try {
                ((StockAnalysisTurnoveDetailActivity) bindObject).refreshBaseInfo();
              } catch (Exception e) {
              }
            }

            @Override public void onError(Throwable t) {

            }

            @Override public void onComplete() {

            }
          }));
    }

    // MainActivity calls refreshToken on "refreshtoken", spelled all lower case, and ignores the
    // payload.
    if (MainActivity.class.isAssignableFrom(bindObject.getClass())) {
      impl.add(Apollo.toFlowable("refreshtoken")
          .subscribeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.IO))
          .observeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.MAIN))
          .subscribeWith(new DisposableSubscriber<Object>() {

            @Override public void onNext(Object event) {
              try {
                ((MainActivity) bindObject).refreshToken();
              } catch (Exception e) {
              }
            }

            @Override public void onError(Throwable t) {

            }

            @Override public void onComplete() {

            }
          }));
    }

    // CarCreditMarryPhotoFragment receives an ArrayList on "carCreditMarryPhoto".
    if (CarCreditMarryPhotoFragment.class.isAssignableFrom(bindObject.getClass())) {
      impl.add(Apollo.toFlowable("carCreditMarryPhoto")
          .subscribeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.IO))
          .observeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.MAIN))
          .subscribeWith(new DisposableSubscriber<Object>() {

            @Override public void onNext(Object event) {
              try {
                if (event instanceof ArrayList) {
                  ((CarCreditMarryPhotoFragment) bindObject).getImageModel((ArrayList)event);
                }
              } catch (Exception e) {
              }
            }

            @Override public void onError(Throwable t) {

            }

            @Override public void onComplete() {

            }
          }));
    }

    // CRMAddReservationActivity takes a KeyValueBean from "saleType".
    if (CRMAddReservationActivity.class.isAssignableFrom(bindObject.getClass())) {
      impl.add(Apollo.toFlowable("saleType")
          .subscribeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.IO))
          .observeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.MAIN))
          .subscribeWith(new DisposableSubscriber<Object>() {

            @Override public void onNext(Object event) {
              try {
                if (event instanceof KeyValueBean) {
                  ((CRMAddReservationActivity) bindObject).setSaleType((KeyValueBean)event);
                }
              } catch (Exception e) {
              }
            }

            @Override public void onError(Throwable t) {

            }

            @Override public void onComplete() {

            }
          }));
    }

    // ConsumerLoanHomeActivity's second block: "requestMaterial" calls requestMaterial, alongside
    // the "showEmpty" block at the top.
    if (ConsumerLoanHomeActivity.class.isAssignableFrom(bindObject.getClass())) {
      impl.add(Apollo.toFlowable("requestMaterial")
          .subscribeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.IO))
          .observeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.MAIN))
          .subscribeWith(new DisposableSubscriber<Object>() {

            @Override public void onNext(Object event) {
              try {
                ((ConsumerLoanHomeActivity) bindObject).requestMaterial();
              } catch (Exception e) {
              }
            }

            @Override public void onError(Throwable t) {

            }

            @Override public void onComplete() {

            }
          }));
    }

    // WarrantyExtensionActivity receives a List on "warrantyExtensionImg".
    if (WarrantyExtensionActivity.class.isAssignableFrom(bindObject.getClass())) {
      impl.add(Apollo.toFlowable("warrantyExtensionImg")
          .subscribeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.IO))
          .observeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.MAIN))
          .subscribeWith(new DisposableSubscriber<Object>() {

            @Override public void onNext(Object event) {
              try {
                if (event instanceof List) {
                  ((WarrantyExtensionActivity) bindObject).getImg((List)event);
                }
              } catch (Exception e) {
              }
            }

            @Override public void onError(Throwable t) {

            }

            @Override public void onComplete() {

            }
          }));
    }

    // CarServicingSelectedActivity calls refreshData on "refresh".
    if (CarServicingSelectedActivity.class.isAssignableFrom(bindObject.getClass())) {
      impl.add(Apollo.toFlowable("refresh")
          .subscribeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.IO))
          .observeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.MAIN))
          .subscribeWith(new DisposableSubscriber<Object>() {

            @Override public void onNext(Object event) {
              try {
                ((CarServicingSelectedActivity) bindObject).refreshData();
              } catch (Exception e) {
              }
            }

            @Override public void onError(Throwable t) {

            }

            @Override public void onComplete() {

            }
          }));
    }

    // NewCreditPreOrderActivity passes a KeyValueBean from "orgType" to getCarType.
    if (NewCreditPreOrderActivity.class.isAssignableFrom(bindObject.getClass())) {
      impl.add(Apollo.toFlowable("orgType")
          .subscribeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.IO))
          .observeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.MAIN))
          .subscribeWith(new DisposableSubscriber<Object>() {

            @Override public void onNext(Object event) {
              try {
                if (event instanceof KeyValueBean) {
                  ((NewCreditPreOrderActivity) bindObject).getCarType((KeyValueBean)event);
                }
              } catch (Exception e) {
              }
            }

            @Override public void onError(Throwable t) {

            }

            @Override public void onComplete() {

            }
          }));
    }

    // CarSaleActivity takes a Province from "province".
    if (CarSaleActivity.class.isAssignableFrom(bindObject.getClass())) {
      impl.add(Apollo.toFlowable("province")
          .subscribeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.IO))
          .observeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.MAIN))
          .subscribeWith(new DisposableSubscriber<Object>() {

            @Override public void onNext(Object event) {
              try {
                if (event instanceof Province) {
                  ((CarSaleActivity) bindObject).setProvince((Province)event);
                }
              } catch (Exception e) {
              }
            }

            @Override public void onError(Throwable t) {

            }

            @Override public void onComplete() {

            }
          }));
    }

    // CarDetailActivity calls close on "close".
    if (CarDetailActivity.class.isAssignableFrom(bindObject.getClass())) {
      impl.add(Apollo.toFlowable("close")
          .subscribeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.IO))
          .observeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.MAIN))
          .subscribeWith(new DisposableSubscriber<Object>() {

            @Override public void onNext(Object event) {
              try {
                ((CarDetailActivity) bindObject).close();
              } catch (Exception e) {
              }
            }

            @Override public void onError(Throwable t) {

            }

            @Override public void onComplete() {

            }
          }));
    }

    // TaskUploadMultiImageActivity passes an Integer from "imageClickNormal" to clickNormal.
    if (TaskUploadMultiImageActivity.class.isAssignableFrom(bindObject.getClass())) {
      impl.add(Apollo.toFlowable("imageClickNormal")
          .subscribeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.IO))
          .observeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.MAIN))
          .subscribeWith(new DisposableSubscriber<Object>() {

            @Override public void onNext(Object event) {
              try {
                if (event instanceof Integer) {
                  ((TaskUploadMultiImageActivity) bindObject).clickNormal((Integer) event);
                }
              } catch (Exception e) {
              }
            }

            @Override public void onError(Throwable t) {

            }

            @Override public void onComplete() {

            }
          }));
    }

    // ContractInfoActivity takes a String from "chooseMarketContractInfo".
    if (ContractInfoActivity.class.isAssignableFrom(bindObject.getClass())) {
      impl.add(Apollo.toFlowable("chooseMarketContractInfo")
          .subscribeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.IO))
          .observeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.MAIN))
          .subscribeWith(new DisposableSubscriber<Object>() {

            @Override public void onNext(Object event) {
              try {
                if (event instanceof String) {
                  ((ContractInfoActivity) bindObject).chooseMarketContractInfo((String)event);
                }
              } catch (Exception e) {
              }
            }

            @Override public void onError(Throwable t) {

            }

            @Override public void onComplete() {

            }
          }));
    }

    // WarrantyBillingListActivity calls refreshList on "refreshBillingList".
    if (WarrantyBillingListActivity.class.isAssignableFrom(bindObject.getClass())) {
      impl.add(Apollo.toFlowable("refreshBillingList")
          .subscribeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.IO))
          .observeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.MAIN))
          .subscribeWith(new DisposableSubscriber<Object>() {

            @Override public void onNext(Object event) {
              try {
                ((WarrantyBillingListActivity) bindObject).refreshList();
              } catch (Exception e) {
              }
            }

            @Override public void onError(Throwable t) {

            }

            @Override public void onComplete() {

            }
          }));
    }

    // CRMAddTransactionActivity passes a KeyValueBean from "mortgage" to setMortgageCompany.
    if (CRMAddTransactionActivity.class.isAssignableFrom(bindObject.getClass())) {
      impl.add(Apollo.toFlowable("mortgage")
          .subscribeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.IO))
          .observeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.MAIN))
          .subscribeWith(new DisposableSubscriber<Object>() {

            @Override public void onNext(Object event) {
              try {
                if (event instanceof KeyValueBean) {
                  ((CRMAddTransactionActivity) bindObject).setMortgageCompany((KeyValueBean)event);
                }
              } catch (Exception e) {
              }
            }

            @Override public void onError(Throwable t) {

            }

            @Override public void onComplete() {

            }
          }));
    }

    // AppointedTicketActivity takes a BusinessLicense from "ocrBusinessLicense".
    if (AppointedTicketActivity.class.isAssignableFrom(bindObject.getClass())) {
      impl.add(Apollo.toFlowable("ocrBusinessLicense")
          .subscribeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.IO))
          .observeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.MAIN))
          .subscribeWith(new DisposableSubscriber<Object>() {

            @Override public void onNext(Object event) {
              try {
                if (event instanceof BusinessLicense) {
                  ((AppointedTicketActivity) bindObject).setBusinessLicenceInfo((BusinessLicense)event);
                }
              } catch (Exception e) {
              }
            }

            @Override public void onError(Throwable t) {

            }

            @Override public void onComplete() {

            }
          }));
    }

    // Returned even when no check matched. The caller receives the same impl that every add above
    // wrote to.
    return impl;
  }
}
