/*
 * Builds a scrollable login panel in code: a vertical rounded column holding five sign-in buttons,
 * a register hint and a close icon, all inside a ScrollView. The constructor calls init, which
 * reads the layout width first because the column's width and padding derive from it, then creates
 * every child, stores it in a field and adds it to the column. Callers attach click listeners
 * afterwards through the setters, which forward to those stored views. Three social buttons are
 * hidden at build time by constant flags, while the guest button can be shown or hidden at any
 * time.
 */
package com.elvano.sdk.gtarcade.module.login.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.elvano.sdk.gtarcade.common.bg.RoundCorner;
import com.elvano.sdk.gtarcade.common.util.DrawableUtils;
import com.elvano.sdk.gtarcade.common.util.LayoutUtils;
import com.elvano.sdk.gtarcade.common.util.Tools;
import com.elvano.sdk.gtarcade.common.view.LogInRegisterHintLayoutNew;
import com.elvano.sdk.gtarcade.common.view.LoginButtonNew;
import com.elvano.sdk.gtarcade.constant.Constants;

public class LoginLayoutNew extends ScrollView {
	/**
	 * Each button field is assigned once in createLinearLayout and read later by the listener
	 * setters and getters.
	 */
	private LoginButtonNew mFacebookLoginButton;
	private LoginButtonNew mGoogleLoginButton;
	private LoginButtonNew mTwitterLoginButton;
	private LoginButtonNew mGuestLoginButton;
	private LoginButtonNew mGtarcadeLoginButton;
	private LogInRegisterHintLayoutNew mLogInRegisterHintLayout;
	private View mCloseView;
	/**
	 * Pixel width read once in init; createParentLayout uses it for both the column width and its
	 * padding, so it must be set before that method runs.
	 */
	private int mLayoutWidth;
	public LoginLayoutNew(Context context) {
		super(context);
		init(context);
	}
	
	private void init(Context context){
		// This must come before createLinearLayout, since createParentLayout divides this width to
		// get its padding.
		mLayoutWidth = LayoutUtils.getLayoutWidth(context);
		LinearLayout linearLayout = createLinearLayout(context);
		addView(linearLayout);
	}
	
	/**
	 * Children are created first and kept in fields, then added top to bottom in the same order
	 * they appear on screen.
	 */
	private LinearLayout createLinearLayout(Context context){
		mFacebookLoginButton = createFacebookLoginButton(context);
		mGoogleLoginButton = createGoogleLoginButton(context);
		mTwitterLoginButton = createTwitterLoginButton(context);
		mGuestLoginButton = createGuestLoginButton(context);
		mGtarcadeLoginButton = createGtarcadeLoginButton(context);
		mLogInRegisterHintLayout = new LogInRegisterHintLayoutNew(context);
		mCloseView = createCloseView(context);
	
		LinearLayout linearLayout = createParentLayout(context);
		linearLayout.addView(mFacebookLoginButton);
		linearLayout.addView(mGoogleLoginButton);
		linearLayout.addView(mTwitterLoginButton);
		linearLayout.addView(mGuestLoginButton);
		linearLayout.addView(mGtarcadeLoginButton);
		linearLayout.addView(mLogInRegisterHintLayout);
		linearLayout.addView(mCloseView);
		// Hidden buttons use GONE rather than INVISIBLE, so they take no space and the buttons
		// below move up.
		if (!Constants.FACEBOOK_VISIBILITY){
			mFacebookLoginButton.setVisibility(View.GONE);
		}
		if (!Constants.TWITTER_VISIBILITY){
			mTwitterLoginButton.setVisibility(View.GONE);
		}
		if (!Constants.GOOGLE_VISIBILITY){
			mGoogleLoginButton.setVisibility(View.GONE);
		}
		return linearLayout;
	}
	
	private LinearLayout createParentLayout(Context context){
		LinearLayout linearLayout = new LinearLayout(context);
		RoundCorner roundCorner = new RoundCorner(context, 0);
		linearLayout.setBackgroundDrawable(roundCorner);
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		
		// Padding scales with the width, and the multiplication runs before the integer division:
		// a width of 900 gives 900*30 = 27000, then 27000/600 = 45 pixels; a width of 600 gives
		// 30. The top padding is left at zero.
		int padding = mLayoutWidth * 30/600;
		linearLayout.setPadding(padding, 0, padding, padding);
		
		// FrameLayout params are used because the direct parent is this ScrollView, which is a
		// FrameLayout subclass. The 20 margins are raw pixels, not converted from dp.
		FrameLayout.LayoutParams parentLayoutParams = new FrameLayout.LayoutParams(mLayoutWidth, LayoutParams.WRAP_CONTENT);
		parentLayoutParams.leftMargin = 20;
		parentLayoutParams.rightMargin = 20;
		linearLayout.setLayoutParams(parentLayoutParams);
		return linearLayout;
	}
	
	private LoginButtonNew createFacebookLoginButton(Context context){
		LoginButtonNew loginButton = new LoginButtonNew(context, "yz_ic_facebook");
		loginButton.setText(Tools.getString(context, "gta_facebook"));
		loginButton.setBackgroundColor(0xff365ab2, 0xff39579f);
		// The MATCH_PARENT width given here is replaced on the next line by a fixed 176 dp, so
		// every button has the same width no matter how wide the column is.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		layoutParams.width = LayoutUtils.dpToPx(context, 176);
		layoutParams.height = LayoutUtils.dpToPx(context, 40);
		layoutParams.topMargin = LayoutUtils.dpToPx(context, 10);
		// CENTER gravity centres the fixed-width button horizontally inside the wider vertical
		// column.
		layoutParams.gravity = Gravity.CENTER;
		loginButton.setLayoutParams(layoutParams);
		return loginButton;
	}
	
	private LoginButtonNew createGoogleLoginButton(Context context){
		LoginButtonNew loginButton = new LoginButtonNew(context, "yz_ic_google");
		loginButton.setText(Tools.getString(context, "gta_google"));
		// Both colours are white, so black text is set below to keep the label readable.
		loginButton.setBackgroundColor(0xffffffff, 0xffffffff);
		loginButton.setTextColor(0xff000000);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		layoutParams.width = LayoutUtils.dpToPx(context, 176);
		layoutParams.height = LayoutUtils.dpToPx(context, 40);
		layoutParams.topMargin = LayoutUtils.dpToPx(context, 10);
		layoutParams.gravity = Gravity.CENTER;
		loginButton.setLayoutParams(layoutParams);
		return loginButton;
	}
	
	private LoginButtonNew createTwitterLoginButton(Context context){
		LoginButtonNew loginButton = new LoginButtonNew(context, "yz_ic_twitter");
		loginButton.setText(Tools.getString(context, "gta_twitter"));
		loginButton.setBackgroundColor(0xff1da1f3, 0xff2491d5);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		layoutParams.width = LayoutUtils.dpToPx(context, 176);
		layoutParams.height = LayoutUtils.dpToPx(context, 40);
		layoutParams.topMargin = LayoutUtils.dpToPx(context, 10);
		layoutParams.gravity = Gravity.CENTER;
		loginButton.setLayoutParams(layoutParams);
		return loginButton;
	}
	
	private LoginButtonNew createGuestLoginButton(Context context){
		// No icon name is passed here, unlike the three social buttons, so only the text label is
		// set.
		LoginButtonNew loginButton = new LoginButtonNew(context, null);
		loginButton.setText(Tools.getString(context, "gta_play_as_guest_no_arrow"));
		loginButton.setBackgroundColor(0xfff9a11b, 0xffda9123);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		layoutParams.width = LayoutUtils.dpToPx(context, 176);
		layoutParams.height = LayoutUtils.dpToPx(context, 40);
		// The 24 dp top margin, against 10 dp for the other buttons, puts a wider gap between the
		// social buttons and the guest button.
		layoutParams.topMargin = LayoutUtils.dpToPx(context, 24);
		layoutParams.gravity = Gravity.CENTER;
		loginButton.setLayoutParams(layoutParams);
		return loginButton;
	}
	
	private LoginButtonNew createGtarcadeLoginButton(Context context){
		LoginButtonNew loginButton = new LoginButtonNew(context, null);
		loginButton.setText(Tools.getString(context, "gta_login_with_gtacade"));
		loginButton.setBackgroundColor(0xfffe6c00, 0xffde650d);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		layoutParams.width = LayoutUtils.dpToPx(context, 176);
		layoutParams.height = LayoutUtils.dpToPx(context, 40);
		layoutParams.topMargin = LayoutUtils.dpToPx(context, 10);
		layoutParams.gravity = Gravity.CENTER;
		loginButton.setLayoutParams(layoutParams);
		return loginButton;
	}
	
	private View createCloseView(Context context){
		// A 35 dp square whose 10 dp padding on each side leaves 15 dp for the icon; FIT_CENTER
		// scales the icon into that space.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutUtils.dpToPx(context, 35), LayoutUtils.dpToPx(context, 35));
		layoutParams .gravity = Gravity.CENTER;
		ImageView imageView = new ImageView(context);
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		imageView.setAdjustViewBounds(true);
		imageView.setImageDrawable(DrawableUtils.getDrawable(context, "yz_ic_login_close"));
		int padding = LayoutUtils.dpToPx(context, 10);
		imageView.setPadding(padding, padding, padding, padding);
		imageView.setLayoutParams(layoutParams);
		return imageView;
	}
	
	/**
	 * Each setter forwards to a view built in the constructor, so a listener set later replaces
	 * the previous one on that view.
	 */
	public void setFacebookClickListener(View.OnClickListener listener){
		mFacebookLoginButton.setOnClickListener(listener);
	}
	
	public void setGoogleClickListener(View.OnClickListener listener){
		mGoogleLoginButton.setOnClickListener(listener);
	}
	
	public void setTwitterClickListener(View.OnClickListener listener){
		mTwitterLoginButton.setOnClickListener(listener);
	}
	
	public void setGuestClickListener(View.OnClickListener listener){
		mGuestLoginButton.setOnClickListener(listener);
	}
	
	public void setGtarcadeClickListener(View.OnClickListener listener){
		mGtarcadeLoginButton.setOnClickListener(listener);
	}
	
	/**
	 * The listener goes to the register link inside the hint layout, not to the hint layout as a
	 * whole.
	 */
	public void setRegisterHintClickListener(View.OnClickListener listener){
		mLogInRegisterHintLayout.setRegisterClickListener(listener);
	}
	
	public void setCloseClickListener(View.OnClickListener listener){
		mCloseView.setOnClickListener(listener);
	}
	
	/**
	 * Exposes the button view itself, so callers can position other views against it or read its
	 * state.
	 */
	public View getFacebookButton(){
		return mFacebookLoginButton;
	}
	
	public View getTwitterButton() {
		return mTwitterLoginButton;
	}

	/**
	 * GONE removes the guest button from the layout, so the Gtarcade button moves up into its
	 * place; passing true restores it.
	 */
	public void setEnableGuest(boolean visibility){
		mGuestLoginButton.setVisibility(visibility? View.VISIBLE : View.GONE);
	}
	

}
