package com.calribex.gorgon.sdk.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;

import com.calribex.gorgon.sdk.R;
import com.calribex.gorgon.sdk.ad.AdInterstitial;
import com.calribex.gorgon.sdk.util.LogUtils;

/**
 * Placeholder of GorgonWidget (Interstitials).
 * Displays the interstitial image in a dialog and opens the AD click URL when touched.
 */
public class GorgonWidgetDialog extends Dialog{

    // ---------------------------------------------------------------------------------------------
    // Properties about the context and display.
    // ---------------------------------------------------------------------------------------------

    /** The Activity that can used as (Context) and can be the target for the Interstitial. */
    protected Activity activity;

    /** The downloaded AD interstitial object. */
    protected AdInterstitial ad;

    /**
     * This constructor is used for creation if Widget.
     * @param activity The Activity target for Widget.
     * @param ad       The downloaded AD interstitial object.
     */
    public GorgonWidgetDialog(Activity activity, AdInterstitial ad){
        // setUp runs after both fields are assigned, and the window is configured while the dialog
        // is built.
        super(activity);
        this.activity = activity;
        this.ad = ad;
        setUp();
    }


    /**
     * Configures the Dialog window (no title, transparent background) and its layout.
     */
    protected void setUp(){
        // The window feature must be requested before setContentView, which Android enforces by
        // throwing.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.bmcustomdialog);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    // ---------------------------------------------------------------------------------------------
    // Ensemble of methods for AD downloaded management.
    // ---------------------------------------------------------------------------------------------

    /**
     * Update the image in Widget.
     * @param image The new bitmap image of the Dialog.
     */
    public void show(Bitmap image){
        // With a null bitmap the dialog is never shown.
        if(image ==null){
            LogUtils.log(getClass(), "Unable to update INTERSTITIAL due to null bitmap}");
        }else{
            ImageView imageView = findViewById(R.id.image);
            imageView.setImageBitmap(image);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);

            Button dialogButton = findViewById(R.id.dialogButtonOK);

            GradientDrawable gd = new GradientDrawable();
            gd.setColor(Color.WHITE); // Changes this drawable to use a single color instead of a gradient
            // The radius is a tenth of the host window's width in pixels, using integer division;
            // for example, 1080 px gives 108. Before the decor view is laid out its width is 0, so
            // the corners stay square.
            gd.setCornerRadius(activity.getWindow().getDecorView().getWidth()/10);

            dialogButton.setBackground(gd);
            dialogButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The button only dismisses a dialog that is still on screen.
                    if(isShowing()){
                        dismiss();
                    }
                }
            });
            // Calls Dialog.show(), not this overload.
            show();
        }
    }


    // ---------------------------------------------------------------------------------------------
    // Ensemble of method for Touch management.
    // ---------------------------------------------------------------------------------------------

    /**
     * When the Dialog is clicked by TOUCH, go the AD click URL.
     * @param event The touch event from system.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every touch event delivered here opens the click URL, not only a completed tap. With a
        // null ad, false is returned and the event stays unconsumed.
        boolean clicked = false;
        if(ad==null){
            LogUtils.log(getClass(), "Unable to process on INTERSTITIAL click due to null ad}");
        }else{
            activity.startActivity(
                    new Intent(Intent.ACTION_VIEW,
                            Uri.parse(ad.getClickUrl()))
            );
            dismiss();
            clicked = true;
        }
        return clicked;
    }
}
