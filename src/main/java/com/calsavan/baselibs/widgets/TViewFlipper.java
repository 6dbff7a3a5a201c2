/*
 * ViewFlipper that uses separate animation resources for forward and backward flips, can stop at
 * either end instead of wrapping, and reports the new child index after each flip.
 */
package com.calsavan.baselibs.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ViewFlipper;

import com.calsavan.baselibs.tools.TSysGlobalData;
import com.calsavan.baselibs.tools.TTools;

public class TViewFlipper extends ViewFlipper
{
    /**
     * Animation resource ids, loaded through the global context on each flip.
     */
    private int showNextIn = 0;
    private int showNextOut = 0;
    private int showPreIn = 0;
    private int showPreOut = 0;
    private TIChoosePage onChangePage;
    private boolean isCycle = true;

    public TViewFlipper(Context context)
    {
        super(context);
    }

    public TViewFlipper(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public TIChoosePage getOnChangePage()
    {
        return onChangePage;
    }

    public void setOnChangePage(TIChoosePage onChangePage)
    {
        this.onChangePage = onChangePage;
    }

    public void setAnims(int showNextIn, int showNextOut, int showPreIn, int showPreOut)
    {
        this.showNextIn = showNextIn;
        this.showNextOut = showNextOut;
        this.showPreIn = showPreIn;
        this.showPreOut = showPreOut;
    }

    @Override
    public void showNext()
    {
        // With cycling off, a forward flip from the last child does nothing; with 3 children at
        // index 2 it stays put and no callback fires.
        if (isCycle || getDisplayedChild() != getChildCount() - 1) {
            try {
                // If an animation fails to load, the error is logged and the flip still happens.
                setInAnimation(TSysGlobalData.context, showNextIn);
                setOutAnimation(TSysGlobalData.context, showNextOut);
            } catch (Exception e) {
                TTools.javaErr(e);
            }
            super.showNext();
            // Fires after the flip, so it gets the index of the child now shown.
            if (onChangePage != null)
                onChangePage.cbAfterChoose(getDisplayedChild());
        }

    }

    @Override
    public void showPrevious()
    {
        // With cycling off, a backward flip from child 0 is ignored.
        if (isCycle || getDisplayedChild() != 0) {
            try {
                setInAnimation(TSysGlobalData.context, showPreIn);
                setOutAnimation(TSysGlobalData.context, showPreOut);
            } catch (Exception e) {
                TTools.javaErr(e);
            }
            super.showPrevious();
            if (onChangePage != null)
                onChangePage.cbAfterChoose(getDisplayedChild());
        }

    }

    public void setIsCycle(boolean isCycle) {
        this.isCycle = isCycle;
    }

    /**
     * Receives the displayed child index after each successful flip.
     */
    public static interface TIChoosePage
    {
        public void cbAfterChoose(int flag);
    }
}
