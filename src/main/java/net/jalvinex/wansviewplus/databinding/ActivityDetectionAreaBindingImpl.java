/*
 * Binds the detection area screen's layout to a DetectionAreaActivity and a
 * DetectionAreaViewModel, with a two-way link for the selected area. The view model's three
 * LiveData values (area rectangle, result text and picture file) are observed in slots 0 to 2. A
 * change in any of them, or a new view model, sets dirty bits, and executeBindings pushes only the
 * affected values into the AreaSelectionImageView. When the user moves the area, the inverse
 * listener reads it back from the view into the area LiveData. The back, reset and action buttons
 * share one click callback that dispatches by id to finish, resetArea or saveDetectionArea.
 */
package net.jalvinex.wansviewplus.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.jalvinex.homeguardone.R;

import app.binding.BindingAdapters;
import callback.ClickListener;

public class ActivityDetectionAreaBindingImpl extends ActivityDetectionAreaBinding implements ClickListener.ClickCallback {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Id-only views with no binding expression fill slots 5 to 8 of the array built by
        // mapBindings.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.textView3, 5);
        sViewsWithIds.put(R.id.divider, 6);
        sViewsWithIds.put(R.id.imageView8, 7);
        sViewsWithIds.put(R.id.textView10, 8);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @Nullable
    private final android.view.View.OnClickListener mCallback5;
    @Nullable
    private final android.view.View.OnClickListener mCallback3;
    @Nullable
    private final android.view.View.OnClickListener mCallback4;
    // Inverse Binding Event Handlers
    private androidx.databinding.InverseBindingListener areaSelectionImageAttrChanged = new androidx.databinding.InverseBindingListener() {
        // Called by the view when its selected area changes: reads the area from the view and
        // stores it in viewModel.areaRect. If the view model or its areaRect is null, the new area
        // is dropped. Because setValue notifies the observer in slot 0, the stored value then
        // comes back to the view through the setDetectionArea branch of executeBindings.
        @Override
        public void onChange() {
            // Inverse of viewModel.areaRect.value
            //         is viewModel.areaRect.setValue((android.graphics.RectF)callbackArg_0)
            android.graphics.RectF callbackArg0 = net.jalvinex.wansviewplus.support.customview.AreaSelectionImageView.getDetectionArea(areaSelectionImage);
            // viewModel
            net.jalvinex.wansviewplus.DetectionAreaViewModel viewModel = mViewModel;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel.areaRect
            androidx.lifecycle.MutableLiveData<android.graphics.RectF> viewModelAreaRect = null;
            // viewModel.areaRect != null
            boolean viewModelAreaRectJavaLangObjectNull = false;



            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {


                viewModelAreaRect = viewModel.getAreaRect();

                viewModelAreaRectJavaLangObjectNull = (viewModelAreaRect) != (null);
                if (viewModelAreaRectJavaLangObjectNull) {




                    // MutableLiveData.setValue must be called on the main thread.
                    viewModelAreaRect.setValue(callbackArg0);
                }
            }
        }
    };

    public ActivityDetectionAreaBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Nine slots, 0 to 8: slot 0 is the root LinearLayout and slots 5 to 8 come from
        // sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private ActivityDetectionAreaBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Three local fields, one per observed LiveData: area rectangle in slot 0, result text in
        // 1 and picture file in 2.
        super(bindingComponent, root, 3
            , (net.jalvinex.wansviewplus.support.customview.AreaSelectionImageView) bindings[3]
            , (android.view.View) bindings[6]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[2]
            );
        // Clears the mapBindings tags on the bound views before the root is tagged with this
        // binding.
        this.areaSelectionImage.setTag(null);
        this.backButton.setTag(null);
        this.actionButton.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.resetButton.setTag(null);
        setRootTag(root);
        // listeners
        mCallback5 = new ClickListener(this, 3);
        // Callback ids are 1 for back, 2 for reset and 3 (mCallback5) for the action button;
        // _internalCallbackOnClick switches on these.
        mCallback3 = new ClickListener(this, 1);
        mCallback4 = new ClickListener(this, 2);
        // The first full pass wires the inverse listener and the three click listeners even before
        // any variable is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x20 is part of every mask executeBindings tests (0x37, 0x31, 0x32, 0x34 and
                // 0x20), so this single bit reruns all branches.
                mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Ids 1 and 2 select the activity and the view model; other ids return false, and a value
        // of the wrong type fails the cast.
        if (1 == variableId) {
            setActivity((net.jalvinex.wansviewplus.main.device.kSeriesCamera.setting.homeAlert.DetectionAreaActivity) variable);
        }
        else if (2 == variableId) {
            setViewModel((net.jalvinex.wansviewplus.DetectionAreaViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setActivity(@Nullable net.jalvinex.wansviewplus.main.device.kSeriesCamera.setting.homeAlert.DetectionAreaActivity Activity) {
        this.mActivity = Activity;
        synchronized(this) {
            // No mask in executeBindings includes 0x8, so a new activity updates no view; the
            // click handlers read mActivity at tap time instead.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    @Override
    public void setViewModel(@Nullable net.jalvinex.wansviewplus.DetectionAreaViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // 0x10 is in the 0x31, 0x32 and 0x34 masks, so a new view model re-registers and
            // rereads all three LiveData.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slots match the indices given to updateLiveDataRegistration: 0 is the area, 1 the result
        // text and 2 the picture file.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelAreaRect((androidx.lifecycle.MutableLiveData<android.graphics.RectF>) object, fieldId);
            case 1 :
                return onChangeViewModelResultText((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeViewModelPictureFile((androidx.lifecycle.MutableLiveData<java.io.File>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelAreaRect(androidx.lifecycle.MutableLiveData<android.graphics.RectF> ViewModelAreaRect, int fieldId) {
        // Field id 0 means the LiveData value changed; the bit plus the true result schedule a
        // rebind of just the area branch.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelResultText(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelResultText, int fieldId) {
        // Same pattern, with bit 0x2 limiting the rebind to the result text branch.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelPictureFile(androidx.lifecycle.MutableLiveData<java.io.File> ViewModelPictureFile, int fieldId) {
        // Same pattern, with bit 0x4 limiting the rebind to the picture file branch.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taken and cleared under the lock the setters use, so changes made during the pass
            // are kept for the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelResultText = null;
        androidx.lifecycle.MutableLiveData<android.graphics.RectF> viewModelAreaRect = null;
        androidx.lifecycle.MutableLiveData<java.io.File> viewModelPictureFile = null;
        net.jalvinex.wansviewplus.DetectionAreaViewModel viewModel = mViewModel;
        java.lang.String viewModelResultTextGetValue = null;
        java.io.File viewModelPictureFileGetValue = null;
        android.graphics.RectF viewModelAreaRectGetValue = null;

        // 0x37 covers every bit except the activity's, since the activity alone needs no LiveData
        // read.
        if ((dirtyFlags & 0x37L) != 0) {


            // Each LiveData that may have changed is registered first, so observers follow the
            // current view model even after it is replaced; a null drops the old observer.
            if ((dirtyFlags & 0x31L) != 0) {

                    // read viewModel.areaRect
                    if (viewModel != null) {
                        viewModelAreaRect = viewModel.getAreaRect();
                    }
                    updateLiveDataRegistration(0, viewModelAreaRect);
            }
            if ((dirtyFlags & 0x32L) != 0) {

                    // read viewModel.resultText
                    if (viewModel != null) {
                        viewModelResultText = viewModel.getResultText();
                    }
                    updateLiveDataRegistration(1, viewModelResultText);
            }
            if ((dirtyFlags & 0x34L) != 0) {

                    // read viewModel.pictureFile
                    if (viewModel != null) {
                        viewModelPictureFile = viewModel.getPictureFile();
                    }
                    updateLiveDataRegistration(2, viewModelPictureFile);
            }


            // Values are read only after registration, and each stays null if its LiveData or the
            // view model is missing.
            if ((dirtyFlags & 0x31L) != 0) {
                    // read viewModel.areaRect.getValue()
                    if (viewModelAreaRect != null) {
                        viewModelAreaRectGetValue = viewModelAreaRect.getValue();
                    }
            }
            if ((dirtyFlags & 0x32L) != 0) {
                    // read viewModel.resultText.getValue()
                    if (viewModelResultText != null) {
                        viewModelResultTextGetValue = viewModelResultText.getValue();
                    }
            }
            if ((dirtyFlags & 0x34L) != 0) {
                    // read viewModel.pictureFile.getValue()
                    if (viewModelPictureFile != null) {
                        viewModelPictureFileGetValue = viewModelPictureFile.getValue();
                    }
            }
        }
        // batch finished
        if ((dirtyFlags & 0x31L) != 0) {

            // Sends the possibly null rectangle to the view; this also runs after the inverse
            // listener writes areaRect, since that write sets bit 0x1.
            net.jalvinex.wansviewplus.support.customview.AreaSelectionImageView.setDetectionArea(this.areaSelectionImage, viewModelAreaRectGetValue);
        }
        // These listeners are created once, so they are set only on full invalidation.
        if ((dirtyFlags & 0x20L) != 0) {

            net.jalvinex.wansviewplus.support.customview.AreaSelectionImageView.setAreaSelectedChangeListener(this.areaSelectionImage, (androidx.databinding.InverseBindingListener)areaSelectionImageAttrChanged);
            this.backButton.setOnClickListener(mCallback3);
            this.actionButton.setOnClickListener(mCallback5);
            this.resetButton.setOnClickListener(mCallback4);
        }
        if ((dirtyFlags & 0x32L) != 0) {

            // Text and file both feed the same image view; when both are dirty in one pass, as
            // after invalidateAll, the text is applied first and the file second.
            BindingAdapters.bindSnapshot(this.areaSelectionImage, viewModelResultTextGetValue);
        }
        if ((dirtyFlags & 0x34L) != 0) {

            BindingAdapters.bindSnapshotFile(this.areaSelectionImage, viewModelPictureFileGetValue);
        }
    }
    // Listener Stub Implementations
    @Override
    public final void _internalCallbackOnClick(int __internalCallbackId, android.view.View callbackArg_0) {
        // Id 3 saves through the activity, 1 finishes the activity and 2 resets the area through
        // the view model; each does nothing when its target is null.
        switch(__internalCallbackId) {
            case 3: {
                // Save
                net.jalvinex.wansviewplus.main.device.kSeriesCamera.setting.homeAlert.DetectionAreaActivity activity = mActivity;


                if ((activity) != (null)) {
                    activity.saveDetectionArea();
                }
                break;
            }
            case 1: {
                // Back
                net.jalvinex.wansviewplus.main.device.kSeriesCamera.setting.homeAlert.DetectionAreaActivity activity = mActivity;
                // activity != null
                boolean activityJavaLangObjectNull = false;



                activityJavaLangObjectNull = (activity) != (null);
                if (activityJavaLangObjectNull) {


                    activity.finish();
                }
                break;
            }
            case 2: {
                // reset
                net.jalvinex.wansviewplus.DetectionAreaViewModel viewModel = mViewModel;


                if ((viewModel) != (null)) {
                    viewModel.resetArea();
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.areaRect
        flag 1 (0x2L): viewModel.resultText
        flag 2 (0x4L): viewModel.pictureFile
        flag 3 (0x8L): activity
        flag 4 (0x10L): viewModel
        flag 5 (0x20L): null
    flag mapping end*/
}
