/*
 * Dispute submission form for one auction item. initViews loads four fixed dispute categories and
 * closes the screen if no item id came in. initData puts one UploadFileManageView per category
 * into llImage, in list order, so child index i belongs to category i. Tapping "add" or an
 * existing file saves a category index and an item index; onImageUploaded, called by the photo
 * base class, uses them to append or replace a file. The submit button copies text and images from
 * each view into categoryList, validates them, and posts the request via createArbitration.
 */
package com.beldetor.business.aution.activity.auction;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;

import com.beldetor.business.aution.R;
import com.beldetor.business.aution.activity.common.photo.CWBasePhotoActivity;
import com.beldetor.business.aution.api.auction.AuctionDealerApi;
import com.beldetor.business.aution.http.ResponseCallback;
import com.beldetor.business.aution.http.ResponseData;
import com.beldetor.business.aution.dto.auction.CWArbitrateDetailModel;
import com.beldetor.business.aution.dto.auction.CWAuctionItemDealArbitrateCreateRequest;
import com.beldetor.business.aution.dto.common.CWParamsRequest;
import com.beldetor.business.aution.utils.TitleBarHelper;
import com.beldetor.business.aution.view.uploadfileview.UploadFileInfo;
import com.beldetor.business.aution.view.uploadfileview.UploadFileManageView;
import com.beldetor.business.aution.view.xrefreshview.helper.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：仲裁提交界面
 */
public class CWArbitrationActivity extends CWBasePhotoActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private AuctionDealerApi auctionService;
    private int auctionItemId;//拍卖ID
    private List<CWArbitrateDetailModel> categoryList = new ArrayList<>();
    private LinearLayout imageContainer;
    private Button submitButton;
    /**
     * Child index in llImage of the category whose add button or file was tapped last.
     */
    private int selectedCategoryIndex;
    /**
     * -1 means the next uploaded file is appended; 0 or more means it replaces the file at that
     * position.
     */
    private int selectedItemIndex = -1;
    private CWParamsRequest paramsRequest;
    private CWAuctionItemDealArbitrateCreateRequest arbitrateRequest;

    @Override
    protected int getLayoutId() {
        return R.layout.cw_activity_arbitration;
    }

    @Override
    protected void initViews() {
        auctionService = new AuctionDealerApi(activity);
        auctionItemId = getIntent().getIntExtra("auctionItemID", 0);
        // Clearing first keeps exactly four categories even if initViews runs again.
        categoryList.clear();
        categoryList.add(new CWArbitrateDetailModel("车型争议"));
        categoryList.add(new CWArbitrateDetailModel("车况争议"));
        categoryList.add(new CWArbitrateDetailModel("手续争议"));
        categoryList.add(new CWArbitrateDetailModel("其他争议"));

        // 0 is the default when the extra is absent, so a missing id and an explicit 0 both show a
        // toast and close the screen.
        if (auctionItemId == 0) {
            AppUtils.showToast(activity, "数据异常！");
            finish();
        }
    }

    private void bindViews() {
        imageContainer = (LinearLayout) findViewById(R.id.llImage);
        submitButton = (Button) findViewById(R.id.btnSubmit);
        submitButton.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        bindViews();

        TitleBarHelper titleBarHelper = new TitleBarHelper(this);
        titleBarHelper.showTitleBar("我的仲裁", true);

        // Emptying the container keeps child indexes equal to category indexes, which the click
        // and upload handlers rely on.
        imageContainer.removeAllViews();
        for (int i = 0; i < categoryList.size(); i++) {
            final UploadFileManageView uploadFileManageView = new UploadFileManageView(activity, i);
            uploadFileManageView.setTitleName(categoryList.get(i).getCategoryName());
            uploadFileManageView.setOnItemClickListener(this);
            uploadFileManageView.setAddFileClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The category comes from the clicked view's tag. selectedItemIndex is reset
                    // to -1 so the upload is appended rather than replacing an earlier pick.
                    selectedCategoryIndex = (Integer) v.getTag();
                    selectedItemIndex = -1;
                    showImageSourceDialog();
                }
            });

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            imageContainer.addView(uploadFileManageView, layoutParams);
        }
    }

    @Override
    protected void onImageUploaded(String imageUrl, String fileName) {
        // Finds the container by the saved category index, which must still match a child of
        // llImage.
        UploadFileManageView curFileContainer = (UploadFileManageView) imageContainer
                .getChildAt(selectedCategoryIndex);
        UploadFileInfo fileInfo;
        if (selectedItemIndex >= 0)
            fileInfo = curFileContainer.getDataList().get(selectedItemIndex);
        else
            fileInfo = new UploadFileInfo();//新创建的对象

        // If both a file name and an image URL are given, the type ends as 3, because the image
        // check runs second and overwrites the 1.
        if (AppUtils.isNotEmptyString(fileName)) {
            fileInfo.setFileType(1);
            fileInfo.setFileName(fileName);
        }
        if (AppUtils.isNotEmptyString(imageUrl)) {
            fileInfo.setFileType(3);
            fileInfo.setImageUrl(imageUrl);
        }
        // Replaces the file at the saved position when an existing item was tapped; otherwise adds
        // a new one at the end.
        if (selectedItemIndex >= 0)
            curFileContainer.addFileAt(fileInfo, selectedItemIndex);
        else
            curFileContainer.addFile(fileInfo);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnSubmit) {
            //组装争议明细
            boolean hasData = false;
            // Collects the names of categories that have images but no text. Images under the
            // second and fourth categories with no text give "车况争议,其他争议,", which then prefixes the
            // warning toast.
            String temp = "";
            for (int i = 0; i < categoryList.size(); i++) {
                UploadFileManageView fileManageView = (UploadFileManageView) imageContainer.getChildAt(i);
                if (fileManageView != null) {
                    if (AppUtils.isNotEmptyString(fileManageView.getContent())) {
                        categoryList.get(i).setContent(fileManageView.getContent());
                        hasData = true;
                    } else {
                        // Resetting to null keeps text from an earlier submit attempt out of this
                        // request.
                        categoryList.get(i).setContent(null);
                    }
                    if(AppUtils.isListNotEmpty(fileManageView.getImageUrlList())) {
                        if(AppUtils.isEmpty(fileManageView.getContent())) {
                            temp += categoryList.get(i).getCategoryName() + ",";
                        }
                    }
                    // The image list is copied for every view found, even when it is empty.
                    categoryList.get(i).setImgUrlList(fileManageView.getImageUrlList());
                }
            }

            // At least one category must hold text; otherwise nothing is sent.
            if (!hasData) {
                AppUtils.showToast(activity, "请您输入争议内容！");
                return;
            }

            // Every category with images must also have text before the request goes out.
            if(AppUtils.isNotEmptyString(temp)) {
                AppUtils.showToast(activity, temp + "请输入有争议的内容！");
                return;
            }

            // Both request objects are created on the first submit and reused on later taps, each
            // time carrying the current categoryList.
            if (arbitrateRequest == null)
                arbitrateRequest = new CWAuctionItemDealArbitrateCreateRequest();
            arbitrateRequest.setAuctionItemID(auctionItemId);
            arbitrateRequest.setArbitrateDetailModelList(categoryList);
            if (paramsRequest == null)
                paramsRequest = new CWParamsRequest();
            paramsRequest.setParam(arbitrateRequest);
            auctionService.createArbitration(paramsRequest, new ResponseCallback() {
                @Override
                public void onSuccess(ResponseData responseData) {
                    // A null response, a null status or a negative status keeps the screen open
                    // without a message.
                    if (responseData == null || responseData.getStatus() == null || responseData.getStatus() < 0)
                        return;

                    AppUtils.showToast(activity, "提交成功！");
                    Intent intent = new Intent();
                    // Returns RESULT_OK with an empty intent so the caller can tell the dispute
                    // was created.
                    setResult(RESULT_OK, intent);
                    finish();
                }
            });
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The category is read from the tapped item view's tag, and the position picks the file
        // within that category.
        selectedCategoryIndex = (Integer) view.getTag();
        selectedItemIndex = position;

        final UploadFileManageView curFileContainer = (UploadFileManageView) imageContainer
                .getChildAt(selectedCategoryIndex);
        showPhotoMenu(curFileContainer.getDataList(), selectedItemIndex, new PhotoDeleteListener() {

            @Override
            public void onPhotoDelete(int position) {
                // Removes the file at the index saved when the item was tapped.
                curFileContainer.removeFile(selectedItemIndex);
            }
        });
    }
}
