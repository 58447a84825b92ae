/*
 * Builds the account upgrade screen entirely in code as a RelativeLayout: a title bar pinned to
 * the top, a fixed-height scroll area in the middle, and a hint bar pinned to the bottom. The
 * scroll area holds the account and password inputs, an agreement checkbox and a submit button.
 * When the button is pressed, the agreement checkbox is checked first, then the account, then the
 * password, and only if all pass are the entered texts passed to the caller's listener. Callers
 * pass in their listeners after construction.
 */
package com.elvano.sdk.gtarcade.module.account.upgrade.view;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.elvano.sdk.gtarcade.common.util.LayoutUtils;
import com.elvano.sdk.gtarcade.common.util.ToastUtils;
import com.elvano.sdk.gtarcade.common.util.Tools;
import com.elvano.sdk.gtarcade.common.view.CenterScrollViewLayout;
import com.elvano.sdk.gtarcade.common.view.GtarcadeBottomHintLayout;
import com.elvano.sdk.gtarcade.common.view.TitleLayoutNew;

public class GtarcadeUpgradeLayoutNew extends RelativeLayout {


    private TitleLayoutNew mTitleLayout;
    /**
     * Public, so callers can reach the inner input layouts directly, as the button listener below
     * does.
     */
    public CenterScrollViewLayout mCenterScrollViewLayout;
    public GtarcadeUpgradeLayoutNew(Context context) {
        super(context);
        init(context);

    }

    /**
     * Sets up every child view in one pass; it is run only from the constructor.
     */
    private void init(Context context) {

        //标题
        mTitleLayout = new TitleLayoutNew(context);
        mTitleLayout.setEnableBack(true);
        mTitleLayout.setEnableClose(true);
        mTitleLayout.setIsCallBack(false);
        // The title is 32dp tall with 8dp margins on both sides.
        LayoutParams titleParam = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutUtils.dpToPx(context,32));
        titleParam.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        int margin = LayoutUtils.dpToPx(context,8);
        titleParam.setMargins(margin, 0, margin, 0);


        //中间滚动试图
        mCenterScrollViewLayout = new CenterScrollViewLayout(context);
        mCenterScrollViewLayout.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mCenterScrollViewLayout.setVerticalScrollBarEnabled(false);
        mCenterScrollViewLayout.setHorizontalScrollBarEnabled(false);
        //中间的滚动试图的大小
        LayoutParams conParam = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutUtils.dpToPx(context,222));
        // The 32dp top margin matches the title height, so the scroll area starts right below the
        // title. Its 48dp bottom margin covers the 40dp bottom bar plus 8dp. Stacked, the parts
        // take 32 + 222 + 48 = 302dp.
        conParam.topMargin = LayoutUtils.dpToPx(context,32);
        conParam.bottomMargin = LayoutUtils.dpToPx(context,48);

        GtarcadeBottomHintLayout bottomHintLayout = new GtarcadeBottomHintLayout(context);
        LayoutParams bottomParam = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutUtils.dpToPx(context,40));
        bottomParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

        // RelativeLayout draws children in the order they are added, so the scroll area, added
        // last, is drawn above the others wherever they overlap.
        addView(mTitleLayout, titleParam);
        addView(bottomHintLayout, bottomParam);
        addView(mCenterScrollViewLayout,conParam);


        // The 8dp top padding moves every child down, the title included.
        setPadding(0, LayoutUtils.dpToPx(context, 8), 0, 0);

        // Opaque ARGB color; the leading FF alpha byte makes the background fully opaque.
        setBackgroundColor(0xFFF5F5F5);

        // This check runs only once, during construction, so the padding depends on the visibility
        // the scroll layout's captcha and error views have when they are created. Later visibility
        // changes do not cause it to run again.
        if (mCenterScrollViewLayout.mCaptchaLayout.getVisibility() == View.VISIBLE || mCenterScrollViewLayout.mAccountErrorView.getVisibility() == View.VISIBLE || mCenterScrollViewLayout.mPasswordErrorView.getVisibility() == View.VISIBLE) {
            mCenterScrollViewLayout.setParentLayoutPadding(0,0,0,0);
        }else {
            mCenterScrollViewLayout.setParentLayoutPadding(0,LayoutUtils.dpToPx(context, 18),0,0);
        }

        mCenterScrollViewLayout.setButtonVisible(true,false);
        mCenterScrollViewLayout.setAccountHint(Tools.getString(context, "gta_email"));
        mCenterScrollViewLayout.setPasswordHint(Tools.getString(context,"gta_password"));
        mCenterScrollViewLayout.setImageVisibility(false);
        // Both text views of the bottom bar are hidden on this screen.
        bottomHintLayout.setTextViewVisible(false,false);


    }


    /**
     * 设置是否显示返回按钮
     */
    public void showBack(boolean show) {
        mTitleLayout.setEnableBack(show);
    }

    //协议
    public void setOnProtocalListener(OnClickListener listener){
        mCenterScrollViewLayout.setOnProtocalListener(listener);
    }
    //注册按钮的监听
    public void setonUpdataListener(final onUpdataListener listener){
        // The listener is wrapped, so the caller only sees clicks that pass the checks. The
        // checkbox is checked first and shows a toast on failure; the account and password checks
        // then stop the click without a toast from here. The checks run even when the listener is
        // null, but nothing is reported.
        mCenterScrollViewLayout.setOnRegisterListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mCenterScrollViewLayout.isChecked()) {
                    ToastUtils.show(getContext(), Tools.getString(getContext(), "gta_agreen_protocal"));
                    return;
                }
                if (Tools.isAccountLegitimate(mCenterScrollViewLayout.mAccountLayout) == false) {
                    return;
                }
                if (Tools.isPswLegitimate(mCenterScrollViewLayout.mPasswordLayout) == false) {
                    return;
                }
                if (listener != null) {
                    // Gives the listener the raw text of each field, in the order (account,
                    // password).
                    listener.onClick(mCenterScrollViewLayout.mAccountLayout.getText(), mCenterScrollViewLayout.mPasswordLayout.getText());
                }
            }
        });
    }




    /**
     * Callback that receives the account and password text once all checks in the wrapped click
     * handler have passed.
     */
    public interface onUpdataListener{
        public void onClick(String username,String password);
    }



}
