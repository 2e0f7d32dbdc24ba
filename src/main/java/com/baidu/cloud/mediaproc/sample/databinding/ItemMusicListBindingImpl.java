/*
 * Ties the choose flag of a music list row to the visibility of a marker view, mboundView1.
 * setChoose registers the ObservableBoolean on slot 0, so replacing the flag or calling set on it
 * marks bit 0x1 and requests a rebind; invalidateAll marks 0x2 instead. When either bit is set,
 * executeBindings reads the flag and makes the marker VISIBLE for true and INVISIBLE otherwise.
 * INVISIBLE keeps the marker's space, so the row does not shift when the selection changes.
 */
package com.baidu.cloud.mediaproc.sample.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.baidu.cloud.mediaproc.sample.BR;
import com.baidu.cloud.mediaproc.sample.R;

public class ItemMusicListBindingImpl extends ItemMusicListBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // The image and the name have ids only, so they take slots 2 and 3 after the root (0) and
        // the marker view (1).
        sViewsWithIds.put(R.id.imageView, 2);
        sViewsWithIds.put(R.id.item_music_name, 3);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    @NonNull
    private final android.view.View mboundView1;

    public ItemMusicListBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots: root, marker, image and name.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ItemMusicListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 reserves observable slot 0 for the choose flag.
        super(bindingComponent, root, 1
            , (android.widget.ImageView) bindings[2]
            , (android.widget.TextView) bindings[3]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.view.View) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 passes the 0x3 mask in executeBindings, so the first pass sets the marker's
                // visibility even before a flag is set.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Returns false for any other id, so a caller can tell the variable is not part of this
        // layout.
        if (BR.choose == variableId) {
            setChoose((androidx.databinding.ObservableBoolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setChoose(@Nullable androidx.databinding.ObservableBoolean Choose) {
        // Moves the observer on slot 0 to the new flag, so later set calls on it reach
        // onFieldChange and the old flag is no longer watched.
        updateRegistration(0, Choose);
        this.mChoose = Choose;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.choose);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeChoose((androidx.databinding.ObservableBoolean) object, fieldId);
        }
        return false;
    }
    private boolean onChangeChoose(androidx.databinding.ObservableBoolean Choose, int fieldId) {
        // The whole-object id marks the flag dirty; any other id returns false, which means no
        // rebind.
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Copying the field means a setChoose that runs during this pass affects only the next
        // pass.
        androidx.databinding.ObservableBoolean choose = mChoose;
        int chooseViewVISIBLEViewINVISIBLE = 0;
        boolean chooseGet = false;

        if ((dirtyFlags & 0x3L) != 0) {


            // Example: choose null or false gives chooseGet false and INVISIBLE, and choose true
            // gives VISIBLE.
            if (choose != null) {
                // read choose.get()
                chooseGet = choose.get();
            }
            if((dirtyFlags & 0x3L) != 0) {
                if(chooseGet) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }


                // read choose.get() ? View.VISIBLE : View.INVISIBLE
                chooseViewVISIBLEViewINVISIBLE = (chooseGet) ? android.view.View.VISIBLE : android.view.View.INVISIBLE;
        }
        // Visibility is written only in a pass where 0x1 or 0x2 was set, the same condition under
        // which it was computed.
        if ((dirtyFlags & 0x3L) != 0) {

            this.mboundView1.setVisibility(chooseViewVISIBLEViewINVISIBLE);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): choose
        flag 1 (0x2L): null
    flag mapping end*/
}
