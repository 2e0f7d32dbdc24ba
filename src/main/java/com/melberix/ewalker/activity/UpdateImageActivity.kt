/*
 * Lets the user edit car and document images in two tabs and hands the combined result back
 * through an Apollo event. Both tab fragments are built in initArguments from the same car string
 * taken from the launching intent. Tapping the back icon or the confirm text merges their update
 * lists and emits them under "image" before finishing. The picture library's image cache is
 * cleared once storage permission is granted and again in onDestroy.
 */
package com.melberix.ewalker.activity

import android.Manifest
import android.support.design.widget.TabLayout
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.ViewPager
import com.melberix.baselibrary.BaseActivity
import com.melberix.ewalker.R
import com.melberix.ewalker.fragment.CarImageFragment
import com.melberix.ewalker.fragment.DocumentImageFragment
import com.gg.utils.GsonUtil
import com.gg.utils.toast
import com.gg.widget.navigationbar.DefaultNavigationBar
import com.lorsalix.apollo.core.Apollo
import com.luck.picture.lib.permissions.RxPermissions
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.tools.PictureFileUtils
import com.socks.library.KLog
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

class UpdateImageActivity : BaseActivity() {

    companion object {
        const val KEY_CAR = "car"
    }

    /**
     * Read lazily on first use in initArguments. A missing extra becomes an empty string, so the
     * fragments never get null.
     */
    private val mCarInfo by lazy {
        intent.getStringExtra(KEY_CAR) ?: ""
    }

    /**
     * Titles are in the same order as fragmentList. The tabs and the adapter both index by
     * position, so the two lists must stay aligned.
     */
    private val titleList = arrayListOf("车辆图片", "证件图片")
    /**
     * Index 0 must be a CarImageFragment and index 1 a DocumentImageFragment, because setImageData
     * casts by position.
     */
    private val fragmentList = ArrayList<Fragment>()
    override fun getLayoutRes(): Int {
        return R.layout.activity_update_image
    }

    override fun initArguments() {
        fragmentList.add(CarImageFragment.newInstance(mCarInfo))
        fragmentList.add(DocumentImageFragment.newInstance(mCarInfo))
    }

    override fun initTitle() {
        // Both the back icon and the confirm text call setImageData, so leaving through the icon
        // also publishes the current selection.
        DefaultNavigationBar.Builder(this).setLeftIcon(R.drawable.ic_back).setLeftClickListener {
            setImageData()
        }.setMiddleText("图片上传").setRightText("确定").setRightClickListener {
            setImageData()
        }.create()
    }

    /**
     * Car entries come first, then document entries. For example, 2 car entries and 1 document
     * entry give a 3-element list with the document entry at index 2.
     */
    private fun setImageData() {
        val mData = ArrayList<Any?>()
        mData.addAll((fragmentList[0] as CarImageFragment).getUpdateList())
        mData.addAll((fragmentList[1] as DocumentImageFragment).getUpdateList())
        KLog.w("upload image", GsonUtil.toJson(mData))
        Apollo.emit("image", mData)
        finish()
    }

    override fun initView() {
        val tabLayout = findViewById<TabLayout>(R.id.tab)
        tabLayout.addTab(tabLayout.newTab().setText(titleList[0]))
        tabLayout.addTab(tabLayout.newTab().setText(titleList[1]))
        val pager = findViewById<ViewPager>(R.id.viewpager)
        // getItem returns the instances held in fragmentList rather than creating new ones.
        pager.adapter = object : FragmentPagerAdapter(supportFragmentManager) {
            override fun getItem(position: Int): Fragment {
                return fragmentList[position]
            }

            override fun getCount(): Int {
                return fragmentList.size
            }

            override fun getPageTitle(position: Int): CharSequence? {
                return titleList[position]
            }
        }
        // setupWithViewPager replaces the manually added tabs with tabs built from getPageTitle.
        // Both come from titleList, so the labels match.
        findViewById<TabLayout>(R.id.tab).setupWithViewPager(findViewById<ViewPager>(R.id.viewpager))
    }

    override fun initData() {

        // If write permission is granted, the image cache directory is cleared; otherwise a
        // permission message is toasted. Errors, completion and the subscription are ignored.
        RxPermissions(this).request(Manifest.permission.WRITE_EXTERNAL_STORAGE).
                subscribe(object : Observer<Boolean> {
                    override fun onError(e: Throwable) {
                    }

                    override fun onComplete() {
                    }

                    override fun onSubscribe(d: Disposable) {
                    }

                    override fun onNext(aBoolean: Boolean) {
                        if (aBoolean) {
                            PictureFileUtils.deleteCacheDirFile(this@UpdateImageActivity, PictureMimeType.ofImage())
                        } else {
                            this@UpdateImageActivity.toast(R.string.picture_jurisdiction)
                        }
                    }
                })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears the image cache again after the base teardown when the screen is destroyed.
        PictureFileUtils.deleteCacheDirFile(this, PictureMimeType.ofImage())
    }
}
