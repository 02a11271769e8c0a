/*
 * Builds one page of the cloud storage explanation. newInstance stores a position in the
 * arguments, onCreateView inflates the layout and binds six views, and onViewCreated reads the
 * position back to pick which two benefit items to show. Position 0 shows one set of images and
 * texts, and any other value shows the battery camera set.
 */
package net.jalvinex.wansviewplus.main.cloud;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import net.jalvinex.homeguardone.R;
import net.jalvinex.wansviewplus.main.application.WVFragment;

public class AboutCloudFragment extends WVFragment{

    @BindView(R.id.image_3)
    ImageView mImage3;
    @BindView(R.id.text_3)
    TextView mText3;
    @BindView(R.id.text_3_content)
    TextView mText3Content;
    @BindView(R.id.image_4)
    ImageView mImage4;
    @BindView(R.id.text_4)
    TextView mText4;
    @BindView(R.id.text_4_content)
    TextView mText4Content;

    public static AboutCloudFragment newInstance(int position){
        Bundle bundle = new Bundle();
        // Read back in onViewCreated; a fragment built without this factory has no arguments and
        // keeps the layout's own content.
        bundle.putInt("position",position);
        AboutCloudFragment fragment = new AboutCloudFragment();
        fragment.setArguments(bundle);
        return fragment;
    }


    /**
     * Writes to the bound views, so it must run after ButterKnife.bind in onCreateView.
     */
    private void showContent(int position) {
        if(position==0){
            mImage3.setImageResource(R.mipmap.ic_cloud_storage_benefit_4);
            mText3.setText(getString(R.string.cloud_explain_title_3));
            mText3Content.setText(getString(R.string.cloud_explain_detail_3));

            mImage4.setImageResource(R.mipmap.ic_cloud_storage_benefit_3);
            mText4.setText(getString(R.string.cloud_explain_title_4));
            mText4Content.setText(getString(R.string.cloud_explain_detail_4));
        }
        else{
            mImage3.setImageResource(R.mipmap.ic_cloud_storage_benefit_b_3);
            mText3.setText(getString(R.string.cloud_battery_explain_title_3));
            mText3Content.setText(getString(R.string.cloud_battery_explain_detail_3));

            // In the non-zero branch, the fourth slot reuses the image and strings that position 0
            // shows in the third slot.
            mImage4.setImageResource(R.mipmap.ic_cloud_storage_benefit_4);
            mText4.setText(getString(R.string.cloud_explain_title_3));
            mText4Content.setText(getString(R.string.cloud_explain_detail_3));
        }

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_about_cloud, null);
        // A clickable root consumes touches, so they do not reach views lying under the page.
        view.setClickable(true);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getArguments() != null) {
            showContent(getArguments().getInt("position"));
        }
    }
}
