/*
 * Screen for choosing car brands or series through a category fragment and returning them to the
 * caller. onCreate reads the incoming choice list, shows the title bar, places a fragment built
 * from that list into the content frame and registers itself as the selection listener.
 * onBrandsChosen returns a non-empty selection with RESULT_OK under the same extra key and closes.
 * An empty selection only shows a toast and keeps the screen open.
 */
package com.beldetor.business.aution.activity.common;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.beldetor.business.aution.R;
import com.beldetor.business.aution.entity.common.CWCarBrandChoice;
import com.beldetor.business.aution.fragment.common.CWCarCategoryChoiceFragment;
import com.beldetor.business.aution.utils.TitleBarHelper;
import com.beldetor.business.aution.view.xrefreshview.helper.AppUtils;

import java.io.Serializable;
import java.util.List;

public class CWHotBrandChoiceActivity extends CWBaseActivity implements CWCarCategoryChoiceFragment.SelectionListener {

    private List<CWCarBrandChoice> brandChoices;

    private CWCarCategoryChoiceFragment categoryFragment;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.cw_activity_hotbrand_choice);
        Intent intent = getIntent();
        if (intent != null && intent.hasExtra("brandChoiceList")) {
            // Stays null when the extra is absent, and that null is then handed to the fragment.
            brandChoices = (List<CWCarBrandChoice>) intent.getSerializableExtra("brandChoiceList");
        }

        TitleBarHelper titleBarHelper = new TitleBarHelper(this);
        titleBarHelper.showTitleBar("筛选", true);


        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        this.categoryFragment = CWCarCategoryChoiceFragment.newInstance(brandChoices);
        // Must be registered before the commit so that selections made in the fragment reach
        // onBrandsChosen.
        this.categoryFragment.setOnSelectedListener(this);

        transaction.replace(R.id.flContent, this.categoryFragment);
        transaction.commit();
    }

    @Override
    public void onBrandsChosen(List<CWCarBrandChoice> carBrandChoices) {
        if (AppUtils.isListNotEmpty(carBrandChoices)) {
            Intent intent = new Intent();
            // The cast needs the list to be a Serializable implementation, or it throws.
            intent.putExtra("brandChoiceList", (Serializable) carBrandChoices);
            setResult(RESULT_OK, intent);
            finish();
        } else {
            AppUtils.showToast(this, "你没有选择任何品牌或车系！");
        }
    }
}
