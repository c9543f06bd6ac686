/*
 * Shows one slider image from a SliderModel, loaded with Picasso into the fragment_banner layout.
 */
package com.app.ui.main.sidemenu.Home.banner;

import android.view.View;
import android.widget.ImageView;

import com.R;
import com.app.appbase.AppBaseFragment;
import com.app.model.SliderModel;
import com.squareup.picasso.Picasso;

public class BannerFragment extends AppBaseFragment {

    private ImageView ivBammer;
    SliderModel model;
    private String img_url;

    @Override
    public int getLayoutResourceId() {
        return R.layout.fragment_banner;
    }


    /**
     * Used when the system re-creates the fragment; model and img_url then stay null.
     */
    public BannerFragment() {
    }

    public BannerFragment(SliderModel model) {
        this.model = model;
        // Reads the URL at construction, so model must be non-null.
        img_url = model.getImage();
    }



    @Override
    public void initializeComponent() {
        ivBammer = getView().findViewById(R.id.ivBammer);
        ivBammer.setOnClickListener(this);


        // banner_1 shows until the download finishes; with a null URL Picasso starts no request
        // and keeps the placeholder.
        Picasso.get().load(img_url).placeholder(R.drawable.banner_1).into(ivBammer);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivBammer:

                break;

        }
    }





}
