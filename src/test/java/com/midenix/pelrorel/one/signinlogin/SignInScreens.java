/*
 * Walks the registration screens in a fixed order, each step acting on the activity the previous
 * one opened. toInfoScreen goes from the launcher's Register button to the address screen, then to
 * a separate country picker, and returns the picker's result to the address screen by hand. It
 * then opens the personal data screen. register continues from there through the nickname,
 * birthday and sex fields to the avatar screen.
 */
package com.midenix.pelrorel.one.signinlogin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.midenix.pelrorel.AppScreens;
import com.midenix.pelrorel.R;

import org.robolectric.shadows.ShadowDialog;

/** The sign-in screens' own steps (not a test). */
abstract class SignInScreens extends AppScreens {

    /** Registers through the launcher's Register choice up to the avatar screen. */
    static OneUploadAvatarActivity register(String nick) {
        OneFullInfoV2Activity info = toInfoScreen();
        type(info, R.id.et_nick_name, nick);
        click(info, R.id.change_birth);
        // The birthday choice appears in a popup window, not in the activity's view tree, so the
        // click goes to the latest popup's content view.
        click(shadowOf(app()).getLatestPopupWindow().getContentView(), R.id.user_info_dialog_title_tv);
        info.findViewById(R.id.full_info_sex_female).performClick();
        click(info, R.id.btn_next);
        return open(OneUploadAvatarActivity.class);
    }

    /** The launcher's Register choice, the first country of the list, then the personal data screen. */
    static OneFullInfoV2Activity toInfoScreen() {
        Activity launcher = launch();
        click(launcher, R.id.btn_regist);
        PPSelectAddressActivity address = open(PPSelectAddressActivity.class);
        click(address, R.id.change_birth);
        click(ShadowDialog.getLatestDialog(), R.id.one_dialog_left);
        Intent pick = started(OneSelectCountryActivity.class);
        OneSelectCountryActivity countries = build(OneSelectCountryActivity.class, pick);
        // The list fills later, so waiting for at least one child keeps getChildAt(0) below from
        // returning null.
        waitFor("the country list", () -> countries.<android.support.v7.widget.RecyclerView>findViewById(
                R.id.select_country_content).getChildCount() > 0);
        countries.<android.support.v7.widget.RecyclerView>findViewById(R.id.select_country_content).getChildAt(0)
                .performClick();
        click(countries, R.id.select_country_complete);
        // Robolectric does not carry a finished activity's result back to its caller, so the
        // picker's result code and intent are passed to the address screen along with the intent
        // that started the picker.
        shadowOf(address).receiveResult(pick, shadowOf(countries).getResultCode(), shadowOf(countries).getResultIntent());
        click(address, R.id.btn_next);
        return open(OneFullInfoV2Activity.class);
    }
}
