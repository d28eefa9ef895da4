package com.example.timemarket.fragment;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.example.timemarket.R;
import com.example.timemarket.activity.UserInterfaceActivity;
import com.example.timemarket.bean.Product;

/**
 * Opens the seller's profile for a product, passing the user fields and hidden-media flags as
 * extras.
 */
class ProductDetailClickListener implements View.OnClickListener {
    final HomeFragment fragment;
    private final Product product;

    ProductDetailClickListener(HomeFragment work,Product product){
        this.fragment = work;
        this.product=product;
    }

    @Override
    public void onClick(View v) {

        Intent intent = new Intent(fragment.context,UserInterfaceActivity.class);

        intent.putExtra("userid",product.getUser().getId());

        intent.putExtra("productid",product.getId());

        intent.putExtra("url",product.getUser().getAvatarUrl());

        intent.putExtra("nickname",product.getUser().getNickname());

        intent.putExtra("sex",product.getUser().getSex());

        intent.putExtra("age",product.getUser().getAge());

        // getHiddenInfo() is dereferenced directly, so a product user without hidden info throws
        // here.
        intent.putExtra("imagehidden",product.getUser().getHiddenInfo().getImageHidden());

        intent.putExtra("videohidden",product.getUser().getHiddenInfo().getVideoHidden());

        fragment.startActivity(intent);

        ((Activity)fragment.context).overridePendingTransition(R.anim.tran_in,R.anim.tran_out);

    }

}
