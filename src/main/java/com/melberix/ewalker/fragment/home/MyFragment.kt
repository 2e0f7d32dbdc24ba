/*
 * Shows the signed-in user's profile page: avatar, name, mobile, shop, current role, sign-in
 * state, monthly shop points and a role-driven menu list, all read from App.instance.user. Which
 * entries appear is rebuilt from the user's resource tree by refreshConfigResourceData whenever
 * the view is created or the role changes. Changing the avatar runs a fixed chain: permission
 * request, picture selection (request 188), clipping in ClipImageActivity (request 11), local
 * preview, then upload and reload from the server path. Switching role fetches a new token, writes
 * the role back into App.instance.user and rebuilds the menu. Bus tags refreshUser,
 * refreshIntegral and refreshUserHeadImg re-run the matching refresh methods.
 */
package com.melberix.ewalker.fragment.home

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager

import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager

import com.melberix.ewalker.App
import com.melberix.ewalker.R
import com.melberix.ewalker.activity.ClipImageActivity
import com.melberix.ewalker.adapter.MineAdapter
import com.melberix.ewalker.adapter.login.RoleAdapter
import com.melberix.ewalker.bean.Resource
import com.melberix.ewalker.bean.Role
import com.melberix.ewalker.bean.User
import com.melberix.ewalker.bean.integral.ShopIntegralInfo
import com.melberix.ewalker.net.ApiFactory
import com.melberix.ewalker.net.Composers
import com.melberix.ewalker.utils.GlideEngine
import com.melberix.ewalker.utils.RouterJumpUtil
import com.melberix.ewalker.view.PortraitDecoration
import com.gg.baselibrary.BaseMobAgentFragment
import com.gg.image.config.GlideApp
import com.gg.utils.FileUtil
import com.gg.utils.screenWidth
import com.gg.utils.toast
import com.gg.widget.LoadUtils
import com.jakewharton.rxbinding2.view.RxView
import com.lorsalix.apollo.core.Apollo
import com.lorsalix.apollo.core.annotations.Receive
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.socks.library.KLog
import com.tbruyelle.rxpermissions2.RxPermissions
import com.trello.rxlifecycle3.android.FragmentEvent

import java.io.File
import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.dialog_role.view.*
import kotlinx.android.synthetic.main.fragment_setting.*

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

import org.jetbrains.anko.dimen

class MyFragment : BaseMobAgentFragment() {


    private val user by lazy { App.instance.user }

    /**
     * One adapter instance is kept for the fragment's life, so each rebuild after a role switch
     * only replaces its data.
     */
    private val adapter by lazy { MineAdapter() }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A missing user or head image falls back to a non-null string, because refreshUserHeadImg
        // takes a String; the placeholder and error drawables cover a failed load.
        val userHeadImg = App.instance.user?.userHeadImg ?: ""
        refreshUserHeadImg(userHeadImg)
        refreshConfigResourceData()

        ivMeAvatar.setOnClickListener {
            requestPermission()
        }

        // With no signed-in user, setUser returns true and the role label, its click handler and
        // the points refresh are skipped; the avatar click listener is already attached.
        if (setUser()) return
        RxView.clicks(infoBg)
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribe { }
        userRole.run {
            this.text = App.instance.user?.roleName
            this.setOnClickListener {
                // Reads App.instance.user at click time, so a role chosen earlier in the dialog is
                // reflected.
                showRolesDialog(App.instance.user!!)
            }
        }

        refreshIntegral()
    }

    /**
     * Hides every role-dependent entry and empties the list first, so entries granted by a
     * previous role do not linger after the tree is re-read.
     */
    private fun resetAllConfig() {
        signIn.visibility = View.GONE
        shopIntegral.visibility = View.GONE
        tvMeAnnouncement.visibility = View.GONE
        adapter.setNewData(null)
    }

    private fun refreshConfigResourceData() {
        resetAllConfig()
        App.instance.user
            ?.resourceByRole
            ?.filter { it.resourceName == getString(R.string.my) && it.resourceList != null }
            ?.let {
                // Exactly one match is required; zero or several matches leave everything in the
                // reset state.
                if (it.size == 1) it[0] else null
            }?.apply {
                this.resourceList?.forEach {
                    when (it.resourceName) {
                        // Children of the top section switch on single widgets; a sign-in resource
                        // shows both the sign-in button and the shop points label.
                        getString(R.string.text_my_top) -> {
                            it.resourceList?.forEach {
                                when (it.resourceName) {
                                    getString(R.string.bulletin_management) -> {
                                        val resource = it
                                        tvMeAnnouncement.visibility = View.VISIBLE
                                        tvMeAnnouncement.setOnClickListener { RouterJumpUtil.onClickResource(resource) }
                                    }
                                    getString(R.string.text_sign_in) -> {
                                        val resource = it
                                        signIn.visibility = View.VISIBLE
                                        shopIntegral.visibility = View.VISIBLE
                                        signIn.setOnClickListener { RouterJumpUtil.onClickResource(resource) }
                                    }
                                }
                            }
                        }
                        // Children of the list section become rows of the RecyclerView.
                        getString(R.string.text_my_list) -> {
                            setRecyclerView(it.resourceList)
                        }
                    }
                }
            }
    }

    private fun setRecyclerView(resourceList: ArrayList<Resource>?) {
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = adapter
        // The divider is added only once, so repeated calls after role switches do not stack
        // dividers.
        if (recyclerView.itemDecorationCount == 0) recyclerView.addItemDecoration(
            DividerItemDecoration(context, DividerItemDecoration.VERTICAL).apply {
                this.setDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.divider_ll_grey_h)!!)
            })
        adapter.setNewData(resourceList)
        // The row is looked up in adapter.data at click time, so it always matches the latest
        // setNewData.
        adapter.setOnItemClickListener { _, _, position ->
            RouterJumpUtil.onClickResource(adapter.data[position])
        }
    }

    @SuppressLint("CheckResult")
    private fun requestPermission() {
        // RxPermissions emits a single true only when storage read, write and camera are all
        // granted; otherwise a toast asks the user to enable them.
        RxPermissions(requireActivity())
            .request(
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA
            )
            .subscribe { granted ->
                if (granted) {
                    selectImage()
                } else {
                    toast("请开启相关权限")
                }
            }
    }

    private fun selectImage() {
        // Picks one image from the gallery or camera, compressed but not cropped here; cropping is
        // left to ClipImageActivity. The result comes back to onActivityResult under request code
        // 188.
        PictureSelector.create(this)
            .openGallery(PictureMimeType.ofImage())
            .imageEngine(GlideEngine.createGlideEngine())
            .theme(R.style.ewalker_picture_default_style)
            .imageSpanCount(3)
            .selectionMode(PictureConfig.MULTIPLE)
            .previewImage(true)
            .isCamera(true)
            .enableCrop(false)
            .maxSelectNum(1)
            .isZoomAnim(true)
            .isCompress(true)
            .withAspectRatio(4, 3)
            .showCropFrame(true)
            .showCropGrid(true)
            .cropCompressQuality(90)
            .previewEggs(true)
            .rotateEnabled(true)
            .scaleEnabled(true)
            .previewEggs(true)
            .minimumCompressSize(100)
            .synOrAsy(true)
            .forResult(188)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed results of either request are ignored.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                // Result of ClipImageActivity: its intent data holds the clipped image's Uri.
                11 -> {
                    if (data == null) return
                    val resultUri = data.data
                    if (null != resultUri) {
                        GlideApp.with(this)
                            .load(resultUri)
                            .placeholder(R.drawable.ic_me_avatar)
                            .error(R.drawable.ic_me_avatar)
                            .circleCrop()
                            .into(ivMeAvatar)
                        // The local image is shown first, then the real file path behind the Uri
                        // is uploaded.
                        doUpdateUserHeadImg(FileUtil.getRealFilePathFromUri(App.instance.applicationContext, resultUri))
                    }
                }
                // Only the first selected item is used. Path choice: androidQToPath when
                // non-empty, else compressPath if compressed, else cutPath if cut, else the
                // original path; for example, a compressed pick with an empty androidQToPath
                // yields compressPath.
                188 -> {
                    gotoClipActivity(
                        Uri.fromFile(
                            File(
                                if (PictureSelector.obtainMultipleResult(data)[0].androidQToPath.isNullOrEmpty())
                                    if (PictureSelector.obtainMultipleResult(data)[0].isCompressed)
                                        PictureSelector.obtainMultipleResult(data)[0].compressPath
                                    else if (PictureSelector.obtainMultipleResult(data)[0].isCut)
                                        PictureSelector.obtainMultipleResult(data)[0].cutPath
                                    else PictureSelector.obtainMultipleResult(data)[0].path
                                else PictureSelector.obtainMultipleResult(data)[0].androidQToPath
                            )
                        )
                    )
                }
            }
        }
    }

    /**
     * 打开截图界面
     */
    private fun gotoClipActivity(uri: Uri?) {
        // A null Uri simply ends the chain without opening the clip screen.
        if (uri == null) {
            return
        }
        val intent = Intent()
        intent.setClass(requireContext(), ClipImageActivity::class.java)
        intent.data = uri
        // Request code 11 routes the clipped result back to the first branch of onActivityResult.
        startActivityForResult(intent, 11)
    }

    /**
     * Sends the image as the multipart field "uploadFile" with the file's own name; on success the
     * avatar is reloaded from the returned pathUrl, replacing the local preview, and on failure a
     * toast is shown.
     */
    private fun doUpdateUserHeadImg(path: String) {
        val file = File(path)
        val requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file)
        val body = MultipartBody.Part.createFormData("uploadFile", file.name, requestFile)
        ApiFactory.erpApi
            .uploadFile(body)
            .compose(Composers.handleError())
            .compose(bindUntilEvent(FragmentEvent.DESTROY))
            .subscribe({ refreshUserHeadImg(it.pathUrl) }, { KLog.d("++", "上传头像失败");toast("上传头像失败") })
    }

    /**
     * 检查是否签到
     */
    fun doCheckSignInState() {
        // The subscription is dropped on DESTROY, so late answers never touch destroyed views.
        ApiFactory.erpApi
            .checkUserSigned()
            .compose(Composers.handleError<Int>())
            .compose(bindUntilEvent(FragmentEvent.DESTROY))
            .subscribe({
                LoadUtils.hidden()
                // Only the value 1 means signed; null or any other number shows the sign-in label.
                if (it == null || it != 1) {
                    signIn.text = getString(R.string.text_sign_in)
                } else {
                    signIn.text = getString(R.string.text_signed)
                }
            }, {
                LoadUtils.hidden()
                it.message?.toast()
            })
    }

    /**
     * 获取门店积分信息
     */
    fun doGetShopIntegralInfo() {
        // Fills the monthly points label and the crown icon for the user's shop; failures are only
        // logged.
        ApiFactory.erpApi
            .selectScoreShopInfo()
            .compose(Composers.handleError<ShopIntegralInfo>())
            .compose(bindUntilEvent(FragmentEvent.DESTROY))
            .subscribe({
                LoadUtils.hidden()
                shopIntegral.text = getString(R.string.text_shop_integral_per_month, it.scoreTotalValue)
                icCrown.visibility = View.VISIBLE
                // The crown stays visible only when previousMonthIsQuality equals 1; otherwise it
                // is INVISIBLE and keeps its space.
                icCrown.visibility = if (it.previousMonthIsQuality != 1) View.INVISIBLE else View.VISIBLE
            }, {
                KLog.d("++", "加载近三个月积分失败")
            })
    }

    /**
     * Returns true when there is no signed-in user, so callers can stop early; otherwise fills
     * name, mobile and shop, hiding the shop line when the shop name is blank.
     */
    private fun setUser(): Boolean {
        App.instance.user?.apply {
            tvUserName.text = userName
            tvUserMobile.text = userMobile
            if (shopName.isNullOrBlank()) {
                tvUserShopInfo.visibility = View.GONE
            } else {
                tvUserShopInfo.visibility = View.VISIBLE
                tvUserShopInfo.text = shopName ?: ""
            }
        } ?: return true
        return false
    }

    private fun showRolesDialog(user: User) {
        // Builds a dialog listing the user's roles; tapping a role requests a token for it and
        // closes the dialog.
        user.roleList.let { roleList ->
            val dialog = AlertDialog.Builder(requireContext(), R.style.roleDialog).create()
            dialog.setCanceledOnTouchOutside(true)
            val inflater = LayoutInflater.from(requireContext())
            var layoutParams: WindowManager.LayoutParams? = null
            dialog.setView(inflater.inflate(R.layout.dialog_role, null).apply {
                recyclerView.run {
                    layoutManager = LinearLayoutManager(requireContext())
                    addItemDecoration(PortraitDecoration(requireContext(), 0, context.dimen(R.dimen.dp_1).toFloat()))
                    val adapter = RoleAdapter()
                    adapter.setNewData(roleList)
                    adapter.setOnItemClickListener { _, _, position ->
                        getToken(user, roleList?.get(position))
                        dialog.dismiss()
                    }
                    this.adapter = adapter
                }
            })
            // The dialog is sized to 80% of the screen width, e.g. 1080 px gives 864 px, with
            // wrapped height.
            layoutParams = dialog.window?.attributes
            layoutParams?.width = (requireContext().screenWidth() * 0.8).toInt()
            layoutParams?.height = WindowManager.LayoutParams.WRAP_CONTENT
            dialog.window?.attributes = layoutParams
            dialog.show()
        }
    }

    /**
     * The loading view is shown first and hidden by doFinally on success, error or disposal alike.
     */
    private fun getToken(user: User, currentRole: Role?) {
        LoadUtils.show(requireActivity())
        ApiFactory.erpApi
            .getAuthorizeToken(user.accountName, user.accountPassword, currentRole?.newRoleId)
            .compose(Composers.composeWithoutResponse())
            .doFinally { LoadUtils.hidden() }
            .compose(bindUntilEvent(FragmentEvent.DESTROY))
            .subscribe({ it ->
                if (it.code == 1) {
                    // Choosing the role already in use changes nothing.
                    if (user.currentRole == currentRole) return@subscribe
                    user.currentRole = currentRole
                    // The role is written back to App.instance.user before
                    // refreshConfigResourceData runs, because that method reads App.instance.user.
                    App.instance.user = user
                    userRole.text = user.currentRole?.roleName
                    refreshConfigResourceData()
                    // Tells other bus listeners to reload their resource lists for the new role.
                    Apollo.emit("refreshResourceList")
                } else {
                    toast("token获取失败请重试")
                }
            }, {
                it.message?.toast()
            })
    }

    /**
     * Layout whose views are reached through the synthetic properties used above.
     */
    override fun getLayoutResId(): Int = R.layout.fragment_setting

    /**
     * Bus handler that refills name, mobile and shop; its return value is ignored.
     */
    @Receive("refreshUser")
    fun refresh() {
        setUser()
    }

    /**
     * The sign-in state is always checked; shop points are fetched only when the user has a
     * non-blank shopIdOfShopRole.
     */
    @Receive("refreshIntegral")
    fun refreshIntegral() {
        doCheckSignInState()
        if (!App.instance.user?.shopIdOfShopRole.isNullOrBlank()) {
            doGetShopIntegralInfo()
        }
    }

    /**
     * Builds the full address with App.instance.getImageUrl and shows it circle-cropped, falling
     * back to the default avatar.
     */
    @Receive("refreshUserHeadImg")
    fun refreshUserHeadImg(headImgPath: String) {
        GlideApp.with(this)
            .load(App.instance.getImageUrl(headImgPath))
            .placeholder(R.drawable.ic_me_avatar)
            .error(R.drawable.ic_me_avatar)
            .circleCrop()
            .into(ivMeAvatar)
    }

    override fun useBus(): Boolean {
        return true
    }

    companion object {
        /**
         * Creates the fragment with no arguments; all data comes from App.instance.user.
         */
        fun newInstance(): MyFragment {
            return MyFragment()
        }
    }
}
