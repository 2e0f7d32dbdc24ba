/*
 * Shows one business card full-screen and renders it to a PNG, either to save it or to share it to
 * WeChat. initView hosts a non-clickable ShareCardFragment built from mBean. getViewBitmap
 * captures that fragment's view, writes the image on the IO scheduler and then, on the main
 * thread, shares it or reports the result. The file name is an MD5 of the card's visible fields,
 * so a share of an unchanged card whose PNG already exists reuses the saved path instead of
 * rendering again.
 */
package com.melberix.ewalker.activity.mine

import android.annotation.SuppressLint
import android.os.Bundle
import com.alibaba.android.arouter.facade.annotation.Route
import com.melberix.ewalker.R
import com.melberix.ewalker.activity.BaseShareActivity
import com.melberix.ewalker.bean.shareCard.PersonalCard
import com.melberix.ewalker.fragment.mine.ShareCardFragment
import com.melberix.ewalker.utils.AppConstant
import com.gg.utils.Utils
import com.gg.utils.share.CopyViewUtils
import com.gg.utils.toast
import com.gg.widget.LoadUtils
import com.gg.widget.navigationbar.DefaultNavigationBar
import com.socks.library.KLog
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.File

@Route(path = "/app/my/card/detail")
class ShareCardDetailActivity : BaseShareActivity() {

    /**
     * Public field so the router injector can assign it from the launch intent.
     */
    @JvmField
    var mBean : PersonalCard? = null

    private lateinit var targetFragment: ShareCardFragment

    override fun initTitle() {
        DefaultNavigationBar.Builder(this)
            .setLeftIcon(R.drawable.ic_back)
            .setMiddleText(getString(R.string.share_my_card))
            .setLeftClick{onBackPressed()}
            .setRightIcon(R.drawable.ic_share_3)
            .setRightClick{
                showShareDialog()
            }
            .create()
    }

    override fun initView() {

        val bundle = Bundle()
        // A missing bean falls back to an empty PersonalCard, so the fragment always receives
        // data.
        bundle.putSerializable("data", mBean ?: PersonalCard())
        bundle.putBoolean("canClick", false)
        targetFragment = ShareCardFragment.getInstance(bundle)
        val transaction = supportFragmentManager.beginTransaction()
        transaction.add(R.id.shareCardRootView,targetFragment).commit()

    }



    override fun initData() {
        super.initData()
        // Starts from a time-based name, so the first getViewBitmap call finds a different
        // content-based name and renders.
        fileName = "QYPC"+Utils.md5(System.currentTimeMillis().toString())
    }

    //更新文件名称
    private fun makeFileName() : String{
        val sb = StringBuilder()
        sb.append(targetFragment.getTip()).append("_")
        sb.append(targetFragment.getName()).append("_")
        sb.append(targetFragment.getPosition()).append("_")
        sb.append(targetFragment.getTel()).append("_")
        sb.append(targetFragment.getTemplateNo())
        // The same five fragment values always hash to the same name, which getViewBitmap uses to
        // detect an unchanged card.
        fileName = "QYPC"+Utils.md5(sb.toString())
        return fileName
    }


    @SuppressLint("CheckResult")
    override fun getViewBitmap(type: Int?) {
        // Captured before makeFileName overwrites fileName, so the old and new names can be
        // compared.
        val preFileName = fileName
        val curFileName = makeFileName()
        var isSaveSuccess = false
        val qPicturePath = AppConstant.getQPicturePath(applicationContext)
        val pngFileName = "${fileName}.png"
        val isExist = File(qPicturePath, pngFileName).exists()
        // True only when the card content is unchanged since the last name was made and its PNG is
        // already on disk.
        isSaveSuccess = curFileName == preFileName && isExist


        LoadUtils.show(this)
        var mObservable: Observable<Any> = Observable.just(fileName)
            .map {
                // Runs on the thread that subscribes, since no subscribeOn is set; only the saving
                // step below moves to IO.
                return@map CopyViewUtils.getViewBitmap(targetFragment.rootViewForChildNoBg)
            }
            .observeOn(Schedulers.io())
            .map {
                // The last argument is true only when type is null, the save-only case that
                // onComplete reports.
                shareSavePath = CopyViewUtils.saveAndroidQImage(this, it, "$fileName.png", type == null)
                Unit
            }
        // Sharing an unchanged card skips capture and saving and just emits the existing path.
        if (isSaveSuccess && type != null) {
            mObservable = Observable.just(shareSavePath)
        }

        mObservable.observeOn(AndroidSchedulers.mainThread())
            .compose(bindToLifecycle())
            .subscribe({
                KLog.d("jdoe", "it = " + it)
                KLog.d(localClassName,  " threadName:${Thread.currentThread().name}")
                KLog.d(localClassName, "名片生成中，" + fileName)
                toast("名片生成中")
                // Only types 1 and 0 share here; a null type does nothing in this callback and is
                // handled in onComplete.
                when(type){
                    1 ->{
                        shareImageToWX(type , shareSavePath)
                    }

                    0 ->{
                        shareImageToWX(type, shareSavePath)
                    }
                }
            }, {
                KLog.d(localClassName, " threadName:${Thread.currentThread().name}")
                KLog.d(localClassName, "保存失败，请重新生成")
                when (type) {
                    1 -> {
                        toast("保存失败，请重新生成")
                    }
                    0 -> {
                        toast("保存失败，请重新生成")
                    }
                    else -> {
                        toast("保存失败，请重新生成")
                    }
                }
                // Both the error path and the success path turn off the drawing cache, reset the
                // root view, close the share sheet and hide the loader.
                targetFragment.rootViewForChildNoBg.isDrawingCacheEnabled = false
                targetFragment.resetRootView()

                bottomSheetDialog.dismiss()

                LoadUtils.hidden()
            }, {
                KLog.d(localClassName, " threadName:${Thread.currentThread().name}")
                KLog.d(localClassName, "保存成功")
                // Shares give their own feedback, so the save toast appears only in the save-only
                // case.
                if (type == null) {
                    toast("保存成功")
                }
                //将截屏控件销毁缓存，恢复之前的背景
                targetFragment.rootViewForChildNoBg.isDrawingCacheEnabled = false
                targetFragment.resetRootView()

                bottomSheetDialog.dismiss()

                LoadUtils.hidden()
            })
    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_share_card_detail
    }

}
