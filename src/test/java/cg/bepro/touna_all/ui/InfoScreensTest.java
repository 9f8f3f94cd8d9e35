/*
 * Tests the information screens reached from the TounaAccueil drawer: emergency numbers, data
 * roaming, operator contacts and About. Each test opens a screen with open, taps its views and
 * reads the intents that the home activity starts. The Ui helpers grant, deny or answer the call
 * permission along the way. The permission tests follow one path: a tap without permission asks
 * for it, and the answer decides whether the tapped card's number is dialed. A refusal shows a
 * snackbar whose action either asks again or opens the settings.
 */
package cg.bepro.touna_all.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;


import cg.bepro.touna_all.R;
import cg.bepro.touna_all.Ui;

import com.bumptech.glide.request.Request;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InfoScreensTest {

    /**
     * Taps the drawer item through TounaAccueilTest and returns the root view of the fragment then
     * shown, so later lookups search only that screen.
     */
    static View open(TounaAccueil home, int item) {
        TounaAccueilTest.tap(home, item);
        return TounaAccueilTest.shown(home).getView();
    }

    /** The URL the next started activity views. */
    static String viewed(TounaAccueil home) {
        // Fails unless the next started intent is a VIEW action, then returns its data string for
        // comparison with the expected page.
        Intent intent = Ui.next(home);
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        return intent.getDataString();
    }

    @Test
    public void emergencyCardsDialTheirNumberAndALongTapOpensTheDialPad() {
        TounaAccueil home = TounaAccueilTest.home();
        View screen = open(home, R.id.emergency_number_menu);
        Ui.grantCall();
        int[] cards = {R.id.card_view_one, R.id.card_view_two, R.id.card_view_three, R.id.card_view_four,
                R.id.card_view_five};
        // The numbers line up with the cards by index. card_view_three, for example, must dial
        // tel:115 and hand 115 to the keyboard, with no # and no encoding.
        String[] numbers = {"117", "118", "115", "116", "112"};
        for (int i = 0; i < cards.length; i++) {
            screen.findViewById(cards[i]).performClick();
            assertEquals("tel:" + numbers[i], Ui.dialed(home));
            screen.findViewById(cards[i]).performLongClick();
            Intent keyboard = Ui.next(home);
            assertEquals(MyKeyboard.class.getName(), keyboard.getComponent().getClassName());
            assertEquals(numbers[i], keyboard.getStringExtra("envoie"));
        }
    }

    @Test
    public void anEmergencyCardDialsOnlyItsNumberOnceThePermissionIsGranted() {
        TounaAccueil home = TounaAccueilTest.home();
        View screen = open(home, R.id.emergency_number_menu);
        screen.findViewById(R.id.card_view_two).performClick();
        Ui.cancel(home);
        Ui.assertNoCall(home);

        // The second tap, once the grant is answered, dials tel:118. The following assertNoCall
        // shows that the earlier cancelled tap left no second call waiting.
        screen.findViewById(R.id.card_view_two).performClick();
        Ui.grantCall();
        Ui.answer(home, PackageManager.PERMISSION_GRANTED);
        assertEquals("tel:118", Ui.dialed(home));
        Ui.assertNoCall(home);

        // Refused before: the card shows the refusal, and its retry asks again and then dials that card's number.
        Ui.denyCall();
        Ui.rationale(true);
        screen.findViewById(R.id.card_view_four).performClick();
        assertEquals(home.getString(R.string.call_permission_denied), Ui.snackbar(home));
        Ui.snackbarAction(home);
        Ui.grantCall();
        Ui.answer(home, PackageManager.PERMISSION_GRANTED);
        assertEquals("tel:116", Ui.dialed(home));
        Ui.assertNoCall(home);
    }

    @Test
    public void dataRoamingCardOpensTheSettings() {
        TounaAccueil home = TounaAccueilTest.home();
        // Only the action is compared, so any activity handling the data-roaming settings action
        // satisfies the check.
        open(home, R.id.data_roaming_settings_menu).findViewById(R.id.card_view_data_roaming).performClick();
        assertEquals(Settings.ACTION_DATA_ROAMING_SETTINGS, Ui.next(home).getAction());
    }

    @Test
    public void contactShowsTheLogosOpensThePagesAndCallsAfterThePermission() {
        TounaAccueil home = TounaAccueilTest.home();
        View screen = open(home, R.id.contact_menu);
        // A non-null Glide Request in each photo's tag shows that an image load was started for
        // both logos.
        assertNotNull((Request) screen.findViewById(R.id.mtn_user_photo).getTag(R.id.glide_custom_view_target_tag));
        assertNotNull((Request) screen.findViewById(R.id.airtel_user_photo).getTag(R.id.glide_custom_view_target_tag));
        int[] rows = {R.id.mtn_layout, R.id.mtn_facebook_icon, R.id.mtn_twitter_icon, R.id.airtel_layout,
                R.id.airtel_facebook_icon, R.id.airtel_twitter_icon};
        // The URLs line up with the rows by index: the three mtn_ views come first, then the three
        // airtel_ ones.
        String[] urls = {"http://www.mtncongo.net", "https://www.facebook.com/MTNCONGO",
                "https://www.twitter.com/MTN_123", "http://africa.airtel.com/wps/wcm/connect/africarevamp/CongoB/",
                "https://www.facebook.com/airtelcongob", "https://www.twitter.com/airtel_congob"};
        for (int i = 0; i < rows.length; i++) {
            screen.findViewById(rows[i]).performClick();
            assertEquals(urls[i], viewed(home));
        }

        screen.findViewById(R.id.mtn_call_icon).performClick();
        // Without the permission, the first call tap requests CALL_PHONE instead of dialing.
        // Ui.next then takes the intent left by that request, so it is not read later as a call.
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(home).getLastRequestedPermission().requestedPermissions[0]);
        Ui.next(home);
        Ui.grantCall();
        screen.findViewById(R.id.mtn_call_icon).performClick();
        assertEquals("tel:123", Ui.dialed(home));
        screen.findViewById(R.id.airtel_call_icon).performClick();
        assertEquals("tel:121", Ui.dialed(home));
    }

    @Test
    public void contactCallsOnlyTheChosenOperatorAndAfterARefusalAsksAgainOrOpensTheSettings() {
        TounaAccueil home = TounaAccueilTest.home();
        View screen = open(home, R.id.contact_menu);
        screen.findViewById(R.id.airtel_call_icon).performClick();
        Ui.cancel(home);
        Ui.assertNoCall(home);

        screen.findViewById(R.id.airtel_call_icon).performClick();
        Ui.rationale(true);
        // With the rationale flag on, a denial shows contact_call_revoked, and its action asks
        // again. With the flag off, the second denial shows contact_call_revoked_message, and its
        // action must open the app settings.
        Ui.answer(home, PackageManager.PERMISSION_DENIED);
        assertEquals(home.getString(R.string.contact_call_revoked), Ui.snackbar(home));
        Ui.snackbarAction(home);
        Ui.rationale(false);
        Ui.answer(home, PackageManager.PERMISSION_DENIED);
        assertEquals(home.getString(R.string.contact_call_revoked_message), Ui.snackbar(home));
        Ui.assertActionOpensSettings(home);

        // A third tap, now granted, must dial only airtel_call_icon's 121, with nothing from the
        // refused attempts left to dial.
        screen.findViewById(R.id.airtel_call_icon).performClick();
        Ui.grantCall();
        Ui.answer(home, PackageManager.PERMISSION_GRANTED);
        assertEquals("tel:121", Ui.dialed(home));
        Ui.assertNoCall(home);
    }

    @Test
    public void aboutShowsTheVersionSendsFeedbackAndOpensTheSiteAndConditions() {
        TounaAccueil home = TounaAccueilTest.home();
        View screen = open(home, R.id.about);
        assertEquals("1.0", ((TextView) screen.findViewById(R.id.version_txt)).getText().toString());

        screen.findViewById(R.id.feedback_button).performClick();
        Intent chooser = Ui.next(home);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real mail intent in EXTRA_INTENT. Its data must be mailto:
        // followed by the email_address resource.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:" + home.getString(R.string.email_address), mail.getDataString());

        screen.findViewById(R.id.web_btn).performClick();
        assertEquals(home.getString(R.string.website_address), viewed(home));
        screen.findViewById(R.id.conditions_btn).performClick();
        assertEquals(ConditionsUser.class.getName(), Ui.next(home).getComponent().getClassName());
    }
}
