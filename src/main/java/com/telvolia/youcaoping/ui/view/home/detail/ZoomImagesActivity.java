/*
 * Full-screen, swipeable viewer of zoomable pictures, driven entirely by intent extras. It reads
 * the picture list, start index, open type and product info first, then finds the views. Both
 * steps must come before the counter setup, which reads fields and views together. The open type
 * decides which page counter and whether the product card show. A ViewPager then builds one
 * PhotoView per picture, loaded through Glide, and a page listener keeps both counters in step.
 * Tapping on or outside a photo goes back. The product card opens a detail screen for the content
 * id and closes this viewer.
 */
package com.telvolia.youcaoping.ui.view.home.detail;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.dravolia.base.BaseActivity;
import com.dravolia.entity.banner.BannerInfo;
import com.dravolia.glide.GlideLoader;
import com.dravolia.glide.ImageUrlSplit;
import com.dravolia.utils.ListUtils;
import com.dravolia.utils.StatusBarUtils;
import com.github.chrisbanes.photoview.PhotoView;
import com.telvolia.youcaoping.R;
import com.telvolia.youcaoping.utils.JumpTo;

import java.util.ArrayList;
import java.util.List;

public class ZoomImagesActivity extends BaseActivity{

    private int mPosition;
    private String mSeriesFirstPic,mTitle,mContentId;
    private int mOpenType;
    private List<BannerInfo> mContentPics;

    private ViewPager mViewPager ;
    private TextView mTitleCommodity,mSelectPage,mListSelectPage;
    private ImageView mIconCommodity;

    private CardView mDiscountProduct;

    @Override
    public void initViews(Bundle savedInstanceState) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            StatusBarUtils.setStatusColor(this , true ,true , R.color.white);
        }
        getIntentData();
        initViewById();

        // Counters are only filled for a non-empty list, and both are hidden when there is just
        // one picture. A null list becomes an empty one so getCount returns 0 instead of failing.
        if (ListUtils.isNotEmpty(mContentPics)){
            // 初始化页码，mPosition 是下标
            mSelectPage.setText((mPosition + 1) +"/"+ mContentPics.size());
            // Example: start index 2 in a list of 5 shows "3/5".
            mListSelectPage.setText((mPosition + 1) +"/"+ mContentPics.size());
            if (mContentPics.size() == 1){
                mSelectPage.setVisibility(View.GONE);
                mListSelectPage.setVisibility(View.GONE);
            }
        }else {
            mContentPics = new ArrayList<>();
        }

        // Runs after the size check, so these visibility settings take precedence. For example,
        // open type 1 shows mSelectPage even for a single picture. Open type 0 shows the list
        // counter and the product card, with a thumbnail requested at width 200. Any type other
        // than 0, 1 or 2 leaves the views as set above.
        if (mOpenType == 0){
            // 商品
            mSelectPage.setVisibility(View.GONE);
            mListSelectPage.setVisibility(View.VISIBLE);
            mDiscountProduct.setVisibility(View.VISIBLE);
            GlideLoader.getInstance().load(this, ImageUrlSplit.qualityWithWidth(mSeriesFirstPic, 200),mIconCommodity);
            mTitleCommodity.setText(mTitle);

        }else if (mOpenType == 1){
            mSelectPage.setVisibility(View.VISIBLE);
            mListSelectPage.setVisibility(View.GONE);
            mDiscountProduct.setVisibility(View.GONE);
        }else if (mOpenType == 2){
            mSelectPage.setVisibility(View.GONE);
            mListSelectPage.setVisibility(View.GONE);
            mDiscountProduct.setVisibility(View.GONE);
        }

        // The page object returned for each position is the PhotoView itself. That is why
        // isViewFromObject compares identity and destroyItem removes the object directly.
        mViewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return mContentPics.size();
            }
            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                PhotoView imageView = new PhotoView(ZoomImagesActivity.this);
                // centerInside keeps the whole image visible. The placeholder and error images are
                // transparent, so a page stays blank while loading or after a failure.
                Glide.with(ZoomImagesActivity.this).load(mContentPics.get(position).url)
                        .apply(new RequestOptions()
                                .centerInside()
                                .placeholder(com.dravolia.R.color.transparent)
                                .error(com.dravolia.R.color.transparent)
                                .priority(Priority.HIGH)
                                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                        ).into(imageView);
                container.addView(imageView , ViewGroup.LayoutParams.MATCH_PARENT , ViewGroup.LayoutParams.WRAP_CONTENT);
                // A tap on the photo or outside its bounds closes the viewer through the normal
                // back path.
                imageView.getAttacher().setOnPhotoTapListener((view, x, y) -> onBackPressed());
                imageView.getAttacher().setOnOutsidePhotoTapListener(view -> onBackPressed());
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }
        });
        // 移动到传入的位置
        mViewPager.setCurrentItem(mPosition);
        // Page indexes are 0-based, hence the +1 in both counters.
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                // i 是 下标
                // 跟随改变数字
                mSelectPage.setText((i+1) +"/"+ mContentPics.size());
                mListSelectPage.setText((i+1) +"/"+ mContentPics.size());
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
        mDiscountProduct.setOnClickListener(view -> {
            // With a null or empty content id the card click does nothing.
            if (TextUtils.isEmpty(mContentId)){
                return;
            }
            JumpTo.INSTANCE.detail(this, "MULTI_IMG" , mContentId , 0);
            // Finishing after the jump removes the viewer from the back stack.
            finish();
        });
    }


    private void initViewById() {
        mViewPager = findViewById(R.id.zoom_view_pager);
        mIconCommodity = findViewById(R.id.icon_commodity);
        mTitleCommodity = findViewById(R.id.commodity_title);
        mSelectPage = findViewById(com.dravolia.R.id.tv_select_page);
        mListSelectPage = findViewById(R.id.tv_list_select_page);
        mDiscountProduct = findViewById(R.id.cd_discount_product);
    }


    private void getIntentData() {
        // Missing extras fall back to position 0 and open type 0. Title, picture and content id
        // fall back to null.
        mPosition = getIntent().getIntExtra("position", 0);
        mSeriesFirstPic = getIntent().getStringExtra("series_first_pic");
        mTitle = getIntent().getStringExtra("title");
        mContentId = getIntent().getStringExtra("content_id");
        mOpenType = getIntent().getIntExtra("open_type" , 0);
        // Unchecked cast of the serialized extra. It is null when the extra is absent, which
        // initViews handles.
        mContentPics = (List<BannerInfo>) getIntent().getSerializableExtra("content_pics");
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_view_pager;
    }
}
