/*
 * Applies visual settings read from PrefUtil to an activity and to the views held by a WidgetUtil.
 * setThemeBase picks a style from the stored theme string, then adjusts the navigation bar and the
 * action bar. setThemeMain chooses one button background from two settings, border and total deep
 * black, and passes it to setButtonsBackground, which sets a background on every button that
 * WidgetUtil exposes. setSize applies the stored name and life text sizes. The class holds no
 * state and its private constructor prevents instantiation.
 */
package com.gmail.antoniodauriadev.duelscorekeeper.util;

import android.util.TypedValue;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.gmail.antoniodauriadev.duelscorekeeper.R;

public final class ThemeUtil {

    //region CONSTRUCTOR

    private ThemeUtil() {}

    //endregion

    //region PUBLIC METHODS

    /** Set base theme of the app */
    public static void setThemeBase(AppCompatActivity activity, PrefUtil prefUtil) {
        // An unknown theme string matches no case, so no style is set and the activity keeps
        // whatever theme it already has; a null string would make the switch throw
        // NullPointerException. A style set here only affects views inflated after the call.
        switch (prefUtil.getTheme()) {
            case "black":
                activity.setTheme(R.style.AppThemeBlackDark);
                break;
            case "partial_deep_black":
                activity.setTheme(R.style.AppThemePartialDeepBlackDark);
                // Both deep black themes force a black navigation bar, even when the colored
                // navbar preference is on.
                activity.getWindow().setNavigationBarColor(activity.getResources().getColor(R.color.colorBlack, null));
                break;
            case "total_deep_black":
                activity.setTheme(R.style.AppThemeTotalDeepBlackDark);
                activity.getWindow().setNavigationBarColor(activity.getResources().getColor(R.color.colorBlack, null));
                break;
            case "red":
                activity.setTheme(R.style.AppThemeRedDark);
                break;
            case "orange":
                activity.setTheme(R.style.AppThemeOrangeDark);
                break;
            case "yellow":
                activity.setTheme(R.style.AppThemeYellowDark);
                break;
            case "green":
                activity.setTheme(R.style.AppThemeGreenDark);
                break;
            case "blue":
                activity.setTheme(R.style.AppThemeBlueDark);
                break;
            case "purple":
                activity.setTheme(R.style.AppThemePurpleDark);
                break;
        }

        // With colored navbar off, every theme gets a black bar; for the two deep black themes
        // this repeats the earlier call, so their bar is black either way.
        if(!prefUtil.getColoredNavbar()){
            activity.getWindow().setNavigationBarColor(activity.getResources().getColor(R.color.colorBlack, null));
        }

        // getSupportActionBar returns null when the applied theme has no action bar, so the check
        // avoids a NullPointerException; elevation 0 removes the bar's shadow.
        if(activity.getSupportActionBar() != null) {
            activity.getSupportActionBar().setElevation(0.0F);
        }
    }

    /** Set theme in the main activity */
    public static void setThemeMain(AppCompatActivity activity, PrefUtil prefUtil, WidgetUtil widgetUtil){
        // Only the exact string total_deep_black counts here, so partial_deep_black gets the
        // ordinary black drawables. Example: border on with theme red selects button_black_border,
        // while border off with total_deep_black selects button_deep_black.
        boolean deepBlack = "total_deep_black".equals(prefUtil.getTheme());
        if(prefUtil.getBorder()) {
            if(deepBlack) {
                setButtonsBackground(activity, widgetUtil, R.drawable.button_deep_black_border);
            } else {
                setButtonsBackground(activity, widgetUtil, R.drawable.button_black_border);
            }
        } else {
            if(deepBlack) {
                setButtonsBackground(activity, widgetUtil, R.drawable.button_deep_black);
            } else {
                setButtonsBackground(activity, widgetUtil, R.drawable.button_black);
            }
        }

    }

    /** Set name and life text size from user preference */
    public static void setSize(WidgetUtil widgetUtil, PrefUtil prefUtil) {
        // Sizes are taken as dp, so a stored size of 30 is drawn as 30 dp scaled by screen
        // density; both players always share the same name size and the same life size.
        widgetUtil.getEditName1().setTextSize(TypedValue.COMPLEX_UNIT_DIP, prefUtil.getNameSize());
        widgetUtil.getEditName2().setTextSize(TypedValue.COMPLEX_UNIT_DIP, prefUtil.getNameSize());

        widgetUtil.getTextViewLife1().setTextSize(TypedValue.COMPLEX_UNIT_DIP, prefUtil.getLifeSize());
        widgetUtil.getTextViewLife2().setTextSize(TypedValue.COMPLEX_UNIT_DIP, prefUtil.getLifeSize());
    }

    //endregion

    //region PRIVATE METHODS

    /** Set background for buttons **/
    private static void setButtonsBackground(AppCompatActivity activity, WidgetUtil widgetUtil, int drawable) {
        // Each view gets its drawable from a separate getDrawable call instead of one instance
        // reused across views.
        for(Button button:widgetUtil.getNumberButtons()) {
            button.setBackground(ContextCompat.getDrawable(activity, drawable));
        }

        widgetUtil.getCancelButton().setBackground(ContextCompat.getDrawable(activity, drawable));
        widgetUtil.getDiceButton().setBackground(ContextCompat.getDrawable(activity, drawable));
        widgetUtil.getCoinButton().setBackground(ContextCompat.getDrawable(activity, drawable));
        // findViewById on a view also matches the view itself, so these calls return the same
        // button when its id matches; otherwise the result is null and setBackground throws.
        widgetUtil.getLogButton().findViewById(R.id.logButton).setBackground(ContextCompat.getDrawable(activity, drawable));

        widgetUtil.getResetButton().findViewById(R.id.resetButton).setBackground(ContextCompat.getDrawable(activity, drawable));
        widgetUtil.getTimerButton().findViewById(R.id.timerButton).setBackground(ContextCompat.getDrawable(activity, drawable));
        widgetUtil.getHalfButton1().findViewById(R.id.halfButton1).setBackground(ContextCompat.getDrawable(activity, drawable));
        widgetUtil.getHalfButton2().findViewById(R.id.halfButton2).setBackground(ContextCompat.getDrawable(activity, drawable));

        // Plus and minus buttons get green and red variants only for the two plain black
        // drawables, matching the border style. Example: button_black_border gives
        // button_green_border for both plus buttons and button_red_border for both minus buttons.
        if(drawable == R.drawable.button_black) {
            widgetUtil.getPlusButton1().setBackground(ContextCompat.getDrawable(activity, R.drawable.button_green));
            widgetUtil.getPlusButton2().setBackground(ContextCompat.getDrawable(activity, R.drawable.button_green));
            widgetUtil.getMinusButton1().setBackground(ContextCompat.getDrawable(activity, R.drawable.button_red));
            widgetUtil.getMinusButton2().setBackground(ContextCompat.getDrawable(activity, R.drawable.button_red));
        } else if(drawable == R.drawable.button_black_border) {
            widgetUtil.getPlusButton1().setBackground(ContextCompat.getDrawable(activity, R.drawable.button_green_border));
            widgetUtil.getPlusButton2().setBackground(ContextCompat.getDrawable(activity, R.drawable.button_green_border));
            widgetUtil.getMinusButton1().setBackground(ContextCompat.getDrawable(activity, R.drawable.button_red_border));
            widgetUtil.getMinusButton2().setBackground(ContextCompat.getDrawable(activity, R.drawable.button_red_border));
        } else {
            widgetUtil.getPlusButton1().setBackground(ContextCompat.getDrawable(activity, drawable));
            widgetUtil.getPlusButton2().setBackground(ContextCompat.getDrawable(activity, drawable));
            widgetUtil.getMinusButton1().setBackground(ContextCompat.getDrawable(activity, drawable));
            widgetUtil.getMinusButton2().setBackground(ContextCompat.getDrawable(activity, drawable));
        }
    }

    //endregion

}
