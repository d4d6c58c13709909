/*
 * Animates grid items that appear or change by growing them from zero scale while sliding up and
 * fading in, queued first and then started as one staggered batch. animateAppearance and
 * animateChange each build an ObjectAnimator and add it to a pending queue. runPendingAnimations
 * moves the queue into a batch, waits the remove duration, then starts each animator with a
 * cumulative delay based on the position tag that DeskGrid's adapter sets. Each animator's end
 * listener reports its holder finished and, once nothing is queued or batched, reports all
 * animations finished; endAnimations reports every queued or batched holder finished at once.
 */
package com.bramero.android.aijiazhusou.module.desk.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.animation.PathInterpolatorCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.RecyclerView.ViewHolder;
import android.view.View;

import com.bramero.android.widget.anim.EaseCubicInterpolator;

import java.util.LinkedList;
import java.util.List;

/**
 * Only appearance and change are animated. Disappearance and persistence return false, so those
 * views get no animation here and are reported finished at once.
 */
public class RecyclerViewAnimation extends RecyclerView.ItemAnimator {
    @Override
    public boolean animateDisappearance(ViewHolder viewHolder, ItemHolderInfo preLayoutInfo, ItemHolderInfo postLayoutInfo) {
        dispatchAnimationFinished(viewHolder);
        return false;
    }

    /**
     * The view is made transparent at once so it stays hidden during the wait before its batch
     * starts; the animator then fades it from 0.6 to 1.
     */
    @Override
    public boolean animateAppearance(ViewHolder viewHolder, ItemHolderInfo preLayoutInfo, ItemHolderInfo postLayoutInfo) {ViewCompat.setAlpha(viewHolder.itemView, 0f);
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(
                viewHolder.itemView,
                PropertyValuesHolder.ofFloat("translationY", viewHolder.itemView.getMeasuredHeight() / 2, 0f),
                PropertyValuesHolder.ofFloat("translationZ", viewHolder.itemView.getMeasuredHeight()  / 2, 0f),
                PropertyValuesHolder.ofFloat("scaleX", 0f, 1f),
                PropertyValuesHolder.ofFloat("scaleY", 0f, 1f),
                PropertyValuesHolder.ofFloat("alpha", 0.6f, 1f)
        );
        animator.setDuration(250);
        // Returning true tells RecyclerView that a runPendingAnimations call will follow to start
        // this queued animator.
        mPendingAdditions.add(new AddInfo(viewHolder, animator));
        return true;
    }

    @Override
    public boolean animatePersistence(ViewHolder viewHolder, ItemHolderInfo preLayoutInfo, ItemHolderInfo postLayoutInfo) {
        dispatchAnimationFinished(viewHolder);
        return false;
    }

    @Override
    public boolean animateChange(ViewHolder oldHolder, ViewHolder newHolder, ItemHolderInfo preLayoutInfo, ItemHolderInfo postLayoutInfo) {
        // Only the new holder is animated, growing from 0.2 vertical and zero horizontal scale
        // while fading in from 0.2.
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(
                newHolder.itemView,
                PropertyValuesHolder.ofFloat("translationY", newHolder.itemView.getMeasuredHeight() / 2, 0),
                PropertyValuesHolder.ofFloat("translationZ", newHolder.itemView.getMeasuredHeight()  / 2, 0),
                PropertyValuesHolder.ofFloat("scaleY", 0.2f, 1f),
                PropertyValuesHolder.ofFloat("scaleX", 0f, 1f),
                PropertyValuesHolder.ofFloat("alpha", 0.2f, 1f)
        );
        animator.setDuration(getChangeDuration());
        animator.setInterpolator(EaseCubicInterpolator.create());
        mPendingAdditions.add(new AddInfo(newHolder, animator));
        return true;
    }

    /**
     * Animators built since the last runPendingAnimations call.
     */
    private LinkedList<AddInfo> mPendingAdditions = new LinkedList<>();
    /**
     * Batches moved out of the queue and waiting on their posted runnable; each is removed once
     * its animators have been started.
     */
    private LinkedList<LinkedList<AddInfo>> mAdditionsList = new LinkedList<>();
    private LinkedList<ViewHolder> mAddAnimations = new LinkedList<>();

    @Override
    public void runPendingAnimations() {
        boolean additionsPending = !mPendingAdditions.isEmpty();

        if (additionsPending) {
            // Copying and then clearing the queue lets new animations be queued for the next batch
            // while this one waits.
            LinkedList<AddInfo> additions = new LinkedList<>();
            additions.addAll(mPendingAdditions);
            mAdditionsList.add(additions);
            mPendingAdditions.clear();
            Runnable adder = new Runnable() {
                @Override
                public void run() {
                    long delay=0;
                    for (AddInfo addInfo : additions) {
                        // a numeric tag is the adapter position: stagger items by their position
                        if ((addInfo.viewHolder.itemView.getTag()==null?true:!addInfo.viewHolder.itemView.getTag().toString().matches("[0-9]{1,}"))){
                            delay+=getAddDuration()*0.5f;
                        }else{
                            delay += getAddDuration() * 0.05f * (int) addInfo.viewHolder.itemView.getTag();
                        }
                        animateAddImpl(addInfo,delay);
                    }
                    // Once every animator in the batch has started, the batch is dropped, so
                    // isRunning then depends only on the queue and later batches.
                    additions.clear();
                    mAdditionsList.remove(additions);
                }
            };
            View view = additions.get(0).viewHolder.itemView;
            // The batch starts one remove duration later, posted on the first item's view.
            ViewCompat.postOnAnimationDelayed(view, adder, getRemoveDuration());
        }
    }

    void animateAddImpl(final AddInfo addInfo,long delay) {
        final ObjectAnimator animator = addInfo.animator;
        // Every batched animator gets this curve, replacing any curve set when it was built.
        animator.setInterpolator(PathInterpolatorCompat.create(0.4f,0f,0.2f,1f));
        animator.setStartDelay(delay);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                RecyclerViewAnimation.this.dispatchAnimationStarted(addInfo.viewHolder);

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The listeners are dropped before dispatching so this holder's finish is reported
                // through this listener only once.
                animator.removeAllListeners();
                RecyclerViewAnimation.this.dispatchAnimationFinished(addInfo.viewHolder);
                mAddAnimations.remove(addInfo);
                // Completion of the whole set is reported only when no queued or batched work
                // remains.
                if (!isRunning()) {
                    dispatchAnimationsFinished();
                }

            }
        });
        animator.start();
    }

    @Override
    public void endAnimation(ViewHolder item) {

    }

    /**
     * Reports every queued and batched holder finished and restores full opacity, walking each
     * list from the end so removal by index does not skip entries; animators already started run
     * on to their own end.
     */
    @Override
    public void endAnimations() {
        //PendingAdditions
        int count = mPendingAdditions.size();
        for (int i = count - 1; i >= 0; i--) {
            AddInfo item = mPendingAdditions.get(i);
            View view = item.viewHolder.itemView;
            ViewCompat.setAlpha(view, 1);
            dispatchAddFinished(item.viewHolder);
            mPendingAdditions.remove(i);
        }

        int listCount = mAdditionsList.size();

        for (int i = listCount - 1; i >= 0; i--) {
            LinkedList<AddInfo> additions = mAdditionsList.get(i);
            for (int j = additions.size() - 1; j >= 0; j--) {
                AddInfo addInfo = additions.get(j);
                View view = addInfo.viewHolder.itemView;
                ViewCompat.setAlpha(view, 1);
                dispatchAddFinished(addInfo.viewHolder);
                additions.remove(j);
                if (additions.isEmpty()) {
                    mAdditionsList.remove(additions);
                }
            }
        }

        cancelAll(mAddAnimations);
        dispatchAnimationsFinished();

    }

    public final void dispatchAddFinished(ViewHolder item) {
        dispatchAnimationFinished(item);
    }

    void cancelAll(List<ViewHolder> viewHolders) {
    }

    /**
     * True while animations are queued or a batch is still waiting to start.
     */
    @Override
    public boolean isRunning() {
        return !mPendingAdditions.isEmpty() ||
                !mAddAnimations.isEmpty() ||
                !mAdditionsList.isEmpty();
    }

    /**
     * Pairs a holder with its prepared animator; compareTo orders by index and ranks this one
     * before a null argument.
     */
    class AddInfo implements Comparable<AddInfo> {
        public AddInfo(ViewHolder viewHolder, ObjectAnimator animator) {
            this.viewHolder = viewHolder;
            this.animator = animator;
        }

        ObjectAnimator animator;
        ViewHolder viewHolder;
        int index;
        @Override
        public int compareTo(AddInfo another) {
            if (another == null) {
                return -1;
            }
            return index - another.index;
        }
    }
}
