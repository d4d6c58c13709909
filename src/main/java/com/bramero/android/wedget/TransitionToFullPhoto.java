/*
 * Animates a tapped thumbnail into a full-screen ViewPagerAttach viewer on a black overlay added
 * to the activity's content frame. transition snapshots the ImageView's drawable into a bitmap,
 * places that snapshot over the thumbnail, and grows and centres it with SizeAnimation. When that
 * ends, a fade swaps the snapshot for the pager, then removes the snapshot and recycles its
 * bitmap. The returned IBackPress fades the overlay out and detaches it; the caller must invoke it
 * to close the viewer.
 */
package com.bramero.android.wedget;

import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.transition.Fade;
import android.support.transition.Scene;
import android.support.transition.Transition;
import android.support.transition.TransitionManager;
import android.support.transition.TransitionSet;
import android.support.transition.Visibility;
import android.support.v4.view.animation.FastOutLinearInInterpolator;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.Transformation;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;
import android.widget.ImageView;

import com.bramero.android.aijiazhusou.bean.BeanBluePrint;
import com.bramero.android.aijiazhusou.module.custommade.photofollow.ui.ViewPagerAttach;

public class TransitionToFullPhoto {
    /**
     * The ImageView's context must be an Activity and its drawable must have a positive intrinsic
     * size, otherwise the cast or createBitmap fails.
     */
    public static IBackPress transition(ImageView v, int position,BeanBluePrint[] binds) {
        Activity activity = (Activity)v.getContext();
        final FrameLayout layout = (FrameLayout)activity.getWindow().findViewById(android.R.id.content);
        final FrameLayout overlay = new FrameLayout(activity);
        overlay.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        layout.addView(overlay);
        overlay.setBackgroundColor(Color.BLACK);
        final ViewPagerAttach attach = new ViewPagerAttach(v.getContext(),null);
        // The pager starts fully transparent so it only appears through the fade-in after the size
        // animation.
        attach.setAlpha(0);
        attach.setUrl(binds, position);
        overlay.addView(attach);
        Drawable origin = v.getDrawable();
        // A drawable that is not opaque gets ARGB_8888 to keep its transparency; an opaque one
        // uses the smaller RGB_565.
        Bitmap drawResultBitmap = Bitmap.createBitmap(origin.getIntrinsicWidth(), origin.getIntrinsicHeight(),
                  origin.getOpacity() != PixelFormat.OPAQUE ? Config.ARGB_8888 : Config.RGB_565);
        Canvas canvas = new Canvas(drawResultBitmap);
        canvas.setBitmap(drawResultBitmap);
        v.getDrawable().setBounds(0, 0, origin.getIntrinsicWidth(), origin.getIntrinsicHeight());
        v.getDrawable().draw(canvas);
        // Wraps the snapshot only to read its intrinsic size for the aspect fit below.
        final Drawable drawable = new BitmapDrawable(v.getResources(), drawResultBitmap);
        final ImageView view = new ImageView(activity);
        Rect rect = new Rect();
        v.getGlobalVisibleRect(rect);
        view.setImageBitmap(drawResultBitmap);
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The snapshot starts at the thumbnail's measured size; SizeAnimation grows it from there.
        overlay.addView(view, new LayoutParams(v.getMeasuredWidth(), v.getMeasuredHeight()));
        // Places the snapshot exactly over the thumbnail, relative to the content frame, before
        // the animation reads its left/top. The thumbnail rect and the frame location are both in
        // window coordinates.
        int[] frame = new int[2];
        layout.getLocationInWindow(frame);
        view.layout(rect.left - frame[0], rect.top - frame[1], rect.right - frame[0], rect.bottom - frame[1]);

        // Fit the full-screen size to the image's aspect ratio
        Rect bounds = new Rect(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        int width = layout.getMeasuredWidth();
        int height = layout.getMeasuredHeight();
        // Fits the image inside the frame by its long side: a 300x600 image in a 1080x1920 frame
        // gives width 300*1920/600 = 960, and an 800x600 image gives height 600*1080/800 = 810.
        if (bounds.height() > bounds.width()) {
            width = bounds.width() * height / bounds.height();
        } else {
            height = bounds.height() * width / bounds.width();
        }

        // Runs from the thumbnail size to the fitted size over 250 ms.
        Animation animation = new SizeAnimation(v.getMeasuredWidth(), width, v.getMeasuredHeight(), height, view);
        animation.setDuration(250);
        animation.setInterpolator(new FastOutLinearInInterpolator());
        animation.setAnimationListener(new SimpleAnimationListener() {

            @Override
            public void onAnimationEnd(Animation animation) {
                super.onAnimationEnd(animation);
                TransitionSet transitionSet = new TransitionSet();
                transitionSet.addListener(new SimpleTransitionListener() {
                    @Override
                    public void onTransitionEnd(Transition transition) {
                        super.onTransitionEnd(transition);
                        // Runs only after both fades finish, so the bitmap is recycled once
                        // nothing on screen draws it.
                        overlay.removeView(view);
                        drawResultBitmap.recycle();
                    }
                });
                Fade fadeIn = new Fade(Visibility.MODE_IN);
                fadeIn.setDuration(250);
                fadeIn.addTarget(attach);
                Fade fadeOut = new Fade(Visibility.MODE_OUT);
                fadeOut.setDuration(250);
                fadeOut.addTarget(view);
                transitionSet.addTransition(fadeIn);
                transitionSet.addTransition(fadeOut);

                // The scene is captured first; the alpha and visibility changes after this call
                // are what the fades animate.
                TransitionManager.go(new Scene(layout), transitionSet);
                attach.setAlpha(1);
                view.setVisibility(View.GONE);
            }
        });
        view.startAnimation( animation);
        
        
        return new IBackPress() {

            @Override
            public void onback() {
                // Closing fades out the whole overlay, then empties it and detaches it from the
                // content frame once the fade ends.
                Fade fade = new Fade();
                fade.setDuration(250);
                fade.addTarget(overlay);
                fade.addListener(new SimpleTransitionListener() {
                    @Override
                    public void onTransitionEnd(Transition transition) {
                        overlay.removeAllViews();
                        ((ViewGroup)overlay.getParent()).removeView(overlay);
                    }
                });
                TransitionManager.go(new Scene(overlay), fade);
                // Hiding the overlay after go is the change that the fade animates.
                overlay.setVisibility(View.GONE);
            }
        };
    }
    
    /**
     * No-op TransitionListener so callers override only the callbacks they need.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static class SimpleTransitionListener implements Transition.TransitionListener {

        @Override
        public void onTransitionStart(Transition transition) {}

        @Override
        public void onTransitionEnd(Transition transition) {}

        @Override
        public void onTransitionCancel(Transition transition) {}

        @Override
        public void onTransitionPause(Transition transition) {}

        @Override
        public void onTransitionResume(Transition transition) {}
    }
    
    /**
     * No-op AnimationListener, used so only onAnimationEnd needs overriding.
     */
    private static class SimpleAnimationListener implements AnimationListener {

        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    }
    
    /**
     * Each frame, resizes the view through its layout params and moves it by translation, both
     * interpolated from the start to the end values.
     */
    private static class SizeAnimation extends Animation {

        int startWidth;
        int endWidth;
        int startHeight;
        int endHeight;
        View view;
        float left, top;

        public SizeAnimation(int startWidth, int endWidth, int startHeight, int endHeight, View view) {
            super();
            this.startWidth = startWidth;
            this.endWidth = endWidth;
            this.startHeight = startHeight;
            this.endHeight = endHeight;
            this.view = view;
            // The start position is read once here, so the view must already be laid out at its
            // starting place.
            left = view.getLeft();
            top = view.getTop();
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            super.applyTransformation(interpolatedTime, t);
            ViewGroup.LayoutParams params = view.getLayoutParams();
            // Linear blend of the sizes; from width 200 to 960 at time 0.5 gives 200 + 760 * 0.5 =
            // 580.
            params.width = (int)(startWidth + (endWidth - startWidth) * interpolatedTime);
            params.height = (int)(startHeight + (endHeight - startHeight) * interpolatedTime );
            // Move from the start position towards the center of the parent
            View p = (View)view.getParent();
            // At time 1 the left edge is (parentWidth - endWidth) / 2; with parent 1080 and end
            // width 960 that is 60.
            float left = this.left * (1 - interpolatedTime) + (p.getMeasuredWidth() - endWidth) * interpolatedTime / 2;
            float top = this.top * (1 - interpolatedTime) + (p.getMeasuredHeight() - endHeight) * interpolatedTime / 2;
            view.setTranslationX(left);
            view.setTranslationY(top);
            view.setLayoutParams(params);
        }
    }
    
    /**
     * Returned to the caller, who invokes onback to fade out and remove the full-screen viewer.
     */
    public interface IBackPress {
        public void onback();
    }
}
