package com.calribex.gorgon.sdk.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.calribex.gorgon.sdk.ad.AdBanner;
import com.calribex.gorgon.sdk.util.LogUtils;

import java.lang.ref.WeakReference;

/**
 * Placeholder of GorgonWidget (Banners).
 * Displays the banner image and opens the AD click URL when clicked.
 */
public class GorgonWidgetView extends FrameLayout {

    // ---------------------------------------------------------------------------------------------
    // Properties about the context and display.
    // ---------------------------------------------------------------------------------------------

    /** The Activity that can used as (Context) and can be the target for the Banner. */
    protected Context appContext;

    /** View in Banner Widget. */
    protected ImageView imageView;

    /** The actual AD Banner object. */
    protected AdBanner ad;

    // ---------------------------------------------------------------------------------------------
    // Ensemble of constructors.
    // ---------------------------------------------------------------------------------------------

    /**
     * Default Constructor - 1 argument.
     * @param appContext The Activity target.
     */
    public GorgonWidgetView(@NonNull Context appContext) {
        super(appContext);
        setUp(appContext);
    }


    /**
     * Intermediate Constructor - 2 argument.
     * @param appContext The Activity target for Banner.
     * @param attrs      The set of Attributes.
     */
    public GorgonWidgetView(@NonNull Context appContext, @Nullable AttributeSet attrs) {
        super(appContext, attrs);
        setUp(appContext);
    }


    /**
     * Intermediate Constructor - 3 argument.
     * @param appContext  The Activity target for Banner.
     * @param attrs       The set of Attributes.
     * @param defStyleAttr A reference to a style resource that supplies default values for the view.
     */
    public GorgonWidgetView(@NonNull Context appContext, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(appContext, attrs, defStyleAttr);
        setUp(appContext);
    }

    // ---------------------------------------------------------------------------------------------
    // Ensemble of methods for GUI initialization.
    // ---------------------------------------------------------------------------------------------

    /**
     * Initialization Template Method of GUI elements.
     * @param appContext The Activity target for Banner.
     */
    protected void setUp(Context appContext) {
        this.appContext = appContext;

        // Keeps the image button as the only child if setUp runs on a view that already holds
        // children.
        if (getChildCount() != 0) {
            removeAllViews();
        }

        // The image button is the click target; the banner's own handling sits on it, not on this
        // layout.
        this.imageView = new ImageButton(appContext);
        this.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        this.imageView.setBackgroundColor(Color.TRANSPARENT);
        addView(imageView);

        this.imageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hiding works through alpha only, so a hidden banner still receives clicks; this
                // check ignores them.
                if (ad == null || !isShowing()) {
                    LogUtils.log(getClass(), "Unable to process BANNER click due to null or dismissed ad}");
                } else {
                    appContext.startActivity(
                            new Intent(Intent.ACTION_VIEW,
                                    Uri.parse(ad.getClickUrl()))
                    );
                    // The listener is weakly held and may already be collected. The callback casts
                    // appContext to Activity, so a listener only works when the view was built
                    // with an Activity context.
                    if (onClickEventRef != null && onClickEventRef.get() != null && appContext != null){
                        ((Activity) appContext).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                onClickEventRef.get().onClickEvent();
                            }
                        });
                    }
                }
            }

        });
        // The view starts hidden by alpha rather than visibility, so it keeps its layout space and
        // isShowing reports false.
        this.setAlpha(0f);
    }

    // ---------------------------------------------------------------------------------------------
    // Ensemble of methods for AD downloaded management.
    // ---------------------------------------------------------------------------------------------

    /**
     * Update the image in Widget.
     * @param ad    The new downloaded AD.
     * @param image The new bitmap image of the Widget.
     */
    public void showOrUpdate(AdBanner ad, Bitmap image) {
        // A null ad or null image leaves the previous ad, image and alpha unchanged.
        if (ad == null) {
            LogUtils.log(getClass(), "Unable to update BANNER due to null ad}");
        } else {
            if (image == null) {
                LogUtils.log(getClass(), "Unable to update BANNER due to null bitmap}");
            } else {
                this.ad = ad;
                this.imageView.setImageBitmap(image);

                // The cast holds because addView gave the child FrameLayout layout params.
                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) this.imageView.getLayoutParams();
                // A size that isn't positive converts to -1, which equals MATCH_PARENT. Otherwise,
                // for example, 320 dp at 480 dpi gives 960 px, and the cast truncates any
                // fraction.
                lp.width = (int) convertDpToPixels(ad.getResourceWidth(), appContext.getResources().getDisplayMetrics());
                lp.height = (int) convertDpToPixels(ad.getResourceHeight(), appContext.getResources().getDisplayMetrics());
                this.imageView.setLayoutParams(lp);
                this.setAlpha(1f);
            }
        }
    }


    /**
     * @return Returns whether the view is being displayed or not.
     */
    public boolean isShowing() {
        // Showing means only that alpha is above 0; visibility is not consulted.
        return getAlpha() > 0;
    }


    /**
     * Make the view disappear.
     */
    public void dismiss() {
        this.setAlpha(0);
    }

    // ---------------------------------------------------------------------------------------------
    // Ensemble of method for Display-Pixel management.
    // ---------------------------------------------------------------------------------------------

    /**
     * Converts density-independent pixels (dp) to pixels (px) with ( px = (dp * (dpi / 160)) ).
     * @param dp     The density-independent pixels.
     * @param dm     The Android display metrics.
     * @return       The size in pixels, or -1 if dp is not positive.
     */
    protected float convertDpToPixels(int dp, DisplayMetrics dm) {
        // The float divisor avoids integer truncation; for example, 50 dp at 240 dpi gives 50 *
        // 1.5 = 75 px.
        return dp > 0 ? dp * (dm.densityDpi / 160f) : -1;
    }


    /**
     * Converts pixels (px) to density-independent pixels (dp) with ( dp = (px / (dpi / 160)) ).
     * @param px     The pixels.
     * @param dm     The Android display metrics.
     * @return       The size in density-independent pixels, or -1 if px is not positive.
     */
    protected float convertPixelsToDp(int px, DisplayMetrics dm) {
        // This is the inverse of convertDpToPixels; 75 px at 240 dpi gives 50 dp.
        return px > 0 ? px / (dm.densityDpi / 160f) : -1;
    }


    /** Ignored: click callbacks are registered with 'setOnClickEventListener'. */
    @Override
    public void setOnClickListener(@Nullable OnClickListener l) {
        // The listener is discarded and only a log entry is written.
        LogUtils.log(getClass(), "Please Implement 'setOnClickEventListener' for click callbacks");
    }

    /** Ignored: click callbacks are registered with 'setOnClickEventListener'. */
    @Override
    public void setOnTouchListener(OnTouchListener l) {
        LogUtils.log(getClass(), "Please Implement 'setOnClickEventListener' for click callbacks");
    }

    /** Callback invoked on the UI thread after the banner has been clicked. */
    public interface onClickEvent {
        void onClickEvent();
    }

    /**
     * Held weakly, so the caller must keep its own strong reference for callbacks to keep
     * arriving.
     */
    protected WeakReference<onClickEvent> onClickEventRef;

    /**
     * Passing null stores a reference whose get() is null, which stops click callbacks.
     */
    public void setOnClickEventListener(onClickEvent onClickEvent) {
        onClickEventRef = new WeakReference<>(onClickEvent);
    }


}
