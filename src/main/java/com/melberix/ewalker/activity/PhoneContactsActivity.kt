/*
 * Shows the device's phone contacts in a list grouped by the uppercase first letter of each name's
 * pinyin, with a sticky group header and a letter side bar for jumping between groups. initData
 * asks for permissions, then getContact loads the rows through getPhoneContactInfo on an IO thread
 * and hands them to the main thread, where they fill both contactRows and the adapter. A scroll
 * listener moves and retitles the header and updates the side bar letter, and side bar touches
 * scroll to the matching title row. Tapping a contact row emits it on Apollo under
 * "phoneContactsSelected" and closes the screen.
 */
package com.melberix.ewalker.activity

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.melberix.ewalker.R
import com.melberix.ewalker.adapter.PhoneContactsAdapter
import com.melberix.ewalker.bean.PhoneContactsBean
import com.melberix.ewalker.utils.PhoneUtils
import com.melberix.ewalker.utils.PyUtil
import com.chad.library.adapter.base.BaseQuickAdapter
import com.gg.baselibrary.BaseActivity
import com.gg.utils.Utils
import com.gg.widget.LetterSideBar
import com.gg.widget.navigationbar.DefaultNavigationBar
import com.lorsalix.apollo.core.Apollo
import com.socks.library.KLog
import com.tbruyelle.rxpermissions2.RxPermissions
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_phone_contacts.*

@Route(path = "/app/phoneContacts")
class PhoneContactsActivity : BaseActivity(), LetterSideBar.OnTouchLetterListener {
    // Holds the same rows as the adapter, in the same order, and stays empty until onNext runs.
    // updateHeader and onTouchLetterChange read positions and titles from it.
    val contactRows = ArrayList<PhoneContactsBean>()
    private val mPhoneContactsAdapter = PhoneContactsAdapter()
    // A single instance is given to both the RecyclerView and the scroll helper, so the positions
    // the helper reads match the adapter's rows.
    private val manager: LinearLayoutManager by lazy {
        LinearLayoutManager(this)
    }
    // The text view inside the sticky header. It is set in initView before the first updateHeader
    // call.
    private lateinit var title: TextView
    override fun initTitle() {
        DefaultNavigationBar.Builder(this)
                .setLeftIcon(R.drawable.ic_back)
                .setLeftClick { finish() }
                .setMiddleText("通讯录")
                .create()
    }

    override fun initView() {
        // Sets the empty-state message shown when permission is denied, loading fails or no
        // contacts are found.
        empty.findViewById<TextView>(R.id.text).text = "未找到通讯录信息"

        letterSideBar.setOnTouchLetterListener(this)
        // The !! throws if the layout has no title_text view.
        title = findViewById<TextView>(R.id.title_text)!!
        val dividerItemDecoration = DividerItemDecoration(this, DividerItemDecoration.VERTICAL)
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(this, R.drawable.divider_ll_grey_h)!!)
        recyclerView.addItemDecoration(dividerItemDecoration)
        // The header is made visible here, but updateHeader(..., 0) below hides it again while
        // contactRows is still empty (size 0 goes to GONE).
        header.visibility = View.VISIBLE
        recyclerView.layoutManager = manager
        recyclerView.adapter = mPhoneContactsAdapter
        // The callback runs each time the first visible position changes, and retitles the header
        // from the row at that position.
        recyclerView.setRecyclerViewScroller(mPhoneContactsAdapter, PhoneContactsBean.TITLE, true, manager, headerView = header) {
            updateHeader(contactRows, title, it)
        }
        updateHeader(contactRows, title, 0)
        // Title rows ignore clicks. Only contact rows are emitted before the activity finishes.
        mPhoneContactsAdapter.setOnItemClickListener { _, _, position ->
            if (mPhoneContactsAdapter.data[position].itemType == PhoneContactsBean.TITLE) {
                return@setOnItemClickListener
            }
            Apollo.emit("phoneContactsSelected", mPhoneContactsAdapter.data[position])
            finish()
        }

    }

    /**
     * @param adapter 操作的Adapter
     * @param headerView 头部View
     * @param dpDelta 头部View的偏移量(dp)
     * @param method Lambda methods 使用时请写在at最后{}
     */
    private fun RecyclerView.setRecyclerViewScroller(adapter: BaseQuickAdapter<*, *>, titleType: Int, isPhoneContactsAdapter: Boolean = false, manager: LinearLayoutManager, dpDelta: Int = 0, headerView: View, method: (currentPosition: Int) -> Unit) {
        // The listener keeps both values across callbacks. height stays 0 until the first scroll
        // state change, so until then the push effect offsets the header by 0.
        var currentPosition = 0
        var height = 0
        this.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // This is the push effect. When the row after the first visible one is a title
                // whose top is within the header's height, the header moves up by the overlap. For
                // example, with a height of 40px and the next title's top at 25px, y becomes -15px
                // plus the dpDelta offset, which is 0 here.
                if (adapter.getItemViewType(currentPosition + 1) == titleType) {
                    val view = manager.findViewByPosition(currentPosition + 1)
                    view?.let {
                        if (view.top <= height) {
                            headerView.y = (view.top - height).toFloat()+Utils.dip2px(this@PhoneContactsActivity,dpDelta)
                        } else {
                            headerView.y = 0f+Utils.dip2px(this@PhoneContactsActivity,dpDelta)
                        }

                    }
                }
                // The side bar letter, the header snap and the callback all run only when the
                // first visible position changes, not on every scroll pixel.
                if (currentPosition != manager.findFirstVisibleItemPosition()) {
                    currentPosition = manager.findFirstVisibleItemPosition()

                    if ((isPhoneContactsAdapter)) {
                        // This cast is valid only when isPhoneContactsAdapter is true. The side
                        // bar shows the group of the first visible row.
                        letterSideBar.setLetter((adapter as PhoneContactsAdapter).data[currentPosition].group)
                    }
                    // The header snaps after a position change. Scrolling down with a non-title
                    // row next shows it fully, and scrolling up with a title next hides it above
                    // by its own height.
                    if ((dy > 0) && adapter.getItemViewType(currentPosition + 1) != titleType) {
                        headerView.y = 0f+Utils.dip2px(this@PhoneContactsActivity,dpDelta)
                    } else if ((dy < 0) && adapter.getItemViewType(currentPosition + 1) == titleType) {
                        headerView.y = (-height).toFloat()+Utils.dip2px(this@PhoneContactsActivity,dpDelta)
                    }
                    method(currentPosition)
                }
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // The header's height is read here, after it has been laid out, and refreshed on
                // every scroll state change.
                height = headerView.height
            }
        })
    }

    override fun initData() {
        getContacts()
    }

    @SuppressLint("CheckResult")
    private fun getContacts() {
        // RxPermissions' request emits one boolean, which is true only when every requested
        // permission is granted.
        RxPermissions(this).request(Manifest.permission.READ_CONTACTS, Manifest.permission.READ_EXTERNAL_STORAGE).subscribe {
            if (it) {
                getContact()
            } else {
                empty.visibility = View.VISIBLE
            }
        }

    }

    @SuppressLint("CheckResult")
    private fun getContact() {
        // Loading runs on an IO thread, and results are delivered on the main thread because
        // onNext touches views.
        getPhoneContactInfo(this).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(object : Observer<ArrayList<PhoneContactsBean>> {
                    override fun onComplete() {

                    }

                    override fun onSubscribe(d: Disposable) {

                    }

                    override fun onNext(t: ArrayList<PhoneContactsBean>) {
                        // contactRows and the adapter get the same list, so positions in contactRows
                        // match adapter positions for the header text and letter jumps.
                        contactRows.addAll(t)
                        // The adapter is filled only when there are rows. Otherwise the empty view
                        // below is shown.
                        if (contactRows.size != 0) {
                            updateHeader(contactRows, title, 0)
                            mPhoneContactsAdapter.setNewData(t)
                        }
                        empty.visibility = if (contactRows.size != 0) View.GONE else View.VISIBLE
                    }

                    // On any loading error, the empty view is shown and the list stays as it was.
                    override fun onError(e: Throwable) {
                        empty.visibility = View.VISIBLE
                    }

                })
    }

    // Builds the full row list. Named contacts are sorted by uppercase pinyin, with a title row
    // inserted whenever the group changes. Unnamed contacts follow under a single "#" title. For
    // example, groups A, A, B plus one unnamed contact give: title A, item, item, title B, item,
    // title #, item.
    private fun getPhoneContactInfo(activity: Activity): Observable<ArrayList<PhoneContactsBean>> {
        return Observable.create {
            // Disposal is checked only once, before reading the contacts. The reading itself is
            // not interrupted.
            if (!it.isDisposed) {
                val contactsInfo = PhoneUtils.getAllContactInfo(activity)
                val namedContacts = ArrayList<PhoneContactsBean>()
                val unnamedContacts = ArrayList<PhoneContactsBean>()
                contactsInfo.forEach {
                    val name = it[PhoneUtils.ADDRESS_BOOK_NAME]
                    val phone = it[PhoneUtils.ADDRESS_BOOK_PHONE]
                    // Contacts with a null or empty name go to the unnamed list with group, title
                    // and pinyin all set to "#".
                    if (!name.isNullOrEmpty()) {
                        // The group is the uppercased first pinyin letter. The full uppercased
                        // pinyin is the sort key.
                        val group = PyUtil.getPinYinFirstLetter(name).toUpperCase()
                        val pinyin = PyUtil.getPinYin(name).toUpperCase()
                        namedContacts.add(
                                PhoneContactsBean(
                                        PhoneContactsBean.ITEM,
                                        group,
                                        name,
                                        phone,
                                        group,
                                        pinyin
                                )
                        )

                    } else {
                        unnamedContacts.add(
                                PhoneContactsBean(
                                        PhoneContactsBean.ITEM,
                                        "#",
                                        name,
                                        phone,
                                        "#",
                                        "#"
                                )
                        )
                    }
                }
                // sortBy is stable, so contacts with equal pinyin keep the order in which they
                // were read.
                namedContacts.sortBy { phoneContacts ->
                    phoneContacts.pinyin
                }
                val rows = ArrayList<PhoneContactsBean>()
                // Tracks the previous row's group. A title is added only when it changes, so each
                // group gets one title as long as its contacts are adjacent after sorting.
                var group: String? = ""
                for (i in 0 until namedContacts.size) {
                    if (group != namedContacts[i].group) {
                        group = namedContacts[i].group
                        rows.add(
                                PhoneContactsBean(
                                        PhoneContactsBean.TITLE,
                                        namedContacts[i].group?:"",
                                        group = namedContacts[i].group
                                )
                        )

                    }
                    rows.add(
                            namedContacts[i]
                    )

                }
                if (unnamedContacts.isNotEmpty()) {
                    rows.add(
                            PhoneContactsBean(
                                    PhoneContactsBean.TITLE,
                                    "#",
                                    group = "#"
                            )
                    )
                    rows.addAll(unnamedContacts)
                }
                // Emits the whole list once, then completes.
                it.onNext(rows)
                it.onComplete()
            }

        }
    }

    // Checking the bounds makes an empty list or a position out of range, such as a negative one,
    // hide the header instead of throwing.
    private fun updateHeader(data: ArrayList<PhoneContactsBean>, title: TextView?, mCurrentPosition: Int) {
        if (data.size != 0 && mCurrentPosition >= 0 && data.size > mCurrentPosition) {
            header.visibility = View.VISIBLE
            title?.text = data[mCurrentPosition].title
        } else {
            header.visibility = View.GONE
        }

    }

    override fun onTouchLetterChange(letter: String, isTouch: Boolean) {
        KLog.w("letter", letter + isTouch)
        // The large letter overlay is visible only while the side bar is being touched.
        if (isTouch) {
            mLetterText.visibility = View.VISIBLE
            mLetterText.text = letter
        } else {
            mLetterText.visibility = View.GONE
        }
        // Scrolls to the title row whose title equals the letter, placing it at the top (offset
        // 0). If no title matches, the list does not move.
        contactRows.forEachIndexed { index, phoneContacts ->
            if (phoneContacts.itemType == PhoneContactsBean.TITLE && phoneContacts.title == letter) {
                manager.scrollToPositionWithOffset(index, 0)
            }
        }
    }

    override fun getLayoutRes(): Int {
        // The layout provides the views that the synthetic import refers to, such as empty,
        // header, recyclerView, letterSideBar and mLetterText.
        return R.layout.activity_phone_contacts
    }

    // This screen reads no launch arguments.
    override fun initArguments() {

    }
}
