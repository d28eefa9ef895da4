/*
 * Opens UserInterfaceActivity for the seller of one home-page product and plays the
 * tran_in/tran_out transition. The fields of the product's detail go into intent extras, with the
 * product's level as "productid".
 */
package com.example.timemarket.fragment;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.example.timemarket.R;
import com.example.timemarket.activity.UserInterfaceActivity;
import com.example.timemarket.bean.Product;

class ProductDetailClickListener implements View.OnClickListener {
    final HomeFragment fragment;
    private final Product product;

    ProductDetailClickListener(HomeFragment fragment,Product product){
        this.fragment = fragment;
        this.product=product;
    }

    @Override
    public void onClick(View v) {

        Intent intent = new Intent(fragment.context,UserInterfaceActivity.class);

        // "userid" is the seller's id, which the detail holds in productId.
        intent.putExtra("userid",product.getDetail().getProductId());

        intent.putExtra("productid",product.getLevel());

        intent.putExtra("url",product.getDetail().getThumbnail());

        intent.putExtra("nickname",product.getDetail().getName());

        intent.putExtra("sex",product.getDetail().getImageUrl());

        intent.putExtra("age",product.getDetail().getCategoryId());

        // The seller is the product's detail (HomeFragment.parseProduct): sex in imageUrl, age in
        // categoryId, the hidden image/video flags in flags.
        intent.putExtra("imagehidden",product.getDetail().getFlags().isEnabled());

        intent.putExtra("videohidden",product.getDetail().getFlags().isVisible());

        // fragment.context is cast to Activity right after this start to set the transition, so it
        // must be an Activity.
        fragment.startActivity(intent);

        ((Activity)fragment.context).overridePendingTransition(R.anim.tran_in,R.anim.tran_out);

    }

}
