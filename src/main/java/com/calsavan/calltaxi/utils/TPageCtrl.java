/*
 * Tracks a stack of pages shown in the main activity's container, with arrFragments mirroring the
 * fragment back stack and its last element as the visible page. addFragment pauses and hides the
 * current top, adds the new page and records a back-stack entry under the page's tag. backFragment
 * pops that entry, drops the top from the list and resumes the page below. On the last page, back
 * needs two presses within 3000 ms to finish the activity and quit. Every call goes through
 * TGlobalData.activity.
 */
package com.calsavan.calltaxi.utils;

import android.app.FragmentManager;
import android.app.FragmentTransaction;

import com.calsavan.baselibs.tools.TTools;
import com.calsavan.baselibs.widgets.TBaseFragment;
import com.calsavan.baselibs.widgets.ToastUtils;
import com.brasania.xtxbtaxiapp.R;

import java.util.ArrayList;

/**
 * @function 页面栈管理
 */
public class TPageCtrl
{

    private static int MAIN_LAYOUT_ID = R.id.flAm_mainLayout;

    /**
     * The last element is the page on top; addFragment appends only after committing its
     * transaction.
     */
    private static ArrayList<TBaseFragment> arrFragments = new ArrayList<TBaseFragment>();

    /**
     * Starts at 0, so the first press on the last page always falls into the toast branch.
     */
    private static long lastBack = 0;

    public static void init()
    {
        arrFragments.clear();
    }

    public static TBaseFragment getLastFragment()
    {
        // Null when no page is recorded.
        TBaseFragment res = null;
        int size = arrFragments.size();
        if (size >= 1)
            res = arrFragments.get(size - 1);
        return res;
    }

    public static synchronized void addFragment(TBaseFragment fragment)
    {
        addFragment(fragment, true);
    }

    public static synchronized void addFragment(TBaseFragment fragment, boolean haveAnim)
    {
        // A null page is logged and ignored, leaving the stack unchanged.
        if (null == fragment)
            TTools.javaErr();
        else
        {
            FragmentManager fm = TGlobalData.activity.getFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();
            TBaseFragment lastFragment = getLastFragment();
            if (haveAnim)
                transaction.setCustomAnimations(R.anim.slide_left_in, R.anim.slide_left_out,
                        R.anim.slide_right_in, R.anim.slide_right_out);

            // The previous top gets onTPause before it is hidden, so a page is paused when
            // covered.
            if (null != lastFragment)
            {
                lastFragment.onTPause();
                transaction.hide(lastFragment);
            }
            // The page's tag names both the fragment and its back-stack entry.
            transaction.add(MAIN_LAYOUT_ID, fragment, fragment.getSfTag());
            transaction.addToBackStack(fragment.getSfTag());

            // commitAllowingStateLoss lets the commit proceed after the activity state is saved,
            // at the cost of losing the transaction if that state is restored.
            transaction.commitAllowingStateLoss();
            arrFragments.add(fragment);
        }
    }

    public static synchronized void replaceFragment(TBaseFragment fragment)
    {
        // 只有一页时直接换掉, 不走退出提示
        if (arrFragments.size() <= 1)
        {
            TGlobalData.activity.getFragmentManager().popBackStack();
            arrFragments.clear();
        }
        else
            backFragment();
        // Example: replacing C into pages [A,B] runs backFragment, leaving [A], then adds C,
        // giving [A,C]. With only [A], the back stack is popped and the list cleared first, so no
        // exit toast appears.
        addFragment(fragment);
    }

    public static synchronized void backFragment()
    {
        backFragment(true);
    }

    public static synchronized void backFragment(boolean havaAnim)
    {
        try
        {
            if (arrFragments.size() <= 1)
            {
                // 3秒内连按两次返回才退出
                if (System.currentTimeMillis() - lastBack > 3000)
                {
                    // Example: a press at time t shows the toast and stores t. Another press at
                    // t+2000 finishes and quits; at t+4000 it shows the toast again and restarts
                    // the window.
                    ToastUtils.getInstance().showToast("再按一次退出");
                    lastBack = System.currentTimeMillis();
                }
                else
                {
                    TGlobalData.activity.finish();

                    TTools.quitPro();
                }
            }
            else
            {
                FragmentManager fm = TGlobalData.activity.getFragmentManager();
                FragmentTransaction transaction = fm.beginTransaction();
                if (havaAnim)
                    transaction.setCustomAnimations(R.anim.slide_left_in, R.anim.slide_left_out,
                            R.anim.slide_right_in, R.anim.slide_right_out);

                // popBackStack removes the entry that addFragment created for the top page; the
                // list is then trimmed to match and the new top is resumed with onTResume.
                fm.popBackStack();
                transaction.commitAllowingStateLoss();
                TBaseFragment lastFragment = getLastFragment();
                if (null != lastFragment)
                    arrFragments.remove(lastFragment);
                lastFragment = getLastFragment();
                if (null != lastFragment)
                {
                    lastFragment.onTResume();
                    transaction.show(lastFragment);
                }
            }
        }
        catch (Exception e)
        {
            TTools.javaErr(e);
        }
    }
}
