/*
 * Shows a horizontal carousel of images with one dot per image, layered in a single FrameLayout.
 * setImages copies the sources, setImageLoader sets how each is drawn, and start() turns them into
 * ImageViews and dots, then installs a fresh adapter over those views and schedules nextPage. Auto
 * play is a chain of delayed posts on the view's handler, which startAutoPlay, stopAutoPlay and
 * dispatchTouchEvent cancel or restart through removeCallbacks and postDelayed. A page-change
 * listener keeps the dots in step with the page shown, whether the user or the timer moved it.
 */
package cn.drarenia.regularbuyer.banner;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * Image carousel: a ViewPager of images with a row of dots. Set it up with
 * setImages(...).setImageLoader(...).start(); with more than one image it moves on every 3 s,
 * wrapping to the first, and pauses while touched.
 */
public class Banner extends FrameLayout {
    private static final int DELAY_MS = 3000;
    private final ViewPager viewPager;
    private final LinearLayout indicator;
    /**
     * Owned copy of the image sources; its size drives both the pages start() builds and the
     * wrap-around count in nextPage.
     */
    private final List<Object> images = new ArrayList<>();
    private GlideImageLoader2 imageLoader;
    private OnBannerListener listener;
    private boolean autoPlay;
    /**
     * One automatic step; with 0 or 1 images it neither moves nor re-posts, so the chain ends
     * until startAutoPlay runs again.
     */
    private final Runnable nextPage = new Runnable() {
        @Override
        public void run() {
            int count = images.size();
            if (count > 1) {
                // With 3 images and page 2 shown, (2 + 1) % 3 gives 0, wrapping to the first page.
                int next = (viewPager.getCurrentItem() + 1) % count;
                // The wrap back to 0 jumps without animation instead of scrolling back across
                // every page; other steps slide.
                viewPager.setCurrentItem(next, next != 0);
                // Re-posting itself keeps the timer going; only removeCallbacks(nextPage) breaks
                // the chain.
                postDelayed(this, DELAY_MS);
            }
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        indicator = new LinearLayout(context);
        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        lp.bottomMargin = dp(8);
        addView(indicator, lp);
        // Dot i stands for page i, because start() adds exactly one dot per page; the 1 and 0.4
        // alphas match those start() sets at build time.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                for (int i = 0; i < indicator.getChildCount(); i++) {
                    indicator.getChildAt(i).setAlpha(i == position ? 1f : 0.4f);
                }
            }
        });
    }

    /**
     * Truncates to whole pixels: at density 2.75, 6 dp is 16.5 and becomes 16 px.
     */
    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density);
    }

    /**
     * Where the dots sit along the bottom edge: 5 left, 6 centre, 7 right.
     */
    public void setIndicatorGravity(int type) {
        // Any value other than 5 or 7 centres the dots.
        int horizontal = type == 5 ? Gravity.LEFT : type == 7 ? Gravity.RIGHT : Gravity.CENTER_HORIZONTAL;
        // The cast holds because the constructor added the indicator with FrameLayout
        // LayoutParams.
        LayoutParams lp = (LayoutParams) indicator.getLayoutParams();
        lp.gravity = Gravity.BOTTOM | horizontal;
        lp.leftMargin = dp(10);
        lp.rightMargin = dp(10);
        indicator.setLayoutParams(lp);
    }

    /**
     * Uses a new instance of the given transformer (it needs a public no-arg constructor).
     */
    public void setBannerAnimation(Class<? extends ViewPager.PageTransformer> transformer) {
        try {
            // A failed instantiation is only logged, and any earlier transformer stays in place.
            viewPager.setPageTransformer(true, transformer.newInstance());
        } catch (Exception e) {
            Log.e("Banner", "can't use " + transformer, e);
        }
    }

    public void setOnBannerListener(OnBannerListener listener) {
        this.listener = listener;
    }

    /**
     * Copies the list, so the caller may clear and refill its own before the next start().
     */
    public Banner setImages(List<?> imageUrls) {
        // Clearing first means a null list leaves the banner with no images rather than the old
        // ones.
        images.clear();
        if (imageUrls != null) {
            images.addAll(imageUrls);
        }
        return this;
    }

    public Banner setImageLoader(GlideImageLoader2 imageLoader) {
        this.imageLoader = imageLoader;
        return this;
    }

    /**
     * Builds the pages and dots for the current images, shows the first and starts auto play.
     */
    public void start() {
        final List<View> pages = new ArrayList<>();
        // Old dots are removed so that calling start() again does not add a second row.
        indicator.removeAllViews();
        for (int i = 0; i < images.size(); i++) {
            ImageView page = new ImageView(getContext());
            page.setScaleType(ImageView.ScaleType.CENTER_CROP);
            final int position = i;
            page.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.OnBannerClick(position);
                    }
                }
            });
            if (imageLoader != null) {
                imageLoader.displayImage(getContext(), images.get(i), page);
            }
            pages.add(page);
            View dot = new View(getContext());
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.OVAL);
            shape.setColor(0xFFFFFFFF);
            dot.setBackground(shape);
            dot.setAlpha(i == 0 ? 1f : 0.4f);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dp(6), dp(6));
            lp.leftMargin = dp(3);
            lp.rightMargin = dp(3);
            indicator.addView(dot, lp);
        }
        // One dot or none is hidden, as there is nothing to page between.
        indicator.setVisibility(pages.size() > 1 ? VISIBLE : GONE);
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // The prebuilt view is reused: destroyItem only detaches it, so it can be attached
                // again later.
                container.addView(pages.get(position));
                return pages.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // This runs even with a single image; the first nextPage run then does nothing and stops.
        startAutoPlay();
    }

    public void startAutoPlay() {
        autoPlay = true;
        // Removing first leaves only one pending step, so repeated calls never speed up the timer.
        removeCallbacks(nextPage);
        postDelayed(nextPage, DELAY_MS);
    }

    public void stopAutoPlay() {
        autoPlay = false;
        removeCallbacks(nextPage);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (autoPlay) {
            int action = ev.getActionMasked();
            if (action == MotionEvent.ACTION_DOWN) {
                // A press cancels the pending step so the page doesn't move under the finger.
                removeCallbacks(nextPage);
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                // Release or cancel restarts a full delay from now.
                postDelayed(nextPage, DELAY_MS);
            }
        }
        // The event still reaches the pager and pages, so swipes and clicks work as usual.
        return super.dispatchTouchEvent(ev);
    }
}
